/*
 * Shows one ticket web page in a WebView, using the URL of the first ticket entry stored for the
 * current home tab. onCreate reads that URL from the database before any view exists. If none is
 * found it shows a "no content" dialog, and onCreateView then inflates only the empty layout.
 * Otherwise onCreateView calls initUI, which sets up the WebView and progress bar and starts the
 * page load.
 */
package com.galnevel.sections.tickets;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.db.DBProvider;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;

import org.json.JSONArray;

public class TicketsFragment extends Fragment{

	HomeTabData homeTabData;
	View rootLayout;
	WebView webView;
	ProgressBar progress;
	private String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getArguments();
		if(null != bundle){
			homeTabData = bundle.getParcelable("HOME_TAB_DATA");
		}

		// The URL stays null whenever the lookup fails, and that null alone decides between the
		// dialog path and the WebView path.
		url = null;
		DBProvider bdPro =  DBProvider.getDatabaseHandle();
		bdPro.open(); 
		// Any failure here, from missing tab data to an empty or malformed JSON array, is caught
		// so the fragment still opens. The finally block makes sure the database is closed in
		// every case.
		try {
			url =  JSONParsingData.getInstance().setTicketData(new JSONArray(bdPro.getSectionsTableManager().getTabData(homeTabData.get_id())))
					.get(0).getUrl();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			bdPro.close();
		}
		
		if(null == url){
			// the progress bar only exists once the view has been built
			if(null != progress){
				progress.setVisibility(View.GONE);
			}
			new AlertDialog.Builder(getActivity())
			.setTitle(homeTabData.getTab_custom_name())
			.setMessage(R.string.no_content_found)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					dialog.dismiss();
				}
			}).show();
		}
	} 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		((HolderActivity)getActivity()).setSectionBackgroundImage(homeTabData.get_id());

		((HolderActivity)getActivity()).topbarLayout.SetCustomize(true, homeTabData,null);
		rootLayout = getLayoutInflater(savedInstanceState).inflate(R.layout.tickets_fragment, null, false);
		// initUI dereferences the URL, so it only runs when onCreate found one.
		if(null != url){
			initUI();
		}

		return rootLayout;
	}

	@Override
	public void onStart() {
		super.onStart();
		((HolderActivity)getActivity()).mGaTracker.sendView("TICKETS_SCREEN");
	}

	private void initUI() {
		webView = (WebView)rootLayout.findViewById(R.id.WebView_ticket);
		progress = (ProgressBar)rootLayout.findViewById(R.id.ProgressBar);

		webView.setPadding(0, 0, 0, 0);
		// Starts at 50 percent zoom so that, with the overview and wide-viewport settings, a
		// desktop-sized page fits the screen.
		webView.setInitialScale(50);
		// Uses any cached copy, even a stale one, and goes to the network only when nothing is
		// cached.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setBuiltInZoomControls(true);

		webView.setBackgroundColor(1087883978);

		webView.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The superclass returns false, so links load inside this WebView rather than
				// opening another app.
				return super.shouldOverrideUrlLoading(webView, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(webView, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Hides the spinner after the first page finishes loading, and again after any
				// later navigation.
				progress.setVisibility(View.GONE);
				super.onPageFinished(webView, url);
			}

		});

		if(!url.regionMatches(true, 0, "http://", 0, 7) && !url.regionMatches(true, 0, "https://", 0, 8)){
			url = "http://"+url;
		}
		webView.loadUrl(""+url);

	}







}
