package com.velnolio.smacktive.utilities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * Basic bubble help manager. To be used for tutorial on the first app initialization
 */
public class BubbleHelpManager {
    private static final String TAG = BubbleHelpManager.class.getCanonicalName();
    private Context context;
    private ArrayList<View> popups, allPopups;
    private int index, total;
    private StorageHandler storageHandler;
    private Listener listener;

    public BubbleHelpManager(Context context) {
        this.context = context;
        storageHandler = new StorageHandler(context);
    }

    /**
     * set popup list, skipping the ones already viewed
     * @param popups list of popup (bubble help)
     */
    public void setPopups(ArrayList<View> popups) {
        // Rebuilt from scratch on every call, keeping only views whose id has no saved progress.
        // Progress is stored per view id, so views that share an id are all skipped once one is
        // viewed.
        this.popups = new ArrayList<View>();
        for (int a = 0; a < popups.size(); a++) {
            if (!(storageHandler.tutorialViewed(popups.get(a).getId()))) {
                this.popups.add(popups.get(a));
            }
        }
        // The first bubble left is the current one. total is the last index: with 3 unseen
        // bubbles, total is 2.
        index = 0;
        total = this.popups.size() - 1;
    }

    /**
     * whether there are bubbles left to show
     * @return boolean
     */
    public boolean showTutorial() {
        // Requires setPopups to have run first; before that, popups is null.
        return popups.size() > 0;
    }

    /**
     * initialize popup. A click on the overlay moves to the next bubble
     * @param root main view
     * @param views list of popup view
     */
    public void setHelp(final ViewGroup root, ArrayList<View> views) {
        setPopups(views);
        if (showTutorial()) {
            // With 3 unseen bubbles, clicks one and two advance to index 1 and 2, and click three
            // hides the last one, saves it, removes the overlay and calls onComplete.
            popups.get(index).setVisibility(View.VISIBLE);
            // A full-size overlay added last to root sits above the content and takes every click
            // that advances the tutorial.
            final RelativeLayout frame = new RelativeLayout(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            frame.setLayoutParams(params);
            root.addView(frame);
            frame.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A bubble is saved as viewed only when the user moves past it, so one left
                    // open is shown again next time.
                    if (index < total) {
                        popups.get(index).setVisibility(View.GONE);
                        storageHandler.saveTutorialProgress(popups.get(index).getId());
                        ++index;
                        popups.get(index).setVisibility(View.VISIBLE);
                    } else {
                        popups.get(index).setVisibility(View.GONE);
                        storageHandler.saveTutorialProgress(popups.get(index).getId());
                        root.removeView(frame);
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }
                }
            });
        }
    }

    /**
     * initialize popup. manual click
     * @param views list of popup view
     */
    public void setHelp(ArrayList<View> views) {
        // Kept so show and moveNext can filter the same list again against stored progress.
        allPopups = views;
        setPopups(views);
    }

    public void show() {
        setPopups(allPopups);
        if (showTutorial()) {
            popups.get(index).setVisibility(View.VISIBLE);
        }
    }

    public void moveNext() {
        // popups is recomputed from allPopups on each call, so it reflects progress saved by earlier
        // calls, and index 0 is the bubble shown.
        setPopups(allPopups);
        if (showTutorial()) {
            if (index < total) {
                popups.get(index).setVisibility(View.GONE);
                storageHandler.saveTutorialProgress(popups.get(index).getId());
                ++index;
                popups.get(index).setVisibility(View.VISIBLE);
            } else {
                popups.get(index).setVisibility(View.GONE);
                storageHandler.saveTutorialProgress(popups.get(index).getId());
                if (listener != null) {
                    listener.onComplete();
                }
            }
        }
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * onComplete fires after the last bubble has been hidden and saved.
     */
    public static abstract class Listener {
        public abstract void onComplete();
    }
}
