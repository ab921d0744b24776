package com.galnevel.datamodel;

import android.location.Location;
import com.galnevel.datamodel.entities.CountryDataModel;
import com.galnevel.datamodel.entities.EventDataModel;
import com.galnevel.datamodel.entities.HomeImageDataModel;
import com.galnevel.datamodel.entities.LocationDataModel;
import com.galnevel.datamodel.entities.LocationsProximityalertModel;
import com.galnevel.datamodel.entities.MenuDataModel;
import com.galnevel.datamodel.entities.MenucategoryDataModel;
import com.galnevel.datamodel.entities.MusicDataModel;
import com.galnevel.datamodel.entities.PromotionDataModel;
import com.galnevel.datamodel.entities.ProximityalertDataModel;
import com.galnevel.datamodel.entities.TaxiserviceDataModel;
import com.galnevel.datamodel.entities.TaxiservicesLocationDataModel;
import com.galnevel.datamodel.entities.TicketDataModel;
import com.galnevel.utilities.AppConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns JSON arrays into lists of data models for events, images, menus,
 * music, promotions, tickets and locations.
 */
public class JSONParsingData {

	/**
	 * Parsing JSON Data for EventDataModal
	 */
	public ArrayList<EventDataModel> setEventDataModal(JSONArray jsonArray) {

		ArrayList<EventDataModel> eventDataModal = new ArrayList<>();
		JSONObject jsonObject;
		try {

			// Any exception in one element ends the whole loop, because the only catch is outside
			// it. Elements parsed before the failure are kept and the rest are dropped. The method
			// never returns null; a null array gives an empty list.
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = jsonArray.getJSONObject(i);
				// APP_ID is parsed on every element. A non-numeric value throws before anything is
				// added, so the result is empty.
				EventDataModel eventdata = new EventDataModel(
						jsonObject.getInt(JSONConstants.ID), Integer
								.parseInt(AppConstants.APP_ID), null, null);
				eventdata.setTitle(handleNullForString(
						jsonObject.getString(JSONConstants.TITLE), null));
				eventdata.setDescription(handleNullForString(
						jsonObject.getString(JSONConstants.DESCRIPTION), null));
				// Missing dates fall back to "" rather than null, unlike the other text fields.
				eventdata.setStartDate(handleNullForString(
						jsonObject.getString(JSONConstants.STARTDATAE), ""));
				eventdata.setEndDate(handleNullForString(
						jsonObject.getString(JSONConstants.ENDDATE), ""));
				eventdata.setCity(handleNullForString(
						jsonObject.getString(JSONConstants.CITY), null));
				eventdata.setCountry_id(jsonObject
						.getString(JSONConstants.COUNTRY_ID));
				eventdata.setVenue(handleNullForString(
						jsonObject.getString(JSONConstants.VENUE), null));
				eventdata.setTicketURL(handleNullForString(
						jsonObject.getString(JSONConstants.TICKETURL), null));
				eventdata.setImg(handleNullForString(
						jsonObject.getString(JSONConstants.IMG), null));
				eventdata.setImgThumb(handleNullForString(
						jsonObject.getString(JSONConstants.IMGTHUMB), null));
				// The sort order is the element's index in the server array, so the server's order
				// is kept.
				eventdata.setSortOrder(i);
				// TIMEZONE is optional. A JSON null reads back from getString as "null" and is
				// stored as Integer.MAX_VALUE. Any other value must convert with getInt, or the
				// loop stops.
				if (jsonObject.has(JSONConstants.TIMEZONE)) {
					eventdata
							.setTimezone(jsonObject
									.getString(JSONConstants.TIMEZONE)
									.equalsIgnoreCase("null") ? Integer.MAX_VALUE
									: jsonObject.getInt(JSONConstants.TIMEZONE));
				}
				// This inner try makes the country block optional. If COUNTRY_TAG is missing or is
				// not an object, the event is still added, only without country data.
				try {
					JSONObject jsnObject = jsonObject
							.getJSONObject(JSONConstants.COUNTRY_TAG);
					if (jsnObject != null) {
						CountryDataModel countrydata = new CountryDataModel();
						countrydata.setId(jsnObject.getInt(JSONConstants.ID));
						countrydata.setIso2(jsnObject
								.getString(JSONConstants.ISO2));
						countrydata.setShort_name(jsnObject
								.getString(JSONConstants.SHORT_NAME));
						countrydata.setLong_name(jsnObject
								.getString(JSONConstants.LONG_NAME));
						countrydata.setIso3(jsnObject
								.getString(JSONConstants.ISO3));
						countrydata.setNumcode(jsnObject
								.getString(JSONConstants.NUMCODE));
						countrydata.setUn_member(jsnObject
								.getString(JSONConstants.UN_MEMBER));
						countrydata.setCalling_code(jsnObject
								.getString(JSONConstants.CALLING_CODE));
						countrydata.setCctld(jsnObject
								.getString(JSONConstants.CCTID));

						eventdata.setCountryData(countrydata);
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}

				eventDataModal.add(eventdata);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return eventDataModal;
	}

	/**
	 * Parsing JSON Data for HomeImageDataModal
	 */
	public ArrayList<HomeImageDataModel> setHomeImageData(JSONArray jsonArray) {

		ArrayList<HomeImageDataModel> homeImageDataModal = new ArrayList<>();
		JSONObject jsonObject;
		try {

			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = jsonArray.getJSONObject(i);
				// Unlike the other parsers, the app id comes from MOBAPP_ID in each element and
				// not from AppConstants.APP_ID.
				HomeImageDataModel homeimagedata = new HomeImageDataModel(
						jsonObject.getInt(JSONConstants.ID),
						jsonObject.getInt(JSONConstants.MOBAPP_ID), null, null);
				homeimagedata.setLink_apptab_id(jsonObject
						.getString(JSONConstants.LINK_APPTAB_ID));
				homeimagedata.setLink_id(jsonObject
						.getString(JSONConstants.LINK_ID));
				homeimagedata.setImage(handleNullForString(
						jsonObject.getString(JSONConstants.IMAGE), null));
				homeimagedata.setSortOrder(i);
				homeImageDataModal.add(homeimagedata);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return homeImageDataModal;
	}

	/**
	 * Parsing JSON Data for MenucategoryDataModal
	 */
	public ArrayList<MenucategoryDataModel> setMenucategoryData(
			JSONArray jsonArray) {

		ArrayList<MenucategoryDataModel> menucategoryDataModal = new ArrayList<>();
		JSONObject jsonObject;
		try {

			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = jsonArray.getJSONObject(i);
				MenucategoryDataModel menucategorydata = new MenucategoryDataModel(
						jsonObject.getInt(JSONConstants.ID), Integer
								.parseInt(AppConstants.APP_ID), null, null);
				// ISROOT is optional; when it is absent, setRoot is not called.
				if (jsonObject.has(JSONConstants.ISROOT)) {
					menucategorydata.setRoot(jsonObject
							.getBoolean(JSONConstants.ISROOT));
				}
				menucategorydata.setName(handleNullForString(
						jsonObject.getString(JSONConstants.NAME), null));
				menucategorydata.setSortOrder(i);

				ArrayList<MenuDataModel> menudatas = new ArrayList<>();
				// MENU is required. If it is missing, getJSONArray throws and ends the outer loop,
				// so this category and all later ones are lost.
				JSONArray jsnArray = jsonObject
						.getJSONArray(JSONConstants.MENU);
				for (int j = 0; j < jsnArray.length(); j++) {
					JSONObject jsnObject = jsnArray.getJSONObject(j);
					MenuDataModel menudata = new MenuDataModel();
					menudata.setId(jsnObject.getInt(JSONConstants.ID));
					menudata.setMenu_category_id(jsnObject
							.getInt(JSONConstants.MENU_CATEGORY_ID));
					menudata.setMenuImgOriginal(handleNullForString(
							jsnObject.getString(JSONConstants.MENUIMGORIGINAL),
							null));
					menudata.setCaption(handleNullForString(
							jsnObject.getString(JSONConstants.CAPTION), null));
					// The menu sort order is the index within its own category, so it restarts at
					// 0 for each category.
					menudata.setSortOrder(j);
					menudatas.add(menudata);
				}

				menucategorydata.setMenudatamodal(menudatas);

				menucategoryDataModal.add(menucategorydata);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return menucategoryDataModal;
	}

	/**
	 * Parsing JSON Data for MusicDataModal
	 */
	public ArrayList<MusicDataModel> setMusicDataModal(JSONArray jsonArray) {

		ArrayList<MusicDataModel> musicDataModal = new ArrayList<>();
		JSONObject jsonObject;
		try {

			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = jsonArray.getJSONObject(i);
				MusicDataModel musicdata = new MusicDataModel(
						jsonObject.getInt(JSONConstants.ID), Integer
								.parseInt(AppConstants.APP_ID), null, null);
				// A JSON null track id becomes 0. Any other value goes through handleNullForInt
				// with -1 as its second argument.
				musicdata
						.setTrackId(jsonObject
								.getString(JSONConstants.TRACKID)
								.equalsIgnoreCase("null") ? 0
								: handleNullForInt(
										jsonObject.getString(JSONConstants.TRACKID),
										-1));
				musicdata.setTrackTitle(handleNullForString(
						jsonObject.getString(JSONConstants.TRACKTITLE), null));
				musicdata.setArtistName(handleNullForString(
						jsonObject.getString(JSONConstants.ARTISTNAME), null));
				musicdata.setAlbumName(handleNullForString(
						jsonObject.getString(JSONConstants.ALBUMNAME), null));
				musicdata.setRecordLabel(handleNullForString(
						jsonObject.getString(JSONConstants.RECORDLABEL), null));
				musicdata.setiTuneURL(handleNullForString(
						jsonObject.getString(JSONConstants.ITUNEURL), null));
				musicdata.setNotes(handleNullForString(
						jsonObject.getString(JSONConstants.NOTES), null));
				musicdata.setLyrics(handleNullForString(
						jsonObject.getString(JSONConstants.LYRICS), null));
				musicdata.setBuyURL(handleNullForString(
						jsonObject.getString(JSONConstants.BUYURL), null));
				// A missing year falls back to "1970".
				musicdata.setYear(handleNullForString(
						jsonObject.getString(JSONConstants.YEAR), "1970"));
				musicdata.setMusicFile(handleNullForString(
						jsonObject.getString(JSONConstants.MUSICFILE), null));
				musicdata.setEnableDownload(jsonObject
						.getInt(JSONConstants.ENABLEDOWNLOAD));
				musicdata.setTempStatus(jsonObject
						.getString(JSONConstants.TEMPSTATUS));
				musicdata.setArtworkUrl(handleNullForString(
						jsonObject.getString(JSONConstants.ARTWORKURL), null));
				// The index is taken before the iTunes filter below. Kept tracks can therefore
				// have gaps in their sort order, for example 0, 2, 3 when element 1 is iTunes.
				musicdata.setSortOrder(i);
				musicdata.setMusicSource(handleNullForString(
						jsonObject.getString(JSONConstants.MUSICSOURCE), null));
				/* Not included iTunes data */
				if (!musicdata.getMusicSource().equalsIgnoreCase("iTUNES")) {
					musicdata.setDownloadURL(handleNullForString(
							jsonObject.getString(JSONConstants.DOWNLOADURL),
							null));
					// getInt throws on a JSON null or a non-numeric territory id, which stops all
					// further tracks.
					musicdata.setItunes_territory_id(jsonObject
							.getInt(JSONConstants.ITUNES_TERRITORY_ID));

					musicDataModal.add(musicdata);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return musicDataModal;
	}

	/**
	 * Parsing JSON Data for PromotionDataModal
	 */
	public ArrayList<PromotionDataModel> setPromotionData(JSONArray jsonArray) {

		ArrayList<PromotionDataModel> promotionDataModal = new ArrayList<>();
		JSONObject jsonObject;
		try {

			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = jsonArray.getJSONObject(i);
				PromotionDataModel promotiondata = new PromotionDataModel(
						jsonObject.getInt(JSONConstants.ID), Integer
								.parseInt(AppConstants.APP_ID), null, null);
				promotiondata.setTitle(handleNullForString(
						jsonObject.getString(JSONConstants.TITLE), null));
				promotiondata.setContent(handleNullForString(
						jsonObject.getString(JSONConstants.CONTENT), null));
				promotiondata.setImg(handleNullForString(
						jsonObject.getString(JSONConstants.IMG), null));
				promotiondata.setImgThumbSmall(handleNullForString(
						jsonObject.getString(JSONConstants.IMGTHUMBSMALL),
						null));
				promotiondata.setImgThumbBig(handleNullForString(
						jsonObject.getString(JSONConstants.IMGTHUMBBIG), null));
				promotiondata.setUrl(handleNullForString(
						jsonObject.getString(JSONConstants.URL), null));
				promotiondata.setSortOrder(i);
				promotionDataModal.add(promotiondata);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return promotionDataModal;
	}

	/**
	 * Parsing JSON Data for TicketDataModal
	 */
	public ArrayList<TicketDataModel> setTicketData(JSONArray jsonArray) {

		ArrayList<TicketDataModel> ticketDataModal = new ArrayList<>();
		JSONObject jsonObject;
		try {

			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = jsonArray.getJSONObject(i);
				TicketDataModel ticketedata = new TicketDataModel(
						jsonObject.getInt(JSONConstants.ID), Integer
								.parseInt(AppConstants.APP_ID), null, null);
				ticketedata.setUrl(handleNullForString(
						jsonObject.getString(JSONConstants.URL), null));
				// Tickets get no sort order, unlike the other models.
				ticketDataModal.add(ticketedata);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ticketDataModal;
	}

	/**
	 * Parsing JSON Data for setLocationProximityalertData
	 **/
	public ArrayList<LocationDataModel> setLocationProximityalertData(
			JSONArray jsonArray) {

		ArrayList<LocationDataModel> locationproxiDataModal = new ArrayList<>();
		JSONObject jsonObject;
		try {

			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = jsonArray.getJSONObject(i);
				LocationDataModel locationproximitydata = new LocationDataModel(
						jsonObject.getInt(JSONConstants.ID), Integer
								.parseInt(AppConstants.APP_ID), null, null);
				locationproximitydata.setName(handleNullForString(
						jsonObject.getString(JSONConstants.NAME), null));
				locationproximitydata.setBranch(handleNullForString(
						jsonObject.getString(JSONConstants.BRANCH), null));
				locationproximitydata.setAddress1(handleNullForString(
						jsonObject.getString(JSONConstants.ADDRESS1), null));
				locationproximitydata.setAddress2(handleNullForString(
						jsonObject.getString(JSONConstants.ADDRESS2), null));
				locationproximitydata.setCity(handleNullForString(
						jsonObject.getString(JSONConstants.CITY), null));
				locationproximitydata.setState(handleNullForString(
						jsonObject.getString(JSONConstants.STATE), null));
				locationproximitydata.setZipcode(handleNullForString(
						jsonObject.getString(JSONConstants.ZIPCODE), null));
				locationproximitydata.setPhone(handleNullForString(
						jsonObject.getString(JSONConstants.PHONE), null));
				locationproximitydata.setEmail(handleNullForString(
						jsonObject.getString(JSONConstants.EMAIL), null));
				// The latitude and longitude fallback is the text of Integer.MAX_VALUE, not a
				// number parsed here.
				locationproximitydata.setLatitude(handleNullForString(
						jsonObject.getString(JSONConstants.LATITUDE),
						"2147483647"));
				locationproximitydata.setLongitude(handleNullForString(
						jsonObject.getString(JSONConstants.LONGITUDE),
						"2147483647"));
				locationproximitydata.setProximity_added(jsonObject
						.getString(JSONConstants.PROXIMITY_ADDED));
				locationproximitydata.setSortOrder(i);

				ArrayList<ProximityalertDataModel> proxyalertdatas = new ArrayList<>();
				// PROXIMITYALERT is required for every location. An empty array gives an empty
				// alert list.
				JSONArray jsnArray = jsonObject
						.getJSONArray(JSONConstants.PROXIMITYALERT);
				for (int j = 0; j < jsnArray.length(); j++) {
					JSONObject jsnObject = jsnArray.getJSONObject(j);
					ProximityalertDataModel proxyalertdata = new ProximityalertDataModel();
					proxyalertdata.setId(jsnObject.getInt(JSONConstants.ID));
					proxyalertdata.setMessage(jsnObject
							.getString(JSONConstants.MESSAGE));
					proxyalertdata
							.setStartDate(jsnObject
									.getString(JSONConstants.STARTDATAE));
					proxyalertdata.setEndDate(jsnObject
							.getString(JSONConstants.ENDDATE));
					proxyalertdata.setTimeFrom(jsnObject
							.getString(JSONConstants.TIMEFROM));
					proxyalertdata.setTimeTo(jsnObject
							.getString(JSONConstants.TIMETO));
					proxyalertdata.setRadius(jsnObject
							.getString(JSONConstants.RADIUS));

					// LOCATIONSPROXIMITYALERT is read with getJSONObject, which throws when the
					// key is missing. That ends the outer loop.
					JSONObject jasnObject = jsnObject
							.getJSONObject(JSONConstants.LOCATIONSPROXIMITYALERT);
					if (jasnObject != null) {
						LocationsProximityalertModel locProxialertmodel = new LocationsProximityalertModel();
						locProxialertmodel.setId(jasnObject
								.getInt(JSONConstants.ID));
						locProxialertmodel.setLocation_id(jasnObject
								.getInt(JSONConstants.LOCATION_ID));
						locProxialertmodel.setProximityalert_id(jasnObject
								.getInt(JSONConstants.PROXIMITYALERT_ID));
						proxyalertdata.setLocProxialertmodel(locProxialertmodel);
					}

					proxyalertdatas.add(proxyalertdata);
				}

				// The country, currency and property blocks run only when their keys are present.
				// Each helper's result replaces the current model, so the alerts must be attached
				// afterward, on the object the helpers return.
				if (jsonObject.has(JSONConstants.COUNTRY_MODEL)) {
					locationproximitydata = setCountryDataModel(
							locationproximitydata, jsonObject);
				}

				if (jsonObject.has(JSONConstants.CURRENCY_MODEL)) {
					locationproximitydata = setCurrencyDataModel(
							locationproximitydata, jsonObject);
				}

				if (jsonObject.has(JSONConstants.LOCATION_PROPERTY)) {
					locationproximitydata = setLocationPropertyDataModel(
							locationproximitydata, jsonObject);
				}

				locationproximitydata.setProxyalertdatas(proxyalertdatas);

				locationproxiDataModal.add(locationproximitydata);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return locationproxiDataModal;
	}

	/**
	 * Parsing JSON Data for setLocationTaxiserviceData
	 **/
	public ArrayList<LocationDataModel> setLocationTaxiserviceData(
			JSONArray jsonArray,
			ArrayList<LocationDataModel> locationDataModels) {

		// This method appends to the caller's list and returns that same list, never a new one. If
		// the list is null, the first add throws, the exception is caught, and null is returned.
		JSONObject jsonObject;
		try {

			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = jsonArray.getJSONObject(i);
				LocationDataModel locationTaxiservicedata = new LocationDataModel(
						jsonObject.getInt(JSONConstants.ID), Integer
								.parseInt(AppConstants.APP_ID), null, null);
				locationTaxiservicedata.setName(handleNullForString(
						jsonObject.getString(JSONConstants.NAME), null));
				locationTaxiservicedata.setBranch(handleNullForString(
						jsonObject.getString(JSONConstants.BRANCH), null));
				locationTaxiservicedata.setAddress1(handleNullForString(
						jsonObject.getString(JSONConstants.ADDRESS1), null));
				locationTaxiservicedata.setAddress2(handleNullForString(
						jsonObject.getString(JSONConstants.ADDRESS2), null));

				// A missing city falls back to "" here, while the proximity parser uses null.
				locationTaxiservicedata.setCity(handleNullForString(
						jsonObject.getString(JSONConstants.CITY), ""));

				locationTaxiservicedata.setState(handleNullForString(
						jsonObject.getString(JSONConstants.STATE), null));
				locationTaxiservicedata.setZipcode(handleNullForString(
						jsonObject.getString(JSONConstants.ZIPCODE), null));
				locationTaxiservicedata.setPhone(handleNullForString(
						jsonObject.getString(JSONConstants.PHONE), null));
				locationTaxiservicedata.setEmail(handleNullForString(
						jsonObject.getString(JSONConstants.EMAIL), null));
				locationTaxiservicedata.setLatitude(handleNullForString(
						jsonObject.getString(JSONConstants.LATITUDE),
						"2147483647"));
				locationTaxiservicedata.setLongitude(handleNullForString(
						jsonObject.getString(JSONConstants.LONGITUDE),
						"2147483647"));

				// Coordinates are converted only when the latitude is not null, "null" or empty.
				// Text that Double.parseDouble rejects, in either field, throws and ends the loop.
				if (locationTaxiservicedata.getLatitude() != null
						&& !locationTaxiservicedata.getLatitude()
								.equalsIgnoreCase("null")
						&& !locationTaxiservicedata.getLatitude()
								.equalsIgnoreCase("")) {
					double lat = Double.parseDouble(locationTaxiservicedata
							.getLatitude());
					double lon = Double.parseDouble(locationTaxiservicedata
							.getLongitude());

					// This Location exists only to carry the parsed coordinates into
					// setDistanceFromCurLoc.
					Location loc = new Location("");
					loc.setLatitude(lat);
					loc.setLongitude(lon);
					locationTaxiservicedata.setDistanceFromCurLoc(loc);
				}

				locationTaxiservicedata.setProximity_added(jsonObject
						.getString(JSONConstants.PROXIMITY_ADDED));
				locationTaxiservicedata.setSortOrder(i);

				if (jsonObject.has(JSONConstants.COUNTRY_MODEL)) {
					locationTaxiservicedata = setCountryDataModel(
							locationTaxiservicedata, jsonObject);
				}

				if (jsonObject.has(JSONConstants.CURRENCY_MODEL)) {
					locationTaxiservicedata = setCurrencyDataModel(
							locationTaxiservicedata, jsonObject);
				}

				if (jsonObject.has(JSONConstants.LOCATION_PROPERTY)) {
					locationTaxiservicedata = setLocationPropertyDataModel(
							locationTaxiservicedata, jsonObject);
				}

				// The list is created even when TAXISERVICE is absent, so every location gets a
				// list, possibly empty, and never null.
				ArrayList<TaxiserviceDataModel> taxiservicedatas = new ArrayList<>();
				if (jsonObject.has(JSONConstants.TAXISERVICE)) {
					JSONArray jsnArray = jsonObject
							.getJSONArray(JSONConstants.TAXISERVICE);
					for (int j = 0; j < jsnArray.length(); j++) {
						JSONObject jsnObject = jsnArray.getJSONObject(j);
						TaxiserviceDataModel taxiservicedata = new TaxiserviceDataModel();
						taxiservicedata.setId(jsnObject
								.getInt(JSONConstants.ID));
						// APPTAB_ID is optional. A JSON null is stored as "0", and when the key is
						// absent the setter is not called.
						if (jsnObject.has(JSONConstants.APPTAB_ID)) {
							taxiservicedata.setApptab_id(jsnObject.getString(
									JSONConstants.APPTAB_ID).equalsIgnoreCase(
									"null") ? "0" : jsnObject
									.getString(JSONConstants.APPTAB_ID));
						}
						taxiservicedata.setName(handleNullForString(
								jsnObject.getString(JSONConstants.NAME), null));
						taxiservicedata.setPhone(handleNullForString(
								jsnObject.getString(JSONConstants.PHONE), null));
						taxiservicedata.setRate_per_km(handleNullForString(
								jsnObject.getString(JSONConstants.RATE_PER_KM),
								null));
						// A JSON null currency is stored as "". Other values pass through
						// handleNullForString.
						taxiservicedata
								.setCurrency(jsnObject
										.getString(JSONConstants.CURRENCY)
										.equalsIgnoreCase("null") ? ""
										: handleNullForString(
												jsnObject.getString(JSONConstants.CURRENCY),
												null));

						taxiservicedata.setSortOrder(j);
						// TAXISERVICESLOCATION is read with getJSONObject, which throws when the
						// key is missing. The loss is not limited to this taxi service: the whole
						// location and all later ones are dropped.
						JSONObject jasnObject = jsnObject
								.getJSONObject(JSONConstants.TAXISERVICESLOCATION);
						if (jasnObject != null) {
							TaxiservicesLocationDataModel loctaxiservicesmodel = new TaxiservicesLocationDataModel();
							loctaxiservicesmodel.setId(jasnObject
									.getInt(JSONConstants.ID));
							loctaxiservicesmodel.setLocation_id(jasnObject
									.getInt(JSONConstants.LOCATION_ID));
							loctaxiservicesmodel.setTaxiservice_id(jasnObject
									.getInt(JSONConstants.TAXISERVICE_ID));
							taxiservicedata
									.setLoctaxiservicesmodel(loctaxiservicesmodel);
						}
						taxiservicedatas.add(taxiservicedata);
					}
				}
				locationTaxiservicedata.setTaxiservicedatas(taxiservicedatas);
				locationDataModels.add(locationTaxiservicedata);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return locationDataModels;
	}

}
