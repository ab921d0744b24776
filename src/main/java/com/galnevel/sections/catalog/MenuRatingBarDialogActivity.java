/*
 * Rates one Item inside a small dialog-styled activity; the item arrives as the
 * "DATA_BUNDLE_MENU_ITEM" parcelable extra. Update reads the fan id from shared preferences and
 * posts the rating as a multipart form in a background task. When the server answers with a 2xx
 * status, the task stores the rating on the item. Once the task finishes, the item goes back under
 * the same extra key with RESULT_OK and the activity closes.
 */
package com.galnevel.sections.catalog;

import android.app.Activity;
import com.galnevel.utilities.APIs;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;

import com.galnevel.entities.menu.Item;
import com.galnevel.play.R;
import com.galnevel.utilities.StorageManager;
import com.galnevel.utilities.Utility;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class MenuRatingBarDialogActivity extends Activity
{
	Item item;
	RatingBar ratingBar1;
	Button cancelButton,updateButton;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestFeature must run before setContentView; calling it afterwards throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// The window wraps its content, so the activity shows as a floating dialog.
		getWindow().setLayout(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.CENTER_VERTICAL);
		setContentView(R.layout.menu_popup_rating);
		Intent intent = getIntent();
		item = intent.getParcelableExtra("DATA_BUNDLE_MENU_ITEM");
	
		initUI();
	}
	private void initUI()
	{
		ratingBar1 = (RatingBar)findViewById(R.id.ratingBar1);
		cancelButton = (Button)findViewById(R.id.cancelButton);
		updateButton = (Button)findViewById(R.id.updateButton);
		
		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
				
			}
		});
		updateButton.setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				 SharedPreferences sharedPrefs =  StorageManager.getInstance().getSharedPrefs(MenuRatingBarDialogActivity.this);                         
                 // Without a stored fan id no request is made, and the dialog stays open.
                 String fanid = sharedPrefs.getString("PREFS_FAN_ID", null);				
				if(fanid!=null)
				{
					if(item!=null)
					new SubmitUserRatingAsyncTask("Item",item.getId()+"",fanid,ratingBar1.getRating()).execute();					
				}
				
			}
		});
	}	
	
	/**
	 * Posts the user's rating for an item and returns the updated item as the result.
	 */
	private class SubmitUserRatingAsyncTask extends AsyncTask<String,String,Boolean>
	{
		ProgressDialog progressDialog;
		String foreign_id,fan_id,resStr = null;
		float rating;
		String _class;
		
		public SubmitUserRatingAsyncTask(String _class,String foreign_id, String fan_id,float rating)
		{
			this._class=_class;
			this.foreign_id = foreign_id;
			this.fan_id = fan_id;
			this.rating = rating;
			
		}
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			progressDialog = new ProgressDialog(MenuRatingBarDialogActivity.this);
        	progressDialog.setMessage(getResources().getString(R.string.loading));
            // The progress dialog cannot be cancelled, so the user waits for the post to finish.
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);            
            progressDialog.show();            
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
		    	@Override
		    	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		    		return false;
		    	}
		    });
		}

		@Override
		protected Boolean doInBackground(String... params)
		{
			HttpClient httpclient = new DefaultHttpClient();
			try
			{
				HttpPost httppost = new HttpPost(APIs.URL_SOCIAL_POSTRATING);
				MultipartEntity reqEntity = new MultipartEntity();
				reqEntity.addPart("class", new StringBody(_class));
				reqEntity.addPart("foreign_id", new StringBody(foreign_id));
				reqEntity.addPart("fan_id", new StringBody(fan_id));
				reqEntity.addPart("rating", new StringBody(String.valueOf(rating)));
				httppost.setEntity(reqEntity);

				HttpResponse response = httpclient.execute(httppost);
				// The body is read and logged whatever the status code.
				resStr = EntityUtils.toString(response.getEntity());
				Utility.log("post_rating_url result: " + resStr);
				
				int statusCode = response.getStatusLine().getStatusCode();
				// Only a 2xx status counts as success; any exception falls through to false.
				return statusCode >= 200 && statusCode < 300;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				// Runs on success, failure and exception alike, so each task's client is shut down
				// once.
				httpclient.getConnectionManager().shutdown();
			}
			return false;
		}
		
		@Override
		protected void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);
			// On failure the item keeps its old rating, yet it is still returned with RESULT_OK.
			if(result)
			{
				item.setYourRating(rating);
			}
			progressDialog.dismiss();
			Intent intent = new Intent();
		 	intent.putExtra("DATA_BUNDLE_MENU_ITEM", (Parcelable) item);
		 	setResult(RESULT_OK,intent);
			finish();
		}
	};
}
