/*
 * Shows one level of a catalog tree as a list of sections and items, with search, filter and
 * favorites tabs and a bottom bar that sums up the cart. onCreate restores the cart from shared
 * preferences and builds the top-bar cart view. In the first, non-nested instance it also
 * refreshes the shared Utility.menus_ApiResponse from the database. getMenuItems then fills
 * menuListItemItem, and checkIfSingleSection may jump straight into a lone section. onCreateView
 * calls initUI, which binds an adapter over that same list and draws each row as a section row or
 * an item row. State is shared with other screens through the Cart singleton, AppConstants
 * statics, Utility.menus_ApiResponse and SearchListMenuFragment.isFavoriteList.
 */
package com.galnevel.sections.catalog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.galnevel.customize.CustomizeAdapter;
import com.galnevel.datamodel.JSONConstants;
import com.galnevel.datamodel.ObjectSerializer;
import com.galnevel.datamodel.entities.CatalogThemEntity;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.ITypeData;
import com.galnevel.db.DBProvider;
import com.galnevel.entities.menu.Cart;
import com.galnevel.entities.menu.CartItem;
import com.galnevel.entities.menu.CatalogSection;
import com.galnevel.entities.menu.Item;
import com.galnevel.entities.menu.Menus_ApiResponse;
import com.galnevel.entities.menu.RestaurantOptionsEnum;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.MyGalneVelApplication;
import com.galnevel.play.R;
import com.galnevel.style.datamodel.HomeTopBar;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.Utility;

import java.io.IOException;
import java.util.ArrayList;

public class SubsectionMenuFragmentNew extends Fragment implements View.OnClickListener {
    /**
     * Sections this screen lists. A parent screen sets it directly on nested instances; the first
     * instance reads it from the shared menu response in onCreate. With more than one entry each
     * entry becomes a row; with exactly one, that section's children and items are listed instead.
     */
    public ArrayList<CatalogSection> catalogSectionList;
    /**
     * Rows backing the adapter, mixing CatalogSection entries (type 0) and Item entries. The
     * adapter wraps this very list, so getMenuItems clears and refills it in place and
     * notifyDataSetChanged redraws it.
     */
    ArrayList<ITypeData> menuListItemItem = new ArrayList<ITypeData>();
    /**
     * Cart view for the top bar, built in onCreate and handed to the top bar in onCreateView; its
     * clicks reach this fragment's onClick.
     */
    View view;
    ListView ListView_submenusList;
    LinearLayout searchTab;
    EditText EditText_search;
    ImageButton ImageButton_search;
    ImageView ImageView_searchClose;
    CustomizeAdapter adapter;
    View rootLayout;
    /**
     * Stays true unless the arguments carry IS_ITSELF. Only a true value makes onCreate reload
     * menu data and read catalogSectionList from the response.
     */
    private boolean isFirst = true;
    HomeTabData homeTabData;
    /**
     * Cart-count badge inside the top bar, refreshed after a direct add from the list.
     */
    private TextView numberOfItemsInCart;
    TextView mNoOfItemsBottomTV;
    TextView mCurrencyBottomTV;
    TextView mPriceBottomTV;
    /**
     * These bottom-bar views are looked up again on every resetBottomPricePanel call rather than
     * once.
     */
    LinearLayout mCheckoutBottomLL;

    /**
     * Runs before onCreateView, so the rows are ready, and any auto-navigation is queued, before
     * initUI binds the adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restore the saved cart of the selected catalog
        SharedPreferences myPref = getActivity().getApplicationContext().getSharedPreferences(AppConstants.APP_PREFS, 0);

        // The key appends the selected catalog ID, so each catalog keeps its own saved cart; a
        // missing entry is read as the default value.
        String cart = myPref.getString("CART_" + AppConstants.sSelectedCatalogID, "");
        try {
            // Unchecked cast: the stored value is treated as a serialized list of CartItem.
            ArrayList<CartItem> model = (ArrayList<CartItem>) ObjectSerializer.deserialize(cart);
            // A null result becomes an empty list, so the cart is always given a list when
            // deserializing succeeds.
            if (model == null)
                model = new ArrayList<CartItem>();
            Cart.getInstance().setCartItems(model);
        } catch (IOException e1) {
            // On IOException setCartItems is skipped, so the cart keeps the items it held before.
            e1.printStackTrace();
        }
        // Cart icon view shown in the top bar
        view = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.cart_layout, null);
        ImageView carticonBottom = (ImageView) view.findViewById(R.id.carticonBottom);
        TextView numberOfItems = (TextView) view.findViewById(R.id.numberOfItems);
        HomeTopBar homeTopBar = ((HolderActivity) getActivity()).topbarLayout.getHomeTopBar();
        // The theme colors lack a leading '#', so one is prepended; Color.parseColor throws
        // IllegalArgumentException on a malformed value.
        carticonBottom.setColorFilter(Color.parseColor("#" + homeTopBar.getText_color()), PorterDuff.Mode.SRC_ATOP);
        numberOfItems.getBackground().setColorFilter(Color.parseColor("#" + homeTopBar.getText_color()), PorterDuff.Mode.SRC_ATOP);
        numberOfItems.setTextColor(Color.parseColor("#" + homeTopBar.getText_color()));
        view.setOnClickListener(this);

        // With no arguments, isFirst stays true and homeTabData stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.getBoolean("IS_ITSELF")) {
                isFirst = false;
            }
            homeTabData = (HomeTabData) bundle.getParcelable("HOME_TAB_DATA");
        }

        // Nested instances skip this block and rely on the catalogSectionList their parent
        // assigned.
        if (isFirst) {
            // The database is opened here and closed in finally, so it is released even when a
            // lookup throws.
            DBProvider bdPro = DBProvider.getDatabaseHandle();
            bdPro.open();
            try {
                // When isStoreSection is false nothing is loaded here, and the shared response is
                // used as it already stands.
                if (AppConstants.isStoreSection) {
                    // The branch depends on whether the cart's location data holds store models;
                    // the choice decides whether the location ID is part of the cache key and the
                    // query.
                    if (null == Cart.getInstance().getLocationDataModel().getStoreDataModels()) {
                        // case for show store section only without location id
                        if (!(AppConstants.sSelectedCatalogTabID.equalsIgnoreCase(JSONConstants.STORE + "_" + homeTabData.get_id()))) {
                            Utility.menus_ApiResponse = new Menus_ApiResponse(bdPro.getSectionsTableManager().getTabData(homeTabData.get_id()));
                            // Store data is marked DELIVERY, as the inline note says.
                            Utility.menus_ApiResponse.getMenu().setOptionsEnum(RestaurantOptionsEnum.DELIVERY);// store sections default to delivery
                            AppConstants.sSelectedCatalogTabID = JSONConstants.STORE + "_" + homeTabData.get_id();
                        }
                    } else {
                        // case for show store section only with location id
                        if (!(AppConstants.sSelectedCatalogTabID.equalsIgnoreCase(JSONConstants.STORE + "_" + Cart.getInstance().getLocationID() + "_" + homeTabData.get_id()))) {
                            // Integer.parseInt throws NumberFormatException on a non-numeric tab
                            // id; that lands in the catch below.
                            Utility.menus_ApiResponse = new Menus_ApiResponse(bdPro.getSectionsTableManager().getCatalogData(Integer.parseInt(homeTabData.get_id()), Cart.getInstance().getLocationID()));
                            Utility.menus_ApiResponse.getMenu().setOptionsEnum(RestaurantOptionsEnum.DELIVERY);// store sections default to delivery
                            AppConstants.sSelectedCatalogTabID = JSONConstants.STORE + "_" + Cart.getInstance().getLocationID() + "_" + homeTabData.get_id();
                        }
                    }

                }
            } catch (Exception e) {
                // Any failure, including a null homeTabData, is only logged, and the shared
                // response keeps its earlier value.
                e.printStackTrace();
            } finally {
                if (bdPro != null)
                    bdPro.close();
            }

            // Runs outside the try, so it reads whatever the shared response holds even after a
            // failed load; a null response throws here.
            catalogSectionList = Utility.menus_ApiResponse.getMenu().getListOfCatalogSections();
        }

        // With no list, the rows stay empty and only a console message is printed.
        if (catalogSectionList != null) {
            getMenuItems();
            // Must follow getMenuItems because it inspects the rows that call produced.
            checkIfSingleSection();
        } else
            System.out.println("menu list null");
    }

    /**
     * The analytics event fires only when more than one top-level section is shown, labelled with
     * the first section's catalog name.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (catalogSectionList != null && catalogSectionList.size() > 1) {
            // Here Send Event
            ((HolderActivity) getActivity()).mGaTracker.sendEvent("CATALOG_DETAILS_SCREEN", "CATALOG_ITEM", catalogSectionList.get(0).getCatalog().getName(), 1L);
        }
    }

    /**
     * Builds the screen: top bar, theme color and title, then initUI. It depends on view and
     * menuListItemItem having been prepared in onCreate.
     */
    @SuppressWarnings("static-access")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root layout's own params come from the hosting
        // container.
        rootLayout = LayoutInflater.from(getActivity()).inflate(R.layout.subsection_menu_fragment, null);
        ((HolderActivity) getActivity()).topbarLayout.SetCustomize(AppConstants.isSingleLocation && ((AppConstants.isStoreSection) || ((AppConstants.isSingleCatalogOption) && (AppConstants.isSingleDineInOption))), null, view);
        // The badge is read from the first child of the top bar's right layout after SetCustomize
        // has run, then shows the current cart count.
        numberOfItemsInCart = (TextView) ((HolderActivity) getActivity()).topbarLayout.rightRelativeLayout.getChildAt(0).findViewById(R.id.numberOfItems);
        numberOfItemsInCart.setText(Cart.getInstance().getCartItemCount() + "");

        rootLayout.setBackgroundColor(Color.parseColor(CatalogThemEntity.primary_color));
        // The title depends only on isStoreSection: store sections use the catalog string, the
        // others the menus string.
        if (!AppConstants.isStoreSection) {
            ((HolderActivity) getActivity()).topbarLayout.setTitle(getString(R.string.menu_menus_topbar_text));
        } else {
            ((HolderActivity) getActivity()).topbarLayout.setTitle(getString(R.string.catalog));
        }

        setHasOptionsMenu(true);

        initUI();

        return rootLayout;
    }

    /**
     * Themes the tab bar, wires the filter, favorites and search controls, and builds the adapter
     * whose listener draws section and item rows. It ends by drawing the bottom bar. It needs
     * rootLayout already inflated and menuListItemItem already filled.
     */
    private void initUI() {
        final LinearLayout filterTab = (LinearLayout) rootLayout.findViewById(R.id.filterTab);
        final TextView searchtxt = (TextView) rootLayout.findViewById(R.id.searchtext);
        final TextView filtertxt = (TextView) rootLayout.findViewById(R.id.filtertext);
        final TextView favoriteTextView = (TextView) rootLayout.findViewById(R.id.favoriteTextView);

        final ImageView searchicon = (ImageView) rootLayout.findViewById(R.id.searchicon);
        final ImageView filtericon = (ImageView) rootLayout.findViewById(R.id.filtericon);
        final ImageView recenticon = (ImageView) rootLayout.findViewById(R.id.recenticon);
        searchtxt.setTextColor(Color.parseColor(CatalogThemEntity.primary_text_color));
        filtertxt.setTextColor(Color.parseColor(CatalogThemEntity.primary_text_color));
        favoriteTextView.setTextColor(Color.parseColor(CatalogThemEntity.primary_text_color));
        searchicon.setColorFilter(Color.parseColor(CatalogThemEntity.primary_text_color), PorterDuff.Mode.SRC_ATOP);
        filtericon.setColorFilter(Color.parseColor(CatalogThemEntity.primary_text_color), PorterDuff.Mode.SRC_ATOP);
        recenticon.setColorFilter(Color.parseColor(CatalogThemEntity.primary_text_color), PorterDuff.Mode.SRC_ATOP);

        // Replaces the content frame with FilterFragment and adds it to the back stack, so Back
        // returns to this list.
        filterTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FragmentManager fragmentManager = getFragmentManager();
                FilterFragment fragment = new FilterFragment();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.rootFrameLayout, fragment, "FilterFragment");
                fragmentTransaction.addToBackStack("FilterFragment");
                fragmentTransaction.commit();
            }
        });
        EditText_search = (EditText) rootLayout.findViewById(R.id.EditText_search);


        final LinearLayout favoriteTab = (LinearLayout) rootLayout.findViewById(R.id.favoriteTab);
        favoriteTab.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRoundForSubsectionFragment(0.0f, 0.0f, 0.0f, 0.0f, Color.parseColor(CatalogThemEntity.list_item_color_even), Color.parseColor("#ffffff"), AQUtility.dip2pixel(getActivity(), 1f)));
        favoriteTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This static flag must be set before the fragment is created so the search list
                // shows favorites; initUI sets it back to false on its last line.
                SearchListMenuFragment.isFavoriteList = true;
                FragmentManager fragmentManager = getFragmentManager();
                SearchListMenuFragment fragment = new SearchListMenuFragment();
                Bundle bundle = new Bundle();
                fragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.rootFrameLayout, fragment, "SearchListMenuFragment");
                fragmentTransaction.addToBackStack("SearchListMenuFragment");
                fragmentTransaction.commit();
            }
        });


        filterTab.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRoundForSubsectionFragment(0.0f, 0.0f, 0.0f, 0.0f, Color.parseColor(CatalogThemEntity.list_item_color_even), Color.parseColor("#ffffff"), AQUtility.dip2pixel(getActivity(), 1f)));
        searchTab = (LinearLayout) rootLayout.findViewById(R.id.searchTab);
        searchTab.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRoundForSubsectionFragment(0.0f, 0.0f, 0.0f, 0.0f, Color.parseColor(CatalogThemEntity.list_item_color_even), Color.parseColor("#ffffff"), AQUtility.dip2pixel(getActivity(), 1f)));
        // v is always rootLayout here, so the id test compares the root with the search field. Any
        // touch on the background hides the keyboard, and returning true consumes it.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() != EditText_search.getId()) {
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            EditText_search.getWindowToken(), 0);
                }
                return true;
            }
        });

        // Swaps the tab panel for the search bar, themes the bar, and forces the soft keyboard
        // open.
        searchTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                ((LinearLayout) rootLayout.findViewById(R.id.LinearLayout_searchParent)).setVisibility(View.VISIBLE);
                ((LinearLayout) rootLayout.findViewById(R.id.LinearLayout_searchParent))
                        .setBackgroundColor(Color.parseColor(CatalogThemEntity.list_item_color_even));
                ((LinearLayout) rootLayout.findViewById(R.id.LinearLayout_topButtonPanel)).setVisibility(View.GONE);
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                        InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        EditText_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_NULL runs a search; other action ids return false, so default editor
                // handling still applies.
                if (actionId == EditorInfo.IME_NULL) {
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            EditText_search.getWindowToken(), 0);

                    // This local shadows the field but finds the same view in rootLayout.
                    EditText EditText_search = (EditText) rootLayout.findViewById(R.id.EditText_search);
                    String query = EditText_search.getText().toString().trim();
                    // A blank or whitespace-only query does nothing and returns false.
                    if (query.length() != 0) {
                        System.out.println("Query : " + query);
                        ArrayList<Object> searchedListOfItems = new ArrayList<Object>();
                        // Searches every section of the shared menu response, not just this
                        // screen's rows. Each search call takes the accumulated list and returns
                        // it, so matches from all sections collect in one list.
                        for (CatalogSection catalogSection : Utility.menus_ApiResponse.getMenu().getListOfCatalogSections()) {
                            searchedListOfItems = catalogSection.search(query, searchedListOfItems);
                        }
                        // With matches, the tab panel is restored and SearchListMenuFragment is
                        // pushed with the results set on its field; with none, only a toast is
                        // shown.
                        if (searchedListOfItems.size() > 0) {
                            ((LinearLayout) rootLayout.findViewById(R.id.LinearLayout_searchParent)).setVisibility(View.GONE);
                            ((LinearLayout) rootLayout.findViewById(R.id.LinearLayout_topButtonPanel)).setVisibility(View.VISIBLE);
                            FragmentManager fragmentManager = getFragmentManager();
                            SearchListMenuFragment fragment = new SearchListMenuFragment();
                            fragment.searchedItemList = searchedListOfItems;
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.rootFrameLayout, fragment, "SearchListMenuFragment");
                            fragmentTransaction.addToBackStack("SearchListMenuFragment");
                            fragmentTransaction.commit();

                        } else {
                            Toast.makeText(getActivity(), R.string.no_match_found, Toast.LENGTH_SHORT).show();
                        }
                        // Returns true whether or not anything matched, so a non-blank query
                        // always consumes the action.
                        return true;
                    }
                }
                return false;
            }
        });

        ImageView_searchClose = (ImageView) rootLayout.findViewById(R.id.ImageView_searchClose);
        ImageView_searchClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Works in two steps: a tap with text only clears the field, and a tap on an empty
                // field hides the search bar and the keyboard.
                if (EditText_search.getText().toString().trim().length() == 0) {
                    ((LinearLayout) rootLayout.findViewById(R.id.LinearLayout_searchParent)).setVisibility(View.GONE);
                    ((LinearLayout) rootLayout.findViewById(R.id.LinearLayout_topButtonPanel)).setVisibility(View.VISIBLE);
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            EditText_search.getWindowToken(), 0);
                } else {
                    EditText_search.setText("");
                }
            }
        });

        ListView_submenusList = (ListView) rootLayout.findViewById(R.id.ListView_submenusList);
        // The selector uses the odd-row color and is drawn over the row contents.
        ListView_submenusList.setSelector(new ColorDrawable(Color.parseColor(CatalogThemEntity.list_item_color_odd)));
        ListView_submenusList.setDrawSelectorOnTop(true);
        // The adapter holds the same list instance that getMenuItems fills.
        adapter = new CustomizeAdapter(menuListItemItem, getActivity());

        adapter.setAdapterListener(new CustomizeAdapter.OnSetViewListener() {

            // These fields are overwritten on every bind, so at any moment they refer to the last
            // bound row; the click handlers therefore read their data from the clicked view
            // instead.
            CatalogSection catalogSection = null;
            Item item = null;

            // Builds the empty row shell; onSetData fills it for a given entry.
            public View onViewSet(Context context, CustomizeAdapter.Call call) {

                View convertView;

                // Because inflate is given a non-null root, it attaches the layout to call and
                // returns call itself. That is why click handlers can cast the clicked view to
                // CustomizeAdapter.Call.
                convertView = getActivity().getLayoutInflater().inflate(R.layout.subsection_menu_fragment_new, call);
                convertView.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRoundForSubsectionFragment(0.0f, 0.0f, 0.0f, 0.0f, Color.parseColor(CatalogThemEntity.list_item_color_even), Color.parseColor("#ffffff"), AQUtility.dip2pixel(getActivity(), 1f)));

                return convertView;
            }

            // The same layout holds a section row and an item row: type 0 shows the section form,
            // and any other type shows the item form. The other form is hidden so reused rows
            // never show both.
            public void onSetData(View convertView, ITypeData data, int position) {

                // A new AQuery is made on every bind.
                AQuery aq = new AQuery(getActivity());

                if (data.getType() == 0) {// CatalogSection

                    catalogSection = (CatalogSection) data;

                    // catalogSection Row
                    convertView.findViewById(R.id.subsection_list_item_new).setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.subsection_child_list_item).setVisibility(View.GONE);

                    // Do processing on catalogSection row item
                    ImageView ImageView_logo = (ImageView) convertView.findViewById(R.id.ImageView_logo);
                    TextView TextView_title = (TextView) convertView.findViewById(R.id.TextView_title);
                    ImageView ImageView_arrow = (ImageView) convertView.findViewById(R.id.ImageView_arrow);
                    ImageView ImageView_logoArrow = (ImageView) convertView.findViewById(R.id.ImageView_logoArrow);
                    final ProgressBar menu_image_ProgressBar = (ProgressBar) convertView.findViewById(R.id.menu_image_ProgressBar);
                    TextView_title.setTextColor(Color.parseColor(CatalogThemEntity.primary_text_color));

                    ImageView_arrow.setColorFilter(Color.parseColor(CatalogThemEntity.primary_text_color), PorterDuff.Mode.SRC_ATOP);
                    ImageView_logoArrow.setColorFilter(Color.parseColor(CatalogThemEntity.list_item_color_even), PorterDuff.Mode.SRC_ATOP);


                    // Uses the data attached to the clicked Call rather than the catalogSection
                    // field, which may already point at a different row.
                    convertView.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {

                            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                                    EditText_search.getWindowToken(), 0);

                            CustomizeAdapter.Call view = (CustomizeAdapter.Call) v;
                            ITypeData data = view.getData();
                            CatalogSection catalogSection = (CatalogSection) data;
                            // A section with child sections opens another instance of this
                            // fragment; a leaf section opens the items fragment. Both go on the
                            // back stack.
                            if (catalogSection.getChildren().getListOfCatalogSections().size() > 0) {

                                FragmentManager fragmentManager = getFragmentManager();
                                SubsectionMenuFragmentNew fragment = new SubsectionMenuFragmentNew();
                                ArrayList<CatalogSection> tmpList = new ArrayList<CatalogSection>();
                                tmpList.add(catalogSection);
                                Bundle bundle = new Bundle();
                                // IS_ITSELF makes the new instance skip the database reload and
                                // list this single section's children and items.
                                bundle.putBoolean("IS_ITSELF", true);
                                fragment.setArguments(bundle);
                                fragment.catalogSectionList = tmpList;
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.replace(R.id.rootFrameLayout, fragment, "SubsectionMenuFragmentNew");
                                fragmentTransaction.addToBackStack("SubsectionMenuFragmentNew");
                                fragmentTransaction.commit();
                            } else {

                                FragmentManager fragmentManager = getFragmentManager();
                                SubsectionMenuItemsFragment fragment = new SubsectionMenuItemsFragment();
                                ArrayList<CatalogSection> tmpList = new ArrayList<CatalogSection>();
                                tmpList.add(catalogSection);
                                fragment.catalogSectionList = tmpList;
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.replace(R.id.rootFrameLayout, fragment, "SubsectionMenuItemsFragment");
                                fragmentTransaction.addToBackStack("SubsectionMenuItemsFragment");
                                fragmentTransaction.commit();

                            }


                        }
                    });

                    TextView_title.setText(catalogSection.getCatalog().getName());

                    RelativeLayout RelativeLayout_logoParent = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout_logoParent);
                    // The logo area takes the top bar's background color.
                    RelativeLayout_logoParent.setBackgroundColor(Color.parseColor("#" + ((HolderActivity) getActivity()).homeTopBar.getBackground_color()));
                    if (catalogSection.getListOfPhotos() != null && catalogSection.getListOfPhotos().size() > 0) {
                        // Only the first photo is used, requested as a thumbnail sized to 120dp on
                        // each side.
                        String imageURL = catalogSection.getListOfPhotos().get(0).getLargeImage();
                        imageURL = Utility.getImageThumbPhotoURL(imageURL, AQUtility.dip2pixel(getActivity(), 120), AQUtility.dip2pixel(getActivity(), 120));

                        // A memory-cache hit is shown at once with no progress spinner; a miss
                        // starts an AQuery load.
                        Bitmap bitmap = aq.getCachedImage(imageURL);
                        if (bitmap != null) {
                            menu_image_ProgressBar.setVisibility(View.GONE);
                            ImageView_logo.setImageBitmap(bitmap);
                        } else {
                            // Per AQuery's image arguments: memory cache off, file cache on, 200
                            // px target width, transparent fallback, then the callback below.
                            aq.id(ImageView_logo)
                                    .progress(menu_image_ProgressBar)
                                    .image(imageURL, false, true, 200, R.color.transparent,
                                            new BitmapAjaxCallback() {
                                                protected void callback(String url,
                                                                        ImageView iv, Bitmap bm,
                                                                        AjaxStatus status) {
                                                    menu_image_ProgressBar.setVisibility(View.GONE);
                                                    // A failed load shows the placeholder logo tinted
                                                    // with the top bar's text color, the same look as a
                                                    // section without photos.
                                                    if (bm == null) {
                                                        iv.setImageResource(R.drawable.no_image_logo);
                                                        iv.setColorFilter(Color
                                                                        .parseColor("#"
                                                                                + ((HolderActivity) getActivity()).homeTopBar
                                                                                .getText_color()),
                                                                PorterDuff.Mode.SRC_ATOP);
                                                    } else
                                                        iv.setImageBitmap(bm);
                                                }
                                            });
                        }
                    } else {
                        // A section without photos shows the placeholder at once and hides the
                        // spinner.
                        menu_image_ProgressBar.setVisibility(View.GONE);
                        aq.id(ImageView_logo).getImageView().setImageResource(R.drawable.no_image_logo);
                        aq.id(ImageView_logo)
                                .getImageView()
                                .setColorFilter(
                                        Color.parseColor("#"
                                                + ((HolderActivity) getActivity()).homeTopBar
                                                .getText_color()),
                                        PorterDuff.Mode.SRC_ATOP);
                    }

                } else {// Item
                    // Any non-zero type is cast to Item.
                    item = (Item) data;
                    // Simple Item Row
                    convertView.findViewById(R.id.subsection_child_list_item).setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.subsection_list_item_new).setVisibility(View.GONE);

                    // Do processing on item row

                    class MenuItemViewHolder {

                        TextView TextView_itemTitle;
                        TextView TextView_currency;
                        TextView TextView_price;
                        RelativeLayout RelativeLayout_priceParent;
                        LinearLayout LinearLayout_ratingsParent;
                        RatingBar RatingBar_itemRatings;
                        TextView TextView_plus;
                        ImageView heartIV;
                    }

                    // A new holder is built on every bind and is not stored on the view. It is
                    // final so the plus-button handler can recolor this row's button.
                    final MenuItemViewHolder viewHolder = new MenuItemViewHolder();

                    viewHolder.TextView_itemTitle = (TextView) convertView.findViewById(R.id.TextView_itemTitle);
                    viewHolder.TextView_currency = (TextView) convertView.findViewById(R.id.TextView_currency);
                    viewHolder.TextView_price = (TextView) convertView.findViewById(R.id.TextView_price);
                    viewHolder.RatingBar_itemRatings = (RatingBar) convertView.findViewById(R.id.RatingBar_itemRatings);
                    viewHolder.TextView_plus = (TextView) convertView.findViewById(R.id.TextView_plus);
                    viewHolder.heartIV = (ImageView) convertView.findViewById(R.id.heartIV);

                    //Check if this item is favorite or not
                    if (item.isFavoritedByUser()) {
                        //red icon
                        viewHolder.heartIV.setImageResource(R.drawable.heart_red);
                        viewHolder.heartIV.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.heartIV.setVisibility(View.GONE);
                    }

                    // The plus button is filled with the button color when the item's ID is
                    // already in the cart, and outlined on the primary color otherwise.
                    if (isItemInCart(item.getId())) {

                        viewHolder.TextView_plus.setTextColor(Color.WHITE);
                        viewHolder.TextView_plus.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0.0f, 0.0f, 0.0f, 0.0f, Color
                                .parseColor(CatalogThemEntity.primary_button_color)));
                    } else {
                        viewHolder.TextView_plus.setTextColor(Color.parseColor(CatalogThemEntity.primary_button_color));
                        viewHolder.TextView_plus.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0.0f, 0.0f, 0.0f, 0.0f, Color
                                .parseColor(CatalogThemEntity.primary_color)));

                    }

                    viewHolder.RelativeLayout_priceParent = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout_priceParent);
                    viewHolder.RelativeLayout_priceParent.setBackgroundDrawable
                            (Utility.getGradientDrawableWithSpecificCornerRound(0.0f, 0.0f, 0.0f, 0.0f, Color.parseColor(CatalogThemEntity.secondary_button_color)));

                    viewHolder.LinearLayout_ratingsParent = (LinearLayout) convertView.findViewById(R.id.LinearLayout_ratingsParent);
                    // Ratings are hidden only when enable_rating is "0", compared ignoring case;
                    // any other value shows them on a tertiary background.
                    if (((HolderActivity) getActivity()).mobAppSettingDataModel.getEnable_rating().equalsIgnoreCase("0")) {
                        viewHolder.LinearLayout_ratingsParent.setVisibility(View.GONE);
                    } else {
                        viewHolder.LinearLayout_ratingsParent
                                .setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0.0f, 0.0f, 0.0f, 0.0f, Color
                                        .parseColor(CatalogThemEntity.tertiary_color)));
                    }

                    viewHolder.TextView_itemTitle.setText(item.getName());
                    viewHolder.TextView_currency.setText(Utility.getAppCurrency(getActivity()));
                    // Pads one-digit fractions to two digits: 12.5 gives "12.50" and 12.0 gives
                    // "12.00", while 12.25 is left unchanged.
                    String price = item.getPrice() + "";
                    if (price.contains(".")) {
                        String p = price.substring(price.indexOf(".") + 1);
                        if (p.length() == 1)
                            price = price + "0";
                    }
                    viewHolder.TextView_price.setText("" + price);
                    viewHolder.RatingBar_itemRatings.setRating(item.getRating().getItemRating());

                    // Implement Click Listeners
                    viewHolder.TextView_plus.setTag(data);
                    viewHolder.TextView_plus.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {

                            ITypeData data = (ITypeData) v.getTag();
                            Item item = (Item) data;
                            // Items without option items are added straight to the cart. Items
                            // with options open ItemInfoFragment so the options can be chosen
                            // there.
                            if (!(item.getOptions().getOptionItems() != null && item.getOptions().getOptionItems().size() > 0)) {
                                // A new CartItem is created only when isAllreadyExist returns
                                // false. Either way the bottom bar and badge refresh and the toast
                                // reports one item.
                                if (!Utility.isAllreadyExist(item, false)) {
                                    // The quantity is set to 1 before the CartItem is built from
                                    // the item, so the cart entry starts at 1.
                                    item.setQuantity(1);
                                    CartItem cartItem = new CartItem(item);
                                    cartItem.setSpecialInstructions("NONE");
                                    Cart.getInstance().addCartItem(cartItem);
                                    // set as in cart
                                    item.setInCart(true);
                                    // resetting item
                                    item.resetItem();
                                    // quantity is reset by above method, so
                                    // now resetiing it by 1
                                    item.setQuantity(1);
                                }
                                // Besides the bar, this calls notifyDataSetChanged, so every row's
                                // plus button is redrawn against the new cart.
                                resetBottomPricePanel();
                                numberOfItemsInCart.setText(Cart.getInstance().getCartItemCount() + "");
                                Toast.makeText(getActivity(), getResources().getString(R.string.menus_itemaddedincart_msg) + " 1 item", Toast.LENGTH_SHORT)
                                        .show();
                            } else {

                                FragmentManager fragmentManager = getFragmentManager();
                                ItemInfoFragment fragment = new ItemInfoFragment();
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("DATA_BUNDLE_MENU_ITEM", item);
                                bundle.putBoolean("IS_RESET_ON_INITIALIZE", true);
                                // Both paths into ItemInfoFragment pass count 1 and the reset
                                // flag.
                                bundle.putInt("count", 1);//This is fixed qty whenever the item add into cart
                                fragment.setArguments(bundle);
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.replace(R.id.rootFrameLayout, fragment, "ItemInfoFragment");
                                fragmentTransaction.addToBackStack("ItemInfoFragment");
                                fragmentTransaction.commit();
                            }

                            // The button is shown as in-cart even when ItemInfoFragment was opened
                            // instead of adding.
                            viewHolder.TextView_plus.setTextColor(Color.WHITE);
                            viewHolder.TextView_plus.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0.0f, 0.0f, 0.0f, 0.0f, Color
                                    .parseColor(CatalogThemEntity.primary_button_color)));

                        }
                    });
                    // Tapping the row body always opens item details, whether or not the item has
                    // options.
                    convertView.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            CustomizeAdapter.Call view = (CustomizeAdapter.Call) v;
                            ITypeData data = view.getData();
                            Item item = (Item) data;

                            FragmentManager fragmentManager = getFragmentManager();

                            ItemInfoFragment fragment = new ItemInfoFragment();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("DATA_BUNDLE_MENU_ITEM", item);
                            bundle.putInt("count", 1);
                            bundle.putBoolean("IS_RESET_ON_INITIALIZE", true);
                            fragment.setArguments(bundle);
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.rootFrameLayout, fragment, "ItemInfoFragment");
                            fragmentTransaction.addToBackStack("ItemInfoFragment");
                            fragmentTransaction.commit();

                        }
                    });
                }

            }
        });

        // The adapter is set before resetBottomPricePanel, which calls notifyDataSetChanged on it.
        ListView_submenusList.setAdapter(adapter);
        // SetBottomBar
        resetBottomPricePanel();
        // Clears the favorites flag that the favorites tab sets, so later search screens start in
        // normal mode.
        SearchListMenuFragment.isFavoriteList = false;

    }

    /**
     * Shows the bar only when the cart count is above zero. It fills in count, currency and total,
     * routes checkout taps to onClick, and ends by redrawing the list so the in-cart markers match
     * the cart. Called from initUI and after each direct add.
     */
    private void resetBottomPricePanel() {
        mNoOfItemsBottomTV = (TextView) rootLayout.findViewById(R.id.noOfItemTV);
        mCurrencyBottomTV = (TextView) rootLayout.findViewById(R.id.currencyBottomTV);
        mPriceBottomTV = (TextView) rootLayout.findViewById(R.id.totalPriceBottom);
        mCheckoutBottomLL = (LinearLayout) rootLayout.findViewById(R.id.bottomRightButton);

        LinearLayout bottomBar = ((LinearLayout) rootLayout.findViewById(R.id.bottomParent));

        int qty = Cart.getInstance().getCartItemCount();
        if (qty > 0) {

            bottomBar.setVisibility(View.VISIBLE);
            bottomBar.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0.0f, 0.0f, 0.0f, 0.0f, Color
                    .parseColor(CatalogThemEntity.secondary_button_color)));
            mCheckoutBottomLL.setBackgroundColor(Color.parseColor(CatalogThemEntity.primary_button_color));

            mCheckoutBottomLL.setOnClickListener(this);

            mNoOfItemsBottomTV.setText("" + qty);
            // The total is padded the same way as item prices: 30.5 becomes "30.50".
            String price = Cart.getInstance().getCartItemsTotalPrice() + "";
            if (price.contains(".")) {
                String p = price.substring(price.indexOf(".") + 1);
                if (p.length() == 1)
                    price = price + "0";
            }
            mPriceBottomTV.setText(price);
            mCurrencyBottomTV.setText(Utility.getAppCurrency(getActivity()));

        } else
            bottomBar.setVisibility(View.GONE);

        // Runs whether or not the bar is shown, so rows also refresh when the cart is empty.
        adapter.notifyDataSetChanged();

    }

    /**
     * Fills the list for a store section, without option filtering
     */
    private void setStoreData() {
        // With several sections, each becomes a row. With one section that has children, its child
        // sections come first and then its own items. A lone childless section becomes the only
        // row, which checkIfSingleSection then opens.
        if (catalogSectionList.size() != 0) {
            if (catalogSectionList.size() > 1) {
                for (CatalogSection catalogSection : catalogSectionList) {
                    this.menuListItemItem.add(catalogSection);
                }
            } else {
                if ((catalogSectionList.get(0).getChildren().getListOfCatalogSections().size()) > 0) {
                    for (CatalogSection catalogSection : catalogSectionList.get(0).getChildren().getListOfCatalogSections()) {
                        this.menuListItemItem.add(catalogSection);
                    }
                    for (Item item : catalogSectionList.get(0).getListOfItems()) {
                        this.menuListItemItem.add(item);
                    }
                } else {
                    this.menuListItemItem.add(catalogSectionList.get(0));
                }
            }
        }
    }

    /**
     * Fills the list with the entries matching the selected restaurant option
     */
    private void setCatalogData() {
        // Same layout as setStoreData, but each entry is kept only if it allows the menu's current
        // option. Any option other than the three handled keeps nothing. For example, under
        // PICKUP, three sections of which two are pickup-enabled give two rows.
        if (catalogSectionList.size() != 0) {
            if (catalogSectionList.size() > 1) {
                for (CatalogSection catalogSection : catalogSectionList) {
                    switch (Utility.menus_ApiResponse.getMenu().getOptionsEnum()) {
                        case DINE_IN:
                            if (catalogSection.getCatalog().isDineIn()) {
                                this.menuListItemItem.add(catalogSection);
                            }
                            break;
                        case DELIVERY:
                            if (catalogSection.getCatalog().isDelivery()) {
                                this.menuListItemItem.add(catalogSection);
                            }
                            break;
                        case PICKUP:
                            if (catalogSection.getCatalog().isPickup()) {
                                this.menuListItemItem.add(catalogSection);
                            }
                            break;
                        default:
                            break;
                    }
                }
            } else {
                if ((catalogSectionList.get(0).getChildren().getListOfCatalogSections().size()) > 0) {
                    for (CatalogSection catalogSection : catalogSectionList.get(0).getChildren().getListOfCatalogSections()) {
                        switch (Utility.menus_ApiResponse.getMenu().getOptionsEnum()) {
                            case DINE_IN:
                                if (catalogSection.getCatalog().isDineIn()) {
                                    this.menuListItemItem.add(catalogSection);
                                }
                                break;
                            case DELIVERY:
                                if (catalogSection.getCatalog().isDelivery()) {
                                    this.menuListItemItem.add(catalogSection);
                                }
                                break;
                            case PICKUP:
                                if (catalogSection.getCatalog().isPickup()) {
                                    this.menuListItemItem.add(catalogSection);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // Items are checked against their own flags, not their section's catalog
                    // flags.
                    for (Item item : catalogSectionList.get(0).getListOfItems()) {
                        switch (Utility.menus_ApiResponse.getMenu().getOptionsEnum()) {
                            case DINE_IN:
                                if (item.isDineIn()) {
                                    this.menuListItemItem.add(item);
                                }
                                break;
                            case DELIVERY:
                                if (item.isDelivery()) {
                                    this.menuListItemItem.add(item);
                                }
                                break;
                            case PICKUP:
                                if (item.isPickup()) {
                                    this.menuListItemItem.add(item);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    // A lone childless section is kept only if its catalog allows the current
                    // option; otherwise the list ends up empty.
                    switch (Utility.menus_ApiResponse.getMenu().getOptionsEnum()) {
                        case DINE_IN:
                            if (catalogSectionList.get(0).getCatalog().isDineIn()) {
                                this.menuListItemItem.add(catalogSectionList.get(0));
                            }
                            break;
                        case DELIVERY:
                            if (catalogSectionList.get(0).getCatalog().isDelivery()) {
                                this.menuListItemItem.add(catalogSectionList.get(0));
                            }
                            break;
                        case PICKUP:
                            if (catalogSectionList.get(0).getCatalog().isPickup()) {
                                this.menuListItemItem.add(catalogSectionList.get(0));
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // An empty result, including one caused by filtering, shows a dialog that cannot be
        // cancelled and whose button only dismisses it.
        if (menuListItemItem.size() == 0) {
            new AlertDialog.Builder(getActivity()).setTitle(R.string.menu_menus_topbar_text).setCancelable(false).setMessage(R.string.no_content_found)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * When the only row is a section, this pops the back-stack entry and pushes the next screen,
     * so Back does not return to a one-row list. It runs from onCreate before any view exists, and
     * popBackStack is asynchronous, so the pop and the new transaction are queued.
     */
    private void checkIfSingleSection() {
        // On check if adapter size is 1 and its class is not item then enter in section
        if (menuListItemItem.size() == 1 && menuListItemItem.get(0).getType() == 0) {
            CatalogSection catalogSection = (CatalogSection) menuListItemItem.get(0);
            getFragmentManager().popBackStack();

            if (catalogSection.getChildren().getListOfCatalogSections().size() > 0) {

                FragmentManager fragmentManager = getFragmentManager();
                SubsectionMenuFragmentNew fragment = new SubsectionMenuFragmentNew();
                ArrayList<CatalogSection> tmpList = new ArrayList<CatalogSection>();
                tmpList.add(catalogSection);
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_ITSELF", true);
                fragment.setArguments(bundle);
                fragment.catalogSectionList = tmpList;
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.rootFrameLayout, fragment, "SubsectionMenuFragmentNew");
                fragmentTransaction.addToBackStack("SubsectionMenuFragmentNew");
                fragmentTransaction.commit();
            } else {

                FragmentManager fragmentManager = getFragmentManager();
                SubsectionMenuItemsFragment fragment = new SubsectionMenuItemsFragment();
                ArrayList<CatalogSection> tmpList = new ArrayList<CatalogSection>();
                tmpList.add(catalogSection);
                fragment.catalogSectionList = tmpList;
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.rootFrameLayout, fragment, "SubsectionMenuItemsFragment");
                fragmentTransaction.addToBackStack("SubsectionMenuItemsFragment");
                fragmentTransaction.commit();

            }

        }
    }

    /**
     * Clears the rows first so repeated calls never duplicate entries, then fills them with the
     * store or option-filtered rule.
     */
    private void getMenuItems() {

        menuListItemItem.clear();

        if (catalogSectionList != null && catalogSectionList.size() != 0) {
            if (AppConstants.isStoreSection) {
                setStoreData();
            } else {
                setCatalogData();
            }


        } else {
            // A null or empty section list shows a cancellable no-content dialog and leaves the
            // rows empty.
            new AlertDialog.Builder(getActivity()).setTitle(R.string.menu_menus_topbar_text).setMessage(R.string.no_content_found)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * Adds the section only when its catalog allows the current option and at least one of its
     * items does too. A section with no items is never added, and any option outside the three
     * cases adds nothing.
     */
    private void filterMenuItems(CatalogSection catalogSection) {
        switch (Utility.menus_ApiResponse.getMenu().getOptionsEnum()) {
            case DINE_IN:
                boolean flag = false;
                int sizeOfItemsList = catalogSection.getListOfItems().size();
                // The loop keeps going after a match; this does not change the outcome.
                for (int i = 0; i < sizeOfItemsList; i++) {
                    if (catalogSection.getCatalog().isDineIn() && catalogSection.getListOfItems().get(i).isDineIn()) {
                        flag = true;
                    }
                }
                if (flag) {
                    this.menuListItemItem.add(catalogSection);
                }
                break;
            case DELIVERY:
                int size = catalogSection.getListOfItems().size();
                flag = false;
                for (int i = 0; i < size; i++) {
                    if (catalogSection.getCatalog().isDelivery() && catalogSection.getListOfItems().get(i).isDelivery()) {
                        flag = true;
                    }
                }
                if (flag) {
                    this.menuListItemItem.add(catalogSection);
                }
                break;
            case PICKUP:
                size = catalogSection.getListOfItems().size();
                flag = false;
                for (int i = 0; i < size; i++) {
                    if (catalogSection.getCatalog().isPickup() && catalogSection.getListOfItems().get(i).isPickup()) {
                        flag = true;
                    }
                }
                if (flag) {
                    this.menuListItemItem.add(catalogSection);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shared handler for the top-bar cart view and the bottom checkout area. An empty cart only
     * shows a toast. Otherwise AddAllPastOrdersFragment is opened through the application's holder
     * activity, unless a fragment with that tag is already visible; any exception along the way is
     * caught and nothing more happens.
     */
    @Override
    public void onClick(View v) {
        if (Cart.getInstance().getCartItemCount() > 0) {
            try {
                MyGalneVelApplication app = (MyGalneVelApplication) v.getContext().getApplicationContext();
                FragmentManager fragmentManager = app.get_holderActivity().getSupportFragmentManager();
                AddAllPastOrdersFragment existingFragment = (AddAllPastOrdersFragment) fragmentManager.findFragmentByTag("AddAllPastOrdersFragment");
                if (existingFragment != null) {
                    if (!(existingFragment.isVisible())) {
                        AddAllPastOrdersFragment fragment = new AddAllPastOrdersFragment();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.rootFrameLayout, fragment, "AddAllPastOrdersFragment");
                        fragmentTransaction.addToBackStack("AddAllPastOrdersFragment");
                        fragmentTransaction.commit();
                    }
                } else {
                    AddAllPastOrdersFragment fragment = new AddAllPastOrdersFragment();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.rootFrameLayout, fragment, "AddAllPastOrdersFragment");
                    fragmentTransaction.addToBackStack("AddAllPastOrdersFragment");
                    fragmentTransaction.commit();
                }
            } catch (Exception e) {
            }
        } else {
            Toast.makeText(getActivity(), R.string.please_add_item_cart, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Hides the keyboard using the search field's window token before the view hierarchy is torn
     * down.
     */
    @Override
    public void onDestroyView() {

         ((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(EditText_search.getWindowToken(), 0);
         super.onDestroyView();
     }

    /**
     * Scans the cart's items in order by ID and stops at the first match; an empty cart gives
     * false.
     */
    private boolean isItemInCart(int itemID) {
        boolean isFound = false;
        for (int i = 0; i < Cart.getInstance().getCartItems().size(); i++) {
            if (Cart.getInstance().getCartItems().get(i).getId() == itemID) {
                isFound = true;
                break;
            } else {
                isFound = false;
            }
        }
        return isFound;
    }

}
