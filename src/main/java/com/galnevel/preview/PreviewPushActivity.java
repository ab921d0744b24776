/*
 * Lets a preview user write a push message and send it, optionally limited to an app section, a
 * record in that section and a recipient group. On create, a PostAsync request loads the sections
 * and groups. Its reply comes back through SetPostData, which fills the section and group
 * spinners. Picking a section fires a second request, and its reply fills the record spinner.
 * mRequestCode is shared state that tells SetPostData which request it is answering, so each
 * request sets it before executing. Submit builds a hashed, timestamped form from the current
 * selections and posts it through HttpConnection, and the reply arrives in handlerToCheckHash.
 */
package com.galnevel.preview;

import android.app.Activity;
import com.galnevel.utilities.APIs;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.galnevel.datamodel.JSONConstants;
import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.datamodel.entities.PreviewPushAppTabDataRecords;
import com.galnevel.datamodel.entities.PreviewPushAppsTabData;
import com.galnevel.datamodel.entities.PreviewPushGroupsData;
import com.galnevel.play.R;
import com.galnevel.preview.entities.AppData;
import com.galnevel.storelogin.ISetAsyncData;
import com.galnevel.storelogin.PostAsync;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.HttpConnection;
import com.galnevel.utilities.Utility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreviewPushActivity extends Activity implements ISetAsyncData {

	ImageView backButton;
	EditText pushEditText;
	Button submitButton;

	/**
	 * Taken from the launching intent's "APP_TAB_DATA" extra; submit reads its ids and created
	 * date to build the hash, so it has to be present by the time submit runs.
	 */
	private AppData appData;
	private String currentTimeInUTC = "";
	private String enteredMessage = "";
	private ArrayList<PreviewPushAppsTabData> pushAppsTabDatas = new ArrayList<PreviewPushAppsTabData>();
	private ArrayList<PreviewPushAppTabDataRecords> pushAppsDataRecords = new ArrayList<PreviewPushAppTabDataRecords>();
	private ArrayList<PreviewPushGroupsData> pushGroupsDatas = new ArrayList<PreviewPushGroupsData>();
	/**
	 * Selections read by submit: section, record and model class are null while "none" is chosen,
	 * and a null section leaves all three out of the request.
	 */
	private String mSelectedSection = null;
	private String mSelectedRecord = null;
	/**
	 * Group id sent with every push; it stays "1" until the group spinner is shown and a group is
	 * picked, and goes back to "1" when the spinner reports nothing selected.
	 */
	private String mSelectedGroup = "1";
	private String mSelectedModelClassName = null;
	/**
	 * 1 marks the sections request and 2 the records request; SetPostData switches on this value
	 * to decide how to parse a reply.
	 */
	private int mRequestCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview_push_activty);
		// initUI runs before the request so that appData and the views exist before any reply can
		// arrive.
		initUI();
		getSectionsData();
	}

	private void getSectionsData() {
		if(Utility.isOnline(this)) {
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("mobapp_id", AppConstants.APP_ID));
			PostAsync checkLoginAPIAsyncTask = new PostAsync(this,
					APIs.PREVIEW_PUSH_GET_APPS_TAB);
			// Set before execute so that the reply is routed to the sections branch of
			// SetPostData.
			mRequestCode = 1;
			checkLoginAPIAsyncTask.setDataListoner(this);
			checkLoginAPIAsyncTask.execute(nameValuePair);
		} else {
			Toast.makeText(this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
		}
	}

	private void initUI() {
		// Without this extra appData stays null.
		if(getIntent().hasExtra("APP_TAB_DATA")) {
			appData = (AppData) getIntent().getParcelableExtra("APP_TAB_DATA");
		}

		backButton = (ImageView) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PreviewPushActivity.this.finish();
			}
		});

		pushEditText = (EditText) findViewById(R.id.pushEditText);

		submitButton = (Button) findViewById(R.id.submitButton);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps do nothing unless AppConstants.isPreviewApp is true.
				if(AppConstants.isPreviewApp) {
					if(pushEditText.getText().toString().trim().length() > 0) {
						// Stays disabled until handlerToCheckHash runs, so further taps cannot
						// send a duplicate push while the post is pending.
						submitButton.setEnabled(false);
						enteredMessage = pushEditText.getText().toString().trim();
						// Epoch milliseconds as a decimal string; the same string goes into the
						// hash input and the time_stamp field, which lets the receiver rebuild the
						// same input.
						currentTimeInUTC = System.currentTimeMillis()+"";
						// Joins mobapp id, ingredient id, user id and timestamp with hyphens, e.g.
						// ids 12, 34, 56 and time 1000 give "12-34-56-1000".
						String messageToHash = new StringBuilder(String.valueOf(appData.getMobapp_id()))
						.append("-")
						.append(appData.getIngredientID())
						.append("-")
						.append(appData.getMobapp_userId())
						.append("-")
						.append(currentTimeInUTC)
						.toString();

						// Key is the ingredient id followed directly by its created date, with no
						// separator.
						String keyString = new StringBuilder(String.valueOf(appData.getIngredientID()))
						.append(appData.getIngredientCreatedDate())
						.toString();

						// The resulting string is sent as the secret_key field alongside the
						// timestamp used to build it.
						String secretKey = GenerateHash.generateHash(messageToHash, keyString);

						ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
						list.add(new BasicNameValuePair("time_stamp", currentTimeInUTC));
						list.add(new BasicNameValuePair("mobapp_id", AppConstants.APP_ID));
						list.add(new BasicNameValuePair("secret_key", secretKey));
						list.add(new BasicNameValuePair("message", enteredMessage));

						// Section, record and model class are sent only together; record_id may
						// still be null when a section is chosen but no record is.
						if(mSelectedSection != null) {
							list.add(new BasicNameValuePair("apptab_id", mSelectedSection));
							list.add(new BasicNameValuePair("record_id", mSelectedRecord));
							list.add(new BasicNameValuePair("model_class", mSelectedModelClassName));
						}
						list.add(new BasicNameValuePair("group_id", mSelectedGroup));
						HttpConnection.callPostAsyncTask(PreviewPushActivity.this,
								APIs.URL_PREVIEW_PUSH, 
								handlerToCheckHash, list);
					} else {
						Toast.makeText(v.getContext(), "Please enter some message", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	/**
	 * Receives the push reply and re-enables submit first in every case. When what is -1 and a
	 * RESULT string exists, the server's result.message appears in a non-cancelable dialog whose
	 * OK leaves the screen. Other what values, or a parse failure, show a generic toast. If what
	 * is -1 but RESULT is missing, nothing is shown.
	 */
	Handler handlerToCheckHash = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			submitButton.setEnabled(true);
			try {
				if (msg.what == -1) {
					Bundle bundle = msg.getData();
					if (bundle.getString("RESULT") != null) {
						String result = bundle.getString("RESULT");
						JSONObject resultObj = new JSONObject(result);
						new AlertDialog.Builder(PreviewPushActivity.this)
						.setTitle("PUSH NOTIFICATION")
						.setMessage(resultObj.getJSONObject("result").getString("message"))
						.setCancelable(false)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								onBackPressed();
								dialog.dismiss();
							}
						})
						.show();
					}
				} else {
					Toast.makeText(PreviewPushActivity.this, getString(R.string.menus_someting_went_wrong_please_try_after_some_time), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Toast.makeText(PreviewPushActivity.this, getString(R.string.menus_someting_went_wrong_please_try_after_some_time), Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			return true;
		}
	});

	@Override
	public void SetPostData(String data) {
		try {
			if (null != data) {
				JSONObject json1 = new JSONObject(data);
				JSONObject resultObject = json1.getJSONObject("result");
				String status = resultObject.getString("status");
				if (null != status && status.equalsIgnoreCase("1")) {
					switch (mRequestCode) {
					case 1:
						try {
							resultObject = new JSONObject(data).getJSONObject("result");
							JSONArray jsonArray = resultObject.getJSONArray("data");
							pushAppsTabDatas = JSONParsingData.getInstance().setPreviewPushAppsTabDatas(jsonArray);
							// Groups are optional; a malformed groups object is logged, and the
							// group list keeps what it held before.
							if(resultObject.has(JSONConstants.GROUPS)) {
								try {
									pushGroupsDatas = JSONParsingData.getInstance().setPreviewPushGroupTabDatas(resultObject.getJSONObject(JSONConstants.GROUPS));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs even if parsing threw, redrawing the spinners from whatever lists
						// are held at that point.
						updateSpinnerData();
						break;

					case 2:
						try {
							JSONObject jsonArray = new JSONObject(data).getJSONObject("result").getJSONObject("data");
							pushAppsDataRecords = JSONParsingData.getInstance().setPreviewPushAppTabDataRecords(jsonArray);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						updateRecordsSpinnerData();
						break;

					default:
						break;
					}
				} else {
					// On a failure status the server message is shown, and the list belonging to
					// the failed request is emptied so that its spinner hides or resets.
					Toast.makeText(this, resultObject.getString("message"), Toast.LENGTH_SHORT).show();
					switch (mRequestCode) {
					case 1:
						if(pushAppsTabDatas != null) {
							pushAppsTabDatas.clear();
						} else {
							pushAppsTabDatas = new ArrayList<PreviewPushAppsTabData>();
						}
						if(pushGroupsDatas != null) {
							pushGroupsDatas.clear();
						} else {
							pushGroupsDatas = new ArrayList<PreviewPushGroupsData>();
						}
						updateSpinnerData();
						break;

					case 2:
						// Cleared so that submit cannot send a record id from the previous
						// section.
						mSelectedRecord = null;
						pushAppsDataRecords.clear();
						updateRecordsSpinnerData();
						break;

					default:
						break;
					}
				}
			}  else {
				Toast.makeText(this, R.string.menus_someting_went_wrong_please_try_after_some_time, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.menus_someting_went_wrong_please_try_after_some_time, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shows the record spinner only when records exist. Position 0 is "none", so record i sits at
	 * position i+1, which is why the lookup uses pos-1. For example, with records A and B,
	 * position 2 selects B's id.
	 */
	private void updateRecordsSpinnerData() {
		Spinner recordSpinner = (Spinner) findViewById(R.id.recordSpinner);
		LinearLayout recordSpinnerLayout = (LinearLayout) findViewById(R.id.recordSpinnerLayout);
		if(pushAppsDataRecords != null && pushAppsDataRecords.size() > 0) {
			recordSpinnerLayout.setVisibility(View.VISIBLE);
			ArrayList<String> recordsList = new ArrayList<String>();
			recordsList.add(getString(R.string.none));
			for (int i = 0; i < pushAppsDataRecords.size(); i++) {
				recordsList.add(pushAppsDataRecords.get(i).getName());
			}
			ArrayAdapter<String> sectionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, recordsList);
			sectionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			recordSpinner.setAdapter(sectionAdapter);

			recordSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> av, View v, int pos, long arg3) {
					if(pos == 0) {
						mSelectedRecord = null;
					} else {
						mSelectedRecord = pushAppsDataRecords.get(pos-1).getId();
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					mSelectedRecord = null;
				}
			});
		} else {
			recordSpinnerLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds the section spinner with "none" first. Each section shows its custom name, or its
	 * tab name when the custom name is null or the literal text "null". Position p maps to
	 * pushAppsTabDatas index p-1.
	 */
	private void updateSpinnerData() {
		Spinner sectionSpinner = (Spinner) findViewById(R.id.sectionSpinner);
		Spinner groupSpinner = (Spinner) findViewById(R.id.groupSpinner);
		ArrayList<String> sectionsList = new ArrayList<String>();
		sectionsList.add(getString(R.string.none));
		for (int i = 0; i < pushAppsTabDatas.size(); i++) {
			if(pushAppsTabDatas.get(i).getTabCustomName() != null && !pushAppsTabDatas.get(i).getTabCustomName().equalsIgnoreCase("null")) {
				sectionsList.add(pushAppsTabDatas.get(i).getTabCustomName());
			} else {
				sectionsList.add(pushAppsTabDatas.get(i).getTabName());
			}
		}
		ArrayAdapter<String> sectionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, sectionsList);
		sectionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sectionSpinner.setAdapter(sectionAdapter);

		sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> av, View v, int pos, long arg3) {
				// Both branches clear the record and empty the record spinner before any new
				// request, so records from the previous section are never shown or sent.
				if(pos == 0) {
					mSelectedSection = null;
					mSelectedModelClassName = null;
					mSelectedRecord = null;
					pushAppsDataRecords = new ArrayList<PreviewPushAppTabDataRecords>();
					updateRecordsSpinnerData();
				} else {
					mSelectedSection = pushAppsTabDatas.get(pos-1).getAppTab_id();
					mSelectedModelClassName = pushAppsTabDatas.get(pos-1).getModelName();
					mSelectedRecord = null;
					pushAppsDataRecords = new ArrayList<PreviewPushAppTabDataRecords>();
					updateRecordsSpinnerData();
					getRecords(pushAppsTabDatas.get(pos-1).getAppTab_id(), pushAppsTabDatas.get(pos-1).getModelName());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				mSelectedSection = null;
				mSelectedModelClassName = null;
			}
		});

		LinearLayout groupSpinnerLayout = (LinearLayout) findViewById(R.id.groupSpinnerLayout);
		// Shown when there is more than one group, or exactly one group not named "all" (in any
		// case); a lone "all" group hides the spinner, and mSelectedGroup keeps its current value.
		if((pushGroupsDatas != null && pushGroupsDatas.size() > 1) || (pushGroupsDatas != null && !pushGroupsDatas.isEmpty() && !pushGroupsDatas.get(0).getName().equalsIgnoreCase("all"))) {
			groupSpinnerLayout.setVisibility(View.VISIBLE);

			ArrayList<String> groupList = new ArrayList<String>();
			// There is no "none" entry here, so the spinner position indexes pushGroupsDatas
			// directly.
			for (int i = 0; i < pushGroupsDatas.size(); i++) {
				groupList.add(pushGroupsDatas.get(i).getName());
			}
			ArrayAdapter<String> groupAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, groupList);
			groupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			groupSpinner.setAdapter(groupAdapter);

			groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View v, int pos, long arg3) {
					mSelectedGroup = pushGroupsDatas.get(pos).getId();
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					mSelectedGroup = "1";
				}
			});
		} else {
			groupSpinnerLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Called from the section spinner; it sets mRequestCode to 2 so that the reply fills the
	 * record spinner instead of the sections.
	 */
	protected void getRecords(String appTabID, String modelName) {
		if(Utility.isOnline(this)) {
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("apptab_id", appTabID));
			nameValuePair.add(new BasicNameValuePair("modelName", modelName));
			PostAsync checkLoginAPIAsyncTask = new PostAsync(this,
					APIs.PREVIEW_PUSH_APP_TAB_DATA);
			mRequestCode = 2;
			checkLoginAPIAsyncTask.setDataListoner(this);
			checkLoginAPIAsyncTask.execute(nameValuePair);
		} else {
			Toast.makeText(this, R.string.internet_not_available, Toast.LENGTH_SHORT).show();
		}
	}
}
