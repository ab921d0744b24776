/*
 * Shows a custom tab as either a web page or stored HTML. Unlike the other sections, it reads the
 * database off the UI thread, in an AsyncTask started from onCreateView. The task's onPostExecute
 * passes the parsed record to initUI on the UI thread. initUI configures the WebView and loads
 * either the record's URL or its HTML content, or shows a dialog when there is no record.
 * onDestroyView stops the page and removes the keyboard-resize listener registered in
 * onCreateView.
 */
package com.galnevel.sections.customtab;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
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
import com.galnevel.datamodel.entities.CustomTab;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.db.DBProvider;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.utilities.AdjustResizeOnKeyBoardPopup;
import com.galnevel.utilities.Utility;

import org.json.JSONArray;

public class CustomTabFragment extends Fragment 
{

	View						rootLayout;

	HomeTabData					homeTabData;
	/**
	 * Stays visible until a page finishes loading or the no-content dialog is dismissed.
	 */
	ProgressBar					progress;

	WebView						webView;
	/**
	 * Registered in onCreateView and released in onDestroyView, so each created view has exactly
	 * one registration.
	 */
	private AdjustResizeOnKeyBoardPopup adjustResizeOnKeyBoardPopup;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		if(bundle != null)
		{
			homeTabData = bundle.getParcelable("HOME_TAB_DATA");
		}
	}

	@Override
	public void onDestroyView() 
	{
		// Stop the current page by navigating the web view away from it
		if(null != webView) {
			webView.stopLoading();
			webView.loadUrl("http://www.nbjkcsbnvjksrhbvjnjsflvenbjk.com");
		}
		
		// Undoes the assistActivity registration; the field is still null if no view was ever
		// created.
		if(null != adjustResizeOnKeyBoardPopup)
			adjustResizeOnKeyBoardPopup.removeListener();
        
		super.onDestroyView();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		((HolderActivity)getActivity()).topbarLayout.SetCustomize(true, homeTabData, null);
		// This layout supplies the WebView_ticket and ProgressBar views that initUI looks up.
		rootLayout = getLayoutInflater(savedInstanceState).inflate(R.layout.tickets_fragment, null, false);
		
		adjustResizeOnKeyBoardPopup = AdjustResizeOnKeyBoardPopup.assistActivity(getActivity());
		
		// executeOnExecutor exists only from Honeycomb on, where plain execute runs tasks one at a
		// time. The shared Utility pool lets this load run alongside other tasks.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
		{
			new CustomTabDataDownloaderAsyncTask().executeOnExecutor(Utility.threadPoolExecutor, new Void[] {});
		} 
		else 
		{
			new CustomTabDataDownloaderAsyncTask().execute(new Void[] {});
		}

		return rootLayout;
	}
	
	@Override
	public void onStart() 
	{
		super.onStart();
		((HolderActivity)getActivity()).mGaTracker.sendView("CUSTOM_TAB_SCREEN");

	}

	private void initUI(CustomTab customtab) 
	{
		webView = (WebView) rootLayout.findViewById(R.id.WebView_ticket);
		progress = (ProgressBar) rootLayout.findViewById(R.id.ProgressBar);
		webView.setPadding(0, 0, 0, 0);
		// The page starts at 50 percent zoom. With overview mode and a wide viewport, it is then
		// fitted to the screen width.
		webView.setInitialScale(50);
		// Cached copies are used whenever present, even if stale; the network is used only on a
		// cache miss.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.getSettings().setJavaScriptEnabled(true);

		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setBuiltInZoomControls(true);

		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setWebViewClient(new WebViewClient() 
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) 
			{
				return super.shouldOverrideUrlLoading(webView, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) 
			{
				super.onPageStarted(webView, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) 
			{
				// Called for every finished page, including redirects and links followed inside
				// the WebView.
				progress.setVisibility(View.GONE);
				super.onPageFinished(webView, url);
			}

		});

		if(customtab != null)
		{
			String url = customtab.getUrl();
			String content = customtab.getContent();

			// Without a URL the tab shows its HTML content instead
			if(url.equalsIgnoreCase("null") || url.equalsIgnoreCase(""))
			{
				// The viewport tag fixes the scale at 1.0 and disables user zoom for this HTML.
				// The content follows the head directly, with no body tag added.
				String text = "<html><head><meta name=\"viewport\" content=\"width=device-width; " + "initial-scale=1.0; maximum-scale=1.0; minimum-scale=1.0; user-scalable=0;\" />"
						+ "<style type=\"text/css\">" + "body{color: #90000000; background-color:#90000000;}" + "</style></head>" + content + "</html>";

				// loadDataWithBaseURL takes the markup as plain text, so it needs no base64 step
				// as in the other sections.
				webView.loadDataWithBaseURL("", text, "text/html", "UTF-8", "");
			}
			else
			{
				if(!url.regionMatches(true, 0, "http://", 0, 7) && !url.regionMatches(true, 0, "https://", 0, 8))
				{
					url = "http://" + url;
				}
				webView.loadUrl("" + url);
			}

		}
		else
		{
			// The task can finish after the fragment is detached, when getActivity would give no
			// context to build the dialog.
			if(isAdded())
			{
				new AlertDialog.Builder(getActivity()).setTitle(homeTabData.getTab_custom_name()).setCancelable(false)
						.setMessage(R.string.no_about_found).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() 
						{
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
								// No page will load to hide the spinner, so dismissing the dialog
								// hides it instead.
								progress.setVisibility(View.GONE);
								dialog.dismiss();
							}
						}).show();
			}
		}
	}

	private class CustomTabDataDownloaderAsyncTask extends AsyncTask<Void, Void, CustomTab> 
	{
		@Override
		protected CustomTab doInBackground(Void... params) 
		{
			CustomTab customtab = null;
			DBProvider bdPro = DBProvider.getDatabaseHandle();
			bdPro.open();
			try
			{

				// On an empty array, get(0) throws; the catch below turns that into a null result
				// and the no-content dialog.
				customtab = JSONParsingData.getInstance().setcustomtabData(
						new JSONArray(bdPro.getSectionsTableManager().getTabData(homeTabData.get_id()))).get(0);
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			finally
			{
				bdPro.close();
			}

			return customtab;
		}

		@Override
		protected void onPostExecute(CustomTab result) 
		{
			super.onPostExecute(result);
			
			// onPostExecute runs on the UI thread, so the view setup in initUI is allowed here.
			initUI(result);
		}
	}
}
