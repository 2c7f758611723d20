/*
 * Shows a scrolling list of users found by one of three searches (by location, by a query from the
 * activity, or a user search) and pages through the results ten at a time. onCreateView picks the
 * search from the fragment arguments. getRequest builds the matching request and records its type
 * in lastRequest, so swipe-to-refresh, onResume and the end-of-list scroll listener all repeat
 * that same search. Each answer goes to processResponse, which clears itemList on page 1, appends
 * the users and refreshes the adapter that shares itemList. Tapping a row opens the full profile
 * through MainActivity, and the header icons switch to full-screen mode or to notifications.
 */
package com.velnolio.smacktive.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnolio.smacktive.R;
import com.velnolio.smacktive.adapters.NearbyPeopleAdapter;
import com.velnolio.smacktive.communication.RequestListener;
import com.velnolio.smacktive.communication.requests.SearchTinderRequest;
import com.velnolio.smacktive.communication.requests.SearchUsersRequest;
import com.velnolio.smacktive.models.User;
import com.velnolio.smacktive.utilities.BubbleHelpManager;
import com.velnolio.smacktive.utilities.InitManager;
import com.velnolio.smacktive.utilities.LocalyticsHandler;
import com.velnolio.smacktive.utilities.UserOnlineManager;
import com.velnolio.smacktive.views.MainActivity;
import com.velnolio.smacktive.widgets.SmackDialog;
import com.velnolio.smacktive.widgets.SmackLoading;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbyPeopleFragment extends Fragment {

	public static final String TAG = NearbyPeopleFragment.class.getCanonicalName();

    /**
     * These three values serve both as boolean argument keys read in onCreateView and as the
     * search types getRequest compares against.
     */
    public static final String SEARCH_PEOPLE = "SHOW_SEARCH";
    public static final String SEARCH_FROM_ACTIVITY = "SEARCH_ACTIVITY";
    public final static String SEARCH_BY_LOCATION = "SEARCH_BY_LOCATION";

	private ListView list;
	private SmackLoading dialog;

	private NearbyPeopleAdapter listAdapter;

	/**
	 * Shared by reference with listAdapter, so changes made here show once notifyDataSetChanged is
	 * called.
	 */
	private ArrayList<User> itemList;
	private ViewGroup container;

	/**
	 * Set while a next-page request is pending and cleared in processResponse.
	 */
	private boolean loadingMoreData;
	/**
	 * 1-based page number sent with each request; refresh and onResume reset it to 1, and the
	 * scroll listener raises it.
	 */
	private int page;

    private SwipeRefreshLayout swipeLayout;

	/**
	 * Search type of the last request built, reused for refresh, resume and paging; it stays null
	 * until getRequest first runs.
	 */
	private String lastRequest = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_nearby_people, container, false);
		// Kept as the parent for the help bubble shown after results arrive.
		this.container = container;
		UserOnlineManager.getInstance().refresh();

        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts at page 1 so the answer replaces the list instead of appending to it.
                page = 1;
                updateContent(lastRequest);
                // The swipe spinner is stopped at once; the loading dialog shows progress instead.
                swipeLayout.setRefreshing(false);
            }
        });

        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        list = (ListView) view.findViewById(R.id.nearby_people_list);
		itemList = new ArrayList<User>();
		listAdapter = new NearbyPeopleAdapter(getActivity(), itemList);
		list.setAdapter(listAdapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// position indexes itemList directly, because the adapter is built on the same
				// list.
				User model = itemList.get(position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("user", model);
				((MainActivity) getActivity()).changeView(
						MainActivity.FULL_PROFILE_VIEW, bundle);
			}
		});

		loadingMoreData = false;
		page = 1;

		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView,
					int scrollState) {
				// Load the next page once scrolling stops at the end of the list
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// For example, with 10 rows, showing row index 9 asks for page 2; an empty
					// list also passes, because count - 1 is -1.
					if (list.getLastVisiblePosition() >= list.getCount() - 1) {
						// Guards against asking for the same page twice. It is cleared when the
						// response arrives.
						if (!loadingMoreData) {
							loadingMoreData = true;
							page++;
							updateContent(lastRequest);
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisible, int visibleCount, int totalCount) {

			}
		});
        Bundle bundle = this.getArguments();
        // Both flags false means a location search, and only the activity search also logs search
        // use. When both flags are true no branch runs and no request is made.
        boolean searchPeople = bundle.getBoolean(SEARCH_PEOPLE, false);
        boolean searchFromActivity = bundle.getBoolean(SEARCH_FROM_ACTIVITY, false);

        if (!searchPeople && !searchFromActivity) {
            updateContent(SEARCH_BY_LOCATION);
            LocalyticsHandler.registerTagScreen(LocalyticsHandler.TAG_SCREEN_PEOPLE_NEARBY_LIST_VIEW);
        } else if (!searchPeople && searchFromActivity) {
            LocalyticsHandler.registerSearchEngineUse(LocalyticsHandler.SEARCH_PEOPLE);
            updateContent(SEARCH_FROM_ACTIVITY);
        } else if (searchPeople && !searchFromActivity) {
            updateContent(SEARCH_PEOPLE);
        }

		ImageView btnChangeViewMode = (ImageView) view
				.findViewById(R.id.btn_change_view_mode);
		btnChangeViewMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((MainActivity) getActivity()).changeView(MainActivity.FULL_SCREEN_MODE, null);
			}
		});

        ImageView headerNotif = (ImageView) view.findViewById(R.id.icon_header_notification);
        
        headerNotif.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((MainActivity)getActivity()).changeView(MainActivity.NOTIFICATIONS_LIST, null);
			}
		});
        
        updateNotificationsBadge(view);
        
		return view;
	}

	/**
	 * Shows the unread count from InitManager in the header and hides the badge when the count is
	 * zero or less.
	 */
	private void updateNotificationsBadge(View view) {
		TextView text = (TextView) view.findViewById(R.id.txt_header_notification);

		int unreadNotif = InitManager.getInstance().getUnreadNotifications();

		if ( unreadNotif > 0) {
			text.setVisibility(View.VISIBLE);
			text.setText(String.valueOf(unreadNotif));
		}
		else{
			text.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A search still loading (as right after onCreateView) is left to finish.
		if (!dialog.isShowing()) {
			page = 1;
			updateContent(lastRequest);
		}
		updateNotificationsBadge(getView());
	}

	/**
	 * Matches type by reference against the class constants, which is what callers pass, either
	 * directly or through lastRequest. A location search has no query, while the other two read
	 * "query" from the arguments. Any other type, null included, returns null and still overwrites
	 * lastRequest.
	 */
	private SearchTinderRequest getRequest(String type) {
		SearchTinderRequest request = null;

		if (type == SEARCH_FROM_ACTIVITY) {
            request = new SearchTinderRequest(getActivity());
            request.setQuery(getArguments().getString("query"));
		}

        if (type == SEARCH_BY_LOCATION) {
            request = new SearchTinderRequest(getActivity());
        }

		if (type == SEARCH_PEOPLE) {
            // SearchUsersRequest is held as a SearchTinderRequest, so the same paging calls apply
            // to it.
            request = new SearchUsersRequest(getActivity());
            request.setQuery(getArguments().getString("query"));
		}

		lastRequest = type;

		return request;
	}

	/**
	 * Builds the request for type, asks for page page with 10 items, sends it and shows a loading
	 * dialog; if getRequest returns null, nothing happens.
	 */
	private void updateContent(String type) {
		SearchTinderRequest request = getRequest(type);

		if (request != null) {
			request.setPage(page);
			request.setSize(10);
			request.setRequestListener(new RequestListener() {
				@Override
				public void processResponse(String response) {
					// The fragment may have left its activity before the answer came.
					if (getActivity() == null) {
						return;
					}
					loadingMoreData = false;
					try {
						// page is read when the answer arrives, so an answer that lands while page
						// is 1 replaces the list and any later page appends.
						if (page == 1) {
							itemList.clear();
						}

						JSONObject responseObject = new JSONObject(response);

						// Reduces to "status present and not 0". For example, status 1 takes this
						// branch, while status 0 or a missing status shows the server's message.
						if (responseObject.has("status") && (!responseObject.has("status") || responseObject.getInt("status") != 0)) {
							int total = Integer.valueOf(responseObject
									.getString("total"));
							// A zero total only adds a notice; parsing of "all" and "users" still
							// goes on.
							if (total == 0) {
								SmackDialog sdo = new SmackDialog(getActivity());
								sdo.setHeader("People Nearby");
								sdo.setMessage("There Are No Matches For You Right Now.");
								sdo.show();
								dialog.dismiss();
							}

							int totalUsers = Integer.valueOf(responseObject
									.getString("all"));

							// Only positive counts are stored, so an earlier count stays when this
							// one is 0.
							if (totalUsers > 0) {
								InitManager.getInstance().setPeopleNearby(
										totalUsers);
							}

							if (responseObject.has("users")) {

								JSONArray users = responseObject
										.getJSONArray("users");

								for (int i = 0; i < users.length(); i++) {
									JSONObject user = users.getJSONObject(i);
									User model = new User(user);
									itemList.add(model);
								}

								listAdapter.notifyDataSetChanged();
								dialog.dismiss();
								loadingMoreData = false;

								// Help step 6 is attached to the fragment's container after each
								// page that has users.
								BubbleHelpManager bubbleHelpManager = new BubbleHelpManager(getActivity());
								ArrayList<View> popups = new ArrayList<View>();
								popups.add(getActivity().findViewById(R.id.help_step_6));
								bubbleHelpManager.setHelp(container, popups);
							}
						} else {
							SmackDialog sod = new SmackDialog(getActivity());
							sod.setHeader("Smacktive");
							sod.setMessage(responseObject.getString("message"));
							sod.show();
							dialog.dismiss();
							// Page 1 cleared the list above.
							listAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						// A malformed answer still refreshes the adapter, because page 1 may
						// already have cleared the list.
						e.printStackTrace();
						listAdapter.notifyDataSetChanged();
						dialog.dismiss();
						SmackDialog sod = new SmackDialog(getActivity());
						sod.setHeader("Smacktive");
						sod.setMessage(R.string.unexpected_error);
						sod.show();
					}
				}
			});

			// The loading dialog is created after execute, and processResponse dismisses whichever
			// dialog the field holds when it runs.
			request.execute();

			dialog = new SmackLoading(getActivity());
			dialog.setHeader("Searching People Nearby.");
			dialog.show();
        }
	}
}
