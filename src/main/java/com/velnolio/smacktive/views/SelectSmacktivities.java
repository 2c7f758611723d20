/*
 * Lets the user pick activities from the shared catalogue held by InitManager and saves the choice
 * to the server as a full profile update. onCreate wires the help bubble and the Next button. It
 * then either builds the list at once or, when the catalogue is null or empty, asks InitManager to
 * fetch it and builds the list in the onUpdateDone callback. updateData creates both the adapter
 * and the StorageHandler that the Next handler reads, so Next depends on the list having been
 * built. A successful save stores the returned user and restarts the app at MainActivity in a
 * fresh task.
 */
package com.velnolio.smacktive.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velnolio.smacktive.R;
import com.velnolio.smacktive.adapters.SmacktivityListProfileAdapter;
import com.velnolio.smacktive.communication.RequestListener;
import com.velnolio.smacktive.communication.requests.MyProfileUpdateFullRequest;
import com.velnolio.smacktive.models.Smacktivity;
import com.velnolio.smacktive.models.User;
import com.velnolio.smacktive.utilities.BubbleHelpManager;
import com.velnolio.smacktive.utilities.InitManager;
import com.velnolio.smacktive.utilities.StorageHandler;
import com.velnolio.smacktive.widgets.SmackDialog;
import com.velnolio.smacktive.widgets.SmackLoading;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectSmacktivities extends SmacktivityView {
    private static final String TAG = SelectSmacktivities.class.getCanonicalName();
    /**
     * Header for the saving overlay. It is reapplied on each Next click because the fetch path
     * replaces it with "Loading Activities".
     */
    private static String LOADING_TEXT = "Updating Your Preferences";

    // Infrastructure
    private SmackLoading loading;
    /**
     * Kept so the fetch listener can be set on it; updateData reads the list through getInstance()
     * again.
     */
    private InitManager initManager;

    // Views
    private SmacktivityListProfileAdapter lstAdapter;
    /**
     * Made visible only while at least three activities are selected; see the adapter listener in
     * updateData.
     */
    private Button btnNext;
    private SmackDialog dialog;
    /**
     * Created in updateData, not onCreate, so it stays null until the activity list has been
     * built.
     */
    private StorageHandler storageHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Main View
        setContentView(R.layout.activity_select_smacktivities);

        // Infrastructure
        dialog = new SmackDialog(getActivity());
        loading = new SmackLoading(this);
        loading.setHeader(LOADING_TEXT);

        // User Guide
        BubbleHelpManager bubbleHelpManager = new BubbleHelpManager (getActivity());
        // The help bubbles attach to the root layout, and help_step_11 is the only view registered
        // as a step.
        RelativeLayout viewGroup = (RelativeLayout) getActivity().findViewById(R.id.root_container);

        ArrayList<View> popups = new ArrayList<View>();
        popups.add(getActivity().findViewById(R.id.help_step_11));
        bubbleHelpManager.setHelp(viewGroup, popups);

        // Views
        btnNext = (Button) findViewById(R.id.btn_next);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the saving header, since the catalogue fetch may have left "Loading
                // Activities" on the shared overlay.
                loading.setHeader(LOADING_TEXT);
                loading.show();

                // Update User
                User user = storageHandler.getUser();
                // Copies the adapter's current selection onto the stored user before the request
                // fields are read from it, so the day and night strings below reflect the new
                // choice.
                user.setActivities(lstAdapter.getActiveData());

                MyProfileUpdateFullRequest myProfileUpdateFullRequest = new MyProfileUpdateFullRequest(getActivity());
                myProfileUpdateFullRequest.setFirstName(user.getFirstName());
                myProfileUpdateFullRequest.setLastName(user.getLastName());
                myProfileUpdateFullRequest.setBirthDate(user.getFormattedBirthdate());
                myProfileUpdateFullRequest.setGender(user.getSimpleGender());

                // Empty or whitespace-only strings are left off the request. For example, a user
                // with no night activities sends only the day list.
                String dayAct = user.getActivitiesDayString();
                if(!dayAct.trim().equals("")) {
                    myProfileUpdateFullRequest.setActivitiesDay(dayAct);
                }
                String nightAct = user.getActivitiesNightString();
                if(!nightAct.trim().equals("")) {
                    myProfileUpdateFullRequest.setActivitiesNight(nightAct);
                }
                String notifAct = user.getNotificationsAlert();
                if(!notifAct.trim().equals("")) {
                    myProfileUpdateFullRequest.setNotifications(notifAct);
                }

                myProfileUpdateFullRequest.setRequestListener(new RequestListener() {
                    @Override
                    public void processResponse(final String response) {
                        try {
                            // Dismissed before parsing, so the overlay closes on success, on a
                            // server error and on malformed JSON alike.
                            loading.dismiss();

                            JSONObject obj = new JSONObject(response);
                            // Success needs "status" present and equal to 1; anything else shows
                            // the server's "message". If that key is missing, getString throws and
                            // the catch shows the unexpected-error message.
                            if(obj.has("status") && (obj.getInt("status") == 1)) {

                                // The stored user is replaced only when the response carries one;
                                // otherwise saveUser is not called here.
                                if(obj.has("user")) {
                                    JSONObject user = obj.getJSONObject("user");
                                    User u = new User(user);
                                    storageHandler.saveUser(u);
                                }

                                // The three flags start MainActivity as the root of a new task, so
                                // Back cannot return to this selection screen; finish() also
                                // closes this one.
                                Intent i = new Intent(getActivity(), MainActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);

                                finish();
                            } else {
                                dialog.setMessage(obj.getString("message"));
                                dialog.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.setMessage(R.string.unexpected_error);
                            dialog.show();
                        }
                    }
                });
                myProfileUpdateFullRequest.execute();
            }
        });

        // Get activities
        initManager = InitManager.getInstance();
        // A null or empty catalogue triggers a fetch. The listener is set before update(this) so
        // its callbacks have a receiver.
        if((initManager.getSmacktivities() == null) || (initManager.getSmacktivities().isEmpty())) {
            initManager.setListener(new InitManager.Listener() {
                @Override public void onUpdateDone() {
                    loading.dismiss();
                    updateData();
                }

                // On error the overlay closes and the server's message is shown; updateData() is
                // never called.
                @Override public void onError(String message, int errCode) {
                    loading.dismiss();
                    dialog.setMessage(message);
                    dialog.show();
                }
            });
            // Both the update time and the smacktivity-updated flag are reset before update(this)
            // is called.
            initManager.resetUpdateTime();
            initManager.setSmacktivityUpdated(false);
            initManager.update(this);
            // The overlay shows a loading header here; onUpdateDone and onError both dismiss it.
            loading.setHeader("Loading Activities");
            loading.show();
        } else {
            updateData();
        }
    }

    @Override
    protected Activity getActivity() {
        return this;
    }

    /**
     * Builds the editable list from InitManager's catalogue and binds it to the ListView. It is
     * reached either directly from onCreate or from onUpdateDone.
     */
    private void updateData() {
        ListView lstActivities = (ListView) findViewById(R.id.lst_activities);
        storageHandler = new StorageHandler(this);

        ArrayList<Smacktivity> lst = InitManager.getInstance().getSmacktivities();
        lstAdapter = new SmacktivityListProfileAdapter(this, lst);
        lstAdapter.setProfileMine(true);
        lstAdapter.setInEditMode(true);
        lstAdapter.notifyDataSetChanged();

        lstAdapter.setListener(new SmacktivityListProfileAdapter.Listener() {
            @Override public void onActivitySelectionChanged() {
                // The count uses getRealActiveData, while the Next handler sends getActiveData.
                // For example, with two items selected the button is gone, and selecting a third
                // makes it visible.
                if(lstAdapter.getRealActiveData().size() >= 3) {
                    btnNext.setVisibility(View.VISIBLE);
                } else {
                    btnNext.setVisibility(View.GONE);
                }
            }
        });

        lstActivities.setAdapter(lstAdapter);
    }

    @Override
    protected boolean showNotification(Bundle bundle) {
        // Returns false, as Signin does, while SettingsView returns true.
        return false;
    }
}
