/*
 * Drives the store owner's order desk under Robolectric against the test server. The preview's
 * features screen leads to the location picker, then to the order or reservation list, and then to
 * details, where status changes are made. Orders and reservations are created by posting forms
 * straight to the server. Results are checked by reading them back from the server, with
 * Server.waitFor polling until the asynchronous requests land. Some tests swap the AsyncTask
 * executor or scan thread stacks to follow the details screen's idle watchdog thread.
 */
package com.galnevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import com.galnevel.play.R;
import com.galnevel.preview.PreviewFeaturesActivity;
import com.galnevel.processorderflow.FlashScreenActivity;
import com.galnevel.processorderflow.POFOrderDetailsActivity;
import com.galnevel.processorderflow.POFOrdersListWithStatusesActivity;
import com.galnevel.processorderflow.POFSelectLocationActivity;
import com.galnevel.processorderflow.datamodel.AllOrdersDataModel;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.Utility;
import java.net.URLEncoder;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/**
 * The store owner's desk, opened from the preview's features of Harbour Cafe (1001): locations and notifications,
 * the order and reservation lists, details and status changes. Orders and reservations are placed by posting to the
 * server what the app's Cart (with DeliveryAddressesFragment's fields) and ReservationFormFragment send.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDeskTest {

	@BeforeClass
	public static void server() throws Exception {
		// One server for the class; each test places its own orders and then finds them at list
		// position 0.
		Server.start();
	}

	@After
	public void leavePreview() {
		// The preview flag is static, so it is cleared after each test to keep it from leaking
		// into the next test in the same JVM.
		AppConstants.isPreviewApp = false;
	}

	/**
	 * Builds a form from alternating keys and values, encoding only the values: post(p, "a", "1",
	 * "b", "x y") sends a=1&b=x+y. An odd count makes kv[i + 1] throw. Returns the reply's result
	 * object.
	 */
	static JSONObject post(String path, String... kv) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2)
			form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		return new JSONObject(Server.post(path, form.toString())).getJSONObject("result");
	}

	/** A cash pick-up order of two lattes with oat milk, as the Cart sends it; its id. */
	static String placeOrder(String locationId) throws Exception {
		// Items and ShippingAddress travel as JSON strings inside the form; the amount 7.2 is
		// quantity 2 times price 3.6.
		return post("/orders/order_add.json", "mobapp_id", "1001", "fan_id", "0", "special_instruction", "NONE", "amount", "7.2",
				"location_id", locationId, "ordertype", "1", "ShippingAddress", "{\"name\":\"Ann Lee\",\"email\":\"ann@example.org\","
						+ "\"phone\":\"555 0101\",\"address_line_1\":\"2 Dock Road\",\"address_line_2\":\"NA\",\"city\":\"Harbourton\",\"zipcode\":\"HT1\"}",
				"items", "[{\"id\":111,\"name\":\"Latte\",\"quantity\":2,\"price\":3.6,\"special_instruction\":\"\",\"attributes\":[{\"id\":2,"
						+ "\"type\":\"option\",\"name\":\"Milk\",\"choice\":\"Oat milk\",\"price\":0.4}]}]",
				"apptab_id", "118", "transaction_id", "0", "transaction_type", "0", "source", "android", "platform", "2").getString("order_id");
	}

	static String orderStatus(String id) throws Exception {
		// Reads data.Order.status as a string; the tests expect "1" after accept, "2" after sent
		// and "-1" after decline.
		return post("/orders/get_order.json", "order_id", id).getJSONObject("data").getJSONObject("Order").getString("status");
	}

	/** The features' Orders (or Reservations) → the location picker with its list loaded. */
	static POFSelectLocationActivity desk(boolean reservations) throws Exception {
		// Row 0 of the preview's features is used; the tapped row starts the location picker,
		// which is returned only after its two locations have loaded.
		PreviewFeaturesActivity features = PreviewTest.features(0);
		features.findViewById(reservations ? R.id.reservationParent : R.id.pastOrdersParent).performClick();
		POFSelectLocationActivity desk = Robolectric.buildActivity(POFSelectLocationActivity.class,
				shadowOf(features).getNextStartedActivity()).setup().get();
		Server.waitFor(() -> ((ListView) desk.findViewById(R.id.locationsListView)).getCount() == 2);
		return desk;
	}

	/** Taps the row at that position and returns what it starts. */
	static Intent tapRow(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		// Builds the row's view from the adapter and clicks that view, so the click listener set
		// on the row runs. getNextStartedActivity returns what the tap started, or null if nothing
		// was started.
		list.getAdapter().getView(position, null, list).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The list of orders or reservations, loaded. */
	static ActivityController<POFOrdersListWithStatusesActivity> list(Intent intent) throws Exception {
		// setup() alone leaves the list without an adapter; the wait ends once the list request
		// has set one.
		ActivityController<POFOrdersListWithStatusesActivity> list = Robolectric.buildActivity(POFOrdersListWithStatusesActivity.class, intent).setup();
		Server.waitFor(() -> ((ListView) list.get().findViewById(R.id.listView)).getAdapter() != null);
		return list;
	}

	/** The details of an order or reservation, with the list header filled. */
	static ActivityController<POFOrderDetailsActivity> details(Intent intent) throws Exception {
		ActivityController<POFOrderDetailsActivity> details = Robolectric.buildActivity(POFOrderDetailsActivity.class, intent).setup();
		// Both checks are needed: orderIDTV may not be in the layout yet, and its text stays empty
		// until the details arrive.
		Server.waitFor(() -> details.get().findViewById(R.id.orderIDTV) != null
				&& ((TextView) details.get().findViewById(R.id.orderIDTV)).getText().length() > 0);
		return details;
	}

	static String enabled(String deviceId, int row) throws Exception {
		// Reads the per-device is_enable flag of the location at that row, "1" for on and "0" for
		// off, as the server holds it for that device id.
		JSONArray locations = post("/locations/all_locations.json", "mobapp_id", "1001", "deviceId", deviceId).getJSONObject("data")
				.getJSONArray("Location");
		return locations.getJSONObject(row).getJSONObject("DeviceLocation").getString("is_enable");
	}

	@Test
	public void notificationsTurnOnForOneLocationOrAll() throws Exception {
		POFSelectLocationActivity desk = desk(false);
		String device = Utility.getUniqueIdentifierOfDevice(desk);
		ListView locations = (ListView) desk.findViewById(R.id.locationsListView);
		// Row 1's own toggle turns on only that location, so row 0 stays at "0".
		locations.getAdapter().getView(1, null, locations).findViewById(R.id.allLocationsToggle).performClick();
		Server.waitFor(() -> enabled(device, 1).equals("1"));
		assertEquals("0", enabled(device, 0));

		// The top toggle acts on every location: the first tap turns row 0 on, and the second tap
		// turns both rows off.
		desk.findViewById(R.id.locationsToggle).performClick();
		Server.waitFor(() -> enabled(device, 0).equals("1"));
		desk.findViewById(R.id.locationsToggle).performClick();
		Server.waitFor(() -> enabled(device, 0).equals("0") && enabled(device, 1).equals("0"));
	}

	@Test
	public void orderListFiltersByStatusAndAlertsOnANewOrder() throws Exception {
		String first = placeOrder("2");
		POFSelectLocationActivity desk = desk(false);
		Intent forLocation = tapRow(desk, R.id.locationsListView, 1);
		// Row 1 carries location 2, where the order was placed.
		assertEquals(2, forLocation.getIntExtra("LOCATION_ID", -1));
		ActivityController<POFOrdersListWithStatusesActivity> list = list(forLocation);
		ListView orders = (ListView) list.get().findViewById(R.id.listView);
		assertEquals(first, ((AllOrdersDataModel) orders.getAdapter().getItem(0)).getOrderID());

		// Tapping rl2 empties the list, and tapping rl1 brings the order back.
		list.get().findViewById(R.id.rl2).performClick();
		assertEquals(0, orders.getCount());
		list.get().findViewById(R.id.rl1).performClick();
		assertEquals(first, ((AllOrdersDataModel) orders.getAdapter().getItem(0)).getOrderID());

		placeOrder("2");
		// The second order arrives while the list is paused; resuming makes the list see it, so it
		// starts FlashScreenActivity with RESERVATION false.
		list.pause().resume();
		Intent alert = Server.waitForStart(list.get());
		assertEquals(FlashScreenActivity.class.getName(), alert.getComponent().getClassName());
		assertFalse(alert.getBooleanExtra("RESERVATION", true));
		list.pause();
	}

	@Test
	public void orderPlacedInTheCatalogIsAcceptedSentOrDeclinedAtTheDesk() throws Exception {
		String order = placeOrder("1");
		ActivityController<POFOrdersListWithStatusesActivity> list = list(tapRow(desk(false), R.id.locationsListView, 0));
		// Row 0 is the order just placed, and its details intent carries that order's id.
		Intent details = tapRow(list.get(), R.id.listView, 0);
		assertEquals(order, details.getStringExtra("ORDER_ID"));
		list.pause();

		ActivityController<POFOrderDetailsActivity> shown = details(details);
		assertEquals("Ann Lee", ((TextView) shown.get().findViewById(R.id.nameTV)).getText().toString());
		shown.get().findViewById(R.id.acceptButton).performClick();
		// Each status button asks for confirmation before the request is sent.
		PreviewTest.confirm(ShadowAlertDialog.getLatestAlertDialog());
		waitForStatus(order, "1");
		shown.get().findViewById(R.id.sentButton).performClick();
		PreviewTest.confirm(ShadowAlertDialog.getLatestAlertDialog());
		waitForStatus(order, "2");
		// Pausing and stopping ends the details screen's watchdog before the next details screen
		// is built.
		shown.pause().stop();

		String declined = placeOrder("1");
		// Copies the details intent with a new ORDER_ID, so the second order is opened without
		// going back through the list.
		details = new Intent(details).putExtra("ORDER_ID", declined);
		ActivityController<POFOrderDetailsActivity> other = details(details);
		other.get().findViewById(R.id.declineButton).performClick();
		PreviewTest.confirm(ShadowAlertDialog.getLatestAlertDialog());
		// two preset messages for declining: the owner picks one
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Picking preset item 1 sets status -1 and order_message_id 4 on the server.
		waitForStatus(declined, "-1");
		assertEquals("4", post("/orders/get_order.json", "order_id", declined).getJSONObject("data").getJSONObject("Order")
				.getString("order_message_id"));
		other.pause().stop();
	}

	/** A new order at the first location, tapped in its list: the intent of its details. */
	static Intent newOrder() throws Exception {
		// Location 1 is row 0 of the picker, and the new order is taken as row 0 of its list.
		placeOrder("1");
		ActivityController<POFOrdersListWithStatusesActivity> list = list(tapRow(desk(false), R.id.locationsListView, 0));
		Intent details = tapRow(list.get(), R.id.listView, 0);
		list.pause();
		return details;
	}

	@Test
	public void acceptTappedWhileTheDetailsLoadShowsThemAndAccepts() throws Exception {
		Intent details = newOrder();
		String order = details.getStringExtra("ORDER_ID");
		// AsyncTasks queue on a paused executor, so the accept tap happens before the details
		// request has run. runAll runs both in the order they were queued. The finally block
		// restores the default executor so later tests are not paused.
		PausedExecutorService requests = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(requests);
		ActivityController<POFOrderDetailsActivity> shown;
		try {
			shown = Robolectric.buildActivity(POFOrderDetailsActivity.class, details).setup();
			shown.get().findViewById(R.id.acceptButton).performClick();
			PreviewTest.confirm(ShadowAlertDialog.getLatestAlertDialog());
			requests.runAll(); // the details' request, then the accept's
		} finally {
			ShadowPausedAsyncTask.overrideExecutor(null);
		}
		// Accept disables its button once its request has finished.
		Server.waitFor(() -> !shown.get().findViewById(R.id.acceptButton).isEnabled());
		assertEquals("Ann Lee", ((TextView) shown.get().findViewById(R.id.nameTV)).getText().toString());
		assertEquals("1", orderStatus(order));
		shown.pause().stop();
	}

	@Test
	public void aStatusChangeKeepsOneIdleWatchdog() throws Exception {
		// After an accept, the screen keeps exactly one watchdog thread, and stopping the screen
		// ends it.
		ActivityController<POFOrderDetailsActivity> shown = details(newOrder());
		shown.get().findViewById(R.id.acceptButton).performClick();
		PreviewTest.confirm(ShadowAlertDialog.getLatestAlertDialog());
		Server.waitFor(() -> !shown.get().findViewById(R.id.acceptButton).isEnabled());
		Server.waitFor(() -> watchdogs() == 1);
		shown.pause().stop();
		Server.waitFor(() -> watchdogs() == 0);
	}

	@Test
	public void idleCountdownThatRunsOutReturnsToTheListAndEndsTheWatchdog() throws Exception {
		ActivityController<POFOrderDetailsActivity> shown = details(newOrder());
		idleCountdown(shown.get());
		// Letting the countdown run out finishes the details, returning to the list.
		Server.waitFor(() -> shown.get().isFinishing());
		shown.pause().stop();
		Server.waitFor(() -> watchdogs() == 0);
	}

	@Test
	public void idleCountdownEndsWhenTheDetailsStop() throws Exception {
		ActivityController<POFOrderDetailsActivity> shown = details(newOrder());
		AlertDialog countdown = idleCountdown(shown.get());
		shown.pause().stop();
		// Stopping the details closes the countdown and ends the watchdog, and it does not finish
		// the screen.
		Server.waitFor(() -> !countdown.isShowing() && watchdogs() == 0);
		assertFalse(shown.get().isFinishing());
	}

	/** Two minutes pass without a reply: the details show their countdown back to the list, which is returned. */
	static AlertDialog idleCountdown(POFOrderDetailsActivity details) throws Exception {
		// Moves the screen's last-activity time back 121000 ms, which is two minutes and one
		// second, so the watchdog sees the order as idle.
		ReflectionHelpers.setField(details, "mCurrentTime", System.currentTimeMillis() - 121000);
		Server.waitFor(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// The countdown is recognised by its positive button's text; any other showing dialog,
			// or none, keeps the poll going.
			Button stay = dialog == null || !dialog.isShowing() ? null : dialog.getButton(DialogInterface.BUTTON_POSITIVE);
			return stay != null && stay.getText().toString().equals("Cancel and Stay on this Order");
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The order details' idle watchdog threads still running. */
	static int watchdogs() {
		// Counts threads, other than the current one, that have a frame in run() of an anonymous
		// class of POFOrderDetailsActivity such as POFOrderDetailsActivity$1. The break makes each
		// thread count once, even if several of its frames match.
		int running = 0;
		for (Thread thread : Thread.getAllStackTraces().keySet())
			for (StackTraceElement frame : thread.getStackTrace())
				if (frame.getClassName().matches("com\\.galnevel\\.processorderflow\\.POFOrderDetailsActivity\\$\\d+")
						&& frame.getMethodName().equals("run") && thread != Thread.currentThread()) {
					running++;
					break;
				}
		return running;
	}

	@Test
	public void reservationIsShownAndConfirmed() throws Exception {
		// A reservation for four at location 1 on tab 120, with the date sent as a number string;
		// its id comes back from the server.
		String id = post("/reservations/create_reservation.json", "mobapp_id", "1001", "apptab_id", "120", "location_id", "1",
				"fan_id", "0", "name", "Bob Ray", "email", "bob@example.org", "phone", "555 0102", "no_of_persons", "4", "date", "1797000000",
				"occasion", "Birthday", "special_instructions", "").getString("reservation_id");
		POFSelectLocationActivity desk = desk(true);
		// The all-locations row opens the list for every location at once.
		desk.findViewById(R.id.allLocationsRelativeLayout).performClick();
		ActivityController<POFOrdersListWithStatusesActivity> list = list(shadowOf(desk).getNextStartedActivity());
		// Reservation lists show CONFIRM in tv3.
		assertEquals("CONFIRM", ((TextView) list.get().findViewById(R.id.tv3)).getText().toString());
		Intent details = tapRow(list.get(), R.id.listView, 0);
		assertEquals(id, details.getStringExtra("RESERVATION_ID"));
		list.pause();

		ActivityController<POFOrderDetailsActivity> shown = details(details);
		// For a reservation, orderIDTV shows the guest's name and bookingIDTV shows the
		// reservation id.
		assertEquals("Bob Ray", ((TextView) shown.get().findViewById(R.id.orderIDTV)).getText().toString());
		assertEquals(id, ((TextView) shown.get().findViewById(R.id.bookingIDTV)).getText().toString());
		shown.get().findViewById(R.id.acceptButton).performClick();
		PreviewTest.confirm(ShadowAlertDialog.getLatestAlertDialog());
		// Accepting sets the reservation's ReservationDetail.status to "1" on the server.
		Server.waitFor(() -> post("/reservations/get_reservation_info.json", "id", id).getJSONObject("data")
				.getJSONObject("ReservationDetail").getString("status").equals("1"));
		shown.pause().stop();
	}

	static void waitForStatus(String order, String status) throws Exception {
		// Polls the server until the order's status string equals the one expected.
		Server.waitFor(() -> orderStatus(order).equals(status));
	}
}
