/*
 * Shows alerts as swipeable rows whose text, last date and read tint come from Data. A row's
 * hidden buttons only close the row and report the alert's id to the Listener. The list itself
 * changes only when a caller then calls delete or markAsRead, which find the alert by id in the
 * shown list and redraw. Every bind sets all of a row's state from its Data, so a recycled row
 * fully takes on its new alert.
 */
package com.velnolio.smacktive.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.velnolio.smacktive.R;
import com.velnolio.smacktive.utilities.DateHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Alerts list. Each row is a swipe row whose hidden buttons mark the alert read or delete it
 * through the Listener; unread rows are tinted.
 */
public class NotificationListAdapter extends ArrayAdapter<NotificationListAdapter.Data> {
    private static final String TAG = NotificationListAdapter.class.getCanonicalName();
    private static final int UNREAD_COLOR = Color.parseColor("#dde9f8");

    private List<Data> data;
    private LayoutInflater inflater;
    private Listener listener;

    public NotificationListAdapter(Context context, ArrayList<Data> objects) {
        super(context, 0, objects);
        // This is the same list the ArrayAdapter shows, kept so that delete and markAsRead can
        // search it and change it directly.
        this.data = objects;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The listener is optional: with none set, the row buttons only close the row.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Removes the row of the alert with this id. */
    public void delete(int id) {
        // An id that is not in the list is ignored, and no redraw happens.
        Data item = find(id);
        if (item != null) {
            data.remove(item);
            notifyDataSetChanged();
        }
    }

    /** Flags the alert with this id as read. */
    public void markAsRead(int id) {
        Data item = find(id);
        if (item != null) {
            // Passes the same status string the server sends, so setRead turns it into true.
            item.setRead(Data.STATUS_READ);
            notifyDataSetChanged();
        }
    }

    /**
     * A linear search that returns the first alert with this id, or null.
     */
    private Data find(int id) {
        for (Data item : data) {
            if (item.getId() == id) return item;
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (vi == null) {
            vi = inflater.inflate(R.layout.widget_row_notification_list, parent, false);
        }
        // The item is final so the click listener below acts on the alert bound now. A last date
        // such as 2015-03-01 18:30:00 is shown as 03/01/15 06:30 PM, with the AM/PM text following
        // the device locale.
        final Data item = getItem(position);

        ((TextView) vi.findViewById(R.id.txt_text)).setText(item.getText());
        // Server dates look like "2015-03-01 18:30:00"; anything else is shown as it came.
        Calendar date = DateHelper.getCalendar(item.getLastDate(), "yyyy-MM-dd HH:mm:ss");
        ((TextView) vi.findViewById(R.id.txt_last_time)).setText(date == null ? item.getLastDate()
                : new SimpleDateFormat("MM/dd/yy hh:mm a").format(date.getTime()));
        // Both branches set a color, so a recycled row never keeps the tint of its previous alert.
        vi.findViewById(R.id.row_layout_bg).setBackgroundColor(item.isRead() ? Color.TRANSPARENT : UNREAD_COLOR);

        final SwipeLayout swipeLayout = (SwipeLayout) vi.findViewById(R.id.swipe_row);
        // The swipe mode and edge are set again on every bind, and the buttons pull out from the
        // right edge.
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        swipeLayout.setDragEdge(SwipeLayout.DragEdge.Right);

        // One listener serves both buttons and tells them apart by view id. Any view other than
        // btn_delete counts as mark as read.
        View.OnClickListener onButton = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row closes before the listener runs, and it closes even when no listener is
                // set.
                swipeLayout.close();
                if (listener == null) return;
                if (v.getId() == R.id.btn_delete) listener.onDelete(item.getId());
                else listener.onMarkAsRead(item.getId());
            }
        };
        View btnMarkAsRead = vi.findViewById(R.id.btn_mark_as_read);
        // Read alerts have no mark-as-read button. The visibility is set both ways because rows
        // are recycled.
        btnMarkAsRead.setVisibility(item.isRead() ? View.GONE : View.VISIBLE);
        btnMarkAsRead.setOnClickListener(onButton);
        vi.findViewById(R.id.btn_delete).setOnClickListener(onButton);
        return vi;
    }

    public static abstract class Listener {
        public abstract void onMarkAsRead(int id);
        public abstract void onDelete(int id);
    }

    /** One alert: "user" alerts point at a person (targetID), the others carry a title and content. */
    public static class Data {
        public static final String TYPE_USER = "user";
        /** Server status of a read alert; "0" is unread. */
        public static final String STATUS_READ = "1";

        private int id;
        private boolean read;
        private String text;
        private String lastDate;
        private String avatar;
        private String type;
        private String targetID;
        private String title;
        private String content;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public boolean isRead() {
            return read;
        }

        /**
         * Any status other than STATUS_READ, including null, leaves the alert unread.
         */
        public void setRead(String status) {
            this.read = STATUS_READ.equals(status);
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getLastDate() {
            return lastDate;
        }

        public void setLastDate(String lastDate) {
            this.lastDate = lastDate;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isUserType() {
            // The constant is the receiver, so a null type gives false instead of an exception.
            return TYPE_USER.equals(type);
        }

        public String getTargetID() {
            return targetID;
        }

        public void setTargetID(String targetID) {
            this.targetID = targetID;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
