/*
 * Turns a list of Data into rows of the widget_row_activities_nearby layout, one row per item in
 * list order, showing each item's name and status text.
 */
package com.velnolio.smacktive.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velnolio.smacktive.R;

import java.util.List;

/**
 * Rows of activities: the activity's name and how many people do it.
 */
public class ActivitiesNearbyAdapter extends ArrayAdapter<ActivitiesNearbyAdapter.Data> {
	private LayoutInflater inflater;

	public ActivitiesNearbyAdapter(Context context, List<Data> objects) {
		super(context, 0, objects);
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is and only its two texts are set again below. A new row
		// is inflated without attaching it, because the list view adds it itself.
		View vi = convertView;
		if (vi == null) {
			vi = inflater.inflate(R.layout.widget_row_activities_nearby, parent, false);
		}
		Data item = getItem(position);
		((TextView) vi.findViewById(R.id.activity_name)).setText(item.getName());
		((TextView) vi.findViewById(R.id.people_number)).setText(item.status);
		return vi;
	}

	public static class Data {
		private String name;
		private String status;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setStatus(String status) {
			this.status = status;
		}
	}
}
