/*
 * Binds conversation summaries to swipeable rows, used either as a message list with block and
 * delete actions or as a blocked list with an unblock action, as chosen by the constructor flag.
 * Each row shows an avatar loaded through ImageLoader, an online indicator, the name, the last
 * message, a reformatted last date and an unread badge. Button taps go to the optional Listener
 * with the row's id string. The listener is read at click time, so setting it after rows are bound
 * still takes effect. The backing list is the one also given to ArrayAdapter, and count and items
 * are read straight from it.
 */
package com.velnolio.smacktive.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.velnolio.smacktive.R;
import com.velnolio.smacktive.communication.BaseRequest;
import com.velnolio.smacktive.utilities.ImageLoader.ImageComponent;
import com.velnolio.smacktive.utilities.ImageLoader.ImageLoader;
import com.velnolio.smacktive.utilities.ImageLoader.ImageLoaderListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageListAdapter extends ArrayAdapter<MessageListAdapter.Data> {
	private List<Data> data;
	private Context context;
	/**
	 * Fixed for the adapter's life; it picks the row layout and decides which swipe buttons get
	 * handlers, so recycled views always come from the same layout.
	 */
	private boolean isMessageList;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private Listener listener;
	
	public MessageListAdapter(Context context, List<Data> objects, boolean isMessageList) {
		super(context, 0, objects);
		this.context = context;
        this.data = objects;
        this.inflater = (LayoutInflater) this.context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageLoader = new ImageLoader(this.context);
        this.isMessageList = isMessageList;
	}
	
    @Override
	public int getCount() {
        return data.size();
	}

    @Override
	public Data getItem(int i) {
        return data.get(i);
	}

    @Override
	public long getItemId(int i) {
        // The id string must be a decimal number; for example "42" gives 42, while a non-numeric
        // or null id throws NumberFormatException.
        return Long.valueOf(data.get(i).getId());
	}

    /**
	 * Message list row.
	 *
	 * @param position
	 *            the position
	 * @param convertView
	 *            the convert view
	 * @param parent
	 *            the parent
	 * @return the view
	 */
    @Override
	public View getView(final int position, final View convertView,
	        final ViewGroup parent) {
		View vi = convertView;
        if (vi == null) {
            if(isMessageList) {
                vi = inflater.inflate(R.layout.widget_row_message_list, parent, false);
            } else {
                vi = inflater.inflate(R.layout.widget_row_blocked_list, parent, false);

            }
        }

        final Data item = data.get(position);

        ImageView avatar = (ImageView)vi.findViewById(R.id.profile_image);
        // The stored avatar value goes through BaseRequest.getThumbnailImageProfile before
        // loading; the completion callback does nothing.
        ImageComponent ic = new ImageComponent(BaseRequest.getThumbnailImageProfile(item
                .getAvatar()));
        imageLoader.DisplayImage(ic, avatar, new ImageLoaderListener() {
            @Override
            public void onLoadComplete() { }
        });

        ImageView activeIcon = (ImageView)vi.findViewById(R.id.active_indicator_icon);
        // Both branches set the icon so a recycled row never keeps the previous person's status.
        if(item.isActive()) {
        activeIcon.setBackgroundResource(R.drawable.icon_online_list);
        } else {
            activeIcon.setBackgroundResource(R.drawable.icon_offline_list);
        }

        TextView txtName = (TextView)vi.findViewById(R.id.txt_profile_name);
        txtName.setText(item.getFullname());

        TextView txtLastMessage = (TextView)vi.findViewById(R.id.txt_last_message);
        txtLastMessage.setText(item.getLastMessage());

        TextView txtLastDate =(TextView) vi.findViewById(R.id.txt_last_time);
        // Cleared first so that, if parsing fails, a recycled row shows an empty date instead of a
        // stale one.
        txtLastDate.setText("");
        try {
            // Reads a year-month-day value with a 24-hour time and shows it as month/day/two-digit
            // year with a 12-hour time, so a time of 14:05:00 is shown as 02:05 followed by the
            // locale's PM marker.
            SimpleDateFormat sdfA = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
            Date d = sdfA.parse(item.getLastDate());
            txtLastDate.setText(new SimpleDateFormat("MM/dd/yy hh:mm a") .format(d));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        TextView txtBadge = (TextView)vi.findViewById(R.id.txt_badge);
        // The badge is a numeric string: a value above zero is shown, zero or a negative value
        // hides the view, and a null or non-numeric badge throws NumberFormatException.
        if(Integer.valueOf(item.getBadge()).intValue()>0){
            txtBadge.setText(item.getBadge());
            txtBadge.setVisibility(View.VISIBLE);
        } else {
            txtBadge.setVisibility(View.GONE);
        }


        SwipeLayout swipeLayout =  (SwipeLayout)vi.findViewById(R.id.swipe_row);
        // PullOut with the right drag edge reveals the action buttons by swiping the row from the
        // right.
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        swipeLayout.setDragEdge(SwipeLayout.DragEdge.Right);

        if(isMessageList) {
            // item is captured when the row is bound, so a click reports the id of the item shown
            // at that moment; rebinding a recycled view replaces these handlers.
            LinearLayout btnBlock = (LinearLayout)vi.findViewById(R.id.btn_block);
            btnBlock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null)
                        listener.onBlock(item.getId());
                }
            });

            LinearLayout btnDelete = (LinearLayout)vi.findViewById(R.id.btn_delete);
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null)
                        listener.onDelete(item.getId());
                }
            });
        } else {
            // The blocked-list layout has only the unblock button, so only it gets a handler.
            LinearLayout btnUnblock = (LinearLayout)vi.findViewById(R.id.btn_unblock);
            btnUnblock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null)
                        listener.onUnblock(item.getId());
                }
            });
        }
		return vi;
	}

    /**
     * A conversation summary; each int setter treats exactly 1 as true and any other value as
     * false.
     */
    public static class Data {
        private boolean active;
        private boolean blockedMe;
        private boolean blocked;
        private String id;
        private String avatar;
        private String fullname;
        private String lastMessage;
        private String lastDate;
        private String badge;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getFullname() {
            return fullname;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }

        public String getLastMessage() {
            return lastMessage;
        }

        public void setLastMessage(String lastMessage) {
            this.lastMessage = lastMessage;
        }

        public String getLastDate() {
            return lastDate;
        }

        public void setLastDate(String lastDate) {
            this.lastDate = lastDate;
        }

        public String getBadge() {
            return badge;
        }

        public void setBadge(String badge) {
            this.badge = badge;
        }

        public boolean isBlocked() {
            return blocked;
        }

        public void setBlocked(boolean blocked) {
            this.blocked = blocked;
        }

        public void setBlocked(int blocked) {
            this.blocked = blocked == 1 ? true : false;
        }

        public boolean isBlockedMe() {
            return blockedMe;
        }

        public void setBlockedMe(boolean blockedMe) {
            this.blockedMe = blockedMe;
        }

        public void setBlockedMe(int blockedMe) {
            this.blockedMe = blockedMe == 1 ? true : false;
        }

        public boolean isActive() {
            return active;
        }

        /**
         * Active can only be set from an int status, where 1 shows the online icon and any other
         * value the offline one.
         */
        public void setActive(int status) {
            this.active= status == 1 ? true : false;
        }

    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks receive the item's id string, not its list position.
     */
    public static abstract class Listener {
        public abstract void onDelete(String id);
        public abstract void onBlock(String id);
        public abstract void onUnblock(String id);
    }

}
