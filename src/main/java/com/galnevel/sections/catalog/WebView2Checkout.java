/*
 * Runs the payment step of checkout in a WebView and hands the outcome back to native screens. It
 * reads the order id and checkout URL from the fragment arguments, then defers WebView setup until
 * after the view is returned. It picks the page to load from AppConstants.PAYMENT_TYPE. The loaded
 * page reports back by calling PaymentComplete, which swaps in ThankyouFragment, or PaymentFail,
 * which shows a warning and pops the back stack.
 */
package com.galnevel.sections.catalog;

import android.annotation.SuppressLint;
import com.galnevel.utilities.APIs;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.utilities.AppConstants;

public class WebView2Checkout extends Fragment {	
	View rootLayout;
	WebView webView;
	String data, response,orderID,checkoutURL;
	ProgressBar progress;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {	
		rootLayout = getLayoutInflater(savedInstanceState).inflate(R.layout.web_browser_fragment, null, false);
		progress = (ProgressBar) rootLayout.findViewById(R.id.ProgressBar);
		Bundle bundle= getArguments();
		// Requires an arguments bundle carrying ORDER_ID and DATA_BUNDLE_WEB_URL; getArguments
		// returns null when none was set, and the next line would then fail.
		orderID= bundle.getString("ORDER_ID");
		checkoutURL=  bundle.getString("DATA_BUNDLE_WEB_URL");
		new InitUIAsyncTask().execute();

		return rootLayout;
	}

	@JavascriptInterface
	@SuppressLint("SetJavaScriptEnabled")
	private void initUI(){
		webView = (WebView) rootLayout.findViewById(R.id.WebView_promoDescriptionWebUrl);
		webView.setPadding(0, 0, 0, 0);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		JavaScriptInterface JSInterface = new JavaScriptInterface(getActivity());
		// Page scripts reach the bridge as window.JSInterface. From API 17 on, only methods
		// annotated with @JavascriptInterface are callable through it.
		webView.addJavascriptInterface(JSInterface, "JSInterface");
		// Payment types 2 and 6 load the payment endpoint with the order id appended. Type 3 and
		// all other values load the supplied checkout URL.
		if(AppConstants.PAYMENT_TYPE == 3)
		{
			webView.loadUrl(checkoutURL);
		}
		else if(AppConstants.PAYMENT_TYPE==2||AppConstants.PAYMENT_TYPE==6){
			webView.loadUrl(APIs.URL_PAYMENT_WITH_ORDERID+orderID);
		}else{
			webView.loadUrl(checkoutURL);
		}
		
		// Every link the page follows opens inside this WebView instead of an external browser.
		// The spinner is hidden both on navigation and when any page finishes loading.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl( url );
				progress.setVisibility(View.GONE);
				return true;
			}  
			public void onPageFinished(WebView view, String url) {
				progress.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
		});
	}
	
	// Defers the WebView setup until after onCreateView has returned
	private class InitUIAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			initUI();
		}
	}
	
	public class JavaScriptInterface {
	    Context mContext;
	    public JavaScriptInterface(Context c) {
	        mContext = c;
	    }
	
	    // Called on the WebView's own thread: the screen changes on the UI thread.
	    @JavascriptInterface
	    public void PaymentComplete() {
	    	getActivity().runOnUiThread(new Runnable() {
	    		public void run() {
			    	if(progress!=null){
			    		progress.setVisibility(View.GONE);
			    	}
			
					FragmentManager fragmentManager = getFragmentManager();
					ThankyouFragment fragment = new ThankyouFragment();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					// Replaces the whole root frame and adds the change to the back stack, so
					// pressing back from the thank-you screen returns here.
					fragmentTransaction.replace(R.id.rootFrameLayout, fragment,"ThankyouFragment");
					fragmentTransaction.addToBackStack("ThankyouFragment");
					fragmentTransaction.commit();
	    		}
	    	});
	    }
	    
	    // Called on the WebView's own thread: the dialog shows on the UI thread.
	    @JavascriptInterface
	    public void PaymentFail() {
	    	getActivity().runOnUiThread(new Runnable() {
	    		public void run() {
			    	if(progress!=null){
			    		progress.setVisibility(View.GONE);
			    	}
				    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				    .setTitle(getString(R.string.warning))
				    .setMessage("Your payment could not be processed successfully. Please try again.")
				    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() { 
				        public void onClick(DialogInterface dialog, int which) { 
				        	((HolderActivity)getActivity()).getSupportFragmentManager().popBackStack();
				        	dialog.dismiss();
				        }
				     }); 
				    builder.show();
	    		}
	    	});
	    }
	}
}
