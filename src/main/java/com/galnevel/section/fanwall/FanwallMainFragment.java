/*
 * Shows a fan wall for one app tab, with a wall of posts and a photo grid held in a ViewFlipper, a
 * post-detail child, and a bottom bar for sending a text post with an optional picture.
 * FanwallBigAPiAsyncData loads the post list over HTTP, caches the raw array in shared preferences
 * and fills both screens. comment() sends a post through AddNewPostAsyncTask, whose reply reaches
 * the handler, which reloads the wall and clears the bar. The camera and gallery flows pass their
 * picture to showAttachedImagePreview through the shared filePath field, and the isAsynTaskRunning
 * flag keeps loads from overlapping.
 */
package com.galnevel.section.fanwall;

import android.annotation.TargetApi;
import com.galnevel.utilities.APIs;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.galnevel.datamodel.JSONConstants;
import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.datamodel.entities.FanPostDataModel;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.db.DBProvider;
import com.galnevel.locationservices.UserLocationManager;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.social.AddNewPostAsyncTask;
import com.galnevel.social.LikeUnlikeAsyncTask;
import com.galnevel.social.SocialManager;
import com.galnevel.storelogin.SocialProfileMenuActivity;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.StorageManager;
import com.galnevel.utilities.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that also acts as the IsetData listener for the wall and comment screens, and as the
 * click listener for the image and send buttons.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FanwallMainFragment extends Fragment implements IsetData,
		OnClickListener {
	/**
	 * Comes from the "HOME_TAB_DATA" argument; its id sets the section background and goes into
	 * the list URL and each new post.
	 */
	public HomeTabData homeTabData;
	/**
	 * Wall contents; onPostExecute refills this same list in place rather than replacing it.
	 */
	ArrayList<FanPostDataModel> postArrayList = new ArrayList<FanPostDataModel>();
	View rootLayout;
	ViewFlipper viewFliper;
	RelativeLayout tab1, tab2;
	FanWallScreen fanwall_screen;
	FanWallPhotoScreen fanwall_photo_screen;
	FanWallCommentScreen fanwall_comment_screen;
	
	private RelativeLayout commentRelativeLayout;
	
	private ImageView imageSelected, commentIV;
	private EditText enterCommentEdit;
	
	/**
	 * Set in onPreExecute and cleared at the end of onPostExecute; every place that starts a load
	 * checks it first, so a request made while a load is in flight is skipped.
	 */
	private boolean isAsynTaskRunning = false;
	
	/**
	 * Request codes that tell onActivityResult whether the result came from the gallery picker or
	 * the camera.
	 */
	private static final int REQUEST_CODE_IMAGE_PICK_AND_UPLOAD = 331;
	private static final int REQUEST_CODE_TAKE_PICTURE_AND_UPLOAD = 332;
	/**
	 * Path of the picture attached to the next post; an empty string means no picture. Camera,
	 * gallery and preview code set it, while cancel, removal and a successful post reset it.
	 */
	String filePath = "";
	
	/**
	 * Receives AddNewPostAsyncTask's reply; a what of -1 is the success case, which reloads the
	 * list and empties the picture, the path and the text. Any other value shows an error toast,
	 * and in both cases the send button, disabled in comment(), is enabled again.
	 */
	private Handler handler = new Handler(new Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == -1) {
				if (!isAsynTaskRunning) {
					// On SDK 11 and later the task runs on the shared Utility pool; older devices
					// use the default execute().
					if (Build.VERSION.SDK_INT >= 11) {
						new FanwallBigAPiAsyncData()
						.executeOnExecutor(Utility.threadPoolExecutor);
					} else {
						new FanwallBigAPiAsyncData().execute();
					}
				}
				
				imageSelected.setImageResource(R.drawable.camera);
				filePath = "";
				enterCommentEdit.setText("");
			} else {
				Toast.makeText(
						getActivity(),
						getString(R.string.menus_someting_went_wrong_please_try_after_some_time),
						Toast.LENGTH_SHORT).show();
			}
			commentIV.setEnabled(true);
			return false;
		}
	});
	
	/**
	 * Starts a location refresh so a fix may be ready by the time a post is sent, and prepares the
	 * Facebook and Twitter handles before any view exists.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* updating user location */
		UserLocationManager.getInstance().updateLocation(getActivity(),
		        true);
		SocialManager.getInstance().initFBHandle(getActivity());
		SocialManager.getInstance().initTWHandle(getActivity());
		final Bundle bundle = getArguments();
		if (bundle != null) {
			homeTabData = bundle.getParcelable("HOME_TAB_DATA");
		}
		// Resets the static like/unlike flag so a like request left marked as running cannot block
		// likes on this wall.
		LikeUnlikeAsyncTask.isLikeUnlikeAsyncTaskRunning = false;
	}
	
	/**
	 * homeTabData must be set by now, because get_id() is called straight away, and the host must
	 * be a HolderActivity because of the casts.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		((HolderActivity) getActivity()).setSectionBackgroundImage(
				homeTabData.get_id());
		((HolderActivity) getActivity()).topbarLayout.SetCustomize(true,
				homeTabData, null);
		rootLayout = getLayoutInflater(savedInstanceState).inflate(
				R.layout.fanwall_main_layout, null, false);

		fanwall_screen = (FanWallScreen) rootLayout
				.findViewById(R.id.fanwall_screen);
		fanwall_photo_screen = (FanWallPhotoScreen) rootLayout
				.findViewById(R.id.fanwall_photo_screen);
		fanwall_comment_screen = (FanWallCommentScreen) rootLayout
				.findViewById(R.id.fanwall_comment_screen);
		
		commentRelativeLayout = (RelativeLayout) rootLayout.findViewById(R.id.bottomRL);
		
		imageSelected = (ImageView) rootLayout.findViewById(R.id.imageSelected);
		commentIV = (ImageView) rootLayout.findViewById(R.id.commentIV);
		enterCommentEdit = (EditText) rootLayout.findViewById(R.id.enterCommentEdit);
		
		imageSelected.setOnClickListener(this);
		commentIV.setOnClickListener(this);
		commentIV.setEnabled(true);
		
		// Registers this fragment as the listener, so the screens call back into setData and
		// setDatafull.
		fanwall_comment_screen.setViewListenor(this);
		fanwall_screen.setViewListenor(this);
		// Runs after commentRelativeLayout and the bar's views are looked up, since InitUi changes
		// their visibility and starts the first load.
		InitUi();
		return rootLayout;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setTopBarProperties();
	}
	
	/**
	 * Called on resume and on each tab switch, so the login button is added again with a fresh
	 * listener. A logged-in user gets the profile menu pushed onto the back stack; anyone else
	 * gets the login screen.
	 */
	private void setTopBarProperties() {
		final View loginBtn = Utility.addLoginButton(getActivity(),
				(HolderActivity) getActivity());
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (SocialManager.getInstance().isUserLoggedIn(
						getActivity())) {
					final FragmentManager fragmentManager = getFragmentManager();
					final Fragment fragment = new SocialProfileMenuActivity();
					final FragmentTransaction fragmentTransaction = fragmentManager
							.beginTransaction();
					fragmentTransaction.replace(R.id.rootFrameLayout,
							fragment, "SocialProfileMenuActivity");
					fragmentTransaction
							.addToBackStack("SocialProfileMenuActivity");
					fragmentTransaction.commit();
				} else {
					SocialManager.getInstance().openLoginFragment(
							getActivity(), null);
				}
			}
		});
	}
	@Override
	public void onStart() {
		super.onStart();
		// Google analytics implementation
		((HolderActivity) getActivity()).mGaTracker
				.sendView("FANWALL_TAB_SCREEN");
	}
	/**
	 * Puts the view into its first state with the wall tab selected. tab1 is highlighted and
	 * disabled so tapping the active tab does nothing, the comment bar is visible, and the first
	 * load starts.
	 */
	public void InitUi() {
		viewFliper = (ViewFlipper) rootLayout.findViewById(R.id.viewFliper);
		tab1 = (RelativeLayout) rootLayout.findViewById(R.id.tab1);
		tab2 = (RelativeLayout) rootLayout.findViewById(R.id.tab2);
		tab1.setBackgroundColor(getResources().getColor(
				R.color.multi_bio_select));
		tab2.setBackgroundColor(getResources().getColor(R.color.taxi_item_odd));
		
		tab1.setEnabled(false);
		commentRelativeLayout.setVisibility(View.VISIBLE);
		
		final TextView wallText = (TextView) rootLayout
				.findViewById(R.id.wallText);
		final TextView photosText = (TextView) rootLayout
				.findViewById(R.id.photosText);
		wallText.setTextColor(Color.WHITE);
		photosText.setTextColor(Color.BLACK);
		
		// Wall tab: shows flipper child 0 and the comment bar, then swaps colours and the enabled
		// state with tab2.
		tab1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				setTopBarProperties();

				commentRelativeLayout.setVisibility(View.VISIBLE);
				
				tab1.setBackgroundColor(getResources().getColor(
						R.color.multi_bio_select));
				tab2.setBackgroundColor(getResources().getColor(
						R.color.taxi_item_odd));
				wallText.setTextColor(Color.WHITE);
				photosText.setTextColor(Color.BLACK);
				tab1.setEnabled(false);
				tab2.setEnabled(true);
				viewFliper.setDisplayedChild(0);
				
			}
		});
		// Photos tab: shows flipper child 1 and hides the comment bar, since posting is only
		// offered from the wall.
		tab2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				setTopBarProperties();
				
				commentRelativeLayout.setVisibility(View.GONE);
				
				tab2.setBackgroundColor(getResources().getColor(
						R.color.multi_bio_select));
				tab1.setBackgroundColor(getResources().getColor(
						R.color.taxi_item_odd));
				wallText.setTextColor(Color.BLACK);
				photosText.setTextColor(Color.WHITE);
				tab1.setEnabled(true);
				tab2.setEnabled(false);
				viewFliper.setDisplayedChild(1);
				
			}
		});
		if (!isAsynTaskRunning) {
			if (Build.VERSION.SDK_INT >= 11) {
				new FanwallBigAPiAsyncData()
						.executeOnExecutor(Utility.threadPoolExecutor);
			} else {
				new FanwallBigAPiAsyncData().execute();
			}
		}
	}
	/**
	 * Fetches the tab's posts off the UI thread behind a modal progress dialog, then hands the
	 * wall and the photo list their data.
	 */
	public class FanwallBigAPiAsyncData extends
			AsyncTask<Void, Void, ArrayList<FanPostDataModel>> {
		
		private android.app.ProgressDialog progressDialog = null;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
			progressDialog = new android.app.ProgressDialog(getActivity());
			progressDialog.setMessage(getString(R.string.please_wait));
			progressDialog.setCancelable(false);
			progressDialog.show();
			
			// The flag is raised here, on the thread that called execute, so it is already set
			// before doInBackground starts.
			isAsynTaskRunning = true;
		}
		
		@Override
		protected ArrayList<FanPostDataModel> doInBackground(final Void... params) {
			// The database stays open for the whole fetch and is closed in the finally block,
			// including on the early offline return.
			final DBProvider bdPro = DBProvider.getDatabaseHandle();
			bdPro.open();
			try {
				// With no connection an empty list comes back, so the wall and the photos are
				// emptied instead of showing stale data.
				if (!Utility.isOnline(getActivity())) {
					final ArrayList<FanPostDataModel> alllist = new ArrayList<FanPostDataModel>();
					return alllist;
				}

				ArrayList<FanPostDataModel> postArrayList = null;
				final String url = APIs.URL_POST_LIST
						+ AppConstants.APP_ID
						+ "&apptab_id="
						+ homeTabData.get_id();

				String result = null;

				try {

					final HttpParams httpParameters = new BasicHttpParams();
					// Connect timeout of 600000 ms (ten minutes) and read timeout of 300000 ms
					// (five minutes).
					int timeoutConnection = 600000;
					HttpConnectionParams.setConnectionTimeout(httpParameters,
							timeoutConnection);
					int timeoutSocket = 300000;
					HttpConnectionParams.setSoTimeout(httpParameters,
							timeoutSocket);

					final DefaultHttpClient httpClient = new DefaultHttpClient(
							httpParameters);
					final HttpGet httpget = new HttpGet(url);
					final HttpResponse response = httpClient.execute(httpget);
					if (response != null) {
						result = EntityUtils.toString(response.getEntity());
						Log.i("RESULT", result);
					}
				} catch (final ParseException e) {
					Log.e("ParseException", e + "");
				} catch (final IOException e) {
					Log.e("IOException RESULT", e + "");
				} catch (final Exception e) {
					e.printStackTrace();
				}
				try {
					// Expects a body shaped like {"result":{"data":[...]}}. The data array is
					// turned back into a string, parsed into post models, and saved raw under
					// JSONConstants.FANWALL in APP_PREFS.
					final JSONObject jsonoBbject = new JSONObject(result);
					if (jsonoBbject.has("result")
							&& jsonoBbject.getJSONObject("result").has("data")
							&& jsonoBbject.getJSONObject("result").has("data")) {
						result = jsonoBbject.getJSONObject("result")
								.getJSONArray("data").toString();
						postArrayList = JSONParsingData
								.getInstance()
								.setFanPostData(
										getActivity().getApplicationContext(),
										new JSONArray(result));
						final SharedPreferences.Editor preferencesEditor = getActivity()
								.getApplicationContext()
								.getSharedPreferences(AppConstants.APP_PREFS,
										Context.MODE_PRIVATE).edit();
						preferencesEditor.putString(JSONConstants.FANWALL,
								result);
						preferencesEditor.commit();
					}
				} catch (final Exception e) {
					e.printStackTrace();
				}
				// Stays null when the body lacked result.data or parsing threw before the
				// assignment.
				return postArrayList;
			} catch (final Exception e) {
				e.printStackTrace();
			} finally {
				bdPro.close();
			}
			return null;
		}
		/**
		 * Dismisses the dialog first, then updates the screens only when a fragment tagged "12" is
		 * found in the support fragment manager.
		 */
		@Override
		protected void onPostExecute(final ArrayList<FanPostDataModel> result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			
			try {
				final Fragment fragment = getActivity()
						.getSupportFragmentManager().findFragmentByTag("12");
				if (fragment != null) {
					if (postArrayList != null) {
						postArrayList.clear();
						postArrayList.addAll(result);
					}
					fanwall_screen.SetData(postArrayList);
					// The photo tab gets only posts whose image value starts with "http", so a
					// null or empty image is left out and one starting with "https" is kept.
					final ArrayList<FanPostDataModel> photoList = new ArrayList<FanPostDataModel>();
					for (final FanPostDataModel f : postArrayList) {
						if (f.getImg() != null && f.getImg().startsWith("http"))
							photoList.add(f);
					}
					fanwall_photo_screen.setdata(photoList);
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
			// Cleared last, so the next setDatafull or handler reply can start a new load.
			isAsynTaskRunning = false;
		}
	}
	/**
	 * A null post means the detail view is closing: the wall tab is restored by clicking tab1, the
	 * activity's listener is cleared and the posted image is released. Any other post opens
	 * flipper child 2 with the wall tab shown as active and the comment bar hidden.
	 */
	@Override
	public void setData(final int val, final FanPostDataModel post) {
		if (post == null) {
			setTopBarProperties();
			tab1.performClick();
			((HolderActivity) getActivity()).setiSetData(null);
			fanwall_comment_screen.ImageView_postedImage.setImageBitmap(null);
		} else {
			commentRelativeLayout.setVisibility(View.GONE);
			
		    tab1.setBackgroundColor(getResources().getColor(
					R.color.multi_bio_select));
			tab2.setBackgroundColor(getResources().getColor(
					R.color.taxi_item_odd));
			tab1.setEnabled(false);
			tab2.setEnabled(true);
			viewFliper.setDisplayedChild(2);
			((HolderActivity) getActivity()).topbarLayout.SetCustomize(false,
					null, null);
			fanwall_comment_screen.initUi(post);
		}
	}
	/**
	 * Reloads only while the wall, child 0, is showing and no load is running, so a refresh asked
	 * for on the photos or detail view is ignored.
	 */
	@Override
	public void setDatafull() {
		if (viewFliper.getDisplayedChild() == 0) {
			if (!isAsynTaskRunning) {
				if (Build.VERSION.SDK_INT >= 11) {
					new FanwallBigAPiAsyncData()
							.executeOnExecutor(Utility.threadPoolExecutor);
				} else {
					new FanwallBigAPiAsyncData().execute();
				}
			}
		}
	}
	
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.imageSelected:
				// The dialog offers "remove image" only when a picture is attached, that is when
				// filePath is not empty.
				showImageDialog(!filePath.equalsIgnoreCase(""));
				break;
			case R.id.commentIV:
				comment();
				break;
		}
	}
	
	/**
	 * Sending needs a logged-in user, except in the preview build. The keyboard is hidden before
	 * the text is checked.
	 */
	private void comment() {
		if(!SocialManager.getInstance().isUserLoggedIn(getActivity())
	    			&& !AppConstants.isPreviewApp) {
		    SocialManager.getInstance().openLoginFragment(getActivity(), null);
	    } else {
		    final InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Service.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(enterCommentEdit.getWindowToken(), 0);
		    // Text is required; an image alone cannot be sent. While a post is sent, the send
		    // button stays disabled until the handler replies.
		    if (enterCommentEdit.getText().toString().length() > 0) {
			    commentIV.setEnabled(false);
			    // Without a stored fan id nothing is sent, and the button is enabled again here
			    // because no handler reply will come.
			    final String fanid = StorageManager.getInstance()
					.getSharedPrefs(getActivity())
					.getString("PREFS_FAN_ID", null);
			    if (fanid != null) {
				    double lat = 0.0;
				    double lng = 0.0;
				    final Location loc = UserLocationManager.getInstance()
						.getUserCurrentlocation();
				    if (loc != null) {
					    lat = loc.getLatitude();
					    lng = loc.getLongitude();
				    }
				    if(android.os.Build.VERSION.SDK_INT >= 11){
					    // Sends the text, the file at filePath (new File("") when no picture is
					    // attached) and the tab id; the handler gets the result.
					    new AddNewPostAsyncTask(getActivity(),
							enterCommentEdit.getText().toString(), new File(filePath),
							homeTabData.get_id(), handler).executeOnExecutor(Utility.threadPoolExecutor);
				    } else {
					    new AddNewPostAsyncTask(getActivity(),
							enterCommentEdit.getText().toString(), new File(filePath),
							homeTabData.get_id(), handler).execute();
				    }
			    } else {
				    commentIV.setEnabled(true);
			    }
		    } else {
			    Toast.makeText(getActivity(), R.string.empty_comment,
					Toast.LENGTH_SHORT).show();
		    }
	    }
	}
	
	/**
	 * Items are indexed in the order added: 0 is the camera, 1 the gallery, and 2, present only
	 * when isImageSelected, removes the picture.
	 */
	private void showImageDialog(final boolean isImageSelected) {
		final ArrayList<String> list = new ArrayList<String>();
		list.add(getActivity().getString(R.string.from_camera));
		list.add(getActivity().getString(R.string.from_sdcard));
		if(isImageSelected) list.add(getActivity().getString(R.string.remove_image));
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.select_dialog_item, list);
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());
		builder.setTitle(getActivity().getString(R.string.select_image));
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int item) {
				if (item == 0) {
					dialog.cancel();
					takePicture();
				} else if (item == 1) {
					dialog.cancel();
					pictureUploadFromGallery();
				} else {
					// Only index 2 reaches this branch, and it detaches the picture and restores
					// the camera icon.
					filePath = "";
					imageSelected.setImageResource(R.drawable.camera);
				}
			}
		});
		final AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	private void pictureUploadFromGallery() {
		final Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, REQUEST_CODE_IMAGE_PICK_AND_UPLOAD);
	}
	
	/**
	 * A result other than RESULT_OK clears filePath, which also drops the path createImageFile set
	 * before a cancelled camera launch.
	 */
	@Override
	public void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CODE_IMAGE_PICK_AND_UPLOAD) {
				// The content Uri is turned into a file path through the MediaStore DATA column.
				// If the cursor is empty or lacks that column, filePath and the preview stay as
				// they were.
				final Uri selectedImage = data.getData();
				final String[] filePathColumn = { MediaStore.Images.Media.DATA };
				final Cursor cursor = getActivity().getContentResolver().query(
						selectedImage, filePathColumn, null, null, null);
				try {
					final int columnIndex = cursor
							.getColumnIndex(filePathColumn[0]);
					if (cursor.moveToFirst() && columnIndex >= 0) {
						filePath = cursor.getString(columnIndex);
						showAttachedImagePreview(filePath);
					}
				} finally {
					cursor.close();
				}
			} else if (requestCode == REQUEST_CODE_TAKE_PICTURE_AND_UPLOAD) {
				// The camera wrote into the file made by createImageFile, whose path is already in
				// filePath.
				showAttachedImagePreview(filePath);
			} else {
				filePath = "";
			}
			
		} else {
			filePath = "";
		}
	}
	
	/**
	 * Creates an empty file in the app cache dir named from the timestamp, an underscore, random
	 * digits from createTempFile and the suffix "fanwall". It stores the path in filePath before
	 * the camera starts, which is the only way onActivityResult learns where the photo went.
	 */
	private File createImageFile() throws IOException {
		// Create an image file name
		final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		final String imageFileName = timeStamp + "_";
		final File image = File.createTempFile(imageFileName, /* prefix */
		"fanwall", /* suffix */
		StorageManager.getInstance().getAppCatchDir() /* directory */
		);
		
		filePath = image.getPath();
		return image;
	}
	
	/**
	 * Asks the camera app to write a portrait photo into the new file; any failure creating the
	 * file or starting the activity shows the error toast.
	 */
	public void takePicture() {
		try {
			
			final Intent takePictureIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			takePictureIntent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION,
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(createImageFile()));
			startActivityForResult(takePictureIntent,
					REQUEST_CODE_TAKE_PICTURE_AND_UPLOAD);
			
		} catch (final Exception ex) {
			ex.printStackTrace();
			Toast.makeText(
					getActivity(),
					getString(R.string.menus_someting_went_wrong_please_try_after_some_time),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Decodes the picture at full size and, on each OutOfMemoryError, tries again with
	 * inSampleSize 2, 3 and then 4. A size of 2 decodes half the width and height, a quarter of
	 * the pixels.
	 */
	private void showAttachedImagePreview(final String imagePath) {
		BitmapFactory.Options options;
		Bitmap bitmap = null;
		options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		
		try {
			bitmap = BitmapFactory.decodeFile(imagePath, options);
			
		} catch (final OutOfMemoryError e0) {
			e0.printStackTrace();
			try {
				options.inSampleSize = 2;
				bitmap = BitmapFactory.decodeFile(imagePath, options);
			} catch (final OutOfMemoryError e1) {
				e1.printStackTrace();
				try {
					options.inSampleSize = 3;
					bitmap = BitmapFactory.decodeFile(imagePath, options);
				} catch (final OutOfMemoryError e2) {
					e2.printStackTrace();
					try {
						options.inSampleSize = 4;
						bitmap = BitmapFactory.decodeFile(imagePath, options);
					} catch (final OutOfMemoryError e3) {
						e3.printStackTrace();
					}
				}
			}
		}
		
		// The preview changes only when a decode succeeded; otherwise the previous image stays.
		if (bitmap != null) {
			imageSelected.setImageBitmap(bitmap);
		}
		// Writes the decoded bitmap to "fanwall_tmp.png" in the cache dir as JPEG at quality 50
		// and points filePath at that copy, so the post sends the smaller file. Each new picture
		// overwrites the same file.
		try {
			final File file = new File(StorageManager.getInstance()
					.getAppCatchDir(), "fanwall_tmp.png");
			final FileOutputStream outStream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outStream);
			
			outStream.flush();
			outStream.close();
			filePath = file.getPath();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		
	}

}
