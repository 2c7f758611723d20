/*
 * Shows the user's alerts in a list and lets each one be opened, marked read or deleted through
 * server requests. onCreateView builds the adapter over itemList, starts the alert index request
 * and an unread-count request, and wires row clicks and the profile button to
 * MainActivity.changeView. The index response fills itemList and refreshes the adapter. The read
 * and delete responses update the unread count held by InitManager and change one row, found by
 * its id. One SmackLoading and one SmackDialog are shared by every request, so the loading header
 * is whatever the most recent request set.
 */
package com.velnolio.smacktive.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.velnolio.smacktive.R;
import com.velnolio.smacktive.adapters.NotificationListAdapter;
import com.velnolio.smacktive.communication.RequestListener;
import com.velnolio.smacktive.communication.requests.AlertDeleteRequest;
import com.velnolio.smacktive.communication.requests.AlertIndexRequest;
import com.velnolio.smacktive.communication.requests.AlertReadRequest;
import com.velnolio.smacktive.communication.requests.AlertViewAll;
import com.velnolio.smacktive.models.SystemNotification;
import com.velnolio.smacktive.utilities.InitManager;
import com.velnolio.smacktive.views.EditProfile;
import com.velnolio.smacktive.views.MainActivity;
import com.velnolio.smacktive.widgets.SmackDialog;
import com.velnolio.smacktive.widgets.SmackLoading;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notifications extends Fragment {

    private static final String TAG = Notifications.class.getCanonicalName();

    public static String OPEN_FROM_PUSH = "OPEN_FROM_PUSH";
    /**
     * Adapter over itemList; its listener passes each row's mark-read and delete actions on to
     * markNotificationAsRead and deleteNotification.
     */
    private NotificationListAdapter listAdapter;

    /**
     * Rows behind the adapter; the index response fills them, then calls notifyDataSetChanged.
     */
    private ArrayList<NotificationListAdapter.Data> itemList;
    /**
     * Shows the server's message when a read or delete request reports a status other than 1.
     */
    private SmackDialog dialog;
    /**
     * Shown when a request starts, and hidden or dismissed when its response is handled.
     */
    private SmackLoading loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_notifications, container, false);

        // itemList must exist before the adapter is built, because this list object is handed to
        // the adapter's constructor.
        itemList = new ArrayList<>();
        listAdapter = new NotificationListAdapter(getActivity(), itemList);
        // Row buttons report only the alert id, and the request methods below act on that id.
        listAdapter.setListener(new NotificationListAdapter.Listener() {
            @Override
            public void onMarkAsRead(int id) {
                markNotificationAsRead(id);
            }

            @Override
            public void onDelete(int id) {
                deleteNotification(id);
            }
        });

        loading = new SmackLoading(getActivity());
        dialog = new SmackDialog(getActivity());

        // Fetches the alert list; the response carries a total and an alerts array.
        AlertIndexRequest alertIndexRequest = new AlertIndexRequest(getActivity());
        alertIndexRequest.setRequestListener(new RequestListener() {
            @Override
            public void processResponse(String response) {
                try {
                    JSONObject data = new JSONObject(response);

                    // A missing total or alerts key raises JSONException and goes to the handler
                    // below.
                    int total = data.getInt("total");

                    // When total is 0 the alerts array is not read and itemList keeps its
                    // contents, which are empty on the first load.
                    if (total != 0) {
                        // Cleared before refilling, so a second response replaces the rows instead
                        // of appending duplicates.
                        itemList.clear();

                        JSONArray alerts = data.getJSONArray("alerts");

                        for (int i = 0; i < alerts.length(); i++) {
                            JSONObject item = alerts.getJSONObject(i);
                            NotificationListAdapter.Data notification = new NotificationListAdapter.Data();
                            notification.setText(item.getString("text"));
                            notification.setLastDate(item.getString("date_created"));
                            notification.setAvatar(item.getString("image"));
                            notification.setId(item.getInt("id"));
                            notification.setType(item.getString("type"));
                            // The raw status string is passed through, and the adapter's Data
                            // decides what counts as read.
                            notification.setRead(item.getString("status"));
                            // related_user_id is the profile opened when a user-type row is
                            // clicked.
                            notification.setTargetID(item.getString("related_user_id"));

                            // Only non-user alerts are read for a detail object with title and
                            // content; a user alert leaves both unset.
                            if (!notification.isUserType()) {
                                JSONObject detail = item.getJSONObject("detail");
                                notification.setTitle(detail.getString("title"));
                                notification.setContent(detail.getString("content"));
                            }

                            itemList.add(notification);
                        }

                        listAdapter.notifyDataSetChanged();
                    }

                    loading.dismiss();
                } catch (JSONException e) {
                    Log.d(TAG, e.getMessage());
                    // The rows read before the failure are shown.
                    listAdapter.notifyDataSetChanged();
                    loading.dismiss();
                } catch (IllegalArgumentException iae) {
                    Log.d(TAG, iae.getMessage());
                }
            }
        });
        // The request is started first; the loading indicator gets its header and is shown after.
        alertIndexRequest.execute();

        loading.setHeader("Loading Notifications");
        loading.show();

        ListView listView = (ListView) view.findViewById(R.id.list);
        listView.setAdapter(listAdapter);
        // A click starts a mark-as-read request for the row, then navigates without waiting for
        // that response.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NotificationListAdapter.Data item = listAdapter.getItem(i);
                markNotificationAsRead(item.getId());

                // User alerts open the full profile of targetID under the key userID, and every
                // other type opens the system alert view.
                if (item.getType().equals(NotificationListAdapter.Data.TYPE_USER)) {
                    // go to the full profile view
                    Bundle bundle = new Bundle();
                    bundle.putString("userID", item.getTargetID());
                    ((MainActivity) getActivity()).changeView(MainActivity.FULL_PROFILE_VIEW, bundle);
                } else {
                    // go to the system notification view
                    SystemNotification systemNotification = new SystemNotification();
                    systemNotification.setId(item.getId());
                    systemNotification.setTitle(item.getTitle());
                    systemNotification.setDate(item.getLastDate());
                    systemNotification.setContent(item.getContent());
                    systemNotification.setAvatar(item.getAvatar());

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("notification", systemNotification);

                    ((MainActivity) getActivity()).changeView(MainActivity.SYSTEM_ALERT, bundle);
                }
            }
        });

        // Opens the user's own profile directly in edit mode.
        ImageView btnOpenProfile = (ImageView) view.findViewById(R.id.btn_open_profile);
        btnOpenProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putBoolean(EditProfile.OPEN_IN_EDIT_MODE, true);
                ((MainActivity) getActivity()).changeView(MainActivity.EDIT_PROFILE, bundle);
            }
        });

        // Refreshes the unread alert count; if the response has no alerts key, the stored count is
        // left unchanged.
        AlertViewAll alertViewAll = new AlertViewAll(getActivity());
        alertViewAll.setRequestListener(new RequestListener() {
            @Override
            public void processResponse(String response) {
                try {
                    JSONObject r = new JSONObject(response);

                    if (r.has("alerts")) {
                        int alerts = r.getInt("alerts");

                        InitManager.getInstance().setUnreadNotifications(alerts);
                    }
                } catch (JSONException e) {
                    Log.d(TAG, e.getMessage());
                }
            }
        });
        alertViewAll.execute();

        return view;
    }

    /**
     * Sends a delete for one alert id. On status 1, the unread count in the response replaces
     * InitManager's and the row with that id is removed from the adapter. Any other status shows
     * the server's message. JSON errors are only logged and the row stays.
     */
    private void deleteNotification(final int id) {
        AlertDeleteRequest request = new AlertDeleteRequest(getActivity());
        request.setID(id);
        request.setRequestListener(new RequestListener() {
            @Override
            public void processResponse(String response) {
                // The indicator is hidden on every response, before any parsing can fail.
                loading.hide();

                try {
                    JSONObject data = new JSONObject(response);

                    int status = data.getInt("status");

                    if (status != 1) {
                        String message = data.getString("message");
                        dialog.setMessage(message);
                        dialog.show();

                    } else {
                        int unread = data.getInt("unread");
                        InitManager.getInstance().setUnreadNotifications(unread);
                        listAdapter.delete(id);
                    }
                } catch (JSONException e) {
                    Log.d(TAG, e.getMessage());
                }
            }
        });
        request.execute();

        loading.setHeader("Please Wait ... ");
        loading.show();
    }

    /**
     * Follows the same flow as deleteNotification, but on status 1 the adapter marks the row read
     * instead of removing it. For example, a response with status 1 and unread 4 sets the unread
     * count to 4 and flags that row.
     */
    private void markNotificationAsRead(final int id) {
        AlertReadRequest alertReadRequest = new AlertReadRequest(getActivity());
        alertReadRequest.setID(id);
        alertReadRequest.setRequestListener(new RequestListener() {
            @Override
            public void processResponse(String response) {
                loading.hide();

                try {
                    JSONObject data = new JSONObject(response);

                    int status = data.getInt("status");

                    if (status != 1) {
                        String message = data.getString("message");
                        dialog.setMessage(message);
                        dialog.show();

                    } else {
                        int unread = data.getInt("unread");
                        InitManager.getInstance().setUnreadNotifications(unread);
                        listAdapter.markAsRead(id);
                    }
                } catch (JSONException e) {
                    Log.d(TAG, e.getMessage());
                }
            }
        });
        alertReadRequest.execute();

        loading.setHeader("Please Wait ... ");
        loading.show();
    }
}
