/*
 * Searches activities by name and lists each match with the number of people currently doing it. A
 * search starts only from the keyboard's search action on a non-blank query. updateContent then
 * sends the request and fills itemList, which is the list the adapter was built on, from the
 * response. Tapping a result switches to the people search, carrying that activity's name as the
 * query.
 */
package com.velnolio.smacktive.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnolio.smacktive.R;
import com.velnolio.smacktive.adapters.ActivitiesNearbyAdapter;
import com.velnolio.smacktive.communication.RequestListener;
import com.velnolio.smacktive.communication.requests.SearchActivitiesRequest;
import com.velnolio.smacktive.fragment.NearbyPeopleFragment;
import com.velnolio.smacktive.utilities.LocalyticsHandler;
import com.velnolio.smacktive.widgets.SearchView;
import com.velnolio.smacktive.widgets.SmackDialog;
import com.velnolio.smacktive.widgets.SmackLoading;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends Fragment {


    private static final String TAG = ActivitiesNearby.class.getCanonicalName();

    /**
     * Built once in onCreateView and handed to the adapter. Later searches clear and refill this
     * same list instead of replacing it, so the adapter keeps seeing the current results.
     */
    private ArrayList<ActivitiesNearbyAdapter.Data> itemList;
    private ListView list;
    private ActivitiesNearbyAdapter listAdapter;
    private SmackLoading dialog;
    private TextView searchQuery;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_search_activities, container, false);
        list = (ListView)view.findViewById(R.id.lst_activities_search);
        itemList = new ArrayList<ActivitiesNearbyAdapter.Data>();
        listAdapter = new ActivitiesNearbyAdapter(getActivity(),itemList);
        list.setAdapter(listAdapter);
        // The tapped activity's name becomes the people-search query, and the SEARCH_FROM_ACTIVITY
        // flag marks where the search came from.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                ActivitiesNearbyAdapter.Data item = itemList.get(position);
                Bundle b = new Bundle();
                b.putBoolean(NearbyPeopleFragment.SEARCH_FROM_ACTIVITY, true);
                b.putString(SearchView.QUERY, item.getName());
                ((MainActivity)getActivity()).changeView(MainActivity.SEARCH_PEOPLE_FROM_ACTIVITY,b);

            }
        });

        searchQuery = (TextView)view.findViewById(R.id.txt_search_query);

        searchQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Other editor actions return false and keep
                // their default handling. A blank query still consumes the action but sends
                // nothing.
                boolean returnValue = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if(!searchQuery.getText().toString().trim().equals("")){
                        updateContent();
                    }
                    returnValue = true;
                }
                return returnValue;
            }
        });
        return view;
    }

    private void updateContent(){
        String q = searchQuery.getText().toString();
        // The query must be non-blank, so it has at least one character and substring(0, 1) is in
        // range.
        if(!q.trim().equals("") && q != null ){
            String p = q.substring(0, 1);
            // A leading '#' is stripped from the analytics copy only; for example "#yoga" is
            // logged as "yoga". The request below still sends the field's text unchanged.
            if(p.equals("#")){
                q = q.substring(1, q.length());

            }
            LocalyticsHandler.registerActivitySearch(q);
            LocalyticsHandler.registerSearchEngineUse(LocalyticsHandler.SEARCH_ACTIVITY);

            SearchActivitiesRequest searchActivitiesRequest = new SearchActivitiesRequest(getActivity());
            searchActivitiesRequest.setQuery(searchQuery.getText().toString());
            searchActivitiesRequest.setRequestListener(new RequestListener() {
                @Override
                public void processResponse(String output) {
                    try{
                        // Old results are dropped before parsing, so a failed or empty response
                        // leaves the list empty.
                        itemList.clear();
                        JSONObject object = new JSONObject(output);

                        // Results are read when a status is present and is not 0. A missing status
                        // or a status of 0 goes to the else branch and shows the server's message.
                        if(object.has("status") && (!object.has("status") || object.getInt("status") != 0)){


                            int total = Integer.valueOf(object.getString("total"));

                            // With a total of 0 the no-matches dialog is shown, but parsing still
                            // goes on to read "tags", so the response must still carry that array.
                            if(total==0){
                                SmackDialog sdo = new SmackDialog(getActivity());
                                sdo.setHeader("Activities Nearby");
                                sdo.setMessage("There Are No Matches For Your Activity Right Now.");
                                sdo.show();
                                dialog.dismiss();
                            }

                            JSONArray tags = object.getJSONArray("tags");

                            for(int i=0;i<tags.length();i++){
                                JSONObject jo = tags.getJSONObject(i);
                                ActivitiesNearbyAdapter.Data model = new ActivitiesNearbyAdapter.Data();
                                model.setName(jo.getString("name"));
                                String sufix = " People Currently Smacktive";

                                // The per-tag total is shown as text with the suffix added; for
                                // example a total of "4" shows "4 People Currently Smacktive".
                                model.setStatus(jo.getString("total")+sufix);

                                itemList.add(model);
                            }

                            listAdapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }else{
                            SmackDialog sod = new SmackDialog(getActivity());
                            sod.setHeader("Smacktive");

                            sod.setMessage(object.getString("message"));
                            sod.show();
                            dialog.dismiss();

                        }
                    }catch(JSONException e){
                        e.printStackTrace();
                        listAdapter.notifyDataSetChanged();
                        SmackDialog sod = new SmackDialog(getActivity());
                        sod.setHeader("Smacktive");
                        sod.setMessage(R.string.unexpected_error);
                        sod.show();
                        dialog.dismiss();
                    }
                }
            });
            searchActivitiesRequest.execute();


            // The loading is built and shown after the request starts. The callbacks dismiss
            // whatever the dialog field holds, and each search puts a new loading into it.
            dialog = new SmackLoading(getActivity());
            dialog.setHeader("Locating Activities Nearby.");
            dialog.show();
        }
    }
}
