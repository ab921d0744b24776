/*
 * Shows a purchase page for a music track inside an embedded WebView. onCreate takes the position,
 * tab data and link from the arguments. onCreateView either logs an analytics event and loads the
 * link through initUI, or, when there is no link, shows a toast and pops this fragment off the
 * back stack. MusicDownloaderAsyncTask looks up a track by index in cached music JSON, stored in
 * preferences under the MUSIC key plus the tab id. It either logs that track's buy URL or shows
 * the same toast and pops.
 */
package com.galnevel.sections.music;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.galnevel.datamodel.JSONConstants;
import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.MusicDataModel;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.utilities.AppConstants;

import org.json.JSONArray;

public class MusicBuyFragment extends Fragment{

	WebView webView;
	
	/**
	 * Stays -1 when no arguments were given; with arguments but no "POSITION" key, getInt yields
	 * 0.
	 */
	private int position=-1;
	
	private HomeTabData homeTabData;
	
	private String musicLink;

	View rootLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle= getArguments();
		if(bundle!=null)
		{
			this.position= bundle.getInt("POSITION");
			this.homeTabData= bundle.getParcelable("HOME_TAB_DATA");
			this.musicLink=bundle.getString("LINK");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Reuses the tickets layout, which provides the WebView and ProgressBar that initUI looks
		// up.
		rootLayout = getLayoutInflater(savedInstanceState).inflate( R.layout.tickets_fragment, null, false);
		if( musicLink!=null)
		{
			((HolderActivity)getActivity()).mGaTracker.sendEvent("MUSIC_SCREEN", "BUY_MUSIC", musicLink, 1L);
			initUI();
		}
		else
		{
			Toast.makeText(getActivity(), "Download URL for this track is not available", Toast.LENGTH_SHORT).show();
			getFragmentManager().popBackStack();
		}
		return rootLayout;
	}

	private void initUI(){
		webView = (WebView)rootLayout.findViewById(R.id.WebView_ticket);
		final ProgressBar progress = (ProgressBar)rootLayout.findViewById(R.id.ProgressBar);
		webView.setPadding(0, 0, 0, 0);
		// Starts at 50 percent zoom. Overview mode with a wide viewport then fits the page to the
		// screen width, and built-in zoom lets the user enlarge it.
		webView.setInitialScale(50);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setBuiltInZoomControls(true);

		webView.setWebViewClient(new WebViewClient() {
			// The base implementation returns false, so links followed on the page load inside
			// this WebView.
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				return super.shouldOverrideUrlLoading(webView, url);
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(webView, url, favicon);
			}

			public void onPageFinished(WebView view, String url)
			{
				// Hides the spinner when a page finishes; nothing shows it again for later pages.
				progress.setVisibility(View.GONE);
				super.onPageFinished(webView, url);
			}
		});
	
		webView.loadUrl(musicLink);
	}



	private class MusicDownloaderAsyncTask extends AsyncTask<Integer, Void, MusicDataModel>{

		@Override
		protected MusicDataModel doInBackground(Integer... params) {
			MusicDataModel musicDataModel=null;
			try
			{
				SharedPreferences prefs = getActivity().getSharedPreferences(AppConstants.APP_PREFS, Context.MODE_PRIVATE);
				// Any failure, such as no cached entry for this tab or an index outside the parsed
				// list, is caught and yields null.
				musicDataModel= JSONParsingData.getInstance().setMusicDataModal(new JSONArray(prefs.getString(JSONConstants.MUSIC+"_"+homeTabData.get_id(), null))).get(params[0]);
			}
			catch (Exception e) {
				e.printStackTrace();

			}
			return musicDataModel;
		}

		@Override
		protected void onPostExecute(MusicDataModel result) {
			super.onPostExecute(result);
			// A null result means the track or its cached data could not be read, so the fragment
			// closes.
			if(result!=null)
			{
				((HolderActivity)getActivity()).mGaTracker.sendEvent("MUSIC_SCREEN", "BUY_MUSIC", result.getBuyURL(), 1L);
			}
			else
			{
				Toast.makeText(getActivity(), "Download URL for this track is not available", Toast.LENGTH_SHORT).show();
				getFragmentManager().popBackStack();
			}
		}
	}

}
