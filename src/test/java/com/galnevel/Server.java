package com.galnevel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.galnevel.play.GCMIntentService;
import com.galnevel.stubserver.StubServer;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The replacement server, started once for the test JVM, and waiting for the app's background work. */
public final class Server {

	private static StubServer sServer;

	/** Starts the server on a free port of 127.0.0.1 and points APIs.BASE_URL at it (read once, at start). */
	public static void start() throws Exception {
		if (System.getProperty("api.base.url") == null) {
			sServer = StubServer.start(0);
			System.setProperty("api.base.url", sServer.base());
		}
	}

	/** Stops the server for a test of the app without it; restart() brings it back on the same port. */
	public static void stop() {
		sServer.stop();
	}

	public static void restart() throws Exception {
		sServer.restart();
	}

	/** Posts the form to the server, as the app does, and returns the answer's body. */
	public static String post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("api.base.url") + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
			return in.useDelimiter("\\A").next();
		}
	}

	/** Runs the main looper until the condition holds: the app's AsyncTasks post their results there. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 3000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** Waits for the activity to start another and returns its intent. */
	public static Intent waitForStart(final Activity activity) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(activity).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	/** Runs the app's push receiver with the intent that GCM starts it with, as the device does, until it is done. */
	public static void receive(Intent intent) throws Exception {
		ServiceController<GCMIntentService> receiver = Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
		waitFor(() -> shadowOf(receiver.get()).isStoppedBySelf());
		receiver.destroy();
	}

	/** Waits for GCM to start the app's push receiver, and runs it. */
	public static void receiveStarted() throws Exception {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
		receive(started[0]);
	}
}
