/*
 * Robolectric tests that open the locations (19), taxi (21) and reservation (20) features from the
 * home shell, against the test server. openTab starts the splash for the given app id and waits
 * for it to start HolderActivity. It builds that activity and waits until a fragment fills its
 * root frame. It then posts the same 2001 message a tab tap sends. Each test reads the views of
 * the fragment now in the root frame. The assertions show app 1001 with two locations, in two
 * cities, and app 1002 with one.
 */
package com.galnevel.sections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.galnevel.Server;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.play.SplashScreen;
import com.galnevel.sections.location.LocationDetailsFragment;
import com.galnevel.sections.location.LocationWithFiltersFragment;
import com.galnevel.sections.taxi.TaxiFragment;
import com.galnevel.preview.entities.AppData;
import com.galnevel.sections.reservation.ReservationFormFragment;
import com.galnevel.storelogin.StoreLogin;
import java.util.concurrent.Callable;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Features 19, 21 and 20 opened from the home shell as its tabs open them, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class LocationsTaxiReservationTest {

	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	/** Starts the app from the splash and opens the tab of the feature as a tab tap does (message 2001). */
	private static HolderActivity openTab(String appId, int featureId) throws Exception {
		// The splash is told which app to load through a minimal AppData, holding only the app's
		// id and name.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class).putExtra("SELECTED_APPLICATION",
				new AppData(new JSONObject("{Mobapp:{id:'" + appId + "',name:'App'}}")));
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, start).setup().get();
		Intent next = Server.waitForStart(splash);
		final HolderActivity holder = Robolectric.buildActivity(HolderActivity.class, next).setup().get();
		// The home is ready once some fragment occupies the root frame, and the tab message is
		// sent only then.
		Server.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shown(holder) != null;
			}
		});
		Message msg = new Message();
		msg.arg1 = 2001;
		msg.obj = holder.getHomeTabData(featureId);
		holder.mHandler.sendMessage(msg);
		// Idling the main looper handles the message and the fragment change it makes, so callers
		// see the new fragment at once.
		shadowOf(Looper.getMainLooper()).idle();
		return holder;
	}

	private static Fragment shown(HolderActivity holder) {
		return holder.getSupportFragmentManager().findFragmentById(R.id.rootFrameLayout);
	}

	private static String text(Fragment fragment, int id) {
		return ((TextView) fragment.getView().findViewById(id)).getText().toString();
	}

	/**
	 * Joins each row's address text with ';', so order and filtering are checked in one string,
	 * e.g. "Harbour, Harbourton;Old Town, Millbrook;".
	 */
	private static String rows(Fragment fragment) {
		ListView list = (ListView) fragment.getView().findViewById(R.id.locationsListView);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			b.append(((TextView) row.findViewById(R.id.locationAddressTV)).getText()).append(';');
		}
		return b.toString();
	}

	@Test
	public void locationListFiltersSearchesSortsNearMeAndOpensDetails() throws Exception {
		// The user stands at the Old Town branch.
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// GPS is enabled with this as its last known fix, so "near me" can sort the locations by
		// distance from it.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(43.6590);
		here.setLongitude(-70.2567);
		here.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

		final HolderActivity holder = openTab("1001", 19);
		Fragment list = shown(holder);
		assertTrue(list instanceof LocationWithFiltersFragment);
		assertEquals("Harbour, Harbourton;Old Town, Millbrook;", rows(list));

		View nearMe = list.getView().findViewById(R.id.nearMeLocationTV);
		// Near me is triggered by a raw ACTION_UP touch event, and the nearer Old Town row moves
		// first.
		nearMe.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals("Old Town, Millbrook;Harbour, Harbourton;", rows(list));

		EditText search = (EditText) list.getView().findViewById(R.id.EditText_search);
		search.setText("quay");
		// IME_NULL runs the search as the keyboard's enter key would. "quay" matches nothing and
		// gives the no-match toast; lower-case "harbourton" keeps only the Harbour row.
		search.onEditorAction(android.view.inputmethod.EditorInfo.IME_NULL);
		assertEquals(holder.getString(R.string.no_match_found), ShadowToast.getTextOfLatestToast());
		search.setText("harbourton");
		search.onEditorAction(android.view.inputmethod.EditorInfo.IME_NULL);
		assertEquals("Harbour, Harbourton;", rows(list));

		list.getView().findViewById(R.id.LinearLayout_spinnerParent).performClick();
		AlertDialog cities = (AlertDialog) ShadowDialog.getLatestDialog();
		// The city picker offers three entries. Picking entry 2 shows Millbrook and leaves only
		// its location.
		assertEquals(3, cities.getListView().getAdapter().getCount());
		shadowOf(cities).clickOnItem(2);
		assertEquals("Millbrook", text(list, R.id.spinnerLocationsTV));
		assertEquals("Old Town, Millbrook;", rows(list));

		ListView rows = (ListView) list.getView().findViewById(R.id.locationsListView);
		// Row 0 of the filtered list is Old Town, whose details show its full address.
		shadowOf(rows).performItemClick(0);
		Server.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shown(holder) instanceof LocationDetailsFragment;
			}
		});
		assertEquals("22 Market Square, Unit 3, Millbrook, ME, 04102", text(shown(holder), R.id.TextView_locationAddress));

		// An app with one location opens its details at once.
		assertEquals("5 Pier Road, Harbourton, ME, 04103", text(shown(openTab("1002", 19)), R.id.TextView_locationAddress));
	}

	@Test
	public void taxiServicesOfTheOnlyLocationOrOfTheOnePicked() throws Exception {
		// A single-location app opens the taxi screen directly, with its location's taxis.
		Fragment single = shown(openTab("1002", 21));
		assertTrue(single instanceof TaxiFragment);
		assertEquals("Pier Cars", firstTaxi(single));

		final HolderActivity holder = openTab("1001", 21);
		ListView rows = (ListView) shown(holder).getView().findViewById(R.id.locationsListView);
		// App 1001 lists its locations first; row 1 is Old Town, and picking it opens that
		// location's taxis.
		shadowOf(rows).performItemClick(1);
		Server.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shown(holder) instanceof TaxiFragment;
			}
		});
		assertEquals("Harbour Cafe, Old Town", text(shown(holder), R.id.TextView_taxiLocationName));
		assertEquals("Old Town Taxi", firstTaxi(shown(holder)));
	}

	/**
	 * Returns the name in the first row of the taxi list.
	 */
	private static String firstTaxi(Fragment taxi) {
		ListView list = (ListView) taxi.getView().findViewById(R.id.taxiListView);
		return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.TextView_taxiName)).getText().toString();
	}

	/** A reservation needs a logged-in fan: the row opens the app's login, then the form, whose request reaches the desk. */
	@Test
	public void reservationAfterLoginReachesTheDesk() throws Exception {
		// The unique email gives a new account; the second post, with verify=1, activates it so
		// the login below can succeed.
		String email = "res" + System.nanoTime() + "@example.com";
		Server.post("/fans/account_create.json", "mobapp_id=1001&firstName=Ria&login_id=&password=pw1&email=" + email);
		Server.post("/fans/account_create.json", "mobapp_id=1001&firstName=Ria&login_id=&password=pw1&verify=1&email=" + email);

		final HolderActivity holder = openTab("1001", 20);
		ListView rows = (ListView) shown(holder).getView().findViewById(R.id.locationsListView);
		shadowOf(rows).performItemClick(1);
		// The reservation row does not open the form for a fan who is not logged in; it starts
		// StoreLogin for a result instead.
		ShadowActivity.IntentForResult gate = shadowOf(holder).getNextStartedActivityForResult();
		assertEquals(StoreLogin.class.getName(), gate.intent.getComponent().getClassName());

		// The test builds the login activity from the captured intent itself, fills in the
		// account's credentials and waits until the activity finishes.
		final StoreLogin login = Robolectric.buildActivity(StoreLogin.class, gate.intent).setup().get();
		((EditText) login.findViewById(R.id.txtname)).setText(email);
		((EditText) login.findViewById(R.id.txtpass)).setText("pw1");
		login.findViewById(R.id.btn_login).performClick();
		Server.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		// Hands the login's result back to the holder and idles the looper, so the reservation
		// form replaces the list; its email field is filled from the login.
		shadowOf(holder).receiveResult(gate.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		Fragment form = shown(holder);
		assertTrue(form instanceof ReservationFormFragment);
		assertEquals(email, text(form, R.id.EditText_reservationEmail));

		((EditText) form.getView().findViewById(R.id.EditText_reservationPeople)).setText("4");
		form.getView().findViewById(R.id.Button_reservationDate).performClick();
		// The date button opens a date dialog and then a time dialog, and each is accepted with
		// its preset value.
		for (int picker = 0; picker < 2; picker++) { // the date, then the time
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		form.getView().findViewById(R.id.Button_reservationSubmit).performClick();
		Server.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Exact class comparison rules out a ProgressDialog, so the wait ends only at the
				// confirmation dialog.
				return ShadowDialog.getLatestDialog().getClass() == AlertDialog.class;
			}
		});
		assertEquals("Your reservation request is sent.", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());

		// Asks the server directly for location 2's reservations, which must include this fan's
		// email and the party of four.
		String desk = Server.post("/reservations/get_all_reservations.json", "mobapp_id=1001&location_id=2");
		assertTrue(desk, desk.contains(email) && desk.contains("\"no_of_persons\":\"4\""));
	}

}
