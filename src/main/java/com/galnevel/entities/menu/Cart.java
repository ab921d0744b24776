/*
 * Holds the shopper's order in one shared Cart: items are added, removed or replaced in a list,
 * and addCartItem and clearCart also update the application's stored preferences.
 * getCartItemsTotalPrice walks the items, applies a discount and item taxes from the selected
 * location's settings, and adds delivery and packaging charges according to the menu's service
 * mode. It leaves the tax, extra charges and discount in fields that getTax, getMiscCharges and
 * getDiscount later read. getCartNameValuePair packs the ids, instructions, that total, an order
 * type, the shipping address and each item's JSON into form pairs. setLocationDataModel and
 * initShippingAddress must run before these two, and Utility.menus_ApiResponse must hold a menu.
 */
package com.galnevel.entities.menu;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnevel.datamodel.entities.LocationDataModel;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.MyGalneVelApplication;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.Utility;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cart implements Serializable , Parcelable{

	/**
	 * Single shared instance, created on the first getInstance call; the private constructor keeps
	 * other code from making more.
	 */
	private static Cart cart = null;
	private ArrayList<CartItem> cartItemList = new ArrayList<CartItem>();
	private float amount = 0; 
	private String specialInstructions; 
	private int locationID;
	private LocationDataModel locationDataModel;
	private ShippingAddress shippingAddress;
	private int mobAppID,fanID;
	private double tax;
	private double miscCharges;
	private double discount;
	/**
	 * Running totals rebuilt on each getCartItemsTotalPrice call; they hold the last computed
	 * breakdown, not live values.
	 */
	private double mTotalAmount ,mTotalItemsTax ,mTotalDeliveryTax ,mTotalPackagingTax,mFinalTax;
	
	private Cart() {
	}

	public static Cart getInstance() {
		if (cart == null) {
			cart = new Cart();
		}
		return cart;
	}
	
	/**
	 * Stores the ids and address that getCartNameValuePair sends; the address is dereferenced
	 * there, so this must run first.
	 */
	public void initShippingAddress(int mobAppID, int fanID,ShippingAddress shippingAddress) {
		this.mobAppID = mobAppID;
		this.fanID = fanID;
		this.shippingAddress = shippingAddress;
	}
	
	public ArrayList<NameValuePair> getCartNameValuePair() throws JSONException {
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// Numbers are turned into text by concatenation; a null specialInstructions is sent as the
		// text null.
		nameValuePairs.add(new BasicNameValuePair("mobapp_id", ""+ mobAppID));
		nameValuePairs.add(new BasicNameValuePair("fan_id", ""+ fanID));
		nameValuePairs.add(new BasicNameValuePair("special_instruction", "" + specialInstructions));
		// Computing the total here also refreshes tax, miscCharges and discount as a side effect.
		nameValuePairs.add(new BasicNameValuePair("amount", ""+ getCartItemsTotalPrice()));
		nameValuePairs.add(new BasicNameValuePair("location_id", "" + getLocationID()));
		// Order type code: DELIVERY gives 2, DINE_IN gives 3, and any other mode, including
		// PICKUP, gives 1.
		if(Utility.menus_ApiResponse.getMenu().getOptionsEnum() == RestaurantOptionsEnum.DELIVERY )
			nameValuePairs.add(new BasicNameValuePair("ordertype", "2"));
		else if(Utility.menus_ApiResponse.getMenu().getOptionsEnum() == RestaurantOptionsEnum.DINE_IN )
			nameValuePairs.add(new BasicNameValuePair("ordertype", "3"));
		else
			nameValuePairs.add(new BasicNameValuePair("ordertype", "1"));
		
		JSONObject shippingAddressObject = new JSONObject();
		shippingAddressObject.put("name", shippingAddress.getName());
		shippingAddressObject.put("email", shippingAddress.getFanEmail());
		shippingAddressObject.put("phone", shippingAddress.getPhone());
		shippingAddressObject.put("address_line_1",	shippingAddress.getAddressLine1());
		shippingAddressObject.put("address_line_2",	shippingAddress.getAddressLine2());
		shippingAddressObject.put("city", shippingAddress.getCity());	
		shippingAddressObject.put("zipcode", shippingAddress.getZipcode());
		nameValuePairs.add(new BasicNameValuePair("ShippingAddress", shippingAddressObject.toString()));
		
		// Each item contributes the JSON object it builds itself, in list order.
		JSONArray itemsArray = new JSONArray();
		for (int i = 0; i < cartItemList.size(); i++) {
			itemsArray.put(cartItemList.get(i).getCartJsonObject());
		}
		nameValuePairs.add(new BasicNameValuePair("items", itemsArray.toString()));
			
		return nameValuePairs;		
	}
	
	public LocationDataModel getLocationDataModel() {
		return locationDataModel;
	}

	public void setLocationDataModel(LocationDataModel locationDataModel) {
		this.locationDataModel = locationDataModel;
	}

	/**
	 * <h1>addCartItem</h1>
	 * 
	 * <p>
	 * to add Cart Item to cart
	 * </p>
	 */
	public void addCartItem(CartItem cItem) {
		cartItemList.add(cItem);
		// Persists the cart right after the add; HolderActivity.sContext must already be set, and
		// its application context must be a MyGalneVelApplication or the cast throws
		// ClassCastException.
		MyGalneVelApplication obj = (MyGalneVelApplication) HolderActivity.sContext.getApplicationContext();
		obj.setPrefrences();
	}

	/**
	 * <h1>removeCartItem</h1>
	 * 
	 * <p>
	 * to remove Cart Item from cart
	 * </p>
	 * 
	 * @return CartItem
	 */
	public CartItem removeCartItem(int position) {
		// Index-based, so an index outside 0..size-1 throws IndexOutOfBoundsException; unlike
		// adding or clearing, this does not touch stored preferences.
		return cartItemList.remove(position);		
	}

	/**
	 * <h1>getCartItems</h1>
	 * 
	 * <p>
	 * to get Cart Items
	 * </p>
	 * 
	 * @return ArrayList<CartItem>
	 */
	public ArrayList<CartItem> getCartItems() {
		if (cartItemList == null)
			cartItemList = new ArrayList<CartItem>();
		return cartItemList;
	}
	
	/**
	 * <h1>setCartItems</h1>
	 * 
	 * <p>
	 * to set Cart Items
	 * </p>
	 */
	public void setCartItems(ArrayList<CartItem> cartItemsList) {
		// Replaces the contents in place, so references held to the old list see the new items;
		// passing the cart's own list empties it, because the list is cleared before the copy.
		if(this.cartItemList.size()>0)
			this.cartItemList.clear();
	 	this.cartItemList.addAll(cartItemsList);	
	}
	
	
	/**
	 * <h1>getCartItemCount</h1>
	 * 
	 * <p>
	 * to get CartItem Count
	 * </p>
	 * 
	 * @return total ItemCount of Cart
	 */
	public int getCartItemCount() {
		int qty = 0;
		if (cartItemList == null)
			cartItemList = new ArrayList<CartItem>();
		// Sums each item's quantity rather than counting entries: entries with counts 2 and 3 give
		// 5.
		for (int i = 0; i < cartItemList.size(); i++) {
			qty += cartItemList.get(i).getItemCount();
		}
		return qty;
	}
	
	

	/**
	 * <h1>getCartItemsTotalPrice</h1>
	 * 
	 * <p>
	 * to get CartItem TotalPrice
	 * </p>
	 * 
	 * @return total price of Cart
	 */
	public double getCartItemsTotalPrice() {
		double mPrice = 0;
		double tlPrice,cartDiscount;
		double vat,tax;
		int categoryIDIndex;
		DecimalFormat df;
		NumberFormat nf ;
		if (cartItemList == null)
			cartItemList = new ArrayList<CartItem>();
		// Accumulators are zeroed first so that repeated calls do not add onto earlier totals.
		mTotalItemsTax = 0;mTotalDeliveryTax = 0;mTotalPackagingTax = 0;mFinalTax = 0;mTotalAmount=0;
		discount = 0;
		for (CartItem cItem : cartItemList) {
			tlPrice = cItem.getItemNetPrice();
			categoryIDIndex = -1;
			// The unbraced if guards the whole loop; -1 means the item has no category, and a
			// match is an item category ID equal to a category's tax id parsed as an int.
			if(cItem.getLocationCategoryID() != -1)
			for (int i = 0; i < locationDataModel.getLocationCategories().size(); i++) {
				if(cItem.getLocationCategoryID() == Integer.parseInt(locationDataModel.getLocationCategories().get(i).getTaxId())){
					categoryIDIndex = i;
					break;
				}
			}
			// Discount priority: the first-order percentage wins, then the matched category's,
			// then the location's; each is text parsed as a percent, so 10 on a price of 100 takes
			// off 10.
			if(AppConstants.isFirstOrderDiscountFromLogin){
				cartDiscount = tlPrice * (Double.parseDouble(getLocationDataModel().getLocationPropertyDataModel().getFirst_order_discount())/100);
			}
			else if(categoryIDIndex != -1){
				cartDiscount = tlPrice * (Double.parseDouble(locationDataModel.getLocationCategories().get(categoryIDIndex).getDiscount())/100);
			}
			else {
				cartDiscount = tlPrice * (Double.parseDouble(getLocationDataModel().getLocationPropertyDataModel().getDiscount())/100);
			}
			discount+=cartDiscount;
			tlPrice-=cartDiscount;
			mPrice+=tlPrice;
			// Rates come from the matched category, otherwise from the location, and apply to the
			// discounted price: a price of 90 with vat 5 and tax 2 adds 4.5 + 1.8 = 6.3.
			if(categoryIDIndex != -1){//category
				vat = Double.parseDouble(locationDataModel.getLocationCategories().get(categoryIDIndex).getVat());
				tax = Double.parseDouble(locationDataModel.getLocationCategories().get(categoryIDIndex).getTax());
				vat = (vat * tlPrice)/100;
				tax = (tax * tlPrice)/100;
				mTotalItemsTax += vat + tax;
			}
			else{
				vat = Double.parseDouble(locationDataModel.getLocationPropertyDataModel().getVat());
				tax = Double.parseDouble(locationDataModel.getLocationPropertyDataModel().getTax());
				vat = (vat * tlPrice)/100;
				tax = (tax * tlPrice)/100;
				mTotalItemsTax += vat + tax;
			}
			
		}
		
		// Delivery and packaging taxes are worked out for every mode but counted below only where
		// the mode includes that charge; a delivery charge of 20 with delivery tax 10 and vat 0
		// gives 2.
		double delivery_charge = Double.parseDouble(locationDataModel.getLocationPropertyDataModel().getDelivery_charge());
		mTotalDeliveryTax = (Double.parseDouble(locationDataModel.getLocationPropertyDataModel().getDelivery_tax())/100)  * delivery_charge + (Double.parseDouble(locationDataModel.getLocationPropertyDataModel().getDelivery_vat())/100) * delivery_charge;
		double packaging_fee = Double.parseDouble(locationDataModel.getLocationPropertyDataModel().getPackaging_fee());
		mTotalPackagingTax = (Double.parseDouble(locationDataModel.getLocationPropertyDataModel().getPackaging_tax())/100)  * packaging_fee + (Double.parseDouble(locationDataModel.getLocationPropertyDataModel().getPackaging_vat())/100) * packaging_fee;
		
		// Continuing the example under DELIVERY with an untaxed packaging fee of 5, the final tax
		// is 6.3 + 2 = 8.3 and the total is 8.3 + 90 + 20 + 5 = 123.3; PICKUP drops the delivery
		// charge and its tax, and any other mode adds neither charge.
		if(Utility.menus_ApiResponse.getMenu().getOptionsEnum() == RestaurantOptionsEnum.DELIVERY ){
			miscCharges = delivery_charge + packaging_fee;
			this.tax = mTotalItemsTax+mTotalDeliveryTax+mTotalPackagingTax;
			mFinalTax = mTotalItemsTax+mTotalDeliveryTax+mTotalPackagingTax;
			mTotalAmount = mFinalTax + mPrice + delivery_charge + packaging_fee;
		}
		else if(Utility.menus_ApiResponse.getMenu().getOptionsEnum() == RestaurantOptionsEnum.PICKUP){
			miscCharges = packaging_fee;
			this.tax = mTotalItemsTax+mTotalPackagingTax;
			mFinalTax = mTotalItemsTax+mTotalPackagingTax;
			mTotalAmount = mFinalTax + mPrice + packaging_fee;
		}
		else{
			miscCharges = 0;
			this.tax = mTotalItemsTax;
			mFinalTax = mTotalItemsTax;
			mTotalAmount = mFinalTax + mPrice;
		}
		
		// Rounds to at most two decimals, so 123.456 becomes 123.46; the English locale keeps '.'
		// as the decimal separator so Double.parseDouble can read the text back.
		nf = NumberFormat.getNumberInstance(Locale.ENGLISH);
		df = (DecimalFormat)nf;
		df.applyPattern("#.##");
	    return Double.parseDouble(String.valueOf(df.format(mTotalAmount)));
	}

	public String getSpecialInstructions() {
		return specialInstructions;
	}

	public void setSpecialInstructions(String specialInstructions) {
		this.specialInstructions = specialInstructions;
	}

	public int getLocationID() {
		return locationID;
	}

	public void setLocationID(int locationID) {
		this.locationID = locationID;
	}

	/**
	 * <h1>clearCart</h1>
	 * 
	 * <p>
	 * to clear all items from Cart
	 * </p>
	 */
	public void clearCart() {
		// Empties the list, then the stored copy, then resets the menu's item state only when a
		// menu is loaded.
		getCartItems().clear();
		MyGalneVelApplication obj = (MyGalneVelApplication) HolderActivity.sContext.getApplicationContext();
		obj.clearCartFromPreference();
		if(Utility.menus_ApiResponse != null && Utility.menus_ApiResponse.getMenu() != null)
			Utility.menus_ApiResponse.getMenu().resetMenuItems();
	}

	
	

	/**
	 * These three getters return values from the last getCartItemsTotalPrice call, narrowed to
	 * float; before any call they are 0.
	 */
	public float getTax() {
		return (float) tax;
	}
	
	public float getMiscCharges() {
		return (float) miscCharges;
	}
	
	public float getDiscount() {
		return (float) discount;
	}

	/**
	 * Returning 0 means the parceled content includes no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		
	}
	
	

	
}
