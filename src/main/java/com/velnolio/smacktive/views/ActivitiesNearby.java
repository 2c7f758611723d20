/*
 * Shows activity names, each with how many people are active in it, fetched through
 * SearchActivitiesRequest when the view is built and on every pull to refresh. updateContent
 * refills the shared itemList in place and then notifies the adapter, which was built over that
 * same list in onCreateView. The list must therefore be cleared and refilled, never replaced. A
 * tapped row passes its name to MainActivity as a people search query. onResume refreshes the
 * unread badge in the header from InitManager.
 */
package com.velnolio.smacktive.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnolio.smacktive.R;
import com.velnolio.smacktive.adapters.ActivitiesNearbyAdapter;
import com.velnolio.smacktive.communication.RequestListener;
import com.velnolio.smacktive.communication.requests.SearchActivitiesRequest;
import com.velnolio.smacktive.fragment.NearbyPeopleFragment;
import com.velnolio.smacktive.utilities.InitManager;
import com.velnolio.smacktive.utilities.LocalyticsHandler;
import com.velnolio.smacktive.widgets.SearchView;
import com.velnolio.smacktive.widgets.SmackDialog;
import com.velnolio.smacktive.widgets.SmackLoading;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home screen: the activities people do near the user, or those matching the search query of
 * the arguments. Picking one opens the people doing it.
 */
public class ActivitiesNearby extends Fragment {

	private static final String TAG = ActivitiesNearby.class.getCanonicalName();

	/**
	 * The adapter reads this same instance, so the response handler clears and refills it rather
	 * than assigning a new list.
	 */
	private ArrayList<ActivitiesNearbyAdapter.Data> itemList = new ArrayList<ActivitiesNearbyAdapter.Data>();
	private ActivitiesNearbyAdapter listAdapter;
	/**
	 * Created once per view and shown while a search runs; the response handler dismisses it
	 * before it reads the result.
	 */
	private SmackLoading dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_activities_nearby, container, false);
		LocalyticsHandler.registerTagScreen(LocalyticsHandler.TAG_SCREEN_ACTIVITIES_NEARBY);

		ListView list = (ListView) view.findViewById(R.id.activities_nearby_listview);
		listAdapter = new ActivitiesNearbyAdapter(getActivity(), itemList);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle b = new Bundle();
				b.putBoolean(NearbyPeopleFragment.SEARCH_FROM_ACTIVITY, true);
				// position indexes itemList directly, because the adapter is built over this list.
				b.putString(SearchView.QUERY, itemList.get(position).getName());
				((MainActivity) getActivity()).changeView(MainActivity.SEARCH_PEOPLE_FROM_ACTIVITY, b);
			}
		});

		final SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				updateContent();
				swipeLayout.setRefreshing(false);
			}
		});

		view.findViewById(R.id.icon_header_notification).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).changeView(MainActivity.NOTIFICATIONS_LIST, null);
			}
		});

		dialog = new SmackLoading(getActivity());
		dialog.setHeader("Locating Activities Nearby.");
		updateContent();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the count follows notifications read elsewhere;
		// with 0 unread the badge is hidden, so only positive counts show.
		TextView badge = (TextView) getView().findViewById(R.id.txt_header_notification);
		int unread = InitManager.getInstance().getUnreadNotifications();
		badge.setText(String.valueOf(unread));
		badge.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
	}

	private void updateContent() {
		SearchActivitiesRequest request = new SearchActivitiesRequest(getActivity());
		// Without arguments no query is set, which asks for the nearby list.
		if (getArguments() != null) {
			request.setQuery(getArguments().getString(SearchView.QUERY));
		}
		request.setRequestListener(new RequestListener() {
			@Override
			public void processResponse(String output) {
				dialog.dismiss();
				try {
					JSONObject object = new JSONObject(output);
					// A missing status counts as status 0: the server's message is shown and the
					// rows on screen stay as they were. If "message" is missing too, getString
					// throws and the catch below takes it.
					if (!object.has("status") || object.getInt("status") == 0) {
						SmackDialog sod = new SmackDialog(getActivity());
						sod.setMessage(object.getString("message"));
						sod.show();
						return;
					}

					// Cleared only after a good status, so a failed search keeps the old rows.
					// Each tag's total becomes text, e.g. total 3 gives "3 People Currently
					// Smacktive".
					itemList.clear();
					JSONArray tags = object.getJSONArray("tags");
					for (int i = 0; i < tags.length(); i++) {
						JSONObject jo = tags.getJSONObject(i);
						ActivitiesNearbyAdapter.Data model = new ActivitiesNearbyAdapter.Data();
						model.setName(jo.getString("name"));
						model.setStatus(jo.getString("total") + " People Currently Smacktive");
						itemList.add(model);
					}
					listAdapter.notifyDataSetChanged();

					// Checked after notifying, so the emptied list is already on screen when the
					// dialog appears.
					if (itemList.isEmpty()) {
						SmackDialog sdo = new SmackDialog(getActivity());
						sdo.setHeader("Activities Nearby");
						sdo.setMessage("There Are No Matches For Your Activity Right Now.");
						sdo.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		request.execute();
		dialog.show();
	}
}
