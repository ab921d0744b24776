package com.galnevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.play.SplashScreen;
import com.galnevel.storelogin.StoreLogin;
import java.util.concurrent.Callable;
import org.json.JSONObject;
import org.robolectric.Robolectric;

/** A fan of the sample app: an account made on the server, the app started, a tab opened, the login through StoreLogin. */
public final class Fan {

	public final String email = "fan" + System.nanoTime() + "@example.com";
	public String id;
	public HolderActivity holder;

	/** Makes and verifies the account on the server, then starts the app. */
	public Fan() throws Exception {
		post("/fans/account_create.json", "mobapp_id=1001&firstName=Ann&login_id=&password=pw&email=" + email);
		id = post("/fans/account_create.json", "mobapp_id=1001&firstName=Ann&login_id=&password=pw&verify=1&email=" + email)
				.getJSONObject("result").getString("fan_id");
		start();
	}

	/** Starts the app as its launcher does, to its home. */
	public void start() throws Exception {
		Intent next = Server.waitForStart(Robolectric.buildActivity(SplashScreen.class).setup().get());
		holder = Robolectric.buildActivity(HolderActivity.class, next).setup().get();
		Server.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return current() != null;
			}
		});
	}

	/** Taps the home tab of the feature, as the tab bar does. */
	public void open(int feature) {
		Message msg = new Message();
		msg.arg1 = 2001;
		msg.obj = holder.getHomeTabData(feature);
		holder.mHandler.sendMessage(msg);
	}

	/** Logs in on the StoreLogin screen the app started and hands its result back to the app. */
	public void logIn() throws Exception {
		Intent intent = Server.waitForStart(holder);
		StoreLogin login = Robolectric.buildActivity(StoreLogin.class, intent).setup().get();
		((EditText) login.findViewById(R.id.txtname)).setText(email);
		((EditText) login.findViewById(R.id.txtpass)).setText("pw");
		login.findViewById(R.id.btn_login).performClick();
		Server.waitFor(login::isFinishing);
		shadowOf(holder).receiveResult(intent, shadowOf(login).getResultCode(), null);
	}

	public Fragment current() {
		return holder.getSupportFragmentManager().findFragmentById(R.id.rootFrameLayout);
	}

	/** Waits until the screen shown is of that class. */
	public <T extends Fragment> T waitFor(final Class<T> cls) throws Exception {
		Server.waitFor(() -> cls.isInstance(current()) && current().getView() != null);
		return cls.cast(current());
	}

	public View view(int id) {
		return current().getView().findViewById(id);
	}

	public static JSONObject post(String path, String form) throws Exception {
		return new JSONObject(Server.post(path, form));
	}

	public static Activity started(Activity from, Class<? extends Activity> cls) throws Exception {
		return Robolectric.buildActivity(cls, Server.waitForStart(from)).setup().get();
	}
}
