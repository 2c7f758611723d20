/*
 * Runs a one-to-one chat screen with a single other user, identified by an id extra or by a
 * serialized User passed in the intent. onCreate wires the input field and send button, builds a
 * message manager for that peer id, loads the peer's details from the server when no User was
 * passed, and marks the conversation as read. onResume opens the message channel and installs a
 * listener: a successful connection requests history, and the history then replaces the list;
 * incoming messages and typing signals are applied to the views on the UI thread. The local typing
 * state is sent to the peer and cleared after two seconds without edits. onPause closes the
 * channel and logs the seconds spent on the screen.
 */
package com.velnolio.smacktive.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.applidium.headerlistview.HeaderListView;
import com.velnolio.smacktive.R;
import com.velnolio.smacktive.adapters.ChatAdapter;
import com.velnolio.smacktive.communication.BaseRequest;
import com.velnolio.smacktive.communication.RequestListener;
import com.velnolio.smacktive.communication.requests.MessagePushRequest;
import com.velnolio.smacktive.communication.requests.MessageReadRequest;
import com.velnolio.smacktive.communication.requests.UserDetailRequest;
import com.velnolio.smacktive.models.User;
import com.velnolio.smacktive.utilities.DataHandler;
import com.velnolio.smacktive.utilities.DateHelper;
import com.velnolio.smacktive.utilities.ImageLoader.ImageComponent;
import com.velnolio.smacktive.utilities.ImageLoader.ImageLoader;
import com.velnolio.smacktive.utilities.ImageLoader.ImageLoaderListener;
import com.velnolio.smacktive.utilities.InitManager;
import com.velnolio.smacktive.utilities.LocalyticsHandler;
import com.velnolio.smacktive.utilities.PubnubManager;
import com.velnolio.smacktive.utilities.StorageHandler;
import com.velnolio.smacktive.widgets.SmackDialog;
import com.velnolio.smacktive.widgets.SmackLoading;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class Chat extends SmacktivityView {
	
	private static final String                TAG                       = Chat.class.getCanonicalName();
	/**
	 * Intent key for the peer's id; getChatUserId prefers it over the "user" extra.
	 */
	public static String                       CHAT_USER_ID              = "chat_receiver_id";
	/**
	 * Only the presence of this key is checked, never its value; when present, back starts
	 * MainActivity instead of just closing this screen.
	 */
	public static String                       CHAT_OPEN_FROM_SPLASH     = "chat_open_from_splash";
	private User                               user;
	private PubnubManager                      messageManager;
	private ChatAdapter                        listAdapter;
	private EditText                           message;
	/**
	 * The handler and runnable together clear the typing state two seconds after the last
	 * non-blank edit.
	 */
	private Handler                            typingHandler;
	private Runnable                           typingRunnable;
	private Button                             btnSend;
	/**
	 * Last typing state sent to the peer, so the text watcher sends a change only on a transition
	 * and not on every keystroke.
	 */
	private boolean                            typing;
	private TextView                           txtStatus;
	private SmackLoading                       loading;
	/**
	 * Set in onResume and read in onPause to measure one visible session.
	 */
	private long                               chatTime;
	private boolean                            openFromSplash;
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		
		Intent i = getIntent();
		this.openFromSplash = i.hasExtra(CHAT_OPEN_FROM_SPLASH);
		if (i.hasExtra("user")) {
			this.user = (User) i.getSerializableExtra("user");
		}
		
		this.loading = new SmackLoading(this);
		// getChatUserId can itself load user from the "user" extra when no id extra exists, so the
		// peer id is available here before any server lookup.
		this.messageManager = new PubnubManager(this,getChatUserId());
		HeaderListView list = (HeaderListView) findViewById(R.id.list);
		this.listAdapter = new ChatAdapter(this);
		list.setAdapter(this.listAdapter);
		
		this.typingHandler = new Handler();
		this.typingRunnable = new Runnable() {
			
			@Override
			public void run() {
				setTyping(false);
				
			}
		};
		
		this.typing = false;
		
		StorageHandler storageHandler = new StorageHandler(this);
		if (storageHandler.isUserSmacktivated()) {
			LocalyticsHandler.registerUseChat(LocalyticsHandler.STATUS_ACTIVATE);
		} else {
			LocalyticsHandler.registerUseChat(LocalyticsHandler.STATUS_DEACTIVATE);
		}
		
		this.btnSend = (Button) findViewById(R.id.btn_send);
		this.btnSend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				sendMessage();
			}
		});
		
		this.message = (EditText) findViewById(R.id.message);
		this.message.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				boolean res = false;
				// Only the Done action sends; for other actions it returns false, so the framework
				// still handles them.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					sendMessage();
					res = true;
				}
				return res;
			}
		});
		
		this.message.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				
				// Non-blank text sends "typing" once and restarts the timer; blank text stops it
				// at once. For example, keys at 0 s and 1 s send true once, and the timer then
				// sends false at 3 s.
				if (!message.getText().toString().trim().equals("")) {
					if (!isTyping()) {
						setTyping(true);
					}
					setupTypingRunnable();
				} else {
					if (isTyping()) {
						setTyping(false);
					}
				}
				
			}
		});
		
		// txtStatus is only assigned in updateUserInformation; updateStatus ignores typing signals
		// until then. Without a "user" extra this waits for the server response.
		if (this.user == null) {
			UserDetailRequest userDetailRequest = new UserDetailRequest(this);
			userDetailRequest.setId(getChatUserId());
			userDetailRequest.setRequestListener(new RequestListener() {
				
				@Override
				public void processResponse(String serverResponse) {
					try {
						JSONObject response = new JSONObject(serverResponse);
						// The status is compared as the string "1"; anything else, including a
						// missing status, takes the error branch.
						if (response.has("status") && response.getString("status").equals("1")) {
							user = new User(response.getJSONObject("user"));
							// Distance defaults to 0 when the response carries none.
							int distance = 0;
							if (response.has("distance")) {
								distance = response.getInt("distance");
							}
							user.setDistance(distance);
							updateUserInformation();
						} else {
							// On failure the server's message is shown, and OK closes the chat,
							// because there is no peer to talk to.
							final SmackDialog d = new SmackDialog(Chat.this);
							d.setHeader("Smacktive");
							d.setMessage(response.getString("message"));
							d.show();
							d.setOnOKListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View view) {
									d.dismiss();
									Chat.this.finish();
								}
							});
						}
					} catch (JSONException e) {
					
					}
				}
			});
			userDetailRequest.execute();
			
		} else {
			updateUserInformation();
		}
		
		// Marks this peer's messages as read on every creation; the response is ignored.
		MessageReadRequest messageReadRequest = new MessageReadRequest(this);
		messageReadRequest.setId(getChatUserId());
		messageReadRequest.setRequestListener(new RequestListener() {
			
			@Override
			public void processResponse(String serverResponse) {
			
			}
		});
		messageReadRequest.execute();
		
		LocalyticsHandler.registerTagScreen(LocalyticsHandler.TAG_SCREEN_CHAT);
		
	}
	
	/**
	 * Fills the header from user and assigns txtStatus, which is what lets updateStatus start
	 * showing typing signals. Tapping the avatar opens MainActivity with this user and the extras
	 * it reads to pick its screen.
	 */
	private void updateUserInformation() {
		TextView txtFullName = (TextView) findViewById(R.id.txt_fullname);
		txtFullName.setText(this.user.getName());
		this.txtStatus = (TextView) findViewById(R.id.txt_last);
		this.txtStatus.setText(this.user.getStatus());
		ImageView avatar = (ImageView) findViewById(R.id.profile_image);
		ImageComponent ic = new ImageComponent(BaseRequest.getThumbnailImageProfile(this.user.getImage()));
		ImageLoader imageLoader = new ImageLoader(this);
		imageLoader.DisplayImage(ic, avatar, new ImageLoaderListener() {
			
			@Override
			public void onLoadComplete() {
			
			}
		});
		avatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Chat.this, MainActivity.class);
				intent.putExtra("user", user);
				intent.putExtra(FullScreenProfile.PROFILE_SHOW_CHAT, false);
				intent.putExtra(MainActivity.OPEN_SCREEN_ON_DEMAND, MainActivity.FULL_PROFILE_VIEW);
				intent.putExtra(MainActivity.ON_CLOSE_FINISH,true);
				Chat.this.startActivity(intent);
			}
		});
	}
	
	private void sendMessage() {
		// Clearing the field below fires the text watcher, which sends "not typing" if typing was
		// on. The message is appended locally as mine, without waiting for an echo.
		if (!this.message.getText().toString().trim().equals("")) {
			String msg = DataHandler.getSanitizedText(this.message);
			this.messageManager.publish(msg);
			this.message.setText("");
			this.btnSend.setTextColor(Color.DKGRAY);
			addElementToList(msg, true);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The loading dialog stays up until history arrives or an error is reported.
		this.loading.setHeader("Connecting to Chat...");
		this.loading.show();
		this.chatTime = System.currentTimeMillis();
		this.messageManager.init();
		this.messageManager.setListener(new PubnubManager.Listener() {
			
			@Override
			public void onConnectionSuccess() {
				// History is only requested once the connection has succeeded.
				messageManager.getHistory();
			}
			
			@Override
			public void onTyping(final int type) {
				// Each callback that touches views is posted to the UI thread through
				// runOnUiThread.
				Chat.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						updateStatus(type);
					}
				});
			}
			
			@Override
			public void onMessageReceived(final String message) {
				Chat.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						addElementToList(message, false);
					}
				});
			}
			
			@Override
			public void onMessagePublishedNotifyServer(final JSONObject serverMessage) {
				Chat.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						try {
							// Only payloads of the message type trigger a push request to the
							// server, and only when InitManager does not report that the peer has
							// blocked the current user.
							if (serverMessage.getString("type").equals(PubnubManager.TYPE_MESSAGE)) {
								
								if (!InitManager.getInstance().isUserBlockedMe(getChatUserId())) {
									
									MessagePushRequest messagePushRequest = new MessagePushRequest(Chat.this);
									messagePushRequest.setId(getChatUserId());
									messagePushRequest.setTimezone(DateHelper.getTimeZone());
									messagePushRequest.setDate(DateHelper.getCurrentDatetime());
									messagePushRequest.setMessage(serverMessage.getString("message"));
									
									messagePushRequest.setRequestListener(new RequestListener() {
										
										@Override
										public void processResponse(String serverResponse) {
										
										}
									});
									messagePushRequest.execute();
								}
							}
						} catch (JSONException e) {
						
						}
					}
				});
			}
			
			@Override
			public void onError(final String error) {
				// After the error dialog is shown, OK closes the chat.
				Chat.this.loading.dismiss();
				Chat.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						final SmackDialog dialog = new SmackDialog(Chat.this);
						dialog.setHeader("Smacktive");
						dialog.setMessage(error);
						dialog.show();
						
						dialog.setOnOKListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View view) {
								dialog.dismiss();
								Chat.this.finish();
							}
						});
					}
				});
			}
			
			@Override
			public void onHistoryRequested() {
				Chat.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Chat.this.loading.setHeader("Loading Chat History");
					}
				});
				
			}
			
			@Override
			public void onHistoryRetrieved(final ArrayList<ChatAdapter.Data> items) {
				Chat.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// History replaces the whole list, including messages appended earlier;
						// focus is cleared so the field does not grab input after loading.
						listAdapter.clear();
						for (int i = 0; i < items.size(); i++) {
							listAdapter.addItem(items.get(i));
						}
						listAdapter.notifyDataSetChanged();
						message.clearFocus();
					}
				});
				// Dismissed on the calling thread right after the list update is posted, not
				// inside it.
				Chat.this.loading.dismiss();
			}
			
			@Override
			public void onBlocked() {
				
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			// Consumed here, so the framework does not handle back again when the key is released.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onBackPressed() {
		
		// When the chat was opened from the splash screen, back brings up MainActivity, reusing it
		// if it is already on top; otherwise it follows the default back behaviour.
		if (this.openFromSplash) {
			Intent i = new Intent(Chat.this, MainActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(i);
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The channel is closed on every pause and reopened in onResume, so each return to the
		// screen reconnects and reloads history.
		this.messageManager.close();
		
		long endTime = System.currentTimeMillis();
		// Integer division truncates: 125,900 ms gives 125 seconds, and Math.round leaves that
		// long value unchanged.
		long seconds = (endTime - this.chatTime) / 1000;
		int time = Math.round(seconds);
		LocalyticsHandler.registerChatTime(String.valueOf(time));
	}
	
	@Override
	protected boolean showNotification(Bundle bundle) {
		// Hides notifications whose "user1" value matches the current peer; notifications about
		// other users are still shown.
		return !bundle.getString("user1").equals(getChatUserId());
	}
	
	@Override
	protected Activity getActivity() {
		return this;
	}
	
	public boolean isTyping() {
		return typing;
	}
	
	/**
	 * Sends TRUE or FALSE to the peer, turns the send button white or dark gray, and then records
	 * the new state.
	 */
	public void setTyping(boolean typing) {
		if (typing) {
			this.messageManager.setTyping(PubnubManager.TRUE);
			this.btnSend.setTextColor(Color.WHITE);
		} else {
			this.messageManager.setTyping(PubnubManager.FALSE);
			this.btnSend.setTextColor(Color.DKGRAY);
		}
		this.typing = typing;
	}
	
	private void setupTypingRunnable() {
		// Removing any pending run first makes each call restart the full 2000 ms countdown
		// instead of stacking timers.
		this.typingHandler.removeCallbacks(typingRunnable);
		this.typingHandler.postDelayed(typingRunnable, 2000);
	}
	
	private void updateStatus(int value) {
		// Until the user details have arrived there is no status line to update.
		if (this.txtStatus == null) {
			return;
		}
		if (value == PubnubManager.TRUE) {
			this.txtStatus.setText("Typing...");
		} else {
			
			// Switching from "Typing..." back restores the peer's own status text.
			this.txtStatus.setText(this.user.getStatus());
		}
	}
	
	private void addElementToList(String message, boolean mine) {
		// The time and date shown are the device's current time, formatted by the message manager,
		// not a server timestamp.
		Calendar c = Calendar.getInstance();
		
		ChatAdapter.Data model = new ChatAdapter.Data();
		model.setMine(mine);
		model.setMessage(message);
		model.setTime(messageManager.getTime(c));
		model.setDate(messageManager.getDate(c));
		listAdapter.addItem(model);
		listAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Resolves the peer id from the id extra if present; otherwise it takes it from user, loading
	 * user from the "user" extra first if needed.
	 */
	private String getChatUserId() {
		String userId;
		if (getIntent().hasExtra(CHAT_USER_ID)) {
			userId = getIntent().getStringExtra(CHAT_USER_ID);
		} else {
			if (this.user == null) {
				this.user = (User) getIntent().getSerializableExtra("user");
			}
			userId = this.user.getId();
		}
		return userId;
	}
}
