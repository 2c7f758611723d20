/*
 * Pages through User records in a ViewPager, one full-screen profile per page: a large image
 * loaded through ImageLoader plus a BaseballCardView filled from the user. instantiateItem
 * inflates a new page, adds it to the pager and returns the page view as its key, and destroyItem
 * removes that same view again.
 */
package com.velnolio.smacktive.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velnolio.smacktive.R;
import com.velnolio.smacktive.communication.BaseRequest;
import com.velnolio.smacktive.models.User;
import com.velnolio.smacktive.utilities.ImageLoader.ImageComponent;
import com.velnolio.smacktive.utilities.ImageLoader.ImageLoader;
import com.velnolio.smacktive.utilities.ImageLoader.ImageLoaderListener;
import com.velnolio.smacktive.widgets.BaseballCardView;

import java.util.ArrayList;

public class NearbyPeopleFullViewAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The page count and contents are read from this list; it is not copied.
     */
    private ArrayList<User> dataArrayList;
    private ImageLoader imageLoader;
    public NearbyPeopleFullViewAdapter (Context context, ArrayList<User> data){
        this.context = context;
        this.dataArrayList = data;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageLoader = new ImageLoader(context);
    }

    @Override
    public int getCount() {
        return dataArrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object is the page's root view, so a plain identity check is enough; the cast
        // expects the layout root to be a RelativeLayout.
        return view == ((RelativeLayout)object);
    }

    @Override
    public Object instantiateItem (ViewGroup container, int position) {
        View v = inflater.inflate(R.layout.widget_full_screen_profile, container, false);
        

        final User item = dataArrayList.get(position);

        ImageView avatar = (ImageView)v.findViewById(R.id.avatar);
        // Requests the large profile image through BaseRequest instead of the thumbnail the list
        // rows use; the true flag is passed to ImageComponent as it is.
        ImageComponent ic = new ImageComponent(BaseRequest.getLargeImageProfile(item
                .getImage()),true);
        imageLoader.DisplayImage(ic, avatar,new ImageLoaderListener(){
            @Override
            public void onLoadComplete() {
                
            }

        });

        BaseballCardView baseBallCard = (BaseballCardView)v.findViewById(R.id.scroll_viewport);
        baseBallCard.setData(item, false);

        ((ViewPager)container).addView(v, 0);
        // Returning the inflated view makes it the key that isViewFromObject and destroyItem later
        // receive.
        return v;
    }

    /**
     * Removes the view created for this position, again relying on a RelativeLayout root.
     */
    @Override
    public void destroyItem (ViewGroup container, int position, Object object) {
        ((ViewPager)container).removeView((RelativeLayout)object);
    }
}
