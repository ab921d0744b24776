/*
 * Tests for spend-based loyalty: each test seeds a new fan's points on the server through the earn
 * and redeem endpoints, opens feature 26 and logs in. They then check the history tab, the receipt
 * scanner and reward redemption against the UI and against the server's total_points.
 */
package com.galnevel.spendloyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.galnevel.Fan;
import com.galnevel.Server;
import com.galnevel.play.R;
import com.galnevel.quick_response_code.CaptureActivity;
import com.galnevel.sections.location.LocationWithFiltersFragment;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Spend-based loyalty (feature 26), behind the login gate: points history, earning by a receipt's code, a redeemed reward. */
@RunWith(RobolectricTestRunner.class)
public class SpendLoyaltyTest {

	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	private static void open(Fan fan) throws Exception {
		fan.open(26);
		// The tab is gated, so the login runs right after the tab is opened and before the section
		// can show.
		fan.logIn();
		fan.waitFor(SpendLoyaltyWithTabsFragment.class);
	}

	private static int serverPoints(Fan fan) throws Exception {
		// Reads the fan's total straight from the server, independent of what the UI shows.
		return Fan.post("/points/get_points.json", "mobapp_id=1001&fan_id=" + fan.id).getJSONObject("result").getInt("total_points");
	}

	/** Waits for the server's picture of the reward's bar code in barCodeIV. */
	private static void barCodeShows(Fan fan) throws Exception {
		final ImageView barCode = (ImageView) fan.view(R.id.barCodeIV);
		// A non-null drawable with positive intrinsic width means the bar code image has arrived.
		// An empty placeholder fails the check.
		Server.waitFor(() -> barCode.getDrawable() != null && barCode.getDrawable().getIntrinsicWidth() > 0);
	}

	@Test
	public void theHistoryShowsEachEntryAndTheTotal() throws Exception {
		Fan fan = new Fan();
		Fan.post("/points/earn_points.json", "mobapp_id=1001&qr_code=R-1001-0001&fan_id=" + fan.id);
		open(fan);
		final TextView total = (TextView) fan.view(R.id.totalPointsTV);
		// One earned receipt gives a total of 40 and a single history row marked Earned.
		Server.waitFor(() -> "40".equals(total.getText().toString()));
		ListView list = (ListView) fan.view(R.id.listView);
		assertEquals(1, list.getAdapter().getCount());
		TextView status = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.statusTV);
		assertEquals("Earned", status.getText().toString());
	}

	@Test
	public void aScannedReceiptEarnsItsPointsOnce() throws Exception {
		Fan fan = new Fan();
		shadowOf(fan.holder.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true); // the phone's camera
		open(fan);
		// The same receipt is scanned twice. The first pass shows the earned screen with 120
		// points and returns to the tabs. The second must be refused with the dialog checked
		// below.
		for (int i = 0; i < 2; i++) {
			fan.view(R.id.filterTab).performClick();
			Intent scan = Server.waitForStart(fan.holder);
			Activity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
			((EditText) capture.findViewById(R.id.EditText_captureCode)).setText("R-1001-0002");
			capture.findViewById(R.id.Button_captureScan).performClick();
			shadowOf(fan.holder).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
			if (i == 0) {
				fan.waitFor(SpendLoyaltyEarnedPointsLayout.class);
				assertTrue(((TextView) fan.view(R.id.pointsTV)).getText().toString().contains("120"));
				fan.view(R.id.viewPointsButton).performClick();
				fan.waitFor(SpendLoyaltyWithTabsFragment.class);
			}
		}
		Server.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "This receipt code is not valid or was used already.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		assertEquals(120, serverPoints(fan)); // the same receipt a second time earns nothing
	}

	@Test
	public void aRedeemedRewardShowsWhereItWasRedeemed() throws Exception {
		Fan fan = new Fan();
		Fan.post("/points/earn_points.json", "mobapp_id=1001&qr_code=R-1001-0003&fan_id=" + fan.id);
		Fan.post("/rewards/redeem_reward.json", "mobapp_id=1001&reward_id=261&location_id=1&fan_id=" + fan.id);
		open(fan);
		final ListView list = (ListView) fan.view(R.id.listView);
		// Both the earned and the redeemed entries must be listed before a row is tapped.
		Server.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Position 0 is expected to be the redeemed reward, judging by the title asserted next.
		list.performItemClick(null, 0, 0);
		fan.waitFor(SpendLoyaltyRedeemDetailsFragment.class);
		assertEquals("Free latte", ((TextView) fan.view(R.id.TextView_redeemTitle)).getText().toString());
		assertTrue(((TextView) fan.view(R.id.redeemTV)).getText().toString().endsWith(" at Harbour Cafe, Harbour"));
		barCodeShows(fan);
		assertEquals(150, serverPoints(fan));
	}

	@Test
	public void aRewardIsRedeemedAtTheChosenLocation() throws Exception {
		Fan fan = new Fan();
		Fan.post("/points/earn_points.json", "mobapp_id=1001&qr_code=R-1001-0004&fan_id=" + fan.id);
		open(fan);
		// favoriteTab shows the rewards list, whose first reward is then opened.
		fan.view(R.id.favoriteTab).performClick();
		((ListView) fan.view(R.id.rewardsListView)).performItemClick(null, 0, 0);
		fan.waitFor(SpendLoyaltyRedeemDetailsFragment.class);
		fan.view(R.id.redeemTV).performClick();
		fan.waitFor(LocationWithFiltersFragment.class);
		((ListView) fan.view(R.id.locationsListView)).performItemClick(null, 0, 0);
		fan.waitFor(SpendLoyaltyCongratsActivity.class);
		assertTrue(((TextView) fan.view(R.id.offerTitleTV)).getText().toString().contains("Free latte"));
		barCodeShows(fan);
		// After this redemption, the server's total must drop to 0.
		assertEquals(0, serverPoints(fan));
	}
}
