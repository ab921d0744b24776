/*
 * Shows the cart review screen. It copies the cart's items with a nonzero count into a local list
 * and renders them in a sticky-header list under one header. It also shows the total, tax, misc
 * charges and discount read from the shared Cart singleton. The edit button switches to the edit
 * screen. The checkout button runs its checks in order (empty cart, delivery minimum, then opening
 * hours in the restaurant's time zone, skipped for the store section) and then routes to address
 * choice, a new address, a new person or login. Cart, Utility and AppConstants static state must
 * already be filled before onCreateView reads it.
 */
package com.galnevel.sections.catalog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.galnevel.datamodel.entities.CatalogThemEntity;
import com.galnevel.db.DBProvider;
import com.galnevel.entities.menu.Cart;
import com.galnevel.entities.menu.CartItem;
import com.galnevel.entities.menu.CartItemAddon;
import com.galnevel.entities.menu.CartItemOption;
import com.galnevel.entities.menu.DeliveryAddress;
import com.galnevel.entities.menu.DeliveryAddressList;
import com.galnevel.entities.menu.RestaurantOptionsEnum;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.social.SocialManager;
import com.galnevel.stickylistheaders.StickyListHeadersAdapter;
import com.galnevel.stickylistheaders.StickyListHeadersListView;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.Utility;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Acts as its own listener for list rows, sticky headers and both buttons; button clicks are told
 * apart by view id in onClick.
 */
public class AddAllPastOrdersFragment extends Fragment implements AdapterView.OnItemClickListener,
		StickyListHeadersListView.OnHeaderClickListener, View.OnClickListener {

	StickyListHeadersListView ListView_pastOrderList;
	/**
	 * Holds clones of the cart items with a nonzero count. The adapter displays this list and the
	 * empty-cart test at checkout reads its size, so an item whose clone fails neither shows nor
	 * counts.
	 */
	private ArrayList<CartItem> tmpCartItems;
	View rootLayout;
	/**
	 * Checkout and edit buttons share a layout with an inner textTitle view, filled in initUI.
	 */
	View Button_checkout, Button_edit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated without a parent, then themed; every CatalogThemEntity color string must be
		// accepted by Color.parseColor, which throws IllegalArgumentException otherwise.
		rootLayout = LayoutInflater.from(getActivity()).inflate(R.layout.add_all_past_orders_fragment_new, null);
		rootLayout.setBackgroundColor(Color.parseColor(CatalogThemEntity.primary_color));
		((HolderActivity) getActivity()).topbarLayout.setTitle(getString(R.string.menu_in_cart));
		initUI();

		return rootLayout;
	}

	private void initUI() {

		ListView_pastOrderList = (StickyListHeadersListView) rootLayout.findViewById(R.id.ListView_pastOrderList);
		ListView_pastOrderList.setOnItemClickListener(this);

		// A single section title starting at index 0 puts every row in one section, which the
		// adapter's indexer and header id both rely on.
		String[] Ordersection = { getResources().getString(R.string.menu_cart_header_text) };
		int[] sectionIndices = { 0 };

		tmpCartItems = new ArrayList<CartItem>();
		// Cloning keeps the displayed rows apart from the Cart's own objects and skips zero-count
		// items; for example, a cart of A×2 and B×0 yields a list holding only A.
		for (CartItem cartItem : Cart.getInstance().getCartItems()) {
			try {
				if (cartItem.getItemCount() != 0)
					tmpCartItems.add((CartItem) cartItem.clone());
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}

		TextView currency = (TextView) rootLayout.findViewById(R.id.currency);
		currency.setText(Utility.getAppCurrency(getActivity()));
		currency.setTextColor(Color.parseColor(CatalogThemEntity.secondary_color));

		// Pads a single decimal digit to two, so a total of 12.5 shows "12.50" and 7.0 shows
		// "7.00"; values with two or more decimals, or with no dot, pass unchanged.
		String price = "" + Cart.getInstance().getCartItemsTotalPrice();
		if (price.contains(".")) {
			String p = price.substring(price.indexOf(".") + 1);
			if (p.length() == 1) {
				price += "0";
			}
		}
		TextView totalPrice = (TextView) rootLayout.findViewById(R.id.totalPrice);
		totalPrice.setText(price);
		totalPrice.setTextColor(Color.parseColor(CatalogThemEntity.secondary_color));
		TextView text1 = ((TextView) rootLayout.findViewById(R.id.text1));
		text1.setTextColor(Color.parseColor(CatalogThemEntity.secondary_color));
		TextView text2 = ((TextView) rootLayout.findViewById(R.id.text2));
		text2.setTextColor(Color.parseColor(CatalogThemEntity.secondary_color));

		((ImageView) rootLayout.findViewById(R.id.thinarrow)).setColorFilter(Color.parseColor(CatalogThemEntity.secondary_color));

		// The adapter gets tmpCartItems itself rather than a copy, so changes to that list appear
		// after notifyDataSetChanged.
		ListView_pastOrderList.setAdapter(new MenuItemsAdapter(getActivity(), tmpCartItems, Ordersection, sectionIndices));

		Button_checkout = rootLayout.findViewById(R.id.Button_checkout);
		TextView title1 = (TextView) Button_checkout.findViewById(R.id.textTitle);
		title1.setText(getString(R.string.menu_cart_checkoutbutton_text));
		// Each button gets its label and a rounded background in its own theme color, and clicks
		// go to onClick.
		Button_checkout.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16, 16, 16, 16, Color.parseColor(CatalogThemEntity.primary_button_color)));
		Button_checkout.setOnClickListener(this);
		Button_edit = rootLayout.findViewById(R.id.Button_edit);
		TextView title2 = (TextView) Button_edit.findViewById(R.id.textTitle);
		title2.setText(getString(R.string.menu_cart_editbutton_text));
		Button_edit.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16, 16, 16, 16, Color.parseColor(CatalogThemEntity.secondary_button_color)));
		Button_edit.setOnClickListener(this);
		// The charges breakdown needs the location properties; without them the whole
		// otherChargesLL block is hidden and only the total is shown.
		if (Cart.getInstance().getLocationDataModel().getLocationPropertyDataModel() != null) {

			TextView taxTV = (TextView) rootLayout.findViewById(R.id.taxesTV);
			TextView miscTV = (TextView) rootLayout.findViewById(R.id.miscChargesTV);
			TextView discountTV = (TextView) rootLayout.findViewById(R.id.discountTV);
			ImageView thinArrow1 = (ImageView) rootLayout.findViewById(R.id.thinArrow1);
			ImageView thinArrow2 = (ImageView) rootLayout.findViewById(R.id.thinArrow2);

			taxTV.setTextColor(Color.parseColor(CatalogThemEntity.secondary_color));
			miscTV.setTextColor(Color.parseColor(CatalogThemEntity.secondary_color));
			discountTV.setTextColor(Color.parseColor(CatalogThemEntity.secondary_color));
			thinArrow1.setColorFilter(Color.parseColor(CatalogThemEntity.secondary_color));
			thinArrow2.setColorFilter(Color.parseColor(CatalogThemEntity.secondary_color));

			LinearLayout otherChargesLL = (LinearLayout) rootLayout.findViewById(R.id.otherChargesLL);
			otherChargesLL.setBackgroundColor(Color.parseColor(CatalogThemEntity.list_item_color_even));

			Utility.menus_ApiResponse.getMenu().getOptionsEnum();
			RestaurantOptionsEnum roe = RestaurantOptionsEnum.DINE_IN;
			// An English-locale "#.##" pattern keeps a dot separator and at most two decimals:
			// 3.456 gives "3.46", 3.5 gives "3.5" and is then padded to "3.50", and 3.0 gives "3",
			// which has no dot and is not padded.
			NumberFormat nf = NumberFormat.getNumberInstance(Locale.ENGLISH);
			DecimalFormat df = (DecimalFormat) nf;
			df.applyPattern("#.##");
			String tax = df.format(Cart.getInstance().getTax());
			if (tax.contains(".")) {
				String p = tax.substring(tax.indexOf(".") + 1);
				if (p.length() == 1) {
					tax += "0";
				}
			}
			String discount = df.format(Cart.getInstance().getDiscount());
			if (discount.contains(".")) {
				String p = discount.substring(discount.indexOf(".") + 1);
				if (p.length() == 1) {
					discount += "0";
				}
			}
			// Appends the symbol and amount to the label text from the layout. This happens once
			// per view because the layout is freshly inflated in every onCreateView, so the text
			// never stacks. Html.fromHtml turns an entity-encoded currency symbol into its
			// character.
			taxTV.setText(taxTV.getText().toString() + " " + Html.fromHtml(Cart.getInstance().getLocationDataModel().getCurrencyDataModel().getSymbol())
					+ "" + tax);
			// Delivery and pickup menus show the cart's misc charges; any other mode, such as
			// dine-in, shows a fixed 0.
			if (Utility.menus_ApiResponse.getMenu().getOptionsEnum() == RestaurantOptionsEnum.DELIVERY) {
				miscTV.setText(miscTV.getText().toString()
						+ " "
						+ Html.fromHtml(Cart.getInstance().getLocationDataModel().getCurrencyDataModel().getSymbol()) + ""
						+ Cart.getInstance().getMiscCharges());
			} else if (Utility.menus_ApiResponse.getMenu().getOptionsEnum() == RestaurantOptionsEnum.PICKUP) {
				miscTV.setText(miscTV.getText().toString()
						+ " "
						+ Html.fromHtml(Cart.getInstance().getLocationDataModel().getCurrencyDataModel().getSymbol()) + ""
						+ Cart.getInstance().getMiscCharges());
			} else {
				miscTV.setText(miscTV.getText().toString() + " "
						+ Html.fromHtml(Cart.getInstance().getLocationDataModel().getCurrencyDataModel().getSymbol()) + "0");
			}
			discountTV.setText(discountTV.getText().toString() + " "
					+ Html.fromHtml(Cart.getInstance().getLocationDataModel().getCurrencyDataModel().getSymbol()) + "" + discount);
		} else {
			LinearLayout otherChargesLL = (LinearLayout) rootLayout.findViewById(R.id.otherChargesLL);
			otherChargesLL.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// While the login-discount flag is set, each resume writes FIRST_ORDER_DISCOUNT as true to
		// the app preferences and resets the used flag. This method does not clear the login flag,
		// so the write and any dialog repeat on every resume while it stays set.
		if (AppConstants.isFirstOrderDiscountFromLogin) {
			SharedPreferences prefs = getActivity().getApplicationContext().getSharedPreferences(AppConstants.APP_PREFS,
					Context.MODE_PRIVATE);
			final SharedPreferences.Editor edit = prefs.edit();
			edit.putBoolean("FIRST_ORDER_DISCOUNT", true);
			edit.commit();
			AppConstants.isFirstOrderDiscountUsed = false;
			// The used flag was just set false, so the outcome rests on the location properties.
			// first_order_discount must be present, non-empty, not the text "null" and nonzero.
			// The string checks come first so parseFloat never sees the empty or "null" cases.
			if (!AppConstants.isFirstOrderDiscountUsed
					&& Cart.getInstance().getLocationDataModel().getLocationPropertyDataModel() != null
					&& !Cart.getInstance().getLocationDataModel().getLocationPropertyDataModel().getFirst_order_discount().equalsIgnoreCase("")
					&& !Cart.getInstance().getLocationDataModel().getLocationPropertyDataModel().getFirst_order_discount().equalsIgnoreCase("null")
					&& Float.parseFloat(Cart.getInstance().getLocationDataModel().getLocationPropertyDataModel().getFirst_order_discount()) != 0) {
				// Float formatting renders a stored "10" as "You have got a discount of 10.0 % on
				// your first order."
				Utility.showDialog(
						getActivity(),
						getString(R.string.congratulations),
						"You have got a discount of "
								+ Float.parseFloat(Cart.getInstance().getLocationDataModel().getLocationPropertyDataModel().getFirst_order_discount())
								+ " % on your first order.");
			}
		}
	}

	@Override
	public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	/**
	 * Feeds the sticky list: rows come from the cart item list, and the section arrays describe
	 * the headers. With one section at index 0, every position maps to section 0 and a single
	 * header.
	 */
	private class MenuItemsAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

		private LayoutInflater inflater;
		ArrayList<CartItem> cartItemsList;
		Context context;
		String[] OrdersectionList;
		int[] sectionIndices;

		public MenuItemsAdapter(Context context, ArrayList<CartItem> cartItemsList, String[] sectionList, int[] sectionIndices) {
			this.context = context;
			this.cartItemsList = cartItemsList;
			inflater = LayoutInflater.from(context);
			this.OrdersectionList = sectionList;
			this.sectionIndices = sectionIndices;
		}

		@Override
		public int getCount() {
			return cartItemsList.size();
		}

		@Override
		public CartItem getItem(int position) {
			return cartItemsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position, so ids are not stable when the list changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Holder recycling: a new row is inflated and themed once, and reuse takes the cached
			// views from the tag. Everything after this branch runs on every bind and must set
			// each field, because recycled rows keep the previous row's text and visibility.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.cart_list_item_new, parent, false);
				holder.TextView_noItem = (TextView) convertView.findViewById(R.id.TextView_noItem);
				holder.TextView_subtitle1 = (TextView) convertView.findViewById(R.id.TextView_subtitle1);
				holder.TextView_subtitle2 = (TextView) convertView.findViewById(R.id.TextView_subtitle2);
				holder.TextView_subtitle3 = (TextView) convertView.findViewById(R.id.TextView_subtitle3);
				holder.TextView_title = (TextView) convertView.findViewById(R.id.TextView_title);
				holder.TextView_price = (TextView) convertView.findViewById(R.id.TextView_price);
				holder.TextView_noItem.setTextColor(Color.parseColor(CatalogThemEntity.primary_text_color));
				holder.TextView_subtitle1.setTextColor(Color.parseColor(CatalogThemEntity.primary_text_color));
				holder.TextView_subtitle2.setTextColor(Color.parseColor(CatalogThemEntity.primary_text_color));
				holder.TextView_title.setTextColor(Color.parseColor(CatalogThemEntity.primary_text_color));
				holder.TextView_price.setTextColor(Color.parseColor(CatalogThemEntity.primary_text_color));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.parentLayout);
			// Rows alternate between the even and odd colors, and the last row gets 16 on its
			// final two corner radii, pairing with the header's 16 on its first two. For example,
			// with 3 rows, positions 0 and 2 are even and position 2 is also rounded.
			if (position % 2 == 0) {
				if (position == getCount() - 1)
					ll.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0, 0, 16, 16,
							Color.parseColor(CatalogThemEntity.list_item_color_even)));
				else
					ll.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0, 0, 0, 0,
							Color.parseColor(CatalogThemEntity.list_item_color_even)));
			} else {
				if (position == getCount() - 1)
					ll.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0, 0, 16, 16,
							Color.parseColor(CatalogThemEntity.list_item_color_odd)));
				else
					ll.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0, 0, 0, 0,
							Color.parseColor(CatalogThemEntity.list_item_color_odd)));
			}
			holder.TextView_noItem.setText("" + getItem(position).getItemCount());
			// Restaurant menus show comma-joined option and addon names. The store section instead
			// shows title-labelled options one per line and groups addons by title.
			if (!AppConstants.isStoreSection) {
				String options = "";
				String addons = "";
				if (getItem(position).getOptionsList() != null && getItem(position).getOptionsList().size() > 0) {
					for (int i = 0; i < getItem(position).getOptionsList().size(); i++) {
						CartItemOption optionItem = getItem(position).getOptionsList().get(i);
						// Names are joined with commas, so options Small and Hot display as
						// "Options: Small, Hot".
						if (options.equals(""))
							options = optionItem.getName();
						else
							options = options + ", " + optionItem.getName();
					}
				}

				if (getItem(position).getAddonList() != null && getItem(position).getAddonList() != null
						&& getItem(position).getAddonList().size() > 0) {
					for (int i = 0; i < getItem(position).getAddonList().size(); i++) {
						CartItemAddon addonItem = getItem(position).getAddonList().get(i);
						if (addons.equals(""))
							addons = addons + addonItem.getName();
						else
							addons = addons + ", " + addonItem.getName();
					}
				}
				// An empty string hides its subtitle, so rows without options or addons collapse.
				if (!options.equals("")) {
					holder.TextView_subtitle1.setVisibility(View.VISIBLE);
				} else {
					holder.TextView_subtitle1.setVisibility(View.GONE);
				}
				if (!addons.equals("")) {
					holder.TextView_subtitle2.setVisibility(View.VISIBLE);
				} else {
					holder.TextView_subtitle2.setVisibility(View.GONE);
				}
				holder.TextView_subtitle1.setText(options.equals("") ? ("") : ("Options: " + options));
				holder.TextView_subtitle2.setText(addons.equals("") ? ("") : ("Addons: " + addons));
			} else {
				String options = "";
				HashMap<String, String> addonTitleList = new HashMap<String, String>();
				// Each option becomes "title: name" on its own line, for example "Size: Large"
				// followed by "Color: Red".
				if (getItem(position).getOptionsList() != null && getItem(position).getOptionsList().size() > 0) {
					for (int i = 0; i < getItem(position).getOptionsList().size(); i++) {
						CartItemOption optionItem = getItem(position).getOptionsList().get(i);
						if (options.equals(""))
							options = optionItem.getTitle() + ": " + optionItem.getName();
						else
							options = options + "\n" + optionItem.getTitle() + ": " + optionItem.getName();
					}
				}

				if (getItem(position).getAddonList() != null && getItem(position).getAddonList() != null
						&& getItem(position).getAddonList().size() > 0) {
					for (int i = 0; i < getItem(position).getAddonList().size(); i++) {
						CartItemAddon addonItem = getItem(position).getAddonList().get(i);
						// Addons with the same title are merged: Extras/Cheese then Extras/Bacon
						// becomes one entry, "Extras" mapped to "Cheese, Bacon". A new title
						// starts a fresh entry, and the empty-map branch does the same.
						if (addonTitleList.keySet().size() == 0) {
							addonTitleList.put(addonItem.getTitle(), addonItem.getName());
						} else if (addonTitleList.containsKey(addonItem.getTitle())) {
							String adds = addonTitleList.get(addonItem.getTitle());
							adds = adds + ", " + addonItem.getName();
							addonTitleList.put(addonItem.getTitle(), adds);
						} else {
							addonTitleList.put(addonItem.getTitle(), addonItem.getName());
						}
					}
				}
				if (!options.equals("")) {
					holder.TextView_subtitle1.setVisibility(View.VISIBLE);
				} else {
					holder.TextView_subtitle1.setVisibility(View.GONE);
				}
				if (addonTitleList.keySet().size() > 0) {
					holder.TextView_subtitle2.setVisibility(View.VISIBLE);
				} else {
					holder.TextView_subtitle2.setVisibility(View.GONE);
				}
				holder.TextView_subtitle1.setText(options);
				// recycled rows still hold the previous item's addons
				holder.TextView_subtitle2.setText("");
				// Each group is appended as "title: names" plus a newline, in HashMap iteration
				// order, which need not match the order the addons were added to the cart.
				for (Map.Entry<String, String> entry : addonTitleList.entrySet()) {
					String key = entry.getKey();
					String value = entry.getValue();
					holder.TextView_subtitle2.setText(holder.TextView_subtitle2.getText() + key + ": " + value + "\n");
				}
			}
			holder.TextView_title.setText(getItem(position).getName());
			// Uses the same one-decimal padding as the total, so a net price of 4.5 shows as the
			// currency followed by "4.50".
			String price = "" + getItem(position).getItemNetPrice();
			if (price.contains(".")) {
				String p = price.substring(price.indexOf(".") + 1);
				if (p.length() == 1) {
					price += "0";
				}
			}
			holder.TextView_price.setText(Utility.getAppCurrency(context) + price);
			holder.TextView_subtitle3.setVisibility(View.VISIBLE);
			// Null instructions, or the text "none" in any case, show "NONE"; otherwise the stored
			// text follows the label.
			if (getItem(position).getSpecialInstructions() != null && !getItem(position).getSpecialInstructions().equalsIgnoreCase("none"))
				holder.TextView_subtitle3.setText(getString(R.string.special_instructions_colon) + " "
						+ getItem(position).getSpecialInstructions());
			else
				holder.TextView_subtitle3.setText(getString(R.string.special_instructions_colon) + " NONE");
			return convertView;

		}

		/**
		 * Caches the row's text views found at inflation, stored in the row's tag.
		 */
		private class ViewHolder {
			TextView TextView_noItem;
			TextView TextView_title;
			TextView TextView_price;
			TextView TextView_subtitle1;
			TextView TextView_subtitle2;
			TextView TextView_subtitle3;
		}

		/**
		 * @see android.widget.SectionIndexer#getPositionForSection(int)
		 */
		@Override
		public int getPositionForSection(int section) {
			// Clamps an out-of-range section into the array; for example, section 3 with one
			// section returns sectionIndices[0], which is 0.
			if (section >= sectionIndices.length) {
				section = sectionIndices.length - 1;
			} else if (section < 0) {
				section = 0;
			}
			return sectionIndices[section];
		}

		/**
		 * @see android.widget.SectionIndexer#getSectionForPosition(int)
		 */
		@Override
		public int getSectionForPosition(int position) {
			// Returns the last section whose start index is at or below the position. With indices
			// {0}, position 0 finds no start greater than itself and falls through to section 0,
			// and so does every other position.
			for (int i = 0; i < sectionIndices.length; i++) {
				if (position < sectionIndices[i]) {
					return i - 1;
				}
			}
			return sectionIndices.length - 1;
		}

		/**
		 * @see android.widget.SectionIndexer#getSections()
		 */
		@Override
		public Object[] getSections() {
			return OrdersectionList;
		}

		private class HeaderViewHolder {
			TextView tv1;
			TextView tv2;
			TextView tv3;
		}

		/**
		 * @see com.galnevel.stickylistheaders.StickyListHeadersAdapter#getHeaderView(int,
		 *      android.view.View, android.view.ViewGroup)
		 */
		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			HeaderViewHolder holder;
			if (convertView == null) {
				holder = new HeaderViewHolder();
				convertView = inflater.inflate(R.layout.past_orders_section_item_new, parent, false);
				holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
				holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
				holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
				holder.tv1.setTextColor(Color.parseColor(CatalogThemEntity.primary_text_color));
				holder.tv2.setTextColor(Color.parseColor(CatalogThemEntity.primary_text_color));
				holder.tv3.setTextColor(Color.parseColor(CatalogThemEntity.primary_text_color));
				convertView.setTag(holder);
			} else {
				holder = (HeaderViewHolder) convertView.getTag();
			}
			String header = (String) getSections()[getSectionForPosition(position)];
			// Rounded on the first two corner radii to cap the top of the card that the rows close
			// at the bottom.
			convertView.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16, 16, 0, 0,
					Color.parseColor(CatalogThemEntity.list_item_color_odd)));

			return convertView;
		}

		@Override
		public long getHeaderId(int position) {
			// A constant id keeps every row under one header, matching the single section.
			return 0;
		}

		public void clear() {
			// Empties the sections and swaps in a new empty list, then refreshes. The fragment's
			// tmpCartItems is left untouched, so afterwards the adapter no longer shows it.
			sectionIndices = new int[0];
			OrdersectionList = new String[0];
			cartItemsList = new ArrayList<CartItem>();
			notifyDataSetChanged();
		}

		public void restore() {
			// Only refreshes the view; it does not bring back the data that clear replaced.
			notifyDataSetChanged();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Button_edit:
			// Pops the top back-stack entry, then pushes EditOrdersFragment under its own tag.
			// Both actions are queued on the same manager and run in the order issued.
			FragmentManager fragmentManager = getFragmentManager();
			fragmentManager.popBackStack();
			EditOrdersFragment fragment = new EditOrdersFragment();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.rootFrameLayout, fragment, "EditOrdersFragment");
			fragmentTransaction.addToBackStack("EditOrdersFragment");
			fragmentTransaction.commit();
			break;
		case R.id.Button_checkout:
			// The empty test uses the cloned list, so a cart holding only zero-count items counts
			// as empty.
			if (tmpCartItems.size() == 0) {
				Utility.showDialog(getActivity(), R.string.menu_empty_cart_title, R.string.menu_empty_cart_message);
			} else if (Utility.menus_ApiResponse.getMenu().getOptionsEnum() == RestaurantOptionsEnum.DELIVERY
					&& Cart.getInstance().getLocationDataModel().getLocationPropertyDataModel() != null
					&& Integer.parseInt(Cart.getInstance().getLocationDataModel().getLocationPropertyDataModel().getMin_order()) > Cart.getInstance()
							.getCartItemsTotalPrice()) {
				// Reached only for delivery menus that have location properties, when min_order is
				// above the cart total, for example a min of 15 against a total of 12.5. min_order
				// must be a whole-number string for parseInt.
				Utility.showDialog(
						getActivity(),
						getString(R.string.warning),
						"The minimum amount to place an order should be " + Utility.getAppCurrency(getActivity())
								+ Cart.getInstance().getLocationDataModel().getLocationPropertyDataModel().getMin_order());
			} else {
				// flag records whether checkout is allowed now; store-section carts skip the hours
				// check and are always allowed.
				boolean flag = false;
				if (!AppConstants.isStoreSection) {
					// The timezone property holds an offset in minutes, which is turned into a
					// "GMT±hhmm" id. Trace: "-330" gives hours -5 (integer division truncates
					// toward zero) and minutes 30, so "-05" and "30" become "GMT-05.30" and then
					// "GMT-0530". "330" gives "GMT+0530".
					String timeZoneInMin = Utility.locationPropertyDataModel.getTimezone();
					int tzInHr = Integer.parseInt(timeZoneInMin) / 60;
					int tzInMin = Math.abs(Integer.parseInt(timeZoneInMin) % 60);
					String hr, min, tz;
					if (tzInHr < 10 && tzInHr > -10) {
						hr = "" + tzInHr;
						// The sign comes from the full minute offset, not from the hours, so
						// "-30", whose hours are 0, still yields "-00" and "GMT-0030".
						if (Integer.parseInt(timeZoneInMin) < 0) {
							hr = hr.replace("-", "");
							hr = "-0" + hr;
						} else {
							hr = "+0" + hr;
						}
					} else {
						// Offsets of ten hours or more already have two digits: 600 gives "+10",
						// and -600 keeps its own sign as "-10".
						if (tzInHr > 0) {
							hr = "+" + tzInHr;
						} else {
							hr = "" + tzInHr;
						}
					}
					if (tzInMin < 10) {
						min = "0" + tzInMin;
					} else {
						min = "" + tzInMin;
					}
					tz = hr + "." + min;
					tz = "GMT" + tz;
					tz = tz.replace(".", "");
					// read the current time in the restaurant's time zone, then restore the default
					TimeZone timeZone = TimeZone.getDefault();
					TimeZone.setDefault(TimeZone.getTimeZone(tz));
					Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
					int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
					int currentMinute = calendar.get(Calendar.MINUTE);
					// This read must stay before the default is restored, because
					// Calendar.getInstance() without a zone uses the default; that way the day and
					// the time both come from the restaurant's zone.
					int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
					TimeZone.setDefault(timeZone);

					// Each mode checks today's window for that mode. getTimings must return
					// "HH:MM" strings, split on the colon into hour and minute for
					// isRestaurantOpened along with the mode code each branch passes.
					if (Utility.menus_ApiResponse.getMenu().getOptionsEnum() == RestaurantOptionsEnum.DINE_IN) {
						String DineinHoursStartData[] = Utility.getTimings(day, Utility.Timings.dinin_start).split(":");
						String DineinHoursEndData[] = Utility.getTimings(day, Utility.Timings.dinin_end).split(":");
						if (Utility.isRestaurantOpened(Integer.parseInt(DineinHoursStartData[0]), Integer.parseInt(DineinHoursStartData[1]),
								Integer.parseInt(DineinHoursEndData[0]), Integer.parseInt(DineinHoursEndData[1]), currentHour, currentMinute, 0)) {
							flag = true;
						}
					} else if (Utility.menus_ApiResponse.getMenu().getOptionsEnum() == RestaurantOptionsEnum.DELIVERY) {
						String deliveryHoursStartData[] = Utility.getTimings(day, Utility.Timings.delivery_start).split(":");
						String deliveryHoursEndData[] = Utility.getTimings(day, Utility.Timings.delivery_end).split(":");
						if (Utility.isRestaurantOpened(Integer.parseInt(deliveryHoursStartData[0]), Integer.parseInt(deliveryHoursStartData[1]),
								Integer.parseInt(deliveryHoursEndData[0]), Integer.parseInt(deliveryHoursEndData[1]), currentHour, currentMinute, 1)) {
							flag = true;
						}
					} else {
						String pickupHoursStartData[] = Utility.getTimings(day, Utility.Timings.pickup_start).split(":");
						String pickupHoursEndData[] = Utility.getTimings(day, Utility.Timings.pickup_end).split(":");
						if (Utility.isRestaurantOpened(Integer.parseInt(pickupHoursStartData[0]), Integer.parseInt(pickupHoursStartData[1]),
								Integer.parseInt(pickupHoursEndData[0]), Integer.parseInt(pickupHoursEndData[1]), currentHour, currentMinute, 2)) {
							flag = true;
						}
					}
				} else {
					flag = true;
				}
				if (flag) {
					// For a logged-in user, saved addresses are loaded from the database into the
					// DeliveryAddressList singleton before it is read; open and close bracket that
					// single fill.
					if (SocialManager.getInstance().isUserLoggedIn(getActivity())) {
						DBProvider dbPro = DBProvider.getDatabaseHandle();
						dbPro.open();
						dbPro.getMenuTableManager().fillDeliveryAddresses();
						dbPro.close();
						DeliveryAddressList deliveryAddressList = DeliveryAddressList.getInstance();
						ArrayList<DeliveryAddress> tmpList = deliveryAddressList.getListOfDeliveryAddresses();
						// With saved addresses the user picks one. With none, delivery asks for a
						// new address and any other mode asks for a person's details instead.
						if (tmpList.size() > 0) {
							FragmentManager fm = getFragmentManager();
							DeliveryAddressesFragment fr = new DeliveryAddressesFragment();
							FragmentTransaction ft = fm.beginTransaction();
							ft.replace(R.id.rootFrameLayout, fr, "DeliveryAddressesFragment");
							ft.addToBackStack("DeliveryAddressesFragment");
							ft.commit();
						} else {
							if (Utility.menus_ApiResponse.getMenu().getOptionsEnum() == RestaurantOptionsEnum.DELIVERY) {
								FragmentManager fm = getFragmentManager();
								AddAnotherAddressFragment fr = new AddAnotherAddressFragment();
								FragmentTransaction ft = fm.beginTransaction();
								ft.replace(R.id.rootFrameLayout, fr, "AddAnotherAddressFragment");
								ft.addToBackStack("AddAnotherAddressFragment");
								ft.commit();
							} else {
								FragmentManager fm = getFragmentManager();
								AddAnotherPersonFragment fr = new AddAnotherPersonFragment();
								FragmentTransaction ft = fm.beginTransaction();
								ft.replace(R.id.rootFrameLayout, fr, "AddAnotherPersonFragment");
								ft.addToBackStack("AddAnotherPersonFragment");
								ft.commit();
							}
						}
					} else {
						// When the user is not logged in, the login screen opens and this click
						// does not continue checkout.
						SocialManager.getInstance().openLoginFragment(getActivity(), null);
					}
				} else {
					// When closed, the dialog's OK pops back past the SubsectionMenuFragment entry
					// inclusive, pops one more entry, and then dismisses.
					new AlertDialog.Builder(getActivity()).setTitle(R.string.menu_checkoutorders_header).setMessage(R.string.restaurant_closed)
							.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									getFragmentManager().popBackStack("SubsectionMenuFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
									getFragmentManager().popBackStack();
									dialog.dismiss();
								}
							}).show();
				}
			}
			break;
		default:
			break;
		}

	}

}
