/*
 * A fragment that shows one web page and keeps any link the user follows in the same WebView.
 * onCreate reads the address from the fragment's arguments before onCreateView runs, and
 * onCreateView inflates the layout, sets up the WebView and loads that address. A spinner shows
 * while a page loads and hides when it finishes. When there is no address, nothing loads and the
 * spinner is hidden.
 */
package com.galnevel.utilities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.galnevel.play.R;

/**
 * Shows the page given by the "DATA_BUNDLE_WEB_URL" argument in a WebView; links keep loading in
 * it.
 */
public class WebBrowserFragment extends Fragment {

	View rootLayout;
	WebView webView;
	private String mUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			mUrl = bundle.getString("DATA_BUNDLE_WEB_URL");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootLayout = inflater.inflate(R.layout.web_browser_screen, container, false);
		webView = (WebView) rootLayout.findViewById(R.id.WebView_browser);
		final ProgressBar progress = (ProgressBar) rootLayout.findViewById(R.id.ProgressBar_browser);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// Setting a WebViewClient makes the WebView open followed links itself rather than handing
		// them to a browser app; the overrides only toggle the spinner around each page load.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progress.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progress.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
		});
		// A URL without a scheme is taken as a web address.
		if (mUrl != null && !mUrl.equals("")) {
			if (!mUrl.contains("://")) {
				mUrl = "http://" + mUrl;
			}
			webView.loadUrl(mUrl);
		} else {
			// With nothing loaded, onPageFinished never fires, so the spinner is hidden here
			// instead.
			progress.setVisibility(View.GONE);
		}
		return rootLayout;
	}
}
