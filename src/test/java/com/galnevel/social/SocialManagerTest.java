/*
 * Checks SocialManager's share and calendar intents. One test goes through the UI: home's share
 * opens a chooser wrapping an ACTION_SEND, and an event's add-to-calendar starts an ACTION_EDIT
 * with a start time. The other calls setCalenderEvent directly with an empty end time.
 */
package com.galnevel.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import com.galnevel.Fan;
import com.galnevel.Server;
import com.galnevel.play.R;
import com.galnevel.sections.events.EventsDetailsFragment;
import com.galnevel.sections.events.EventsFragment;
import com.galnevel.sections.home.HomeFragment;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** SocialManager's share (from home) and add-to-calendar (from an event). */
@RunWith(RobolectricTestRunner.class)
public class SocialManagerTest {

	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	@Test
	public void homeSharesTheAppAndAnEventGoesToTheCalendar() throws Exception {
		Fan fan = new Fan();
		fan.waitFor(HomeFragment.class);
		fan.view(R.id.shareLayout).performClick();
		// The share goes out through a chooser, and the actual send intent sits in its
		// EXTRA_INTENT.
		Intent share = Server.waitForStart(fan.holder).getParcelableExtra(Intent.EXTRA_INTENT); // in the chooser
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Harbour Cafe\n\nHey,\n\nI just downloaded "));

		fan.open(10);
		fan.waitFor(EventsFragment.class);
		((ListView) fan.view(R.id.ListView_events)).performItemClick(null, 0, 0);
		fan.waitFor(EventsDetailsFragment.class);
		fan.view(R.id.addCalendar).performClick();
		Intent event = Server.waitForStart(fan.holder);
		assertEquals(Intent.ACTION_EDIT, event.getAction());
		// Only a positive start time is checked here, not its exact value.
		assertTrue(event.getLongExtra("beginTime", 0) > 0);
	}

	@Test
	public void anEventWithoutAnEndTimeGoesToTheCalendar() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SocialManager.getInstance().setCalenderEvent(activity, "Quiz night", "1752922800", "", "Bring a team", "Harbour");
		// The start is passed as seconds in a string, and beginTime must be the same instant in
		// milliseconds: 1752922800 becomes 1752922800000. The empty end string must not stop the
		// intent.
		assertEquals(1752922800000L, shadowOf(activity).getNextStartedActivity().getLongExtra("beginTime", 0));
	}
}
