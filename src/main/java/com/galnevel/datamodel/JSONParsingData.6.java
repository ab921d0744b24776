package com.galnevel.datamodel;

import android.content.Context;
import android.content.SharedPreferences;
import com.galnevel.datamodel.entities.LoginSettingDataModel;
import com.galnevel.datamodel.entities.MobAppSettingDataModel;
import com.galnevel.datamodel.entities.MobappDataModel;
import com.galnevel.datamodel.entities.MultibiocategoryDataModel;
import com.galnevel.datamodel.entities.MultyBioDataModel;
import com.galnevel.datamodel.entities.VideoDataModel;
import com.galnevel.utilities.AppConstants;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses JSON responses into data models.
 */
public class JSONParsingData {
    /**
     * Parse {@link JSONObject} to store data of MobapAppSetting
     * @param mSettings {@link JSONObject}.
     * @return {@link MobAppSettingDataModel}.
     */
    public MobAppSettingDataModel setMobAppSettingData(JSONObject mSettings) {
        // Each field is read in order inside one try, so the first failure ends the parse and
        // every later field keeps the model's own default. Keys read without a has() check
        // (WHITE_LABEL, IS_QRCODE_LOYALTY, WELCOME_MESSAGE, WELCOME_MESSAGE_HEADING, PAYMENT_LIVE)
        // abort everything after them when missing, as does any non-numeric value passed to getInt
        // or parseInt.
        MobAppSettingDataModel mSettingdata = null;
        try {
            mSettingdata = new MobAppSettingDataModel();
            mSettingdata.setWhite_label(mSettings.getString(JSONConstants.WHITE_LABEL));

            mSettingdata.setIsQRCodeLoyalty(mSettings.getString(JSONConstants.IS_QRCODE_LOYALTY));
            if (mSettings.has(JSONConstants.GALNEVEL_MOBILE)) {
                mSettingdata.setGalnevel_mobile(handleNullForString(mSettings.getString(JSONConstants.GALNEVEL_MOBILE), null));
            }
            if (mSettings.has(JSONConstants.GALNEVEL_EMAIL)) {
                mSettingdata.setGalnevel_email(handleNullForString(mSettings.getString(JSONConstants.GALNEVEL_EMAIL), null));
            }

            // A JSON null reads back through getString as the text "null", and getInt on that text
            // or on "" throws. The "" and "null" guards keep such values on the default branch
            // instead of ending the whole parse. Only 1 turns the flag on, so "0" or "2" gives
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
                    // Besides filling the model, parsing writes static fields in AppConstants here
                    // and below. Every call, including each reload from preferences, overwrites
                    // the app-wide values. A non-numeric value throws NumberFormatException and
                    // ends the parse at this point.
                    AppConstants.sIsShowSectionTopBarImageOnAllScreens = (Integer.parseInt(mSettingdata.getSectionTopBarImage()) == 1);
                }
            }

            // The literal "null" in any case becomes "" before handleNullForString is reached. A
            // missing key throws and skips every field after it.
            mSettingdata.setWelcome_msg((mSettings.getString(JSONConstants.WELCOME_MESSAGE).equalsIgnoreCase("null")) ? "" : handleNullForString(mSettings.getString(JSONConstants.WELCOME_MESSAGE), null));
            mSettingdata.setWelcome_msg_heading((mSettings.getString(JSONConstants.WELCOME_MESSAGE_HEADING).equalsIgnoreCase("null")) ? "" : handleNullForString(mSettings.getString(JSONConstants.WELCOME_MESSAGE_HEADING), null));

            if (mSettings.has(JSONConstants.IS_24_HOURS_FORMAT)) {
                // A null value is stored as "0" so the parseInt below reads it as 12-hour format.
                // "1" selects 24-hour format; an empty or non-numeric string throws and ends the
                // parse.
                mSettingdata.setIs_24_hours_timeformat((mSettings.getString(JSONConstants.IS_24_HOURS_FORMAT).equalsIgnoreCase("null")) ? "0" : mSettings.getString(JSONConstants.IS_24_HOURS_FORMAT));
                AppConstants.sIs24HoursFormat = (Integer.parseInt(mSettingdata.getIs_24_hours_timeformat()) == 1);
            }
            // PAYMENT_LIVE is required and read twice, once for the model and once for the static
            // copy. Both reads see the same value.
            mSettingdata.setPayment_live(mSettings.getInt(JSONConstants.PAYMENT_LIVE));
            AppConstants.payment_live = (mSettings.getInt(JSONConstants.PAYMENT_LIVE));
            // Only "null" is filtered here, not "", so an empty page value is passed on as read.
            // The model and AppConstants.facebook_link are always given the same value.
            if (mSettings.has(JSONConstants.FACEBOOK_PAGE) && !mSettings.getString(JSONConstants.FACEBOOK_PAGE).equalsIgnoreCase("null")) {
                mSettingdata.setFacebook_page(handleNullForString(mSettings.getString(JSONConstants.FACEBOOK_PAGE), null));
                AppConstants.facebook_link = handleNullForString(mSettings.getString(JSONConstants.FACEBOOK_PAGE), null);
            } else {
                mSettingdata.setFacebook_page("");
                AppConstants.facebook_link = "";
            }
            if (mSettings.has(JSONConstants.LAYOUT_ID)) {
                mSettingdata.setLayout_id(mSettings.getInt(JSONConstants.LAYOUT_ID));
            } else {
                // Layout 1 is used when the server sends no layout id.
                mSettingdata.setLayout_id(1);
            }

            // The four login and contact flags default to true when missing, empty or null. The
            // video, auto play, auto scroll and check-in flags default to false.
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

            if (mSettings.has(JSONConstants.ENABLE_RATING) && !mSettings.getString(JSONConstants.ENABLE_RATING).equalsIgnoreCase("") &&
                    !mSettings.getString(JSONConstants.ENABLE_RATING).equalsIgnoreCase("null")) {
                mSettingdata.setEnable_rating(mSettings.getString(JSONConstants.ENABLE_RATING));
            } else {
                mSettingdata.setEnable_rating("0");
            }
            if (mSettings.has(JSONConstants.IS_AND_FILTER) && !mSettings.getString(JSONConstants.IS_AND_FILTER).equalsIgnoreCase("") &&
                    !mSettings.getString(JSONConstants.IS_AND_FILTER).equalsIgnoreCase("null")) {
                // Only the text "true" in any case turns the filter on, so "1" gives false. A
                // missing, empty or null value, and any failure caught below, leaves it true.
                mSettingdata.setAndFilter(mSettings.getString(JSONConstants.IS_AND_FILTER).equalsIgnoreCase("true"));
            } else {
                mSettingdata.setAndFilter(true);
            }

            if (mSettings.has(JSONConstants.HAS_DEFAULT_OPTION) && !mSettings.getString(JSONConstants.HAS_DEFAULT_OPTION).equalsIgnoreCase("") &&
                    !mSettings.getString(JSONConstants.HAS_DEFAULT_OPTION).equalsIgnoreCase("null")) {
                mSettingdata.setHasDefaultOption(mSettings.getString(JSONConstants.HAS_DEFAULT_OPTION).equalsIgnoreCase("true"));
            } else {
                mSettingdata.setHasDefaultOption(false);
            }


        } catch (Exception e) {
            // The partly filled model is still returned; it is null here only if its constructor
            // threw.
            e.printStackTrace();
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
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = mContext.getSharedPreferences(AppConstants.APP_PREFS, 0);
        try {
            // Only JSONException is caught here; stored text that is not valid JSON yields a blank
            // model. Fields missing from valid stored JSON are handled inside
            // setMobAppSettingData, which can return a partly filled model.
            mSettingdata = JSONParsingData.getInstance().setMobAppSettingData(new JSONObject(prefs.getString(JSONConstants.MOBAPP_SETTING, null)));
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
        // Null input returns null. A missing key throws JSONException, and the model is returned
        // with only the fields set before that key.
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
        // This never returns null. Null input gives a blank model, and a missing or non-integer
        // key leaves the remaining ids at their defaults.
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
        // The outer try wraps the whole loop, so one bad category (for example a missing MULTIBIO
        // array or a non-numeric AppConstants.APP_ID) stops parsing and returns only the
        // categories before it. A null array gives an empty list.
        ArrayList<MultibiocategoryDataModel> mMultibiocategoryDataModal = new ArrayList<MultibiocategoryDataModel>();

        try {
            for (int i = 0; i < mJsonArray.length(); i++) {
                JSONObject jsonChildNode = mJsonArray.getJSONObject(i);
                JSONObject multibioCategoryObject = jsonChildNode.getJSONObject(JSONConstants.MULTIBIOCATEGORY);
                MultibiocategoryDataModel multibiocategorydata = new MultibiocategoryDataModel(
                        multibioCategoryObject.getInt(JSONConstants.ID),
                        Integer.parseInt(AppConstants.APP_ID), null, null);
                multibiocategorydata.setCategoryName(handleNullForString(multibioCategoryObject.getString(JSONConstants.CATEGORYNAME), null));
                multibiocategorydata.setImg(handleNullForString(multibioCategoryObject.getString(JSONConstants.IMG), null));
                multibiocategorydata.setStatus(multibioCategoryObject.getInt(JSONConstants.STATUS));
                // Sort order is the position in the server array, so the server's ordering is
                // kept. The same applies to each bio at its own level.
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
                    // This block and the ones below handle null the same way as the album block.
                    // Each has its own try, so a bad sub-list is skipped silently and the bio is
                    // still added.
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

                // Children are parsed by recursing into this method, so nesting depth sets
                // recursion depth. A null or malformed CHILDREN value only drops the children,
                // never the category.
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
        // A failing entry stops the loop, and the entries parsed before it are returned. A null
        // array gives an empty list.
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
                // Views skips handleNullForString, so a JSON null is stored as the text "null".
                videodata.setViews(jsonData.getString(JSONConstants.VIEWS));
                // Sort order follows the entry's position in the array, so index 0 sorts first.
                videodata.setSortOrder(jsonCount);
                videodata.setVideoId(handleNullForString(jsonData.getString(JSONConstants.VIDEO_ID), null));
                mVideoDataModal.add(videodata);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mVideoDataModal;
    }

}
