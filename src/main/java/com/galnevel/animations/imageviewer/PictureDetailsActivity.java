package com.galnevel.animations.imageviewer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.galnevel.play.R;

/**
 * Started as an activity: shows one picture full screen under its "heading". The picture's URL
 * comes in the "PACKAGE.resourceId" extra; a tap on it closes the screen.
 */
public class PictureDetailsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture_details_activity);
		TextView heading = (TextView) findViewById(R.id.TextView_pictureHeading);
		heading.setText(getIntent().getStringExtra("heading"));
		ImageView image = (ImageView) findViewById(R.id.ImageView_picture);
		ProgressBar progress = (ProgressBar) findViewById(R.id.ProgressBar_picture);
		String url = getIntent().getStringExtra("PACKAGE.resourceId");
		if (url != null) {
			new AQuery(this).id(image).progress(progress).image(url, false, true, 0, 0, null, 0, Float.MAX_VALUE);
		} else {
			progress.setVisibility(View.GONE);
		}
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void finish() {
		super.finish();
		// Opened without a window animation, so it closes without one too.
		overridePendingTransition(0, 0);
	}
}
