package com.galnevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import com.galnevel.db.DBProvider;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.SplashScreen;
import java.util.concurrent.Callable;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: the splash downloads the sample app from the server, stores it and opens the home shell. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	@Test
	public void splashStoresTheAppAndOpensHome() throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		Intent next = Server.waitForStart(splash);
		assertEquals(HolderActivity.class.getName(), next.getComponent().getClassName());

		final HolderActivity holder = Robolectric.buildActivity(HolderActivity.class, next).setup().get();
		Server.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return holder.getSupportFragmentManager().findFragmentById(com.galnevel.play.R.id.rootFrameLayout) != null;
			}
		});
		Fragment home = holder.getSupportFragmentManager().findFragmentById(com.galnevel.play.R.id.rootFrameLayout);
		assertNotNull(home);
	}
}
