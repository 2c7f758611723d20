/*
 * Shows a search choice screen that greets the stored user by first name and offers two tiles. One
 * tile opens people search with the SEARCH_PEOPLE flag set; the other opens activity search with
 * no arguments.
 */
package com.velnolio.smacktive.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnolio.smacktive.R;
import com.velnolio.smacktive.fragment.NearbyPeopleFragment;
import com.velnolio.smacktive.utilities.LocalyticsHandler;
import com.velnolio.smacktive.utilities.StorageHandler;
import com.velnolio.smacktive.utilities.TypefaceFactory;

public class SearchSelector extends Fragment {
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_search_selector, container, false);
		TextView header = (TextView)view.findViewById(R.id.textView22);
		header.setTypeface(TypefaceFactory.get(getActivity(), TypefaceFactory.OPENSANS_LIGHT));
		StorageHandler storageHandler = new StorageHandler(getActivity());
		// The stored name is split on single spaces and only the first piece is used; "Ana Lopez"
		// gives "Ana", and a name with no space is used whole.
		String[] values = storageHandler.getUser().getName().split(" ");
		String name = values[0];
		String currentText = header.getText().toString();
		// The layout's own header text is kept, with a space, the first name and a question mark
		// added to it.
		currentText +=" "+name+"?";
		header.setText(currentText);

		RelativeLayout people = (RelativeLayout)view.findViewById(R.id.rly_people);
		// Opens people search with no preset query.
		people.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putBoolean(NearbyPeopleFragment.SEARCH_PEOPLE, true);
				((MainActivity)getActivity()).changeView(MainActivity.SEARCH_PEOPLE,b);
			}
		});

		// The activity tile switches views with a null bundle, so the activity search starts with
		// no preset query.
		RelativeLayout activity = (RelativeLayout)view.findViewById(R.id.rly_activity);
		activity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MainActivity)getActivity()).changeView(MainActivity.SEARCH_ACTIVITIES,null);
			}
		});
		LocalyticsHandler.registerTagScreen(LocalyticsHandler.TAG_SCREEN_SEARCH_VIEW);
		return view;
	}

}
