package com.galnevel.quick_response_code;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galnevel.play.R;

/**
 * The code scanner. A camera scan needs a device, so the code is typed in instead; the Scan button
 * returns it as the scan result in the "result" extra with RESULT_OK. Back cancels.
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture_activity);
		final EditText codeET = (EditText) findViewById(R.id.EditText_captureCode);
		findViewById(R.id.Button_captureScan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = codeET.getText().toString().trim();
				if (code.equals("")) {
					Toast.makeText(CaptureActivity.this, R.string.media_enter_code_to_scan, Toast.LENGTH_SHORT).show();
					return;
				}
				Intent data = new Intent();
				data.putExtra("result", code);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
