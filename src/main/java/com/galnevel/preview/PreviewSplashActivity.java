/*
 * Shows a splash layout for about 1800 ms, then opens PreviewLoginActivity with
 * FLAG_ACTIVITY_CLEAR_TOP and finishes. A background thread counts elapsed time in 100 ms sleeps.
 * A touch-down clears _active, which ends the wait early. onDestroy sets _destroyed so that the
 * thread skips launching the login screen.
 */
package com.galnevel.preview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;

import com.galnevel.play.R;

public class PreviewSplashActivity extends Activity {

	/**
	 * Both flags are volatile because the UI thread writes them while the splash thread reads
	 * them.
	 */
	protected volatile boolean _active = true;
	private volatile boolean _destroyed = false;
	protected int _splashTime = 1800; // time to display the splash screen in ms

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview_splash);
		Thread splashTread = new Thread() {
			@Override
			public void run() {
				int waited = 0;
				try {
					// With _splashTime at 1800 the loop sleeps 18 times; once _active is cleared
					// it exits after the current sleep.
					while (_active && (waited < _splashTime)) {
						sleep(100);
						if (_active) {
							waited += 100;
						}
					}
				} catch (InterruptedException e) {
					// do nothing
				} finally {
					// The finally block also runs after an interrupt, so the login screen opens in
					// that case too unless the activity was already destroyed.
					if (!_destroyed) {
						startMainScreen();
					}
				}
			}
		};
		splashTread.start();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	protected void startMainScreen() { 
		Intent i = new Intent(getApplicationContext(), PreviewLoginActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}

	@Override
	protected void onDestroy() {
		_destroyed = true;
		_active = false;
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			_active = false;
		}
		return true;
	}
}
