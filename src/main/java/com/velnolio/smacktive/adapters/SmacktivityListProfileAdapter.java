/*
 * Shows a profile's Smacktivity list with day, night and notification toggles and alternating row
 * shades. Two flags set from outside drive rendering: isProfileMine shows the notification icon,
 * and isInEditMode attaches click handlers. These handlers flip the item's flags in the shared
 * list, redraw the icon at once and notify the Listener. The flags are read only in getView, so a
 * mode change shows only once rows are bound again. getActiveData and getRealActiveData then
 * filter the edited list.
 */
package com.velnolio.smacktive.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnolio.smacktive.R;
import com.velnolio.smacktive.models.Smacktivity;

import java.util.ArrayList;

/**
 * List adapter for the smacktivities shown on a profile.
 */
public class SmacktivityListProfileAdapter extends ArrayAdapter<Smacktivity> {
	/**
	 * Starts as the same list given to ArrayAdapter; setData replaces only this field, and the
	 * count, items and filters here all read it.
	 */
	private ArrayList<Smacktivity> data;
	private Context context;
	private LayoutInflater inflater;
	private boolean isProfileMine;
	private boolean isInEditMode;
    private Listener listener;

	public SmacktivityListProfileAdapter(Context context,
            ArrayList<Smacktivity> objects) {
		super(context, 0, objects);
		this.context = context;
        this.data = objects;
        this.inflater  = (LayoutInflater) this.context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Smacktivity getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The row position serves as the id, so ids change when the list changes.
		return i;
	}

	/**
	 * Smacktivity row.
	 *
	 * @param position
	 *            the position
	 * @param convertView
	 *            the convert view
	 * @param parent
	 *            the parent
	 * @return the view
	 */
	@Override
	public View getView(final int position, final View convertView,
	        final ViewGroup parent) {
		View vi = convertView;
        if (vi == null) { vi = inflater.inflate(R.layout.widget_row_profile_activites_list, parent, false); }

        RelativeLayout row = (RelativeLayout) vi.findViewById(R.id.row);

        // Shades alternate by parity: positions 0, 2, 4 get the first color and 1, 3, 5 the
        // second; the color is set on every bind because rows are recycled.
        if (position % 2 == 0) {
            row.setBackgroundColor(Color.parseColor("#4e96e0"));
        } else {
            row.setBackgroundColor(Color.parseColor("#4790df"));
        }

        final Smacktivity item = data.get(position);

        TextView txtName = (TextView)vi.findViewById(R.id.txt_activity_name);
        final ImageView iconDay = (ImageView)vi.findViewById(R.id.img_day);
        final ImageView iconNight = (ImageView)vi.findViewById(R.id.img_night);
        final ImageView iconNotification = (ImageView)vi.findViewById(R.id.img_notification);

        txtName.setText(item.getName());

        // Handlers look up the item by this position at click time, so they act on whatever item
        // data holds at p then.
        final int p = position;
        if (item.isDay()) {
            iconDay.setImageResource(R.drawable.icon_day_on);
        } else {
            iconDay.setImageResource(R.drawable.icon_day_off);
        }

        if (item.isNight()) {
            iconNight.setImageResource(R.drawable.icon_night_on);
        } else {
            iconNight.setImageResource(R.drawable.icon_night_off);
        }

        // The notification icon appears only on the user's own profile and is hidden entirely
        // otherwise.
        if(isProfileMine){
            iconNotification.setVisibility(View.VISIBLE);
            if (item.isNotification()) {
                iconNotification.setImageResource(R.drawable.alert_on);
            } else {
                iconNotification.setImageResource(R.drawable.alert_off);
            }
        } else {
            iconNotification.setVisibility(View.GONE);
        }

		if(isInEditMode){
			iconDay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The model is changed first and the icon is drawn from it, so the icon always
					// matches the stored flag; the listener hears about it afterwards.
					data.get(p).setDay(!data.get(p).isDay());
					if (data.get(p).isDay()) {
						iconDay.setImageResource(R.drawable.icon_day_on);
					} else {
						iconDay.setImageResource(R.drawable.icon_day_off);
					}
                    if(listener!=null) {
                        listener.onActivitySelectionChanged();
                    }
				}
			});

			iconNight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same toggle, redraw and notify order as the day icon.
					data.get(p).setNight(!data.get(p).isNight());
					if (data.get(p).isNight()) {
						iconNight.setImageResource(R.drawable.icon_night_on);
					} else {
						iconNight.setImageResource(R.drawable.icon_night_off);
					}
                    if(listener!=null)
                        listener.onActivitySelectionChanged();
                }
			});

			iconNotification.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same pattern for the notification flag, even though it counts only toward
					// getActiveData.
					data.get(p).setNotification(
                            !data.get(p).isNotification());
					if (data.get(p).isNotification()) {
						iconNotification.setImageResource(R.drawable.alert_on);
					} else {
						iconNotification.setImageResource(R.drawable.alert_off);
					}
                    if(listener!=null)
                        listener.onActivitySelectionChanged();
                }
			});
		} else {
			// Clearing handlers outside edit mode stops a recycled row from keeping edit handlers
			// bound earlier.
			iconDay.setOnClickListener(null);
			iconNight.setOnClickListener(null);
			iconNotification.setOnClickListener(null);
		}
		
		return vi;
	}

	public boolean isInEditMode() {
		return isInEditMode;
	}

	public void setInEditMode(boolean isInEditMode) {
		this.isInEditMode = isInEditMode;
	}

	public boolean isProfileMine() {
		return isProfileMine;
	}

	public void setProfileMine(boolean isProfileMine) {
		this.isProfileMine = isProfileMine;
	}

    /**
     * Keeps items with any of day, night or notification on; an item with only notification set
     * appears here but not in getRealActiveData.
     */
    public ArrayList<Smacktivity> getActiveData(){
        ArrayList<Smacktivity> d = new ArrayList<>();
        for(Smacktivity i : this.data) {
            if(i.isDay() || i.isNight() || i.isNotification()) {
                d.add(i);
            }
        }
        return d;
    }

    /**
     * Only day or night counts, so notification-only items are left out.
     */
    public ArrayList<Smacktivity> getRealActiveData(){
        ArrayList<Smacktivity> d = new ArrayList<>();
        for(Smacktivity i : this.data) {
            if(i.isDay() || i.isNight()) {
                d.add(i);
            }
        }
        return d;
    }

	/**
	 * Returns the live list, so changes made through it affect what the adapter shows and filters.
	 */
	public ArrayList<Smacktivity> getData() {
		return data;
	}

	public void setData(ArrayList<Smacktivity> data) {
		this.data = data;
	}

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The callback carries no item; receivers read the current state through getData or the filter
     * methods.
     */
    public static abstract class Listener {
        public abstract void onActivitySelectionChanged();
    }
}
