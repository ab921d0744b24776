/*
 * Shows the locations cached in SharedPreferences, lets the user pick one, and then opens the menu
 * or store for that location. The background task started in onCreate fills LocationList and
 * isMenuAvailable. The Go button then writes the chosen location into Cart and Utility statics and
 * loads the saved menu response. It finishes by sending a Message whose obj bundle names the next
 * fragment to HolderActivity's handler. The host must be a HolderActivity, and the arguments must
 * carry "HOME_TAB_DATA".
 */
package com.galnevel.sections.catalog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galnevel.datamodel.JSONConstants;
import com.galnevel.datamodel.JSONParsingData;
import com.galnevel.datamodel.entities.CatalogThemEntity;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.LocationDataModel;
import com.galnevel.entities.menu.Cart;
import com.galnevel.entities.menu.Menus_ApiResponse;
import com.galnevel.entities.menu.RestaurantOptionsEnum;
import com.galnevel.locationservices.UserLocationManager;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;

public class LocationFragment extends Fragment implements View.OnClickListener {

    /**
     * Set only by choosing an item in the location dialog; initUI resets it to null, so each newly
     * built view needs a fresh choice before Go proceeds.
     */
    private LocationDataModel mSelectedLocation = null;
    /**
     * Written only in FetchMenusData.onPostExecute, which sets it true when at least one location
     * loaded; until then Go shows the "menu not available" dialog.
     */
    private boolean isMenuAvailable = false;// default not available
    /**
     * Replaced as a whole by the task result; its order is the order of the dialog options, so
     * sorting it changes which location each option index maps to.
     */
    private ArrayList<LocationDataModel> LocationList = new ArrayList<LocationDataModel>();
    LinearLayout  LinearLayout_spinnerParent;
    TextView TextView_selectRestLoc;
    ImageView ImageView_logo ;
    Button Button_go;
    View View_dividerHorizontalLine;
    HomeTabData homeTabData;
    View rootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle dataBundle = getArguments();
        if (dataBundle != null) {
            // onCreateView and the Go branch dereference homeTabData, so a missing argument
            // surfaces there rather than here.
            homeTabData = dataBundle.getParcelable("HOME_TAB_DATA");
        }
        UserLocationManager.getInstance().updateLocation(getActivity(), true);
        // Preferences are read off the main thread; onPostExecute then assigns LocationList on the
        // main thread.
        new FetchMenusData().execute();
    }
    @Override
	public void onStart() {
		super.onStart();
		 ((HolderActivity) getActivity()).mGaTracker.sendView("LOCATION_SCREEN");
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	((HolderActivity) getActivity()).setSectionBackgroundImage(homeTabData.get_id());
    	// Inflated without a parent; the fragment manager attaches the returned view.
    	rootLayout = LayoutInflater.from(getActivity()).inflate(R.layout.location_fragment, null);
    	 ((HolderActivity) getActivity()).topbarLayout.SetCustomize(true,homeTabData,null);
     	((HolderActivity) getActivity()).topbarLayout.setTitle(getString(R.string.select_location_caps));

		initUI();

        return rootLayout;
    }

    private void initUI(){

        ImageView_logo = (ImageView)rootLayout.findViewById(R.id.ImageView_logo);
        TextView_selectRestLoc = (TextView)rootLayout.findViewById(R.id.TextView_selectRestLoc);
        View_dividerHorizontalLine = rootLayout.findViewById(R.id.View_dividerHorizontalLine);
        LinearLayout_spinnerParent = (LinearLayout)rootLayout.findViewById(R.id.LinearLayout_spinnerParent);

        // Theme colors are strings parsed by Color.parseColor, which throws
        // IllegalArgumentException on an unrecognised format.
        TextView_selectRestLoc.setTextColor(Color.parseColor(CatalogThemEntity.primary_button_color));

        LinearLayout_spinnerParent.setBackgroundDrawable(Utility.getLightGradientDrawableWithStateList(12,GradientDrawable.Orientation.TOP_BOTTOM,Color.parseColor(CatalogThemEntity.list_item_color_even), true,1));
        
        Button_go = (Button)rootLayout.findViewById(R.id.Button_go);
       
        Button_go.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16,16,16,16,Color.parseColor(CatalogThemEntity.primary_button_color)));
        ((TextView)rootLayout.findViewById(R.id.TextView_resturantLocation)).setOnClickListener(this);
        Button_go.setOnClickListener(this);
      
//        clearing location object
        mSelectedLocation = null;
        
        ImageView nearMeIV=(ImageView) rootLayout.findViewById(R.id.nearMeIV);  
        nearMeIV.setColorFilter(getActivity().getResources().getColor(R.color.dark_gray_bg),PorterDuff.Mode.SRC_ATOP);
        nearMeIV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				updateListForNearMe();				
			}
		});
       
    } 
    
    
    /**
     * Sorts the location list by distance from the current location
     * and opens the location picker.
     */
    protected void updateListForNearMe() {
		// Ascending by distance, so the nearest location comes first; the sort is in place, so the
		// dialog built next uses this order.
		Collections.sort(LocationList, new Comparator<LocationDataModel>() {
			@Override
			public int compare(LocationDataModel c1, LocationDataModel c2) {
				return Double.valueOf(c1.getDistanceFromCurLoc()).compareTo(Double.valueOf(c2.getDistanceFromCurLoc()));
			}
		});
		((TextView)rootLayout.findViewById(R.id.TextView_resturantLocation)).performClick();
	}


	@Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.spinnerlogo:
            case R.id.TextView_resturantLocation:
                // Options are rebuilt on every open from the current list; an empty list gives a
                // dialog with no items.
                String[] options = new String[LocationList.size()];
                for (int i = 0; i < LocationList.size(); i++) {
                    options[i]= LocationList.get(i).getName().toUpperCase();
                }
                AlertDialog listDailog1=new AlertDialog.Builder(getActivity())
                        .setTitle(getResources().getString(R.string.menu_location_selectlocation_dialog))
                        .setItems(options, new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int which) {
                            	((TextView)rootLayout.findViewById(R.id.TextView_resturantLocation)).setText(options[which]);
                                mSelectedLocation = LocationList.get(which);
                                dialog.dismiss();
                            }
                            
                        }).create();
                listDailog1.show();
                break;
            case R.id.Button_go:
                Utility.log("Button_go");

                // Three outcomes: no choice gives a toast, loaded locations proceed, and an empty
                // load shows the not-available dialog.
                if (mSelectedLocation == null) {
                    Toast.makeText(getActivity(), R.string.please_select_location, Toast.LENGTH_SHORT).show();
                } else if (isMenuAvailable) {
	                if(mSelectedLocation!=null){
	                		// These globals are written before the saved response is loaded, so
	                		// they stay set even if that load fails below.
	                		AppConstants.Calling_code = mSelectedLocation.getCountryDataModel().getCalling_code();

	                	Cart.getInstance().setLocationID(mSelectedLocation.getId());
	                	
	                	Cart.getInstance().setLocationDataModel(mSelectedLocation);

	                	Utility.locationPropertyDataModel = mSelectedLocation.getLocationPropertyDataModel();
	                	// Without a currency model the symbol falls back to an empty string.
	                	if(mSelectedLocation.getCurrencyDataModel() !=null)
	                    	Utility.appCurrency = mSelectedLocation.getCurrencyDataModel().getSymbol();
	                	else
	                		Utility.appCurrency = "";
	                }
	                
                	Message msg = new Message();
					msg.arg1 = 2002;
					Bundle bundle = new Bundle();
	                SharedPreferences prefs = getActivity().getApplicationContext().getSharedPreferences(AppConstants.APP_PREFS, Context.MODE_PRIVATE);
            		try
                    {
							bundle.putParcelable("HOME_TAB_DATA",homeTabData);
                        if (!AppConstants.isStoreSection)
                        {
                        	 // The key depends on whether the location has its own catalogs: null
                        	 // gives CATALOG + "_" + tabId, otherwise CATALOG + "_" + locationId +
                        	 // "_" + tabId. For example, location 7 on tab 3 gives CATALOG_7_3.
                        	 if(mSelectedLocation.getCatalogDataModels()==null){
                        		 //To get single catalog 
                        		 Utility.menus_ApiResponse = new Menus_ApiResponse(prefs.getString(JSONConstants.CATALOG+"_"+homeTabData.get_id(), null));	
                        	 }else{
                        		 //To get Catalog as per locationid and tabid
                        		 Utility.menus_ApiResponse = new Menus_ApiResponse(prefs.getString(JSONConstants.CATALOG+"_"+mSelectedLocation.getId()+"_"+homeTabData.get_id(), null)); 
                        	 }

                        	// The receiving handler reads the next fragment's class name from this
                        	// bundle key.
                        	bundle.putString("PROPERTY_FRAGMENT_NAME", RestaurantProvidedOptionsFragment.class.getName());
                        }
                        else
                        {
                        	// Same key scheme as the catalog branch, using the STORE prefix.
                        	if(mSelectedLocation.getStoreDataModels()==null){
                       		 //To get single Store 
                        		Utility.menus_ApiResponse = new Menus_ApiResponse(prefs.getString(JSONConstants.STORE+"_"+homeTabData.get_id(), null));	
                       	 }else{
                       		 //To get Store as per locationid and tabid
                       		Utility.menus_ApiResponse = new Menus_ApiResponse(prefs.getString(JSONConstants.STORE+"_"+mSelectedLocation.getId()+"_"+homeTabData.get_id(), null));
                       	 }
                        	
                        	// Store orders are always set to the delivery option.
                        	Utility.menus_ApiResponse.getMenu().setOptionsEnum(RestaurantOptionsEnum.DELIVERY);
                        	bundle.putString("PROPERTY_FRAGMENT_NAME", PlaceOrderFragment.class.getName());
                        }
                    
                    // obj is attached only when the whole lookup succeeded.
                    msg.obj = bundle;
                    }
                    catch(Exception e)
                    {
                        // Any exception while building the response cancels navigation: the user
                        // gets a toast, and no message is sent.
                        e.printStackTrace();
                        Toast.makeText(getActivity(), R.string.menu_not_available, Toast.LENGTH_SHORT).show();
                        return;
                    }

				bundle.putParcelable("HOME_TAB_DATA",homeTabData);

                ((HolderActivity)getActivity()).mHandler.sendMessage(msg);
                } else {
                    // Reached when loading finished empty or has not finished yet.
                    AlertDialog messageDialog=new AlertDialog.Builder(getActivity())
                            .setMessage(R.string.menu_not_available)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
                break;
            default:
                break;
            
        }
    }

    private class FetchMenusData extends AsyncTask<Void, Void, ArrayList<LocationDataModel>> {
        @Override
        protected ArrayList<LocationDataModel> doInBackground(Void... voids) {
            ArrayList<LocationDataModel> list = new ArrayList<LocationDataModel>();
            try {
                SharedPreferences prefs = getActivity().getSharedPreferences(AppConstants.APP_PREFS, Context.MODE_PRIVATE);
                /*
                 * set location data from json
                 */
                if (prefs.contains(JSONConstants.LOCATION_TAB_IDs)) {
                	String locationTabIDsStr = prefs.getString(JSONConstants.LOCATION_TAB_IDs, "");
                	String locatioTbIDs[] = locationTabIDsStr.split(",");
                	for(int i=0;i<locatioTbIDs.length;i++)
                		list = JSONParsingData.getInstance().setLocationData(new JSONArray(prefs.getString(JSONConstants.LOCATION+"_"+locatioTbIDs[i], null)), list);
                }
                return list;
            } catch (Exception e) {
                // On a parse failure the locations gathered before it are kept.
                e.printStackTrace();
            }
            // Guarantees a non-null list, so onPostExecute can call size() directly.
            return (list != null && list.size() > 0) ? list : new ArrayList<LocationDataModel>();
        }

        @Override
        protected void onPostExecute(ArrayList<LocationDataModel> result) {
            super.onPostExecute(result);
            LocationList = result;
            if (result.size() > 0) {
                isMenuAvailable = true;
            } else {
                isMenuAvailable = false;
            }
        }
    }
}
