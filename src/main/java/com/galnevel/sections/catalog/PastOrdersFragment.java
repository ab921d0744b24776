/*
 * Shows the signed-in fan's past orders and lets them reopen one or jump to the cart. onCreate
 * starts PastOrdersAsyncTask when online, and the task fills pastOrders from the server's JSON
 * reply. Because the reply can arrive before or after onCreateView, both onCreateView and
 * onPostExecute call initUI, each only once the other half (view or data) exists. OrdersAdapter
 * renders one dated row per order, and a quantity dialog can shrink how many rows it shows through
 * updateQuantity. Tapping a row pushes PastOrderDetailsFragment, and tapping the top-bar cart view
 * pushes AddAllPastOrdersFragment.
 */
package com.galnevel.sections.catalog;

import android.app.ProgressDialog;
import com.galnevel.utilities.APIs;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnevel.datamodel.entities.CatalogThemEntity;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.entities.menu.Cart;
import com.galnevel.entities.menus.pastorders.OrderItem;
import com.galnevel.entities.menus.pastorders.PastOrders;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.R;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.HttpConnection;
import com.galnevel.utilities.IUpdateQuantity;
import com.galnevel.utilities.QuantitySelectorDialog;
import com.galnevel.utilities.StorageManager;
import com.galnevel.utilities.Utility;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONObject;

public class PastOrdersFragment extends Fragment implements IUpdateQuantity, View.OnClickListener {
	
	/**
	 * Stays null until onCreateView runs, which is how onPostExecute tells whether the view is
	 * ready for initUI.
	 */
	View rootLayout;
	ListView ListView_pastOrdersList;
	TextView TextView_recent;
	
	private HomeTabData homeTabData;
	/**
	 * Written by the background task and null until a fetch succeeds; it also stays null when
	 * offline, because no fetch is started then.
	 */
	PastOrders pastOrders;
	private OrdersAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		Bundle bundle = getArguments();
		if(bundle != null){
			// Kept only so it can be forwarded to PastOrderDetailsFragment.
			homeTabData = (HomeTabData) bundle.getParcelable("HOME_TAB_DATA");
		}
		
		// When offline nothing is fetched, so pastOrders stays null, initUI never runs, and no
		// error toast is shown.
		if (Utility.isOnline(getActivity())) {
			new PastOrdersAsyncTask().execute();
		}

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		rootLayout = LayoutInflater.from(getActivity()).inflate(R.layout.past_order_fragment, null);
		rootLayout.setBackgroundColor(Color.parseColor(CatalogThemEntity.primary_color));
		
		// Top-bar customization
		View customView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.cart_layout, null);
		
		((HolderActivity)getActivity()).topbarLayout.SetCustomize(false, null, customView);
		((HolderActivity)getActivity()).topbarLayout.setTitle(getString(R.string.menu_order_pastorderhistory_text));
		customView.setOnClickListener(this);
		
		TextView numberOfItemsInCart = (TextView) ((HolderActivity)getActivity()).topbarLayout.rightRelativeLayout.getChildAt(0).findViewById(R.id.numberOfItems);
		// Shows the current cart count once, at view creation; it is refreshed only when the view
		// is rebuilt.
		numberOfItemsInCart.setText(""+Cart.getInstance().getCartItemCount());
		
		// Covers the case where the fetch finished before the view existed; onPostExecute skipped
		// initUI then, because rootLayout was still null.
		if(pastOrders != null){
			initUI();
		}
		
		return rootLayout;
	}
	
	/**
	 * Runs only after both rootLayout and pastOrders are set, whichever path gets there last.
	 */
	private void initUI(){
		
		adapter = new OrdersAdapter(pastOrders.orders);
		TextView_recent = (TextView) rootLayout.findViewById(R.id.TextView_recent);
		if (pastOrders!= null && pastOrders.orders != null) {
			TextView_recent.setText(pastOrders.orders.size() + " Recent >");	
		}
		TextView_recent.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(10, 10, 10, 10, Color.parseColor(CatalogThemEntity.list_item_color_odd)));
		TextView_recent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			 // With no orders there is nothing to limit, so the selector dialog is not opened.
			 if (pastOrders.orders.size()>0)
			 {
				 FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
				    //Create and show the dialog.
					QuantitySelectorDialog dialog = new QuantitySelectorDialog(v);
					// Registers this fragment so the chosen number comes back through
					// updateQuantity.
					dialog.setIUpdateQuantityListener(PastOrdersFragment.this, 0, 0);
					dialog.show(ft, "dialog");
				
			 }
			}
		});
		ListView_pastOrdersList = (ListView) rootLayout.findViewById(R.id.ListView_pastOrdersList);
		ListView_pastOrdersList.setAdapter(adapter);
		
		ListView_pastOrdersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				OrderItem orderItem = pastOrders.orders.get(position);
				
				FragmentManager fragmentManager = getFragmentManager();
				PastOrderDetailsFragment fragment = new PastOrderDetailsFragment();
				Bundle bundle = new Bundle();
				bundle.putParcelable("OrderItem", orderItem);
				// Uses the same size minus position numbering as the row's "Order No." label, so
				// the details screen shows the same number: with 5 orders, row 0 passes 5.
				bundle.putInt("OrderItemNumber", pastOrders.orders.size() - position);
				bundle.putParcelable("HOME_TAB_DATA", homeTabData);
				fragment.setArguments(bundle);
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.rootFrameLayout, fragment, "PastOrderDetailsFragment");
				fragmentTransaction.addToBackStack("PastOrderDetailsFragment");
				fragmentTransaction.commit();
				
			}
		});
	}
	
	private class PastOrdersAsyncTask extends AsyncTask<Void, Void, Void> {

		ProgressDialog progressDialog;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			progressDialog = new ProgressDialog(PastOrdersFragment.this.getActivity());
			progressDialog.setMessage(PastOrdersFragment.this.getResources().getString(R.string.loading));
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(true);
			
			progressDialog.show();
			// Returning false leaves every key event unhandled by this listener; cancellation is
			// already turned off above.
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					
					return false;
				}
			});
		}

		@Override
		protected Void doInBackground(Void... params) {

			Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
			try {

				String fanid = StorageManager.getInstance().getSharedPrefs(PastOrdersFragment.this.getActivity()).getString("PREFS_FAN_ID", null);
				
				// Query carries the app id, the fan id stored in shared preferences, the tab id
				// and the cart's current location id.
				String url = APIs.PASTORDERS_URL + "?mobapp_id=" + AppConstants.APP_ID + "&fan_id=" + fanid + "&apptab_id=" + AppConstants.APPTAB_ID +  "&location_id="+Cart.getInstance().getLocationID();
				Utility.log("PASTORDERS_URL" + " : " + url);

				InputStream is = HttpConnection.getGetMethodResponse(url);
				String result = Utility.getString(is);

				// Any failure here, whether network or parsing, is printed and leaves
				// pastOrders null.
				PastOrdersFragment.this.pastOrders = new PastOrders(new JSONObject(result));
				
			} catch (Exception ex) {

				ex.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// pastOrders stays null when the request or parsing failed
			if(PastOrdersFragment.this.rootLayout != null && PastOrdersFragment.this.pastOrders != null){
				initUI();
			}
			if(PastOrdersFragment.this.pastOrders == null && PastOrdersFragment.this.getActivity() != null){
				Toast.makeText(PastOrdersFragment.this.getActivity(), R.string.menus_someting_went_wrong_please_try_after_some_time, Toast.LENGTH_SHORT).show();
			}
			// Dismissed on every path, whether the fetch succeeded or failed.
			progressDialog.dismiss();
		}
	}
	
	private class OrdersAdapter extends BaseAdapter {
		
		ArrayList<OrderItem> orders;
		/**
		 * Kept apart from orders.size() so the list can show just the first N orders while orders
		 * keeps every order for numbering and lookup.
		 */
		private int listItemCount = 0;

		public OrdersAdapter(ArrayList<OrderItem> orders) {

			this.orders = orders;
			this.listItemCount = orders.size();
		}

		@Override
		public int getCount() {
			
			return listItemCount;
		}
		
		public void setCount(int listItemCount) {
			// Only changes the count; the caller must call notifyDataSetChanged for the ListView
			// to redraw.
			this.listItemCount = listItemCount;
		}

		@Override
		public OrderItem getItem(int position) {
			
			return orders.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder viewHolder;
			
			// Standard view-holder reuse: a new row is inflated and its child views cached in the
			// tag; recycled rows reuse the cached holder.
			if (convertView == null) {
				
				convertView = LayoutInflater.from(PastOrdersFragment.this.getActivity()).inflate(R.layout.pastorders_list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.TextView_day = (TextView) convertView.findViewById(R.id.TextView_day);
				viewHolder.TextView_month = (TextView) convertView.findViewById(R.id.TextView_month);
				viewHolder.TextView_year = (TextView) convertView.findViewById(R.id.TextView_year);
				viewHolder.TextView_time = (TextView) convertView.findViewById(R.id.TextView_time);
				viewHolder.TextView_orderNumber = (TextView) convertView.findViewById(R.id.TextView_orderNumber);
				viewHolder.LinearLayout_dateParent = (LinearLayout) convertView.findViewById(R.id.LinearLayout_dateParent);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Backgrounds are reapplied on every bind, not only on inflate, so recycled rows also
			// get the current theme colors.
			convertView.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16, 16, 16, 16, Color.parseColor(CatalogThemEntity.list_item_color_odd)));
			viewHolder.LinearLayout_dateParent.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(16, 0, 0, 0, Color.parseColor(CatalogThemEntity.primary_button_color)));
			viewHolder.TextView_time.setBackgroundDrawable(Utility.getGradientDrawableWithSpecificCornerRound(0, 0, 16, 0, Color.parseColor(CatalogThemEntity.secondary_button_color)));
				
			long time = getItem(position).Order.modified;
			
			// modified is treated as seconds since the epoch and multiplied by 1000 for Date,
			// which expects milliseconds.
			java.util.Date date = new java.util.Date(time*1000L); 
			// The "=" characters are only separators, so one format call yields four pieces: day,
			// short month name, year and 12-hour time with AM/PM.
			SimpleDateFormat dateFormatter = new SimpleDateFormat("dd=MMM=yyyy=hh:mm a");

			String[] data = dateFormatter.format(date).toString().split("=");
			Utility.log(data.toString());
			
			viewHolder.TextView_day.setText(data[0]);
			viewHolder.TextView_month.setText(data[1]);
			viewHolder.TextView_year.setText(data[2]);
			viewHolder.TextView_time.setText(data[3]);
			// Numbers from the full list size, not listItemCount: with 5 orders the first row
			// reads "Order No. 5" and the last "Order No. 1", even when only some rows are shown.
			viewHolder.TextView_orderNumber.setText("Order No. " + (orders.size() - position));			
			
			return convertView;
		}
		
		private class ViewHolder {
			LinearLayout LinearLayout_dateParent;
			TextView TextView_day;
			TextView TextView_month;
			TextView TextView_year;
			TextView TextView_time;
			TextView TextView_orderNumber;
		}		
		
	}

	@Override
	public void updateQuantity(int quantity, int action, View v) {
		// Compares against the current visible count, not the total order count, so after limiting
		// to 3 a request for 4 is rejected even if 5 orders exist. Accepting a value shows only
		// the first quantity rows.
		if (quantity<= adapter.getCount()) {
		TextView_recent.setText(quantity + " Recent >");
		adapter.setCount(quantity);
		adapter.notifyDataSetChanged();
		}else{
			
			Toast.makeText(getActivity(), R.string.please_enter_valid_number, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		
		// An empty cart only shows a toast; nothing is pushed.
		if(Cart.getInstance().getCartItemCount() > 0){
			
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			AddAllPastOrdersFragment fragment = null;
			try{
				// The cast sits inside try, so a fragment of another type under this tag leaves
				// fragment null and a new screen is pushed.
				fragment = (AddAllPastOrdersFragment) fragmentManager.findFragmentByTag("AddAllPastOrdersFragment");
			}catch(Exception e){
			}
			
			if(fragment != null){
				
				// An AddAllPastOrdersFragment that is already visible is left alone, so repeated
				// taps do not stack copies.
				if(!fragment.isVisible()){
					
					fragment = new AddAllPastOrdersFragment();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.rootFrameLayout, fragment, "AddAllPastOrdersFragment");
					fragmentTransaction.addToBackStack("AddAllPastOrdersFragment");
					fragmentTransaction.commit();
				}
			
			}else{
				
				fragment = new AddAllPastOrdersFragment();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.rootFrameLayout, fragment, "AddAllPastOrdersFragment");
				fragmentTransaction.addToBackStack("AddAllPastOrdersFragment");
				fragmentTransaction.commit();
			}
			
		}else{
			Toast.makeText(getActivity(), R.string.please_add_item_cart, Toast.LENGTH_SHORT).show();
		}
	}
}
