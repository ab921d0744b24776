/*
 * Robolectric tests that drive HolderActivity through catalog ordering the way a user would,
 * against a local Server started once per class. Each test starts with a new fan account created
 * on the server, stored in the app's prefs, and the catalog tab opened. The helpers see, tap,
 * touch and type find views by resource entry name or visible text, searching shown dialogs first
 * and polling through Server.waitFor until the view appears. Results are checked on screen and in
 * the server's order history for that fan. The Cart singleton, Utility statics and stored delivery
 * addresses outlive each test's app, so tests reset them when they depend on them.
 */
package com.galnevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import com.galnevel.datamodel.JSONConstants;
import com.galnevel.datamodel.entities.LocationDataModel;
import com.galnevel.datamodel.entities.LocationPropertyDataModel;
import com.galnevel.db.DBProvider;
import com.galnevel.entities.menu.Cart;
import com.galnevel.entities.menu.DeliveryAddress;
import com.galnevel.entities.menu.DeliveryAddressList;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.sections.catalog.FavoritesListFragment;
import com.galnevel.sections.catalog.MenuRatingBarDialogActivity;
import com.galnevel.sections.catalog.WebView2Checkout;
import com.galnevel.play.SplashScreen;
import com.galnevel.social.LoginType;
import com.galnevel.utilities.APIs;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.Utility;
import com.paypal.android.sdk.payments.PaymentActivity;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.stream.Collectors;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Catalog ordering (feature 18) from the catalog tab, as a user goes through it against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class CatalogOrderTest {

	/**
	 * The controller is kept so leave() can run the activity down through pause, stop and destroy.
	 */
	private ActivityController<HolderActivity> mApp;
	private HolderActivity mHolder;
	/**
	 * The server's fan_id for this test's fan, used in the order-history and comments queries.
	 */
	private String mFanId;

	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	/** Starts the app, logs a new fan in as the login screens store it, and opens the catalog tab's location. */
	@Before
	public void start() throws Exception {
		// HolderActivity is built from the intent that Server.waitForStart returns for the splash
		// screen, so it starts the way the splash screen would start it.
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		mApp = Robolectric.buildActivity(HolderActivity.class, Server.waitForStart(splash)).setup();
		mHolder = mApp.get();
		String form = "mobapp_id=1001&email=fan" + System.nanoTime() + "@example.com&password=pw&firstName=Ann";
		Server.post("/fans/account_create.json", form);
		Server.post("/fans/account_create.json", form + "&verify=1");
		// The fan is read from account_check's "result" object, which supplies fan_id, name,
		// email, login_id and first_order.
		JSONObject fan = new JSONObject(Server.post("/fans/account_check.json", form)).getJSONObject("result");
		mFanId = fan.getString("fan_id");
		// Set as the login screens would set it; with first_order true, the cart applies the
		// first-order discount checked in theCartTotalsTaxesChargesAndTheFirstOrderDiscount.
		AppConstants.isFirstOrderDiscountFromLogin = fan.getBoolean("first_order");
		// Written under APP_PREFS, the prefs the app reads, so the app treats the fan as logged in
		// with LoginType.PREVIEW.
		mHolder.getSharedPreferences(AppConstants.APP_PREFS, Context.MODE_PRIVATE).edit().putString("PREFS_FAN_ID", mFanId)
				.putString("PREFS_FAN_NAME", fan.getString("name")).putString("PREFS_FAN_EMAIL", fan.getString("email"))
				.putString("PREFS_FAN_PHONE", fan.getString("login_id")).putString("PREFS_LOGIN_TYPE", LoginType.PREVIEW.toString()).commit();
		// The handler opens the tab whose data it is given; here that is feature 18's home-tab
		// data.
		Message msg = new Message();
		msg.arg1 = 2001;
		msg.obj = mHolder.getHomeTabData(18);
		mHolder.mHandler.sendMessage(msg);
		// tap waits until a view reading "Later" is shown, and dialogs are searched before the
		// activity.
		tap("Later");
		tap("Harbour Cafe");
		see("Choose an Option");
	}

	/** Leaving the app ends its background work (the home images' auto-scroll), which would hold the next test's threads, and empties the cart. */
	@After
	public void leave() {
		mApp.pause().stop().destroy();
		Cart.getInstance().clearCart(); // the cart is a singleton that outlives each test's app
	}

	@Test
	public void orderByCashOnDeliveryShowsInPastOrders() throws Exception {
		addSoupsForDelivery(2);
		checkoutWithAnAddress();
		tap("placeOrderButton");
		see("Your order has been placed.");
		// Exactly one order on the server for this fan, the one just placed.
		assertEquals(1, orders().length());

		// Back, then Delivery and OK, returns to the location's ordering screen, where the
		// past-order history button is.
		mHolder.onBackPressed();
		touch("Delivery");
		tap("OK");
		tap("Button_pastOrderHistory");
		see("1 Recent >");
		tap("Order No. 1");
		see("Pumpkin soup");
	}

	/** 2 x 5.50 less the first order's 10 %: 9.90, its category's 5 % tax and 2 % VAT, delivery 2.50 + 10 % tax, packaging 0.50 + 20 % VAT. */
	@Test
	public void theCartTotalsTaxesChargesAndTheFirstOrderDiscount() throws Exception {
		addSoupsForDelivery(2);
		// 9.90 + taxes 1.043 (0.495 + 0.198 + 0.25 + 0.10) + charges 3.0 = 13.943, which shows as
		// 13.94, with taxes at $1.04 and the discount at 1.10 of 11.00.
		assertEquals("13.94", text("totalPrice"));
		assertEquals("$1.04", text("taxesTV").trim());
		assertEquals("$3.0", text("miscChargesTV").trim());
		assertEquals("$1.10", text("discountTV").trim());
	}

	/**
	 * The tall screen lets list views create rows further down; find can reach only rows that
	 * exist in the view tree.
	 */
	@Test
	@Config(qualifiers = "h1600dp")
	public void anItemWithAnOptionAndAnAddOnGoesToTheCart() throws Exception {
		openMenuForDelivery();
		tap("Coffee");
		tap("Latte");
		tap("Oat milk");
		tap("Extras");
		tap("Extra shot");
		// Plus raises the quantity before the item goes to the cart; tapping numberOfItems, the
		// cart count, then opens the cart.
		tap("TextView_plus");
		tap("TextView_addItems");
		tap("numberOfItems");
		see("Addons: Extra shot");
		see("$8.40");
		assertEquals("11.51", text("totalPrice"));
	}

	@Test
	public void searchAndFilterFindItemsAcrossSections() throws Exception {
		openMenuForDelivery();
		tap("searchTab");
		type("EditText_search", "toastie");
		((EditText) see("EditText_search")).onEditorAction(EditorInfo.IME_NULL);
		see("Cheese toastie");
		mHolder.onBackPressed();
		tap("filterTab");
		tap("meat");
		tap("doneButton");
		see("Club sandwich");
	}

	@Test
	public void editingTheCartChangesTheQuantity() throws Exception {
		addSoupsForDelivery(2);
		tap("Button_edit");
		tap("LinearLayout_editCart");
		// type finds the view whose text is "2" (the quantity being edited) and changes it to 3,
		// so the line becomes 3 x 5.50 = $16.50.
		type("2", "3");
		tap("OK");
		tap("Button_done");
		see("$16.50");
	}

	@Test
	public void aPickupOrderForAPersonIsPlaced() throws Exception {
		addASoupForPickup();
		tap("Button_checkout");
		// Checkout shows the phone form only when no person is stored yet, so the test waits for
		// whichever of the two appears first.
		Server.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return find("EditText_phone") != null || find("placeOrderButton") != null;
			}
		});
		if (find("EditText_phone") != null) {
			type("EditText_phone", "5550100");
			tap("Button_addPersonButton");
		}
		tap("placeOrderButton");
		see("Your order has been placed.");
		// The server stores this pickup order with ordertype "1" in its history.
		assertEquals("1", orders().getJSONObject(0).getJSONObject("Order").getString("ordertype"));
	}

	/** A location with notices for delivery and dine-in alone: pickup goes on to ordering. */
	@Test
	public void pickupWhereTheLocationHasNoPickupNotice() throws Exception {
		// With the location's type "1" notices removed from the cart's data, touching Pickup goes
		// straight to ordering, with no OK to tap as in addASoupForPickup.
		Cart.getInstance().getLocationDataModel().getLocationMessages().removeIf(m -> m.getMessage_type().equals("1"));
		touch("Pickup");
		see("Button_placeNewOrder");
	}

	/** An item whose first option group has no choices yet opens with its other groups. */
	@Test
	public void anItemWhoseFirstOptionGroupIsEmptyOpens() throws Exception {
		openMenuForDelivery();
		tap("Coffee");
		// The menu is static data, so clearing item 111's first option group here is what the item
		// screen reads when Latte opens.
		Utility.menus_ApiResponse.getMenu().getMenuItemByID(111).getOptions().getOptionItems().get(0).getListOfOptionAttributeOptions().clear();
		tap("Latte");
		see("TextView_addItems");
	}

	/** Old Town's data sends no first-order discount; the new fan's first order there shows its cart (pickup hours opened). */
	@Test
	public void aFirstOrderWhereTheLocationGivesNoFirstOrderDiscount() throws Exception {
		mHolder.onBackPressed();
		tap("Old Town, Millbrook");
		// Removing the per-day timings and the off day and setting pickup from 00:00:00 to
		// 23:59:00 keep pickup open whatever time the test runs.
		Utility.locationPropertyDataModel.setLocationPropertyTimingData(null);
		Utility.locationPropertyDataModel.setOffday("");
		Utility.locationPropertyDataModel.setPickup_hours_start("00:00:00");
		Utility.locationPropertyDataModel.setPickup_hours_end("23:59:00");
		addASoupForPickup();
		see("In Cart");
	}

	@Test
	public void ratingAnItemFromItsReviews() throws Exception {
		openMenuForDelivery();
		tap("Coffee");
		tap("Latte");
		tap("Button_review");
		see("0 ratings");
		tap("LinearLayout_yourLikesParent");
		ShadowActivity.IntentForResult rate = shadowOf(mHolder).getNextStartedActivityForResult();
		// Robolectric records the started activity without running it, so the rating dialog is
		// built here from the recorded intent.
		Activity dialog = Robolectric.buildActivity(MenuRatingBarDialogActivity.class, rate.intent).setup().get();
		((RatingBar) dialog.findViewById(R.id.ratingBar1)).setRating(4);
		dialog.findViewById(R.id.updateButton).performClick();
		Server.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialog.isFinishing();
			}
		});
		// Hands the dialog's result code and intent back to the holder, as onActivityResult would
		// receive them.
		shadowOf(mHolder).receiveResult(rate.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		assertEquals(4f, ((RatingBar) see("RatingBar_yourRatings")).getRating(), 0);
	}

	@Test
	public void deliveryUnderTheMinimumOrderIsRefused() throws Exception {
		addSoupsForDelivery(1);
		tap("Button_checkout");
		see("The minimum amount to place an order should be $10");
	}

	@Test
	public void dineInOutsideOpeningHoursShowsTheHoursAndTheMenu() throws Exception {
		// Removing the timings and giving dine-in the same start and end time puts it outside its
		// hours whenever the test runs.
		Utility.locationPropertyDataModel.setLocationPropertyTimingData(null);
		Utility.locationPropertyDataModel.setDinein_hours_start("00:00:00");
		Utility.locationPropertyDataModel.setDinein_hours_end("00:00:00");
		touch("Dine In");
		tap("OK");
		tap("LinearLayout_seeMenuOption");
		see("Coffee");
	}

	@Test
	public void aDeclinedCardLeavesNoOrder() throws Exception {
		addSoupsForDelivery(2);
		checkoutWithAnAddress();
		tap("payNowButton");
		ShadowActivity.IntentForResult cards = shadowOf(mHolder).getNextStartedActivityForResult();
		assertEquals("com.galnevel.stripepayment.CardsListActivity", cards.intent.getComponent().getClassName());
		// Answers the card list as it would answer after the user picks a card: RESULT_OK with
		// TOKEN tok_visa, which the server declines.
		shadowOf(mHolder).receiveResult(cards.intent, Activity.RESULT_OK, new Intent().putExtra("TOKEN", "tok_visa"));
		see("Your card was declined.");
		assertEquals(0, orders().length());
	}

	@Test
	public void theStoreTabOrdersFromTheStoreData() throws Exception {
		Utility.menus_ApiResponse = null; // as when the shop is opened first: no menu read yet (statics outlive each test's app)
		Message msg = new Message();
		msg.arg1 = 2001;
		msg.obj = mHolder.getHomeTabData(25);
		mHolder.mHandler.sendMessage(msg);
		tap("Harbour Cafe");
		tap("Button_placeNewOrder");
		tap("Gear");
		tap("+");
		tap("numberOfItems");
		see("Travel mug");
	}

	@Test
	public void payPalAnswersUnpaidAndNoOrderIsPlaced() throws Exception {
		payNowWith("paypal");
		ShadowActivity.IntentForResult payPal = shadowOf(mHolder).getNextStartedActivityForResult();
		// Set up with no user input, PayPal's PaymentActivity finishes with RESULT_CANCELED, and
		// that result is passed back to the holder.
		Activity pay = Robolectric.buildActivity(PaymentActivity.class, payPal.intent).setup().get();
		shadowOf(mHolder).receiveResult(payPal.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
		see("payNowButton");
		assertEquals(0, orders().length());
	}

	@Test
	public void twoCheckoutPaysOnTheOrdersPageWhichDeclines() throws Exception {
		payNowWith("2checkout");
		thePageDeclines(APIs.URL_PAYMENT_WITH_ORDERID);
	}

	/** A page that answers JSInterface.PaymentComplete, which the web view calls on its own thread, shows the thank-you screen. */
	@Test
	public void aPaymentPageThatCompletesShowsTheThankYouScreen() throws Exception {
		payNowWith("2checkout");
		WebView web = (WebView) see("WebView_promoDescriptionWebUrl");
		// The page's bridge object must be registered before it can be called, so the test waits
		// for it.
		Server.waitFor(() -> shadowOf(web).getJavascriptInterface("JSInterface") != null);
		fromTheBridge(() -> ((WebView2Checkout.JavaScriptInterface) shadowOf(web).getJavascriptInterface("JSInterface")).PaymentComplete());
		see("Your order has been placed.");
	}

	@Test
	public void ccAvenuePaysOnTheOrdersPageWhichDeclines() throws Exception {
		payNowWith("ccavenue");
		thePageDeclines(APIs.URL_PAYMENT_WITH_ORDERID);
	}

	@Test
	public void citrusPaysOnItsPageWhichDeclines() throws Exception {
		payNowWith("citrus_payment");
		thePageDeclines(APIs.CITRUS_PAYMENT_URL + "demo=");
	}

	@Test
	@Config(qualifiers = "h1600dp")
	public void aFavouriteItemIsListedInFavourites() throws Exception {
		openMenuForDelivery();
		tap("Coffee");
		tap("Latte");
		tap("favoriteParent");
		mHolder.onBackPressed();
		tap("favoriteTab");
		assertEquals("Latte", text("TextView_itemTitle"));
	}

	/** The favourites list (its rows the items' ids) shows the saved favourite, and its row opens the item. */
	@Test
	@Config(qualifiers = "h1600dp")
	public void theFavouritesListShowsTheSavedFavourite() throws Exception {
		openMenuForDelivery();
		tap("Coffee");
		tap("Latte");
		tap("favoriteParent");
		mHolder.getSupportFragmentManager().beginTransaction().replace(R.id.rootFrameLayout, new FavoritesListFragment()).commit();
		tap("itemName");
		assertEquals("Latte", text("TextView_itemTitle"));
	}

	@Test
	@Config(qualifiers = "h1600dp")
	public void aRenamedAddressReplacesItsOldTitleAndATakenTitleIsRefused() throws Exception {
		addSoupsForDelivery(2);
		checkoutWithNoAddress();
		addAddress("Home", "5 Dock Road", "04101");
		tap("addAnotherAddressButton");
		addAddress("Work", "9 Mill Lane", "04101");
		edit("Home");
		type("titleEditText", "Cottage");
		tap("Button_addAddressButton");
		// Sorted titles, so renaming Home to Cottage gives "Cottage,Work", with no "Home" left.
		assertEquals("Cottage,Work", addresses());
		edit("Cottage");
		type("titleEditText", "Work");
		tap("Button_addAddressButton");
		// Renaming Cottage to the taken title Work is refused, so the list stays the same.
		assertEquals("Cottage,Work", addresses());
	}

	@Test
	@Config(qualifiers = "h1600dp")
	public void anEditedAddressShowsItsOwnZipCode() throws Exception {
		addSoupsForDelivery(2);
		checkoutWithNoAddress();
		addAddress("Home", "5 Dock Road", "04999");
		edit("Home");
		assertEquals("04999", text("zipCodeEdit"));
	}

	@Test
	@Config(qualifiers = "h1600dp")
	public void aCommentOnAnItemIsLikedAndTheItemShared() throws Exception {
		openMenuForDelivery();
		tap("Food");
		tap("Pumpkin soup");
		tap("Button_review");
		tap("comment");
		type("postDialogMessageEdit", "Lovely and warm");
		tap("postDialogSendButton");
		see("Lovely and warm");
		tap("Button_like");
		// Waits until the server's comments on item 121 show liked_by_me "1" for this fan.
		Server.waitFor(() -> get("/comments/get_comments.json?class=item&foreign_id=121&fan_id=" + mFanId).contains("\"liked_by_me\":\"1\""));
		tap("share");
		// Share starts a chooser, and the chooser's EXTRA_INTENT holds the actual share intent
		// with its text.
		Intent shared = shadowOf(mHolder).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("Pumpkin soup"));
	}

	@Test
	@Config(qualifiers = "h1600dp")
	public void aPastOrderIsOrderedAgain() throws Exception {
		orderByCashOnDeliveryShowsInPastOrders(); // ends on the order's details, the cart emptied by the thank-you screen
		tap("Button_addAll");
		tap("Button_viewFullMenu");
		see("Food");
		assertEquals("2", text("numberOfItems"));
	}

	/** A location that offers none of dine-in, delivery and pickup (all "0" in its properties) has nothing to order. */
	@Test
	public void aLocationWithNoOrderOptionSaysSo() throws Exception {
		Message msg = new Message();
		msg.arg1 = 2001;
		msg.obj = mHolder.getHomeTabData(18);
		mHolder.mHandler.sendMessage(msg); // the tab anew, as the user opens it
		ListView list = (ListView) see("locationsListView");
		// Every listed location is changed in memory after the list shows and before a row is
		// tapped, so the screen it opens reads the "0" flags.
		for (int i = 0; i < list.getCount(); i++) {
			LocationPropertyDataModel property = ((LocationDataModel) list.getItemAtPosition(i)).getLocationPropertyDataModel();
			property.setIs_dine_in("0");
			property.setIs_delivery("0");
			property.setIs_pickup("0");
		}
		tap("Harbour Cafe");
		see("No content found.");
	}

	/** The app's stored payment setting takes the one gateway, as the app data sets it; then two soups are checked out and paid. */
	private void payNowWith(String gateway) throws Exception {
		// put(gateway, "1") comes last and overwrites that key's "0"; for example, "paypal" leaves
		// paypal and cod at "1" and the rest at "0".
		JSONObject setting = new JSONObject().put("2checkout", "0").put("cod", "1").put("stripe", "0").put("paypal", "0")
				.put("citrus_payment", "0").put("ccavenue", "0").put(gateway, "1");
		mHolder.getSharedPreferences(AppConstants.APP_PREFS, Context.MODE_PRIVATE).edit()
				.putString(JSONConstants.PAYMENT_SETTING, setting.toString()).commit();
		addSoupsForDelivery(2);
		checkoutWithAnAddress();
		tap("payNowButton");
	}

	/** The payment page opens in the app, and the server's page answers through JSInterface.PaymentFail, on the web view's own thread: back to paying, no order. */
	private void thePageDeclines(String page) throws Exception {
		WebView web = (WebView) see("WebView_promoDescriptionWebUrl");
		Server.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		// The last URL the WebView loaded, which must be the gateway page passed in.
		URL url = new URL(shadowOf(web).getLastLoadedUrl());
		assertTrue(url.toString(), url.toString().startsWith(page));
		// The five-argument URI constructor percent-encodes characters that are not allowed, and
		// dropping the api.base.url prefix leaves the path and query that get fetches from the
		// same server.
		String html = get(new URI(url.getProtocol(), url.getAuthority(), url.getPath(), url.getQuery(), null).toASCIIString()
				.substring(System.getProperty("api.base.url").length()));
		assertTrue(html, html.contains("JSInterface.PaymentFail()"));
		fromTheBridge(() -> ((WebView2Checkout.JavaScriptInterface) shadowOf(web).getJavascriptInterface("JSInterface")).PaymentFail());
		tap("OK");
		see("payNowButton");
		assertEquals(0, orders().length());
	}

	/** Makes the page's call of the app's JavaScript interface as a web view does: on a thread of its own, not the UI thread. */
	private static void fromTheBridge(Runnable call) throws Exception {
		// FutureTask runs the call on a new thread; get() blocks until it ends and rethrows any
		// failure wrapped in an ExecutionException.
		FutureTask<Void> bridge = new FutureTask<>(call, null);
		new Thread(bridge).start();
		bridge.get();
	}

	private void openMenuForDelivery() throws Exception {
		touch("Delivery");
		tap("OK");
		tap("Button_placeNewOrder");
	}

	private void addASoupForPickup() throws Exception {
		touch("Pickup");
		tap("OK");
		tap("Button_placeNewOrder");
		tap("Food");
		tap("+");
		tap("numberOfItems");
	}

	private void addSoupsForDelivery(int count) throws Exception {
		openMenuForDelivery();
		tap("Food");
		for (int i = 0; i < count; i++) {
			tap("+");
		}
		tap("numberOfItems");
		see("In Cart");
	}

	/** Checks out; the first time (addresses stay in the app's database) adds the delivery address. */
	private void checkoutWithAnAddress() throws Exception {
		tap("Button_checkout");
		Server.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return find("titleEditText") != null || find("placeOrderButton") != null;
			}
		});
		if (find("titleEditText") != null) {
			// Typing the zip field's own current text back in keeps the zip code the form showed.
			addAddress("Home", "5 Dock Road", text("zipCodeEdit"));
		}
	}

	/** Checks out with no address stored (they outlive each test's app), which opens the address form. */
	private void checkoutWithNoAddress() throws Exception {
		DBProvider db = DBProvider.getDatabaseHandle();
		db.open();
		// Loads the stored addresses into the DeliveryAddressList singleton, so each one can then
		// be deleted by its title.
		db.getMenuTableManager().fillDeliveryAddresses();
		for (DeliveryAddress address : DeliveryAddressList.getInstance().getListOfDeliveryAddresses()) {
			db.getMenuTableManager().deleteAddress(address.getTitle());
		}
		db.close();
		tap("Button_checkout");
	}

	/** Fills in and saves the address form on screen. */
	private void addAddress(String title, String line1, String zip) throws Exception {
		type("titleEditText", title);
		type("phoneEditText", "5550100");
		type("addressLine1Edit", line1);
		type("zipCodeEdit", zip);
		tap("Button_addAddressButton");
	}

	/** Taps Edit in the address list's row of that title. */
	private void edit(String title) throws Exception {
		// The title's parent is the address row, and the search for the edit view stays inside
		// that row.
		find((View) see(title).getParent(), "editTextView").performClick();
	}

	/** The titles of the addresses in the app's database, sorted. */
	private static String addresses() {
		DBProvider db = DBProvider.getDatabaseHandle();
		db.open();
		db.getMenuTableManager().fillDeliveryAddresses();
		db.close();
		// Sorted so the result does not depend on database order, for example "Cottage,Work".
		return DeliveryAddressList.getInstance().getListOfDeliveryAddresses().stream().map(DeliveryAddress::getTitle).sorted()
				.collect(Collectors.joining(","));
	}

	private org.json.JSONArray orders() throws Exception {
		// The order history of this fan for app 1001, tab 118, location 1.
		return new JSONObject(get("/orders/order_history.json?mobapp_id=1001&fan_id=" + mFanId + "&apptab_id=118&location_id=1"))
				.getJSONObject("result").getJSONArray("orders");
	}

	private static String get(String path) throws Exception {
		// The "\A" delimiter makes Scanner return the whole response body as one token.
		return new Scanner(new URL(System.getProperty("api.base.url") + path).openStream(), "UTF-8").useDelimiter("\\A").next();
	}

	// ---- the screen, as a user sees and touches it

	private View see(final String what) throws Exception {
		// An array element, because the anonymous Callable can assign only through a final
		// reference.
		final View[] found = new View[1];
		Server.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return (found[0] = find(what)) != null;
			}
		});
		return found[0];
	}

	private String text(String what) throws Exception {
		return ((TextView) see(what)).getText().toString();
	}

	private void type(String what, String text) throws Exception {
		((EditText) see(what)).setText(text);
	}

	/** Clicks the view, its nearest clickable parent, or the list row that holds it. */
	private void tap(String what) throws Exception {
		// Walks up the parents until a clickable view or a list row is found; the walk ends when
		// the parent is no longer a View.
		for (View v = see(what); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.isClickable() || v.hasOnClickListeners()) {
				v.performClick();
				return;
			}
			// List rows are usually not clickable themselves, so the list is told its row at that
			// position was clicked, with the row's id.
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
		}
	}

	/** Lifts a finger from the list row that holds the view (rows that choose on touch). */
	private void touch(String what) throws Exception {
		View v = see(what);
		// Climbs to the list row itself, the direct child of the AdapterView.
		while (!(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		// An ACTION_UP at 0,0 with down and event times of 0, for rows that act when the finger
		// lifts.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** In the showing dialogs, the latest first, then in the holder. */
	private View find(String what) {
		// Searches the latest dialogs first, so a dialog on top wins over views behind it.
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			// Dialogs that were shown but are no longer showing stay in the list, so they are
			// skipped here.
			View found = dialogs.get(i).isShowing() ? find(dialogs.get(i).getWindow().getDecorView(), what) : null;
			if (found != null) {
				return found;
			}
		}
		return find(mHolder.getWindow().getDecorView(), what);
	}

	private static View find(View view, String what) {
		// An invisible or gone view hides its whole subtree, so none of its children can match.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// An id whose top byte is 0x7f (for example 0x7f0a0012 >>> 24 = 0x7f) belongs to the app's
		// own resources, and only those ids are looked up by entry name. Text matches are trimmed
		// and ignore case, so "Later" matches "LATER ".
		if (view.getId() > 0 && (view.getId() >>> 24) == 0x7f && what.equals(view.getResources().getResourceEntryName(view.getId()))
				|| view instanceof TextView && ((TextView) view).getText().toString().trim().equalsIgnoreCase(what)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), what);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
