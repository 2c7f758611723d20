/*
 * Shows the signed-in user's conversations or, when the BLOCKED_LIST argument is true, the users
 * they have blocked, and lets them block, unblock or delete from each row. The rows come from the
 * lists held by InitManager: each onStart in conversation mode first fetches both lists from the
 * server and stores them there, while blocked mode and every onResume just rebind from what
 * InitManager already holds. Row actions reach blockUser, unblockUser and deleteConversation
 * through the adapter's listener. Each action sends a request, shows the shared loading dialog,
 * and on a status of 1 updates the lists and refreshes the adapter.
 */
package com.velnolio.smacktive.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnolio.smacktive.R;
import com.velnolio.smacktive.adapters.MessageListAdapter;
import com.velnolio.smacktive.communication.BaseRequest;
import com.velnolio.smacktive.communication.RequestListener;
import com.velnolio.smacktive.communication.requests.BlockRemoveRequest;
import com.velnolio.smacktive.communication.requests.BlocksAddRequest;
import com.velnolio.smacktive.communication.requests.InitConversationAndBlocked;
import com.velnolio.smacktive.communication.requests.MessageRemoveRequest;
import com.velnolio.smacktive.utilities.BubbleHelpManager;
import com.velnolio.smacktive.utilities.InitManager;
import com.velnolio.smacktive.utilities.LocalyticsHandler;
import com.velnolio.smacktive.utilities.UserOnlineManager;
import com.velnolio.smacktive.widgets.SmackDialog;
import com.velnolio.smacktive.widgets.SmackLoading;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageList extends Fragment {

    private static final String TAG = MessageList.class.getCanonicalName();
    /**
     * Argument key read in onCreateView. When it maps to true the fragment works in blocked-users
     * mode; a missing key or missing arguments bundle gives conversation mode.
     */
    public static String BLOCKED_LIST = "BLOCKED_LIST";


    /**
     * One loading dialog shared by every request in this fragment. It is created in onCreateView,
     * so no request method may run before the view exists.
     */
    private SmackLoading dialog;
    private MessageListAdapter listAdapter;
    /**
     * Rows currently shown, reassigned from InitManager on each updateDataArray call. The response
     * callbacks search it by id, and the item click handler indexes it by the tapped position.
     */
    private ArrayList<MessageListAdapter.Data> itemList;
    private ListView list;
    /**
     * Fixed for the life of the view. It picks the data source, the header text, the analytics
     * screen tag and whether a fetch happens in init.
     */
    private boolean blockedList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_message_list, container, false);
        Bundle bundle = getArguments();
        // Reset before the arguments are read, so a fragment created without arguments always
        // shows conversations.
        blockedList = false;
        if(bundle!=null)
            blockedList = bundle.getBoolean(BLOCKED_LIST,false);

        list = (ListView)view.findViewById(R.id.message_list);

        ImageView btnShowBlocked = (ImageView)view.findViewById(R.id.show_blocked_list);
        // The shortcut to the blocked list only makes sense from the conversation list, so in
        // blocked mode it is hidden rather than wired.
        if(!blockedList){
            btnShowBlocked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity)getActivity()).changeView(MainActivity.BLOCK_LIST);
                }
            });
        }else{
            btnShowBlocked.setVisibility(View.GONE);
        }

        TextView title = (TextView)view.findViewById(R.id.txt_header_title);
        if(blockedList){
            title.setText(getResources().getString(R.string.blocked_users));
        }
        // Built here, not in onStart, so that init and the row actions always find a dialog to
        // show.
        dialog = new SmackLoading(getActivity());
        if(blockedList){
            LocalyticsHandler.registerTagScreen(LocalyticsHandler.TAG_SCREEN_BLOCKED_USERS_VIEW);
        }else{
            LocalyticsHandler.registerTagScreen(LocalyticsHandler.TAG_SCREEN_MESSAGE_LIST);
        }
        return view;
    }

   /**
    * init runs on every start, so conversation mode fetches fresh data from the server each time
    * the screen comes back into view.
    */
   @Override
    public void onStart() {
        super.onStart();
        init();
    }

    /**
     * Shared by block and unblock: shows the loading with the given header, attaches the response
     * handling to the request and executes it. The request's type decides the direction of the
     * move, so the caller has to pass a BlockRemoveRequest to unblock and any other BaseRequest to
     * block.
     */
    private void blockOrUnblock(final String id,String message,BaseRequest method){


        dialog.setHeader(message);
        dialog.show();

        method.setRequestListener(new RequestListener() {
            @Override
            public void processResponse(String output) {
                try{
                    JSONObject object = new JSONObject(output);
                    // Only a status of exactly 1 counts as success. Any other value, or a missing
                    // status, shows the server's message, and if "message" is absent the
                    // JSONException path shows the generic error.
                    if(object.has("status") && object.getInt("status")==1){

                        // Finds the first row whose id equals the acted-on id. If none matches, no
                        // list changes, but the adapter is still refreshed and the loading closed.
                        for(int i =0;i<itemList.size();i++){
                            if(itemList.get(i).getId().equals(id)){
                                InitManager instance = InitManager.getInstance();
                                // Unblocking moves the entry from InitManager's blocked list to
                                // its conversation list; blocking moves it the other way. Both
                                // changes are made to the same Data object found in itemList.
                                if(method instanceof BlockRemoveRequest){
                                    instance.getConversations().add(itemList.get(i));
                                    instance.getBlocked().remove(itemList.get(i));
                                }else{
                                    instance.getBlocked().add(itemList.get(i));
                                    instance.getConversations().remove(itemList.get(i));
                                }
                                break;
                            }
                        }
                        listAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }else{
                        dialog.dismiss();
                        SmackDialog smacktiveSingleOptionDialog = new SmackDialog(getActivity());
                        smacktiveSingleOptionDialog.setHeader("Smacktive");
                        smacktiveSingleOptionDialog.setMessage(object.getString("message"));
                        smacktiveSingleOptionDialog.show();
                    }
                }catch(JSONException e){
                    showUnexpectedError();
                }
            }
        });
        method.execute();

    }

    /**
     * Closes the loading and tells the user that the server's answer could not be read.
     */
    private void showUnexpectedError(){
        dialog.dismiss();
        SmackDialog smacktiveSingleOptionDialog = new SmackDialog(getActivity());
        smacktiveSingleOptionDialog.setHeader("Smacktive");
        smacktiveSingleOptionDialog.setMessage(R.string.unexpected_error);
        smacktiveSingleOptionDialog.show();
    }

    /**
     * The id must be a decimal integer string: Integer.valueOf throws NumberFormatException
     * otherwise, before any dialog is shown or request sent.
     */
    private void unblockUser(final String id){
        BlockRemoveRequest method = new BlockRemoveRequest(getActivity());
        method.setId(Integer.valueOf(id));
        blockOrUnblock(id, "Unblocking User", method);
    }

    /**
     * The block is recorded in analytics before the request is sent, so it is counted even when
     * the server refuses it. The same integer rule on the id applies as in unblockUser.
     */
    private void blockUser(final String id){

        BlocksAddRequest method = new BlocksAddRequest(getActivity());
        method.setId(Integer.valueOf(id));
        LocalyticsHandler.registerBlockUser();
        blockOrUnblock(id,"Blocking User",method);
    }

    /**
     * Deletes one conversation on the server and, on a status of 1, drops the matching row from
     * itemList. The id is passed to the request as the original string, unlike block and unblock.
     */
    private void deleteConversation(final String id){
        dialog.setHeader("Deleting Chat");
        dialog.show();

        MessageRemoveRequest messageRemoveRequest = new MessageRemoveRequest(getActivity());
        messageRemoveRequest.setId(id);
        messageRemoveRequest.setRequestListener(new RequestListener(){

            @Override
            public void processResponse(String output) {
                try{
                    JSONObject object = new JSONObject(output);
                    if(object.has("status") && object.getInt("status")==1){
                        // Only the first matching row is removed. Removing by index inside the
                        // loop is fine because the loop breaks straight after.
                        for(int i=0;i<itemList.size();i++){
                            if(itemList.get(i).getId().equals(id)){
                                itemList.remove(i);
                                break;
                            }
                        }
                        listAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }else{
                        dialog.dismiss();
                        SmackDialog smacktiveSingleOptionDialog = new SmackDialog(getActivity());
                        smacktiveSingleOptionDialog.setHeader("Smacktive");
                        smacktiveSingleOptionDialog.setMessage(object.getString("message"));
                        smacktiveSingleOptionDialog.show();
                    }
                }catch(JSONException e){
                    showUnexpectedError();
                }
            }
        });
        messageRemoveRequest.execute();

    }

    /**
     * In blocked mode the rows are bound straight from InitManager with no network call. Otherwise
     * both lists are fetched in one request, stored in InitManager, and then bound.
     */
    private void init(){

        if(blockedList){
            updateDataArray();
        }else{

            dialog.setHeader("Updating Messages History");
            dialog.show();
            InitConversationAndBlocked initConversationAndBlocked = new InitConversationAndBlocked(getActivity());

            initConversationAndBlocked.setRequestListener(new RequestListener() {
                @Override
                public void processResponse(String output) {
                    // The answer is of no use once the user has left the screen.
                    if(!isAdded()){
                        return;
                    }
                    try{
                        JSONObject object = new JSONObject(output);

                        // Here only a status of 0 is treated as failure. A missing status, or any
                        // other value, falls through to reading the data.
                        if(object.has("status") && object.getInt("status") == 0){
                            MessageList.this.dialog.dismiss();
                            SmackDialog dialog = new SmackDialog(getActivity());
                            dialog.setHeader(R.string.app_name);
                            dialog.setMessage(object.getString("message"));
                            dialog.show();
                        }else{
                            // Without a "conversations" key InitManager keeps its previous lists
                            // and unread count, and the screen still rebinds from them below.
                            if(object.has("conversations")){
                                int unreadTotal = 0;
                                ArrayList<MessageListAdapter.Data> conversations = new ArrayList<MessageListAdapter.Data>();
                                ArrayList<MessageListAdapter.Data> blocked = new ArrayList<MessageListAdapter.Data>();
                                JSONArray conv = object.getJSONArray("conversations");
                                for(int i=0;i<conv.length();i++){
                                    JSONObject o = conv.getJSONObject(i);
                                    // Badges arrive as strings and must parse as integers, or a
                                    // NumberFormatException escapes the JSONException handler.
                                    // Only positive badges add to the total; for example badges
                                    // "2", "0" and "3" give 5.
                                    int badge = Integer.valueOf(o.getString("badge"));
                                    if(badge>0)
                                        unreadTotal+=badge;

                                    MessageListAdapter.Data d = new MessageListAdapter.Data();
                                    d.setLastMessage(o.getString("message"));
                                    d.setAvatar(o.getString("avatar"));
                                    d.setBadge(o.getString("badge"));
                                    // The row id is the conversation's "user1" value. Row actions
                                    // and the chat screen use this id.
                                    d.setId(o.getString("user1"));
                                    d.setLastDate(o.getString("lastUpdate"));
                                    d.setFullname(o.getString("fullname"));
                                    d.setBlocked(o.getInt("blocked"));
                                    d.setBlockedMe(o.getInt("blockedMe"));
                                    d.setActive(0);
                                    // Active starts at 0 and becomes 1 only when UserOnlineManager
                                    // reports this id online at parse time. It is not refreshed
                                    // later.
                                    if(UserOnlineManager.getInstance().isUserOnline(d.getId())){
                                        d.setActive(1);
                                    }
                                    // Each entry goes into exactly one of the two lists, chosen by
                                    // its isBlocked() result.
                                    if(d.isBlocked())
                                        blocked.add(d);
                                    else
                                        conversations.add(d);

                                }
                                // Both lists are replaced as whole new ArrayLists, so rows bound
                                // before this point belong to the old lists until updateDataArray
                                // runs again.
                                InitManager initManager = InitManager.getInstance();
                                initManager.setConversations(conversations);
                                initManager.setBlocked(blocked);
                                // A total of 0 is stored too, so reading every message clears
                                // the count.
                                initManager.setUnreadMessage(unreadTotal);
                            }
                            dialog.dismiss();
                            updateDataArray();
                            if(!blockedList){
                                // Tapping a row opens Chat for that row's user id. The position
                                // indexes itemList, which is the same list that was given to the
                                // adapter in updateDataArray.
                                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view,
                                                            int position, long id) {

                                        MessageListAdapter.Data item = itemList.get(position);
                                        Intent intent = new Intent(getActivity(),Chat.class);
                                        intent.putExtra(Chat.CHAT_USER_ID,item.getId());
                                        startActivity(intent);

                                    }
                                });
                            }
                            dialog.dismiss();
                            if(!blockedList){
                                // Help bubbles are laid over root_container. Step 7 is always
                                // included, and step 8 only when at least one conversation is
                                // listed.
                                BubbleHelpManager bubbleHelpManager = new BubbleHelpManager(getActivity());
                                RelativeLayout viewGroup = (RelativeLayout)getView().findViewById(R.id.root_container);
                                ArrayList<View> popups = new ArrayList<View>();
                                popups.add(getActivity().findViewById(R.id.help_step_7));
                                if(itemList.size()>0){
                                    popups.add(getActivity().findViewById(R.id.help_step_8));
                                }
                                bubbleHelpManager.setHelp(viewGroup,popups);
                            }
                        }
                    }catch(JSONException e){
                        e.printStackTrace();
                        showUnexpectedError();
                    }

                }
            });

            initConversationAndBlocked.execute();
        }
    }


    /**
     * Picks the list for the current mode from InitManager and builds a new adapter around it each
     * call. The adapter's listener routes block, delete and unblock to the request methods above.
     * Needs list to be set, so it runs only after onCreateView.
     */
    private void updateDataArray(){
        if(blockedList){
            itemList  = InitManager.getInstance().getBlocked();
        }else{

            itemList  = InitManager.getInstance().getConversations();
        }
        // The third argument is true in conversation mode and false in blocked mode.
        listAdapter = new MessageListAdapter(getActivity(),itemList,!blockedList);
        listAdapter.setListener(new MessageListAdapter.Listener() {
            @Override
            public void onBlock(String id) {
                blockUser(id);
            }

            @Override
            public void onDelete(String id) {
                deleteConversation(id);
            }

            @Override
            public void onUnblock(String id) {
                unblockUser(id);
            }
        });
        list.setAdapter(listAdapter);
    }

    /**
     * Rebinds from InitManager every time the fragment resumes, so row changes made elsewhere in
     * those lists show up without a new fetch.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateDataArray();
        listAdapter.notifyDataSetChanged();
    }
}
