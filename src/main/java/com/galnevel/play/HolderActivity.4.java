package com.galnevel.play;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.galnevel.card.CardDetailsFragment;
import com.galnevel.customize.SetCustomView;
import com.galnevel.customize.TopbarLayout;
import com.galnevel.customize.ViewType;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.ISetData;
import com.galnevel.db.DBProvider;
import com.galnevel.entities.menu.Cart;
import com.galnevel.locationservices.UserLocationManager;
import com.galnevel.sections.catalog.AddAllPastOrdersFragment;
import com.galnevel.sections.catalog.PlaceOrderFragment;
import com.galnevel.sections.catalog.RestaurantProvidedOptionsFragment;
import com.galnevel.sections.events.CalendarViewFragment;
import com.galnevel.sections.loyalty.LoyaltyListFragment;
import com.galnevel.sections.reservation.ReservationFormFragment;
import com.galnevel.spendloyalty.SpendLoyaltyWithTabsFragment;
import com.galnevel.storelogin.ISetAsyncData;
import com.galnevel.storelogin.PostAsync;
import com.galnevel.style.datamodel.HomeBottomBar;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.Utility;
import com.galnevel.utilities.facebook.FacebookUtilities;
import com.galnevel.utilities.facebook.IFacebookCallback;
import java.util.ArrayList;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HolderActivity extends FragmentActivity implements
		ISetAsyncData, View.OnClickListener,IFacebookCallback {
	private static int[] $SWITCH_TABLE$com$galnevel$customize$ViewType;

	public HomeBottomBar		bottomBar;

	public RelativeLayout		bottomPlaceHolderView;
	public boolean				isInMultiBioInfoScreen	= false;

	public PopupWindow			popupWindow;
	 public ViewType			layoutType				= null;

	public boolean				mIsSectionChildFragmentOpen;

	public boolean				isLeftMenuOut			= false;

	public TopbarLayout			topbarLayout;
	public RelativeLayout		rightSlider;
	public MainScreenHandler	mHandler;

	private ArrayList<HomeTabData> tmpList;
	DBProvider bdPro;
	private ISetData			iSetData;
	private int					REQUEST_TYPE			= 0;

	public void setSectionBackgroundImage(String tabID) {
		FrameLayout placeHolder = (FrameLayout) findViewById(R.id.rootFrameLayout);
		try {
			bdPro.open();
			String url = bdPro.getSectionsTableManager()
					.getbackgroundImage(tabID);
			bdPro.close();
			AQuery aq = new AQuery(this);
			// A null or empty URL, like any exception below, leaves a plain black background.
			if (url != null && !url.equals("")) {
				View rootView = LayoutInflater.from(this).inflate(
						R.layout.background_image, null);
				ImageView placeimage = (ImageView) rootView
						.findViewById(R.id.backimage);
				Bitmap bitmap = aq.getCachedImage(url);
				if (bitmap != null) {
					// Float.MAX_VALUE is AQuery's preserve-aspect-ratio value. A bitmap already in
					// memory is shown without a new load.
					aq.id(placeimage).image(bitmap, Float.MAX_VALUE);
				} else {
					int reqWidth = aq.id(placeimage).getImageView().getWidth();
					// This loads without memory caching but with file caching, at the view's
					// current width.
					aq.id(placeimage)
							.image(url, false, true, reqWidth, -1, null, 0,
									Float.MAX_VALUE);
				}

				placeHolder.removeAllViews();
				placeHolder.addView(rootView);
			} else {
				placeHolder.removeAllViews();
				placeHolder.setBackgroundDrawable(null);
				placeHolder.setBackgroundResource(R.color.black);
			}
		} catch (Exception e) {
			placeHolder.removeAllViews();
			placeHolder.setBackgroundDrawable(null);
			placeHolder.setBackgroundResource(R.color.black);
		}

	}

	@Override
	public void onBackPressed() {
		onBackPress();
	}

	private void onBackPress() {



		// An open popup takes the whole back press, and clearing the reference lets the next press
		// go on to the fragments.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		} else {
			FragmentManager fragmentManager = getSupportFragmentManager();
			Fragment calendarViewFragment = fragmentManager.findFragmentByTag(CalendarViewFragment.class.getName());
			// While the calendar fragment is visible, back does nothing here at all.
			if(calendarViewFragment!=null && calendarViewFragment.isVisible()){
			}else{
				// A registered data callback takes over back handling completely, so no fragment
				// is popped.
				if (iSetData != null) {
					iSetData.SetData();
				} else {
					Fragment thankyouFragment = fragmentManager.findFragmentByTag("ThankyouFragment");
					// Leaving the order thank-you screen clears the cart and pops the ordering
					// flow. Each POP_BACK_STACK_INCLUSIVE call removes the named entry and
					// everything above it.
					if (thankyouFragment != null && thankyouFragment.isVisible()) {
						Cart.getInstance().clearCart();
						fragmentManager.popBackStackImmediate("SubsectionMenuItemsFragment",
								FragmentManager.POP_BACK_STACK_INCLUSIVE);
						fragmentManager.popBackStackImmediate("SubsectionMenuFragmentNew",
								FragmentManager.POP_BACK_STACK_INCLUSIVE);
						fragmentManager.popBackStackImmediate("com.galnevel.sections.catalog.PastOrdersFragment",
								FragmentManager.POP_BACK_STACK_INCLUSIVE);
					}

					// A non-empty cart gets its own handling. With an empty cart the
					// layout-specific rules below apply.
					if (Cart.getInstance().getCartItems() != null
							&& (Cart.getInstance().getCartItemCount() > 0)) {
						Fragment restorantProvidedOptionsFragment = fragmentManager.findFragmentByTag("" + RestaurantProvidedOptionsFragment.class.getName());
						Fragment placeOrderFragment = fragmentManager.findFragmentByTag("" + PlaceOrderFragment.class.getName());
						if(restorantProvidedOptionsFragment!=null || placeOrderFragment!=null){
							// Leaving the order options or place-order screen with items in the
							// cart asks first. YES clears the cart and does a plain back, and NO
							// keeps everything as it is.
							if ((restorantProvidedOptionsFragment != null && restorantProvidedOptionsFragment.isVisible()) || (placeOrderFragment != null && placeOrderFragment.isVisible())) {
								new AlertDialog.Builder(this)
								.setIcon(android.R.drawable.ic_dialog_alert)
								.setTitle(R.string.warning)
								.setMessage(
										getString(
												R.string.catalog_warning,
												Cart.getInstance().getCartItemCount()))
												.setPositiveButton("YES",
														new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog,
															int which) {
														Cart.getInstance().clearCart();
														HolderActivity.super.onBackPressed();
													}
												}).setNegativeButton("NO",
														new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
													}
												}).show();
							} else {
								Fragment editOrdersFragment = fragmentManager
										.findFragmentByTag("EditOrdersFragment");
								// popBackStack only queues the pop, but it is queued before this
								// transaction is committed. The edit screen is therefore removed
								// before the past-orders screen replaces it.
								if (editOrdersFragment != null
										&& editOrdersFragment.isVisible()) {
									AddAllPastOrdersFragment fragment = new AddAllPastOrdersFragment();
									FragmentTransaction fragmentTransaction = fragmentManager
											.beginTransaction();
									fragmentManager.popBackStack();
									fragmentTransaction.replace(
											R.id.rootFrameLayout,
											fragment,
											"AddAllPastOrdersFragment");
									fragmentTransaction
									.addToBackStack("AddAllPastOrdersFragment");
									fragmentTransaction.commit();
								}
								else {
									super.onBackPressed();
								}
							}
						}
						else{
							// With one entry left, the home tab (first item of tmpList, which must
							// not be empty) and the app title are restored before that last entry
							// is popped.
							if (fragmentManager.getBackStackEntryCount() == 1) {
								SetCustomView.getInstance().setCurrentItemPosition(0);
								topbarLayout.SetCustomize(true, tmpList.get(0),
										null);
								topbarLayout.setTitle(AppConstants.APP_NAME);
								super.onBackPressed();
							} else if (fragmentManager.getBackStackEntryCount() == 0) {
								appExitWarning();
							} else {
								super.onBackPressed();
							}
						}

					} else {
						handleBackPressForLayoutType();
					}
				}
			}

		}
	}
	/**
	 * Back behaviour for the current layoutType, which must be set before a back press reaches
	 * here. A section child screen pops one entry. Otherwise the whole stack is cleared, or, if it
	 * is already empty, the exit path runs.
	 */
	private void handleBackPressForLayoutType() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment teamMemberDetailsInfoFragment = fragmentManager
				.findFragmentByTag("com.galnevel.section.team.TeamMemberDetailsInfoFragment");
		// case values are the layout type's positions in the ViewType switch table
		switch ($SWITCH_TABLE$com$galnevel$customize$ViewType()[layoutType.ordinal()]) {
		case 2:
			// An open left menu only closes. The early return also skips the team check after the
			// switch.
			if (isLeftMenuOut) {
				closeSlider();
				return;
			} else {
				if (mIsSectionChildFragmentOpen) {
					if (teamMemberDetailsInfoFragment != null && teamMemberDetailsInfoFragment.isVisible()) {
						isInMultiBioInfoScreen = false;
						bottomPlaceHolderView.setVisibility(View.GONE);
						bottomPlaceHolderView.removeAllViews();
					}

					super.onBackPressed();
					break;
				}
				topbarLayout.getAppDrawer().setVisibility(View.VISIBLE);
				topbarLayout.getBackButton().setVisibility(View.GONE);

				// popBackStackImmediate runs synchronously, so the loop ends once the count
				// reaches 0.
				if (fragmentManager.getBackStackEntryCount() != 0) {
					while (fragmentManager.getBackStackEntryCount() > 0) {
						fragmentManager.popBackStackImmediate();
					}
				} else {
					appExitWarning();
				}
				// Back at the root, a fan group type or group login state makes the root view
				// refresh, and the group login flag is written false.
				if (fragmentManager.getBackStackEntryCount() == 0) {
					SharedPreferences prefs = getSharedPreferences(
							AppConstants.APP_PREFS, MODE_MULTI_PROCESS);
					SharedPreferences pref1 = getSharedPreferences("GROUP_LOGIN", MODE_PRIVATE); 
					String groupID = prefs.getString("PREFS_FAN_GROUP_TYPE", "");
					if((groupID != null && !groupID.equals("")) || (pref1.getBoolean("GROUP_LOGIN", false) == true)) {
						SetCustomView.getInstance().notifyDataSetChange();
						SharedPreferences.Editor prefEditor = prefs.edit();
						prefEditor.putBoolean("GROUP_LOGIN", false);
						prefEditor.commit();
					}
					
					// In preview and customized apps the root item is position 1, not 0.
					if(AppConstants.isPreviewApp || AppConstants.isCustomized || AppConstants.isPasswordlessPreviewApp) {
						SetCustomView.getInstance().setCurrentItemPosition(1);
					}
					else {
						SetCustomView.getInstance().setCurrentItemPosition(0);
					}
				}
			}
			break;
		case 1:
		case 7:
			// When the screen tagged "1000" is visible, it is treated as top level even if the
			// child flag is set.
			Fragment moreScreen = fragmentManager.findFragmentByTag("1000");
			if (moreScreen != null && moreScreen.isVisible()) {
				mIsSectionChildFragmentOpen = false;
			}
			if (mIsSectionChildFragmentOpen) {
				// Leaving a team member bio restores the horizontal bottom slider from tmpList,
				// which the other layouts just hide.
				if (teamMemberDetailsInfoFragment != null && teamMemberDetailsInfoFragment.isVisible()) {
					isInMultiBioInfoScreen = false;
					bottomPlaceHolderView.setVisibility(View.GONE);
					bottomPlaceHolderView.removeAllViews();
					Utility.setTabbottomImage(tmpList);
					SetCustomView.getInstance().setViewWithData(HolderActivity.this, bottomPlaceHolderView,
							ViewType.BOTTOM_SLIDER_HORIZONTAL_LIST_VIEW,
							tmpList, bottomBar);
				}
				super.onBackPressed();
			} else {
				if (fragmentManager.getBackStackEntryCount() != 0) {
					while (fragmentManager.getBackStackEntryCount() > 0) {
						fragmentManager.popBackStackImmediate();
					}
				} else {

					appExitWarning();
				}

				if (fragmentManager.getBackStackEntryCount() == 0) {
					SharedPreferences prefs = getSharedPreferences(
							AppConstants.APP_PREFS, MODE_MULTI_PROCESS);
					SharedPreferences pref1 = getSharedPreferences("GROUP_LOGIN", MODE_PRIVATE);
					String groupID = prefs.getString("PREFS_FAN_GROUP_TYPE", "");
					if((groupID != null && !groupID.equals("")) || (pref1.getBoolean("GROUP_LOGIN", false) == true)) {
						SetCustomView.getInstance().notifyDataSetChange();
						SharedPreferences.Editor prefEditor = prefs.edit();
						prefEditor.putBoolean("GROUP_LOGIN", false);
						prefEditor.commit();
					}
					SetCustomView.getInstance().setCurrentItemPosition(0);
					bottomPlaceHolderView.setVisibility(View.VISIBLE);

					// Preview and customized apps keep the back button at the root.
					if (!AppConstants.isPreviewApp
							&& !AppConstants.isCustomized && !AppConstants.isPasswordlessPreviewApp) {
						topbarLayout.getBackButton().setVisibility(View.GONE);
					}

				}
			}
			break;

		case 4:
		case 6:
			if (mIsSectionChildFragmentOpen) {
				if (teamMemberDetailsInfoFragment != null && teamMemberDetailsInfoFragment.isVisible()) {
					isInMultiBioInfoScreen = false;
					bottomPlaceHolderView.setVisibility(View.GONE);
					bottomPlaceHolderView.removeAllViews();
				}
				super.onBackPressed();
			} else {
				// An empty stack shows the exit path and returns, skipping the team check after
				// the switch.
				if (fragmentManager.getBackStackEntryCount() == 0) {
					appExitWarning();
					return;
				} else {
					while (fragmentManager.getBackStackEntryCount() > 0) {
						fragmentManager.popBackStackImmediate();
					}

					SetCustomView.getInstance().setCurrentItemPosition(0);
				}

				if (fragmentManager.getBackStackEntryCount() == 0) {
					SharedPreferences prefs = getSharedPreferences(
							AppConstants.APP_PREFS, MODE_MULTI_PROCESS);
					SharedPreferences pref1 = getSharedPreferences("GROUP_LOGIN", MODE_PRIVATE);
					String groupID = prefs.getString("PREFS_FAN_GROUP_TYPE", "");
					if((groupID != null && !groupID.equals("")) || (pref1.getBoolean("GROUP_LOGIN", false) == true)) {
						SetCustomView.getInstance().notifyDataSetChange();
						SharedPreferences.Editor prefEditor = prefs.edit();
						prefEditor.putBoolean("GROUP_LOGIN", false);
						prefEditor.commit();
					}
					SetCustomView.getInstance().setCurrentItemPosition(0);
				}
			}
			break;

		case 8:

			if (mIsSectionChildFragmentOpen) {
				if (teamMemberDetailsInfoFragment != null && teamMemberDetailsInfoFragment.isVisible()) {
					isInMultiBioInfoScreen = false;
					bottomPlaceHolderView.setVisibility(View.GONE);
					bottomPlaceHolderView.removeAllViews();
				}
				super.onBackPressed();
			} else {

				if (fragmentManager.getBackStackEntryCount() != 0) {
					while (fragmentManager.getBackStackEntryCount() > 0) {
						fragmentManager.popBackStackImmediate();
					}
					SetCustomView.getInstance().setCurrentItemPosition(0);
				} else {

					appExitWarning();
				}

				if (fragmentManager.getBackStackEntryCount() == 0) {
					SharedPreferences prefs = getSharedPreferences(
							AppConstants.APP_PREFS, MODE_MULTI_PROCESS);
					SharedPreferences pref1 = getSharedPreferences("GROUP_LOGIN", MODE_PRIVATE);
					String groupID = prefs.getString("PREFS_FAN_GROUP_TYPE", "");
					if((groupID != null && !groupID.equals("")) || (pref1.getBoolean("GROUP_LOGIN", false) == true)) {
						SetCustomView.getInstance().notifyDataSetChange();
						SharedPreferences.Editor prefEditor = prefs.edit();
						prefEditor.putBoolean("GROUP_LOGIN", false);
						prefEditor.commit();
					}
					SetCustomView.getInstance().setCurrentItemPosition(0);
				}
			}

			break;
		case 5:
			// This layout restores the top bar from the tab with id 1000 and then does a plain
			// back.
			topbarLayout.SetCustomize(true, getHomeTabData(1000),
					null);
			topbarLayout.setTitle(AppConstants.APP_NAME);
			super.onBackPressed();
			break;
		default:
			break;
		}

		// When tab 17 exists and its fragment, tagged with its feature id, is still visible, one
		// more entry is popped.
		if (getHomeTabData(17) != null) {
			Fragment teamFragment = fragmentManager
					.findFragmentByTag(""
							+ getHomeTabData(17)
							.getFeature_id());

			if (teamFragment != null && teamFragment.isVisible()) {
				fragmentManager.popBackStackImmediate();
			}
		}
	}

	/**
	 * Normal apps simply fall through to the system back. Preview and customized apps ask before
	 * finishing the activity.
	 */
	private void appExitWarning() {
		if (!AppConstants.isPreviewApp && !AppConstants.isCustomized && !AppConstants.isPasswordlessPreviewApp) {
			super.onBackPressed();
		} else {
			new AlertDialog.Builder(this)
			.setTitle(R.string.warning)
			.setMessage(
					getString(R.string.exit_warning) + " "
							+ AppConstants.APP_NAME + "?")
							.setPositiveButton(android.R.string.ok,
									new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
									dialog.dismiss();
								}
							})
							.setNegativeButton(android.R.string.cancel,
									new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int arg1) {
									dialog.dismiss();
								}
							}).show();
		}

	}

	public void showRightSliderBar() {
		int width = getWindow().getWindowManager().getDefaultDisplay()
				.getWidth();
		// The parent layout is widened by 100 and shifted 100 left, which exposes the right
		// slider. For example, a 720-wide display gets an 820-wide layout at -100.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width + 100, FrameLayout.LayoutParams.MATCH_PARENT);
		lp.leftMargin = -100;
		RelativeLayout rootFrameLayout = (RelativeLayout) findViewById(R.id.parentLayout);
		rootFrameLayout.setLayoutParams(lp);
		rightSlider.setVisibility(View.VISIBLE);
		rightSlider.setAnimation(Utility.inFromRightAnimation());
	}

	private void hideRightSliderBar() {
		int width = getWindow().getWindowManager().getDefaultDisplay()
				.getWidth();
		// Restores the parent layout to the display width at margin 0, the state
		// showRightSliderBar changes.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.MATCH_PARENT);
		lp.leftMargin = 0;
		RelativeLayout rootFrameLayout = (RelativeLayout) findViewById(R.id.parentLayout);
		rootFrameLayout.setLayoutParams(lp);
		rightSlider.setVisibility(View.GONE);
		rightSlider.setAnimation(Utility.outToRightAnimation());
	}

	private FacebookUtilities facebookUtilities;

	 @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Checks run in order: reservation, spend loyalty, card details, then the loyalty list.
	    // Only the first set flag is used. Each branch sends a message with arg1 2002 that names
	    // the fragment to open.
	    if ((requestCode == 10000) && (resultCode == RESULT_OK)) {
				if (Utility.isReservationSelected) {
					Message msg = new Message();
					msg.arg1 = 2002;
					Bundle bundle = new Bundle();
					bundle.putParcelable("LOCATION_DATA_MODEL", Utility.locationDataModel);
					bundle.putString("PROPERTY_FRAGMENT_NAME", ReservationFormFragment.class.getName());
					bundle.putParcelable("HOME_TAB_DATA", Utility.homeTabData);
					msg.obj = bundle;
					mHandler.sendMessage(msg);
				} else if (Utility.isSpendBasedLoyaltySelected) {
					Message msg = new Message();
					msg.arg1 = 2002;
					Bundle bundle = new Bundle();
					bundle.putString("PROPERTY_FRAGMENT_NAME", SpendLoyaltyWithTabsFragment.class.getName());
					bundle.putParcelable("HOME_TAB_DATA", Utility.homeTabData);
					msg.obj = bundle;
					mHandler.sendMessage(msg);
				} else if (Utility.isCardDetailsSelected) {
					Message msg = new Message();
					msg.arg1 = 2002;
					Bundle bundle = new Bundle();
					bundle.putString("PROPERTY_FRAGMENT_NAME", CardDetailsFragment.class.getName());
					bundle.putParcelable("HOME_TAB_DATA", Utility.homeTabData);
					msg.obj = bundle;
					mHandler.sendMessage(msg);
				}
				else {
					Message msg = new Message();
					msg.arg1 = 2002;
					Bundle bundle = new Bundle();
					bundle.putString("PROPERTY_FRAGMENT_NAME", LoyaltyListFragment.class.getName());
					bundle.putParcelableArrayList("POSITION", new ArrayList<Parcelable>());
					bundle.putInt("POSITION2", Utility.locationID);
					bundle.putBoolean("Flag", true);
					bundle.putParcelable("HOME_TAB_DATA", Utility.homeTabData);
					msg.obj = bundle;
					mHandler.sendMessage(msg);
				}
	    }
	    else if (requestCode == 64206){

	    	// Facebook results are forwarded without a result code check, but only once the helper
	    	// exists.
	    	if(facebookUtilities!=null){
	    		facebookUtilities.onActivityResult(requestCode, resultCode, data);
	    	}
	    }
	    else if(requestCode == 3000 && resultCode == RESULT_OK) {
	    	String result = data.getStringExtra("result");
	    	if(result != null) {
	    		// REQUEST_TYPE is set before the request starts, so it is already in place when
	    		// the async response comes back.
	    		REQUEST_TYPE = 1;
	    		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
	    		nameValuePair.add(new BasicNameValuePair("mobapp_id", AppConstants.APP_ID));
	    		nameValuePair.add(new BasicNameValuePair("qr_code", result));
	    		PostAsync getQRCodeAPIAsyncTask = new PostAsync(this,"https://api.qrservice.example/qr_codes/get_qr_data.json");
	    		getQRCodeAPIAsyncTask.setDataListoner(this);
	    		// executeOnExecutor exists only from Honeycomb on, where plain execute runs tasks
	    		// one at a time. Older versions use execute.
	    		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
	    			getQRCodeAPIAsyncTask.executeOnExecutor(Utility.threadPoolExecutor, nameValuePair);
	    		}else{
	    			getQRCodeAPIAsyncTask.execute(nameValuePair); 
	    		}
	    	}
	    }
	    // The superclass always gets the result, whichever branch ran.
	    super.onActivityResult(requestCode, resultCode, data);

	 }

	@Override
	protected void onPause() {
		// Location updates stop while the activity is paused.
		UserLocationManager.getInstance().removeLocationListener();
		super.onPause();
	}

}
