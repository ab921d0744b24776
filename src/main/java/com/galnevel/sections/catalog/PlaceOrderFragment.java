/*
 * Entry screen of the ordering flow, with a button to start a new order and a button for past
 * order history. onCreate stores the tab data from the arguments, onCreateView builds the themed
 * buttons and logo, and onResume sets up the top bar each time the screen comes back. A new order
 * pushes SubsectionMenuFragmentNew directly, while order history is handed to HolderActivity's
 * handler as a message, and only for a logged-in user; otherwise the login screen opens. The
 * top-right view added for logged-in users also routes through onClick and opens
 * SocialProfileMenuActivity.
 */
package com.galnevel.sections.catalog;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnevel.datamodel.entities.CatalogThemEntity;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.social.SocialManager;
import com.galnevel.storelogin.SocialProfileMenuActivity;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.Utility;

public class PlaceOrderFragment extends Fragment implements View.OnClickListener {
	
	View rootLayout;
	View Button_placeNewOrder;
	View Button_pastOrderHistory;
	
	/**
	 * Passed on both to the menu fragment and to the past-orders message, and used for the
	 * single-location top bar.
	 */
	private HomeTabData homeTabData;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		if(bundle != null){
			homeTabData = (HomeTabData) bundle.getParcelable("HOME_TAB_DATA");
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		rootLayout = LayoutInflater.from(getActivity()).inflate(R.layout.place_order_fragment, null);
		rootLayout.setBackgroundColor(Color.parseColor(CatalogThemEntity.primary_color));
		
		initUI();
		
		return rootLayout;
	}
	
	@Override
	public void onResume() {
		// Runs on every resume, so the title and top bar are set again after returning from a
		// pushed screen.
		if(SocialManager.getInstance().isUserLoggedIn(getActivity())){
			View view = Utility.addLoginButton(getActivity(), ((HolderActivity) getActivity()));
			// if single location then top bar with custom view
			if(AppConstants.isSingleLocation && (AppConstants.isStoreSection||AppConstants.isSingleCatalogOption)){
				
				((HolderActivity) getActivity()).topbarLayout.SetCustomize(AppConstants.isSingleLocation, homeTabData, null);	
			}else{
				((HolderActivity) getActivity()).topbarLayout.SetCustomize(false, null, null);

			}	
			((HolderActivity) getActivity()).topbarLayout.setTitle(getString(R.string.menu_order_topbar_text));
			// In a preview app the button is created but not added to the top bar, although it
			// still gets a click listener.
			if(!AppConstants.isPreviewApp) ((HolderActivity) getActivity()).topbarLayout.addTopRightButton(view);
			view.setOnClickListener(this);
		}else{

			// if single location then top bar with custom view
			if(AppConstants.isSingleLocation && (AppConstants.isStoreSection||AppConstants.isSingleCatalogOption)){
				
				((HolderActivity) getActivity()).topbarLayout.SetCustomize(AppConstants.isSingleLocation, homeTabData, null);
				
			}else{
				((HolderActivity) getActivity()).topbarLayout.SetCustomize(false, null, null);

			}	
			
			((HolderActivity) getActivity()).topbarLayout.setTitle(getString(R.string.menu_order_topbar_text));

			
		}
		// Entering this screen in single-catalog mode always clears the dine-in flag.
		if(AppConstants.isSingleCatalogOption){
			AppConstants.isSingleDineInOption = false;
		}
		super.onResume();
	}
	
	private void initUI(){
		
		Button_placeNewOrder = rootLayout.findViewById(R.id.Button_placeNewOrder);
		TextView placeNewOrderTitle = (TextView) Button_placeNewOrder.findViewById(R.id.textTitle);
		placeNewOrderTitle.setText(getString(R.string.menu_order_placeneworder_text));
		Button_placeNewOrder.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16, 16, 16, 16, Color.parseColor(CatalogThemEntity.primary_button_color)));
		Button_placeNewOrder.setOnClickListener(this);
		
		Button_pastOrderHistory = rootLayout.findViewById(R.id.Button_pastOrderHistory);
		TextView pastOrderHistoryTitle = (TextView) Button_pastOrderHistory.findViewById(R.id.textTitle);
		pastOrderHistoryTitle.setText(getString(R.string.past_order_history));
		Button_pastOrderHistory.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16, 16, 16, 16, Color.parseColor(CatalogThemEntity.secondary_button_color)));
		Button_pastOrderHistory.setOnClickListener(this);
		
		ImageView ImageView_logo = ((ImageView) rootLayout.findViewById(R.id.ImageView_logo));
		// Category 22 always gets the retail cart image. Otherwise the menu's option picks it,
		// DELIVERY or PICKUP, and any other option keeps the layout's own image.
		if(AppConstants.APP_CATEGORY == 22){
			ImageView_logo.setImageResource(R.drawable.retailcart);
		}else{
			switch(Utility.menus_ApiResponse.getMenu().getOptionsEnum()){
				case DELIVERY:
					ImageView_logo.setImageResource(R.drawable.delivery_icon_big);
					break;
				case PICKUP:
					ImageView_logo.setImageResource(R.drawable.pickup_icon_big);
					break;
				default:
					break;
			}
		}
		// Tints whichever image is shown with the theme's primary button color.
		ImageView_logo.setColorFilter(Color.parseColor(CatalogThemEntity.primary_button_color), PorterDuff.Mode.SRC_ATOP);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.Button_placeNewOrder:

			openMenusFragment();
			break;

		case R.id.Button_pastOrderHistory:

			// A logged-out user is sent to login instead and must tap the button again afterwards.
			if(SocialManager.getInstance().isUserLoggedIn(getActivity())){
				
				// The activity's handler opens the screen named by PROPERTY_FRAGMENT_NAME, so
				// PastOrdersFragment gets HOME_TAB_DATA as its arguments.
				Message msg = new Message();
				msg.arg1 = 2002;
				Bundle bundle = new Bundle();
				bundle.putString("PROPERTY_FRAGMENT_NAME", PastOrdersFragment.class.getName());
				bundle.putParcelable("HOME_TAB_DATA", homeTabData);
				msg.obj = bundle;
				((HolderActivity) getActivity()).mHandler.sendMessage(msg);
			}else{
				SocialManager.getInstance().openLoginFragment(getActivity(), null);
			}
			
			break;

		// Reached by any clicked view other than the two buttons, which in this class is the
		// top-right view added in onResume.
		default:
			FragmentManager fragmentManager = getFragmentManager();
			SocialProfileMenuActivity fragment = new SocialProfileMenuActivity();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.rootFrameLayout, fragment, "SocialProfileMenuActivity");
			fragmentTransaction.addToBackStack("SocialProfileMenuActivity");
			fragmentTransaction.commit();
			
			break;
		}
	}
	
private void openMenusFragment() {
	
	FragmentManager fragmentManager = getFragmentManager();
	SubsectionMenuFragmentNew fragment = new SubsectionMenuFragmentNew();
	
	FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
	fragmentTransaction.replace(R.id.rootFrameLayout, fragment, "SubsectionMenuFragmentNew");
	fragmentTransaction.addToBackStack("SubsectionMenuFragmentNew");
	
	Bundle bundle = new Bundle();
	bundle.putParcelable("HOME_TAB_DATA", homeTabData);
	// Arguments are set after replace but before commit; that is enough, because the transaction
	// runs only after commit.
	fragment.setArguments(bundle);
	
	fragmentTransaction.commit();
}
}
