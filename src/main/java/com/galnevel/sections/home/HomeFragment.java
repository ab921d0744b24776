/*
 * Builds and runs the home screen inside a HolderActivity host. onCreateView uploads stored
 * loyalty punches and wires a logout button or a Facebook check-in button, the image gallery, the
 * share button and push-notification routing. onResume then sets the top-bar title or image, adds
 * the login button and, while the first-run marker file is missing, opens a coach-mark walkthrough
 * that ends in location and welcome popups. Background AsyncTasks load music and news rows from
 * the local database to feed the news marquee and the activity's music bar, and another task pages
 * the gallery every four seconds. Fields such as currentHomeImagePosition, message and
 * facebookLinkID are shared between UI callbacks and these tasks, and the host's handlers receive
 * section-open and progress messages.
 */
package com.galnevel.sections.home;

import android.annotation.TargetApi;
import com.galnevel.utilities.APIs;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.facebook.Session;
import com.google.android.gcm.PushNotificationData;
import com.galnevel.customize.SetCustomView;
import com.galnevel.customize.ViewType;
import com.galnevel.datamodel.JSONConstants;
import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.ISetData;
import com.galnevel.datamodel.entities.IngredientDataModel;
import com.galnevel.datamodel.entities.MobAppSettingDataModel;
import com.galnevel.datamodel.entities.MusicDataModel;
import com.galnevel.datamodel.entities.NewsDataModel;
import com.galnevel.datamodel.entities.SettingTagData;
import com.galnevel.db.DBProvider;
import com.galnevel.locationservices.UserLocationManager;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.MyGalneVelApplication;
import com.galnevel.play.R;
import com.galnevel.play.SplashScreen;
import com.galnevel.sections.home.homegallery.HomeGallery;
import com.galnevel.sections.music.SLMusicPlayer;
import com.galnevel.social.SocialManager;
import com.galnevel.storelogin.ISetAsyncData;
import com.galnevel.storelogin.LoginScreenManager;
import com.galnevel.storelogin.PostAsync;
import com.galnevel.storelogin.SocialProfileMenuActivity;
import com.galnevel.style.datamodel.HomeTopBar;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.HttpConnection;
import com.galnevel.utilities.StorageManager;
import com.galnevel.utilities.Utility;
import com.galnevel.wedding.WeddingSplashActivity;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ISetData so that SetData can reload the category and analytics settings, and
 * ISetAsyncData so that PostAsync responses to punch-card uploads arrive in SetPostData.
 */
public class HomeFragment extends Fragment implements ISetData,ISetAsyncData  {
	/**
	 * Place id read from the Graph response in FacebookLinkAsyncTask and sent as the place field
	 * of the check-in post.
	 */
	private String facebookLinkID;
	static int btnWidth; 
	private View rootLayout;
	/**
	 * Pager of home images. Both its page listener and the auto-scroll task move
	 * currentHomeImagePosition.
	 */
	private HomeGallery homeGallery;
	private MobAppSettingDataModel mobAppSettingDataModel;
	/**
	 * Self reference assigned in onCreateView. The auto-scroll loop reads visibility through it
	 * from its worker thread.
	 */
	private HomeFragment homeFragment;
	/**
	 * Share button container. The third coach-mark step also measures its position on screen.
	 */
	private LinearLayout shareLayout;
	
	//news
	Timer newsTimer;
	/**
	 * Container of the news marquee. It stays hidden until showNewsAndMusicBar finds titles.
	 */
	LinearLayout newsParent;
	/**
	 * Written by MusicAndNewsBarAsync on a worker thread and read on the UI thread when the bars
	 * are refreshed.
	 */
	ArrayList<NewsDataModel> newsDataModels;
	//bottom audioParentView
	LinearLayout LinearLayout_musicPlayerParent;
	/**
	 * Last music list parsed by MusicAndNewsBarAsync. A null or empty list keeps the music bar
	 * hidden.
	 */
	private ArrayList<MusicDataModel> musicDataModel;
	
	private TextView flashNewsTxt = null;
	/**
	 * allNewsTogether holds the joined news titles. message holds the check-in text typed in the
	 * dialog until FacebookLinkAsyncTask passes it to checkin.
	 */
	String allNewsTogether = "", message = "";
	private HolderActivity holderActivity;
	/**
	 * Index of the gallery page shown. It is reset to 0 whenever auto-scroll starts.
	 */
	public int currentHomeImagePosition = 0;
	private AutoScrollHomeImagesAsync autoScrollHomeImagesAsync;
	private IngredientDataModel ingredientDataModel = null;
	private Button fbCheckInButton;
	private MusicAndNewsBarAsync musicAndNewsBarAsync;
	/**
	 * Keeps onResume from opening the coach marks twice during the life of this fragment instance.
	 */
	private boolean mIsCoachMarkShowed = false;
	
	//Music Player
	SLMusicPlayer player;
	HomeTabData homeTabData;
	SharedPreferences prefs  ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			homeTabData = bundle.getParcelable("HOME_TAB_DATA");
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a HolderActivity; any other host throws
		// ClassCastException here. Almost every method below dereferences holderActivity.
		holderActivity = (HolderActivity) activity;
	}
	
	/**
	 * Runs before onResume each time the view is created. onResume later reads
	 * mobAppSettingDataModel and fbCheckInButton, which are set here.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//set top bar
		HomeTopBar homeTopBar = holderActivity.topbarLayout.getHomeTopBar();
		// With a right slider, the right drawer button is shown. With a left slider, the back
		// button is swapped for a drawer button tinted with the top-bar text colour, which is
		// stored as a hex string without the leading #.
		if(holderActivity.layoutType == ViewType.RIGHT_SLIDER)
		{
			holderActivity.topbarLayout.getAppDrawerRight().setVisibility(View.VISIBLE);
		}
		else if(holderActivity.layoutType == ViewType.LEFT_SLIDER)
		{
			holderActivity.topbarLayout.getBackButton().setVisibility(View.GONE);
			holderActivity.topbarLayout.getAppDrawer().setVisibility(View.VISIBLE);
			holderActivity.topbarLayout.getAppDrawer().setImageResource(R.drawable.app_drawer_button_states);
			holderActivity.topbarLayout.getAppDrawer().setColorFilter((Color.parseColor("#"+holderActivity.homeTopBar.getText_color())), android.graphics.PorterDuff.Mode.SRC_ATOP);
		}
		homeFragment = this;
		
		
		SocialManager socialManager = SocialManager.getInstance();
		boolean isUserLoggedIn = socialManager.isUserLoggedIn(holderActivity);
		// For a logged-in user, each punch card stored in LOYALTIES for this app id has its
		// used-punch count posted together with the fan id. SetPostData receives each response and
		// deletes the local count when the server reports a non-zero status.
		if(isUserLoggedIn){
			 SharedPreferences myPref = StorageManager.getInstance().getSharedPrefs(holderActivity);
			 String fanid = myPref.getString("PREFS_FAN_ID", null);
			 DBProvider databaseHelper = DBProvider.getDatabaseHandle();
			 // The database is opened and closed around every query, including each query inside
			 // the loop.
			 databaseHelper.open();
			 ArrayList<String> punchCardIds = databaseHelper.getLoyaltyTableManager().ispunchcard("LOYALTIES", Integer.parseInt(AppConstants.APP_ID));
			 databaseHelper.close();
			 for(int i=0;i<punchCardIds.size();i++)
			{
				 databaseHelper.open();
				 int t=databaseHelper.getLoyaltyTableManager().retrieveUsedPunchesFromTable("LOYALTIES", Integer.parseInt(AppConstants.APP_ID), Integer.parseInt(punchCardIds.get(i)));
				 databaseHelper.close();
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("punchcard_id",punchCardIds.get(i)));
				nameValuePair.add(new BasicNameValuePair("current_no_of_punches",t+""));
				nameValuePair.add(new BasicNameValuePair("fan_id",fanid));
				PostAsync checkLoginAPIAsyncTask = new PostAsync(holderActivity, APIs.PUNCHCARD_URL);
				checkLoginAPIAsyncTask.setDataListoner(this);
				// From Honeycomb on, plain execute runs AsyncTasks one after another, so
				// executeOnExecutor with the shared pool lets the uploads run in parallel. Older
				// platforms fall back to execute.
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
					checkLoginAPIAsyncTask.executeOnExecutor(Utility.threadPoolExecutor, nameValuePair);
				else
					checkLoginAPIAsyncTask.execute(nameValuePair);
	    }
		}
		// Wedding and event builds, flagged by string resources equal to "true", get a logout
		// button. It is only added to the top bar when the home top-bar style exists.
		if(getResources().getString(R.string.wedding_app).equalsIgnoreCase("true") || getResources().getString(R.string.event_app).equalsIgnoreCase("true")) {
			LinearLayout view1 = (LinearLayout) LayoutInflater.from(holderActivity).inflate(R.layout.fanwall_login_btn, null);
			
			 if(homeTopBar!=null)
			 {
				 ImageView img=(ImageView)view1.getChildAt(0);
				 img.setColorFilter((Color.parseColor("#"+homeTopBar.getText_color())), android.graphics.PorterDuff.Mode.SRC_ATOP);
				 holderActivity.topbarLayout.addTopRightButton(view1);
			 }
			
		
			view1.setOnClickListener(new OnClickListener() {
	
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(holderActivity)
	            .setTitle(R.string.warning)
	            .setMessage(getString(R.string.logout_warning)+" from "+AppConstants.APP_NAME+"?")
	            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

	                // Logout stops playback, removes APP_ID from SLPref and deletes the app
	                // preferences XML file directly. It then starts SplashScreen and finishes the
	                // host activity.
	                public void onClick(DialogInterface dialog, int which) { 
	                SLMusicPlayer.getInstance(holderActivity).setStop();
	                SharedPreferences prefs = holderActivity.getSharedPreferences("SLPref", 0);
	        		SharedPreferences.Editor editor = prefs.edit();
	        		editor.remove("APP_ID");
	        		editor.commit();
	        		File f= new File(holderActivity.getApplicationInfo().dataDir+"/shared_prefs/"+AppConstants.APP_PREFS+".xml");				
	        		f.delete();
					startActivity(new Intent(holderActivity, SplashScreen.class));
					holderActivity.finish();					
	                   
	                	dialog.dismiss();
	                }

	            })
	            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

	                public void onClick(DialogInterface dialog, int which) { 
	                dialog.dismiss();
	                }
	            }).show();

			}
		});
		}
		
		rootLayout = inflater.inflate(R.layout.home_layout_more, container, false);
		// flash imageview setup
		
		RelativeLayout ViewPager_placeHolderView = (RelativeLayout) rootLayout.findViewById(R.id.ViewPager_placeHolderView);
		homeGallery = new HomeGallery(holderActivity,this);
		homeGallery.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override public void onPageSelected(int pos) {
				// Keeps the auto-scroll counter in step with manual swipes, so auto-scroll
				// continues from the page the user picked.
				currentHomeImagePosition = pos;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// -1 is MATCH_PARENT, so the gallery fills the placeholder in both directions.
		ViewPager_placeHolderView.addView(homeGallery, -1, -1);
		flashNewsTxt = (TextView) rootLayout.findViewById(R.id.flash_news);
		// A TextView must be selected before its marquee will scroll.
		flashNewsTxt.setSelected(true);
		newsParent = (LinearLayout) rootLayout.findViewById(R.id.flashnewsParent);
		fbCheckInButton = (Button)rootLayout.findViewById(R.id.fbCheckInButton);
		// The check-in button appears only when a Facebook link is set and check-in is enabled.
		// Its text, icon tint and rounded background take the top-bar colours.
		if(AppConstants.facebook_link!=null && !AppConstants.facebook_link.equalsIgnoreCase("")&& AppConstants.sIsFacebookCheckin){
			fbCheckInButton.setVisibility(View.VISIBLE);
			fbCheckInButton.setTextColor(Color.parseColor("#"+homeTopBar.getText_color()));
			fbCheckInButton.getCompoundDrawables()[0].setColorFilter((Color.parseColor("#"+homeTopBar.getText_color())), android.graphics.PorterDuff.Mode.SRC_ATOP);
			fbCheckInButton.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(10,10,10,10, Color.parseColor("#"+homeTopBar.getBackground_color()), 0, 0));
			fbCheckInButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {

					// When offline, a tap only shows a toast. With an open Facebook session, a
					// text dialog collects the check-in message; without one, the login screen
					// opens with IS_FB_CHECKIN set.
					if(Utility.isOnline(holderActivity)){
					Session session = Session.getActiveSession();

					if (session != null && session.isOpened()) {

					 AlertDialog.Builder alert = new AlertDialog.Builder(holderActivity);

					 alert.setTitle("Facebook Check In");
					 alert.setMessage(getActivity().getString(R.string.check_in_text));

					 final EditText input = new EditText(holderActivity);
					 alert.setView(input);

					 // The buttons get null listeners here and their real handlers are attached in
					 // onShow. This keeps the positive button from closing the dialog on its own,
					 // so an empty message leaves it open and shows a toast.
					 alert.setPositiveButton(android.R.string.ok, null);
					 alert.setNegativeButton(android.R.string.cancel, null);
					 final AlertDialog alertDialog = alert.create();
						alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
						       @Override
						        public void onShow(DialogInterface dialog) {

						           Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
						           b.setOnClickListener(new View.OnClickListener() {
						               @Override
						                public void onClick(View view) {
						                   // The typed text goes into the shared message field.
						                   // FacebookLinkAsyncTask hands it to checkin after it
						                   // resolves the place id.
						                   message = input.getEditableText().toString();
						                   if(!message.equalsIgnoreCase("")){
						                	   if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
												{
						                		   FacebookLinkAsyncTask tsk = new FacebookLinkAsyncTask();
						                		   tsk.executeOnExecutor(Utility.threadPoolExecutor);
												}
												else
												{
													FacebookLinkAsyncTask tsk = new FacebookLinkAsyncTask();
													tsk.execute();
												}
						                	  
						                	  alertDialog.dismiss();
						                   }else{
					                		  Toast.makeText(holderActivity,getString(R.string.please_enter_text), Toast.LENGTH_SHORT).show();
					                	   }
						              }
						            });
						            
						           Button b2 = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
						           b2.setOnClickListener(new View.OnClickListener() {
						                @Override
						                public void onClick(View view) {
						                	alertDialog.dismiss();
						                }
						            });
						        }
						    });
						// Enables OK only while the trimmed text is non-empty, so input made only
						// of spaces keeps it disabled.
						input.addTextChangedListener(new TextWatcher() {
							public void onTextChanged(CharSequence s, int start, int before, int count) {}
							public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
							public void afterTextChanged(Editable s) {
								if (input.getText().toString().trim().length() > 0) {
									alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
								} else {
									alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
								}
							}
						});
						alertDialog.show(); 
						// The dialog's buttons can only be fetched once it is shown, so OK is
						// disabled right after show.
						alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
						}
					else{
						   Intent intent = new Intent();
						 Bundle bundle = new Bundle();
						 bundle.putString("fblike", "");
						 // The static flag is set before the login screen starts. The bundle
						 // carries an empty fblike value and the login fragment's class name.
						 LoginScreenManager.IS_FB_CHECKIN = true;
						 bundle.putString("PROPERTY_FRAGMENT_NAME", LoginScreenManager.class.getName());
						 intent.putExtras(bundle);
						 intent.setClass(holderActivity, LoginScreenManager.class);			  
						 holderActivity.startActivity(intent);

					 }

					  
				}else{
					Toast.makeText(holderActivity,getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
				}
				}
	});
		}
		
		
		// Check Version
		if (holderActivity.getSharedPreferences("SLUpdate", 0).getBoolean("checkAppVersion", false)) {
			// The version check runs only when the SLUpdate flag is set. The flag is cleared right
			// after, so one request triggers one check.
			Utility.checkVersion(holderActivity);
			SharedPreferences.Editor edt = holderActivity.getSharedPreferences("SLUpdate", 0).edit();
			edt.putBoolean("checkAppVersion", false);
			edt.commit();
		}
		
		// MODE_MULTI_PROCESS makes the preferences file be reread when another process may have
		// changed it.
		prefs = holderActivity.getSharedPreferences(AppConstants.APP_PREFS, Context.MODE_MULTI_PROCESS);
		try {
			// The parsed ingredient data supplies the title and description that the share button
			// sends. A JSONException is printed and leaves ingredientDataModel unchanged.
			ingredientDataModel = JSONParsingData.getInstance().setIngredientsData(new JSONArray(prefs.getString(JSONConstants.INGREDIENT, null)));				 } catch (JSONException e) {
			e.printStackTrace();
		}
		mobAppSettingDataModel = JSONParsingData.getInstance().getMobappAppSettingDataModel(holderActivity);
		// The news views start hidden; setNewsBar shows them once titles arrive.
		newsParent.setVisibility(View.GONE);
		flashNewsTxt.setVisibility(View.GONE);
		// Express apps skip loading music and news. Any earlier loader is cancelled before a new
		// one starts, so a recreated view does not run two loaders at once.
		if(!AppConstants.isexpress){
			//music player initialization
			if(musicAndNewsBarAsync!=null)
				musicAndNewsBarAsync.cancel(true);
				musicAndNewsBarAsync = new MusicAndNewsBarAsync(holderActivity);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				musicAndNewsBarAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				musicAndNewsBarAsync.execute();
		} 
		
		//Auto scroll home images
		if(AppConstants.sIsAutoScrollHomeImages){
			// Restarts paging from the first image each time the view is created.
			autoScrollHomeImages();
		}
		// check if recieved from GCM
	if (AppConstants.sIsFromGCM) {
			// A pending push opens a section by sending the host handler a message with arg1 2001
			// and a HomeTabData as obj. Without a push payload, section "12" is looked up;
			// otherwise the pushed app tab id is used. The database is closed in finally even when
			// a lookup throws.
			DBProvider bdPro = DBProvider.getDatabaseHandle();
			bdPro.open();
			try {

				MyGalneVelApplication application = (MyGalneVelApplication)holderActivity.getApplicationContext();		
				if(application.getPushNotificationData() == null){
					HomeTabData tabData = bdPro.getSectionsTableManager().getSection("12");
					AppConstants.sIsFromGCM = false;
					
					if (tabData != null) {
						Message msg = new Message();
						msg.arg1 = 2001;			
						msg.obj = tabData;//Should be a HomeTabData Type
						holderActivity.mHandler.sendMessage(msg);
					}
					
				}else{
				PushNotificationData data = application.getPushNotificationData();
				HomeTabData tabData = bdPro.getSectionsTableManager().getSectionByID(data.getApptab_id());
				
				if (tabData != null) {
					// The push is handled: home shown again (back from its section) stays home.
					AppConstants.sIsFromGCM = false;
					Message msg = new Message();
					msg.arg1 = 2001;			
					msg.obj = tabData;//Should be a HomeTabData Type
					holderActivity.mHandler.sendMessage(msg);
				}
				else
					AppConstants.sIsFromGCM = false;
				
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (bdPro != null) {
					bdPro.close();
				}
			}
		}
		//ShareLayout 
			 shareLayout = (LinearLayout)rootLayout.findViewById(R.id.shareLayout);
			ImageView shareImageView = (ImageView)rootLayout.findViewById(R.id.shareImageView);
		// Share appears only when both store URLs are non-empty and not the text "null". The same
		// test decides whether the coach marks show their share step.
		if(AppConstants.ANDROID_URL!=null && !AppConstants.ANDROID_URL.equalsIgnoreCase("")&&!AppConstants.ANDROID_URL.equalsIgnoreCase("null")&&
				AppConstants.ITUNES_URL!=null && !AppConstants.ITUNES_URL.equalsIgnoreCase("")&&!AppConstants.ITUNES_URL.equalsIgnoreCase("null")){
			shareLayout.setVisibility(View.VISIBLE);
			shareLayout.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(10,10,10,10, Color.parseColor("#"+homeTopBar.getBackground_color()), 0, 0));
			shareImageView.setColorFilter(Color.parseColor("#"+homeTopBar.getText_color()), android.graphics.PorterDuff.Mode.SRC_ATOP);
			shareLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The text combines the app name with the ingredient description. It is passed
					// with the ingredient title to SocialManager.shareContent.
					String content =	"Hey,\n\nI just downloaded "+AppConstants.APP_NAME+" app on my Android.\n\n"+ingredientDataModel.getDescription();
					SocialManager.getInstance().shareContent(holderActivity, null, ingredientDataModel.getTitle(), content, false);
				}
			});
			
		}else{
			shareLayout.setVisibility(View.GONE);
		}	
		return rootLayout;
	}

	/**
	 * Runs on every return to home. It sets FEATURE_ID and the top bar, may start the coach marks,
	 * adds the login button and schedules the title, news and music refresh.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		AppConstants.FEATURE_ID = "3";
		holderActivity.topbarLayout.SetCustomize(true, homeTabData,null);

		//Show Coach Marks for HomeScreen
		if(!AppConstants.isexpress){
			 // The FIRST_TIME_<APP_ID> preferences file marks that the app has already run. While
			 // it is missing, the host's progress dialog is stopped. Coach marks then open if this
			 // tab's feature id matches the host's first section; otherwise the marker is
			 // committed at once and the walkthrough is skipped.
			 File f = new File(holderActivity.getApplicationInfo().dataDir + "/shared_prefs/FIRST_TIME_"+AppConstants.APP_ID+ ".xml");
				if(!f.exists() && !mIsCoachMarkShowed) {
					mIsCoachMarkShowed = true;
					//Stop the Progress dialog, as coach marks are created
					Message msg=new Message();
					Bundle b=new Bundle();
					b.putBoolean("STOP_PROGRESS", true);
					msg.setData(b);
					// The message carries only a STOP_PROGRESS flag in its bundle, sent to the
					// host's big-data observer.
					holderActivity.mHandlerBigDataAPIObserver.sendMessage(msg);
					if(homeTabData != null && homeTabData.getFeature_id().equalsIgnoreCase(holderActivity.firstSectionHomeTabData.getFeature_id()))
					{
						showCoachMarks();
					}
					else
					{
						SharedPreferences prefsMailing = holderActivity.getSharedPreferences("FIRST_TIME_"+AppConstants.APP_ID,Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = prefsMailing.edit();
						editor.commit();
					}
				}
		}
		
	//Show Logins
		if(mobAppSettingDataModel.isGalnevelLogin() || mobAppSettingDataModel.isSocialLogin() || AppConstants.isWedding){
			View view = Utility.addLoginButton(holderActivity,holderActivity);
			view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(AppConstants.isWedding)
						{
							new AlertDialog.Builder(holderActivity)
				            .setTitle(R.string.warning)
				            .setMessage(getString(R.string.exit_warning)+" "+AppConstants.APP_NAME+"?")
				            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				                public void onClick(DialogInterface dialog, int which) {
				                	// The activity is finished first. The wedding reset still
				                	// clears APP_ID from SLPref, deletes the prefs file if it
				                	// exists and starts WeddingSplashActivity.
				                	holderActivity.finish();
									
								if(AppConstants.isWedding)
								{
									SLMusicPlayer.getInstance(holderActivity).setStop();
				        			SharedPreferences prefs = holderActivity.getSharedPreferences("SLPref", 0);
				        			  SharedPreferences.Editor editor = prefs.edit();
				        			  editor.remove("APP_ID");
				        			  editor.commit();
				        			  
				        			  File f= new File(holderActivity.getApplicationInfo().dataDir+"/shared_prefs/"+AppConstants.APP_PREFS+".xml");
				            			if(f.exists()){
				            				f.delete();
				            			}
									  
									  Intent notifyIntent = new Intent();
									   notifyIntent.setClass(holderActivity,WeddingSplashActivity.class);			  
									  startActivity(notifyIntent);
					                
								}
								dialog.dismiss();
				                }

				            }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				            	           public void onClick(DialogInterface dialog, int arg1) {
				            	           dialog.dismiss();
				            	          }
				            }).show();
							
						}
						else
						{
							if(Utility.isUserAlreadyLoggedIn(holderActivity)){
								// isLoggedIn is reset, the slider closed and the bottom slider
								// hidden. Then the profile fragment replaces rootFrameLayout and
								// is added to the back stack under its own name.
								HolderActivity.isLoggedIn = false;
								holderActivity.closeSlider();
								holderActivity.hideBottomTwoRowSlider();
								FragmentManager fragmentManager = getFragmentManager();
								SocialProfileMenuActivity fragment = new SocialProfileMenuActivity();
								FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							 	fragmentTransaction.replace(R.id.rootFrameLayout, fragment, "SocialProfileMenuActivity");
							 	fragmentTransaction.addToBackStack("SocialProfileMenuActivity");
							 	fragmentTransaction.commit();
							}
							else{
								SocialManager.getInstance().openLoginFragment(holderActivity,null);
							}	
						}
					}
			   });
			}

		// A background thread waits 100 ms and then posts the refresh to the UI thread, so the
		// refresh runs after the current resume pass has finished.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
				Thread.sleep(100);
					 holderActivity.runOnUiThread(new Runnable() {
					 	
						@Override
						public void run() {
							boolean isHomeVisible = false;
							int repeatations = 0;
							// The loop runs on the UI thread without yielding, so isVisible
							// returns the same answer on every pass. A visible fragment schedules
							// the marquee handler 2000 ms out and leaves after one pass; a hidden
							// one makes all 20 passes. Each pass picks the top-bar content: the
							// image when topBarMessageImg is non-empty, else the topBarMessage
							// text, else the app name. It then refreshes the news and music bars.
							while(!isHomeVisible && repeatations < 20){
								if(isVisible()){
									isHomeVisible = true;
									handler.sendEmptyMessageDelayed(0, 2000);
									
								}	
							if(!AppConstants.topBarMessageImg.equalsIgnoreCase("")){
								if(isVisible()){									
									holderActivity.topbarLayout.getTopBarImg().setVisibility(View.VISIBLE);
									holderActivity.topbarLayout.getTitleTV().setVisibility(View.GONE);
									
									String imageURL = AppConstants.topBarMessageImg;
									AQuery aq = new AQuery(holderActivity);
									// A cached bitmap is used directly. Otherwise AQuery downloads
									// the image at the view's current width, with no_image_logo as
									// the fallback, and the callback sets the bitmap only while
									// the fragment is still visible.
									Bitmap bitmap = aq.getCachedImage(imageURL);// to get from cache
									if(bitmap!=null)
										holderActivity.topbarLayout.getTopBarImg().setImageBitmap(bitmap);

									else
									{
										int reqWidth = aq.id(holderActivity.topbarLayout.getTopBarImg()).getImageView().getWidth();
									    aq.id(holderActivity.topbarLayout.getTopBarImg()).image(imageURL, false, true, reqWidth, R.drawable.no_image_logo,new BitmapAjaxCallback(){
								            @Override
								            protected void callback(String url, ImageView iv, Bitmap bm,
								                    AjaxStatus status) {
								            	if(isVisible()){
										            	super.callback(url, iv, bm, status);
										                iv.setImageBitmap(bm);
										            }
								        }});
								             
									}
								}
								
							}else if(!AppConstants.topBarMessage.equalsIgnoreCase("")){
								if(isVisible())
								holderActivity.topbarLayout.setTitle(AppConstants.topBarMessage);
							}else{
								if(isVisible())
								holderActivity.topbarLayout.setTitle(AppConstants.APP_NAME);
							}
							
							showNewsAndMusicBar();
							repeatations++;
							}
						}
					});
				  } catch (InterruptedException e) {
					e.printStackTrace();
				}
			}			
		}).start();
		
		// A stored fan group type or the GROUP_LOGIN flag makes SetCustomView refresh its data.
		// The flag is then cleared, so the refresh happens once per login.
		SharedPreferences pref1 = holderActivity.getSharedPreferences("GROUP_LOGIN", Context.MODE_PRIVATE);
		  prefs = holderActivity.getSharedPreferences(AppConstants.APP_PREFS, Context.MODE_MULTI_PROCESS);
		  String groupID = prefs.getString("PREFS_FAN_GROUP_TYPE", "");
		  if((groupID != null&&!groupID.equals(""))|| pref1.getBoolean("GROUP_LOGIN", false))
		  {
			  SetCustomView.getInstance().notifyDataSetChange();
		    SharedPreferences.Editor prefEditor = pref1.edit();
		  prefEditor.putBoolean("GROUP_LOGIN", false);
		  prefEditor.commit(); 
		  }
		}

	//Auto Scroll Home Images 
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void autoScrollHomeImages() {
		// Stops any running scroller by setting its flag and cancelling it. A new scroller then
		// starts from page 0 on the shared pool.
		if(autoScrollHomeImagesAsync != null){
			autoScrollHomeImagesAsync.isAutoScrollAsyncTaskIsCancelled = true;
			autoScrollHomeImagesAsync.cancel(true);
		}
		
		currentHomeImagePosition = 0;
		autoScrollHomeImagesAsync = new AutoScrollHomeImagesAsync();
		autoScrollHomeImagesAsync.isAutoScrollAsyncTaskIsCancelled = false;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			autoScrollHomeImagesAsync.executeOnExecutor(Utility.threadPoolExecutor);
		else
			autoScrollHomeImagesAsync.execute();
	} 

	/**
	 * Pages the gallery from a worker thread. The loop continues while its flag is clear and the
	 * adapter has more than one page. Each pass sleeps 4000 ms only while the fragment is visible
	 * and the left menu is closed, then publishes progress so the UI thread advances one page.
	 */
	private class AutoScrollHomeImagesAsync extends AsyncTask<Void, Void, Void>{
		/**
		 * Volatile because onDestroyView and autoScrollHomeImages set the flag on the UI thread
		 * while doInBackground reads it.
		 */
		public volatile boolean isAutoScrollAsyncTaskIsCancelled = false;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isAutoScrollAsyncTaskIsCancelled = false;
		}

		@Override
		protected Void doInBackground(Void... params) {
			while(!isAutoScrollAsyncTaskIsCancelled && homeGallery != null && 
					homeGallery.getAdapter() != null && homeGallery.getAdapter().getCount() > 1){
				try {
					// While the fragment is hidden or the menu is open, a pass neither sleeps nor
					// publishes, and the loop checks its conditions again at once.
					if(homeFragment.isVisible() && !holderActivity.isLeftMenuOut){
						Thread.sleep(4000);
						publishProgress();
					}				
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}			
			return null;
		}
		
		@Override
	    protected void onCancelled() {
			super.onCancelled();
			// Marks the task as stopped once the framework reports the cancellation.
			isAutoScrollAsyncTaskIsCancelled = true;
		}
		
		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			// Advances one page and wraps around. With 3 pages, position 2 becomes 3, which is not
			// below the count, so it resets to 0.
			if(isVisible() && !holderActivity.isLeftMenuOut && homeGallery != null){
				currentHomeImagePosition++;
				if(homeGallery != null && currentHomeImagePosition >= homeGallery.getAdapter().getCount())
					currentHomeImagePosition = 0;
				homeGallery.setCurrentItem(currentHomeImagePosition);
			}
		}
	};
	
	/**
	 * Shows both news views with the joined titles when there are any, and hides them when the
	 * string is empty. Nothing changes while the fragment is hidden.
	 */
	private void setNewsBar() {
		if (isVisible() && holderActivity != null && allNewsTogether != null) {
			if (!allNewsTogether.equals("")) {
				newsParent.setVisibility(View.VISIBLE);
				flashNewsTxt.setVisibility(View.VISIBLE);
				flashNewsTxt.setText(allNewsTogether);
				} else {
				newsParent.setVisibility(View.GONE);
				flashNewsTxt.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Turns flashNewsTxt into an endless single-line marquee, since a repeat limit of -1 means
	 * forever. The message content is ignored; only its arrival, 2000 ms after home becomes
	 * visible, matters.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (flashNewsTxt != null) {
				flashNewsTxt.setSingleLine(true);
				flashNewsTxt.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				flashNewsTxt.setMarqueeRepeatLimit(-1);
				flashNewsTxt.setSelected(true);
				flashNewsTxt.setHorizontallyScrolling(true);
				flashNewsTxt.requestFocus();
			}
			return true;
		}
	});

	/**
	 * The music bar belongs to the activity layout, not this fragment's view, so it is looked up
	 * through holderActivity and hidden first. It is shown again only for a non-empty music list.
	 */
	private void setMusicBar()
	{
		if(isVisible())
		{
		player = SLMusicPlayer.getInstance(holderActivity);
		LinearLayout_musicPlayerParent = (LinearLayout)holderActivity.findViewById(R.id.musicBar);
		if (LinearLayout_musicPlayerParent != null) {
			LinearLayout_musicPlayerParent.setVisibility(View.GONE);
		}
		if (holderActivity != null  && musicDataModel != null && musicDataModel.size()>0) {
			if (LinearLayout_musicPlayerParent != null ) {
				LinearLayout_musicPlayerParent.setVisibility(View.VISIBLE);
			}
			// If the player is idle, autoplay or wedding builds load the list starting at track 0,
			// while other builds only set the list. A player that is already playing keeps its
			// track and has its progress task posted after 500 ms.
			if(!player.isPlaying()){
			   if(AppConstants.sIsAutoPlayMusic  || getResources().getString(R.string.wedding_app).equalsIgnoreCase("true"))
				player.refreshTrackList(musicDataModel, 0);
			   else
			   player.setTrackList(musicDataModel);
		    }else{
			  player.mHandler.postDelayed(player.mUpdateTimeTask,500);
		    }
		}
		}
	}
	/**
	 * Joins the news titles with a "...     " separator, so A, B and C give "A...     B...     C".
	 * A null list keeps the previous text. Both bars are refreshed afterwards.
	 */
	private void showNewsAndMusicBar(){
			if (newsDataModels != null) {
				allNewsTogether = "";
				for (int i = 0; i < newsDataModels.size(); i++) {
					if (allNewsTogether.equalsIgnoreCase("")) {
						allNewsTogether = newsDataModels.get(i).getTitle();
					} else {
						allNewsTogether = allNewsTogether + "...     " + newsDataModels.get(i).getTitle();
					}
				}
			}
			setNewsBar();
			setMusicBar();
	}



	/**
	 * Stops the auto-scroll loop through its flag, hides the activity's music bar and restores the
	 * text title that the top-bar image replaced. These views outlive the fragment's view.
	 */
	@Override
	public void onDestroyView() {
		if (autoScrollHomeImagesAsync != null)
			autoScrollHomeImagesAsync.isAutoScrollAsyncTaskIsCancelled = true;
		if (LinearLayout_musicPlayerParent != null) {
			LinearLayout_musicPlayerParent.setVisibility(View.GONE);
		}
		holderActivity.topbarLayout.getTopBarImg().setVisibility(View.GONE);
		holderActivity.topbarLayout.getTitleTV().setVisibility(View.VISIBLE);
		super.onDestroyView();
	}

	/**
	 * Resolves the Facebook page's id from its Graph URL while a modal progress dialog shows, then
	 * posts the check-in using the shared message field.
	 */
	private class FacebookLinkAsyncTask extends AsyncTask<Void, Void, String> {
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(holderActivity);
			progressDialog.setMessage(getResources().getString(R.string.please_wait));
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
			// Returning false passes key events on. With setCancelable(false), back still does not
			// close the dialog.
			progressDialog.setOnKeyListener(new Dialog.OnKeyListener() {

		        @Override
		        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		            return false;
		       	}
		    }); 
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			try {
				// Only the first "www" in the link is replaced with "graph", which turns a www
				// host into the graph host with the same path.
				String url = AppConstants.facebook_link.replaceFirst("www", "graph");
				Utility.log("Facebook URL: " + url);
				InputStream is = null;
				is = HttpConnection.getGetMethodResponse(url);
				result = Utility.getString(is);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Any failure is printed and returns null, which onPostExecute treats as no check-in.
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			try {
					if (result != null) {
						JSONObject jsonObject = new JSONObject(result);
						// A response without an id sets an empty place id, and checkin still runs.
						facebookLinkID= jsonObject.has("id") ? jsonObject.getString("id") : "";
						checkin(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
	};
	
	
	/**
	 * Loads music and news rows from the sections table off the UI thread, then refreshes the bars
	 * in onPostExecute.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private class MusicAndNewsBarAsync extends AsyncTask<Void, Void, Boolean> {
		FragmentActivity activity;
		public MusicAndNewsBarAsync(FragmentActivity activity) {
		this.activity = activity;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();	
		}
		
		@Override	
		protected Boolean doInBackground(Void... params) {
			DBProvider bdPro = DBProvider.getDatabaseHandle();
			bdPro.open();
			try {
						// Each row for key "6" is parsed as a music list and replaces
						// musicDataModel, so the last row that parses is kept. A row that fails to
						// parse is skipped.
						ArrayList<String> musicIDList = bdPro.getSectionsTableManager().getTabLocationData("6");
						for(int i=0; i<musicIDList.size(); i++){
						try {
							musicDataModel = JSONParsingData.getInstance().setMusicDataModal(new JSONArray(musicIDList.get(i)));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Only the first row for key "8" is parsed as news. An empty row list or bad
					// JSON is caught and leaves newsDataModels empty rather than null, which keeps
					// the marquee hidden.
					ArrayList<String> newsIDList = bdPro.getSectionsTableManager().getTabLocationData("8");
					ArrayList<NewsDataModel> newsModels = new ArrayList<NewsDataModel>();
					newsDataModels = new ArrayList<NewsDataModel>();
					try {
						newsModels = JSONParsingData.getInstance().setNewsData(new JSONArray(newsIDList.get(0)));						
					} catch (Exception e) {
						e.printStackTrace();
					}
					newsDataModels.addAll(newsModels);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (bdPro != null) {
					bdPro.close();
				}
			}
			return true;
		}
	
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Runs on the UI thread after doInBackground returns, so the lists it wrote are
			// complete when they are read.
			showNewsAndMusicBar();
			setMusicBar();
			
		}
	}
	/**
	 * Reads the stored mobapp JSON to set APP_CATEGORY and the express flag, then refreshes the
	 * analytics id. A JSON error keeps the old category, and the express flag is still derived
	 * from it.
	 */
	private void setData() {
		SharedPreferences prefs = holderActivity.getApplicationContext().getSharedPreferences(AppConstants.APP_PREFS, Context.MODE_PRIVATE);
		try {
			AppConstants.APP_CATEGORY = JSONParsingData.getInstance().setMobappDataModel(new JSONObject(prefs.getString(JSONConstants.MOBAPP, null))).getCategory_id();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// category 20 marks an express app
		if(AppConstants.APP_CATEGORY == 20)
			AppConstants.isexpress = true;
		else
			AppConstants.isexpress = false;

			setAnalyticID();
		}

	/**
	 * Each setting entry overwrites Analytic_id, so the last entry in the stored array wins. Any
	 * failure is printed and leaves the old id.
	 */
	private void setAnalyticID() {
		try {
			SharedPreferences prefs = holderActivity.getSharedPreferences(AppConstants.APP_PREFS, Context.MODE_PRIVATE);
			ArrayList<SettingTagData> settingdatas= JSONParsingData.getInstance().setSettingData(new JSONArray(prefs.getString(JSONConstants.SETTING, null)));				 
			for(int i=0;i<settingdatas.size();i++){
				AppConstants.Analytic_id = settingdatas.get(i).getAnalyticsId();
		}	

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	  /**
	   * ISetData callback; it delegates to setData.
	   */
	  @Override
	  public void SetData() {
	  setData();
	 }
	
	  /**
	   * Posts the check-in to the user's Graph feed. The stored PREFS_FACEBOOK_ID forms the path,
	   * and the message, place id and active session token are sent as form fields. holderActivity
	   * is the listener for the response, not this fragment's SetPostData.
	   */
	  private void checkin(String msg){
		 Session session = Session.getActiveSession();
		 SharedPreferences myPref = StorageManager.getInstance().getSharedPrefs(holderActivity);
		 String url = "https://graph.facebook.com/"+myPref.getString("PREFS_FACEBOOK_ID", "")+"/feed";
		 List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		 nameValuePair.add(new BasicNameValuePair("message",msg));
		 nameValuePair.add(new BasicNameValuePair("place",facebookLinkID));
		 nameValuePair.add(new BasicNameValuePair("access_token",session.getAccessToken()));
		 PostAsync checkLoginAPIAsyncTask = new PostAsync(holderActivity, url);
		 checkLoginAPIAsyncTask.setDataListoner(holderActivity);
		 if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
			checkLoginAPIAsyncTask.executeOnExecutor(Utility.threadPoolExecutor, nameValuePair);
		else
			checkLoginAPIAsyncTask.execute(nameValuePair);

	  }
	  /**
	   * Handles punch-card upload responses. A result.status of 0 means failure; any other value
	   * deletes the used-punch row for the returned punchcard_id. Parse and database errors are
	   * swallowed, so a failed response leaves the local count for the next upload.
	   */
	  @Override
		public void SetPostData(String data) {
			try {
				boolean success = false;
				JSONObject jsonObject = new JSONObject(data);
				if(jsonObject.getJSONObject("result").getInt("status")==0)
					success=false;
				else
					success=true;
				if (success) {
					DBProvider databaseHelper = DBProvider.getDatabaseHandle();
					databaseHelper.open();
					 databaseHelper.getLoyaltyTableManager().deleteUsedPunchesFromTable("LOYALTIES",Integer.parseInt(AppConstants.APP_ID),Integer.parseInt(jsonObject.getJSONObject("result").getString("punchcard_id")));
					  databaseHelper.close();
				}
			}
			catch (Exception e) {
			}
		}
	
	  /**
	   * Opens a full-screen translucent dialog that walks through up to three hints. The first
	   * hint shown depends on LAYOUT_TYPE. Each tap on the overlay moves through the login,
	   * check-in and share hints, skipping any that do not apply. The fourth step closes the
	   * dialog and calls showPopups.
	   */
	  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressWarnings("deprecation")
	  private void showCoachMarks() {
		  final Dialog dialog = new Dialog(holderActivity,android.R.style.Theme_NoTitleBar_Fullscreen);
		  dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#aa000000")));
		  dialog.setContentView(R.layout.coach_mark_homescreen_layout);
	      dialog.setCanceledOnTouchOutside(true);
	      
	      View masterView = dialog.findViewById(R.id.coachMarkView);
	      
	      RelativeLayout loginLayout = (RelativeLayout)masterView.findViewById(R.id.loginLayout);
	      ImageView loginArrowPointerIV = (ImageView)masterView.findViewById(R.id.loginArrowPointerIV);
	      
	      RelativeLayout leftSliderLayout = (RelativeLayout)masterView.findViewById(R.id.leftSliderLayout);
	      
	      LinearLayout bottomBarLayout = (LinearLayout)masterView.findViewById(R.id.bottomBarLayout);
	      ImageView bottomScrollerArrowPointerIV = (ImageView)masterView.findViewById(R.id.bottomScrollerArrowPointerIV);
	      TextView bottomScrollerCoachMarkTV = (TextView)masterView.findViewById(R.id.bottomScrollerCoachMarkTV);
	      
	      LinearLayout bottomScrollerLayout = (LinearLayout)masterView.findViewById(R.id.bottomScrollerLayout);
	      
	      switch (AppConstants.LAYOUT_TYPE) {
			case SINGLE_ROW_SLIDER:
				bottomScrollerLayout.setVisibility(View.VISIBLE);
			      // The bottom margin is a fifth of the screen width plus 10 px. On a 1080 px wide
			      // screen that is 216 + 10 = 226 px.
			      int height = holderActivity.getWindowManager().getDefaultDisplay().getWidth()/5;
			      RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			      param.bottomMargin  = height+10;
			      param.leftMargin = AQUtility.dip2pixel(holderActivity, 10);
			      param.rightMargin = AQUtility.dip2pixel(holderActivity, 10);
			      param.addRule(RelativeLayout.CENTER_HORIZONTAL);
			      param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			      bottomScrollerLayout.setLayoutParams(param);
				break;

			case BOTTOM_SLIDER_FIX:
			case BOTTOM_SLIDER_EXPRESS:
				bottomBarLayout.setVisibility(View.VISIBLE);
			      int height1 = holderActivity.getWindowManager().getDefaultDisplay().getWidth()/5;
			      LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(AQUtility.dip2pixel(holderActivity, 60),AQUtility.dip2pixel(holderActivity, 60));
			      param1.bottomMargin = height1;
			      param1.gravity = Gravity.CENTER;
			      bottomScrollerArrowPointerIV.setLayoutParams(param1);
			      
			      // setRotation exists only from Honeycomb on. Older platforms flip the arrow by
			      // drawing a bitmap rotated 180 degrees instead.
			      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			    	  bottomScrollerArrowPointerIV.setRotation(180);
			      }else{
			    	  Matrix matrix = new Matrix();
					    matrix.postRotate(180);
					    Bitmap src = ((BitmapDrawable)(bottomScrollerArrowPointerIV.getDrawable())).getBitmap();
					    Bitmap rotated = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),  matrix, true);
					    bottomScrollerArrowPointerIV.setImageBitmap(rotated);
			      }
				break;

			case LEFT_SLIDER:
			case TOP_SLIDER_TWO_ROW:
				leftSliderLayout.setVisibility(View.VISIBLE);
				break;
				
			case BOTTOM_SLIDER_TWO_ROW:
				bottomBarLayout.setVisibility(View.VISIBLE);
			      // The two-row bottom slider uses a fixed 30 dp margin instead of the width-based
			      // one.
			      int height2 = AQUtility.dip2pixel(holderActivity, 30);
			      LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(AQUtility.dip2pixel(holderActivity, 60),AQUtility.dip2pixel(holderActivity, 60));
			      param2.bottomMargin = height2;
			      param2.rightMargin = AQUtility.dip2pixel(holderActivity, 20);
			      param2.gravity = Gravity.CENTER;
			      bottomScrollerArrowPointerIV.setLayoutParams(param2);
			      
			      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			    	  bottomScrollerArrowPointerIV.setRotation(180);
			      }else{
			    	  Matrix matrix = new Matrix();
					    matrix.postRotate(180);
					    Bitmap src = ((BitmapDrawable)(bottomScrollerArrowPointerIV.getDrawable())).getBitmap();
					    Bitmap rotated = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),  matrix, true);
					    bottomScrollerArrowPointerIV.setImageBitmap(rotated);
			      }
				break;
			}
	      
	      masterView.setOnClickListener(new OnClickListener() {
	    	// Step counter for the walkthrough; it starts after the layout hint shown when the
	    	// dialog opens.
	    	int status = 1;
				@Override
				public void onClick(final View v) {
					showNextDirection();
				}
				
				private void showNextDirection() {
					// A skipped step bumps status and recurses, so one tap can pass several steps.
					// With no login and no check-in, status 1 goes to 2, then 3, and the share
					// hint shows with status 4. Without share URLs as well, the same tap reaches
					// step 4 and closes the dialog.
					switch (status) {
					case 1:
						bottomScrollerLayout.setVisibility(View.GONE);
						bottomBarLayout.setVisibility(View.GONE);
						leftSliderLayout.setVisibility(View.GONE);
							if((mobAppSettingDataModel.isGalnevelLogin() || mobAppSettingDataModel.isSocialLogin() || AppConstants.isWedding) && !AppConstants.isPreviewApp){
								loginLayout.setVisibility(View.VISIBLE);

							      Matrix m = new Matrix();
							      // Mirrors the login arrow horizontally and marks the new bitmap
							      // with the default density before wrapping it in a
							      // BitmapDrawable.
							      m.preScale(-1, 1);
							      Bitmap src = ((BitmapDrawable)(loginArrowPointerIV.getDrawable())).getBitmap();
							      Bitmap dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, false);
							      dst.setDensity(DisplayMetrics.DENSITY_DEFAULT);
							      BitmapDrawable bitmapDrawable = new  BitmapDrawable(getResources(),dst);
							      loginArrowPointerIV.setImageDrawable(bitmapDrawable);
								status++;
							}else{
								status++;
								showNextDirection();
							}
						break;
						
					case 2:
						loginLayout.setVisibility(View.GONE);

						if(AppConstants.sIsFacebookCheckin){
							bottomBarLayout.setVisibility(View.VISIBLE);
						      int[] screenLocation = new int[2];
						      fbCheckInButton.getLocationOnScreen(screenLocation);
						      LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(AQUtility.dip2pixel(holderActivity, 60),AQUtility.dip2pixel(holderActivity, 60));
						      int height = holderActivity.getWindowManager().getDefaultDisplay().getHeight();
						      // Places the arrow just above the check-in button, using the display
						      // height minus the button's top as the margin. With a height of 1920
						      // and a top of 1700, the margin is 220 px.
						      param.bottomMargin = height - screenLocation [1];
						      param.leftMargin = screenLocation [0];
						      bottomScrollerArrowPointerIV.setLayoutParams(param);
						      
						      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						    	  bottomScrollerArrowPointerIV.setRotation(180);
						      }else{
						    	  Matrix matrix = new Matrix();
								    matrix.postRotate(180);
								    Bitmap src = ((BitmapDrawable)(bottomScrollerArrowPointerIV.getDrawable())).getBitmap();
								    Bitmap rotated = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),  matrix, true);
								    bottomScrollerArrowPointerIV.setImageBitmap(rotated);
						      }
						      LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
						      param1.gravity = Gravity.RIGHT;
						      param1.leftMargin = AQUtility.dip2pixel(holderActivity, 10);
						      param1.rightMargin = AQUtility.dip2pixel(holderActivity, 10);
						      param1.bottomMargin = AQUtility.dip2pixel(holderActivity, 10);
						      bottomScrollerCoachMarkTV.setLayoutParams(param1);
						      bottomScrollerCoachMarkTV.setText(getString(R.string.checkin_facebook_coach_mark));
							status++;
						}else{
							status++;
							showNextDirection();
						}
						break;
						
					case 3:
						if(AppConstants.ANDROID_URL!=null && !AppConstants.ANDROID_URL.equalsIgnoreCase("")&&!AppConstants.ANDROID_URL.equalsIgnoreCase("null")&&
			             AppConstants.ITUNES_URL!=null &&  !AppConstants.ITUNES_URL.equalsIgnoreCase("")&&!AppConstants.ITUNES_URL.equalsIgnoreCase("null")){
						bottomBarLayout.setVisibility(View.VISIBLE);
					      int[] screenLocationBottomBar = new int[2];
					      bottomBarLayout.getLocationOnScreen(screenLocationBottomBar);
					      
					      int[] screenLocation = new int[2];
					      shareLayout.getLocationOnScreen(screenLocation);
					      LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(AQUtility.dip2pixel(holderActivity, 60),AQUtility.dip2pixel(holderActivity, 60));
					      int height = holderActivity.getWindowManager().getDefaultDisplay().getHeight();
					      param.bottomMargin = height - screenLocation [1];
					      // The arrow sits 20 dp to the left of the share button's left edge.
					      param.leftMargin = screenLocation [0]-AQUtility.dip2pixel(holderActivity, 20);
					      param.rightMargin = screenLocation[0]  ;
					      bottomScrollerArrowPointerIV.setLayoutParams(param);
					      
					      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					    	  bottomScrollerArrowPointerIV.setRotation(180);
					      }else{
					    	  Matrix matrix = new Matrix();
							    matrix.postRotate(180);
							    Bitmap src = ((BitmapDrawable)(bottomScrollerArrowPointerIV.getDrawable())).getBitmap();
							    Bitmap rotated = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),  matrix, true);
							    bottomScrollerArrowPointerIV.setImageBitmap(rotated);
					      }
					      LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					      // When a check-in button is also present the text is centred; otherwise
					      // it is right-aligned.
					      if(AppConstants.sIsFacebookCheckin) 			      
					      param1.gravity = Gravity.CENTER;
					      else
					      param1.gravity = Gravity.RIGHT;
					      param1.leftMargin = AQUtility.dip2pixel(holderActivity, 10);
					      param1.rightMargin = AQUtility.dip2pixel(holderActivity, 20);
					      param1.bottomMargin = AQUtility.dip2pixel(holderActivity, 10);
					      bottomScrollerCoachMarkTV.setLayoutParams(param1);
					      bottomScrollerCoachMarkTV.setText(getString(R.string.share_coach_mark));
						status++;
						}else{
							status++;
							showNextDirection();
						}
						break;
						
					case 4:
						  masterView.setVisibility(View.GONE);
						  dialog.dismiss();
						  showPopups();
						  break;
					default:
						  masterView.setVisibility(View.GONE);
						  dialog.dismiss();
						  showPopups();
						  break;
					}					
				}});
	      dialog.show();
	  }
	  
	/**
	 * Runs after the walkthrough. It asks UserLocationManager to check GPS, writes the first-run
	 * marker, and shows the welcome message as white HTML in a transparent WebView when the
	 * message is non-empty and not "null".
	 */
	private void showPopups() {
		// Enable Location
		 UserLocationManager lmgr = UserLocationManager.getInstance();
		 lmgr.checkGPSAvailability(holderActivity,true);
		
		// Welcome Message
		    SharedPreferences prefsMailing = holderActivity.getSharedPreferences("FIRST_TIME_"+AppConstants.APP_ID,Context.MODE_PRIVATE);
			// The empty commit persists the FIRST_TIME_<APP_ID> file, so onResume will not show
			// the coach marks again.
			SharedPreferences.Editor editor = prefsMailing.edit();
			editor.commit();
		if (!AppConstants.WELCOME_MESSAGE.equals("") && !AppConstants.WELCOME_MESSAGE.equalsIgnoreCase("null")) {
			// payment_live is copied from the settings only on this welcome-message path.
			AppConstants.payment_live =mobAppSettingDataModel.getPayment_live();
			AlertDialog.Builder alert = new AlertDialog.Builder(holderActivity);
			alert.setTitle(AppConstants.WELCOME_MESSAGE_TITLE).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			WebView wv = new WebView(holderActivity);
			wv.loadDataWithBaseURL(null, "<html><body background=\"#00000000\" link=\"white\"><font color=\"white\">"+AppConstants.WELCOME_MESSAGE+"</font></body</html>", "text/html", "UTF-8", null);
			wv.setBackgroundColor(Color.TRANSPARENT);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				try {
				// setLayerType is called through reflection, and any lookup or invoke failure is
				// only printed.
				Method method = View.class.getMethod("setLayerType", int.class, Paint.class);
				method.invoke(wv, 1, new Paint());
				} catch (Exception e) {
				e.printStackTrace();
				}
		}
			alert.setView(wv);
			alert.show();			
	}
	}
}
