/*
 * Shows the order confirmation screen once an order is placed. It colours the layout from the
 * catalog theme, prints the cart total and lists every cart item under one sticky header through
 * the inner adapter; both the total and the list come from the shared Cart singleton, so the cart
 * must still hold the placed order when the view is created. When the stored login type is
 * Facebook, it asks whether to announce the order. On yes, it fetches the current user with a
 * Graph "me" request and then sends a feed post through PostAsync. It also uses up a pending
 * first-order discount and saves that to preferences.
 */
package com.galnevel.sections.catalog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.galnevel.datamodel.entities.CatalogThemEntity;
import com.galnevel.entities.menu.Cart;
import com.galnevel.entities.menu.CartItem;
import com.galnevel.entities.menu.CartItemAddon;
import com.galnevel.entities.menu.CartItemOption;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.social.LoginType;
import com.galnevel.stickylistheaders.StickyListHeadersAdapter;
import com.galnevel.stickylistheaders.StickyListHeadersListView;
import com.galnevel.storelogin.PostAsync;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.StorageManager;
import com.galnevel.utilities.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Has no state beyond the inflated view; everything on screen is computed in initUI from Cart,
 * CatalogThemEntity and AppConstants at view creation.
 */
public class ThankyouFragment extends Fragment {
	View rootLayout;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((HolderActivity)getActivity()).topbarLayout.SetCustomize(false, null, null);
		// Inflated with no parent, so layout attributes on the XML root are not applied against a
		// container; the fragment manager attaches the returned view itself.
		rootLayout = LayoutInflater.from(getActivity()).inflate(R.layout.menu_end_layout_new,null);
		
		// Color.parseColor throws IllegalArgumentException if the theme colour string cannot be
		// parsed, so the theme must be loaded before this screen opens.
		rootLayout.setBackgroundColor(Color.parseColor(CatalogThemEntity.primary_color));
		((HolderActivity)getActivity()).topbarLayout.setTitle(getString(R.string.order_placed));
		// Must run after rootLayout is assigned, because initUI looks up all its views inside it.
		initUI();
		return rootLayout;
	}
	
	private void initUI() {
		((TextView) rootLayout.findViewById(R.id.currency)).setText(Utility.getAppCurrency(getActivity()));
		TextView TextView_totalAmount = (TextView) rootLayout.findViewById(R.id.TextView_totalAmount);
		// Pads a single decimal digit to two. For example, a string form of "12.5" becomes
		// "12.50", while "12.25" stays as it is and a string with no point is left unchanged.
		String price = Cart.getInstance().getCartItemsTotalPrice() + "";
		if(price.contains(".")) {
			String p = price.substring(price.indexOf(".")+1);
			if(p.length() == 1)
				price = price + "0";
		}
		TextView_totalAmount.setText(price);
		StickyListHeadersListView listView = (StickyListHeadersListView)rootLayout.findViewById(R.id.finalOrderListView);
		// One section title whose list starts at position 0, so the whole cart sits under a single
		// header.
		String[] Ordersection = new String[]{getResources().getString(R.string.menu_checkoutorders_list_header)};
		int[] sectionIndices =new int[]{0};
		listView.setAdapter(new FinalOrderListBaseAdapter(Ordersection,sectionIndices));
		((TextView) rootLayout.findViewById(R.id.TextView_topHeaderText)).setTextColor(Color.parseColor(CatalogThemEntity.secondary_color)); 
		((TextView) rootLayout.findViewById(R.id.subHeading)).setTextColor(Color.parseColor(CatalogThemEntity.secondary_color));
		((ImageView) rootLayout.findViewById(R.id.icon)).setColorFilter(Color.parseColor(CatalogThemEntity.secondary_color));
		((ImageView) rootLayout.findViewById(R.id.arrow)).setColorFilter(Color.parseColor(CatalogThemEntity.secondary_color));
		((TextView) rootLayout.findViewById(R.id.currency)).setTextColor(Color.parseColor(CatalogThemEntity.secondary_color)); 
		TextView_totalAmount.setTextColor(Color.parseColor(CatalogThemEntity.secondary_color));
		((TextView) rootLayout.findViewById(R.id.amtTV)).setTextColor(Color.parseColor(CatalogThemEntity.secondary_color)); 
		((TextView) rootLayout.findViewById(R.id.excTV)).setTextColor(Color.parseColor(CatalogThemEntity.secondary_color)); 
		// Defaults to an empty string, so a user with no stored login type never sees the Facebook
		// prompt.
		SharedPreferences myPref = StorageManager.getInstance().getSharedPrefs(getActivity());
		String loginType = myPref.getString("PREFS_LOGIN_TYPE", "");
		if(loginType.equalsIgnoreCase(LoginType.FACEBOOK.toString())){
			// The dialog appears on top of the confirmation screen; choosing either button closes
			// it, and only the positive button starts any network work.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
		    .setTitle(AppConstants.APP_NAME)
		    .setMessage(getString(R.string.post_to_facebook))
		    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() { 
		        public void onClick(DialogInterface dialog, int which) { 
		        	
		    		// Nothing is posted unless a Facebook session exists and is open; otherwise
		    		// the yes button simply closes the dialog.
		    		Session session = Session.getActiveSession();
		    		if (session != null && session.isOpened()) {
		    			
		    			// The "me" request runs asynchronously, and its callback supplies the
		    			// user's display name for the post text.
		    			Request request = Request.newMeRequest(session,new Request.GraphUserCallback() {
		    				// Callback after Facebook Request response
		    				// Creates and starts a new asynctask
		    				@Override
		    				public void onCompleted(GraphUser user, Response response) {
		    					// A null user means the Graph request returned no user, and in
		    					// that case no post is sent.
		    					if (user != null) {
		    						System.out.println("User=" + user);
		    						SharedPreferences myPref = StorageManager.getInstance().getSharedPrefs(getActivity());
		    						// The feed address uses the Facebook id saved in preferences,
		    						// not the id of the user just returned; it falls back to an
		    						// empty id when none is stored.
		    						String url = "https://graph.facebook.com/"
		    								+ myPref.getString("PREFS_FACEBOOK_ID", "")
		    								+ "/feed";
		    						List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		    						String msg = user.getName()
		    								+ " placed an order at " + AppConstants.APP_NAME;
		    						nameValuePair.add(new BasicNameValuePair("message",msg));
		    						// The open session's access token goes in the form body
		    						// alongside the message.
		    						nameValuePair.add(new BasicNameValuePair("access_token", session.getAccessToken()));
		    						
		    						PostAsync checkLoginAPIAsyncTask = new PostAsync(getActivity(),url);
		    						// The hosting HolderActivity receives the PostAsync result, so
		    						// the result is handled even after this dialog closes.
		    						checkLoginAPIAsyncTask.setDataListoner((HolderActivity) getActivity());
		    						checkLoginAPIAsyncTask.execute(nameValuePair);
		    					}
		    				}
		    			});
		    			
		    			// Executes Graph Request for the current user
		    			request.executeAsync();
		    		}
		        }
		    })
		    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() { 
		        public void onClick(DialogInterface dialog, int which) { 
		        	dialog.dismiss();
		        }
		     });
		    builder.show();
		}
		// Consumes a discount that was granted at login exactly once. It clears the in-memory
		// flag, marks the discount as used, and writes FIRST_ORDER_DISCOUNT = true to the app
		// preferences. The write uses commit, so it is saved synchronously before the screen
		// finishes drawing.
		if(AppConstants.isFirstOrderDiscountFromLogin){
			AppConstants.isFirstOrderDiscountFromLogin = false;
			AppConstants.isFirstOrderDiscountUsed = true;
			SharedPreferences prefs = getActivity().getApplicationContext().getSharedPreferences(AppConstants.APP_PREFS, Context.MODE_PRIVATE);		
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("FIRST_ORDER_DISCOUNT", true);
			editor.commit();
		}

	}

	/**
	 * Adapts the cart's item list for the sticky-header list view. It acts as its own section
	 * indexer, using the section titles and start positions passed in by initUI.
	 */
	class FinalOrderListBaseAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
		private LayoutInflater inflater ;
		private ArrayList<CartItem> arrayList;
		String[]OrdersectionList;
		int[] sectionIndices;

		public FinalOrderListBaseAdapter(String[]sectionList,int[] sectionIndices ) {
			inflater = LayoutInflater.from(getActivity());
			// Rows come from the list Cart returns at construction time, and getCount follows that
			// list's size.
			arrayList = Cart.getInstance().getCartItems();
			OrdersectionList=sectionList;
			this.sectionIndices=sectionIndices;
		}

		@Override
		public int getCount() {
			return arrayList.size();
		}

		@Override
		public CartItem getItem(int position) {
			return arrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.cart_list_item_new, parent, false);
				holder.TextView_noItem = (TextView) convertView.findViewById(R.id.TextView_noItem);
				holder.TextView_subtitle1 = (TextView) convertView.findViewById(R.id.TextView_subtitle1);
				holder.TextView_subtitle2 = (TextView) convertView.findViewById(R.id.TextView_subtitle2);
				holder.TextView_subtitle3 = (TextView) convertView.findViewById(R.id.TextView_subtitle3);
				holder.TextView_title = (TextView) convertView.findViewById(R.id.TextView_title);
				holder.TextView_price = (TextView) convertView.findViewById(R.id.TextView_price);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The row container is looked up on every call rather than cached in the holder; its
			// background is reset for each position, so recycled rows never keep a stale shape.
			LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.parentLayout);
			// Rows alternate between the even and odd theme colours. Only the final row gets
			// non-zero radii in the third and fourth corner arguments, giving the list a rounded
			// end; for example, with 3 items, position 2 is even and last.
			if(position%2 == 0){
				if(position == getCount()-1){
					ll.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0.0f, 0.0f, 16.0f, 16.0f, Color.parseColor(CatalogThemEntity.list_item_color_even)));
				} else {
					ll.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0.0f, 0.0f, 0.0f, 0.0f,  Color.parseColor(CatalogThemEntity.list_item_color_even)));
				}
			} else {
				if(position == getCount()-1){
					ll.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0.0f, 0.0f, 16.0f, 16.0f, Color.parseColor(CatalogThemEntity.list_item_color_odd)));
				} else {
					ll.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0.0f, 0.0f, 0.0f, 0.0f,  Color.parseColor(CatalogThemEntity.list_item_color_odd)));
				}
			}

			holder.TextView_noItem.setText(getItem(position).getItemCount()+"");
			// Outside the store section, option names and addon names are each joined into one
			// comma-separated line with an "Options: " or "Addons: " prefix.
			if (!AppConstants.isStoreSection) {
				String options  = "";
				String addons  = "";
				// Null and empty lists are treated alike, and both leave the text empty.
				if(getItem(position).getOptionsList()!= null && getItem(position).getOptionsList().size()>0){
					for(int i=0; i<getItem(position).getOptionsList().size(); i++){
						CartItemOption optionItem = getItem(position).getOptionsList().get(i);
						if(options.equals("")){
							options =  optionItem.getName();
						}
						else{
							options = options + ", "+optionItem.getName();
						}
					}
				}

				if(getItem(position).getAddonList() != null){
					if(getItem(position).getAddonList() != null && getItem(position).getAddonList().size()>0){
						for(int i=0; i<getItem(position).getAddonList().size(); i++){
							CartItemAddon addonItem = getItem(position).getAddonList().get(i);
							if(addons.equals("")){
								addons =  addons + addonItem.getName();
							}
							else{
								addons = addons + ", "+addonItem.getName();
							}
						}
					}
				}
				// An empty subtitle is set to GONE rather than left blank, so it takes no space in
				// the row.
				if(!options.equals("")){
					holder.TextView_subtitle1.setVisibility(View.VISIBLE);
				} else {
					holder.TextView_subtitle1.setVisibility(View.GONE);
				}
				if(!addons.equals("")){
					holder.TextView_subtitle2.setVisibility(View.VISIBLE);
				} else {
					holder.TextView_subtitle2.setVisibility(View.GONE);
				}
				holder.TextView_subtitle1.setText(options.equals("")?"":"Options: " + options);
				holder.TextView_subtitle2.setText(addons.equals("")?"":"Addons: " + addons);
			}
			else {
				// In the store section, each option gets its own "title: name" line, and addons
				// are grouped by their title.
				String options  = "";
				HashMap<String, String> addonTitleList = new HashMap<String, String>();
				if(getItem(position).getOptionsList()!= null && getItem(position).getOptionsList().size()>0){
					for(int i=0; i<getItem(position).getOptionsList().size(); i++){
						CartItemOption optionItem = getItem(position).getOptionsList().get(i);
						if(options.equals("")){
							options =  optionItem.getTitle() + ": " + optionItem.getName();
						}
						else{
							options = options + "\n" + optionItem.getTitle() + ": "+optionItem.getName();
						}
					}
				}

				if(getItem(position).getAddonList() != null){
					if(getItem(position).getAddonList() != null && getItem(position).getAddonList().size()>0){
						for(int i=0; i<getItem(position).getAddonList().size(); i++){
							CartItemAddon addonItem = getItem(position).getAddonList().get(i);
							// Both the first addon and any addon with a new title start a group,
							// while a repeated title appends to its group. For example, (Size, L),
							// (Sauce, Mayo), (Sauce, Ketchup) gives Size → "L" and Sauce → "Mayo,
							// Ketchup".
							if(addonTitleList.keySet().size() == 0){
								addonTitleList.put(addonItem.getTitle(), addonItem.getName());
							} else if(addonTitleList.containsKey(addonItem.getTitle())) {
								String adds = addonTitleList.get(addonItem.getTitle());
								adds = adds + ", " + addonItem.getName();
								addonTitleList.put(addonItem.getTitle(), adds);
							} else {
								addonTitleList.put(addonItem.getTitle(), addonItem.getName());
							}
						}
					}
				}
				if(!options.equals("")){
					holder.TextView_subtitle1.setVisibility(View.VISIBLE);
				} else {
					holder.TextView_subtitle1.setVisibility(View.GONE);
				}
				if(addonTitleList.keySet().size() > 0){
					holder.TextView_subtitle2.setVisibility(View.VISIBLE);
				} else {
					holder.TextView_subtitle2.setVisibility(View.GONE);
				}
				holder.TextView_subtitle1.setText(options);
				// The subtitle is cleared first, because recycled views would otherwise keep the
				// previous row's groups appended.
				holder.TextView_subtitle2.setText("");
				// HashMap iteration order is not insertion order, so groups may appear in any
				// order. Each group ends with a newline, including the last one.
				for (Map.Entry<String, String> entry : addonTitleList.entrySet()) {
					String key = entry.getKey();
					String value = entry.getValue();
					holder.TextView_subtitle2.setText(holder.TextView_subtitle2.getText() + key + ": " + value + "\n");
				}
			}
			holder.TextView_title.setText(getItem(position).getName());
			// Uses the same one-decimal padding as the total, then puts the app currency in front
			// with no separator.
			String price = getItem(position).getItemNetPrice() + "";
			if(price.contains(".")) {
				String p = price.substring(price.indexOf(".")+1);
				if(p.length() == 1)
					price = price + "0";
			}
			holder.TextView_price.setText(Utility.getAppCurrency(getActivity())+""+price);
			holder.TextView_subtitle3.setVisibility(View.VISIBLE);
			// A missing instruction, or the text "none" in any letter case, is shown as "NONE";
			// the third subtitle is always visible.
			if(getItem(position).getSpecialInstructions()!=null && !getItem(position).getSpecialInstructions().equalsIgnoreCase("none")){
				holder.TextView_subtitle3.setText(getString(R.string.special_instructions_colon) + " " + getItem(position).getSpecialInstructions());
			} else {
				holder.TextView_subtitle3.setText(getString(R.string.special_instructions_colon) + " " + "NONE");
			}
			
			return convertView;

		}

		@Override
		public int getPositionForSection(int section) {
			// Out-of-range sections are clamped to the valid range. With the single index {0},
			// section 5 maps to 0 and section -1 maps to 0.
			if (section >= sectionIndices.length) {
				section = sectionIndices.length - 1;
			} else if (section < 0) {
				section = 0;
			}
			return sectionIndices[section];
		}

		@Override
		public int getSectionForPosition(int position) {
			// Returns the section just before the first start index that exceeds the position.
			// With {0}, every position of 0 or more falls through and gives 0, while a negative
			// position gives -1.
			for (int i=0; i< sectionIndices.length; i++) {
				if (position < sectionIndices[i]) {
					return i - 1;
				}
			}
			return sectionIndices.length-1;
		}

		@Override
		public Object[] getSections() {
			return OrdersectionList;
		}

		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {

			HeaderViewHolder holder;
			if (convertView == null) {
				holder = new HeaderViewHolder();
				// The holder is created and tagged, but its title view is never looked up or
				// filled here.
				convertView = inflater.inflate(R.layout.past_orders_section_item_new, parent, false);
				convertView.setTag(holder);
			} else {
				holder = (HeaderViewHolder) convertView.getTag();
			}
			String s = (String) getSections()[getSectionForPosition(position)];
			// The header rounds its first two corners in the odd-row colour, matching the rounded
			// last row to frame the list.
			convertView.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16.0f, 16.0f, 0.0f, 0.0f, Color.parseColor(CatalogThemEntity.list_item_color_odd)));
			return convertView;
		}
		@Override
		public long getHeaderId(int position) {
			// Every position returns the same id, so one header stays pinned above all rows.
			return 0;
		}
		private class HeaderViewHolder {
			TextView TextView_title;
		}

		private class ViewHolder {
			TextView TextView_title,TextView_noItem,TextView_price,TextView_subtitle1,TextView_subtitle2, 
					TextView_subtitle3;
		}

	}
	
}
