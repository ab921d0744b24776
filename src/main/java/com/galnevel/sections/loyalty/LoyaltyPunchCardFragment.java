/*
 * Shows a loyalty punch card as a grid of numbered cells, lets the user tap the next unpunched
 * cells, and sends those new punches to the server for approval. State arrives through fragment
 * arguments in onCreate, and initUI, run from onCreateView, builds the static punch arrays, the
 * adapter and the click handlers that every later step reads. Validation goes one of three ways
 * chosen by AppConstants.IsQrCodeEnble: a typed code or a direct request whose reply comes back
 * through sHandler, or a scanned QR code whose reply comes back through SetPostData. On approval
 * the tapped count is folded into the model's record, and a full card hands off to
 * LoyaltyCongratulationsFragment through the host activity's handler.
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
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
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

public class LoyaltyPunchCardFragment extends Fragment implements
		View.OnClickListener, ISetAsyncData {

	/**
	 * Grid labels 1 to n, filled in initUI; the adapter's getCount and getView read it, so its
	 * length sets the number of cells. It is static, so all instances of this fragment share it
	 * and each initUI replaces it.
	 */
	public static int[] sRequiredNumberOfPunches;
	/**
	 * Per-cell punch flag, 1 for punched and 0 for not, indexed by grid position; the click
	 * handler, getView and the clear button all read or rewrite it, so it must keep the same
	 * length as sRequiredNumberOfPunches.
	 */
	public static int[] sSelectedPunchCards;
	private GridView mGridView = null;
	private LoyaltyActivityBaseAdapter mActivityBaseAdapter = null;
	public static int sCurrentNumberOfPunches = 0;
	public static int sAlreadyPunched = 0;

	private LoyalityDataModel mLoyalityDataModel;
	private HomeTabData homeTabData;
	private int mAppID;
	private Vibrator mVibrator;
	/**
	 * Static so that a new tap can stop and release the player left by an earlier tap, even one
	 * made in another instance, before a new one is created.
	 */
	private static MediaPlayer sMediaPlayer;
	/**
	 * mUsedPunches counts cells tapped since the last clear or successful validation and is added
	 * to the model's record to form current_no_of_punches; mLocationID comes from the arguments
	 * and is sent with requests and passed on.
	 */
	private int mUsedPunches, mLocationID;
	/**
	 * Code-entry dialog built in startCodeValidation; kept in a field so sHandler can dismiss it
	 * on success or show it again after a rejected code. It stays null until the first manual-code
	 * attempt, which the handler checks for.
	 */
	private AlertDialog alert;
	/**
	 * Receives the outcome from VerifySecrateKeyAsyncTask on the manual-code and direct paths; the
	 * handler is bound to the thread that builds the fragment, so handleMessage runs there and may
	 * touch views.
	 */
	private Handler sHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// -1 means the code was accepted
			if (msg.what == -1) {
				// On success the code dialog is closed if still open, and only then are the record
				// and counters updated.
				if (alert != null && alert.isShowing()) {
					alert.dismiss();
				}
				validationSuccess();
			} else {
				// Re-showing the dialog lets the user type the code again; when no code dialog has
				// ever been built, only the toast appears.
				if (alert != null) {
					alert.show();
				}
				Toast.makeText(getActivity(),
						"Incorrect code. Please enter correct code.",
						Toast.LENGTH_SHORT).show();
			}
		};
	};
	private SharedPreferences myPref;
	private HolderActivity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initUI and onCreateView read homeTabData and mLoyalityDataModel, so these arguments are
		// a precondition for showing this fragment.
		Bundle bundle = getArguments();
		if (bundle != null) {
			homeTabData = bundle.getParcelable("HOME_TAB_DATA");
			mLoyalityDataModel = bundle.getParcelable("LOYALTY_DATA");
			mAppID = bundle.getInt("APP_ID");
			mLocationID = bundle.getInt("LOCATION_ID");
		}

	}

	/**
	 * Root view kept so initUI can look up the grid and buttons after inflation.
	 */
	View rootLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent and returned so the framework attaches it; initUI must run
		// after this line because it searches rootLayout.
		rootLayout = getLayoutInflater(savedInstanceState).inflate(
				R.layout.loyalty_punch_card_fragment, null, false);
		((HolderActivity) getActivity()).topbarLayout.setTitle(homeTabData.getTab_custom_name());
		initUI();
		return rootLayout;
	}

	private void initUI() {
		activity = (HolderActivity) getActivity();
		// myPref and activity are kept in fields because postOnFacebook uses them later, inside a
		// Graph API callback.
		myPref = StorageManager.getInstance().getSharedPrefs(getActivity());
		mVibrator = (Vibrator) getActivity().getSystemService(
				Context.VIBRATOR_SERVICE);
		mGridView = (GridView) rootLayout.findViewById(R.id.punchCardGridView);
		LinearLayout bottomLayout = (LinearLayout) rootLayout.findViewById(R.id.bottomLayout);
		bottomLayout.setBackgroundDrawable(Utility.getLightGradientDrawableWithStateList(6, GradientDrawable.Orientation.TOP_BOTTOM,getResources().getColor(R.color.black),true, 1));
		// Each new view starts with no unsent taps.
		mUsedPunches = 0;
		int validatedPunches = mLoyalityDataModel.getRecord_punches();
		
		// Setting visual content of punch icon grid
		// For example, 10:08 punch cards means, 10 cards, where 8 punched
		if(validatedPunches > mLoyalityDataModel.getNo_of_punches()){
			// Clamping keeps the fill loop below inside the array: with 10 cells and a record of
			// 12, only 10 positions are marked.
			validatedPunches = mLoyalityDataModel.getNo_of_punches();
		}
		// Both arrays are rebuilt on every view creation, replacing any left from another
		// instance.
		sRequiredNumberOfPunches = new int[mLoyalityDataModel.getNo_of_punches()];
		sSelectedPunchCards = new int[mLoyalityDataModel.getNo_of_punches()];

		for (int i = 0; i < sRequiredNumberOfPunches.length; i++) {
			sRequiredNumberOfPunches[i] = i + 1;
		}

		// Marks the already-validated prefix: with 10 cells and a record of 8, positions 0 to 7
		// get 1 while 8 and 9 stay 0.
		for (int i = 0; i < validatedPunches; i++) {
			sSelectedPunchCards[i] = 1;
		}

		// A card that is already full goes straight to LoyaltyCongratulationsFragment: the host's
		// handler receives arg1 2002 with a bundle carrying the model, IDs, tab data and the
		// fragment class name, and this fragment is popped. The rest of initUI still runs
		// afterwards.
		if (validatedPunches == mLoyalityDataModel.getNo_of_punches()) {
			Message msg = new Message();
			msg.arg1 = 2002;
			Bundle bundle = new Bundle();
			bundle.putParcelable("LOYALTY_DATA", mLoyalityDataModel);
			bundle.putInt("APP_ID", mAppID);
			bundle.putParcelable("HOME_TAB_DATA", homeTabData);
			bundle.putInt("LOCATION_ID", mLocationID);
			bundle.putString("PROPERTY_FRAGMENT_NAME",
					LoyaltyCongratulationsFragment.class.getName());
			msg.obj = bundle;
			((HolderActivity) getActivity()).mHandler.sendMessage(msg);
			getFragmentManager().popBackStack();
		}// Creating new custom BaseAdapter object

		// The third argument only sets the adapter's sAlreadyPunched; what each cell shows comes
		// from the static arrays.
		mActivityBaseAdapter = new LoyaltyActivityBaseAdapter(getActivity(),
				mLoyalityDataModel.getNo_of_punches(), validatedPunches);
		// Setting BaseAdapter to GridView
		mGridView.setAdapter(mActivityBaseAdapter);
		// Starts the adapter's tapped counter at zero; the validation gates read this counter, not
		// mUsedPunches.
		mActivityBaseAdapter.sCurrentNumberOfPunches = 0;
		// Handling item click of GridView
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {

				// We need to increment mActivityBaseAdapter.sCurrentNumberOfPunches
				// on each click.
				// If on some punch item we click more than once,
				// mActivityBaseAdapter.sCurrentNumberOfPunches should be
				// incremented only once.
				// It also requires that we have clicked all punch buttons on
				// left-hand side of clicked button.
				// To avoid this problem, we have declared sSelectedPunchCards
				// array.
				// This array keeps track of clicked punches.
				if (sSelectedPunchCards[position] == 1) {
				} else {
					// Every earlier position must be punched, so only the first unpunched cell can
					// be taken: with positions 0 to 7 punched, tapping 8 works, while tapping 9
					// does nothing until 8 is punched.
					boolean isPrevAllChecked = true;
					for (int i = 0; i < position; i++) {
						if (sSelectedPunchCards[i] == 0) {
							isPrevAllChecked = false;
						}
					}
					if (isPrevAllChecked) {
						try {
							// Vibrates for 50 ms and plays the paper_rip.mp3 asset; any failure
							// opening or playing the sound is only logged, and the punch still
							// counts because the state updates sit outside the try.
							mVibrator.vibrate(50);
							AssetFileDescriptor descriptor = getActivity()
									.getAssets().openFd("paper_rip.mp3");
							// The previous player is stopped and released before a new one is
							// made, so repeated taps do not pile up MediaPlayer instances.
							if (sMediaPlayer != null) {
								if (sMediaPlayer.isPlaying()) {
									sMediaPlayer.stop();
								}
								sMediaPlayer.release();
								sMediaPlayer = null;
							}
							sMediaPlayer = new MediaPlayer();
							sMediaPlayer.setDataSource(
									descriptor.getFileDescriptor(),
									descriptor.getStartOffset(),
									descriptor.getLength());
							descriptor.close();
							sMediaPlayer.prepare();
							sMediaPlayer.start();
						} catch (Exception e) {
							Log.e("TAG", "" + e);
						}
						sSelectedPunchCards[position] = 1;
						// The tapped cell is restyled directly rather than through the adapter;
						// this matches what getView would draw from the flag set just above.
						TextView tv = (TextView) ((RelativeLayout) view)
								.getChildAt(0);
						tv.setText("");
						tv.setBackgroundResource(R.drawable.punch_card_sel);
						// Both counters rise together: the adapter's counter gates the
						// how-it-works dialog in the validation methods, and mUsedPunches is what
						// gets sent and later added to the record.
						mActivityBaseAdapter.sCurrentNumberOfPunches++;
						mUsedPunches++;
					}
				}

			}
		});

		Button clearButton = (Button) rootLayout.findViewById(R.id.clearPunchesButton);
		Button validateButton = (Button) rootLayout
				.findViewById(R.id.addPunchesButton);
		Button rewardButton = (Button) rootLayout
				.findViewById(R.id.redeemButton);

		clearButton.setOnClickListener(this);
		validateButton.setOnClickListener(this);
		rewardButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clearPunchesButton:
			onClickClearPunchesButton(v);
			break;
		case R.id.addPunchesButton:
			onClickValidatePunchesButton(v);
			break;
		case R.id.redeemButton:
			onClickRewardPunchesButton(v);
			break;
		}

	}

	/**
	 * In this class we have designed custom base adapter for GridView. We have
	 * used TextView as items. Based on the value of punchcard the view text and
	 * background is updated, and finally used as item.
	 */
	public class LoyaltyActivityBaseAdapter extends BaseAdapter {
		/**
		 * Number of cells tapped this session; startCodeValidation and startQRValidation show an
		 * explanation instead of validating while it is 0.
		 */
		public int sCurrentNumberOfPunches = 0;
		public int sAlreadyPunched = 0;
		private Context mContext;
		private ViewHolder mViewHolder = null;

		public LoyaltyActivityBaseAdapter(Context context,
				int requiredNumberOfPunches, int alreadyPunched) {
			mContext = context;
			sAlreadyPunched = alreadyPunched;
		}

		@Override
		public int getCount() {
			// Reads the static array, so the grid size follows whatever initUI last allocated.
			return sRequiredNumberOfPunches.length;
		}

		@Override
		public Object getItem(int position) {
			return sRequiredNumberOfPunches[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// mContext must be an Activity, since its inflater and window manager are used here.
			LayoutInflater inflator = ((Activity) mContext)
					.getLayoutInflater();
			// A recycled view brings its ViewHolder back through its tag, so findViewById runs
			// only when a new view is inflated.
			if (convertView == null) {
				convertView = inflator.inflate(R.layout.loyalty_grid_item,
						null);
				mViewHolder = new ViewHolder();
				mViewHolder.punchButtonTV = (TextView) convertView
						.findViewById(R.id.punchCardIV);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			
			// Each cell is sized from a third of the screen width: on a 1080-pixel-wide screen
			// squareDimen is 360, giving cells 360 wide and 352 high.
			DisplayMetrics metrics = new DisplayMetrics(); 
			((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int width = metrics.widthPixels;
			int squareDimen = width/3;
			
			mViewHolder.punchButtonTV.getLayoutParams().height = squareDimen-8;
			mViewHolder.punchButtonTV.getLayoutParams().width = squareDimen;
			// Drawn from the static flag array, so a recycled view shows its current position's
			// state rather than the one it showed before.
			if (sSelectedPunchCards[position] == 1) {
				mViewHolder.punchButtonTV.setText("");
				mViewHolder.punchButtonTV
						.setBackgroundResource(R.drawable.punch_card_sel);
			} else {
				mViewHolder.punchButtonTV.setText(""
						+ sRequiredNumberOfPunches[position]);
				mViewHolder.punchButtonTV
						.setBackgroundResource(R.drawable.punch_card_unsel);
			}
			mViewHolder.punchButtonTV.setTypeface(Typeface.SANS_SERIF,
					Typeface.BOLD);

			return convertView;
		}
		
		class ViewHolder {
			TextView punchButtonTV;
		}
	}

	/**
	 * This method gets called on click of CLEAR_PUNCHE button. It removes those
	 * punches, whose punchcard value was associated with current user. So, here
	 * we are removing current punches punched today by user. punches which user
	 * already owned cannot be removed.
	 * 
	 * @param view
	 */
	public void onClickClearPunchesButton(View view) {
		
		// Nothing happens when no cells were tapped since the last reset. Otherwise the flags
		// return to the validated record: with 10 cells, a record of 3 and 2 taps, positions 0 to
		// 2 stay 1 while 3 and 4 go back to 0.
		if(mUsedPunches!=0){
			mActivityBaseAdapter.sCurrentNumberOfPunches = 0;
			mUsedPunches = 0;
			int verifiedPunched = mLoyalityDataModel.getRecord_punches();
	
			for (int i = 0; i < mLoyalityDataModel.getNo_of_punches(); i++) {
				if (i < verifiedPunched) {
					sSelectedPunchCards[i] = 1;
				} else {
					sSelectedPunchCards[i] = 0;
				}
			}
	
			// A fresh adapter also starts its tapped counter at 0, matching the reset above, and
			// redraws every cell from the restored flags.
			mActivityBaseAdapter = new LoyaltyActivityBaseAdapter(
					getActivity(), mLoyalityDataModel.getNo_of_punches(), verifiedPunched);
			mGridView.setAdapter(mActivityBaseAdapter);
		}
		
	}

	/**
	 * This method gets called on click of REDEEM REWARD button. It shows the
	 * promotional text of the punchcard.
	 * 
	 * @param view
	 */
	public void onClickRewardPunchesButton(View view) {
		new AlertDialog.Builder(getActivity())
				.setTitle(getActivity().getString(R.string.exclusive_offer))
				.setMessage(mLoyalityDataModel.getPromotional_text())
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();

	}

	/**
	 * When this user clicks on Validate Punches button, following scenarios are
	 * possible:
	 * 
	 * IsQrCodeEnble = 0 or 3 : Enter Code Manually
	 * IsQrCodeEnble = 1, 2 or 4 : Scan QR Code
	 * IsQrCodeEnble = 5 : Validate directly
	 * 
	 * @param view
	 */

	public void onClickValidatePunchesButton(View view) {
		PackageManager pm = getActivity().getPackageManager();
		// Any value of IsQrCodeEnble outside 0 to 5 falls to default and does nothing.
		switch (AppConstants.IsQrCodeEnble) {
		case 0:
		case 3:
			view.setEnabled(true);
			startCodeValidation();
			break;
		case 1:
		case 2:
			// The QR paths need the camera feature; without it only a toast is shown and no scan
			// starts.
			if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
				startQRValidation();
			} else {
				Toast.makeText(getActivity(),
						"Device back camera is not available",
						Toast.LENGTH_LONG).show();
			}
			break;
		case 4:
			if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
				startQRValidation();
			} else {
				Toast.makeText(getActivity(),
						"Device back camera is not available",
						Toast.LENGTH_LONG).show();
			}
			break;
		case 5:
			directValidation();
			break;
		default:
			break;
		}

	}

	/**
	 * Sends the punches with secret_code fixed at "0" and no user input; the reply reaches
	 * sHandler, whose success branch runs validationSuccess.
	 */
	private void directValidation() {
		// When no fan ID is stored, fanid is null and the string concatenation below sends the
		// text null.
		String fanid = StorageManager.getInstance().getSharedPrefs(getActivity())
				.getString("PREFS_FAN_ID", null);
		String UUID = Utility.getUniqueIdentifierOfDevice(getActivity());
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("mobapp_id", ""
				+ mAppID));
		nameValuePair.add(new BasicNameValuePair("apptab_id", ""
				+ homeTabData.get_id()));
		nameValuePair.add(new BasicNameValuePair("isQRCodeLoyalty",
				"" + AppConstants.IsQrCodeEnble));
		// The total sent is the validated record plus this session's taps: a record of 3 and 2 new
		// taps sends 5.
		nameValuePair
				.add(new BasicNameValuePair("current_no_of_punches", ""
						+ (mUsedPunches + mLoyalityDataModel
								.getRecord_punches())));
		nameValuePair.add(new BasicNameValuePair("punchcard_id", ""
				+ mLoyalityDataModel.getId()));
		nameValuePair.add(new BasicNameValuePair("deviceId", UUID));
		nameValuePair.add(new BasicNameValuePair("secret_code", "0"));
		nameValuePair.add(new BasicNameValuePair("location_id", ""
				+ mLocationID));
		nameValuePair.add(new BasicNameValuePair("fan_id", "" + fanid));

		VerifySecrateKeyAsyncTask redeemAsyncTask = new VerifySecrateKeyAsyncTask(
				getActivity(),
				APIs.VALIDATE_SECRATE_CODE, sHandler);

		// On API 11 and above the task runs on the shared pool executor; older versions fall back
		// to execute.
		if (android.os.Build.VERSION.SDK_INT >= 11)
			redeemAsyncTask.executeOnExecutor(Utility.threadPoolExecutor,
					nameValuePair);
		else
			redeemAsyncTask.execute(nameValuePair);
	}

	private void validationSuccess() {
		// With no stored login type the default empty string matches no login type, so no sharing
		// prompt appears.
		String loginType = StorageManager.getInstance().getSharedPrefs(getActivity())
				.getString("PREFS_LOGIN_TYPE", "");
		// The sharing prompt is shown without waiting; the record update below runs at once
		// whatever the user picks.
		if (loginType.equalsIgnoreCase(LoginType.FACEBOOK.toString())) {
			new AlertDialog.Builder(getActivity())
					.setTitle(AppConstants.APP_NAME)
					.setMessage(getActivity().getString(R.string.post_to_facebook))
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									postOnFacebook();
								}
							})
					.setNegativeButton(android.R.string.no,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
								}
							}).show();
		}

		((HolderActivity) getActivity()).mGaTracker.sendEvent("Loyalty_Screen",
				"PUNCHES", "Validate_Button", (long) 1);
		// Folds the taps into the model: with a record of 3 and 2 taps the record becomes 5 and
		// mUsedPunches also becomes 5, so mUsedPunches now holds the new total that is compared
		// with the card size.
		int validatedPunches = mLoyalityDataModel.getRecord_punches();
		mLoyalityDataModel.setRecord_punches(mLoyalityDataModel
				.getRecord_punches() + mUsedPunches);
		mUsedPunches = mUsedPunches + validatedPunches;

		// A total equal to the card size hands off to LoyaltyCongratulationsFragment the same way
		// initUI does, then pops this fragment.
		if (mUsedPunches == mLoyalityDataModel.getNo_of_punches()) {
			Message message = new Message();
			message.arg1 = 2002;
			Bundle bundle = new Bundle();
			bundle.putParcelable("LOYALTY_DATA", mLoyalityDataModel);
			bundle.putInt("APP_ID", mAppID);
			bundle.putInt("LOCATION_ID", mLocationID);
			bundle.putParcelable("HOME_TAB_DATA", homeTabData);
			bundle.putString("PROPERTY_FRAGMENT_NAME",
					LoyaltyCongratulationsFragment.class.getName());
			message.obj = bundle;
			((HolderActivity) getActivity()).mHandler.sendMessage(message);
			getFragmentManager().popBackStack();
		}
		Toast.makeText(getActivity(), "Successfully validated punch card", Toast.LENGTH_SHORT).show();
		// Both counters return to zero so later taps count from the new record; the flag array
		// already marks these cells, so they stay drawn as punched.
		mActivityBaseAdapter.sCurrentNumberOfPunches = 0;
		mUsedPunches = 0;
	}

	/**
	 * Checks connectivity first, then requires at least one tapped cell before opening the
	 * scanner; the scan comes back through onActivityResult with request code 1.
	 */
	private void startQRValidation() {
		if (Utility.isOnline(getActivity())) {
			if (mActivityBaseAdapter.sCurrentNumberOfPunches == 0) {
				new AlertDialog.Builder(getActivity())
						.setTitle(getActivity().getString(R.string.how_it_works_title))
						.setMessage(
								getActivity().getString(R.string.how_it_works_punch))
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();
			} else {
				Intent i = new Intent(getActivity(), CaptureActivity.class);
				startActivityForResult(i, 1);
			}
		} else {
			Utility.showDialog(getActivity(),
					R.string.no_internet_connection_title,
					R.string.internet_not_available);
		}

	}

	private void startCodeValidation() {
		if (Utility.isOnline(getActivity())) {
			// Same gate as the QR path: with no taps this session only the how-it-works dialog
			// appears and nothing is sent.
			if (mActivityBaseAdapter.sCurrentNumberOfPunches == 0) {
				new AlertDialog.Builder(getActivity())
						.setTitle(getActivity().getString(R.string.how_it_works_title))
						.setMessage(
								getActivity().getString(R.string.how_it_works_punch))
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();
			} else {

				AlertDialog.Builder editalert = new AlertDialog.Builder(
						getActivity());

				editalert.setTitle(getActivity().getString(R.string.how_it_works_title));
				editalert.setMessage(String.format(getActivity().getString(R.string.how_it_works_validate), 
						AppConstants.APP_NAME));
				final EditText input = new EditText(getActivity());
				input.setHint(getActivity().getString(R.string.enter_code));
				// The password variation masks the code while it is typed.
				input.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				input.setLayoutParams(lp);
				editalert.setView(input);

				editalert.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Hides the keyboard, then sends the trimmed code with the same
								// fields as directValidation; the reply reaches sHandler, which
								// dismisses or re-shows alert.
								InputMethodManager imm = (InputMethodManager) getActivity()
										.getSystemService(
												Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
								String fanid = StorageManager.getInstance()
										.getSharedPrefs(getActivity())
										.getString("PREFS_FAN_ID", null);
								String UUID = Utility
										.getUniqueIdentifierOfDevice(getActivity());
								List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
								nameValuePair.add(new BasicNameValuePair(
										"mobapp_id", "" + mAppID));
								nameValuePair.add(new BasicNameValuePair(
										"apptab_id", ""
												+ homeTabData.get_id()));
								nameValuePair.add(new BasicNameValuePair(
										"isQRCodeLoyalty",
										"" + AppConstants.IsQrCodeEnble));
								nameValuePair
										.add(new BasicNameValuePair(
												"current_no_of_punches",
												""
														+ (mUsedPunches + mLoyalityDataModel
																.getRecord_punches())));
								nameValuePair.add(new BasicNameValuePair(
										"punchcard_id", ""
												+ mLoyalityDataModel.getId()));
								nameValuePair.add(new BasicNameValuePair(
										"deviceId", UUID));
								nameValuePair
										.add(new BasicNameValuePair(
												"secret_code", input.getText()
														.toString().trim()));
								nameValuePair
										.add(new BasicNameValuePair(
												"location_id", "" + mLocationID));
								nameValuePair.add(new BasicNameValuePair(
										"fan_id", "" + fanid));

								VerifySecrateKeyAsyncTask redeemAsyncTask = new VerifySecrateKeyAsyncTask(
										getActivity(),
										APIs.VALIDATE_SECRATE_CODE,
										sHandler);

								if (android.os.Build.VERSION.SDK_INT >= 11)
									redeemAsyncTask
											.executeOnExecutor(
													Utility.threadPoolExecutor,
													nameValuePair);
								else
									redeemAsyncTask.execute(nameValuePair);
							}
						});

				editalert.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								InputMethodManager imm = (InputMethodManager) getActivity()
										.getSystemService(
												Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
								Toast.makeText(getActivity(), getActivity().getString(R.string.no_code),
										Toast.LENGTH_LONG).show();
								dialog.dismiss();
							}
						});

				// Stored in the field before showing so sHandler can reach it; the soft input mode
				// asks for the keyboard to be visible as soon as the dialog opens.
				alert = editalert.create();
				alert.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				alert.show();
			}
		} else {
			Utility.showDialog(getActivity(),
					R.string.no_internet_connection_title,
					R.string.internet_not_available);
		}
	}

	/**
	 * In case of QRCODE, the activity result carries the scanned barcode
	 * string, which is sent for validation.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Matches the request code used by startQRValidation; results with any other request code,
		// or not RESULT_OK, are dropped without a message.
		if (requestCode == 1) {
			String fanid = StorageManager.getInstance()
					.getSharedPrefs(getActivity())
					.getString("PREFS_FAN_ID", null);
			String UUID = Utility
					.getUniqueIdentifierOfDevice(getActivity());
			if (resultCode == Activity.RESULT_OK) {
				// The scanner's text goes out as bar_code instead of secret_code, and this request
				// carries no mobapp_id, apptab_id or location_id.
				String result = data.getStringExtra("result");
				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();

				nameValuePair.add(new BasicNameValuePair("isQRCodeLoyalty",
						"" + AppConstants.IsQrCodeEnble));
				nameValuePair.add(new BasicNameValuePair(
						"current_no_of_punches", ""
								+ (mUsedPunches + mLoyalityDataModel
										.getRecord_punches())));
				nameValuePair.add(new BasicNameValuePair("punchcard_id", ""
						+ mLoyalityDataModel.getId()));
				nameValuePair.add(new BasicNameValuePair("bar_code", result));
				nameValuePair.add(new BasicNameValuePair("deviceId", UUID));
				nameValuePair.add(new BasicNameValuePair("fan_id", "" + fanid));
				// PostAsync hands the reply to SetPostData with this fragment as listener, not to
				// sHandler.
				PostAsync checkLoginAPIAsyncTask = new PostAsync(getActivity(),
						APIs.VALIDATE_SECRATE_CODE);
				checkLoginAPIAsyncTask.setDataListoner(this);
				if (Build.VERSION.SDK_INT >= 11)
					checkLoginAPIAsyncTask.executeOnExecutor(
							Utility.threadPoolExecutor, nameValuePair);
				else
					checkLoginAPIAsyncTask.execute(nameValuePair);
			}
		}

	}

	@Override
	public void SetPostData(String dataJSONObj) {
		try {
			int validatedPunches;
			JSONObject validatePunchResponse = new JSONObject(dataJSONObj);
			// Any status other than 0 counts as validated; if the body cannot be parsed or has no
			// result object, the catch below ends the method with no toast and no state change.
			boolean isValidated = (validatePunchResponse.getJSONObject(
					"result").getInt("status") == 0) ? false : true;

			if (isValidated) {
				
				String loginType = StorageManager.getInstance().getSharedPrefs(getActivity())
						.getString("PREFS_LOGIN_TYPE", "");
				if (loginType.equalsIgnoreCase(LoginType.FACEBOOK.toString())) {
					new AlertDialog.Builder(getActivity())
							.setTitle(AppConstants.APP_NAME)
							.setMessage(
									getActivity().getString(R.string.post_to_facebook))
							.setPositiveButton(android.R.string.yes,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											postOnFacebook();
										}
									})
							.setNegativeButton(android.R.string.no,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											dialog.dismiss();
										}
									}).show();
				}
				
				// Same update as validationSuccess: record and mUsedPunches both become the new
				// total before the full-card check.
				validatedPunches = mLoyalityDataModel.getRecord_punches();
				mLoyalityDataModel.setRecord_punches(mLoyalityDataModel
						.getRecord_punches() + mUsedPunches);
				mUsedPunches = mUsedPunches + validatedPunches;

				if (mUsedPunches == mLoyalityDataModel.getNo_of_punches()) {
					Message message = new Message();
					message.arg1 = 2002;
					Bundle bundle = new Bundle();
					bundle.putParcelable("LOYALTY_DATA", mLoyalityDataModel);
					bundle.putInt("APP_ID", mAppID);
					bundle.putInt("LOCATION_ID", mLocationID);
					bundle.putParcelable("HOME_TAB_DATA", homeTabData);
					bundle.putString("PROPERTY_FRAGMENT_NAME",
							LoyaltyCongratulationsFragment.class.getName());
					message.obj = bundle;
					((HolderActivity) getActivity()).mHandler
							.sendMessage(message);
					getFragmentManager().popBackStack();
				}

				mActivityBaseAdapter.sCurrentNumberOfPunches = 0;
				mUsedPunches = 0;

			}

			// The server's msg is shown for accepted and rejected results alike.
			Toast.makeText(
					getActivity(),
					validatePunchResponse.getJSONObject("result").getString(
							"msg"), Toast.LENGTH_SHORT).show();

		} catch (Exception e) {

		}

	}
	/**
	 * Posts a line to the user's feed through the Graph API, and only when an active, opened
	 * session exists.
	 */
	private void postOnFacebook() {
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			Request.newMeRequest(session, new Request.GraphUserCallback() {

				// callback after Graph API response with user object
				@Override
				public void onCompleted(GraphUser user, Response response) {
					String FacebookID = "";
					if (user != null) {
						System.out.println("User=" + user);
						// The feed path uses the stored PREFS_FACEBOOK_ID rather than the returned
						// user; myPref and activity are set in initUI, so that must have run.
						FacebookID = myPref.getString(
								"PREFS_FACEBOOK_ID", "");
						String graphPath = "https://graph.facebook.com/"
								+ FacebookID + "/feed";
						
								List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
								final String msg = user.getName()+" Punched a card at " +AppConstants.APP_NAME;
								nameValuePair.add(new BasicNameValuePair("message", msg));
								nameValuePair.add(new BasicNameValuePair("access_token",
										session.getAccessToken()));
								
								// The reply goes to the host activity as listener, not to this
								// fragment's SetPostData, so it never touches the punch state.
								PostAsync checkLoginAPIAsyncTask = new PostAsync(
										activity,
										graphPath);
								checkLoginAPIAsyncTask.setDataListoner(activity);
								if (Build.VERSION.SDK_INT >= 11)
									checkLoginAPIAsyncTask
											.executeOnExecutor(
													Utility.threadPoolExecutor,
													nameValuePair);
								else
									checkLoginAPIAsyncTask.execute(nameValuePair);
								}
				}

			}).executeAsync();
		}
	}

}
