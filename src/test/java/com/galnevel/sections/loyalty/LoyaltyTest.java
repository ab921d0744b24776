/*
 * Tests for punch cards that go through the UI and then confirm the outcome with the server's own
 * punch counts. Each test makes a new Fan, opens feature 22, picks the first location and logs in
 * before the card list appears. Counts are read back by posting to the punches endpoint, and the
 * tests expect a new fan to start at zero punches. A code prompt is answered by filling the latest
 * AlertDialog's EditText and pressing OK.
 */
package com.galnevel.sections.loyalty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.galnevel.Fan;
import com.galnevel.Server;
import com.galnevel.play.R;
import com.galnevel.quick_response_code.CaptureActivity;
import com.galnevel.sections.location.LocationWithFiltersFragment;
import com.galnevel.utilities.AppConstants;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Punch cards (feature 22): behind the login gate, the cards of a location, punching by code or scan, redeeming. */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyTest {

	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	/** Opens the loyalty tab, picks the first location, logs in and waits for its cards. */
	private static ListView cards(Fan fan) throws Exception {
		fan.open(22);
		fan.waitFor(LocationWithFiltersFragment.class);
		ListView locations = (ListView) fan.view(R.id.locationsListView);
		// A null view at position 0 picks the first location, as a tap would.
		locations.performItemClick(null, 0, 0);
		fan.logIn();
		fan.waitFor(LoyaltyListFragment.class);
		final ListView list = (ListView) fan.view(R.id.loyaltyListView);
		// The adapter is set only once the cards reply arrives, so waiting on it means the list is
		// filled.
		Server.waitFor(() -> list.getAdapter() != null);
		return list;
	}

	/** The fan's punches on the card, as the server counts them. */
	private static int punches(Fan fan, int card) throws Exception {
		// Lists the fan's cards for this app, tab and location and returns the count of the card
		// whose id matches. If the card is absent it returns -1.
		JSONArray a = Fan.post("/loyalities/loyalties_punches.json", "mobapp_id=1001&apptab_id=122&location_id=1&fan_id=" + fan.id)
				.getJSONObject("result").getJSONArray("Loyality");
		for (int i = 0; i < a.length(); i++)
			if (a.getJSONObject(i).getInt("id") == card)
				return a.getJSONObject(i).getInt("current_no_of_punches");
		return -1;
	}

	/** Types the code in the showing code dialog and presses OK. */
	private static void enterCode(String code) throws Exception {
		// The latest AlertDialog must be the code prompt, whose view is a single EditText.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText(code);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void afterLoginTheLocationsValidCardsAreListed() throws Exception {
		ListView list = cards(new Fan());
		assertEquals(2, list.getAdapter().getCount()); // the expired "Tea card" is not shown
		TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.loyaltyMessageHeading);
		assertEquals("Coffee card", name.getText().toString());
	}

	@Test
	public void aCardWithoutAValidityDateIsLeftOutAndTheOthersListed() throws Exception {
		Fan fan = new Fan();
		ListView list = cards(fan);
		JSONObject reply = Fan.post("/loyalities/loyalties_punches.json", "mobapp_id=1001&apptab_id=122&location_id=1&fan_id=" + fan.id);
		// Sets valid_thru to JSON null on the first card and feeds the altered reply to the
		// fragment's handler. The list then drops from 2 cards to 1.
		reply.getJSONObject("result").getJSONArray("Loyality").getJSONObject(0).put("valid_thru", JSONObject.NULL);
		((LoyaltyListFragment) fan.current()).SetPostData(reply.toString()); // the list's reply, as the server sends it
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void punchesAreSavedWithTheSecretCodeAndAWrongCodeIsRefused() throws Exception {
		Fan fan = new Fan();
		cards(fan).performItemClick(null, 0, 0);
		fan.waitFor(LoyaltyPunchCardFragment.class);
		GridView grid = (GridView) fan.view(R.id.punchCardGridView);
		// Cells 0 and 1 are selected, so a correct code should save 2 punches.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
		fan.view(R.id.addPunchesButton).performClick();

		enterCode("9999");
		Server.waitFor(() -> "Incorrect code. Please enter correct code.".equals(ShadowToast.getTextOfLatestToast()));
		// A refused code must leave the server's count at 0.
		assertEquals(0, punches(fan, 1));

		enterCode("1234");
		Server.waitFor(() -> "Successfully validated punch card".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, punches(fan, 1));
	}

	@Test
	public void punchesAreSavedWithAScannedCodeInAnAppThatScans() throws Exception {
		Fan fan = new Fan();
		// With this flag set and a camera reported, Add punches starts the scanner instead of the
		// code dialog used in the test above.
		AppConstants.IsQrCodeEnble = 1; // MobappSetting.isQRCodeLoyalty "1"
		shadowOf(fan.holder.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		cards(fan).performItemClick(null, 0, 0);
		fan.waitFor(LoyaltyPunchCardFragment.class);
		GridView grid = (GridView) fan.view(R.id.punchCardGridView);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		fan.view(R.id.addPunchesButton).performClick();
		Intent scan = Server.waitForStart(fan.holder);
		Activity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		((EditText) capture.findViewById(R.id.EditText_captureCode)).setText("1234");
		capture.findViewById(R.id.Button_captureScan).performClick();
		// RESULT_OK is passed explicitly, together with the scanner's result intent.
		shadowOf(fan.holder).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		// Only cell 0 was selected, so the scan should save exactly 1 punch.
		Server.waitFor(() -> punches(fan, 1) == 1);
	}

	@Test
	public void aFullCardIsRedeemedWithTheRedemptionCode() throws Exception {
		Fan fan = new Fan();
		// Sets card 2 to 5 punches on the server before the UI opens, so tapping it shows the
		// congratulations screen.
		Fan.post("/loyalities/validates.json", "punchcard_id=2&secret_code=5678&current_no_of_punches=5&fan_id=" + fan.id);
		cards(fan).performItemClick(null, 1, 0);
		fan.waitFor(LoyaltyCongratulationsFragment.class);
		fan.view(R.id.redeemButton).performClick();
		enterCode("8765");
		Server.waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && "Offer successfully redeemed.".equals(shadowOf(d).getMessage().toString());
		});
		assertEquals(-1, punches(fan, 2)); // a single-use card is gone once redeemed
	}
}
