/*
 * Checks the app's start and home shell under Robolectric against the server started by
 * Server.start(). The splash loads app 1001's data from the server, stores it, and starts
 * HolderActivity, whose fragment in rootFrameLayout is the section on screen. To vary the home,
 * tests rewrite the stored MobappSetting JSON and build a new holder, send tab messages through
 * the holder's handler, feed a push to GCMIntentService, or post forms straight to the server.
 * Every holder a test builds goes into mHolders and is torn down after the test, and background
 * results are awaited by idling the main looper.
 */
package com.galnevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import com.galnevel.customize.bottombar.PagerWithGridFragment;
import com.galnevel.customize.singlerowslider.GridFragmentSingleRowSlider;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.db.DBProvider;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.play.SplashScreen;
import com.galnevel.section.fanwall.FanwallMainFragment;
import com.galnevel.sections.about.AboutFragment;
import com.galnevel.sections.home.HomeFragment;
import com.galnevel.sections.home.MoreFragment;
import com.galnevel.sections.music.SLMusicPlayer;
import com.galnevel.utilities.AppConstants;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The start: the splash downloads the sample app from the server, stores it and opens the home shell. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	/**
	 * Holds every holder built through holder(), in build order. start() reads the last entry
	 * back, and close() tears each one down after the test.
	 */
	private final List<ActivityController<HolderActivity>> mHolders = new ArrayList<>();

	/** Builds a holder; each is destroyed after the test, which ends its home's background work. */
	private HolderActivity holder(Intent intent) {
		// setup() runs create, start and resume, so the home's background work begins at once.
		// holder(null) is used after the stored settings are changed, so that the new holder
		// builds from what is stored.
		ActivityController<HolderActivity> holder = Robolectric.buildActivity(HolderActivity.class, intent).setup();
		mHolders.add(holder);
		return holder.get();
	}

	@After
	public void close() {
		for (ActivityController<HolderActivity> holder : mHolders) {
			// Pause, stop and destroy run in that order for each holder in the list, including any
			// the test has already finished.
			holder.pause().stop().destroy();
		}
	}

	/** Starts the app from its splash and returns the holder once its first section is shown. */
	private ActivityController<HolderActivity> start() throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// The splash loads the app's data in the background and then starts the holder. The class
		// check fails the test if the splash goes anywhere else.
		Intent next = Server.waitForStart(splash);
		assertEquals(HolderActivity.class.getName(), next.getComponent().getClassName());
		holder(next);
		// holder() returns the activity and not its controller, so the controller is read back as
		// the last entry of the list.
		final ActivityController<HolderActivity> holder = mHolders.get(mHolders.size() - 1);
		// Waits only until some fragment is in rootFrameLayout. Which fragment it is gets checked
		// by the caller.
		Server.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return section(holder.get()) != null;
			}
		});
		return holder;
	}

	private static void idle() {
		// Runs every task queued on the main looper now, which is where work posted by clicks and
		// the results of background work end up.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static Fragment section(HolderActivity holder) {
		return holder.getSupportFragmentManager().findFragmentById(R.id.rootFrameLayout);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(AppConstants.APP_PREFS, Context.MODE_PRIVATE);
	}

	/** The view showing text, searched from root. */
	private static View find(View root, String text) {
		// A TextView matches only if its text equals text exactly and the view is shown, so hidden
		// copies of a label are skipped.
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text) && root.isShown()) {
			return root;
		}
		// The search is depth-first, children are visited in index order, and the first match
		// wins. It returns null when nothing matches.
		if (root instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static AlertDialog alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Only a dialog that is still showing counts, so a dismissed earlier alert reads as null.
		// assertNull(alert()) relies on this to prove that no new alert appeared.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	@Test
	public void homeShowsTheTabsAndATabTapOpensItsSection() throws Exception {
		HolderActivity holder = start().get();
		assertTrue(section(holder) instanceof HomeFragment);
		// The first-run coach marks: each tap shows the next until the dialog closes.
		Dialog coachMarks = ShadowDialog.getLatestDialog();
		// Four taps are what this app's data needs to close the coach marks. The assertFalse below
		// fails if that count is wrong.
		for (int i = 0; i < 4; i++) {
			coachMarks.findViewById(R.id.coachMarkView).performClick();
		}
		// Then the welcome message.
		assertFalse(coachMarks.isShowing());
		assertEquals("Welcome to Harbour Cafe", shadowOf(alert()).getTitle().toString());
		alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		View tab = find(holder.getWindow().getDecorView(), "About us");
		// The tab is found by its label. Its grandparent is the AdapterView holding it, and its
		// position there is what the click passes, as a real tap would.
		AdapterView<?> grid = (AdapterView<?>) tab.getParent().getParent();
		int position = grid.getPositionForView(tab);
		grid.performItemClick(tab, position, position);
		idle();
		assertTrue(section(holder) instanceof AboutFragment);
		// The first section switch asks to join the mailing list, once.
		assertEquals(holder.getString(R.string.mailing_list_subscribe_first),
				shadowOf(alert()).getMessage().toString());
		// The question is declined. The later switch through sendTab shows no alert, which shows
		// it is asked only once.
		alert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		sendTab(holder, 5);
		assertNull(alert());
	}

	private static void sendTab(HolderActivity holder, int featureId) {
		// Builds the message the holder's handler takes for a section switch: arg1 is 2001 and obj
		// carries the tab data for featureId. sendMessage only queues it, so idle() runs it before
		// the method returns.
		Message msg = new Message();
		msg.arg1 = 2001;
		msg.obj = holder.getHomeTabData(featureId);
		holder.mHandler.sendMessage(msg);
		idle();
	}

	@Test
	public void eachLayoutIdBuildsItsHomeScreen() throws Exception {
		HolderActivity first = start().get();
		int[] layouts = { 2, 5, 6, 7 };
		for (int layoutId : layouts) {
			// The stored MobappSetting JSON is read fresh on each round, its layout_id is
			// replaced, and it is written back with commit() so the next holder reads the new
			// value. Layout 5 expects a MoreFragment in rootFrameLayout, and the others expect a
			// HomeFragment.
			JSONObject setting = new JSONObject(prefs(first).getString("MobappSetting", null));
			prefs(first).edit().putString("MobappSetting", setting.put("layout_id", layoutId).toString()).commit();
			HolderActivity holder = holder(null);
			idle();
			if (layoutId == 5) {
				assertTrue(section(holder) instanceof MoreFragment);
			} else {
				assertTrue("layout " + layoutId + " " + section(holder), section(holder) instanceof HomeFragment);
			}
			// The tab area depends on the layout: layout 2 uses the left slider, layout 5 the More
			// fragment's own view, and layouts 6 and 7 the bottom two-row slider area.
			View tabs = layoutId == 2 ? holder.findViewById(R.id.leftSlider)
					: layoutId == 5 ? section(holder).getView() : holder.findViewById(R.id.bottomTwoRowSliderRL);
			if (layoutId == 2) {
				// The drawer button opens the left slider first, because find only matches views
				// that are shown.
				holder.findViewById(R.id.appDrawer).performClick();
				idle();
				assertTrue(holder.leftSlider.getVisibility() == View.VISIBLE);
			}
			assertNotNull("layout " + layoutId, find(tabs, "About us"));
		}
	}

	/** The pager of tab grids of a two-row or single-row home. */
	private static PagerWithGridFragment pager(HolderActivity holder) {
		// Both the two-row layout and layout 6 put the pager in bottomTwoRowSlider, so this lookup
		// serves both.
		return (PagerWithGridFragment) holder.getSupportFragmentManager().findFragmentById(R.id.bottomTwoRowSlider);
	}

	/** A home of the single-row slider, five tabs a page, with the first tab selected as at a fresh start. */
	private HolderActivity singleRowHome() throws Exception {
		// The selected page and grid item are static fields of PagerWithGridFragment. They are
		// reset before the start, or a selection left by an earlier test would carry over.
		PagerWithGridFragment.selectPageNo = 0;
		PagerWithGridFragment.selectGridItem = 0;
		HolderActivity first = start().get();
		JSONObject setting = new JSONObject(prefs(first).getString("MobappSetting", null));
		// layout_id 6 gives the single-row slider. The holder built next reads it from the stored
		// settings.
		prefs(first).edit().putString("MobappSetting", setting.put("layout_id", 6).toString()).commit();
		HolderActivity holder = holder(null);
		idle();
		return holder;
	}

	@Test
	public void theTwoRowBarHighlightsTheSelectedTabOnItsOwnPageOnly() throws Exception {
		// The first tab selected, as at a fresh start.
		PagerWithGridFragment.selectPageNo = 0;
		PagerWithGridFragment.selectGridItem = 0;
		HolderActivity holder = start().get();
		// Page 1 is laid out beside page 0, whose first tab is selected; page 1's first tab is not.
		View cell = pager(holder).gridFragmentsList.get(1).mGridView.getChildAt(0);
		assertEquals(Color.parseColor("#" + holder.bottomBar.getBackground_color()),
				((GradientDrawable) cell.getBackground()).getColor().getDefaultColor());
	}

	@Test
	public void theSingleRowSliderHighlightsTheSelectedTabOnItsOwnPageOnly() throws Exception {
		HolderActivity holder = singleRowHome();
		GridView next = pager(holder).gridFragmentsListSingleRowSlider.get(1).mGridView;
		// The expected tint is the bar's selected icon colour with SRC_ATOP. PorterDuffColorFilter
		// equality compares both colour and mode.
		ColorFilter selected = new PorterDuffColorFilter(Color.parseColor("#" + holder.bottomBar.getSelectediconcolor()), PorterDuff.Mode.SRC_ATOP);
		View icon = next.getChildAt(0).findViewById(R.id.ImageView_tabButton);
		// Before the tap, page 1's first icon does not carry the selected tint, because page 0
		// holds the selection.
		assertNotEquals(selected, ((ImageView) icon).getColorFilter());
		// A tab of page 1 tapped while page 0 is still the pager's current page is highlighted.
		next.performItemClick(next.getChildAt(2), 2, 2);
		idle();
		icon = next.getChildAt(2).findViewById(R.id.ImageView_tabButton);
		assertEquals(selected, ((ImageView) icon).getColorFilter());
	}

	@Test
	public void theSingleRowSliderShowsTheNewTabsOfAReloadedPage() throws Exception {
		HolderActivity holder = singleRowHome();
		GridFragmentSingleRowSlider first = pager(holder).gridFragmentsListSingleRowSlider.get(0);
		// Page 1's items are copied so page 0 gets a list of different tabs, and any later change
		// to page 1's own list cannot affect the check.
		ArrayList<HomeTabData> tabs = new ArrayList<>(pager(holder).gridFragmentsListSingleRowSlider.get(1).gridItems);
		// As home's reload does when the sections change: page 0 gets other tabs while it stays current.
		first.updateList(tabs);
		idle();
		TextView title = (TextView) first.mGridView.getChildAt(0).findViewById(R.id.TextView_tabButtonTitle);
		// Page 0's first cell must now show the first copied tab's custom name instead of its old
		// title.
		assertEquals(tabs.get(0).getTab_custom_name(), title.getText().toString());
	}

	@Test
	public void theFixedBottomLayoutBuildsItsHomeScreen() throws Exception {
		HolderActivity first = start().get();
		JSONObject setting = new JSONObject(prefs(first).getString("MobappSetting", null));
		// layout_id 1 is the fixed bottom layout, and it must still open with a HomeFragment.
		prefs(first).edit().putString("MobappSetting", setting.put("layout_id", 1).toString()).commit();
		HolderActivity holder = holder(null);
		idle();
		assertTrue(section(holder) instanceof HomeFragment);
	}

	@Test
	public void backFromASectionGoesHomeAndAtHomeAsksBeforeLeavingAPreview() throws Exception {
		HolderActivity holder = start().get();
		// Feature 4 is a section other than home. The mailing-list question shows only on the
		// first switch, so it is declined only if it is showing.
		sendTab(holder, 4);
		if (alert() != null) {
			alert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		}
		holder.onBackPressed();
		idle();
		assertTrue(section(holder) instanceof HomeFragment);
		// isPreviewApp is static. It is set only around the exit check and reset in finally so
		// later tests see the normal app.
		AppConstants.isPreviewApp = true;
		try {
			holder.onBackPressed();
			// The prompt is exit_warning, a space, the stored app name and a question mark.
			// Confirming it finishes the holder.
			assertEquals(holder.getString(R.string.exit_warning) + " " + AppConstants.APP_NAME + "?",
					shadowOf(alert()).getMessage().toString());
			alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			assertTrue(holder.isFinishing());
		} finally {
			AppConstants.isPreviewApp = false;
		}
	}

	@Test
	public void newerContentOnTheServerIsOfferedAndReloadsHome() throws Exception {
		HolderActivity first = start().get();
		// The stored version is set to 0 so that the server's content counts as newer on the next
		// start.
		prefs(first).edit().putString("version", "0").commit();
		// A second start finds the data stored: home opens at once and the refresh runs behind it. The splash is
		// only created, so the holder it opens exists before the main looper hands on the refresh's result.
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).create().get();
		final HolderActivity holder = holder(shadowOf(splash).getNextStartedActivity());
		// The wait ends only on the new_content_received alert, not on any other alert that may
		// show first.
		Server.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return alert() != null && holder.getString(R.string.new_content_received)
						.equals(shadowOf(alert()).getMessage().toString());
			}
		});
		// Accepting rebuilds home, and the wait passes once a HomeFragment is back in
		// rootFrameLayout.
		alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The rebuilt home comes back through the main looper, after the background refresh's results.
		Server.waitFor(() -> section(holder) instanceof HomeFragment);
	}

	@Test
	public void aDisabledAppSaysSoAndCloses() throws Exception {
		ActivityController<HolderActivity> holder = start();
		// Storing status 9 and cycling pause and resume makes the holder read the status again on
		// resume. The test expects the maintenance message, and confirming it finishes the holder.
		prefs(holder.get()).edit().putString("status", "9").commit();
		holder.pause().resume();
		assertEquals("The app is closed for maintenance.", shadowOf(alert()).getMessage().toString());
		alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(holder.get().isFinishing());
	}

	@Test
	public void theMusicBarPlaysAndPausesForACall() throws Exception {
		// Every media source reports a duration of 180000 ms and no preparation delay, so the
		// player can start at once in the test.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(180000, 0);
			}
		});
		HolderActivity holder = start().get();
		SLMusicPlayer player = SLMusicPlayer.getInstance(holder);
		holder.findViewById(R.id.ImageButton_musicPlayPause).performClick();
		idle();
		assertTrue(player.isPlaying());
		TelephonyManager phone = (TelephonyManager) holder.getSystemService(Context.TELEPHONY_SERVICE);
		// The ringing state reaches the app's listener synchronously, so the player is paused with
		// no idle. Going back to idle resumes it.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(player.isPlaying());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(player.isPlaying());
		// The play/pause button toggles, so this second tap pauses the player.
		holder.findViewById(R.id.ImageButton_musicPlayPause).performClick();
		assertFalse(player.isPlaying());
	}

	@Test
	public void aPushOpensTheSectionItNamesOnceOrElseTheFanWall() throws Exception {
		HolderActivity first = start().get();
		// The push names home tab 4's id, and the holder it opens must show AboutFragment. Back
		// then returns to HomeFragment.
		HolderActivity holder = openPush(first.getHomeTabData(4).get_id());
		assertTrue(section(holder) instanceof AboutFragment);
		if (alert() != null) {
			alert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		}
		holder.onBackPressed();
		idle();
		assertTrue(section(holder) instanceof HomeFragment);
		// A push without apptab_id opens the fan wall instead.
		assertTrue(section(openPush(null)) instanceof FanwallMainFragment);
	}

	/** GCM hands a push to the app's receiver; a tap on the notification it posts starts the app: the holder it opens. */
	private HolderActivity openPush(String apptabId) throws Exception {
		// This is the intent GCM delivers: action RECEIVE, the message text and, when one is
		// given, the target tab's id.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Jazz tonight");
		if (apptabId != null) {
			push.putExtra("apptab_id", apptabId);
		}
		Server.receive(push);
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		StatusBarNotification[] posted = manager.getActiveNotifications();
		// There must be exactly one notification. cancelAll clears it so that a later openPush in
		// the same test also finds exactly one.
		assertEquals(1, posted.length);
		manager.cancelAll();
		posted[0].getNotification().contentIntent.send();
		// The content intent starts its activity from the application, so the intent is read from
		// the application's shadow. The splash it starts then opens the holder.
		Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		HolderActivity holder = holder(Server.waitForStart(Robolectric.buildActivity(SplashScreen.class, tapped).setup().get()));
		idle();
		return holder;
	}

	private static JSONObject post(String path, String form) throws Exception {
		// Returns the result object of the server's JSON answer.
		return new JSONObject(Server.post(path, form)).getJSONObject("result");
	}

	@Test
	public void homeSyncsTheLoyaltyPunchesStoredOnThePhone() throws Exception {
		HolderActivity first = start().get();
		// The e-mail address includes System.nanoTime() so each run creates a new account on the
		// shared server. The first post returns a verification code, and the second, with verify=1
		// and that code, returns the fan id.
		String account = "mobapp_id=1001&firstName=Ann&password=pw&email=sync" + System.nanoTime() + "@example.com";
		String code = post("/fans/account_create.json", account).getString("verification_code");
		String fanId = post("/fans/account_create.json", account + "&verify=1&code=" + code).getString("fan_id");
		// These prefs have the app treat the phone as logged in as that fan through the preview
		// login type.
		prefs(first).edit().putString("PREFS_LOGIN_TYPE", "PREVIEW").putString("PREFS_FAN_ID", fanId)
				.putString("PREFS_FAN_NAME", "Ann").commit();
		final DBProvider db = DBProvider.getDatabaseHandle();
		db.open();
		ContentValues punches = new ContentValues();
		punches.put("USED_PUNCHES", 3);
		// Writes 3 used punches into the local LOYALTIES table so that the new holder has
		// something to send.
		db.getLoyaltyTableManager().updateTable("LOYALTIES", punches, 1, 1001);
		db.close();
		holder(null);
		// The sync counts as done once ispunchcard finds no punch rows for 1001. The database is
		// opened and closed around each check.
		Server.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				db.open();
				boolean synced = db.getLoyaltyTableManager().ispunchcard("LOYALTIES", 1001).isEmpty();
				db.close();
				return synced;
			}
		});
	}
}
