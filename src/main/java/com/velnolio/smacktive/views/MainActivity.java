/*
 * Runs the app's main screen: a side drawer whose items carry numeric ids, and a content area that
 * changeView fills by adding a content fragment and a matching MenuType fragment in one back-stack
 * transaction. onCreate wires the drawer, logout, settings and avatar buttons, sets the
 * InitManager listener that fills the menu badges, and picks the first screen from the launching
 * intent. onResume checks login, connectivity and GPS, registers the push receiver (onPause
 * unregisters it) and calls initManager.update, whose callback refreshes badges and profile info.
 * A back press closes the drawer, then hides search, then pops the back stack, then needs a second
 * press within two seconds to exit.
 */
package com.velnolio.smacktive.views;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnolio.smacktive.R;
import com.velnolio.smacktive.adapters.MenuAdapter;
import com.velnolio.smacktive.adapters.MenuAdapter.Data;
import com.velnolio.smacktive.communication.RequestListener;
import com.velnolio.smacktive.communication.requests.SessionLogoutRequest;
import com.velnolio.smacktive.fragment.GetSmacktive;
import com.velnolio.smacktive.fragment.MenuType;
import com.velnolio.smacktive.fragment.NearbyPeopleFragment;
import com.velnolio.smacktive.fragment.NearbyPeopleFullViewFragment;
import com.velnolio.smacktive.fragment.Notifications;
import com.velnolio.smacktive.models.User;
import com.velnolio.smacktive.push.SmacktiveWakefulBroadcastReceiver;
import com.velnolio.smacktive.utilities.BubbleHelpManager;
import com.velnolio.smacktive.utilities.ConnectivityHandler;
import com.velnolio.smacktive.utilities.FacebookHelper;
import com.velnolio.smacktive.utilities.FileManagerHandler;
import com.velnolio.smacktive.utilities.GPSTracker;
import com.velnolio.smacktive.utilities.InitManager;
import com.velnolio.smacktive.utilities.InitManager.Listener;
import com.velnolio.smacktive.utilities.LocalyticsHandler;
import com.velnolio.smacktive.utilities.StorageHandler;
import com.velnolio.smacktive.utilities.TypefaceFactory;
import com.velnolio.smacktive.utilities.UserOnlineManager;
import com.velnolio.smacktive.widgets.SearchView;
import com.velnolio.smacktive.widgets.SmackDialog;
import com.velnolio.smacktive.widgets.SmackLoading;

import java.util.ArrayList;

/**
 * 
 * MainActivity. Main screen. It displays, by default, the activities nearby
 * and displays main menu.
 * 
 * 
 */
public class MainActivity extends FragmentActivity {
	private static final String TAG = MainActivity.class.getCanonicalName();
	/**
	 * Intent extra key. When the launching intent has it, onCreate opens FULL_PROFILE_VIEW with
	 * that intent's extras as arguments instead of the default screen.
	 */
	public static String OPEN_SCREEN_ON_DEMAND = "OPEN_SCREEN_ON_DEMAND";
	/**
	 * Intent extra key. When true on the launching intent, onBackPressed finishes the activity
	 * instead of popping fragments, once the drawer and search are closed.
	 */
	public static String ON_CLOSE_FINISH = "ON_CLOSE_FINISH";

	/**
	 * Screen codes for changeView, where each value selects one branch. All thirteen values from 0
	 * to 12 are distinct. SEARCH_PEOPLE_FROM_ACTIVITY takes 10, so the values do not follow
	 * declaration order.
	 */
	public static int FULL_SCREEN_MODE = 0;
	public static int LIST_MODE = 1;
	public static int ACTIVITIES_NEARBY = 2;
	public static int SEARCH_PEOPLE = 3;
	public static int SEARCH_PEOPLE_FROM_ACTIVITY = 10;
	public static int SEARCH_ACTIVITIES = 4;
	public static int SEARCH_SELECTOR = 5;
	public static int MESSAGE_LIST = 6;
	public static int BLOCK_LIST = 7;
	public static int FULL_PROFILE_VIEW = 8;
	public static int EDIT_PROFILE = 9;
	public static int NOTIFICATIONS_LIST = 11;
	/**
	 * SYSTEM_ALERT is the one code whose branch in changeView never calls setType on the MenuType
	 * it adds.
	 */
	public static int SYSTEM_ALERT = 12;
	/**
	 * Created once in onCreate. onResume registers it and onPause unregisters it, so it only
	 * receives broadcasts while the activity is in the foreground.
	 */
	private SmacktiveWakefulBroadcastReceiver broadcastReceiver;

	private StorageHandler storageHandler;
	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerMenu;
	private ListView optionList;
	private BubbleHelpManager bubbleHelpManager;
	private TextView txtFullUserName;
	private SmackLoading loading;
	/**
	 * Set by the first back press when only one back-stack entry is left. A posted runnable clears
	 * it 2000 ms later. A second press while it is true finishes the activity.
	 */
	private boolean doubleBackToExitPressedOnce;
	private SearchView searchView;
	/**
	 * Stored only for other screens through the getter and setter below. Nothing in this class
	 * reads it.
	 */
	private User currentUserProfileView;

	/**
	 * Shared instance. update is called from onResume and from the first exit back press, and its
	 * results come back through the listener set in onCreate.
	 */
	private InitManager initManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		storageHandler = new StorageHandler(getApplicationContext());

		// Presence is registered with the stored user's id here and again in onUpdateDone after
		// each InitManager update.
		UserOnlineManager.getInstance().registerPresence(
				storageHandler.getUser().getId());

		broadcastReceiver = new SmacktiveWakefulBroadcastReceiver(this);

		// After any back stack change, the fragment now on top of content_frame gets onResume
		// called directly, so a screen uncovered by a pop refreshes its data. The listener is
		// added once, so each change resumes that fragment once.
		getSupportFragmentManager().addOnBackStackChangedListener(
				new FragmentManager.OnBackStackChangedListener() {
					public void onBackStackChanged() {

						getSupportFragmentManager()
								.findFragmentById(R.id.content_frame)
								.onResume();
					}
				});

		// Only the help_step_5 bubble belongs to this drawer tutorial. showLatestTutorialPart
		// builds a separate manager for help_step_4.
		ArrayList<View> popups = new ArrayList<View>();
		bubbleHelpManager = new BubbleHelpManager(this);
		popups.add(findViewById(R.id.help_step_5));
		bubbleHelpManager.setHelp(popups);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerMenu = (LinearLayout) findViewById(R.id.left_drawer);
		// Tapping the drawer panel advances the tutorial bubble by one step, the same as closeMenu
		// does.
		mDrawerMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				bubbleHelpManager.moveNext();
			}
		});

		optionList = (ListView) findViewById(R.id.left_options);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);
		final ImageButton btnOpenMenu = (ImageButton) findViewById(R.id.btn_open_menu);
		btnOpenMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openMenu();
			}
		});

		// The numbers given to each Data (1001 to 1010) are what the item click handler compares
		// against and what setBadgeValue uses to target an item. The order in which items are
		// added to the list is the display order and is independent of those numbers.
		ArrayList<Data> list = new ArrayList<MenuAdapter.Data>();

		// Item 1: activities nearby
		MenuAdapter.Data activitiesItem = new Data(1002,
				R.string.activities_nearby, R.drawable.icon_menu_act);
		// Only the four items that show counts (activities, people, notifications, messages) get a
		// badge background.
		activitiesItem.setBadgeColor(R.drawable.border_bg_greenlight);
		list.add(activitiesItem);

		// Item 2: people nearby
		MenuAdapter.Data peopleItem = new Data(1001, R.string.people_nearby,
				R.drawable.icon_a);
		peopleItem.setBadgeColor(R.drawable.border_bg_lightblue);
		list.add(peopleItem);

		// Item 3: search
		list.add(new Data(1004, R.string.search, R.drawable.icon_b));

		// Item 4: notifications
		MenuAdapter.Data notificationsItem = new Data(1010,
				R.string.notifications, R.drawable.icon_menu_notifications);
		notificationsItem.setBadgeColor(R.drawable.border_bg_violet);
		list.add(notificationsItem);

		// Item 5: make myself active
		list.add(new Data(1003, R.string.make_myself_smacktive,
				R.drawable.icon_c));

		// Item 6: messages
		MenuAdapter.Data messagesItem = new Data(1006, R.string.messages,
				R.drawable.icon_d);
		messagesItem.setBadgeColor(R.drawable.border_bg_orange);
		list.add(messagesItem);

		// Item 7: share with friends
		list.add(new Data(1005, R.string.share_with_friends,
				R.drawable.icon_f));

		// Item 8: about us
		list.add(new Data(1007, R.string.about_us, R.drawable.icon_g));

		MenuAdapter adapter = new MenuAdapter(this, list);
		optionList.setAdapter(adapter);

		optionList.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Every menu choice closes the drawer first, and that also advances the tutorial
				// bubble.
				closeMenu();

				// This is a separate if, not part of the else-if chain below. Because 1001 matches
				// none of the later branches, a click on people nearby still triggers exactly one
				// action.
				if (id == 1001) {
					changeView(LIST_MODE);

					LocalyticsHandler
							.registerOnMenuClickedAction("People Nearby");
				}

				// Item 1003 opens the GetSmacktive dialog over the current screen and adds no
				// fragment.
				if (id == 1003) {
					GetSmacktive menu = new GetSmacktive(MainActivity.this);
					menu.show();
					LocalyticsHandler
							.registerOnMenuClickedAction("Get Active");
				} else if (id == 1002) {
					changeView(ACTIVITIES_NEARBY);
					LocalyticsHandler
							.registerOnMenuClickedAction("Activities/Groups Nearby");
				} else if (id == 1004) {
					changeView(SEARCH_SELECTOR);
					LocalyticsHandler
							.registerOnMenuClickedAction("Search");
				} else if (id == 1005) {
					LocalyticsHandler
							.registerTagScreen(LocalyticsHandler.TAG_SCREEN_SHARE_WITH_FRIENDS);
					// A plain-text ACTION_SEND wrapped in a chooser, so the user picks the target
					// app on each share.
					Intent i = new Intent(Intent.ACTION_SEND);
					i.setType("text/plain");
					i.putExtra(Intent.EXTRA_SUBJECT, "#Smacktive");
					i.putExtra(Intent.EXTRA_TEXT,
							"Come get Smacktive with me! Find People nearby to do activities with. Install the #Smacktive app! http://bit.ly/1wLLFY3");
					startActivity(Intent.createChooser(i, "Share via"));

					LocalyticsHandler
							.registerOnMenuClickedAction("Share With Friends!");
				} else if (id == 1006) {
					changeView(MESSAGE_LIST);

					LocalyticsHandler
							.registerOnMenuClickedAction("Messages");
				} else if (id == 1007) {
					startActivity(new Intent(MainActivity.this, AboutUs.class));

					LocalyticsHandler
							.registerOnMenuClickedAction("About Us");
				} else if (id == 1010) {
					changeView(NOTIFICATIONS_LIST);

					LocalyticsHandler
							.registerOnMenuClickedAction("Notifications");
				}
			}

		});

		Typeface font = TypefaceFactory.get(this, TypefaceFactory.OPENSANS_LIGHT);
		txtFullUserName = (TextView) findViewById(R.id.user_full_name);
		txtFullUserName.setTypeface(font);

		TextView logout = (TextView) findViewById(R.id.logout);
		logout.setTypeface(font);
		logout.setText(logout.getText().toString().toUpperCase());
		logout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final SmackDialog dialog = new SmackDialog(MainActivity.this,
						true);
				dialog.setHeader(R.string.logout);
				dialog.setMessage(R.string.alert_want_to_logout);
				dialog.setOnOKListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// The spinner stays up until processResponse runs, because only that
						// handler dismisses it.
						loading.show();

						FacebookHelper
								.callFacebookLogout(getApplicationContext());

						SessionLogoutRequest logoutRequest = new SessionLogoutRequest(
								getApplicationContext());
						// processResponse ignores the response text. Any reply leads to the same
						// sequence: analytics, presence removal, Facebook logout, clearing login
						// data, then starting Login and finishing this activity.
						logoutRequest.setRequestListener(new RequestListener() {
							@Override
							public void processResponse(String response) {

								LocalyticsHandler
										.registerOnMenuClickedAction("Logout");
								LocalyticsHandler
										.registerTagScreen(LocalyticsHandler.TAG_SCREEN_LOGOUT);

								loading.dismiss();

								// The user id is read for unregistering before cleanLoginData
								// runs, because getUser reads the same stored data that the
								// cleanup clears.
								UserOnlineManager.getInstance()
										.unregisterPresence(
												storageHandler.getUser()
														.getId());

								FacebookHelper.callFacebookLogout(MainActivity.this);
								storageHandler.cleanLoginData();
								startActivity(new Intent(MainActivity.this,
										Login.class));
								finish();
							}
						});
						logoutRequest.execute();
					}
				});

				dialog.show();
			}
		});

		ImageButton openButtonSettings = (ImageButton) findViewById(R.id.btn_open_settings);
		openButtonSettings.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeMenu();
				Intent settings = new Intent(MainActivity.this,
						SettingsView.class);
				// Request code 1 is the value onActivityResult checks. A RESULT_OK from settings
				// switches the content to LIST_MODE.
				startActivityForResult(settings, 1);

				LocalyticsHandler
						.registerOnMenuClickedAction("Settings");
			}
		});

		// The loading dialog is assigned after the logout listener that uses it, which works
		// because clicks can only arrive after onCreate returns.
		loading = new SmackLoading(this);
		loading.setHeader("Logging Out");

		doubleBackToExitPressedOnce = false;

		initManager = InitManager.getInstance();
		initManager.setListener(new Listener() {

			@Override
			public void onUpdateDone() {
				// Presence is registered again after each update, which restores it after
				// onResume's offline path unregistered it and finished the activity.
				UserOnlineManager.getInstance().registerPresence(
						storageHandler.getUser().getId());

				// Here a badge other than the messages one is only set when the count is above zero;
				// openMenu below sets the people and notification badges even at zero.
				int count = initManager.getPeopleNearby();
				if (count > 0) {
					((MenuAdapter) optionList.getAdapter()).setBadgeValue(
							count, 1001);
				}

				count = initManager.getActivitiesNearby();
				if (count > 0) {
					((MenuAdapter) optionList.getAdapter()).setBadgeValue(
							count, 1002);
				}

				// Unlike the other three counts, the unread-message count is passed to
				// setBadgeValue even when it is zero.
				count = initManager.getUnreadMessage();
				((MenuAdapter) optionList.getAdapter()).setBadgeValue(
						count, 1006);

				count = initManager.getUnreadNotifications();
				if (count > 0) {
					((MenuAdapter) optionList.getAdapter()).setBadgeValue(
							count, 1010);
				}

				// This may leave the screen: updateProfileInfo starts ChooseProfilePicture and
				// finishes the activity when the stored user has no image.
				updateProfileInfo();
			}

			@Override
			public void onError(String message, int errCode) {
				// the error handling is done via popup
				final SmackDialog dialog = new SmackDialog(MainActivity.this);
				dialog.setHeader(R.string.app_name);
				dialog.setMessage(message);
				dialog.show();

				// The error code is copied into a final local so the anonymous OK listener can
				// read it.
				final int code = errCode;
				dialog.setOnOKListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only error code 130 logs the user out and returns to Login. For any
						// other code, this OK handler does nothing further.
						if (code == 130) {
							UserOnlineManager.getInstance().unregisterPresence(
									storageHandler.getUser().getId());

							FacebookHelper.callFacebookLogout(MainActivity.this);
							storageHandler.cleanLoginData();
							startActivity(new Intent(MainActivity.this,
									Login.class));
							finish();
						}
					}
				});
			}
		});

		ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);

		searchView = new SearchView(this);

		boolean changeViewByDefault = true;

		Intent intent = getIntent();
		// OPEN_SCREEN_ON_DEMAND is checked first, so it wins when both extras are present.
		// getExtras is non-null here because hasExtra just returned true, and FULL_PROFILE_VIEW
		// needs that bundle.
		if (intent.hasExtra(OPEN_SCREEN_ON_DEMAND)) {
			Bundle extras = intent.getExtras();
			changeView(FULL_PROFILE_VIEW, extras);
			changeViewByDefault = false;
		} else if (intent.hasExtra(Notifications.OPEN_FROM_PUSH)) {
			changeView(NOTIFICATIONS_LIST);
			changeViewByDefault = false;
		}

		// ACTIVITIES_NEARBY is the first drawer item, so a plain launch opens on that screen.
		if (changeViewByDefault) {
			// Default view will be the first one.
			changeView(ACTIVITIES_NEARBY);
		}

		ImageView avatar = (ImageView) findViewById(R.id.user_avatar);
		avatar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeMenu();
				changeView(EDIT_PROFILE);

				LocalyticsHandler
						.registerOnMenuClickedAction("Edit Profile");
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// result of the settings screen
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				changeView(LIST_MODE);
			}
		}
	}

	/**
	 * Called by every drawer action, the settings button and the avatar, so each of them also
	 * advances the tutorial bubble by one step.
	 */
	public void closeMenu() {
		mDrawerLayout.closeDrawer(mDrawerMenu);
		bubbleHelpManager.moveNext();
	}

	/**
	 * Before opening, this refreshes the name and avatar and writes the people and notification
	 * badges even at zero. It then shows the tutorial bubble or hides help_step_5 when the
	 * tutorial is not due.
	 */
	public void openMenu() {
		updateProfileInfo();

		int count = InitManager.getInstance().getPeopleNearby();
		((MenuAdapter) optionList.getAdapter()).setBadgeValue(count, 1001);

		count = InitManager.getInstance().getUnreadNotifications();
		((MenuAdapter) optionList.getAdapter()).setBadgeValue(count, 1010);

		if (bubbleHelpManager.showTutorial()) {
			bubbleHelpManager.show();
		} else {
			findViewById(R.id.help_step_5).setVisibility(View.GONE);
		}

		LocalyticsHandler
				.registerTagScreen(LocalyticsHandler.TAG_SCREEN_OPEN_MENU);

		mDrawerLayout.openDrawer(mDrawerMenu);
	}

	/**
	 * Each call adds fragments on top rather than replacing them, so earlier screens stay beneath,
	 * and the back-stack listener resumes whichever one a pop uncovers. For example,
	 * FULL_PROFILE_VIEW with a bundle whose PROFILE_SHOW_CHAT is false gives a FullScreenProfile
	 * with that bundle and a TYPE_E menu. A code that matches no branch leaves newContent null and
	 * commits nothing.
	 */
	public void changeView(int which, Object params) {
		Fragment newContent = null;
		// Built before the branches so each branch only sets its type. FULL_SCREEN_MODE builds a
		// second one that replaces it.
		MenuType newContentMenu = new MenuType();
		if (which == LIST_MODE) {
			newContent = new NearbyPeopleFragment();
			Bundle b = new Bundle();
			b.putBoolean(NearbyPeopleFragment.SEARCH_BY_LOCATION, false);
			newContent.setArguments(b);
			// TYPE B menu
			newContentMenu.setType(MenuType.TYPE_B);
		} else if (which == FULL_SCREEN_MODE) {
			newContent = new NearbyPeopleFullViewFragment();
			newContentMenu = new MenuType();
			// TYPE A menu
			newContentMenu.setType(MenuType.TYPE_A);
		} else if (which == ACTIVITIES_NEARBY) {
			newContent = new ActivitiesNearby();
			if (params != null) {
				// Arguments are optional here; with null params, ActivitiesNearby gets no
				// arguments.
				newContent.setArguments((Bundle) params);
			}
			// TYPE B menu
			newContentMenu.setType(MenuType.TYPE_B);
		} else if (which == SEARCH_PEOPLE) {
			Bundle b = (Bundle) params;
			newContent = new NearbyPeopleFragment();
			newContent.setArguments(b);
			// TYPE B menu
			newContentMenu.setType(MenuType.TYPE_B);
		} else if (which == SEARCH_PEOPLE_FROM_ACTIVITY) {
			Bundle bundle = (Bundle) params;
			newContent = new NearbyPeopleFragment();
			newContent.setArguments(bundle);
			// TYPE B menu
			newContentMenu.setType(MenuType.TYPE_B);
		} else if (which == SEARCH_SELECTOR) {
			newContent = new SearchSelector();
			// TYPE D menu
			newContentMenu.setType(MenuType.TYPE_D);
		} else if (which == SEARCH_ACTIVITIES) {
			Bundle b = (Bundle) params;
			newContent = new SearchActivity();
			newContent.setArguments(b);
			// TYPE D menu
			newContentMenu.setType(MenuType.TYPE_D);
		} else if (which == MESSAGE_LIST) {
			newContent = new MessageList();
			// TYPE C menu
			newContentMenu.setType(MenuType.TYPE_C);
		} else if (which == BLOCK_LIST) {
			Bundle b = new Bundle();
			b.putBoolean(MessageList.BLOCKED_LIST, true);
			newContent = new MessageList();
			newContent.setArguments(b);
			// TYPE C menu
			newContentMenu.setType(MenuType.TYPE_C);
		} else if (which == FULL_PROFILE_VIEW) {
			Bundle b = (Bundle) params;
			newContent = new FullScreenProfile();
			newContent.setArguments(b);

			// params must be a non-null Bundle for this code, since getBoolean is called on it. A
			// missing key defaults to true, which selects the TYPE_A menu.
			boolean showChat = b.getBoolean(
					FullScreenProfile.PROFILE_SHOW_CHAT, true);
			if (showChat) {
				// TYPE A menu
				newContentMenu.setType(MenuType.TYPE_A);
			} else {
				// TYPE E menu
				newContentMenu.setType(MenuType.TYPE_E);
			}
		} else if (which == EDIT_PROFILE) {
			newContent = new EditProfile();
			if (params != null) {
				Bundle bundle = (Bundle) params;
				newContent.setArguments(bundle);
			}
			newContentMenu.setType(MenuType.TYPE_B);

		} else if (which == NOTIFICATIONS_LIST) {
			newContent = new Notifications();
			// TYPE B menu
			newContentMenu.setType(MenuType.TYPE_B);
		} else if (which == SYSTEM_ALERT) {
			Bundle bundle = (Bundle) params;
			newContent = new SystemAlert();
			newContent.setArguments(bundle);
		}

		if (newContent != null) {
		
			// Every screen other than FULL_SCREEN_MODE, including non-people screens such as
			// messages, is logged as the nearby-people list view.
			if(which == FULL_SCREEN_MODE) {
				LocalyticsHandler.registerNearbyPeopleListView(LocalyticsHandler.NEARBY_PEOPLE_FULL_VIEW);
			} else {
				LocalyticsHandler.registerNearbyPeopleListView(LocalyticsHandler.NEARBY_PEOPLE_LIST_VIEW);
			}
			
			// Content and menu go into one transaction with one back-stack entry, so a single pop
			// removes both together.
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.content_frame, newContent)
					.add(R.id.content_menu, newContentMenu)
					.addToBackStack(null).commit();

		}
	}

	public void changeView(int which) {
		// Used for screens whose branch needs no params. Codes that cast params to a Bundle and
		// read it, such as FULL_PROFILE_VIEW, need the two-argument form.
		changeView(which, null);
	}

	private void updateProfileInfo() {
		String fullname = storageHandler.getUser().getName();
		// A null name leaves the previously shown text in place.
		if (fullname != null) {
			txtFullUserName.setText(fullname);
		}

		ImageView avatar = (ImageView) findViewById(R.id.user_avatar);
		// An empty image string or the literal text "null" both count as having no picture.
		// getImage must not return null, since isEmpty is called on it directly.
		if (!storageHandler.getUser().getImage().isEmpty() && !storageHandler.getUser().getImage().equals("null")) {
			FileManagerHandler fileManager = new FileManagerHandler(this);
			Bitmap avatarImage = fileManager
					.getAvatarImage(4);

			avatar.setImageBitmap(avatarImage);
		} else {
			// redirects to choose profile picture
			Intent intent = new Intent(this, ChooseProfilePicture.class);
			// NEW_TASK together with CLEAR_TASK clears the existing task, so back cannot return to
			// this screen after the redirect.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
		}
	}

	public void showLatestTutorialPart() {
		// These locals shadow the fields of the same names, so this help_step_4 bubble uses its
		// own manager and leaves the drawer tutorial state untouched.
		BubbleHelpManager bubbleHelpManager = new BubbleHelpManager(this);
		DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		ArrayList<View> popups = new ArrayList<View>();
		popups.add(findViewById(R.id.help_step_4));
		bubbleHelpManager.setHelp(mDrawerLayout, popups);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only the push extra is acted on for a new intent. setIntent is not called, so
		// onBackPressed's ON_CLOSE_FINISH check still reads the original launching intent.
		if (intent.hasExtra(Notifications.OPEN_FROM_PUSH)) {
			changeView(NOTIFICATIONS_LIST);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Splash is started without finishing this activity, so the connectivity and GPS checks
		// below still run.
		if (!storageHandler.isProperlyLogged()) {
			startActivity(new Intent(this, Splash.class));
		}

		// When offline, presence is removed and the activity finishes. The receiver registration
		// and update below still run in this pass, and onPause later unregisters the receiver.
		if (!ConnectivityHandler.isConnected(this)) {
			startActivity(new Intent(this, NoInternetConnection.class));
			UserOnlineManager.getInstance().unregisterPresence(
					storageHandler.getUser().getId());
			finish();
		} else {
			// if GPS is not enabled then it redirects to the splash
			GPSTracker gps = new GPSTracker(this);
			if (!gps.canGetLocation()) {
				startActivity(new Intent(this, Splash.class));
				finish();
			}
		}

		// registers the activity to receive push notifications
		registerReceiver(broadcastReceiver, new IntentFilter(
				SmacktiveWakefulBroadcastReceiver.FILTER));

		// The update runs on every resume. Its results arrive in the listener set in onCreate,
		// which refreshes the badges and the profile.
		initManager.update(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registerReceiver call in onResume, so each registration is matched by
		// exactly one unregistration.
		unregisterReceiver(broadcastReceiver);
	}

	@Override
	public void onBackPressed() {
		// Checks go in priority order: close the drawer, then hide search, then finish if
		// ON_CLOSE_FINISH is set, then pop a fragment, then apply the double-press exit.
		if (mDrawerLayout.isDrawerOpen(mDrawerMenu)) {
			closeMenu();
		} else if (searchView.isVisible()) {
			searchView.hideSearch();
		} else if (getIntent().getBooleanExtra(ON_CLOSE_FINISH, false)) {
			finish();
		} else if ( getSupportFragmentManager().getBackStackEntryCount() > 1) {
			getSupportFragmentManager().popBackStack();
		} else {
			if (doubleBackToExitPressedOnce) {
				finish();
				return;
			}

			this.doubleBackToExitPressedOnce = true;
			Toast.makeText(this, "Please click BACK again to exit",
					Toast.LENGTH_SHORT).show();
			
			// The first exit press also refreshes InitManager data, whose listener updates the
			// badges.
			initManager.update(this);

			// The Handler is created on the UI thread, so the reset runs there 2000 ms later. A
			// second press must come within that window to exit.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					doubleBackToExitPressedOnce = false;
				}
			}, 2000);
		}
	}

	/**
	 * Returns whatever another screen last stored with the setter, or null if nothing has been
	 * set.
	 */
	public User getCurrentUserProfileView() {
		return currentUserProfileView;
	}

	public void setCurrentUserProfileView(User currentUserProfileView) {
		this.currentUserProfileView = currentUserProfileView;
	}

	public SearchView getSearchView() {
		return searchView;
	}

	/**
	 * Replaces the SearchView that onBackPressed checks and hides. The one created in onCreate is
	 * used until this is called.
	 */
	public void setSearchView(SearchView searchView) {
		this.searchView = searchView;
	}
}
