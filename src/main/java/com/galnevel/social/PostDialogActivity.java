/*
 * Lets a signed-in fan write a wall post or a comment, sends it, and closes the screen once the
 * server accepts it. onCreate reads the message type, the target and the photo flag from the
 * arguments. onCreateView wires the photo and Send taps. send() checks the text and the stored fan
 * id, then starts one of two background requests. A photo picked from the gallery leaves its file
 * path in mFilePath for the post request. Both requests report back through mHandler, which
 * re-enables Send and then either pops this fragment or shows an error toast.
 */
package com.galnevel.social;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.galnevel.datamodel.JSONConstants;
import com.galnevel.play.R;
import com.galnevel.storelogin.ISetAsyncData;
import com.galnevel.storelogin.PostAsync;
import com.galnevel.utilities.APIs;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.StorageManager;
import com.galnevel.utilities.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * A screen (a Fragment) to write a fan wall post (POSTED_MESSAGE_TYPE 1, to the tab
 * PROPERTY_APP_TAB_ID, with a photo when PROPERTY_ATTACHMENT_ALLOWED) or a comment
 * (POSTED_MESSAGE_TYPE 2, on the PROPERTY_CLASS_NAME entity PROPERTY_FOREIGN_ID). Once the
 * server has it, the screen closes.
 */
public class PostDialogActivity extends Fragment implements OnClickListener, ISetAsyncData {

	/**
	 * Marks the gallery pick so onActivityResult can recognise it; any other request code is
	 * ignored there.
	 */
	private static final int REQUEST_CODE_IMAGE_PICK = 341;

	private int mMessageType;
	private String mClassName;
	private String mAppTabId;
	private String mForeignId;
	private boolean mIsAttachmentAllowed;
	private EditText mMessageEdit;
	private ImageView mPhotoImage;
	private View mSendButton;
	/**
	 * Stays empty until a photo is picked, so a post without one gets a File built from an empty
	 * path.
	 */
	private String mFilePath = "";

	/** what -1: saved, so the screen closes; anything else: an error is shown. */
	private Handler mHandler = new Handler(new Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// The fragment may be detached by the time a result arrives, and then there are no
			// views or fragment manager to use.
			if (getActivity() == null)
				return false;
			// send() disabled the button to block a second submission while the request ran.
			mSendButton.setEnabled(true);
			if (msg.what == -1) {
				getFragmentManager().popBackStack();
			} else {
				Toast.makeText(getActivity(),
						R.string.menus_someting_went_wrong_please_try_after_some_time,
						Toast.LENGTH_SHORT).show();
			}
			return false;
		}
	});

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The bundle is read without a null check, so this fragment must be given arguments.
		Bundle bundle = getArguments();
		// A missing type defaults to 1, a wall post.
		mMessageType = bundle.getInt("POSTED_MESSAGE_TYPE", 1);
		mClassName = bundle.getString("PROPERTY_CLASS_NAME");
		mAppTabId = bundle.getString("PROPERTY_APP_TAB_ID");
		mForeignId = bundle.getString("PROPERTY_FOREIGN_ID");
		mIsAttachmentAllowed = bundle.getBoolean("PROPERTY_ATTACHMENT_ALLOWED", false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootLayout = inflater.inflate(R.layout.post_dialog_fragment, container, false);
		mMessageEdit = (EditText) rootLayout.findViewById(R.id.postDialogMessageEdit);
		mPhotoImage = (ImageView) rootLayout.findViewById(R.id.postDialogPhotoImage);
		mSendButton = rootLayout.findViewById(R.id.postDialogSendButton);
		// Only type 2 gets the comment hint.
		mMessageEdit.setHint(mMessageType == 2 ? R.string.fanwall_write_comment : R.string.fanwall_write_post);
		// Without attachments the photo view is GONE, so it can't be tapped and mFilePath stays
		// empty.
		mPhotoImage.setVisibility(mIsAttachmentAllowed ? View.VISIBLE : View.GONE);
		mPhotoImage.setOnClickListener(this);
		mSendButton.setOnClickListener(this);
		return rootLayout;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.postDialogPhotoImage:
				startActivityForResult(new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_CODE_IMAGE_PICK);
				break;
			case R.id.postDialogSendButton:
				send();
				break;
		}
	}

	private void send() {
		// The text is trimmed first, so a message of only spaces counts as empty.
		String message = mMessageEdit.getText().toString().trim();
		if (message.length() == 0) {
			Toast.makeText(getActivity(), R.string.empty_comment, Toast.LENGTH_SHORT).show();
			return;
		}
		String fanid = StorageManager.getInstance().getSharedPrefs(getActivity())
				.getString("PREFS_FAN_ID", null);
		// No stored fan id means the fan is not signed in, so the login screen opens instead and
		// the typed text stays in the box.
		if (fanid == null) {
			SocialManager.getInstance().openLoginFragment(getActivity(), null);
			return;
		}
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Service.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mMessageEdit.getWindowToken(), 0);
		// mHandler re-enables it once either request reports back.
		mSendButton.setEnabled(false);
		// Type 1 goes to the post task with the tab id and photo file; any other type is sent as a
		// comment on the class and foreign id.
		if (mMessageType == 1) {
			new AddNewPostAsyncTask(getActivity(), message, new File(mFilePath), mAppTabId, mHandler)
					.executeOnExecutor(Utility.threadPoolExecutor);
		} else {
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair(JSONConstants.MOBAPP_ID, AppConstants.APP_ID));
			nameValuePair.add(new BasicNameValuePair(JSONConstants.CLASS, mClassName));
			nameValuePair.add(new BasicNameValuePair(JSONConstants.FOREIGN_ID, mForeignId));
			nameValuePair.add(new BasicNameValuePair(JSONConstants.FAN_ID, fanid));
			nameValuePair.add(new BasicNameValuePair(JSONConstants.COMMENT, message));
			// The server reply comes back to this fragment in SetPostData.
			PostAsync postCommentAsyncTask = new PostAsync(getActivity(), APIs.URL_SOCIAL_POSTCOMMENT);
			postCommentAsyncTask.setDataListoner(this);
			postCommentAsyncTask.executeOnExecutor(Utility.threadPoolExecutor, nameValuePair);
		}
	}

	/** The comment's answer: result.status 1 means saved. */
	@Override
	public void SetPostData(String data) {
		boolean saved = false;
		try {
			// A reply such as {"result":{"status":1}} gives saved true and what -1, which closes
			// the screen. A missing result object, any other status, or unparsable text leaves
			// saved false and shows the error toast.
			saved = new JSONObject(data).getJSONObject("result").optInt(JSONConstants.STATUS) == 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Routing through mHandler lets the comment share the post task's result handling.
		mHandler.sendEmptyMessage(saved ? -1 : 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick returns a result code other than RESULT_OK and changes nothing.
		if (requestCode == REQUEST_CODE_IMAGE_PICK && resultCode == Activity.RESULT_OK) {
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getActivity().getContentResolver().query(data.getData(), filePathColumn,
					null, null, null);
			// If the provider gives no row or no DATA column, the previous path and preview are
			// kept.
			if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(filePathColumn[0]) >= 0) {
				mFilePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
				// The preview shows the picked URI, while the upload uses the file path read from
				// it.
				mPhotoImage.setImageURI(data.getData());
			}
			// The cursor is closed whether or not a row was read.
			if (cursor != null)
				cursor.close();
		}
	}
}
