/*
 * Shows the reward screen for a completed loyalty punch card, plays a sound and lets the user
 * redeem the reward by a typed secret code, a camera scan or no check at all, chosen by
 * AppConstants.IsQrCodeEnble. Secret-code and direct redemptions run a RedeemAsyncTask that
 * reports back through sHandler. Scan redemptions run a PostAsync whose reply reaches SetPostData,
 * which tells it apart by mRequestID. After a success, users who logged in with Facebook are
 * offered a feed post, which also replies through SetPostData. The fragment expects arguments and
 * a HolderActivity host.
 */
package com.galnevel.sections.loyalty;

import android.app.Activity;
import com.galnevel.utilities.APIs;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.LoyalityDataModel;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.MyGalneVelApplication;
import com.galnevel.play.R;
import com.galnevel.quick_response_code.CaptureActivity;
import com.galnevel.social.LoginType;
import com.galnevel.storelogin.ISetAsyncData;
import com.galnevel.storelogin.PostAsync;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.StorageManager;
import com.galnevel.utilities.Utility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LoyaltyCongratulationsFragment extends Fragment implements View.OnClickListener, ISetAsyncData{

	/**
	 * Set in initUI and read later by postOnFacebook for the stored Facebook id.
	 */
	private SharedPreferences myPrefs;
	private LoyalityDataModel mLoyalityDataModel;
	/**
	 * Static, so it is shared by every instance of this fragment; initUI stops and releases any
	 * earlier player before creating a new one, so only one sound plays at a time.
	 */
	private static MediaPlayer sMediaPlayer;
	private HomeTabData homeTabData;
	/**
	 * Stays -1 until a scan result sends the redeem request; SetPostData parses a reply as a
	 * redeem result only when this is 1 and otherwise just pops the fragment.
	 */
	private int mRequestID = -1;
	/**
	 * Captured in onCreateView so the Facebook callback can reach the application object.
	 */
	private Context mContext;
	/**
	 * Read with getInt, so it is 0 when the argument is absent.
	 */
	private int mLocationID;
	View rootLayout;

	/**
	 * Receives RedeemAsyncTask results on the main thread; what == -1 is treated as success and
	 * any other value shows the generic error toast.
	 */
	private final Handler sHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == -1){
				redeemSuccess();
			}else{
				Toast.makeText(getActivity(), R.string.menus_someting_went_wrong_please_try_after_some_time, Toast.LENGTH_SHORT).show();
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();

		if(bundle != null){
			homeTabData = bundle.getParcelable("HOME_TAB_DATA");
			mLoyalityDataModel = bundle.getParcelable("LOYALTY_DATA");
			mLocationID = bundle.getInt("LOCATION_ID");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		// Inflated without a parent and not attached; the fragment manager attaches the returned
		// view.
		rootLayout = getLayoutInflater(savedInstanceState).inflate(R.layout.loyalty_congratulations_fragment, null, false);

		((HolderActivity)getActivity()).topbarLayout.setTitle(homeTabData.getTab_custom_name());
		// Must run after rootLayout is inflated, since initUI looks up its views there.
		initUI();
		return rootLayout;
	}

	private void initUI(){
		myPrefs = StorageManager.getInstance().getSharedPrefs(getActivity());

		// The message is replaced only when non-empty, otherwise the layout's own text stays.
		if(mLoyalityDataModel.getGift_message() != null && !mLoyalityDataModel.getGift_message().equals("")){
			TextView congratsMessageTV = (TextView)rootLayout.findViewById(R.id.congratsMessageTV);
			congratsMessageTV.setText(mLoyalityDataModel.getGift_message());
			congratsMessageTV.setMovementMethod(new ScrollingMovementMethod());
		}

		int widgetBgColor = getResources().getColor(R.color.black);
		RelativeLayout bottomLayout = (RelativeLayout)rootLayout.findViewById(R.id.bottomLayout);
		bottomLayout.setBackgroundDrawable(Utility.getLightGradientDrawableWithStateList(6, 
				GradientDrawable.Orientation.TOP_BOTTOM, widgetBgColor, true, 1));

		Button redeemButton = (Button)rootLayout.findViewById(R.id.redeemButton);
		redeemButton.setOnClickListener(this);

		// openFd throws if the asset is missing or stored compressed; the catch below then leaves
		// the screen working without sound.
		try {
			AssetFileDescriptor assetFileDesc = getActivity().getAssets().openFd("tada_sound.mp3");
			if(sMediaPlayer != null) {
				if(sMediaPlayer.isPlaying())
					sMediaPlayer.stop();
				sMediaPlayer.release();
				sMediaPlayer = null;
			}

			sMediaPlayer = new MediaPlayer();
			// Offset and length are needed because the asset lives inside the packaged app file,
			// not as a file of its own.
			sMediaPlayer.setDataSource(assetFileDesc.getFileDescriptor(),assetFileDesc.getStartOffset(),assetFileDesc.getLength());

			// The descriptor can be closed once setDataSource has taken it; prepare runs
			// synchronously before start.
			assetFileDesc.close();
			sMediaPlayer.prepare();
			sMediaPlayer.start();
		} catch (Exception e) {
			Log.e("TAG",""+e);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.redeemButton :
			// Offline, only a dialog is shown and no request is made.
			if(Utility.isOnline(getActivity())){
				onClickRedeemPunchesButton(v);
			}else{
				Utility.showDialog(getActivity(), R.string.no_internet_connection_title, R.string.internet_not_available);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Called by sHandler after a secret-code or direct redemption; both dialogs here are
	 * non-cancelable, so the user must pick a button.
	 */
	protected void redeemSuccess() {
		((HolderActivity)getActivity()).mGaTracker.sendEvent("Loyalty_Screen", "REDEEM", "Redeem_Button", 1L);
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setCancelable(false);
		alert.setTitle(R.string.loyalty_great_news);
		alert.setMessage("Offer successfully redeemed.");
		alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
				// A missing login type defaults to "", so the comparison fails and the fragment is
				// simply popped.
				if (StorageManager.getInstance().getSharedPrefs(getActivity()).getString("PREFS_LOGIN_TYPE", "").equalsIgnoreCase(LoginType.FACEBOOK.toString())) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
					.setTitle(AppConstants.APP_NAME)
					.setCancelable(false)
					.setMessage(getActivity().getString(R.string.post_to_facebook))
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							// The fragment is not popped here; popping happens in SetPostData when
							// the post's reply arrives, provided mRequestID is not 1.
							postOnFacebook();

						}
					})
					.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							dialogInterface.dismiss();

							getFragmentManager().
							popBackStack();  // pop current fragment

						}
					});
					builder.show();
				}else{
					getFragmentManager().
					popBackStack();  // pop current fragment
				}
				dialog.dismiss();
			}
		});
		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the one used by startQRValidation; a cancelled scan does nothing.
		if (requestCode == 1) {
			// If no fan id is stored this is null, and the string concatenation below sends the
			// text "null".
			String fanid = StorageManager.getInstance().getSharedPrefs(getActivity()).getString("PREFS_FAN_ID", null);
			if (resultCode == Activity.RESULT_OK) {
				//code scan
				String result = data.getStringExtra("result");
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("isQRCodeLoyalty", ""+AppConstants.IsQrCodeEnble));
				nameValuePair.add(new BasicNameValuePair("bar_code", result));
				nameValuePair.add(new BasicNameValuePair("punchcard_id", mLoyalityDataModel.getId()+""));
				nameValuePair.add(new BasicNameValuePair("fan_id", fanid+""));
				// Set before the request starts so SetPostData parses its reply as a redeem
				// result.
				mRequestID = 1;
				PostAsync checkLoginAPIAsyncTask = new PostAsync(getActivity(), APIs.REDEEM_REQUEST_URL);
				checkLoginAPIAsyncTask.setDataListoner(this);
				// executeOnExecutor needs API 11 or later; older devices fall back to execute.
				if(Build.VERSION.SDK_INT >= 11){
					checkLoginAPIAsyncTask.executeOnExecutor(Utility.threadPoolExecutor, nameValuePair);
				}else{
					checkLoginAPIAsyncTask.execute(nameValuePair);
				}
			}
		}
	}

	public void onClickRedeemPunchesButton(View view){

		PackageManager pm = getActivity().getPackageManager();
		// Mode 0 asks for a secret code, 1 and 2 fall through to the camera scan, 3 to 5 redeem
		// directly; any other value does nothing.
		switch (AppConstants.IsQrCodeEnble) {
		// Secret code
		case 0:
			startCodeValidation();
			break;
		case 1:
			// QR Code
		case 2:
			// Barcode 
			if(pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)){
				startQRValidation();
			}else{
				Toast.makeText(getActivity(), "Device back camera is not available", Toast.LENGTH_LONG).show();
			}
			break;
		case 3:
		case 4:
		case 5:
			// Redeem without validation
			directRedeem();
			break;

		}
	}

	/**
	 * Sends "0" as the secret code since no code was asked for, and includes the location id,
	 * which the scan path does not send.
	 */
	private void directRedeem(){
		String fanid = StorageManager.getInstance().getSharedPrefs(getActivity()).getString("PREFS_FAN_ID", null);
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("punchcard_id", mLoyalityDataModel.getId()+""));
		nameValuePair.add(new BasicNameValuePair("fan_id", fanid+""));
		nameValuePair.add(new BasicNameValuePair("location_id", mLocationID+""));
		nameValuePair.add(new BasicNameValuePair("secret_code", "0"));
		nameValuePair.add(new BasicNameValuePair("isQRCodeLoyalty", ""+AppConstants.IsQrCodeEnble));

		RedeemAsyncTask redeemAsyncTask = new RedeemAsyncTask(getActivity(), APIs.REDEEM_REQUEST_URL, sHandler);
		if(Build.VERSION.SDK_INT >= 11){
			redeemAsyncTask.executeOnExecutor(Utility.threadPoolExecutor, nameValuePair);
		}else{
			redeemAsyncTask.execute(nameValuePair);
		}
	}


	private void startQRValidation() {
		Intent i = new Intent(getActivity(), CaptureActivity.class);
		// Request code 1 ties the scan result to onActivityResult.
		startActivityForResult(i,1);
	}

	private void startCodeValidation(){
		AlertDialog.Builder editalert = new AlertDialog.Builder(getActivity());
		editalert.setTitle(R.string.loyalty_redeem);
		editalert.setMessage("Please ask "+AppConstants.APP_NAME +" management to enter code to redeem");

		final EditText input = new EditText(getActivity());
		input.setHint("Enter code");
		// The password variation masks the typed code.
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		input.setLayoutParams(lp);
		editalert.setView(input);

		editalert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
				String fanid = StorageManager.getInstance().getSharedPrefs(getActivity()).getString("PREFS_FAN_ID", null);
				// The code is checked locally against the card's secret code after trimming, so "
				// abc " matches "abc"; only a matching code is sent to the server.
				if(mLoyalityDataModel.getSecret_code_redemption().equals(input.getText().toString().trim()))
				{
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("punchcard_id", mLoyalityDataModel.getId()+""));
					nameValuePair.add(new BasicNameValuePair("fan_id", fanid+""));
					nameValuePair.add(new BasicNameValuePair("secret_code", input.getText().toString().trim()));
					nameValuePair.add(new BasicNameValuePair("location_id", mLocationID+""));
					nameValuePair.add(new BasicNameValuePair("isQRCodeLoyalty", ""+AppConstants.IsQrCodeEnble));


					RedeemAsyncTask redeemAsyncTask = new RedeemAsyncTask(getActivity(), APIs.REDEEM_REQUEST_URL, sHandler);
					if(Build.VERSION.SDK_INT >= 11){
						redeemAsyncTask.executeOnExecutor(Utility.threadPoolExecutor, nameValuePair);
					}else{
						redeemAsyncTask.execute(nameValuePair);
					}

				}
				else
				{
					Toast.makeText(getActivity(), R.string.loyalty_invalid_code, Toast.LENGTH_LONG).show();
				}
				// Dismissed in both cases, so after a wrong code the user must press redeem again.
				dialog.dismiss();
			}
		});

		editalert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				// Cancelling leaves the screen altogether.
				getFragmentManager().
				popBackStack();  // pop current fragment
			}
		});

		AlertDialog alert = editalert.create();
		// Opens the keyboard together with the dialog so the code can be typed at once.
		alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		alert.show();
	}

	private void postOnFacebook(){

		// Without an open active session nothing is posted and nothing is popped.
		final Session session = Session.getActiveSession();
		if(session != null && session.isOpened()){

			Request request = Request.newMeRequest(session, new Request.GraphUserCallback() {

				@Override
				public void onCompleted(GraphUser user, Response response) {
					if (user != null) {
						System.out.println("User="+user);

						// Posts to the feed of the Facebook id saved in preferences, using the
						// session's access token below.
						String url = "https://graph.facebook.com/"+myPrefs.getString("PREFS_FACEBOOK_ID", "")+"/feed";


						List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
						String msg = user.getName()+ " Redeemed a Punch card at "+AppConstants.APP_NAME;
						nameValuePair.add(new BasicNameValuePair("message", msg));
						nameValuePair.add(new BasicNameValuePair("access_token", session.getAccessToken()));
						// PostAsync is given the holder activity kept by the application, since
						// this callback may run after the fragment has left its activity.
						if(mContext != null){
							MyGalneVelApplication app = (MyGalneVelApplication)mContext.getApplicationContext();

							PostAsync checkLoginAPIAsyncTask = new PostAsync(app.get_holderActivity(),url);
							checkLoginAPIAsyncTask.setDataListoner(LoyaltyCongratulationsFragment.this);
							if(Build.VERSION.SDK_INT >= 11){
								checkLoginAPIAsyncTask.executeOnExecutor(Utility.threadPoolExecutor, nameValuePair);
							}else{
								checkLoginAPIAsyncTask.execute(nameValuePair);
							}

						}
					}
				}
			});
			request.executeAsync();
		}
	}
	/**
	 * Handles replies from PostAsync: the scan redeem request when mRequestID is 1, otherwise the
	 * Facebook post.
	 */
	@Override
	public void SetPostData(String httpResponse) {

		if(mRequestID == 1){
			try{
				JSONObject resultJSON = new JSONObject(httpResponse);
				JSONObject object = resultJSON.getJSONObject("result");

				boolean success = false;

				// The nested status decides success: for example {"result":{"status":1}} counts as
				// redeemed while status 0 shows the error toast.
				if(object.getInt("status") != 0){
					success = true;
				}
				if(success){
					((HolderActivity)getActivity()).mGaTracker.sendEvent("Loyalty_Screen", "REDEEM", "Redeem_Button", 1L);
					AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
					alert.setTitle(R.string.loyalty_great_news);
					alert.setMessage("Offer successfully redeemed.");
					alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int whichButton) {
							// Mirrors redeemSuccess, except that this dialog can be cancelled and
							// "Yes" pops the fragment straight after starting the post.
							if (StorageManager.getInstance().getSharedPrefs(getActivity()).getString("PREFS_LOGIN_TYPE", "").equalsIgnoreCase(LoginType.FACEBOOK.toString())) {
								AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
								.setTitle(AppConstants.APP_NAME)
								.setMessage(getActivity().getString(R.string.post_to_facebook))
								.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialogInterface, int which) {
										postOnFacebook();
										getFragmentManager().
										popBackStack();  // pop current fragment
									}
								})
								.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialogInterface, int which) {
										getFragmentManager().
										popBackStack();  // pop current fragment
										dialogInterface.dismiss();
									}
								});
								builder.show();
							}else{
								getFragmentManager().
								popBackStack();  // pop current fragment
							}
							dialog.dismiss();
						}
					});
					AlertDialog alertDialog = alert.create();
					alertDialog.show();
				}else{
					Toast.makeText(getActivity(), R.string.menus_someting_went_wrong_please_try_after_some_time, Toast.LENGTH_SHORT).show();
				}	
			}catch(Exception e){
			}

		}
		else
		{	
			// A reply to the Facebook post lands here and closes the screen.
			getFragmentManager().
			popBackStack();  // pop current fragment
		}


	}
}
