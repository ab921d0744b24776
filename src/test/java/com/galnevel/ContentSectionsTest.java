/*
 * Drives each content section of the sample app inside Robolectric against a test server started
 * once for the class. Before each test, the splash screen loads the app from the server and
 * auto-scroll is switched off in the stored app settings. HolderActivity is then built from the
 * intent the splash started. Each test posts the same handler message a tab tap posts and waits
 * until the fragment in rootFrameLayout has a view. It then checks WebView load data, dialog text,
 * toasts or started intents. Server.waitFor polls these conditions because sections fill
 * themselves in asynchronously.
 */
package com.galnevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.galnevel.card.CardDetailsFragment;
import com.galnevel.datamodel.JSONConstants;
import com.galnevel.db.DBProvider;
import com.galnevel.genericpage.GenericPageFragment;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.play.SplashScreen;
import com.galnevel.section.team.MultiBioDeciderFragment;
import com.galnevel.sections.about.AboutFragment;
import com.galnevel.sections.contacts.ContactsFragment;
import com.galnevel.sections.copyright.CopyrightFragment;
import com.galnevel.sections.customtab.CustomTabFragment;
import com.galnevel.sections.home.HomeFragment;
import com.galnevel.sections.mailing.MailingListFragment;
import com.galnevel.sections.news.NewsDetailsFragment;
import com.galnevel.sections.news.NewsFragment;
import com.galnevel.sections.scorecard.SCHomeFragment;
import com.galnevel.sections.snapinfo.SnapInfoFragment;
import com.galnevel.sections.tickets.TicketsFragment;
import com.galnevel.storelogin.StoreLogin;
import com.galnevel.stripepayment.CardsListActivity;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.PhotoViewerFragment;
import com.galnevel.utilities.WebBrowserFragment;
import com.paypal.android.sdk.payments.PaymentActivity;
import java.util.ArrayList;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The content sections, each opened from its tab of the sample app as the home screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class ContentSectionsTest {

	private HolderActivity mHolder;

	@BeforeClass
	public static void server() throws Exception {
		// One server serves every test in the class, so tests that write to it use fresh values
		// such as a nanoTime e-mail.
		Server.start();
	}

	/** The app's own start: the splash stores the sample app from the server and opens home. */
	@Before
	public void home() throws Exception {
		// setup() takes the splash through create, start and resume; the splash then fetches the
		// sample app and starts its next activity, whose intent waitForStart hands back.
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		Intent next = Server.waitForStart(splash);
		// Home's image auto-scroll task never ends (it spins while a section hides home) and would
		// hold one of Utility.threadPoolExecutor's 10 threads per test: these tests turn it off.
		SharedPreferences prefs = splash.getSharedPreferences(AppConstants.APP_PREFS, 0);
		// The stored setting is a JSON string: it is parsed, AUTO_SCROLL is set to 0 and the
		// result is written back with commit(), so the write is finished before HolderActivity is
		// built and reads it.
		prefs.edit().putString(JSONConstants.MOBAPP_SETTING, new JSONObject(prefs.getString(JSONConstants.MOBAPP_SETTING, null))
				.put(JSONConstants.AUTO_SCROLL, 0).toString()).commit();
		mHolder = Robolectric.buildActivity(HolderActivity.class, next).setup().get();
		// HolderActivity adds its first fragment later, so tests begin only once rootFrameLayout
		// holds one.
		Server.waitFor(() -> section() != null);
	}

	/**
	 * The fragment shown in rootFrameLayout, or null before any is added; all waits and assertions
	 * on the current section go through this.
	 */
	private Fragment section() {
		return mHolder.getSupportFragmentManager().findFragmentById(R.id.rootFrameLayout);
	}

	/** Switches to the tab (by its Apptab id) as a tap on it does: message 2001 with its HomeTabData. */
	private void switchTo(String tabId) {
		// The database is opened just for the lookup and closed before the message is sent;
		// msg.obj carries the row object getSectionByID returns for the id.
		DBProvider db = DBProvider.getDatabaseHandle();
		db.open();
		Message msg = new Message();
		msg.arg1 = 2001;
		msg.obj = db.getSectionsTableManager().getSectionByID(tabId);
		db.close();
		// sendMessage only queues the switch on the main looper, so callers must wait for the new
		// fragment rather than assert right away.
		mHolder.mHandler.sendMessage(msg);
	}

	/**
	 * The unchecked cast cannot fail at return: the wait has already checked that section() is an
	 * instance of cls.
	 */
	@SuppressWarnings("unchecked")
	private <T extends Fragment> T open(String tabId, final Class<T> cls) throws Exception {
		switchTo(tabId);
		// Both checks are needed because a fragment can be in place before onCreateView has given
		// it a view, and callers use getView() at once.
		Server.waitFor(() -> cls.isInstance(section()) && section().getView() != null);
		// Expects a dialog to have been shown by the time the section has its view; with none,
		// getLatestDialog() returns null and this line throws.
		ShadowDialog.getLatestDialog().dismiss(); // the first switch's mailing list prompt
		return (T) section();
	}

	/**
	 * Reads what the section last passed to loadData on that WebView and decodes it as Base64 with
	 * flag 0 (DEFAULT), so it suits only sections that load Base64 content.
	 */
	private static String html(View root, int webViewId) {
		WebView web = (WebView) root.findViewById(webViewId);
		return new String(Base64.decode(shadowOf(web).getLastLoadData().data, 0));
	}

	private static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Null both when no dialog was shown and when the latest one is already dismissed, so
		// waits on a reply text cannot match a stale dialog.
		return dialog != null && dialog.isShowing() ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
	}

	/**
	 * Callers pass the root of whatever holds the field: a fragment view, or a dialog's decor
	 * view.
	 */
	private static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	@Test
	public void aboutShowsTheTabsBio() throws Exception {
		// Tab 104 opens the about section; its bio is the Base64 page loaded into WebView_bio.
		View about = open("104", AboutFragment.class).getView();
		assertTrue(html(about, R.id.WebView_bio).contains("served coffee by the water since 1998"));
	}

	@Test
	public void contactsShowTheTabsContacts() throws Exception {
		View contacts = open("113", ContactsFragment.class).getView();
		// Contacts use the same WebView_bio id as about, so the same html() helper reads them.
		assertTrue(html(contacts, R.id.WebView_bio).contains("+1 555 0101"));
	}

	@Test
	public void copyrightShowsTheTabsText() throws Exception {
		View copyright = open("114", CopyrightFragment.class).getView();
		assertTrue(html(copyright, R.id.WebView_copyrightContent).contains("owned by Harbour Cafe"));
	}

	@Test
	public void ticketsOpenTheTicketPage() throws Exception {
		// The ticket URL is loaded after the view exists, so the test polls getLastLoadedUrl
		// instead of asserting once.
		WebView web = (WebView) open("115", TicketsFragment.class).getView().findViewById(R.id.WebView_ticket);
		Server.waitFor(() -> "http://tickets.example/harbourcafe".equals(shadowOf(web).getLastLoadedUrl()));
	}

	@Test
	public void customTabShowsItsHtml() throws Exception {
		// The custom tab reuses the WebView_ticket id but loads HTML with a base URL; that data is
		// plain text, so it is checked directly rather than through html().
		WebView web = (WebView) open("123", CustomTabFragment.class).getView().findViewById(R.id.WebView_ticket);
		Server.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h2>Our story</h2>"));
	}

	@Test
	public void mailingListPromptOpensTheFormAndTheSubscriptionReachesTheServer() throws Exception {
		// open() is not used here: instead of dismissing the mailing list prompt, the test waits
		// for it and accepts it.
		switchTo("104");
		Server.waitFor(() -> dialogText() != null);
		// button1 is the dialog's positive button, which leads to the mailing list form.
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		Server.waitFor(() -> section() instanceof MailingListFragment && section().getView() != null);

		View form = section().getView();
		type(form, R.id.EditText_name, "Mia");
		// nanoTime gives an address unique to this run, so the first submit is a new subscription
		// on the shared server.
		String email = "mia" + System.nanoTime() + "@example.com";
		type(form, R.id.EditText_email, email);
		form.findViewById(R.id.Button_submit).performClick();
		Server.waitFor(() -> "Thank you for subscribing.".equals(dialogText()));

		// OK goes home; the newsletter's tab, on the slider's second page, opens it again.
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		// Runs the queued main-looper work so home is back before its tab views are searched.
		shadowOf(Looper.getMainLooper()).idle();
		ArrayList<View> tabs = new ArrayList<View>();
		// Collects the views whose text matches the tab label among the pager's views.
		mHolder.findViewById(R.id.pager).findViewsWithText(tabs, "Newsletter", View.FIND_VIEWS_WITH_TEXT);
		// The label's grandparent is taken as the grid holding the tab cells; performItemClick
		// with the cell's position runs the grid's item listener as a tap would.
		AdapterView<?> grid = (AdapterView<?>) tabs.get(0).getParent().getParent();
		grid.performItemClick(tabs.get(0), grid.getPositionForView(tabs.get(0)), 0);
		Server.waitFor(() -> section() instanceof MailingListFragment && section().getView() != null);
		// Submitted without typing: the assertion below expects the same address to reach the
		// server, so the reopened form must already hold it.
		section().getView().findViewById(R.id.Button_submit).performClick();
		Server.waitFor(() -> "This e-mail address is subscribed already.".equals(dialogText()));
	}

	@Test
	public void mailingListRefusesAnEmptyOrMalformedAddress() throws Exception {
		// Tab 111 opens the mailing list form directly.
		View form = open("111", MailingListFragment.class).getView();
		type(form, R.id.EditText_name, "Mia");
		// Each address, the empty one and one without a domain, must be stopped locally with the
		// invalid e-mail toast.
		for (String email : new String[] { "", "mia@" }) {
			type(form, R.id.EditText_email, email);
			form.findViewById(R.id.Button_submit).performClick();
			assertEquals(mHolder.getString(R.string.please_enter_valid_email), ShadowToast.getTextOfLatestToast());
		}
		// Gives any request a moment, then drains the main looper; no reply dialog may appear,
		// showing that neither address was sent.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(dialogText());
	}

	/** Fills the generic page's rows in order (the Text and Number fields) and submits it. */
	private static void submit(View page, String... values) {
		// Row i gets values[i]; a row counts as a text field if it holds editTextText, otherwise
		// as a number field, and rows past values.length stay untouched.
		LinearLayout rows = (LinearLayout) page.findViewById(R.id.viewHolderLL);
		for (int i = 0; i < values.length; i++) {
			View row = rows.getChildAt(i);
			EditText field = (EditText) (row.findViewById(R.id.editTextText) != null ? row.findViewById(R.id.editTextText)
					: row.findViewById(R.id.editTextNumber));
			field.setText(values[i]);
		}
		// reserveButton sends the page's form.
		page.findViewById(R.id.reserveButton).performClick();
	}

	@Test
	public void genericPageWithoutPaymentSendsTheFormToTheServer() throws Exception {
		// Tab 128 is a page without payment: its first row gets a name and its second row gets a
		// number.
		submit(open("128", GenericPageFragment.class).getView(), "Mia", "12");
		Server.waitFor(() -> "Thank you, your form is sent.".equals(dialogText()));
	}

	/** A page without payment leaves its amount unused: one left empty in the CMS still sends the form. */
	@Test
	public void genericPageWithoutPaymentOrAmountSendsTheForm() throws Exception {
		// The stored tab row is edited before the page is opened, so the fragment reads the
		// changed JSON with an empty amount.
		DBProvider db = DBProvider.getDatabaseHandle();
		db.open();
		db.getSectionsTableManager().updateSectionDataByID("128",
				new JSONObject(db.getSectionsTableManager().getTabData("128")).put("amount", "").toString());
		db.close();
		submit(open("128", GenericPageFragment.class).getView(), "Mia", "12");
		Server.waitFor(() -> "Thank you, your form is sent.".equals(dialogText()));
	}

	@Test
	public void genericPagePayPalStandInLeavesItUnpaid() throws Exception {
		// With stripe set to 0 in the stored payment settings, the paid page on tab 131 starts
		// PayPal's PaymentActivity instead of the card list.
		SharedPreferences prefs = mHolder.getSharedPreferences(AppConstants.APP_PREFS, 0);
		String settings = prefs.getString(JSONConstants.PAYMENT_SETTING, null);
		prefs.edit().putString(JSONConstants.PAYMENT_SETTING,
				new JSONObject(settings).put("stripe", "0").toString()).commit();
		submit(open("131", GenericPageFragment.class).getView(), "Mia", "20");
		Intent paypal = shadowOf(mHolder).getNextStartedActivity();
		assertEquals(PaymentActivity.class.getName(), paypal.getComponent().getClassName());
		// Built from the started intent, PaymentActivity finishes with RESULT_CANCELED; that
		// result is handed back to the holder as the platform would.
		Activity payment = Robolectric.buildActivity(PaymentActivity.class, paypal).setup().get();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(payment).getResultCode());
		shadowOf(mHolder).receiveResult(paypal, Activity.RESULT_CANCELED, null);
		// Waits briefly, then drains the looper; with no dialog shown, the cancelled payment led
		// to no form reply.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(dialogText());
	}

	@Test
	public void genericPageCardPaymentIsDeclinedByTheServer() throws Exception {
		// With the default payment settings, the paid page starts CardsListActivity to pick a
		// card.
		submit(open("131", GenericPageFragment.class).getView(), "Mia", "20");
		Intent list = shadowOf(mHolder).getNextStartedActivity();
		CardsListActivity cards = Robolectric.buildActivity(CardsListActivity.class, list).setup().get();
		cards.findViewById(R.id.Button_addCard).performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		// The add-card fields belong to the dialog's own layout, so they are found through its
		// window's decor view.
		type(add.getWindow().getDecorView(), R.id.EditText_cardName, "Mia");
		type(add.getWindow().getDecorView(), R.id.EditText_cardType, "Visa");
		type(add.getWindow().getDecorView(), R.id.EditText_cardLastFour, "4242");
		type(add.getWindow().getDecorView(), R.id.EditText_cardToken, "tok_visa");
		add.findViewById(android.R.id.button1).performClick();
		// Runs the main-looper work so the added card is in the list before its rows are laid out.
		shadowOf(Looper.getMainLooper()).idle();
		ListView cardList = (ListView) cards.findViewById(R.id.stripeCardsListView);
		// populateItems lays out the adapter's rows so that performItemClick(0) reaches the card
		// just added.
		shadowOf(cardList).populateItems();
		shadowOf(cardList).performItemClick(0);
		// Picking a card puts its token into the result intent under TOKEN.
		assertEquals("tok_visa", shadowOf(cards).getResultIntent().getStringExtra("TOKEN"));
		// Hands the card list's result to the holder; the page then sends the token, and the
		// server's decline text reaches a dialog.
		shadowOf(mHolder).receiveResult(list, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
		Server.waitFor(() -> "The payment was declined.".equals(dialogText()));
	}

	@Test
	public void teamOpensACategoryThenAMembersDetailsAndBackWalksHome() throws Exception {
		// Tab 117 opens the team's category list; item 1 is then picked.
		ListView categories = (ListView) open("117", MultiBioDeciderFragment.class).getView().findViewById(R.id.multiBioListView);
		shadowOf(categories).populateItems();
		shadowOf(categories).performItemClick(1);
		// The same fragment class shows a category's members once its category field is set.
		Server.waitFor(() -> section() != null && ((MultiBioDeciderFragment) section()).category != null && section().getView() != null);
		ListView members = (ListView) section().getView().findViewById(R.id.multiBioListView);
		shadowOf(members).populateItems();
		shadowOf(members).performItemClick(0);
		// The member details fragment is looked up by its tag, which is its class name.
		Server.waitFor(() -> mHolder.getSupportFragmentManager()
				.findFragmentByTag("com.galnevel.section.team.TeamMemberDetailsInfoFragment") != null && section().getView() != null);
		assertEquals("Barista", ((TextView) section().getView().findViewById(R.id.TextView_memberRole)).getText().toString());
		// Back walks up: the member's category, the team's categories, home.
		mHolder.onBackPressed();
		// The first back press leaves the member and returns to its category, so category is still
		// set.
		assertNotNull(((MultiBioDeciderFragment) section()).category);
		mHolder.onBackPressed();
		assertNotNull(section().getView().findViewById(R.id.multiBioListView));
		// The second back press returns to the categories list, with category cleared.
		assertNull(((MultiBioDeciderFragment) section()).category);
		mHolder.onBackPressed();
		assertTrue(section() instanceof HomeFragment);
	}

	@Test
	public void cardSectionAsksForLoginThenShowsTheCards() throws Exception {
		// Tab 127 starts StoreLogin before showing anything; the test answers with RESULT_OK
		// without logging in, and the section then shows the cards.
		switchTo("127");
		Intent login = Server.waitForStart(mHolder);
		assertEquals(StoreLogin.class.getName(), login.getComponent().getClassName());
		shadowOf(mHolder).receiveResult(login, Activity.RESULT_OK, new Intent());
		Server.waitFor(() -> section() instanceof CardDetailsFragment && section().getView() != null);
		ListView cards = (ListView) section().getView().findViewById(R.id.cardsListView);
		shadowOf(cards).populateItems();
		// The caption of the first card row.
		assertEquals("Front", ((TextView) cards.getChildAt(0).findViewById(R.id.TextView_cardCaption)).getText().toString());
	}

	@Test
	public void scorecardAndSnapInfoShowTheirTabs() throws Exception {
		// Both sections show their tab name in TextView_tabName; 1001 is used here as a tab id.
		View scores = open("124", SCHomeFragment.class).getView();
		assertEquals("Scores", ((TextView) scores.findViewById(R.id.TextView_tabName)).getText().toString());
		View info = open("1001", SnapInfoFragment.class).getView();
		assertEquals("Powered by", ((TextView) info.findViewById(R.id.TextView_tabName)).getText().toString());
	}

	@Test
	public void webBrowserOpensTheUrlOfAScannedCode() throws Exception {
		// Sends what a scan sends to the QR handler: what 3000 does is decided by the holder's
		// handler, and the test expects the result HC-WEB to lead to the browser loading the URL
		// below.
		Message msg = mHolder.handlerForQRCode.obtainMessage(3000);
		msg.getData().putString("result", "HC-WEB");
		mHolder.handlerForQRCode.sendMessage(msg);
		Server.waitFor(() -> section() instanceof WebBrowserFragment && section().getView() != null);
		assertEquals("http://harbourcafe.example/",
				shadowOf((WebView) section().getView().findViewById(R.id.WebView_browser)).getLastLoadedUrl());
	}

	@Test
	public void photoViewerShowsTheImageOfANewsArticle() throws Exception {
		// Tab 108 lists news; the first article is opened, and tapping its image starts
		// PhotoViewerFragment, which is built here as an activity.
		ListView news = (ListView) open("108", NewsFragment.class).getView().findViewById(R.id.ListView_news);
		shadowOf(news).populateItems();
		shadowOf(news).performItemClick(0);
		Server.waitFor(() -> section() instanceof NewsDetailsFragment && section().getView() != null);
		section().getView().findViewById(R.id.ImageView_newsDetailsImage).performClick();
		Intent viewer = shadowOf(mHolder).getNextStartedActivity();
		Activity photo = Robolectric.buildActivity(PhotoViewerFragment.class, viewer).setup().get();
		assertEquals("New autumn menu", ((TextView) photo.findViewById(R.id.TextView_photoViewerHeading)).getText().toString());
	}
}
