/*
 * Renders User records as swipeable rows showing the avatar, an online indicator, the name,
 * optional text, status, age and distance. Tapping the revealed part of a row opens the Chat
 * screen for that person. Thumbnails load through ImageLoader, and row views are recycled, so each
 * bind sets every field it controls.
 */
package com.velnolio.smacktive.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.velnolio.smacktive.R;
import com.velnolio.smacktive.communication.BaseRequest;
import com.velnolio.smacktive.models.User;
import com.velnolio.smacktive.utilities.ImageLoader.ImageComponent;
import com.velnolio.smacktive.utilities.ImageLoader.ImageLoader;
import com.velnolio.smacktive.utilities.ImageLoader.ImageLoaderListener;
import com.velnolio.smacktive.utilities.TypefaceFactory;
import com.velnolio.smacktive.views.Chat;

import java.util.List;

/**
 * List adapter for nearby people.
 */
public class NearbyPeopleAdapter extends ArrayAdapter<User> {
	private static String TAG = MenuAdapter.class.getCanonicalName();
	private List<User> data;
	private Context context;
	private Typeface typeface;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public NearbyPeopleAdapter(Context context, List<User> objects) {
		super(context, 0, objects);
		this.context = context;
        // Same list that ArrayAdapter holds; count and items are read from it directly.
        this.data = objects;
        this.inflater  = (LayoutInflater) this.context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.typeface = TypefaceFactory.get(this.context,
		        TypefaceFactory.OPENSANS_LIGHT);
        this.imageLoader = new ImageLoader(this.context);
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public User getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
        // The user id must parse as a decimal long, otherwise NumberFormatException is thrown.
        return Long.valueOf(data.get(i).getId());
	}

	/**
	 * Nearby people item.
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
        if (vi == null) {
            vi = inflater.inflate(R.layout.widget_nearby_people_row, parent, false);
        }

        final User item = data.get(position);

        ImageView avatar = (ImageView)vi.findViewById(R.id.people_avatar);
        // The stored image value goes through BaseRequest.getThumbnailImageProfile before loading;
        // nothing happens on completion.
        ImageComponent ic = new ImageComponent(BaseRequest.getThumbnailImageProfile(item
                .getImage()));
        imageLoader.DisplayImage(ic, avatar, new ImageLoaderListener() {
            @Override
            public void onLoadComplete() { }
        });

        ImageView activeIcon = (ImageView)vi.findViewById(R.id.active_indicator_icon);
        // Both branches set the icon so recycled rows show the current user's state.
        if (item.isActive()) {
            activeIcon.setBackgroundResource(R.drawable.icon_online_list);
        } else {
            activeIcon.setBackgroundResource(R.drawable.icon_offline_list);
        }

        TextView txtName = (TextView)vi.findViewById(R.id.people_name);
        txtName.setText(item.getName());

        TextView txtText = (TextView)vi.findViewById(R.id.nearby_text);
        // Null and the literal string "null" are both treated as missing text, and in that case
        // the view is left as it was.
        if(item.getText() != null && !item.getText().equals("null")){
            txtText.setText(item.getText());
        }

        TextView txtSmack = (TextView)vi.findViewById(R.id.people_smack_status);
        txtSmack.setText(item.getStatus());

        TextView txtAge = (TextView)vi.findViewById(R.id.people_age);
        txtAge.setText(item.getAge());

        TextView txtDistance = (TextView)vi.findViewById(R.id.people_distance);
        txtDistance.setText(item.getDistance());

        SwipeLayout swipeLayout =  (SwipeLayout)vi.findViewById(R.id.swipe_row);
        // The row is swiped from the right to pull out the bottom wrapper.
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        swipeLayout.setDragEdge(SwipeLayout.DragEdge.Right);

        LinearLayout btnWrapper = (LinearLayout)vi.findViewById(R.id.bottom_wrapper);
        // item is captured when the row is bound, so the tap opens the chat for the user shown
        // then.
        btnWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, Chat.class);
                // The whole User goes in the "user" extra, so User has to fit an Intent extra
                // overload for this to compile.
                i.putExtra("user", item);
                context.startActivity(i);
            }
        });

		return vi;
	}

}
