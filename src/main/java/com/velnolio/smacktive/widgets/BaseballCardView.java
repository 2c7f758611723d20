/*
 * A profile card that scrolls vertically and snaps between two offsets. The collapsed offset shows
 * the header and data sections, and the expanded offset also shows the activities list. setData
 * must run first: it binds the child views, fills the list adapter with copies of the user's
 * activities and sets the card up as the user's own profile or another user's. After the first
 * layout it measures the sections, sizes the blank spacer, animates to the collapsed offset and
 * installs the touch and click handlers. On the user's own profile, setInEditMode unlocks the
 * name, birthdate and gender fields and shows the full activity catalog; getUserToSave then
 * returns an edited copy of the user.
 */
package com.velnolio.smacktive.widgets;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velnolio.smacktive.R;
import com.velnolio.smacktive.adapters.SmacktivityListProfileAdapter;
import com.velnolio.smacktive.communication.BaseRequest;
import com.velnolio.smacktive.models.SmackStatus;
import com.velnolio.smacktive.models.Smacktivity;
import com.velnolio.smacktive.models.User;
import com.velnolio.smacktive.utilities.ClickSpan;
import com.velnolio.smacktive.utilities.DateHelper;
import com.velnolio.smacktive.utilities.ImageLoader.ImageComponent;
import com.velnolio.smacktive.utilities.ImageLoader.ImageLoader;
import com.velnolio.smacktive.utilities.ImageLoader.ImageLoaderListener;
import com.velnolio.smacktive.utilities.InitManager;
import com.velnolio.smacktive.utilities.LocalyticsHandler;
import com.velnolio.smacktive.utilities.StorageHandler;
import com.velnolio.smacktive.views.ChooseProfilePicture;
import com.velnolio.smacktive.views.MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.SerializationUtils;

public class BaseballCardView extends ScrollView {

	private static final String TAG = BaseballCardView.class.getCanonicalName();

	/**
	 * Overscroll limit in density-independent units, scaled to pixels in initBounceScrollView.
	 */
	private static final int MAX_Y_OVERSCROLL_DISTANCE = 100;

	private Context mContext;
	private int mMaxYOverscrollDistance;

	private SmacktivityListProfileAdapter lstAdapter;
	private ImageButton btnChangePicture;
	private RelativeLayout headerSection;
	private RelativeLayout dataSection;
	private RelativeLayout dataSectionMine;
	private RelativeLayout blankSection;
	private LinearLayout activitiesSection;
	private LinearLayout toggleNightDay;
	private TextView txtBirthDate;
	private TextView txtVerify;
	private ImageView imgVerify;
	private TextView txtMineStatus;

	/**
	 * Scroll offsets in pixels, set by updateInterfaceDimensions after the first layout; until
	 * then both are 0, so an earlier doAnimation call scrolls to the top.
	 */
	private int miniumVisibleSection;
	private int fullVisibleSection;
	private boolean isMineProfile;
	/**
	 * True from animation start until end or cancel; overScrollBy refuses all overscroll while it
	 * is set.
	 */
	private boolean isAnim;
	/**
	 * Returned by the isInEditMode override below, so any caller of isInEditMode on this view gets
	 * this profile edit flag instead of the framework's value.
	 */
	private boolean inEditMode;

	private User user;

	// Mine
	private EditText firstName;
	private EditText lastName;
	private TextView gender;
	private ImageView genderIcon;

	private Calendar birthDate;

	/**
	 * Filter codes for updateSmacktivityList, cycled by the day/night toggle.
	 */
	private static int SHOW_ALL = 0;
	private static int SHOW_DAY = 1;
	private static int SHOW_NIGHT = 2;

	public BaseballCardView(Context context) {
		super(context);
		mContext = context;
		initBounceScrollView();
	}

	public BaseballCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initBounceScrollView();
	}

	public BaseballCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initBounceScrollView();
	}

	private void initBounceScrollView() {
		// get the density of the screen and do some maths with it on the max
		// overscroll distance
		// variable so that you get similar behaviors no matter what the screen
		// size

		final DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		final float density = metrics.density;

		// For example, a density of 2.0 gives 200 px of allowed overscroll.
		mMaxYOverscrollDistance = (int) (density * MAX_Y_OVERSCROLL_DISTANCE);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
			boolean isTouchEvent) {

		// An overscroll that starts during a snap animation is dropped so it cannot fight the
		// animator.
		if (isAnim) {
			return false;
		} else if (!isAnim && !isTouchEvent && scrollY < miniumVisibleSection) {
			doAnimation(miniumVisibleSection);
			return false;
		} else {
			// Only maxOverScrollY is replaced, with the density-scaled limit; horizontal
			// overscroll keeps the value passed in.
			return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, mMaxYOverscrollDistance, isTouchEvent);
		}
	}

	public void setData(User user, boolean isMineProfile) {
		this.isMineProfile = isMineProfile;
		this.user = user;

		// MAPPING
		blankSection = (RelativeLayout) findViewById(R.id.blank_space);
		dataSection = (RelativeLayout) findViewById(R.id.data_section);
		dataSectionMine = (RelativeLayout) findViewById(R.id.data_section_mine);
		headerSection = (RelativeLayout) findViewById(R.id.header_section);
		activitiesSection = (LinearLayout) findViewById(R.id.activities_section);
		toggleNightDay = (LinearLayout) findViewById(R.id.toggle_night_day);
		ListView lstActivities = (ListView) findViewById(R.id.lst_activities);

		// TOUCH FIX
		lstActivities.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Asks the list's ancestors, including this scroll view, not to intercept the
				// gesture, so the nested list scrolls itself. Returning false still lets the list
				// handle the event.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		// The adapter gets serialized copies, so later day/night flag changes made while filtering
		// do not touch the user's own Smacktivity objects.
		lstAdapter = new SmacktivityListProfileAdapter(mContext, getFullActivityList());
		lstAdapter.setProfileMine(isMineProfile);
		lstActivities.setAdapter(lstAdapter);

		// Set Activities until layout is drawn
		setupActivityList();

		if (isMineProfile) {
			configureMineProfile();
		} else {
			configureNonMineProfile();
		}

		// Section heights read 0 before layout, so measuring waits for the first global layout
		// pass.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Ensure you call it only once :
				getViewTreeObserver().removeOnGlobalLayoutListener(this);

				updateInterfaceDimensions();
				doAnimation(miniumVisibleSection);

				setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent motionEvent) {
						if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
							// When a finger lifts or the gesture is cancelled while the card is
							// scrolled above the collapsed offset, it snaps back to the collapsed
							// offset.
							if ((getScrollY() < miniumVisibleSection) || (getScrollY() <= 0)) {
								doAnimation(miniumVisibleSection);
							}
						}

						return false;
					}
				});

				headerSection.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						doAnimation(fullVisibleSection);
					}
				});

				// Tapping the spacer toggles the card. Scrolled past the collapsed offset, it
				// collapses; exactly at it, it expands to the full offset; above it, nothing
				// happens.
				blankSection.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (getScrollY() > miniumVisibleSection) {
							doAnimation(miniumVisibleSection);
						} else if (getScrollY() == miniumVisibleSection) {
							doAnimation(fullVisibleSection);
						}
					}
				});
			}
		});

	}

	private void updateInterfaceDimensions() {

		int dataSectionHeight;

		if (isMineProfile) {
			dataSectionHeight = dataSectionMine.getHeight();
		} else {
			dataSectionHeight = dataSection.getHeight();
		}
		int headSectionHeight = headerSection.getHeight();
		int activSectionHeight = activitiesSection.getHeight();

		// For example, data 300 px, header 60 px and activities 800 px give a collapsed offset of
		// 360 and a full offset of 1160.
		miniumVisibleSection = dataSectionHeight + headSectionHeight;
		fullVisibleSection = dataSectionHeight + headSectionHeight + activSectionHeight;

		// The spacer is given the view's own height in pixels.
		updateBlankSectionHeight(getHeight());
	}

	private void setupActivityList() {

		// With no activity list the header and list are hidden and the day/night toggle gets no
		// listener.
		if (getUser().getActivities() == null) {
			headerSection.setVisibility(View.GONE);
			activitiesSection.setVisibility(View.GONE);
			return;
		}

		toggleNightDay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int lBlue = Color.parseColor("#4e96e0");
				TextView txtDay = (TextView) findViewById(R.id.txt_day);
				TextView txtNight = (TextView) findViewById(R.id.txt_night);

				// The text colors hold the filter state; blue marks the excluded half. Tapping
				// cycles all → day (night blue) → night (day blue) → all, and any other color pair
				// leaves the list unchanged.
				if ((txtDay.getCurrentTextColor() == Color.WHITE) && (txtNight.getCurrentTextColor() == Color.WHITE)) {
					txtNight.setTextColor(lBlue);
					updateSmacktivityList(SHOW_DAY);
				} else if ((txtDay.getCurrentTextColor() == Color.WHITE) && (txtNight.getCurrentTextColor() == lBlue)) {
					txtDay.setTextColor(lBlue);
					txtNight.setTextColor(Color.WHITE);
					updateSmacktivityList(SHOW_NIGHT);
				} else if ((txtDay.getCurrentTextColor() == lBlue) && (txtNight.getCurrentTextColor() == Color.WHITE)) {
					txtDay.setTextColor(Color.WHITE);
					txtNight.setTextColor(Color.WHITE);
					updateSmacktivityList(SHOW_ALL);
				}
			}
		});
	}

	private void configureMineProfile() {
		dataSection.setVisibility(View.GONE);
		dataSectionMine.setVisibility(View.VISIBLE);

		firstName = (EditText) findViewById(R.id.first_name);
		lastName = (EditText) findViewById(R.id.last_name);
		gender = (TextView) findViewById(R.id.txt_gender);
		genderIcon = (ImageView) findViewById(R.id.gender_icon);
		txtBirthDate = (TextView) findViewById(R.id.txt_birth_date);
		btnChangePicture = (ImageButton) findViewById(R.id.btn_edit_photo);

		txtMineStatus = (TextView) findViewById(R.id.txt_mine_status);
		txtVerify = (TextView) findViewById(R.id.txt_verify);
		imgVerify = (ImageView) findViewById(R.id.image_verify);

		loadUserData();
	}

	private void configureNonMineProfile() {
		dataSection.setVisibility(View.VISIBLE);
		dataSectionMine.setVisibility(View.GONE);

		TextView headerTitle = (TextView) findViewById(R.id.txt_header_section_title);
		if (user.isMale()) {
			headerTitle.setText(R.string.activites_he_likes);
		} else {
			headerTitle.setText(R.string.activities_she_likes);
		}

		// Check if status is empty
		if (!user.getText().trim().equals("")) {
			final ImageView imgStatus = (ImageView) findViewById(R.id.active_indicator_icon);
			final TextView status = (TextView) findViewById(R.id.txt_status);
			status.setText(user.getText());

			// Matches '#' followed by two or more word characters, so in "#run #a" only "#run"
			// matches. The match, including '#', becomes the search query.
			Pattern MY_PATTERN = Pattern.compile("#(\\w\\w+)");
			Matcher mat = MY_PATTERN.matcher(status.getText().toString().trim());
			while (mat.find()) {
				final String match = mat.group();
				// clickify links only the first occurrence of each match, so a hashtag that
				// appears twice gets its first occurrence linked twice and the second left plain.
				clickify(status, match, new ClickSpan.OnClickListener() {
					@Override
					public void onClick() {
						Bundle b = new Bundle();
						b.putBoolean("SEARCH_ACTIVITY", true);
						b.putString("query", match);
						((MainActivity) mContext).changeView(MainActivity.SEARCH_PEOPLE_FROM_ACTIVITY, b);
					}

				});
			}

			if (user.isActive()) {
				imgStatus.setBackgroundResource(R.drawable.profile_icon_online);
			} else {
				imgStatus.setBackgroundResource(R.drawable.profile_icon_offline);
			}
		} else {
			findViewById(R.id.status_container).setVisibility(View.GONE);
		}

		final TextView time = (TextView) findViewById(R.id.txt_time);
		time.setText(user.getStatus());
		// The status code is used directly as an ARGB color int.
		time.setTextColor(user.getStatusCode());

		final TextView distance = (TextView) findViewById(R.id.txt_distance);
		distance.setText(user.getDistance());
	}

	/**
	 * Builds a fresh list of deep copies each time through Java serialization, so Smacktivity must
	 * be Serializable. A null activity list gives an empty list.
	 */
	private ArrayList<Smacktivity> getFullActivityList() {
		ArrayList<Smacktivity> tmp = new ArrayList<Smacktivity>();
		if (user.getActivities() != null) {
			for (Smacktivity s : user.getActivities()) {
				tmp.add(SerializationUtils.clone(s));
			}
		}
		return tmp;
	}

	/**
	 * Each call starts from fresh copies, so flags cleared by an earlier filter never carry over.
	 */
	private void updateSmacktivityList(int type) {
		lstAdapter.clear();
		ArrayList<Smacktivity> tmp = getFullActivityList();

		if (type == SHOW_ALL) {
			lstAdapter.addAll(tmp);
		} else if (type == SHOW_DAY) {
			ArrayList<Smacktivity> tmp2 = new ArrayList<Smacktivity>();
			for (Smacktivity i : tmp) {
				if (i.isDay()) {
					// Day-only copies drop their night flag, so the list shows only the day half
					// of each activity; the night branch does the reverse.
					i.setNight(false);
					tmp2.add(i);
				}
			}
			lstAdapter.addAll(tmp2);
		} else if (type == SHOW_NIGHT) {
			ArrayList<Smacktivity> tmp2 = new ArrayList<Smacktivity>();
			for (Smacktivity i : tmp) {
				if (i.isNight()) {
					i.setDay(false);
					tmp2.add(i);
				}
			}
			lstAdapter.addAll(tmp2);
		}
		lstAdapter.notifyDataSetChanged();
	}

	private void doAnimation(int pos) {
		// Animates the scrollY property of the view with id scroll_viewport, from its current
		// value to pos, over 500 ms.
		ObjectAnimator animator = ObjectAnimator.ofInt(findViewById(R.id.scroll_viewport), "scrollY", pos);
		animator.setDuration(500);
		animator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				isAnim = true;
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				isAnim = false;
				// The listeners are dropped once the animation finishes, since each call creates a
				// new animator anyway.
				animation.removeAllListeners();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				isAnim = false;
				animation.removeAllListeners();
			}
		});
		animator.start();

	}

	private void updateBlankSectionHeight(int px) {
		// The cast requires the spacer's parent to be a LinearLayout.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) blankSection.getLayoutParams();
		layoutParams.height = px;
		blankSection.setLayoutParams(layoutParams);
	}

	public User getUser() {
		return user;
	}

	@Override
	public boolean isInEditMode() {
		return inEditMode;
	}

	/**
	 * Valid only for the user's own profile: the edit widgets are bound only in
	 * configureMineProfile and are null otherwise.
	 */
	public void setInEditMode(final boolean inEditMode) {
		this.inEditMode = inEditMode;
		if (inEditMode) {
			doAnimation(fullVisibleSection);
			btnChangePicture.setVisibility(View.VISIBLE);
			btnChangePicture.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					LocalyticsHandler.registerTagScreen(LocalyticsHandler.TAG_SCREEN_PROFILE_EDIT_VIEW_PHOTO);

					Intent i = new Intent(mContext, ChooseProfilePicture.class);
					i.putExtra(ChooseProfilePicture.OPEN_FROM_EDIT_PROFILE, true);
					mContext.startActivity(i);
				}
			});
			firstName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
			firstName.requestFocus();
			lastName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
			// birthDate is seeded from the user only here, so getUserToSave sees null until edit
			// mode has been entered once.
			birthDate = Calendar.getInstance();
			birthDate.setTimeInMillis(user.getBirthDateInMillis());
			txtBirthDate.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					SmackDatePicker datePicker = new SmackDatePicker(getContext());
					if (birthDate != null)
						datePicker.setDate(birthDate);
					datePicker.setListener(new SmackDatePicker.SmackDatePickerListener() {

						@Override
						public void onDateChanged(Calendar date) {
							birthDate = date;

							// The chosen date is formatted as MM-dd-yyyy because setBirthdayText
							// parses that same pattern back to compute the age.
							SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
							String dateString = sdf.format(new Date(birthDate.getTimeInMillis()));
							setBirthdayText(dateString);
						}
					});
					datePicker.show();
				}
			});
			final ArrayList<String> options = new ArrayList<String>();
			options.add("Male");
			options.add("Female");
			gender.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					SmackOptionGroup smackOptionGroup = new SmackOptionGroup(mContext, options);
					// Preselects the current gender when the field already has text.
					if (!gender.getText().toString().isEmpty()) {
						smackOptionGroup.setChecked(gender.getText().toString());
					}
					smackOptionGroup.setListener(new SmackOptionGroup.SmackOptionGroupListener() {

						@Override
						public void onOptionSelected(String option) {
							gender.setText(option);
							// Any option other than "Male" gets the female icon.
							if(option.equals("Male")){
								genderIcon.setImageResource(R.drawable.icon_male);
							}else{
								genderIcon.setImageResource(R.drawable.icon_female);
							}
						}
					});
					smackOptionGroup.show();
				}

			});
			// The day/night filter is disabled while editing; leaving edit mode does not restore
			// it, but refresh does through setupActivityList.
			toggleNightDay.setOnClickListener(null);
		} else {
			doAnimation(miniumVisibleSection);
			firstName.setInputType(InputType.TYPE_NULL);
			lastName.setInputType(InputType.TYPE_NULL);
			txtBirthDate.setOnClickListener(null);
			gender.setOnClickListener(null);
			btnChangePicture.setVisibility(View.GONE);
			btnChangePicture.setOnClickListener(null);
		}

		// Swaps the list between the full catalog (edit) and the user's own activities (view).
		populateActivitiesList(inEditMode);
	}

	private void setBirthdayText(String date) {
		// Shows only the age derived from the date, never the date itself.
		Calendar c = DateHelper.getCalendar(date, "MM-dd-yyyy");
		int age = DateHelper.getAge(c);
		txtBirthDate.setText("Age " + age);
	}

	private void loadUserData() {
		firstName.setText(user.getFirstName());
		lastName.setText(user.getLastName());
		gender.setText(user.getGender());
		if(user.isMale()){
			genderIcon.setImageResource(R.drawable.icon_male);
		}else{
			genderIcon.setImageResource(R.drawable.icon_female);
		}
		// Assumes getFormattedBirthdate produces MM-dd-yyyy, the pattern setBirthdayText parses.
		setBirthdayText(user.getFormattedBirthdate());
		StorageHandler storageHandler = new StorageHandler(mContext);
		SmackStatus smack = storageHandler.getSmackStatus();
		// A missing stored status leaves whatever text the field already had.
		if (smack != null){
			txtMineStatus.setText(smack.getSmackText());
		}
		
		if(isMineProfile && txtVerify != null && imgVerify != null){
			if (user.isVerified()) {
				txtVerify.setVisibility(View.VISIBLE);
				imgVerify.setVisibility(View.VISIBLE);
				txtVerify.setText(user.getTextVerified());
				ImageLoader imageLoader = new ImageLoader(mContext);
				ImageComponent imgVerif = new ImageComponent(
						BaseRequest.getAssetImage(user.getImgVerified()), true);
				imageLoader.DisplayImage(imgVerif, imgVerify, new ImageLoaderListener() {
					
					@Override
					public void onLoadComplete() {
					}
				});
			} else {
				txtVerify.setVisibility(View.GONE);
				txtVerify.setText("");
				imgVerify.setVisibility(View.GONE);
				imgVerify.setImageDrawable(null);
			}
		}
	}

	public User getUserToSave() {
		// Edits go onto a serialized copy, so the displayed user stays unchanged until the caller
		// saves it. Activities come from the adapter's getActiveData.
		User userToSave = SerializationUtils.clone(user);
		userToSave.setFirstName(firstName.getText().toString());
		userToSave.setLastName(lastName.getText().toString());
		userToSave.setGender(gender.getText().toString());
		userToSave.setBirthDate(birthDate);
		userToSave.setActivities(lstAdapter.getActiveData());
		return userToSave;
	}

	/**
	 * Re-reads the current user, for example after setUser, re-attaches the toggle and shows the
	 * non-edit list; the edit flag and field input types are left as they are.
	 */
	public void refresh() {
		loadUserData();
		setupActivityList();
		populateActivitiesList(false);
	}

	private void populateActivitiesList(boolean inEditMode) {
		ArrayList<Smacktivity> userLst = user.getActivities();
		if (userLst != null) {
			ArrayList<Smacktivity> lst;
			// In edit mode the full catalog is shown, and each entry equal to one of the user's
			// activities (by equals) takes that activity's day, night and notification flags.
			// Catalog entries the user lacks keep their existing flags.
			if (inEditMode) {
				lst = InitManager.getInstance().getSmacktivities();
				for (int i = 0; i < lst.size(); i++) {
					Smacktivity s = lst.get(i);
					if (userLst.contains(s)) {
						int index = userLst.indexOf(s);
						Smacktivity userSmacktivity = userLst.get(index);
						s.setDay(userSmacktivity.isDay());
						s.setNight(userSmacktivity.isNight());
						s.setNotification(userSmacktivity.isNotification());
					}					
				}
			} else {
				lst = userLst;
			}

			lstAdapter.clear();
			lstAdapter.setInEditMode(inEditMode);
			lstAdapter.addAll(lst);
			lstAdapter.notifyDataSetChanged();
		} else {
			headerSection.setVisibility(View.VISIBLE);
			activitiesSection.setVisibility(View.VISIBLE);
		}
	}

	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * Puts a yellow, non-underlined clickable span on the first occurrence of clickableText, and
	 * does nothing if it is absent. Text that is already Spannable is changed in place; other text
	 * is wrapped and set back on the view.
	 */
	private void clickify(TextView view, final String clickableText, final ClickSpan.OnClickListener listener) {
		CharSequence text = view.getText();
		String string = text.toString();
		ClickableSpan span = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				listener.onClick();
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(Color.YELLOW);
				ds.setUnderlineText(false);
			}
		};

		int start = string.indexOf(clickableText);
		int end = start + clickableText.length();
		// end is computed before this check but is never used when start is -1.
		if (start == -1)
			return;

		if (text instanceof Spannable) {
			((Spannable) text).setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			SpannableString s = SpannableString.valueOf(text);
			s.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			view.setText(s);
		}

		MovementMethod m = view.getMovementMethod();
		// Spans receive clicks only through LinkMovementMethod, so it is installed unless one is
		// already set.
		if ((m == null) || !(m instanceof LinkMovementMethod)) {
			view.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

}
