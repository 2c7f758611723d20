/*
 * Groups chat messages into sections keyed by each message's date string, for a list with section
 * headers, and draws each message as a speech bubble under a header showing its date. Messages
 * arrive through addItem, which appends each one to the list for its date. The LinkedHashMap keeps
 * sections in the order their dates first appeared, and getHashMapKey turns a section index back
 * into its date key. Row and header views are reused when the list passes a convertView, so every
 * visual property is set again on each bind.
 */
package com.velnolio.smacktive.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applidium.headerlistview.SectionAdapter;
import com.velnolio.smacktive.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ChatAdapter extends SectionAdapter {

	/**
	 * One chat message; date is the grouping key, and mine decides the bubble's color and which
	 * side it sits on.
	 */
	public static class Data {
		private String message;
		private String time;
		private boolean mine;
		private String date;
		
		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public boolean isMine() {
			return mine;
		}

		public void setMine(boolean mine) {
			this.mine = mine;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}
	}

	/**
	 * Maps a date string to its messages; the key iteration order is what defines section
	 * numbering.
	 */
	private LinkedHashMap<String, ArrayList<Data>> map;
	private LayoutInflater inflater;

	public ChatAdapter(final Context context) {
		map = new LinkedHashMap<String, ArrayList<Data>>();
		inflater = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void clear(){
		map.clear();
	}

	/**
	 * Example: adding messages dated A, B, A gives two sections, A with two rows and B with one.
	 * Keys are compared with String.equals, so the same day written in two formats becomes two
	 * sections.
	 */
	public void addItem(final Data object) {
		if (map.containsKey(object.getDate())) {
			map.get(object.getDate()).add(object);
		} else {
			ArrayList<Data> l = new ArrayList<ChatAdapter.Data>();
			l.add(object);
			map.put(object.getDate(), l);
		}
	}

	@Override
	public int numberOfSections() {
		return map.keySet().size();
	}

	@Override
	public int numberOfRows(final int section) {
		int ret = 0;
		String key = getHashMapKey(section);
		if (key != null) {
			ret = map.get(key).size();
		}
		return ret;
	}
	
	/**
	 * Copies the key set to an array on every call, so each lookup costs time in proportion to the
	 * number of sections; a negative or too-large section yields null instead of throwing.
	 */
	private String getHashMapKey(int section) {
		String ret = null;
		Object keys[] = map.keySet().toArray();
		if (section >= 0 && section < keys.length && keys[section] != null) {
			ret = keys[section].toString();
		}
		return ret;
	}
	

	/**
	 * An unknown section returns null, but a bad row within a valid section throws from
	 * ArrayList.get.
	 */
	@Override
	public Data getRowItem(int section, int row) {
		Data ret = null;
		String key = getHashMapKey(section);
		if (key != null) {
			ret = map.get(key).get(row);
		}
		return ret;
	}

	@Override
	public boolean hasSectionHeaderView(final int section) {
		return true;
	}

	@Override
	public View getRowView(final int section, final int row,
	        final View convertView, final ViewGroup parent) {
		View rowView = convertView;

		if (rowView == null) {
			rowView = inflater.inflate(R.layout.widget_row_chat, parent, false);
		}

		Data item = getRowItem(section, row);

		if(item != null){
			LinearLayout background = (LinearLayout) rowView.findViewById(R.id.row_layout_bg);
			RelativeLayout container = (RelativeLayout) rowView.findViewById(R.id.row_layout_container);
			// Both branches set the background and gravity so a recycled row from the other
			// speaker does not keep stale styling.
			if (item.isMine()) {
				background.setBackgroundResource(R.drawable.speech_bubble_green);
				container.setGravity(Gravity.RIGHT);
			} else {
				background.setBackgroundResource(R.drawable.speech_bubble_orange);
				container.setGravity(Gravity.LEFT);
			}
			
			TextView messageText = (TextView) rowView.findViewById(R.id.message_text);
			messageText.setText(item.getMessage());
			
			TextView messageTime = (TextView) rowView.findViewById(R.id.message_time);
			messageTime.setText(item.getTime());
		}

		return rowView;
	}

	@Override
	public int getSectionHeaderViewTypeCount() {
		return 2;
	}

	@Override
	public int getSectionHeaderItemViewType(final int section) {
		return 0;
	}

	@Override
	public View getSectionHeaderView(final int section, final View convertView,
	        final ViewGroup parent) {

		View headerView = convertView;

		if (headerView == null) {
			headerView = inflater.inflate(R.layout.widget_header_chat, parent,false);
		}
		
		// Headers for unknown sections keep whatever title a recycled view already had.
		String t = getHashMapKey(section);
		if(t != null){
			TextView header = (TextView) headerView.findViewById(R.id.header_title);
			header.setText(getHashMapKey(section));
		}

		return headerView;
	}

	@Override
	public void onRowItemClick(AdapterView<?> parent, View view, int section,
	        int row, long id) {

	}

}
