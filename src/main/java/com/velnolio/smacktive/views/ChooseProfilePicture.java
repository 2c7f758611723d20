/*
 * Lets the user set a profile picture, either from a picker (request 1) or from the camera
 * (request 2). The camera writes into a media store entry created beforehand, and that entry's
 * address is saved across recreation. A chosen picture is previewed, saved on the device, and then
 * uploaded; when the server accepts it, the returned path is stored on the cached user. Afterwards
 * the screen either just closes, when opened from profile editing, or moves the sign-up flow on to
 * MainActivity or SelectSmacktivities in a fresh task.
 */
package com.velnolio.smacktive.views;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnolio.smacktive.R;
import com.velnolio.smacktive.communication.RequestListener;
import com.velnolio.smacktive.communication.requests.MyProfileUpdateAvatarRequest;
import com.velnolio.smacktive.models.User;
import com.velnolio.smacktive.utilities.FileManagerHandler;
import com.velnolio.smacktive.utilities.StorageHandler;
import com.velnolio.smacktive.widgets.SmackDialog;
import com.velnolio.smacktive.widgets.SmackLoading;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseProfilePicture extends SmacktivityView {
	
	private static final String                  TAG                     = ChooseProfilePicture.class.getCanonicalName();
	/**
	 * Key of the boolean extra that marks an opening from profile editing; a missing extra counts
	 * as false.
	 */
	public static String                         OPEN_FROM_EDIT_PROFILE;
	private SmackLoading                         loading;
	/**
	 * Content address the camera writes the full photo into, read back when request 2 returns.
	 */
	private Uri                                  cameraImageURI;
	private ImageView                            imageView;
	private boolean                              openFromEditProfile;
	private StorageHandler                       storageHandler;
	private User                                 user;
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_profile_picture);
		this.openFromEditProfile = getIntent().getBooleanExtra(OPEN_FROM_EDIT_PROFILE, false);
		TextView legend = (TextView) findViewById(R.id.txt_legend);
		if (this.openFromEditProfile) {
			legend.setVisibility(View.GONE);
		}
		this.storageHandler = new StorageHandler(this);
		this.user = this.storageHandler.getUser();
		this.imageView = (ImageView) findViewById(R.id.profile_pic_example);
		// The camera's output address outlives a recreation of this screen while the camera runs.
		if (savedInstanceState != null) {
			this.cameraImageURI = savedInstanceState.getParcelable("cameraImageURI");
		}
		
		// Shows an age and gender placeholder, except when editing a profile that already has an
		// image; then it shows the stored avatar instead.
		if (!this.openFromEditProfile || user.getImage() == null) {
			this.imageView.setImageResource(getResourceDrawable(this.user.getNumberAge(), this.user.getGender()));
		} else if (user.getImage() != null) {
			FileManagerHandler fileManagerHandler = new FileManagerHandler(this);
			this.imageView.setImageBitmap(fileManagerHandler.getAvatarImage(1));
		}
		
		Button btnFromLibrary = (Button) findViewById(R.id.btn_from_library);
		btnFromLibrary.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(android.content.Intent.ACTION_GET_CONTENT);
				// Request code 1 marks a picker result in onActivityResult; 2 marks a camera
				// result.
				startActivityForResult(Intent.createChooser(intent, "Choose Picture"), 1);
			}
		});
		
		Button btnFromCamera = (Button) findViewById(R.id.btn_take_a_photo);
		btnFromCamera.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// If no app can take photos, the tap does nothing.
				if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.TITLE, "New Picture");
					values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
					// A new media store entry is created first and passed as EXTRA_OUTPUT, so the
					// camera saves the full image there rather than returning a small thumbnail.
					cameraImageURI = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageURI);
					startActivityForResult(intent, 2);
				}
			}
		});
		
		this.loading = new SmackLoading(this);
		this.loading.setHeader("Saving Your Profile Image");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or camera leaves the screen unchanged.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Uri selectedimg = data.getData();
			Bitmap bp = readBitmap(selectedimg);
			// An item that cannot be read as a picture changes nothing; the user can pick again.
			if (bp != null) {
				imageView.setImageBitmap(bp);
				saveImageAndContinue(bp);
			}
		}
		
		if (requestCode == 2 && resultCode == RESULT_OK) {
			Bitmap bp = readBitmap(cameraImageURI);
			if (bp != null) {
				this.imageView.setImageBitmap(bp);
				saveImageAndContinue(bp);
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Kept so the request 2 result can still be read if the screen was recreated while the
		// camera was open.
		outState.putParcelable("cameraImageURI", this.cameraImageURI);
	}
	
	@Override
	protected boolean showNotification(Bundle bundle) {
		return false;
	}
	
	/**
	 * The picture is saved on the device first; if that fails, the error path runs and no upload
	 * happens. After the upload response, the loading dialog is dismissed and navigation proceeds
	 * whether or not the server accepted the image.
	 */
	private void saveImageAndContinue(Bitmap bitmap) {
		this.loading.show();
		FileManagerHandler fileManagerHandler = new FileManagerHandler(this);
		try {
			fileManagerHandler.saveProfileImage(bitmap);
		} catch (IOException e) {
			showErrorMessageAndFinish("Unable To Save The Image In Your Device. Please Check If You Have Enough Space And Try Again!");
			return;
		}
		
		MyProfileUpdateAvatarRequest myProfileUpdateAvatarRequest = new MyProfileUpdateAvatarRequest(this);
		myProfileUpdateAvatarRequest.setRequestListener(new RequestListener() {
			
			@Override
			public void processResponse(String serverResponse) {
				
				try {
					JSONObject obj = new JSONObject(serverResponse);
					// Status is read as an integer here; only 1 stores the returned path and saves
					// the user.
					if (obj.has("status") && obj.getInt("status") == 1) {
						user.setImage(obj.getString("path"));
						storageHandler.saveUser(user);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				loading.dismiss();
				// From profile editing, the screen just returns. In sign-up, the task is cleared
				// so back cannot reach these screens, and the user goes to MainActivity or to
				// activity selection depending on hasValidActivitiesCount.
				if (openFromEditProfile) {
					finish();
				} else {
					if (user.hasValidActivitiesCount()) {
						Intent i = new Intent(ChooseProfilePicture.this, MainActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(i);
						finish();
					} else {
						Intent i = new Intent(getActivity(), SelectSmacktivities.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(i);
						getActivity().finish();
					}
				}
				
			}
		});
		myProfileUpdateAvatarRequest.execute();
	}
	
	private void showErrorMessageAndFinish(String message) {
		loading.dismiss();
		// During sign-up, a save failure also clears the stored login data before the dialog
		// closes the screen.
		if (!this.openFromEditProfile) {
			this.storageHandler.cleanLoginData();
		}
		final SmackDialog opt = new SmackDialog(this);
		opt.setMessage(message);
		opt.setHeader("Smacktive");
		opt.setOnOKListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				opt.dismiss();
				ChooseProfilePicture.this.finish();
			}
		});
		opt.show();
	}
	
	private int getResourceDrawable(int age, String gender) {
		int resId;
		// "M", "Male" and "male" pick the male set; any other value picks the other set. Ages use
		// lower bounds: 30 maps to the 26 image, 25 to the 18 image, and 65 or more to the 65
		// image.
		if (gender.equals("M") || gender.equals("Male") || gender.equals("Male".toLowerCase())) {
			if (age >= 65) {
				resId = R.drawable.profile_m_65;
			} else if (age >= 35) {
				resId = R.drawable.profile_m_35;
			} else if (age >= 26) {
				resId = R.drawable.profile_m_26;
			} else {
				resId = R.drawable.profile_m_18;
			}
		} else {
			if (age >= 65) {
				resId = R.drawable.profile_w_65;
			} else if (age >= 35) {
				resId = R.drawable.profile_w_35;
			} else if (age >= 26) {
				resId = R.drawable.profile_w_26;
			} else {
				resId = R.drawable.profile_w_18;
			}
		}
		
		return resId;
	}
	
	@Override
	protected Activity getActivity() {
		return this;
	}
	
	/**
	 * Metodo encargado de leer la imagen seleccionada desde la galeria del telefono o desde la camara de fotos
	 */
	
	public Bitmap readBitmap(Uri selectedImage) {
		// Returns null when the address cannot be opened or its content does not decode as an
		// image. The descriptor is opened read-only and is closed after decoding.
		Bitmap bm = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 1 means no downsampling, so the bitmap is decoded at full size.
		options.inSampleSize = 1;
		AssetFileDescriptor fileDescriptor = null;
		try {
			fileDescriptor = this.getContentResolver().openAssetFileDescriptor(selectedImage, "r");
		} catch (FileNotFoundException e) {
		} finally {
			try {
				if (fileDescriptor != null) {
					bm = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);
					fileDescriptor.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bm;
	}
}
