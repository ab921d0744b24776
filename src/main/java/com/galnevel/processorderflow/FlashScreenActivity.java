package com.galnevel.processorderflow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnevel.play.R;

/**
 * The new-order (or, with RESERVATION, new-reservation) alert of the order desk: the screen flashes
 * and the notification sound rings; it stays until the owner acknowledges it. The result carries TIME, the
 * moment of acknowledging, from which the list waits again before the next alert.
 */
public class FlashScreenActivity extends Activity implements View.OnClickListener {

	private static final long FLASH_INTERVAL = 500;
	/** Half a minute of flashing; the alert then stays until acknowledged. */
	private static final int FLASH_COUNT = 60;

	private RelativeLayout flashRL;
	private TextView messageTV;
	private boolean mIsFlashOn;
	private int mFlashes;
	private Ringtone mRingtone;
	private Handler mHandler = new Handler();

	private Runnable mFlashRunnable = new Runnable() {
		@Override
		public void run() {
			mIsFlashOn = !mIsFlashOn;
			flashRL.setBackgroundColor(mIsFlashOn ? Color.RED : Color.WHITE);
			messageTV.setTextColor(mIsFlashOn ? Color.WHITE : Color.RED);
			if (++mFlashes < FLASH_COUNT)
				mHandler.postDelayed(this, FLASH_INTERVAL);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.flash_screen_layout);

		flashRL = (RelativeLayout) findViewById(R.id.flashRL);
		messageTV = (TextView) findViewById(R.id.messageTV);
		if (getIntent().getBooleanExtra("RESERVATION", false))
			messageTV.setText(R.string.pof_new_reservation_received);
		else
			messageTV.setText(R.string.pof_new_order_received);

		Button okButton = (Button) findViewById(R.id.okButton);
		okButton.setOnClickListener(this);

		mRingtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		if (mRingtone != null)
			mRingtone.play();
		mHandler.post(mFlashRunnable);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.okButton:
			Intent intent = new Intent();
			intent.putExtra("TIME", System.currentTimeMillis());
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacks(mFlashRunnable);
		if (mRingtone != null)
			mRingtone.stop();
	}
}
