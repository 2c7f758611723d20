/*
 * Shows nearby users one per page in a ViewPager, fetching location search results ten at a time
 * and adding more when the user drags past the last page. updateContent sends the request, and its
 * processResponse clears itemList on page 1, appends users and refreshes the adapter that shares
 * that list. The header above the pager shows the selected user's name, age and verified badge
 * through updateHeaderInfo. It is filled for index 0 on the first answer with users and again on
 * every page change. The mode button goes back to the list view through MainActivity.
 */
package com.velnolio.smacktive.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnolio.smacktive.R;
import com.velnolio.smacktive.adapters.NearbyPeopleFullViewAdapter;
import com.velnolio.smacktive.communication.BaseRequest;
import com.velnolio.smacktive.communication.RequestListener;
import com.velnolio.smacktive.communication.requests.SearchTinderRequest;
import com.velnolio.smacktive.models.User;
import com.velnolio.smacktive.utilities.BubbleHelpManager;
import com.velnolio.smacktive.utilities.ImageLoader.ImageComponent;
import com.velnolio.smacktive.utilities.ImageLoader.ImageLoader;
import com.velnolio.smacktive.utilities.ImageLoader.ImageLoaderListener;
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

public class NearbyPeopleFullViewFragment extends Fragment {

	public static final String TAG = NearbyPeopleFullViewFragment.class
			.getCanonicalName();
	private ViewPager viewPager;
	private SmackLoading dialog;
	private NearbyPeopleFullViewAdapter listAdapter;
	private ArrayList<User> itemList;
	/**
	 * True only while the pager is in the dragging state; set in onPageScrollStateChanged.
	 */
	private boolean isDragging;
	/**
	 * Stops a drag at the last page from sending more than one next-page request before the answer
	 * clears the flag.
	 */
	private boolean loadingMoreData;
	private int page;

	private TextView profileName;
	private TextView profileAge;

	private ImageView verifiedIcon;
	private TextView verifiedText;

	/**
	 * Index of the user whose details are in the header.
	 */
	private int lastPosition;

	/**
	 * Id of the user shown in the header, set in updateHeaderInfo.
	 */
	private String targetID;

	private ImageLoader imageLoader;

	/**
	 * Becomes true once the header has been filled for index 0 and the help bubbles set up, so
	 * later pages do not reset the header.
	 */
	private boolean firstTimeUpdated;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_nearby_people_full_view,
				container, false);
		UserOnlineManager.getInstance().refresh();

		loadingMoreData = false;

		profileName = (TextView) view.findViewById(R.id.profile_name);
		profileAge = (TextView) view.findViewById(R.id.profile_age);

		verifiedIcon = (ImageView) view.findViewById(R.id.img_verified);
		verifiedText = (TextView) view.findViewById(R.id.txt_verified);

		imageLoader = new ImageLoader(getActivity());

		firstTimeUpdated = false;


		viewPager = (ViewPager) view.findViewById(R.id.view_pager);

		itemList = new ArrayList<User>();
		listAdapter = new NearbyPeopleFullViewAdapter(getActivity(), itemList);

		viewPager.setAdapter(listAdapter);
		viewPager.setPageMargin(10);
		viewPager.setPageMarginDrawable(R.drawable.apptheme_switch_bg_holo_light);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// Dragging past the last page loads the next page
				if (isDragging
						&& viewPager.getCurrentItem() >= itemList.size() - 1) {
					// Reached while dragging with the current item at or past the last index. For
					// example, index 9 of 10 users asks for page 2, and an empty list also
					// qualifies because size - 1 is -1. The flag keeps the repeated onPageScrolled
					// calls from sending more requests.
					if (!loadingMoreData) {
						page++;
						updateContent();
						loadingMoreData = true;
					}
				} else {
					if (isDragging && position == 0 && positionOffset == 0
							&& !loadingMoreData) {
					} else {
					}
				}
			}

			@Override
			public void onPageSelected(int position) {
				updateHeaderInfo(position);
				lastPosition = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Settling or idle clears the flag.
				isDragging = state == ViewPager.SCROLL_STATE_DRAGGING;
			}
		});

		loadingMoreData = false;
		page = 1;

		ImageView btnChangeViewMode = (ImageView) view
				.findViewById(R.id.btn_change_view_mode);
		btnChangeViewMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((MainActivity) getActivity()).changeView(MainActivity.LIST_MODE, null);
			}
		});

		updateContent();

		LocalyticsHandler.registerTagScreen(LocalyticsHandler.TAG_SCREEN_PEOPLE_NEARBY_FULL_VIEW);

		return view;
	}

	/**
	 * Maps val to an alpha of 255 * (2 * val - 1)^2, rounded up. For example, val 0 or 1 gives
	 * 255, val 0.5 gives 0, and val 0.25 gives 63.75, which becomes 64.
	 */
	public int getAlpha(float val) {
		double alphaVal = 1020 * (Math.pow(val, 2)) - 1020 * val + 255;
		return (int) Math.ceil(alphaVal);
	}

	/**
	 * position must be a valid index into itemList. A verified user gets the badge text and an
	 * image loaded from the asset path. Otherwise both views are hidden and cleared, so the header
	 * shows no badge left over from the previous user. The chosen user is also passed to
	 * MainActivity as the current profile.
	 */
	public void updateHeaderInfo(int position) {
		User item = itemList.get(position);

		profileName.setText(item.getName());
		profileAge.setText(item.getAge());

		targetID = item.getId();

		if (item.isVerified()) {
			verifiedIcon.setVisibility(View.VISIBLE);
			verifiedText.setVisibility(View.VISIBLE);
			verifiedText.setText(item.getTextVerified());

			ImageComponent imgVerif = new ImageComponent(
					BaseRequest.getAssetImage(item.getImgVerified()), true);

			imageLoader.DisplayImage(imgVerif, verifiedIcon,
					new ImageLoaderListener() {
						@Override
						public void onLoadComplete() {
						}
					});
		} else {
			verifiedIcon.setVisibility(View.GONE);
			verifiedIcon.setImageDrawable(null);

			verifiedText.setVisibility(View.GONE);
			verifiedText.setText("");
		}

		((MainActivity) getActivity()).setCurrentUserProfileView(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A search still loading (as right after onCreateView) is left to finish.
		if (!dialog.isShowing()) {
			page = 1;
			updateContent();
		}
	}

	/**
	 * Always a location search with no query; unlike the list fragment, there is no search type to
	 * choose.
	 */
	private void updateContent() {
		SearchTinderRequest request = new SearchTinderRequest(getActivity());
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

					// page is read when the answer arrives, so only an answer seen while page is 1
					// replaces the list.
					if (page == 1) {
						itemList.clear();
					}

					JSONObject responseObject = new JSONObject(response);

					// Reduces to "status present and not 0"; status 0 or a missing status shows
					// the server's message instead.
					if (responseObject.has("status") && (!responseObject.has("status") || responseObject.getInt("status") != 0)) {
						int total = Integer.valueOf(responseObject.getString("total"));

						if (total == 0) {
							SmackDialog sdo = new SmackDialog(getActivity());
							sdo.setHeader("People Nearby");
							sdo.setMessage("There Are No Matches For You Right Now.");
							sdo.show();
							dialog.dismiss();
						}

						int totalUsers = Integer.valueOf(responseObject
								.getString("all"));

						// Only positive counts are stored; otherwise the earlier value stays.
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

							// Runs once, on the first answer that leaves the list non-empty. It
							// fills the header for index 0 and shows help steps 1 to 3 over the
							// root container, then asks MainActivity for the next tutorial part
							// when those finish.
							if (!firstTimeUpdated && !itemList.isEmpty()) {
								updateHeaderInfo(0);
								lastPosition = 0;
								firstTimeUpdated = true;

								BubbleHelpManager bubbleHelpManager = new BubbleHelpManager(getActivity());
								RelativeLayout viewGroup = (RelativeLayout) getActivity().findViewById(R.id.root_container);
								ArrayList<View> popups = new ArrayList<View>();
								popups.add(getActivity().findViewById(R.id.help_step_1));
								popups.add(getActivity().findViewById(R.id.help_step_2));
								popups.add(getActivity().findViewById(R.id.help_step_3));
								bubbleHelpManager.setHelp(viewGroup, popups);
								bubbleHelpManager.setListener(new BubbleHelpManager.Listener() {
									@Override
									public void onComplete() {
										((MainActivity)getActivity()).showLatestTutorialPart();
									}
								});
							}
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
					// The adapter is refreshed because page 1 may already have cleared the list.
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
		request.execute();
		// Each call puts a new loading dialog in the field, and processResponse dismisses
		// whichever one is there when it runs.
		dialog = new SmackLoading(getActivity());
		dialog.setHeader("Searching People Nearby.");
		dialog.show();
	}

}
