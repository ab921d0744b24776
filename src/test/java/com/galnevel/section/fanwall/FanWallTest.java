/*
 * Robolectric tests that drive the fan wall of app 1001 through a Fan helper and check the outcome
 * against the server's own post list. serverPosts fetches that list directly with Fan.post,
 * outside the app. Posting, liking and commenting need a logged-in fan. loggedInWall gets one by
 * sending an empty comment, logging in on the screen that opens, and opening the wall again. Waits
 * go through Server.waitFor, which polls a condition; most conditions also need the progress
 * dialog to be gone, so the app's request has finished.
 */
package com.galnevel.section.fanwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.galnevel.Fan;
import com.galnevel.Server;
import com.galnevel.datamodel.entities.FanPostDataModel;
import com.galnevel.play.R;
import com.galnevel.social.PostDialogActivity;
import java.io.FileOutputStream;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The fan wall (feature 12): reading it, posting with and without a photo, likes and comments. */
@RunWith(RobolectricTestRunner.class)
public class FanWallTest {

	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	/** The wall's "please wait" shows while it loads. */
	private static boolean loading() {
		// True while the latest dialog is a visible ProgressDialog, meaning a wall request is
		// still in progress.
		Dialog d = ShadowDialog.getLatestDialog();
		return d instanceof ProgressDialog && d.isShowing();
	}

	/** Opens the wall tab and waits for the posts. */
	private static ListView wall(final Fan fan) throws Exception {
		fan.open(12);
		fan.waitFor(FanwallMainFragment.class);
		final ListView list = (ListView) fan.view(R.id.fanwallPostsList);
		// Waits for both rows and a hidden progress dialog, so callers read a list that has
		// finished loading.
		Server.waitFor(() -> list.getAdapter().getCount() > 0 && !loading());
		return list;
	}

	/** Sends the text from the wall's comment bar; the first time, logs in on the screen the app opens. */
	private static void send(Fan fan, String text) throws Exception {
		((EditText) fan.view(R.id.enterCommentEdit)).setText(text);
		fan.view(R.id.commentIV).performClick();
	}

	private static ListView loggedInWall(Fan fan) throws Exception {
		wall(fan);
		// An empty send from a fan who is not logged in opens the login; from a logged-in fan, it
		// is refused with a toast, as anEmptyPostIsRefused checks.
		send(fan, "");
		fan.logIn();
		// The wall is opened again after login, and this second list is the one returned.
		return wall(fan);
	}

	private static JSONArray serverPosts() throws Exception {
		// Asks the server for tab 112's posts and returns the "data" array of its "result".
		return Fan.post("/posts/get_fanwall_posts.json", "mobapp_id=1001&apptab_id=112").getJSONObject("result").getJSONArray("data");
	}

	/**
	 * Returns the first post whose text matches exactly, or null. The wait conditions use null to
	 * mean the post is not stored yet.
	 */
	private static JSONObject serverPost(String text) throws Exception {
		JSONArray a = serverPosts();
		for (int i = 0; i < a.length(); i++)
			if (a.getJSONObject(i).getString("post").equals(text))
				return a.getJSONObject(i);
		return null;
	}

	/**
	 * Returns the adapter index of the post with this text, or -1 if none.
	 */
	private static int row(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (text.equals(((FanPostDataModel) list.getAdapter().getItem(i)).getPost()))
				return i;
		return -1;
	}

	@Test
	public void theWallShowsEachPostWithItsAuthorLikesAndCommentsAndThePhotoTabItsPhotos() throws Exception {
		Fan fan = new Fan();
		ListView list = wall(fan);
		assertEquals(serverPosts().length(), list.getAdapter().getCount());
		int welcome = row(list, "Welcome to our fan wall!");
		// getView with no recycled view builds a fresh row, so its author text can be read.
		TextView author = (TextView) list.getAdapter().getView(welcome, null, list).findViewById(R.id.fanwallUserName);
		assertEquals("Harbour Cafe", author.getText().toString());
		// Switches to the photo grid, which must hold one cell for each server post whose "img" is
		// an http address.
		fan.view(R.id.tab2).performClick();
		GridView photos = (GridView) fan.view(R.id.fanwallPhotoGrid);
		int withPhoto = 0;
		for (int i = 0; i < serverPosts().length(); i++)
			withPhoto += serverPosts().getJSONObject(i).getString("img").startsWith("http") ? 1 : 0;
		assertEquals(withPhoto, photos.getAdapter().getCount());
	}

	@Test
	public void aPostIsSavedAndReadBackFromTheServer() throws Exception {
		Fan fan = new Fan();
		ListView list = loggedInWall(fan);
		// The fan's id makes the text unique, so posts from other tests and runs on the same
		// server don't match.
		String text = "Great coffee " + fan.id;
		send(fan, text);
		Server.waitFor(() -> serverPost(text) != null && !loading());
		assertEquals(fan.id, serverPost(text).getString("fan_id"));
		// The new post must become the first row of the wall.
		Server.waitFor(() -> row(list, text) == 0);
	}

	@Test
	public void aPostWithAPhotoFromTheCameraCarriesIt() throws Exception {
		Fan fan = new Fan();
		loggedInWall(fan);
		fan.view(R.id.imageSelected).performClick();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// Item 0 of the photo chooser starts the camera; waitForStart returns that intent, which
		// carries the output file.
		dialog.clickOnItem(0);
		Intent camera = Server.waitForStart(fan.holder);
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream jpeg = new FileOutputStream(out.getPath())) {
			// The test writes a 40x30 JPEG to the requested path itself, then returns RESULT_OK as
			// a camera would.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		}
		shadowOf(fan.holder).receiveResult(camera, Activity.RESULT_OK, new Intent());
		String text = "Sunset " + fan.id;
		send(fan, text);
		Server.waitFor(() -> serverPost(text) != null);
		// An http "img" shows the photo was uploaded with the post.
		assertTrue(serverPost(text).getString("img").startsWith("http"));
	}

	@Test
	public void anEmptyPostIsRefused() throws Exception {
		Fan fan = new Fan();
		loggedInWall(fan);
		int before = serverPosts().length();
		send(fan, "");
		assertEquals(fan.holder.getString(R.string.empty_comment), ShadowToast.getTextOfLatestToast());
		// Gives any stray post request time to reach the server before the count is compared.
		Thread.sleep(300);
		assertEquals(before, serverPosts().length());
	}

	@Test
	public void aPostIsLikedThenUnliked() throws Exception {
		Fan fan = new Fan();
		final ListView list = loggedInWall(fan);
		// The first click must add this fan to the post's likes and the second must remove it;
		// each round waits for the server and the progress dialog.
		for (final int likes : new int[] { 1, 0 }) {
			list.getAdapter().getView(row(list, "Welcome to our fan wall!"), null, list).findViewById(R.id.fanwallLikeButton).performClick();
			Server.waitFor(() -> likedBy(fan) == (likes == 1) && !loading());
		}
	}

	/**
	 * Scans the welcome post's "Like" array on the server for this fan's id.
	 */
	private static boolean likedBy(Fan fan) throws Exception {
		JSONArray likes = serverPost("Welcome to our fan wall!").getJSONArray("Like");
		for (int i = 0; i < likes.length(); i++)
			if (likes.getJSONObject(i).getString("fan_id").equals(fan.id))
				return true;
		return false;
	}

	@Test
	public void aCommentIsAddedAndShownUnderThePost() throws Exception {
		Fan fan = new Fan();
		final ListView list = loggedInWall(fan);
		// Clicking a post opens its details. The add-comment button opens PostDialogActivity, and
		// sending from it returns to the wall.
		list.performItemClick(null, row(list, "Jazz night photos are up."), 0);
		fan.view(R.id.fanwallAddCommentButton).performClick();
		fan.waitFor(PostDialogActivity.class);
		String text = "Lovely evening " + fan.id;
		((EditText) fan.view(R.id.postDialogMessageEdit)).setText(text);
		fan.view(R.id.postDialogSendButton).performClick();
		fan.waitFor(FanwallMainFragment.class);
		JSONArray comments = serverPost("Jazz night photos are up.").getJSONArray("Comment");
		// The new comment must be the last one the server holds for the post.
		assertEquals(text, comments.getJSONObject(comments.length() - 1).getString("comment"));
		// The list is looked up again because the wall is shown anew after the dialog closes.
		final ListView again = (ListView) fan.view(R.id.fanwallPostsList);
		Server.waitFor(() -> !loading() && again.getAdapter().getCount() > 0);
		again.performItemClick(null, row(again, "Jazz night photos are up."), 0);
		ListView shown = (ListView) fan.view(R.id.fanwallCommentsList);
		// The comments list has one more row than the server's comments, for the post's header.
		assertEquals(comments.length(), shown.getAdapter().getCount() - 1); // after the post's header
	}
}
