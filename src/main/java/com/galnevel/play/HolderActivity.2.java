package com.galnevel.play;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.androidquery.util.AQUtility;
import com.galnevel.customize.SetCustomView;
import com.galnevel.customize.TopbarLayout;
import com.galnevel.customize.ViewType;
import com.galnevel.customize.bottombar.PagerWithGridFragment;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.db.DBProvider;
import com.galnevel.storelogin.ISetAsyncData;
import com.galnevel.storelogin.OpenLoginSpecificSection;
import com.galnevel.style.datamodel.HomeBottomBar;
import com.galnevel.style.datamodel.HomeTopBar;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.Utility;
import com.galnevel.utilities.facebook.IFacebookCallback;
import java.util.ArrayList;

/**
 * Hosts the home screen: layoutType picks how the sections are arranged, and every section is
 * shown as a fragment inside R.id.rootFrameLayout.
 */
public class HolderActivity extends FragmentActivity implements ISetAsyncData,
		View.OnClickListener, IFacebookCallback {

	public MainScreenHandler mHandler;

	public RelativeLayout leftSlider;
	public View mainLayout;
	public ImageView appDrawer;
	public TopbarLayout topbarLayout;
	private ArrayList<HomeTabData> tmpList;
	public RelativeLayout bottomPlaceHolderView;
	public HomeBottomBar bottomBar;
	DBProvider bdPro;
	public ViewType layoutType = null;
	public boolean mIsNewContentReceived = false;
	public HomeTabData firstSectionHomeTabData = null;
	public boolean isInMultiBioInfoScreen = false;
	public boolean mIsSectionChildFragmentOpen;
	private boolean mIsLoginBasedSectionAndUserIsNotLoggedIn = false;
	
	PagerWithGridFragment twoRowSliderPagerFragment;

	// For left slider
	public boolean isLeftMenuOut = false;

	public HomeTopBar homeTopBar;

	// for two row and single row sliders
	public RelativeLayout bottomTwoRowSliderRL;
	public ImageView drawerTwoRowSlider;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void openHomeScreen() {
		tmpList = new ArrayList<HomeTabData>();
		bdPro = DBProvider.getDatabaseHandle();
		bdPro.open();
		Display display = getWindowManager().getDefaultDisplay();
		int height = 0;
		// layoutType must be set before this runs; switching on a null enum throws
		// NullPointerException.
		switch (layoutType) {
		case BOTTOM_SLIDER_HORIZONTAL_LIST_VIEW:
			initUI();
			initMediaPlayer();
			tmpList = bdPro.getSectionsTableManager().getMoretabSectionsmore();
			removeVideosSectionIfItsBlackberryApp(tmpList);
			SetCustomView
					.getInstance()
					.setViewWithData(this, bottomPlaceHolderView,
							ViewType.BOTTOM_SLIDER_HORIZONTAL_LIST_VIEW,
							tmpList, bottomBar);
			// Each branch needs a non-empty section list after the feature "7" removal, or get(0)
			// throws.
			firstSectionHomeTabData = tmpList.get(0);
			Utility.setTabbottomImage(tmpList);

			break;
		case BOTTOM_SLIDER_TWO_ROW:
			RelativeLayout.LayoutParams p = null;
			// The pager's static state is reset before each build so a previous selection does not
			// carry over.
			PagerWithGridFragment.isFirstTime = true;
			PagerWithGridFragment.selectedHomeTabID = "";
			initUI();
			initMediaPlayer();
			tmpList = bdPro.getSectionsTableManager().getMoretabSections();
			removeVideosSectionIfItsBlackberryApp(tmpList);

			SetCustomView.getInstance().setViewType(
					ViewType.BOTTOM_SLIDER_TWO_ROW, twoRowSliderPagerFragment);

			p = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			p.addRule(RelativeLayout.ABOVE, R.id.bottomTwoRowSliderRL);
			mainLayout.setLayoutParams(p);

			// The slider is half the screen width plus 30 dp for the drawer handle, e.g. 720 px
			// wide gives 360 px plus 30 dp.
			height = (display.getWidth() / 2);
			p = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, height
							+ AQUtility.dip2pixel(this, 30));
			p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bottomTwoRowSliderRL.setLayoutParams(p);
			bottomTwoRowSliderRL.setVisibility(View.VISIBLE);
			firstSectionHomeTabData = tmpList.get(0);
			// setting params for the slider drawer
			p = new RelativeLayout.LayoutParams(
					AQUtility.dip2pixel(this, 45),
					AQUtility.dip2pixel(this, 30));
			p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			p.addRule(RelativeLayout.CENTER_HORIZONTAL);

			drawerTwoRowSlider = (ImageView) findViewById(R.id.drawer);
			drawerTwoRowSlider.setLayoutParams(p);
			drawerTwoRowSlider.setOnClickListener(this);
			// Stored colors carry no leading '#'; a malformed value makes parseColor throw
			// IllegalArgumentException.
			drawerTwoRowSlider.setColorFilter(
					Color.parseColor("#" + homeTopBar.getText_color()),
					PorterDuff.Mode.SRC_ATOP);

			p = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			RelativeLayout parentRL = (RelativeLayout) findViewById(R.id.parentRLTwoRow);
			parentRL.setLayoutParams(p);
			break;
		case TOP_SLIDER_TWO_ROW:
			RelativeLayout.LayoutParams paramsForHorizontalScroll = null;
			PagerWithGridFragment.isFirstTime = true;
			PagerWithGridFragment.selectedHomeTabID = "";
			appDrawer.setVisibility(View.VISIBLE);
			appDrawer.setOnClickListener(this);
			initUI();
			initMediaPlayer();
			tmpList = bdPro.getSectionsTableManager().getMoretabSections();
			removeVideosSectionIfItsBlackberryApp(tmpList);
			SetCustomView.getInstance().setViewType(
					ViewType.TOP_SLIDER_TWO_ROW, twoRowSliderPagerFragment);

			height = (display.getWidth() / 2);

			// These builds show appExitButton above the pager, so the slider gets 70 dp extra
			// instead of 30.
			if (AppConstants.isPreviewApp || AppConstants.isCustomized
					|| AppConstants.isPasswordlessPreviewApp) {
				paramsForHorizontalScroll = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						height + AQUtility.dip2pixel(this, 70));
			} else {
				paramsForHorizontalScroll = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						height + AQUtility.dip2pixel(this, 30));
			}

			// The top margin of one action bar height keeps the slider below the top bar.
			paramsForHorizontalScroll
					.setMargins(
							0,
							(int) getResources().getDimension(
									R.dimen.actionbar_height), 0, 0);
			bottomTwoRowSliderRL.setLayoutParams(paramsForHorizontalScroll);
			bottomTwoRowSliderRL.setVisibility(View.VISIBLE);

			paramsForHorizontalScroll.addRule(RelativeLayout.ALIGN_TOP,
					R.id.mainLayout);

			// These sizes are raw pixels, not dp; the drawer is hidden just below.
			paramsForHorizontalScroll = new RelativeLayout.LayoutParams(45, 30);
			paramsForHorizontalScroll.addRule(RelativeLayout.ALIGN_BOTTOM,
					R.id.mainLayout);
			paramsForHorizontalScroll
					.addRule(RelativeLayout.CENTER_HORIZONTAL);
			drawerTwoRowSlider = (ImageView) findViewById(R.id.drawer);
			drawerTwoRowSlider.setLayoutParams(paramsForHorizontalScroll);
			drawerTwoRowSlider.setVisibility(View.GONE);

			firstSectionHomeTabData = tmpList.get(0);

			if (AppConstants.isPreviewApp || AppConstants.isCustomized
					|| AppConstants.isPasswordlessPreviewApp) {
				Button appExitButton = (Button) findViewById(R.id.appExitButton);
				appExitButton.setVisibility(View.VISIBLE);

				paramsForHorizontalScroll = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				paramsForHorizontalScroll.addRule(RelativeLayout.BELOW,
						R.id.appExitButton);
				RelativeLayout parent = (RelativeLayout) findViewById(R.id.parentRLTwoRow);
				parent.setLayoutParams(paramsForHorizontalScroll);
				appExitButton.setTextColor(Color.parseColor("#"
						+ bottomBar.getText_color()));
				appExitButton
						.setBackgroundDrawable(Utility
								.getGradientDrawableWithSpecificCornerRound(
										10,
										10,
										10,
										10,
										Color.parseColor("#"
												+ bottomBar
														.getBackground_color()),
										0, 0));
				appExitButton.setOnClickListener(this);
			}
			break;
		case LEFT_SLIDER:
			appDrawer.setVisibility(View.VISIBLE);
			appDrawer.setOnClickListener(this);
			initUI();
			initMediaPlayer();
			bottomPlaceHolderView.setVisibility(View.GONE);
			tmpList = bdPro.getSectionsTableManager().getSectionsMore();
			removeVideosSectionIfItsBlackberryApp(tmpList);
			SetCustomView.getInstance().setViewWithData(this, leftSlider,
					ViewType.LEFT_SLIDER, tmpList, bottomBar);
			if (AppConstants.isPreviewApp || AppConstants.isCustomized || AppConstants.isPasswordlessPreviewApp) {
				// Preview, customized and passwordless preview builds take the second entry, so
				// the list needs at least two entries there.
				firstSectionHomeTabData = tmpList.get(1);
			} else {
				firstSectionHomeTabData = tmpList.get(0);
			}
			Utility.setTabbottomImage(tmpList);
			break;
		case GRID_VIEW:
			tmpList = bdPro.getSectionsTableManager().getMoretabSections();
			removeVideosSectionIfItsBlackberryApp(tmpList);
			SetCustomView.getInstance()
					.setViewWithData(this, bottomPlaceHolderView,
							ViewType.BOTTOM_SLIDER_HORIZONTAL_LIST_VIEW, tmpList, bottomBar);
			firstSectionHomeTabData = tmpList.get(0);
			Utility.setTabbottomImage(tmpList);
			break;
		case SINGLE_ROW_SLIDER:
			PagerWithGridFragment.isFirstTime = true;
			PagerWithGridFragment.selectedHomeTabID = "";
			
			p = null;
			initUI();
			initMediaPlayer();
			tmpList = bdPro.getSectionsTableManager().getMoretabSections();
			removeVideosSectionIfItsBlackberryApp(tmpList);

			SetCustomView.getInstance().setViewType(
					ViewType.SINGLE_ROW_SLIDER, twoRowSliderPagerFragment);

			p = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			p.addRule(RelativeLayout.ABOVE, R.id.bottomTwoRowSliderRL);
			mainLayout.setLayoutParams(p);

			// The single row is a fifth of the width plus 20 dp, e.g. 720 px wide gives 144 px
			// plus 20 dp.
			height = (display.getWidth() / 5);
			p = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, height
							+ AQUtility.dip2pixel(this, 20));
			p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bottomTwoRowSliderRL.setLayoutParams(p);
			bottomTwoRowSliderRL.setVisibility(View.VISIBLE);
			bottomTwoRowSliderRL.setBackgroundColor(Color.parseColor("#"
					+ bottomBar.getBackground_color()));
			p = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			parentRL = (RelativeLayout) findViewById(R.id.parentRLTwoRow);
			parentRL.setLayoutParams(p);

			firstSectionHomeTabData = tmpList.get(0);
			drawerTwoRowSlider = (ImageView) findViewById(R.id.drawer);
			drawerTwoRowSlider.setVisibility(View.GONE);
			break;
		case MORE_SCREEN_FIRST:
			initUI();
			initMediaPlayer();

			tmpList = bdPro.getSectionsTableManager().getSectionsWithMore();
			removeVideosSectionIfItsBlackberryApp(tmpList);
			
			SetCustomView.getInstance().setViewType(
					ViewType.MORE_SCREEN_FIRST, twoRowSliderPagerFragment);
			
			bottomPlaceHolderView.setVisibility(View.GONE);
			
			// The last section with feature id "1000" wins; if none matches, the field keeps its
			// earlier value, which is null on a first run.
			for(int i=0;i<tmpList.size();i++) {
				if(tmpList.get(i).getFeature_id().equalsIgnoreCase("1000"))
					firstSectionHomeTabData = tmpList.get(i);
			}
			Utility.setTabbottomImage(tmpList);
			break;
		// tmpList is still the fresh empty list here, so get(0) throws IndexOutOfBoundsException.
		default:
			firstSectionHomeTabData = tmpList.get(0);
			break;
		}
		// Closed before the fragment work because getHomeTabData below opens and closes its own
		// handle.
		bdPro.close();
		topbarLayout.SetCustomize(true, firstSectionHomeTabData, null);
		
		//Getting fragment manager
		FragmentManager fragmentManager = getSupportFragmentManager();
		//Getting Fragment
		Fragment fragment = getSectionFragment(firstSectionHomeTabData);
		// A null fragment sends the section to OpenLoginSpecificSection, which gets the same data
		// under both bundle keys.
		if(fragment != null) {
			//Start transaction to do fragment operations
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			//add fragment to framelayout which has RL
			fragmentTransaction.add(R.id.rootFrameLayout, fragment, firstSectionHomeTabData.getFeature_id());
			//Commit transaction to apply fragment opertions
			fragmentTransaction.commit();
		} else {
			//recreate bundle by putting parcelable object with reference key
			Bundle bundle = new Bundle();
			bundle.putParcelable("PROPERTY_FRAGMENT_BUTTON", firstSectionHomeTabData);
			//Initiating fragment instace
			Fragment fragClass = new OpenLoginSpecificSection();
			//Add bundle to the fragment
			bundle.putParcelable("HOME_TAB_DATA",
					firstSectionHomeTabData);
			fragClass.setArguments(bundle);
			
			//Getting fragment manager and doing transaction to fragment
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			//add fragment to framelayout which has RL
			fragmentTransaction.add(R.id.rootFrameLayout, fragClass, firstSectionHomeTabData.getFeature_id());
			fragmentTransaction.commit();
		}
		
		HomeTabData catalogData = getHomeTabData(18);

		if (catalogData != null) {
			GetCatalogData getCatalogData = new GetCatalogData(
					catalogData, mIsNewContentReceived);
			// From Honeycomb on, plain execute() runs tasks one at a time, so the pool executor
			// lets this load run alongside other AsyncTasks.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				getCatalogData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				getCatalogData.execute();
			}

		}
		// The new-content flag is used once, by this catalog load, then cleared so later calls do
		// not act on it again.
		mIsNewContentReceived = false;
	}
	
	/**
	 * Changes the given list in place and removes only the first feature "7" entry; the break
	 * stops the loop right after the index shifts.
	 */
	public void removeVideosSectionIfItsBlackberryApp(
			ArrayList<HomeTabData> tmpList2) {
		if (AppConstants.sIsBlackberryApp) {
			for (int i = 0; i < tmpList2.size(); i++) {
				if (tmpList2.get(i).getFeature_id().equalsIgnoreCase("7")) {
					tmpList2.remove(i);
					break;
				}
			}
		}
	}


	// For Getting HomeTabData by feature_id
	public HomeTabData getHomeTabData(int featureID) {
		HomeTabData data = new HomeTabData();
		DBProvider bdPro = DBProvider.getDatabaseHandle();
		bdPro.open();
		data = bdPro.getSectionsTableManager().getSection(featureID + "");
		bdPro.close();
		return data;
	}

	/**
	 * Asks the user to join the mailing list first; OK selects the mailing list tab (feature 11)
	 * and posts it to mHandler with arg1 2001.
	 */
	private void showMailinglistDialog() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.mailing_list)
				.setMessage(R.string.mailing_list_subscribe_first)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								AppConstants.isMailinglistOpen = true;
								dialog.dismiss();
								Message msg = new Message();
								msg.arg1 = 2001;
								msg.obj = getHomeTabData(11);// Mailing list
																// Feature ID
								SetCustomView
										.getInstance()
										.setCurrentItemPosition(
												Integer.parseInt(Utility
														.getTabbottompositionImage(((HomeTabData) msg.obj)
																.get_id())));
								mHandler.sendMessage(msg);
							}
						})
				.setNegativeButton(R.string.later,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * The top slider collapses to zero height, while the bottom one keeps a 30 dp strip so the 30
	 * dp drawer handle stays reachable.
	 */
	private void closeTwoRowSlider() {

		RelativeLayout.LayoutParams p;
		if (layoutType == ViewType.TOP_SLIDER_TWO_ROW) {
			RelativeLayout parentRL = (RelativeLayout) findViewById(R.id.parentRLTwoRow);
			parentRL.setVisibility(View.GONE);
			p = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 0);
			p.addRule(RelativeLayout.ALIGN_TOP, R.id.mainLayout);
			bottomTwoRowSliderRL.setLayoutParams(p);
		} else if (layoutType == ViewType.BOTTOM_SLIDER_TWO_ROW) {
			RelativeLayout parentRL = (RelativeLayout) findViewById(R.id.parentRLTwoRow);
			parentRL.setVisibility(View.GONE);
			p = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					AQUtility.dip2pixel(this, 30));
			p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bottomTwoRowSliderRL.setLayoutParams(p);
		}

	}

	/**
	 * Unlike closeTwoRowSlider, this collapses to zero height, hiding the drawer handle as well.
	 */
	public void hideBottomTwoRowSlider() {
		if (layoutType == ViewType.BOTTOM_SLIDER_TWO_ROW) {
			RelativeLayout parentRL = (RelativeLayout) findViewById(R.id.parentRLTwoRow);
			parentRL.setVisibility(View.GONE);
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					AQUtility.dip2pixel(this, 0));
			p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bottomTwoRowSliderRL.setLayoutParams(p);
		}
	}

	public void openBottomTwoRowSlider() {
		if (layoutType == ViewType.BOTTOM_SLIDER_TWO_ROW) {
			RelativeLayout parentRL = (RelativeLayout) findViewById(R.id.parentRLTwoRow);
			parentRL.setVisibility(View.VISIBLE);
			Display display = getWindowManager().getDefaultDisplay();
			int width = display.getWidth();
			// Same size as in openHomeScreen: half the width plus 30 dp.
			int height = (display.getWidth() / 2);
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					width, height + AQUtility.dip2pixel(this, 30));
			p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bottomTwoRowSliderRL
					.setBackgroundColor(getResources().getColor(R.color.dark_gray_bg));
			bottomTwoRowSliderRL.setLayoutParams(p);
		}

	}

	/**
	 * The fragment class is named in the bundle and created by reflection, so it needs a public
	 * no-argument constructor.
	 */
	private void openSectionChildFragment(FragmentActivity activity,
			Bundle bundle) {
		closeTwoRowSlider();
		// The flag and the closed slider stay as set even when the fragment cannot be created.
		mIsSectionChildFragmentOpen = true;
		if (bundle != null) {
			try {
				String fragmentName = bundle.getString("PROPERTY_FRAGMENT_NAME");
				if (fragmentName != null) {
					//get fragment manager to do transaction to fragment
					FragmentManager fragmentManager = activity.getSupportFragmentManager();
					Fragment fragment = (Fragment) Class.forName(
							fragmentName).newInstance();
					//Add data passed from previous screen
					fragment.setArguments(bundle);
					//Handle transaction to fragments using fragment transaction
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					//animation for moving two fragment one by one
					fragmentTransaction.setCustomAnimations(R.drawable.slide_in_left, R.drawable.slide_out_right);
					fragmentTransaction.replace(R.id.rootFrameLayout,
							fragment, fragmentName);
					
					// Defaults to true when the bundle has no such key.
					boolean isAddToBackStack = bundle
							.getBoolean("ADD_TO_BACK_STACK", true);
					//If the previous entry is not to be kept, pop it
					//before putting this transaction on the back stack.
					if (!isAddToBackStack)
						fragmentManager.popBackStack();
					fragmentTransaction.addToBackStack(fragmentName);
					fragmentTransaction.commit();
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	// Opens the fragment of the given section
	public void openSectionFragment(FragmentActivity activity, 
			HomeTabData homeBtn) {

		// Flag 0 pops down to the team member details entry but keeps that entry on the stack.
		if (isInMultiBioInfoScreen) {
			getSupportFragmentManager().popBackStackImmediate("com.galnevel.section.team.TeamMemberDetailsInfoFragment", 0);
		}
		if(layoutType != ViewType.MORE_SCREEN_FIRST) {
			// Feature "3" opens a new fragment only when it is not also the first section;
			// otherwise the user is taken back to the first section.
			if (!homeBtn.getFeature_id().equalsIgnoreCase("3")
				|| (homeBtn.getFeature_id().equalsIgnoreCase("3") && !firstSectionHomeTabData
						.getFeature_id().equalsIgnoreCase("3"))) {
				Fragment fragment = getSectionFragment(homeBtn);
				if(fragment != null) {
					FragmentManager fragmentManager = activity.getSupportFragmentManager();
					
					//Doing handle of transaction to fragment
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.rootFrameLayout,
							fragment, homeBtn.getFeature_id());
					//set animation in fragment transaction
					fragmentTransaction.setCustomAnimations(R.drawable.slide_in_left, R.drawable.slide_out_right);
					fragmentTransaction.addToBackStack(homeBtn.getFeature_id());
					fragmentTransaction.commit();
				}
			} else {
				// Section "3" is also the first section: go back to it
				if (layoutType == ViewType.LEFT_SLIDER) {
					// The left slider clears the whole back stack, leaving the first section that
					// openHomeScreen added.
					while (getSupportFragmentManager().getBackStackEntryCount() > 0) 
						getSupportFragmentManager().popBackStackImmediate();
				} else {
					handleBackPressForLayoutType();
				}
			}
		} else {
			// With MORE_SCREEN_FIRST every section, feature "3" included, is pushed onto the back
			// stack.
			Fragment fragment = getSectionFragment(homeBtn);
			if(fragment != null) {
				FragmentManager fragmentManager = activity.getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.rootFrameLayout,
						fragment, homeBtn.getFeature_id());
				fragmentTransaction.setCustomAnimations(R.drawable.slide_in_left, R.drawable.slide_out_right);
				fragmentTransaction.addToBackStack(homeBtn.getFeature_id());
				fragmentTransaction.commit();
			}
		}
		closeSlider();
		// While the multi-bio info screen is showing, a child fragment still counts as open.
		if (!isInMultiBioInfoScreen) {
			mIsSectionChildFragmentOpen = false;
		} else {
			mIsSectionChildFragmentOpen = true;
		}

	}

	/**
	 * When a login-based section is open and no user is logged in, the back stack is cleared
	 * before the new screen starts; the flag is cleared so this happens once.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		if (mIsLoginBasedSectionAndUserIsNotLoggedIn) {
			mIsLoginBasedSectionAndUserIsNotLoggedIn = false;
			while (getSupportFragmentManager().getBackStackEntryCount() > 0) {
				getSupportFragmentManager().popBackStackImmediate();
			}
		}
		super.startActivityForResult(intent, requestCode);

	}
	
	/**
	 * Only the left slider resets the top bar buttons and folds the menu; other layouts just
	 * collapse the two-row slider.
	 */
	public void closeSlider() {
		if (layoutType == ViewType.LEFT_SLIDER) {
			topbarLayout.getAppDrawer().setVisibility(View.VISIBLE);
			topbarLayout.getBackButton().setVisibility(View.GONE);
			if (isLeftMenuOut) {
				appDrawer.performClick();
			}
		} else {
			closeTwoRowSlider();
		}

	}

}
