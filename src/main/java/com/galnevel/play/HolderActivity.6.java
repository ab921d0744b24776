package com.galnevel.play;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.androidquery.util.AQUtility;
import com.facebook.Session;
import com.facebook.SessionState;
import com.galnevel.customize.ViewType;
import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.datamodel.entities.CatalogDataModel;
import com.galnevel.datamodel.entities.LocationDataModel;
import com.galnevel.db.DBProvider;
import com.galnevel.entities.menu.Cart;
import com.galnevel.storelogin.ISetAsyncData;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.facebook.FacebookUtilities;
import com.galnevel.utilities.facebook.IFacebookCallback;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class HolderActivity extends FragmentActivity implements ISetAsyncData, View.OnClickListener,
		IFacebookCallback {

	/**
	 * The type of view currently selected.
	 */
	public ViewType layoutType = null;
    DBProvider bdPro;

	/**
	 * Main View that houses all the controls and child view. It is used for
	 * left menu exposure by translating it to the right.
	 */
	public View mainLayout;


	/**
	 * This is the actual navigation left side menu bar
	 */
	public RelativeLayout leftSlider;

	/**
	 * Right side bar, toggled by the right drawer button.
	 */
	public RelativeLayout rightSlider;

	/**
	 * Container of the two row slider.
	 */
	public RelativeLayout bottomTwoRowSliderRL;

	/**
	 * The simple popup window.
	 */
	public PopupWindow popupWindow;

	/**
	 * A boolean flag for detecting whether left slider exposure is on or off
	 * depending on user's tap.
	 */
	public boolean isLeftMenuOut = false;

	/**
	 * Drawer button of the application.
	 */
	public ImageView appDrawer;

    public static class AnimParams {
		public int left;
		public int top;
		public int right;
		public int bottom;

		void init(int l, int t, int r, int b) {
			this.left = l;
			this.top = t;
			this.right = r;
			this.bottom = b;
		}
	}

	public AnimParams animParams = new AnimParams();

    @Override
	public void onClick(final View v) {

		switch (v.getId()) {
		case R.id.appExitButton:
			appExitWarning();
			break;
		case R.id.drawer:
			/**
			 * The bar at the bottom, that opens the 2 row slider of the
			 * locations
			 */
			RelativeLayout parentRL = (RelativeLayout) this.findViewById(R.id.parentRLTwoRow);
			if (parentRL.getVisibility() == View.GONE) {
				openBottomTwoRowSlider();
			} else {
				closeTwoRowSlider();
			}
			break;
		case R.id.appDrawer:
			// An open popup takes priority: this tap only dismisses it and leaves the menus
			// untouched.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
				popupWindow = null;
			} else {
				if (layoutType == ViewType.LEFT_SLIDER) {
					Animation anim;
					int w = this.mainLayout.getMeasuredWidth();
					int h = this.mainLayout.getMeasuredHeight();

					// The menu slides the main view 86% of its measured width to the right; for w
					// = 1000 px, moveBy = 860, so 140 px of the main view stays on screen.
					int moveBy = (int) (w * .86);
					if (!this.isLeftMenuOut) {

						anim = new TranslateAnimation(0, moveBy, 0, 0);

						// The slider must be visible before the slide starts so it shows in the
						// space the main view uncovers.
						this.leftSlider.setVisibility(View.VISIBLE);

						// Target bounds after opening: shifted right by moveBy with full width and
						// height kept, for w = 1000 this gives (860, 0, 1860, h).
						animParams.init(moveBy, 0, moveBy + w, h);

					} else {

						// A zero-distance animation replaces the earlier fill-after translation,
						// so the main view is drawn back at its own position while closing.
						anim = new TranslateAnimation(0, 0, 0, 0);
						animParams.init(0, 0, w, h);
					}

					anim.setDuration(300);
					anim.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
							System.out.println("onAnimationStart");
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
							System.out.println("onAnimationRepeat");
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							System.out.println("onAnimationEnd");

							// The flag flips only when the 300 ms animation ends, so a tap during
							// the animation still sees the old state and repeats the same
							// direction.
							HolderActivity.this.isLeftMenuOut = !HolderActivity.this.isLeftMenuOut;
							if (!HolderActivity.this.isLeftMenuOut) {
								// The slider is hidden only after the closing animation ends,
								// never while the main view still covers it partly.
								leftSlider.setVisibility(View.GONE);
							}
							layoutApp(HolderActivity.this.isLeftMenuOut);

						}
					});

					anim.setFillAfter(true);
					mainLayout.startAnimation(anim);

				} else if (layoutType == ViewType.TOP_SLIDER_TWO_ROW) {
					RelativeLayout parentRL1 = (RelativeLayout) this
							.findViewById(R.id.parentRLTwoRow);

					if (parentRL1.getVisibility() == View.GONE) {
						parentRL1.setVisibility(View.VISIBLE);

						Display display = getWindowManager().getDefaultDisplay();
						int width = display.getWidth(); // deprecated
						// The slider height is half the screen width plus a margin, so a 720 px
						// wide screen gives 360 px plus 70 dp or 40 dp.
						int height = width / 2;
						RelativeLayout.LayoutParams params;
						// Preview and customized builds get 30 dp more slider height than other
						// builds.
						if ((AppConstants.isPreviewApp) || (AppConstants.isCustomized)
								|| (AppConstants.isPasswordlessPreviewApp)) {
							params = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.MATCH_PARENT, height
											+ (int) AQUtility.dip2pixel(this, (int) 70));
						} else {
							params = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.MATCH_PARENT, height
											+ (int) AQUtility.dip2pixel(this, (int) 40));
						}
						params.addRule(RelativeLayout.ALIGN_TOP, R.id.mainLayout);
						// The top margin of one action bar height keeps the slider below the
						// action bar.
						params.setMargins(0,
								(int) getResources().getDimension(R.dimen.actionbar_height), 0, 0);
						bottomTwoRowSliderRL.setLayoutParams(params);
					} else {
						parentRL1.setVisibility(View.GONE);

						// Closing collapses the container to zero height instead of removing it.
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT, 0);
						params.addRule(RelativeLayout.ALIGN_TOP, R.id.mainLayout);
						bottomTwoRowSliderRL.setLayoutParams(params);
					}
				}
			}
			break;
		case R.id.appDrawerRight:

			if (rightSlider.getVisibility() == View.VISIBLE) {
				hideRightSliderBar();
			} else {
				showRightSliderBar();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Adds the location to the list if it offers at least one of the options
	 * Dine In, Delivery or Pick Up.
	 * 
	 * @param locationDataModel the location to check
	 * @param locationList the list to add it to
	 * @return the given list
	 */
	private ArrayList<LocationDataModel> checkOptionsExistence(
			LocationDataModel locationDataModel, ArrayList<LocationDataModel> locationList) {
		// The else-if chain adds a location at most once, even when several options are "1". All
		// three flags must be non-null, because equals is called on each.
		if (locationDataModel.getLocationPropertyDataModel().getIs_dine_in().equals("1")) {
			locationList.add(locationDataModel);

		} else if (locationDataModel.getLocationPropertyDataModel().getIs_delivery().equals("1")) {
			locationList.add(locationDataModel);

		} else if (locationDataModel.getLocationPropertyDataModel().getIs_pickup().equals("1")) {
			locationList.add(locationDataModel);

		}
		return locationList;
	}

	/**
	 * Method to check which options exist for the location in the cart
	 * 
	 * @return the available options, keyed by name
	 */
	private Hashtable<String, Boolean> checkOptionsExistence() {
		// Only options flagged "1" get a key and false is never stored, so an absent key means
		// unavailable and the table is empty when none apply.
		Hashtable<String, Boolean> optionsList = new Hashtable<String, Boolean>();
		if (Cart.getInstance().getLocationDataModel().getLocationPropertyDataModel()
				.getIs_dine_in().equals("1")) {
			optionsList.put("DINEIN", true);

		}
		if (Cart.getInstance().getLocationDataModel().getLocationPropertyDataModel()
				.getIs_delivery().equals("1")) {
			optionsList.put("DELIVERY", true);

		}
		if (Cart.getInstance().getLocationDataModel().getLocationPropertyDataModel().getIs_pickup()
				.equals("1")) {
			optionsList.put("PICKUP", true);

		}

		return optionsList;
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (facebookUtilities != null) {
			facebookUtilities.removeCallback();
		}
	}

	@Override
	public void facebookLoginCallback(Session session, SessionState state, Exception exception) {
		// Every session state falls to default and is only logged.
		switch (session.getState()) {
		default:
			Log.i("Facebook", "" + session);
			break;
		}
	}

	private FacebookUtilities facebookUtilities;

    private class DownloadCatalogData extends AsyncTask<Void, Void, Void> {

		public String getString(InputStream is) {
			StringBuilder sb = null;
			try {
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				sb = new StringBuilder();
				String line = null;
				// readLine drops line breaks, so lines are joined without separators, which JSON
				// parsing tolerates.
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
			return sb.toString();
		}

		public InputStream connect(String url) {
			HttpGet httpget = null;
			InputStream is = null;
			try {
				HttpParams httpParameters = new BasicHttpParams();
				// The connection timeout is 600000 ms (10 minutes) and the socket read timeout is
				// 300000 ms (5 minutes).
				int timeoutConnection = 600000;
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				int timeoutSocket = 300000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
				httpget = new HttpGet(url);
				HttpResponse response = httpclient.execute(httpget);
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					HttpEntity entity1 = response.getEntity();
					is = entity1.getContent();
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
			// Returns null when the request fails or the response has no entity, and callers skip
			// those items.
			return is;
		}

		@Override
		protected Void doInBackground(Void... params) {
			Log.e("start", "start");

			bdPro.open();
			ArrayList<String> data = bdPro.getSectionsTableManager().getTabLocationData("19");
			ArrayList<LocationDataModel> location = new ArrayList<LocationDataModel>();
			// One try covers all locations, so the first parse or network exception stops all
			// remaining downloads, but the database is still closed afterwards.
			try {
				for (int count = 0; count < data.size(); count++) {
					// Each stored row holds a JSON array, and the same list is passed back in for
					// every row.
					location = JSONParsingData.getInstance().setLocationData(
							new JSONArray(data.get(count)), location);
				}
				for (int next = 0; next < location.size(); next++) {
					if (location.get(next).getCatalogDataModels() != null
							&& location.get(next).getCatalogDataModels().size() > 0) {
						for (int catalog = 0; catalog < location.get(next).getCatalogDataModels()
								.size(); catalog++) {

							InputStream stream = connect("https://api.app-backend.example/catalogs/api.json?catalog_id="
									+ ((CatalogDataModel) location.get(next).getCatalogDataModels().get(catalog)).getId()
									+ "&apptab_id="
									+ ((CatalogDataModel) location.get(next).getCatalogDataModels()
											.get(catalog)).getApptab_id());
							if (stream != null) {
								String resStr = getString(stream);
								JSONObject json = new JSONObject(resStr);
								// The payload may be wrapped in "result" and is unwrapped only
								// when that key exists.
								if (json.has("result")) {
									json = json.getJSONObject("result");
								}
								// isNull is true for a missing key or a JSON null, and nothing is
								// stored then.
								if (!json.isNull("data")) {
									json = json.getJSONObject("data");

									// apptab_id must parse as an int, otherwise the exception ends
									// the whole loop.
									bdPro.getSectionsTableManager().setCatalogData(Integer.parseInt(((CatalogDataModel) location.get(next).getCatalogDataModels()
											.get(catalog)).getApptab_id()),location.get(next).getId(),json.toString(),AppConstants.APP_ID);
								}
							}
						}
					}
					if (location.get(next).getStoreDataModels() != null
							&& location.get(next).getStoreDataModels().size() > 0) {
						for (int store = 0; store < location.get(next).getStoreDataModels().size(); store++) {

							InputStream stream = connect("https://api.app-backend.example/stores/api.json?store_id="
									+ ((CatalogDataModel) location.get(next).getStoreDataModels().get(store)).getId()
									+ "&apptab_id="
									+ ((CatalogDataModel) location.get(next).getStoreDataModels()
											.get(store)).getApptab_id());
							if (stream != null) {
								String resStr = getString(stream);
								JSONObject json = new JSONObject(resStr);
								if (json.has("result")) {
									json = json.getJSONObject("result");
								}
								if (!json.isNull("data")) {
									json = json.getJSONObject("data");
									// Store data goes through setCatalogData with the same key
									// fields as catalogs.
									bdPro.getSectionsTableManager().setCatalogData(Integer.parseInt(((CatalogDataModel) location.get(next).getStoreDataModels()
											.get(store)).getApptab_id()),location.get(next).getId(),json.toString(),AppConstants.APP_ID);
								}
							}

						}
					}

				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			Log.e("end", "end");
			bdPro.close();
			return null;
		}
	}

}
