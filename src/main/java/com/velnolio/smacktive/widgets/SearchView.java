/*
 * Drives a sliding search panel held in a horizontal scroller. The panel is shown and hidden by
 * animating the scroller's scrollX between 0 and the width of the search content, beside a blank
 * spacer sized to the drawer layout. Construction wires the query field, the done and reset
 * buttons and the filter controls (age range, search type, distance, gender, status,
 * verified-only); most filters write to one shared Settings object and save it through
 * StorageHandler when they change. A search packs the trimmed query into a Bundle and hands it to
 * MainActivity.changeView, picking people or nearby-activity search from the searchPeople flag,
 * then hides the panel. The sizes are only known after the first global layout pass, so show() and
 * hideSearch() rely on that pass having run.
 */
package com.velnolio.smacktive.widgets;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velnolio.smacktive.R;
import com.velnolio.smacktive.models.Settings;
import com.velnolio.smacktive.models.User;
import com.velnolio.smacktive.utilities.StorageHandler;
import com.velnolio.smacktive.views.MainActivity;

public class SearchView {

    /**
     * Bundle key under which performSearch stores the trimmed query text.
     */
    public static final String QUERY = "query";

    private Activity activity;
    private EditText search;
    private LinearLayout btnTogglePreferences, lyrToggleContent;
    private ImageView iconVerified;
    private HorizontalScrollView horizontalScrollView;
    private FrameLayout searchBlankSpace;
    /**
     * Scroll offset at which the panel is fully shown. It is set to the search content's width
     * after the first layout and stays 0 until then.
     */
    private int maxSearchScrollPos;
    /**
     * Public field, also reached through isVisible()/setVisible(). show and hideSearch set it as
     * soon as their animation starts, not when it ends.
     */
    public boolean isVisible;
    /**
     * searchPeople chooses between people and activity search and starts true.
     * rangeSeekBarIncluded records whether an age bar is already in its container, so that a
     * second one is not added.
     */
    private boolean searchPeople, rangeSeekBarIncluded;
    private Settings settings;
    private StorageHandler storageHandler;

    /**
     * Needs an Activity whose layout already holds all the search views, because every lookup goes
     * through its findViewById.
     */
    public SearchView(Activity activity) {
        this.activity = activity;
        horizontalScrollView = (HorizontalScrollView) getActivity().findViewById(R.id.search_container);
        storageHandler = new StorageHandler(activity);
        // Settings is loaded once here. Every control mutates this same instance and saves it
        // back.
        settings = storageHandler.getSettings();
        searchPeople = true;
        rangeSeekBarIncluded = false;

        setupSearchWindow();
        // Only the flag is cleared here; the scroller itself is hidden later, inside the layout
        // callback.
        isVisible = false;
    }

    private void setupSearchWindow() {

        // View widths are still zero before layout, so the sizing waits for the first global
        // layout pass.
        horizontalScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the sizing run once rather than on every later
                // layout.
                horizontalScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                searchBlankSpace = (FrameLayout) getActivity().findViewById(R.id.search_blank_space);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) searchBlankSpace.getLayoutParams();
                // The spacer is made as wide as the drawer layout. show() later scrolls to the
                // content width; for example, 900 px of content means scrollX animates from 0 to
                // 900.
                lp.width = getActivity().findViewById(R.id.drawer_layout).getWidth();
                searchBlankSpace.setLayoutParams(lp);
                maxSearchScrollPos = getActivity().findViewById(R.id.search_content).getWidth();
                // Swallow touches so the panel only moves through the animators
                horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                // The scroller stays gone until show() makes it visible.
                horizontalScrollView.setVisibility(View.GONE);
            }
        });


        btnTogglePreferences = (LinearLayout) getActivity().findViewById(R.id.toggle_preferences);
        lyrToggleContent = (LinearLayout) getActivity().findViewById(R.id.lyr_toggle_content);
        search = (EditText) getActivity().findViewById(R.id.txt_search_query);
        // On the keyboard's search action, a blank or whitespace-only query starts no search but
        // is still reported as handled. Any other action returns false so the default handling
        // runs.
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!search.getText().toString().trim().equals("")) {
                        performSearch();
                    }
                    handled = true;
                }
                return handled;
            }
        });

        Button btnDone = (Button) getActivity().findViewById(R.id.btn_done);
        // Done runs a search when the query is not blank, and only closes the panel when it is.
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!search.getText().toString().trim().equals("")) {
                    performSearch();
                } else {
                    hideSearch();
                }
            }
        });

        LinearLayout btnReset = (LinearLayout) getActivity().findViewById(R.id.btn_reset);
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the settings with a fresh Settings and saves it, so every stored filter
                // goes back to Settings' defaults.
                settings = new Settings();
                storageHandler.saveSettings(settings);
                search.setText("");
                // The age bar is built again from the defaults.
                ((LinearLayout) getActivity().findViewById(R.id.range_seeker_container)).removeAllViews();
                // Without clearing the flag, setupAgeSeeker would not add a new bar to the
                // container that was just emptied.
                rangeSeekBarIncluded = false;
                // Re-running the setup replaces the click listeners and redraws each control from
                // the new settings.
                setupComponents();
            }
        });

        setupComponents();
    }

    /**
     * Runs at construction and after a reset. The search field is assigned before the first call,
     * which toggleSearchType needs in order to set its hint.
     */
    private void setupComponents() {
        setupAgeSeeker();
        setupSearchType();
        setupDistance();
        setupGender();
        setupStatus();
        setupVerifyCheck();
    }

    private void performSearch() {
        Bundle bundle = new Bundle();
        bundle.putString(QUERY, search.getText().toString().trim());
        // When searchPeople is true the action is SEARCH_PEOPLE and the bundle also gets
        // SHOW_SEARCH=true. When it is false the action is ACTIVITIES_NEARBY and the bundle
        // carries only the query.
        int action = !searchPeople ? MainActivity.ACTIVITIES_NEARBY : MainActivity.SEARCH_PEOPLE;
        if (searchPeople) {
            bundle.putBoolean("SHOW_SEARCH", true);
        }
        ((MainActivity) getActivity()).changeView(action, bundle);
        hideSearch();
    }

    /**
     * The verified-only row is shown only to a verified user, labelled "Only " plus the user's
     * verified text. iconVerified is assigned only in that branch, and toggleVerifyIcon is called
     * only from it.
     */
    private void setupVerifyCheck() {
        RelativeLayout checkForVerified = (RelativeLayout) getActivity().findViewById(R.id.check_verified);
        User user = storageHandler.getUser();
        if (user.isVerified()) {
            checkForVerified.setVisibility(View.VISIBLE);
            TextView txtSearchOnlyForVerify = (TextView) getActivity().findViewById(R.id.txt_check_verified);
            txtSearchOnlyForVerify.setText("Only " + user.getTextVerified());
            iconVerified = (ImageView) getActivity().findViewById(R.id.icon_check_for_verified);
            checkForVerified.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The order is toggle the condition, redraw the icon, then save, so the icon
                    // always reflects the value being stored.
                    settings.toggleVerifyCondition();
                    toggleVerifyIcon();
                    storageHandler.saveSettings(settings);
                }
            });
            toggleVerifyIcon();
        } else {
            checkForVerified.setVisibility(View.GONE);
        }
    }

    private void toggleVerifyIcon() {
        // Shows the green icon when getVerified equals Settings.VERIFIED and the gray one for any
        // other value.
        if (settings.getVerified() == Settings.VERIFIED) {
            iconVerified.setImageResource(R.drawable.icon_search_green);
        } else {
            iconVerified.setImageResource(R.drawable.icon_search_gray);
        }
    }

    private void setupStatus() {
        RelativeLayout btnActive = (RelativeLayout) getActivity().findViewById(R.id.btn_active_people_only);
        btnActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleStatus(Settings.STATUS_ACTIVE);
            }
        });

        RelativeLayout btnEveryone = (RelativeLayout) getActivity().findViewById(R.id.btn_everyone);
        btnEveryone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleStatus(Settings.STATUS_EVERYONE);
            }
        });

        // A null status is treated as everyone. Because toggleStatus stores and saves its
        // argument, the first run also persists this default.
        String status = settings.getStatus();
        if (status == null) {
            status = Settings.STATUS_EVERYONE;
        }
        toggleStatus(status);
    }

    /**
     * Expects a non-null status. Any value other than STATUS_ACTIVE shows the everyone check, but
     * the value itself is stored unchanged.
     */
    private void toggleStatus(String status) {
        ImageView statusActive = (ImageView) getActivity().findViewById(R.id.icon_search_status_active);
        ImageView statusEveryone = (ImageView) getActivity().findViewById(R.id.icon_search_status_everyone);
        if (status.equals(Settings.STATUS_ACTIVE)) {
            statusActive.setVisibility(View.VISIBLE);
            statusEveryone.setVisibility(View.GONE);
        } else {
            statusActive.setVisibility(View.GONE);
            statusEveryone.setVisibility(View.VISIBLE);
        }
        settings.setStatus(status);
        storageHandler.saveSettings(settings);
    }

    private void setupGender() {
        RelativeLayout btnMen = (RelativeLayout) getActivity().findViewById(R.id.btn_men);
        btnMen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleGender(Settings.GENDER_MALE);
            }
        });

        RelativeLayout btnWomen = (RelativeLayout) getActivity().findViewById(R.id.btn_women);
        btnWomen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleGender(Settings.GENDER_FEMALE);
            }
        });

        RelativeLayout btnBoth = (RelativeLayout) getActivity().findViewById(R.id.btn_both);
        btnBoth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleGender(Settings.GENDER_BOTH);
            }
        });

        // A null gender falls back to both, which toggleGender then stores and saves.
        String gender = settings.getGender();
        if (gender == null) {
            gender = Settings.GENDER_BOTH;
        }
        toggleGender(gender);
    }

    private void toggleGender(String gender) {

        ImageView iconGenderBoth = (ImageView) getActivity().findViewById(R.id.icon_search_gender_both);
        ImageView iconGenderMale = (ImageView) getActivity().findViewById(R.id.icon_search_gender_men);
        ImageView iconGenderFemale = (ImageView) getActivity().findViewById(R.id.icon_search_gender_women);

        // A value that matches none of the three leaves the icons as they were, but it is still
        // stored and saved below.
        if (gender.equals(Settings.GENDER_BOTH)) {
            iconGenderBoth.setVisibility(View.VISIBLE);
            iconGenderMale.setVisibility(View.GONE);
            iconGenderFemale.setVisibility(View.GONE);
        } else if (gender.equals(Settings.GENDER_FEMALE)) {
            iconGenderBoth.setVisibility(View.GONE);
            iconGenderMale.setVisibility(View.GONE);
            iconGenderFemale.setVisibility(View.VISIBLE);
        } else if (gender.equals(Settings.GENDER_MALE)) {
            iconGenderBoth.setVisibility(View.GONE);
            iconGenderMale.setVisibility(View.VISIBLE);
            iconGenderFemale.setVisibility(View.GONE);
        }

        settings.setGender(gender);
        storageHandler.saveSettings(settings);
    }

    private void setupDistance() {
        final TextView txtDistance = (TextView) getActivity().findViewById(R.id.txt_distance_indicator);
        SeekBar distanceSeekBar = (SeekBar) getActivity().findViewById(R.id.seek_bar_distance);
        // The seek bar's scale runs from 0 to MAX_MILES.
        distanceSeekBar.setMax(Settings.MAX_MILES);
        int opt = settings.getDistance();
        // A stored distance of 0 counts as unset and shows DEFAULT_MILES instead. The change
        // listener is attached after setProgress, so this initial value is not saved.
        if (opt == 0) opt = Settings.DEFAULT_MILES;
        distanceSeekBar.setProgress(opt);
        txtDistance.setText("Distance Up To " + opt + " Miles");
        // Keep the parent scroller from stealing drags on the seek bar
        distanceSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        // During a move, the parent is told not to intercept, so an enclosing
                        // scroller cannot take over a thumb drag. The event is then passed to the
                        // seek bar's own handler and always consumed.
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    default:
                        break;
                }
                view.onTouchEvent(motionEvent);
                return true;
            }
        });
        distanceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean progressFromUser) {
                // A progress of 0 is shown and saved as 1 mile; for example, dragging fully left
                // stores 1.
                int MIN = 1;
                if (progress < MIN) progress = MIN;
                txtDistance.setText("Distance Up To " + progress + " Miles");
                settings.setDistance(progress);
                storageHandler.saveSettings(settings);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * The search type is not kept in settings. searchPeople lives only in this object and starts
     * true on each construction.
     */
    private void setupSearchType() {
        RelativeLayout btnSearchPeople = (RelativeLayout) getActivity().findViewById(R.id.btn_search_people);
        btnSearchPeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchPeople = true;
                toggleSearchType();
            }
        });

        RelativeLayout btnSearchActivity = (RelativeLayout) getActivity().findViewById(R.id.btn_search_activity);
        btnSearchActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchPeople = false;
                toggleSearchType();
            }
        });

        toggleSearchType();
    }

    private void toggleSearchType() {
        ImageView iconSearchPeople = (ImageView) getActivity().findViewById(R.id.icon_select_people);
        ImageView iconSearchActivity = (ImageView) getActivity().findViewById(R.id.icon_select_activities);
        // The people-only filters are hidden while activity search is selected.
        LinearLayout lytPeopleSearch = (LinearLayout) getActivity().findViewById(R.id.lyt_people_search);
        if (searchPeople) {
            iconSearchPeople.setVisibility(View.VISIBLE);
            iconSearchActivity.setVisibility(View.GONE);
            search.setHint(R.string.search_type_query);
            lytPeopleSearch.setVisibility(View.VISIBLE);
        } else {
            iconSearchPeople.setVisibility(View.GONE);
            iconSearchActivity.setVisibility(View.VISIBLE);
            search.setHint(R.string.search_by_activity);
            lytPeopleSearch.setVisibility(View.GONE);
        }
    }

    /**
     * The bar spans DEFAULT_AGE_FROM to DEFAULT_AGE_TO, and a stored 0 on either end counts as
     * unset. For example, a stored ageFrom of 0 and ageTo of 40 selects DEFAULT_AGE_FROM to 40.
     */
    private void setupAgeSeeker() {
        final TextView txtAgeRangeIndicator = (TextView) getActivity().findViewById(R.id.txt_age_range_indicator);
        LinearLayout rangeSeekerContainer = (LinearLayout) getActivity().findViewById(R.id.range_seeker_container);

        int min = Settings.DEFAULT_AGE_FROM, max = Settings.DEFAULT_AGE_TO;

        int opt = settings.getAgeFrom();
        if (opt != 0) min = opt;
        opt = settings.getAgeTo();
        if (opt != 0) max = opt;
        txtAgeRangeIndicator.setText("From " + min + " To " + max);
        // A new bar is built on every call. Only when none is in the container yet does it get the
        // listener and get attached.
        SmackRangeSeekBar<Integer> rangeSeekBar = new SmackRangeSeekBar<Integer>(Settings.DEFAULT_AGE_FROM, Settings.DEFAULT_AGE_TO, getActivity());
        rangeSeekBar.setSelectedMinValue(min);
        rangeSeekBar.setSelectedMaxValue(max);
        if (!rangeSeekBarIncluded) {
            rangeSeekBar.setOnRangeSeekBarChangeListener(new SmackRangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
                @Override
                public void onRangeSeekBarValuesChanged(SmackRangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                    txtAgeRangeIndicator.setText("From " + minValue + " To " + maxValue);
                    // Both ends are saved on every change, and setNotifyWhileDragging below makes
                    // that happen during a drag as well.
                    settings.setAgeTo(maxValue);
                    settings.setAgeFrom(minValue);
                    storageHandler.saveSettings(settings);
                }
            });
            rangeSeekBar.setNotifyWhileDragging(true);
            rangeSeekerContainer.addView(rangeSeekBar);
            rangeSeekBarIncluded = true;
        }
    }

    /**
     * Loads an animation resource and plays it on the toggle content. clearAnimation first stops
     * any running animation so the new one starts from its beginning.
     */
    private void animate(int anim) {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), anim);
        if (animation != null) {
            animation.reset();
            if (lyrToggleContent != null) {
                lyrToggleContent.clearAnimation();
                lyrToggleContent.startAnimation(animation);
            }
        }
    }

    private void slideDown() {
        animate(R.anim.slide_down);
    }

    private void slideUp() {
        animate(R.anim.slide_up);
    }

    /**
     * Makes the scroller visible before the 500 ms scroll animation to maxSearchScrollPos starts,
     * so the slide-in can be seen.
     */
    public void show() {
        horizontalScrollView.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofInt(horizontalScrollView, "scrollX", maxSearchScrollPos);
        animator.setDuration(500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Tap-outside-to-close is only enabled once the slide-in finishes, so a tap on the
                // spacer mid-animation does nothing.
                searchBlankSpace.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideSearch();
                    }
                });

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
        isVisible = true;
    }

    public void hideSearch() {
        // The spacer's click is removed first, so taps during the slide-out start no further hide.
        searchBlankSpace.setOnClickListener(null);
        ObjectAnimator animator = ObjectAnimator.ofInt(horizontalScrollView, "scrollX", 0);
        animator.setDuration(500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The scroller is set GONE only once the scroll back to 0 has finished, so the
                // panel is seen sliding out.
                horizontalScrollView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
        isVisible = false;

    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Replaces the activity used for later lookups; views already found are kept as they are.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }
}
