package com.galnevel.datamodel;

import android.content.Context;
import android.content.SharedPreferences;

import com.galnevel.card.CardModel;
import com.galnevel.datamodel.entities.AlbumData;
import com.galnevel.datamodel.entities.AppTabDataModel;
import com.galnevel.datamodel.entities.BackgroundImageDataModel;
import com.galnevel.datamodel.entities.BioDataModel;
import com.galnevel.datamodel.entities.ContactDataModel;
import com.galnevel.datamodel.entities.CopyrightDataModel;
import com.galnevel.datamodel.entities.CurrencyDataModel;
import com.galnevel.datamodel.entities.CustomTab;
import com.galnevel.datamodel.entities.MusicDataModel;
import com.galnevel.datamodel.entities.PhotoAlbumList;
import com.galnevel.datamodel.entities.PhotoDataModel;
import com.galnevel.datamodel.entities.TabDataModel;
import com.galnevel.genericpage.GenericPageDataModel;
import com.galnevel.genericpage.GenericPageField;
import com.galnevel.utilities.AppConstants;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Singleton that parses JSON payloads into data models.
 */
public class JSONParsingData {

    private static JSONParsingData instance = null;
    public static HashMap<String, ArrayList<MusicDataModel>> sHashMap = null;

    /**
     * Created lazily. synchronized keeps concurrent first calls from making two instances.
     */
    public static synchronized JSONParsingData getInstance() {
        if (null == instance) {
            instance = new JSONParsingData();
        }
        return instance;
    }

    public ArrayList<AlbumData> setAlbumData(JSONArray jsonArray1) {
        ArrayList<AlbumData> albumdatas = new ArrayList<AlbumData>();
        try {

            for (int i = 0; i < jsonArray1.length(); i++) {

                JSONObject jsonObject = jsonArray1.getJSONObject(i);

                AlbumData albumdata = new AlbumData(jsonObject.getInt(JSONConstants.ID), Integer.parseInt(AppConstants.APP_ID));
                albumdata.setAlbumName(handleNullForString(jsonObject.getString(JSONConstants.ALBUMNAME), null));

                // Sort order is the position in this array, so it restarts at 0 at every nesting
                // level.
                albumdata.setSortOrder(i);
                albumdata.setRoot(jsonObject.getBoolean(JSONConstants.ISROOT));

                // isNull(0) is true both for an empty array and for a null first element, so both
                // give an empty photo list. A missing PHOTO key throws and ends the whole loop.
                if (!jsonObject.getJSONArray(JSONConstants.PHOTO).isNull(0)) {
                    JSONArray jsnArray = jsonObject.getJSONArray(JSONConstants.PHOTO);
                    albumdata.setPhotodata(setPhotoData(jsnArray));
                } else
                    albumdata.setPhotodata(new ArrayList<PhotoDataModel>());

                // Any failure reading ALBUM gives this album an empty child list instead of
                // dropping it or later albums.
                try {
                    if (jsonObject.getJSONArray(JSONConstants.ALBUM).isNull(0)) {
                        JSONArray jsnArray = jsonObject.getJSONArray(JSONConstants.ALBUM);
                        albumdata.setAlbumData(setAlbumData(jsnArray));
                    }
                } catch (Exception e) {
                    albumdata.setAlbumData(new ArrayList<AlbumData>());
                }

                // CHILDREN is optional. It runs after ALBUM, so when it has a non-null first
                // element its result replaces any child list set from ALBUM.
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

                albumdatas.add(albumdata);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return albumdatas;
    }

    public PhotoAlbumList getAllPhotoData(String jsonAlbum,String jsonphoto) {
        PhotoAlbumList photoAlbumList = new PhotoAlbumList();
        try {
            // Photos are parsed only when jsonphoto is not the empty string. Otherwise setPhotos
            // is never called. An album string that is not valid JSON aborts before photos are
            // read.
            photoAlbumList.setAlbumData(setAlbumData(new JSONArray(jsonAlbum)));
            if (!"".equals(jsonphoto)) {
                photoAlbumList.setPhotos(setPhotoData(new JSONArray(jsonphoto)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return photoAlbumList;
    }

    /**
     * Albums from each string are joined in list order. Sort orders restart per string: strings
     * with 3 and 2 albums give 0,1,2,0,1.
     */
    public PhotoAlbumList getAllPhotoData(ArrayList<String> jsonAlbumList,String jsonphoto) {
        PhotoAlbumList photoAlbumList = new PhotoAlbumList();
        try {
            ArrayList<AlbumData> albumData = new ArrayList<AlbumData>();
            for(int i=0;i<jsonAlbumList.size();i++)
            {
                ArrayList<AlbumData> albumdataList = setAlbumData(new JSONArray(jsonAlbumList.get(i)));
                albumData.addAll(albumdataList);
            }
            // Set only after every string parsed. One malformed string leaves both album data and
            // photos unset.
            photoAlbumList.setAlbumData(albumData);
            if (!"".equals(jsonphoto)) {
                photoAlbumList.setPhotos(setPhotoData(new JSONArray(jsonphoto)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return photoAlbumList;
    }

    public ArrayList<PhotoDataModel> setPhotoData(JSONArray jsonArray1) {
        ArrayList<PhotoDataModel> photodatas = new ArrayList<PhotoDataModel>();
        try {

            for (int j = 0; j < jsonArray1.length(); j++) {

                JSONObject jsnObject = jsonArray1.getJSONObject(j);
                PhotoDataModel photodata = new PhotoDataModel();
                photodata.setId(jsnObject.getInt(JSONConstants.ID));
                photodata.setThumbImg(handleNullForString(jsnObject.getString(JSONConstants.THUMBIMG), null));
                photodata.setLargeImg(handleNullForString(jsnObject.getString(JSONConstants.LARGEIMG), null));
                photodata.setCaption(handleNullForString(jsnObject.getString(JSONConstants.CAPTION), null));
                photodata.setSortOrder(j);
                // A missing EMAIL key is stored as the four-letter text "null", not as a Java
                // null.
                photodata.setEmail(jsnObject.has(JSONConstants.EMAIL) ? handleNullForString(jsnObject.getString(JSONConstants.EMAIL), null) : "null");

                photodatas.add(photodata);
            }
        } catch (Exception e) {
            // The first photo that throws ends the list. Earlier photos are kept.
            e.printStackTrace();
        }
        return photodatas;
    }
    public AppTabDataModel setAppTabData(JSONObject jsonObject, Context _context, int index) {
        AppTabDataModel apptabdata = null;
        try {
            // Tab ids 1000 and 1001 take a short path. They are keyed by TAB_ID, their sort order
            // is the tab id itself rather than the caller's index, and no TAB object is read. The
            // background image is still tried below.
            if ((jsonObject.getInt(JSONConstants.TAB_ID) == 1000) || (jsonObject.getInt(JSONConstants.TAB_ID) == 1001)) {
                apptabdata = new AppTabDataModel(jsonObject.getInt(JSONConstants.TAB_ID), handleNullForString(jsonObject.getString(JSONConstants.TABCUSTOMNAME), null), handleNullForString(jsonObject.getString(JSONConstants.ICON), null));
                apptabdata.setSortOrder(jsonObject.getInt(JSONConstants.TAB_ID));
            } else {

                apptabdata = new AppTabDataModel(jsonObject.getInt(JSONConstants.ID), Integer.parseInt(AppConstants.APP_ID), null, null);
                apptabdata.setTab_id(jsonObject.getInt(JSONConstants.TAB_ID));
                apptabdata.setTabCustomName(jsonObject.getString(JSONConstants.TABCUSTOMNAME));
                // Ordinary tabs sort by the position the caller passes in.
                apptabdata.setSortOrder(index);
                apptabdata.setIcon(jsonObject.getString(JSONConstants.ICON));
                JSONObject jsnObject;

                jsnObject = jsonObject.getJSONObject(JSONConstants.TAB);
                if (jsnObject != null) {
                    TabDataModel tabdata = new TabDataModel();
                    tabdata.setId(jsnObject.getInt(JSONConstants.ID));
                    tabdata.setTabName(handleNullForString(jsnObject.getString(JSONConstants.TABNAME), null));
                    tabdata.setIcon(handleNullForString(jsnObject.getString(JSONConstants.ICON), null));

                    apptabdata.setTabdata(tabdata);

                    // This switch keys on the nested TAB object's id, not on the app tab's TAB_ID.
                    // Each case keeps the raw JSON text of one section for later parsing. A
                    // missing or mistyped key is only logged: tabcommandata stays unset and the
                    // background image is still read.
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
                                // Photo tabs keep the JSONArray itself through setTabData, not its
                                // string form.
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
                            // Cases 18, 25, 28 and 29 read a JSON object, not an array. Moving one
                            // to getJSONArray would make it throw and leave the data unset.
                            try {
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
            // A missing or malformed background image is ignored silently, so the tab is returned
            // without one.
            try {
                apptabdata.setBackgroundImage(JSONParsingData.getInstance().setbackgroundImageData(jsonObject.getJSONObject(JSONConstants.BACKGROUNDIMAGE)));
            } catch (Exception ex) {
            }

        } catch (Exception e) {
            // If parsing fails before apptabdata is built (for example, TAB_ID is missing), the
            // method returns null. If it fails afterwards, a partly filled model is returned.
            e.printStackTrace();
        }
        return apptabdata;
    }
    public void setSharePreferanceData(String Tag, String value, Context _context) {

        // MODE_MULTI_PROCESS is used so other processes of the app see these values.
        SharedPreferences prefs = _context.getSharedPreferences(AppConstants.APP_PREFS, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(Tag, value);
        // commit() writes synchronously before returning, so the value is on disk once this call
        // ends.
        editor.commit();

    }

    public ArrayList<CustomTab> setcustomtabData(JSONArray jsonArray) {
        ArrayList<CustomTab> list = new ArrayList<CustomTab>();
        try {

            JSONObject customJSONObj = null;
            for (int j = 0; j < jsonArray.length(); j++) {

                // An element that is not a JSON object throws ClassCastException. This ends the
                // list at that point.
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

    public ArrayList<CardModel> setCardTabData(JSONArray jsonArray) {
        ArrayList<CardModel> list = new ArrayList<CardModel>();
        try {
            JSONObject cardJSONObj = null;
            for (int j = 0; j < jsonArray.length(); j++) {
                cardJSONObj = (JSONObject) jsonArray.get(j);
                CardModel cardTab = new CardModel();
                // Card and app tab ids are kept as strings. Only the photo id is converted to an
                // int.
                cardTab.setId(cardJSONObj.getString(JSONConstants.ID));
                cardTab.setApptab_id(cardJSONObj.getString(JSONConstants.APPTAB_ID));
                PhotoDataModel dataModel = new PhotoDataModel();

                JSONObject photoObject = cardJSONObj.getJSONObject(JSONConstants.PHOTO);
                // The photo id is read as text and parsed, so "12" and 12 both work. Non-numeric
                // text ends the card list.
                dataModel.setId(Integer.parseInt(photoObject.getString(JSONConstants.ID)));
                // Photo fields are read as they are. A missing key, including EMAIL, drops this
                // card and every later one.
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

    public GenericPageDataModel setGenericPageTabData(JSONObject gpJSONObj) {
        GenericPageDataModel genericPageTab = new  GenericPageDataModel();

        try{
            // ID, APPTAB_ID, AMOUNT, HAS_NOW_PAY and BUTTON_NAME must be present. A missing one
            // throws, which skips fields and currency and leaves only the fields set before it.
            genericPageTab.setId(handleNullForString(gpJSONObj.getString(JSONConstants.ID),"-1"));
            genericPageTab.setApptab_id(handleNullForString(gpJSONObj.getString(JSONConstants.APPTAB_ID),"-1"));
            genericPageTab.setAmount(handleNullForString(gpJSONObj.getString(JSONConstants.AMOUNT),"0"));
            genericPageTab.setHasNowPay(handleNullForBoolean(gpJSONObj.getString(JSONConstants.HAS_NOW_PAY),false));
            genericPageTab.setButton_name(handleNullForString(gpJSONObj.getString(JSONConstants.BUTTON_NAME),""));
            ArrayList<GenericPageField> genericPageFields = new ArrayList<GenericPageField>() ;
            if(gpJSONObj.has(JSONConstants.GENERIC_PAGE_FIELD))
            {
                JSONArray genericPageFieldObject = gpJSONObj.getJSONArray(JSONConstants.GENERIC_PAGE_FIELD);
                if(genericPageFieldObject!=null)
                {
                    GenericPageField genericPageField = new GenericPageField();
                    for(int i=0;i<genericPageFieldObject.length();i++)
                    {
                        JSONObject gpFieldObj = (JSONObject) genericPageFieldObject.getJSONObject(i);
                        genericPageField = new GenericPageField();
                        genericPageField.setId(handleNullForString(gpFieldObj.getString(JSONConstants.ID),"-1"));
                        genericPageField.setField_type(handleNullForString(gpFieldObj.getString("field_type"),""));
                        genericPageField.setField_name(handleNullForString(gpFieldObj.getString("field_name"),""));
                        // dropdown and hint are optional and become "" when absent.
                        if(gpFieldObj.has("dropdown")){
                            genericPageField.setDropdown(handleNullForString(gpFieldObj.getString("dropdown"),""));}
                        else{genericPageField.setDropdown("");}
                        if(gpFieldObj.has("hint")){genericPageField.setHint(handleNullForString(gpFieldObj.getString("hint"),""));}
                        else{genericPageField.setHint("");}
                        // Required only when the text equals "true" in any letter case. Absent
                        // means false.
                        if(gpFieldObj.has("isRequired"))
                        {genericPageField.setRequired(handleNullForString(gpFieldObj.getString("isRequired"),"").equalsIgnoreCase("true"));}
                        else{
                            genericPageField.setRequired(false);
                        }
                        genericPageFields.add(genericPageField);

                    }
                }
            }

            // Currency is read only when the key exists. Its parse errors are caught inside
            // setCurrencyDataModel, so the field list below is still set.
            if(gpJSONObj.has(JSONConstants.CURRENCY_MODEL)){
                genericPageTab = setCurrencyDataModel(genericPageTab, gpJSONObj);
            }
            // Fields are attached last, so any earlier exception leaves the field list unset.
            genericPageTab.setGenericPageFields(genericPageFields);

        }catch (Exception ex){
            ex.printStackTrace();
        }

        return genericPageTab;

    }

    /**
     * Returns the same model it was given, with the currency attached on success.
     */
    private GenericPageDataModel setCurrencyDataModel(GenericPageDataModel genericPageData, JSONObject jsonObject) {
        JSONObject jsonObject2;
        try {

            jsonObject2 = jsonObject.getJSONObject(JSONConstants.CURRENCY_MODEL);
            CurrencyDataModel currencyDataModel = new CurrencyDataModel();
            // The text "null" in any case maps to id 0 and to empty symbol and code. Any other
            // non-numeric id throws, and no currency is set.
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
     * Only the image string is returned. ID and TAB_ID must still be present and numeric.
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

        // The first entry that throws, including a non-numeric APP_ID, ends the list. Earlier
        // entries are kept.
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

        // Same rule as bio records: the first failing entry ends the list.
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

        // Same rule as bio records: the first failing entry ends the list.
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

}
