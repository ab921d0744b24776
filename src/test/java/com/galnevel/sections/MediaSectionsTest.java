/*
 * Robolectric tests that start the app from its splash screen against a local server and then walk
 * each media section as a user would: news, events with calendar and week views, music, videos,
 * photo grids, promotions and QR codes. Before each test the splash screen's next intent starts a
 * fresh HolderActivity, and the test waits until a fragment fills rootFrameLayout. Tabs open by
 * posting message 2001 with the feature's tab data to the holder's handler, then idling the main
 * looper. Helpers search the view tree for exact text, tap adapter rows, click views by id and pop
 * started intents in order. Activities the app starts are built by hand from those intents, and
 * their results are handed back to the holder.
 */
package com.galnevel.sections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.galnevel.Server;
import com.galnevel.datamodel.entities.MusicDataModel;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.play.SplashScreen;
import com.galnevel.quick_response_code.CaptureActivity;
import com.galnevel.quick_response_code.OpenQRScannerFragment;
import com.galnevel.sections.events.CalendarViewFragment;
import com.galnevel.sections.events.EventsDetailsFragment;
import com.galnevel.sections.events.WeekViewActivity;
import com.galnevel.sections.music.MusicBuyFragment;
import com.galnevel.sections.music.SLMusicPlayer;
import com.galnevel.sections.news.NewsDetailsFragment;
import com.galnevel.sections.news.NewsFragment;
import com.galnevel.sections.photos.GalleryFragment;
import com.galnevel.sections.promotion.PromoDetailsFragment;
import com.galnevel.sections.videos.VideoDetailsFragment;
import com.galnevel.section.menu.photo.MenuPhotosGridFragment;
import com.galnevel.storelogin.StoreLogin;
import com.galnevel.utilities.ViewPDFActivity;
import com.galnevel.utilities.WebBrowserFragment;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The media sections, each opened from home as the user opens its tab, against the server. */
@RunWith(RobolectricTestRunner.class)
public class MediaSectionsTest {

	/**
	 * Kept beside mHolder so a test can pause and resume the holder activity.
	 */
	private ActivityController<HolderActivity> mController;
	private HolderActivity mHolder;

	@BeforeClass
	public static void server() throws Exception {
		// Runs once for the class, so every test talks to the same server and its data.
		Server.start();
	}

	@Before
	public void start() throws Exception {
		// Robolectric does not follow startActivity, so the intent the splash screen goes on to
		// start is taken and used to build the holder.
		Intent next = Server.waitForStart(Robolectric.buildActivity(SplashScreen.class).setup().get());
		mController = Robolectric.buildActivity(HolderActivity.class, next).setup();
		mHolder = mController.get();
		// Tests start only once some fragment is shown, so section() is not null when a test
		// begins.
		Server.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return section() != null;
			}
		});
	}

	private Fragment section() {
		// Whatever fragment sits in rootFrameLayout counts as the shown section. This is null
		// until the first one is committed.
		return mHolder.getSupportFragmentManager().findFragmentById(R.id.rootFrameLayout);
	}

	/** Opens the tab of the feature as a tap on it does, and returns its fragment. */
	private Fragment openTab(int featureId) throws Exception {
		// The message is sent rather than handled directly, so it runs on the main looper, and
		// idle() below lets it run.
		Message msg = new Message();
		msg.arg1 = 2001;
		msg.obj = mHolder.getHomeTabData(featureId);
		mHolder.mHandler.sendMessage(msg);
		idle();
		return section();
	}

	/** Lets posted work, the server's answers and the next layout pass run. */
	private void idle() {
		// Advances the main looper's clock by 100 ms and runs every task due in that time. Work
		// delayed longer stays queued until a later idle or wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Waits until the shown section is of the class. */
	private Fragment waitFor(final Class<?> cls) throws Exception {
		Server.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// isInstance(null) is false, so an empty frame simply keeps the wait going.
				return cls.isInstance(section());
			}
		});
		return section();
	}

	/** The view under root showing the text, or null. */
	private static View find(View root, String text) {
		// Depth-first search where a TextView matches only on its whole text. "Jazz night" does
		// not match a row reading "07:00 PM  Jazz night". The first match in child order wins.
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Taps the list row showing the text, as the user does. */
	private void tapRow(String text) throws Exception {
		// Rows are built fresh from the adapter with getView(i, null, list), so a row counts even
		// when the list has not laid it out on screen.
		AdapterView<?> list = listShowing(section().getView(), text);
		assertNotNull(text, list);
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (find(row, text) != null) {
				// Only the first row with the text is tapped; the clicked view is the freshly
				// built row, with the adapter's id for that position.
				list.performItemClick(row, i, list.getItemIdAtPosition(i));
				break;
			}
		}
		idle();
	}

	/** The list under root whose adapter has a row showing the text, or null. */
	private static AdapterView<?> listShowing(View root, String text) {
		// An AdapterView matches through its adapter's rows. If none match, its laid-out children
		// are still searched below, because it is also a ViewGroup.
		if (root instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) root;
			for (int i = 0; i < list.getCount(); i++)
				if (find(list.getAdapter().getView(i, null, list), text) != null)
					return list;
		}
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				AdapterView<?> found = listShowing(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	private void click(int id) throws Exception {
		// Looks the id up only inside the shown section's view. An id missing there throws a
		// NullPointerException.
		section().getView().findViewById(id).performClick();
		idle();
	}

	private String text(int id) {
		return ((TextView) section().getView().findViewById(id)).getText().toString();
	}

	private Intent nextStarted() {
		return shadowOf(mHolder).getNextStartedActivity();
	}

	@Test
	public void newsListOpensTheArticle() throws Exception {
		// Opening feature 8 must show NewsFragment directly.
		assertTrue(openTab(8) instanceof NewsFragment);
		tapRow("Terrace open late");
		waitFor(NewsDetailsFragment.class);
		assertEquals("Terrace open late", text(R.id.TextView_newsDetailsTitle));
		assertTrue(text(R.id.TextView_newsDetailsContent).contains("Open until 11pm"));
	}

	@Test
	public void eventsListsUpcomingAndPastAndOpensDetails() throws Exception {
		openTab(10);
		assertNotNull(find(section().getView(), "Jazz night"));
		// Before Past is tapped, the past event must be absent from the list.
		assertTrue(find(section().getView(), "Summer fair") == null);
		click(R.id.Button_eventsPast);
		tapRow("Summer fair");
		waitFor(EventsDetailsFragment.class);
		assertEquals("Summer fair", text(R.id.TextView_newsTitle));
		click(R.id.addCalendar);
		// nextStarted() pops intents in start order, so each click is checked right after it
		// before the next click adds another.
		assertEquals("vnd.android.cursor.item/event", nextStarted().getType());
		click(R.id.news_share_layout);
		assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
		// The past event's ticket link is a PDF.
		click(R.id.news_buy_tkt_layout);
		Intent pdf = nextStarted();
		assertEquals(ViewPDFActivity.class.getName(), pdf.getComponent().getClassName());
		assertEquals("http://harbourcafe.example/fair.pdf", pdf.getStringExtra("URL"));
	}

	@Test
	public void eventTicketLinksOpenTheReservationLoginGateOrTheWebPage() throws Exception {
		openTab(10);
		tapRow("Jazz night");
		assertEquals("Book a table", text(R.id.buy_tkt_url_btn));
		click(R.id.news_buy_tkt_layout);
		// Not logged in: the store login opens before the reservation form.
		assertEquals(StoreLogin.class.getName(), nextStarted().getComponent().getClassName());
		mHolder.onBackPressed();
		idle();
		tapRow("Pub quiz");
		click(R.id.news_buy_tkt_layout);
		waitFor(WebBrowserFragment.class);
	}

	@Test
	public void calendarAndWeekViewOpenTheEvent() throws Exception {
		openTab(10);
		click(R.id.Button_eventsCalendar);
		waitFor(CalendarViewFragment.class);
		// The header label is formatted in the default locale so it matches what the calendar
		// shows. The loop presses Next at most 600 times and stops once the header equals it. If
		// it never does, tapRow fails on its assertNotNull.
		String month = new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(new Date(1899831600000L));
		for (int i = 0; i < 600 && !text(R.id.TextView_calendarMonth).equals(month); i++)
			click(R.id.Button_calendarNext);
		// tapRow needs the exact text, so the day cell must read exactly this string.
		tapRow("15\u2022");
		tapRow("07:00 PM  Jazz night");
		waitFor(EventsDetailsFragment.class);
		mHolder.onBackPressed();
		idle();
		click(R.id.Button_calendarWeek);
		Intent week = nextStarted();
		assertEquals(WeekViewActivity.class.getName(), week.getComponent().getClassName());
		// The week view is built by hand from the intent the calendar started, since Robolectric
		// never launches it.
		Activity weekView = Robolectric.buildActivity(WeekViewActivity.class, week).setup().get();
		View row = find(weekView.getWindow().getDecorView(), "Fri 15 Mar 07:00 PM\nJazz night");
		// The row's direct parent is taken to be the list; the row is clicked at position 0.
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		list.performItemClick(row, 0, 0);
		// Picking a week row must close the week view.
		assertTrue(weekView.isFinishing());
		// The holder is paused and resumed as it is when the week view closes. The event's details
		// are expected only after that.
		mController.pause().resume();
		assertEquals("Jazz night", ((TextView) waitFor(EventsDetailsFragment.class).getView().findViewById(R.id.TextView_newsTitle)).getText().toString());
	}

	@Test
	public void musicPlaysPausesOnACallAndOpensTheBuyPage() throws Exception {
		// Registers a 180000 ms track with zero preparation delay for the row's URL. Without media
		// info, ShadowMediaPlayer has nothing to prepare and the player never reports playing.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://music.example/62.mp3"), new ShadowMediaPlayer.MediaInfo(180000, 0));
		openTab(6);
		tapRow("Low Water");
		// getInstance returns the player that the tapped row started, so its state can be read
		// here.
		SLMusicPlayer player = SLMusicPlayer.getInstance(mHolder);
		assertTrue(player.isPlaying());
		assertEquals("Low Water - The Quay Trio", ((TextView) mHolder.findViewById(R.id.TextView_musicTitle)).getText().toString());
		// Setting the shadow's call state notifies the app's phone-state listener. Ringing must
		// pause playback and idle must resume it.
		shadowOf((TelephonyManager) mHolder.getSystemService(Activity.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING, "");
		assertFalse(player.isPlaying());
		shadowOf((TelephonyManager) mHolder.getSystemService(Activity.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
		assertTrue(player.isPlaying());
		player.setStop();
		((ViewGroup) find(section().getView(), "Low Water").getParent().getParent()).findViewById(R.id.Button_musicItemBuy).performClick();
		// The buy button is looked up two parents above the row's title text. The buy fragment
		// must receive the track's purchase link as its LINK argument.
		assertEquals("http://music.example/buy/62", waitFor(MusicBuyFragment.class).getArguments().getString("LINK"));
	}

	@Test
	public void musicListsTheTracksOfThePickedAlbum() throws Exception {
		View music = openTab(6).getView();
		music.findViewById(R.id.Button_musicAlbum).performClick();
		// The album button shows the picker as the latest AlertDialog.
		AlertDialog albums = ShadowAlertDialog.getLatestAlertDialog();
		// Index 1 is chosen, so the server must offer at least two albums.
		String album = albums.getListView().getAdapter().getItem(1).toString();
		shadowOf(albums).clickOnItem(1);
		ListView tracks = (ListView) music.findViewById(R.id.ListView_music);
		assertTrue(tracks.getCount() > 0);
		// The count check above stops this loop from passing with an empty list; every remaining
		// track must belong to the picked album.
		for (int i = 0; i < tracks.getCount(); i++) {
			assertEquals(album, ((MusicDataModel) tracks.getAdapter().getItem(i)).getAlbumName());
		}
	}

	@Test
	public void videoDetailsPlayAndShare() throws Exception {
		openTab(7);
		tapRow("Jazz night highlights");
		waitFor(VideoDetailsFragment.class);
		click(R.id.video_play_restrict);
		// The play button starts an activity whose data is the video's URL.
		assertEquals("http://video.example/72.mp4", nextStarted().getDataString());
		click(R.id.videos_share_layout);
		assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
	}

	@Test
	public void photoAndMenuPhotoGridsOpenTheGallery() throws Exception {
		openTab(5);
		AdapterView<?> grid = (AdapterView<?>) section().getView().findViewById(R.id.GridView_photos);
		// getChildAt(4) is the fifth laid-out cell, so the grid must have laid out at least five
		// children.
		grid.performItemClick(grid.getChildAt(4), 4, 4);
		Intent gallery = nextStarted();
		assertEquals(GalleryFragment.class.getName(), gallery.getComponent().getClassName());
		// The started class is built as an activity from the gallery intent, and its window is
		// searched for the photo's caption.
		Activity shown = Robolectric.buildActivity(GalleryFragment.class, gallery).setup().get();
		assertNotNull(find(shown.getWindow().getDecorView(), "Quiz night"));

		assertTrue(openTab(9) instanceof MenuPhotosGridFragment);
		grid = (AdapterView<?>) section().getView().findViewById(R.id.photos_grid);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		idle();
		gallery = nextStarted();
		assertEquals(GalleryFragment.class.getName(), gallery.getComponent().getClassName());
		shown = Robolectric.buildActivity(GalleryFragment.class, gallery).setup().get();
		assertNotNull(find(shown.getWindow().getDecorView(), "Page 2"));
	}

	@Test
	public void promotionListOpensThePromotion() throws Exception {
		openTab(16);
		tapRow("Student discount");
		waitFor(PromoDetailsFragment.class);
		assertEquals("Student discount", text(R.id.TextView_promoDetailsTitle));
	}

	/** Scans the code in CaptureActivity (the typed stand-in) and hands the result back. */
	private void scan(Activity from, String code) throws Exception {
		// The most recent start from `from` must be the capture activity. Reading it also removes
		// it from the queue.
		Intent capture = shadowOf(from).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
		Activity scanner = Robolectric.buildActivity(CaptureActivity.class, capture).setup().get();
		((EditText) scanner.findViewById(R.id.EditText_captureCode)).setText(code);
		scanner.findViewById(R.id.Button_captureScan).performClick();
		// Delivers the scanner's own result code and intent to the holder, as happens when the
		// scanner closes.
		shadowOf(mHolder).receiveResult(capture, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
	}

	@Test
	public void qrCodesOpenWhatTheServerNames() throws Exception {
		// Codes and expected sections pair by index. Tab 30 is reopened before each scan, so every
		// scan starts from the scanner tab.
		String[] codes = { "HC-WEB", "HC-MENU", "HC-NEWS", "HC-VIDEO", "HC-OFFER", "HC-EVENT" };
		Class<?>[] shown = { WebBrowserFragment.class, MenuPhotosGridFragment.class, NewsDetailsFragment.class,
				VideoDetailsFragment.class, PromoDetailsFragment.class, EventsDetailsFragment.class };
		for (int i = 0; i < codes.length; i++) {
			openTab(30);
			scan(mHolder, codes[i]);
			waitFor(shown[i]);
		}
		// The last code in the loop opens an event, so its details title is what remains shown.
		assertEquals("Jazz night", text(R.id.TextView_newsTitle));
		openTab(30);
		// Clears the recorded latest dialog, so the wait below can only be met by a dialog this
		// scan opens.
		ShadowDialog.reset();
		scan(mHolder, "HC-WELCOME");
		// The HTML popup: a dialog holding the custom HTML in a WebView.
		Server.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The dialog's custom frame must exist and hold a WebView as its first child.
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(android.R.id.custom) != null
						&& ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom)).getChildAt(0) instanceof WebView;
			}
		});
	}

	@Test
	public void scannerSectionReportsACodeTheServerDoesNotKnow() throws Exception {
		Message msg = new Message();
		// The other handler message takes a Bundle naming the fragment class plus the tab data. It
		// is not idled here; waitFor polls until the scanner fragment shows.
		msg.arg1 = 2002;
		android.os.Bundle b = new android.os.Bundle();
		b.putString("PROPERTY_FRAGMENT_NAME", OpenQRScannerFragment.class.getName());
		b.putParcelable("HOME_TAB_DATA", mHolder.getHomeTabData(30));
		msg.obj = b;
		mHolder.mHandler.sendMessage(msg);
		waitFor(OpenQRScannerFragment.class);
		click(R.id.Button_openQRScanner);
		scan(mHolder, "NOT-A-CODE");
		Server.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Passes only when the latest toast carries exactly this text.
				return "This code is not known to the app.".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
