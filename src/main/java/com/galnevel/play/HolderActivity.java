/*
 * Hosts every screen of the app inside one activity. It reads settings and style JSON from shared
 * preferences, picks a navigation layout, builds the section menu from the local database and
 * swaps section fragments into rootFrameLayout. Navigation requests reach MainScreenHandler as
 * messages: arg1 2001 opens a top-level section built by getSectionFragment, 2002 opens a child
 * fragment named in a bundle, and 2003 shows the exit warning. QR scans are posted through
 * PostAsync and answered in SetPostData, and login results arrive in onActivityResult. Much state
 * is shared through statics of AppConstants, Utility, Cart and SLMusicPlayer, and initialize and
 * openHomeScreen must run before the other methods because they set layoutType, bdPro and tmpList.
 */
package com.galnevel.play;
import android.annotation.TargetApi;
import com.galnevel.utilities.APIs;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;
import com.facebook.Session;
import com.facebook.SessionState;
import com.galnevel.card.CardDetailsFragment;
import com.galnevel.customize.SetCustomView;
import com.galnevel.customize.TopbarLayout;
import com.galnevel.customize.ViewType;
import com.galnevel.customize.bottombar.PagerWithGridFragment;
import com.galnevel.datamodel.JSONConstants;
import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.datamodel.entities.EventDataModel;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.IPhotoData;
import com.galnevel.datamodel.entities.ISetData;
import com.galnevel.datamodel.entities.IngredientDataModel;
import com.galnevel.datamodel.entities.LocationDataModel;
import com.galnevel.datamodel.entities.MobAppSettingDataModel;
import com.galnevel.datamodel.entities.MultyBioDataModel;
import com.galnevel.datamodel.entities.NewsDataModel;
import com.galnevel.datamodel.entities.PhotoAlbumList;
import com.galnevel.datamodel.entities.PromotionDataModel;
import com.galnevel.datamodel.entities.QRCodeResultDataModel;
import com.galnevel.datamodel.entities.VideoDataModel;
import com.galnevel.db.DBProvider;
import com.galnevel.entities.menu.Cart;
import com.galnevel.entities.menu.Menus_ApiResponse;
import com.galnevel.entities.menu.RestaurantOptionsEnum;
import com.galnevel.genericpage.GenericPageFragment;
import com.galnevel.locationservices.UserLocationManager;
import com.galnevel.quick_response_code.CaptureActivity;
import com.galnevel.quick_response_code.OpenQRScannerFragment;
import com.galnevel.section.fanwall.FanwallMainFragment;
import com.galnevel.section.menu.photo.MenuPhotosGridFragment;
import com.galnevel.section.team.MultiBioDeciderFragment;
import com.galnevel.sections.about.AboutFragment;
import com.galnevel.sections.catalog.AddAllPastOrdersFragment;
import com.galnevel.sections.catalog.PlaceOrderFragment;
import com.galnevel.sections.catalog.RestaurantProvidedOptionsFragment;
import com.galnevel.sections.catalog.SubsectionMenuFragmentNew;
import com.galnevel.sections.catalog.TimingsFragment;
import com.galnevel.sections.contacts.ContactsFragment;
import com.galnevel.sections.copyright.CopyrightFragment;
import com.galnevel.sections.customtab.CustomTabFragment;
import com.galnevel.sections.events.CalendarViewFragment;
import com.galnevel.sections.events.EventsDetailsFragment;
import com.galnevel.sections.events.EventsFragment;
import com.galnevel.sections.home.HomeFragment;
import com.galnevel.sections.home.MoreFragment;
import com.galnevel.sections.location.LocationDetailsFragment;
import com.galnevel.sections.location.LocationTypeEnum;
import com.galnevel.sections.location.LocationWithFiltersFragment;
import com.galnevel.sections.loyalty.LoyaltyListFragment;
import com.galnevel.sections.mailing.MailingListFragment;
import com.galnevel.sections.music.MusicFragment;
import com.galnevel.sections.music.SLMusicPlayer;
import com.galnevel.sections.news.NewsDetailsFragment;
import com.galnevel.sections.news.NewsFragment;
import com.galnevel.sections.photos.PhotosGridFragment;
import com.galnevel.sections.promotion.PromoDetailsFragment;
import com.galnevel.sections.promotion.PromosFragment;
import com.galnevel.sections.reservation.ReservationFormFragment;
import com.galnevel.sections.scorecard.SCHomeFragment;
import com.galnevel.sections.snapinfo.SnapInfoFragment;
import com.galnevel.sections.taxi.TaxiFragment;
import com.galnevel.sections.tickets.TicketsFragment;
import com.galnevel.sections.videos.VideoDetailsFragment;
import com.galnevel.sections.videos.VideosFragment;
import com.galnevel.social.SocialManager;
import com.galnevel.spendloyalty.SpendLoyaltyWithTabsFragment;
import com.galnevel.storelogin.ISetAsyncData;
import com.galnevel.storelogin.OpenLoginSpecificSection;
import com.galnevel.storelogin.PostAsync;
import com.galnevel.storelogin.SocialProfileMenuActivity;
import com.galnevel.storelogin.StoreLogin;
import com.galnevel.style.datamodel.HomeBottomBar;
import com.galnevel.style.datamodel.HomeTopBar;
import com.galnevel.style.datamodel.SectionTheme;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.Utility.RestaurantProvidedOptions;
import com.galnevel.utilities.Utility;
import com.galnevel.utilities.WebBrowserFragment;
import com.galnevel.utilities.facebook.FacebookUtilities;
import com.galnevel.utilities.facebook.IFacebookCallback;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 This is our Master Activity of the whole application.Which manages 
 * all fragments & views in the application.
 */

public class HolderActivity extends FragmentActivity implements ISetAsyncData,
		View.OnClickListener, IFacebookCallback {

	/**
	 * Holds the fragment last passed to setCurrentFragment, returned by getCurrentFragment;
	 * nothing else in this class reads or writes it, so its value depends on callers keeping it
	 * current.
	 */
	private Fragment currentFragment;

	/**
	 * Ingredient data parsed by getIngredientsDataModel from the INGREDIENT JSON array in
	 * preferences. It is loaded in initialize and again when the user accepts new content, each
	 * time only if still null, so a reload keeps the first parsed object.
	 */
	private IngredientDataModel ingredientDataModel;

	/**
	 * App settings parsed from preferences. initialize copies its flags into AppConstants and
	 * derives layoutType from getLayout_id; onResume reads its disable message and the profile
	 * case of getSectionFragment reads its login flags. It is loaded in onCreate, before the first
	 * onResume reads it.
	 */
	public MobAppSettingDataModel mobAppSettingDataModel;

	/**
	 * Top bar style parsed by setAppStyle. Its text colour is stored as hex digits without a
	 * leading '#' and also tints the two-row drawer handle in openHomeScreen.
	 */
	public HomeTopBar homeTopBar;

	/**
	 * Bottom bar style parsed by setAppStyle. It is passed to SetCustomView with the section list
	 * and supplies the single-row slider background and the preview exit button colours.
	 */
	public HomeBottomBar bottomBar;

	/**
	 * Section theme parsed by setAppStyle; within this class it is only assigned.
	 */
	public SectionTheme sectionTheme;

	public ArrayList<String> newsIDList;

	public ArrayList<String> musicIDList;

	/**
	 * Back-press override. While it is set, onBackPress hands every back press not taken by a
	 * popup or the visible calendar view to its SetData method and does nothing else. Whoever sets
	 * it through setiSetData must set it back to null to restore normal back handling.
	 */
	private ISetData iSetData;

	/**
	 * True while a child screen opened by a 2002 message is showing. The per-layout back rules
	 * then pop a single entry instead of clearing the whole stack. openSectionFragment sets it
	 * false unless the team member info screen is open, and a visible more screen (tag 1000) also
	 * clears it on back.
	 */
	public boolean mIsSectionChildFragmentOpen;

	/**
	 * Static reference to the most recently created instance, set first in onCreate. The
	 * new-content dialog, the QR toasts, GetCatalogData's progress dialog and the catalog checks
	 * use it. The dialog code casts it back to HolderActivity, so it must point at an instance of
	 * this class.
	 */
	public static Context sContext;

	public MultyBioDataModel teamMember;

	/**
	 * When true, openSectionFragment first pops back to the TeamMemberDetailsInfoFragment entry
	 * and leaves mIsSectionChildFragmentOpen true. The back rules set it false again when that
	 * fragment is the visible one.
	 */
	public boolean isInMultiBioInfoScreen = false;

	public boolean isInMultiBioDecider = false;

	/**
	 * Navigation layout set by initialize from the settings' layout id. openHomeScreen, the slider
	 * helpers, onClick and the back rules all branch on it. It stays null until initialize runs,
	 * and a switch on a null enum throws, so initialize must come first.
	 */
	public ViewType layoutType = null;

	/**
	 * Content container for the section screens. The left menu moves it sideways with an animation
	 * and then with layoutApp; the bottom two-row and single-row layouts place it above
	 * bottomTwoRowSliderRL.
	 */
	public View mainLayout;

	/**
	 * Menu toggle shown only for the LEFT_SLIDER and TOP_SLIDER_TWO_ROW layouts. Its clicks arrive
	 * in onClick, and closeSlider clicks it from code to close an open left menu.
	 */
	public ImageView appDrawer;

	/**
	 * Left menu container filled by SetCustomView. It is made visible when the menu starts sliding
	 * out and hidden again once the close animation ends.
	 */
	public RelativeLayout leftSlider;

	/**
	 * Right-hand panel. The appDrawerRight click toggles it through showRightSliderBar and
	 * hideRightSliderBar, choosing by its current visibility.
	 */
	public RelativeLayout rightSlider;

	/**
	 * Holds the pager-with-grid menu. The two-row sliders open and close by changing this
	 * container's height and the grid holder's visibility; the container itself is not hidden.
	 */
	public RelativeLayout bottomTwoRowSliderRL;

	/**
	 * Bottom bar area that SetCustomView fills for the list layouts. It is hidden whenever a child
	 * screen opens through a 2002 message, and the fixed bottom layout shows it again when it
	 * returns to its first section.
	 */
	public RelativeLayout bottomPlaceHolderView;

	public TopbarLayout topbarLayout;

	/**
	 * Obtained in onStart to register phoneStateListener; onDestroy uses it to unregister, so it
	 * must stay set until then.
	 */
	public TelephonyManager telephonyManager;

	/**
	 * Drawer handle of the two-row slider, looked up in openHomeScreen. It is visible for the
	 * bottom two-row layout and hidden for the top two-row and single-row layouts.
	 */
	public ImageView drawerTwoRowSlider;

	/**
	 * Set true by the new-content dialog just before openHomeScreen rebuilds the screen. It keeps
	 * initMediaPlayer from re-adding the player view and makes GetCatalogData show its blocking
	 * progress dialog; openHomeScreen sets it back to false at its end.
	 */
	public boolean mIsNewContentReceived = false;

	/**
	 * Section shown when the app opens, chosen per layout in openHomeScreen: usually tmpList entry
	 * 0, entry 1 for the left slider in preview-type apps, and the feature 1000 entry for the
	 * more-first layout. openSectionFragment and case 30 compare feature ids with it to decide
	 * whether a tap returns home.
	 */
	public HomeTabData firstSectionHomeTabData = null;

	/**
	 * Set by getSectionFragment when a logged-out user picks a section that needs login. The next
	 * startActivityForResult call, which opens the login screen, empties the back stack and clears
	 * the flag. Each getSectionFragment call resets it first.
	 */
	private boolean mIsLoginBasedSectionAndUserIsNotLoggedIn = false;

	/**
	 * True while the left menu is out. It flips only when the slide animation ends, and
	 * closeSlider, layoutApp and the back rules read it.
	 */
	public boolean isLeftMenuOut = false;

	/**
	 * Music bar container found by initUI. initMediaPlayer puts the shared player view into it, so
	 * initUI must run first.
	 */
	LinearLayout LinearLayout_musicPlayerParent;

	/**
	 * Application object; onCreate hands it this activity through set_holderActivity.
	 */
	MyGalneVelApplication app;

	/**
	 * Database handle assigned in openHomeScreen and reused by getSectionFragment,
	 * setSectionBackgroundImage and DownloadCatalogData. Each user opens it before its queries and
	 * closes it afterwards. openHomeScreen must have run before any of them, or the field is still
	 * null.
	 */
	DBProvider bdPro;

	/**
	 * Main-thread queue for navigation requests; MainScreenHandler explains the arg1 codes 2001,
	 * 2002 and 2003.
	 */
	public MainScreenHandler mHandler;

	/**
	 * Popup currently open, if any. While it is non-null, a back press or an appDrawer click only
	 * dismisses it and sets the field to null.
	 */
	public PopupWindow popupWindow;

	/**
	 * Section list of the current menu, rebuilt by each openHomeScreen call. The new-content
	 * dialog reads entry 0 or 1 and the back rules read entry 0, so the list must hold enough
	 * entries for the index used.
	 */
	private ArrayList<HomeTabData> tmpList;

	/**
	 * Target frame of mainLayout after the left menu animation. onClick fills it with init before
	 * starting the animation, and layoutApp applies it with View.layout when the animation ends,
	 * so the moved position remains after the animation is cleared.
	 */
	public static class AnimParams {
		public int left;
		public int top;
		public int right;
		public int bottom;

		void init(int left, int top, int right, int bottom) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}
	}

	public AnimParams animParams = new AnimParams();

	/**
	 * Tells SetPostData how to read the next PostAsync reply: 1 means a QR code lookup, and any
	 * other value means a check-in reply. Both QR request paths set it to 1 before starting, and
	 * nothing here sets it back.
	 */
	private int REQUEST_TYPE = 0;

	/**
	 * Created in onCreate only when the user is already logged in to Facebook. onStart, onStop and
	 * onActivityResult each check it for null before use.
	 */
	private FacebookUtilities facebookUtilities;

	/**
	 * Pager fragment declared in the layout and found by id; SetCustomView draws the two-row,
	 * single-row and more-first menus into it.
	 */
	PagerWithGridFragment twoRowSliderPagerFragment;

	/**
	 * Static login flag; this class only assigns false to it, when the profile section opens.
	 */
	public static boolean isLoggedIn=false;

	/**
	 * Pauses music around phone calls. Ringing pauses a playing player and records
	 * sIsMusicInterruptedWhilePlaying; returning to idle resumes play only if that flag is set,
	 * then clears it. Going off hook pauses a playing player without setting the flag, so music
	 * paused that way stays paused after the call. For an incoming call the pause and flag were
	 * already set while ringing.
	 */
	PhoneStateListener phoneStateListener = new PhoneStateListener() {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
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

	/**
	 * Reacts to progress messages about the big data API. A STOP_PROGRESS flag only hides the top
	 * bar spinner. Otherwise the spinner shows while AppConstants.iBigDataAPIObserver reports the
	 * call as running. Once the call is done, the left menu is closed and the spinner hidden, and
	 * if AppConstants.isVersionChange is set a non-cancelable dialog offers to load the new
	 * content. Returning false leaves the message unconsumed.
	 */
	public Handler mHandlerBigDataAPIObserver = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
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
						// The activity behind sContext must not be finishing when the dialog is
						// shown. isVersionChange is cleared before the dialog is built, so each
						// change is offered once.
						if (sContext != null
								&& !((HolderActivity) sContext).isFinishing()
								&& AppConstants.isVersionChange) {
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
													// Cancel keeps the current screens but clears the
													// loaded catalog key, so the next parseCatalog call
													// reloads the menu instead of keeping the old one.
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
													// OK rebuilds the app from the new content. Both
													// catalog keys are cleared, the back stack is
													// unwound, settings and styles are reloaded, the
													// first section's fragment is removed and
													// openHomeScreen builds the screen again.
													AppConstants.sSelectedCatalogTabID = "";
													AppConstants.sSelectedCatalogID = "";
													FragmentManager fragmentManager = ((HolderActivity) sContext)
															.getSupportFragmentManager();
													// Runs the layout's back rule again and again until
													// the back stack is empty, so each layout's own
													// clean-up of bottom bar, team screen and tab
													// selection runs as the stack unwinds.
													while (fragmentManager
															.getBackStackEntryCount() > 0) {
														((HolderActivity) sContext)
																.handleBackPressForLayoutType();
													}
													// Same lazy loads as in initialize. A settings
													// object that already exists is not re-read, so the
													// flags copied below come from the object loaded
													// earlier.
													if (ingredientDataModel == null) {
														ingredientDataModel = getIngredientsDataModel();
													}
													if (mobAppSettingDataModel == null) {
														mobAppSettingDataModel = JSONParsingData
																.getInstance()
																.getMobappAppSettingDataModel(
																		HolderActivity.this);
													}
													AppConstants.sIsAutoScrollHomeImages = mobAppSettingDataModel
															.isAutoScrollHomeImage();

													AppConstants.sIsFacebookCheckin = mobAppSettingDataModel
															.isFacebookCheckin();
													// Drops the catalog list held by the cart's location
													// so catalogs from the old content are not kept.
													if (Cart.getInstance()
															.getLocationDataModel() != null) {
														Cart.getInstance()
																.getLocationDataModel()
																.setCatalogDataModels(
																		null);
													}
													// Styles are parsed again from preferences and
													// SetCustomView is told its data changed before the
													// home screen is rebuilt.
													setAppStyle();
													SetCustomView.getInstance()
															.notifyDataSetChange();

													Fragment frag;
													String featureID;
													// Picks which tmpList entry gives the first
													// section's fragment tag: entry 1 for preview or
													// customized apps and for passwordless previews
													// using the left slider, entry 0 otherwise. For
													// example, a customized app with the bottom layout
													// removes the fragment tagged with the feature id of
													// tmpList.get(1).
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
													// openHomeScreen adds the first section's fragment
													// under its feature id tag. Removing the old one
													// first keeps two copies from sitting in
													// rootFrameLayout after the rebuild.
													frag = fragmentManager.findFragmentByTag(featureID);
														if (frag != null) {
															FragmentTransaction trans = fragmentManager
																	.beginTransaction();
															trans.remove(frag);
															trans.commit();
														}
													
													// Must be set before openHomeScreen runs. It keeps
													// the existing music player view and shows a
													// progress dialog while GetCatalogData reloads the
													// catalog; openHomeScreen clears it again.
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
			// A request is sent only when what is 3000 and the result string is not null.
			// REQUEST_TYPE is set to 1 first so SetPostData reads the reply as a QR result, and
			// this activity receives the reply through setDataListoner. On API 11 and later the
			// task runs on Utility.threadPoolExecutor; older versions use execute.
			if (msg.what == 3000) {
				String result = msg.getData().getString("result");
				if (result != null) {
					REQUEST_TYPE = 1;
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("mobapp_id",
							AppConstants.APP_ID));
					nameValuePair.add(new BasicNameValuePair("qr_code", result));
					PostAsync getQRCodeAPIAsyncTask = new PostAsync(
							HolderActivity.this,
							APIs.API_GET_QR_CODE);
					getQRCodeAPIAsyncTask.setDataListoner(HolderActivity.this);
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

	/**
	 * The order of steps matters. sContext is set first because later steps and dialogs use it,
	 * and initialize fixes layoutType before the layout is inflated. setAppStyle and
	 * openHomeScreen run last because they need topbarLayout and the other views found by
	 * findViewById.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		// Facebook helpers are prepared only for a user already logged in there; otherwise
		// facebookUtilities stays null for the life of the activity.
		if (SocialManager.getInstance().isUserAlreadyLoggedInFacebook(this)) {
			facebookUtilities = FacebookUtilities.getInstance(this);
			facebookUtilities.setFacebookCallback(this);
			facebookUtilities.initialize();
		}
		app = (MyGalneVelApplication) getApplicationContext();
		app.set_holderActivity(this);
		initialize();
		setContentView(R.layout.holder_layout_main);
		bottomPlaceHolderView = (RelativeLayout) findViewById(R.id.bottomParent);
		topbarLayout = (TopbarLayout) findViewById(R.id.topBar);
		// Created on the main thread, so navigation messages posted to it are handled on that
		// thread.
		mHandler = new MainScreenHandler();
		mainLayout = findViewById(R.id.mainLayout);
		appDrawer = (ImageView) findViewById(R.id.appDrawer);
		leftSlider = (RelativeLayout) findViewById(R.id.leftSlider);
		rightSlider = (RelativeLayout) findViewById(R.id.rightSlider);
		bottomTwoRowSliderRL = (RelativeLayout) findViewById(R.id.bottomTwoRowSliderRL);
		twoRowSliderPagerFragment = (PagerWithGridFragment) getSupportFragmentManager()
				.findFragmentById(R.id.bottomTwoRowSlider);
		initGATracor();
		boolean isVersionChange = AppConstants.isVersionChange;
		setAppStyle();
		openHomeScreen();
	}

	/**
	 * Set the Style of bottom bar, top bar and many more
	 */
	private void setAppStyle() {
		// Parses the ALL preferences entry once per style, five times in all. The top, bottom and
		// section styles are kept on fields, while the catalog and button styles stay inside
		// JSONParsingData. A JSON error stops the remaining parses and leaves the later fields
		// unchanged, and setTopBarStyle still runs with whatever homeTopBar holds.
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
		// A settings object that is already present is kept, so calling this again does not
		// re-read preferences. The QR loyalty flag goes through Integer.parseInt, so it must be a
		// whole number in text form or this throws.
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

		AppConstants.IsQrCodeEnble = Integer.parseInt(mobAppSettingDataModel.getIsQRCodeLoyalty());
		AppConstants.WELCOME_MESSAGE = mobAppSettingDataModel.getWelcome_msg();
		AppConstants.WELCOME_MESSAGE_TITLE = mobAppSettingDataModel.getWelcome_msg_heading();
		AppConstants.ANDROID_URL = mobAppSettingDataModel.getAndroidUrl();
		AppConstants.ITUNES_URL = mobAppSettingDataModel.getItunesUrl();
		AppConstants.sIsVideoInterstitial = mobAppSettingDataModel.isVideoInterstitial();

		// Maps the settings' layout id to a ViewType: 1 fixed bottom, 2 left slider, 3 right
		// slider, 4 bottom two-row, 5 more screen first, 6 single row, 7 top two-row. Any other
		// id, for example 0, falls back to BOTTOM_SLIDER_FIX.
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

		// An express app uses BOTTOM_SLIDER_EXPRESS whatever layout id the settings gave.
		if (AppConstants.isexpress) {
			layoutType = ViewType.BOTTOM_SLIDER_EXPRESS;
		}

		// Copied to AppConstants because code outside this method reads the layout type there,
		// such as the menu-closing check in the big-data handler.
		AppConstants.LAYOUT_TYPE = layoutType;
	}

	private IngredientDataModel getIngredientsDataModel() {
		IngredientDataModel ing = null;
		SharedPreferences myPrefs = getSharedPreferences(AppConstants.APP_PREFS, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
		// Returns null when the stored INGREDIENT entry cannot be parsed as a JSON array, because
		// the exception is caught and ing keeps its initial null.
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
		// Location updates requested here are stopped again in onPause.
		UserLocationManager.getInstance().updateLocation(this, true);
		// The call-state listener registered here is removed only in onDestroy, so it keeps
		// pausing music while the activity is stopped but not destroyed.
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
		// Skipped during a content reload so the player view already shown stays. Otherwise any
		// previous view is removed before the shared player's view is added, so the bar never
		// holds two copies.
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
		// The tracker id comes from AppConstants.Analytic_id, and the resulting tracker is kept on
		// the public mGaTracker field.
		GoogleAnalytics mGaInstance = GoogleAnalytics.getInstance(this);
		mGaInstance.setDebug(true);
		mGaTracker = mGaInstance.getTracker(AppConstants.Analytic_id);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An empty or missing STATUS counts as 0. When it equals 9, a non-cancelable warning shows
		// the settings' disable message and OK finishes the activity. A non-numeric value would
		// make parseInt throw.
		SharedPreferences prefs = getSharedPreferences(AppConstants.APP_PREFS, MODE_MULTI_PROCESS);
		int status = 0;
		String statuss = prefs.getString(JSONConstants.STATUS, "");
		if (!statuss.equals("")) {
			status = Integer.parseInt(prefs.getString(JSONConstants.STATUS, "0"));
		}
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

	/**
	 * Builds the menu for layoutType and shows the first section. Each case loads a section list
	 * from the database into tmpList, drops the feature 7 entry for BlackBerry builds, hands the
	 * list to SetCustomView and sets firstSectionHomeTabData. After the switch, the database
	 * closes, the top bar is set and the first section's fragment is added under its feature id
	 * tag, or OpenLoginSpecificSection when getSectionFragment returns null. Last, GetCatalogData
	 * starts if a feature 18 section exists.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void openHomeScreen() {
		tmpList = new ArrayList<HomeTabData>();
		// Kept in the field so later methods reuse the handle; it is opened here and closed right
		// after the switch.
		bdPro = DBProvider.getDatabaseHandle();
		bdPro.open();
		Display display = getWindowManager().getDefaultDisplay();
		int height = 0;
		switch (layoutType) {
		// Horizontal list in the bottom bar, built from getMoretabSectionsmore; entry 0 becomes
		// the first section.
		case BOTTOM_SLIDER_HORIZONTAL_LIST_VIEW:
			initUI();
			initMediaPlayer();
			tmpList = bdPro.getSectionsTableManager().getMoretabSectionsmore();
			removeVideosSectionIfItsBlackberryApp(tmpList);
			SetCustomView
					.getInstance()
					.setViewWithData(this, bottomPlaceHolderView,
							ViewType.BOTTOM_SLIDER_HORIZONTAL_LIST_VIEW,
							tmpList, bottomBar);
			firstSectionHomeTabData = tmpList.get(0);
			Utility.setTabbottomImage(tmpList);

			break;
		// Pager state is reset so the grid starts fresh. mainLayout sits above the slider, whose
		// height is half the screen width plus 30dp. For example, a 720 px wide screen at density
		// 2 gives 360 + 60 = 420 px.
		case BOTTOM_SLIDER_TWO_ROW:
			RelativeLayout.LayoutParams p = null;
			PagerWithGridFragment.isFirstTime = true;
			PagerWithGridFragment.selectedHomeTabID = "";
			initUI();
			initMediaPlayer();
			tmpList = bdPro.getSectionsTableManager().getMoretabSections();
			removeVideosSectionIfItsBlackberryApp(tmpList);

			SetCustomView.getInstance().setViewType(
					ViewType.BOTTOM_SLIDER_TWO_ROW, twoRowSliderPagerFragment);

			p = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			p.addRule(RelativeLayout.ABOVE, R.id.bottomTwoRowSliderRL);
			mainLayout.setLayoutParams(p);

			height = (display.getWidth() / 2);
			p = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, height
							+ AQUtility.dip2pixel(this, 30));
			p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bottomTwoRowSliderRL.setLayoutParams(p);
			bottomTwoRowSliderRL.setVisibility(View.VISIBLE);
			firstSectionHomeTabData = tmpList.get(0);
			// setting params for the slider drawer
			p = new RelativeLayout.LayoutParams(
					AQUtility.dip2pixel(this, 45),
					AQUtility.dip2pixel(this, 30));
			p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			p.addRule(RelativeLayout.CENTER_HORIZONTAL);

			// The drawer handle is 45 by 30 dp at the bottom centre; its clicks toggle the slider
			// through onClick.
			drawerTwoRowSlider = (ImageView) findViewById(R.id.drawer);
			drawerTwoRowSlider.setLayoutParams(p);
			drawerTwoRowSlider.setOnClickListener(this);
			// The style colour is stored without a leading '#', so one is prepended before
			// Color.parseColor; a value that is not valid hex would make parseColor throw.
			drawerTwoRowSlider.setColorFilter(
					Color.parseColor("#" + homeTopBar.getText_color()),
					PorterDuff.Mode.SRC_ATOP);

			p = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// The grid holder is pinned to the bottom with its natural height.
			RelativeLayout parentRL = (RelativeLayout) findViewById(R.id.parentRLTwoRow);
			parentRL.setLayoutParams(p);
			break;
		// This slider opens from the top under the action bar margin. Its height is half the
		// screen width plus 70dp for preview-type apps or plus 30dp otherwise. In preview-type
		// apps the grid holder is placed below the exit button shown there.
		case TOP_SLIDER_TWO_ROW:
			RelativeLayout.LayoutParams paramsForHorizontalScroll = null;
			PagerWithGridFragment.isFirstTime = true;
			PagerWithGridFragment.selectedHomeTabID = "";
			appDrawer.setVisibility(View.VISIBLE);
			appDrawer.setOnClickListener(this);
			initUI();
			initMediaPlayer();
			tmpList = bdPro.getSectionsTableManager().getMoretabSections();
			removeVideosSectionIfItsBlackberryApp(tmpList);
			SetCustomView.getInstance().setViewType(
					ViewType.TOP_SLIDER_TWO_ROW, twoRowSliderPagerFragment);

			height = (display.getWidth() / 2);

			if (AppConstants.isPreviewApp || AppConstants.isCustomized
					|| AppConstants.isPasswordlessPreviewApp) {
				paramsForHorizontalScroll = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						height + AQUtility.dip2pixel(this, 70));
			} else {
				paramsForHorizontalScroll = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						height + AQUtility.dip2pixel(this, 30));
			}

			paramsForHorizontalScroll
					.setMargins(
							0,
							(int) getResources().getDimension(
									R.dimen.actionbar_height), 0, 0);
			bottomTwoRowSliderRL.setLayoutParams(paramsForHorizontalScroll);
			bottomTwoRowSliderRL.setVisibility(View.VISIBLE);

			paramsForHorizontalScroll.addRule(RelativeLayout.ALIGN_TOP,
					R.id.mainLayout);

			// This handle is sized in raw pixels, 45 by 30, and then hidden; the appDrawer button
			// toggles this slider instead.
			paramsForHorizontalScroll = new RelativeLayout.LayoutParams(45, 30);
			paramsForHorizontalScroll.addRule(RelativeLayout.ALIGN_BOTTOM,
					R.id.mainLayout);
			paramsForHorizontalScroll
					.addRule(RelativeLayout.CENTER_HORIZONTAL);
			drawerTwoRowSlider = (ImageView) findViewById(R.id.drawer);
			drawerTwoRowSlider.setLayoutParams(paramsForHorizontalScroll);
			drawerTwoRowSlider.setVisibility(View.GONE);

			firstSectionHomeTabData = tmpList.get(0);

			if (AppConstants.isPreviewApp || AppConstants.isCustomized
					|| AppConstants.isPasswordlessPreviewApp) {
				Button appExitButton = (Button) findViewById(R.id.appExitButton);
				appExitButton.setVisibility(View.VISIBLE);

				paramsForHorizontalScroll = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				paramsForHorizontalScroll.addRule(RelativeLayout.BELOW,
						R.id.appExitButton);
				RelativeLayout parent = (RelativeLayout) findViewById(R.id.parentRLTwoRow);
				parent.setLayoutParams(paramsForHorizontalScroll);
				// The exit button takes the bottom bar's text and background colours with four
				// corner radii of 10, and its click asks before exiting.
				appExitButton.setTextColor(Color.parseColor("#"
						+ bottomBar.getText_color()));
				appExitButton
						.setBackgroundDrawable(Utility
								.getGradientDrawableWithSpecificCornerRound(
										10,
										10,
										10,
										10,
										Color.parseColor("#"
												+ bottomBar
														.getBackground_color()),
										0, 0));
				appExitButton.setOnClickListener(this);
			}
			break;
		// The menu goes into leftSlider and the bottom bar is hidden. Preview, customized and
		// passwordless preview apps take entry 1 as the first section; others take entry 0.
		case LEFT_SLIDER:
			appDrawer.setVisibility(View.VISIBLE);
			appDrawer.setOnClickListener(this);
			initUI();
			initMediaPlayer();
			bottomPlaceHolderView.setVisibility(View.GONE);
			tmpList = bdPro.getSectionsTableManager().getSectionsMore();
			removeVideosSectionIfItsBlackberryApp(tmpList);
			SetCustomView.getInstance().setViewWithData(this, leftSlider,
					ViewType.LEFT_SLIDER, tmpList, bottomBar);
			if (AppConstants.isPreviewApp || AppConstants.isCustomized || AppConstants.isPasswordlessPreviewApp) {
				firstSectionHomeTabData = tmpList.get(1);
			} else {
				firstSectionHomeTabData = tmpList.get(0);
			}
			Utility.setTabbottomImage(tmpList);
			break;
		// Uses the horizontal list type in the bottom bar and, unlike the other list layouts, sets
		// up no music bar.
		case GRID_VIEW:
			tmpList = bdPro.getSectionsTableManager().getMoretabSections();
			removeVideosSectionIfItsBlackberryApp(tmpList);
			SetCustomView.getInstance()
					.setViewWithData(this, bottomPlaceHolderView,
							ViewType.BOTTOM_SLIDER_HORIZONTAL_LIST_VIEW, tmpList, bottomBar);
			firstSectionHomeTabData = tmpList.get(0);
			Utility.setTabbottomImage(tmpList);
			break;
		// A one-row strip at the bottom whose height is one fifth of the screen width plus 20dp.
		// For example, 720 px wide at density 2 gives 144 + 40 = 184 px. It takes the bottom bar's
		// background colour, and the drawer handle is hidden.
		case SINGLE_ROW_SLIDER:
			PagerWithGridFragment.isFirstTime = true;
			PagerWithGridFragment.selectedHomeTabID = "";
			
			p = null;
			initUI();
			initMediaPlayer();
			tmpList = bdPro.getSectionsTableManager().getMoretabSections();
			removeVideosSectionIfItsBlackberryApp(tmpList);

			SetCustomView.getInstance().setViewType(
					ViewType.SINGLE_ROW_SLIDER, twoRowSliderPagerFragment);

			p = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			p.addRule(RelativeLayout.ABOVE, R.id.bottomTwoRowSliderRL);
			mainLayout.setLayoutParams(p);

			height = (display.getWidth() / 5);
			p = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, height
							+ AQUtility.dip2pixel(this, 20));
			p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bottomTwoRowSliderRL.setLayoutParams(p);
			bottomTwoRowSliderRL.setVisibility(View.VISIBLE);
			bottomTwoRowSliderRL.setBackgroundColor(Color.parseColor("#"
					+ bottomBar.getBackground_color()));
			p = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			parentRL = (RelativeLayout) findViewById(R.id.parentRLTwoRow);
			parentRL.setLayoutParams(p);

			firstSectionHomeTabData = tmpList.get(0);
			drawerTwoRowSlider = (ImageView) findViewById(R.id.drawer);
			drawerTwoRowSlider.setVisibility(View.GONE);
			break;
		// The entry with feature id 1000, which getSectionFragment opens as MoreFragment, becomes
		// the first section. If several entries match, the last one wins; if none match,
		// firstSectionHomeTabData keeps its previous value.
		case MORE_SCREEN_FIRST:
			initUI();
			initMediaPlayer();

			tmpList = bdPro.getSectionsTableManager().getSectionsWithMore();
			removeVideosSectionIfItsBlackberryApp(tmpList);
			
			SetCustomView.getInstance().setViewType(
					ViewType.MORE_SCREEN_FIRST, twoRowSliderPagerFragment);
			
			bottomPlaceHolderView.setVisibility(View.GONE);
			
			for(int i=0;i<tmpList.size();i++) {
				if(tmpList.get(i).getFeature_id().equalsIgnoreCase("1000"))
					firstSectionHomeTabData = tmpList.get(i);
			}
			Utility.setTabbottomImage(tmpList);
			break;
		// Other layouts load the section list here before taking its first entry.
		default:
			tmpList = bdPro.getSectionsTableManager().getMoretabSections();
			removeVideosSectionIfItsBlackberryApp(tmpList);
			firstSectionHomeTabData = tmpList.get(0);
			break;
		}
		// Closed before the first fragment is built; getSectionFragment reopens bdPro where a case
		// needs it.
		bdPro.close();
		topbarLayout.SetCustomize(true, firstSectionHomeTabData, null);
		
		//Getting fragment manager
		FragmentManager fragmentManager = getSupportFragmentManager();
		//Getting Fragment
		Fragment fragment = getSectionFragment(firstSectionHomeTabData);
		// getSectionFragment returns null for sections that open an activity or dialog instead of
		// a fragment, such as the login and QR capture paths. OpenLoginSpecificSection then fills
		// the root frame, with the section data under both bundle keys.
		if(fragment != null) {
			//Start transaction to do fragment operations
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			//add fragment to framelayout which has RL
			fragmentTransaction.add(R.id.rootFrameLayout, fragment, firstSectionHomeTabData.getFeature_id());
			//Commit transaction to apply fragment opertions
			fragmentTransaction.commit();
		} else {
			//recreate bundle by putting parcelable object with reference key
			Bundle bundle = new Bundle();
			bundle.putParcelable("PROPERTY_FRAGMENT_BUTTON", firstSectionHomeTabData);
			//Initiating fragment instace
			Fragment fragClass = new OpenLoginSpecificSection();
			//Add bundle to the fragment
			bundle.putParcelable("HOME_TAB_DATA",
					firstSectionHomeTabData);
			fragClass.setArguments(bundle);
			
			//Getting fragment manager and doing transaction to fragment
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			//add fragment to framelayout which has RL
			fragmentTransaction.add(R.id.rootFrameLayout, fragClass, firstSectionHomeTabData.getFeature_id());
			fragmentTransaction.commit();
		}
		
		// A catalog section (feature 18) starts GetCatalogData, on the thread pool from API 11 on.
		// mIsNewContentReceived is passed so the blocking progress dialog shows only on a reload.
		HomeTabData catalogData = getHomeTabData(18);

		if (catalogData != null) {
			GetCatalogData getCatalogData = new GetCatalogData(
					catalogData, mIsNewContentReceived);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				getCatalogData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				getCatalogData.execute();
			}

		}
		// Cleared after both uses so later calls behave like a normal start.
		mIsNewContentReceived = false;
	}
	
	public void removeVideosSectionIfItsBlackberryApp(
			ArrayList<HomeTabData> tmpList2) {
		// Changes the list in place and removes only the first entry with feature id 7, and only
		// in BlackBerry builds; callers see the result through the same list.
		if (AppConstants.sIsBlackberryApp) {
			for (int i = 0; i < tmpList2.size(); i++) {
				if (tmpList2.get(i).getFeature_id().equalsIgnoreCase("7")) {
					tmpList2.remove(i);
					break;
				}
			}
		}
	}


	// For Getting HomeTabData by feature_id
	public HomeTabData getHomeTabData(int featureID) {
		// Looks up a section by feature id with a local handle opened and closed here. The result
		// of getSection replaces the new HomeTabData, and callers treat a null result as a missing
		// section.
		HomeTabData data = new HomeTabData();
		DBProvider bdPro = DBProvider.getDatabaseHandle();
		bdPro.open();
		data = bdPro.getSectionsTableManager().getSection(featureID + "");
		bdPro.close();
		return data;
	}

	private void showMailinglistDialog() {
		// OK marks the mailing list as open, moves the tab selection to the mailing list section's
		// position and queues a 2001 message to open it; Later only dismisses. The caller checks
		// that the feature 11 section exists, because its id is read here without a null check.
		new AlertDialog.Builder(this)
				.setTitle(R.string.mailing_list)
				.setMessage(R.string.mailing_list_subscribe_first)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								AppConstants.isMailinglistOpen = true;
								dialog.dismiss();
								Message msg = new Message();
								msg.arg1 = 2001;
								msg.obj = getHomeTabData(11);// Mailing list
																// Feature ID
								SetCustomView
										.getInstance()
										.setCurrentItemPosition(
												Integer.parseInt(Utility
														.getTabbottompositionImage(((HomeTabData) msg.obj)
																.get_id())));
								mHandler.sendMessage(msg);
							}
						})
				.setNegativeButton(R.string.later,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * Collapses the sliders by height and hides the grid holder. The top slider shrinks to 0 and
	 * the bottom one to 30dp, leaving room for its 30dp drawer handle. Other layouts are left
	 * unchanged.
	 */
	private void closeTwoRowSlider() {

		RelativeLayout.LayoutParams p;
		if (layoutType == ViewType.TOP_SLIDER_TWO_ROW) {
			RelativeLayout parentRL = (RelativeLayout) findViewById(R.id.parentRLTwoRow);
			parentRL.setVisibility(View.GONE);
			p = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 0);
			p.addRule(RelativeLayout.ALIGN_TOP, R.id.mainLayout);
			bottomTwoRowSliderRL.setLayoutParams(p);
		} else if (layoutType == ViewType.BOTTOM_SLIDER_TWO_ROW) {
			RelativeLayout parentRL = (RelativeLayout) findViewById(R.id.parentRLTwoRow);
			parentRL.setVisibility(View.GONE);
			p = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					AQUtility.dip2pixel(this, 30));
			p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bottomTwoRowSliderRL.setLayoutParams(p);
		}

	}

	/**
	 * Unlike closeTwoRowSlider, this shrinks the bottom slider to 0 height, so the drawer handle
	 * disappears too.
	 */
	public void hideBottomTwoRowSlider() {
		if (layoutType == ViewType.BOTTOM_SLIDER_TWO_ROW) {
			RelativeLayout parentRL = (RelativeLayout) findViewById(R.id.parentRLTwoRow);
			parentRL.setVisibility(View.GONE);
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					AQUtility.dip2pixel(this, 0));
			p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bottomTwoRowSliderRL.setLayoutParams(p);
		}
	}

	/**
	 * Restores the open size from openHomeScreen, half the screen width plus 30dp tall, but with
	 * an explicit width equal to the screen width and a dark grey background.
	 */
	public void openBottomTwoRowSlider() {
		if (layoutType == ViewType.BOTTOM_SLIDER_TWO_ROW) {
			RelativeLayout parentRL = (RelativeLayout) findViewById(R.id.parentRLTwoRow);
			parentRL.setVisibility(View.VISIBLE);
			Display display = getWindowManager().getDefaultDisplay();
			int width = display.getWidth();
			int height = (display.getWidth() / 2);
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					width, height + AQUtility.dip2pixel(this, 30));
			p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bottomTwoRowSliderRL
					.setBackgroundColor(getResources().getColor(R.color.dark_gray_bg));
			bottomTwoRowSliderRL.setLayoutParams(p);
		}

	}

	/**
	 * Creates the fragment named by the bundle's PROPERTY_FRAGMENT_NAME by reflection, so the
	 * class needs a public no-argument constructor, and the bundle becomes its arguments. The
	 * fragment replaces rootFrameLayout and goes on the back stack under its class name. Any
	 * failure, such as an unknown class name, is printed and the screen stays as it was.
	 */
	private void openSectionChildFragment(FragmentActivity activity,
			Bundle bundle) {
		closeTwoRowSlider();
		// Set before the transaction, even when the bundle is null, so the next back press pops
		// just one entry.
		mIsSectionChildFragmentOpen = true;
		if (bundle != null) {
			try {
				String fragmentName = bundle.getString("PROPERTY_FRAGMENT_NAME");
				if (fragmentName != null) {
					//get fragment manager to do transaction to fragment
					FragmentManager fragmentManager = activity.getSupportFragmentManager();
					Fragment fragment = (Fragment) Class.forName(
							fragmentName).newInstance();
					//Add data passed from previous screen
					fragment.setArguments(bundle);
					//Handle transaction to fragments using fragment transaction
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					//animation for moving two fragment one by one
					fragmentTransaction.setCustomAnimations(R.drawable.slide_in_left, R.drawable.slide_out_right);
					fragmentTransaction.replace(R.id.rootFrameLayout,
							fragment, fragmentName);
					
					// ADD_TO_BACK_STACK defaults to true. When it is false, the previous entry is
					// popped before this one is pushed, so back skips the screen being replaced.
					// For example, going A to B to C with the flag false on C leaves A and C on
					// the stack.
					boolean isAddToBackStack = bundle
							.getBoolean("ADD_TO_BACK_STACK", true);
					//If the previous entry is not to be kept, pop it
					//before putting this transaction on the back stack.
					if (!isAddToBackStack)
						fragmentManager.popBackStack();
					fragmentTransaction.addToBackStack(fragmentName);
					fragmentTransaction.commit();
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	// Opens the fragment of the given section
	public void openSectionFragment(FragmentActivity activity, 
			HomeTabData homeBtn) {

		// Opens a top-level section by replacing the root frame and adding a back stack entry
		// tagged with its feature id. Afterwards the menu is closed and
		// mIsSectionChildFragmentOpen takes the value of isInMultiBioInfoScreen.
		if (isInMultiBioInfoScreen) {
			// Flag 0 pops down to the team member details entry but keeps that entry on the stack.
			getSupportFragmentManager().popBackStackImmediate("com.galnevel.section.team.TeamMemberDetailsInfoFragment", 0);
		}
		if(layoutType != ViewType.MORE_SCREEN_FIRST) {
			// Feature 3 is pushed only when it is not also the first section. For example, tapping
			// feature 3 while the first section is feature 8 pushes it; with feature 3 first, the
			// stack is unwound instead.
			if (!homeBtn.getFeature_id().equalsIgnoreCase("3")
				|| (homeBtn.getFeature_id().equalsIgnoreCase("3") && !firstSectionHomeTabData
						.getFeature_id().equalsIgnoreCase("3"))) {
				Fragment fragment = getSectionFragment(homeBtn);
				if(fragment != null) {
					FragmentManager fragmentManager = activity.getSupportFragmentManager();
					
					//Doing handle of transaction to fragment
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					//set animation in fragment transaction
					fragmentTransaction.setCustomAnimations(R.drawable.slide_in_left, R.drawable.slide_out_right);
					fragmentTransaction.replace(R.id.rootFrameLayout,
							fragment, homeBtn.getFeature_id());
					fragmentTransaction.addToBackStack(homeBtn.getFeature_id());
					fragmentTransaction.commit();
				}
			} else {
				// Section "3" is also the first section: go back to it
				if (layoutType == ViewType.LEFT_SLIDER) {
					// The left slider clears every entry at once; other layouts run their back
					// rule once.
					while (getSupportFragmentManager().getBackStackEntryCount() > 0) 
						getSupportFragmentManager().popBackStackImmediate();
				} else {
					handleBackPressForLayoutType();
				}
			}
		} else {
			// The more-first layout pushes every section, including feature 3.
			Fragment fragment = getSectionFragment(homeBtn);
			if(fragment != null) {
				FragmentManager fragmentManager = activity.getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.setCustomAnimations(R.drawable.slide_in_left, R.drawable.slide_out_right);
				fragmentTransaction.replace(R.id.rootFrameLayout,
						fragment, homeBtn.getFeature_id());
				fragmentTransaction.addToBackStack(homeBtn.getFeature_id());
				fragmentTransaction.commit();
			}
		}
		closeSlider();
		if (!isInMultiBioInfoScreen) {
			mIsSectionChildFragmentOpen = false;
		} else {
			mIsSectionChildFragmentOpen = true;
		}

	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Every start for result passes here, including the login starts in getSectionFragment.
		// When the flag shows that a login-based section was picked while logged out, the back
		// stack is emptied and the flag reset before the new activity starts.
		if (mIsLoginBasedSectionAndUserIsNotLoggedIn) {
			mIsLoginBasedSectionAndUserIsNotLoggedIn = false;
			while (getSupportFragmentManager().getBackStackEntryCount() > 0) {
				getSupportFragmentManager().popBackStackImmediate();
			}
		}
		super.startActivityForResult(intent, requestCode);

	}
	
	/**
	 * For the left slider, shows the drawer icon, hides the back button and, if the menu is out,
	 * clicks appDrawer to run the close animation. Other layouts collapse the two-row sliders.
	 */
	public void closeSlider() {
		if (layoutType == ViewType.LEFT_SLIDER) {
			topbarLayout.getAppDrawer().setVisibility(View.VISIBLE);
			topbarLayout.getBackButton().setVisibility(View.GONE);
			if (isLeftMenuOut) {
				appDrawer.performClick();
			}
		} else {
			closeTwoRowSlider();
		}

	}

	/**
	 * Builds the fragment for the selected home tab. Returns null when the
	 * section opens an activity or a dialog instead.
	 */
	public Fragment getSectionFragment(HomeTabData homeBtn) {

		// Each call resets the login flag so only a section picked now can set it. A null button
		// falls back to the feature 19 section but keeps featureID "100", which no case matches,
		// so the result is null. Every call also refreshes the user location and resets
		// isSingleLocation before the case for the feature runs.
		mIsLoginBasedSectionAndUserIsNotLoggedIn = false;

        String featureID = "";
        if (homeBtn != null) {
            // The chosen section's ids are kept globally; handleQRCodeResult reads FEATURE_ID to
            // title its popup.
            AppConstants.FEATURE_ID = homeBtn.getFeature_id();
            AppConstants.APPTAB_ID = homeBtn.get_id();
            featureID = homeBtn.getFeature_id();
        } else {
            featureID = "100";
            homeBtn = getHomeTabData(19);
        }

		UserLocationManager.getInstance().updateLocation(this, true);

		Fragment fragClass = null;
		Bundle bundle = new Bundle();
		bundle.putParcelable("PROPERTY_FRAGMENT_BUTTON", homeBtn);
		AppConstants.isSingleLocation = false;
		// featureID must be numeric text, or parseInt throws out of this method.
		switch (Integer.parseInt(featureID)) {

        case 1000:  //Handle more Button press.
            bundle.putParcelable("HOME_TAB_DATA", homeBtn);
            fragClass = new MoreFragment();
            fragClass.setArguments(bundle);
            break;

		case 10:
			bundle.putParcelable("HOME_TAB_DATA", homeBtn);
			fragClass = new EventsFragment();
			fragClass.setArguments(bundle);
			break;

		case 6:
			bundle.putParcelable("HOME_TAB_DATA", homeBtn);
			fragClass = new MusicFragment();
			fragClass.setArguments(bundle);
			break;

		case 13:
			bundle.putParcelable("HOME_TAB_DATA", homeBtn);
			fragClass = new ContactsFragment();
			fragClass.setArguments(bundle);
			break;

		case 14:
			bundle.putParcelable("HOME_TAB_DATA", homeBtn);
			fragClass = new CopyrightFragment();
			fragClass.setArguments(bundle);
			break;

		case 4:
			bundle.putParcelable("HOME_TAB_DATA", homeBtn);
			fragClass = new AboutFragment();
			fragClass.setArguments(bundle);
			break;

		case 12:
			bundle.putParcelable("HOME_TAB_DATA", homeBtn);
			fragClass = new FanwallMainFragment();
			fragClass.setArguments(bundle);
			break;

		case 15:
			bundle.putParcelable("HOME_TAB_DATA", homeBtn);
			fragClass = new TicketsFragment();
			fragClass.setArguments(bundle);
			break;

		case 8:
			bundle.putParcelable("HOME_TAB_DATA", homeBtn);
			fragClass = new NewsFragment();
			fragClass.setArguments(bundle);
			break;
		// Merges every JSON array returned by getTabLocationData("19") into one taxi location
		// list. One location opens TaxiFragment directly with its currency symbol set. Any other
		// count, including zero, opens the filter list of type TAXI. The shared bdPro is opened
		// here and closed in finally.
		case 21:

			try {
				bdPro.open();
				ArrayList<String> taxiJSON = bdPro.getSectionsTableManager()
						.getTabLocationData("19");

				ArrayList<LocationDataModel> locationList = new ArrayList<LocationDataModel>();

				for (int i = 0; i < taxiJSON.size(); i++) {
					locationList = JSONParsingData.getInstance()
							.setLocationTaxiserviceData(
									new JSONArray(taxiJSON.get(i)),
									locationList);
				}
				if (locationList.size() == 1) {
					Utility.appCurrency = locationList.get(0)
							.getCurrencyDataModel().getSymbol();
					fragClass = new TaxiFragment();
					bundle.putInt("POSITION", 0);
					bundle.putBoolean("Flag", true);
					bundle.putInt("NUMBER_OF_LOCATIONS", locationList.size());
					bundle.putParcelable("LOCATION_DATA_MODEL",
							locationList.get(0));
				} else {

					fragClass = new LocationWithFiltersFragment();
					bundle.putSerializable("TYPE", LocationTypeEnum.TAXI);
					bundle.putParcelableArrayList("LOCATIONS", locationList);

				}
				bundle.putParcelable("HOME_TAB_DATA", homeBtn);
				fragClass.setArguments(bundle);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				bdPro.close();
			}

			break;

		// Locations of this tab. Exactly one opens LocationDetailsFragment with POSITION set to
		// its id and isSingleLocation true. Zero or several open the filter list of type LOCATION.
		// A parse error is printed and the result stays null.
		case 19:
			try {
				bdPro.open();
				ArrayList<LocationDataModel> locationList = new ArrayList<LocationDataModel>();
				locationList = JSONParsingData.getInstance().setLocationData(
						new JSONArray(bdPro.getSectionsTableManager()
								.getTabData(homeBtn.get_id())), locationList);

				if (locationList.size() == 1) {
					AppConstants.isSingleLocation = true;
					fragClass = new LocationDetailsFragment();
					bundle.putParcelable("LOCATION_DATA_MODEL",
							locationList.get(0));
					bundle.putInt("POSITION", locationList.get(0).getId());
					bundle.putInt("NUMBER_OF_LOCATIONS", locationList.size());

				} else {
					AppConstants.isSingleLocation = false;
					fragClass = new LocationWithFiltersFragment();
					bundle.putSerializable("TYPE", LocationTypeEnum.LOCATION);
					bundle.putParcelableArrayList("LOCATIONS", locationList);

				}
				bundle.putParcelable("HOME_TAB_DATA", homeBtn);
				fragClass.setArguments(bundle);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				bdPro.close();
			}

			break;
		// Store ordering. With exactly one location, or with exactly one location that offers
		// dine-in, delivery or pickup, the cart switches to it and PlaceOrderFragment opens.
		// Otherwise the filter list of type STORE shows the locations that offer an option.
		case 25:
			AppConstants.isStoreSection = true;
			try {
				bdPro.open();
				ArrayList<String> storePlaceOrderJSON = bdPro
						.getSectionsTableManager().getTabLocationData("19");

				ArrayList<LocationDataModel> locationList = new ArrayList<LocationDataModel>();

				for (int i = 0; i < storePlaceOrderJSON.size(); i++) {
					locationList = JSONParsingData.getInstance()
							.setLocationData(
									new JSONArray(storePlaceOrderJSON.get(i)),
									locationList);
				}
				if (locationList != null && locationList.size() == 1) {
					AppConstants.isSingleLocation = true;
					// The cart's location, property model and currency change only when the id
					// differs, so an existing cart for the same location is kept.
					if (Cart.getInstance().getLocationID() != locationList.get(
							0).getId()) {

						Cart.getInstance().setLocationID(
								locationList.get(0).getId());

						Cart.getInstance().setLocationDataModel(
								locationList.get(0));

						// Setting the property for selected Location
						Utility.locationPropertyDataModel = locationList.get(0)
								.getLocationPropertyDataModel();

						// Setting the Currency for selected Location
						Utility.appCurrency = locationList.get(0)
								.getCurrencyDataModel().getSymbol();
					}
					bundle.putInt("NUMBER_OF_LOCATIONS", locationList.size());
					fragClass = new PlaceOrderFragment();

				} else {
					// checkOptionsExistence keeps the locations with at least one ordering option.
					// For example, of three locations where one has is_pickup "1" and the others
					// have no option, only that one is kept and PlaceOrderFragment opens for it.
					ArrayList<LocationDataModel> locationModel;

					locationModel = new ArrayList<LocationDataModel>();
					if (locationList != null) {
						for (int i = 0; i < locationList.size(); i++) {
							locationModel = checkOptionsExistence(
									locationList.get(i), locationModel);
						}
					}

					if (locationModel != null && locationModel.size() == 1) {

						AppConstants.isSingleLocation = true;
						if (Cart.getInstance().getLocationID() != locationModel.get(
								0).getId()) {
						Cart.getInstance().setLocationID(
								locationModel.get(0).getId());

						Cart.getInstance()
								.setLocationDataModel(locationModel.get(0));

						// Setting the property for selected Location
						Utility.locationPropertyDataModel = locationModel
								.get(0).getLocationPropertyDataModel();

						// Setting the Currency for selected Location
						Utility.appCurrency = locationModel.get(0)
								.getCurrencyDataModel().getSymbol();

					}
						bundle.putInt("NUMBER_OF_LOCATIONS", locationModel.size());
					fragClass = new PlaceOrderFragment();

					} else {
						AppConstants.isSingleLocation = false;
						fragClass = new LocationWithFiltersFragment();
						bundle.putSerializable("TYPE", LocationTypeEnum.STORE);
						bundle.putParcelableArrayList("LOCATIONS", locationModel);
					}
				}
				bundle.putParcelable("HOME_TAB_DATA", homeBtn);
				fragClass.setArguments(bundle);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				bdPro.close();
			}
			break;
		// Catalog flow. The selected catalog id starts as this tab's own, and all location arrays
		// are merged. A single location, or a single location that offers an option, becomes the
		// cart location without the id check used by the store case. Zero or several remaining
		// locations open the filter list of type CATALOG.
		case 18:
			AppConstants.isStoreSection = false;
			AppConstants.sSelectedCatalogID = JSONConstants.CATALOG + "_"
					+ homeBtn.get_id();
			try {
				bdPro.open();
				ArrayList<String> placeOrderJSON = bdPro
						.getSectionsTableManager().getTabLocationData("19");

				ArrayList<LocationDataModel> locationList = new ArrayList<LocationDataModel>();

				for (int i = 0; i < placeOrderJSON.size(); i++) {
					locationList = JSONParsingData.getInstance()
							.setLocationData(
									new JSONArray(placeOrderJSON.get(i)),
									locationList);
				}
				if (locationList != null && locationList.size() == 1) {
					AppConstants.isSingleLocation = true;

					Cart.getInstance().setLocationID(
							locationList.get(0).getId());
					Cart.getInstance().setLocationDataModel(
							locationList.get(0));

					// Setting the property for selected Location
					Utility.locationPropertyDataModel = locationList.get(0)
							.getLocationPropertyDataModel();

					// Setting the Currency for selected Location
					Utility.appCurrency = locationList.get(0)
							.getCurrencyDataModel().getSymbol();

					// No per-location catalogs. If the loaded menu key differs from this tab's
					// key, RestaurantProvidedOptionsFragment opens; otherwise the options offered
					// by the cart location choose the screen.
					if (locationList.get(0).getCatalogDataModels() == null
							|| locationList.get(0).getCatalogDataModels()
									.size() == 0) {
						if (!AppConstants.sSelectedCatalogTabID
								.equalsIgnoreCase(JSONConstants.CATALOG + "_"
										+ homeBtn.get_id())) {
							fragClass = new RestaurantProvidedOptionsFragment();

						} else {
						// Reads the cart location set just above, so these steps must stay in this
						// order.
						Hashtable<String, Boolean> locationProvidedOptionsTable = checkOptionsExistence();

						ArrayList<Utility.RestaurantProvidedOptions> restaurantProvidedOptionsList = new ArrayList<Utility.RestaurantProvidedOptions>();

						if (locationProvidedOptionsTable
								.containsKey("DINEIN")) {
							restaurantProvidedOptionsList
									.add(new Utility.RestaurantProvidedOptions(
											R.drawable.dineinicon_menu,
											getResources()
													.getString(
															R.string.menus_dine_in)));
						}

						if (locationProvidedOptionsTable
								.containsKey("DELIVERY")) {
							restaurantProvidedOptionsList
									.add(new Utility.RestaurantProvidedOptions(
											R.drawable.deliveryicon_menu,
											getResources().getString(
													R.string.menus_delivery)));
						}

						if (locationProvidedOptionsTable
								.containsKey("PICKUP")) {
							restaurantProvidedOptionsList
									.add(new Utility.RestaurantProvidedOptions(
											R.drawable.pickupicon_menu,
											getResources().getString(
													R.string.menus_pickup)));

						}

						// Two or three options let the user choose on
						// RestaurantProvidedOptionsFragment. With one option, both single-option
						// flags are set and its title is mapped back to an option type by
						// comparing it with the localized option strings. With none, get(0) throws
						// and the outer catch leaves the result null.
						if (restaurantProvidedOptionsList.size() > 1) {
							fragClass = new RestaurantProvidedOptionsFragment();
							bundle.putParcelable("LOCATION_DATA_MODEL",
									locationList.get(0));
						}

						else {
							AppConstants.isSingleCatalogOption = true;
							AppConstants.isSingleDineInOption = true;
							RestaurantOptionsEnum optionType = null;
							if (restaurantProvidedOptionsList
									.get(0)
									.getTitle()
									.equalsIgnoreCase(
											getResources()
													.getString(
															R.string.menus_dine_in))) {
								optionType = RestaurantOptionsEnum.DINE_IN;
							} else if (restaurantProvidedOptionsList
									.get(0)
									.getTitle()
									.equalsIgnoreCase(
											getResources()
													.getString(
															R.string.menus_delivery))) {
								optionType = RestaurantOptionsEnum.DELIVERY;
							} else if (restaurantProvidedOptionsList
									.get(0)
									.getTitle()
									.equalsIgnoreCase(
											getResources().getString(
													R.string.menus_pickup))) {
								optionType = RestaurantOptionsEnum.PICKUP;
							}

							// Without a loaded menu the options screen opens. With a loaded menu,
							// a pending message popup also leads to the options screen and a due
							// timings check opens TimingsFragment. Otherwise dine-in opens
							// SubsectionMenuFragmentNew, while delivery and pickup open
							// PlaceOrderFragment.
							if (Utility.menus_ApiResponse == null) {
								fragClass = new RestaurantProvidedOptionsFragment();
								bundle.putParcelable("LOCATION_DATA_MODEL",
										locationList.get(0));
							}

							else {

								if (Utility.isShowMessagePopup(sContext,
										optionType, locationList.get(0))) {
									fragClass = new RestaurantProvidedOptionsFragment();
									bundle.putParcelable("LOCATION_DATA_MODEL",
											locationList.get(0));

								}

								else {

									if (Utility.isShowCatalogTimingsScreen(
											sContext, locationList.get(0),
											restaurantProvidedOptionsList.get(0)
													.getTitle()) == true) {
										fragClass = new TimingsFragment();

									} else {

										if (optionType == RestaurantOptionsEnum.DINE_IN) {
											fragClass = new SubsectionMenuFragmentNew();
										} else {
											fragClass = new PlaceOrderFragment();
										}

									}

								}

							}

						}
						}
					} else {

						// With per-location catalogs, the first catalog's id becomes the selected
						// catalog. If no catalog data is stored yet for its tab and this location,
						// the filter list of type CATALOG opens; otherwise the same option rules
						// as above apply. The local handle declared here shadows the field.
						AppConstants.sSelectedCatalogID = JSONConstants.CATALOG
								+ "_"
								+ locationList.get(0)
										.getCatalogDataModels().get(0)
										.getCatalog_id();

						DBProvider bdPro = DBProvider.getDatabaseHandle();
						bdPro.open();
						if (bdPro.getSectionsTableManager().isCatalogExist(
								Integer.parseInt(locationList
										.get(0).getCatalogDataModels().get(0)
										.getApptab_id()),
								locationList.get(0).getId()) == false) {
							AppConstants.isSingleLocation = true;
							bundle.putInt("NUMBER_OF_LOCATIONS",
									locationList.size());

							fragClass = new LocationWithFiltersFragment();
							bundle.putSerializable("TYPE",
									LocationTypeEnum.CATALOG);
							bundle.putParcelableArrayList("LOCATIONS",
									locationList);
						} else {

							Hashtable<String, Boolean> locationProvidedOptionsTable = checkOptionsExistence();

							ArrayList<Utility.RestaurantProvidedOptions> restaurantProvidedOptionsList = new ArrayList<Utility.RestaurantProvidedOptions>();

							if (locationProvidedOptionsTable
									.containsKey("DINEIN")) {
								restaurantProvidedOptionsList
										.add(new Utility.RestaurantProvidedOptions(
												R.drawable.dineinicon_menu,
												getResources()
														.getString(
																R.string.menus_dine_in)));
							}

							if (locationProvidedOptionsTable
									.containsKey("DELIVERY")) {
								restaurantProvidedOptionsList
										.add(new Utility.RestaurantProvidedOptions(
												R.drawable.deliveryicon_menu,
												getResources()
														.getString(
																R.string.menus_delivery)));
							}

							if (locationProvidedOptionsTable
									.containsKey("PICKUP")) {
								restaurantProvidedOptionsList
										.add(new Utility.RestaurantProvidedOptions(
												R.drawable.pickupicon_menu,
												getResources()
														.getString(
																R.string.menus_pickup)));

							}

							if (restaurantProvidedOptionsList.size() > 1) {
								fragClass = new RestaurantProvidedOptionsFragment();
								bundle.putParcelable("LOCATION_DATA_MODEL",
										locationList.get(0));
							}

							else {

								AppConstants.isSingleCatalogOption = true;

								AppConstants.isSingleDineInOption = true;

								RestaurantOptionsEnum optionType = null;
								if (restaurantProvidedOptionsList
										.get(0)
										.getTitle()
										.equalsIgnoreCase(
												getResources()
														.getString(
																R.string.menus_dine_in))) {
									optionType = RestaurantOptionsEnum.DINE_IN;
								} else if (restaurantProvidedOptionsList
										.get(0)
										.getTitle()
										.equalsIgnoreCase(
												getResources()
														.getString(
																R.string.menus_delivery))) {
									optionType = RestaurantOptionsEnum.DELIVERY;
								} else if (restaurantProvidedOptionsList
										.get(0)
										.getTitle()
										.equalsIgnoreCase(
												getResources()
														.getString(
																R.string.menus_pickup))) {
									optionType = RestaurantOptionsEnum.PICKUP;
								}

								if (Utility.menus_ApiResponse == null) {
									fragClass = new RestaurantProvidedOptionsFragment();
									bundle.putParcelable("LOCATION_DATA_MODEL",
											locationList.get(0));
								}

								else {

									if (Utility.isShowMessagePopup(sContext,
											optionType, locationList.get(0))) {
										fragClass = new RestaurantProvidedOptionsFragment();
										bundle.putParcelable(
												"LOCATION_DATA_MODEL",
												locationList.get(0));

									}

									else {

										if (Utility.isShowCatalogTimingsScreen(
												sContext, locationList.get(0),
												restaurantProvidedOptionsList
														.get(0).getTitle()) == true) {
											fragClass = new TimingsFragment();

										} else {

											if (optionType == RestaurantOptionsEnum.DINE_IN) {
												fragClass = new SubsectionMenuFragmentNew();
											} else {
												fragClass = new PlaceOrderFragment();
											}

										}

									}

								}

							}
						}
						bdPro.close();

					}
				} else {

					// Several locations: only those offering an option are kept, and if exactly
					// one remains it is handled like the single-location branch above.
					ArrayList<LocationDataModel> locationModel;

					locationModel = new ArrayList<LocationDataModel>();
					if (locationList != null) {
						for (int i = 0; i < locationList.size(); i++) {
							locationModel = checkOptionsExistence(
									locationList.get(i), locationModel);
						}
					}

					if (locationModel != null && locationModel.size() == 1) {

						AppConstants.isSingleLocation = true;

						Cart.getInstance().setLocationID(
								locationModel.get(0).getId());

						Cart.getInstance()
								.setLocationDataModel(locationModel.get(0));

						// Setting the property for selected Location
						Utility.locationPropertyDataModel = locationModel
								.get(0).getLocationPropertyDataModel();

						// Setting the Currency for selected Location
						Utility.appCurrency = locationModel.get(0)
								.getCurrencyDataModel().getSymbol();

						if (locationModel.get(0).getCatalogDataModels() == null
								|| locationModel.get(0).getCatalogDataModels()
										.size() == 0) {
							if (!AppConstants.sSelectedCatalogTabID
									.equalsIgnoreCase(JSONConstants.CATALOG
											+ "_" + homeBtn.get_id())) {
								fragClass = new RestaurantProvidedOptionsFragment();

							} else {
							Hashtable<String, Boolean> locationProvidedOptionsTable = checkOptionsExistence();

							ArrayList<Utility.RestaurantProvidedOptions> restaurantProvidedOptionsList = new ArrayList<Utility.RestaurantProvidedOptions>();

							if (locationProvidedOptionsTable
									.containsKey("DINEIN")) {
								restaurantProvidedOptionsList
										.add(new Utility.RestaurantProvidedOptions(
												R.drawable.dineinicon_menu,
												getResources()
														.getString(
																R.string.menus_dine_in)));
							}

							if (locationProvidedOptionsTable
									.containsKey("DELIVERY")) {
								restaurantProvidedOptionsList
										.add(new Utility.RestaurantProvidedOptions(
												R.drawable.deliveryicon_menu,
												getResources()
														.getString(
																R.string.menus_delivery)));
							}

							if (locationProvidedOptionsTable
									.containsKey("PICKUP")) {
								restaurantProvidedOptionsList
										.add(new Utility.RestaurantProvidedOptions(
												R.drawable.pickupicon_menu,
												getResources()
														.getString(
																R.string.menus_pickup)));

							}

							if (restaurantProvidedOptionsList.size() > 1) {
								fragClass = new RestaurantProvidedOptionsFragment();
								bundle.putParcelable("LOCATION_DATA_MODEL",
										locationModel.get(0));
							}

							else {

								AppConstants.isSingleCatalogOption = true;

								AppConstants.isSingleDineInOption = true;

								RestaurantOptionsEnum optionType = null;
								if (restaurantProvidedOptionsList
										.get(0)
										.getTitle()
										.equalsIgnoreCase(
												getResources()
														.getString(
																R.string.menus_dine_in))) {
									optionType = RestaurantOptionsEnum.DINE_IN;
								} else if (restaurantProvidedOptionsList
										.get(0)
										.getTitle()
										.equalsIgnoreCase(
												getResources()
														.getString(
																R.string.menus_delivery))) {
									optionType = RestaurantOptionsEnum.DELIVERY;
								} else if (restaurantProvidedOptionsList
										.get(0)
										.getTitle()
										.equalsIgnoreCase(
												getResources().getString(
														R.string.menus_pickup))) {
									optionType = RestaurantOptionsEnum.PICKUP;
								}

								if (Utility.menus_ApiResponse == null) {
									fragClass = new RestaurantProvidedOptionsFragment();
									bundle.putParcelable("LOCATION_DATA_MODEL",
											locationModel.get(0));
								}

								else {

									if (Utility.isShowMessagePopup(sContext,
											optionType,
											locationModel.get(0))) {
										fragClass = new RestaurantProvidedOptionsFragment();
										bundle.putParcelable(
												"LOCATION_DATA_MODEL",
												locationModel.get(0));

									}

									else {

										if (Utility.isShowCatalogTimingsScreen(
												sContext, locationModel.get(0),
												restaurantProvidedOptionsList
														.get(0).getTitle()) == true) {
											fragClass = new TimingsFragment();

										} else {

											if (optionType == RestaurantOptionsEnum.DINE_IN) {
												fragClass = new SubsectionMenuFragmentNew();
											} else {
												fragClass = new PlaceOrderFragment();

											}

										}

									}

								}

							}
							}

						}

						else {

							AppConstants.sSelectedCatalogID = JSONConstants.CATALOG
									+ "_"
									+ locationModel.get(0)
											.getCatalogDataModels().get(0)
											.getCatalog_id();

							DBProvider bdPro = DBProvider.getDatabaseHandle();
							bdPro.open();
							if (bdPro.getSectionsTableManager()
									.isCatalogExist(
											Integer.parseInt(locationModel
													.get(0)
													.getCatalogDataModels()
													.get(0).getApptab_id()),
											locationModel.get(0).getId()) == false) {
								AppConstants.isSingleLocation = true;
								bundle.putInt("NUMBER_OF_LOCATIONS",
										locationModel.size());

								fragClass = new LocationWithFiltersFragment();
								bundle.putSerializable("TYPE",
										LocationTypeEnum.CATALOG);
								bundle.putParcelableArrayList("LOCATIONS",
										locationModel);
							} else {

								Hashtable<String, Boolean> locationProvidedOptionsTable = checkOptionsExistence();

								ArrayList<Utility.RestaurantProvidedOptions> restaurantProvidedOptionsList = new ArrayList<Utility.RestaurantProvidedOptions>();

								if (locationProvidedOptionsTable
										.containsKey("DINEIN")) {
									restaurantProvidedOptionsList
											.add(new Utility.RestaurantProvidedOptions(
													R.drawable.dineinicon_menu,
													getResources()
															.getString(
																	R.string.menus_dine_in)));
								}

								if (locationProvidedOptionsTable
										.containsKey("DELIVERY")) {
									restaurantProvidedOptionsList
											.add(new Utility.RestaurantProvidedOptions(
													R.drawable.deliveryicon_menu,
													getResources()
															.getString(
																	R.string.menus_delivery)));
								}

								if (locationProvidedOptionsTable
										.containsKey("PICKUP")) {
									restaurantProvidedOptionsList
											.add(new Utility.RestaurantProvidedOptions(
													R.drawable.pickupicon_menu,
													getResources()
															.getString(
																	R.string.menus_pickup)));

								}

								if (restaurantProvidedOptionsList.size() > 1) {
									fragClass = new RestaurantProvidedOptionsFragment();
									bundle.putParcelable("LOCATION_DATA_MODEL",
											locationModel.get(0));
								}

								else {

									AppConstants.isSingleCatalogOption = true;

									AppConstants.isSingleDineInOption = true;

									RestaurantOptionsEnum optionType = null;
									if (restaurantProvidedOptionsList
											.get(0)
											.getTitle()
											.equalsIgnoreCase(
													getResources()
															.getString(
																	R.string.menus_dine_in))) {
										optionType = RestaurantOptionsEnum.DINE_IN;
									} else if (restaurantProvidedOptionsList
											.get(0)
											.getTitle()
											.equalsIgnoreCase(
													getResources()
															.getString(
																	R.string.menus_delivery))) {
										optionType = RestaurantOptionsEnum.DELIVERY;
									} else if (restaurantProvidedOptionsList
											.get(0)
											.getTitle()
											.equalsIgnoreCase(
													getResources()
															.getString(
																	R.string.menus_pickup))) {
										optionType = RestaurantOptionsEnum.PICKUP;
									}

									if (Utility.menus_ApiResponse == null) {
										fragClass = new RestaurantProvidedOptionsFragment();
										bundle.putParcelable(
												"LOCATION_DATA_MODEL",
												locationModel.get(0));
									}

									else {

										if (Utility.isShowMessagePopup(
												sContext, optionType,
												locationModel.get(0))) {
											fragClass = new RestaurantProvidedOptionsFragment();
											bundle.putParcelable(
													"LOCATION_DATA_MODEL",
													locationModel.get(0));

										}

										else {

											if (Utility
													.isShowCatalogTimingsScreen(
															sContext,
															locationModel
																	.get(0),
															restaurantProvidedOptionsList
																	.get(0)
																	.getTitle()) == true) {
												fragClass = new TimingsFragment();

											} else {

												if (optionType == RestaurantOptionsEnum.DINE_IN) {
													fragClass = new SubsectionMenuFragmentNew();
												} else {
													fragClass = new PlaceOrderFragment();
												}

											}

										}

									}

								}

							}
							bdPro.close();

						}

					} else {
						// Zero or several locations offering an option open the filter list with
						// the filtered list, not the full one.
						AppConstants.isSingleLocation = false;
						fragClass = new LocationWithFiltersFragment();
						bundle.putSerializable("TYPE", LocationTypeEnum.CATALOG);
						bundle.putParcelableArrayList("LOCATIONS",
								locationModel);
					}
				}
				// HOME_TAB_DATA and the arguments are attached to whichever fragment the branches
				// chose.
				bundle.putParcelable("HOME_TAB_DATA", homeBtn);
				fragClass.setArguments(bundle);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				bdPro.close();
			}

			break;

	case 3:
		bundle.putParcelable("HOME_TAB_DATA", homeBtn);
		fragClass = new HomeFragment();
		fragClass.setArguments(bundle);
		break;

	case 23:
		bundle.putParcelable("HOME_TAB_DATA", homeBtn);
		fragClass = new CustomTabFragment();
		fragClass.setArguments(bundle);
		break;

		case 7:
			bundle.putParcelable("HOME_TAB_DATA", homeBtn);
			fragClass = new VideosFragment();
			fragClass.setArguments(bundle);
			break;

		// Loads the tab's photo albums; if loading fails, the grid still opens with a null album
		// list.
		case 5: {
			PhotoAlbumList photoAlbumList = null;
			DBProvider bdPro = DBProvider.getDatabaseHandle();
			bdPro.open();
			try {
				photoAlbumList = JSONParsingData.getInstance().getAllPhotoData(
						bdPro.getPhotosSectionTableManager().getPhotoTabData(
								homeBtn.get_id(), "0,1,2,3,4"), "");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				bdPro.close();
			}
			fragClass = new PhotosGridFragment();
			bundle.putParcelable("PROPERTY_PHOTO_PHOTOLIST", photoAlbumList);
			bundle.putParcelable("HOME_TAB_DATA", homeBtn);
			fragClass.setArguments(bundle);
			break;
		}

		case 27:
			/**
			 * If user is logged in, show the Card Payment Details fragment,
			 * otherwise navigate user to Login Activity
			 *
			 */
			if (SocialManager.getInstance().isUserLoggedIn(HolderActivity.this)) {
				fragClass = new CardDetailsFragment();
				bundle.putParcelable("HOME_TAB_DATA", homeBtn);
				fragClass.setArguments(bundle);
			} else {
				// The login path is recorded in Utility flags, so after a successful login
				// (request 10000) onActivityResult opens CardDetailsFragment. The tab selection
				// returns to position 0 and the result is null.
				mIsLoginBasedSectionAndUserIsNotLoggedIn = true;
				Utility.isCardDetailsSelected = true;
				Utility.isSpendBasedLoyaltySelected = false;
				Utility.isReservationSelected = false;
				Utility.homeTabData = homeBtn;
				Intent intent = new Intent();
				Bundle loginData = new Bundle();
				loginData.putString("FROM_SCREEN", homeBtn.getTab_custom_name());
				intent.putExtras(loginData);
				intent.setClass(HolderActivity.this, StoreLogin.class);
				startActivityForResult(intent, 10000);
				SetCustomView.getInstance().setCurrentItemPosition(0);

			}

			break;

		case 9:
			MenuPhotosGridFragment menuPhotosGridFragment = new MenuPhotosGridFragment();
			IPhotoData photosList = null;

			if (bundle != null) {
				photosList = (IPhotoData) bundle
						.getParcelable("PROPERTY_PHOTO_PHOTOLIST");

					bundle.putParcelable("PROPERTY_PHOTO_PHOTOLIST", photosList);
				
			}

			fragClass = menuPhotosGridFragment;
			bundle.putParcelable("HOME_TAB_DATA", homeBtn);
			fragClass.setArguments(bundle);
			break;

		case 11:
			bundle.putParcelable("HOME_TAB_DATA", homeBtn);
			fragClass = new MailingListFragment();
			fragClass.setArguments(bundle);
			break;

		case 17:
			bundle.putParcelable("HOME_TAB_DATA", homeBtn);
			fragClass = new MultiBioDeciderFragment();
			fragClass.setArguments(bundle);
			break;

		// Loyalty. With one location, a logged-in user gets LoyaltyListFragment with POSITION2 set
		// to its id. A logged-out user goes to login with the location id and tab kept in Utility
		// and every selection flag false, so onActivityResult opens the loyalty list after
		// success. Zero or several locations open the filter list of type LOYALTY.
		case 22:
			bdPro.open();

			try {
				ArrayList<String> loyalityJSON = bdPro
						.getSectionsTableManager().getTabLocationData("19");

				ArrayList<LocationDataModel> locationList = new ArrayList<LocationDataModel>();

				for (int i = 0; i < loyalityJSON.size(); i++) {
					locationList = JSONParsingData.getInstance()
							.setLocationLoyalityData(
									new JSONArray(loyalityJSON.get(i)),
									locationList);
				}
				if (locationList.size() == 1) {
					/**
					 * If user is logged in, show the Loyalty Points list,
					 * otherwise navigate to Login Activity
					 */
					if (SocialManager.getInstance().isUserLoggedIn(
							HolderActivity.this)) {
						Utility.appCurrency = locationList.get(0)
								.getCurrencyDataModel().getSymbol();
						AppConstants.isSingleLocation = true;
						fragClass = new LoyaltyListFragment();
						bundle.putParcelableArrayList("POSITION", new ArrayList<>());
						bundle.putInt("POSITION2", locationList.get(0)
								.getId());
						bundle.putInt("NUMBER_OF_LOCATIONS", locationList.size());
						bundle.putBoolean("Flag", true);
						bundle.putParcelable("HOME_TAB_DATA", homeBtn);
						fragClass.setArguments(bundle);

					} else {
						mIsLoginBasedSectionAndUserIsNotLoggedIn = true;
						Utility.locationID = locationList.get(0).getId();
						Utility.homeTabData = homeBtn;
						Utility.isReservationSelected = false;
						Utility.isSpendBasedLoyaltySelected = false;
						Utility.isCardDetailsSelected = false;
						Intent intent = new Intent();
						Bundle loginData = new Bundle();
						loginData.putString("FROM_SCREEN",
								homeBtn.getTab_custom_name());
						intent.putExtras(loginData);
						intent.setClass(HolderActivity.this, StoreLogin.class);
						startActivityForResult(intent, 10000);
						SetCustomView.getInstance().setCurrentItemPosition(0);

					}
				} else {
					AppConstants.isSingleLocation = false;
					fragClass = new LocationWithFiltersFragment();
					bundle.putSerializable("TYPE", LocationTypeEnum.LOYALTY);
					bundle.putParcelableArrayList("LOCATIONS", locationList);
					bundle.putParcelable("HOME_TAB_DATA", homeBtn);
					fragClass.setArguments(bundle);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				bdPro.close();
			}
			break;

		case 1001:
			bundle.putParcelable("HOME_TAB_DATA", homeBtn);
			fragClass = new SnapInfoFragment();
			fragClass.setArguments(bundle);
			break;

		// Reservation. With one location, a logged-in user gets ReservationFormFragment with the
		// location's currency symbol, or an empty symbol when it has no currency. A logged-out
		// user goes to login with isReservationSelected set, which onActivityResult checks first.
		// Zero or several locations open the filter list of type RESERVATION.
		case 20:
			try {
				bdPro.open();
				ArrayList<String> jsonArrayStringReservationForm = bdPro
						.getSectionsTableManager().getTabLocationData("19");
				ArrayList<LocationDataModel> locationModel = new ArrayList<LocationDataModel>();
				for (int i = 0; i < jsonArrayStringReservationForm.size(); i++) {
					locationModel = JSONParsingData
							.getInstance()
							.setLocationReservationData(
									new JSONArray(
											jsonArrayStringReservationForm
													.get(i)), locationModel);
				}

				if (locationModel.size() == 1) {
					/**
					 * If user is logged in, show the Reservation form.
					 * Otherwise, navigate user to Login Activity.
					 */
					if (SocialManager.getInstance().isUserLoggedIn(HolderActivity.this)) {
						if(locationModel.get(0).getCurrencyDataModel()!=null)
						Utility.appCurrency = locationModel.get(0)
								.getCurrencyDataModel().getSymbol();
						else
							Utility.appCurrency="";
						AppConstants.isSingleLocation = true;
						fragClass = new ReservationFormFragment();
						bundle.putParcelable("LOCATION_DATA_MODEL",
								locationModel.get(0));
						bundle.putInt("POSITION", locationModel.get(0).getId());
						bundle.putInt("NUMBER_OF_LOCATIONS", locationModel.size());
						bundle.putParcelable("HOME_TAB_DATA", homeBtn);
						fragClass.setArguments(bundle);

					} else {
						mIsLoginBasedSectionAndUserIsNotLoggedIn = true;
						Utility.locationDataModel = locationModel.get(0);
						Utility.homeTabData = homeBtn;
						Utility.isReservationSelected = true;
						Utility.isSpendBasedLoyaltySelected = false;
						Intent intent = new Intent();
						Bundle loginData = new Bundle();
						loginData.putString("FROM_SCREEN",
								homeBtn.getTab_custom_name());
						intent.putExtras(loginData);
						intent.setClass(HolderActivity.this, StoreLogin.class);
						startActivityForResult(intent, 10000);
						SetCustomView.getInstance().setCurrentItemPosition(0);
					}
				} else {
					AppConstants.isSingleLocation = false;
					fragClass = new LocationWithFiltersFragment();
					bundle.putSerializable("TYPE", LocationTypeEnum.RESERVATION);
					bundle.putParcelableArrayList("LOCATIONS", locationModel);
					bundle.putParcelable("HOME_TAB_DATA", homeBtn);
					fragClass.setArguments(bundle);
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				bdPro.close();
			}
			break;

		case 16:
			bundle.putParcelable("HOME_TAB_DATA", homeBtn);
			fragClass = new PromosFragment();
			fragClass.setArguments(bundle);
			break;

		case 26:
			/**
			 * If user is logged in, show the Spend & Loyalty section.
			 * Otherwise, user will be navigated to Login Activity
			 */
			if (SocialManager.getInstance().isUserLoggedIn(HolderActivity.this)) {
				fragClass = new SpendLoyaltyWithTabsFragment();
				bundle.putParcelable("HOME_TAB_DATA", homeBtn);
				fragClass.setArguments(bundle);
			} else {
				// The spend flag makes onActivityResult open SpendLoyaltyWithTabsFragment after
				// login; there it is checked before the card flag.
				mIsLoginBasedSectionAndUserIsNotLoggedIn = true;
				Utility.isSpendBasedLoyaltySelected = true;
				Utility.isReservationSelected = false;
				Utility.homeTabData = homeBtn;
				Intent intent = new Intent();
				Bundle loginData = new Bundle();
				loginData.putString("FROM_SCREEN", homeBtn.getTab_custom_name());
				intent.putExtras(loginData);
				intent.setClass(HolderActivity.this, StoreLogin.class);
				startActivityForResult(intent, 10000);

			}

			break;

		case 24:
			bundle.putParcelable("HOME_TAB_DATA", homeBtn);
			fragClass = new SCHomeFragment();
			fragClass.setArguments(bundle);
			break;

		case 28:
			bundle.putParcelable("HOME_TAB_DATA", homeBtn);
			fragClass = new GenericPageFragment();
			fragClass.setArguments(bundle);
			break;

		case 29:
			// Profile section, available only when a login method is configured or
			// AppConstants.isWedding is set. A logged-in user gets SocialProfileMenuActivity as
			// the fragment after the menus close. Otherwise SocialManager opens the login screen,
			// the back stack is emptied, the tab selection returns to 0 and the result is null.
			// Without any login method a dialog says none was found.
			if (mobAppSettingDataModel.isGalnevelLogin()
					|| mobAppSettingDataModel.isSocialLogin()
					|| AppConstants.isWedding) {
				if (Utility.isUserAlreadyLoggedIn(HolderActivity.this)) {
					isLoggedIn = false;
					closeSlider();
					hideBottomTwoRowSlider();
					bundle.putParcelable("HOME_TAB_DATA", homeBtn);
					fragClass = new SocialProfileMenuActivity();
					fragClass.setArguments(bundle);

				} else {
					SocialManager.getInstance().openLoginFragment(
							HolderActivity.this, null);
					fragClass = null;

					FragmentManager fm = getSupportFragmentManager();
					while (fm.getBackStackEntryCount() > 0) {
						fm.popBackStackImmediate();
					}
					SetCustomView.getInstance().setCurrentItemPosition(0);
				}
			} else {
				Utility.showDialog(HolderActivity.this, AppConstants.APP_NAME,
						getString(R.string.no_login_found));

			}

			break;

		case 30:
			/*
			 * Combined QR scan and home button: when this is the first
			 * section the scanner fragment is shown, otherwise the back stack
			 * is cleared and the QR code scanning activity is opened.
			 */

			if (firstSectionHomeTabData.getFeature_id().equalsIgnoreCase(
					homeBtn.getFeature_id())) {
				// QR Scan
				bundle.putParcelable("HOME_TAB_DATA", homeBtn);
				fragClass = new OpenQRScannerFragment();
				fragClass.setArguments(bundle);
			} else {
				// Request code 3000 makes onActivityResult post the scanned text to the QR API.
				FragmentManager fm = getSupportFragmentManager();
				while (fm.getBackStackEntryCount() > 0) {
					fm.popBackStackImmediate();
				}
				SetCustomView.getInstance().setCurrentItemPosition(0);

				Intent i = new Intent(HolderActivity.this,
						CaptureActivity.class);
				startActivityForResult(i, 3000);
			}
			break;
		}

		// Null when a case starts an activity or shows a dialog, when no case matches the feature
		// id, or when a case's try block fails before assigning.
		return fragClass;
	}

	/**
	 * Shows the tab's stored background image behind the section after removing every child of
	 * rootFrameLayout. A cached bitmap is used directly; otherwise the URL loads at the image
	 * view's current width. An empty or missing URL, or any error, leaves a black background
	 * instead. It uses the shared bdPro, so openHomeScreen must have run first.
	 */
	public void setSectionBackgroundImage(String tabID) {
		FrameLayout placeHolder = (FrameLayout) findViewById(R.id.rootFrameLayout);
		try {
			bdPro.open();
			String url = bdPro.getSectionsTableManager()
					.getbackgroundImage(tabID);
			bdPro.close();
			AQuery aq = new AQuery(this);
			if (url != null && !url.equals("")) {
				View rootView = LayoutInflater.from(this).inflate(
						R.layout.background_image, null);
				ImageView placeimage = (ImageView) rootView
						.findViewById(R.id.backimage);
				Bitmap bitmap = aq.getCachedImage(url);
				if (bitmap != null) {
					aq.id(placeimage).image(bitmap, Float.MAX_VALUE);
				} else {
					int reqWidth = aq.id(placeimage).getImageView().getWidth();
					aq.id(placeimage)
							.image(url, false, true, reqWidth, -1, null, 0,
									Float.MAX_VALUE);
				}

				placeHolder.removeAllViews();
				placeHolder.addView(rootView);
			} else {
				placeHolder.removeAllViews();
				placeHolder.setBackgroundDrawable(null);
				placeHolder.setBackgroundResource(R.color.black);
			}
		} catch (Exception e) {
			placeHolder.removeAllViews();
			placeHolder.setBackgroundDrawable(null);
			placeHolder.setBackgroundResource(R.color.black);
		}

	}

	/**
	 * Delegates to onBackPress; the framework back press is reached only where those rules call
	 * it.
	 */
	@Override
	public void onBackPressed() {
		onBackPress();
	}

	private void onBackPress() {



		// Rules are tried in order. An open popup is dismissed, a visible calendar view swallows
		// the press, and a registered iSetData takes it. Otherwise a visible thank-you screen
		// clears the cart and pops the menu and order screens. Then a non-empty cart is protected
		// on the options and place-order screens, and an empty cart falls through to the
		// per-layout rules.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		} else {
			FragmentManager fragmentManager = getSupportFragmentManager();
			Fragment calendarViewFragment = fragmentManager.findFragmentByTag(CalendarViewFragment.class.getName());
			// While the calendar view fragment is visible, back does nothing here.
			if(calendarViewFragment!=null && calendarViewFragment.isVisible()){
			}else{
				if (iSetData != null) {
					iSetData.SetData();
				} else {
					Fragment thankyouFragment = fragmentManager.findFragmentByTag("ThankyouFragment");
					if (thankyouFragment != null && thankyouFragment.isVisible()) {
						Cart.getInstance().clearCart();
						// Each inclusive pop removes the named entry and everything above it; a
						// name that is not on the stack pops nothing.
						fragmentManager.popBackStackImmediate("SubsectionMenuItemsFragment",
								FragmentManager.POP_BACK_STACK_INCLUSIVE);
						fragmentManager.popBackStackImmediate("SubsectionMenuFragmentNew",
								FragmentManager.POP_BACK_STACK_INCLUSIVE);
						fragmentManager.popBackStackImmediate("com.galnevel.sections.catalog.PastOrdersFragment",
								FragmentManager.POP_BACK_STACK_INCLUSIVE);
					}

					if (Cart.getInstance().getCartItems() != null
							&& (Cart.getInstance().getCartItemCount() > 0)) {
						Fragment restorantProvidedOptionsFragment = fragmentManager.findFragmentByTag("" + RestaurantProvidedOptionsFragment.class.getName());
						Fragment placeOrderFragment = fragmentManager.findFragmentByTag("" + PlaceOrderFragment.class.getName());
						if(restorantProvidedOptionsFragment!=null || placeOrderFragment!=null){
							// On the options or place-order screen with items in the cart, the
							// user must confirm before leaving, since leaving clears the cart.
							if ((restorantProvidedOptionsFragment != null && restorantProvidedOptionsFragment.isVisible()) || (placeOrderFragment != null && placeOrderFragment.isVisible())) {
								new AlertDialog.Builder(this)
								.setIcon(android.R.drawable.ic_dialog_alert)
								.setTitle(R.string.warning)
								.setMessage(
										getString(
												R.string.catalog_warning,
												Cart.getInstance().getCartItemCount()))
												.setPositiveButton("YES",
														new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog,
															int which) {
														// Clears the cart and runs the framework back press
														// directly, skipping the rules in this class.
														Cart.getInstance().clearCart();
														HolderActivity.super.onBackPressed();
													}
												}).setNegativeButton("NO",
														new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
													}
												}).show();
							} else {
								Fragment editOrdersFragment = fragmentManager
										.findFragmentByTag("EditOrdersFragment");
								if (editOrdersFragment != null
										&& editOrdersFragment.isVisible()) {
									AddAllPastOrdersFragment fragment = new AddAllPastOrdersFragment();
									FragmentTransaction fragmentTransaction = fragmentManager
											.beginTransaction();
									// The pop is queued before the commit, so the edit entry is
									// removed before the past-orders entry is added.
									fragmentManager.popBackStack();
									fragmentTransaction.replace(
											R.id.rootFrameLayout,
											fragment,
											"AddAllPastOrdersFragment");
									fragmentTransaction
									.addToBackStack("AddAllPastOrdersFragment");
									fragmentTransaction.commit();
								}
								else {
									super.onBackPressed();
								}
							}
						}
						else{
							// With one entry left, the first tab is reselected and the top bar
							// reset to tmpList's first section before popping; with none, the exit
							// rule applies.
							if (fragmentManager.getBackStackEntryCount() == 1) {
								SetCustomView.getInstance().setCurrentItemPosition(0);
								topbarLayout.SetCustomize(true, tmpList.get(0),
										null);
								topbarLayout.setTitle(AppConstants.APP_NAME);
								super.onBackPressed();
							} else if (fragmentManager.getBackStackEntryCount() == 0) {
								appExitWarning();
							} else {
								super.onBackPressed();
							}
						}

					} else {
						handleBackPressForLayoutType();
					}
				}
			}

		}
	}
	/**
	 * Per-layout back rule. In general a child screen pops one entry, a top-level section clears
	 * the whole stack to return to the first section, and an empty stack leads to appExitWarning.
	 * After clearing, a stored fan group type or the GROUP_LOGIN flag refreshes the menu and
	 * resets that flag. Finally, a visible team section fragment is popped once more.
	 */
	private void handleBackPressForLayoutType() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment teamMemberDetailsInfoFragment = fragmentManager
				.findFragmentByTag("com.galnevel.section.team.TeamMemberDetailsInfoFragment");
		switch (layoutType) {
		case LEFT_SLIDER:
			// An open left menu is only closed, and the return skips the team check at the end.
			if (isLeftMenuOut) {
				closeSlider();
				return;
			} else {
				if (mIsSectionChildFragmentOpen) {
					if (teamMemberDetailsInfoFragment != null && teamMemberDetailsInfoFragment.isVisible()) {
						isInMultiBioInfoScreen = false;
						bottomPlaceHolderView.setVisibility(View.GONE);
						bottomPlaceHolderView.removeAllViews();
					}

					super.onBackPressed();
					break;
				}
				topbarLayout.getAppDrawer().setVisibility(View.VISIBLE);
				topbarLayout.getBackButton().setVisibility(View.GONE);

				if (fragmentManager.getBackStackEntryCount() != 0) {
					while (fragmentManager.getBackStackEntryCount() > 0) {
						fragmentManager.popBackStackImmediate();
					}
				} else {
					appExitWarning();
				}
				if (fragmentManager.getBackStackEntryCount() == 0) {
					SharedPreferences prefs = getSharedPreferences(
							AppConstants.APP_PREFS, MODE_MULTI_PROCESS);
					SharedPreferences pref1 = getSharedPreferences("GROUP_LOGIN", MODE_PRIVATE); 
					String groupID = prefs.getString("PREFS_FAN_GROUP_TYPE", "");
					// Either a stored fan group type or a pending group login means the menu may
					// have changed, so SetCustomView is refreshed and GROUP_LOGIN is written back
					// as false.
					if((groupID != null && !groupID.equals("")) || (pref1.getBoolean("GROUP_LOGIN", false) == true)) {
						SetCustomView.getInstance().notifyDataSetChange();
						SharedPreferences.Editor prefEditor = pref1.edit();
						prefEditor.putBoolean("GROUP_LOGIN", false);
						prefEditor.commit();
					}
					
					// Preview-type apps select entry 1, because openHomeScreen makes entry 1 the
					// first section for the left slider there.
					if(AppConstants.isPreviewApp || AppConstants.isCustomized || AppConstants.isPasswordlessPreviewApp) {
						SetCustomView.getInstance().setCurrentItemPosition(1);
					}
					else {
						SetCustomView.getInstance().setCurrentItemPosition(0);
					}
				}
			}
			break;
		case BOTTOM_SLIDER_FIX:
		case TOP_SLIDER_TWO_ROW:
			// A visible more screen (tag 1000) is treated as a top-level section, even if the
			// child flag was left set.
			Fragment moreScreen = fragmentManager.findFragmentByTag("1000");
			if (moreScreen != null && moreScreen.isVisible()) {
				mIsSectionChildFragmentOpen = false;
			}
			if (mIsSectionChildFragmentOpen) {
				if (teamMemberDetailsInfoFragment != null && teamMemberDetailsInfoFragment.isVisible()) {
					isInMultiBioInfoScreen = false;
					bottomPlaceHolderView.setVisibility(View.GONE);
					bottomPlaceHolderView.removeAllViews();
					Utility.setTabbottomImage(tmpList);
					// Leaving the team member details rebuilds the bottom bar list that was
					// cleared when it opened.
					SetCustomView.getInstance().setViewWithData(HolderActivity.this, bottomPlaceHolderView,
							ViewType.BOTTOM_SLIDER_HORIZONTAL_LIST_VIEW,
							tmpList, bottomBar);
				}
				super.onBackPressed();
			} else {
				if (fragmentManager.getBackStackEntryCount() != 0) {
					while (fragmentManager.getBackStackEntryCount() > 0) {
						fragmentManager.popBackStackImmediate();
					}
				} else {

					appExitWarning();
				}

				if (fragmentManager.getBackStackEntryCount() == 0) {
					SharedPreferences prefs = getSharedPreferences(
							AppConstants.APP_PREFS, MODE_MULTI_PROCESS);
					SharedPreferences pref1 = getSharedPreferences("GROUP_LOGIN", MODE_PRIVATE);
					String groupID = prefs.getString("PREFS_FAN_GROUP_TYPE", "");
					if((groupID != null && !groupID.equals("")) || (pref1.getBoolean("GROUP_LOGIN", false) == true)) {
						SetCustomView.getInstance().notifyDataSetChange();
						SharedPreferences.Editor prefEditor = pref1.edit();
						prefEditor.putBoolean("GROUP_LOGIN", false);
						prefEditor.commit();
					}
					SetCustomView.getInstance().setCurrentItemPosition(0);
					bottomPlaceHolderView.setVisibility(View.VISIBLE);

					if (!AppConstants.isPreviewApp
							&& !AppConstants.isCustomized && !AppConstants.isPasswordlessPreviewApp) {
						topbarLayout.getBackButton().setVisibility(View.GONE);
					}

				}
			}
			break;

		case BOTTOM_SLIDER_TWO_ROW:
		case SINGLE_ROW_SLIDER:
			if (mIsSectionChildFragmentOpen) {
				if (teamMemberDetailsInfoFragment != null && teamMemberDetailsInfoFragment.isVisible()) {
					isInMultiBioInfoScreen = false;
					bottomPlaceHolderView.setVisibility(View.GONE);
					bottomPlaceHolderView.removeAllViews();
				}
				super.onBackPressed();
			} else {
				// Here an empty stack returns right after the exit rule, skipping the team check.
				if (fragmentManager.getBackStackEntryCount() == 0) {
					appExitWarning();
					return;
				} else {
					while (fragmentManager.getBackStackEntryCount() > 0) {
						fragmentManager.popBackStackImmediate();
					}

					SetCustomView.getInstance().setCurrentItemPosition(0);
				}

				if (fragmentManager.getBackStackEntryCount() == 0) {
					SharedPreferences prefs = getSharedPreferences(
							AppConstants.APP_PREFS, MODE_MULTI_PROCESS);
					SharedPreferences pref1 = getSharedPreferences("GROUP_LOGIN", MODE_PRIVATE);
					String groupID = prefs.getString("PREFS_FAN_GROUP_TYPE", "");
					if((groupID != null && !groupID.equals("")) || (pref1.getBoolean("GROUP_LOGIN", false) == true)) {
						SetCustomView.getInstance().notifyDataSetChange();
						SharedPreferences.Editor prefEditor = pref1.edit();
						prefEditor.putBoolean("GROUP_LOGIN", false);
						prefEditor.commit();
					}
					SetCustomView.getInstance().setCurrentItemPosition(0);
				}
			}
			break;

		case BOTTOM_SLIDER_EXPRESS:

			if (mIsSectionChildFragmentOpen) {
				if (teamMemberDetailsInfoFragment != null && teamMemberDetailsInfoFragment.isVisible()) {
					isInMultiBioInfoScreen = false;
					bottomPlaceHolderView.setVisibility(View.GONE);
					bottomPlaceHolderView.removeAllViews();
				}
				super.onBackPressed();
			} else {

				if (fragmentManager.getBackStackEntryCount() != 0) {
					while (fragmentManager.getBackStackEntryCount() > 0) {
						fragmentManager.popBackStackImmediate();
					}
					SetCustomView.getInstance().setCurrentItemPosition(0);
				} else {

					appExitWarning();
				}

				if (fragmentManager.getBackStackEntryCount() == 0) {
					SharedPreferences prefs = getSharedPreferences(
							AppConstants.APP_PREFS, MODE_MULTI_PROCESS);
					SharedPreferences pref1 = getSharedPreferences("GROUP_LOGIN", MODE_PRIVATE);
					String groupID = prefs.getString("PREFS_FAN_GROUP_TYPE", "");
					if((groupID != null && !groupID.equals("")) || (pref1.getBoolean("GROUP_LOGIN", false) == true)) {
						SetCustomView.getInstance().notifyDataSetChange();
						SharedPreferences.Editor prefEditor = pref1.edit();
						prefEditor.putBoolean("GROUP_LOGIN", false);
						prefEditor.commit();
					}
					SetCustomView.getInstance().setCurrentItemPosition(0);
				}
			}

			break;
		// Always one plain back step, with the top bar reset to the more screen's section.
		case MORE_SCREEN_FIRST:
			topbarLayout.SetCustomize(true, getHomeTabData(1000),
					null);
			topbarLayout.setTitle(AppConstants.APP_NAME);
			super.onBackPressed();
			break;
		default:
			break;
		}

		// The team fragment is found by the feature 17 section's feature id tag; if it is the
		// visible one, one more entry is popped.
		if (getHomeTabData(17) != null) {
			Fragment teamFragment = fragmentManager
					.findFragmentByTag(""
							+ getHomeTabData(17)
							.getFeature_id());

			if (teamFragment != null && teamFragment.isVisible()) {
				fragmentManager.popBackStackImmediate();
			}
		}
	}

	/**
	 * Normal apps go straight to the framework back press. Preview, customized and passwordless
	 * preview apps ask first and finish on OK.
	 */
	private void appExitWarning() {
		if (!AppConstants.isPreviewApp && !AppConstants.isCustomized && !AppConstants.isPasswordlessPreviewApp) {
			super.onBackPressed();
		} else {
			new AlertDialog.Builder(this)
			.setTitle(R.string.warning)
			.setMessage(
					getString(R.string.exit_warning) + " "
							+ AppConstants.APP_NAME + "?")
							.setPositiveButton(android.R.string.ok,
									new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
									dialog.dismiss();
								}
							})
							.setNegativeButton(android.R.string.cancel,
									new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int arg1) {
									dialog.dismiss();
								}
							}).show();
		}

	}

	/**
	 * Makes the root layout 100 px wider and moves it 100 px to the left, so the content slides
	 * partly off the left edge while the right slider animates in.
	 */
	public void showRightSliderBar() {
		int width = getWindow().getWindowManager().getDefaultDisplay()
				.getWidth();
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width + 100, FrameLayout.LayoutParams.MATCH_PARENT);
		lp.leftMargin = -100;
		RelativeLayout rootFrameLayout = (RelativeLayout) findViewById(R.id.parentLayout);
		rootFrameLayout.setLayoutParams(lp);
		rightSlider.setVisibility(View.VISIBLE);
		rightSlider.setAnimation(Utility.inFromRightAnimation());
	}

	/**
	 * Restores the root layout to screen width with no margin and hides the right slider with its
	 * exit animation.
	 */
	private void hideRightSliderBar() {
		int width = getWindow().getWindowManager().getDefaultDisplay()
				.getWidth();
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.MATCH_PARENT);
		lp.leftMargin = 0;
		RelativeLayout rootFrameLayout = (RelativeLayout) findViewById(R.id.parentLayout);
		rootFrameLayout.setLayoutParams(lp);
		rightSlider.setVisibility(View.GONE);
		rightSlider.setAnimation(Utility.outToRightAnimation());
	}

	 /**
	  * Three result sources. A successful login (10000) queues a 2002 message for the screen
	  * picked before login, chosen by the Utility flags in the order reservation, spend loyalty,
	  * card details, else the loyalty list. 64206 results go to facebookUtilities. A successful QR
	  * capture (3000) posts the scanned text to the QR API. super is called last in every case.
	  */
	 @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    if ((requestCode == 10000) && (resultCode == RESULT_OK)) {
				if (Utility.isReservationSelected) {
					Message msg = new Message();
					msg.arg1 = 2002;
					Bundle bundle = new Bundle();
					bundle.putParcelable("LOCATION_DATA_MODEL", Utility.locationDataModel);
					bundle.putString("PROPERTY_FRAGMENT_NAME", ReservationFormFragment.class.getName());
					bundle.putParcelable("HOME_TAB_DATA", Utility.homeTabData);
					msg.obj = bundle;
					mHandler.sendMessage(msg);
				} else if (Utility.isSpendBasedLoyaltySelected) {
					Message msg = new Message();
					msg.arg1 = 2002;
					Bundle bundle = new Bundle();
					bundle.putString("PROPERTY_FRAGMENT_NAME", SpendLoyaltyWithTabsFragment.class.getName());
					bundle.putParcelable("HOME_TAB_DATA", Utility.homeTabData);
					msg.obj = bundle;
					mHandler.sendMessage(msg);
				} else if (Utility.isCardDetailsSelected) {
					Message msg = new Message();
					msg.arg1 = 2002;
					Bundle bundle = new Bundle();
					bundle.putString("PROPERTY_FRAGMENT_NAME", CardDetailsFragment.class.getName());
					bundle.putParcelable("HOME_TAB_DATA", Utility.homeTabData);
					msg.obj = bundle;
					mHandler.sendMessage(msg);
				}
				else {
					Message msg = new Message();
					msg.arg1 = 2002;
					Bundle bundle = new Bundle();
					bundle.putString("PROPERTY_FRAGMENT_NAME", LoyaltyListFragment.class.getName());
					bundle.putParcelableArrayList("POSITION", new ArrayList<Parcelable>());
					bundle.putInt("POSITION2", Utility.locationID);
					bundle.putBoolean("Flag", true);
					bundle.putParcelable("HOME_TAB_DATA", Utility.homeTabData);
					msg.obj = bundle;
					mHandler.sendMessage(msg);
				}
	    }
	    else if (requestCode == 64206){

	    	if(facebookUtilities!=null){
	    		facebookUtilities.onActivityResult(requestCode, resultCode, data);
	    	}
	    }
	    else if(requestCode == 3000 && resultCode == RESULT_OK) {
	    	String result = data.getStringExtra("result");
	    	if(result != null) {
	    		REQUEST_TYPE = 1;
	    		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
	    		nameValuePair.add(new BasicNameValuePair("mobapp_id", AppConstants.APP_ID));
	    		nameValuePair.add(new BasicNameValuePair("qr_code", result));
	    		PostAsync getQRCodeAPIAsyncTask = new PostAsync(this,APIs.API_GET_QR_CODE);
	    		getQRCodeAPIAsyncTask.setDataListoner(this);
	    		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
	    			getQRCodeAPIAsyncTask.executeOnExecutor(Utility.threadPoolExecutor, nameValuePair);
	    		}else{
	    			getQRCodeAPIAsyncTask.execute(nameValuePair); 
	    		}
	    	}
	    }
	    super.onActivityResult(requestCode, resultCode, data);

	 }

	@Override
	protected void onPause() {
		// Stops location listening; onStart requests updates again.
		UserLocationManager.getInstance().removeLocationListener();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Closes the shared database, empties the global JSON cache and stops the music player.
		// The call listener is removed and isVersionChange cleared, so a later instance does not
		// show the new-content dialog.
		DBProvider.getDatabaseHandle().closeDB();
		AppConstants.IS_DO_NOT_SHOW_GALNEVEL_LOGO = false;
		try {
			if (JSONParsingData.sHashMap != null) {
				JSONParsingData.sHashMap.clear();
				JSONParsingData.sHashMap = null;
			}
			SLMusicPlayer player = SLMusicPlayer.getInstance(this);
			player.setStop();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// stop listening for phone state changes
		if (telephonyManager != null)
			telephonyManager.listen(phoneStateListener, 0);

		AppConstants.isVersionChange = false;
		super.onDestroy();
	}

	public void setCurrentFragment(Fragment fragment) {
		currentFragment = fragment;
	}

	public Fragment getCurrentFragment() {
		return currentFragment;
	}

	public void setiSetData(ISetData iSetData) {
		// Passing null hands back presses to the normal rules again.
		this.iSetData = iSetData;
	}

	/**
	 * this function handle the interface call
	 * 
	 * @param response
	 */
	@Override
	public void SetPostData(String response) {

		// Handles PostAsync replies; a null response is ignored and parse errors are only printed.
		// With REQUEST_TYPE 1, any non-zero result.status counts as success, builds a
		// QRCodeResultDataModel from result.data and handles it; zero shows result.message as a
		// toast. Other replies show a check-in toast when they carry an id field.
		if (response != null) {

			if (REQUEST_TYPE == 1) {// qr code
				try {
					JSONObject qrCodeObject = new JSONObject(response);

					boolean status = false;

					if (qrCodeObject.getJSONObject("result").getInt(
							"status") != 0)
						status = true;


					if (status) {

						QRCodeResultDataModel qrCodeData = new QRCodeResultDataModel();

						JSONObject dataJsonObject = qrCodeObject.getJSONObject("result").getJSONObject(
								"data");

						// handleNullForString gets "-1" as the fallback for tab, section, record
						// and type, and "" for custom. getString itself throws when a key is
						// absent, and the catch below prints that.
						qrCodeData.setTab_id(JSONParsingData.getInstance().handleNullForString(dataJsonObject.getString(JSONConstants.TAB_ID), "-1"));
						qrCodeData.setSection_id(JSONParsingData.getInstance().handleNullForString(dataJsonObject.getString(JSONConstants.SECTION_ID), "-1"));
						qrCodeData.setRecord_id(JSONParsingData.getInstance().handleNullForString(dataJsonObject.getString(JSONConstants.RECORD_ID), "-1"));
						qrCodeData.setCustom(JSONParsingData.getInstance().handleNullForString(dataJsonObject.getString(JSONConstants.CUSTOM), ""));
						qrCodeData.setType(JSONParsingData.getInstance().handleNullForString(dataJsonObject.getString(JSONConstants.TYPE), "-1"));

						handleQRCodeResult(qrCodeData);

					} else
						Toast.makeText(sContext,qrCodeObject.getJSONObject("result").getString("message"), Toast.LENGTH_SHORT).show();

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					JSONObject checkInObject = new JSONObject(response);
					if (checkInObject.has("id"))
						Toast.makeText(sContext, "Checked In at " + AppConstants.APP_NAME, Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * this function handles the result of a scanned QR code
	 * 
	 * @param qrCodeData
	 */
	private void handleQRCodeResult(QRCodeResultDataModel qrCodeData) {

		// Dispatches on the result type. Type 1 shows the custom HTML in a dialog, 2 opens the
		// custom text as a URL in WebBrowserFragment, and 3 opens the section given by section_id.
		// For video, news, promotion and event sections, type 3 also opens the record given by
		// record_id when it is found. A non-numeric type becomes -1 and nothing happens.
		int callType = -1;

		try {
			callType = Integer.parseInt(qrCodeData.getType());

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		switch (callType) {
		case 1:
			// custom content shown in a popup

			HomeTabData dataMoreSection = getHomeTabData(Integer.parseInt(AppConstants.FEATURE_ID));
			// The title is the name of the section whose feature id getSectionFragment last
			// stored, or the app name when no such section is found.
			String title = AppConstants.APP_NAME;

			if (dataMoreSection != null)
				title = dataMoreSection.getTab_custom_name();

			AlertDialog.Builder alert = new AlertDialog.Builder(this);

			alert.setTitle(title).setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
								dialog.dismiss();
						}
					});

			WebView wv = new WebView(this);
			// The custom text goes into the page as it is, with white text and links;
			// setBackgroundColor(0) makes the WebView itself transparent.
			wv.loadDataWithBaseURL(null, "<html><body background=\"#00000000\" link=\"white\"><font color=\"white\">" + qrCodeData.getCustom() + "</font></body</html>", "text/html", "UTF-8", null);

			wv.setBackgroundColor(0);

			// software layer type so the transparent background is drawn
			if (Build.VERSION.SDK_INT >= 11) {
				try {
					Method method = View.class.getMethod("setLayerType", int.class, Paint.class);
					method.invoke(wv, 1, new Paint());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			alert.setView(wv);
			alert.show();

			break;

		case 2: {
			// url opened in the web browser fragment

			Message mg=new Message();
			// The URL travels to openSectionChildFragment in the bundle under DATA_BUNDLE_WEB_URL.
			mg.arg1 = 2002;
			Bundle b=new Bundle();
			b.putString("PROPERTY_FRAGMENT_NAME", WebBrowserFragment.class.getName());
			b.putString("DATA_BUNDLE_WEB_URL", qrCodeData.getCustom());
			mg.obj=b;
			mHandler.sendMessage(mg);
			break;
		}

		case 3:
			// open a section, or one of its records
			DBProvider bdPro = DBProvider.getDatabaseHandle();
			bdPro.open();
			// A null section, for an unknown id, makes the scan do nothing.
			HomeTabData homeTabData = bdPro.getSectionsTableManager().getSectionByID(qrCodeData.getSection_id());
			bdPro.close();

			boolean isChildFound = false;

			if(homeTabData != null) {
				switch (Integer.parseInt(homeTabData.getFeature_id())) {

				case 7:

					bdPro = DBProvider.getDatabaseHandle();
					bdPro.open();
					ArrayList<VideoDataModel> arrChallangesData = null;
					try {
						arrChallangesData = JSONParsingData.getInstance().setVideoData(new JSONArray(bdPro.getSectionsTableManager().getTabData(homeTabData.get_id())));
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						bdPro.close();
					}

					// An empty or unreadable list leaves the scan without effect. A record_id that
					// is null, the text "null" or empty skips the search; otherwise ids are
					// compared as integers. A match opens the detail screen, or plays the video
					// directly when interstitials are off.
					if(arrChallangesData != null && arrChallangesData.size() != 0) {
						if(qrCodeData.getRecord_id() != null && !qrCodeData.getRecord_id().equalsIgnoreCase("null") && !qrCodeData.getRecord_id().equalsIgnoreCase("")) {
							for (int i = 0; i < arrChallangesData.size(); i++) {
								if(arrChallangesData.get(i).getId() == Integer.parseInt(qrCodeData.getRecord_id())) {
									isChildFound = true;
									if(AppConstants.sIsVideoInterstitial) {
										Message msg = new Message();
										msg.arg1 = 2002;
										Bundle bundle = new Bundle();
										bundle.putString("PROPERTY_FRAGMENT_NAME", VideoDetailsFragment.class.getName());
										bundle.putParcelable("HOME_TAB_DATA", homeTabData);
										bundle.putParcelable("DATA_BUNDLE_VIDEO_DETAILS", arrChallangesData.get(i));
										msg.obj = bundle;
										mHandler.sendMessage(msg);
									} else {
										VideosFragment.openVideoPlayer(arrChallangesData.get(i));
									}
								}
							}
						}

						// Falls back to opening the whole section when no record matched or no
						// record id was given. For example, record_id "42" with no video of id 42
						// opens the videos section.
						if (!isChildFound || !(qrCodeData.getRecord_id() != null && !qrCodeData.getRecord_id().equalsIgnoreCase("null") && !qrCodeData.getRecord_id().equalsIgnoreCase("")) ) {
							Message msg = new Message();
							msg.arg1 = 2001;
							msg.obj = homeTabData;
							SetCustomView.getInstance().setCurrentItemPosition(Integer.parseInt(Utility.getTabbottompositionImage(((HomeTabData) msg.obj).get_id())));
							mHandler.sendMessage(msg);
						}
					}
					break;

				case 8:
					ArrayList<NewsDataModel> arrNewsData = null;
					bdPro = DBProvider.getDatabaseHandle();
					bdPro.open();
					try {
						arrNewsData = JSONParsingData.getInstance().setNewsData(new JSONArray(bdPro.getSectionsTableManager().getTabData(homeTabData.get_id())));
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						bdPro.close();
					}

					if(arrNewsData != null && arrNewsData.size() != 0) {
						if(qrCodeData.getRecord_id() != null && !qrCodeData.getRecord_id().equalsIgnoreCase("") && !qrCodeData.getRecord_id().equalsIgnoreCase("null")) {
							for (int i = 0; i < arrNewsData.size(); i++) {
								if(arrNewsData.get(i).getId() == Integer.parseInt(qrCodeData.getRecord_id())) {
									isChildFound = true;
									NewsDataModel newsDataModel = arrNewsData.get(i);
									Message msg = new Message();
									msg.arg1 = 2002;
									Bundle b = new Bundle();
									b.putParcelable("HOME_TAB_DATA", homeTabData);
									b.putString("PROPERTY_FRAGMENT_NAME", NewsDetailsFragment.class.getName());
									b.putParcelable("DATA_BUNDLE_NEWS_DETAILS", newsDataModel);
									msg.obj = b;
									mHandler.sendMessage(msg);
								}
							}
						}

						if(!isChildFound || !(qrCodeData.getRecord_id() != null && !qrCodeData.getRecord_id().equalsIgnoreCase("null") && !qrCodeData.getRecord_id().equalsIgnoreCase("")) ) {
							Message mg1 = new Message();
							mg1.arg1 = 2001;
							mg1.obj = homeTabData;
							SetCustomView.getInstance().setCurrentItemPosition(Integer.parseInt(Utility.getTabbottompositionImage(((HomeTabData) mg1.obj).get_id())));
							mHandler.sendMessage(mg1);
						}
					}
					break;

				case 16:

					ArrayList<PromotionDataModel> arrPromotionData = null;

					bdPro = DBProvider.getDatabaseHandle();
					bdPro.open();
					try {
						arrPromotionData = JSONParsingData.getInstance().setPromotionData(new JSONArray(bdPro.getSectionsTableManager().getTabData(homeTabData.get_id())));
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						bdPro.close();
					}

					if(arrPromotionData != null && arrPromotionData.size() != 0) {
						if(qrCodeData.getRecord_id() != null && !qrCodeData.getRecord_id().equalsIgnoreCase("null") && !qrCodeData.getRecord_id().equalsIgnoreCase("")) {
							for (int i = 0; i < arrPromotionData.size(); i++) {
								if(arrPromotionData.get(i).getId() == Integer.parseInt(qrCodeData.getRecord_id())) { // for open specific item details
									isChildFound = true;
									Message mg1 = new Message();
									mg1.arg1 = 2002;
									Bundle bundle = new Bundle();
									bundle.putParcelable("HOME_TAB_DATA", homeTabData);
									bundle.putString("PROPERTY_FRAGMENT_NAME", PromoDetailsFragment.class.getName());
									bundle.putParcelable("DATA_BUNDLE_PROMOS_DETAILS", arrPromotionData.get(i));
									mg1.obj = bundle;
									mHandler.sendMessage(mg1);
								}
							}
						}
						if(!isChildFound || !(qrCodeData.getRecord_id() != null && !qrCodeData.getRecord_id().equalsIgnoreCase("null") && !qrCodeData.getRecord_id().equalsIgnoreCase("")) ) { // for generic call
							Message msg = new Message();
							msg.arg1 = 2001;
							msg.obj = homeTabData;
							SetCustomView.getInstance().setCurrentItemPosition(Integer.parseInt(Utility.getTabbottompositionImage(((HomeTabData) msg.obj).get_id())));
							mHandler.sendMessage(msg);
						}
					}

					break;

				case 10:

					ArrayList<EventDataModel> arrEventData = null;
					bdPro = DBProvider.getDatabaseHandle();
					bdPro.open();

					try {
						arrEventData = JSONParsingData.getInstance().setEventDataModal(new JSONArray(bdPro.getSectionsTableManager().getTabData(homeTabData.get_id())));
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						bdPro.close();
					}

					if(arrEventData != null && arrEventData.size() != 0) {
						if(qrCodeData.getRecord_id() != null && !qrCodeData.getRecord_id().equalsIgnoreCase("null") && !qrCodeData.getRecord_id().equalsIgnoreCase("")) {
							for (int i = 0; i < arrEventData.size(); i++) {
								if(arrEventData.get(i).getId() == Integer.parseInt(qrCodeData.getRecord_id())) { // for open specific item details
									isChildFound = true;
									EventDataModel eventDataModel = arrEventData.get(i);
									Message msg = new Message();
									msg.arg1 = 2002;
									Bundle b = new Bundle();
									// IS_UPCOMING takes the events list's current static flag.
									b.putBoolean("IS_UPCOMING", EventsFragment.isUpcoming);
									b.putParcelable("HOME_TAB_DATA", homeTabData);
									b.putString("PROPERTY_FRAGMENT_NAME", EventsDetailsFragment.class.getName());
									b.putParcelable("DATA_BUNDLE_EVENTS_DETAILS", eventDataModel);
									msg.obj = b;
									mHandler.sendMessage(msg);
								}
							}
						}
						if(!isChildFound || !(qrCodeData.getRecord_id() != null && !qrCodeData.getRecord_id().equalsIgnoreCase("null") && !qrCodeData.getRecord_id().equalsIgnoreCase("")) ) { // for generic call
							Message msg = new Message();
							msg.arg1 = 2001;
							msg.obj = homeTabData;
							SetCustomView.getInstance().setCurrentItemPosition(Integer.parseInt(Utility.getTabbottompositionImage(((HomeTabData)msg.obj).get_id())));
							mHandler.sendMessage(msg);
						}
					}
					break;

				// Other features simply open the section and move the tab selection to it.
				default:
					Message msg = new Message();
					msg.arg1 = 2001;
					msg.obj = homeTabData;
					SetCustomView.getInstance().setCurrentItemPosition(Integer.parseInt(Utility.getTabbottompositionImage(((HomeTabData) msg.obj).get_id())));
					mHandler.sendMessage(msg);
					break;
				}
			}


			break;
		}
	}

	/**
	 * Enables or disables all views of the group recursively, except the app drawer
	 */
	public static void enableDisableViewGroup(ViewGroup viewGroup, boolean enabled) {
		// Walks the tree depth first. Views with the appDrawer id keep their state, so the menu
		// button still works while the content is disabled.
		int childCount = viewGroup.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = viewGroup.getChildAt(i);
			if (view.getId() != R.id.appDrawer)
				view.setEnabled(enabled);
			if (view instanceof ViewGroup)
				enableDisableViewGroup((ViewGroup) view, enabled);
		}
	}

	public void layoutApp(boolean menuOut) {
		Log.i("LEFT_SLIDER", "layout [" + animParams.left + ","
				+ animParams.top + "," + animParams.right + ","
				+ animParams.bottom + "]");

		mainLayout.layout(animParams.left, animParams.top, animParams.right,
				animParams.bottom);

		// Cleared after the new frame is applied, so the fill-after translation does not shift the
		// content a second time. While the menu is out, the content is disabled so taps do not
		// reach it.
		mainLayout.clearAnimation();

		if (isLeftMenuOut)
			enableDisableViewGroup((ViewGroup) mainLayout, false);
		else
			enableDisableViewGroup((ViewGroup) mainLayout, true);
	}

    @Override
	public void onClick(final View v) {

		// appExitButton asks before exiting, drawer toggles the bottom two-row slider, appDrawer
		// dismisses an open popup or else toggles the left menu or the top slider, and
		// appDrawerRight toggles the right slider.
		switch (v.getId()) {
		case R.id.appExitButton:
			appExitWarning();
			break;
		case R.id.drawer:
			/**
			 * The bar at the bottom, that opens the 2 row slider of the
			 * locations
			 */
			RelativeLayout parentRL = (RelativeLayout) this.findViewById(R.id.parentRLTwoRow);
			if (parentRL.getVisibility() == View.GONE) {
				openBottomTwoRowSlider();
			} else {
				closeTwoRowSlider();
			}
			break;
		case R.id.appDrawer:
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow = null;
			} else {
				if (layoutType == ViewType.LEFT_SLIDER) {
					Animation anim;
					int w = this.mainLayout.getMeasuredWidth();
					int h = this.mainLayout.getMeasuredHeight();

					// The menu shifts the content by 86% of its measured width. For example, 720
					// px wide moves 619 px, since 720 * .86 = 619.2 is truncated.
					int moveBy = (int) (w * .86);
					if (!this.isLeftMenuOut) {

						anim = new TranslateAnimation(0, moveBy, 0, 0);

						this.leftSlider.setVisibility(View.VISIBLE);

						animParams.init(moveBy, 0, moveBy + w, h);

					} else {

						// Closing runs a zero-distance animation of the same length; the content
						// returns to 0 when animParams is applied at its end.
						anim = new TranslateAnimation(0, 0, 0, 0);
						animParams.init(0, 0, w, h);
					}

					anim.setDuration(300);
					anim.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
							System.out.println("onAnimationStart");
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
							System.out.println("onAnimationRepeat");
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							System.out.println("onAnimationEnd");

							// The flag flips only when the animation ends, so a click during the
							// 300 ms still sees the old state.
							HolderActivity.this.isLeftMenuOut = !HolderActivity.this.isLeftMenuOut;
							if (!HolderActivity.this.isLeftMenuOut) {
								leftSlider.setVisibility(View.GONE);
							}
							layoutApp(HolderActivity.this.isLeftMenuOut);

						}
					});

					anim.setFillAfter(true);
					mainLayout.startAnimation(anim);

				} else if (layoutType == ViewType.TOP_SLIDER_TWO_ROW) {
					RelativeLayout parentRL1 = (RelativeLayout) this
							.findViewById(R.id.parentRLTwoRow);

					if (parentRL1.getVisibility() == View.GONE) {
						parentRL1.setVisibility(View.VISIBLE);

						Display display = getWindowManager().getDefaultDisplay();
						int width = display.getWidth(); // deprecated
						int height = width / 2;
						RelativeLayout.LayoutParams params;
						// Opens to half the screen width plus 70dp in preview-type apps or plus
						// 40dp otherwise, below the action bar margin; closing sets the height to
						// 0.
						if ((AppConstants.isPreviewApp) || (AppConstants.isCustomized)
								|| (AppConstants.isPasswordlessPreviewApp)) {
							params = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.MATCH_PARENT, height
											+ AQUtility.dip2pixel(this, 70));
						} else {
							params = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.MATCH_PARENT, height
											+ AQUtility.dip2pixel(this, 40));
						}
						params.addRule(RelativeLayout.ALIGN_TOP, R.id.mainLayout);
						params.setMargins(0,
								(int) getResources().getDimension(R.dimen.actionbar_height), 0, 0);
						bottomTwoRowSliderRL.setLayoutParams(params);
					} else {
						parentRL1.setVisibility(View.GONE);

						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT, 0);
						params.addRule(RelativeLayout.ALIGN_TOP, R.id.mainLayout);
						bottomTwoRowSliderRL.setLayoutParams(params);
					}
				}
			}
			break;
		case R.id.appDrawerRight:

			if (rightSlider.getVisibility() == View.VISIBLE) {
				hideRightSliderBar();
			} else {
				showRightSliderBar();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Adds the location to the list if it offers at least one of the options
	 * Dine In, Delivery or Pick Up.
	 * 
	 * @param locationDataModel the location to check
	 * @param locationList the list to add it to
	 * @return the given list
	 */
	private ArrayList<LocationDataModel> checkOptionsExistence(
			LocationDataModel locationDataModel, ArrayList<LocationDataModel> locationList) {
		// Adds the location once if any of is_dine_in, is_delivery or is_pickup equals "1"; the
		// else-if chain keeps it from being added twice when several are set. The location's
		// property model must not be null. The list passed in is the one returned.
		if (locationDataModel.getLocationPropertyDataModel().getIs_dine_in().equals("1")) {
			locationList.add(locationDataModel);

		} else if (locationDataModel.getLocationPropertyDataModel().getIs_delivery().equals("1")) {
			locationList.add(locationDataModel);

		} else if (locationDataModel.getLocationPropertyDataModel().getIs_pickup().equals("1")) {
			locationList.add(locationDataModel);

		}
		return locationList;
	}

	/**
	 * Method to check which options exist for the location in the cart
	 * 
	 * @return the available options, keyed by name
	 */
	private Hashtable<String, Boolean> checkOptionsExistence() {
		// Reads the cart's current location, so Cart.setLocationDataModel must have run first. For
		// example, is_dine_in "1", is_delivery "0" and is_pickup "1" give the keys DINEIN and
		// PICKUP. Every stored value is true; callers only test for keys.
		Hashtable<String, Boolean> optionsList = new Hashtable<String, Boolean>();
		if (Cart.getInstance().getLocationDataModel().getLocationPropertyDataModel()
				.getIs_dine_in().equals("1")) {
			optionsList.put("DINEIN", true);

		}
		if (Cart.getInstance().getLocationDataModel().getLocationPropertyDataModel()
				.getIs_delivery().equals("1")) {
			optionsList.put("DELIVERY", true);

		}
		if (Cart.getInstance().getLocationDataModel().getLocationPropertyDataModel().getIs_pickup()
				.equals("1")) {
			optionsList.put("PICKUP", true);

		}

		return optionsList;
	}

	@Override
	protected void onStop() {
		// Pairs with addCallback in onStart.
		super.onStop();
		if (facebookUtilities != null) {
			facebookUtilities.removeCallback();
		}
	}

	@Override
	public void facebookLoginCallback(Session session, SessionState state, Exception exception) {
		// Only logs the session; every state falls to the default branch.
		switch (session.getState()) {
		default:
			Log.i("Facebook", "" + session);
			break;
		}
	}

    /**
     * Fetches every catalog and store of every location from the catalog and store URLs, and
     * stores each response's data object with setCatalogData under its tab id and location id. It
     * uses the shared bdPro, so openHomeScreen must have set it.
     */
    private class DownloadCatalogData extends AsyncTask<Void, Void, Void> {

		public InputStream connect(String url) {
			HttpGet httpget = null;
			InputStream is = null;
			try {
				HttpParams httpParameters = new BasicHttpParams();
				// Connection timeout 600000 ms (10 minutes) and read timeout 300000 ms (5
				// minutes). Any error, or a response without an entity, returns null and the
				// caller skips that catalog.
				int timeoutConnection = 600000;
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				int timeoutSocket = 300000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
				httpget = new HttpGet(url);
				HttpResponse response = httpclient.execute(httpget);
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					HttpEntity entity1 = response.getEntity();
					is = entity1.getContent();
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
			return is;
		}

		@Override
		protected Void doInBackground(Void... params) {
			Log.e("start", "start");

			bdPro.open();
			ArrayList<String> data = bdPro.getSectionsTableManager().getTabLocationData("19");
			ArrayList<LocationDataModel> location = new ArrayList<LocationDataModel>();
			try {
				// Location arrays are merged the same way as in getSectionFragment's catalog case.
				for (int count = 0; count < data.size(); count++) {
					location = JSONParsingData.getInstance().setLocationData(
							new JSONArray(data.get(count)), location);
				}
				for (int next = 0; next < location.size(); next++) {
					if (location.get(next).getCatalogDataModels() != null
							&& location.get(next).getCatalogDataModels().size() > 0) {
						for (int catalog = 0; catalog < location.get(next).getCatalogDataModels()
								.size(); catalog++) {

							InputStream stream = connect(APIs.CATALOG_ID_BASED_URL + "catalog_id="
									+ location.get(next).getCatalogDataModels().get(catalog).getId()
									+ "&apptab_id="
									+ location.get(next).getCatalogDataModels()
											.get(catalog).getApptab_id());
							if (stream != null) {
								String resStr = Utility.getString(stream);
								JSONObject json = new JSONObject(resStr);
								// A reply may wrap its payload in a result object, which is
								// unwrapped when present; a null data field stores nothing.
								if (json.has("result")) {
									json = json.getJSONObject("result");
								}
								if (!json.isNull("data")) {
									json = json.getJSONObject("data");

									bdPro.getSectionsTableManager().setCatalogData(Integer.parseInt(location.get(next).getCatalogDataModels()
											.get(catalog).getApptab_id()),location.get(next).getId(),json.toString(),AppConstants.APP_ID);
								}
							}
						}
					}
					if (location.get(next).getStoreDataModels() != null
							&& location.get(next).getStoreDataModels().size() > 0) {
						for (int store = 0; store < location.get(next).getStoreDataModels().size(); store++) {

							InputStream stream = connect(APIs.STORE_ID_BASED_URL + "store_id="
									+ location.get(next).getStoreDataModels().get(store).getId()
									+ "&apptab_id="
									+ location.get(next).getStoreDataModels()
											.get(store).getApptab_id());
							if (stream != null) {
								String resStr = Utility.getString(stream);
								JSONObject json = new JSONObject(resStr);
								if (json.has("result")) {
									json = json.getJSONObject("result");
								}
								if (!json.isNull("data")) {
									json = json.getJSONObject("data");
									bdPro.getSectionsTableManager().setCatalogData(Integer.parseInt(location.get(next).getStoreDataModels()
											.get(store).getApptab_id()),location.get(next).getId(),json.toString(),AppConstants.APP_ID);
								}
							}

						}
					}

				}
			} catch (Exception e1) {
				// The catch sits outside the loops, so one failure stops the remaining downloads.
				e1.printStackTrace();
			}
			Log.e("end", "end");
			bdPro.close();
			return null;
		}
	}

	/**
	 * Preloads the catalog menu into Utility.menus_ApiResponse. It follows the single-location and
	 * single-option checks of getSectionFragment's catalog case, but calls parseCatalog instead of
	 * choosing a fragment. It also updates the cart location when the single location's id
	 * differs.
	 */
	private class GetCatalogData extends AsyncTask<Void, Void, Void> {
		ProgressDialog progressDialog;
		HomeTabData homeBtn;
		boolean isShowProgress;

		public GetCatalogData(HomeTabData catalogData, boolean isShowProgress) {
			homeBtn = catalogData;
			this.isShowProgress = isShowProgress;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is always created from sContext but shown only on a reload after new
			// content; onPostExecute dismisses it if it is showing.
			progressDialog = new ProgressDialog(sContext);
			progressDialog.setMessage(getString(R.string.please_wait));
			progressDialog.setCancelable(false);
			if (isShowProgress) {
				progressDialog.show();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			DBProvider bdPro = DBProvider.getDatabaseHandle();
			bdPro.open();
			try {
				bdPro.open();
				ArrayList<String> data = bdPro.getSectionsTableManager().getTabLocationData("19");
				ArrayList<LocationDataModel> location = new ArrayList<LocationDataModel>();
				for (int i = 0; i < data.size(); i++) {
					location = JSONParsingData.getInstance().setLocationData(new JSONArray(data.get(i)), location);
				}

				if (location != null && location.size() == 1) {
					if (Cart.getInstance().getLocationID() != location.get(0).getId()) {
						Cart.getInstance().setLocationID(location.get(0).getId());
						Cart.getInstance().setLocationDataModel(location.get(0));
						Utility.locationPropertyDataModel = location.get(0).getLocationPropertyDataModel();
						Utility.appCurrency = location.get(0).getCurrencyDataModel().getSymbol();
					}
					if (location.get(0).getCatalogDataModels() != null && location.get(0).getCatalogDataModels().size() != 0) {
						if (bdPro.getSectionsTableManager().isCatalogExist(Integer.parseInt(location.get(0).getCatalogDataModels().get(0).getApptab_id()),
								location.get(0).getId())) {
							Hashtable<String, Boolean> options = checkOptionsExistence();
							ArrayList<RestaurantProvidedOptions> optionsList = new ArrayList<RestaurantProvidedOptions>();
							if (options.containsKey("DINEIN")) {
								optionsList.add(new RestaurantProvidedOptions(R.drawable.dineinicon_menu, getResources().getString(
										R.string.menus_dine_in)));
							}
							if (options.containsKey("DELIVERY")) {
								optionsList.add(new RestaurantProvidedOptions(R.drawable.deliveryicon_menu, getResources().getString(
										R.string.menus_delivery)));
							}
							if (options.containsKey("PICKUP")) {
								optionsList.add(new RestaurantProvidedOptions(R.drawable.pickupicon_menu, getResources().getString(
										R.string.menus_pickup)));
							}
							// Zero or one option. With zero, get(0) throws and the outer catch
							// ends the task.
							if (optionsList.size() <= 1) {
								RestaurantOptionsEnum optionEnum = null;
								if (optionsList.get(0).getTitle().equalsIgnoreCase(getResources().getString(R.string.menus_dine_in))) {
									optionEnum = RestaurantOptionsEnum.DINE_IN;
								} else if (optionsList.get(0).getTitle().equalsIgnoreCase(getResources().getString(R.string.menus_delivery))) {
									optionEnum = RestaurantOptionsEnum.DELIVERY;
								} else if (optionsList.get(0).getTitle().equalsIgnoreCase(getResources().getString(R.string.menus_pickup))) {
									optionEnum = RestaurantOptionsEnum.PICKUP;
								}
								if (Utility.menus_ApiResponse == null) {
									parseCatalog();
								} else {
									if (!Utility.isShowMessagePopup(sContext, optionEnum, location.get(0)) && !Utility.isShowCatalogTimingsScreen(sContext, location.get(0), optionsList.get(0).getTitle())) {
										// For dine-in the menu is not loaded here; delivery and
										// pickup load it when no popup or timings screen is due.
										if (optionEnum != RestaurantOptionsEnum.DINE_IN) {
											parseCatalog();
										}
									}
								}
							}
						}
						bdPro.close();
					} else {
						// Without per-location catalogs, a menu not yet loaded for this tab is
						// parsed right away.
						if (!AppConstants.sSelectedCatalogTabID.equalsIgnoreCase(JSONConstants.CATALOG + "_" + homeBtn.get_id())) {
							parseCatalog();
						} else {
							Hashtable<String, Boolean> options = checkOptionsExistence();
							ArrayList<RestaurantProvidedOptions> optionsList = new ArrayList<RestaurantProvidedOptions>();
							if (options.containsKey("DINEIN")) {
								optionsList.add(new RestaurantProvidedOptions(R.drawable.dineinicon_menu, getResources().getString(
										R.string.menus_dine_in)));
							}
							if (options.containsKey("DELIVERY")) {
								optionsList.add(new RestaurantProvidedOptions(R.drawable.deliveryicon_menu, getResources().getString(
										R.string.menus_delivery)));
							}
							if (options.containsKey("PICKUP")) {
								optionsList.add(new RestaurantProvidedOptions(R.drawable.pickupicon_menu, getResources().getString(
										R.string.menus_pickup)));
							}
							if (optionsList.size() <= 1) {
								RestaurantOptionsEnum optionEnum = null;
								if (optionsList.get(0).getTitle().equalsIgnoreCase(getResources().getString(R.string.menus_dine_in))) {
									optionEnum = RestaurantOptionsEnum.DINE_IN;
								} else if (optionsList.get(0).getTitle().equalsIgnoreCase(getResources().getString(R.string.menus_delivery))) {
									optionEnum = RestaurantOptionsEnum.DELIVERY;
								} else if (optionsList.get(0).getTitle().equalsIgnoreCase(getResources().getString(R.string.menus_pickup))) {
									optionEnum = RestaurantOptionsEnum.PICKUP;
								}
								if (Utility.menus_ApiResponse == null) {
									parseCatalog();
								} else {
									if (!Utility.isShowMessagePopup(sContext, optionEnum, location.get(0)) && !Utility.isShowCatalogTimingsScreen(sContext, location.get(0), optionsList.get(0).getTitle())) {
										if (optionEnum != RestaurantOptionsEnum.DINE_IN) {
											parseCatalog();
										}
									}
								}
							}
						}
					}
				} else {
					// Several locations: only those offering an option are kept, and exactly one
					// remaining is handled like a single location.
					ArrayList<LocationDataModel> filterLocation = new ArrayList<LocationDataModel>();
					if (location != null) {
						for (int i = 0; i < location.size(); i++) {
							filterLocation = checkOptionsExistence(location.get(i), filterLocation);
						}
					}

					if (filterLocation != null && filterLocation.size() == 1) {
						AppConstants.isSingleLocation = true;
						if (Cart.getInstance().getLocationID() != filterLocation.get(0).getId()) {
							Cart.getInstance().setLocationID(filterLocation.get(0).getId());
							Cart.getInstance().setLocationDataModel(filterLocation.get(0));
							Utility.locationPropertyDataModel = filterLocation.get(0).getLocationPropertyDataModel();
							Utility.appCurrency = filterLocation.get(0).getCurrencyDataModel().getSymbol();
						}
						if (filterLocation.get(0).getCatalogDataModels() != null && filterLocation.get(0).getCatalogDataModels().size() != 0) {
							if (bdPro.getSectionsTableManager().isCatalogExist(Integer.parseInt(filterLocation.get(0).getCatalogDataModels().get(0).getApptab_id()),
									filterLocation.get(0).getId())) {
								Hashtable<String, Boolean> options = checkOptionsExistence();
								ArrayList<RestaurantProvidedOptions> optionsList = new ArrayList<RestaurantProvidedOptions>();
								if (options.containsKey("DINEIN")) {
									optionsList.add(new RestaurantProvidedOptions(R.drawable.dineinicon_menu, getResources().getString(
											R.string.menus_dine_in)));
								}
								if (options.containsKey("DELIVERY")) {
									optionsList.add(new RestaurantProvidedOptions(R.drawable.deliveryicon_menu, getResources().getString(
											R.string.menus_delivery)));
								}
								if (options.containsKey("PICKUP")) {
									optionsList.add(new RestaurantProvidedOptions(R.drawable.pickupicon_menu, getResources().getString(
											R.string.menus_pickup)));
								}
								if (optionsList.size() <= 1) {
									RestaurantOptionsEnum optionEnum = null;
									if (optionsList.get(0).getTitle().equalsIgnoreCase(getResources().getString(R.string.menus_dine_in))) {
										optionEnum = RestaurantOptionsEnum.DINE_IN;
									} else if (optionsList.get(0).getTitle().equalsIgnoreCase(getResources().getString(R.string.menus_delivery))) {
										optionEnum = RestaurantOptionsEnum.DELIVERY;
									} else if (optionsList.get(0).getTitle().equalsIgnoreCase(getResources().getString(R.string.menus_pickup))) {
										optionEnum = RestaurantOptionsEnum.PICKUP;
									}
									if (Utility.menus_ApiResponse == null) {
										parseCatalog();
									} else {
										if (!Utility.isShowMessagePopup(sContext, optionEnum, filterLocation.get(0)) && !Utility.isShowCatalogTimingsScreen(sContext, filterLocation.get(0), optionsList.get(0).getTitle())) {
											if (optionEnum != RestaurantOptionsEnum.DINE_IN) {
												parseCatalog();
											}
										}
									}
								}
							}
							bdPro.close();
						} else {
							if (!AppConstants.sSelectedCatalogTabID.equalsIgnoreCase(JSONConstants.CATALOG + "_" + homeBtn.get_id())) {
								parseCatalog();
							} else {
								Hashtable<String, Boolean> options = checkOptionsExistence();
								ArrayList<RestaurantProvidedOptions> optionsList = new ArrayList<RestaurantProvidedOptions>();
								if (options.containsKey("DINEIN")) {
									optionsList.add(new RestaurantProvidedOptions(R.drawable.dineinicon_menu, getResources().getString(
											R.string.menus_dine_in)));
								}
								if (options.containsKey("DELIVERY")) {
									optionsList.add(new RestaurantProvidedOptions(R.drawable.deliveryicon_menu, getResources().getString(
											R.string.menus_delivery)));
								}
								if (options.containsKey("PICKUP")) {
									optionsList.add(new RestaurantProvidedOptions(R.drawable.pickupicon_menu, getResources().getString(
											R.string.menus_pickup)));
								}
								if (optionsList.size() <= 1) {
									RestaurantOptionsEnum optionEnum = null;
									if (optionsList.get(0).getTitle().equalsIgnoreCase(getResources().getString(R.string.menus_dine_in))) {
										optionEnum = RestaurantOptionsEnum.DINE_IN;
									} else if (optionsList.get(0).getTitle().equalsIgnoreCase(getResources().getString(R.string.menus_delivery))) {
										optionEnum = RestaurantOptionsEnum.DELIVERY;
									} else if (optionsList.get(0).getTitle().equalsIgnoreCase(getResources().getString(R.string.menus_pickup))) {
										optionEnum = RestaurantOptionsEnum.PICKUP;
									}
									if (Utility.menus_ApiResponse == null) {
										parseCatalog();
									} else {
										if (!Utility.isShowMessagePopup(sContext, optionEnum, filterLocation.get(0)) && !Utility.isShowCatalogTimingsScreen(sContext, filterLocation.get(0), optionsList.get(0).getTitle())) {
											if (optionEnum != RestaurantOptionsEnum.DINE_IN) {
												parseCatalog();
											}
										}
									}
								}
							}
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				bdPro.close();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		}

		/**
		 * Loads the menu once per key. With per-location catalogs the key is JSONConstants.CATALOG
		 * plus "_location_tab" and the data comes from getCatalogData; otherwise the key is
		 * CATALOG plus "_tab" and the data comes from getTabData. For example, location 5 and tab
		 * 12 give CATALOG + "_5_12". When sSelectedCatalogTabID already equals the key nothing
		 * reloads; clearing it to "" forces a reload.
		 */
		private void parseCatalog() {
			DBProvider bdPro = DBProvider.getDatabaseHandle();
			bdPro.open();
			try {
				if (Cart.getInstance().getLocationDataModel().getCatalogDataModels() != null && Cart.getInstance().getLocationDataModel().getCatalogDataModels().size() != 0) {
					if (!AppConstants.sSelectedCatalogTabID.equalsIgnoreCase(JSONConstants.CATALOG + "_" + Cart.getInstance().getLocationID() + "_" + homeBtn.get_id())) {
						Utility.menus_ApiResponse = new Menus_ApiResponse(bdPro.getSectionsTableManager().getCatalogData(Integer.parseInt(homeBtn.get_id()),
										Cart.getInstance().getLocationID()));
						AppConstants.sSelectedCatalogTabID = JSONConstants.CATALOG + "_" + Cart.getInstance().getLocationID() + "_" + homeBtn.get_id();
					}
				} else {
					if (!AppConstants.sSelectedCatalogTabID.equalsIgnoreCase(JSONConstants.CATALOG + "_" + homeBtn.get_id())) {
						Utility.menus_ApiResponse = new Menus_ApiResponse(bdPro.getSectionsTableManager().getTabData(homeBtn.get_id()));
						AppConstants.sSelectedCatalogTabID = JSONConstants.CATALOG + "_" + homeBtn.get_id();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				bdPro.close();
			}
		}
	}

	/**
	 * Handles navigation on the main thread. arg1 2001 treats obj as a HomeTabData, sets the top
	 * bar for it and opens it as a section. 2002 treats obj as a Bundle naming a child fragment,
	 * switches the top bar to its child form, hides the bottom bar and opens it. 2003 shows the
	 * exit warning, and other values are ignored.
	 */
	public class MainScreenHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 2001:
				HomeTabData homeBtn = (HomeTabData) msg.obj;
				topbarLayout.SetCustomize(true, homeBtn, null);
				openSectionFragment(HolderActivity.this, homeBtn);
				// The mailing list dialog is offered only while its preferences file does not exist yet
				File f=new File(getApplicationInfo().dataDir+"/shared_prefs/MAILING_LIST_"+AppConstants.APP_ID+".xml");
				if(!f.exists()){
					// isRegistered is read from this same preferences file, and the dialog is
					// shown only when it is false and a feature 11 section exists.
					SharedPreferences prefsMailing = getSharedPreferences("MAILING_LIST_"+ AppConstants.APP_ID, 0);
					SharedPreferences.Editor editor = prefsMailing.edit();
					editor.commit();
					boolean isRegistered = prefsMailing.getBoolean("IS_REGISTERED_ON_MAILING_LIST", false);
					if(!isRegistered&&getHomeTabData(11)!=null)
						showMailinglistDialog();
				} 
				break;
			case 2002:
				Bundle bundle = (Bundle) msg.obj;
				topbarLayout.SetCustomize(false, null, null);
				bottomPlaceHolderView.setVisibility(View.GONE);
				openSectionChildFragment(HolderActivity.this, bundle);
				break;
			case 2003:
				appExitWarning();
				break;
			default:
				break;
			}
		}
	}
}
