package com.galnevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.galnevel.card.CardDetailsFragment;
import com.galnevel.datamodel.entities.HomeTabData;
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
import com.galnevel.sections.mailing.MailingListFragment;
import com.galnevel.sections.scorecard.SCHomeFragment;
import com.galnevel.sections.snapinfo.SnapInfoFragment;
import com.galnevel.sections.tickets.TicketsFragment;
import com.galnevel.storelogin.StoreLogin;
import com.galnevel.stripepayment.CardsListActivity;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.WebBrowserFragment;
import com.paypal.android.sdk.payments.PaymentActivity;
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
		Server.start();
	}

	/** The app's own start: the splash stores the sample app from the server and opens home. */
	@Before
	public void home() throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		mHolder = Robolectric.buildActivity(HolderActivity.class, Server.waitForStart(splash)).setup().get();
		Server.waitFor(() -> section() != null);
	}

	private Fragment section() {
		return mHolder.getSupportFragmentManager().findFragmentById(R.id.rootFrameLayout);
	}

	/** Opens the tab (by its Apptab id) as a tap on it does: message 2001 with its HomeTabData. */
	@SuppressWarnings("unchecked")
	private <T extends Fragment> T open(String tabId, final Class<T> cls) throws Exception {
		DBProvider db = DBProvider.getDatabaseHandle();
		db.open();
		HomeTabData tab = db.getSectionsTableManager().getSectionByID(tabId);
		db.close();
		Message msg = new Message();
		msg.arg1 = 2001;
		msg.obj = tab;
		mHolder.mHandler.sendMessage(msg);
		Server.waitFor(() -> cls.isInstance(section()) && section().getView() != null);
		ShadowDialog.getLatestDialog().dismiss(); // the first switch's mailing list prompt
		return (T) section();
	}

	private static String html(View root, int webViewId) {
		WebView web = (WebView) root.findViewById(webViewId);
		return new String(Base64.decode(shadowOf(web).getLastLoadData().data, 0));
	}

	private static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
	}

	private static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	@Test
	public void aboutShowsTheTabsBio() throws Exception {
		View about = open("104", AboutFragment.class).getView();
		assertTrue(html(about, R.id.WebView_bio).contains("served coffee by the water since 1998"));
	}

	@Test
	public void contactsShowTheTabsContacts() throws Exception {
		View contacts = open("113", ContactsFragment.class).getView();
		assertTrue(html(contacts, R.id.WebView_bio).contains("+1 555 0101"));
	}

	@Test
	public void copyrightShowsTheTabsText() throws Exception {
		View copyright = open("114", CopyrightFragment.class).getView();
		assertTrue(html(copyright, R.id.WebView_copyrightContent).contains("owned by Harbour Cafe"));
	}

	@Test
	public void ticketsOpenTheTicketPage() throws Exception {
		View tickets = open("115", TicketsFragment.class).getView();
		assertEquals("http://tickets.example/harbourcafe",
				shadowOf((WebView) tickets.findViewById(R.id.WebView_ticket)).getLastLoadedUrl());
	}

	@Test
	public void customTabShowsItsHtml() throws Exception {
		View custom = open("123", CustomTabFragment.class).getView();
		WebView web = (WebView) custom.findViewById(R.id.WebView_ticket);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h2>Our story</h2>"));
	}

	@Test
	public void mailingListPromptOpensTheFormAndTheSubscriptionReachesTheServer() throws Exception {
		DBProvider db = DBProvider.getDatabaseHandle();
		db.open();
		HomeTabData about = db.getSectionsTableManager().getSectionByID("104");
		db.close();
		Message msg = new Message();
		msg.arg1 = 2001;
		msg.obj = about;
		mHolder.mHandler.sendMessage(msg);
		Server.waitFor(() -> dialogText() != null);
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		Server.waitFor(() -> section() instanceof MailingListFragment && section().getView() != null);

		View form = section().getView();
		type(form, R.id.EditText_name, "Mia");
		String email = "mia" + System.nanoTime() + "@example.com";
		type(form, R.id.EditText_email, email);
		form.findViewById(R.id.Button_submit).performClick();
		Server.waitFor(() -> "Thank you for subscribing.".equals(dialogText()));

		ShadowDialog.getLatestDialog().dismiss();
		form.findViewById(R.id.Button_submit).performClick();
		Server.waitFor(() -> "This e-mail address is subscribed already.".equals(dialogText()));
	}

	@Test
	public void mailingListRefusesAnEmptyOrMalformedAddress() throws Exception {
		View form = open("111", MailingListFragment.class).getView();
		type(form, R.id.EditText_name, "Mia");
		for (String email : new String[] { "", "mia@" }) {
			type(form, R.id.EditText_email, email);
			form.findViewById(R.id.Button_submit).performClick();
			assertEquals(mHolder.getString(R.string.please_enter_valid_email), ShadowToast.getTextOfLatestToast());
		}
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(dialogText());
	}

	/** Fills the generic page's rows in order (the Text and Number fields) and submits it. */
	private static void submit(View page, String... values) {
		android.widget.LinearLayout rows = (android.widget.LinearLayout) page.findViewById(R.id.viewHolderLL);
		for (int i = 0; i < values.length; i++) {
			View row = rows.getChildAt(i);
			EditText field = (EditText) (row.findViewById(R.id.editTextText) != null ? row.findViewById(R.id.editTextText)
					: row.findViewById(R.id.editTextNumber));
			field.setText(values[i]);
		}
		page.findViewById(R.id.reserveButton).performClick();
	}

	@Test
	public void genericPageWithoutPaymentSendsTheFormToTheServer() throws Exception {
		submit(open("128", GenericPageFragment.class).getView(), "Mia", "12");
		Server.waitFor(() -> "Thank you, your form is sent.".equals(dialogText()));
	}

	@Test
	public void genericPagePayPalStandInLeavesItUnpaid() throws Exception {
		android.content.SharedPreferences prefs = mHolder.getSharedPreferences(AppConstants.APP_PREFS, 0);
		String settings = prefs.getString(com.galnevel.datamodel.JSONConstants.PAYMENT_SETTING, null);
		prefs.edit().putString(com.galnevel.datamodel.JSONConstants.PAYMENT_SETTING,
				new org.json.JSONObject(settings).put("stripe", "0").toString()).commit();
		submit(open("131", GenericPageFragment.class).getView(), "Mia", "20");
		Intent paypal = shadowOf(mHolder).getNextStartedActivity();
		assertEquals(PaymentActivity.class.getName(), paypal.getComponent().getClassName());
		Activity payment = Robolectric.buildActivity(PaymentActivity.class, paypal).setup().get();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(payment).getResultCode());
		shadowOf(mHolder).receiveResult(paypal, Activity.RESULT_CANCELED, null);
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(dialogText());
	}

	@Test
	public void genericPageCardPaymentIsDeclinedByTheServer() throws Exception {
		submit(open("131", GenericPageFragment.class).getView(), "Mia", "20");
		Intent list = shadowOf(mHolder).getNextStartedActivity();
		CardsListActivity cards = Robolectric.buildActivity(CardsListActivity.class, list).setup().get();
		cards.findViewById(R.id.Button_addCard).performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		type(add.getWindow().getDecorView(), R.id.EditText_cardName, "Mia");
		type(add.getWindow().getDecorView(), R.id.EditText_cardType, "Visa");
		type(add.getWindow().getDecorView(), R.id.EditText_cardLastFour, "4242");
		type(add.getWindow().getDecorView(), R.id.EditText_cardToken, "tok_visa");
		add.findViewById(android.R.id.button1).performClick();
		ListView cardList = (ListView) cards.findViewById(R.id.stripeCardsListView);
		shadowOf(cardList).populateItems();
		shadowOf(cardList).performItemClick(0);
		assertEquals("tok_visa", shadowOf(cards).getResultIntent().getStringExtra("TOKEN"));
		shadowOf(mHolder).receiveResult(list, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
		Server.waitFor(() -> "The payment was declined.".equals(dialogText()));
	}

	@Test
	public void teamOpensACategoryThenAMembersDetails() throws Exception {
		ListView categories = (ListView) open("117", MultiBioDeciderFragment.class).getView().findViewById(R.id.multiBioListView);
		shadowOf(categories).populateItems();
		shadowOf(categories).performItemClick(1);
		Server.waitFor(() -> section() != null && ((MultiBioDeciderFragment) section()).category != null && section().getView() != null);
		ListView members = (ListView) section().getView().findViewById(R.id.multiBioListView);
		shadowOf(members).populateItems();
		shadowOf(members).performItemClick(0);
		Server.waitFor(() -> mHolder.getSupportFragmentManager()
				.findFragmentByTag("com.galnevel.section.team.TeamMemberDetailsInfoFragment") != null && section().getView() != null);
		assertEquals("Barista", ((TextView) section().getView().findViewById(R.id.TextView_memberRole)).getText().toString());
	}

	@Test
	public void cardSectionAsksForLoginThenShowsTheCards() throws Exception {
		DBProvider db = DBProvider.getDatabaseHandle();
		db.open();
		HomeTabData card = db.getSectionsTableManager().getSectionByID("127");
		db.close();
		Message msg = new Message();
		msg.arg1 = 2001;
		msg.obj = card;
		mHolder.mHandler.sendMessage(msg);
		Intent login = Server.waitForStart(mHolder);
		assertEquals(StoreLogin.class.getName(), login.getComponent().getClassName());
		shadowOf(mHolder).receiveResult(login, Activity.RESULT_OK, new Intent());
		Server.waitFor(() -> section() instanceof CardDetailsFragment && section().getView() != null);
		ListView cards = (ListView) section().getView().findViewById(R.id.cardsListView);
		shadowOf(cards).populateItems();
		assertEquals("Front", ((TextView) cards.getChildAt(0).findViewById(R.id.TextView_cardCaption)).getText().toString());
	}

	@Test
	public void scorecardAndSnapInfoShowTheirTabs() throws Exception {
		View scores = open("124", SCHomeFragment.class).getView();
		assertEquals("Scores", ((TextView) scores.findViewById(R.id.TextView_tabName)).getText().toString());
		View info = open("1001", SnapInfoFragment.class).getView();
		assertEquals("Powered by", ((TextView) info.findViewById(R.id.TextView_tabName)).getText().toString());
	}

	@Test
	public void webBrowserOpensTheUrlOfAScannedCode() throws Exception {
		Message msg = mHolder.handlerForQRCode.obtainMessage(3000);
		msg.getData().putString("result", "HC-WEB");
		mHolder.handlerForQRCode.sendMessage(msg);
		Server.waitFor(() -> section() instanceof WebBrowserFragment && section().getView() != null);
		assertEquals("http://harbourcafe.example/",
				shadowOf((WebView) section().getView().findViewById(R.id.WebView_browser)).getLastLoadedUrl());
	}
}
