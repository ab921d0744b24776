package com.galnevel.datamodel;
import android.location.Location;
import com.galnevel.datamodel.entities.LocationDataModel;
import com.galnevel.datamodel.entities.LocationsProximityalertModel;
import com.galnevel.datamodel.entities.LoyalitiesLocationDataModel;
import com.galnevel.datamodel.entities.LoyalityDataModel;
import com.galnevel.datamodel.entities.ProximityalertDataModel;
import com.galnevel.datamodel.entities.ReservationDataModel;
import com.galnevel.utilities.AppConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds location, loyalty, proximity alert and reservation models from org.json arrays. Every
 * method catches any exception, prints it and returns the list as far as it got, so callers never
 * see a parse error. A missing required key, a malformed value or a non-numeric
 * AppConstants.APP_ID ends parsing at that entry.
 */
public class JSONParsingData {
    
    /**
     * <p>
     *         This method is used to set all location model
     * </p>
     *
     * @param jsonArray
     * @param dataArrayList
     * @return;
     */
    public ArrayList<LocationDataModel> setLocationLoyalityData(JSONArray jsonArray, ArrayList<LocationDataModel> dataArrayList) {
        // The caller's list is appended to and returned, not replaced. After an exception it holds
        // the entries added before the failing one, and the failing entry is dropped. A null list
        // makes the first add throw; that is caught, so null comes back.
        LocationDataModel locationLoyalitydata;
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Integer.parseInt throws on a non-numeric APP_ID. The catch below then returns
                // the list with nothing from this array added.
                locationLoyalitydata = new LocationDataModel(jsonObject.getInt(JSONConstants.ID), Integer.parseInt(AppConstants.APP_ID), null, null);
                locationLoyalitydata.setName(handleNullForString(jsonObject.getString(JSONConstants.NAME), null));
                locationLoyalitydata.setBranch(handleNullForString(jsonObject.getString(JSONConstants.BRANCH), null));
                locationLoyalitydata.setAddress1(handleNullForString(jsonObject.getString(JSONConstants.ADDRESS1), null));
                locationLoyalitydata.setAddress2(handleNullForString(jsonObject.getString(JSONConstants.ADDRESS2), null));
                locationLoyalitydata.setCity(handleNullForString(jsonObject.getString(JSONConstants.CITY),null));
                locationLoyalitydata.setState(handleNullForString(jsonObject.getString(JSONConstants.STATE), null));
                locationLoyalitydata.setZipcode(handleNullForString(jsonObject.getString(JSONConstants.ZIPCODE), null));
                locationLoyalitydata.setPhone(handleNullForString(jsonObject.getString(JSONConstants.PHONE), null));
                locationLoyalitydata.setEmail(handleNullForString(jsonObject.getString(JSONConstants.EMAIL), null));
                // The fallback is the text of Integer.MAX_VALUE, "2147483647". If
                // handleNullForString returns it, it passes the check below and parses as the
                // double 2147483647.0.
                locationLoyalitydata.setLatitude(handleNullForString(jsonObject.getString(JSONConstants.LATITUDE), "" +Integer.MAX_VALUE));
                locationLoyalitydata.setLongitude(handleNullForString(jsonObject.getString(JSONConstants.LONGITUDE), "" +Integer.MAX_VALUE));
                // org.json's getString turns a JSON null into the text "null", so that text and an
                // empty string both skip building a Location. Only the latitude is tested.
                // Double.parseDouble throws on any other non-numeric latitude or longitude, which
                // ends the parse of the whole array.
                if ((locationLoyalitydata.getLatitude() != null) && ((!locationLoyalitydata.getLatitude().equalsIgnoreCase("null")) && (!locationLoyalitydata.getLatitude().equalsIgnoreCase("")))) {
                    double lat = Double.parseDouble(locationLoyalitydata.getLatitude());
                    double lon = Double.parseDouble(locationLoyalitydata.getLongitude());
                    Location loc = new Location("");
                    loc.setLatitude(lat);
                    loc.setLongitude(lon);
                    locationLoyalitydata.setDistanceFromCurLoc(loc);
                }
                locationLoyalitydata.setProximity_added(jsonObject.getString(JSONConstants.PROXIMITY_ADDED));
                // The sort order is the index within this jsonArray, not the position in
                // dataArrayList. Entries already in the list can therefore share sort values with
                // new ones.
                locationLoyalitydata.setSortOrder(i);
                // Each helper's return value replaces the current model, so the setters and the
                // add below act on whatever it returns.
                if (jsonObject.has(JSONConstants.COUNTRY_MODEL)) {
                    locationLoyalitydata = setCountryDataModel(locationLoyalitydata, jsonObject);
                }
                if (jsonObject.has(JSONConstants.CURRENCY_MODEL)) {
                    locationLoyalitydata = setCurrencyDataModel(locationLoyalitydata, jsonObject);
                }
                if (jsonObject.has(JSONConstants.LOCATION_PROPERTY)) {
                    locationLoyalitydata = setLocationPropertyDataModel(locationLoyalitydata, jsonObject);
                }
                // When the loyalty key is absent, the location still gets an empty list, never
                // null.
                ArrayList<LoyalityDataModel> loyalitydatas = new ArrayList<>();
                if (jsonObject.has(JSONConstants.LOYALITY)) {
                    JSONArray jsnArray = jsonObject.getJSONArray(JSONConstants.LOYALITY);
                    for (int j = 0; j < jsnArray.length(); j++) {
                        JSONObject jsnObject = jsnArray.getJSONObject(j);
                        LoyalitiesLocationDataModel locloyalitysmodel;
                        LoyalityDataModel loyalitydata = new LoyalityDataModel();
                        loyalitydata.setId(jsnObject.getInt(JSONConstants.ID));
                        if (jsnObject.has(JSONConstants.APPTAB_ID)) {
                            // A JSON null apptab id is stored as "0". An absent key leaves the
                            // model's default.
                            loyalitydata.setApptab_id((jsnObject.getString(JSONConstants.APPTAB_ID).equalsIgnoreCase("null")) ? "0" : jsnObject.getString(JSONConstants.APPTAB_ID));
                        }
                        loyalitydata.setName_of_card(handleNullForString(jsnObject.getString(JSONConstants.NAME_OF_CARD), null));
                        loyalitydata.setPromotional_text(handleNullForString(jsnObject.getString(JSONConstants.PROMOTIONAL_TEXT), null));
                        loyalitydata.setSecret_code(handleNullForString(jsnObject.getString(JSONConstants.SECRET_CODE), null));
                        loyalitydata.setSecret_code_redemption(handleNullForString(jsnObject.getString(JSONConstants.SECRET_CODE_REDEMPTION), null));
                        // getInt would throw on an empty string. An empty punch count therefore
                        // leaves the model's default instead of ending the parse. getString still
                        // throws if the key itself is absent.
                        if (!(jsnObject.getString(JSONConstants.NO_OF_PUNCHES)).equalsIgnoreCase("")) {
                            loyalitydata.setNo_of_punches(jsnObject.getInt(JSONConstants.NO_OF_PUNCHES));
                        }
                        loyalitydata.setGift_message(jsnObject.getString(JSONConstants.GIFT_MESSAGE));
                        loyalitydata.setValid_from(jsnObject.getString(JSONConstants.VALID_FROM));
                        loyalitydata.setValid_thru(jsnObject.getString(JSONConstants.VALID_THRU));
                        loyalitydata.setMulti_use(jsnObject.getBoolean(JSONConstants.MULTI_USE));
                        loyalitydata.setSortOrder(j);
                        // getJSONObject throws when the key is missing or is not an object, so
                        // every loyalty entry must carry this nested object.
                        JSONObject jasnObject = jsnObject.getJSONObject(JSONConstants.LOYALITIESLOCATION);
                        if (jasnObject != null) {
                            locloyalitysmodel = new LoyalitiesLocationDataModel();
                            locloyalitysmodel.setId(jasnObject.getInt(JSONConstants.ID));
                            locloyalitysmodel.setLocation_id(jasnObject.getInt(JSONConstants.LOCATION_ID));
                            locloyalitysmodel.setLoyality_id(jasnObject.getInt(JSONConstants.LOYALITY_ID));
                            loyalitydata.setLocloyalitysmodel(locloyalitysmodel);
                        }
                        loyalitydatas.add(loyalitydata);
                    }
                }
                locationLoyalitydata.setLoyalitydatas(loyalitydatas);
                dataArrayList.add(locationLoyalitydata);
            }
            return dataArrayList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataArrayList;
    }

    /**
     * <p>
     *         This method is used to set all loyality model
     * </p>
     *
     * @param jsnArray
     * @return ;
     */
    public ArrayList<LoyalityDataModel> setLoyalityDataModel(JSONArray jsnArray) {
        // Returns a new list. After an exception it holds the cards parsed before the failing one.
        ArrayList<LoyalityDataModel> loyalitydatas = new ArrayList<>();
        try {
            for (int j = 0; j < jsnArray.length(); j++) {
                JSONObject jsnObject = jsnArray.getJSONObject(j);
                LoyalityDataModel loyalitydata = new LoyalityDataModel();
                loyalitydata.setId(jsnObject.getInt(JSONConstants.ID));
                if (jsnObject.has(JSONConstants.APPTAB_ID)) {
                    loyalitydata.setApptab_id((jsnObject.getString(JSONConstants.APPTAB_ID).equalsIgnoreCase("null")) ? "0" : jsnObject.getString(JSONConstants.APPTAB_ID));
                }
                loyalitydata.setName_of_card(handleNullForString(jsnObject.getString(JSONConstants.NAME_OF_CARD), null));
                loyalitydata.setPromotional_text(handleNullForString(jsnObject.getString(JSONConstants.PROMOTIONAL_TEXT), null));
                loyalitydata.setSecret_code(handleNullForString(jsnObject.getString(JSONConstants.SECRET_CODE), null));
                loyalitydata.setSecret_code_redemption(handleNullForString(jsnObject.getString(JSONConstants.SECRET_CODE_REDEMPTION), null));
                // Unlike setLocationLoyalityData, an empty punch count is stored as 0 here rather
                // than left at the model default.
                if (!(jsnObject.getString(JSONConstants.NO_OF_PUNCHES)).equalsIgnoreCase("")) {
                    loyalitydata.setNo_of_punches(jsnObject.getInt(JSONConstants.NO_OF_PUNCHES));
                } else {
                    loyalitydata.setNo_of_punches(0);
                }
                // The record count is optional. An absent key or an empty value leaves the model
                // default, and getInt is only reached for non-empty text.
                if (jsnObject.has(JSONConstants.NO_OF_ROCORD)){
                    if (!(jsnObject.getString(JSONConstants.NO_OF_ROCORD)).equalsIgnoreCase("")) {
                        loyalitydata.setRecord_punches(jsnObject.getInt(JSONConstants.NO_OF_ROCORD));
                    }
                }
                loyalitydata.setGift_message(jsnObject.getString(JSONConstants.GIFT_MESSAGE));
                loyalitydata.setValid_from(jsnObject.getString(JSONConstants.VALID_FROM));
                loyalitydata.setValid_thru(jsnObject.getString(JSONConstants.VALID_THRU));
                loyalitydata.setMulti_use(jsnObject.getBoolean(JSONConstants.MULTI_USE));
                loyalitydata.setSortOrder(j);
                loyalitydatas.add(loyalitydata);
            }
            return loyalitydatas;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loyalitydatas;
    }

    /**
     * <p>
     *         This method is used to set all proximity model
     * </p>
     *
     * @param jsonArray
     * @return ;
     */
    public ArrayList<LocationDataModel> setLocationProximityData(JSONArray jsonArray) {
        // Unlike the loyalty and reservation parsers, this one starts a fresh list and builds no
        // Location from the coordinates, so latitude and longitude stay as text.
        ArrayList<LocationDataModel> dataArrayList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                LocationDataModel locationProximitydata = new LocationDataModel(jsonObject.getInt(JSONConstants.ID), Integer.parseInt(AppConstants.APP_ID), null, null);
                locationProximitydata.setName(handleNullForString(jsonObject.getString(JSONConstants.NAME), null));
                locationProximitydata.setBranch(handleNullForString(jsonObject.getString(JSONConstants.BRANCH), null));
                locationProximitydata.setAddress1(handleNullForString(jsonObject.getString(JSONConstants.ADDRESS1), null));
                locationProximitydata.setAddress2(handleNullForString(jsonObject.getString(JSONConstants.ADDRESS2), null));
                locationProximitydata.setCity(handleNullForString(jsonObject.getString(JSONConstants.CITY),null));
                locationProximitydata.setState(handleNullForString(jsonObject.getString(JSONConstants.STATE), null));
                locationProximitydata.setZipcode(handleNullForString(jsonObject.getString(JSONConstants.ZIPCODE), null));
                locationProximitydata.setPhone(handleNullForString(jsonObject.getString(JSONConstants.PHONE), null));
                locationProximitydata.setEmail(handleNullForString(jsonObject.getString(JSONConstants.EMAIL), null));
                locationProximitydata.setLatitude(handleNullForString(jsonObject.getString(JSONConstants.LATITUDE), "" +Integer.MAX_VALUE));
                locationProximitydata.setLongitude(handleNullForString(jsonObject.getString(JSONConstants.LONGITUDE), "" +Integer.MAX_VALUE));
                locationProximitydata.setProximity_added(jsonObject.getString(JSONConstants.PROXIMITY_ADDED));
                locationProximitydata.setSortOrder(i);
                if (jsonObject.has(JSONConstants.COUNTRY_MODEL)) {
                    locationProximitydata = setCountryDataModel(locationProximitydata, jsonObject);
                }
                if (jsonObject.has(JSONConstants.CURRENCY_MODEL)) {
                    locationProximitydata = setCurrencyDataModel(locationProximitydata, jsonObject);
                }
                if (jsonObject.has(JSONConstants.LOCATION_PROPERTY)) {
                    locationProximitydata = setLocationPropertyDataModel(locationProximitydata, jsonObject);
                }
                ArrayList<ProximityalertDataModel> proximityDatas = new ArrayList<>();
                // The alert array is required here: getJSONArray throws if the key is missing. A
                // location without it ends the parse, and only the earlier locations are returned.
                JSONArray jsnArray = jsonObject.getJSONArray(JSONConstants.PROXIMITYALERT);
                for (int j = 0; j < jsnArray.length(); j++) {
                    JSONObject jsnObject = jsnArray.getJSONObject(j);
                    LocationsProximityalertModel locloyalitysmodel;
                    ProximityalertDataModel proximityData = new ProximityalertDataModel();
                    proximityData.setId(jsnObject.getInt(JSONConstants.ID));
                    proximityData.setMessage(jsnObject.getString(JSONConstants.MESSAGE));
                    proximityData.setStartDate(jsnObject.getString(JSONConstants.STARTDATAE));
                    proximityData.setEndDate(jsnObject.getString(JSONConstants.ENDDATE));
                    proximityData.setTimeFrom(jsnObject.getString(JSONConstants.TIMEFROM));
                    proximityData.setTimeTo(jsnObject.getString(JSONConstants.TIMETO));
                    // The radius is kept as the text returned by getString, so a JSON null arrives
                    // as "null".
                    proximityData.setRadius(jsnObject.getString(JSONConstants.RADIUS));
                    // getJSONObject throws when the key is missing or is not an object, so every
                    // alert must carry this nested object.
                    JSONObject jasnObject = jsnObject.getJSONObject(JSONConstants.LOCATIONSPROXIMITYALERT);
                    if (jasnObject != null) {
                        locloyalitysmodel = new LocationsProximityalertModel();
                        locloyalitysmodel.setId(jasnObject.getInt(JSONConstants.ID));
                        locloyalitysmodel.setLocation_id(jasnObject.getInt(JSONConstants.LOCATION_ID));
                        locloyalitysmodel.setProximityalert_id(jasnObject.getInt(JSONConstants.PROXIMITYALERT_ID));
                        proximityData.setLocProxialertmodel(locloyalitysmodel);
                    }
                    proximityDatas.add(proximityData);
                }
                locationProximitydata.setProxyalertdatas(proximityDatas);
                dataArrayList.add(locationProximitydata);
            }
            return dataArrayList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataArrayList;
    }

    /**
     * <p>
     *         This method is used to set all reservation model
     * </p>
     *
     * @param jsonArray
     * @param dataArrayList
     * @return ;
     */
    public ArrayList<LocationDataModel> setLocationReservationData(JSONArray jsonArray, ArrayList<LocationDataModel> dataArrayList) {
        // The caller's list is appended to and returned. After an exception it holds the entries
        // added before the failing one.
        LocationDataModel locationReservationdata;
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                locationReservationdata = new LocationDataModel(jsonObject.getInt(JSONConstants.ID), Integer.parseInt(AppConstants.APP_ID), null, null);
                locationReservationdata.setName(handleNullForString(jsonObject.getString(JSONConstants.NAME), null));
                locationReservationdata.setBranch(handleNullForString(jsonObject.getString(JSONConstants.BRANCH), null));
                locationReservationdata.setAddress1(handleNullForString(jsonObject.getString(JSONConstants.ADDRESS1), null));
                locationReservationdata.setAddress2(handleNullForString(jsonObject.getString(JSONConstants.ADDRESS2), null));
                locationReservationdata.setCity(handleNullForString(jsonObject.getString(JSONConstants.CITY),null));
                locationReservationdata.setState( handleNullForString(jsonObject.getString(JSONConstants.STATE), null));
                locationReservationdata.setZipcode(handleNullForString(jsonObject.getString(JSONConstants.ZIPCODE), null));
                locationReservationdata.setPhone(handleNullForString(jsonObject.getString(JSONConstants.PHONE), null));
                locationReservationdata.setEmail(handleNullForString(jsonObject.getString(JSONConstants.EMAIL), null));
                locationReservationdata.setLatitude(handleNullForString(jsonObject.getString(JSONConstants.LATITUDE), "" +Integer.MAX_VALUE));
                locationReservationdata.setLongitude(handleNullForString(jsonObject.getString(JSONConstants.LONGITUDE), "" +Integer.MAX_VALUE));
                // The same rule as the loyalty parser applies: the text "null" and an empty
                // latitude skip the Location, and any other non-numeric coordinate throws and ends
                // the parse.
                if (locationReservationdata.getLatitude() != null && (!locationReservationdata.getLatitude().equalsIgnoreCase("null")) && (!locationReservationdata.getLatitude().equalsIgnoreCase(""))) {
                    double lat = Double.parseDouble(locationReservationdata.getLatitude());
                    double lon = Double.parseDouble(locationReservationdata.getLongitude());
                    Location loc = new Location("");
                    loc.setLatitude(lat);
                    loc.setLongitude(lon);
                    locationReservationdata.setDistanceFromCurLoc(loc);
                }
                locationReservationdata.setProximity_added(jsonObject.getString(JSONConstants.PROXIMITY_ADDED));
                locationReservationdata.setSortOrder(i);
                if (jsonObject.has(JSONConstants.COUNTRY_MODEL)) {
                    locationReservationdata = setCountryDataModel(locationReservationdata, jsonObject);
                }
                if (jsonObject.has(JSONConstants.CURRENCY_MODEL)) {
                    locationReservationdata = setCurrencyDataModel(locationReservationdata, jsonObject);
                }
                if (jsonObject.has(JSONConstants.LOCATION_PROPERTY)) {
                    locationReservationdata = setLocationPropertyDataModel(locationReservationdata, jsonObject);
                }
                // When the reservation key is absent, the location still gets an empty list, never
                // null.
                ArrayList<ReservationDataModel> reservationdatas = new ArrayList<ReservationDataModel>();
                if (jsonObject.has(JSONConstants.RESERVATION)) {
                    JSONArray jsnArray = jsonObject.getJSONArray(JSONConstants.RESERVATION);
                    for (int j = 0; j < jsnArray.length(); j++) {
                        JSONObject jsnObject = jsnArray.getJSONObject(j);
                        ReservationDataModel reservationdata = new ReservationDataModel();
                        reservationdata.setId(jsnObject.getInt(JSONConstants.ID));
                        reservationdata.setLocation_id(jsnObject.getInt(JSONConstants.LOCATION_ID));
                        // The apptab id is stored as returned, so a JSON null arrives as "null"
                        // here, unlike the "0" used for loyalty cards.
                        reservationdata.setApptab_id(jsnObject.getString(JSONConstants.APPTAB_ID));
                        reservationdata.setPhone(handleNullForString(jsnObject.getString(JSONConstants.PHONE), null));
                        reservationdata.setPublicPhone(handleNullForString(jsnObject.getString(JSONConstants.PUBLIC_PHONE), null));
                        reservationdata.setEmail(handleNullForString(jsnObject.getString(JSONConstants.EMAIL), null));
                        reservationdata.setOption1Name(handleNullForString(jsnObject.getString(JSONConstants.OPTION1_NAME), null));
                        // The first option value is stored raw, so a JSON null arrives as "null".
                        // The other option fields go through handleNullForString.
                        reservationdata.setOption1Value(jsnObject.getString(JSONConstants.OPTION1_VALUE));
                        reservationdata.setOption2Name(handleNullForString(jsnObject.getString(JSONConstants.OPTION2_NAME), null));
                        reservationdata.setOption2Value(handleNullForString(jsnObject.getString(JSONConstants.OPTION2_VALUE), null));
                        reservationdata.setSortOrder(j);
                        // The timing keys are optional, and an absent one leaves the model
                        // default. Tick, min and max are stored raw, while start and end times are
                        // passed an empty fallback.
                        if (jsnObject.has(JSONConstants.TICK_TIME)) {
                            reservationdata.setTick_time(jsnObject.getString(JSONConstants.TICK_TIME));
                        }
                        if (jsnObject.has(JSONConstants.MIN_TIME)) {
                            reservationdata.setMin_time(jsnObject.getString(JSONConstants.MIN_TIME));
                        }
                        if (jsnObject.has(JSONConstants.MAX_TIME)) {
                            reservationdata.setMax_time(jsnObject.getString(JSONConstants.MAX_TIME));
                        }
                        if (jsnObject.has(JSONConstants.START_TIME)) {
                            reservationdata.setStart_time(handleNullForString(jsnObject.getString(JSONConstants.START_TIME), ""));
                        }
                        if (jsnObject.has(JSONConstants.END_TIME)) {
                            reservationdata.setEnd_time(handleNullForString(jsnObject.getString(JSONConstants.END_TIME), ""));
                        }
                        reservationdatas.add(reservationdata);
                    }
                }
                locationReservationdata.setReservationDatas(reservationdatas);
                dataArrayList.add(locationReservationdata);
            }
            return dataArrayList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataArrayList;
    }
    
}
