/*
 * Stand-in for the Android device that hosts the app: Robolectric runs the manifest's launcher activity
 * against the replacement server, follows the activities it starts and prints each screen. It reads lines
 * from standard input to act as the user: tap <text or id name>, type <id name> <text or rating>, enter <id name>
 * (the keyboard's Enter key in that field), back, screen.
 * Started by stubs/start; the activity to launch is the system property host.activity.
 */
package com.galnevel.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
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
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Host {

	/** The activities on screen, the top one last, each with the request code it was started for. */
	private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();
	private final List<ShadowActivity.IntentForResult> mStarts = new ArrayList<>();
	/** The page each web view on screen has loaded from the server: its address and its text. */
	private final Map<WebView, String[]> mPages = new HashMap<>();
	private Toast mToast;
	private final Notifications mNotifications = new Notifications();

	@Test
	public void run() throws Exception {
		if (System.getProperty("api.base.url") == null) {
			StubServer server = StubServer.start(0);
			System.setProperty("api.base.url", "http://127.0.0.1:" + server.getPort());
		}
		// A phone's screen is in touch mode: lists show their headers first and select no row.
		android.app.ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(true);
		// The device has a camera (CaptureActivity stands in for its scanner).
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA, true);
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
					View view = find(words[1]);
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
					if (dialogRoot() != null) {
						ShadowDialog.getLatestDialog().dismiss();
					} else {
						top().onBackPressed();
					}
				} else if (!words[0].equals("screen")) {
					System.out.println("commands: tap <text or id>, type <id> <text or rating>, enter <id>, back, screen");
					continue;
				}
			} catch (RuntimeException e) {
				System.out.println("the app failed: " + e);
			}
			settle();
			print();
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

	/** Runs the loopers until the app is quiet, following started and finished activities. */
	private void settle() throws Exception {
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
			// Quiet once the main looper has nothing to run for a while; longer while background tasks run
			// (some, like the home images' auto-scroll, run as long as their screen shows).
			if (loadPages(top().getWindow().getDecorView())) {
				quiet = 0;
				continue;
			}
			Thread.sleep(50);
			quiet = Shadows.shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
			if (quiet > (busy() ? 40 : 4)) {
				break;
			}
		}
	}

	/** Whether the app's background tasks are still running: their results come back to the main looper. */
	private static boolean busy() {
		return ((ThreadPoolExecutor) Utility.threadPoolExecutor).getActiveCount() > 0
				|| ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0;
	}

	/** The views of the dialog showing over the top activity, or null. */
	private View dialogRoot() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) {
			return null;
		}
		Context owner = dialog.getContext();
		while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
			owner = ((ContextWrapper) owner).getBaseContext();
		}
		return owner == top() ? dialog.getWindow().getDecorView() : null;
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
		String text = view instanceof TextView ? ((TextView) view).getText().toString().trim() : "";
		if (mPages.containsKey(view)) {
			text = mPages.get(view)[1];
		} else if (view instanceof RatingBar) {
			text = ((RatingBar) view).getRating() + " of " + ((RatingBar) view).getNumStars();
		} else if (view instanceof CompoundButton) {
			text = (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") + text;
		}
		if (view instanceof EditText && text.isEmpty() && ((EditText) view).getHint() != null) {
			text = "(" + ((EditText) view).getHint() + ")";
		}
		if (id != null || !text.isEmpty()) {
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

	/**
	 * The device's browser, which runs no JavaScript: a web view that loaded a page of the server gets its text,
	 * and the page's onload call of an interface that the app added (Name.method()) is made. True if one loaded.
	 */
	private boolean loadPages(View view) throws Exception {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof WebView) {
			String address = Shadows.shadowOf((WebView) view).getLastLoadedUrl();
			String server = System.getProperty("api.base.url");
			if (address == null || !address.startsWith(server) || mPages.containsKey(view) && mPages.get(view)[0].equals(address)) {
				return false;
			}
			URL url = new URL(address);
			String page;
			try (InputStream in = new URL(new URI(url.getProtocol(), url.getAuthority(), url.getPath(), url.getQuery(), null)
					.toASCIIString()).openStream()) {
				page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			mPages.put((WebView) view, new String[] { address, page.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim() });
			Matcher onload = Pattern.compile("onload=\"(\\w+)\\.(\\w+)\\(\\)\"").matcher(page);
			Object js = onload.find() ? Shadows.shadowOf((WebView) view).getJavascriptInterface(onload.group(1)) : null;
			if (js != null) {
				Method method = js.getClass().getMethod(onload.group(2));
				if (method.isAnnotationPresent(JavascriptInterface.class)) {
					method.invoke(js);
				}
			}
			return true;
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

	/** Looks in the showing dialog, which takes the touches while it shows, or else in the activity. */
	private View find(String what) {
		return find(dialogRoot() != null ? dialogRoot() : top().getWindow().getDecorView(), what);
	}

	private View find(View view, String what) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (what.equals(idName(view)) || (view instanceof TextView
				&& ((TextView) view).getText().toString().trim().equalsIgnoreCase(what))) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				// Of a pager's pages only the one on screen can be touched.
				if (group instanceof ViewPager && group.getChildAt(i).getLeft() != group.getScrollX()) {
					continue;
				}
				View found = find(group.getChildAt(i), what);
				if (found != null) {
					return found;
				}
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
		view.performClick();
	}
}
