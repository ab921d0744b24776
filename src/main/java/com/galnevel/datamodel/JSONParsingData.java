package com.galnevel.datamodel;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import com.galnevel.card.CardModel;
import com.galnevel.datamodel.entities.AlbumData;
import com.galnevel.datamodel.entities.AppTabDataModel;
import com.galnevel.datamodel.entities.BackgroundImageDataModel;
import com.galnevel.datamodel.entities.BioDataModel;
import com.galnevel.datamodel.entities.ButtonCustomStyle;
import com.galnevel.datamodel.entities.CatalogDataModel;
import com.galnevel.datamodel.entities.CatalogThemEntity;
import com.galnevel.datamodel.entities.CommentDataModel;
import com.galnevel.datamodel.entities.ContactDataModel;
import com.galnevel.datamodel.entities.CopyrightDataModel;
import com.galnevel.datamodel.entities.CountryDataModel;
import com.galnevel.datamodel.entities.CurrencyDataModel;
import com.galnevel.datamodel.entities.CustomTab;
import com.galnevel.datamodel.entities.EventDataModel;
import com.galnevel.datamodel.entities.FanDataModel;
import com.galnevel.datamodel.entities.FanPostDataModel;
import com.galnevel.datamodel.entities.HomeImageDataModel;
import com.galnevel.datamodel.entities.IngredientDataModel;
import com.galnevel.datamodel.entities.InterestsInProfileDataModel;
import com.galnevel.datamodel.entities.LikeDataModel;
import com.galnevel.datamodel.entities.LocationDataModel;
import com.galnevel.datamodel.entities.LocationMessage;
import com.galnevel.datamodel.entities.LocationPropertyDataModel;
import com.galnevel.datamodel.entities.LocationPropertyTimingData;
import com.galnevel.datamodel.entities.LocationTaxDataModel;
import com.galnevel.datamodel.entities.LocationsInProfileDataModel;
import com.galnevel.datamodel.entities.LocationsProximityalertModel;
import com.galnevel.datamodel.entities.LoginSettingDataModel;
import com.galnevel.datamodel.entities.LoyalitiesLocationDataModel;
import com.galnevel.datamodel.entities.LoyalityDataModel;
import com.galnevel.datamodel.entities.MenuDataModel;
import com.galnevel.datamodel.entities.MenucategoryDataModel;
import com.galnevel.datamodel.entities.MobAppSettingDataModel;
import com.galnevel.datamodel.entities.MobappDataModel;
import com.galnevel.datamodel.entities.MultibiocategoryDataModel;
import com.galnevel.datamodel.entities.MultyBioDataModel;
import com.galnevel.datamodel.entities.MusicDataModel;
import com.galnevel.datamodel.entities.NewsDataModel;
import com.galnevel.datamodel.entities.NewsPhotoDataModel;
import com.galnevel.datamodel.entities.PaymentSettingDataModel;
import com.galnevel.datamodel.entities.PhotoAlbumList;
import com.galnevel.datamodel.entities.PhotoDataModel;
import com.galnevel.datamodel.entities.PreviewPushAppTabDataRecords;
import com.galnevel.datamodel.entities.PreviewPushAppsTabData;
import com.galnevel.datamodel.entities.PreviewPushGroupsData;
import com.galnevel.datamodel.entities.PromotionDataModel;
import com.galnevel.datamodel.entities.ProximityalertDataModel;
import com.galnevel.datamodel.entities.ReservationDataModel;
import com.galnevel.datamodel.entities.SettingTagData;
import com.galnevel.datamodel.entities.TabDataModel;
import com.galnevel.datamodel.entities.TaxiserviceDataModel;
import com.galnevel.datamodel.entities.TaxiservicesLocationDataModel;
import com.galnevel.datamodel.entities.TicketDataModel;
import com.galnevel.datamodel.entities.VideoDataModel;
import com.galnevel.entities.menu.Item;
import com.galnevel.entities.menu.ShippingAddress;
import com.galnevel.genericpage.GenericPageDataModel;
import com.galnevel.genericpage.GenericPageField;
import com.galnevel.play.R;
import com.galnevel.processorderflow.datamodel.AllOrdersDataModel;
import com.galnevel.processorderflow.datamodel.AllReservationsDataModel;
import com.galnevel.processorderflow.datamodel.MessageTypeInOrderDetailsEnum;
import com.galnevel.processorderflow.datamodel.Order;
import com.galnevel.processorderflow.datamodel.OrderDetails;
import com.galnevel.processorderflow.datamodel.OrderMessageDataModel;
import com.galnevel.processorderflow.datamodel.POFOrdersItem;
import com.galnevel.processorderflow.datamodel.POFOrdersItemsAddon;
import com.galnevel.spendloyalty.model.SpendLoyaltyGetRedeemsModel;
import com.galnevel.style.datamodel.HomeBottomBar;
import com.galnevel.style.datamodel.HomeTopBar;
import com.galnevel.style.datamodel.MoreScreen;
import com.galnevel.style.datamodel.SectionTheme;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.StorageManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Singleton that parses JSON payloads into data models.
 */
public class JSONParsingData {

    /**
     * Holds the single shared parser handed out by getInstance; it stays null until the first call
     * creates it, and it is never cleared afterwards.
     */
    private static JSONParsingData instance = null;
    /**
     * Album lookup shared by every caller of getSongsByAlbumName, which clears and refills this
     * same map object on each call. A map reference kept from an earlier call therefore sees the
     * new contents. It stays null until the first grouping is requested.
     */
    public static HashMap<String, ArrayList<MusicDataModel>> sHashMap = null;

    /**
     * Lazily creates the shared instance. The method is synchronized on the class, so two threads
     * calling it at the same moment cannot both see null and each create a parser; both receive
     * the same object.
     */
    public static synchronized JSONParsingData getInstance() {
        if (null == instance) {
            instance = new JSONParsingData();
        }
        return instance;
    }

    /**
     * Parses a JSON array of album objects and recurses into nested albums. Each album takes its
     * position in the array as sort order, so the second album gets 1. The PHOTO and ISROOT keys
     * are required: when one is missing, the getter throws, the outer catch ends the loop, and
     * only the albums built before that element are returned.
     */
    public ArrayList<AlbumData> setAlbumData(JSONArray jsonArray1) {
        ArrayList<AlbumData> albumdatas = new ArrayList<AlbumData>();
        try {

            for (int i = 0; i < jsonArray1.length(); i++) {

                JSONObject jsonObject = jsonArray1.getJSONObject(i);

                // The album id comes from the JSON while the app id is parsed from
                // AppConstants.APP_ID; a non-numeric app id throws here and ends the whole parse
                // with an empty or partial list.
                AlbumData albumdata = new AlbumData(jsonObject.getInt(JSONConstants.ID), Integer.parseInt(AppConstants.APP_ID));
                // A JSON null album name is read back as the text "null" and turned into an empty
                // string by handleNullForString with a null default.
                albumdata.setAlbumName(handleNullForString(jsonObject.getString(JSONConstants.ALBUMNAME), null));

                albumdata.setSortOrder(i);
                // getBoolean accepts a JSON boolean or the text "true" or "false" in any case; any
                // other value throws and stops the parse at this album.
                albumdata.setRoot(jsonObject.getBoolean(JSONConstants.ISROOT));

                // isNull(0) is true both for an empty array and for an array whose first entry is
                // JSON null, so both cases give an empty photo list instead of calling
                // setPhotoData. A PHOTO value that is not an array throws and ends the loop.
                if (!jsonObject.getJSONArray(JSONConstants.PHOTO).isNull(0)) {
                    JSONArray jsnArray = jsonObject.getJSONArray(JSONConstants.PHOTO);
                    // Photos are parsed by setPhotoData, which gives each photo its index inside
                    // this album as sort order, restarting at 0 for every album.
                    albumdata.setPhotodata(setPhotoData(jsnArray));
                } else
                    albumdata.setPhotodata(new ArrayList<PhotoDataModel>());

                // Nested albums under ALBUM are optional: a missing or non-array ALBUM throws
                // inside this try and the album gets an empty child list, while an empty array
                // skips the setter and leaves the child list unset.
                try {
                    if (!jsonObject.getJSONArray(JSONConstants.ALBUM).isNull(0)) {
                        JSONArray jsnArray = jsonObject.getJSONArray(JSONConstants.ALBUM);
                        albumdata.setAlbumData(setAlbumData(jsnArray));
                    }
                } catch (Exception e) {
                    albumdata.setAlbumData(new ArrayList<AlbumData>());
                }

                // Runs after the ALBUM step, so when both keys hold albums the CHILDREN result
                // replaces the one taken from ALBUM. The getJSONArray in the next condition sits
                // outside the inner try, so a CHILDREN value that is not an array ends the whole
                // parse.
                if (jsonObject.has(JSONConstants.CHILDREN)) {
                    if (!jsonObject.getJSONArray(JSONConstants.CHILDREN).isNull(0)) {

                        try {
                            JSONArray jsnArray = jsonObject.getJSONArray(JSONConstants.CHILDREN);
                            albumdata.setAlbumData(setAlbumData(jsnArray));
                        } catch (Exception e) {
                            albumdata.setAlbumData(new ArrayList<AlbumData>());
                        }
                    }
                }

                // Reached only after every step above succeeded for this element; an exception
                // from a required key skips this add and leaves the loop through the outer catch.
                albumdatas.add(albumdata);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return albumdatas;
    }

    /**
     * Builds a PhotoAlbumList from album JSON text and, when that text is non-empty, loose photo
     * JSON text. If either text is not a JSON array, the JSONException is caught and the list
     * keeps whatever was set before the failure; invalid photo text still leaves the albums in
     * place, while invalid album text leaves both parts unset.
     */
    public PhotoAlbumList getAllPhotoData(String jsonAlbum,String jsonphoto) {
        PhotoAlbumList photoAlbumList = new PhotoAlbumList();
        try {
            photoAlbumList.setAlbumData(setAlbumData(new JSONArray(jsonAlbum)));
            // An empty photo string means there are no loose photos; the photos field is then left
            // unset rather than given an empty list.
            if (!"".equals(jsonphoto)) {
                photoAlbumList.setPhotos(setPhotoData(new JSONArray(jsonphoto)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return photoAlbumList;
    }

    /**
     * Same as the single-string overload but merges albums from several JSON texts in list order.
     * Sort orders restart at zero for each text: two texts holding 2 and 3 albums give sort orders
     * 0, 1, 0, 1, 2 in the merged list.
     */
    public PhotoAlbumList getAllPhotoData(ArrayList<String> jsonAlbumList,String jsonphoto) {
        PhotoAlbumList photoAlbumList = new PhotoAlbumList();
        try {
            ArrayList<AlbumData> albumData = new ArrayList<AlbumData>();
            for(int i=0;i<jsonAlbumList.size();i++)
            {
                // A text that is not valid JSON throws here; because the merged list is handed to
                // photoAlbumList only after the loop, albums already collected from earlier texts
                // are then dropped and the photos are not read either.
                ArrayList<AlbumData> albumdataList = setAlbumData(new JSONArray(jsonAlbumList.get(i)));
                albumData.addAll(albumdataList);
            }
            photoAlbumList.setAlbumData(albumData);
            if (!"".equals(jsonphoto)) {
                photoAlbumList.setPhotos(setPhotoData(new JSONArray(jsonphoto)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return photoAlbumList;
    }

    /**
     * Parses photo objects in array order, storing the index as sort order. ID, THUMBIMG, LARGEIMG
     * and CAPTION are required, and the first photo missing one of them ends the loop, returning
     * only the photos before it.
     */
    public ArrayList<PhotoDataModel> setPhotoData(JSONArray jsonArray1) {
        ArrayList<PhotoDataModel> photodatas = new ArrayList<PhotoDataModel>();
        try {

            for (int j = 0; j < jsonArray1.length(); j++) {

                JSONObject jsnObject = jsonArray1.getJSONObject(j);
                PhotoDataModel photodata = new PhotoDataModel();
                photodata.setId(jsnObject.getInt(JSONConstants.ID));
                // Image and caption values that are JSON null become empty strings, since the null
                // default makes handleNullForString fall back to "".
                photodata.setThumbImg(handleNullForString(jsnObject.getString(JSONConstants.THUMBIMG), null));
                photodata.setLargeImg(handleNullForString(jsnObject.getString(JSONConstants.LARGEIMG), null));
                photodata.setCaption(handleNullForString(jsnObject.getString(JSONConstants.CAPTION), null));
                photodata.setSortOrder(j);
                // Three outcomes for the email: an absent key stores the literal text "null", a
                // JSON null becomes an empty string through handleNullForString, and any other
                // value is kept unchanged.
                photodata.setEmail(jsnObject.has(JSONConstants.EMAIL) ? handleNullForString(jsnObject.getString(JSONConstants.EMAIL), null) : "null");

                photodatas.add(photodata);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return photodatas;
    }
    /**
     * Builds one tab from its JSON entry. Two fixed tab ids, 1000 and 1001, get a short form with
     * only name and icon. Any other entry is keyed by its record id, takes the caller's index as
     * sort order, and stores the payload of its tab type for later parsing by the matching
     * set...Data method. Null is returned only when TAB_ID itself cannot be read.
     */
    public AppTabDataModel setAppTabData(JSONObject jsonObject, Context _context, int index) {
        AppTabDataModel apptabdata = null;
        try {
            // TAB_ID is read twice and must be an integer; a missing TAB_ID throws before any
            // model exists and the method returns null.
            if ((jsonObject.getInt(JSONConstants.TAB_ID) == 1000) || (jsonObject.getInt(JSONConstants.TAB_ID) == 1001)) {
                apptabdata = new AppTabDataModel(jsonObject.getInt(JSONConstants.TAB_ID), handleNullForString(jsonObject.getString(JSONConstants.TABCUSTOMNAME), null), handleNullForString(jsonObject.getString(JSONConstants.ICON), null));
                // The sort order is the id itself, 1000 or 1001, rather than the list index used
                // by ordinary tabs, which gives these entries higher values than any ordinary tab
                // in a list of fewer than 1000 tabs.
                apptabdata.setSortOrder(jsonObject.getInt(JSONConstants.TAB_ID));
            } else {

                // Ordinary tabs use the app tab record id plus the app id from AppConstants. Name
                // and icon are stored without null handling, so a JSON null stays as the text
                // "null" instead of being cleaned as in the branch above.
                apptabdata = new AppTabDataModel(jsonObject.getInt(JSONConstants.ID), Integer.parseInt(AppConstants.APP_ID), null, null);
                apptabdata.setTab_id(jsonObject.getInt(JSONConstants.TAB_ID));
                apptabdata.setTabCustomName(jsonObject.getString(JSONConstants.TABCUSTOMNAME));
                apptabdata.setSortOrder(index);
                apptabdata.setIcon(jsonObject.getString(JSONConstants.ICON));
                JSONObject jsnObject;

                // TAB is required: getJSONObject throws when it is missing, the outer catch prints
                // the trace, and the partly filled model is returned without tab data or
                // background image.
                jsnObject = jsonObject.getJSONObject(JSONConstants.TAB);
                if (jsnObject != null) {
                    TabDataModel tabdata = new TabDataModel();
                    tabdata.setId(jsnObject.getInt(JSONConstants.ID));
                    // The tab's own name and icon get null handling, unlike the custom name and
                    // icon stored on the app tab just above.
                    tabdata.setTabName(handleNullForString(jsnObject.getString(JSONConstants.TABNAME), null));
                    tabdata.setIcon(handleNullForString(jsnObject.getString(JSONConstants.ICON), null));

                    // The tab data is attached before the payload switch, so it stays on the model
                    // even when the payload lookup for its type fails.
                    apptabdata.setTabdata(tabdata);

                    // The tab type id picks which payload key is cached. Each case has its own
                    // try, so a missing payload leaves tabcommandata unset and the method still
                    // goes on to the background image. Type ids not listed store no payload.
                    switch (tabdata.getId()) {
                        case 6:
                            try {
                                apptabdata.setTabcommandata(jsonObject.getJSONArray(JSONConstants.MUSIC).toString()); // Storing Music data
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                        case 13:
                            try {
                                apptabdata.setTabcommandata(jsonObject.getJSONArray(JSONConstants.CONTACT).toString()); // Storing Contact data
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                        case 14:
                            try {
                                apptabdata.setTabcommandata(jsonObject.getJSONArray(JSONConstants.COPYRIGHT).toString()); // Storing Copyright data
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                        case 10:
                            try {
                                apptabdata.setTabcommandata(jsonObject.getJSONArray(JSONConstants.EVENT).toString()); // Storing Event data
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                        case 8:
                            try {
                                apptabdata.setTabcommandata(jsonObject.getJSONArray(JSONConstants.NEWS).toString()); // Storing News data
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                        case 4:
                            try {
                                apptabdata.setTabcommandata(jsonObject.getJSONArray(JSONConstants.BIO).toString()); // Storing Bio data
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                        case 7:
                            try {
                                apptabdata.setTabcommandata(jsonObject.getJSONArray(JSONConstants.VIDEO).toString()); // Storing Video data
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                        case 5:
                            try {
                                // Photo tabs store the album JSONArray itself through setTabData,
                                // while every other type stores the text form of its payload
                                // through setTabcommandata.
                                apptabdata.setTabData(jsonObject.getJSONArray(JSONConstants.ALBUM)); // Storing Photo data
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;

                        case 12:
                            try {
                                apptabdata.setTabcommandata(jsonObject.getJSONArray(JSONConstants.FANWALL).toString()); // Storing FanWall data
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;

                        case 9:
                            try {
                                apptabdata.setTabcommandata(jsonObject.getJSONArray(JSONConstants.MENUCATEGORY).toString()); // Storing MenuCategory data
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;

                        case 15:
                            try {
                                // Tickets, promotions, multi-bio categories and the rest are
                                // cached as JSON text in the same way as the commented cases
                                // above.
                                apptabdata.setTabcommandata(jsonObject.getJSONArray(JSONConstants.TICKET).toString());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                        case 16:
                            try {
                                apptabdata.setTabcommandata(jsonObject.getJSONArray(JSONConstants.PROMOTION).toString());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                        case 17:
                            try {
                                apptabdata.setTabcommandata(jsonObject.getJSONArray(JSONConstants.MULTIBIOCATEGORY).toString());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                        case 18:
                            try {
                                // Catalog payloads are read as a JSON object, like the store,
                                // generic page and login cases below; all other cached types are
                                // arrays, so a payload of the other shape throws and stays unset.
                                apptabdata.setTabcommandata(jsonObject.getJSONObject(JSONConstants.CATALOG).toString());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                        case 19:
                            try {
                                apptabdata.setTabcommandata(jsonObject.getJSONArray(JSONConstants.LOCATION).toString());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;

                        case 23:
                            try {
                                apptabdata.setTabcommandata(jsonObject.getJSONArray(JSONConstants.CUSTOMTAB).toString());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;

                        case 26:
                            try {
                                apptabdata.setTabcommandata(jsonObject.getJSONArray(JSONConstants.REWARD).toString());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                        case 25:
                            try {
                                apptabdata.setTabcommandata(jsonObject.getJSONObject(JSONConstants.STORE).toString());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                        case 27:
                            try {
                                apptabdata.setTabcommandata(jsonObject.getJSONArray(JSONConstants.CARD).toString());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;

                        case 28:
                            try {
                                apptabdata.setTabcommandata(jsonObject.getJSONObject(JSONConstants.GENERIC_PAGE).toString());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;

                        case 29:
                            try {
                                apptabdata.setTabcommandata(jsonObject.getJSONObject(JSONConstants.LOGIN).toString());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;

                        default:
                            break;
                    }
                } else {
                    // Without tab details the background image is not read
                    return apptabdata;
                }

            }
            try {
                // Background image failures are swallowed without printing anything, so a tab
                // without a BACKGROUNDIMAGE object simply has no background set; the rest of the
                // tab is unaffected.
                apptabdata.setBackgroundImage(JSONParsingData.getInstance().setbackgroundImageData(jsonObject.getJSONObject(JSONConstants.BACKGROUNDIMAGE)));
            } catch (Exception ex) {
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return apptabdata;
    }
    /**
     * Writes one string into the app preference file. The file is opened with MODE_MULTI_PROCESS,
     * which makes Android reload it when another process has changed it. commit writes
     * synchronously, blocking until the value is stored, and its boolean result is ignored.
     */
    public void setSharePreferanceData(String Tag, String value, Context _context) {

        SharedPreferences prefs = _context.getSharedPreferences(AppConstants.APP_PREFS, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(Tag, value);
        editor.commit();

    }

    /**
     * Parses custom tab entries in array order. ID and APPTAB_ID must be integers, and URL and
     * CONTENT go through the null handler, so a JSON null becomes an empty string. The first
     * malformed entry ends the loop, keeping the entries before it.
     */
    public ArrayList<CustomTab> setcustomtabData(JSONArray jsonArray) {
        ArrayList<CustomTab> list = new ArrayList<CustomTab>();
        try {

            JSONObject customJSONObj = null;
            for (int j = 0; j < jsonArray.length(); j++) {

                // The cast throws ClassCastException when an element is not an object; the broad
                // catch below treats it like any other parse error and ends the loop.
                customJSONObj = (JSONObject) jsonArray.get(j);
               CustomTab customTab = new CustomTab(customJSONObj.getInt(JSONConstants.ID), customJSONObj.getInt(JSONConstants.APPTAB_ID), null,
                        null);
                customTab.setUrl(handleNullForString(customJSONObj.getString(JSONConstants.URL), null));
                customTab.setContent(handleNullForString(customJSONObj.getString(JSONConstants.CONTENT), null));
                list.add(customTab);

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;
    }

    /**
     * Parses card entries, each holding one PHOTO object. Card ids are kept as strings, but the
     * photo id must parse as an integer. No null handling is applied here, so a JSON null caption
     * or email is stored as the text "null". The first malformed card ends the loop.
     */
    public ArrayList<CardModel> setCardTabData(JSONArray jsonArray) {
        ArrayList<CardModel> list = new ArrayList<CardModel>();
        try {
            JSONObject cardJSONObj = null;
            for (int j = 0; j < jsonArray.length(); j++) {
                cardJSONObj = (JSONObject) jsonArray.get(j);
                CardModel cardTab = new CardModel();
                cardTab.setId(cardJSONObj.getString(JSONConstants.ID));
                cardTab.setApptab_id(cardJSONObj.getString(JSONConstants.APPTAB_ID));
                PhotoDataModel dataModel = new PhotoDataModel();

                JSONObject photoObject = cardJSONObj.getJSONObject(JSONConstants.PHOTO);
                // getString then Integer.parseInt: a numeric id 42 becomes "42" and then 42, while
                // a JSON null id yields "null" and a NumberFormatException that ends the loop.
                dataModel.setId(Integer.parseInt(photoObject.getString(JSONConstants.ID)));
                dataModel.setThumbImg(photoObject.getString(JSONConstants.THUMBIMG));
                dataModel.setLargeImg(photoObject.getString(JSONConstants.LARGEIMG));
                dataModel.setCaption(photoObject.getString(JSONConstants.CAPTION));
                dataModel.setEmail(photoObject.getString(JSONConstants.EMAIL));
                cardTab.setPhotoDataModel(dataModel);
                list.add(cardTab);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list;  
    }

    /**
     * Builds a generic page from one object. Fallbacks differ per field: id and app tab id become
     * "-1", amount "0", the pay flag false and the button name an empty string. The field list is
     * attached only at the end, so an exception while reading any field leaves the page without
     * fields but keeps the scalar values already set.
     */
    public GenericPageDataModel setGenericPageTabData(JSONObject gpJSONObj) {
        GenericPageDataModel genericPageTab = new  GenericPageDataModel();

        try{
            genericPageTab.setId(handleNullForString(gpJSONObj.getString(JSONConstants.ID),"-1"));
            genericPageTab.setApptab_id(handleNullForString(gpJSONObj.getString(JSONConstants.APPTAB_ID),"-1"));
            genericPageTab.setAmount(handleNullForString(gpJSONObj.getString(JSONConstants.AMOUNT),"0"));
            // HAS_NOW_PAY is read as text and parsed with Boolean.parseBoolean, so only "true" in
            // any case gives true; "1" gives false and a JSON null gives the default false.
            genericPageTab.setHasNowPay(handleNullForBoolean(gpJSONObj.getString(JSONConstants.HAS_NOW_PAY),false));
            genericPageTab.setButton_name(handleNullForString(gpJSONObj.getString(JSONConstants.BUTTON_NAME),""));
            ArrayList<GenericPageField> genericPageFields = new ArrayList<GenericPageField>() ;
            if(gpJSONObj.has(JSONConstants.GENERIC_PAGE_FIELD))
            {
                // GENERIC_PAGE_FIELD must be an array when present; a JSON null or object here
                // throws, which skips both the currency step and the field list.
                JSONArray genericPageFieldObject = gpJSONObj.getJSONArray(JSONConstants.GENERIC_PAGE_FIELD);
                if(genericPageFieldObject!=null)
                {
                    GenericPageField genericPageField = new GenericPageField();
                    for(int i=0;i<genericPageFieldObject.length();i++)
                    {
                        JSONObject gpFieldObj = genericPageFieldObject.getJSONObject(i);
                        genericPageField = new GenericPageField();
                        genericPageField.setId(handleNullForString(gpFieldObj.getString(JSONConstants.ID),"-1"));
                        // Field type and name fall back to empty strings; these keys and the ones
                        // below are read as literal strings rather than through JSONConstants.
                        genericPageField.setField_type(handleNullForString(gpFieldObj.getString("field_type"),""));
                        genericPageField.setField_name(handleNullForString(gpFieldObj.getString("field_name"),""));
                        // dropdown and hint are optional and are set in both branches, so every
                        // parsed field carries a string for them, empty when the key is absent or
                        // null.
                        if(gpFieldObj.has("dropdown")){
                            genericPageField.setDropdown(handleNullForString(gpFieldObj.getString("dropdown"),""));}
                        else{genericPageField.setDropdown("");}
                        if(gpFieldObj.has("hint")){genericPageField.setHint(handleNullForString(gpFieldObj.getString("hint"),""));}
                        else{genericPageField.setHint("");}
                        // isRequired counts as true only when its text equals "true" ignoring
                        // case; "1", a JSON null or a missing key all give false.
                        if(gpFieldObj.has("isRequired"))
                        {genericPageField.setRequired(handleNullForString(gpFieldObj.getString("isRequired"),"").equalsIgnoreCase("true"));}
                        else{
                            genericPageField.setRequired(false);
                        }
                        genericPageFields.add(genericPageField);

                    }
                }
            }

            // Currency is optional and uses the GenericPageDataModel overload, which catches its
            // own JSONException, so a broken currency object is printed and skipped while the
            // field list is still attached.
            if(gpJSONObj.has(JSONConstants.CURRENCY_MODEL)){
                genericPageTab = setCurrencyDataModel(genericPageTab, gpJSONObj);
            }
            genericPageTab.setGenericPageFields(genericPageFields);

        }catch (Exception ex){
            ex.printStackTrace();
        }

        return genericPageTab;

    }

    /**
     * Attaches a currency model to a generic page and returns the same page object. A JSON null id
     * becomes 0, and a null symbol or code becomes an empty string. A missing key throws, is
     * printed, and leaves the page without currency.
     */
    private GenericPageDataModel setCurrencyDataModel(GenericPageDataModel genericPageData, JSONObject jsonObject) {
        JSONObject jsonObject2;
        try {

            jsonObject2 = jsonObject.getJSONObject(JSONConstants.CURRENCY_MODEL);
            CurrencyDataModel currencyDataModel = new CurrencyDataModel();
            // Checking the text for "null" first keeps getInt from failing on a JSON null; a
            // numeric string such as "3" is still accepted by getInt as 3.
            currencyDataModel.setId(jsonObject2.getString(JSONConstants.ID).equalsIgnoreCase("null")?0:jsonObject2.getInt(JSONConstants.ID));
            currencyDataModel.setSymbol(jsonObject2.getString(JSONConstants.SYMBOL).equalsIgnoreCase("null")?"":handleNullForString(jsonObject2.getString(JSONConstants.SYMBOL),null));
            currencyDataModel.setCode(jsonObject2.getString(JSONConstants.CODE).equalsIgnoreCase("null")?"":handleNullForString(jsonObject2.getString(JSONConstants.CODE),null));
            genericPageData.setCurrencyDataModel(currencyDataModel);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return genericPageData;
    }

    /**
     * Returns only the image URL of the background object; the model is built so the app id and
     * tab id are read along the way and the image runs through null handling, which turns a JSON
     * null image into an empty string.
     */
    public String setbackgroundImageData(JSONObject jsonObject) {
        BackgroundImageDataModel backgrounddata = null;
        try {

            backgrounddata = new BackgroundImageDataModel(jsonObject.getInt(JSONConstants.ID), Integer.parseInt(AppConstants.APP_ID), null, null);
            backgrounddata.setTab_id(jsonObject.getInt(JSONConstants.TAB_ID));
            backgrounddata.setImage(handleNullForString(jsonObject.getString(JSONConstants.IMAGE), null));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return backgrounddata.getImage();
    }

    /* Bio Record */
    public ArrayList<BioDataModel> setBioData(JSONArray jsonArray1) {

        // Bio entries need ID, IMG, IMGTHUMB and CONTENT. JSON nulls become empty strings, and the
        // first entry missing a key ends the loop, returning the entries before it. No sort order
        // is stored, so list order is the only ordering.
        ArrayList<BioDataModel> bioDataModal = new ArrayList<BioDataModel>();
        try {

            for (int j = 0; j < jsonArray1.length(); j++) {

                JSONObject jsonObject = jsonArray1.getJSONObject(j);

                BioDataModel biodata = new BioDataModel(jsonObject.getInt(JSONConstants.ID), Integer.parseInt(AppConstants.APP_ID), null, null);
                biodata.setImg(handleNullForString(jsonObject.getString(JSONConstants.IMG), null));
                biodata.setImgThumb(handleNullForString(jsonObject.getString(JSONConstants.IMGTHUMB), null));
                biodata.setContent(handleNullForString(jsonObject.getString(JSONConstants.CONTENT), null));
                bioDataModal.add(biodata);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bioDataModal;
    }

    /* Contact Record */
    public ArrayList<ContactDataModel> setContactData(JSONArray jsonArray1) {

        // Contact entries need only ID and CONTENT; a null content becomes an empty string, and a
        // failing entry ends the loop with the earlier contacts kept.
        ArrayList<ContactDataModel> contactDataModal = new ArrayList<ContactDataModel>();
        try {

            for (int j = 0; j < jsonArray1.length(); j++) {

                JSONObject jsonObject = jsonArray1.getJSONObject(j);

                ContactDataModel contactdata = new ContactDataModel(jsonObject.getInt(JSONConstants.ID), Integer.parseInt(AppConstants.APP_ID), null, null);
                contactdata.setContent(handleNullForString(jsonObject.getString(JSONConstants.CONTENT), null));
                contactDataModal.add(contactdata);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contactDataModal;
    }

    /* Copyright Record */
    public ArrayList<CopyrightDataModel> setCopyrightData(JSONArray jsonArray1) {

        ArrayList<CopyrightDataModel> copyrightDataModal = new ArrayList<CopyrightDataModel>();
        try {

            for (int j = 0; j < jsonArray1.length(); j++) {

                JSONObject jsonObject = jsonArray1.getJSONObject(j);

                CopyrightDataModel copyrightdata = new CopyrightDataModel(jsonObject.getInt(JSONConstants.ID), Integer.parseInt(AppConstants.APP_ID), null, null);
                copyrightdata.setImg(handleNullForString(jsonObject.getString(JSONConstants.IMG), null));
                copyrightdata.setImgThumb(handleNullForString(jsonObject.getString(JSONConstants.IMGTHUMB), null));
                copyrightdata.setContent(handleNullForString(jsonObject.getString(JSONConstants.CONTENT), null));
                copyrightDataModal.add(copyrightdata);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return copyrightDataModal;
    }

	/**
	 * Parsing JSON Data for EventDataModal
	 */
	public ArrayList<EventDataModel> setEventDataModal(JSONArray jsonArray) {

		// Events are built in array order with their index as sort order. Start and end dates fall
		// back to an empty string, other nullable text to an empty string too, and COUNTRY_ID is
		// stored raw, so a JSON null id is kept as the text "null".
		ArrayList<EventDataModel> eventDataModal = new ArrayList<>();
		JSONObject jsonObject;
		try {

			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = jsonArray.getJSONObject(i);
				EventDataModel eventdata = new EventDataModel(
						jsonObject.getInt(JSONConstants.ID), Integer
								.parseInt(AppConstants.APP_ID), null, null);
				eventdata.setTitle(handleNullForString(
						jsonObject.getString(JSONConstants.TITLE), null));
				eventdata.setDescription(handleNullForString(
						jsonObject.getString(JSONConstants.DESCRIPTION), null));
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
				eventdata.setSortOrder(i);
				// TIMEZONE is optional: when absent the field keeps the model default. A JSON null
				// stores Integer.MAX_VALUE as a marker, and any other value must convert to an
				// integer or the event parse stops at this event.
				if (jsonObject.has(JSONConstants.TIMEZONE)) {
					eventdata
							.setTimezone(jsonObject
									.getString(JSONConstants.TIMEZONE)
									.equalsIgnoreCase("null") ? Integer.MAX_VALUE
									: jsonObject.getInt(JSONConstants.TIMEZONE));
				}
				// The country block has its own try, so a missing or incomplete COUNTRY_TAG object
				// only prints a trace; the event is still added, without country data or with none
				// attached.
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

						// Attached only after all nine country keys were read; one missing key
						// means no country object at all rather than a partial one.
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

		// Home images take their app id from MOBAPP_ID in each object rather than from
		// AppConstants. Link ids are kept as raw strings, so a JSON null stays "null", and the
		// index becomes the display sort order.
		ArrayList<HomeImageDataModel> homeImageDataModal = new ArrayList<>();
		JSONObject jsonObject;
		try {

			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = jsonArray.getJSONObject(i);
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

		// Each category carries its MENU array of items. ISROOT is optional, MENU is required; a
		// category without it ends the parse. Menu items take their position inside their own
		// category as sort order, restarting at 0 for every category.
		ArrayList<MenucategoryDataModel> menucategoryDataModal = new ArrayList<>();
		JSONObject jsonObject;
		try {

			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = jsonArray.getJSONObject(i);
				MenucategoryDataModel menucategorydata = new MenucategoryDataModel(
						jsonObject.getInt(JSONConstants.ID), Integer
								.parseInt(AppConstants.APP_ID), null, null);
				// Without ISROOT the category keeps the model's default root flag.
				if (jsonObject.has(JSONConstants.ISROOT)) {
					menucategorydata.setRoot(jsonObject
							.getBoolean(JSONConstants.ISROOT));
				}
				menucategorydata.setName(handleNullForString(
						jsonObject.getString(JSONConstants.NAME), null));
				menucategorydata.setSortOrder(i);

				ArrayList<MenuDataModel> menudatas = new ArrayList<>();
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
					menudata.setSortOrder(j);
					menudatas.add(menudata);
				}

				// The item list is built fully before being attached, so a failing item ends the
				// parse without this category being added.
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

		// Parses tracks and drops every track whose MUSICSOURCE equals iTUNES in any case. Sort
		// order is taken from the array index before filtering, so the input [local, iTUNES,
		// local] yields two tracks with sort orders 0 and 2.
		ArrayList<MusicDataModel> musicDataModal = new ArrayList<>();
		JSONObject jsonObject;
		try {

			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = jsonArray.getJSONObject(i);
				MusicDataModel musicdata = new MusicDataModel(
						jsonObject.getInt(JSONConstants.ID), Integer
								.parseInt(AppConstants.APP_ID), null, null);
				// TRACKID: a JSON null gives 0; otherwise handleNullForInt parses it, and
				// non-numeric text throws NumberFormatException, which ends the loop through the
				// outer catch with the tracks parsed so far.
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
				// A null year becomes "1970" rather than an empty string, unlike the other text
				// fields of a track.
				musicdata.setYear(handleNullForString(
						jsonObject.getString(JSONConstants.YEAR), "1970"));
				musicdata.setMusicFile(handleNullForString(
						jsonObject.getString(JSONConstants.MUSICFILE), null));
				// ENABLEDOWNLOAD must convert to an integer and TEMPSTATUS is kept raw; both are
				// required for every track, including those later dropped as iTunes entries.
				musicdata.setEnableDownload(jsonObject
						.getInt(JSONConstants.ENABLEDOWNLOAD));
				musicdata.setTempStatus(jsonObject
						.getString(JSONConstants.TEMPSTATUS));
				musicdata.setArtworkUrl(handleNullForString(
						jsonObject.getString(JSONConstants.ARTWORKURL), null));
				musicdata.setSortOrder(i);
				// A JSON null source becomes an empty string, not null, so the comparison below
				// runs safely and such a track is kept.
				musicdata.setMusicSource(handleNullForString(
						jsonObject.getString(JSONConstants.MUSICSOURCE), null));
				/* Not included iTunes data */
				if (!musicdata.getMusicSource().equalsIgnoreCase("iTUNES")) {
					// DOWNLOADURL and ITUNES_TERRITORY_ID are read only for kept tracks, so
					// dropped iTunes entries may lack them, while a kept track missing either key
					// ends the parse.
					musicdata.setDownloadURL(handleNullForString(
							jsonObject.getString(JSONConstants.DOWNLOADURL),
							null));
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

		// Promotions are built in array order with the index as sort order; every key is required
		// and nullable text becomes an empty string.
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

		// Tickets hold only an id and a URL, with a null URL becoming an empty string; no sort
		// order is stored.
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

		// Builds locations with their proximity alerts. Missing coordinates become "2147483647",
		// the text of Integer.MAX_VALUE, as a marker. PROXIMITYALERT is required on every location
		// and LOCATIONSPROXIMITYALERT on every alert; the first one missing ends the whole parse
		// with the locations collected so far.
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
				locationproximitydata.setLatitude(handleNullForString(
						jsonObject.getString(JSONConstants.LATITUDE),
						"2147483647"));
				locationproximitydata.setLongitude(handleNullForString(
						jsonObject.getString(JSONConstants.LONGITUDE),
						"2147483647"));
				// PROXIMITY_ADDED is stored raw, without null handling, so a JSON null is kept as
				// "null".
				locationproximitydata.setProximity_added(jsonObject
						.getString(JSONConstants.PROXIMITY_ADDED));
				locationproximitydata.setSortOrder(i);

				ArrayList<ProximityalertDataModel> proxyalertdatas = new ArrayList<>();
				JSONArray jsnArray = jsonObject
						.getJSONArray(JSONConstants.PROXIMITYALERT);
				for (int j = 0; j < jsnArray.length(); j++) {
					JSONObject jsnObject = jsnArray.getJSONObject(j);
					ProximityalertDataModel proxyalertdata = new ProximityalertDataModel();
					proxyalertdata.setId(jsnObject.getInt(JSONConstants.ID));
					// Alert message, dates, times and radius are all stored raw as text.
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

					// getJSONObject throws rather than returning null when the key is absent, so
					// this link object is required for the alert to be added.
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

				// The optional country, currency and property blocks each use a helper that
				// catches its own JSONException, so a broken block is printed and skipped while
				// the location is still added.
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

				// The alerts are attached after the optional blocks, so every returned location
				// has an alert list, possibly empty.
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

		// Parses taxi-service locations and appends them to the caller's list, returning that same
		// list object. On an error, locations parsed before it stay appended and the rest are
		// skipped. City falls back to an empty string here, unlike most location parsers.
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

				// After the substitution above, only an empty latitude skips this block; the
				// marker 2147483647 is parsed like any real value. A longitude that is empty while
				// the latitude is not throws NumberFormatException and ends the parse.
				if (locationTaxiservicedata.getLatitude() != null
						&& !locationTaxiservicedata.getLatitude()
								.equalsIgnoreCase("null")
						&& !locationTaxiservicedata.getLatitude()
								.equalsIgnoreCase("")) {
					double lat = Double.parseDouble(locationTaxiservicedata
							.getLatitude());
					double lon = Double.parseDouble(locationTaxiservicedata
							.getLongitude());

					// The Location object carries only the parsed coordinates and is stored on the
					// model.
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

				// TAXISERVICE is optional; without it the location gets an empty service list
				// rather than none.
				ArrayList<TaxiserviceDataModel> taxiservicedatas = new ArrayList<>();
				if (jsonObject.has(JSONConstants.TAXISERVICE)) {
					JSONArray jsnArray = jsonObject
							.getJSONArray(JSONConstants.TAXISERVICE);
					for (int j = 0; j < jsnArray.length(); j++) {
						JSONObject jsnObject = jsnArray.getJSONObject(j);
						TaxiserviceDataModel taxiservicedata = new TaxiserviceDataModel();
						taxiservicedata.setId(jsnObject
								.getInt(JSONConstants.ID));
						// APPTAB_ID is optional; a JSON null becomes "0" and an absent key leaves
						// the field unset.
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
						// A JSON null currency becomes an empty string through the first test, so
						// the handleNullForString call only ever sees non-null text.
						taxiservicedata
								.setCurrency(jsnObject
										.getString(JSONConstants.CURRENCY)
										.equalsIgnoreCase("null") ? ""
										: handleNullForString(
												jsnObject.getString(JSONConstants.CURRENCY),
												null));

						taxiservicedata.setSortOrder(j);
						// Each service must carry its TAXISERVICESLOCATION link; getJSONObject
						// throws when it is missing, which ends the whole parse, not just this
						// service.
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
        // Loyalty locations are appended to the caller's list, with the loyalty cards of each
        // location nested inside. The first failing location stops the loop; earlier ones stay in
        // the list, which is returned from either path.
        LocationDataModel locationLoyalitydata;
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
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
                // Integer.MAX_VALUE concatenated to an empty string gives "2147483647", the same
                // marker text the other location parsers use for missing coordinates.
                locationLoyalitydata.setLatitude(handleNullForString(jsonObject.getString(JSONConstants.LATITUDE), "" +Integer.MAX_VALUE));
                locationLoyalitydata.setLongitude(handleNullForString(jsonObject.getString(JSONConstants.LONGITUDE), "" +Integer.MAX_VALUE));
                if ((locationLoyalitydata.getLatitude() != null) && ((!locationLoyalitydata.getLatitude().equalsIgnoreCase("null")) && (!locationLoyalitydata.getLatitude().equalsIgnoreCase("")))) {
                    double lat = Double.parseDouble(locationLoyalitydata.getLatitude());
                    double lon = Double.parseDouble(locationLoyalitydata.getLongitude());
                    Location loc = new Location("");
                    loc.setLatitude(lat);
                    loc.setLongitude(lon);
                    locationLoyalitydata.setDistanceFromCurLoc(loc);
                }
                locationLoyalitydata.setProximity_added(jsonObject.getString(JSONConstants.PROXIMITY_ADDED));
                locationLoyalitydata.setSortOrder(i);
                if (jsonObject.has(JSONConstants.COUNTRY_MODEL)) {
                    locationLoyalitydata = setCountryDataModel(locationLoyalitydata, jsonObject);
                }
                if (jsonObject.has(JSONConstants.CURRENCY_MODEL)) {
                    locationLoyalitydata = setCurrencyDataModel(locationLoyalitydata, jsonObject);
                }
                if (jsonObject.has(JSONConstants.LOCATION_PROPERTY)) {
                    locationLoyalitydata = setLocationPropertyDataModel(locationLoyalitydata, jsonObject);
                }
                // LOYALITY is optional; a location without it still gets an empty card list.
                ArrayList<LoyalityDataModel> loyalitydatas = new ArrayList<>();
                if (jsonObject.has(JSONConstants.LOYALITY)) {
                    JSONArray jsnArray = jsonObject.getJSONArray(JSONConstants.LOYALITY);
                    for (int j = 0; j < jsnArray.length(); j++) {
                        JSONObject jsnObject = jsnArray.getJSONObject(j);
                        LoyalitiesLocationDataModel locloyalitysmodel;
                        LoyalityDataModel loyalitydata = new LoyalityDataModel();
                        loyalitydata.setId(jsnObject.getInt(JSONConstants.ID));
                        if (jsnObject.has(JSONConstants.APPTAB_ID)) {
                            loyalitydata.setApptab_id((jsnObject.getString(JSONConstants.APPTAB_ID).equalsIgnoreCase("null")) ? "0" : jsnObject.getString(JSONConstants.APPTAB_ID));
                        }
                        loyalitydata.setName_of_card(handleNullForString(jsnObject.getString(JSONConstants.NAME_OF_CARD), null));
                        loyalitydata.setPromotional_text(handleNullForString(jsnObject.getString(JSONConstants.PROMOTIONAL_TEXT), null));
                        loyalitydata.setSecret_code(handleNullForString(jsnObject.getString(JSONConstants.SECRET_CODE), null));
                        loyalitydata.setSecret_code_redemption(handleNullForString(jsnObject.getString(JSONConstants.SECRET_CODE_REDEMPTION), null));
                        // An empty punch count leaves the field at the model default; any other
                        // value must convert to an integer or the parse ends.
                        if (!(jsnObject.getString(JSONConstants.NO_OF_PUNCHES)).equalsIgnoreCase("")) {
                            loyalitydata.setNo_of_punches(jsnObject.getInt(JSONConstants.NO_OF_PUNCHES));
                        }
                        loyalitydata.setGift_message(jsnObject.getString(JSONConstants.GIFT_MESSAGE));
                        loyalitydata.setValid_from(jsnObject.getString(JSONConstants.VALID_FROM));
                        loyalitydata.setValid_thru(jsnObject.getString(JSONConstants.VALID_THRU));
                        // getBoolean accepts a JSON boolean or the text "true" or "false" in any
                        // case; a value such as 1 throws and ends the parse.
                        loyalitydata.setMulti_use(jsnObject.getBoolean(JSONConstants.MULTI_USE));
                        loyalitydata.setSortOrder(j);
                        // Every card must carry its LOYALITIESLOCATION link; a missing one throws
                        // and ends the whole parse.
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
        // Parses loyalty cards without their location links. Unlike the nested loop in
        // setLocationLoyalityData, an empty punch count is stored as 0 and the optional record
        // punch count is read. The first failing card ends the loop.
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
                if (!(jsnObject.getString(JSONConstants.NO_OF_PUNCHES)).equalsIgnoreCase("")) {
                    loyalitydata.setNo_of_punches(jsnObject.getInt(JSONConstants.NO_OF_PUNCHES));
                } else {
                    loyalitydata.setNo_of_punches(0);
                }
                // NO_OF_ROCORD is optional; when absent or empty the record punch count is left
                // unset.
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
        // Proximity locations are collected in a fresh list. Unlike the other location parsers no
        // Location object is built from the coordinates, and the optional blocks are attached
        // before the required PROXIMITYALERT array is read.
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
                // PROXIMITYALERT is required; a location without it ends the parse and is not
                // added, although its optional blocks were already parsed.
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
                    proximityData.setRadius(jsnObject.getString(JSONConstants.RADIUS));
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
        // Reservation locations append to the caller's list, which is returned from both paths.
        // RESERVATION is optional, but inside each reservation LOCATION_ID, APPTAB_ID, both phone
        // keys, EMAIL and the four option keys are required.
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
                // As in the taxi-service parser, only an empty latitude skips this block after the
                // marker substitution above.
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
                ArrayList<ReservationDataModel> reservationdatas = new ArrayList<ReservationDataModel>();
                if (jsonObject.has(JSONConstants.RESERVATION)) {
                    JSONArray jsnArray = jsonObject.getJSONArray(JSONConstants.RESERVATION);
                    for (int j = 0; j < jsnArray.length(); j++) {
                        JSONObject jsnObject = jsnArray.getJSONObject(j);
                        ReservationDataModel reservationdata = new ReservationDataModel();
                        reservationdata.setId(jsnObject.getInt(JSONConstants.ID));
                        reservationdata.setLocation_id(jsnObject.getInt(JSONConstants.LOCATION_ID));
                        reservationdata.setApptab_id(jsnObject.getString(JSONConstants.APPTAB_ID));
                        reservationdata.setPhone(handleNullForString(jsnObject.getString(JSONConstants.PHONE), null));
                        reservationdata.setPublicPhone(handleNullForString(jsnObject.getString(JSONConstants.PUBLIC_PHONE), null));
                        reservationdata.setEmail(handleNullForString(jsnObject.getString(JSONConstants.EMAIL), null));
                        reservationdata.setOption1Name(handleNullForString(jsnObject.getString(JSONConstants.OPTION1_NAME), null));
                        // OPTION1_VALUE is stored raw, so a JSON null keeps the text "null",
                        // unlike OPTION2_VALUE below, which becomes an empty string.
                        reservationdata.setOption1Value(jsnObject.getString(JSONConstants.OPTION1_VALUE));
                        reservationdata.setOption2Name(handleNullForString(jsnObject.getString(JSONConstants.OPTION2_NAME), null));
                        reservationdata.setOption2Value(handleNullForString(jsnObject.getString(JSONConstants.OPTION2_VALUE), null));
                        reservationdata.setSortOrder(j);
                        // Time keys are optional; tick, min and max are stored raw, while start
                        // and end fall back to an empty string.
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

	// **************************************Parse Locations Data****************************************
	/**
	 * Parse data for locations
	 * 
	 * @param saved_result --data in json format
	 * @param parseListDataDelivery --list of Location data
	 * @return --list of Location data
	 */
	public ArrayList<LocationDataModel> setLocationData(JSONArray saved_result,
			ArrayList<LocationDataModel> parseListDataDelivery) {
		// The try sits inside the loop, so a broken location is skipped and the loop moves on to
		// the next element; in the other location parsers the first failure ends the loop. No sort
		// order is set here.
		for (int i = 0; i < saved_result.length(); i++) {
			JSONObject jObject;
			try {
				jObject = saved_result.getJSONObject(i);
				LocationDataModel locationdata = new LocationDataModel(
						jObject.getInt(JSONConstants.ID), Integer.parseInt(AppConstants.APP_ID), null, null);
				// APPTAB_ID is required in this parser and stored raw.
				locationdata.setApptab_id(jObject.getString(JSONConstants.APPTAB_ID));
				locationdata.setName(handleNullForString(
						jObject.getString(JSONConstants.NAME), null));
				locationdata.setBranch(handleNullForString(
						jObject.getString(JSONConstants.BRANCH), null));
				locationdata.setAddress1(handleNullForString(
						jObject.getString(JSONConstants.ADDRESS1), null));
				locationdata.setAddress2(handleNullForString(
						jObject.getString(JSONConstants.ADDRESS2), null));
				locationdata.setCity(handleNullForString(
						jObject.getString(JSONConstants.CITY), null));
				
				locationdata.setState(handleNullForString(
						jObject.getString(JSONConstants.STATE), null));
				
				locationdata.setZipcode(handleNullForString(
						jObject.getString(JSONConstants.ZIPCODE), null));
				
				locationdata.setPhone(handleNullForString(
						jObject.getString(JSONConstants.PHONE), null));
				
				locationdata.setEmail(handleNullForString(
						jObject.getString(JSONConstants.EMAIL), null));
				
				locationdata.setLatitude(handleNullForString(
						jObject.getString(JSONConstants.LATITUDE),"2147483647"));
				
				locationdata.setLongitude(handleNullForString(
						jObject.getString(JSONConstants.LONGITUDE),"2147483647"));
				
				if(locationdata.getLatitude()!=null && !locationdata.getLatitude().equalsIgnoreCase("null") && !locationdata.getLatitude().equalsIgnoreCase("")){
					double lat = Double.parseDouble(locationdata.getLatitude());
					double lon = Double.parseDouble(locationdata.getLongitude());
					Location loc = new Location("");
						loc.setLatitude(lat);
						loc.setLongitude(lon);
						locationdata.setDistanceFromCurLoc(loc);
				}
				// PROXIMITY_ADDED is required here as in the other location parsers; a missing
				// value skips this location.
				locationdata.setProximity_added(jObject.getString(JSONConstants.PROXIMITY_ADDED));
				if (jObject.has(JSONConstants.COUNTRY_MODEL)) {
					locationdata = setCountryDataModel(locationdata, jObject);
				}
				if (jObject.has(JSONConstants.CURRENCY_MODEL)) {
					locationdata = setCurrencyDataModel(locationdata, jObject);
				}
				if (jObject.has(JSONConstants.LOCATION_PROPERTY)) {
					locationdata = setLocationPropertyDataModel(locationdata, jObject);
				}
				// Message, tax and catalog blocks are attached by helpers that set their list
				// after their catch, so each keeps the entries it parsed before an error.
				if (jObject.has(JSONConstants.LOCATION_MESSAGE)) {
					locationdata = setLocationMessageDataModel(locationdata, jObject);
				}
				if(jObject.has(JSONConstants.LOCATION_TAX)){
					locationdata = setLocationTaxDataModel(locationdata, jObject);
				}
				if(jObject.has(JSONConstants.LOCATIONS_CATALOG)){
					locationdata = setCatalogDataModel(locationdata, jObject);
				}
				// DeviceLocation and is_enable are literal keys; once the object is present its
				// is_enable value is required, and a missing one skips this location through the
				// per-location catch.
				if(jObject.has("DeviceLocation")){
					JSONObject deviceLocationObject = jObject
							.getJSONObject("DeviceLocation");
					locationdata.setIsEnable(deviceLocationObject
							.getString("is_enable"));
				}
				parseListDataDelivery.add(locationdata);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return parseListDataDelivery;
	}


	/**
	 * Builds the tax list of a location. A JSON null tax or location id becomes "0", and a null
	 * tax, vat or discount becomes an empty string. The list is attached after the catch, so a
	 * failure partway still attaches the entries before it, for example two of three.
	 */
	private LocationDataModel setLocationTaxDataModel(LocationDataModel locationdata,JSONObject jObject) {
		ArrayList<LocationTaxDataModel> locationTaxDataModel = new ArrayList<LocationTaxDataModel>();
		try {
			JSONArray locationTaxArray = jObject.getJSONArray(JSONConstants.LOCATION_TAX);

			for (int j = 0; j < locationTaxArray.length(); j++) 
			{
				JSONObject jobjInner = locationTaxArray.getJSONObject(j);
				LocationTaxDataModel locationCategory = new LocationTaxDataModel();
				locationCategory.setTaxId(jobjInner.getString(JSONConstants.TAX_ID).equalsIgnoreCase("null")?"0":jobjInner.getString(JSONConstants.TAX_ID));
				locationCategory.setLocationID(jobjInner.getString(JSONConstants.LOCATION_ID).equalsIgnoreCase("null")?"0":jobjInner.getString(JSONConstants.LOCATION_ID));
				locationCategory.setTax(jobjInner.getString(JSONConstants.TAX).equalsIgnoreCase("null")?"":jobjInner.getString(JSONConstants.TAX));
				locationCategory.setVat(jobjInner.getString(JSONConstants.VAT).equalsIgnoreCase("null")?"":jobjInner.getString(JSONConstants.VAT));
				locationCategory.setDiscount(jobjInner.getString(JSONConstants.DISCOUNT).equalsIgnoreCase("null")?"":jobjInner.getString(JSONConstants.DISCOUNT));
				locationTaxDataModel.add(locationCategory);
			}

		} catch (JSONException j) {
			j.printStackTrace();
		}
		locationdata.setLocationCategories(locationTaxDataModel);
		return locationdata;
	}

	/**
	 * Builds the message list of a location. A JSON null id becomes 0 and every other null becomes
	 * an empty string. As with taxes, the list is attached after the catch, keeping the messages
	 * parsed before any error.
	 */
	private LocationDataModel setLocationMessageDataModel(LocationDataModel locationdata,JSONObject jObject) {
		ArrayList<LocationMessage> locationMessageDataModel = new ArrayList<LocationMessage>();
		try {
			JSONArray locationMessageArray = jObject.getJSONArray(JSONConstants.LOCATION_MESSAGE);

			for (int j = 0; j < locationMessageArray.length(); j++) 
			{
				JSONObject jobjInner = locationMessageArray.getJSONObject(j);
				LocationMessage locationMessage = new LocationMessage();
				locationMessage.setId(jobjInner.getString(JSONConstants.ID).equalsIgnoreCase("null")?0:jobjInner.getInt(JSONConstants.ID));
				locationMessage.setLocation_id(jobjInner.getString(JSONConstants.LOCATION_ID).equalsIgnoreCase("null")?"":jobjInner.getString(JSONConstants.LOCATION_ID));
				locationMessage.setMessage(jobjInner.getString(JSONConstants.MESSAGE).equalsIgnoreCase("null")?"":jobjInner.getString(JSONConstants.MESSAGE));
				locationMessage.setMessage_type(jobjInner.getString(JSONConstants.MESSAGE_TYPE).equalsIgnoreCase("null")?"":jobjInner.getString(JSONConstants.MESSAGE_TYPE));
				locationMessage.setModified(jobjInner.getString(JSONConstants.MODIFIED).equalsIgnoreCase("null")?"":jobjInner.getString(JSONConstants.MODIFIED));
				locationMessageDataModel.add(locationMessage);
			}

		} catch (JSONException j) {
			j.printStackTrace();
		}
		locationdata.setLocationMessages(locationMessageDataModel);
		return locationdata;
	}


	/**
	 * Builds the catalog links of a location. Every id falls back to "0" when null, and the app id
	 * is taken from AppConstants instead of the JSON. Any Exception, not only JSONException, is
	 * caught before the list parsed so far is attached.
	 */
	private LocationDataModel setCatalogDataModel(LocationDataModel locationdata,JSONObject jObject) {
		ArrayList<CatalogDataModel> catalogDataModels = new ArrayList<CatalogDataModel>();
		try {
			JSONArray locationsCatalogArray = jObject.getJSONArray(JSONConstants.LOCATIONS_CATALOG);

			for (int j = 0; j < locationsCatalogArray.length(); j++) 
			{
				JSONObject jobjInner = locationsCatalogArray.getJSONObject(j);
				CatalogDataModel catalogDataModel = new CatalogDataModel();
				catalogDataModel.setId(jobjInner.getString(JSONConstants.ID).equalsIgnoreCase("null")?"0":jobjInner.getString(JSONConstants.ID));
				catalogDataModel.setApptab_id(jobjInner.getString(JSONConstants.APPTAB_ID).equalsIgnoreCase("null")?"0":jobjInner.getString(JSONConstants.APPTAB_ID));
				catalogDataModel.setMobapp_id(AppConstants.APP_ID);
				catalogDataModel.setLocation_id(jobjInner.getString(JSONConstants.LOCATION_ID).equalsIgnoreCase("null")?"0":jobjInner.getString(JSONConstants.LOCATION_ID));
				catalogDataModel.setCatalog_id(jobjInner.getString(JSONConstants.CATALOG_ID).equalsIgnoreCase("null")?"0":jobjInner.getString(JSONConstants.CATALOG_ID));
				catalogDataModels.add(catalogDataModel);
			}

		} catch (Exception j) {
			j.printStackTrace();
		}
		locationdata.setCatalogDataModels(catalogDataModels);
		return locationdata;
	}

	/**
	 * Parses the property data of a location, with its timings, into the location data model
	 * 
	 * @param locationdata --Location data model
	 * @param jObject -- json object to be parsed
	 * @return --data model
	 */
	private LocationDataModel setLocationPropertyDataModel(LocationDataModel locationdata, JSONObject jObject){
		// Unlike the tax and message helpers, the property model is attached only at the end of
		// the try, so one missing required key leaves the location with no property model at all.
		try {
			JSONObject jobjInner = jObject.getJSONObject(JSONConstants.LOCATION_PROPERTY);
			LocationPropertyDataModel locationPropertyDataModel = new LocationPropertyDataModel();

			locationPropertyDataModel.setId(jobjInner.getString(JSONConstants.ID).equalsIgnoreCase("null")?0:jobjInner.getInt(JSONConstants.ID));
			// A JSON null timezone is replaced by the fixed text shown; any other value is kept.
			locationPropertyDataModel.setTimezone(jobjInner.getString(JSONConstants.TIMEZONE).equalsIgnoreCase("null")?"02147483647":handleNullForString(jobjInner.getString(JSONConstants.TIMEZONE),"0"));
			locationPropertyDataModel.setOffday(jobjInner.getString(JSONConstants.OFF_DAY).equalsIgnoreCase("null")?"0":handleNullForString(jobjInner.getString(JSONConstants.OFF_DAY), null));
			// Service flags, charges, taxes and discounts fall back to "0" when null, and opening
			// and closing hours to "0:0:0".
			locationPropertyDataModel.setIs_pickup(jobjInner.getString(JSONConstants.IS_PICKUP).equalsIgnoreCase("null")?"0":jobjInner.getString(JSONConstants.IS_PICKUP));
			locationPropertyDataModel.setIs_delivery(jobjInner.getString(JSONConstants.IS_DELIVERY).equalsIgnoreCase("null")?"0":jobjInner.getString(JSONConstants.IS_DELIVERY));
			locationPropertyDataModel.setIs_dine_in(jobjInner.getString(JSONConstants.IS_DINE_IN).equalsIgnoreCase("null")?"0":jobjInner.getString(JSONConstants.IS_DINE_IN));
			locationPropertyDataModel.setPickup_hours_start(jobjInner.getString(JSONConstants.PICKUP_HOURS_START).equalsIgnoreCase("null")?"0:0:0":handleNullForString(jobjInner.getString(JSONConstants.PICKUP_HOURS_START),"0:0:0"));
			locationPropertyDataModel.setPickup_hours_end(jobjInner.getString(JSONConstants.PICKUP_HOURS_END).equalsIgnoreCase("null")?"0:0:0":handleNullForString(jobjInner.getString(JSONConstants.PICKUP_HOURS_END),"0:0:0"));
			locationPropertyDataModel.setDelivery_hours_start(jobjInner.getString(JSONConstants.DELIVERY_HOURS_START).equalsIgnoreCase("null")?"0:0:0":handleNullForString(jobjInner.getString(JSONConstants.DELIVERY_HOURS_START),"0:0:0"));
			locationPropertyDataModel.setDelivery_hours_end(jobjInner.getString(JSONConstants.DELIVERY_HOURS_END).equalsIgnoreCase("null")?"0:0:0":handleNullForString(jobjInner.getString(JSONConstants.DELIVERY_HOURS_END),"0:0:0"));
			locationPropertyDataModel.setDinein_hours_start(jobjInner.getString(JSONConstants.DINE_IN_HOURS_START).equalsIgnoreCase("null")?"0:0:0":handleNullForString(jobjInner.getString(JSONConstants.DINE_IN_HOURS_START),"0:0:0"));
			locationPropertyDataModel.setDinein_hours_end(jobjInner.getString(JSONConstants.DINE_HOURS_END).equalsIgnoreCase("null")?"0:0:0":handleNullForString(jobjInner.getString(JSONConstants.DINE_HOURS_END),"0:0:0"));
			locationPropertyDataModel.setDelivery_charge(jobjInner.getString(JSONConstants.DELIVERY_CHARGE).equalsIgnoreCase("null")?"0":jobjInner.getString(JSONConstants.DELIVERY_CHARGE));
			locationPropertyDataModel.setDelivery_tax(jobjInner.getString(JSONConstants.DELIVERY_TAX).equalsIgnoreCase("null")?"0":jobjInner.getString(JSONConstants.DELIVERY_TAX));
			locationPropertyDataModel.setDelivery_vat(jobjInner.getString(JSONConstants.DELIVERY_VAT).equalsIgnoreCase("null")?"0":jobjInner.getString(JSONConstants.DELIVERY_VAT));
			locationPropertyDataModel.setPackaging_fee(jobjInner.getString(JSONConstants.PACKAGING_FEE).equalsIgnoreCase("null")?"0":jobjInner.getString(JSONConstants.PACKAGING_FEE));
			locationPropertyDataModel.setPackaging_tax(jobjInner.getString(JSONConstants.PACKAGING_TAX).equalsIgnoreCase("null")?"0":jobjInner.getString(JSONConstants.PACKAGING_TAX));
			locationPropertyDataModel.setPackaging_vat(jobjInner.getString(JSONConstants.PACKAGING_VAT).equalsIgnoreCase("null")?"0":jobjInner.getString(JSONConstants.PACKAGING_VAT));
			locationPropertyDataModel.setVat(jobjInner.getString(JSONConstants.VAT).equalsIgnoreCase("null")?"0":jobjInner.getString(JSONConstants.VAT));
			locationPropertyDataModel.setTax(jobjInner.getString(JSONConstants.TAX).equalsIgnoreCase("null")?"0":jobjInner.getString(JSONConstants.TAX));
			locationPropertyDataModel.setDiscount(jobjInner.getString(JSONConstants.DISCOUNT).equalsIgnoreCase("null")?"0":jobjInner.getString(JSONConstants.DISCOUNT));
			// FIRST_ORDER_DISCOUNT is the only optional scalar here; every other key above and
			// below must be present or the property model is dropped.
			if(jobjInner.has(JSONConstants.FIRST_ORDER_DISCOUNT)){
				locationPropertyDataModel.setFirst_order_discount(jobjInner.getString(JSONConstants.FIRST_ORDER_DISCOUNT).equalsIgnoreCase("null")?"0":jobjInner.getString(JSONConstants.FIRST_ORDER_DISCOUNT));
			}
			locationPropertyDataModel.setMin_order(jobjInner.getString(JSONConstants.MIN_ORDER).equalsIgnoreCase("null")?"0":jobjInner.getString(JSONConstants.MIN_ORDER));
			// A null location id becomes an empty string rather than "0", unlike the other ids in
			// this helper.
			locationPropertyDataModel.setLocation_id(jobjInner.getString(JSONConstants.LOCATION_ID).equalsIgnoreCase("null")?"":jobjInner.getString(JSONConstants.LOCATION_ID));
			locationPropertyDataModel.setPickup_options(jobjInner.getString(JSONConstants.PICKUP_OPTIONS).equalsIgnoreCase("null")?"":handleNullForString(jobjInner.getString(JSONConstants.PICKUP_OPTIONS), null));
			// Per-day timings are optional. When present, each entry needs all of its keys; a JSON
			// null day becomes "0", null hours fall back to "0:0:0" and a null property id to 0.
			if (jobjInner.has(JSONConstants.LOCATION_PROPERTY_TIMING)) {
				JSONArray jsonArraytiming = jobjInner.getJSONArray(
						JSONConstants.LOCATION_PROPERTY_TIMING);
				ArrayList<LocationPropertyTimingData> locationPropertyTimingDatas = new ArrayList<LocationPropertyTimingData>();
				for (int j = 0; j < jsonArraytiming.length(); j++) {
					JSONObject jObjectTiming = jsonArraytiming.getJSONObject(j);
					LocationPropertyTimingData propertyTimingData = new LocationPropertyTimingData();
					propertyTimingData.setId(jObjectTiming.getString(JSONConstants.ID).equalsIgnoreCase("null")?0:jObjectTiming.getInt(JSONConstants.ID));
					propertyTimingData.setDay(jObjectTiming.getString(JSONConstants.DAY).equalsIgnoreCase("null")?"0":jObjectTiming.getString(JSONConstants.DAY));
					propertyTimingData.setPickup_hours_start(handleNullForString(jObjectTiming.getString(JSONConstants.PICKUP_HOURS_START),"0:0:0"));
					propertyTimingData.setPickup_hours_end( handleNullForString(jObjectTiming.getString(JSONConstants.PICKUP_HOURS_END),"0:0:0"));
					propertyTimingData.setDelivery_hours_start(handleNullForString(jObjectTiming.getString(JSONConstants.DELIVERY_HOURS_START),"0:0:0"));
					propertyTimingData.setDelivery_hours_end(handleNullForString(jObjectTiming.getString(JSONConstants.DELIVERY_HOURS_END),"0:0:0"));
					propertyTimingData.setDinein_hours_start(handleNullForString(jObjectTiming.getString(JSONConstants.DINE_IN_HOURS_START),"0:0:0"));
					propertyTimingData.setDinein_hours_end(handleNullForString(jObjectTiming.getString(JSONConstants.DINE_HOURS_END),"0:0:0"));
					propertyTimingData.setLocationPropertyID(jObjectTiming.getString(JSONConstants.LOCATION_PROPERTY_ID).equalsIgnoreCase("null")?0:jObjectTiming.getInt(JSONConstants.LOCATION_PROPERTY_ID));
					locationPropertyTimingDatas.add(propertyTimingData);
				}
				locationPropertyDataModel.setLocationPropertyTimingData(locationPropertyTimingDatas);
			}
			// Attaching last means the timings are part of the same all-or-nothing step as the
			// scalar fields.
			locationdata.setLocationPropertyDataModel(locationPropertyDataModel);

		} catch (JSONException j) {
			j.printStackTrace();
		}
		return locationdata;
	}


	/**
	 * Parses the currency data of a location into the location data model
	 * 
	 * @param locationdata -- model class for locations
	 * @param jObject --json object
	 */
	private LocationDataModel setCurrencyDataModel(LocationDataModel locationdata, JSONObject jObject){
		JSONObject jobjInner;
		try {
			// CURRENCY_MODEL must be an object; a missing or null block throws, is printed, and
			// leaves the location without currency while the caller carries on.
			jobjInner = jObject.getJSONObject(JSONConstants.CURRENCY_MODEL);
			CurrencyDataModel currencyDataModel = new CurrencyDataModel();

			// A JSON null id becomes 0, and a null symbol or code becomes an empty string,
			// matching the generic page overload.
			currencyDataModel.setId(jobjInner.getString(JSONConstants.ID).equalsIgnoreCase("null")?0:jobjInner.getInt(JSONConstants.ID));
			currencyDataModel.setSymbol(jobjInner.getString(JSONConstants.SYMBOL).equalsIgnoreCase("null")?"":handleNullForString(jobjInner.getString(JSONConstants.SYMBOL), null));
			currencyDataModel.setCode(jobjInner.getString(JSONConstants.CODE).equalsIgnoreCase("null")?"":handleNullForString(jobjInner.getString(JSONConstants.CODE), null));

			locationdata.setCurrencyDataModel(currencyDataModel);	
		} catch (JSONException j) {
			j.printStackTrace();
		}

		return locationdata;
	}


	/**
	 * Parses the country data of a location into the location data model
	 * 
	 * @param locationDataModel --model class for locations
	 * @param jObject --json object
	 */
	private LocationDataModel setCountryDataModel(LocationDataModel locationDataModel, JSONObject jObject) {
		JSONObject jobjInner;
		try {
			// COUNTRY_MODEL must be an object with all ten keys; a missing key drops the whole
			// country model, while null values become 0 for the id and empty strings elsewhere.
			jobjInner = jObject.getJSONObject(JSONConstants.COUNTRY_MODEL);
			CountryDataModel countryDataModel = new CountryDataModel();
			countryDataModel.setId(jobjInner.getString(JSONConstants.ID).equalsIgnoreCase("null")?0:jobjInner.getInt(JSONConstants.ID));
			countryDataModel.setIso2(jobjInner.getString(JSONConstants.ISO2).equalsIgnoreCase("null")?"":handleNullForString(jobjInner.getString(JSONConstants.ISO2), null));
			countryDataModel.setIso3(jobjInner.getString(JSONConstants.ISO3).equalsIgnoreCase("null")?"":handleNullForString(jobjInner.getString(JSONConstants.ISO3), null));
			countryDataModel.setShort_name(jobjInner.getString(JSONConstants.SHORT_NAME).equalsIgnoreCase("null")?"":handleNullForString(jobjInner.getString(JSONConstants.SHORT_NAME), null));
			countryDataModel.setLong_name(jobjInner.getString(JSONConstants.LONG_NAME).equalsIgnoreCase("null")?"":handleNullForString(jobjInner.getString(JSONConstants.LONG_NAME), null));
			countryDataModel.setNumcode(jobjInner.getString(JSONConstants.NUMCODE).equalsIgnoreCase("null")?"":handleNullForString(jobjInner.getString(JSONConstants.NUMCODE), null));
			countryDataModel.setUn_member(jobjInner.getString(JSONConstants.UN_MEMBER).equalsIgnoreCase("null")?"":handleNullForString(jobjInner.getString(JSONConstants.UN_MEMBER), null));
			countryDataModel.setCalling_code(jobjInner.getString(JSONConstants.CALLING_CODE).equalsIgnoreCase("null")?"":handleNullForString(jobjInner.getString(JSONConstants.CALLING_CODE), null));
			countryDataModel.setCctld(jobjInner.getString(JSONConstants.CCTID).equalsIgnoreCase("null")?"":handleNullForString(jobjInner.getString(JSONConstants.CCTID), null));
			countryDataModel.setTimezone(jobjInner.getString(JSONConstants.TIMEZONE).equalsIgnoreCase("null")?"":handleNullForString(jobjInner.getString(JSONConstants.TIMEZONE), null));
			locationDataModel.setCountryDataModel(countryDataModel);
		} catch (JSONException j) {
			j.printStackTrace();
		}
		return locationDataModel;
	}


    /**
     * Groups tracks by album name in the shared static map. Every track goes into the list under
     * the localized all string from resources, and tracks with a non-empty album name also go into
     * that album's list. Example: A in album X, B with no album, C in album X give all: [A, B, C]
     * and X: [A, C].
     */
    public HashMap<String, ArrayList<MusicDataModel>> getSongsByAlbumName(
            ArrayList<MusicDataModel> musicDataModels, Context mContext) {

        // Reusing and clearing the same map object means results returned by earlier calls change
        // along with it.
        if (null == sHashMap) {
            sHashMap = new HashMap<String, ArrayList<MusicDataModel>>();
        } else {
            sHashMap.clear();
        }
        String albumName = null;
        ArrayList<MusicDataModel> mTempList = new ArrayList<MusicDataModel>();
        sHashMap.put(mContext.getString(R.string.all), mTempList);

        for (int pos = 0; pos < musicDataModels.size(); pos++) {
            // Getting and putting the all key on each pass keeps one list; the put stores the list
            // it already holds.
            mTempList = sHashMap.get(mContext.getString(R.string.all));
            mTempList.add(musicDataModels.get(pos));
            sHashMap.put(mContext.getString(R.string.all), mTempList);
            albumName = musicDataModels.get(pos).getAlbumName();
            if ((null != albumName) && (!albumName.equals(""))) {
                // The first track of an album starts a new list; later tracks of that album are
                // appended to the stored one, so each album list keeps the input order.
                if (!sHashMap.containsKey(albumName)) {
                    mTempList = new ArrayList<MusicDataModel>();
                    mTempList.add(musicDataModels.get(pos));
                } else {
                    mTempList = sHashMap.get(albumName);
                    mTempList.add(musicDataModels.get(pos));
                }
                sHashMap.put(albumName, mTempList);
            }
        }
        return sHashMap;
    }


    /**
     * Reads top bar colors and font from ALL then TOPBAR. Errors are swallowed without a trace, so
     * a missing TEXT object leaves the text fields unset after the background color was read; a
     * model is returned in every case.
     */
    public HomeTopBar setHomeTopBarStyle(JSONObject Jobject) {
        HomeTopBar hometopBar = new HomeTopBar();
        try {
            JSONObject objects = Jobject.getJSONObject(JSONConstants.ALL);
            objects = objects.getJSONObject(JSONConstants.TOPBAR);
            hometopBar.setBackground_color(objects.getString(JSONConstants.BACKGROUND_COLOR));
            JSONObject object2 = objects.getJSONObject(JSONConstants.TEXT);
            if (object2 != null) {
                hometopBar.setText_background_color(object2.getString(JSONConstants.TEXT_BACKGROUND_COLOR));
                hometopBar.setText_color(object2.getString(JSONConstants.TEXT_COLOR));
                hometopBar.setText_size(object2.getString(JSONConstants.TEXT_SIZE));
                hometopBar.setFont(object2.getString(JSONConstants.FONT));
            }

        } catch (Exception e) {

        }
        return hometopBar;
    }

    /**
     * Returns null when the ALL, BUTTON or CUSTOM object is missing, because the model is created
     * only after all three lookups succeed. Null colors fall back to "000000" for the color and
     * heading text and "ffffff" for the text.
     */
    public ButtonCustomStyle setButtonStyle(JSONObject Jobject) {

        ButtonCustomStyle buttonCustomStyle = null;

        try {
            JSONObject jObject = Jobject.getJSONObject(JSONConstants.ALL);
            jObject = jObject.getJSONObject(JSONConstants.BUTTON);
            jObject = jObject.getJSONObject(JSONConstants.CUSTOM);
            if (jObject != null) {
                buttonCustomStyle = new ButtonCustomStyle();
                buttonCustomStyle.setColor(handleNullForString(jObject.getString(JSONConstants.COLOR), "000000"));
                buttonCustomStyle.setHeading_text_color(handleNullForString(jObject.getString(JSONConstants.HEADING_TEXT_COLOR), "000000"));
                buttonCustomStyle.setText_color(handleNullForString(jObject.getString(JSONConstants.TEXT_COLOR), "ffffff"));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return buttonCustomStyle;
    }


    /**
     * Never returns null: if COLORSTHEME is missing the empty entity is returned, and a missing
     * color key stops filling at that key with the earlier colors kept. Errors are not printed.
     */
    public CatalogThemEntity setCatelogStyle(JSONObject Jobject) {
        CatalogThemEntity catalogThemEntity = new CatalogThemEntity();
        try {
            JSONObject objects = Jobject.getJSONObject(JSONConstants.ALL);
            objects = objects.getJSONObject(JSONConstants.COLORSTHEME);
            if (objects != null) {
                catalogThemEntity.setPrimary_color(objects.getString(JSONConstants.PRIMARY_COLOR));
                catalogThemEntity.setSecondary_color(objects.getString(JSONConstants.SECONDARY_COLOR));
                catalogThemEntity.setTertiary_color(objects.getString(JSONConstants.TERTIARY_COLOR));
                catalogThemEntity.setPrimary_text_color(objects.getString(JSONConstants.PRIMARY_TEXT_COLOR));
                catalogThemEntity.setSecondary_text_color(objects.getString(JSONConstants.SECONDARY_TEXT_COLOR));
                catalogThemEntity.setPrimary_button_color(objects.getString(JSONConstants.PRIMARY_BUTTON_COLOR));
                catalogThemEntity.setSecondary_button_color(objects.getString(JSONConstants.SECONDARY_BUTTON_COLOR));
                catalogThemEntity.setTertiary_button_color(objects.getString(JSONConstants.TERTIARY_BUTTON_COLOR));
                catalogThemEntity.setList_item_color_even(objects.getString(JSONConstants.LIST_ITEM_COLOR_EVEN));
                catalogThemEntity.setList_item_color_odd(objects.getString(JSONConstants.LIST_ITEM_COLOR_ODD));
            }

        } catch (Exception e) {

        }
        return catalogThemEntity;

    }

    /**
     * Reads bottom bar colors from ALL then BOTTOMBAR. The icon and selected icon colors come from
     * nested objects with a literal color key and are read after the text block, so any earlier
     * failure leaves both unset.
     */
    public HomeBottomBar setHomeBottomBarStyle(JSONObject Jobject) {
        HomeBottomBar homebottomBar = new HomeBottomBar();
        try {
            JSONObject objects = Jobject.getJSONObject(JSONConstants.ALL);
            objects = objects.getJSONObject(JSONConstants.BOTTOMBAR);
            homebottomBar.setBackground_color(objects.getString(JSONConstants.BACKGROUND_COLOR));
            JSONObject object2 = objects.getJSONObject(JSONConstants.TEXT);
            if (object2 != null) {
                homebottomBar.setText_background_color(object2.getString(JSONConstants.TEXT_BACKGROUND_COLOR));
                homebottomBar.setText_color(object2.getString(JSONConstants.TEXT_COLOR));
                homebottomBar.setText_size(object2.getString(JSONConstants.TEXT_SIZE));
                homebottomBar.setFont(object2.getString(JSONConstants.FONT));
            }
            homebottomBar.setIconcolor(objects.getJSONObject(JSONConstants.ICONCOLOR).getString("color"));
            homebottomBar.setSelectediconcolor(objects.getJSONObject(JSONConstants.SELECTEDICONCOLOR).getString("color"));

        } catch (Exception e) {

        }
        return homebottomBar;
    }


    /**
     * Reads list and detail colors and transparencies from ALL then SECTION. On any failure all
     * seven fields are overwritten with the fixed fallbacks in the catch, including ones read
     * before the error; a missing DETAIL_TRANSPARENCY discards the six values already read.
     */
    public SectionTheme setSectionThemeStyle(JSONObject Jobject) {
        SectionTheme sectionTheme = new SectionTheme();
        try {
            JSONObject objects = Jobject.getJSONObject(JSONConstants.ALL);
            objects = objects.getJSONObject(JSONConstants.SECTION);
            sectionTheme.setList_even_row_color(objects.getString(JSONConstants.LIST_EVEN_ROW_COLOR));
            sectionTheme.setList_odd_row_color(objects.getString(JSONConstants.LIST_ODD_ROW_COLOR));
            sectionTheme.setList_text_color(objects.getString(JSONConstants.LIST_TEXT_COLOR));
            sectionTheme.setTransparency(objects.getString(JSONConstants.TRANSPARENCY));
            sectionTheme.setDetail_text_color(objects.getString(JSONConstants.DETAIL_TEXT_COLOR));
            sectionTheme.setDetail_background_color(objects.getString(JSONConstants.DETAIL_BACKGROUND_COLOR));
            sectionTheme.setDetail_transparency(objects.getString(JSONConstants.DETAIL_TRANSPARENCY));


        } catch (Exception e) {
            e.printStackTrace();
            sectionTheme.setList_even_row_color("434343");
            sectionTheme.setList_odd_row_color("9A9A9A");
            sectionTheme.setList_text_color("ffffff");
            sectionTheme.setTransparency("0.9");
            sectionTheme.setDetail_text_color("ffffff");
            sectionTheme.setDetail_background_color("8C8C8C");
            sectionTheme.setDetail_transparency("0.9");
        }
        return sectionTheme;
    }


    /**
     * Reads the more screen style from ALL then ICON; the icon color is read first, so a missing
     * ICONCOLOR leaves the text fields unset too. Errors are swallowed silently.
     */
    public MoreScreen setMoreSectionStyle(JSONObject Jobject) {
        MoreScreen moreScreen = new MoreScreen();
        try {
            JSONObject objects = Jobject.getJSONObject(JSONConstants.ALL);
            objects = objects.getJSONObject(JSONConstants.ICON);
            moreScreen.setIconcolor(objects.getJSONObject(JSONConstants.ICONCOLOR).getString("color"));

            JSONObject object2 = objects.getJSONObject(JSONConstants.TEXT);
            if (object2 != null) {
                moreScreen.setText_background_color(object2.getString(JSONConstants.TEXT_BACKGROUND_COLOR));
                moreScreen.setText_color(object2.getString(JSONConstants.TEXT_COLOR));
                moreScreen.setText_size(object2.getString(JSONConstants.TEXT_SIZE));
                moreScreen.setFont(object2.getString(JSONConstants.FONT));
            }

        } catch (Exception e) {

        }
        return moreScreen;
    }

    /**
     * Parses setting records. A JSON null community or ads flag becomes false, a null InMobi id an
     * empty string, and a null analytics id an empty string through the handler. The first failing
     * record ends the loop.
     */
    public ArrayList<SettingTagData> setSettingData(JSONArray response) {
        ArrayList<SettingTagData> settingDataModal = new ArrayList<>();
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject jsonObject = response.getJSONObject(i);
                SettingTagData settingdata = new SettingTagData(
                        jsonObject.getInt(JSONConstants.ID), Integer.parseInt(AppConstants.APP_ID), null, null);

                settingdata.setCommunityActive(jsonObject.getString(JSONConstants.COMMUNITYACTIVE).equalsIgnoreCase("null") ? false : jsonObject.getBoolean(JSONConstants.COMMUNITYACTIVE));
                settingdata.setDisplayAds(jsonObject.getString(JSONConstants.DISPLAYADS).equalsIgnoreCase("null") ? false : jsonObject.getBoolean(JSONConstants.DISPLAYADS));
                settingdata.setInmobiId(jsonObject.getString(JSONConstants.INMOBIID).equalsIgnoreCase("null") ? "" : handleNullForString(jsonObject.getString(JSONConstants.INMOBIID), null));
                settingdata.setAnalyticsId(handleNullForString(jsonObject.getString(JSONConstants.ANALYTICSID), null));

                settingDataModal.add(settingdata);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return settingDataModal;
    }

    /**
     * Reads only the first element of the array. An empty array makes getJSONObject(0) throw,
     * which is caught, and null is returned, so callers must handle null. MOBAPP_ID is read twice,
     * as the constructor's int and as text.
     */
    public IngredientDataModel setIngredientsData(JSONArray response) {

        IngredientDataModel settingdata = null;

        try {
            JSONObject jsonObject = response.getJSONObject(0);

            settingdata = new IngredientDataModel(
                    jsonObject.getInt(JSONConstants.ID), jsonObject.getInt(JSONConstants.MOBAPP_ID), null, null
            );
            settingdata.setName(handleNullForString(jsonObject.getString(JSONConstants.NAME), null));
            settingdata.setMobAppID(jsonObject.getString(JSONConstants.MOBAPP_ID));
            settingdata.setDescription(handleNullForString(jsonObject.getString(JSONConstants.DESCRIPTION), null));
            settingdata.setTitle(handleNullForString(jsonObject.getString(JSONConstants.TITLE), null));
            if (jsonObject.has(JSONConstants.APP_ICON_114))
                settingdata.setAppIcon114by114(handleNullForString(jsonObject.getString(JSONConstants.APP_ICON_114), null));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return settingdata;
    }
    /**
     * Parse {@link JSONObject} to store data of MobapAppSetting
     * @param mSettings {@link JSONObject}.
     * @return {@link MobAppSettingDataModel}.
     */
    public MobAppSettingDataModel setMobAppSettingData(JSONObject mSettings) {
        // Parses the app settings object and, along the way, overwrites several AppConstants
        // statics. The statics are set in code order, so a failure partway leaves those set before
        // it updated and those after it unchanged.
        MobAppSettingDataModel mSettingdata = null;
        try {
            mSettingdata = new MobAppSettingDataModel();
            // WHITE_LABEL and IS_QRCODE_LOYALTY are required; a missing one jumps to the catch
            // before any other field or static is set.
            mSettingdata.setWhite_label(mSettings.getString(JSONConstants.WHITE_LABEL));

            mSettingdata.setIsQRCodeLoyalty(mSettings.getString(JSONConstants.IS_QRCODE_LOYALTY));
            if (mSettings.has(JSONConstants.GALNEVEL_MOBILE)) {
                mSettingdata.setGalnevel_mobile(handleNullForString(mSettings.getString(JSONConstants.GALNEVEL_MOBILE), null));
            }
            if (mSettings.has(JSONConstants.GALNEVEL_EMAIL)) {
                mSettingdata.setGalnevel_email(handleNullForString(mSettings.getString(JSONConstants.GALNEVEL_EMAIL), null));
            }

            // Numeric flags follow one pattern: when present, non-empty and not "null", a value of
            // 1 gives true and any other integer false; otherwise a fixed default applies, here
            // false.
            if (mSettings.has(JSONConstants.IS_VIDEO_INTERSTITIAL) && !mSettings.getString(JSONConstants.IS_VIDEO_INTERSTITIAL).equalsIgnoreCase("") &&
                    !mSettings.getString(JSONConstants.IS_VIDEO_INTERSTITIAL).equalsIgnoreCase("null")) {
                mSettingdata.setVideoInterstitial(mSettings.getInt(JSONConstants.IS_VIDEO_INTERSTITIAL) == 1);
            } else {
                mSettingdata.setVideoInterstitial(false);
            }

            if (mSettings.has(JSONConstants.ANDROID_URL)) {
                mSettingdata.setAndroidUrl(mSettings.getString(JSONConstants.ANDROID_URL));
            }

            if (mSettings.has(JSONConstants.ITUNES_URL)) {
                mSettingdata.setItunesUrl(mSettings.getString(JSONConstants.ITUNES_URL));
            }

            if (mSettings.has(JSONConstants.SECTION_TOP_BAR_IMAGE)) {
                mSettingdata.setSectionTopBarImage(mSettings.getString(JSONConstants.SECTION_TOP_BAR_IMAGE));

                if (mSettingdata.getSectionTopBarImage() != null &&
                        !mSettingdata.getSectionTopBarImage().equalsIgnoreCase("") &&
                        !mSettingdata.getSectionTopBarImage().equalsIgnoreCase("null")) {
                    // The static is touched only for a usable value; Integer.parseInt throws on
                    // non-numeric text, which ends the parse through the catch.
                    AppConstants.sIsShowSectionTopBarImageOnAllScreens = (Integer.parseInt(mSettingdata.getSectionTopBarImage()) == 1);
                }
            }

            // Both welcome keys are required; a JSON null gives an empty string.
            mSettingdata.setWelcome_msg((mSettings.getString(JSONConstants.WELCOME_MESSAGE).equalsIgnoreCase("null")) ? "" : handleNullForString(mSettings.getString(JSONConstants.WELCOME_MESSAGE), null));
            mSettingdata.setWelcome_msg_heading((mSettings.getString(JSONConstants.WELCOME_MESSAGE_HEADING).equalsIgnoreCase("null")) ? "" : handleNullForString(mSettings.getString(JSONConstants.WELCOME_MESSAGE_HEADING), null));

            // An absent 24-hour key leaves the static at its earlier value; a JSON null stores "0"
            // and sets the static to false.
            if (mSettings.has(JSONConstants.IS_24_HOURS_FORMAT)) {
                mSettingdata.setIs_24_hours_timeformat((mSettings.getString(JSONConstants.IS_24_HOURS_FORMAT).equalsIgnoreCase("null")) ? "0" : mSettings.getString(JSONConstants.IS_24_HOURS_FORMAT));
                AppConstants.sIs24HoursFormat = (Integer.parseInt(mSettingdata.getIs_24_hours_timeformat()) == 1);
            }
            // PAYMENT_LIVE is required and copied into AppConstants.payment_live as well.
            mSettingdata.setPayment_live(mSettings.getInt(JSONConstants.PAYMENT_LIVE));
            AppConstants.payment_live = (mSettings.getInt(JSONConstants.PAYMENT_LIVE));
            // A missing or null Facebook page clears both the model field and the static to an
            // empty string.
            if (mSettings.has(JSONConstants.FACEBOOK_PAGE) && !mSettings.getString(JSONConstants.FACEBOOK_PAGE).equalsIgnoreCase("null")) {
                mSettingdata.setFacebook_page(handleNullForString(mSettings.getString(JSONConstants.FACEBOOK_PAGE), null));
                AppConstants.facebook_link = handleNullForString(mSettings.getString(JSONConstants.FACEBOOK_PAGE), null);
            } else {
                mSettingdata.setFacebook_page("");
                AppConstants.facebook_link = "";
            }
            // Layout 1 is used when no layout id is sent.
            if (mSettings.has(JSONConstants.LAYOUT_ID)) {
                mSettingdata.setLayout_id(mSettings.getInt(JSONConstants.LAYOUT_ID));
            } else {
                mSettingdata.setLayout_id(1);
            }

            // The four login-related flags default to true when not sent, unlike auto play, auto
            // scroll and check-in below, which default to false.
            if (mSettings.has(JSONConstants.IS_SOCIAL_LOGIN) && !mSettings.getString(JSONConstants.IS_SOCIAL_LOGIN).equalsIgnoreCase("") &&
                    !mSettings.getString(JSONConstants.IS_SOCIAL_LOGIN).equalsIgnoreCase("null")) {
                mSettingdata.setSocialLogin(mSettings.getInt(JSONConstants.IS_SOCIAL_LOGIN) == 1);
            } else {
                mSettingdata.setSocialLogin(true);
            }

            if (mSettings.has(JSONConstants.IS_GALNEVEL_LOGIN) && !mSettings.getString(JSONConstants.IS_GALNEVEL_LOGIN).equalsIgnoreCase("") &&
                    !mSettings.getString(JSONConstants.IS_GALNEVEL_LOGIN).equalsIgnoreCase("null")) {
                mSettingdata.setGalnevelLogin(mSettings.getInt(JSONConstants.IS_GALNEVEL_LOGIN) == 1);
            } else {
                mSettingdata.setGalnevelLogin(true);
            }

            if (mSettings.has(JSONConstants.IS_PHONE) && !mSettings.getString(JSONConstants.IS_PHONE).equalsIgnoreCase("") &&
                    !mSettings.getString(JSONConstants.IS_PHONE).equalsIgnoreCase("null")) {
                mSettingdata.setPhone(mSettings.getInt(JSONConstants.IS_PHONE) == 1);
            } else {
                mSettingdata.setPhone(true);
            }

            if (mSettings.has(JSONConstants.IS_EMAIL) && !mSettings.getString(JSONConstants.IS_EMAIL).equalsIgnoreCase("") &&
                    !mSettings.getString(JSONConstants.IS_EMAIL).equalsIgnoreCase("null")) {
                mSettingdata.setEmail(mSettings.getInt(JSONConstants.IS_EMAIL) == 1);
            } else {
                mSettingdata.setEmail(true);
            }

            if (mSettings.has(JSONConstants.AUTO_PLAY) && !mSettings.getString(JSONConstants.AUTO_PLAY).equalsIgnoreCase("") &&
                    !mSettings.getString(JSONConstants.AUTO_PLAY).equalsIgnoreCase("null")) {
                mSettingdata.setAutoPlay(mSettings.getInt(JSONConstants.AUTO_PLAY) == 1);
            } else {
                mSettingdata.setAutoPlay(false);
            }

            if (mSettings.has(JSONConstants.AUTO_SCROLL) && !mSettings.getString(JSONConstants.AUTO_SCROLL).equalsIgnoreCase("") &&
                    !mSettings.getString(JSONConstants.AUTO_SCROLL).equalsIgnoreCase("null")) {
                mSettingdata.setAutoScrollHomeImage(mSettings.getInt(JSONConstants.AUTO_SCROLL) == 1);
            } else {
                mSettingdata.setAutoScrollHomeImage(false);
            }

            if (mSettings.has(JSONConstants.CHECKIN) && !mSettings.getString(JSONConstants.CHECKIN).equalsIgnoreCase("") &&
                    !mSettings.getString(JSONConstants.CHECKIN).equalsIgnoreCase("null")) {
                mSettingdata.setFacebookCheckin(mSettings.getInt(JSONConstants.CHECKIN) == 1);
            } else {
                mSettingdata.setFacebookCheckin(false);
            }
            // Top bar message and image are mirrored into AppConstants statics; empty or null
            // values clear both the model and the statics.
            if (mSettings.has(JSONConstants.TOPBAR_MSG) && !mSettings.getString(JSONConstants.TOPBAR_MSG).equalsIgnoreCase("") &&
                    !mSettings.getString(JSONConstants.TOPBAR_MSG).equalsIgnoreCase("null")) {
                mSettingdata.setTopbar_msg(handleNullForString(mSettings.getString(JSONConstants.TOPBAR_MSG), null));
                AppConstants.topBarMessage = handleNullForString(mSettings
                        .getString(JSONConstants.TOPBAR_MSG), null);
            } else {
                mSettingdata.setTopbar_msg("");
                AppConstants.topBarMessage = "";
            }

            if (mSettings.has(JSONConstants.TOPBAR_MSG_IMG) && !mSettings.getString(JSONConstants.TOPBAR_MSG_IMG).equalsIgnoreCase("") &&
                    !mSettings.getString(JSONConstants.TOPBAR_MSG_IMG).equalsIgnoreCase("null")) {
                mSettingdata.setTopbar_msg_img(handleNullForString(mSettings.getString(JSONConstants.TOPBAR_MSG_IMG), null));
                AppConstants.topBarMessageImg = handleNullForString(mSettings
                        .getString(JSONConstants.TOPBAR_MSG_IMG), null);
            } else {
                mSettingdata.setTopbar_msg_img("");
                AppConstants.topBarMessageImg = "";
            }
            if (mSettings.has(JSONConstants.DISABLE_MESSAGE) && !mSettings.getString(JSONConstants.DISABLE_MESSAGE).equalsIgnoreCase("") &&
                    !mSettings.getString(JSONConstants.DISABLE_MESSAGE).equalsIgnoreCase("null")) {
                mSettingdata.setDisable_message(mSettings.getString(JSONConstants.DISABLE_MESSAGE));
            } else {
                mSettingdata.setDisable_message("");
            }

            // enable_rating stays as text and defaults to "0".
            if (mSettings.has(JSONConstants.ENABLE_RATING) && !mSettings.getString(JSONConstants.ENABLE_RATING).equalsIgnoreCase("") &&
                    !mSettings.getString(JSONConstants.ENABLE_RATING).equalsIgnoreCase("null")) {
                mSettingdata.setEnable_rating(mSettings.getString(JSONConstants.ENABLE_RATING));
            } else {
                mSettingdata.setEnable_rating("0");
            }
            // The AND filter flag is text compared with "true" and defaults to true; the catch
            // below also forces it to true, so an error anywhere in the parse leaves it true.
            if (mSettings.has(JSONConstants.IS_AND_FILTER) && !mSettings.getString(JSONConstants.IS_AND_FILTER).equalsIgnoreCase("") &&
                    !mSettings.getString(JSONConstants.IS_AND_FILTER).equalsIgnoreCase("null")) {
                mSettingdata.setAndFilter(mSettings.getString(JSONConstants.IS_AND_FILTER).equalsIgnoreCase("true"));
            } else {
                mSettingdata.setAndFilter(true);
            }

            // The default option flag is text compared with "true" and defaults to false.
            if (mSettings.has(JSONConstants.HAS_DEFAULT_OPTION) && !mSettings.getString(JSONConstants.HAS_DEFAULT_OPTION).equalsIgnoreCase("") &&
                    !mSettings.getString(JSONConstants.HAS_DEFAULT_OPTION).equalsIgnoreCase("null")) {
                mSettingdata.setHasDefaultOption(mSettings.getString(JSONConstants.HAS_DEFAULT_OPTION).equalsIgnoreCase("true"));
            } else {
                mSettingdata.setHasDefaultOption(false);
            }


        } catch (Exception e) {
            e.printStackTrace();
            // The model is created before the first read, so after any error a partly filled model
            // is returned, never null.
            if (mSettingdata != null)
                mSettingdata.setAndFilter(true);
        }

        return mSettingdata;
    }

    /**
     * Get stored instance of MobAppSettingDataModel
     * @param mContext {@link Context}.
     * @return {@link MobAppSettingDataModel}.
     */
    public MobAppSettingDataModel getMobappAppSettingDataModel(Context mContext) {
        MobAppSettingDataModel mSettingdata;
        // Rebuilds settings from the JSON text stored under MOBAPP_SETTING. When nothing is
        // stored, the empty default is not valid JSON, the JSONException is caught and a fresh
        // model with default field values is returned. A successful parse also refreshes the
        // AppConstants statics that setMobAppSettingData writes.
        SharedPreferences prefs = mContext.getSharedPreferences(AppConstants.APP_PREFS, 0);
        try {
            mSettingdata = JSONParsingData.getInstance().setMobAppSettingData(new JSONObject(prefs.getString(JSONConstants.MOBAPP_SETTING, "")));
        } catch (JSONException e) {
            e.printStackTrace();
            mSettingdata = new MobAppSettingDataModel();
        }

        return mSettingdata;
    }

    /**
     * Parse {@link JSONObject} to store data of LoginSetting
     * @param loginsettingobj {@link JSONObject}.
     * @return {@link LoginSettingDataModel}.
     */
    public LoginSettingDataModel setLoginSettingData(JSONObject loginsettingobj) {
        // Returns null for a null input. Otherwise every field falls back to an empty string when
        // its value is JSON null, and a missing key stops the parse, returning the fields read so
        // far.
        LoginSettingDataModel mLoginSettingDataModel = null;
        try {
            if (loginsettingobj != null) {
                mLoginSettingDataModel = new LoginSettingDataModel();
                mLoginSettingDataModel.setApptab_id(handleNullForString(loginsettingobj.getString(JSONConstants.APPTAB_ID), ""));
                mLoginSettingDataModel.setId(handleNullForString(loginsettingobj.getString(JSONConstants.ID), ""));
                mLoginSettingDataModel.setImg((handleNullForString(loginsettingobj.getString(JSONConstants.IMG), "")));
                mLoginSettingDataModel.setLost_pin_text(handleNullForString(loginsettingobj.getString("lost_pin_text"), ""));
                mLoginSettingDataModel.setPassword(handleNullForString(loginsettingobj.getString(JSONConstants.PASSWORD), ""));
                mLoginSettingDataModel.setPassword_hint(handleNullForString(loginsettingobj.getString("password_hint"), ""));
                mLoginSettingDataModel.setUsername(handleNullForString(loginsettingobj.getString(JSONConstants.USERNAME), ""));
                mLoginSettingDataModel.setUsername_hint(handleNullForString(loginsettingobj.getString("username_hint"), ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mLoginSettingDataModel;
    }

    /**
     * Parse {@link JSONObject} to store data of Mobapp
     * @param mObj {@link JSONObject}.
     * @return {@link MobappDataModel}.
     */
    public MobappDataModel setMobappDataModel(JSONObject mObj) {
        // Always returns a model; a null input or missing key leaves the remaining ids at the
        // model defaults.
        MobappDataModel mMobappDataModel = new MobappDataModel();
        try {
            if (mObj != null) {
                mMobappDataModel.setId(mObj.getInt(JSONConstants.ID));
                mMobappDataModel.setUser_id(mObj.getInt(JSONConstants.USER_ID));
                mMobappDataModel.setCategory_id(mObj.getInt(JSONConstants.CATEGORY_ID));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mMobappDataModel;
    }

    /**
     * Parse {@link JSONArray} to store data of Multibio module
     * @param mJsonArray {@link JSONArray}.
     * @return list of {@link MultibiocategoryDataModel}.
     */
    public ArrayList<MultibiocategoryDataModel> setMultiBiocategoryData(JSONArray mJsonArray) {
        // Parses a tree of bio categories. Each element wraps a MULTIBIOCATEGORY object and a
        // MULTIBIO array of entries; entries can carry optional media sections parsed by the other
        // set...Data methods, and a CHILDREN array is parsed recursively into sub-categories. Sort
        // order is the index within each level.
        ArrayList<MultibiocategoryDataModel> mMultibiocategoryDataModal = new ArrayList<MultibiocategoryDataModel>();

        try {
            for (int i = 0; i < mJsonArray.length(); i++) {
                JSONObject jsonChildNode = mJsonArray.getJSONObject(i);
                // MULTIBIOCATEGORY and MULTIBIO are required; the first element missing either
                // ends the loop.
                JSONObject multibioCategoryObject = jsonChildNode.getJSONObject(JSONConstants.MULTIBIOCATEGORY);
                MultibiocategoryDataModel multibiocategorydata = new MultibiocategoryDataModel(
                        multibioCategoryObject.getInt(JSONConstants.ID),
                        Integer.parseInt(AppConstants.APP_ID), null, null);
                multibiocategorydata.setCategoryName(handleNullForString(multibioCategoryObject.getString(JSONConstants.CATEGORYNAME), null));
                multibiocategorydata.setImg(handleNullForString(multibioCategoryObject.getString(JSONConstants.IMG), null));
                multibiocategorydata.setStatus(multibioCategoryObject.getInt(JSONConstants.STATUS));
                multibiocategorydata.setSortOrder(i);

                ArrayList<MultyBioDataModel> multibiodatas = new ArrayList<MultyBioDataModel>();
                JSONArray jsnArray = jsonChildNode.getJSONArray(JSONConstants.MULTIBIO);
                for (int j = 0; j < jsnArray.length(); j++) {
                    JSONObject jsnObject = jsnArray.getJSONObject(j);
                    MultyBioDataModel multibiodata = new MultyBioDataModel();
                    multibiodata.setId(jsnObject.getInt(JSONConstants.ID));
                    multibiodata.setMultibio_category_id(jsnObject.getInt(JSONConstants.MULTIBIO_CATEGORY_ID));
                    multibiodata.setName(handleNullForString(jsnObject.getString(JSONConstants.NAME), null));
                    multibiodata.setRole(handleNullForString(jsnObject.getString(JSONConstants.ROLE), null));
                    multibiodata.setImg(handleNullForString(jsnObject.getString(JSONConstants.IMG), null));
                    multibiodata.setImgThumb(handleNullForString(jsnObject.getString(JSONConstants.IMGTHUMB), null));
                    multibiodata.setContent(handleNullForString(jsnObject.getString(JSONConstants.CONTENT), null));
                    multibiodata.setSortOrder(j);


                    // A null value fails the cast, so the list stays unset
                    if (jsnObject.has(JSONConstants.ALBUM)) {
                        try {
                            JSONArray jsnArr = (JSONArray) ((jsnObject.isNull(JSONConstants.ALBUM)) ? ""
                                    : jsnObject.getJSONArray(JSONConstants.ALBUM));
                            if (jsnArr != null)
                                multibiodata.setAlbumData(setAlbumData(jsnArr));
                        } catch (Exception e) {
                        }
                    }
                    // Each optional section below follows the same pattern as the album section: a
                    // failure inside one section is swallowed silently and only leaves that list
                    // unset.
                    if (jsnObject.has(JSONConstants.PROMOTION)) {
                        try {
                            JSONArray jsnArr = (JSONArray) ((jsnObject.isNull(JSONConstants.PROMOTION)) ? "" : jsnObject.getJSONArray(JSONConstants.PROMOTION));
                            if (jsnArr != null)
                                multibiodata.setPromotionDataModels(setPromotionData(jsnArr));
                        } catch (Exception e) {

                        }
                    }
                    if (jsnObject.has(JSONConstants.EVENT)) {
                        try {
                            JSONArray jsnArr = (JSONArray) ((jsnObject.isNull(JSONConstants.EVENT)) ? "" : jsnObject.getJSONArray(JSONConstants.EVENT));
                            if (jsnArr != null)
                                multibiodata.setEventDataModels(setEventDataModal(jsnArr));
                        } catch (Exception e) {

                        }
                    }
                    if (jsnObject.has(JSONConstants.VIDEO)) {
                        try {
                            JSONArray jsnArr = (JSONArray) ((jsnObject.isNull(JSONConstants.VIDEO)) ? "" : jsnObject.getJSONArray(JSONConstants.VIDEO));
                            if (jsnArr != null)
                                multibiodata.setVideoDataModels(setVideoData(jsnArr));
                        } catch (Exception e) {

                        }
                    }
                    if (jsnObject.has(JSONConstants.MUSIC)) {
                        try {
                            JSONArray jsnArr = (JSONArray) ((jsnObject.isNull(JSONConstants.MUSIC)) ? "" : jsnObject.getJSONArray(JSONConstants.MUSIC));
                            if (jsnArr != null)
                                multibiodata.setMusicDataModels(setMusicDataModal(jsnArr));
                        } catch (Exception e) {

                        }
                    }
                    if (jsnObject.has(JSONConstants.PHOTO)) {
                        try {
                            JSONArray jsnArr = (JSONArray) ((jsnObject.isNull(JSONConstants.PHOTO)) ? "" : jsnObject.getJSONArray(JSONConstants.PHOTO));
                            if (jsnArr != null)
                                multibiodata.setPhotoDataModels(setPhotoData(jsnArr));
                        } catch (Exception e) {

                        }
                    }
                    if (jsnObject.has(JSONConstants.LOCATION)) {
                        try {
                            JSONArray jsnArr = (JSONArray) ((jsnObject.isNull(JSONConstants.LOCATION)) ? "" : jsnObject.getJSONArray(JSONConstants.LOCATION));
                            // Locations are parsed into a fresh list for each entry, so different
                            // bios never share one list.
                            if (jsnArr != null)
                                multibiodata.setLocationDataModels(setLocationData(jsnArr, new ArrayList<>()));
                        } catch (Exception e) {

                        }
                    }
                    if (jsnObject.has(JSONConstants.CUSTOMTAB)) {
                        try {
                            JSONArray jsnArr = (JSONArray) ((jsnObject.isNull(JSONConstants.CUSTOMTAB)) ? "" : jsnObject.getJSONArray(JSONConstants.CUSTOMTAB));
                            if (jsnArr != null)
                                multibiodata.setCustomDataModels(setcustomtabData(jsnArr));
                        } catch (Exception e) {

                        }
                    }
                    multibiodatas.add(multibiodata);
                }
                multibiocategorydata.setMultybiodata(multibiodatas);

                // Children are parsed with this same method; an error in the child tree is
                // swallowed and leaves the sub-category list unset, while the parent is still
                // added.
                try {
                    if (jsonChildNode.has(JSONConstants.CHILDREN)) {
                        JSONArray jsnChildren = (JSONArray) ((jsonChildNode.isNull(JSONConstants.CHILDREN)) ? "" :
                                jsonChildNode.getJSONArray(JSONConstants.CHILDREN));
                        if (jsnChildren != null)
                            multibiocategorydata.setMultybiocategorydata(setMultiBiocategoryData(jsnChildren));
                    }

                } catch (Exception e) {
                }

                mMultibiocategoryDataModal.add(multibiocategorydata);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mMultibiocategoryDataModal;
    }

    /**
     * Parse {@link JSONArray} to store data of Video
     * @param mJsonArray {@link JSONArray}.
     * @return list of {@link VideoDataModel}.
     */
    public ArrayList<VideoDataModel> setVideoData(JSONArray mJsonArray) {
        // Videos are built in array order with the index as sort order. VIEWS is stored raw, other
        // text falls back to an empty string, and the first failing video ends the loop.
        ArrayList<VideoDataModel> mVideoDataModal = new ArrayList<VideoDataModel>();

        try {
            for (int jsonCount = 0; jsonCount < mJsonArray.length(); jsonCount++) {
                JSONObject jsonData = mJsonArray.getJSONObject(jsonCount);
                VideoDataModel videodata = new VideoDataModel(jsonData.getInt(JSONConstants.ID),
                        Integer.parseInt(AppConstants.APP_ID), null, null);
                videodata.setVideoTitle(handleNullForString(jsonData.getString(JSONConstants.VIDEOTITLE), null));
                videodata.setVideoURL(handleNullForString(jsonData.getString(JSONConstants.VIDEOURL), null));
                videodata.setVideoThumbURL(handleNullForString(jsonData.getString(JSONConstants.VIDEOTHUMBURL), null));
                videodata.setVideoMeta(handleNullForString(jsonData.getString(JSONConstants.VIDEOMETA), null));
                videodata.setVideoSource(handleNullForString(jsonData.getString(JSONConstants.VIDEOSOURCE), null));
                videodata.setViews(jsonData.getString(JSONConstants.VIEWS));
                videodata.setSortOrder(jsonCount);
                videodata.setVideoId(handleNullForString(jsonData.getString(JSONConstants.VIDEO_ID), null));
                mVideoDataModal.add(videodata);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mVideoDataModal;
    }

    /**
     * Parses news items with their optional photo galleries. A null date is replaced by the
     * current time in milliseconds as text, so parsing the same item twice can give different
     * dates. The first failing item ends the loop.
     */
    public ArrayList<NewsDataModel> setNewsData (JSONArray jsonArray){
        ArrayList<NewsDataModel> newsDataModal = new ArrayList<NewsDataModel>();
        try{
            for(int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject =jsonArray.getJSONObject(i);
                NewsDataModel newsdata = new NewsDataModel(jsonObject.getInt(JSONConstants.ID),
                        Integer.parseInt(AppConstants.APP_ID),null,null);
                newsdata.setTitle(handleNullForString(jsonObject.getString(JSONConstants.TITLE), null));
                newsdata.setCategory(handleNullForString(jsonObject.getString(JSONConstants.CATEGORY), null));
                newsdata.setContent(handleNullForString(jsonObject.getString(JSONConstants.CONTENT), null));
                newsdata.setImg(handleNullForString(jsonObject.getString(JSONConstants.IMG), null));
                newsdata.setImgThumb(handleNullForString(jsonObject.getString(JSONConstants.IMGTHUMB), null));
                newsdata.setUrl(handleNullForString(jsonObject.getString(JSONConstants.URL), null));
                newsdata.setDate(handleNullForString(jsonObject.getString(JSONConstants.DATE), (System.currentTimeMillis()) + ""));
                newsdata.setSortOrder(i);

                ArrayList<NewsPhotoDataModel> list = new ArrayList<NewsPhotoDataModel>();
                // PHOTO is optional; each photo needs CAPTION and LARGEIMG, stored raw. The array
                // is fetched again on each pass, returning the same object each time.
                if(jsonObject.has(JSONConstants.PHOTO)){
                    if(jsonObject.getJSONArray(JSONConstants.PHOTO).length()>0){
                        for(int j =0;j<jsonObject.getJSONArray(JSONConstants.PHOTO).length();j++){
                            JSONObject photoObject = jsonObject.getJSONArray(JSONConstants.PHOTO).getJSONObject(j);
                            NewsPhotoDataModel newsPhotoDataModel = new NewsPhotoDataModel();
                            newsPhotoDataModel.setCaption(photoObject.getString(JSONConstants.CAPTION));
                            newsPhotoDataModel.setLargeImage(photoObject.getString(JSONConstants.LARGEIMG));
                            list.add(newsPhotoDataModel);
                        }
                    }
                }
                newsdata.setListOfImages(list);
                newsDataModal.add(newsdata);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return newsDataModal;
    }

    /**
     * Parses fan wall posts with their author, comments and likes. The context serves only to read
     * the stored fan id that marks likes by the current user. A failure anywhere ends the loop,
     * and the posts parsed before it are returned.
     */
    public ArrayList<FanPostDataModel> setFanPostData (Context context,JSONArray jsonArray){
        ArrayList<FanPostDataModel> fanPostDataModal = new ArrayList<FanPostDataModel>();
        try{
            for(int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject =jsonArray.getJSONObject(i);
                FanPostDataModel fanPostData = new FanPostDataModel(jsonObject.getInt(JSONConstants.ID),
                        jsonObject.getInt(JSONConstants.MOBAPP_ID),
                        jsonObject.getString(JSONConstants.CREATED),
                        jsonObject.getString(JSONConstants.MODIFIED));
                fanPostData.setFan_id(jsonObject.getInt(JSONConstants.FAN_ID));
                fanPostData.setUserType(jsonObject.getInt(JSONConstants.USERTYPE));
                fanPostData.setPost(handleNullForString(jsonObject.getString(JSONConstants.POST), null));
                fanPostData.setImg(handleNullForString(jsonObject.getString(JSONConstants.IMG), null));
                fanPostData.setThumbImg(handleNullForString(jsonObject.getString(JSONConstants.THUMBIMG), null));
                fanPostData.setVideo_url(handleNullForString(jsonObject.getString(JSONConstants.VIDEO_URL), null));
                // Null coordinates become "0", so a post with no location still gets a Location at
                // 0, 0; only an empty string skips the block below.
                fanPostData.setLatitude(handleNullForString(jsonObject.getString(JSONConstants.LATITUDE), "0"));
                fanPostData.setLongitude(handleNullForString(jsonObject.getString(JSONConstants.LONGITUDE), "0"));
                fanPostData.setViews(jsonObject.getString(JSONConstants.VIEWS));
                fanPostData.setStatus(jsonObject.getString(JSONConstants.STATUS));

                if(fanPostData.getLatitude()!=null && !fanPostData.getLatitude().equalsIgnoreCase("null") && !fanPostData.getLatitude().equalsIgnoreCase("")){
                    double lat = Double.parseDouble(fanPostData.getLatitude());
                    double lon = Double.parseDouble(fanPostData.getLongitude());
                    Location loc = new Location("");
                    loc.setLatitude(lat);
                    loc.setLongitude(lon);
                    fanPostData.setDistanceFromCurLoc(loc);
                }

                if(jsonObject.has(JSONConstants.FAN)) {
                    JSONObject jsnObject = jsonObject.getJSONObject(JSONConstants.FAN);
                    // A post whose fan has an empty MOBAPP_FAN array is skipped by continue, so
                    // its comments and likes are never read and it is not added.
                    if(jsnObject.has(JSONConstants.MOBAPP_FAN) && jsnObject.getJSONArray(JSONConstants.MOBAPP_FAN).length()==0){
                        continue;
                    }
                    FanDataModel fanData = new FanDataModel(jsnObject.getInt(JSONConstants.ID),
                            jsonObject.getInt(JSONConstants.MOBAPP_ID),"","");
                    fanData.setFirstName(handleNullForString(jsnObject.getString(JSONConstants.FIRSTNAME), null));
                    fanData.setLastName(handleNullForString(jsnObject.getString(JSONConstants.LASTNAME), null));
                    fanData.setEmail(handleNullForString(jsnObject.getString(JSONConstants.EMAIL), null));
                    fanData.setUserPhoto(handleNullForString(jsnObject.getString(JSONConstants.USERPHOTO), null));
                    // A null birth year is replaced by the current time in milliseconds as text.
                    fanData.setBirthYear(handleNullForString(jsnObject.getString(JSONConstants.BIRTHYEAR), (System.currentTimeMillis()) + ""));
                    fanData.setGender(handleNullForString(jsnObject.getString(JSONConstants.GENDER), null));
                    fanData.setPostalCode(handleNullForString(jsnObject.getString(JSONConstants.POSTALCODE), null));
                    fanData.setDeviceId((jsnObject.getString(JSONConstants.DEVICEID)));
                    fanData.setDeviceType((jsnObject.getString(JSONConstants.DEVICETYPE)));
                    fanData.setLatitude(handleNullForString(jsnObject.getString(JSONConstants.LATITUDE), "0"));
                    fanData.setLongitude(handleNullForString(jsnObject.getString(JSONConstants.LONGITUDE), "0"));
                    fanData.setLoginVia(jsnObject.getString(JSONConstants.LOGINVIA));
                    fanData.setCountry_id(jsnObject.getInt(JSONConstants.COUNTRY_ID));
                    fanData.setAvatar(jsnObject.getString(JSONConstants.AVATAR));
                    fanPostData.setFanDataModel(fanData);
                }
                if(jsonObject.has("Comment")){
                    JSONArray jsnArray = jsonObject.getJSONArray("Comment");
                    ArrayList<CommentDataModel> list = new ArrayList<CommentDataModel>();
                    for(int counter = 0;counter < jsnArray.length(); counter++){
                        JSONObject jsnObject = jsnArray.getJSONObject(counter);
                        CommentDataModel commentData = new CommentDataModel(jsnObject.getInt(JSONConstants.ID),
                                jsonObject.getInt(JSONConstants.MOBAPP_ID),
                                jsnObject.getString(JSONConstants.CREATED),
                                jsnObject.getString(JSONConstants.MODIFIED));
                        commentData.set_class(jsnObject.getString(JSONConstants.CLASS));
                        commentData.setForeign_id(jsnObject.getLong(JSONConstants.FOREIGN_ID));
                        commentData.setFan_id(jsnObject.getLong(JSONConstants.FAN_ID));
                        commentData.setComment(handleNullForString(jsnObject.getString(JSONConstants.COMMENT), null));
                        commentData.setImg(handleNullForString(jsnObject.getString(JSONConstants.IMG), null));
                        commentData.setThumbImg(handleNullForString(jsnObject.getString(JSONConstants.THUMBIMG), null));
                        commentData.setVideo_url(handleNullForString(jsnObject.getString(JSONConstants.VIDEO_URL), null));
                        commentData.setLatitude(handleNullForString(jsnObject.getString(JSONConstants.LATITUDE), "0"));
                        commentData.setLongitude(handleNullForString(jsnObject.getString(JSONConstants.LONGITUDE), "0"));
                        commentData.setViews(jsnObject.getString(JSONConstants.VIEWS));
                        commentData.setStatus(jsnObject.getString(JSONConstants.STATUS));
                        commentData.setUserType(jsnObject.getInt(JSONConstants.USERTYPE));

                        // The comment author is parsed in its own try with no null handling, so a
                        // bad author object only leaves the comment without fan data.
                        if (jsnObject.has(JSONConstants.FAN)) {
                            try {
                                JSONObject jsn2Object = jsnObject.getJSONObject(JSONConstants.FAN);
                                FanDataModel fanData = new FanDataModel(jsn2Object.getInt(JSONConstants.ID),
                                        jsonObject.getInt(JSONConstants.MOBAPP_ID),
                                        jsn2Object.getString(JSONConstants.CREATED),
                                        jsn2Object.getString(JSONConstants.MODIFIED));
                                fanData.setFirstName(jsn2Object.getString(JSONConstants.FIRSTNAME));
                                fanData.setLastName(jsn2Object.getString(JSONConstants.LASTNAME));
                                fanData.setEmail(jsn2Object.getString(JSONConstants.EMAIL));
                                fanData.setUserPhoto(jsn2Object.getString(JSONConstants.USERPHOTO));
                                fanData.setBirthYear(jsn2Object.getString(JSONConstants.BIRTHYEAR));
                                fanData.setGender(jsn2Object.getString(JSONConstants.GENDER));
                                fanData.setPostalCode(jsn2Object.getString(JSONConstants.POSTALCODE));
                                fanData.setDeviceId(jsn2Object.getString(JSONConstants.DEVICEID));
                                fanData.setDeviceType(jsn2Object.getString(JSONConstants.DEVICETYPE));
                                fanData.setLatitude(jsn2Object.getString(JSONConstants.LATITUDE));
                                fanData.setLongitude(jsn2Object.getString(JSONConstants.LONGITUDE));
                                fanData.setLoginVia(jsn2Object.getString(JSONConstants.LOGINVIA));
                                fanData.setCountry_id(jsn2Object.getInt(JSONConstants.COUNTRY_ID));
                                fanData.setAvatar(jsn2Object.getString(JSONConstants.AVATAR));
                                commentData.setFanDataModel(fanData);
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        }

                        if (jsnObject.has("Like")) {
                            JSONArray jsnArray2 = jsnObject.getJSONArray("Like");
                            ArrayList<LikeDataModel> list2 = new ArrayList<LikeDataModel>();
                            // With no stored fan id the comparison uses 0; the preference is read
                            // again for every comment that has likes.
                            long fanid = 0;
                            String storedFanId = StorageManager.getInstance().getSharedPrefs(context).getString("PREFS_FAN_ID", null);
                            if (storedFanId != null && storedFanId.length() > 0) {
                                fanid = Long.parseLong(storedFanId);
                            }
                            for(int counter2 = 0;counter2 < jsnArray2.length(); counter2++){
                                JSONObject jsnObject2 = jsnArray2.getJSONObject(counter2);
                                LikeDataModel likeData = new LikeDataModel(jsnObject2.getInt(JSONConstants.ID),
                                        jsonObject.getInt(JSONConstants.MOBAPP_ID),
                                        jsnObject2.getString(JSONConstants.CREATED),
                                        jsnObject2.getString(JSONConstants.MODIFIED));
                                likeData.set_class(jsnObject2.getString(JSONConstants.CLASS));
                                likeData.setForeign_id(jsnObject2.getLong(JSONConstants.FOREIGN_ID));
                                likeData.setFan_id(jsnObject2.getLong(JSONConstants.FAN_ID));
                                // Any single matching like sets the flag; the count is the total
                                // number of likes, so 3 likes with one by the user give count 3
                                // and flag 1.
                                if (likeData.getFan_id() == fanid)
                                    commentData.setIsLikeByMe(1);
                                list2.add(likeData);
                            }
                            commentData.setLikeCount(list2.size());
                            commentData.setLikeDataModel(list2);
                        }
                        list.add(commentData);
                    }
                    // The comment count is the number of comments parsed, set only when a Comment
                    // key exists.
                    fanPostData.setCommentCount(list.size());
                    fanPostData.setCommentDataModel(list);
                }
                // Post likes repeat the comment-like logic one level up, marking the post itself
                // when the stored fan id matches.
                if (jsonObject.has("Like")) {
                    JSONArray jsnArray = jsonObject.getJSONArray("Like");
                    ArrayList<LikeDataModel> list = new ArrayList<LikeDataModel>();
                    long fanid = 0;
                    String storedFanId = StorageManager.getInstance().getSharedPrefs(context).getString("PREFS_FAN_ID", null);
                    if (storedFanId != null && storedFanId.length() > 0) {
                        fanid = Long.parseLong(storedFanId);
                    }
                    for(int counter = 0;counter < jsnArray.length(); counter++){
                        JSONObject jsnObject = jsnArray.getJSONObject(counter);
                        LikeDataModel likeData = new LikeDataModel(jsnObject.getInt(JSONConstants.ID),
                                jsonObject.getInt(JSONConstants.MOBAPP_ID),
                                jsnObject.getString(JSONConstants.CREATED),
                                jsnObject.getString(JSONConstants.MODIFIED));
                        likeData.set_class(jsnObject.getString(JSONConstants.CLASS));
                        likeData.setForeign_id(jsnObject.getLong(JSONConstants.FOREIGN_ID));
                        likeData.setFan_id(jsnObject.getLong(JSONConstants.FAN_ID));
                        if (likeData.getFan_id() == fanid)
                            fanPostData.setIsLikeByMe(1);
                        list.add(likeData);
                    }
                    fanPostData.setLikeCount(list.size());
                    fanPostData.setLikeDataModel(list);
                }
                fanPostDataModal.add(fanPostData);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return fanPostDataModal;
    }

    //process orderflow
    public ArrayList<AllOrdersDataModel> getAllOrders(JSONArray jsonArray) {
        // Per-item try: an order missing ORDER, SHIPPING_ADDRESS or the nested FAN object is
        // skipped and the loop goes on. Inside those objects each field is optional and read with
        // a has check.
        ArrayList<AllOrdersDataModel> list = new ArrayList<AllOrdersDataModel>();
        for (int i = 0; i < jsonArray.length(); i++) {
            AllOrdersDataModel allOrdersDataModel = new AllOrdersDataModel();
            try {
                JSONObject object = jsonArray.getJSONObject(i);
                JSONObject order = object.getJSONObject(JSONConstants.ORDER);
                JSONObject address = object.getJSONObject(JSONConstants.SHIPPING_ADDRESS);
                JSONObject nested = address.getJSONObject(JSONConstants.FAN);

                if (order.has(JSONConstants.ID))
                    allOrdersDataModel.setOrderID(order.getString(JSONConstants.ID));

                if (order.has(JSONConstants.STATUS))
                    allOrdersDataModel.setStatus(order.getString(JSONConstants.STATUS));

                if (order.has(JSONConstants.CREATED))
                    allOrdersDataModel.setCreatedDate(order.getString(JSONConstants.CREATED));

                // The displayed name is the first name of the fan nested under the shipping
                // address.
                if (nested.has(JSONConstants.FIRSTNAME))
                    allOrdersDataModel.setName(nested.getString(JSONConstants.FIRSTNAME));

                list.add(allOrdersDataModel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * RESERVATION_DETAIL is required; without it the empty model is returned. Its fields are
     * optional, and phone falls back to an empty string. A LOCATION object, when present, must
     * hold all five keys or the remaining location fields stay unset.
     */
    public AllReservationsDataModel getReservation(JSONObject object) {
        AllReservationsDataModel allReservationsDataModel = new AllReservationsDataModel();
        try {
            JSONObject resrvationDetail = object.getJSONObject(JSONConstants.RESERVATION_DETAIL);

            if (resrvationDetail.has(JSONConstants.ID))
                allReservationsDataModel.setReservationID(resrvationDetail.getString(JSONConstants.ID));

            if (resrvationDetail.has(JSONConstants.STATUS))
                allReservationsDataModel.setStatus(resrvationDetail.getString(JSONConstants.STATUS));

            if (resrvationDetail.has(JSONConstants.CREATED))
                allReservationsDataModel.setCreatedDate(handleNullForString(resrvationDetail.getString(JSONConstants.CREATED),null));

            if (resrvationDetail.has(JSONConstants.NAME))
                allReservationsDataModel.setName(handleNullForString(resrvationDetail.getString(JSONConstants.NAME), null));

            if (resrvationDetail.has(JSONConstants.EMAIL))
                allReservationsDataModel.setEmail(handleNullForString(resrvationDetail.getString(JSONConstants.EMAIL), null));

            if (resrvationDetail.has(JSONConstants.PHONE))
                allReservationsDataModel.setPhone(handleNullForString(resrvationDetail.getString(JSONConstants.PHONE), ""));

            if (resrvationDetail.has("occasion"))
                allReservationsDataModel.setOccasion(handleNullForString(resrvationDetail.getString("occasion"), null));

            if (resrvationDetail.has("no_of_persons"))
                allReservationsDataModel.setNoOfPeople(handleNullForString(resrvationDetail.getString("no_of_persons"), null));

            if (resrvationDetail.has("date"))
                allReservationsDataModel.setDate(handleNullForString(resrvationDetail.getString("date"), null));

            if (resrvationDetail.has("special_instructions"))
                allReservationsDataModel.setSpecialInstructions(handleNullForString(resrvationDetail.getString("special_instructions"), null));

            if (object.has(JSONConstants.LOCATION)) {
                JSONObject locationObject = object.getJSONObject(JSONConstants.LOCATION);
                allReservationsDataModel.setLocationName(locationObject.getString(JSONConstants.NAME));
                allReservationsDataModel.setLocationBranch(locationObject.getString(JSONConstants.BRANCH));
                allReservationsDataModel.setLocationAddress1(locationObject.getString(JSONConstants.ADDRESS1));
                allReservationsDataModel.setLocationAddress2(locationObject.getString(JSONConstants.ADDRESS2));
                allReservationsDataModel.setLocationCity(locationObject.getString(JSONConstants.CITY));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return allReservationsDataModel;
    }

    /**
     * Per-item try keeps parsing after a non-object element. getReservation never returns null, so
     * every object element adds one model.
     */
    public ArrayList<AllReservationsDataModel> getAllReservations(JSONArray jsonArray) {
        ArrayList<AllReservationsDataModel> list = new ArrayList<AllReservationsDataModel>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject object = jsonArray.getJSONObject(i);
                list.add(getReservation(object));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

	/*
	 * ==========================================================================
	 *  parsing order details
	 * ==========================================================================
	 */

	public OrderDetails getOrderDetails(JSONObject array)
	{

		// Two models are created: orderDetails is filled step by step and copied into list only
		// after every section parsed. Any JSONException therefore returns the untouched empty
		// model, never a half-filled one.
		OrderDetails list = new OrderDetails();
		OrderDetails orderDetails = new OrderDetails();
		try
		{

			//Order
			JSONObject orderJsonObject=array.getJSONObject(JSONConstants.ORDER);
			Order order = new Order();
			order.setId(orderJsonObject.getString(JSONConstants.ID));
			order.setAmount(orderJsonObject.getString("amount"));
			order.setDelivery_charge(orderJsonObject.getString("delivery_charge"));
			order.setEmail(orderJsonObject.getString(JSONConstants.EMAIL));
			order.setOrder_discount(orderJsonObject.getString("order_discount"));
			order.setOrder_tax(orderJsonObject.getString("order_tax"));
			order.setOrder_total(orderJsonObject.getString("order_total"));
			order.setOrdertype(orderJsonObject.getString("ordertype"));
			order.setSpecial_instruction(handleNullForString(orderJsonObject.getString("special_instruction"),null));
			order.setStatus(orderJsonObject.getString(JSONConstants.STATUS));
			// A null creation time is replaced by the current time in milliseconds as text.
			order.setCreated(handleNullForString(orderJsonObject.getString(JSONConstants.CREATED),""+System.currentTimeMillis()));
			orderDetails.setOrder(order);

			//shipping details
			JSONObject shippingJsonObject=array.getJSONObject(JSONConstants.SHIPPING_ADDRESS);
			ShippingAddress shippingAddress=new ShippingAddress();
			shippingAddress.setAddressLine1(handleNullForString(shippingJsonObject.getString("address_line_1"),null));
			shippingAddress.setAddressLine2(handleNullForString(shippingJsonObject.getString("address_line_2"),null));
			shippingAddress.setCity(handleNullForString(shippingJsonObject.getString(JSONConstants.CITY),null));
			shippingAddress.setFanEmail(handleNullForString(shippingJsonObject.getString(JSONConstants.EMAIL),null));
			shippingAddress.setName(shippingJsonObject.getString(JSONConstants.NAME));
			shippingAddress.setPhone(shippingJsonObject.getString(JSONConstants.PHONE));
			shippingAddress.setState(handleNullForString(shippingJsonObject.getString(JSONConstants.STATE),null));
			shippingAddress.setZipcode(handleNullForString(shippingJsonObject.getString(JSONConstants.ZIPCODE),null));
			orderDetails.setShippingAddress(shippingAddress);

			//Location details
			JSONObject locationJsonObject=array.getJSONObject(JSONConstants.LOCATION);
			// Location fields are taken raw, without the null handling of the location parsers, so
			// JSON nulls are stored as "null"; the coordinate check below skips a "null" latitude.
			LocationDataModel locationdata=new LocationDataModel(locationJsonObject.getInt(JSONConstants.ID), locationJsonObject.getInt(JSONConstants.MOBAPP_ID), locationJsonObject.getString(JSONConstants.CREATED), locationJsonObject.getString(JSONConstants.MODIFIED));
			locationdata.setApptab_id(locationJsonObject.getString(JSONConstants.APPTAB_ID));
			locationdata.setName(locationJsonObject.getString(JSONConstants.NAME));
			locationdata.setBranch(locationJsonObject.getString(JSONConstants.BRANCH));
			locationdata.setAddress1(locationJsonObject.getString(JSONConstants.ADDRESS1));
			locationdata.setAddress2(locationJsonObject.getString(JSONConstants.ADDRESS2));
			locationdata.setCity(locationJsonObject.getString(JSONConstants.CITY));
			locationdata.setState(locationJsonObject.getString(JSONConstants.STATE));
			locationdata.setCountry_id(locationJsonObject.getString(JSONConstants.COUNTRY_ID));
			locationdata.setZipcode(locationJsonObject.getString(JSONConstants.ZIPCODE));
			locationdata.setPhone(locationJsonObject.getString(JSONConstants.PHONE));
			locationdata.setEmail(locationJsonObject.getString(JSONConstants.EMAIL));
			locationdata.setLatitude(locationJsonObject.getString(JSONConstants.LATITUDE));
			locationdata.setLongitude(locationJsonObject.getString(JSONConstants.LONGITUDE));

			if(locationdata.getLatitude()!=null&&!locationdata.getLatitude().equalsIgnoreCase("null")&&!locationdata.getLatitude().equalsIgnoreCase("")){
				double lat =Double.parseDouble(locationdata.getLatitude());
				double lon = Double.parseDouble(locationdata.getLongitude());
				Location loc = new Location("");
				loc.setLatitude(lat);
				loc.setLongitude(lon);
				locationdata.setDistanceFromCurLoc(loc);
			}
			// A JSON null sort order becomes 0.
			locationdata.setSortOrder(locationJsonObject.getString(JSONConstants.SORTORDER).equalsIgnoreCase("null")?0:locationJsonObject.getInt(JSONConstants.SORTORDER));
			if (locationJsonObject.has(JSONConstants.CURRENCY_MODEL)) {
				JSONObject jsonObject2=locationJsonObject.getJSONObject(JSONConstants.CURRENCY_MODEL);
				// Only the currency symbol is kept from the currency block.
				locationdata.setCurrency(jsonObject2.getString(JSONConstants.SYMBOL));
			}

			// Method to get "Order Messages"
			ArrayList<OrderMessageDataModel> orderMessagesList = new ArrayList<OrderMessageDataModel>();
			// Messages are read only when ORDER_MESSAGE is an object; an array, empty or not, is
			// ignored. Messages are collected in the fixed order dispatch, reject, confirm, each
			// tagged with its type.
			if (locationJsonObject.has(JSONConstants.ORDER_MESSAGE) && locationJsonObject.get(JSONConstants.ORDER_MESSAGE) instanceof JSONObject) {
				OrderMessageDataModel orderMessageDataModel = new OrderMessageDataModel();
				JSONObject orderMessageArray = locationJsonObject.getJSONObject(JSONConstants.ORDER_MESSAGE);
				JSONArray jsonArray;
				if (orderMessageArray!=null){
					// Parsing "Dispatch" order messages
					if (orderMessageArray.has("dispatch")){
						jsonArray = orderMessageArray.getJSONArray("dispatch");
						for (int i=0;i<jsonArray.length();i++){
							orderMessageDataModel = new OrderMessageDataModel();
							orderMessageDataModel.setOrderDetailsEnum(MessageTypeInOrderDetailsEnum.DISPATCH);
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							orderMessageDataModel.setId(handleNullForString(jsonObject.getString(JSONConstants.ID),"-1"));
							orderMessageDataModel.setMessage(handleNullForString(jsonObject.getString(JSONConstants.MESSAGE),""));
							orderMessagesList.add(orderMessageDataModel);
						}
					}
					// Parsing "Reject" order messages
					if (orderMessageArray.has("reject")){
						jsonArray = orderMessageArray.getJSONArray("reject");
						for (int i=0;i<jsonArray.length();i++){
							orderMessageDataModel = new OrderMessageDataModel();
							orderMessageDataModel.setOrderDetailsEnum(MessageTypeInOrderDetailsEnum.REJECT);
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							orderMessageDataModel.setId(handleNullForString(jsonObject.getString(JSONConstants.ID),"-1"));
							orderMessageDataModel.setMessage(handleNullForString(jsonObject.getString(JSONConstants.MESSAGE),""));
							orderMessagesList.add(orderMessageDataModel);
						}
					}
					// Parsing "Confirm" order messages
					if (orderMessageArray.has("confirm")){
						jsonArray = orderMessageArray.getJSONArray("confirm");
						for (int i=0;i<jsonArray.length();i++){
							orderMessageDataModel = new OrderMessageDataModel();
							orderMessageDataModel.setOrderDetailsEnum(MessageTypeInOrderDetailsEnum.CONFIRM);
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							orderMessageDataModel.setId(handleNullForString(jsonObject.getString(JSONConstants.ID),"-1"));
							orderMessageDataModel.setMessage(handleNullForString(jsonObject.getString(JSONConstants.MESSAGE),""));
							orderMessagesList.add(orderMessageDataModel);
						}
					}
				}
			}
			orderDetails.setMessageDataModels(orderMessagesList);
			orderDetails.setLocationDataModel(locationdata);

			// ORDERS_ITEM is required, even when the order has no items.
			JSONArray ordersItemsObject=array.getJSONArray(JSONConstants.ORDERS_ITEM);
			POFOrdersItem pofOrdersItem;
			JSONObject jsonObject;
			ArrayList<POFOrdersItem> pofOrdersItemsArrayList=new ArrayList<POFOrdersItem>();
			for (int i=0; i<ordersItemsObject.length(); i++){
				pofOrdersItem= new POFOrdersItem();
				jsonObject=ordersItemsObject.getJSONObject(i);
				pofOrdersItem.setOrder_id(jsonObject.getString("order_id"));
				pofOrdersItem.setQuantity(jsonObject.getString("quantity"));

				Item item=new Item();
				JSONObject itemObject=jsonObject.getJSONObject("Item");
				item.setId(itemObject.has("id")?itemObject.getInt("id"):null);
				item.setName(itemObject.has("name")?itemObject.getString("name"):null);
				// The instruction is read from the order item, not the Item object; an absent key
				// gives the text "NONE", a JSON null an empty string.
				item.setSpecial_instruction(jsonObject.has("special_instruction")?handleNullForString(jsonObject.getString("special_instruction"),null):"NONE");
				item.setDescription(itemObject.has("description")?itemObject.getString("description"):null);

				// A JSON null price or quantity becomes 0; the price is narrowed from double to
				// float.
				item.setPrice(itemObject.isNull("price")?0:(float)itemObject.getDouble("price"));
				item.setQuantity(itemObject.isNull("quantity")?0:itemObject.getInt("quantity"));
				pofOrdersItem.setItem(item);

				ArrayList<POFOrdersItemsAddon> pofOrdersItemsAddons=new ArrayList<POFOrdersItemsAddon>();
				// OrdersItemsAddon is required even when empty; each add-on needs the Attribute
				// type and name and the AttributeOption name and price.
				JSONArray orderItemAddonObject=jsonObject.getJSONArray("OrdersItemsAddon");
				for (int j=0; j< orderItemAddonObject.length(); j++){
					POFOrdersItemsAddon pofOrdersItemsAddon=new POFOrdersItemsAddon();
					JSONObject orderItemAddonObjectChild=orderItemAddonObject.getJSONObject(j);
					String type=orderItemAddonObjectChild.getJSONObject("Attribute").getString("type");
					type=handleNullForString(type,null);
					pofOrdersItemsAddon.setType(type);
					pofOrdersItemsAddon.setTitle(orderItemAddonObjectChild.getJSONObject("Attribute").getString("name"));
					pofOrdersItemsAddon.setValue(orderItemAddonObjectChild.getJSONObject("AttributeOption").getString("name"));
					pofOrdersItemsAddon.setPrice(orderItemAddonObjectChild.getJSONObject("AttributeOption").getString("price"));
					pofOrdersItemsAddons.add(pofOrdersItemsAddon);
				}
				pofOrdersItem.setOrdersItemsAddons(pofOrdersItemsAddons);
				pofOrdersItemsArrayList.add(pofOrdersItem);

			}
			orderDetails.setPofOrdersItem(pofOrdersItemsArrayList);
			list= orderDetails;
		}catch (JSONException e){
			e.printStackTrace();
		}
		return list;
	}

	/*
	 * ==========================================================================
	 *  functions to parse data from JSON objects
	 * ==========================================================================
	 */

	public PaymentSettingDataModel setPaymentSettingData(JSONObject object) {
		// TWO_CHECKOUT, COD, STRIPE, PAYPAL and CITRUS_PAYMENT are required; a missing one stops
		// the parse with the earlier fields kept. CC_AVENUE and the two customer objects are
		// optional.
		PaymentSettingDataModel paymentsettingdata= new PaymentSettingDataModel();
		try {
			paymentsettingdata.setIs2checkout(object.getString(JSONConstants.TWO_CHECKOUT));
			paymentsettingdata.setCod(object.getString(JSONConstants.COD));
			if(object.has(JSONConstants.CC_AVENUE)){
				paymentsettingdata.setCcavenue(object.getString(JSONConstants.CC_AVENUE));
			}
			paymentsettingdata.setStripe(object.getString(JSONConstants.STRIPE));
			paymentsettingdata.setPaypal(object.getString(JSONConstants.PAYPAL));
			paymentsettingdata.setCitrus_payment(object.getString(JSONConstants.CITRUS_PAYMENT));
			if(object.has(JSONConstants.PAYPAL_CUSTOMER))
				paymentsettingdata.setClient_id(object.getJSONObject(JSONConstants.PAYPAL_CUSTOMER).getString(JSONConstants.CLIENT_ID));
			if(object.has(JSONConstants.STRIPE_CUSTOMER))
				paymentsettingdata.setStripe_publishable_key(object.getJSONObject(JSONConstants.STRIPE_CUSTOMER).getString(JSONConstants.STRIPE_PUBLISHABLE_KEY));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paymentsettingdata;
	}

	// setting data of PreviewPush as ArrayList
	public ArrayList<PreviewPushAppsTabData> setPreviewPushAppsTabDatas(JSONArray jsonArray){
		// Each record needs APPTAB and TAB objects with all their keys; ids are kept as strings.
		// The first failing record ends the loop.
		ArrayList<PreviewPushAppsTabData> list = new ArrayList<PreviewPushAppsTabData>();
		try{
			for (int i = 0; i<jsonArray.length(); i++){
				JSONObject object = jsonArray.getJSONObject(i);
				JSONObject appsTabObject = object.getJSONObject(JSONConstants.APPTAB);

				PreviewPushAppsTabData previewPushAppsTabData = new PreviewPushAppsTabData();
				previewPushAppsTabData.setAppTab_id(appsTabObject.getString(JSONConstants.ID));
				previewPushAppsTabData.setTabCustomName(appsTabObject.getString(JSONConstants.TABCUSTOMNAME));
				previewPushAppsTabData.setAppTab_tab_id(appsTabObject.getString(JSONConstants.TAB_ID));

				JSONObject tabObject = object.getJSONObject(JSONConstants.TAB);
				previewPushAppsTabData.setTab_id(tabObject.getString(JSONConstants.ID));
				previewPushAppsTabData.setTabName(tabObject.getString(JSONConstants.TABNAME));
				previewPushAppsTabData.setPageTabName(tabObject.getString(JSONConstants.PAGETABNAME));
				previewPushAppsTabData.setModelName(tabObject.getString(JSONConstants.MODEL_NAME));
				list.add(previewPushAppsTabData);
			}
		}catch (JSONException e){
			e.printStackTrace();
		}
		return list;
	}

	// setting data of PreviewPush groups from key/name pairs
	public ArrayList<PreviewPushGroupsData> setPreviewPushGroupTabDatas(JSONObject jsonObject){
		// Turns each key of the object into one entry, the key as id and its value's text as name;
		// {"7":"Group A"} gives id 7 and name Group A. An empty object gives an empty list.
		ArrayList<PreviewPushGroupsData> list = new ArrayList<PreviewPushGroupsData>();
		PreviewPushGroupsData previewPushGroupsData = new PreviewPushGroupsData();

		try{
			String currentDynamicKey;
			Iterator<String> keys = jsonObject.keys( );
			while( keys.hasNext( ) ) {
				previewPushGroupsData = new PreviewPushGroupsData();
				currentDynamicKey = keys.next( );
				previewPushGroupsData.setId(currentDynamicKey);
				previewPushGroupsData.setName(jsonObject.getString(currentDynamicKey));
				list.add(previewPushGroupsData);
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		return list;
	}

	// setting data of PreviewPush app tab records from key/name pairs
	public ArrayList<PreviewPushAppTabDataRecords> setPreviewPushAppTabDataRecords(JSONObject jsonObject){
		// Same key-to-entry conversion as the group parser, producing app tab records.
		ArrayList<PreviewPushAppTabDataRecords> list = new ArrayList<PreviewPushAppTabDataRecords>();
		PreviewPushAppTabDataRecords previewPushAppTabDataRecords = new PreviewPushAppTabDataRecords();
		previewPushAppTabDataRecords = new PreviewPushAppTabDataRecords();

		try{
			String currentDynamicKey;
			Iterator<String> keys = jsonObject.keys( );
			while( keys.hasNext( ) ) {
				previewPushAppTabDataRecords = new PreviewPushAppTabDataRecords();
				currentDynamicKey = keys.next( );
				previewPushAppTabDataRecords.setId(currentDynamicKey);
				previewPushAppTabDataRecords.setName(jsonObject.getString(currentDynamicKey));
				list.add(previewPushAppTabDataRecords);
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		return list;
	}

	// set data for the rewards that can be redeemed
	public ArrayList<SpendLoyaltyGetRedeemsModel> setRewardsData(
			JSONArray records) {
		// Every reward key is read as a literal string and stored raw; a missing key ends the loop
		// with the rewards before it kept.
		ArrayList<SpendLoyaltyGetRedeemsModel> list = new ArrayList<SpendLoyaltyGetRedeemsModel>();
		try {
			for (int l=0; l<records.length(); l++){
				JSONObject currentJson = records.getJSONObject(l);
				SpendLoyaltyGetRedeemsModel pointsModel = new SpendLoyaltyGetRedeemsModel();

				pointsModel.setId(currentJson.getString("id"));
				pointsModel.setTitle(currentJson.getString("title"));
				pointsModel.setDescription(currentJson.getString("description"));

				pointsModel.setImage(currentJson.getString("image"));
				pointsModel.setRedemption_points(currentJson.getString("redemption_points"));

				list.add(pointsModel);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Ids fall back to "-1" and names to an empty string when null; the first malformed entry ends
	 * the loop.
	 */
	public ArrayList<LocationsInProfileDataModel> setLocationsInLoginData(JSONArray jsonArray){
		ArrayList<LocationsInProfileDataModel> locationInLoginDataModal= new ArrayList<LocationsInProfileDataModel>();
		try{
			for (int i = 0; i<jsonArray.length(); i++){
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				LocationsInProfileDataModel locationsInLogindata= new LocationsInProfileDataModel();
				locationsInLogindata.setId(handleNullForString(jsonObject.getString(JSONConstants.ID),"-1"));
				locationsInLogindata.setName(handleNullForString(jsonObject.getString(JSONConstants.NAME),""));
				locationInLoginDataModal.add(locationsInLogindata);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return locationInLoginDataModal;
	}

	/**
	 * A null array gives an empty list; otherwise entries follow the same rules as the location
	 * parser above.
	 */
	public ArrayList<InterestsInProfileDataModel> setInterestsInLoginData(JSONArray jsonArray){
		ArrayList<InterestsInProfileDataModel> locationInLoginDataModal= new ArrayList<InterestsInProfileDataModel>();
		if(jsonArray!=null) {
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);

					InterestsInProfileDataModel locationsInLogindata = new InterestsInProfileDataModel();
					locationsInLogindata.setId(handleNullForString(jsonObject.getString(JSONConstants.ID), "-1"));
					locationsInLogindata.setName(handleNullForString(jsonObject.getString(JSONConstants.NAME), ""));
					locationInLoginDataModal.add(locationsInLogindata);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return locationInLoginDataModal;
	}

	/*
	 * ==========================================================================
	 *  helpers turning null-like strings into default values
	 * ==========================================================================
	 */

	public int handleNullForInt(String string, int defValue) {
		// The fallback is 0 when defValue is -1, otherwise defValue, and any non-null value other
		// than "null" in any case is parsed. Examples: ("null", -1) gives 0, (null, 5) gives 5,
		// ("7", 5) gives 7. Text that is not an integer, such as "7.5", throws
		// NumberFormatException to the caller.
		int retValue = 0;
		if(defValue!=-1) {
			retValue=defValue;
		}
		if(string!=null&&!string.equalsIgnoreCase("null")) {
			retValue = Integer.parseInt(string);
		}
		return retValue;
	}

	/**
	 * The fallback is an empty string when defValue is null, otherwise defValue. So ("null", null)
	 * gives "", ("NULL", "0:0:0") gives "0:0:0" and ("abc", "x") gives "abc". An empty input is
	 * kept as empty, never replaced by the default.
	 */
	public String handleNullForString(String string, String defValue) {
		String retValue = "";
		if(defValue!=null) {
			retValue=defValue;
		}
		if(string!=null&&!string.equalsIgnoreCase("null")) {
			retValue = string;
		}
		return retValue;
	}

	/**
	 * Boolean.parseBoolean makes only "true" in any case true, so ("1", true) gives false while
	 * ("null", true) keeps the default true.
	 */
	public boolean handleNullForBoolean(String string, boolean defValue) {
		boolean retValue = defValue;
		if(string!=null&&!string.equalsIgnoreCase("null")) {
			retValue = Boolean.parseBoolean(string);
		}
		return retValue;
	}

	public long handleNullForLong(String string) {
		long retValue = 0;
		return retValue;
	}
}
