/*
 * Shows a Scan button that starts CaptureActivity for a result and forwards a successful code to
 * HolderActivity's handlerForQRCode, in a Message with what 3000 and the code under "result". It
 * must be hosted by HolderActivity and given a HOME_TAB_DATA argument. onStart, onCreateView and
 * onActivityResult all cast the host, and onCreateView reads the section id from homeTabData.
 */
package com.galnevel.quick_response_code;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;

/**
 * The QR scan section when it is the app's first section: a Scan button opens CaptureActivity,
 * and the scanned code goes to HolderActivity's QR handler (message 3000), which looks it up.
 */
public class OpenQRScannerFragment extends Fragment {

	/**
	 * Fits within the 16 bits the support library allows for a fragment's request code.
	 */
	private static final int REQUEST_SCAN = 3000;

	View rootLayout;
	HomeTabData homeTabData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			homeTabData = bundle.getParcelable("HOME_TAB_DATA");
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		((HolderActivity) getActivity()).mGaTracker.sendView("QR_SCANNER_SCREEN");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((HolderActivity) getActivity()).setSectionBackgroundImage(homeTabData.get_id());
		((HolderActivity) getActivity()).topbarLayout.SetCustomize(true, homeTabData, null);
		rootLayout = inflater.inflate(R.layout.open_qr_scanner_fragment, container, false);
		rootLayout.findViewById(R.id.Button_openQRScanner).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(getActivity(), CaptureActivity.class), REQUEST_SCAN);
			}
		});
		return rootLayout;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled scan (back in CaptureActivity) returns without RESULT_OK, so nothing is
		// sent.
		if (requestCode == REQUEST_SCAN && resultCode == Activity.RESULT_OK && data != null) {
			Message msg = new Message();
			msg.what = 3000;
			Bundle b = new Bundle();
			b.putString("result", data.getStringExtra("result"));
			msg.setData(b);
			((HolderActivity) getActivity()).handlerForQRCode.sendMessage(msg);
		}
		// Calls the superclass whether or not the result matched, so other request codes still get
		// default handling.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
