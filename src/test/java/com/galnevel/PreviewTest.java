/*
 * Drives the preview app's activities under Robolectric against the server that Server.start()
 * starts once per JVM. Each test builds an activity, clicks its views and then checks the intent
 * it starts, a toast or a dialog. The helpers chain the screens: login() follows the preview
 * splash to the login screen, logIn() fills in and submits that screen, and features() goes from
 * the builder's app list to one app's feature screen. Answers from the server reach the app
 * through the main looper, so Server.waitFor and waitForStart idle that looper until the expected
 * result shows up.
 */
package com.galnevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.play.SplashScreen;
import com.galnevel.preview.PreviewAppSelectionActvity;
import com.galnevel.preview.PreviewFeaturesActivity;
import com.galnevel.preview.PreviewLoginActivity;
import com.galnevel.preview.PreviewPushActivity;
import com.galnevel.preview.PreviewSplashActivity;
import com.galnevel.preview.entities.AppData;
import com.galnevel.utilities.AppConstants;
import com.galnevel.wedding.WeddingSplashActivity;
import java.util.ArrayList;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The preview app: builder login, guest search, an app's features, its preview, push, log out; the wedding splash. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

	/**
	 * Server.start() starts the server only while api.base.url is unset, so every test class can
	 * call it and the JVM still keeps a single server.
	 */
	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	/** The preview's flags (and a push's, opened without its home) are static: leave the app as other tests expect it. */
	@After
	public void leavePreview() {
		AppConstants.sIsFromGCM = false;
		AppConstants.isPreviewApp = false;
		AppConstants.isPasswordlessPreviewApp = false;
		AppConstants.isWedding = false;
	}

	/** The preview from its splash to the login screen. */
	static PreviewLoginActivity login() throws Exception {
		// The splash starts the login only after its background work is done, so waitForStart
		// idles the main looper until the started intent appears. That intent is then used to
		// build the login, so the login gets whatever extras the splash put on it.
		Intent next = Server.waitForStart(Robolectric.buildActivity(PreviewSplashActivity.class).setup().get());
		return Robolectric.buildActivity(PreviewLoginActivity.class, next).setup().get();
	}

	/** Logs the builder in (the password as typed) and returns what the login starts, or null. */
	static Intent logIn(PreviewLoginActivity login, String user, String password) throws Exception {
		((EditText) login.findViewById(R.id.useridTextField)).setText(user);
		((EditText) login.findViewById(R.id.passwordTextField)).setText(password);
		// The toast is cleared first so the wait below ends on a toast from this click and not on
		// one left by an earlier attempt. The second logIn in wrongPasswordAndEmptyFieldAreRefused
		// depends on this.
		ShadowToast.reset();
		login.findViewById(R.id.loginButton).performClick();
		Intent[] started = new Intent[1];
		// The wait ends either on a started activity, which is success, or on a toast, which is
		// refusal. A lambda cannot assign a local variable, so the intent goes into a one-slot
		// array. On refusal started[0] stays null, and null is returned.
		Server.waitFor(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null || ShadowToast.getLatestToast() != null);
		return started[0];
	}

	/** The builder's app list → the features of the app at that row. */
	static PreviewFeaturesActivity features(int row) throws Exception {
		// These are the same builder credentials as in builderLogsInToHisApps, whose list holds
		// two apps, so row can only be 0 or 1 here.
		Intent apps = logIn(login(), "builder@appvendor.example", "preview-2026");
		PreviewAppSelectionActvity selection = Robolectric.buildActivity(PreviewAppSelectionActvity.class, apps).setup().get();
		ListView list = (ListView) selection.findViewById(R.id.appsListView);
		// With a null view, performItemClick passes row as both the position and the id. The
		// features intent is read back right after the click, with no wait, so the selection
		// screen starts the features screen synchronously.
		list.performItemClick(null, row, row);
		return Robolectric.buildActivity(PreviewFeaturesActivity.class, shadowOf(selection).getNextStartedActivity()).setup().get();
	}

	/**
	 * Presses the dialog's positive button, then idles the main looper so that work posted by the
	 * click, such as finishing the activity, has run before the caller asserts.
	 */
	static void confirm(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void backDuringTheSplashOpensNoLogin() throws Exception {
		ActivityController<PreviewSplashActivity> splash = Robolectric.buildActivity(PreviewSplashActivity.class).setup();
		// Back is pressed and the splash is torn down, then real time is allowed to pass before
		// the check. A null intent means nothing was started after the back press.
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		Thread.sleep(2500);
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void builderLogsInToHisApps() throws Exception {
		Intent apps = logIn(login(), "builder@appvendor.example", "preview-2026");
		// The server's answer for these credentials lists two apps with Harbour Cafe first, and it
		// arrives in the APPLICATIONS extra of the app-selection intent.
		assertEquals(PreviewAppSelectionActvity.class.getName(), apps.getComponent().getClassName());
		ArrayList<AppData> list = apps.getParcelableArrayListExtra("APPLICATIONS");
		assertEquals("Harbour Cafe", list.get(0).getName());
		assertEquals(2, list.size());
	}

	@Test
	public void wrongPasswordAndEmptyFieldAreRefused() throws Exception {
		PreviewLoginActivity login = login();
		// preview-2025 is not the accepted password, so the login answers with the credentials
		// toast, and logIn returns null because no activity was started.
		assertNull(logIn(login, "builder@appvendor.example", "preview-2025"));
		assertEquals("Please provide right credentials.", ShadowToast.getTextOfLatestToast());
		// An empty password gets a different toast text than wrong credentials, so the two
		// refusals can be told apart.
		assertNull(logIn(login, "builder@appvendor.example", ""));
		assertEquals("Please enter password", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void guestFindsAppByNameButNotByTwoLetters() throws Exception {
		PreviewLoginActivity login = login();
		// Tapping continue-as-guest shows the guest form. Its search button has the same id,
		// loginButton, as the builder form's button, so it is looked up inside
		// guestDetailsRelativeLayout to get the right one.
		login.findViewById(R.id.continueasGuestRL).performClick();
		EditText name = (EditText) login.findViewById(R.id.appNameEditText);
		View search = login.findViewById(R.id.guestDetailsRelativeLayout).findViewById(R.id.loginButton);
		// Two characters are under the three-character minimum: a toast appears and no activity
		// starts, which is checked at once without any wait.
		name.setText("Ha");
		search.performClick();
		assertEquals(login.getString(R.string.please_enter_3_chars), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());

		// The lower-case fragment bistro is enough to find Tidewater Bistro as the only match. The
		// started intent carries GUEST_LOGIN set to true.
		name.setText("bistro");
		search.performClick();
		Intent apps = Server.waitForStart(login);
		assertTrue(apps.getBooleanExtra("GUEST_LOGIN", false));
		ArrayList<AppData> list = apps.getParcelableArrayListExtra("APPLICATIONS");
		assertEquals("Tidewater Bistro", list.get(0).getName());
		assertEquals(1, list.size());
	}

	@Test
	public void previewShowsTheAppAndExitLeavesIt() throws Exception {
		PreviewFeaturesActivity features = features(0);
		// Row 0 is Harbour Cafe, and the preview passes it on to the app's splash with mobapp id
		// 1001.
		features.findViewById(R.id.prevewAppParent).performClick();
		Intent splash = shadowOf(features).getNextStartedActivity();
		assertEquals("1001", ((AppData) splash.getParcelableExtra("SELECTED_APPLICATION")).getMobapp_id());

		// The app's own splash then loads app 1001 and starts the holder. APP_ID is checked only
		// once the holder has put its first fragment in rootFrameLayout.
		Intent home = Server.waitForStart(Robolectric.buildActivity(SplashScreen.class, splash).setup().get());
		ActivityController<HolderActivity> holder = Robolectric.buildActivity(HolderActivity.class, home).setup();
		// The holder is torn down in finally so that a failed assertion does not leave it running
		// into later tests.
		try {
			Server.waitFor(() -> holder.get().getSupportFragmentManager().findFragmentById(R.id.rootFrameLayout) != null);
			assertEquals("1001", AppConstants.APP_ID);
			// A dialog, such as the welcome message, may already be showing at the first open. It
			// is dismissed so that the next getLatestAlertDialog returns the exit prompt.
			if (ShadowAlertDialog.getLatestAlertDialog() != null)
				ShadowAlertDialog.getLatestAlertDialog().dismiss();
			holder.get().onBackPressed();
			AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
			// In a preview, back at home asks before leaving. The message is exit_warning, a
			// space, the app's name and a question mark, and confirming it finishes the holder.
			assertEquals(holder.get().getString(R.string.exit_warning) + " Harbour Cafe?", shadowOf(exit).getMessage().toString());
			confirm(exit);
			assertTrue(holder.get().isFinishing());
		} finally {
			holder.pause().stop().destroy();
		}
	}

	@Test
	public void pushGoesToTheDevicesTheFeaturesRegisteredAndOpensItsApp() throws Exception {
		// at the first opening GCM hands the device's id to the app's receiver, which tells the server
		PreviewFeaturesActivity features = features(1);
		// This must run before the push is sent. Otherwise the server would have no registered
		// device, and the queued count checked below would not be 1.
		Server.receiveStarted();
		features.findViewById(R.id.pushParent).performClick();
		PreviewPushActivity push = Robolectric.buildActivity(PreviewPushActivity.class,
				shadowOf(features).getNextStartedActivity()).setup().get();
		Spinner sections = (Spinner) push.findViewById(R.id.sectionSpinner);
		// The section list fills in from the server in the background. A count above one means it
		// has loaded, and position 2 must be About.
		Server.waitFor(() -> sections.getCount() > 1);
		assertEquals("About", sections.getItemAtPosition(2));
		sections.setSelection(2);
		// Choosing a section shows the record spinner once that section's records have loaded. The
		// message is typed and submitted only after that.
		Server.waitFor(() -> push.findViewById(R.id.recordSpinnerLayout).isShown());
		((EditText) push.findViewById(R.id.pushEditText)).setText("Live jazz tonight");
		push.findViewById(R.id.submitButton).performClick();
		// The wait treats the submit button being enabled again as the end of the send. The dialog
		// then reports the one device registered above.
		Server.waitFor(() -> push.findViewById(R.id.submitButton).isEnabled());
		assertEquals("Your message is queued for 1 registered devices.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// the server hands it to the device through GCM: the receiver shows its notification
		Server.receiveStarted();
		// The notification posted by the receiver is read from NotificationManager, and its text
		// must be the message typed on the push screen.
		StatusBarNotification[] posted = ((NotificationManager) push.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();
		assertEquals("Live jazz tonight", posted[0].getNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// its tap opens the app the push was sent for, under its name
		posted[0].getNotification().contentIntent.send();
		// Sending the content intent starts the app's splash from the application, so the intent
		// is read from the application's shadow. That start must set APP_ID 1002 and the name
		// Tidewater Bistro, which is row 1 of the builder's list.
		Server.waitForStart(Robolectric.buildActivity(SplashScreen.class, shadowOf(push.getApplication()).getNextStartedActivity()).setup().get());
		assertEquals("1002", AppConstants.APP_ID);
		assertEquals("Tidewater Bistro", AppConstants.APP_NAME);
	}

	@Test
	public void logOutLeavesTheAppAndTheAppList() throws Exception {
		Intent apps = logIn(login(), "builder@appvendor.example", "preview-2026");
		ActivityController<PreviewAppSelectionActvity> selection = Robolectric.buildActivity(PreviewAppSelectionActvity.class, apps).setup();
		((ListView) selection.get().findViewById(R.id.appsListView)).performItemClick(null, 0, 0);
		Activity features = Robolectric.buildActivity(PreviewFeaturesActivity.class,
				shadowOf(selection.get()).getNextStartedActivity()).setup().get();
		// The features screen and the app list each have a logout button with a confirm dialog.
		// Confirming finishes each screen in turn, features first and then the list.
		features.findViewById(R.id.logoutButton).performClick();
		confirm(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(features.isFinishing());
		selection.get().findViewById(R.id.logoutButton).performClick();
		confirm(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(selection.get().isFinishing());
	}

	@Test
	public void weddingSplashOpensTheAppFoundByName() throws Exception {
		WeddingSplashActivity wedding = Robolectric.buildActivity(WeddingSplashActivity.class).setup().get();
		((EditText) wedding.findViewById(R.id.appCodeET)).setText("Tidewater Bistro");
		// The wedding splash takes an app's name in appCodeET. Go looks the app up by that name
		// and starts HolderActivity directly, with APP_ID set to the found app's id.
		wedding.findViewById(R.id.goButton).performClick();
		assertEquals(HolderActivity.class.getName(), Server.waitForStart(wedding).getComponent().getClassName());
		assertEquals("1002", AppConstants.APP_ID);
	}
}
