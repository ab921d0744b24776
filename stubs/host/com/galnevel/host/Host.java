/*
 * Stand-in for the Android device that hosts the app: Robolectric runs the manifest's launcher activity
 * against the replacement server, follows the activities it starts and prints each screen. It reads lines
 * from standard input to act as the user: tap <text, id or class name> [n] (the n-th of rows alike), type <id name or
 * dialog> <text or rating>, enter <id name> (the keyboard's Enter key in that field), back, ring, hangup (a call
 * to the phone), screen. The device shows intents to other apps, answers camera, gallery and crop with a picture
 * (Camera), plays any sound and has a last known position.
 * Started by stubs/start; the activity to launch is the system property host.activity, the position host.position.
 */
package com.galnevel.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;
import com.galnevel.stubserver.StubServer;
import com.galnevel.utilities.Utility;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.ThreadPoolExecutor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class Host {

	/** How long a user waits for the screen after each command, in milliseconds. */
	private static final long WAIT = 2000;
	/** How long each track plays, in milliseconds. */
	private static final int TRACK = 180000;
	/** Where the device is unless host.position says: near the sample app's locations. */
	private static final String POSITION = "43.6580,-70.2510";
	/** The number that calls on ring. */
	private static final String CALLER = "5550199";
	/** The activities on screen, the top one last, each with the request code it was started for. */
	private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();
	private final List<ShadowActivity.IntentForResult> mStarts = new ArrayList<>();
	/**
	 * What each web view on screen has loaded, as the host last saw it: the address, the data, the data with a base
	 * URL (ShadowWebView keeps the last of each), and the text that it shows.
	 */
	private final Map<WebView, Object[]> mPages = new HashMap<>();
	private Toast mToast;
	private final Notifications mNotifications = new Notifications();

	@Test
	public void run() throws Exception {
		if (System.getProperty("api.base.url") == null) {
			StubServer server = StubServer.start(0);
			System.setProperty("api.base.url", server.base());
		}
		// A phone's screen is in touch mode: lists show their headers first and select no row.
		android.app.ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(true);
		// The device has a camera (CaptureActivity stands in for its scanner).
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		playsAnySource();
		position();
		String name = System.getProperty("host.activity", "com.galnevel.play.SplashScreen");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
		launch(new ShadowActivity.IntentForResult(intent, -1, null));
		settle();
		print();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !mStack.isEmpty()) {
			line = line.trim();
			if (line.isEmpty()) {
				continue;
			}
			String[] words = line.split(" ", 3);
			try {
				if (words[0].equals("tap") && words.length > 1) {
					tap(line.substring(4).trim());
				} else if (words[0].equals("type") && words.length > 2) {
					// "type dialog <text>" fills the showing dialog's field, which may have no id.
					View view = words[1].equals("dialog") && dialogRoot() != null ? field(dialogRoot()) : find(words[1]);
					if (view instanceof EditText) {
						((EditText) view).setText(words[2]);
					} else if (view instanceof RatingBar) {
						((RatingBar) view).setRating(Float.parseFloat(words[2]));
					} else {
						System.out.println("no text field " + words[1]);
					}
				} else if (words[0].equals("enter") && words.length > 1 && find(words[1]) instanceof EditText) {
					// The keyboard's Enter key in the field.
					((EditText) find(words[1])).onEditorAction(EditorInfo.IME_NULL);
				} else if (words[0].equals("back")) {
					if (dialog() != null) {
						// The back key cancels a dialog that can be cancelled, and only that.
						dialog().onBackPressed();
					} else {
						top().onBackPressed();
					}
				} else if (words[0].equals("ring") || words[0].equals("hangup")) {
					callState(words[0].equals("ring") ? TelephonyManager.CALL_STATE_RINGING : TelephonyManager.CALL_STATE_IDLE);
				} else if (!words[0].equals("screen")) {
					System.out.println("commands: tap <text, id or class> [n], type <id or dialog> <text or rating>, enter <id>, back, "
							+ "ring, hangup, screen");
					continue;
				}
			} catch (RuntimeException e) {
				System.out.println("the app failed: " + e);
			}
			settle();
			print();
		}
	}

	/** The device plays any source of sound: each is a track of a few minutes. */
	private static void playsAnySource() {
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(TRACK, 0);
			}
		});
	}

	/** The device's last known position: the system property host.position, "latitude,longitude". */
	private static void position() {
		String[] position = System.getProperty("host.position", POSITION).split(",");
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(Double.parseDouble(position[0].trim()));
		location.setLongitude(Double.parseDouble(position[1].trim()));
		location.setTime(System.currentTimeMillis());
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Shadows.shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Shadows.shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	/** A call rings on the phone (CALL_STATE_RINGING) or ends (CALL_STATE_IDLE): every screen's listeners hear it. */
	private void callState(int state) {
		for (ActivityController<? extends Activity> activity : mStack) {
			TelephonyManager phone = (TelephonyManager) activity.get().getSystemService(Context.TELEPHONY_SERVICE);
			Shadows.shadowOf(phone).setCallState(state, state == TelephonyManager.CALL_STATE_RINGING ? CALLER : null);
		}
	}

	private Activity top() {
		return mStack.get(mStack.size() - 1).get();
	}

	private void launch(ShadowActivity.IntentForResult start) throws ClassNotFoundException {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(start.intent.getComponent().getClassName());
		mStack.add(Robolectric.buildActivity(cls, start.intent).setup());
		mStarts.add(start);
	}

	/**
	 * Runs the loopers until the app is quiet, following started and finished activities. The device's clock runs
	 * with the wall clock, and a user waits a few seconds for the screen: the app's delayed messages of that time
	 * run too.
	 */
	private void settle() throws Exception {
		long begun = SystemClock.uptimeMillis();
		int quiet = 0;
		for (int round = 0; round < 1200 && !mStack.isEmpty(); round++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (Notifications.runStartedService()) {
				quiet = 0;
				continue;
			}
			Activity top = top();
			ShadowActivity shadow = Shadows.shadowOf(top);
			ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
			if (started != null && started.intent.getComponent() != null) {
				mStack.get(mStack.size() - 1).pause().stop();
				launch(started);
				quiet = 0;
				continue;
			}
			if (started != null) {
				answer(started);
				quiet = 0;
				continue;
			}
			if (top.isFinishing()) {
				ActivityController<? extends Activity> done = mStack.remove(mStack.size() - 1);
				ShadowActivity.IntentForResult start = mStarts.remove(mStarts.size() - 1);
				done.pause().stop().destroy();
				if (!mStack.isEmpty()) {
					if (start.requestCode >= 0) {
						Shadows.shadowOf(top()).receiveResult(start.intent, shadow.getResultCode(), shadow.getResultIntent());
					}
					mStack.get(mStack.size() - 1).restart().resume();
				}
				quiet = 0;
				continue;
			}
			// Quiet once the main looper has nothing to run and nothing scrolls for a while; longer while background
			// tasks run (some, like the home images' auto-scroll, run as long as their screen shows).
			View dialog = dialogRoot();
			if (loadPages(top().getWindow().getDecorView()) || dialog != null && loadPages(dialog)) {
				quiet = 0;
				continue;
			}
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			boolean moved = frame(top().getWindow().getDecorView()) | (dialog != null && frame(dialog));
			quiet = !moved && Shadows.shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
			if (quiet > (busy() ? 40 : 4) && SystemClock.uptimeMillis() - begun >= WAIT) {
				break;
			}
		}
	}

	/**
	 * A frame on the phone's screen: each view on it computes its scroll, as drawing makes it do, so that smooth
	 * scrolls (a pager's) run with the clock to their end. True if one moved.
	 */
	private static boolean frame(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		int x = view.getScrollX();
		int y = view.getScrollY();
		view.computeScroll();
		boolean moved = x != view.getScrollX() || y != view.getScrollY();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			moved |= frame(((ViewGroup) view).getChildAt(i));
		}
		return moved;
	}

	/**
	 * An intent to another app (no component), as a phone shows its chooser or the other app: printed with its text
	 * extras. A request for a picture (camera, gallery, crop) is answered with one.
	 */
	private void answer(ShadowActivity.IntentForResult started) throws IOException {
		Intent intent = started.intent;
		if (Intent.ACTION_CHOOSER.equals(intent.getAction()) && intent.getParcelableExtra(Intent.EXTRA_INTENT) != null) {
			intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
		}
		System.out.println("-- intent " + intent.getAction() + (intent.getData() != null ? " " + intent.getData() : ""));
		if (intent.getExtras() != null) {
			for (String key : intent.getExtras().keySet()) {
				if (intent.getExtras().get(key) instanceof CharSequence) {
					System.out.println("  " + key + " \"" + intent.getExtras().get(key).toString().replace('\n', ' ') + '"');
				}
			}
		}
		if (started.requestCode >= 0 && Camera.asksForPicture(intent)) {
			Shadows.shadowOf(top()).receiveResult(started.intent, Activity.RESULT_OK, Camera.picture(intent));
		}
	}

	/** Whether the app's background tasks are still running: their results come back to the main looper. */
	private static boolean busy() {
		return ((ThreadPoolExecutor) Utility.threadPoolExecutor).getActiveCount() > 0
				|| ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0;
	}

	/** The newest dialog still showing over the top activity (the one on top of the others), or null. */
	private Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog dialog = shown.get(i);
			Context owner = dialog.getContext();
			while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
				owner = ((ContextWrapper) owner).getBaseContext();
			}
			if (dialog.isShowing() && owner == top()) {
				return dialog;
			}
		}
		return null;
	}

	/** The views of the dialog showing over the top activity, or null. */
	private View dialogRoot() {
		Dialog dialog = dialog();
		return dialog == null ? null : dialog.getWindow().getDecorView();
	}

	private void print() {
		if (mStack.isEmpty()) {
			System.out.println("== the app has closed");
			return;
		}
		System.out.println("== " + top().getClass().getName());
		print(top().getWindow().getDecorView());
		if (dialogRoot() != null) {
			System.out.println("-- dialog");
			print(dialogRoot());
		}
		if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != mToast) {
			mToast = ShadowToast.getLatestToast();
			System.out.println("-- toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
		}
		mNotifications.print();
		System.out.flush();
	}

	private void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = idName(view);
		String text = text(view);
		// A view that takes taps but has no id or text (a home image) shows as its class name.
		if (id != null || !text.isEmpty() || view.isClickable()) {
			StringBuilder line = new StringBuilder("  ");
			line.append(view.getClass().getSimpleName());
			if (id != null) {
				line.append(" #").append(id);
			}
			if (!text.isEmpty()) {
				line.append(" \"").append(text.replace('\n', ' ')).append('"');
			}
			System.out.println(line);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (group instanceof ViewPager && group.getChildAt(i).getLeft() != group.getScrollX()) {
					continue;
				}
				print(group.getChildAt(i));
			}
		}
	}

	/** What the view shows as its text: a web view its page, a rating bar its stars, a check box [x]… */
	private String text(View view) {
		String text = view instanceof TextView ? ((TextView) view).getText().toString().trim() : "";
		if (mPages.containsKey(view) && mPages.get(view)[3] != null) {
			text = (String) mPages.get(view)[3];
		} else if (view instanceof RatingBar) {
			text = ((RatingBar) view).getRating() + " of " + ((RatingBar) view).getNumStars();
		} else if (view instanceof CompoundButton) {
			text = (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") + text;
		}
		if (view instanceof EditText && text.isEmpty() && ((EditText) view).getHint() != null) {
			text = "(" + ((EditText) view).getHint() + ")";
		}
		return text;
	}

	/**
	 * The device's browser, which runs no JavaScript: a web view that loaded a page of the server, or HTML that the
	 * app handed it (loadData, loadDataWithBaseURL), gets its text, and the page's onload call of an interface that
	 * the app added (Name.method()) is made. True if one loaded.
	 */
	private boolean loadPages(View view) throws Exception {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof WebView) {
			return load((WebView) view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (loadPages(((ViewGroup) view).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	/** Loads what the web view was given since the host last looked, the newest first. True if it loaded a page. */
	private boolean load(WebView view) throws Exception {
		ShadowWebView web = Shadows.shadowOf(view);
		Object[] seen = mPages.containsKey(view) ? mPages.get(view) : new Object[4];
		Object[] now = { web.getLastLoadedUrl(), web.getLastLoadData(), web.getLastLoadDataWithBaseURL(), seen[3] };
		mPages.put(view, now);
		String page = null;
		if (now[0] != null && !now[0].equals(seen[0]) && ((String) now[0]).startsWith(System.getProperty("api.base.url"))) {
			URL url = new URL((String) now[0]);
			try (InputStream in = new URL(new URI(url.getProtocol(), url.getAuthority(), url.getPath(), url.getQuery(), null)
					.toASCIIString()).openStream()) {
				page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} else if (now[1] != null && now[1] != seen[1]) {
			ShadowWebView.LoadData data = (ShadowWebView.LoadData) now[1];
			page = "base64".equals(data.encoding) ? new String(Base64.decode(data.data, Base64.DEFAULT), StandardCharsets.UTF_8) : data.data;
		} else if (now[2] != null && now[2] != seen[2]) {
			page = ((ShadowWebView.LoadDataWithBaseURL) now[2]).data;
		}
		if (page == null) {
			return false;
		}
		now[3] = page.replaceAll("(?is)<(style|script)\\b.*?</\\1>", " ").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
		Matcher onload = Pattern.compile("onload=\"(\\w+)\\.(\\w+)\\(\\)\"").matcher(page);
		Object js = onload.find() ? web.getJavascriptInterface(onload.group(1)) : null;
		if (js != null) {
			Method method = js.getClass().getMethod(onload.group(2));
			if (method.isAnnotationPresent(JavascriptInterface.class)) {
				method.invoke(js);
			}
		}
		return true;
	}

	private static String idName(View view) {
		if (view.getId() == View.NO_ID || (view.getId() >>> 24) != 0x7f) {
			return null;
		}
		try {
			return view.getResources().getResourceEntryName(view.getId());
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The views that take the touches: the showing dialog's while it shows, or else the activity's. */
	private View touchable() {
		View dialog = dialogRoot();
		return dialog != null ? dialog : top().getWindow().getDecorView();
	}

	private View find(String what) {
		return find(touchable(), what);
	}

	private View find(View view, String what) {
		List<View> found = new ArrayList<>();
		find(view, what, found);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Adds the views on screen that are what (an id name, a text or the class name alone they show as), in order. */
	private void find(View view, String what, List<View> found) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (what.equals(idName(view)) || (view instanceof TextView
				&& ((TextView) view).getText().toString().trim().equalsIgnoreCase(what))
				|| view.isClickable() && idName(view) == null && text(view).isEmpty()
				&& what.equals(view.getClass().getSimpleName())) {
			found.add(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Of a pager's pages only the one on screen can be touched.
				if (group instanceof ViewPager && group.getChildAt(i).getLeft() != group.getScrollX()) {
					continue;
				}
				find(group.getChildAt(i), what, found);
			}
		}
	}

	/** The n-th view on screen that is what, for "what n" (rows alike: "toggleBtn 2"), or null. */
	private View nth(String what) {
		Matcher nth = Pattern.compile("(.+) (\\d+)").matcher(what);
		if (!nth.matches()) {
			return null;
		}
		List<View> found = new ArrayList<>();
		find(touchable(), nth.group(1), found);
		int n = Integer.parseInt(nth.group(2));
		return n >= 1 && n <= found.size() ? found.get(n - 1) : null;
	}

	/** The first text field in the tree, or null. */
	private static View field(View view) {
		if (view instanceof EditText) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = field(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Whether the view reacts to the finger itself (an OnTouchListener) rather than to clicks. */
	private static boolean hasTouchListener(View view) {
		try {
			Field info = View.class.getDeclaredField("mListenerInfo");
			info.setAccessible(true);
			Object listeners = info.get(view);
			if (listeners == null) {
				return false;
			}
			Field touch = listeners.getClass().getDeclaredField("mOnTouchListener");
			touch.setAccessible(true);
			return touch.get(listeners) != null;
		} catch (ReflectiveOperationException e) {
			return false;
		}
	}

	/** As a user scrolls to look for it: pages through the pagers and lists on screen until the view shows. */
	private View scrollTo(View view, String what) {
		if (view.getVisibility() != View.VISIBLE || !(view instanceof ViewGroup)) {
			return null;
		}
		if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
			ViewPager pager = (ViewPager) view;
			for (int page = 0; page < pager.getAdapter().getCount(); page++) {
				pager.setCurrentItem(page, false);
				Shadows.shadowOf(Looper.getMainLooper()).idle();
				View found = find(what);
				for (int i = 0; found == null && i < pager.getChildCount(); i++) {
					if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
						found = scrollTo(pager.getChildAt(i), what);
					}
				}
				if (found != null) {
					return found;
				}
			}
			return null;
		} else if (view instanceof AbsListView && ((AbsListView) view).getAdapter() != null) {
			AbsListView list = (AbsListView) view;
			for (int position = 0; position < list.getAdapter().getCount(); position++) {
				list.setSelection(position);
				list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
				list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
				View found = find(what);
				if (found != null) {
					return found;
				}
			}
		}
		ViewGroup group = (ViewGroup) view;
		for (int i = 0; i < group.getChildCount(); i++) {
			View found = scrollTo(group.getChildAt(i), what);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Clicks the view, its nearest clickable parent, or the list row that holds it. */
	private void tap(String what) {
		if (mNotifications.tap(what)) {
			return;
		}
		View view = find(what);
		if (view == null) {
			view = nth(what);
		}
		if (view == null && dialogRoot() == null) {
			view = scrollTo(top().getWindow().getDecorView(), what);
		}
		if (view == null) {
			System.out.println("nothing on screen is " + what);
			return;
		}
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.hasOnClickListeners()) {
				v.performClick();
				return;
			}
			if (hasTouchListener(v)) {
				long now = SystemClock.uptimeMillis();
				for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
					v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, v.getWidth() / 2f, v.getHeight() / 2f, 0));
				}
				return;
			}
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
			if (v.isClickable()) {
				v.performClick();
				return;
			}
		}
		// A finger on a view that takes no taps lands on what it holds there: the first view in it that takes them.
		View inner = clickable(view);
		(inner != null ? inner : view).performClick();
	}

	/** The first view on screen in the view (itself, or a pager's page on screen) that takes taps, or null. */
	private static View clickable(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view.isClickable()) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View child = ((ViewGroup) view).getChildAt(i);
			View found = view instanceof ViewPager && child.getLeft() != view.getScrollX() ? null : clickable(child);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
