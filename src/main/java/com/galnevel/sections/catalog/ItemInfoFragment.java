/*
 * Shows one catalog item's detail screen: a swipeable photo pager with dot indicators, a header
 * with name, price, rating, veg marker and favorite toggle, and an expandable list of option
 * groups, add-on groups and information rows, with a special-instructions footer below it.
 * onCreate reads the item from the fragment arguments and flattens its options, add-ons and
 * information into two parallel lists, sectionsItemList for group rows and childItemList for each
 * group's children. The expandable adapter and every click handler index both lists by the same
 * group position. Tapping a child flips isInCart flags on the item's own option and add-on
 * objects, and resetBottomPricePanel then redraws the quantity label and net price from the item.
 * The add button checks that every option group has a choice, updates the shared Cart singleton,
 * resets the item and pops the back stack, with the flag field deciding between adding and
 * updating.
 */
package com.galnevel.sections.catalog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.galnevel.animations.imageviewer.PictureDetailsActivity;
import com.galnevel.datamodel.entities.CatalogThemEntity;
import com.galnevel.datamodel.entities.IPhotoData;
import com.galnevel.db.DBProvider;
import com.galnevel.entities.menu.AddOnItem;
import com.galnevel.entities.menu.AddonAttributeOptions;
import com.galnevel.entities.menu.Cart;
import com.galnevel.entities.menu.CartItem;
import com.galnevel.entities.menu.Information;
import com.galnevel.entities.menu.Item;
import com.galnevel.entities.menu.OptionAttributeOptions;
import com.galnevel.entities.menu.OptionItem;
import com.galnevel.entities.menu.Photo;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.PhotoViewerFragment;
import com.galnevel.utilities.Utility;

import java.util.ArrayList;

public class ItemInfoFragment extends Fragment{
	/**
	 * Group objects in display order: every OptionItem first, then every AddOnItem, then every
	 * Information. Index i here always pairs with index i in childItemList.
	 */
	ArrayList<Object> sectionsItemList = new ArrayList<Object>();
	/**
	 * One ArrayList per group. Option and add-on groups hold their attribute option objects; an
	 * Information group holds a single String. Code tells the kinds apart by testing the type of
	 * the first child.
	 */
	ArrayList<Object> childItemList = new ArrayList<Object>();
	Item item;
	/**
	 * Quantity taken from the arguments. It stays 1 only when there are no arguments;
	 * Bundle.getInt returns 0 for a missing "count" key, and the bottom panel then reads "Add
	 * Item".
	 */
	int count = 1;
	/**
	 * Written by the radio listener in DeliveryAddressListAdapter and read by the OK button of
	 * showOptionsSelectionDialog. As an int field it starts at 0.
	 */
	private int selectedPosition;
	AddonsOptionsAdapter adapter;
	ExpandableListView ExpandableListView_itemExtraAddonOption;
	View rootLayout;
	/**
	 * One entry per option shown in the single-choice dialog, filled by
	 * getDummyItemsInDeliveryAddressList when that adapter is constructed. It is null before then.
	 */
	private ArrayList<Boolean> mCheckBoxStateList;
	ViewPager ViewPager_topImage;
	private LinearLayout pagerAdapterLinearLayout;
	private TextView numberOfItemsInCart;
	RelativeLayout priceRelativeLayout;
	Button Button_info,Button_review;
	TextView TextView_dishName,TextView_price,TextView_currency,TextView_description,TextView_ratingLabel;
	ImageView ImageView_nonvegIcon;
	RatingBar RatingBar_ratings;

	TextView priceTextView,addItemTextView,currencyTV,plusTextView,minusTextView;
	/**
	 * True when the fragment was opened with IS_RESET_ON_INITIALIZE. When true the button says
	 * "Add" and existing cart entries stay; when false it says "Update" and cart entries with the
	 * same item id are removed before re-adding.
	 */
	boolean flag = false;
	
	/**
	 * Fills the two parallel lists from the item. The lists are never cleared, so a second call
	 * would append duplicate groups; onCreate calls it once.
	 */
	private void addListData(){
		//Option
		for (final OptionItem optionItem : item.getOptions().getOptionItems()) {
			sectionsItemList.add(optionItem);	
			// addAll copies references, so each child list is a new list whose elements are the
			// item's own option objects. Setting isInCart through childItemList therefore changes
			// the item that later goes into the cart.
			ArrayList<Object> tmpChildlist=new ArrayList<Object>();
			tmpChildlist.addAll(optionItem.getListOfOptionAttributeOptions());
			childItemList.add(tmpChildlist);
		}
		
		//Addons
		for (final AddOnItem addOnItem : item.getAddOns().getListOfAddOnItem()) {
			sectionsItemList.add(addOnItem);	
			ArrayList<Object> tmpChildlist=new ArrayList<Object>();
			tmpChildlist.addAll(addOnItem.getListOfAddonAttributeOptions());
			childItemList.add(tmpChildlist);
		}

		//Information
		for (final Information information : item.getListOfInformation()) {
			sectionsItemList.add(information);	
			// An information group gets a one-element list of its value string, which the adapter
			// draws through its plain-text branch with no checkbox or price.
			ArrayList<String> tmpChildlist=new ArrayList<String>();
			tmpChildlist.add(information.getValue());
			childItemList.add(tmpChildlist);
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expected keys: DATA_BUNDLE_MENU_ITEM (the Parcelable item), count, an optional
		// SPECIAL_INSTRUCTIONS and IS_RESET_ON_INITIALIZE.
		Bundle bundle = getArguments();
		if(bundle != null){
			item = bundle.getParcelable("DATA_BUNDLE_MENU_ITEM");
			count = bundle.getInt("count");
			// Overwrites the item's special instruction only when the key is present; otherwise
			// the instruction carried inside the parcel is kept.
			if (bundle.containsKey("SPECIAL_INSTRUCTIONS"))
				item.setSpecial_instruction(bundle.getString("SPECIAL_INSTRUCTIONS"));
			if(item != null)
			{
				// resetItem runs before setQuantity, so the count from the bundle survives the
				// reset. Example: count 3 with the flag set gives a reset item with quantity 3.
				flag = bundle.getBoolean("IS_RESET_ON_INITIALIZE");
				if(flag)
					item.resetItem();
				item.setQuantity(count);
				// The group lists are only built when an item arrived, so without an item both
				// lists stay empty.
				addListData();
			}
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) 
	{
		((HolderActivity)getActivity()).topbarLayout.setTitle("");
		numberOfItemsInCart = (TextView)((HolderActivity)getActivity()).topbarLayout.rightRelativeLayout.getChildAt(0).findViewById(R.id.numberOfItems);
		rootLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_info_fragment_new,null, false);
		// Color.parseColor throws IllegalArgumentException when the theme color string is not a
		// valid color, so theme values must already be set.
		rootLayout.setBackgroundColor(Color.parseColor(CatalogThemEntity.primary_color));
		setHasOptionsMenu(true);
		// initUI dereferences item at once, so this screen depends on onCreate having received an
		// item.
		initUI();
		return rootLayout;
	}
	
	private void initUI() {
		ViewPager_topImage = (ViewPager) rootLayout.findViewById(R.id.ViewPager_topImage);

		// The pager shows only when the item has at least one photo; otherwise it is hidden with
		// GONE and takes no space.
		if(item.getListOfPhotos()!=null && item.getListOfPhotos().size()>0)
		{
			pagerAdapterLinearLayout = (LinearLayout) rootLayout.findViewById(R.id.pagerAdapter);
			ViewPager_topImage.setAdapter(new ItemInfoTopImageAdapter(item.getListOfPhotos()));
			// Dot indicators appear only with two or more photos. The adapter constructor draws
			// the first set of dots, with the first dot filled.
			if (item.getListOfPhotos().size() > 1){
				pagerAdapterLinearLayout.setVisibility(View.VISIBLE);
				ViewPager_topImage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						// Each page change rebuilds every dot. Example: three photos with page 1
						// selected gives empty, filled, empty.
						pagerAdapterLinearLayout.removeAllViews();
						for(int j=0;j<item.getListOfPhotos().size();j++)
						{
							ImageView img1 = new ImageView(getActivity());
							// Each dot is a 10dp square with a 4dp right margin, converted to
							// pixels through the display metrics.
							LinearLayout.LayoutParams firstImageParams = new LinearLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
							firstImageParams.rightMargin=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
							img1.setLayoutParams(firstImageParams);
							if (position != j)
							{
								img1.setImageResource(R.drawable.empty_circle);
								// The bottom bar color is stored without a leading hash, so "#" is
								// prepended before parsing.
								img1.setColorFilter(Color.parseColor("#"+((HolderActivity)getActivity()).bottomBar.getIconcolor()), PorterDuff.Mode.SRC_ATOP);
							}
							else
							{
								img1.setImageResource(R.drawable.filled_circle);
								img1.setColorFilter(Color.parseColor("#"+((HolderActivity)getActivity()).bottomBar.getSelectediconcolor()), PorterDuff.Mode.SRC_ATOP);

							}
							pagerAdapterLinearLayout.addView(img1);
						}
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
						// While the pager scrolls, its parent is asked not to intercept touches,
						// so a horizontal swipe stays with the pager and does not scroll the list
						// around it.
						ViewPager_topImage.getParent().requestDisallowInterceptTouchEvent(true); 

					}
					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
			}
		}
		else
			ViewPager_topImage.setVisibility(View.GONE);

		LayoutInflater inflator = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// The header and footer are inflated with no parent. The footer reuses the group-row
		// layout with a rounded border and shows the special instruction text or a placeholder.
		final View header = inflator.inflate(R.layout.item_info_list_header_new,null);
		View footer = inflator.inflate(R.layout.menu_item_optionaddonsinfo_listsection_item, null);
		LinearLayout parentLL = (LinearLayout) footer.findViewById(R.id.parentLL);
		parentLL.setBackgroundResource(R.drawable.rectangle_round_black_border);
		final TextView TextView_menuOptionAddonSectionItem = (TextView) footer.findViewById(R.id.TextView_menuOptionAddonSectionItem);
		TextView_menuOptionAddonSectionItem.setMaxLines(1);
		TextView_menuOptionAddonSectionItem.setEllipsize(TextUtils.TruncateAt.END);
		InputFilter[] filterArray = new InputFilter[1];
		// A LengthFilter of 30 also applies to text set through setText, so a longer instruction
		// is cut to 30 characters; the single-line ellipsis covers text that still does not fit.
		filterArray[0] = new InputFilter.LengthFilter(30);
		TextView_menuOptionAddonSectionItem.setFilters(filterArray);
		// The strings "null" and "none", in any letter case, count as no instruction, and the
		// placeholder string is shown in their place.
		if(item.getSpecial_instruction()!=null && !item.getSpecial_instruction().equalsIgnoreCase("null") && !item.getSpecial_instruction().equalsIgnoreCase("none"))
			TextView_menuOptionAddonSectionItem.setText(item.getSpecial_instruction());
		else
			TextView_menuOptionAddonSectionItem.setText(getString(R.string.special_instructions));
		
		footer.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				// The editor dialog has no title bar and a transparent window background, so the
				// popup layout's own rounded background is the only thing visible.
				final Dialog dialog = new Dialog(getActivity(), R.style.PauseDialog);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				dialog.setTitle(getString(R.string.app_name));
				
				View v2 = View.inflate(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Dialog), R.layout.special_instructions_popup, null);
				GradientDrawable shape = (GradientDrawable)v2.getBackground();
				shape.setColor(Color.WHITE);
				dialog.setContentView(R.layout.special_instructions_popup);
				final EditText edit = (EditText)dialog.findViewById(R.id.editText);
				
				if(AppConstants.APP_CATEGORY==22)
				{
					edit.setHint(getString(R.string.special_instructions_hint_store));
				}
				
				final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
				// Forces the soft keyboard open as the dialog appears. Both buttons hide it again
				// through the EditText's window token before dismissing.
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
				
				// Pre-fills the editor with the current instruction unless it is "none".
				if(item.getSpecial_instruction()!=null && !item.getSpecial_instruction().equalsIgnoreCase("none"))
					edit.setText(item.getSpecial_instruction());
				Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
				Button saveButton = (Button) dialog.findViewById(R.id.saveButton);
				cancelButton.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRoundForSubsectionFragment(8, 8, 8, 8,Color.parseColor(CatalogThemEntity.secondary_button_color),Color.BLACK,AQUtility.dip2pixel(getActivity(), 1)));
				saveButton.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRoundForSubsectionFragment(8, 8, 8, 8,Color.parseColor(CatalogThemEntity.primary_button_color),Color.BLACK,AQUtility.dip2pixel(getActivity(), 1)));
				cancelButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0) {
						imm.hideSoftInputFromWindow(edit.getWindowToken(), 0); 
						dialog.dismiss();					
					}
				});
				saveButton.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View arg0) {
						// A blank or whitespace-only entry stores an empty string and brings back
						// the placeholder. Any other entry is trimmed, stored on the item and
						// shown in the footer. Because the item is later wrapped into a CartItem,
						// the instruction goes with it into the cart.
						if(edit.getText().toString().trim().equalsIgnoreCase(""))
						{
							item.setSpecial_instruction("");
							TextView_menuOptionAddonSectionItem.setText(getString(R.string.special_instructions));
						}
						else
						{
							item.setSpecial_instruction(edit.getText().toString().trim());
							TextView_menuOptionAddonSectionItem.setText(edit.getText().toString().trim());
						}
						imm.hideSoftInputFromWindow(edit.getWindowToken(), 0); 
						dialog.dismiss();

					}
				});
				dialog.show();
			}
		});
		Button_review = (Button)rootLayout.findViewById(R.id.Button_review);
		// A rating setting of "0" hides the review button with INVISIBLE, which keeps its space in
		// the layout.
		if(((HolderActivity)getActivity()).mobAppSettingDataModel.getEnable_rating().equalsIgnoreCase("0"))
			Button_review.setVisibility(View.INVISIBLE);
		Button_review.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Pops this fragment's entry before pushing the review fragment, so the review
				// screen takes this screen's place in the back stack. It receives the same item
				// with reset turned off.
				FragmentManager fragmentManager = getFragmentManager();
				fragmentManager.popBackStack();

				ItemReviewFragment fragment = new ItemReviewFragment();
				Bundle bundle = new Bundle();
				bundle.putParcelable("DATA_BUNDLE_MENU_ITEM", item);
				bundle.putBoolean("IS_RESET_ON_INITIALIZE", false);
				fragment.setArguments(bundle);
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.rootFrameLayout, fragment,"ItemReviewFragment");
				fragmentTransaction.addToBackStack("ItemReviewFragment");
				fragmentTransaction.commit();	
			}
		});

		Button_info = (Button)rootLayout.findViewById(R.id.Button_info);
		Button_info.setTextColor(getResources().getColor(R.color.catalog_bg));
		Button_info.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16, 0, 0, 0,Color.parseColor(CatalogThemEntity.list_item_color_even)));

		ExpandableListView_itemExtraAddonOption = (ExpandableListView) rootLayout.findViewById(R.id.ExpandableListView_itemExtraAddonOption);
		ExpandableListView_itemExtraAddonOption.setGroupIndicator(null);
		ExpandableListView_itemExtraAddonOption.setClickable(true);
		// Header and footer are added before setAdapter is called further down, which older
		// ListView versions require. Passing false makes them unselectable.
		ExpandableListView_itemExtraAddonOption.addHeaderView(header, null, false);
		ExpandableListView_itemExtraAddonOption.addFooterView(footer, null, false);
		adapter = new AddonsOptionsAdapter(sectionsItemList, childItemList);
		// Must run before the list draws, because getGroupView and getChildView inflate rows with
		// this inflater.
		adapter.setInflater((LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE),getActivity());

		//Select the first option of every option group that has no option selected yet
		if(AppConstants.sHasDefaultOptionSelectedInCatalog)
		{
			// Only option groups are touched. A group with no child in the cart gets its first
			// child marked, and a group that already has a choice is left alone. Example: Size
			// with Small, Medium and Large, none selected, gets Small selected. Add-on groups are
			// skipped.
			for(int i=0;i<sectionsItemList.size();i++)
			{
				if(sectionsItemList.get(i) instanceof OptionItem)
				{
					boolean isAnyOptionSelected=false;
					for(int j=0;j<((ArrayList)childItemList.get(i)).size();j++)
					{
						if(((OptionAttributeOptions)((ArrayList)childItemList.get(i)).get(j)).isInCart())
						{
							isAnyOptionSelected=true;
							break;
						}
					}
					if(!isAnyOptionSelected && ((ArrayList)childItemList.get(i)).size()>0)
					{
						OptionAttributeOptions oao = (OptionAttributeOptions) ((ArrayList)childItemList.get(i)).get(0);
						oao.setInCart(true);					
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
		
		RelativeLayout relativeLayout_rootLayout = (RelativeLayout)header.findViewById(R.id.RelativeLayout_rootLayout);
		relativeLayout_rootLayout.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0, 16, 16, 16,Color.parseColor(CatalogThemEntity.list_item_color_even)));

		RelativeLayout priceRL=(RelativeLayout)header.findViewById(R.id.priceRL);
		priceRL.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16, 16, 0, 0,Color.parseColor(CatalogThemEntity.primary_button_color)));

		RelativeLayout ratingsParent  = (RelativeLayout)header.findViewById(R.id.ratingsParent);
		ratingsParent.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0, 0, 16, 16,Color.parseColor(CatalogThemEntity.tertiary_color)));

		// With ratings turned off, the rating row is removed and the price row gets the value 16
		// on all four corners, because no row sits below it any more.
		if(((HolderActivity)getActivity()).mobAppSettingDataModel.getEnable_rating().equalsIgnoreCase("0"))
		{
			ratingsParent.setVisibility(View.GONE);
			priceRL.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16, 16, 16, 16,Color.parseColor(CatalogThemEntity.primary_button_color)));
		}

		TextView_dishName = (TextView)header.findViewById(R.id.TextView_dishName);
		TextView_dishName.setTextColor(Color.parseColor(CatalogThemEntity.primary_text_color));
		TextView_description = (TextView)header.findViewById(R.id.TextView_description);
		TextView_price = (TextView)header.findViewById(R.id.TextView_priceItemTV);
		TextView_currency = (TextView)header.findViewById(R.id.currencyItemTV);
		RatingBar_ratings = (RatingBar)header.findViewById(R.id.RatingBar_ratings);
		ImageView_nonvegIcon = (ImageView)header.findViewById(R.id.ImageView_nonvegIcon);

		final ImageView heartIV=(ImageView)header.findViewById(R.id.heartIV);
		final RelativeLayout favoriteParent  = (RelativeLayout)header.findViewById(R.id.favoriteParent);

		// The heart icon and its background color follow the item's favorited state, and the click
		// handler below keeps the two in step.
		if (item.isFavoritedByUser())
		{
			heartIV.setImageResource(R.drawable.heart_minus);
			favoriteParent.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16, 16, 16, 16,getActivity().getResources().getColor(R.color.orange_favorites)));
		}
		else
		{
			heartIV.setImageResource(R.drawable.heart_plus);
			favoriteParent.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16, 16, 16, 16,getActivity().getResources().getColor(R.color.dark_gray_favorites)));
		}

		favoriteParent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the favorite. The item id and the id of Utility.menus_ApiResponse are
				// turned into strings and inserted into or deleted from the local menu table, then
				// the flag, icon and color are flipped together.
				if (!item.isFavoritedByUser())
				{
					saveItemIDInDB(item.getId()+"",Utility.menus_ApiResponse.getId()+"");
					item.setFavoritedByUser(true);
					heartIV.setImageResource(R.drawable.heart_minus);
					favoriteParent.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16, 16, 16, 16,getActivity().getResources().getColor(R.color.orange_favorites)));
				}
				else
				{
					removeItemIDFromDB(item.getId()+"",Utility.menus_ApiResponse.getId()+"");
					item.setFavoritedByUser(false);
					heartIV.setImageResource(R.drawable.heart_plus);
					favoriteParent.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16, 16, 16, 16,getActivity().getResources().getColor(R.color.dark_gray_favorites)));
				}
			}
		});

		TextView textCustomizations = (TextView)header.findViewById(R.id.textCustomizations);
		// The customizations label shows whenever any group exists, including a list that only has
		// information groups.
		if(childItemList.size()>0){
			textCustomizations.setVisibility(View.VISIBLE);
			textCustomizations.setTextColor(Color.parseColor(CatalogThemEntity.secondary_text_color));

		}
		else
			textCustomizations.setVisibility(View.GONE);
		ExpandableListView_itemExtraAddonOption.setAdapter(adapter);
		// After the adapter is set, group 0 is expanded only when its first child is an option,
		// that is, when the item has an option group with choices. Add-on or information groups in
		// first place stay collapsed.
		if(childItemList.size()>0)
		{
			for(int i=0;i<childItemList.size();i++)
			{
				if(((ArrayList)childItemList.get(i)).size()>0)
				{
					if(((ArrayList)childItemList.get(0)).size()>0 && ((ArrayList)childItemList.get(0)).get(0) instanceof OptionAttributeOptions)
						ExpandableListView_itemExtraAddonOption.expandGroup(0);
				}
			}
		}

		minusTextView = (TextView)rootLayout.findViewById(R.id.TextView_minus);
		plusTextView = (TextView)rootLayout.findViewById(R.id.TextView_plus);
		currencyTV = (TextView)rootLayout.findViewById(R.id.currencyBottomTV);	
		priceTextView = (TextView)rootLayout.findViewById(R.id.totalPriceBottom);
		addItemTextView=(TextView)rootLayout.findViewById(R.id.TextView_addItems);
		priceRelativeLayout=(RelativeLayout)rootLayout.findViewById(R.id.priceRelativeLayout);
		priceRelativeLayout.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0, 0, 0, 0,Color.parseColor(CatalogThemEntity.secondary_button_color)));
		addItemTextView.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0, 0, 0, 0,Color.parseColor(CatalogThemEntity.primary_button_color)));
		minusTextView.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0, 0, 0, 0,Color.parseColor(CatalogThemEntity.secondary_button_color)));
		plusTextView.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0, 0, 0, 0,Color.parseColor(CatalogThemEntity.secondary_button_color)));
		minusTextView.setTextColor(Color.parseColor(CatalogThemEntity.primary_text_color));
		plusTextView .setTextColor(Color.parseColor(CatalogThemEntity.secondary_text_color));	
		addItemTextView.setTextColor(Color.parseColor(CatalogThemEntity.secondary_text_color));	
		// First draw of the quantity label and price. Every quantity or selection change calls it
		// again.
		resetBottomPricePanel();
		minusTextView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				// The minus button never takes the quantity below 1. At 1, resetBottomPricePanel
				// draws the minus text in black instead of white.
				if(item.getQuantity()>1)
					item.setQuantity(item.getQuantity()-1);
				resetBottomPricePanel();
			}
		});

		plusTextView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) {
				// The plus button has no upper limit on the quantity.
				item.setQuantity(item.getQuantity()+1);
				resetBottomPricePanel();
			}
		});
		addItemTextView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Checks every non-empty option group for a child in the cart. Each group with
				// none appends its title and a newline. Example: Size and Crust both unselected
				// gives "\nSize\nCrust\n". Add-on and information groups are skipped.
				boolean isAnyOptionSelected=true;
				String optionsNameUnselectedByUser = "\n";
				for(int i=0;i<childItemList.size();i++)
				{
					if(((ArrayList)childItemList.get(i)).size()>0){ //Skip empty groups
						if(((ArrayList)childItemList.get(i)).get(0) instanceof OptionAttributeOptions)
						{
							ArrayList<OptionAttributeOptions> list=(ArrayList<OptionAttributeOptions>)childItemList.get(i);
							isAnyOptionSelected = false;
							for (int j=0;j<list.size();j++)
							{
								OptionAttributeOptions oao= list.get(j);
								if (oao.isInCart())
								{
									isAnyOptionSelected=true;
									break;
								}
							}
							if(!isAnyOptionSelected){
								if(sectionsItemList.get(i) instanceof OptionItem)
									optionsNameUnselectedByUser += ((OptionItem)sectionsItemList.get(i)).getOptionTitle() + "\n";
							}
						}
					}
				}
				// isAnyOptionSelected only reflects the last option group checked, so the string
				// still being just "\n" is what shows that no group was missing.
				if(isAnyOptionSelected && optionsNameUnselectedByUser.equalsIgnoreCase("\n"))
				{
					// When updating, every cart entry with this item's id is removed. The loop
					// walks backwards so each removal does not shift indexes the loop has not
					// reached yet.
					if(!flag){
						final ArrayList<CartItem> items = Cart.getInstance().getCartItems();
						for(int i=items.size()-1;i>=0;i--)
						{
							if(item.getId()==items.get(i).getId())
							{
								Cart.getInstance().getCartItems().remove(i);
							}
						}
					}
					if(!Utility.isAllreadyExist(item, true)){
						// The CartItem is built from the item in its current state, with its
						// quantity, selections and instruction, before resetItem clears them
						// below.
						CartItem cartItem = new CartItem(item);
						Cart.getInstance().addCartItem(cartItem);
					}
					if(flag){
						Toast.makeText(getActivity(), getResources().getString(R.string.menus_itemaddedincart_msg)+ " "+item.getQuantity()+(item.getQuantity()>1? " items" :" item"), Toast.LENGTH_SHORT).show();}
					else{
						Toast.makeText(getActivity(), getResources().getString(R.string.menus_items_updated)+ " "+item.getQuantity()+(item.getQuantity()>1? " items" :" item"), Toast.LENGTH_SHORT).show();}
					// After the cart change the item is marked as in the cart, reset and set back
					// to quantity 1. The badge then shows the cart's new item count, and the
					// fragment pops itself off the back stack.
					item.setInCart(true);
					item.resetItem();
					item.setQuantity(1);
					adapter.notifyDataSetChanged();
					numberOfItemsInCart.setText(Cart.getInstance().getCartItemCount()+"");				
					resetBottomPricePanel();
					getFragmentManager().popBackStack();
				}
				else
				{
					// Options always come first in sectionsItemList, so the first group is an
					// OptionItem whenever the item has any option group. The message lists the
					// missing group titles.
					if(sectionsItemList.size()>0)
					{
						if(sectionsItemList.get(0) instanceof OptionItem)
							Utility.showDialog(getActivity(), getString(R.string.customizations), "Please select atleast one option from each of the following: "+optionsNameUnselectedByUser );
					}
				}
			}
		});

		// Tapping a row toggles its checkbox first and then copies the new state into the model.
		// Rows are only redrawn from the model by notifyDataSetChanged at the end.
		ExpandableListView_itemExtraAddonOption.setOnChildClickListener(new ExpandableListView.OnChildClickListener() 
		{
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) 
			{
				// The tag holds the holder set in getChildView. Information rows have one too;
				// their checkbox is hidden, so toggling it changes no model.
				AddonsOptionsAdapter.ChildViewHolder view = (AddonsOptionsAdapter.ChildViewHolder) v.getTag();
				final Object ItemObj = ((ArrayList)childItemList.get(groupPosition)).get(childPosition);
				if(view.CheckBox_addons.isChecked())
					view.CheckBox_addons.setChecked(false);
				else
					view.CheckBox_addons.setChecked(true);
				if(ItemObj instanceof AddonAttributeOptions)
				{
					// Add-ons are independent: each tap turns just this one on or off, then the
					// price panel is redrawn.
					final AddonAttributeOptions clickedAddon = (AddonAttributeOptions) ((ArrayList)childItemList.get(groupPosition)).get(childPosition);
					if(view.CheckBox_addons.isChecked())
					{
						clickedAddon.setInCart(true);
						view.CheckBox_addons.setChecked(true);
					}
					else
					{
						clickedAddon.setInCart(false);
						view.CheckBox_addons.setChecked(false);
					}

					resetBottomPricePanel();
				}
				else if(ItemObj instanceof OptionAttributeOptions)
				{
					// Options are single choice. The whole group is cleared first, then the tapped
					// option takes the new checkbox state. Example: Small is selected and Medium
					// is tapped, so all are cleared and Medium becomes selected. Tapping the
					// selected option again leaves the group empty, which the add button then
					// reports.
					for(int i=0;i<((ArrayList)childItemList.get(groupPosition)).size();i++)
					{
						OptionAttributeOptions oao = (OptionAttributeOptions) ((ArrayList)childItemList.get(groupPosition)).get(i);
						oao.setInCart(false);
					}
					final OptionAttributeOptions clickedOption = (OptionAttributeOptions) ((ArrayList)childItemList.get(groupPosition)).get(childPosition);

					if(view.CheckBox_addons.isChecked())
					{
						clickedOption.setInCart(true);
						view.CheckBox_addons.setChecked(true);
					}
					else
					{
						clickedOption.setInCart(false);
						view.CheckBox_addons.setChecked(false);
					}
					resetBottomPricePanel();
				}
				adapter.notifyDataSetChanged();
				// Returning false leaves the list's default child-click handling in place after
				// this handler.
				return false;
			}
		});	
		if(item !=null)
		{
			TextView_dishName.setText(item.getName());
			RatingBar_ratings.setRating(item.getRating().getItemRating());
			// isVeg has three states: 1 shows the veg icon, -1 hides the icon, and any other value
			// shows the non-veg icon.
			if(item.isVeg()==1)
				ImageView_nonvegIcon.setImageResource(R.drawable.vegicon_menu);
			else if(item.isVeg()==-1)
				ImageView_nonvegIcon.setVisibility(View.GONE);
			else
				ImageView_nonvegIcon.setImageResource(R.drawable.nonvegicon_menu);
			TextView_currency.setText(Utility.getAppCurrency(getActivity()));
			String price=item.getPrice()+"";
			// Pads prices with exactly one digit after the point: 12.5 becomes 12.50, while 12.25
			// and text with no point are left as they are.
			if(price.contains(".")){
				String p = price.substring(price.indexOf(".")+1);
				if(p.length() == 1)
					price=price+"0";
			}
			TextView_price.setText(price);
			TextView_description.setText(item.getDescription());		
		}
		
		//set app colors
		TextView_description .setTextColor(Color.parseColor(CatalogThemEntity.primary_text_color));
		TextView_currency .setTextColor(Color.parseColor(CatalogThemEntity.secondary_text_color));
		TextView_price .setTextColor(Color.parseColor(CatalogThemEntity.secondary_text_color));
	}

	/**
	 * Opens the shared database handle, deletes the item and catalog id pair from the menu table,
	 * and closes the handle again.
	 */
	private void removeItemIDFromDB(String itemID, String catalogID)
	{
		final DBProvider databaseHelper = DBProvider.getDatabaseHandle();
		databaseHelper.open();
		databaseHelper.getMenuTableManager().deleteItemID(itemID,catalogID);
		databaseHelper.close();
	}
	/**
	 * Same open, write and close pattern as the removal, but inserts the id pair and passes the
	 * host activity to the table manager.
	 */
	private void saveItemIDInDB(String itemID, String catalogID){
		final DBProvider databaseHelper = DBProvider.getDatabaseHandle();
		databaseHelper.open();
		databaseHelper.getMenuTableManager().insertItemID((HolderActivity)getActivity(), itemID,catalogID);
		databaseHelper.close();
	}
	/**
	 * Redraws the bottom bar from the item. Example with flag false and quantity 2: "Update 2
	 * Items". A quantity of 0 or below reads "Add Item". The net price comes from the item and is
	 * padded like the header price.
	 */
	private void resetBottomPricePanel()
	{
		if(item.getQuantity()>0)
		{
			if(!flag)
				addItemTextView.setText("Update "+item.getQuantity()+" "+ (item.getQuantity()>1?"Items":"Item"));
			else
				addItemTextView.setText("Add "+item.getQuantity()+" "+ (item.getQuantity()>1?"Items":"Item"));
		}
		else
			addItemTextView.setText("Add Item");


		String price=item.getItemNetPrice()+"";
		if(price.contains(".")){
			String p = price.substring(price.indexOf(".")+1);
			if(p.length() == 1)
				price=price+"0";
		}
		priceTextView.setText(price);
		currencyTV.setText(Utility.getAppCurrency(getActivity()));
		if(item.getQuantity()>1){
			minusTextView.setTextColor(getResources().getColor(R.color.white));
		}else
			minusTextView.setTextColor(getResources().getColor(R.color.black));
	}
	/**
	 * Redraws the expandable list from the current isInCart flags.
	 */
	private void resetUI(){
		adapter.notifyDataSetChanged();
	}

	/**
	 * Wraps the given item in a new CartItem and adds it to the cart, but resets this fragment's
	 * own item. The toast count comes from the new CartItem.
	 */
	public void addItemInCart(Item menuItem){
		CartItem cartItem = new CartItem(menuItem);
		Cart.getInstance().addCartItem(cartItem);
		item.setInCart(true);
		item.resetItem();
		resetUI();
		Toast.makeText(getActivity(), getResources().getString(R.string.menus_itemaddedincart_msg)+" "+cartItem.getItemCount()+(cartItem.getItemCount()>1? " items" :" item"), Toast.LENGTH_SHORT).show();
		
	}

	/**
	 * The dialog's checkboxes write straight into the add-on objects. OK dismisses and refreshes
	 * the main list, and Cancel only dismisses, so changes made in the dialog stay either way.
	 */
	private void showAddonsSelectionDialog(AddOnItem addOnItem){
		final ArrayList<AddonAttributeOptions> addonsList = addOnItem.getListOfAddonAttributeOptions();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		final LayoutInflater inflator = LayoutInflater.from(getActivity());
		final View view = inflator.inflate(R.layout.menu_options_dialog,null);
		final ListView listView = (ListView) view.findViewById(R.id.dialogList);
		// This local adapter shadows the field of the same name; resetUI still refreshes the
		// field's expandable adapter.
		AddonsSelectionDialogAdapter adapter = new AddonsSelectionDialogAdapter(inflator,addonsList);
		listView.setAdapter(adapter);
		builder.setView(view).setTitle(addOnItem.getAddOnTitle())
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								dialog.dismiss();	
								resetUI();
							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
							}
						});
		builder.create().show();

	}
	/**
	 * Single-choice dialog for one option group. On OK every option is cleared and the one at
	 * selectedPosition is marked, unless that value is -1.
	 */
	private void showOptionsSelectionDialog(final OptionItem optionItem){
		final ArrayList<OptionAttributeOptions> optionsList = optionItem.getListOfOptionAttributeOptions();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		final View view = LayoutInflater.from(getActivity()).inflate(R.layout.menu_options_dialog,null);
		final ListView listView = (ListView) view.findViewById(R.id.dialogList);
		listView.setAdapter(new DeliveryAddressListAdapter(getActivity(), optionsList));
		builder.setView(view).setTitle(optionItem.getOptionTitle())
				.setPositiveButton(android.R.string.ok,	new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								// selectedPosition is shared by the whole fragment, so it holds
								// the last radio tap made in any such dialog.
								for(int i=0;i<optionsList.size();i++)
									optionsList.get(i).setInCart(false);

								if(selectedPosition!=-1)
									optionsList.get(selectedPosition).setInCart(true);
									
								dialog.dismiss();
								resetUI();
							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								dialog.dismiss();
							}
						});
		builder.create().show();

	}

	/**
	 * Holds the fragment's two list objects themselves, so changes to them show after
	 * notifyDataSetChanged without rebuilding the adapter.
	 */
	private class AddonsOptionsAdapter extends BaseExpandableListAdapter 
	{
		private AQuery aQuery;
		public ArrayList<Object> sectionList;
		public ArrayList<Object> mChildtemList = new ArrayList<Object>();
		public LayoutInflater minflater;	
		/**
		 * Starts at 0, so the first expansion of any other group asks the list to collapse group
		 * 0.
		 */
		int lastExpandedGroupPosition;
		public AddonsOptionsAdapter(ArrayList<Object> sectionList,ArrayList<Object> childItem) 
		{
			this.sectionList = sectionList;
			this.mChildtemList = childItem;
			aQuery = new AQuery(getActivity());
		}

		public void setInflater(LayoutInflater mInflater, Activity act) 
		{
			this.minflater = mInflater;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) 
		{
			return ((ArrayList)this.mChildtemList.get(groupPosition)).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition)
		{
			return childPosition;
		}
		/**
		 * Points at the holder of the row being bound at the moment. Each row's own holder also
		 * sits in its view tag, and the click handler reads it from there.
		 */
		private ChildViewHolder childViewHolder;
		@Override
		public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) 
		{
			if (convertView == null) 
			{
				convertView = minflater.inflate(R.layout.addon_list_item, null);
				childViewHolder = new ChildViewHolder();
				childViewHolder.TextView_menuOptionAddonChildItem = (TextView) convertView.findViewById(R.id.TextView_menuOptionAddonChildItem);
				childViewHolder.CheckBox_addons = (CheckBox) convertView.findViewById(R.id.CheckBox_addons);
				childViewHolder.TextView_price = (TextView) convertView.findViewById(R.id.TextView_price);
				childViewHolder.addonIV = (ImageView)convertView.findViewById(R.id.addonIV);
				
				childViewHolder.TextView_menuOptionAddonChildItem .setTextColor(Color.parseColor(CatalogThemEntity.primary_text_color));
				childViewHolder.TextView_price.setTextColor(Color.parseColor(CatalogThemEntity.primary_text_color));
				
				convertView.setTag(childViewHolder);
			} 
			else 
			{
				childViewHolder = (ChildViewHolder) convertView.getTag();
			}
			final Object ItemObj = getChild(groupPosition, childPosition);

			if(ItemObj instanceof AddonAttributeOptions)
			{
				childViewHolder.CheckBox_addons.setVisibility(View.VISIBLE);
				childViewHolder.TextView_price.setVisibility(View.VISIBLE);
				final AddonAttributeOptions addonItem	= (AddonAttributeOptions) ItemObj;
				childViewHolder.TextView_menuOptionAddonChildItem.setText(addonItem.getName());
				childViewHolder.addonIV.setOnClickListener(null);
				childViewHolder.TextView_price.setVisibility(View.VISIBLE);
				// Add-on prices always show two decimals: 3 becomes 3.00 and 3.5 becomes 3.50. The
				// text is shown as "+ " followed by the currency and the amount.
				String result=addonItem.getPrice()+"";
				if(result.contains(".")){
					String p = result.substring(result.indexOf(".")+1);
					if(p.length() == 1)
						result=result+"0";
				}else
					result=result+".00";
				childViewHolder.TextView_price.setText("+ "+Utility.getAppCurrency(getActivity()).toString()+result);
				// The checkbox is set from the model on every bind, so a recycled row does not
				// keep the previous row's state.
				childViewHolder.CheckBox_addons.setChecked(addonItem.isInCart());
				
				childViewHolder.TextView_menuOptionAddonChildItem .setTextColor(Color.parseColor(CatalogThemEntity.primary_text_color));
				childViewHolder.TextView_price.setTextColor(Color.parseColor(CatalogThemEntity.primary_text_color));
				
				// A thumbnail shows when its URL is non-null, not "null" and not empty. A cached
				// bitmap is used at once; otherwise AQuery loads it with file caching and the
				// view's current width as target, which is 0 before the view is laid out.
				if(addonItem.getThumb_image()!=null && !addonItem.getThumb_image().equalsIgnoreCase("null") && !addonItem.getThumb_image().equalsIgnoreCase(""))
				{
					childViewHolder.addonIV.setVisibility(View.VISIBLE);
	
					Bitmap bitmap = aQuery.getCachedImage(addonItem.getThumb_image());
					if(bitmap!=null)
					{
						childViewHolder.addonIV.setImageBitmap(bitmap);
					}
	
					else
					{
						int reqWidth = aQuery.id(childViewHolder.addonIV	).getImageView().getWidth();
						aQuery.id(childViewHolder.addonIV).image(addonItem.getThumb_image(), false, true,reqWidth, -1, new BitmapAjaxCallback()
	
						{
							@Override
							protected void callback(String url, ImageView iv,Bitmap bm, AjaxStatus status)
							{
								iv.setImageBitmap(bm);
							}
						});
					}
					
					
					// With a full image URL, tapping the thumbnail opens PictureDetailsActivity
					// with the option, its name, the orientation and the view's screen position
					// and size. overridePendingTransition(0,0) turns off the default activity
					// animation.
					if(addonItem.getImage()!=null && !addonItem.getImage().equalsIgnoreCase("null") && !addonItem.getImage().equalsIgnoreCase(""))
					{
						childViewHolder.addonIV.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) 
							{
								int[] screenLocation = new int[2];
								v.getLocationOnScreen(screenLocation);
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putParcelable("DATA_BUNDLE_TEAM_MEMBER", addonItem);
								bundle.putString("heading", addonItem.getName());
								intent.putExtras(bundle);
								intent.setClass(getActivity(),PictureDetailsActivity.class);
								int orientation = getResources().getConfiguration().orientation;
								intent.putExtra("PACKAGE.orientation", orientation).
								putExtra("PACKAGE.resourceId",addonItem.getImage()).
								putExtra("PACKAGE.left",screenLocation[0]).
								putExtra("PACKAGE.top", screenLocation[1]).
								putExtra("PACKAGE.width", v.getWidth()).
								putExtra("PACKAGE.height", v.getHeight());
								getActivity().startActivity(intent);
								getActivity().overridePendingTransition(0,0);
							}
						});
					}
					else
						childViewHolder.addonIV.setOnClickListener(null);
				}
				else
					childViewHolder.addonIV.setImageBitmap(null);
								
			}
			else if(ItemObj instanceof OptionAttributeOptions){
				childViewHolder.CheckBox_addons.setVisibility(View.VISIBLE);
				childViewHolder.TextView_price.setVisibility(View.VISIBLE);

				final OptionAttributeOptions optionItem = (OptionAttributeOptions) ItemObj;
				childViewHolder.TextView_menuOptionAddonChildItem.setText(optionItem.getName());
				childViewHolder.addonIV.setOnClickListener(null);
				// An option priced at 0 or below hides its price text; add-ons always show theirs.
				if(optionItem.getPrice()>0)
					childViewHolder.TextView_price.setVisibility(View.VISIBLE);
				else
					childViewHolder.TextView_price.setVisibility(View.GONE);
				String result=optionItem.getPrice()+"";
				if(result.contains(".")){
					String p = result.substring(result.indexOf(".")+1);
					if(p.length() == 1)
						result=result+"0";
				}else
					result=result+".00";
				childViewHolder.TextView_price.setText("+ "+Utility.getAppCurrency(getActivity()).toString()+result);
				childViewHolder.CheckBox_addons.setChecked(optionItem.isInCart());
				
				childViewHolder.TextView_menuOptionAddonChildItem .setTextColor(Color.parseColor(CatalogThemEntity.primary_text_color));
				childViewHolder.TextView_price.setTextColor(Color.parseColor(CatalogThemEntity.primary_text_color));
				
				if(optionItem.getThumb_image()!=null && !optionItem.getThumb_image().equalsIgnoreCase("null") && !optionItem.getThumb_image().equalsIgnoreCase(""))
				{
					childViewHolder.addonIV.setVisibility(View.VISIBLE);
	
					Bitmap bitmap = aQuery.getCachedImage(optionItem.getThumb_image());
					if(bitmap!=null)
					{
						childViewHolder.addonIV.setImageBitmap(bitmap);
					}
	
					else
					{
						int reqWidth = aQuery.id(childViewHolder.addonIV	).getImageView().getWidth();
						aQuery.id(childViewHolder.addonIV).image(optionItem.getThumb_image(), false, true,reqWidth, -1, new BitmapAjaxCallback()
	
						{
							@Override
							protected void callback(String url, ImageView iv,Bitmap bm, AjaxStatus status)
							{
								iv.setImageBitmap(bm);
							}
						});
					}
					
					
					if(optionItem.getImage()!=null && !optionItem.getImage().equalsIgnoreCase("null") && !optionItem.getImage().equalsIgnoreCase(""))
					{
						childViewHolder.addonIV.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) 
							{
								int[] screenLocation = new int[2];
								v.getLocationOnScreen(screenLocation);
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putParcelable("DATA_BUNDLE_TEAM_MEMBER", optionItem);
								bundle.putString("heading", optionItem.getName());
								intent.putExtras(bundle);
								intent.setClass(getActivity(),PictureDetailsActivity.class);
								int orientation = getResources().getConfiguration().orientation;
								intent.putExtra("PACKAGE.orientation", orientation).
								putExtra("PACKAGE.resourceId",optionItem.getImage()).
								putExtra("PACKAGE.left",screenLocation[0]).
								putExtra("PACKAGE.top", screenLocation[1]).
								putExtra("PACKAGE.width", v.getWidth()).
								putExtra("PACKAGE.height", v.getHeight());
								getActivity().startActivity(intent);
								getActivity().overridePendingTransition(0,0);
							}
						});
					}
					else
						childViewHolder.addonIV.setOnClickListener(null);
				}
				else
					childViewHolder.addonIV.setImageBitmap(null);
			}

			else 
			{
				// Information values are drawn as text only, with the checkbox, price and image
				// hidden.
				childViewHolder.TextView_menuOptionAddonChildItem.setText(ItemObj.toString());
				childViewHolder.CheckBox_addons.setVisibility(View.GONE);
				childViewHolder.TextView_price.setVisibility(View.GONE);
				childViewHolder.addonIV.setVisibility(View.GONE);
			}

			// The last child of a group gets the value 16 on two corners so the group ends in a
			// rounded edge; the other children get a square background.
			if(this.getChildrenCount(groupPosition) == (childPosition+1)){
				convertView.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0, 0, 16, 16,Color.parseColor(CatalogThemEntity.list_item_color_odd), getActivity().getResources().getColor(R.color.white), AQUtility.dip2pixel(getActivity(), 0)));
			}
			else
			{
				convertView.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0, 0, 0, 0,Color.parseColor(CatalogThemEntity.list_item_color_odd), getActivity().getResources().getColor(R.color.white), AQUtility.dip2pixel(getActivity(), 0)));

			}
			// The checkbox cannot take clicks itself, so taps reach the list's child click
			// handler, which toggles it.
			childViewHolder.CheckBox_addons.setClickable(false);
			return convertView;
		}

		private class ChildViewHolder
		{
			TextView TextView_menuOptionAddonChildItem,TextView_price;
			CheckBox CheckBox_addons;
			ImageView addonIV;
		}
		@Override
		public int getChildrenCount(int groupPosition) 
		{
			return ((ArrayList)this.mChildtemList.get(groupPosition)).size();
		}
		@Override
		public Object getGroup(int groupPosition) 
		{
			return sectionList.get(groupPosition);
		}

		@Override
		public int getGroupCount()
		{
			return this.sectionList.size();
		}

		@Override
		public void onGroupCollapsed(int groupPosition)
		{
			super.onGroupCollapsed(groupPosition);
		}

		@Override
		public void onGroupExpanded(int groupPosition) 
		{
			// Keep only one group expanded at a time
			if (groupPosition != lastExpandedGroupPosition) 
			{
				ExpandableListView_itemExtraAddonOption.collapseGroup(lastExpandedGroupPosition);
			}
			super.onGroupExpanded(groupPosition);
			lastExpandedGroupPosition = groupPosition;
		}

		@Override
		public long getGroupId(int groupPosition) 
		{
			return groupPosition;
		}
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) 
		{
			GroupViewHolder groupViewHolder;
			if (convertView == null)
			{
				convertView = minflater.inflate(R.layout.menu_item_optionaddonsinfo_listsection_item, null);
				groupViewHolder = new GroupViewHolder();
				convertView.setTag(groupViewHolder);
				groupViewHolder.TextView_menuOptionAddonSectionItem = (TextView) convertView.findViewById(R.id.TextView_menuOptionAddonSectionItem);
			}
			else
			{
				groupViewHolder = (GroupViewHolder) convertView.getTag();
			}
			LinearLayout parentLL =(LinearLayout) convertView.findViewById(R.id.parentLL);
			if(groupPosition%2==0)
				parentLL.setBackgroundColor(Color.parseColor(CatalogThemEntity.list_item_color_odd));
			else
				parentLL.setBackgroundColor(Color.parseColor(CatalogThemEntity.list_item_color_even));
			CheckedTextView CheckedTextView_arrow = (CheckedTextView) convertView.findViewById(R.id.CheckedTextView_arrow);
			// The arrow's checked state follows whether the group is expanded.
			CheckedTextView_arrow.setChecked(isExpanded);

			if(getGroup(groupPosition) instanceof Information)
			{
				Information information = (Information) getGroup(groupPosition);
				groupViewHolder.TextView_menuOptionAddonSectionItem.setText(information.getName());	
			}
			else if(getGroup(groupPosition) instanceof OptionItem)
			{
				OptionItem optionItem = (OptionItem) getGroup(groupPosition);
				// Option groups show the title from getSelectedTitle, add-on groups their add-on
				// title and information groups their name.
				groupViewHolder.TextView_menuOptionAddonSectionItem.setText(optionItem.getSelectedTitle());
			}
			else if(getGroup(groupPosition) instanceof AddOnItem){
				AddOnItem addOnItem = (AddOnItem) getGroup(groupPosition);
				groupViewHolder.TextView_menuOptionAddonSectionItem.setText(addOnItem.getAddOnTitle());
			}
			// An expanded header hides its gap and uses a shape rounded only on two corners, so it
			// joins its children; a collapsed one is rounded on all four corners with the gap
			// shown.
			if(isExpanded)
			{
				convertView.findViewById(R.id.gapBetweenViews).setVisibility(View.GONE);
				parentLL.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16, 16, 0, 0,Color.parseColor(CatalogThemEntity.list_item_color_even), getActivity().getResources().getColor(R.color.black), AQUtility.dip2pixel(getActivity(), 0)));
			}
			else
			{
				convertView.findViewById(R.id.gapBetweenViews).setVisibility(View.VISIBLE);
				parentLL.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16, 16, 16, 16,Color.parseColor(CatalogThemEntity.list_item_color_even), getActivity().getResources().getColor(R.color.black), AQUtility.dip2pixel(getActivity(), 0)));

			}

			return convertView;
		}

		private class GroupViewHolder 
		{
			TextView TextView_menuOptionAddonSectionItem;
		}

		@Override
		public boolean hasStableIds()
		{
			// Ids are positions, so they are not stable across data changes.
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) 
		{
			return true;
		}
	}

	/**
	 * Multi-select list of add-ons for the add-on dialog; each row shows the name and price with a
	 * checkbox.
	 */
	private class AddonsSelectionDialogAdapter extends BaseAdapter
	{
		LayoutInflater inflator;
		ArrayList<AddonAttributeOptions> addonsList;
		public AddonsSelectionDialogAdapter(LayoutInflater inflator,ArrayList<AddonAttributeOptions> addonsList)
		{
			this.inflator = inflator;
			this.addonsList = addonsList;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			ViewHolder viewHolder;
			final int pos = position;
			if(convertView == null)
			{
				convertView = inflator.inflate(R.layout.menu_option_dialog_multipleselection_list_item, null);
				viewHolder = new ViewHolder();
				convertView.setTag(viewHolder);
				viewHolder.CheckBox_checked = (CheckBox) convertView.findViewById(R.id.CheckBox_checked);
				viewHolder.TextView_leftItem = (TextView) convertView.findViewById(R.id.TextView_leftItem);
				viewHolder.TextView_rightItem = (TextView) convertView.findViewById(R.id.TextView_rightItem);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The listener is set before the checked state is restored below, so restoring a
			// checked row also calls it. Only a change to checked is written back to the model.
			viewHolder.CheckBox_checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
				{						
					if(isChecked)
					{
						addonsList.get(pos).setInCart(isChecked);
						notifyDataSetChanged();
					}
				}
			});

			if(addonsList.get(pos).isInCart())
				viewHolder.CheckBox_checked.setChecked(true);
			else
				viewHolder.CheckBox_checked.setChecked(false);
			viewHolder.TextView_leftItem.setText(addonsList.get(position).getName());
			// The price is cast to int, so 2.75 shows as 2.
			viewHolder.TextView_rightItem.setText(Utility.getAppCurrency(getActivity())+" "+String.valueOf((int)addonsList.get(position).getPrice()));
			return convertView;
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public AddonAttributeOptions getItem(int position)
		{
			return addonsList.get(position);
		}

		@Override
		public int getCount()
		{
			return addonsList.size();
		}
		class ViewHolder
		{
			CheckBox CheckBox_checked;
			TextView TextView_leftItem;
			TextView TextView_rightItem;

		}
	}

	/**
	 * Single-choice radio list of one option group's choices. Its constructor takes a snapshot of
	 * each choice's isInCart flag in mCheckBoxStateList, and the radio state is drawn from that
	 * list rather than from the model.
	 */
	class DeliveryAddressListAdapter extends BaseAdapter
	{
		ArrayList<OptionAttributeOptions> list;
		Context context;
		public DeliveryAddressListAdapter(Context context,ArrayList<OptionAttributeOptions> list) {
			this.context = context;
			this.list = list;
			getDummyItemsInDeliveryAddressList(list);
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if(convertView == null)
			{
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.menu_option_dialog_singleselection_list_item,null);
				viewHolder = new ViewHolder();
				convertView.setTag(viewHolder);
				viewHolder.RadioButton_checked = (RadioButton) convertView.findViewById(R.id.RadioButton_checked);
				viewHolder.TextView_leftItem = (TextView) convertView.findViewById(R.id.TextView_leftItem);
				viewHolder.TextView_rightItem = (TextView) convertView.findViewById(R.id.TextView_rightItem);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.TextView_leftItem.setText(getItem(position).getName());
			viewHolder.TextView_rightItem.setText(Utility.getAppCurrency(getActivity())+" "+getItem(position).getPrice());
			// Rows alternate colors: even positions use the even theme color and odd positions the
			// odd one.
			if(position%2==0)
				convertView.setBackgroundColor(Color.parseColor(CatalogThemEntity.list_item_color_even));
			else
				convertView.setBackgroundColor(Color.parseColor(CatalogThemEntity.list_item_color_odd));
			
			viewHolder.RadioButton_checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
				{						
					// A tap records the position in the fragment's selectedPosition and leaves
					// only that entry true. Example: with four choices, tapping 2 gives false,
					// false, true, false. notifyDataSetChanged then redraws every radio from the
					// list.
					if(isChecked)
					{
						buttonView.setChecked(true);
						selectedPosition=position;
						mCheckBoxStateList.set(position, true);

						for (int i = 0; i < mCheckBoxStateList.size(); i++) {
							if (i != position) 
								mCheckBoxStateList.set(i, false);
						}
					}
					notifyDataSetChanged();
				}
			});
			// Restored after the listener is set, so restoring a checked radio runs the listener
			// with the same position again.
			if(mCheckBoxStateList.get(position))
				viewHolder.RadioButton_checked.setChecked(true);
			else
				viewHolder.RadioButton_checked.setChecked(false); 
			return convertView;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public OptionAttributeOptions getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private class ViewHolder
		{
			RadioButton RadioButton_checked;
			TextView TextView_leftItem;
			TextView TextView_rightItem;
		}
	}

	/**
	 * Replaces any previous state list with the current isInCart flags, one entry per option and
	 * in the same order.
	 */
	private void getDummyItemsInDeliveryAddressList(ArrayList<OptionAttributeOptions> list) {
		mCheckBoxStateList = new ArrayList<Boolean>();
		for(int i = 0; i< list.size(); i++) {
			mCheckBoxStateList.add(list.get(i).isInCart());
		}
	}	

	@Override
	public void onResume() {
		// Redraws the list on return so flags changed elsewhere show. The adapter is created in
		// onCreateView, which runs before onResume.
		adapter.notifyDataSetChanged();
		super.onResume();
	}


	/**
	 * Pages the item's photos. The constructor needs pagerAdapterLinearLayout to be set already,
	 * since it draws the first dots there; initUI sets it just before creating the adapter.
	 */
	private class ItemInfoTopImageAdapter extends PagerAdapter
	{
		ArrayList<Photo> imageList;
		public ItemInfoTopImageAdapter(ArrayList<Photo> imageList) 
		{
			this.imageList = imageList;

			// With one photo no dots are added. Otherwise the first dot is filled with the
			// selected color and the rest are empty.
			if (this.imageList.size() > 1)
			{
				for(int j=0;j<this.imageList.size();j++)
				{
					ImageView img1 = new ImageView(getActivity());
					LinearLayout.LayoutParams firstImageParams = new LinearLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
					firstImageParams.rightMargin=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
					img1.setLayoutParams(firstImageParams);
					if (j > 0)
					{
						img1.setImageResource(R.drawable.empty_circle);
						img1.setColorFilter(Color.parseColor("#"+((HolderActivity)getActivity()).bottomBar.getIconcolor()), PorterDuff.Mode.SRC_ATOP);
					}
					else 
					{
						img1.setImageResource(R.drawable.filled_circle);
						img1.setColorFilter(Color.parseColor("#"+((HolderActivity)getActivity()).bottomBar.getSelectediconcolor()), PorterDuff.Mode.SRC_ATOP);

					}
					pagerAdapterLinearLayout.addView(img1);
				}
			}

		}

		@Override
		public int getCount()
		{
			return imageList.size();
		}

		@Override
		public Object instantiateItem(View collection, int position)
		{
			AQuery aq = new AQuery(getActivity());
			final View view = LayoutInflater.from(getActivity()).inflate(R.layout.menu_item_details_top_image_gallery_item,null);
			ImageView imageView = (ImageView) view.findViewById(R.id.ImageView_galleryImageView);
			ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.ProgressBar_galleryImageLoader);
			String imageUrl=imageList.get(position).getLargeImage();
			getActivity().getWindowManager().getDefaultDisplay();
			// The value "noimage" is a marker for a missing photo: the bundled noimage drawable is
			// shown instead of loading a URL.
			if(imageUrl.equalsIgnoreCase("noimage")){
				aq.id(imageView).progress(progressBar).image("", false, true, 0,R.drawable.noimage, null, 0, 0);
			}
			else
			{
				Bitmap bitmap = aq.getCachedImage(imageUrl);
				if(bitmap!=null)
				{
					imageView.setImageBitmap(bitmap);
				}

				else
				{
					// On a cache miss the image loads with the progress bar shown and the view's
					// current width as target width.
					int reqWidth = aq.id(imageView ).getImageView().getWidth();
					aq.id(imageView).progress(progressBar).image(imageUrl, false, true,reqWidth, -1, new BitmapAjaxCallback()

					{
						@Override
						protected void callback(String url, ImageView iv,Bitmap bm, AjaxStatus status)
						{
							iv.setImageBitmap(bm);
						}
					});
				}
			}
			
			
			imageView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// A tap opens PhotoViewerFragment as an activity with the photo, the item name
					// and getItemDescription's HTML turned into plain text.
					bundle.putParcelable("DATA_BUNDLE_TEAM_MEMBER", (IPhotoData) imageList.get(position));
					bundle.putString("heading", item.getName());
					bundle.putString("content", ""+Html.fromHtml(getItemDescription()));
					intent.putExtras(bundle);
					intent.setClass(getActivity(),PhotoViewerFragment.class);
					startActivity(intent);
				}
			});

			((ViewPager) collection).addView(view, 0);						
			return view;
		}

		@Override
		public void destroyItem(View container, int position, Object object)
		{
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == ((View) object);
		}
		@Override
		public Parcelable saveState()
		{
			// Returning null means no pager state is saved or restored.
			return null;
		}
	}

	/**
	 * Builds an HTML summary of the item. Example: Pizza with option group Size holding Small and
	 * Large gives "Pizza<br/>Tags: …<br/>Description: …<br/>Options: Size<br/>-Small<br/>-Large".
	 * The Options and Addons sections are left out when empty.
	 */
	private String getItemDescription()
	{
		String options = "";
		String addons = "";

		//option 
		String optionItemsStr = "";
		String addonItemsStr = "";
		if(item.getOptions().getOptionItems()!=null && item.getOptions().getOptionItems().size()>0){
			for (int i=0; i<item.getOptions().getOptionItems().size();i++) {
				OptionItem optionItem=item.getOptions().getOptionItems().get(i);
				if(options.equals(""))
					options = optionItem.getOptionTitle();
				else
					options = options+"<br/>"+optionItem.getOptionTitle();
				// Cleared for each group, so each group's choices are listed only under its own
				// title.
				optionItemsStr = "";
				for(int j=0; j<optionItem.getListOfOptionAttributeOptions().size(); j++){
					OptionAttributeOptions attributeOptions=optionItem.getListOfOptionAttributeOptions().get(j);
					if(optionItemsStr.equals(""))
						optionItemsStr = "<br/>-"+attributeOptions.getName();
					else
						optionItemsStr = optionItemsStr+"<br/>-"+attributeOptions.getName();
				}
				options = options + optionItemsStr;
			}
		}
		//addons
		if(item.getAddOns().getListOfAddOnItem()!=null && item.getAddOns().getListOfAddOnItem().size()>0){
			for (int i=0; i<item.getAddOns().getListOfAddOnItem().size();i++) {
				AddOnItem addonItem=item.getAddOns().getListOfAddOnItem().get(i);
				if(addons.equals(""))
					addons = addons+addonItem.getAddOnTitle();
				else
					addons = addons+"<br/>"+addonItem.getAddOnTitle();
				// Cleared for each add-on group, so choices from the previous group do not repeat
				// under the next title.
				addonItemsStr = "";
				for(int j=0; j<addonItem.getListOfAddonAttributeOptions().size(); j++){
					AddonAttributeOptions attributeOptions=addonItem.getListOfAddonAttributeOptions().get(j);
					if(addonItemsStr.equals(""))
						addonItemsStr = "<br/>-"+attributeOptions.getName();
					else
						addonItemsStr = addonItemsStr+"<br/>-"+attributeOptions.getName();
				}
				addons = addons + addonItemsStr;
			}
		}

		// Tags and description are joined as they are, so a null value appears as the text "null".
		String content = item.getName()+"<br/>Tags: "+item.getTags()+"<br/>Description: "+item.getDescription()+(!options.equals("")? "<br/>Options: "+options : "")+(!addons.equals("")? "<br/>Addons: "+addons : "");

		return content;
	}
}
