package com.galnevel.social;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.androidquery.AQuery;
import com.galnevel.utilities.AppConstants;

/**
 * Invites friends to the app.
 */
public class InvitationManager {

	private static final String FB_SHARE_URL = "https://www.facebook.com/sharer/sharer.php?u=";

	private static InvitationManager sInvitationManager;

	public static InvitationManager getInstance() {
		if (sInvitationManager == null) {
			sInvitationManager = new InvitationManager();
		}
		return sInvitationManager;
	}

	/**
	 * Invites Facebook friends on the web: Facebook's share page for the app's Android link, in a
	 * dialog, so no Facebook login in the app is needed.
	 */
	public void webFBInvite(AQuery aq, Context ctx) {
		WebView webView = new WebView(ctx);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(FB_SHARE_URL + Uri.encode(AppConstants.ANDROID_URL));
		AlertDialog dialog = new AlertDialog.Builder(ctx)
				.setTitle(AppConstants.APP_NAME)
				.setView(webView)
				.setNegativeButton(android.R.string.cancel, null)
				.create();
		aq.show(dialog);
	}
}
