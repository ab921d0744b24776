package com.galnevel.play;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import com.galnevel.card.CardDetailsFragment;
import com.galnevel.customize.SetCustomView;
import com.galnevel.datamodel.JSONConstants;
import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.datamodel.entities.CatalogDataModel;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.IPhotoData;
import com.galnevel.datamodel.entities.LocationDataModel;
import com.galnevel.datamodel.entities.MobAppSettingDataModel;
import com.galnevel.datamodel.entities.PhotoAlbumList;
import com.galnevel.db.DBProvider;
import com.galnevel.entities.menu.Cart;
import com.galnevel.entities.menu.RestaurantOptionsEnum;
import com.galnevel.genericpage.GenericPageFragment;
import com.galnevel.locationservices.UserLocationManager;
import com.galnevel.quick_response_code.CaptureActivity;
import com.galnevel.quick_response_code.OpenQRScannerFragment;
import com.galnevel.section.fanwall.FanwallMainFragment;
import com.galnevel.section.menu.photo.MenuPhotosGridFragment;
import com.galnevel.section.team.MultiBioDeciderFragment;
import com.galnevel.sections.about.AboutFragment;
import com.galnevel.sections.catalog.PlaceOrderFragment;
import com.galnevel.sections.catalog.RestaurantProvidedOptionsFragment;
import com.galnevel.sections.catalog.SubsectionMenuFragmentNew;
import com.galnevel.sections.catalog.TimingsFragment;
import com.galnevel.sections.contacts.ContactsFragment;
import com.galnevel.sections.copyright.CopyrightFragment;
import com.galnevel.sections.customtab.CustomTabFragment;
import com.galnevel.sections.events.EventsFragment;
import com.galnevel.sections.home.HomeFragment;
import com.galnevel.sections.home.MoreFragment;
import com.galnevel.sections.location.LocationDetailsFragment;
import com.galnevel.sections.location.LocationTypeEnum;
import com.galnevel.sections.location.LocationWithFiltersFragment;
import com.galnevel.sections.loyalty.LoyaltyListFragment;
import com.galnevel.sections.mailing.MailingListFragment;
import com.galnevel.sections.music.MusicFragment;
import com.galnevel.sections.news.NewsFragment;
import com.galnevel.sections.photos.PhotosGridFragment;
import com.galnevel.sections.promotion.PromosFragment;
import com.galnevel.sections.reservation.ReservationFormFragment;
import com.galnevel.sections.scorecard.SCHomeFragment;
import com.galnevel.sections.snapinfo.SnapInfoFragment;
import com.galnevel.sections.taxi.TaxiFragment;
import com.galnevel.sections.tickets.TicketsFragment;
import com.galnevel.sections.videos.VideosFragment;
import com.galnevel.social.SocialManager;
import com.galnevel.spendloyalty.SpendLoyaltyWithTabsFragment;
import com.galnevel.storelogin.ISetAsyncData;
import com.galnevel.storelogin.SocialProfileMenuActivity;
import com.galnevel.storelogin.StoreLogin;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.Utility;
import com.galnevel.utilities.facebook.IFacebookCallback;
import java.util.ArrayList;
import java.util.Hashtable;
import org.json.JSONArray;

/**
 * Hosts every home tab as a fragment. It routes a tab's feature id to a fragment, or sends the
 * user to login, the QR scanner or a dialog instead. It also acts as the async-data, click and
 * Facebook callback target for those screens.
 */
public class HolderActivity extends FragmentActivity implements
		ISetAsyncData, View.OnClickListener, IFacebookCallback {

	/**
	 * Static context used by the Utility checks in the catalog flow. It must be set before a
	 * catalog tab is opened.
	 */
	public static Context sContext;

	public static boolean isLoggedIn = false;

	/**
	 * Shared database handle. Each case opens it and closes it in a finally block.
	 */
	DBProvider bdPro;

	public MobAppSettingDataModel mobAppSettingDataModel;

	public HomeTabData firstSectionHomeTabData = null;

	/**
	 * True when the last getSectionFragment call sent the user to login instead of returning a
	 * fragment.
	 */
	private boolean mIsLoginBasedSectionAndUserIsNotLoggedIn = false;

	/**
	 * Builds the fragment for the selected home tab. Returns null when the
	 * section opens an activity or a dialog instead.
	 */
	public Fragment getSectionFragment(HomeTabData homeBtn) {

		// Reset on every call, so the flag only reflects whether this call redirected to login.
		mIsLoginBasedSectionAndUserIsNotLoggedIn = false;

        // A null button falls back to feature "100", which matches no case below, so the method
        // returns null. The shared FEATURE_ID and APPTAB_ID then keep their previous values.
        String featureID = "";
        if (homeBtn != null) {
            AppConstants.FEATURE_ID = homeBtn.getFeature_id();
            AppConstants.APPTAB_ID = homeBtn.get_id();
            featureID = homeBtn.getFeature_id();
        } else {
            featureID = "100";
            homeBtn = getHomeTabData(19);
        }

		// Requests a location update on every tab switch, before any location-based section is
		// built.
		UserLocationManager.getInstance().updateLocation(this, true);

		Fragment fragClass = null;
		Bundle bundle = new Bundle();
		bundle.putParcelable("PROPERTY_FRAGMENT_BUTTON", homeBtn);
		// Cleared before the switch, and only single-location branches set it back to true. A
		// stale true therefore never leaks into another section.
		AppConstants.isSingleLocation = false;
		// A feature id that is not numeric throws NumberFormatException here, outside every try
		// block.
		switch (Integer.parseInt(featureID)) {

        case 1000:  //Handle more Button press.
            bundle.putParcelable("HOME_TAB_DATA", homeBtn);
            fragClass = new MoreFragment();
            fragClass.setArguments(bundle);
            break;

		case 10:
			bundle.putParcelable("HOME_TAB_DATA", homeBtn);
			fragClass = new EventsFragment();
			fragClass.setArguments(bundle);
			break;

		case 6:
			bundle.putParcelable("HOME_TAB_DATA", homeBtn);
			fragClass = new MusicFragment();
			fragClass.setArguments(bundle);
			break;

		case 13:
			bundle.putParcelable("HOME_TAB_DATA", homeBtn);
			fragClass = new ContactsFragment();
			fragClass.setArguments(bundle);
			break;

		case 14:
			bundle.putParcelable("HOME_TAB_DATA", homeBtn);
			fragClass = new CopyrightFragment();
			fragClass.setArguments(bundle);
			break;

		case 4:
			bundle.putParcelable("HOME_TAB_DATA", homeBtn);
			fragClass = new AboutFragment();
			fragClass.setArguments(bundle);
			break;

		case 12:
			bundle.putParcelable("HOME_TAB_DATA", homeBtn);
			fragClass = new FanwallMainFragment();
			fragClass.setArguments(bundle);
			break;

		case 15:
			bundle.putParcelable("HOME_TAB_DATA", homeBtn);
			fragClass = new TicketsFragment();
			fragClass.setArguments(bundle);
			break;

		case 8:
			bundle.putParcelable("HOME_TAB_DATA", homeBtn);
			fragClass = new NewsFragment();
			fragClass.setArguments(bundle);
			break;
		case 21:

			// Taxi locations are read from the rows stored for location tab "19", not from this
			// tab. Each JSON row is appended to the same list.
			try {
				bdPro.open();
				ArrayList<String> taxiJSON = bdPro.getSectionsTableManager()
						.getTabLocationData("19");

				ArrayList<LocationDataModel> locationList = new ArrayList<LocationDataModel>();

				for (int i = 0; i < taxiJSON.size(); i++) {
					locationList = JSONParsingData.getInstance()
							.setLocationTaxiserviceData(
									new JSONArray(taxiJSON.get(i)),
									locationList);
				}
				// With exactly one taxi location, the filter list is skipped and POSITION is the
				// list index 0. Zero or several locations show the filter list.
				if (locationList.size() == 1) {
					Utility.appCurrency = locationList.get(0)
							.getCurrencyDataModel().getSymbol();
					fragClass = new TaxiFragment();
					bundle.putInt("POSITION", 0);
					bundle.putBoolean("Flag", true);
					bundle.putInt("NUMBER_OF_LOCATIONS", locationList.size());
					bundle.putParcelable("LOCATION_DATA_MODEL",
							locationList.get(0));
				} else {

					fragClass = new LocationWithFiltersFragment();
					bundle.putSerializable("TYPE", LocationTypeEnum.TAXI);
					bundle.putParcelableArrayList("LOCATIONS", locationList);

				}
				bundle.putParcelable("HOME_TAB_DATA", homeBtn);
				fragClass.setArguments(bundle);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				bdPro.close();
			}

			break;

		case 19:
			try {
				bdPro.open();
				ArrayList<LocationDataModel> locationList = new ArrayList<LocationDataModel>();
				// Locations come from this tab's own stored data. A single location opens its
				// details directly, with POSITION holding the location id rather than an index.
				locationList = JSONParsingData.getInstance().setLocationData(
						new JSONArray(bdPro.getSectionsTableManager()
								.getTabData(homeBtn.get_id())), locationList);

				if (locationList.size() == 1) {
					AppConstants.isSingleLocation = true;
					fragClass = new LocationDetailsFragment();
					bundle.putParcelable("LOCATION_DATA_MODEL",
							locationList.get(0));
					bundle.putInt("POSITION", locationList.get(0).getId());
					bundle.putInt("NUMBER_OF_LOCATIONS", locationList.size());

				} else {
					AppConstants.isSingleLocation = false;
					fragClass = new LocationWithFiltersFragment();
					bundle.putSerializable("TYPE", LocationTypeEnum.LOCATION);
					bundle.putParcelableArrayList("LOCATIONS", locationList);

				}
				bundle.putParcelable("HOME_TAB_DATA", homeBtn);
				fragClass.setArguments(bundle);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				bdPro.close();
			}

			break;
		case 25:
			// Marks the store flow, while case 18 clears the same flag for the catalog flow.
			AppConstants.isStoreSection = true;
			try {
				bdPro.open();
				ArrayList<String> storePlaceOrderJSON = bdPro
						.getSectionsTableManager().getTabLocationData("19");

				ArrayList<LocationDataModel> locationList = new ArrayList<LocationDataModel>();

				for (int i = 0; i < storePlaceOrderJSON.size(); i++) {
					locationList = JSONParsingData.getInstance()
							.setLocationData(
									new JSONArray(storePlaceOrderJSON.get(i)),
									locationList);
				}
				if (locationList != null && locationList.size() == 1) {
					AppConstants.isSingleLocation = true;
					// The cart, location property and currency are reassigned only when the single
					// location differs from the cart's current one.
					if (Cart.getInstance().getLocationID() != locationList.get(
							0).getId()) {

						Cart.getInstance().setLocationID(
								locationList.get(0).getId());

						Cart.getInstance().setLocationDataModel(
								locationList.get(0));

						// Setting the property for selected Location
						Utility.locationPropertyDataModel = locationList.get(0)
								.getLocationPropertyDataModel();

						// Setting the Currency for selected Location
						Utility.appCurrency = locationList.get(0)
								.getCurrencyDataModel().getSymbol();
					}
					bundle.putInt("NUMBER_OF_LOCATIONS", locationList.size());
					fragClass = new PlaceOrderFragment();

				} else {
					// Several raw locations are narrowed through checkOptionsExistence. If only
					// one survives, the order screen opens directly for it.
					ArrayList<LocationDataModel> locationModel;

					locationModel = new ArrayList<LocationDataModel>();
					if (locationList != null) {
						for (int i = 0; i < locationList.size(); i++) {
							locationModel = checkOptionsExistence(
									locationList.get(i), locationModel);
						}
					}

					if (locationModel != null && locationModel.size() == 1) {

						AppConstants.isSingleLocation = true;
						if (Cart.getInstance().getLocationID() != locationModel.get(
								0).getId()) {
						Cart.getInstance().setLocationID(
								locationModel.get(0).getId());

						Cart.getInstance()
								.setLocationDataModel(locationModel.get(0));

						// Setting the property for selected Location
						Utility.locationPropertyDataModel = locationModel
								.get(0).getLocationPropertyDataModel();

						// Setting the Currency for selected Location
						Utility.appCurrency = locationModel.get(0)
								.getCurrencyDataModel().getSymbol();

					}
						bundle.putInt("NUMBER_OF_LOCATIONS", locationModel.size());
					fragClass = new PlaceOrderFragment();

					} else {
						AppConstants.isSingleLocation = false;
						fragClass = new LocationWithFiltersFragment();
						bundle.putSerializable("TYPE", LocationTypeEnum.STORE);
						bundle.putParcelableArrayList("LOCATIONS", locationModel);
					}
				}
				bundle.putParcelable("HOME_TAB_DATA", homeBtn);
				fragClass.setArguments(bundle);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				bdPro.close();
			}
			break;
		case 18:
			AppConstants.isStoreSection = false;
			// Default catalog key for this tab, for example "CATALOG_" plus the tab id.
			AppConstants.sSelectedCatalogID = JSONConstants.CATALOG + "_"
					+ homeBtn.get_id();
			try {
				bdPro.open();
				ArrayList<String> placeOrderJSON = bdPro
						.getSectionsTableManager().getTabLocationData("19");

				ArrayList<LocationDataModel> locationList = new ArrayList<LocationDataModel>();

				for (int i = 0; i < placeOrderJSON.size(); i++) {
					locationList = JSONParsingData.getInstance()
							.setLocationData(
									new JSONArray(placeOrderJSON.get(i)),
									locationList);
				}
				if (locationList != null && locationList.size() == 1) {
					AppConstants.isSingleLocation = true;

					// Unlike the store section, the catalog section always overwrites the cart
					// location, property and currency, even when the location id is unchanged.
					Cart.getInstance().setLocationID(
							locationList.get(0).getId());
					Cart.getInstance().setLocationDataModel(
							locationList.get(0));

					// Setting the property for selected Location
					Utility.locationPropertyDataModel = locationList.get(0)
							.getLocationPropertyDataModel();

					// Setting the Currency for selected Location
					Utility.appCurrency = locationList.get(0)
							.getCurrencyDataModel().getSymbol();

					// A location with no catalogs keeps the tab-based catalog id set above. One
					// with catalogs switches to its first catalog's id.
					if (locationList.get(0).getCatalogDataModels() == null
							|| locationList.get(0).getCatalogDataModels()
									.size() == 0) {
						// When the stored catalog tab key differs from this tab's key, the picker
						// opens with no location model in the bundle.
						if (!AppConstants.sSelectedCatalogTabID
								.equalsIgnoreCase(JSONConstants.CATALOG + "_"
										+ homeBtn.get_id())) {
							fragClass = new RestaurantProvidedOptionsFragment();

						} else {
						Hashtable<String, Boolean> locationProvidedOptionsTable = checkOptionsExistence();

						ArrayList<Utility.RestaurantProvidedOptions> restaurantProvidedOptionsList = new ArrayList<Utility.RestaurantProvidedOptions>();

						if (locationProvidedOptionsTable
								.containsKey("DINEIN")) {
							restaurantProvidedOptionsList
									.add(new Utility.RestaurantProvidedOptions(
											R.drawable.dineinicon_menu,
											getResources()
													.getString(
															R.string.menus_dine_in)));
						}

						if (locationProvidedOptionsTable
								.containsKey("DELIVERY")) {
							restaurantProvidedOptionsList
									.add(new Utility.RestaurantProvidedOptions(
											R.drawable.deliveryicon_menu,
											getResources().getString(
													R.string.menus_delivery)));
						}

						if (locationProvidedOptionsTable
								.containsKey("PICKUP")) {
							restaurantProvidedOptionsList
									.add(new Utility.RestaurantProvidedOptions(
											R.drawable.pickupicon_menu,
											getResources().getString(
													R.string.menus_pickup)));

						}

						// Options are added in a fixed order: dine-in, then delivery, then pickup.
						// More than one option means the user must choose, so the picker is shown
						// with the location attached.
						if (restaurantProvidedOptionsList.size() > 1) {
							fragClass = new RestaurantProvidedOptionsFragment();
							bundle.putParcelable("LOCATION_DATA_MODEL",
									locationList.get(0));
						}

						else {
							// Reached only when at most one option exists. The flags tell later
							// screens that no option choice was offered.
							AppConstants.isSingleCatalogOption = true;
							AppConstants.isSingleDineInOption = true;
							RestaurantOptionsEnum optionType = null;
							// The single option is identified by comparing its localized title
							// with the same string resources used to build it. A title matching
							// none of the three leaves optionType null. With an empty option list,
							// get(0) throws and the outer catch runs.
							if (restaurantProvidedOptionsList
									.get(0)
									.getTitle()
									.equalsIgnoreCase(
											getResources()
													.getString(
															R.string.menus_dine_in))) {
								optionType = RestaurantOptionsEnum.DINE_IN;
							} else if (restaurantProvidedOptionsList
									.get(0)
									.getTitle()
									.equalsIgnoreCase(
											getResources()
													.getString(
															R.string.menus_delivery))) {
								optionType = RestaurantOptionsEnum.DELIVERY;
							} else if (restaurantProvidedOptionsList
									.get(0)
									.getTitle()
									.equalsIgnoreCase(
											getResources().getString(
													R.string.menus_pickup))) {
								optionType = RestaurantOptionsEnum.PICKUP;
							}

							// Without a cached menus response, the option picker is shown instead
							// of jumping straight to a menu.
							if (Utility.menus_ApiResponse == null) {
								fragClass = new RestaurantProvidedOptionsFragment();
								bundle.putParcelable("LOCATION_DATA_MODEL",
										locationList.get(0));
							}

							else {

								// A pending message for this option and location takes priority
								// over the timings and menu screens.
								if (Utility.isShowMessagePopup(sContext,
										optionType, locationList.get(0))) {
									fragClass = new RestaurantProvidedOptionsFragment();
									bundle.putParcelable("LOCATION_DATA_MODEL",
											locationList.get(0));

								}

								else {

									// The timings screen wins over the menu whenever the
									// location's hours call for it. Only when it is not needed
									// does the option pick the screen: dine-in opens the
									// subsection menu, and delivery or pickup opens the order
									// screen.
									if (Utility.isShowCatalogTimingsScreen(
											sContext, locationList.get(0),
											restaurantProvidedOptionsList.get(0)
													.getTitle()) == true) {
										fragClass = new TimingsFragment();

									} else {

										if (optionType == RestaurantOptionsEnum.DINE_IN) {
											fragClass = new SubsectionMenuFragmentNew();
										} else {
											fragClass = new PlaceOrderFragment();
										}

									}

								}

							}

						}
						}
					} else {

						// Overrides the default catalog id, for example "CATALOG_" plus the first
						// catalog's id, so that later screens read that catalog.
						AppConstants.sSelectedCatalogID = JSONConstants.CATALOG
								+ "_"
								+ ((CatalogDataModel) locationList.get(0)
										.getCatalogDataModels().get(0))
										.getCatalog_id();

						// This local handle shadows the field. It is opened and closed around the
						// existence check, inside the outer open of the field.
						DBProvider bdPro = DBProvider.getDatabaseHandle();
						bdPro.open();
						// If the first catalog is not stored for this location, the filtered list
						// is shown even though there is one location. isSingleLocation is still
						// set to true.
						if (bdPro.getSectionsTableManager().isCatalogExist(
								Integer.parseInt(((CatalogDataModel) locationList
										.get(0).getCatalogDataModels().get(0))
										.getApptab_id()),
								locationList.get(0).getId()) == false) {
							AppConstants.isSingleLocation = true;
							bundle.putInt("NUMBER_OF_LOCATIONS",
									locationList.size());

							fragClass = new LocationWithFiltersFragment();
							bundle.putSerializable("TYPE",
									LocationTypeEnum.CATALOG);
							bundle.putParcelableArrayList("LOCATIONS",
									locationList);
						} else {

							Hashtable<String, Boolean> locationProvidedOptionsTable = checkOptionsExistence();

							ArrayList<Utility.RestaurantProvidedOptions> restaurantProvidedOptionsList = new ArrayList<Utility.RestaurantProvidedOptions>();

							if (locationProvidedOptionsTable
									.containsKey("DINEIN")) {
								restaurantProvidedOptionsList
										.add(new Utility.RestaurantProvidedOptions(
												R.drawable.dineinicon_menu,
												getResources()
														.getString(
																R.string.menus_dine_in)));
							}

							if (locationProvidedOptionsTable
									.containsKey("DELIVERY")) {
								restaurantProvidedOptionsList
										.add(new Utility.RestaurantProvidedOptions(
												R.drawable.deliveryicon_menu,
												getResources()
														.getString(
																R.string.menus_delivery)));
							}

							if (locationProvidedOptionsTable
									.containsKey("PICKUP")) {
								restaurantProvidedOptionsList
										.add(new Utility.RestaurantProvidedOptions(
												R.drawable.pickupicon_menu,
												getResources()
														.getString(
																R.string.menus_pickup)));

							}

							if (restaurantProvidedOptionsList.size() > 1) {
								fragClass = new RestaurantProvidedOptionsFragment();
								bundle.putParcelable("LOCATION_DATA_MODEL",
										locationList.get(0));
							}

							else {

								AppConstants.isSingleCatalogOption = true;

								AppConstants.isSingleDineInOption = true;

								RestaurantOptionsEnum optionType = null;
								if (restaurantProvidedOptionsList
										.get(0)
										.getTitle()
										.equalsIgnoreCase(
												getResources()
														.getString(
																R.string.menus_dine_in))) {
									optionType = RestaurantOptionsEnum.DINE_IN;
								} else if (restaurantProvidedOptionsList
										.get(0)
										.getTitle()
										.equalsIgnoreCase(
												getResources()
														.getString(
																R.string.menus_delivery))) {
									optionType = RestaurantOptionsEnum.DELIVERY;
								} else if (restaurantProvidedOptionsList
										.get(0)
										.getTitle()
										.equalsIgnoreCase(
												getResources()
														.getString(
																R.string.menus_pickup))) {
									optionType = RestaurantOptionsEnum.PICKUP;
								}

								if (Utility.menus_ApiResponse == null) {
									fragClass = new RestaurantProvidedOptionsFragment();
									bundle.putParcelable("LOCATION_DATA_MODEL",
											locationList.get(0));
								}

								else {

									if (Utility.isShowMessagePopup(sContext,
											optionType, locationList.get(0))) {
										fragClass = new RestaurantProvidedOptionsFragment();
										bundle.putParcelable(
												"LOCATION_DATA_MODEL",
												locationList.get(0));

									}

									else {

										if (Utility.isShowCatalogTimingsScreen(
												sContext, locationList.get(0),
												restaurantProvidedOptionsList
														.get(0).getTitle()) == true) {
											fragClass = new TimingsFragment();

										} else {

											if (optionType == RestaurantOptionsEnum.DINE_IN) {
												fragClass = new SubsectionMenuFragmentNew();
											} else {
												fragClass = new PlaceOrderFragment();
											}

										}

									}

								}

							}
						}
						bdPro.close();

					}
				} else {

					// With several locations, each is passed through checkOptionsExistence to
					// build a narrowed list. If exactly one remains, it is handled like a single
					// location.
					ArrayList<LocationDataModel> locationModel;

					locationModel = new ArrayList<LocationDataModel>();
					if (locationList != null) {
						for (int i = 0; i < locationList.size(); i++) {
							locationModel = checkOptionsExistence(
									locationList.get(i), locationModel);
						}
					}

					if (locationModel != null && locationModel.size() == 1) {

						AppConstants.isSingleLocation = true;

						Cart.getInstance().setLocationID(
								locationModel.get(0).getId());

						Cart.getInstance()
								.setLocationDataModel(locationModel.get(0));

						// Setting the property for selected Location
						Utility.locationPropertyDataModel = locationModel
								.get(0).getLocationPropertyDataModel();

						// Setting the Currency for selected Location
						Utility.appCurrency = locationModel.get(0)
								.getCurrencyDataModel().getSymbol();

						if (locationModel.get(0).getCatalogDataModels() == null
								|| locationModel.get(0).getCatalogDataModels()
										.size() == 0) {
							if (!AppConstants.sSelectedCatalogTabID
									.equalsIgnoreCase(JSONConstants.CATALOG
											+ "_" + homeBtn.get_id())) {
								fragClass = new RestaurantProvidedOptionsFragment();

							} else {
							Hashtable<String, Boolean> locationProvidedOptionsTable = checkOptionsExistence();

							ArrayList<Utility.RestaurantProvidedOptions> restaurantProvidedOptionsList = new ArrayList<Utility.RestaurantProvidedOptions>();

							if (locationProvidedOptionsTable
									.containsKey("DINEIN")) {
								restaurantProvidedOptionsList
										.add(new Utility.RestaurantProvidedOptions(
												R.drawable.dineinicon_menu,
												getResources()
														.getString(
																R.string.menus_dine_in)));
							}

							if (locationProvidedOptionsTable
									.containsKey("DELIVERY")) {
								restaurantProvidedOptionsList
										.add(new Utility.RestaurantProvidedOptions(
												R.drawable.deliveryicon_menu,
												getResources()
														.getString(
																R.string.menus_delivery)));
							}

							if (locationProvidedOptionsTable
									.containsKey("PICKUP")) {
								restaurantProvidedOptionsList
										.add(new Utility.RestaurantProvidedOptions(
												R.drawable.pickupicon_menu,
												getResources()
														.getString(
																R.string.menus_pickup)));

							}

							if (restaurantProvidedOptionsList.size() > 1) {
								fragClass = new RestaurantProvidedOptionsFragment();
								bundle.putParcelable("LOCATION_DATA_MODEL",
										locationModel.get(0));
							}

							else {

								AppConstants.isSingleCatalogOption = true;

								AppConstants.isSingleDineInOption = true;

								RestaurantOptionsEnum optionType = null;
								if (restaurantProvidedOptionsList
										.get(0)
										.getTitle()
										.equalsIgnoreCase(
												getResources()
														.getString(
																R.string.menus_dine_in))) {
									optionType = RestaurantOptionsEnum.DINE_IN;
								} else if (restaurantProvidedOptionsList
										.get(0)
										.getTitle()
										.equalsIgnoreCase(
												getResources()
														.getString(
																R.string.menus_delivery))) {
									optionType = RestaurantOptionsEnum.DELIVERY;
								} else if (restaurantProvidedOptionsList
										.get(0)
										.getTitle()
										.equalsIgnoreCase(
												getResources().getString(
														R.string.menus_pickup))) {
									optionType = RestaurantOptionsEnum.PICKUP;
								}

								if (Utility.menus_ApiResponse == null) {
									fragClass = new RestaurantProvidedOptionsFragment();
									bundle.putParcelable("LOCATION_DATA_MODEL",
											locationModel.get(0));
								}

								else {

									if (Utility.isShowMessagePopup(sContext,
											optionType,
											locationModel.get(0))) {
										fragClass = new RestaurantProvidedOptionsFragment();
										bundle.putParcelable(
												"LOCATION_DATA_MODEL",
												locationModel.get(0));

									}

									else {

										if (Utility.isShowCatalogTimingsScreen(
												sContext, locationModel.get(0),
												restaurantProvidedOptionsList
														.get(0).getTitle()) == true) {
											fragClass = new TimingsFragment();

										} else {

											if (optionType == RestaurantOptionsEnum.DINE_IN) {
												fragClass = new SubsectionMenuFragmentNew();
											} else {
												fragClass = new PlaceOrderFragment();

											}

										}

									}

								}

							}
							}

						}

						else {

							AppConstants.sSelectedCatalogID = JSONConstants.CATALOG
									+ "_"
									+ ((CatalogDataModel) locationModel.get(0)
											.getCatalogDataModels().get(0))
											.getCatalog_id();

							DBProvider bdPro = DBProvider.getDatabaseHandle();
							bdPro.open();
							if (bdPro.getSectionsTableManager()
									.isCatalogExist(
											Integer.parseInt(((CatalogDataModel) locationModel
													.get(0)
													.getCatalogDataModels()
													.get(0)).getApptab_id()),
											locationModel.get(0).getId()) == false) {
								AppConstants.isSingleLocation = true;
								bundle.putInt("NUMBER_OF_LOCATIONS",
										locationModel.size());

								fragClass = new LocationWithFiltersFragment();
								bundle.putSerializable("TYPE",
										LocationTypeEnum.CATALOG);
								bundle.putParcelableArrayList("LOCATIONS",
										locationModel);
							} else {

								Hashtable<String, Boolean> locationProvidedOptionsTable = checkOptionsExistence();

								ArrayList<Utility.RestaurantProvidedOptions> restaurantProvidedOptionsList = new ArrayList<Utility.RestaurantProvidedOptions>();

								if (locationProvidedOptionsTable
										.containsKey("DINEIN")) {
									restaurantProvidedOptionsList
											.add(new Utility.RestaurantProvidedOptions(
													R.drawable.dineinicon_menu,
													getResources()
															.getString(
																	R.string.menus_dine_in)));
								}

								if (locationProvidedOptionsTable
										.containsKey("DELIVERY")) {
									restaurantProvidedOptionsList
											.add(new Utility.RestaurantProvidedOptions(
													R.drawable.deliveryicon_menu,
													getResources()
															.getString(
																	R.string.menus_delivery)));
								}

								if (locationProvidedOptionsTable
										.containsKey("PICKUP")) {
									restaurantProvidedOptionsList
											.add(new Utility.RestaurantProvidedOptions(
													R.drawable.pickupicon_menu,
													getResources()
															.getString(
																	R.string.menus_pickup)));

								}

								if (restaurantProvidedOptionsList.size() > 1) {
									fragClass = new RestaurantProvidedOptionsFragment();
									bundle.putParcelable("LOCATION_DATA_MODEL",
											locationModel.get(0));
								}

								else {

									AppConstants.isSingleCatalogOption = true;

									AppConstants.isSingleDineInOption = true;

									RestaurantOptionsEnum optionType = null;
									if (restaurantProvidedOptionsList
											.get(0)
											.getTitle()
											.equalsIgnoreCase(
													getResources()
															.getString(
																	R.string.menus_dine_in))) {
										optionType = RestaurantOptionsEnum.DINE_IN;
									} else if (restaurantProvidedOptionsList
											.get(0)
											.getTitle()
											.equalsIgnoreCase(
													getResources()
															.getString(
																	R.string.menus_delivery))) {
										optionType = RestaurantOptionsEnum.DELIVERY;
									} else if (restaurantProvidedOptionsList
											.get(0)
											.getTitle()
											.equalsIgnoreCase(
													getResources()
															.getString(
																	R.string.menus_pickup))) {
										optionType = RestaurantOptionsEnum.PICKUP;
									}

									if (Utility.menus_ApiResponse == null) {
										fragClass = new RestaurantProvidedOptionsFragment();
										bundle.putParcelable(
												"LOCATION_DATA_MODEL",
												locationModel.get(0));
									}

									else {

										if (Utility.isShowMessagePopup(
												sContext, optionType,
												locationModel.get(0))) {
											fragClass = new RestaurantProvidedOptionsFragment();
											bundle.putParcelable(
													"LOCATION_DATA_MODEL",
													locationModel.get(0));

										}

										else {

											if (Utility
													.isShowCatalogTimingsScreen(
															sContext,
															locationModel
																	.get(0),
															restaurantProvidedOptionsList
																	.get(0)
																	.getTitle()) == true) {
												fragClass = new TimingsFragment();

											} else {

												if (optionType == RestaurantOptionsEnum.DINE_IN) {
													fragClass = new SubsectionMenuFragmentNew();
												} else {
													fragClass = new PlaceOrderFragment();
												}

											}

										}

									}

								}

							}
							bdPro.close();

						}

					} else {
						AppConstants.isSingleLocation = false;
						fragClass = new LocationWithFiltersFragment();
						bundle.putSerializable("TYPE", LocationTypeEnum.CATALOG);
						bundle.putParcelableArrayList("LOCATIONS",
								locationModel);
					}
				}
				bundle.putParcelable("HOME_TAB_DATA", homeBtn);
				fragClass.setArguments(bundle);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				bdPro.close();
			}

			break;

	case 3:
		bundle.putParcelable("HOME_TAB_DATA", homeBtn);
		fragClass = new HomeFragment();
		fragClass.setArguments(bundle);
		break;

	case 23:
		bundle.putParcelable("HOME_TAB_DATA", homeBtn);
		fragClass = new CustomTabFragment();
		fragClass.setArguments(bundle);
		break;

		case 7:
			bundle.putParcelable("HOME_TAB_DATA", homeBtn);
			fragClass = new VideosFragment();
			fragClass.setArguments(bundle);
			break;

		case 5: {
			PhotoAlbumList photoAlbumList = null;
			// A fresh handle is used for the photo query. If parsing fails the list stays null,
			// but the grid fragment is still created with that null list.
			DBProvider bdPro = DBProvider.getDatabaseHandle();
			bdPro.open();
			try {
				photoAlbumList = JSONParsingData.getInstance().getAllPhotoData(
						bdPro.getPhotosSectionTableManager().getPhotoTabData(
								homeBtn.get_id(), "0,1,2,3,4"), "");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				bdPro.close();
			}
			fragClass = new PhotosGridFragment();
			bundle.putParcelable("PROPERTY_PHOTO_PHOTOLIST", photoAlbumList);
			bundle.putParcelable("HOME_TAB_DATA", homeBtn);
			fragClass.setArguments(bundle);
			break;
		}

		case 27:
			/**
			 * If user is logged in, show the Card Payment Details fragment,
			 * otherwise navigate user to Login Activity
			 *
			 */
			if (SocialManager.getInstance().isUserLoggedIn(HolderActivity.this)) {
				fragClass = new CardDetailsFragment();
				bundle.putParcelable("HOME_TAB_DATA", homeBtn);
				fragClass.setArguments(bundle);
			} else {
				// Marks this call as a login redirect. Null is returned, and the login result
				// (request code 10000) resumes the section using the Utility flags and homeTabData
				// set here.
				mIsLoginBasedSectionAndUserIsNotLoggedIn = true;
				Utility.isCardDetailsSelected = true;
				Utility.isSpendBasedLoyaltySelected = false;
				Utility.isReservationSelected = false;
				Utility.homeTabData = homeBtn;
				Intent intent = new Intent();
				Bundle loginData = new Bundle();
				loginData.putString("FROM_SCREEN", homeBtn.getTab_custom_name());
				intent.putExtras(loginData);
				intent.setClass(HolderActivity.this, StoreLogin.class);
				startActivityForResult(intent, 10000);
				// Moves the tab selection back to the first item while the login screen is shown.
				SetCustomView.getInstance().setCurrentItemPosition(0);

			}

			break;

		case 9:
			MenuPhotosGridFragment menuPhotosGridFragment = new MenuPhotosGridFragment();
			IPhotoData photosList = null;

			if (bundle != null) {
				photosList = (IPhotoData) bundle
						.getParcelable("PROPERTY_PHOTO_PHOTOLIST");

					bundle.putParcelable("PROPERTY_PHOTO_PHOTOLIST", photosList);
				
			}

			fragClass = menuPhotosGridFragment;
			bundle.putParcelable("HOME_TAB_DATA", homeBtn);
			fragClass.setArguments(bundle);
			break;

		case 11:
			bundle.putParcelable("HOME_TAB_DATA", homeBtn);
			fragClass = new MailingListFragment();
			fragClass.setArguments(bundle);
			break;

		case 17:
			bundle.putParcelable("HOME_TAB_DATA", homeBtn);
			fragClass = new MultiBioDeciderFragment();
			fragClass.setArguments(bundle);
			break;

		case 22:
			// Opened before the try, so a failing open skips the finally close.
			bdPro.open();

			try {
				ArrayList<String> loyalityJSON = bdPro
						.getSectionsTableManager().getTabLocationData("19");

				ArrayList<LocationDataModel> locationList = new ArrayList<LocationDataModel>();

				for (int i = 0; i < loyalityJSON.size(); i++) {
					locationList = JSONParsingData.getInstance()
							.setLocationLoyalityData(
									new JSONArray(loyalityJSON.get(i)),
									locationList);
				}
				if (locationList.size() == 1) {
					/**
					 * If user is logged in, show the Loyalty Points list,
					 * otherwise navigate to Login Activity
					 */
					if (SocialManager.getInstance().isUserLoggedIn(
							HolderActivity.this)) {
						Utility.appCurrency = locationList.get(0)
								.getCurrencyDataModel().getSymbol();
						AppConstants.isSingleLocation = true;
						fragClass = new LoyaltyListFragment();
						// POSITION carries an empty list here, while the location id goes in
						// POSITION2. The loyalty list reads both keys.
						bundle.putParcelableArrayList("POSITION", new ArrayList<>());
						bundle.putInt("POSITION2", locationList.get(0)
								.getId());
						bundle.putInt("NUMBER_OF_LOCATIONS", locationList.size());
						bundle.putBoolean("Flag", true);
						bundle.putParcelable("HOME_TAB_DATA", homeBtn);
						fragClass.setArguments(bundle);

					} else {
						mIsLoginBasedSectionAndUserIsNotLoggedIn = true;
						// Stores the single location's id so the section can be opened for it
						// after login.
						Utility.locationID = locationList.get(0).getId();
						Utility.homeTabData = homeBtn;
						Utility.isReservationSelected = false;
						Utility.isSpendBasedLoyaltySelected = false;
						Intent intent = new Intent();
						Bundle loginData = new Bundle();
						loginData.putString("FROM_SCREEN",
								homeBtn.getTab_custom_name());
						intent.putExtras(loginData);
						intent.setClass(HolderActivity.this, StoreLogin.class);
						startActivityForResult(intent, 10000);
						SetCustomView.getInstance().setCurrentItemPosition(0);

					}
				} else {
					AppConstants.isSingleLocation = false;
					fragClass = new LocationWithFiltersFragment();
					bundle.putSerializable("TYPE", LocationTypeEnum.LOYALTY);
					bundle.putParcelableArrayList("LOCATIONS", locationList);
					bundle.putParcelable("HOME_TAB_DATA", homeBtn);
					fragClass.setArguments(bundle);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				bdPro.close();
			}
			break;

		case 1001:
			bundle.putParcelable("HOME_TAB_DATA", homeBtn);
			fragClass = new SnapInfoFragment();
			fragClass.setArguments(bundle);
			break;

		case 20:
			try {
				bdPro.open();
				ArrayList<String> jsonArrayStringReservationForm = bdPro
						.getSectionsTableManager().getTabLocationData("19");
				ArrayList<LocationDataModel> locationModel = new ArrayList<LocationDataModel>();
				for (int i = 0; i < jsonArrayStringReservationForm.size(); i++) {
					locationModel = JSONParsingData
							.getInstance()
							.setLocationReservationData(
									new JSONArray(
											jsonArrayStringReservationForm
													.get(i)), locationModel);
				}

				if (locationModel.size() == 1) {
					/**
					 * If user is logged in, show the Reservation form.
					 * Otherwise, navigate user to Login Activity.
					 */
					if (SocialManager.getInstance().isUserLoggedIn(HolderActivity.this)) {
						// A location without currency data gets an empty currency symbol instead
						// of the previous value.
						if(locationModel.get(0).getCurrencyDataModel()!=null)
						Utility.appCurrency = locationModel.get(0)
								.getCurrencyDataModel().getSymbol();
						else
							Utility.appCurrency="";
						AppConstants.isSingleLocation = true;
						fragClass = new ReservationFormFragment();
						bundle.putParcelable("LOCATION_DATA_MODEL",
								locationModel.get(0));
						bundle.putInt("POSITION", locationModel.get(0).getId());
						bundle.putInt("NUMBER_OF_LOCATIONS", locationModel.size());
						bundle.putParcelable("HOME_TAB_DATA", homeBtn);
						fragClass.setArguments(bundle);

					} else {
						mIsLoginBasedSectionAndUserIsNotLoggedIn = true;
						// The whole location model is kept for reopening the reservation form
						// after login.
						Utility.locationDataModel = locationModel.get(0);
						Utility.homeTabData = homeBtn;
						Utility.isReservationSelected = true;
						Utility.isSpendBasedLoyaltySelected = false;
						Intent intent = new Intent();
						Bundle loginData = new Bundle();
						loginData.putString("FROM_SCREEN",
								homeBtn.getTab_custom_name());
						intent.putExtras(loginData);
						intent.setClass(HolderActivity.this, StoreLogin.class);
						startActivityForResult(intent, 10000);
						SetCustomView.getInstance().setCurrentItemPosition(0);
					}
				} else {
					AppConstants.isSingleLocation = false;
					fragClass = new LocationWithFiltersFragment();
					bundle.putSerializable("TYPE", LocationTypeEnum.RESERVATION);
					bundle.putParcelableArrayList("LOCATIONS", locationModel);
					bundle.putParcelable("HOME_TAB_DATA", homeBtn);
					fragClass.setArguments(bundle);
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				bdPro.close();
			}
			break;

		case 16:
			bundle.putParcelable("HOME_TAB_DATA", homeBtn);
			fragClass = new PromosFragment();
			fragClass.setArguments(bundle);
			break;

		case 26:
			/**
			 * If user is logged in, show the Spend & Loyalty section.
			 * Otherwise, user will be navigated to Login Activity
			 */
			if (SocialManager.getInstance().isUserLoggedIn(HolderActivity.this)) {
				fragClass = new SpendLoyaltyWithTabsFragment();
				bundle.putParcelable("HOME_TAB_DATA", homeBtn);
				fragClass.setArguments(bundle);
			} else {
				mIsLoginBasedSectionAndUserIsNotLoggedIn = true;
				Utility.isSpendBasedLoyaltySelected = true;
				Utility.isReservationSelected = false;
				Utility.homeTabData = homeBtn;
				Intent intent = new Intent();
				Bundle loginData = new Bundle();
				loginData.putString("FROM_SCREEN", homeBtn.getTab_custom_name());
				intent.putExtras(loginData);
				intent.setClass(HolderActivity.this, StoreLogin.class);
				startActivityForResult(intent, 10000);

			}

			break;

		case 24:
			bundle.putParcelable("HOME_TAB_DATA", homeBtn);
			fragClass = new SCHomeFragment();
			fragClass.setArguments(bundle);
			break;

		case 28:
			bundle.putParcelable("HOME_TAB_DATA", homeBtn);
			fragClass = new GenericPageFragment();
			fragClass.setArguments(bundle);
			break;

		case 29:
			// Any one of native login, social login or the wedding flag enables the profile
			// section. Otherwise only a dialog is shown and null is returned.
			if (mobAppSettingDataModel.isGalnevelLogin()
					|| mobAppSettingDataModel.isSocialLogin()
					|| AppConstants.isWedding) {
				if (Utility.isUserAlreadyLoggedIn(HolderActivity.this)) {
					isLoggedIn = false;
					closeSlider();
					hideBottomTwoRowSlider();
					bundle.putParcelable("HOME_TAB_DATA", homeBtn);
					fragClass = new SocialProfileMenuActivity();

				} else {
					SocialManager.getInstance().openLoginFragment(
							HolderActivity.this, null);
					// The login screen is opened by SocialManager, so no fragment is returned.
					fragClass = null;

					FragmentManager fm = getSupportFragmentManager();
					// popBackStackImmediate pops synchronously, so the count drops on every pass
					// and the loop ends with an empty back stack. The non-immediate pop would
					// leave the count unchanged inside this loop.
					while (fm.getBackStackEntryCount() > 0) {
						fm.popBackStackImmediate();
					}
					SetCustomView.getInstance().setCurrentItemPosition(0);
				}
			} else {
				Utility.showDialog(HolderActivity.this, AppConstants.APP_NAME,
						getString(R.string.no_login_found));

			}

			break;

		case 30:
			/*
			 * Combined QR scan and home button: when this is the first
			 * section the scanner fragment is shown, otherwise the back stack
			 * is cleared and the QR code scanning activity is opened.
			 */

			if (firstSectionHomeTabData.getFeature_id().equalsIgnoreCase(
					homeBtn.getFeature_id())) {
				// QR Scan
				bundle.putParcelable("HOME_TAB_DATA", homeBtn);
				fragClass = new OpenQRScannerFragment();
				fragClass.setArguments(bundle);
			} else {
				// For any other position, the back stack is emptied and the tab bar is reset to
				// item 0 before the scanner activity starts with request code 3000.
				FragmentManager fm = getSupportFragmentManager();
				while (fm.getBackStackEntryCount() > 0) {
					fm.popBackStackImmediate();
				}
				SetCustomView.getInstance().setCurrentItemPosition(0);

				Intent i = new Intent(HolderActivity.this,
						CaptureActivity.class);
				startActivityForResult(i, 3000);
			}
			break;
		}

		// Null means an activity, dialog or login screen was started instead, or the section
		// failed to build. Callers must not add a fragment in that case.
		return fragClass;
	}
}
