/*
 * Tests for store login, driven from the app's start, for feature 29 and for a gated section.
 * Before each test the splash screen's next intent starts HolderActivity. Tabs open by calling the
 * handler's handleMessage directly, and the StoreLogin or LoginScreenManager activities the holder
 * starts are built by hand from their intents. StoreLogin's screens live in a ViewFlipper, so
 * typing and clicks are scoped to a screen id, and showing() waits for a flipper child. Outcomes
 * are read from the app's shared preferences. Accounts are created on the shared server with
 * unique nanoTime e-mails so tests do not collide.
 */
package com.galnevel.storelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.ViewFlipper;
import com.galnevel.Server;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.play.SplashScreen;
import com.galnevel.card.CardDetailsFragment;
import com.galnevel.utilities.StorageManager;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Store login (feature 29 and the login gates) against the replacement server, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class StoreLoginTest {

	private HolderActivity mHolder;

	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	@Before
	public void home() throws Exception {
		Intent next = Server.waitForStart(Robolectric.buildActivity(SplashScreen.class).setup().get());
		mHolder = Robolectric.buildActivity(HolderActivity.class, next).setup().get();
		// Each test starts only after the first section is in rootFrameLayout.
		Server.waitFor(() -> mHolder.getSupportFragmentManager().findFragmentById(R.id.rootFrameLayout) != null);
	}

	@Test
	public void aNewAccountRegistersVerifiesLogsOutAndLogsInAgain() throws Exception {
		StoreLogin login = openTab(29);
		// nanoTime makes the e-mail unique among all accounts on the shared server.
		String email = "new" + System.nanoTime() + "@example.com";
		register(login, "Ann Lee", email, "5550101", "pw1");

		// a code that doesn't match is refused on the spot
		type(login, R.id.entercode_screen, R.id.txtcode, "x");
		click(login, R.id.entercode_screen, R.id.btn_login);
		assertEquals("Please Enter Valid code", ShadowToast.getTextOfLatestToast());
		// While the code is refused, no fan id may be stored.
		assertNull(prefs().getString("PREFS_FAN_ID", null));

		// the code the app received from the server
		type(login, R.id.entercode_screen, R.id.txtcode, prefs().getString("PREF_KEY_VERIFICATION_PIN", ""));
		click(login, R.id.entercode_screen, R.id.btn_login);
		finished(login);
		assertEquals(email, prefs().getString("PREFS_FAN_EMAIL", null));

		// Profile tab, Accounts, log out
		send(29);
		Intent accounts = new Intent(mHolder, LoginScreenManager.class);
		LoginScreenManager manager = Robolectric.buildActivity(LoginScreenManager.class, accounts).setup().get();
		manager.findViewById(R.id.textStoreLogin).performClick();
		// Confirms the log-out dialog; the fan id must then be cleared.
		ok();
		assertNull(prefs().getString("PREFS_FAN_ID", null));

		// Logging out starts StoreLogin, which is built from the manager's next started intent.
		login = Robolectric.buildActivity(StoreLogin.class, shadowOf(manager).getNextStartedActivity()).setup().get();
		logIn(login, email, "pw1");
		finished(login);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("Ann Lee", prefs().getString("PREFS_FAN_NAME", null));
	}

	@Test
	public void loginRefusesAWrongPasswordAndAnEmptyField() throws Exception {
		String email = account("pw1");
		StoreLogin login = openTab(29);
		logIn(login, email, "");
		// An empty password sends nothing, so no toast appears.
		assertNull(ShadowToast.getLatestToast());

		logIn(login, email, "wrong");
		Server.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Wrong login or password.", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertNull(prefs().getString("PREFS_FAN_ID", null));
	}

	@Test
	public void aFanOfAnotherGroupGetsTheAppDataAgain() throws Exception {
		StoreLogin login = openTab(29);
		logIn(login, "vip@harbourcafe.example", "vip");
		finished(login);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// A group fan must have group type "2" stored and the GROUP_LOGIN flag set.
		assertEquals("2", prefs().getString("PREFS_FAN_GROUP_TYPE", null));
		assertTrue(mHolder.getSharedPreferences("GROUP_LOGIN", 0).getBoolean("GROUP_LOGIN", false));
	}

	@Test
	public void forgottenPasswordIsReplacedThroughACode() throws Exception {
		String email = account("old");
		StoreLogin login = openTab(29);
		click(login, R.id.login_screen, R.id.txtforpass);
		type(login, R.id.forgetpass_screen, R.id.txtname, email);
		click(login, R.id.forgetpass_screen, R.id.btn_sub);
		// Flipper child 3 is the screen that takes the code. The forgot-password screen holds the
		// code it received, read with getcode.
		showing(login, 3);
		String code = ((ForgetPassWord) login.findViewById(R.id.forgetpass_screen)).getcode();
		type(login, R.id.entercode_screen, R.id.txtcode, code);
		click(login, R.id.entercode_screen, R.id.btn_login);
		// Child 4 shows once the code is accepted, and the new password is typed into
		// createpin_screen.
		showing(login, 4);
		type(login, R.id.createpin_screen, R.id.txtname, "new");
		type(login, R.id.createpin_screen, R.id.txtpass, "new");
		click(login, R.id.createpin_screen, R.id.btn_login);
		finished(login);

		login = openTab(29);
		logIn(login, email, "new");
		finished(login);
		assertEquals(email, prefs().getString("PREFS_FAN_EMAIL", null));
	}

	@Test
	public void aGatedSectionOpensOnceLoggedIn() throws Exception {
		String email = account("pw1");
		// Feature 27 is gated, so the holder starts StoreLogin first. Its dialog is confirmed
		// before logging in.
		send(27);
		Intent intent = shadowOf(mHolder).getNextStartedActivity();
		StoreLogin login = Robolectric.buildActivity(StoreLogin.class, intent).setup().get();
		ok();
		logIn(login, email, "pw1");
		finished(login);
		// Handing the login result back to the holder lets it go on to CardDetailsFragment.
		shadowOf(mHolder).receiveResult(intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		Server.waitFor(() -> mHolder.getSupportFragmentManager().findFragmentById(R.id.rootFrameLayout) instanceof CardDetailsFragment);
	}

	@Test
	public void aGatedSectionOpensOnceANewAccountIsVerified() throws Exception {
		send(27);
		Intent intent = shadowOf(mHolder).getNextStartedActivity();
		StoreLogin login = Robolectric.buildActivity(StoreLogin.class, intent).setup().get();
		ok();
		register(login, "Bo Kim", "bo" + System.nanoTime() + "@example.com", "5550102", "pw2");
		type(login, R.id.entercode_screen, R.id.txtcode, prefs().getString("PREF_KEY_VERIFICATION_PIN", ""));
		click(login, R.id.entercode_screen, R.id.btn_login);
		finished(login);
		shadowOf(mHolder).receiveResult(intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		Server.waitFor(() -> mHolder.getSupportFragmentManager().findFragmentById(R.id.rootFrameLayout) instanceof CardDetailsFragment);
	}

	@Test
	public void theProfileIsEditedAndTheLoginEmailChangedWithACode() throws Exception {
		loggedIn();
		LoginScreenManager manager = Robolectric.buildActivity(LoginScreenManager.class, menuItem(0)).setup().get();
		type(manager, R.id.profile_edit_screen, R.id.nameEditText, "Dee Ray");
		click(manager, R.id.profile_edit_screen, R.id.Button_saveChangesButton);
		finished(manager);
		assertEquals("Dee Ray", prefs().getString("PREFS_FAN_NAME", null));

		manager = Robolectric.buildActivity(LoginScreenManager.class, menuItem(0)).setup().get();
		click(manager, R.id.profile_edit_screen, R.id.changeEmailButton);
		String email = "moved" + System.nanoTime() + "@example.com";
		type(manager, R.id.edit_login_screen, R.id.firstEditText, email);
		type(manager, R.id.edit_login_screen, R.id.secondEditText, email);
		click(manager, R.id.edit_login_screen, R.id.Button_submitButton);
		// Submitting a new e-mail starts StoreLogin carrying the code as the CODE extra, and that
		// code is typed to confirm.
		Intent intent = Server.waitForStart(manager);
		StoreLogin login = Robolectric.buildActivity(StoreLogin.class, intent).setup().get();
		type(login, R.id.entercode_screen, R.id.txtcode, intent.getStringExtra("CODE"));
		click(login, R.id.entercode_screen, R.id.btn_login);
		finished(login);
		assertEquals(email, prefs().getString("PREFS_FAN_EMAIL", null));
	}

	@Test
	public void aCroppedPhotoIsUploadedAsTheProfilePhoto() throws Exception {
		loggedIn();
		Intent crop = new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
		// Request code 3000 is delivered with a 20x20 bitmap in "data". The upload counts as done
		// once the stored photo URL contains /uploads/.
		menu().onActivityResult(3000, Activity.RESULT_OK, crop);
		Server.waitFor(() -> prefs().getString("PREFS_FAN_PHOTO", "").contains("/uploads/"));
	}

	@Test
	public void aPhotoPickedFromTheGalleryIsUploadedAsTheProfilePhoto() throws Exception {
		loggedIn();
		Intent picked = new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
		// The same path as the crop test, but through request code 2000.
		menu().onActivityResult(2000, Activity.RESULT_OK, picked);
		Server.waitFor(() -> prefs().getString("PREFS_FAN_PHOTO", "").contains("/uploads/"));
	}

	@Test
	public void goingBackWhileThePhotoUploadsKeepsTheUpload() throws Exception {
		loggedIn();
		Intent crop = new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
		menu().onActivityResult(3000, Activity.RESULT_OK, crop);
		// Back is pressed and the transaction executed right after the result, so the fragment is
		// gone while the upload runs. The photo URL must still be stored.
		mHolder.onBackPressed();
		mHolder.getSupportFragmentManager().executePendingTransactions();
		Server.waitFor(() -> prefs().getString("PREFS_FAN_PHOTO", "").contains("/uploads/"));
	}

	@Test
	public void notificationLocationsAreSaved() throws Exception {
		loggedIn();
		LocationsInterestsActivity settings = Robolectric.buildActivity(LocationsInterestsActivity.class, menuItem(3)).setup().get();
		settings.findViewById(R.id.toggleBtn).performClick();
		settings.findViewById(R.id.saveButton).performClick();
		// One toggle plus save must store the selected locations as "1,2".
		Server.waitFor(() -> "1,2".equals(prefs().getString("PREFS_FAN_SELECTED_LOCATIONS", null)));
	}

	@Test
	public void facebookAndTwitterAnswerNotSignedInAndInvitingOpensTheSharePage() throws Exception {
		StoreLogin login = openTab(29);
		click(login, R.id.login_screen, R.id.textFBLogin);
		click(login, R.id.login_screen, R.id.textTWLogin);
		// Runs whatever the social buttons posted, so the checks below see their outcome.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(login.isFinishing());
		assertNull(prefs().getString("PREFS_FAN_ID", null));

		click(login, R.id.login_screen, R.id.sendFriendInvites);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/** Logs in a new account through feature 29's login screen. */
	private void loggedIn() throws Exception {
		String email = account("pw1");
		StoreLogin login = openTab(29);
		logIn(login, email, "pw1");
		finished(login);
	}

	/** Feature 29's tab for a logged-in user: the profile menu. */
	private SocialProfileMenuActivity menu() {
		send(29);
		// handleMessage commits the fragment transaction asynchronously, so it is executed before
		// the fragment is read.
		mHolder.getSupportFragmentManager().executePendingTransactions();
		return (SocialProfileMenuActivity) mHolder.getSupportFragmentManager().findFragmentById(R.id.rootFrameLayout);
	}

	/** Taps the profile menu's row and returns the activity it starts. */
	private Intent menuItem(int row) throws Exception {
		// The menu's own click handler is called with no parent or view, with row used as both
		// position and id.
		menu().onItemClick(null, null, row, row);
		return Server.waitForStart(mHolder);
	}

	/** A verified account made on the server as the app's registration makes it; returns its e-mail. */
	private String account(String password) throws Exception {
		String email = "fan" + System.nanoTime() + "@example.com";
		// The first post creates the account; the same fields with verify=1 mark it verified.
		String fields = "mobapp_id=1001&firstName=Fan&login_id=5550100&email=" + email + "&password=" + password;
		post(fields);
		post(fields + "&verify=1");
		return email;
	}

	private static void post(String fields) throws Exception {
		Server.post("/fans/account_create.json", fields);
	}

	/** Fills in and sends the registration form, which then asks for the code. */
	private static void register(StoreLogin login, String name, String email, String phone, String password) throws Exception {
		click(login, R.id.login_screen, R.id.btn_registration);
		type(login, R.id.registration_screen, R.id.EditText_name, name);
		type(login, R.id.registration_screen, R.id.txtemail, email);
		type(login, R.id.registration_screen, R.id.EditText_phone, phone);
		type(login, R.id.registration_screen, R.id.txtpass, password);
		type(login, R.id.registration_screen, R.id.txtReEnterPass, password);
		click(login, R.id.registration_screen, R.id.btn_sub);
		showing(login, 3);
	}

	/** Taps the tab of the feature (message 2001) and returns the login screen it starts. */
	private StoreLogin openTab(int feature) throws Exception {
		send(feature);
		// Waits for the intent the holder starts and builds the login screen from it.
		return Robolectric.buildActivity(StoreLogin.class, Server.waitForStart(mHolder)).setup().get();
	}

	private void send(int feature) {
		Message msg = new Message();
		msg.arg1 = 2001;
		msg.obj = mHolder.getHomeTabData(feature);
		// Called directly, so the message runs at once on the test thread instead of through the
		// looper.
		mHolder.mHandler.handleMessage(msg);
	}

	private static void logIn(StoreLogin login, String email, String password) {
		type(login, R.id.login_screen, R.id.txtname, email);
		type(login, R.id.login_screen, R.id.txtpass, password);
		click(login, R.id.login_screen, R.id.btn_login);
	}

	/**
	 * The lookup is scoped to the screen because several screens share ids such as txtname and
	 * txtpass.
	 */
	private static void type(Activity a, int screen, int id, String text) {
		((EditText) a.findViewById(screen).findViewById(id)).setText(text);
	}

	private static void click(Activity a, int screen, int id) {
		a.findViewById(screen).findViewById(id).performClick();
	}

	private static void showing(StoreLogin login, int child) throws Exception {
		// Waits until the flipper shows the child at this index.
		Server.waitFor(() -> ((ViewFlipper) login.findViewById(R.id.viewflip)).getDisplayedChild() == child);
	}

	private static void finished(Activity a) throws Exception {
		Server.waitFor(a::isFinishing);
	}

	private static void ok() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the button's handler before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private SharedPreferences prefs() {
		// Reads the same preferences the app writes through StorageManager.
		return StorageManager.getInstance().getSharedPrefs(mHolder);
	}
}
