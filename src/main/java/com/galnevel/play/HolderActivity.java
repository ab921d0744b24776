package com.galnevel.play;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.galnevel.customize.SetCustomView;
import com.galnevel.customize.TopbarLayout;
import com.galnevel.customize.ViewType;
import com.galnevel.customize.bottombar.PagerWithGridFragment;
import com.galnevel.datamodel.JSONConstants;
import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.ISetData;
import com.galnevel.datamodel.entities.IngredientDataModel;
import com.galnevel.datamodel.entities.MobAppSettingDataModel;
import com.galnevel.datamodel.entities.MultyBioDataModel;
import com.galnevel.db.DBProvider;
import com.galnevel.entities.menu.Cart;
import com.galnevel.locationservices.UserLocationManager;
import com.galnevel.sections.music.SLMusicPlayer;
import com.galnevel.social.SocialManager;
import com.galnevel.storelogin.ISetAsyncData;
import com.galnevel.storelogin.PostAsync;
import com.galnevel.style.datamodel.HomeBottomBar;
import com.galnevel.style.datamodel.HomeTopBar;
import com.galnevel.style.datamodel.SectionTheme;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.Utility;
import com.galnevel.utilities.facebook.FacebookUtilities;
import com.galnevel.utilities.facebook.IFacebookCallback;
import java.util.ArrayList;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 This is our Master Activity of the whole application.Which manages 
 * all fragments & views in the application.
 */

public class HolderActivity extends FragmentActivity implements ISetAsyncData,
		View.OnClickListener, IFacebookCallback {

	private Fragment currentFragment;

	private IngredientDataModel ingredientDataModel;

	public MobAppSettingDataModel mobAppSettingDataModel;

	public HomeTopBar homeTopBar;

	public HomeBottomBar bottomBar;

	public SectionTheme sectionTheme;

	public ArrayList<String> newsIDList;

	public ArrayList<String> musicIDList;

	private ISetData iSetData;

	public boolean mIsSectionChildFragmentOpen;

	public static Context sContext;

	public MultyBioDataModel teamMember;

	public boolean isInMultiBioInfoScreen = false;

	public boolean isInMultiBioDecider = false;

	public ViewType layoutType = null;

	public View mainLayout;

	public ImageView appDrawer;

	public RelativeLayout leftSlider;

	public RelativeLayout rightSlider;

	public RelativeLayout bottomTwoRowSliderRL;

	public RelativeLayout bottomPlaceHolderView;

	public TopbarLayout topbarLayout;

	public TelephonyManager telephonyManager;

	public ImageView drawerTwoRowSlider;

	public boolean mIsNewContentReceived = false;

	public HomeTabData firstSectionHomeTabData = null;

	private boolean mIsLoginBasedSectionAndUserIsNotLoggedIn = false;

	public boolean isLeftMenuOut = false;

	LinearLayout LinearLayout_musicPlayerParent;

	MyGalneVelApplication app;

	DBProvider bdPro;

	public MainScreenHandler mHandler;

	public PopupWindow popupWindow;

	private ArrayList<HomeTabData> tmpList;

	/**
	 * Holds four edge coordinates used as animation bounds.
	 */
	public static class AnimParams {
		public int left;
		public int top;
		public int right;
		public int bottom;

		/**
		 * Values are stored in left, top, right, bottom order.
		 */
		void init(int left, int top, int right, int bottom) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}
	}

	public AnimParams animParams = new AnimParams();

	private int REQUEST_TYPE = 0;

	private FacebookUtilities facebookUtilities;

	PagerWithGridFragment twoRowSliderPagerFragment;

	public static boolean isLoggedIn=false;

	PhoneStateListener phoneStateListener = new PhoneStateListener() {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// Ringing pauses playback and sets the interrupted flag. Idle resumes only when that
			// flag is set, so a call that rings and is answered resumes afterwards. An off-hook
			// state reached without ringing pauses without setting the flag, so playback stays
			// paused after that call.
			if (state == TelephonyManager.CALL_STATE_RINGING) {
				if (SLMusicPlayer.getInstance(HolderActivity.this).isPlaying()) {
					SLMusicPlayer.sIsMusicInterruptedWhilePlaying = true;
					SLMusicPlayer.getInstance(HolderActivity.this).setPause();
				}
			} else if (state == TelephonyManager.CALL_STATE_IDLE) {
				if (SLMusicPlayer.sIsMusicInterruptedWhilePlaying) {
					SLMusicPlayer.sIsMusicInterruptedWhilePlaying = false;
					SLMusicPlayer.getInstance(HolderActivity.this).setPlay();
				}

			} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
				if (SLMusicPlayer.getInstance(HolderActivity.this).isPlaying()) {
					SLMusicPlayer.getInstance(HolderActivity.this).setPause();
				}
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	};

	public Handler mHandlerBigDataAPIObserver = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			// A STOP_PROGRESS message only hides the spinner. Any other message shows it while the
			// big data API runs, and otherwise closes an open left slider and hides it.
			if (msg.getData().getBoolean("STOP_PROGRESS") && topbarLayout != null) {
				topbarLayout.dissmissProgress();
			} else {
				if (AppConstants.iBigDataAPIObserver != null
						&& AppConstants.iBigDataAPIObserver
								.isBigDataAPiRunning()) {
					if (topbarLayout != null) {
						topbarLayout.addTopRightProgress();
					}
				} else {
					if (AppConstants.LAYOUT_TYPE == ViewType.LEFT_SLIDER
							&& isLeftMenuOut) {
						closeSlider();
					}
					if (topbarLayout != null) {
						topbarLayout.dissmissProgress();
						if (sContext != null
								&& !((HolderActivity) sContext).isFinishing()
								&& AppConstants.isVersionChange) {
							// The flag is cleared before the dialog is shown, so later messages do
							// not stack a second copy.
							AppConstants.isVersionChange = false;
							new AlertDialog.Builder(sContext)
									.setCancelable(false)
									.setTitle(AppConstants.APP_NAME)
									.setMessage(
											sContext.getString(R.string.new_content_received))
									.setNegativeButton(android.R.string.cancel,
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													AppConstants.sSelectedCatalogTabID = "";
													dialog.dismiss();
												}
											})
									.setPositiveButton(android.R.string.ok,
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													AppConstants.sSelectedCatalogTabID = "";
													AppConstants.sSelectedCatalogID = "";
													FragmentManager fragmentManager = ((HolderActivity) sContext)
															.getSupportFragmentManager();
													// Each handleBackPressForLayoutType call must lower
													// the back stack count, or this loop never ends.
													while (fragmentManager
															.getBackStackEntryCount() > 0) {
														((HolderActivity) sContext)
																.handleBackPressForLayoutType();
													}
													if (ingredientDataModel == null) {
														ingredientDataModel = getIngredientsDataModel();
													}
													if (mobAppSettingDataModel == null) {
														mobAppSettingDataModel = JSONParsingData
																.getInstance()
																.getMobappAppSettingDataModel(
																		HolderActivity.this);
													}
													// Only these two settings are refreshed here. The
													// other AppConstants flags keep the values set in
													// initialize.
													AppConstants.sIsAutoScrollHomeImages = mobAppSettingDataModel
															.isAutoScrollHomeImage();

													AppConstants.sIsFacebookCheckin = mobAppSettingDataModel
															.isFacebookCheckin();
													if (Cart.getInstance()
															.getLocationDataModel() != null) {
														Cart.getInstance()
																.getLocationDataModel()
																.setCatalogDataModels(
																		null);
													}
													setAppStyle();
													SetCustomView.getInstance()
															.notifyDataSetChange();

													Fragment frag;
													String featureID;
													// Preview, customized, or
													// passwordless-preview-with-left-slider apps take
													// the home feature from index 1 instead of index 0.
													// tmpList must hold that entry or get() throws.
													if (!(AppConstants.isPreviewApp
															|| AppConstants.isCustomized ||
													(AppConstants.isPasswordlessPreviewApp && AppConstants.LAYOUT_TYPE == ViewType.LEFT_SLIDER))) {
														featureID = tmpList
																.get(0)
																.getFeature_id();
													} else {
														featureID = tmpList
																.get(1)
																.getFeature_id();
													}
													// Drops the fragment cached under the home feature
													// tag, so openHomeScreen builds a new one from the
													// new content instead of reusing the old one.
													frag = fragmentManager.findFragmentByTag(featureID);
														if (frag != null) {
															FragmentTransaction trans = fragmentManager
																	.beginTransaction();
															trans.remove(frag);
															trans.commit();
														}
													
													// Makes initMediaPlayer skip rebuilding the music
													// bar, so playback is not reset when content
													// reloads.
													mIsNewContentReceived = true;
													openHomeScreen();
													closeTwoRowSlider();
													dialog.dismiss();
												}
											}).show();
						}
					}
				}
			}
			return false;
		}
	});

	/*
	 * Sends a scanned QR code to the server to fetch its data.
	 */
	public Handler handlerForQRCode = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			// Only message 3000 is handled, and a null result sends no request.
			if (msg.what == 3000) {
				String result = msg.getData().getString("result");
				if (result != null) {
					// Set before the request starts so the type is in place when the listener
					// receives the response.
					REQUEST_TYPE = 1;
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("mobapp_id",
							AppConstants.APP_ID));
					nameValuePair.add(new BasicNameValuePair("qr_code", result));
					PostAsync getQRCodeAPIAsyncTask = new PostAsync(
							HolderActivity.this,
							"https://api.backend.example/qr_codes/get_qr_data.json");
					getQRCodeAPIAsyncTask.setDataListoner(HolderActivity.this);
					// From API 11, execute() runs tasks one at a time, so the shared pool lets
					// this request run alongside others.
					if (Build.VERSION.SDK_INT >= 11) {
						getQRCodeAPIAsyncTask.executeOnExecutor(
								Utility.threadPoolExecutor,
								new List[] { nameValuePair });
					} else {
						getQRCodeAPIAsyncTask.execute(new List[] { nameValuePair });
					}
				}
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first because the big data handler casts sContext to HolderActivity to show dialogs
		// and reach the fragment manager.
		sContext = this;
		if (SocialManager.getInstance().isUserAlreadyLoggedInFacebook(this)) {
			facebookUtilities = FacebookUtilities.getInstance(this);
			facebookUtilities.setFacebookCallback(this);
			facebookUtilities.initialize();
		}
		app = (MyGalneVelApplication) getApplicationContext();
		app.set_holderActivity(this);
		// initialize runs before setContentView so AppConstants.LAYOUT_TYPE is set before the
		// layout inflates. setAppStyle must come after topbarLayout is found, because it
		// dereferences it.
		initialize();
		setContentView(R.layout.holder_layout_main);
		bottomPlaceHolderView = (RelativeLayout) findViewById(R.id.bottomParent);
		topbarLayout = (TopbarLayout) findViewById(R.id.topBar);
		mHandler = new MainScreenHandler();
		mainLayout = findViewById(R.id.mainLayout);
		appDrawer = (ImageView) findViewById(R.id.appDrawer);
		leftSlider = (RelativeLayout) findViewById(R.id.leftSlider);
		rightSlider = (RelativeLayout) findViewById(R.id.rightSlider);
		bottomTwoRowSliderRL = (RelativeLayout) findViewById(R.id.bottomTwoRowSliderRL);
		twoRowSliderPagerFragment = (PagerWithGridFragment) getSupportFragmentManager()
				.findFragmentById(R.id.bottomTwoRowSlider);
		initGATracor();
		// Holds the version-change flag as it was before setAppStyle and openHomeScreen run.
		boolean isVersionChange = AppConstants.isVersionChange;
		setAppStyle();
		openHomeScreen();
	}

	/**
	 * Set the Style of bottom bar, top bar and many more
	 */
	private void setAppStyle() {
		// All five styles are parsed from the same stored string. A JSONException stops at the
		// first failing parse, leaving later styles unchanged, but the top bar still gets whatever
		// homeTopBar holds.
		SharedPreferences myPrefs = getSharedPreferences(AppConstants.APP_PREFS, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
		try {
			homeTopBar = JSONParsingData.getInstance().setHomeTopBarStyle(new JSONObject(
					myPrefs.getString(JSONConstants.ALL, null)));
			bottomBar = JSONParsingData.getInstance().setHomeBottomBarStyle( new JSONObject(
					myPrefs.getString(JSONConstants.ALL, null)));
			sectionTheme = JSONParsingData.getInstance().setSectionThemeStyle(new JSONObject(
					myPrefs.getString(JSONConstants.ALL, null)));
			JSONParsingData.getInstance().setCatelogStyle(new JSONObject(
					myPrefs.getString(JSONConstants.ALL, null)));
			JSONParsingData.getInstance().setButtonStyle(new JSONObject(
					myPrefs.getString(JSONConstants.ALL, null)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		topbarLayout.setTopBarStyle(homeTopBar);
	}

	/**
	 * Loads the app settings into AppConstants and picks the layout type.
	 * */
	private void initialize() {
		if (ingredientDataModel == null) {
			ingredientDataModel = getIngredientsDataModel();
		}
		if (mobAppSettingDataModel == null) {
			mobAppSettingDataModel = JSONParsingData.getInstance()
					.getMobappAppSettingDataModel(this);
		}
		AppConstants.sIsAutoPlayMusic = mobAppSettingDataModel.isAutoPlay();

		AppConstants.sIsAutoScrollHomeImages = mobAppSettingDataModel
				.isAutoScrollHomeImage();

		AppConstants.sIsFacebookCheckin = mobAppSettingDataModel
				.isFacebookCheckin();

		AppConstants.sIsAndFilter = mobAppSettingDataModel.isAndFilter();

		AppConstants.sHasDefaultOptionSelectedInCatalog = mobAppSettingDataModel
				.isHasDefaultOption();

		// Unknown layout ids fall back to BOTTOM_SLIDER_FIX. For example, 0 or 8 gives the fixed
		// bottom bar.
		switch (mobAppSettingDataModel.getLayout_id()) {

		case 2:
			layoutType = ViewType.LEFT_SLIDER;
			break;
		case 3:
			layoutType = ViewType.RIGHT_SLIDER;
			break;
		case 4:
			layoutType = ViewType.BOTTOM_SLIDER_TWO_ROW;
			break;
		case 1:
			layoutType = ViewType.BOTTOM_SLIDER_FIX;
			break;
		case 5:
			layoutType = ViewType.MORE_SCREEN_FIRST;
			break;
		case 6:
			layoutType = ViewType.SINGLE_ROW_SLIDER;
			break;
		case 7:
			layoutType = ViewType.TOP_SLIDER_TWO_ROW;
			break;
		default:
			layoutType = ViewType.BOTTOM_SLIDER_FIX;
		}

		// Express apps use BOTTOM_SLIDER_EXPRESS whatever layout id the settings carry.
		if (AppConstants.isexpress) {
			layoutType = ViewType.BOTTOM_SLIDER_EXPRESS;
		}

		// Stored statically so views and handlers can read the layout without a reference to this
		// activity.
		AppConstants.LAYOUT_TYPE = layoutType;
	}

	/**
	 * Returns null when the stored ingredient JSON fails to parse.
	 */
	private IngredientDataModel getIngredientsDataModel() {
		IngredientDataModel ing = null;
		SharedPreferences myPrefs = getSharedPreferences(AppConstants.APP_PREFS, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
		try {
			ing = JSONParsingData.getInstance().setIngredientsData(
					new JSONArray(myPrefs.getString(JSONConstants.INGREDIENT,
							null)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ing;
	}

	/**
	 * Registers the Facebook callback, updates the user location and starts
	 * listening to the call state.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (facebookUtilities != null) {
			facebookUtilities.addCallback();
		}
		// Runs on every start, so the location update and the call-state listener are requested
		// again each time the activity returns to the foreground.
		UserLocationManager.getInstance().updateLocation(this, true);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null) {
			telephonyManager.listen(phoneStateListener,
					PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	/**
	 * Finds the music bar container in the layout.
	 */
	private void initUI() {
		LinearLayout_musicPlayerParent = (LinearLayout) findViewById(R.id.musicBar);
	}

	private void initMediaPlayer() {
		// removeAllViews keeps a single player view in the bar. initUI must run first, or the
		// container field is still null.
		if (!mIsNewContentReceived) {
			SLMusicPlayer sLMusicPlayer = SLMusicPlayer.getInstance(this);
			LinearLayout_musicPlayerParent.removeAllViews();
			LinearLayout_musicPlayerParent.addView(sLMusicPlayer
					.getMusicPlayer(this));
		}
	}

	/**
	 * To get the Tracker instance of Google Analytics
	 */
	public Tracker mGaTracker;

	private void initGATracor() {
		GoogleAnalytics mGaInstance = GoogleAnalytics.getInstance(this);
		mGaInstance.setDebug(true);
		mGaTracker = mGaInstance.getTracker(AppConstants.Analytic_id);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences prefs = getSharedPreferences(AppConstants.APP_PREFS, MODE_MULTI_PROCESS);
		// A missing or empty status counts as 0. A stored value that is not a number makes
		// parseInt throw.
		int status = 0;
		String statuss = prefs.getString(JSONConstants.STATUS, "");
		if (!statuss.equals("")) {
			status = Integer.parseInt(prefs.getString(JSONConstants.STATUS, "0"));
		}
		// Status 9 shows a dialog that cannot be cancelled, and its OK button finishes the
		// activity.
		if (status == 9) {
			AlertDialog diag = new AlertDialog.Builder(this)
					.setTitle(R.string.warning)
					.setMessage(mobAppSettingDataModel.getDisable_message())
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
									dialog.dismiss();
								}
							}).setCancelable(false).create();
			diag.show();
		}
	}

}
