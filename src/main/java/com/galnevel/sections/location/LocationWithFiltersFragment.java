package com.galnevel.sections.location;

import android.app.AlertDialog;
import com.galnevel.utilities.APIs;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnevel.customize.CustomizeAdapter;
import com.galnevel.customize.ViewType;
import com.galnevel.datamodel.JSONConstants;
import com.galnevel.datamodel.ObjectSerializer;
import com.galnevel.datamodel.entities.CatalogThemEntity;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.ITypeData;
import com.galnevel.datamodel.entities.LocationDataModel;
import com.galnevel.db.DBProvider;
import com.galnevel.entities.menu.Cart;
import com.galnevel.entities.menu.CartItem;
import com.galnevel.entities.menu.Menus_ApiResponse;
import com.galnevel.entities.menu.RestaurantOptionsEnum;
import com.galnevel.locationservices.UserLocationManager;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.MyGalneVelApplication;
import com.galnevel.play.R;
import com.galnevel.sections.catalog.PastOrdersFragment;
import com.galnevel.sections.catalog.PlaceOrderFragment;
import com.galnevel.sections.catalog.RestaurantProvidedOptionsFragment;
import com.galnevel.sections.catalog.SubsectionMenuFragmentNew;
import com.galnevel.sections.catalog.TimingsFragment;
import com.galnevel.sections.loyalty.LoyaltyListFragment;
import com.galnevel.sections.reservation.ReservationFormFragment;
import com.galnevel.sections.taxi.TaxiFragment;
import com.galnevel.social.SocialManager;
import com.galnevel.spendloyalty.SpendLoyaltyCongratsActivity;
import com.galnevel.spendloyalty.SpendLoyaltyWithTabsFragment;
import com.galnevel.storelogin.StoreLogin;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.HttpConnection;
import com.galnevel.utilities.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class LocationWithFiltersFragment is used to display the locations in list with filter option.
 */
public class LocationWithFiltersFragment extends Fragment {
    
    /**
     * This variable holds the reference of Context.
     */
    private Context mContext;

    /**
     * This member variable is there to get the rootLayout
     */
    View rootLayout;

    
    /**
     * This variable is used to hold the locations
     */
    private ArrayList<LocationDataModel> mLocationDataModels;

    /**
     * variable contains EditText of search list view
     */
    private EditText EditText_search;

    /**
     * Member variable having type ArrayList to hold the data.
     */
    private ArrayList<ITypeData> datas;
    
    /**
     * Member variable having type CustomizeAdapter to add the data to adapter.
     */
    private CustomizeAdapter adapter;
    
    /**
     * the hash map of location data having key as city name and value as the list of locations of that city.
     */
    private HashMap<String, ArrayList<LocationDataModel>> mLocationDataModelsHashMap;
    
    /**
     * the list of city names
     */
    private ArrayList<String> cityNames;
    
    /**
     * the selected city name
     */
    private String mSelectedCityName;
    
    /**
     * the list view
     */
    private ListView mListView;
    
    /**
     * the shared preferences
     */
    SharedPreferences myPref;
    
    /**
     * Member variable having type ArrayList to hold the data.
     */
    private ArrayList<LocationDataModel> mOriginalLocationsList;
    
    /**
     * the enum type
     */
    private LocationTypeEnum mLocationTypeEnum;

    /**
     * the Home tab data
     */
    HomeTabData homeTabData;

    /**
     * the name and branch of the location chosen for redeeming
     */
    protected String mLocationName;

    /**
     * the reward id
     */
    private String rewardID;

    /**
     * the offer title
     */
    private String offerTitle;

    /**
     * the bar code
     */
    private String barCode;

    /**
     * the last selected location id
     */
    int recentlySelectedLocationID = -1;

    /**
     * the last selected location model
     */
    LocationDataModel recentlySelectedModel;

    /**
     * the booeln check for settings screen
     */
    private boolean isFromSettingsScreen = false;

    /**
     * the booeln check for do not display
     */
    private boolean isDoNotDisplay = false;

    /**
     * the Resturant optioneEnum
     */
    private RestaurantOptionsEnum optionEnum = null;

    /**
     * the array list of Utility.RestaurantProvidedOptions
     */
    ArrayList<Utility.RestaurantProvidedOptions> optionsList;

    /**
     * Reads the section setup from the arguments and runs before onCreateView, which needs
     * mLocationDataModels, mLocationTypeEnum and homeTabData. The host activity must be a
     * HolderActivity because it is cast without a check. With no arguments the fields keep their
     * defaults and only the multi-bio override below can fill them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            homeTabData = bundle.getParcelable("HOME_TAB_DATA");
            mLocationDataModels = bundle.getParcelableArrayList("LOCATIONS");
            mLocationTypeEnum = (LocationTypeEnum) bundle.getSerializable("TYPE");
            isFromSettingsScreen = bundle.getBoolean("IS_FROM_SETTINGS_SCREEN");
            // The offer title is read only when a reward id was passed, so a plain location list
            // leaves both fields null.
            if (bundle.containsKey("REWARD_ID")) {
                rewardID = bundle.getString("REWARD_ID");
                offerTitle = bundle.getString("SPEND_LOYALTY_OFFER_TITLE");
            }

        }

        /**
         * If present screen is multiple bio info screen then display only related locations, and take location data model list from TeamMember object.
         */
        if (((HolderActivity) getActivity()).isInMultiBioInfoScreen && ((HolderActivity) getActivity()).teamMember != null) {
            // In the multi-bio screen the team member's locations replace whatever the arguments
            // gave. The type is forced to LOCATION and the settings flag is cleared, so the
            // arguments cannot send this path into the store or catalog flows.
            mLocationDataModels = ((HolderActivity) getActivity()).teamMember.getLocationDataModels();
            // A single location sets the global isSingleLocation flag, and onResume reads it to
            // skip the list and open that one location directly.
            if (mLocationDataModels != null && mLocationDataModels.size() == 1) {
                AppConstants.isSingleLocation = true;
            }
            mLocationTypeEnum = LocationTypeEnum.LOCATION;
            isFromSettingsScreen = false;
        }

        // Asks UserLocationManager to refresh the user's location before the list is shown.
        UserLocationManager.getInstance().updateLocation(getActivity(),true);
        // A null list becomes an empty one so that the size checks here and the map building in
        // onCreateView never meet null.
        if (mLocationDataModels == null) {
            mLocationDataModels = new ArrayList<LocationDataModel>();
        }
        // This copies the reference, not the list. Any in-place sort of mLocationDataModels, of
        // the "all" map entry or of mOriginalLocationsList therefore reorders all three.
        mOriginalLocationsList = mLocationDataModels;
        // With no locations the user sees a non-cancelable notice, but creation carries on and the
        // screen still builds with an empty list. homeTabData must be non-null here for the title.
        if (mLocationDataModels.size() == 0) {
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setTitle(homeTabData.getTab_custom_name()).setCancelable(false)
                    .setMessage(R.string.no_location_found).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * Reports the screen view to the host activity's tracker each time the fragment becomes
     * visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((HolderActivity) getActivity()).mGaTracker.sendView("LOCATION_SCREEN");
    }

    /**
     * Sets up the top bar, then builds the city map and the ordered city list before initUI, which
     * reads both.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        ((HolderActivity) getActivity()).setSectionBackgroundImage(homeTabData.get_id());
        // Outside the redeem flow the top bar is customized for this tab. In the redeem flow it is
        // reset, and an explanatory alert appears unless the user has turned it off before.
        if (mLocationTypeEnum != LocationTypeEnum.SPEND_LOYALTY_REDEEM) {
            ((HolderActivity) getActivity()).topbarLayout.SetCustomize(true, homeTabData, null);

        } else {
            ((HolderActivity) getActivity()).topbarLayout.SetCustomize(false, null, null);
            displayAlert(homeTabData.getTab_custom_name());
        }

        // The drawer and back button are swapped only for these two layout types. Settings and
        // redeem flows are nested, so they get a back button instead of the drawer.
        if (((HolderActivity) getActivity()).layoutType == ViewType.LEFT_SLIDER || ((HolderActivity) getActivity()).layoutType == ViewType.TOP_SLIDER_TWO_ROW) {
            if (isFromSettingsScreen || mLocationTypeEnum == LocationTypeEnum.SPEND_LOYALTY_REDEEM) {
                ((HolderActivity) getActivity()).topbarLayout.getAppDrawer().setVisibility(View.GONE);
                ((HolderActivity) getActivity()).topbarLayout.getBackButton().setVisibility(View.VISIBLE);
            } else {
                ((HolderActivity) getActivity()).topbarLayout.getAppDrawer().setVisibility(View.VISIBLE);
                ((HolderActivity) getActivity()).topbarLayout.getBackButton().setVisibility(View.GONE);
            }
        }
        rootLayout = getLayoutInflater(savedInstanceState).inflate(R.layout.location_with_filters_fragment, null, false);
        // The map gets one key for the localized "all" label, holding the full list, and one key
        // per trimmed city name. For example, A in "Paris", B in "Lyon" and C in "Paris " give
        // all=[A,B,C], Paris=[A,C] and Lyon=[B]. The trim merges cities that differ only in
        // surrounding spaces.
        mLocationDataModelsHashMap = new HashMap<String, ArrayList<LocationDataModel>>();
        mLocationDataModelsHashMap.put(getString(R.string.all), mLocationDataModels);
        for (int i = 0; i < mLocationDataModels.size(); i++) {
            String cityName = mLocationDataModels.get(i).getCity().trim();
            ArrayList<LocationDataModel> models;
            // An existing city reuses its list, and a new city starts a fresh one. The put below
            // stores the new list and is a no-op for an existing one.
            if (mLocationDataModelsHashMap.containsKey(cityName)) {
                models = mLocationDataModelsHashMap.get(cityName);
            } else {
                models = new ArrayList<LocationDataModel>();
            }
            models.add(mLocationDataModels.get(i));
            mLocationDataModelsHashMap.put(cityName, models);
        }
        // Builds the ordered city names. The "all" label always sits at index 0, and the rest
        // follow sorted case-insensitively. Several handlers use cityNames.get(0) to mean the full
        // list.
        cityNames = new ArrayList<String>();
        cityNames.add(getString(R.string.all));
        ArrayList<String> cityList = new ArrayList<String>(mLocationDataModelsHashMap.keySet());
        // The "all" key is pulled out of the key set before sorting so that it cannot land in the
        // middle of the city names.
        if (cityList.contains(getString(R.string.all))) {
            cityList.remove(getString(R.string.all));
        }
        cityList = alphaNumericSortStrings(cityList);
        // Inserts the sorted cities after "all". For the example above, the result is [all, Lyon,
        // Paris].
        cityNames.addAll(1, cityList);
        // initUI needs rootLayout, the map and cityNames, so it must run after all three are
        // built.
        initUI();

        return rootLayout;
    }

    /**
     * To initialize UI
     */
    private void initUI() {
        // The stored id of the last chosen location, with -1 meaning none, decides whether the
        // recent-location row appears.
        myPref = getActivity().getApplicationContext().getSharedPreferences(AppConstants.APP_PREFS, 0);
        int locID = myPref.getInt("RECENTLY_SELECTED_LOCATION_ID", -1);
        if (locID != -1) {
            RelativeLayout lastRelativeLayout = (RelativeLayout) rootLayout.findViewById(R.id.lastRelativeLayout);
            TextView recentLocationsTV = (TextView) rootLayout.findViewById(R.id.lastLocationTV);
            recentLocationsTV.setVisibility(View.VISIBLE);
            recentLocationsTV.setTextColor(Color.parseColor(CatalogThemEntity.secondary_text_color));
            lastRelativeLayout.setVisibility(View.VISIBLE);
            lastRelativeLayout.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(12.0F, 12.0F, 12.0F, 12.0F, 0xFFFFFFFF));
            TextView locationNameTV = (TextView) rootLayout.findViewById(R.id.locationNameTV);
            TextView locationAddressTV = (TextView) rootLayout.findViewById(R.id.locationAddressTV);
            // Looks up the stored id in the full list at index 0. If no location has that id, for
            // example after it was removed, the row is hidden again.
            String city = cityNames.get(0);
            ArrayList<LocationDataModel> locationDataModels = mLocationDataModelsHashMap.get(city);
            for (int i = 0; i < locationDataModels.size(); i++) {
                if (locID == locationDataModels.get(i).getId()) {
                    recentlySelectedModel = locationDataModels.get(i);
                    break;
                }
            }
            if (recentlySelectedModel != null) {
                locationNameTV.setText(recentlySelectedModel.getName());
                // Address text is the branch plus ", " plus the city, or just the city when the
                // branch is blank. Branch "Downtown" in city "Lyon" gives "Downtown, Lyon".
                locationAddressTV.setText((recentlySelectedModel.getBranch().trim().equals("") ? "" : recentlySelectedModel.getBranch().trim() + ", ") + recentlySelectedModel.getCity());
            } else {
                lastRelativeLayout.setVisibility(View.GONE);
            }

            // The listener is attached even when the row ended up hidden. A hidden row cannot be
            // tapped, so recentlySelectedModel is non-null whenever this runs.
            lastRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onClick(final View v) {
                    // Shows the pressed background and disables the list so a second tap cannot
                    // start another navigation. Paths that stay on this screen turn the list back
                    // on.
                    v.setBackgroundResource(R.drawable.event_cel_selector);
                    mListView.setEnabled(false);
                    mListView.setClickable(false);
                    String city = cityNames.get(0);
                    ArrayList<LocationDataModel> locationDataModels = mLocationDataModelsHashMap.get(city);
                    // Looks the model up again by id in the current full list, which has the same
                    // objects and may only have been reordered since initUI.
                    for (int i = 0; i < locationDataModels.size(); i++) {
                        if (recentlySelectedModel.getId() == locationDataModels.get(i).getId()) {
                            recentlySelectedModel = locationDataModels.get(i);
                            break;
                        }
                    }
                    // The currency symbol is global state read by later screens. A location
                    // without currency data clears it to an empty string rather than keeping the
                    // previous location's symbol.
                    if (recentlySelectedModel.getCurrencyDataModel() != null) {
                        Utility.appCurrency = recentlySelectedModel.getCurrencyDataModel().getSymbol();
                    } else {
                        Utility.appCurrency = "";
                    }
                    // Unlike a list tap, this path does not update
                    // AppConstants.sSelectedLocationID, the saved preferences or
                    // Utility.locationPropertyDataModel before navigating.
                    openLocationSpecificSection(v, recentlySelectedModel);
                }
            });
        }
        // The two tabs form one segmented control. The "all" tab rounds its left corners and the
        // "near me" tab its right corners, both with the same dark gray fill.
        final TextView allLocationsTV = (TextView) rootLayout.findViewById(R.id.allLocationTV);
        allLocationsTV.setTextColor(Color.parseColor(CatalogThemEntity.secondary_text_color));
        final TextView nearMeLocationTV = (TextView) rootLayout.findViewById(R.id.nearMeLocationTV);
        nearMeLocationTV.setTextColor(Color.parseColor(CatalogThemEntity.secondary_text_color));
        allLocationsTV.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16.0F, 0.0F, 16.0F, 0.0F, getResources().getColor(R.color.dark_gray_all_locations)));

        nearMeLocationTV.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0.0F, 16.0F, 0.0F, 16.0F, getResources().getColor(R.color.dark_gray_all_locations)));
        allLocationsTV.setPressed(true);
        // The compound drawables are captured once so the tab handlers can put them back later.
        // Index 0 is the left drawable and index 2 the right one.
        final Drawable[] allTVDrawables = allLocationsTV.getCompoundDrawables();
        final Drawable[] nearMeTVDrawables = nearMeLocationTV.getCompoundDrawables();
        // Initial state with "all" active: the "all" tab keeps only its left icon, and "near me"
        // keeps only its right icon.
        allLocationsTV.setCompoundDrawablesWithIntrinsicBounds(allTVDrawables[0], null, null, null);
        nearMeLocationTV.setCompoundDrawablesWithIntrinsicBounds(null, null, nearMeTVDrawables[2], null);
        EditText_search = (EditText) rootLayout.findViewById(R.id.EditText_search);

        LinearLayout LinearLayout_spinnerParent = (LinearLayout) rootLayout.findViewById(R.id.LinearLayout_spinnerParent);

        // With at least one city besides "all", the city picker is shown. The full list is sorted
        // by name in place, which also reorders mLocationDataModels and mOriginalLocationsList
        // because they are the same object, and is then shown.
        if (cityNames.size() >= 2) {
            LinearLayout_spinnerParent.setVisibility(View.VISIBLE);
            ImageView logo = (ImageView) rootLayout.findViewById(R.id.spinnerlogo);
            logo.getBackground().setColorFilter(Color.parseColor("#d33605"), PorterDuff.Mode.SRC_ATOP);
            mSelectedCityName = cityNames.get(0);
            mLocationDataModelsHashMap.put(mSelectedCityName, updateListForAlphaNumericSortLocations(mLocationDataModelsHashMap.get(mSelectedCityName)));
            setListAdapter(mLocationDataModelsHashMap.get(mSelectedCityName));
            LinearLayout_spinnerParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Dialog items come straight from cityNames, so the index `which` picks the
                    // same entry. Choosing index 0 shows the full list again.
                    final CharSequence[] options = cityNames.toArray(new CharSequence[cityNames.size()]);

                    AlertDialog listDailog1 = new AlertDialog.Builder((HolderActivity) getActivity()).setTitle(getResources().getString(R.string.select_city)).setItems(options,
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, final int which) {
                                    ((TextView) rootLayout.findViewById(R.id.spinnerLocationsTV)).setText(options[which]);
                                    mSelectedCityName = cityNames.get(which);
                                    // Each city's list is sorted by name in place when it is
                                    // chosen and then shown. Any earlier search filter is dropped.
                                    mLocationDataModelsHashMap.put(mSelectedCityName, updateListForAlphaNumericSortLocations(mLocationDataModelsHashMap.get(mSelectedCityName)));
                                    setListAdapter(mLocationDataModelsHashMap.get(mSelectedCityName));
                                    dialog.dismiss();
                                }
                            }).create();
                    listDailog1.show();
                }
            });
        } else {
            // With no city to pick, the picker stays hidden and the full list is only sorted in
            // place.
            mSelectedCityName = cityNames.get(0);
            updateListForAlphaNumericSortLocations(mLocationDataModelsHashMap.get(mSelectedCityName));
        }
        // The search runs only on IME_NULL, the plain Enter key, and not on each keystroke. Other
        // editor actions return false and are left to the default handling.
        EditText_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == android.view.inputmethod.EditorInfo.IME_NULL) {

                    // to hide soft keyboard
                    InputMethodManager inputManager = (InputMethodManager) ((HolderActivity) getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(EditText_search.getWindowToken(), 0);

                    // Filters the selected city's list by a case-insensitive substring match on
                    // city or name. Query "par" keeps a location in "Paris" and one named "Sparrow
                    // Cafe".
                    ArrayList<LocationDataModel> locationDataModels = new ArrayList<LocationDataModel>();
                    ArrayList<LocationDataModel> models = mLocationDataModelsHashMap.get(mSelectedCityName);
                    String query = EditText_search.getText().toString().trim();
                    // A blank or spaces-only query shows the selected city's full list again.
                    if (query.length() == 0) {
                        setListAdapter(models);
                    } else {

                        System.out.println("Query : " + query);
                        for (int i = 0; i < models.size(); i++) {
                            if (models.get(i).getCity().trim().toLowerCase().contains(query.trim().toLowerCase()) || models.get(i).getName().trim().toLowerCase().contains(query.trim().toLowerCase())) {
                                locationDataModels.add(models.get(i));
                            }
                        }
                        // When nothing matches, the list stays as it was and only a toast is
                        // shown.
                        if (locationDataModels.size() == 0) {
                            Toast.makeText((HolderActivity) getActivity(), R.string.no_match_found, Toast.LENGTH_SHORT).show();
                        } else {
                            // A successful search switches the tabs back to the "all" look,
                            // because the results are sorted by name below.
                            allLocationsTV.setCompoundDrawablesWithIntrinsicBounds(allTVDrawables[0], null, null, null);
                            nearMeLocationTV.setCompoundDrawablesWithIntrinsicBounds(null, null, nearMeTVDrawables[2], null);
                            nearMeLocationTV.setPressed(false);
                            allLocationsTV.setPressed(true);

                            // Only the new filtered list is sorted. The lists stored in the map
                            // keep their order.
                            setListAdapter(updateListForAlphaNumericSortLocations(locationDataModels));

                        }

                    }
                    handled = true;
                }
                return handled;
            }
        });

        ImageView ImageView_searchClose = (ImageView) rootLayout.findViewById(R.id.ImageView_searchClose);
        ImageView_searchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the search resets to the full list: it clears the text, hides the
                // keyboard, marks the "all" tab and re-sorts the original list by name.
                mSelectedCityName = cityNames.get(0);
                EditText_search.setText("");
                // to hide soft keyboard
                InputMethodManager inputManager = (InputMethodManager) ((HolderActivity) getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(EditText_search.getWindowToken(), 0);

                allLocationsTV.setCompoundDrawablesWithIntrinsicBounds(allTVDrawables[0], null, null, null);
                nearMeLocationTV.setCompoundDrawablesWithIntrinsicBounds(null, null, nearMeTVDrawables[2], null);
                nearMeLocationTV.setPressed(false);
                allLocationsTV.setPressed(true);

                // Stores the sorted original list under the "all" key, which is normally the same
                // object already there, so the picker and the tabs see the same order.
                mLocationDataModelsHashMap.put(mSelectedCityName, updateListForAlphaNumericSortLocations(mOriginalLocationsList));
                setListAdapter(mOriginalLocationsList);

            }
        });

        // Hides the keyboard if it is open and shows the selected city name in the spinner
        nearMeLocationTV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // On finger up, "near me" resets the picker to "all" and sorts the full list by
                // distance in place. The setListAdapter call then shows that order, because
                // mOriginalLocationsList is the same object as the "all" entry.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mSelectedCityName = cityNames.get(0);
                    ((TextView) rootLayout.findViewById(R.id.spinnerLocationsTV)).setText(mSelectedCityName);
                    mLocationDataModelsHashMap.put(mSelectedCityName, updateListForNearMe(mOriginalLocationsList));
                    InputMethodManager inputMethodManager = (InputMethodManager) ((HolderActivity) getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
                    // In the LEFT_SLIDER layout the keyboard is toggled and then hidden if it is
                    // accepting text, so the keyboard does not stay open after the tab switch.
                    if (AppConstants.LAYOUT_TYPE == ViewType.LEFT_SLIDER) {
                        inputMethodManager.toggleSoftInputFromWindow(EditText_search.getApplicationWindowToken(), InputMethodManager.SHOW_IMPLICIT, 0);
                    }
                    setListAdapter(mOriginalLocationsList);
                    if (AppConstants.LAYOUT_TYPE == ViewType.LEFT_SLIDER) {
                        if (inputMethodManager.isActive()) {
                            if (inputMethodManager.isAcceptingText()) {
                                inputMethodManager.hideSoftInputFromWindow(EditText_search.getApplicationWindowToken(), InputMethodManager.SHOW_IMPLICIT);
                            }
                        }
                    }
                }
                // The tab look is updated on every touch event, not only on finger up. Returning
                // true consumes the gesture, so no click listener on the view ever fires.
                nearMeLocationTV.setCompoundDrawablesWithIntrinsicBounds(nearMeTVDrawables[0], null, nearMeTVDrawables[2], null);
                allLocationsTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                nearMeLocationTV.setPressed(true);
                allLocationsTV.setPressed(false);
                return true;
            }
        });

        allLocationsTV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // On finger up, "all" resets the picker label, re-sorts the full list by name in
                // place and shows it. Any distance order or search filter is dropped.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mSelectedCityName = cityNames.get(0);
                    ((TextView) rootLayout.findViewById(R.id.spinnerLocationsTV)).setText(mSelectedCityName);
                    mLocationDataModelsHashMap.put(mSelectedCityName, updateListForAlphaNumericSortLocations(mLocationDataModelsHashMap.get(mSelectedCityName)));
                    InputMethodManager inputMethodManager = (InputMethodManager) ((HolderActivity) getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (AppConstants.LAYOUT_TYPE == ViewType.LEFT_SLIDER) {
                        inputMethodManager.toggleSoftInputFromWindow(EditText_search.getApplicationWindowToken(), InputMethodManager.SHOW_IMPLICIT, 0);
                    }
                    // Unlike "near me", this hides the keyboard for every layout type, not just
                    // LEFT_SLIDER.
                    inputMethodManager.hideSoftInputFromWindow(EditText_search.getWindowToken(), 0);
                    setListAdapter(mLocationDataModelsHashMap.get(mSelectedCityName));
                    if (AppConstants.LAYOUT_TYPE == ViewType.LEFT_SLIDER) {
                        if (inputMethodManager.isActive()) {
                            if (inputMethodManager.isAcceptingText()) {
                                inputMethodManager.hideSoftInputFromWindow(EditText_search.getApplicationWindowToken(), InputMethodManager.SHOW_IMPLICIT);
                            }
                        }
                    }
                }
                // As with "near me", the pressed look is set on every touch event, and the event
                // is consumed.
                allLocationsTV.setCompoundDrawablesWithIntrinsicBounds(allTVDrawables[0], null, null, null);
                nearMeLocationTV.setCompoundDrawablesWithIntrinsicBounds(null, null, nearMeTVDrawables[2], null);
                nearMeLocationTV.setPressed(false);
                allLocationsTV.setPressed(true);
                return true;
            }
        });

    }

    @Override
    public void onResume() {
        // When there is only one location and this screen is showing, it pops itself from the back
        // stack and simulates a tap on row 0. That runs the item listener from setListAdapter and
        // opens that location's section without user input.
        super.onResume();
        if (AppConstants.isSingleLocation && !isRemoving() && isVisible()) {
            ((HolderActivity) getActivity()).getSupportFragmentManager().popBackStack();
            // performItemClick needs mListView to have an adapter with at least one row. The view
            // returned by getView is passed as the clicked view, and openLocationSpecificSection
            // may restyle it.
            mListView.performItemClick(mListView.getAdapter().getView(0, null, null), 0, mListView.getAdapter().getItemId(0));
        }
        // Refreshes the rows on return, for example after StoreLogin, when a path re-enabled the
        // list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * This method will display the Alert.
     *
     * @param title This is the title of alert
     */
    private void displayAlert(String title) {
        // The "do not show again" choice is stored under SPEND_LOYALTY_ALERT. Ticking the box only
        // updates isDoNotDisplay; the preference is written when OK is pressed. Ticking and then
        // unticking before OK leaves the alert enabled.
        myPref = getActivity().getApplicationContext().getSharedPreferences(AppConstants.APP_PREFS, 0);
        isDoNotDisplay = myPref.getBoolean("SPEND_LOYALTY_ALERT", false);
        if (!isDoNotDisplay) {
            View checkBoxView = View.inflate(mContext, R.layout.checkbox_layout, null);
            CheckBox checkBox = (CheckBox) checkBoxView.findViewById(R.id.checkbox);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isDoNotDisplay = isChecked;
                }
            });

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(title);
            builder.setMessage(R.string.alert_spend_loyalty_location)
                    .setView(checkBoxView)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (isDoNotDisplay) {
                                // commit() writes the preference synchronously, so the next redeem
                                // screen already sees it.
                                SharedPreferences.Editor prefEditor = myPref.edit();
                                prefEditor.putBoolean("SPEND_LOYALTY_ALERT", true);
                                prefEditor.commit();
                            }
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * This method will add the data to list for updation based on CustomizeListView.
     *
     * @param model the list to attach adapter
     */
    private void setListAdapter(ArrayList<LocationDataModel> model) {
        // Replaces the shown rows with `model`. The single `datas` list is cleared and refilled,
        // so the item listener can index into it by position, and a new adapter is built each
        // time.
        mListView = (ListView) rootLayout.findViewById(R.id.locationsListView);
        if (datas == null) {
            datas = new ArrayList<ITypeData>();
        }
        datas.clear();
        datas.addAll(model);

        if (adapter != null) {
            // The old adapter is dropped and a new one created, so the row listener below is
            // attached fresh for each list change.
            adapter = null;
        }
        adapter = new CustomizeAdapter((HolderActivity) getActivity());
        adapter.setList(datas);
        mListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // onViewSet inflates a row with a rounded white background. onSetData fills the name and
        // the same "branch, city" address as the recent-location row.
        adapter.setAdapterListener(new CustomizeAdapter.OnSetViewListener() {
            private TextView locationNameTV;
            private TextView locationAddressTV;

            @Override
            public View onViewSet(Context context, CustomizeAdapter.Call call) {
                View convertView = ((HolderActivity) getActivity()).getLayoutInflater().inflate(R.layout.location_filter_list_item, call);
                convertView.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(12.0F, 12.0F, 12.0F, 12.0F, 0xFFFFFFFF));
                return convertView;
            }

            @Override
            public void onSetData(View convertView, ITypeData data, int position) {
                LocationDataModel locationsData = (LocationDataModel) data;
                locationNameTV = (TextView) convertView.findViewById(R.id.locationNameTV);
                locationAddressTV = (TextView) convertView.findViewById(R.id.locationAddressTV);
                locationNameTV.setText(locationsData.getName());
                locationAddressTV.setText((locationsData.getBranch().trim().equals("") ? "" : locationsData.getBranch().trim() + ", ") + locationsData.getCity());
            }
        });

        // The item listener is set again on each call. It reads `datas`, which always matches the
        // adapter's contents.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
                // Disables the list against repeated taps until the opened flow comes back or
                // re-enables it.
                mListView.setEnabled(false);
                mListView.setClickable(false);
                LocationDataModel location = (LocationDataModel) datas.get(position);

                // Saves the location to the app's preferences and records its id globally only
                // when it differs from the one already selected, so tapping the same location
                // twice saves once.
                if (AppConstants.sSelectedLocationID != location.getId()) {
                    MyGalneVelApplication obj = (MyGalneVelApplication) getActivity().getApplicationContext();
                    obj.setPrefrences(location);
                    AppConstants.sSelectedLocationID = location.getId();
                }
                // These globals must be set before navigation because the next screens read the
                // location's properties and currency symbol from Utility.
                Utility.locationPropertyDataModel = location.getLocationPropertyDataModel();
                if (location.getCurrencyDataModel() != null) {
                    Utility.appCurrency = location.getCurrencyDataModel().getSymbol();
                } else {
                    Utility.appCurrency = "";
                }

                openLocationSpecificSection(v, location);

            }
        });

    }

    /**
     * This method will perform alphaneumeric sorting for strings.
     *
     * @param list the list to perform sorting
     * @return the array list
     */
    private ArrayList<String> alphaNumericSortStrings(ArrayList<String> list) {
        // Sorts the given list in place, case-insensitively, and returns that same list. ["lyon",
        // "Berlin", "athens"] becomes ["athens", "Berlin", "lyon"].
        Collections.sort(list, new Comparator<String>() {

            public int compare(String c1, String c2) {
                return String.CASE_INSENSITIVE_ORDER.compare(c1, c2);
            }
        });
        return list;
    }

    /**
     * This method will perform alphaneumeric sorting for Locations.
     *
     * @param list the list to perform sorting
     * @return the array list
     */
    protected ArrayList<LocationDataModel> updateListForAlphaNumericSortLocations(ArrayList<LocationDataModel> list) {

        // Sorts by name in place, case-insensitively, and returns the same list, so callers can
        // both store it in the map and pass it to setListAdapter.
        Collections.sort(list, new Comparator<LocationDataModel>() {
            public int compare(LocationDataModel c1, LocationDataModel c2) {

                return String.CASE_INSENSITIVE_ORDER.compare(c1.getName(), c2.getName());
            }
        });

        return list;

    }

    /**
     * This method will perform sorting for near me.
     *
     * @param model the list to perform sorting
     * @return the array list
     */
    protected ArrayList<LocationDataModel> updateListForNearMe(ArrayList<LocationDataModel> model) {
        // Sorts in place by ascending distance from the current location. Distances 2.5 and 0.8
        // put the 0.8 location first. Returns the same list.
        Collections.sort(model, new Comparator<LocationDataModel>() {

            @Override
            public int compare(LocationDataModel c1, LocationDataModel c2) {
                return Double.valueOf(c1.getDistanceFromCurLoc()).compareTo(Double.valueOf(c2.getDistanceFromCurLoc()));
            }
        });
        return model;
    }

    /**
     * This method will download catalog data.
     *
     * @param locationDataModel this is the location data model
     * @return the boolean value
     */
    private boolean downloadCatalogData(LocationDataModel locationDataModel) {
        // Runs on a background thread from the two tasks. For each catalog of the location it
        // fetches the JSON by catalog_id and apptab_id and stores the inner "data" object in the
        // sections table, keyed by apptab id and location id.
        Log.e("CATALOG", "start-download: " + System.currentTimeMillis());
        // Starts as success. A location with no catalogs, or a null stream, returns true with
        // nothing stored. The first exception stops the loop, so catalogs stored before it stay
        // stored and the result is false.
        boolean isSuccess = true;
        String link = null;
        
        DBProvider bdPro = DBProvider.getDatabaseHandle();
        bdPro.open();
        
        try {
            if (locationDataModel.getCatalogDataModels() != null && locationDataModel.getCatalogDataModels().size() > 0) {
                for (int catalogIndex = 0; catalogIndex < locationDataModel.getCatalogDataModels().size(); catalogIndex++) {
                    link = APIs.CATALOG_ID_BASED_URL + "catalog_id=" + locationDataModel.getCatalogDataModels().get(catalogIndex).getCatalog_id() + "&apptab_id=" + locationDataModel.getCatalogDataModels().get(catalogIndex).getApptab_id();
                    
                    
                    InputStream in = HttpConnection.connect(link);
                    if (in != null) {
                        String resStr = Utility.getString(in);
                        JSONObject catalogObject = new JSONObject(resStr);
                        // The body may or may not be wrapped in a "result" object. Either form
                        // reaches the "data" lookup below.
                        if (catalogObject.has("result")) {
                            catalogObject = catalogObject.getJSONObject("result");
                        }
                        // A missing or JSON-null "data" skips storage for that catalog without
                        // marking a failure.
                        if (!catalogObject.isNull("data")) {
                            catalogObject = catalogObject.getJSONObject("data");
                            // Integer.parseInt throws on a non-numeric apptab id. The catch turns
                            // that into a false result.
                            bdPro.getSectionsTableManager().setCatalogData(Integer.parseInt(locationDataModel.getCatalogDataModels().get(catalogIndex).getApptab_id()),
                                    locationDataModel.getId(), catalogObject.toString(), AppConstants.APP_ID);

                        }
                    }

                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            isSuccess = false;
        }
        Log.e("CATALOG", "end-download: " + System.currentTimeMillis());
        // The database is closed after the try/catch, so it is released whether the download
        // succeeded or not.
        bdPro.close();

        return isSuccess;
    }

    /**
     * This method will open location specific screens according to section type.
     *
     * @param view     the view
     * @param location the location data model
     */
    private void openLocationSpecificSection(final View view, final LocationDataModel location) {
        // Each navigation here posts a Message whose arg1 is 2002 and whose bundle carries
        // PROPERTY_FRAGMENT_NAME, the class name of the fragment to open, to HolderActivity's
        // mHandler. The message and bundle are final so the dialog callbacks below can fill them
        // later.
        final SharedPreferences prefs = getActivity().getApplicationContext().getSharedPreferences(AppConstants.APP_PREFS, Context.MODE_PRIVATE);
        final Message msg = new Message();
        msg.arg1 = 2002;
        final Bundle bundle = new Bundle();
        // Put before the switch, so every case's bundle carries the chosen location even where a
        // case does not add it again.
        bundle.putParcelable("LOCATION_DATA_MODEL", location);
        switch (mLocationTypeEnum) {
            case LOCATION:
                bundle.putParcelable("LOCATION_DATA_MODEL", location);
                bundle.putString("PROPERTY_FRAGMENT_NAME", LocationDetailsFragment.class.getName());
                bundle.putParcelable("HOME_TAB_DATA", homeTabData);
                msg.obj = bundle;
                ((HolderActivity) getActivity()).mHandler.sendMessage(msg);
                break;
            case STORE:
            
                // The cart is switched to this location, with its country calling code, only when
                // it belonged to a different location. Reopening the same store keeps the cart
                // state.
                if (location != null) {
                    if (Cart.getInstance().getLocationID() != location.getId()) {
                        AppConstants.Calling_code = location.getCountryDataModel().getCalling_code();
                        Cart.getInstance().setLocationID(location.getId());
                        Cart.getInstance().setLocationDataModel(location);
                    }
                }
                // From settings the store opens past orders. Otherwise it opens the order form.
                if (isFromSettingsScreen) {
                    bundle.putString("PROPERTY_FRAGMENT_NAME", PastOrdersFragment.class.getName());
                } else {
                    bundle.putString("PROPERTY_FRAGMENT_NAME", PlaceOrderFragment.class.getName());
                }
                bundle.putParcelable("HOME_TAB_DATA", homeTabData);
                msg.obj = bundle;
                ((HolderActivity) getActivity()).mHandler.sendMessage(msg);
                break;
            case SPEND_LOYALTY_REDEEM:
                
                
                // The "name, branch" text is kept for the congrats screen built in sHandler. For
                // example "Cafe, Downtown". A blank branch leaves a trailing ", ".
                mLocationName = location.getName() + ", " + location.getBranch();
                if (Utility.isOnline(getActivity())) {
                    // The redeem request carries the stored fan id, app id, reward id and location
                    // id. The reply comes to sHandler on the UI thread. Offline, only a toast
                    // appears and the list stays disabled.
                    HttpConnection.callGetAsyncTask(getActivity(),
                            APIs.REDEEM_REWARD_SPEND_BASED_LOYALTY + prefs.getString("PREFS_FAN_ID", "")
                                    + "&mobapp_id=" + AppConstants.APP_ID + "&reward_id=" + rewardID + "&location_id=" + location.getId(), sHandler);
                } else {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.internet_not_available),Toast.LENGTH_SHORT).show();
                }
                break;
            case TAXI:
                // The taxi screen is opened with Flag false.
                bundle.putBoolean("Flag", false);
                bundle.putString("PROPERTY_FRAGMENT_NAME", TaxiFragment.class.getName());
                bundle.putParcelable("HOME_TAB_DATA", homeTabData);
                msg.obj = bundle;
                ((HolderActivity) getActivity()).mHandler.sendMessage(msg);
                break;
            case RESERVATION:
                // A guest cannot reserve. The list is re-enabled and the row restyled, the
                // location and tab are stashed in Utility for after login, and StoreLogin starts
                // with request code 10000. Logged-in users go straight to the reservation form.
                if (!SocialManager.getInstance().isUserLoggedIn(getActivity())) {
                    mListView.setEnabled(true);
                    mListView.setClickable(true);
                    view.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(12.0F, 12.0F, 12.0F, 12.0F, 0xFFFFFFFF));
                    adapter.notifyDataSetChanged();
                    Utility.locationDataModel = location;
                    Utility.homeTabData = homeTabData;
                    Utility.isReservationSelected = true;
                    Intent intent = new Intent();
                    Bundle data = new Bundle();
                    data.putString("FROM_SCREEN", homeTabData.getTab_custom_name());
                    intent.putExtras(data);
                    intent.setClass(getActivity(), StoreLogin.class);
                    getActivity().startActivityForResult(intent, 10000);
                } else {

                    bundle.putString("PROPERTY_FRAGMENT_NAME", ReservationFormFragment.class.getName());
                    bundle.putParcelable("HOME_TAB_DATA", homeTabData);
                    msg.obj = bundle;
                    ((HolderActivity) getActivity()).mHandler.sendMessage(msg);
                }
                break;
            case LOYALTY:
                // Logged-in users open the loyalty list with an empty location list under POSITION
                // and this location's id under POSITION2.
                if (SocialManager.getInstance().isUserLoggedIn(getActivity())) {
                    
                    bundle.putString("PROPERTY_FRAGMENT_NAME", LoyaltyListFragment.class.getName());
                    bundle.putParcelableArrayList("POSITION", new ArrayList<LocationDataModel>());
                    bundle.putInt("POSITION2", location.getId());
                    bundle.putBoolean("Flag", true);
                    bundle.putParcelable("HOME_TAB_DATA", homeTabData);
                    msg.obj = bundle;
                    ((HolderActivity) getActivity()).mHandler.sendMessage(msg);
                } else {
                    // Guests are sent to StoreLogin with request code 10000 like reservations. The
                    // Utility flags are set to mark which feature started the login, with both
                    // reservation and spend-based loyalty off.
                    mListView.setEnabled(true);
                    mListView.setClickable(true);
                    mListView.setSelected(false);
                    adapter.notifyDataSetChanged();
                    Utility.locationID = location.getId();
                    Utility.homeTabData = homeTabData;
                    Utility.isReservationSelected = false;
                    Utility.isSpendBasedLoyaltySelected = false;
                    Utility.isCardDetailsSelected = false;
                    Intent intent = new Intent();
                    Bundle data = new Bundle();
                    data.putString("FROM_SCREEN", homeTabData.getTab_custom_name());
                    intent.putExtras(data);
                    intent.setClass(getActivity(), StoreLogin.class);
                    getActivity().startActivityForResult(intent, 10000);
                }

                break;
            case CATALOG:
                // The selected catalog key is built from the location's first catalog id, or from
                // the tab id when the location has none. For a catalog id of 12 it is CATALOG +
                // "_12". The cart-conflict checks below compare against this key.
                if (location.getCatalogDataModels() != null && location.getCatalogDataModels().size() != 0) {
                    AppConstants.sSelectedCatalogID = JSONConstants.CATALOG + "_" + location.getCatalogDataModels().get(0).getCatalog_id();
                } else {
                    AppConstants.sSelectedCatalogID = JSONConstants.CATALOG + "_" + homeTabData.get_id();
                }
                // Unlike the STORE case, the cart is always moved to this location, even if it
                // already was there.
                if (location != null) {
                    AppConstants.Calling_code = location.getCountryDataModel().getCalling_code();
                    Cart.getInstance().setLocationID(location.getId());
                    Cart.getInstance().setLocationDataModel(location);
                }

                Utility.locationPropertyDataModel = location.getLocationPropertyDataModel();
                if (location.getCurrencyDataModel() != null) {
                    Utility.appCurrency = location.getCurrencyDataModel().getSymbol();
                } else {
                    Utility.appCurrency = "";
                }

                // From settings no ordering options are needed. The cached menu response is
                // cleared, and a background task loads the catalog and then opens past orders.
                if (isFromSettingsScreen) {

                    try {
                        DBProvider bdPro = DBProvider.getDatabaseHandle();
                        bdPro.open();
                        Utility.menus_ApiResponse = null;
                        // On Honeycomb and later the task runs on the shared thread pool. Older
                        // versions use plain execute().
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            new GetCatalogDataForPastOrders(location).executeOnExecutor(Utility.threadPoolExecutor);
                        } else {
                            new GetCatalogDataForPastOrders(location).execute();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Options are added in a fixed order: dine-in, delivery, pickup. The first
                    // present one sets optionEnum. Offering only delivery and pickup gives
                    // DELIVERY. With no options, optionEnum keeps its previous value.
                    Hashtable<String, Boolean> options = Utility.checkOptionsExistence();
                    final ArrayList<Utility.RestaurantProvidedOptions> optionsList = new ArrayList<Utility.RestaurantProvidedOptions>();
                    if (options.containsKey("DINEIN")) {
                        optionsList.add(new Utility.RestaurantProvidedOptions(R.drawable.dineinicon_menu, getResources().getString(R.string.menus_dine_in)));
                    }

                    if (options.containsKey("DELIVERY")) {
                        optionsList.add(new Utility.RestaurantProvidedOptions(R.drawable.deliveryicon_menu, getResources().getString(R.string.menus_delivery)));
                    }

                    if (options.containsKey("PICKUP")) {
                        optionsList.add(new Utility.RestaurantProvidedOptions(R.drawable.pickupicon_menu, getResources().getString(R.string.menus_pickup)));

                    }

                    if (!optionsList.isEmpty()) {
                        if (optionsList.get(0).getTitle().equalsIgnoreCase(getResources().getString(R.string.menus_dine_in))) {
                            optionEnum = RestaurantOptionsEnum.DINE_IN;
                        } else if (optionsList.get(0).getTitle().equalsIgnoreCase(getResources().getString(R.string.menus_delivery))) {
                            optionEnum = RestaurantOptionsEnum.DELIVERY;
                        } else if (optionsList.get(0).getTitle().equalsIgnoreCase(getResources().getString(R.string.menus_pickup))) {
                            optionEnum = RestaurantOptionsEnum.PICKUP;
                        }
                    }
                    // The CART preference holds the key of the stored cart. A non-empty key other
                    // than "CART_" plus the selected catalog key means a cart from another catalog
                    // exists and must be confirmed before it is dropped.
                    String cart = "";

                    SharedPreferences myPref = getActivity().getApplicationContext().getSharedPreferences(AppConstants.APP_PREFS, 0);
                    cart = myPref.getString("CART", "");

                    // The location has its own catalogs: check whether its first catalog is
                    // already cached in the database under its apptab id and this location.
                    if (location.getCatalogDataModels() != null && location.getCatalogDataModels().size() != 0) {

                        DBProvider bdPro = DBProvider.getDatabaseHandle();
                        bdPro.open();
                        if (!bdPro.getSectionsTableManager().isCatalogExist(Integer.parseInt(location.getCatalogDataModels().get(0).getApptab_id()),
                                location.getId())) {
                            // Not cached, but another catalog's cart exists: load that cart's
                            // items so the warning can show their count.
                            if (cart != null && !cart.equalsIgnoreCase("") && !cart.equalsIgnoreCase("CART_" + AppConstants.sSelectedCatalogID)) {
                                ArrayList<CartItem> model = new ArrayList<CartItem>();
                                try {
                                    String cartItem = myPref.getString(cart, "");
                                    // The stored cart is a serialized item list saved under the
                                    // key held in CART. A null result counts as an empty cart. An
                                    // IOException leaves the empty list, so no warning appears.
                                    model = (ArrayList<CartItem>) ObjectSerializer.deserialize(cartItem);
                                    if (model == null) {
                                        model = new ArrayList<CartItem>();
                                    }
                                    Cart.getInstance().setCartItems(model);
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }
                                if (model.size() > 0) {
                                    // YES clears the cart and downloads this catalog with a
                                    // progress dialog. NO re-enables the list and restores the
                                    // row's normal background, staying on this screen.
                                    new AlertDialog.Builder(getActivity()).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.warning)
                                            .setMessage(getString(R.string.catalog_warning, Cart.getInstance().getCartItemCount()))
                                            .setPositiveButton("YES", new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Cart.getInstance().clearCart();

                                                    DownloadCatalogData downloadCatalogData = new DownloadCatalogData(true, location);
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                                        downloadCatalogData.executeOnExecutor(Utility.threadPoolExecutor);
                                                    } else {
                                                        downloadCatalogData.execute();
                                                    }

                                                }
                                            }).setNegativeButton("NO", new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    mListView.setEnabled(true);
                                                    mListView.setClickable(true);
                                                    view.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(12.0F, 12.0F, 12.0F, 12.0F, 0xFFFFFFFF));
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }).show();
                                } else {
                                    // The other cart is empty, so nothing is lost and the download
                                    // starts without asking.
                                    DownloadCatalogData downloadCatalogData = new DownloadCatalogData(true, location);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                        downloadCatalogData.executeOnExecutor(Utility.threadPoolExecutor);
                                    } else {
                                        downloadCatalogData.execute();
                                    }
                                }

                            } else {
                                // No other cart, or the cart already belongs to this catalog:
                                // download directly.
                                DownloadCatalogData downloadCatalogData = new DownloadCatalogData(true, location);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                    downloadCatalogData.executeOnExecutor(Utility.threadPoolExecutor);
                                } else {
                                    downloadCatalogData.execute();
                                }
                            }
                        } else {

                            // Catalog already cached: the same cart check applies, but a confirmed
                            // or empty cart leads to routing instead of a download.
                            if (cart != null && !cart.equalsIgnoreCase("") && !cart.equalsIgnoreCase("CART_" + AppConstants.sSelectedCatalogID)) {
                                ArrayList<CartItem> model = new ArrayList<CartItem>();
                                try {
                                    String cartItem = myPref.getString(cart, "");
                                    model = (ArrayList<CartItem>) ObjectSerializer.deserialize(cartItem);
                                    if (model == null) {
                                        model = new ArrayList<CartItem>();
                                    }
                                    Cart.getInstance().setCartItems(model);
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }
                                if (model.size() > 0) {
                                    new AlertDialog.Builder(getActivity()).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.warning)
                                            .setMessage(getString(R.string.catalog_warning, Cart.getInstance().getCartItemCount()))
                                            .setPositiveButton("YES", new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // The confirmed path clears the cart and routes on
                                                    // the current Utility.menus_ApiResponse without
                                                    // calling parseCatalog first. A null response always
                                                    // opens the option chooser.
                                                    Cart.getInstance().clearCart();

                                                    if (Utility.menus_ApiResponse == null) {
                                                        bundle.putParcelable("LOCATION_DATA_MODEL", location);
                                                        bundle.putString("PROPERTY_FRAGMENT_NAME", RestaurantProvidedOptionsFragment.class.getName());
                                                        bundle.putParcelable("HOME_TAB_DATA", homeTabData);
                                                    } else {
                                                        // Routing rule: with exactly one order option and no
                                                        // message popup, the timings screen is shown if the
                                                        // catalog requires it. Otherwise delivery or pickup
                                                        // opens PlaceOrderFragment and dine-in opens
                                                        // SubsectionMenuFragmentNew. Any other case opens
                                                        // the option chooser,
                                                        // RestaurantProvidedOptionsFragment.
                                                        if (optionsList.size() == 1 && !Utility.isShowMessagePopup(getActivity(), optionEnum, location)) {
                                                            if (Utility.isShowCatalogTimingsScreen(getActivity(), location, optionsList.get(0).getTitle())) {
                                                                bundle.putString("PROPERTY_FRAGMENT_NAME", TimingsFragment.class.getName());
                                                            } else {
                                                                if (optionEnum != RestaurantOptionsEnum.DINE_IN) {
                                                                    bundle.putString("PROPERTY_FRAGMENT_NAME", PlaceOrderFragment.class.getName());
                                                                } else {
                                                                    bundle.putString("PROPERTY_FRAGMENT_NAME", SubsectionMenuFragmentNew.class.getName());
                                                                }
                                                            }
                                                        } else {
                                                            bundle.putParcelable("LOCATION_DATA_MODEL", location);
                                                            bundle.putString("PROPERTY_FRAGMENT_NAME", RestaurantProvidedOptionsFragment.class.getName());
                                                            bundle.putParcelable("HOME_TAB_DATA", homeTabData);
                                                        }
                                                    }
                                                    // The bundle is sent only after YES. With NO the
                                                    // message is never posted.
                                                    msg.obj = bundle;
                                                    ((HolderActivity) getActivity()).mHandler.sendMessage(msg);
                                                }

                                            }).setNegativeButton("NO", new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    mListView.setEnabled(true);
                                                    mListView.setClickable(true);
                                                    view.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(12.0F, 12.0F, 12.0F, 12.0F, 0xFFFFFFFF));
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }).show();

                                } else {
                                    // parseCatalog loads the cached catalog into
                                    // Utility.menus_ApiResponse when the current key differs. A
                                    // null result after it sends the user to the option chooser.
                                    parseCatalog();
                                    if (Utility.menus_ApiResponse == null) {
                                        bundle.putParcelable("LOCATION_DATA_MODEL", location);
                                        bundle.putString("PROPERTY_FRAGMENT_NAME", RestaurantProvidedOptionsFragment.class.getName());
                                        bundle.putParcelable("HOME_TAB_DATA", homeTabData);
                                    } else {
                                        // Same rule as above. With only "Pickup" available and no
                                        // popup or timings screen, optionEnum is PICKUP, which is
                                        // not DINE_IN, so PlaceOrderFragment opens.
                                        if (optionsList.size() == 1 && !Utility.isShowMessagePopup(getActivity(), optionEnum, location)) {
                                            if (Utility.isShowCatalogTimingsScreen(getActivity(), location, optionsList.get(0).getTitle())) {
                                                bundle.putString("PROPERTY_FRAGMENT_NAME", TimingsFragment.class.getName());
                                            } else {
                                                if (optionEnum != RestaurantOptionsEnum.DINE_IN) {
                                                    bundle.putString("PROPERTY_FRAGMENT_NAME", PlaceOrderFragment.class.getName());
                                                } else {
                                                    bundle.putString("PROPERTY_FRAGMENT_NAME", SubsectionMenuFragmentNew.class.getName());
                                                }
                                            }
                                        } else {
                                            bundle.putParcelable("LOCATION_DATA_MODEL", location);
                                            bundle.putString("PROPERTY_FRAGMENT_NAME", RestaurantProvidedOptionsFragment.class.getName());
                                            bundle.putParcelable("HOME_TAB_DATA", homeTabData);
                                        }
                                    }
                                    // Puts tab data into the bundle for every routed target,
                                    // including the branches that only set the fragment name.
                                    bundle.putParcelable("HOME_TAB_DATA", homeTabData);
                                    msg.obj = bundle;
                                    ((HolderActivity) getActivity()).mHandler.sendMessage(msg);

                                }

                            } else {
                                parseCatalog();
                                if (Utility.menus_ApiResponse == null) {
                                    bundle.putParcelable("LOCATION_DATA_MODEL", location);
                                    bundle.putString("PROPERTY_FRAGMENT_NAME", RestaurantProvidedOptionsFragment.class.getName());
                                    bundle.putParcelable("HOME_TAB_DATA", homeTabData);
                                } else {

                                    if (optionsList.size() == 1 && !Utility.isShowMessagePopup(getActivity(), optionEnum, location)) {
                                        if (Utility.isShowCatalogTimingsScreen(getActivity(), location, optionsList.get(0).getTitle())) {
                                            bundle.putString("PROPERTY_FRAGMENT_NAME", TimingsFragment.class.getName());
                                        } else {
                                            if (optionEnum != RestaurantOptionsEnum.DINE_IN) {
                                                bundle.putString("PROPERTY_FRAGMENT_NAME", PlaceOrderFragment.class.getName());
                                            } else {
                                                bundle.putString("PROPERTY_FRAGMENT_NAME", SubsectionMenuFragmentNew.class.getName());
                                            }
                                        }
                                    } else {
                                        bundle.putParcelable("LOCATION_DATA_MODEL", location);
                                        bundle.putString("PROPERTY_FRAGMENT_NAME", RestaurantProvidedOptionsFragment.class.getName());
                                        bundle.putParcelable("HOME_TAB_DATA", homeTabData);
                                    }
                                }
                                bundle.putParcelable("HOME_TAB_DATA", homeTabData);
                                msg.obj = bundle;
                                ((HolderActivity) getActivity()).mHandler.sendMessage(msg);
                            }

                        }
                        // Closes the database opened for the cache check on every branch of this
                        // path. The dialog callbacks reach it only after this close and do not use
                        // it.
                        bdPro.close();
                    } else {
                        // The location has no own catalogs, so the tab-level catalog is used. The
                        // same check for another catalog's cart decides between a warning dialog
                        // and direct routing.
                        if (cart != null && !cart.equalsIgnoreCase("") && !cart.equalsIgnoreCase("CART_" + AppConstants.sSelectedCatalogID)) {

                            ArrayList<CartItem> model = new ArrayList<CartItem>();
                            try {
                                String cartItem = myPref.getString(cart, "");
                                model = (ArrayList<CartItem>) ObjectSerializer.deserialize(cartItem);
                                if (model == null) {
                                    model = new ArrayList<CartItem>();
                                }
                                Cart.getInstance().setCartItems(model);
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            if (model.size() > 0) {
                                new AlertDialog.Builder(getActivity()).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.warning)
                                        .setMessage(getString(R.string.catalog_warning, Cart.getInstance().getCartItemCount()))
                                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // YES clears the other cart and routes on the
                                                // current menu response, as in the cached-location
                                                // path.
                                                Cart.getInstance().clearCart();
                                                if (Utility.menus_ApiResponse == null) {
                                                    bundle.putParcelable("LOCATION_DATA_MODEL", location);
                                                    bundle.putString("PROPERTY_FRAGMENT_NAME", RestaurantProvidedOptionsFragment.class.getName());
                                                    bundle.putParcelable("HOME_TAB_DATA", homeTabData);
                                                } else {
                                                    if (optionsList.size() == 1 && !Utility.isShowMessagePopup(getActivity(), optionEnum, location)) {
                                                        if (Utility.isShowCatalogTimingsScreen(getActivity(), location, optionsList.get(0).getTitle())) {
                                                            bundle.putString("PROPERTY_FRAGMENT_NAME", TimingsFragment.class.getName());
                                                        } else {
                                                            if (optionEnum != RestaurantOptionsEnum.DINE_IN) {
                                                                bundle.putString("PROPERTY_FRAGMENT_NAME", PlaceOrderFragment.class.getName());
                                                            } else {
                                                                bundle.putString("PROPERTY_FRAGMENT_NAME", SubsectionMenuFragmentNew.class.getName());
                                                            }
                                                        }
                                                    } else {
                                                        bundle.putParcelable("LOCATION_DATA_MODEL", location);
                                                        bundle.putString("PROPERTY_FRAGMENT_NAME", RestaurantProvidedOptionsFragment.class.getName());
                                                        bundle.putParcelable("HOME_TAB_DATA", homeTabData);
                                                    }
                                                }
                                                msg.obj = bundle;
                                                ((HolderActivity) getActivity()).mHandler.sendMessage(msg);
                                            }

                                        }).setNegativeButton("NO", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                mListView.setEnabled(true);
                                                mListView.setClickable(true);
                                                view.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(12.0F, 12.0F, 12.0F, 12.0F, 0xFFFFFFFF));
                                                adapter.notifyDataSetChanged();
                                            }
                                        }).show();
                            } else {
                                // Empty old cart: parse the tab-level catalog, then route.
                                parseCatalog();
                                if (Utility.menus_ApiResponse == null) {
                                    bundle.putParcelable("LOCATION_DATA_MODEL", location);
                                    bundle.putString("PROPERTY_FRAGMENT_NAME", RestaurantProvidedOptionsFragment.class.getName());
                                    bundle.putParcelable("HOME_TAB_DATA", homeTabData);
                                } else {
                                    if (optionsList.size() == 1 && !Utility.isShowMessagePopup(getActivity(), optionEnum, location)) {
                                        if (Utility.isShowCatalogTimingsScreen(getActivity(), location, optionsList.get(0).getTitle())) {
                                            bundle.putString("PROPERTY_FRAGMENT_NAME", TimingsFragment.class.getName());
                                        } else {
                                            if (optionEnum != RestaurantOptionsEnum.DINE_IN) {
                                                bundle.putString("PROPERTY_FRAGMENT_NAME", PlaceOrderFragment.class.getName());
                                            } else {
                                                bundle.putString("PROPERTY_FRAGMENT_NAME", SubsectionMenuFragmentNew.class.getName());
                                            }
                                        }
                                    } else {
                                        bundle.putParcelable("LOCATION_DATA_MODEL", location);
                                        bundle.putString("PROPERTY_FRAGMENT_NAME", RestaurantProvidedOptionsFragment.class.getName());
                                        bundle.putParcelable("HOME_TAB_DATA", homeTabData);
                                    }

                                }

                                bundle.putParcelable("HOME_TAB_DATA", homeTabData);
                                msg.obj = bundle;
                                ((HolderActivity) getActivity()).mHandler.sendMessage(msg);
                            }
                        } else {
                            // No conflicting cart: parse and route at once.
                            parseCatalog();
                            if (Utility.menus_ApiResponse == null) {
                                bundle.putParcelable("LOCATION_DATA_MODEL", location);
                                bundle.putString("PROPERTY_FRAGMENT_NAME", RestaurantProvidedOptionsFragment.class.getName());
                                bundle.putParcelable("HOME_TAB_DATA", homeTabData);
                            } else {
                                // Here one option with no popup and a required timings screen
                                // opens TimingsFragment, whichever option it is.
                                if (optionsList.size() == 1 && !Utility.isShowMessagePopup(getActivity(), optionEnum, location)) {
                                    if (Utility.isShowCatalogTimingsScreen(getActivity(), location, optionsList.get(0).getTitle())) {
                                        bundle.putString("PROPERTY_FRAGMENT_NAME", TimingsFragment.class.getName());
                                    } else {
                                        if (optionEnum != RestaurantOptionsEnum.DINE_IN) {
                                            bundle.putString("PROPERTY_FRAGMENT_NAME", PlaceOrderFragment.class.getName());
                                        } else {
                                            bundle.putString("PROPERTY_FRAGMENT_NAME", SubsectionMenuFragmentNew.class.getName());
                                        }
                                    }
                                } else {
                                    bundle.putParcelable("LOCATION_DATA_MODEL", location);
                                    bundle.putString("PROPERTY_FRAGMENT_NAME", RestaurantProvidedOptionsFragment.class.getName());
                                    bundle.putParcelable("HOME_TAB_DATA", homeTabData);
                                }

                            }

                            bundle.putParcelable("HOME_TAB_DATA", homeTabData);
                            msg.obj = bundle;
                            ((HolderActivity) getActivity()).mHandler.sendMessage(msg);
                        }
                    }

                }

                break;
            default:
                break;
        }
    }

    /**
     * Loads the stored catalog JSON into the global Utility.menus_ApiResponse.
     * sSelectedCatalogTabID acts as a cache key, so a second call for the same location and tab
     * does not read the database again.
     */
    private void parseCatalog() {
        DBProvider bdPro = DBProvider.getDatabaseHandle();
        bdPro.open();
        try {
            // Locations with their own catalogs use the key CATALOG_<location id>_<tab id>, for
            // example location 7 and tab 3 give CATALOG + "_7_3". Otherwise the tab-level key
            // CATALOG_<tab id> is used. The cart's location data model must already be set.
            if (Cart.getInstance().getLocationDataModel().getCatalogDataModels() != null && Cart.getInstance().getLocationDataModel().getCatalogDataModels().size() != 0) {
                if (!AppConstants.sSelectedCatalogTabID.equalsIgnoreCase(JSONConstants.CATALOG + "_" + Cart.getInstance().getLocationID() + "_" + homeTabData.get_id())) {
                    // The response is rebuilt from the catalog row stored for this tab id and the
                    // cart's location. The key is updated only after a successful build.
                    Utility.menus_ApiResponse = new Menus_ApiResponse(bdPro.getSectionsTableManager().getCatalogData(Integer.parseInt(homeTabData.get_id()),
                            Cart.getInstance().getLocationID()));

                    AppConstants.sSelectedCatalogTabID = JSONConstants.CATALOG + "_" + Cart.getInstance().getLocationID() + "_" + homeTabData.get_id();
                }
            } else {
                if (!AppConstants.sSelectedCatalogTabID.equalsIgnoreCase(JSONConstants.CATALOG + "_" + homeTabData.get_id())) {
                    Utility.menus_ApiResponse = new Menus_ApiResponse(bdPro.getSectionsTableManager().getTabData(homeTabData.get_id()));
                    AppConstants.sSelectedCatalogTabID = JSONConstants.CATALOG + "_" + homeTabData.get_id();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            bdPro.close();

        }
    }

    /**
     * Downloads a location's catalogs off the UI thread and then opens the ordering-option
     * chooser. On failure it restores the list and shows a toast.
     */
    class DownloadCatalogData extends AsyncTask<Void, Void, Boolean> {
        private ProgressDialog mProgressDialog;
        private boolean isShowProgress;
        private LocationDataModel locationData;

        public DownloadCatalogData(boolean isShowProgress, LocationDataModel location) {
            this.isShowProgress = isShowProgress;
            this.locationData = location;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog appears only when requested. Every caller in this class asks for
            // it.
            if (isShowProgress) {
                mProgressDialog = ProgressDialog.show(getActivity(), homeTabData.getTab_custom_name(), "Please wait! Downloading catalog...");
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Log.e("start", "start");

            // The network and database work of downloadCatalogData runs here in the background.
            boolean success = downloadCatalogData(locationData);
            return success;
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            super.onPostExecute(result);
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            // Success clears the version-change flag and opens RestaurantProvidedOptionsFragment
            // for this location. The message goes through the holder activity stored in the
            // application object rather than through getActivity().
            if (result) {
                AppConstants.isVersionChange = false;
                Message msg = new Message();
                msg.arg1 = 2002;
                Bundle bundle = new Bundle();
                bundle.putParcelable("LOCATION_DATA_MODEL", locationData);
                bundle.putParcelable("HOME_TAB_DATA", homeTabData);
                bundle.putString("PROPERTY_FRAGMENT_NAME", RestaurantProvidedOptionsFragment.class.getName());
                msg.obj = bundle;

                MyGalneVelApplication app = (MyGalneVelApplication) mContext.getApplicationContext();
                app.get_holderActivity().mHandler.sendMessage(msg);
            } else {
                // On failure the list is re-enabled and refreshed so the user can pick again, and
                // a "no catalog" toast is shown.
                mListView.setEnabled(true);
                mListView.setClickable(true);
                adapter.notifyDataSetChanged();
                Toast.makeText(getActivity(), getString(R.string.no_catalog_found), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Prepares catalog data for the past-orders screen from settings. It moves the cart to the
     * location and caches or parses the catalog as needed, then always opens PastOrdersFragment.
     */
    private class GetCatalogDataForPastOrders extends AsyncTask<Void, Void, Void> {
        ProgressDialog mProgressDialog;
        LocationDataModel location;

        public GetCatalogDataForPastOrders(LocationDataModel location) {
            super();
            this.location = location;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A plain progress dialog covers the screen while the catalog is checked or
            // downloaded.
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage(getString(R.string.please_wait));
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            DBProvider bdPro = DBProvider.getDatabaseHandle();
            bdPro.open();
            try {
                bdPro.open();

                // Sets the cart location and the property and currency globals before any catalog
                // work. Unlike the list tap, a missing currency keeps the previous symbol.
                if (location != null) {
                    Cart.getInstance().setLocationID(location.getId());
                    Cart.getInstance().setLocationDataModel(location);
                    Utility.locationPropertyDataModel = location.getLocationPropertyDataModel();
                    if (location.getCurrencyDataModel() != null)
                        Utility.appCurrency = location.getCurrencyDataModel().getSymbol();
                    // A location with its own catalog downloads and parses it only when it is not
                    // cached. The tab-level case parses only when the key differs from the tab's
                    // catalog key.
                    if (location.getCatalogDataModels() != null && location.getCatalogDataModels().size() != 0) {
                        if (!bdPro.getSectionsTableManager().isCatalogExist(Integer.parseInt(location.getCatalogDataModels().get(0).getApptab_id()),
                                location.getId())) {
                            downloadCatalogData(location);
                            parseCatalog();
                        }
                        bdPro.close();
                    } else {
                        if (!AppConstants.sSelectedCatalogTabID.equalsIgnoreCase(JSONConstants.CATALOG + "_" + homeTabData.get_id())) {

                            parseCatalog();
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
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            // The ordering options are checked only while this fragment is still shown. With none
            // available, a non-cancelable "no content" notice appears.
            if (isVisible() && !isRemoving()) {
                Hashtable<String, Boolean> options = Utility.checkOptionsExistence();
                optionsList = new ArrayList<Utility.RestaurantProvidedOptions>();
                if (options.containsKey("DINEIN")) {
                    optionsList.add(new Utility.RestaurantProvidedOptions(R.drawable.dineinicon_menu, mContext.getResources().getString(R.string.menus_dine_in)));
                }

                if (options.containsKey("DELIVERY")) {
                    optionsList.add(new Utility.RestaurantProvidedOptions(R.drawable.deliveryicon_menu, mContext.getResources().getString(R.string.menus_delivery)));
                }

                if (options.containsKey("PICKUP")) {
                    optionsList.add(new Utility.RestaurantProvidedOptions(R.drawable.pickupicon_menu, mContext.getResources().getString(R.string.menus_pickup)));

                }

                if (optionsList.size() == 0) {
                    AlertDialog alertDialog = new AlertDialog.Builder(mContext).setTitle(homeTabData.getTab_custom_name()).setCancelable(false).setMessage(R.string.no_content_found)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }
            // Navigation to past orders is posted in all cases, even after the notice above, using
            // the location now held by the cart.
            Message message = new Message();
            message.arg1 = 2002;
            Bundle bundle = new Bundle();
            bundle.putParcelable("LOCATION_DATA_MODEL", Cart.getInstance().getLocationDataModel());
            bundle.putString("PROPERTY_FRAGMENT_NAME", PastOrdersFragment.class.getName());
            bundle.putParcelable("HOME_TAB_DATA", homeTabData);
            message.obj = bundle;
            ((HolderActivity) mContext).mHandler.sendMessage(message);
        }
    }

    /**
     * the handler class used for spend loyalty
     */
    private Handler sHandler = new Handler(new Handler.Callback() {

        // Handles the redeem reply that HttpConnection delivers with what == -1 and the response
        // text under RESULT. Other message codes are ignored.
        @Override
        public boolean handleMessage(final Message message) {

            if (message.what == -1) {
                String pointsResult = message.getData().getString("RESULT");
                try {
                    JSONObject result = new JSONObject(pointsResult).getJSONObject("result");
                    String status = result.getString("status");
                    // Status "1" means the reward was redeemed. This screen is popped, and a
                    // congrats screen replaces the root frame with the redeem id, offer title, bar
                    // code and location name. Any other status shows the server's message and pops
                    // this screen.
                    if (status != null && status.equals("1")) {
                        getActivity().getSupportFragmentManager().popBackStack();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        rewardID = result.getString("redeem_id");
                        offerTitle = result.getJSONObject("reward").getString("title");
                        // optString returns an empty string when the reply has no bar code, so the
                        // bundle never carries null for it.
                        barCode = result.optString("bar_code");
                        Bundle bundle = new Bundle();
                        bundle.putString("REWARD_ID", rewardID);
                        bundle.putString("OFFER_TITLE", offerTitle);
                        bundle.putString("BAR_CODE", barCode);
                        bundle.putString("LOCATION_NAME", mLocationName);
                        // The congrats screen takes its tab data from the static field of
                        // SpendLoyaltyWithTabsFragment, not from this fragment's homeTabData.
                        bundle.putParcelable("HOME_TAB_DATA", SpendLoyaltyWithTabsFragment.homeTabData);
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        Fragment fragment = new SpendLoyaltyCongratsActivity();
                        fragment.setArguments(bundle);
                        fragmentTransaction.replace(R.id.rootFrameLayout, fragment, "SpendLoyaltyCongratsActivity");
                        fragmentTransaction.addToBackStack("SpendLoyaltyCongratsActivity");
                        fragmentTransaction.commit();
                    } else {
                        String message1 = result.getString("message");
                        Utility.showDialog(getActivity(), SpendLoyaltyWithTabsFragment.homeTabData.getTab_custom_name(), message1);
                        ((HolderActivity) getActivity()).getSupportFragmentManager().popBackStack();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Returns true for every message, so the Handler's own handleMessage is never called.
            return true;
        }
    });

}
