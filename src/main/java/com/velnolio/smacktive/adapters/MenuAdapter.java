/*
 * Binds menu entries to widget_row_menu rows, where the title and icon are resource ids. Callers
 * update a row's count by entry id through setBadgeValue, which changes the matching Data and
 * redraws the list.
 */
package com.velnolio.smacktive.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnolio.smacktive.R;

import java.util.List;

/**
 * Rows of the main menu: an icon, a text and a badge with a count. The item id of a row is the id
 * of its Data.
 */
public class MenuAdapter extends ArrayAdapter<MenuAdapter.Data> {
	private LayoutInflater inflater;

	public MenuAdapter(Context context, List<Data> objects) {
		super(context, 0, objects);
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public long getItemId(int position) {
		// Returns the entry's own id instead of its position, so click handlers receive the same
		// id that setBadgeValue matches on.
		return getItem(position).id;
	}

	/**
	 * Shows the count on the badge of the row with that id; a count of zero hides the badge.
	 */
	public void setBadgeValue(int count, int itemId) {
		// Every entry with a matching id is updated, so duplicated ids share one count. An unknown
		// id changes nothing but still triggers a redraw.
		for (int i = 0; i < getCount(); i++) {
			if (getItem(i).id == itemId) {
				getItem(i).badge = count;
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null) {
			vi = inflater.inflate(R.layout.widget_row_menu, parent, false);
		}
		Data item = getItem(position);
		((ImageView) vi.findViewById(R.id.menu_item_icon)).setImageResource(item.icon);
		((TextView) vi.findViewById(R.id.menu_item_text)).setText(item.title);

		TextView badge = (TextView) vi.findViewById(R.id.menu_item_badge);
		// The badge shows only when the count is positive and a color was set. badgeColor stays
		// zero until setBadgeColor is called, so an entry without a color never shows its count.
		if (item.badge > 0 && item.badgeColor != 0) {
			badge.setText(String.valueOf(item.badge));
			badge.setBackgroundResource(item.badgeColor);
			badge.setVisibility(View.VISIBLE);
		} else {
			badge.setVisibility(View.GONE);
		}
		return vi;
	}

	public static class Data {
		private int id;
		private int title;
		private int icon;
		private int badgeColor;
		private int badge;

		public Data(int id, int title, int icon) {
			this.id = id;
			this.title = title;
			this.icon = icon;
		}

		public void setBadgeColor(int badgeColor) {
			this.badgeColor = badgeColor;
		}
	}
}
