package com.velnolio.smacktive.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.velnolio.smacktive.R;
import com.velnolio.smacktive.models.User;
import com.velnolio.smacktive.views.Chat;
import com.velnolio.smacktive.views.MainActivity;

/**
 * This class is used to provide the menu options that are available
 * for the current type of view
 */
public class MenuType extends Fragment {
    private static final String TAG = MenuType.class.getCanonicalName();

    /**
     * These are plain static ints and not final. A fragment whose type was never set keeps 0,
     * which shows get smacktive, search and messages.
     */
    public static int TYPE_A = 1;
    public static int TYPE_B = 2;
    public static int TYPE_C = 3;
    public static int TYPE_D = 4;
    public static int TYPE_E = 5;

    private int type; // Keeps the type of the menu

    private RelativeLayout lyrMessage, lyrSearch, lyrMessages, lyrGetSmacktive; // Buttons
    private ImageButton btnFlag; // Buttons to redirect to another views and perform other actions

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Instantiate layouts and buttons
        View view = inflater.inflate(R.layout.fragment_menu_type, container, false);
        lyrMessage = (RelativeLayout) view.findViewById(R.id.lyr_message);
        btnFlag = (ImageButton) view.findViewById(R.id.btn_flag);
        lyrSearch = (RelativeLayout) view.findViewById(R.id.lyr_search);
        lyrMessages = (RelativeLayout) view.findViewById(R.id.lyr_messages);
        lyrGetSmacktive = (RelativeLayout) view.findViewById(R.id.lyr_get_smacktive);

        // Make active the proper buttons depending on the user type of view
        setupLyrMessageBehavior();
        setupBtnFlagBehavior();
        setupBtnSearchBehavior();
        setupBtnMessagesBehavior();
        setupBtnGetSmacktive();

        return view;
    }

    // Checks if the btn get smacktive should be visible
    private void setupBtnGetSmacktive() {
        if (!(type == TYPE_A || type == TYPE_E)) {
            lyrGetSmacktive.setVisibility(View.VISIBLE);
            lyrGetSmacktive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GetSmacktive getSmacktive = new GetSmacktive(getActivity());
                    getSmacktive.show();
                }
            });
        }
    }

    // Enable the btn search
    private void setupBtnSearchBehavior() {
        if (!(type == TYPE_D)) {
            lyrSearch.setVisibility(View.VISIBLE);
            lyrSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) getActivity()).getSearchView().show();
                }
            });
        }
    }

    // Enable the btn to redirect to the messages view
    private void setupBtnMessagesBehavior() {
        if (!(type == TYPE_A || type == TYPE_C || type == TYPE_E)) {
            lyrMessages.setVisibility(View.VISIBLE);
            lyrMessages.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) getActivity()).changeView(MainActivity.MESSAGE_LIST);
                }
            });
        }
    }

    // Enable the btn to redirect to the chat view
    private void setupLyrMessageBehavior() {
        if (type == TYPE_A) {
            lyrMessage.setVisibility(View.VISIBLE);
            lyrMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Create an intent with the user information in order to send it to
                    // the view
                    Intent i = new Intent(getActivity(), Chat.class);
                    // Sends the profile currently shown in MainActivity under the extra key
                    // "user".
                    i.putExtra("user",((MainActivity) getActivity()).getCurrentUserProfileView());
                    startActivity(i);
                }
            });
        }
    }

    /**
     * The flag button is shown for TYPE_A and TYPE_E and reports the profile currently shown in
     * MainActivity.
     */
    private void setupBtnFlagBehavior() {
        if (type == TYPE_A || type == TYPE_E) {
            btnFlag.setVisibility(View.VISIBLE);
            btnFlag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    User user = ((MainActivity) getActivity()).getCurrentUserProfileView();
                    FlagUser flagUser = new FlagUser(getActivity(), user.getName(), user.getId(), user.getImage());
                    flagUser.show();
                }
            });
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
