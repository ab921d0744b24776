package com.galnevel.play;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;
import com.galnevel.customize.SetCustomView;
import com.galnevel.datamodel.JSONConstants;
import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.datamodel.entities.EventDataModel;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.ISetData;
import com.galnevel.datamodel.entities.NewsDataModel;
import com.galnevel.datamodel.entities.PromotionDataModel;
import com.galnevel.datamodel.entities.QRCodeResultDataModel;
import com.galnevel.datamodel.entities.VideoDataModel;
import com.galnevel.db.DBProvider;
import com.galnevel.sections.events.EventsDetailsFragment;
import com.galnevel.sections.events.EventsFragment;
import com.galnevel.sections.music.SLMusicPlayer;
import com.galnevel.sections.news.NewsDetailsFragment;
import com.galnevel.sections.promotion.PromoDetailsFragment;
import com.galnevel.sections.videos.VideoDetailsFragment;
import com.galnevel.sections.videos.VideosFragment;
import com.galnevel.storelogin.ISetAsyncData;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.Utility;
import com.galnevel.utilities.WebBrowserFragment;
import com.galnevel.utilities.facebook.IFacebookCallback;
import java.lang.reflect.Method;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HolderActivity extends FragmentActivity implements ISetAsyncData,
		View.OnClickListener, IFacebookCallback {

	public boolean isLeftMenuOut = false;
	public View mainLayout;
	private Fragment currentFragment;
	private ISetData iSetData;
	public AnimParams animParams = new AnimParams();

	DBProvider bdPro;

	public MainScreenHandler mHandler;

	private int REQUEST_TYPE = 0;

	public static Context sContext;
	public TelephonyManager telephonyManager;

	@Override
	protected void onDestroy() {
		DBProvider.getDatabaseHandle().closeDB();
		AppConstants.IS_DO_NOT_SHOW_GALNEVEL_LOGO = false;
		try {
			if (JSONParsingData.sHashMap != null) {
				JSONParsingData.sHashMap.clear();
				JSONParsingData.sHashMap = null;
			}
			SLMusicPlayer player = SLMusicPlayer.getInstance(this);
			player.setStop();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// stop listening for phone state changes
		if (telephonyManager != null)
			telephonyManager.listen(phoneStateListener, 0);

		AppConstants.isVersionChange = false;
		super.onDestroy();
	}

	public void setCurrentFragment(Fragment fragment) {
		currentFragment = fragment;
	}

	public Fragment getCurrentFragment() {
		return currentFragment;
	}

	public void setiSetData(ISetData iSetData) {
		this.iSetData = iSetData;
	}

	/**
	 * this function handle the interface call
	 * 
	 * @param response
	 */
	@Override
	public void SetPostData(String response) {

		if (response != null) {

			if (REQUEST_TYPE == 1) {// qr code
				try {
					JSONObject qrCodeObject = new JSONObject(response);

					boolean status = false;

					if (qrCodeObject.getJSONObject("result").getInt(
							"status") != 0)
						status = true;


					if (status) {

						QRCodeResultDataModel qrCodeData = new QRCodeResultDataModel();

						JSONObject dataJsonObject = qrCodeObject.getJSONObject("result").getJSONObject(
								"data");

						qrCodeData.setTab_id(JSONParsingData.getInstance().handleNullForString(dataJsonObject.getString(JSONConstants.TAB_ID), "-1"));
						qrCodeData.setSection_id(JSONParsingData.getInstance().handleNullForString(dataJsonObject.getString(JSONConstants.SECTION_ID), "-1"));
						qrCodeData.setRecord_id(JSONParsingData.getInstance().handleNullForString(dataJsonObject.getString(JSONConstants.RECORD_ID), "-1"));
						qrCodeData.setCustom(JSONParsingData.getInstance().handleNullForString(dataJsonObject.getString(JSONConstants.CUSTOM), ""));
						qrCodeData.setType(JSONParsingData.getInstance().handleNullForString(dataJsonObject.getString(JSONConstants.TYPE), "-1"));

						handleQRCodeResult(qrCodeData);

					} else
						Toast.makeText(sContext,qrCodeObject.getJSONObject("result").getString("message"), Toast.LENGTH_SHORT).show();

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					JSONObject checkInObject = new JSONObject(response);
					if (checkInObject.has("id"))
						Toast.makeText(sContext, "Checked In at " + AppConstants.APP_NAME, Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * this function handles the result of a scanned QR code
	 * 
	 * @param qrCodeData
	 */
	private void handleQRCodeResult(QRCodeResultDataModel qrCodeData) {

		int callType = -1;

		try {
			callType = Integer.parseInt(qrCodeData.getType());

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		switch (callType) {
		case 1:
			// custom content shown in a popup

			HomeTabData dataMoreSection = getHomeTabData(Integer.parseInt(AppConstants.FEATURE_ID));
			String title = AppConstants.APP_NAME;

			if (dataMoreSection != null)
				title = dataMoreSection.getTab_custom_name();

			AlertDialog.Builder alert = new AlertDialog.Builder(this);

			alert.setTitle(title).setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
								dialog.dismiss();
						}
					});

			WebView wv = new WebView(this);
			wv.loadDataWithBaseURL(null, "<html><body background=\"#00000000\" link=\"white\"><font color=\"white\">" + qrCodeData.getCustom() + "</font></body</html>", "text/html", "UTF-8", null);

			wv.setBackgroundColor(0);

			// software layer type so the transparent background is drawn
			if (Build.VERSION.SDK_INT >= 11) {
				try {
					Method method = View.class.getMethod("setLayerType", int.class, Paint.class);
					method.invoke(wv, 1, new Paint());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			alert.setView(wv);
			alert.show();

			break;

		case 2: {
			// url opened in the web browser fragment

			Message mg=new Message();
			mg.arg1 = 2002;
			Bundle b=new Bundle();
			b.putString("PROPERTY_FRAGMENT_NAME", WebBrowserFragment.class.getName());
			b.putString("DATA_BUNDLE_WEB_URL", qrCodeData.getCustom());
			mg.obj=b;
			mHandler.sendMessage(mg);
			break;
		}

		case 3:
			// open a section, or one of its records
			DBProvider bdPro = DBProvider.getDatabaseHandle();
			bdPro.open();
			HomeTabData homeTabData = bdPro.getSectionsTableManager().getSectionByID(qrCodeData.getSection_id());
			bdPro.close();

			boolean isChildFound = false;

			if(homeTabData != null) {
				switch (Integer.parseInt(homeTabData.getFeature_id())) {

				case 7:

					bdPro = DBProvider.getDatabaseHandle();
					bdPro.open();
					ArrayList<VideoDataModel> arrChallangesData = null;
					try {
						arrChallangesData = JSONParsingData.getInstance().setVideoData(new JSONArray(bdPro.getSectionsTableManager().getTabData(homeTabData.get_id())));
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						bdPro.close();
					}

					if(arrChallangesData != null && arrChallangesData.size() != 0) {
						if(qrCodeData.getRecord_id() != null && !qrCodeData.getRecord_id().equalsIgnoreCase("null") && !qrCodeData.getRecord_id().equalsIgnoreCase("")) {
							for (int i = 0; i < arrChallangesData.size(); i++) {
								if(arrChallangesData.get(i).getId() == Integer.parseInt(qrCodeData.getRecord_id())) {
									isChildFound = true;
									if(AppConstants.sIsVideoInterstitial) {
										Message msg = new Message();
										msg.arg1 = 2002;
										Bundle bundle = new Bundle();
										bundle.putString("PROPERTY_FRAGMENT_NAME", VideoDetailsFragment.class.getName());
										bundle.putParcelable("HOME_TAB_DATA", homeTabData);
										bundle.putParcelable("DATA_BUNDLE_VIDEO_DETAILS", arrChallangesData.get(i));
										msg.obj = bundle;
										mHandler.sendMessage(msg);
									} else {
										VideosFragment.openVideoPlayer(arrChallangesData.get(i));
									}
								}
							}
						}

						if (!isChildFound || !(qrCodeData.getRecord_id() != null && !qrCodeData.getRecord_id().equalsIgnoreCase("null") && !qrCodeData.getRecord_id().equalsIgnoreCase("")) ) {
							Message msg = new Message();
							msg.arg1 = 2001;
							msg.obj = homeTabData;
							SetCustomView.getInstance().setCurrentItemPosition(Integer.parseInt(Utility.getTabbottompositionImage(((HomeTabData) msg.obj).get_id())));
							mHandler.sendMessage(msg);
						}
					}
					break;

				case 8:
					ArrayList<NewsDataModel> arrNewsData = null;
					bdPro = DBProvider.getDatabaseHandle();
					bdPro.open();
					try {
						arrNewsData = JSONParsingData.getInstance().setNewsData(new JSONArray(bdPro.getSectionsTableManager().getTabData(homeTabData.get_id())));
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						bdPro.close();
					}

					if(arrNewsData != null && arrNewsData.size() != 0) {
						if(qrCodeData.getRecord_id() != null && !qrCodeData.getRecord_id().equalsIgnoreCase("") && !qrCodeData.getRecord_id().equalsIgnoreCase("null")) {
							for (int i = 0; i < arrNewsData.size(); i++) {
								if(arrNewsData.get(i).getId() == Integer.parseInt(qrCodeData.getRecord_id())) {
									isChildFound = true;
									NewsDataModel newsDataModel = arrNewsData.get(i);
									Message msg = new Message();
									msg.arg1 = 2002;
									Bundle b = new Bundle();
									b.putParcelable("HOME_TAB_DATA", homeTabData);
									b.putString("PROPERTY_FRAGMENT_NAME", NewsDetailsFragment.class.getName());
									b.putParcelable("DATA_BUNDLE_NEWS_DETAILS", newsDataModel);
									msg.obj = b;
									mHandler.sendMessage(msg);
								}
							}
						}

						if(!isChildFound || !(qrCodeData.getRecord_id() != null && !qrCodeData.getRecord_id().equalsIgnoreCase("null") && !qrCodeData.getRecord_id().equalsIgnoreCase("")) ) {
							Message mg1 = new Message();
							mg1.arg1 = 2001;
							mg1.obj = homeTabData;
							SetCustomView.getInstance().setCurrentItemPosition(Integer.parseInt(Utility.getTabbottompositionImage(((HomeTabData) mg1.obj).get_id())));
							mHandler.sendMessage(mg1);
						}
					}
					break;

				case 16:

					ArrayList<PromotionDataModel> arrPromotionData = null;

					bdPro = DBProvider.getDatabaseHandle();
					bdPro.open();
					try {
						arrPromotionData = JSONParsingData.getInstance().setPromotionData(new JSONArray(bdPro.getSectionsTableManager().getTabData(homeTabData.get_id())));
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						bdPro.close();
					}

					if(arrPromotionData != null && arrPromotionData.size() != 0) {
						if(qrCodeData.getRecord_id() != null && !qrCodeData.getRecord_id().equalsIgnoreCase("null") && !qrCodeData.getRecord_id().equalsIgnoreCase("")) {
							for (int i = 0; i < arrPromotionData.size(); i++) {
								if(arrPromotionData.get(i).getId() == Integer.parseInt(qrCodeData.getRecord_id())) { // for open specific item details
									isChildFound = true;
									Message mg1 = new Message();
									mg1.arg1 = 2002;
									Bundle bundle = new Bundle();
									bundle.putParcelable("HOME_TAB_DATA", homeTabData);
									bundle.putString("PROPERTY_FRAGMENT_NAME", PromoDetailsFragment.class.getName());
									bundle.putParcelable("DATA_BUNDLE_PROMOS_DETAILS", arrPromotionData.get(i));
									mg1.obj = bundle;
									mHandler.sendMessage(mg1);
								}
							}
						}
						if(!isChildFound || !(qrCodeData.getRecord_id() != null && !qrCodeData.getRecord_id().equalsIgnoreCase("null") && !qrCodeData.getRecord_id().equalsIgnoreCase("")) ) { // for generic call
							Message msg = new Message();
							msg.arg1 = 2001;
							msg.obj = homeTabData;
							SetCustomView.getInstance().setCurrentItemPosition(Integer.parseInt(Utility.getTabbottompositionImage(((HomeTabData) msg.obj).get_id())));
							mHandler.sendMessage(msg);
						}
					}

					break;

				case 10:

					ArrayList<EventDataModel> arrEventData = null;
					bdPro = DBProvider.getDatabaseHandle();
					bdPro.open();

					try {
						arrEventData = JSONParsingData.getInstance().setEventDataModal(new JSONArray(bdPro.getSectionsTableManager().getTabData(homeTabData.get_id())));
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						bdPro.close();
					}

					if(arrEventData != null && arrEventData.size() != 0) {
						if(qrCodeData.getRecord_id() != null && !qrCodeData.getRecord_id().equalsIgnoreCase("null") && !qrCodeData.getRecord_id().equalsIgnoreCase("")) {
							for (int i = 0; i < arrEventData.size(); i++) {
								if(arrEventData.get(i).getId() == Integer.parseInt(qrCodeData.getRecord_id())) { // for open specific item details
									isChildFound = true;
									EventDataModel eventDataModel = arrEventData.get(i);
									Message msg = new Message();
									msg.arg1 = 2002;
									Bundle b = new Bundle();
									b.putBoolean("IS_UPCOMING", EventsFragment.isUpcoming);
									b.putParcelable("HOME_TAB_DATA", homeTabData);
									b.putString("PROPERTY_FRAGMENT_NAME", EventsDetailsFragment.class.getName());
									b.putParcelable("DATA_BUNDLE_EVENTS_DETAILS", eventDataModel);
									msg.obj = b;
									mHandler.sendMessage(msg);
								}
							}
						}
						if(!isChildFound || !(qrCodeData.getRecord_id() != null && !qrCodeData.getRecord_id().equalsIgnoreCase("null") && !qrCodeData.getRecord_id().equalsIgnoreCase("")) ) { // for generic call
							Message msg = new Message();
							msg.arg1 = 2001;
							msg.obj = homeTabData;
							SetCustomView.getInstance().setCurrentItemPosition(Integer.parseInt(Utility.getTabbottompositionImage(((HomeTabData)msg.obj).get_id())));
							mHandler.sendMessage(msg);
						}
					}
					break;

				default:
					Message msg = new Message();
					msg.arg1 = 2001;
					msg.obj = homeTabData;
					SetCustomView.getInstance().setCurrentItemPosition(Integer.parseInt(Utility.getTabbottompositionImage(((HomeTabData) msg.obj).get_id())));
					mHandler.sendMessage(msg);
					break;
				}
			}


			break;
		}
	}

	/**
	 * Enables or disables all views of the group recursively, except the app drawer
	 */
	public static void enableDisableViewGroup(ViewGroup viewGroup, boolean enabled) {
		int childCount = viewGroup.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = viewGroup.getChildAt(i);
			if (view.getId() != R.id.appDrawer)
				view.setEnabled(enabled);
			if (view instanceof ViewGroup)
				enableDisableViewGroup((ViewGroup) view, enabled);
		}
	}

	public void layoutApp(boolean menuOut) {
		Log.i("LEFT_SLIDER", "layout [" + animParams.left + ","
				+ animParams.top + "," + animParams.right + ","
				+ animParams.bottom + "]");

		mainLayout.layout(animParams.left, animParams.top, animParams.right,
				animParams.bottom);

		mainLayout.clearAnimation();

		if (isLeftMenuOut)
			enableDisableViewGroup((ViewGroup) mainLayout, false);
		else
			enableDisableViewGroup((ViewGroup) mainLayout, true);
	}

}
