/*
 * Holds one venue with its address, coordinates, currency, country and property settings, and
 * lists of catalogs, messages, alerts, taxi services, loyalty, reservations and categories, all
 * set after the constructor sets identity and timestamps. It parcels through Java serialization:
 * writeToParcel writes the whole object graph as one Serializable value and CREATOR casts it back,
 * so every nested model must be serializable. Each call computes the distance to the user afresh,
 * from the coordinates stored by setDistanceFromCurLoc and the position UserLocationManager holds.
 */
package com.galnevel.datamodel.entities;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

import com.galnevel.locationservices.UserLocationManager;

/**
 * A venue with its address, coordinates, settings and the services offered there. Carried in
 * Bundles.
 */
public class LocationDataModel implements Parcelable, ITypeData, Serializable {

	/**
	 * Version tag checked when a serialized copy is read back; a mismatch makes the read fail.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private int mobapp_id;
	private String created;
	private String modified;
	private ArrayList<CatalogDataModel> catalogDataModels;
	private LocationPropertyDataModel locationPropertyDataModel;
	private CurrencyDataModel currencyDataModel;
	private String state;
	private String zipcode;
	private CountryDataModel countryDataModel;
	private String name;
	private ArrayList<CatalogDataModel> storeDataModels;
	private String city;
	private ArrayList<LocationMessage> locationMessages;
	private String branch;
	private String address1;
	private String address2;
	private String phone;
	private String email;
	/**
	 * The string latitude and longitude are kept apart from mPlace, and setting them does not
	 * change the point getDistanceFromCurLoc measures from.
	 */
	private String latitude;
	private String longitude;
	private String proximity_added;
	private int sortOrder;
	private ArrayList<ProximityalertDataModel> proxyalertdatas;
	private ArrayList<TaxiserviceDataModel> taxiservicedatas;
	private ArrayList<LoyalityDataModel> loyalitydatas;
	private ArrayList<ReservationDataModel> reservationDatas;
	private String apptab_id;
	/**
	 * A string, not a boolean, returned exactly as it was set with no parsing.
	 */
	private String isEnable;
	private ArrayList<LocationTaxDataModel> locationCategories;
	private String country_id;
	/**
	 * A plain string kept apart from currencyDataModel; neither setter updates the other.
	 */
	private String currency;
	/**
	 * Latitude then longitude in degrees, written only by setDistanceFromCurLoc; while it is null,
	 * getDistanceFromCurLoc returns Double.MAX_VALUE.
	 */
	private double[] mPlace;

	public LocationDataModel(int id, int mobapp_id, String created, String modified) {
		this.id = id;
		this.mobapp_id = mobapp_id;
		this.created = created;
		this.modified = modified;
	}

	public int getId() {
		return id;
	}

	public ArrayList<CatalogDataModel> getCatalogDataModels() {
		return catalogDataModels;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later edits to that list show through this
	 * model; the other list setters behave the same way.
	 */
	public void setCatalogDataModels(ArrayList<CatalogDataModel> catalogDataModels) {
		this.catalogDataModels = catalogDataModels;
	}

	public LocationPropertyDataModel getLocationPropertyDataModel() {
		return locationPropertyDataModel;
	}

	public void setLocationPropertyDataModel(LocationPropertyDataModel locationPropertyDataModel) {
		this.locationPropertyDataModel = locationPropertyDataModel;
	}

	public CurrencyDataModel getCurrencyDataModel() {
		return currencyDataModel;
	}

	public void setCurrencyDataModel(CurrencyDataModel currencyDataModel) {
		this.currencyDataModel = currencyDataModel;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public CountryDataModel getCountryDataModel() {
		return countryDataModel;
	}

	public void setCountryDataModel(CountryDataModel countryDataModel) {
		this.countryDataModel = countryDataModel;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public ArrayList<LocationMessage> getLocationMessages() {
		return locationMessages;
	}

	public void setLocationMessages(ArrayList<LocationMessage> locationMessages) {
		this.locationMessages = locationMessages;
	}

	public String getBranch() {
		return branch;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setProximity_added(String proximity_added) {
		this.proximity_added = proximity_added;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setProxyalertdatas(ArrayList<ProximityalertDataModel> proxyalertdatas) {
		this.proxyalertdatas = proxyalertdatas;
	}

	public ArrayList<TaxiserviceDataModel> getTaxiservicedatas() {
		return taxiservicedatas;
	}

	public void setTaxiservicedatas(ArrayList<TaxiserviceDataModel> taxiservicedatas) {
		this.taxiservicedatas = taxiservicedatas;
	}

	public void setLoyalitydatas(ArrayList<LoyalityDataModel> loyalitydatas) {
		this.loyalitydatas = loyalitydatas;
	}

	public void setReservationDatas(ArrayList<ReservationDataModel> reservationDatas) {
		this.reservationDatas = reservationDatas;
	}

	public void setApptab_id(String apptab_id) {
		this.apptab_id = apptab_id;
	}

	public String getIsEnable() {
		return isEnable;
	}

	public void setIsEnable(String isEnable) {
		this.isEnable = isEnable;
	}

	public ArrayList<LocationTaxDataModel> getLocationCategories() {
		return locationCategories;
	}

	public void setLocationCategories(ArrayList<LocationTaxDataModel> locationCategories) {
		this.locationCategories = locationCategories;
	}

	public void setCountry_id(String country_id) {
		this.country_id = country_id;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	/** The location's store catalogs; no parser fills them, so this stays null. */
	public ArrayList<CatalogDataModel> getStoreDataModels() {
		return storeDataModels;
	}

	/** Location lists have a single row kind. */
	public int getType() {
		return 0;
	}

	/**
	 * Keeps the coordinates of this location; getDistanceFromCurLoc measures from them to the
	 * user's position at the time it is asked.
	 */
	public void setDistanceFromCurLoc(Location location) {
		// Copies the two numbers out rather than keeping the Location, and as a plain double array
		// mPlace serializes with the rest of the model; a null location throws
		// NullPointerException.
		mPlace = new double[] { location.getLatitude(), location.getLongitude() };
	}

	/**
	 * Metres from the user's current position to this location; 0 while the user's position is
	 * unknown, and Double.MAX_VALUE for a location without coordinates, so that it sorts last.
	 */
	public double getDistanceFromCurLoc() {
		if (mPlace == null) {
			return Double.MAX_VALUE;
		}
		// Read on every call rather than cached, so the same location reports a new distance after
		// the user moves.
		Location current = UserLocationManager.getInstance().getUserCurrentlocation();
		if (current == null) {
			return 0;
		}
		// distanceBetween writes its answer into results, and with a one-element array it fills
		// only the distance in metres, since the bearings need a longer array.
		float[] results = new float[1];
		Location.distanceBetween(current.getLatitude(), current.getLongitude(), mPlace[0], mPlace[1], results);
		// The float metres widen to double; for example, two points one degree of latitude apart
		// give a value near 111000.0.
		return results[0];
	}

	public int describeContents() {
		return 0;
	}

	/** The whole model, nested lists included, travels as one serialized value. */
	public void writeToParcel(Parcel dest, int flags) {
		// If any nested list holds an object that is not serializable, this write fails at
		// runtime, not at compile time.
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<LocationDataModel> CREATOR = new Parcelable.Creator<LocationDataModel>() {
		public LocationDataModel createFromParcel(Parcel source) {
			// The cast trusts the slot to hold a LocationDataModel written by writeToParcel;
			// another serialized type throws ClassCastException.
			return (LocationDataModel) source.readSerializable();
		}

		public LocationDataModel[] newArray(int size) {
			return new LocationDataModel[size];
		}
	};
}
