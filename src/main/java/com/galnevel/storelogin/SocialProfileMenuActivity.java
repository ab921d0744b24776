/*
 * Builds a settings menu screen as a fragment inside HolderActivity: a header with the signed-in
 * user's name, photo and login-type styling, and a list of up to four menu rows. onCreateView only
 * inflates the layout, and init(), run from every onResume, binds the header and list, so the
 * screen is rebuilt each time it comes back into view. For preview logins, tapping the photo
 * starts a camera or gallery pick. onActivityResult turns the result into a file at cameraImage's
 * path and uploads it off the UI thread. The handler then reports the outcome back on the screen.
 */
package com.galnevel.storelogin;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.auth.TwitterHandle;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.galnevel.datamodel.JSONConstants;
import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.datamodel.entities.ButtonCustomStyle;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.InterestsInProfileDataModel;
import com.galnevel.datamodel.entities.LocationsInProfileDataModel;
import com.galnevel.db.DBProvider;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.MyGalneVelApplication;
import com.galnevel.play.R;
import com.galnevel.social.LoginType;
import com.galnevel.social.SocialManager;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.StorageManager;
import com.galnevel.utilities.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SocialProfileMenuActivity extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Inflated view kept for init(), which looks up every header and list view from it.
	 */
	private View rootLayout;
	
	/**
	 * Parsed from preferences in init(). A failed parse keeps the previous value, which is null on
	 * the first run, and a null or empty pair hides the Notifications row.
	 */
	private ArrayList<InterestsInProfileDataModel> interestsInLoginDatas;
	private ArrayList<LocationsInProfileDataModel> locationsInLoginDatas;
	 	 
	/**
	 * Photo picked or cropped by the user. The handler shows it after a successful upload, and
	 * init() uses the app icon only while it is still null.
	 */
	private Bitmap userPhotoBmp;
	
	AQuery aq ;
	String loginType;
	private ListView listView;
	
	/**
	 * Static, so it outlives this fragment instance; set to the host activity in onCreate and used
	 * for the section background.
	 */
	private static Context context;
	
	/**
	 * One menu row: the text shown and the type that picks its icon in the adapter and its action
	 * in onItemClick.
	 */
	class ProfileList {
		private String title;
		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public ListType getListType() {
			return listType;
		}

		public void setListType(ListType listType) {
			this.listType = listType;
		}

		private ListType listType;
	}
	
	/**
	 * Every kind of row the menu can hold, in the order init() adds them.
	 */
	enum ListType {
		EDIT_PROFILE, ACCOUNTS, ORDERS, NOTIFICATIONS
	}
	
	private ArrayList<ProfileList> list;
	private ImageView profileImageView;
	/**
	 * File URI shared by the camera, gallery and crop requests as their output, and read back in
	 * onActivityResult. init() sets it only for preview logins.
	 */
	private Uri cameraImage;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// AQuery loads and caches the remote profile photo in init().
		aq = new AQuery(getActivity());
		context=getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		((HolderActivity) getActivity()).topbarLayout.SetCustomize(false, null,
				null);
		((HolderActivity) getActivity()).mIsSectionChildFragmentOpen = false;
		((HolderActivity) getActivity()).topbarLayout.setTitle(getString(R.string.settings));
		// Inflated without a parent, so the layout is returned as is and the container attaches
		// it.
		rootLayout = LayoutInflater.from(getActivity()).inflate(
				R.layout.social_profile_menu, null);
		
		return rootLayout;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// When the flag is set, it is cleared first so the next resume builds the menu normally.
		// This screen is then popped instead of being built.
		if (HolderActivity.isLoggedIn) {
			HolderActivity.isLoggedIn = false;
			getActivity().getSupportFragmentManager().popBackStack();
		}
		else {
			init();
		}
	}

	private void init() {
		
		SocialManager.getInstance().initFBHandle(getActivity());
		SocialManager.getInstance().initTWHandle(getActivity());
		// Replaces the Twitter handle that initTWHandle just set with one built from this app's
		// consumer key and secret.
		SocialManager.getInstance().TwitterHandle = new TwitterHandle(
				getActivity(),
				getResources().getString(R.string.consumerKey),
				getResources().getString(R.string.consumerSecret)) {
			@Override
			protected void authenticated(String secret, String token) {
			}

		};

		/***profile image***/
		profileImageView = (ImageView) rootLayout.findViewById(R.id.profileImageView);
		profileImageView.setAdjustViewBounds(true);
		
		/***login image***/
		ImageView loginTypeImageView = (ImageView) rootLayout
				.findViewById(R.id.loginTypeImageView);
		/***login name***/
		TextView nameTextView = (TextView) rootLayout
				.findViewById(R.id.nameTextView);

		// Name, photo URL and login type come from shared preferences; each falls back to an empty
		// string, so the equals checks below never see null.
		SharedPreferences myPref = StorageManager.getInstance().getSharedPrefs(getActivity());
		final String firstName = myPref.getString(
				"PREFS_FAN_NAME", "");
		String photo = myPref.getString(
				"PREFS_FAN_PHOTO", "");
		loginType = myPref
				.getString(
						"PREFS_LOGIN_TYPE",
						"");

		DBProvider bdPro = DBProvider.getDatabaseHandle();
		// The database is opened around the tab lookup and closed in the finally block, whether or
		// not the lookup throws.
		bdPro.open();
		HomeTabData homeTabData = null;
		try{
		MyGalneVelApplication application = (MyGalneVelApplication) getActivity().getApplicationContext();
			homeTabData = application.get_holderActivity().getHomeTabData(29);
		} catch(Exception e){
			e.printStackTrace();
		}
		finally{
			bdPro.close();
		}
		
		// The section background is set only when tab 29's data exists; otherwise the layout's own
		// background stays.
		if(homeTabData!=null) {
			final ImageView sectionBG = (ImageView) rootLayout.findViewById(R.id.sectionBG);
			Utility.setSectionBackgroundImage(context, homeTabData.get_id(), sectionBG, R.color.catalog_light_bg);			
		}
		ButtonCustomStyle buttonCustomStyle = null;
		nameTextView.setText(firstName);
		RelativeLayout topRelativeLayout = (RelativeLayout) rootLayout
				.findViewById(R.id.topRelativeLayout);
		loginTypeImageView.setVisibility(View.VISIBLE);
		LinearLayout cameraLL = (LinearLayout) rootLayout
				.findViewById(R.id.cameraLL);
		// Facebook and Twitter logins get their brand colour and icon and no camera strip. Any
		// other type, preview included, gets the shared button style.
		if (loginType.equals(LoginType.FACEBOOK.toString())) {
			cameraLL.setVisibility(View.GONE);
			topRelativeLayout.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0,0,0,0, getResources().getColor(R.color.facebook)));
			loginTypeImageView.setImageDrawable(getResources().getDrawable(R.drawable.facebook));
		} else if (loginType.equals(LoginType.TWITTER.toString())) {
			cameraLL.setVisibility(View.GONE);
			topRelativeLayout.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0,0,0,0, getResources().getColor(R.color.twitter)));
			loginTypeImageView.setImageDrawable(getResources().getDrawable(R.drawable.twitter));
		}
		else {
			/*** connect button style from all if available, else default style ***/
			try {
				// Style comes from the JSON stored under JSONConstants.ALL. If the key is missing
				// or the JSON fails to parse, the exception is caught and buttonCustomStyle stays
				// null, so the fixed default colour below is used.
				buttonCustomStyle = JSONParsingData.getInstance()
						.setButtonStyle(
								new JSONObject(myPref
										.getString(JSONConstants.ALL, null)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (buttonCustomStyle != null) {
				// Stored colours are hex digits without the leading '#', so it is prefixed before
				// parsing.
				nameTextView.setTextColor(Color.parseColor("#"
						+ buttonCustomStyle.getText_color()));
				topRelativeLayout.setBackgroundDrawable(Utility.getGradientDrawable(Color.parseColor("#"+
										buttonCustomStyle.getColor())));
			}
			else{
				topRelativeLayout.setBackgroundDrawable(Utility.getGradientDrawable(Color.parseColor("#"+
						"D05F2B")));
			}
			loginTypeImageView.setVisibility(View.GONE);
			cameraLL.setVisibility(View.VISIBLE);
            // Both stops are the same 50%-alpha black, so the strip is a flat translucent fill.
            // The radii run in pairs from top-left clockwise, so {0,0,0,0,8,8,8,8} rounds only the
            // bottom-right and bottom-left corners by 8.
            int[] colors = {Color.parseColor("#80000000"), Color.parseColor("#80000000")};
            GradientDrawable stateNormal = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,colors);
            float[] radiiNormal = {0,0,0,0,8,8,8,8};
            stateNormal.setCornerRadii(radiiNormal);
            cameraLL.setBackgroundDrawable(stateNormal);
		}
		
		// A remote photo is requested as a 300x300 square thumbnail. A cached copy is shown at
		// once; otherwise AQuery downloads it with a placeholder and rounds it in the callback.
		if (photo.startsWith("http")) {
			String imageURL = Utility.getSquareImageThumbPhotoURL(photo, 300, 300);
			Bitmap bitmap = aq.getCachedImage(imageURL);
			if(bitmap!=null){
				profileImageView.setImageBitmap(Utility.getRoundedCornerBitmap(bitmap));
	        } else {
	        	(aq.id(profileImageView)).image(imageURL,false,true,300, R.drawable.no_image_logo,new BitmapAjaxCallback() {
	        		@Override
	    			protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
	    				if(bm!=null){
	    					iv.setImageBitmap(Utility.getRoundedCornerBitmap(bm));
	    				}    				    				
	    			}                              	
	    		});
	        }			
			
		}
		else if (userPhotoBmp == null) {
			Bitmap icon = BitmapFactory.decodeResource(getResources(),R.drawable.icon);
			profileImageView.setImageBitmap(Utility.getRoundedCornerBitmap(icon));
		}
		
		// Only preview logins can change the photo. Each init() makes a fresh, empty file named
		// with the current millisecond in the app cache directory as the output target.
		if(loginType.equals(LoginType.PREVIEW.toString())){
			final Calendar cal = Calendar.getInstance();
			File file = new File(StorageManager.getInstance().getAppCatchDir(), AppConstants.APP_NAME
					+ "_"+cal.getTimeInMillis() + ".jpg");
			
			if(!file.exists()){
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			else {
				// If a file with that name already exists, it is deleted and recreated so the
				// target starts empty.
				file.delete();
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			cameraImage = Uri.fromFile(file);
			profileImageView.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder getImageFrom = new AlertDialog.Builder(getActivity());
				    getImageFrom.setTitle("Upload picture");
				    // The dialog's index maps to the branches below: 0 for the camera, 1 for the
				    // gallery and 2 just closes it.
				    final CharSequence[] opsChars = {"Take a pic", "Pick from Gallery", "No Thanks!"};
				    				    
				    getImageFrom.setItems(opsChars, new DialogInterface.OnClickListener() {
				        @Override
				        public void onClick(DialogInterface dialog, int which) {
				            if(which == 0){
				                // The capture is written to cameraImage and returns as request
				                // 1000. With no camera app the user is told that it went wrong.
				                Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,cameraImage);
					            try {
					                cameraIntent.putExtra("return-data", true);
					            	startActivityForResult(cameraIntent, 1000);
					            } catch (ActivityNotFoundException e) {
					                Toast.makeText(getActivity(), R.string.menus_someting_went_wrong_please_try_after_some_time, Toast.LENGTH_SHORT).show();
					            }
				                    dialog.dismiss();
				            }
				            else if(which == 1){
				                    // Gallery pick asks for a 1:1 crop at 200x200, writing to
				                    // cameraImage and also returning the bitmap, and comes back as
				                    // request 2000.
				                    Intent intent = new Intent();
				                    intent.setType("image/*");
				                    intent.setAction(Intent.ACTION_GET_CONTENT);
				                    intent.putExtra( "crop", "true" );
				                    intent.putExtra( "aspectX", 1 );
				                    intent.putExtra( "aspectY", 1 );					                    
				                    intent.putExtra( "outputX", 200 );
				                    intent.putExtra( "outputY",  200 );
				                    intent.putExtra(MediaStore.EXTRA_OUTPUT,cameraImage);
				                    intent.putExtra("return-data", true);
			                    	startActivityForResult(intent, 2000);
				            }
				            else{
				                dialog.dismiss();
				            }
				        }
				    });
				    getImageFrom.show();										
				}
			});
		}
		
		/*****list view****/
		listView = (ListView) rootLayout.findViewById(R.id.listView);
		
	    // Rows are rebuilt from scratch on every init(), so their presence reflects the current
	    // tab data and preferences.
	    list = new ArrayList<SocialProfileMenuActivity.ProfileList>();
		
		HomeTabData shoppingTabData = ((MyGalneVelApplication) (getActivity()
				.getApplicationContext())).get_holderActivity().getHomeTabData(18);
		HomeTabData storeTabDataV1 = ((MyGalneVelApplication) (getActivity()
				.getApplicationContext())).get_holderActivity().getHomeTabData(25);
		boolean isCatalogAvailable = false;
		// Orders needs either the tab 18 or the tab 25 data to exist.
		if (shoppingTabData != null || storeTabDataV1 != null)
			isCatalogAvailable = true;
		
		SharedPreferences prefs = getActivity().getSharedPreferences(
				AppConstants.APP_PREFS, Context.MODE_PRIVATE);

		try {
			// An empty preference becomes the string "", which is not valid JSON. The parse throws
			// and is caught, leaving the list as it was.
			locationsInLoginDatas = JSONParsingData.getInstance().setLocationsInLoginData(
					new JSONArray(JSONParsingData.getInstance().handleNullForString(prefs.getString(JSONConstants.LOCATIONS, ""), "")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			interestsInLoginDatas = JSONParsingData.getInstance().setInterestsInLoginData(
					new JSONArray(JSONParsingData.getInstance().handleNullForString(prefs.getString(JSONConstants.INTERESTS, ""), "")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Rows are added in the fixed order of ListType, and the last two are conditional. For
		// example, with no catalog, no locations and two interests, the list is Edit profile,
		// Accounts, Notifications, so position 2 is Notifications.
		for(int i = 0; i < 4; i++) {
			switch(i) {
			case 0:
				ProfileList profileList = new ProfileList();
				profileList.setTitle(getString(R.string.edit_profile));
				profileList.setListType(ListType.EDIT_PROFILE);
				list.add(profileList);
				break;
			case 1:
				profileList = new ProfileList();
				profileList.setTitle(getString(R.string.accounts));
				profileList.setListType(ListType.ACCOUNTS);
				list.add(profileList);
				break;
			case 2:
				if (isCatalogAvailable) {
					profileList = new ProfileList();
					profileList.setTitle(getString(R.string.orders));
					profileList.setListType(ListType.ORDERS);
					list.add(profileList);
				}
				break;
			case 3:
				// Notifications appears when at least one of the locations and interests lists is
				// non-empty.
				if (!(locationsInLoginDatas == null || locationsInLoginDatas.size()<=0) 
						|| !(interestsInLoginDatas == null || interestsInLoginDatas.size()<=0) ) {
					profileList = new ProfileList();
					profileList.setTitle(getString(R.string.notifications));
					profileList.setListType(ListType.NOTIFICATIONS);
					list.add(profileList);
				}
				break;
			}
		}
		listView.setAdapter(new SocialListAdapter());
		listView.setOnItemClickListener(this);
	}
	/**
	 * File uploaded by uploadPhotoOnServer; set from cameraImage's path on a gallery or crop
	 * result and cleared on any other result.
	 */
	private File mSelectedFile;
	
	/**
	 * Adapts the list field to the row layout; the row count and order are whatever init() built.
	 */
	public class SocialListAdapter extends BaseAdapter {
		ViewHolder viewHolder;
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public ProfileList getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New row views get a ViewHolder stored as their tag, and recycled views reuse it, so
			// findViewById runs once per row view.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.team_category_item,null);
				viewHolder = new ViewHolder();
				viewHolder.title = (TextView) convertView.findViewById(R.id.TextView_catName);
				viewHolder.ImageView_catLogo = (ImageView) convertView .findViewById(R.id.ImageView_catLogo);
				viewHolder.menu_image_ProgressBar = (ProgressBar) convertView.findViewById(R.id.menu_image_ProgressBar);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Styling is reapplied on every call because a recycled view may carry state from
			// another row.
			viewHolder.menu_image_ProgressBar.setVisibility(View.GONE);
			convertView.findViewById(R.id.rootLayout).setBackgroundColor(Color.WHITE);
			viewHolder.title.setTextColor(Color.BLACK);
			viewHolder.title.setTextSize(16);
			viewHolder.title.setTypeface(null, Typeface.NORMAL);
			// Icon size is set as raw 45x45 pixels, not density-scaled units.
			viewHolder.ImageView_catLogo.setLayoutParams(new RelativeLayout.LayoutParams(45, 45));

			switch (getItem(position).getListType()) {
			case EDIT_PROFILE:
				viewHolder.ImageView_catLogo.setImageResource(R.drawable.edit_profile_icon);
				viewHolder.title.setText(getItem(position).getTitle());
				break;
			case ACCOUNTS:
				viewHolder.ImageView_catLogo.setImageResource(R.drawable.login_icon_blue);
				viewHolder.title.setText(getItem(position).getTitle());
				break;
			case ORDERS:
				viewHolder.ImageView_catLogo.setImageResource(R.drawable.past_orders_icon);
				viewHolder.title.setText(getItem(position).getTitle());
				break;
			case NOTIFICATIONS:
				viewHolder.ImageView_catLogo.setImageResource(R.drawable.notification_profile_icon);
				viewHolder.title.setText(getItem(position).getTitle());
				break;
			default:
				break;
			}
			return convertView;
		}

		private class ViewHolder {
			TextView title;
			ImageView ImageView_catLogo;
			public ProgressBar menu_image_ProgressBar ;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {		
			super.onActivityResult(requestCode, resultCode, data);
			// The camera result is sent to the system crop activity whatever its resultCode, and
			// the crop returns as 3000. If starting the crop throws, the photo is read from
			// cameraImage, and failing that from the intent's "data" extra. No upload runs on
			// either fallback path.
			if (requestCode == 1000) {
				try { 
		            Intent cropIntent = new Intent("com.android.camera.action.CROP"); 
		            cropIntent.setDataAndType(cameraImage, "image/*"); 
		            cropIntent.putExtra("crop", "true");
		            cropIntent.putExtra("aspectX", 1);
		            cropIntent.putExtra("aspectY", 1);
		            cropIntent.putExtra("outputX", 200);
		            cropIntent.putExtra("outputY", 200);
		            cropIntent.putExtra("return-data", true);
		            startActivityForResult(cropIntent, 3000); 
		        }  
		        catch (Exception e) {
		        	try {
  		                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getApplicationContext().getContentResolver(), cameraImage);
  		                userPhotoBmp = bitmap;
  		                profileImageView.setImageBitmap(userPhotoBmp);
					} catch (Exception h) {
						h.printStackTrace();
						if(data!=null) {
							userPhotoBmp = (Bitmap) data.getExtras().getParcelable("data");
		                    profileImageView.setImageBitmap(Utility.getRoundedCornerBitmap(userPhotoBmp));
		                }
					}
		        } 
			} else if (resultCode == Activity.RESULT_OK && requestCode == 2000) {
			   	// Gallery result: the shown bitmap comes from the "data" extra, while the upload
			   	// sends the file at cameraImage's path. A picker that returns only the "data" extra
			   	// leaves that file empty, so the bitmap is written into it first. The log line only
			   	// reports whether that file exists.
			   	Bundle extras2 = data.getExtras();
			     if (extras2 != null) {
			         userPhotoBmp = extras2.getParcelable("data");
			         mSelectedFile = new File(cameraImage.getPath());
			         if(mSelectedFile.exists())
			        	 Log.e("GALNEVEL","EXISTS");
			         if (mSelectedFile.length() == 0 && userPhotoBmp != null) {
			        	 try {
			        		 FileOutputStream fo = new FileOutputStream(mSelectedFile);
			        		 userPhotoBmp.compress(Bitmap.CompressFormat.JPEG, 40, fo);
			        		 fo.close();
			        	 } catch (IOException e) {
			        		 e.printStackTrace();
			        	 }
			         }
			         uploadPhotoOnServer();	 
			     }
			} else if (resultCode == Activity.RESULT_OK && requestCode == 3000) {
			   	// Cropped bitmap is JPEG-compressed at quality 40 into memory, then written over
			   	// the file at cameraImage's path, which is the one uploaded.
			   	Bundle extras2 = data.getExtras();
			     if (extras2 != null) {
			         userPhotoBmp = extras2.getParcelable("data");
			         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			         userPhotoBmp.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
			         mSelectedFile = new File(cameraImage.getPath());
			         FileOutputStream fo = null;
			         try {
			        	 fo = new FileOutputStream(mSelectedFile);
			        	 fo.write(bytes.toByteArray());

			         } catch (FileNotFoundException e) {
			        	 e.printStackTrace();
			         } catch (IOException e) {
			        	 e.printStackTrace();
			         } finally {
			        	 // The stream is closed in finally so the file is released even if the
			        	 // write fails.
			        	 if (fo!=null) {
			        		 try {
			    		         fo.close();
			    			 } catch (IOException e) {
			    				e.printStackTrace();
			    			 }
			        	 }
			         }
			         uploadPhotoOnServer();	 
			     }
			}else {        
			    // Any other request, or a gallery or crop result that is not RESULT_OK, discards
			    // the pending photo and file.
			    userPhotoBmp = null;
			    mSelectedFile = null;
			}
	}
	
	@Override
	public void onItemClick(AdapterView<?> a, View v, int pos, long id) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("fblike", "");
		// The row type is read from list, not from the position, because the Orders and
		// Notifications rows may be missing and shift later positions.
		switch (list.get(pos).getListType()) {
		case EDIT_PROFILE:
			// Edit profile and Accounts open the same LoginScreenManager activity; only the
			// IS_EDIT_PROFILE flag differs.
			bundle.putBoolean("IS_EDIT_PROFILE", true);
			bundle.putString("PROPERTY_FRAGMENT_NAME", LoginScreenManager.class.getName());
			intent.putExtras(bundle);
			intent.setClass(getActivity(), LoginScreenManager.class);
			startActivity(intent);
			break;
		case ACCOUNTS:
			bundle.putString("PROPERTY_FRAGMENT_NAME", LoginScreenManager.class.getName());
			intent.putExtras(bundle);
			intent.setClass(getActivity(), LoginScreenManager.class);
			startActivity(intent);
			break;
		case ORDERS:
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			
			// Store sections use tab 25 and others tab 18, matching the two tabs init() checks
			// before it adds the Orders row.
			int tabID = 25;
			if(!AppConstants.isStoreSection){
				tabID = 18;
			}
			Fragment fragment = ((HolderActivity) getActivity()).getSectionFragment(((HolderActivity) getActivity()).getHomeTabData(tabID));
			// Marks the section fragment as opened from settings; its arguments bundle must
			// already exist.
			fragment.getArguments().putBoolean("IS_FROM_SETTINGS_SCREEN", true);
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			// The section fragment replaces this one in the root frame and is pushed onto the back
			// stack, so Back returns here and onResume rebuilds the menu.
			fragmentTransaction.replace(R.id.rootFrameLayout, fragment, "SocialProfileMenuActivity");
			fragmentTransaction.addToBackStack("SocialProfileMenuActivity");
			fragmentTransaction.commit();
			((HolderActivity) getActivity()).mIsSectionChildFragmentOpen = true;
			break;
		case NOTIFICATIONS:
			intent.putExtras(bundle);
			intent.setClass(getActivity(), LocationsInterestsActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * Receives the upload result from UploadPicAsyncTask on the looper of the thread that built
	 * this fragment: what -1 means success, and any other value means failure.
	 */
	private Handler handler = new Handler(new Handler.Callback() {		
		@Override
		public boolean handleMessage(Message message) {			
			// The screen may have been left while the upload ran; its views and strings are gone.
			if(!isAdded()) {
				return true;
			}
			if(message.what == -1) {
				Toast.makeText(getActivity(), getString(R.string.photo_uploaded_successfully), Toast.LENGTH_SHORT).show();
				// The new photo is shown only once the upload succeeds, rounded like the other
				// profile images.
				profileImageView.setImageBitmap(Utility.getRoundedCornerBitmap(userPhotoBmp));
			}
			else {
				Toast.makeText(getActivity(), getString(R.string.photo_uploading_failed), Toast.LENGTH_SHORT).show();
			}
			return true;
		}
	});	
	
	@Override
	public void onDestroyView() {
		((HolderActivity) getActivity()).mIsSectionChildFragmentOpen = false;
		super.onDestroyView();
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void uploadPhotoOnServer(){
		// Nothing is uploaded when no file was set. On API 11 and up the task runs on the thread
		// pool, so it need not wait behind other AsyncTasks on the serial default executor.
		if(mSelectedFile != null) {
			UploadPicAsyncTask async = new UploadPicAsyncTask(getActivity(), mSelectedFile, handler);
			if (Build.VERSION.SDK_INT >= 11) {
				/* honeycomb */
				async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				/* pre-honeycomb */
				async.execute();
			}
		}
	}
}
