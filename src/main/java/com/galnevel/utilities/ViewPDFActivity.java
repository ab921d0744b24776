package com.galnevel.utilities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.galnevel.play.R;

/**
 * Opens the PDF at the "URL" extra in the device's PDF viewer: a WebView has no PDF renderer of its own.
 */
public class ViewPDFActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra("URL");
		if (url != null) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "application/pdf"));
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, R.string.media_no_pdf_viewer, Toast.LENGTH_LONG).show();
			}
		}
		finish();
	}
}
