package com.galnevel.play;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;
import com.galnevel.customize.TopbarLayout;
import com.galnevel.datamodel.JSONConstants;
import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.datamodel.entities.CatalogDataModel;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.LocationDataModel;
import com.galnevel.db.DBProvider;
import com.galnevel.entities.menu.Cart;
import com.galnevel.entities.menu.Menus_ApiResponse;
import com.galnevel.entities.menu.RestaurantOptionsEnum;
import com.galnevel.storelogin.ISetAsyncData;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.Utility;
import com.galnevel.utilities.Utility.RestaurantProvidedOptions;
import com.galnevel.utilities.facebook.IFacebookCallback;
import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import org.json.JSONArray;

/**
 * Hosts the section fragments under a shared top bar and bottom placeholder. Its inner task picks
 * the active location and catalog, and its handler switches sections.
 */
public class HolderActivity extends FragmentActivity implements ISetAsyncData, View.OnClickListener, IFacebookCallback {

	public TopbarLayout topbarLayout;
	public RelativeLayout bottomPlaceHolderView;
	/**
	 * GetCatalogData builds its dialog and runs the Utility checks with this static context, so it
	 * must be set before that task is executed.
	 */
	public static Context sContext = null;
	DBProvider bdPro;

	/**
	 * Resolves the location and catalog for a home tab. It updates the shared Cart and Utility
	 * state, and loads Utility.menus_ApiResponse only when a single ordering option applies.
	 */
	private class GetCatalogData extends AsyncTask<Void, Void, Void> {
		ProgressDialog progressDialog;
		HomeTabData homeBtn;
		boolean isShowProgress;

		public GetCatalogData(HomeTabData catalogData, boolean isShowProgress) {
			homeBtn = catalogData;
			this.isShowProgress = isShowProgress;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is created even when it is not shown; onPostExecute dismisses it only if
			// it is showing.
			progressDialog = new ProgressDialog(sContext);
			progressDialog.setMessage(getString(R.string.please_wait));
			progressDialog.setCancelable(false);
			if (isShowProgress) {
				progressDialog.show();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// This local handle shadows the activity's bdPro field.
			DBProvider bdPro = DBProvider.getDatabaseHandle();
			bdPro.open();
			try {
				bdPro.open();
				ArrayList<String> data = bdPro.getSectionsTableManager().getTabLocationData("19");
				ArrayList<LocationDataModel> location = new ArrayList<LocationDataModel>();
				for (int i = 0; i < data.size(); i++) {
					// The list is passed back in for each row, so locations parsed from later rows
					// build on those from earlier rows.
					location = JSONParsingData.getInstance().setLocationData(new JSONArray(data.get(i)), location);
				}

				// Exactly one location is used as is. Zero or several go through the per-location
				// option filter below.
				if (location != null && location.size() == 1) {
					// Cart, currency and location properties are replaced only when the location
					// id changes, so an unchanged location keeps its current Cart state.
					if (Cart.getInstance().getLocationID() != location.get(0).getId()) {
						Cart.getInstance().setLocationID(location.get(0).getId());
						Cart.getInstance().setLocationDataModel(location.get(0));
						Utility.locationPropertyDataModel = location.get(0).getLocationPropertyDataModel();
						Utility.appCurrency = location.get(0).getCurrencyDataModel().getSymbol();
					}
					// A location that has its own catalogs uses the location-keyed catalog.
					// Otherwise the tab-level catalog key is checked.
					if (location.get(0).getCatalogDataModels() != null && location.get(0).getCatalogDataModels().size() != 0) {
						// Only the first catalog's tab id is checked. A non-numeric id throws
						// here, and the outer catch ends the task without loading.
						if (bdPro.getSectionsTableManager().isCatalogExist(Integer.parseInt(((CatalogDataModel) location.get(0).getCatalogDataModels().get(0)).getApptab_id()),
								location.get(0).getId())) {
							Hashtable<String, Boolean> options = checkOptionsExistence();
							ArrayList<RestaurantProvidedOptions> optionsList = new ArrayList<RestaurantProvidedOptions>();
							// Options are added in the order dine-in, delivery, pickup, so get(0)
							// is the first available one in that order.
							if (options.containsKey("DINEIN")) {
								optionsList.add(new RestaurantProvidedOptions(R.drawable.dineinicon_menu, getResources().getString(
										R.string.menus_dine_in)));
							}
							if (options.containsKey("DELIVERY")) {
								optionsList.add(new RestaurantProvidedOptions(R.drawable.deliveryicon_menu, getResources().getString(
										R.string.menus_delivery)));
							}
							if (options.containsKey("PICKUP")) {
								optionsList.add(new RestaurantProvidedOptions(R.drawable.pickupicon_menu, getResources().getString(
										R.string.menus_pickup)));
							}
							// With two or three options this task loads no catalog.
							if (optionsList.size() <= 1) {
								RestaurantOptionsEnum optionEnum = null;
								// The enum is chosen by comparing against the same string
								// resources used to build the titles, so the match holds in any
								// locale.
								if (optionsList.get(0).getTitle().equalsIgnoreCase(getResources().getString(R.string.menus_dine_in))) {
									optionEnum = RestaurantOptionsEnum.DINE_IN;
								} else if (optionsList.get(0).getTitle().equalsIgnoreCase(getResources().getString(R.string.menus_delivery))) {
									optionEnum = RestaurantOptionsEnum.DELIVERY;
								} else if (optionsList.get(0).getTitle().equalsIgnoreCase(getResources().getString(R.string.menus_pickup))) {
									optionEnum = RestaurantOptionsEnum.PICKUP;
								}
								// With no cached response the catalog is always parsed. Otherwise
								// it is parsed only when no message popup or timings screen is
								// shown, and never for dine-in.
								if (Utility.menus_ApiResponse == null) {
									parseCatalog();
								} else {
									if (!Utility.isShowMessagePopup(sContext, optionEnum, location.get(0)) && !Utility.isShowCatalogTimingsScreen(sContext, location.get(0), optionsList.get(0).getTitle())) {
										if (optionEnum != RestaurantOptionsEnum.DINE_IN) {
											parseCatalog();
										}
									}
								}
							}
						}
						bdPro.close();
					} else {
						// Tab-level key form: for tab id "42" it is JSONConstants.CATALOG + "_42".
						// parseCatalog skips the reload when this key is already selected.
						if (!AppConstants.sSelectedCatalogTabID.equalsIgnoreCase(JSONConstants.CATALOG + "_" + homeBtn.get_id())) {
							parseCatalog();
						} else {
							Hashtable<String, Boolean> options = checkOptionsExistence();
							ArrayList<RestaurantProvidedOptions> optionsList = new ArrayList<RestaurantProvidedOptions>();
							if (options.containsKey("DINEIN")) {
								optionsList.add(new RestaurantProvidedOptions(R.drawable.dineinicon_menu, getResources().getString(
										R.string.menus_dine_in)));
							}
							if (options.containsKey("DELIVERY")) {
								optionsList.add(new RestaurantProvidedOptions(R.drawable.deliveryicon_menu, getResources().getString(
										R.string.menus_delivery)));
							}
							if (options.containsKey("PICKUP")) {
								optionsList.add(new RestaurantProvidedOptions(R.drawable.pickupicon_menu, getResources().getString(
										R.string.menus_pickup)));
							}
							if (optionsList.size() <= 1) {
								RestaurantOptionsEnum optionEnum = null;
								if (optionsList.get(0).getTitle().equalsIgnoreCase(getResources().getString(R.string.menus_dine_in))) {
									optionEnum = RestaurantOptionsEnum.DINE_IN;
								} else if (optionsList.get(0).getTitle().equalsIgnoreCase(getResources().getString(R.string.menus_delivery))) {
									optionEnum = RestaurantOptionsEnum.DELIVERY;
								} else if (optionsList.get(0).getTitle().equalsIgnoreCase(getResources().getString(R.string.menus_pickup))) {
									optionEnum = RestaurantOptionsEnum.PICKUP;
								}
								if (Utility.menus_ApiResponse == null) {
									parseCatalog();
								} else {
									if (!Utility.isShowMessagePopup(sContext, optionEnum, location.get(0)) && !Utility.isShowCatalogTimingsScreen(sContext, location.get(0), optionsList.get(0).getTitle())) {
										if (optionEnum != RestaurantOptionsEnum.DINE_IN) {
											parseCatalog();
										}
									}
								}
							}
						}
					}
				} else {
					// Only locations that pass the option check are kept. If zero or several
					// remain, nothing is selected or loaded.
					ArrayList<LocationDataModel> filterLocation = new ArrayList<LocationDataModel>();
					if (location != null) {
						for (int i = 0; i < location.size(); i++) {
							filterLocation = checkOptionsExistence(location.get(i), filterLocation);
						}
					}

					if (filterLocation != null && filterLocation.size() == 1) {
						// This flag is set only on the filtered path, not when the raw data held
						// one location.
						AppConstants.isSingleLocation = true;
						if (Cart.getInstance().getLocationID() != filterLocation.get(0).getId()) {
							Cart.getInstance().setLocationID(filterLocation.get(0).getId());
							Cart.getInstance().setLocationDataModel(filterLocation.get(0));
							Utility.locationPropertyDataModel = filterLocation.get(0).getLocationPropertyDataModel();
							Utility.appCurrency = filterLocation.get(0).getCurrencyDataModel().getSymbol();
						}
						if (filterLocation.get(0).getCatalogDataModels() != null && filterLocation.get(0).getCatalogDataModels().size() != 0) {
							if (bdPro.getSectionsTableManager().isCatalogExist(Integer.parseInt(((CatalogDataModel) filterLocation.get(0).getCatalogDataModels().get(0)).getApptab_id()),
									filterLocation.get(0).getId())) {
								Hashtable<String, Boolean> options = checkOptionsExistence();
								ArrayList<RestaurantProvidedOptions> optionsList = new ArrayList<RestaurantProvidedOptions>();
								if (options.containsKey("DINEIN")) {
									optionsList.add(new RestaurantProvidedOptions(R.drawable.dineinicon_menu, getResources().getString(
											R.string.menus_dine_in)));
								}
								if (options.containsKey("DELIVERY")) {
									optionsList.add(new RestaurantProvidedOptions(R.drawable.deliveryicon_menu, getResources().getString(
											R.string.menus_delivery)));
								}
								if (options.containsKey("PICKUP")) {
									optionsList.add(new RestaurantProvidedOptions(R.drawable.pickupicon_menu, getResources().getString(
											R.string.menus_pickup)));
								}
								if (optionsList.size() <= 1) {
									RestaurantOptionsEnum optionEnum = null;
									if (optionsList.get(0).getTitle().equalsIgnoreCase(getResources().getString(R.string.menus_dine_in))) {
										optionEnum = RestaurantOptionsEnum.DINE_IN;
									} else if (optionsList.get(0).getTitle().equalsIgnoreCase(getResources().getString(R.string.menus_delivery))) {
										optionEnum = RestaurantOptionsEnum.DELIVERY;
									} else if (optionsList.get(0).getTitle().equalsIgnoreCase(getResources().getString(R.string.menus_pickup))) {
										optionEnum = RestaurantOptionsEnum.PICKUP;
									}
									if (Utility.menus_ApiResponse == null) {
										parseCatalog();
									} else {
										if (!Utility.isShowMessagePopup(sContext, optionEnum, filterLocation.get(0)) && !Utility.isShowCatalogTimingsScreen(sContext, filterLocation.get(0), optionsList.get(0).getTitle())) {
											if (optionEnum != RestaurantOptionsEnum.DINE_IN) {
												parseCatalog();
											}
										}
									}
								}
							}
							bdPro.close();
						} else {
							if (!AppConstants.sSelectedCatalogTabID.equalsIgnoreCase(JSONConstants.CATALOG + "_" + homeBtn.get_id())) {
								parseCatalog();
							} else {
								Hashtable<String, Boolean> options = checkOptionsExistence();
								ArrayList<RestaurantProvidedOptions> optionsList = new ArrayList<RestaurantProvidedOptions>();
								if (options.containsKey("DINEIN")) {
									optionsList.add(new RestaurantProvidedOptions(R.drawable.dineinicon_menu, getResources().getString(
											R.string.menus_dine_in)));
								}
								if (options.containsKey("DELIVERY")) {
									optionsList.add(new RestaurantProvidedOptions(R.drawable.deliveryicon_menu, getResources().getString(
											R.string.menus_delivery)));
								}
								if (options.containsKey("PICKUP")) {
									optionsList.add(new RestaurantProvidedOptions(R.drawable.pickupicon_menu, getResources().getString(
											R.string.menus_pickup)));
								}
								if (optionsList.size() <= 1) {
									RestaurantOptionsEnum optionEnum = null;
									if (optionsList.get(0).getTitle().equalsIgnoreCase(getResources().getString(R.string.menus_dine_in))) {
										optionEnum = RestaurantOptionsEnum.DINE_IN;
									} else if (optionsList.get(0).getTitle().equalsIgnoreCase(getResources().getString(R.string.menus_delivery))) {
										optionEnum = RestaurantOptionsEnum.DELIVERY;
									} else if (optionsList.get(0).getTitle().equalsIgnoreCase(getResources().getString(R.string.menus_pickup))) {
										optionEnum = RestaurantOptionsEnum.PICKUP;
									}
									if (Utility.menus_ApiResponse == null) {
										parseCatalog();
									} else {
										if (!Utility.isShowMessagePopup(sContext, optionEnum, filterLocation.get(0)) && !Utility.isShowCatalogTimingsScreen(sContext, filterLocation.get(0), optionsList.get(0).getTitle())) {
											if (optionEnum != RestaurantOptionsEnum.DINE_IN) {
												parseCatalog();
											}
										}
									}
								}
							}
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				bdPro.close();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		}

		/**
		 * Reloads catalog data only when the selection key changes, which keeps repeat calls
		 * cheap. For location 7 and tab "42" the key is JSONConstants.CATALOG + "_7_42". It reads
		 * Cart's location model, so Cart must be set before this is called.
		 */
		private void parseCatalog() {
			DBProvider bdPro = DBProvider.getDatabaseHandle();
			bdPro.open();
			try {
				if (Cart.getInstance().getLocationDataModel().getCatalogDataModels() != null && Cart.getInstance().getLocationDataModel().getCatalogDataModels().size() != 0) {
					if (!AppConstants.sSelectedCatalogTabID.equalsIgnoreCase(JSONConstants.CATALOG + "_" + Cart.getInstance().getLocationID() + "_" + homeBtn.get_id())) {
						AppConstants.sSelectedCatalogTabID = JSONConstants.CATALOG + "_" + Cart.getInstance().getLocationID() + "_" + homeBtn.get_id();
						Utility.menus_ApiResponse = new Menus_ApiResponse(bdPro.getSectionsTableManager().getCatalogData(Integer.parseInt(homeBtn.get_id()),
										Cart.getInstance().getLocationID()));
					}
				} else {
					if (!AppConstants.sSelectedCatalogTabID.equalsIgnoreCase(JSONConstants.CATALOG + "_" + homeBtn.get_id())) {
						AppConstants.sSelectedCatalogTabID = JSONConstants.CATALOG + "_" + homeBtn.get_id();
						Utility.menus_ApiResponse = new Menus_ApiResponse(bdPro.getSectionsTableManager().getTabData(homeBtn.get_id()));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				bdPro.close();
			}
		}
	}

	public class MainScreenHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Messages are dispatched on arg1, not on what.
			switch (msg.arg1) {
			case 2001:
				// For 2001, obj must be a HomeTabData; for 2002, obj must be a Bundle.
				HomeTabData homeBtn = (HomeTabData) msg.obj;
				topbarLayout.SetCustomize(true, homeBtn, null);
				openSectionFragment(HolderActivity.this, homeBtn);
				// The mailing list dialog is offered only while its preferences file does not exist yet
				File f=new File("/data/data/"+getPackageName()+"/shared_prefs/MAILING_LIST_"+AppConstants.APP_ID+".xml");
				if(!f.exists()){
					// Opening the preferences and committing an empty editor creates the file.
					// After that the existence check fails, so this branch runs at most once while
					// the file exists.
					SharedPreferences prefsMailing = getSharedPreferences("MAILING_LIST_"+ AppConstants.APP_ID, 0);
					SharedPreferences.Editor editor = prefsMailing.edit();
					editor.commit();
					boolean isRegistered = prefsMailing.getBoolean("IS_REGISTERED_ON_MAILING_LIST", false);
					// The dialog also requires getHomeTabData(11) to return a tab.
					if(!isRegistered&&getHomeTabData(11)!=null)
						showMailinglistDialog();
				} 
				break;
			case 2002:
				Bundle bundle = (Bundle) msg.obj;
				// Child fragments reset the top bar and hide the bottom placeholder.
				topbarLayout.SetCustomize(false, null, null);
				bottomPlaceHolderView.setVisibility(View.GONE);
				openSectionChildFragment(HolderActivity.this, bundle);
				break;
			case 2003:
				appExitWarning();
				break;
			default:
				break;
			}
		}
	}
}
