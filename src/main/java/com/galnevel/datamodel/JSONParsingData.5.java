package com.galnevel.datamodel;

import android.content.Context;
import com.galnevel.datamodel.entities.ButtonCustomStyle;
import com.galnevel.datamodel.entities.CatalogThemEntity;
import com.galnevel.datamodel.entities.IngredientDataModel;
import com.galnevel.datamodel.entities.MusicDataModel;
import com.galnevel.datamodel.entities.SettingTagData;
import com.galnevel.play.R;
import com.galnevel.style.datamodel.HomeBottomBar;
import com.galnevel.style.datamodel.HomeTopBar;
import com.galnevel.style.datamodel.MoreScreen;
import com.galnevel.style.datamodel.SectionTheme;
import com.galnevel.utilities.AppConstants;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONParsingData {


    public static HashMap<String, ArrayList<MusicDataModel>> sHashMap = null;


    /**
     * Returns the shared static map, which is cleared and refilled on every call, so a map
     * returned by an earlier call changes too. Empty input leaves one entry: the localized "all"
     * key with an empty list.
     */
    public HashMap<String, ArrayList<MusicDataModel>> getSongsByAlbumName(
            ArrayList<MusicDataModel> musicDataModels, Context mContext) {

        if (null == sHashMap) {
            sHashMap = new HashMap<String, ArrayList<MusicDataModel>>();
        } else {
            sHashMap.clear();
        }
        String albumName = null;
        ArrayList<MusicDataModel> mTempList = new ArrayList<MusicDataModel>();
        // The "all" key comes from a localized string, so readers must look it up the same way and
        // not by a fixed literal.
        sHashMap.put(mContext.getString(R.string.all), mTempList);

        for (int pos = 0; pos < musicDataModels.size(); pos++) {
            mTempList = sHashMap.get(mContext.getString(R.string.all));
            // Every song goes under "all" in input order, whatever its album.
            mTempList.add(musicDataModels.get(pos));
            sHashMap.put(mContext.getString(R.string.all), mTempList);
            albumName = musicDataModels.get(pos).getAlbumName();
            // Songs with a null or empty album name are listed only under "all".
            if ((null != albumName) && (!albumName.equals(""))) {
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
            // Icon colors are read after the text block, so a missing text object also leaves both
            // icon colors unset.
            homebottomBar.setIconcolor(objects.getJSONObject(JSONConstants.ICONCOLOR).getString("color"));
            homebottomBar.setSelectediconcolor(objects.getJSONObject(JSONConstants.SELECTEDICONCOLOR).getString("color"));

        } catch (Exception e) {

        }
        return homebottomBar;
    }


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


    public MoreScreen setMoreSectionStyle(JSONObject Jobject) {
        MoreScreen moreScreen = new MoreScreen();
        try {
            JSONObject objects = Jobject.getJSONObject(JSONConstants.ALL);
            objects = objects.getJSONObject(JSONConstants.ICON);
            // The icon color is read first; if it is missing, the text fields are never set.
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

    public ArrayList<SettingTagData> setSettingData(JSONArray response) {
        ArrayList<SettingTagData> settingDataModal = new ArrayList<>();
        try {
            // A failure on element i stops the loop. The list keeps only elements 0 to i-1 and is
            // never null.
            for (int i = 0; i < response.length(); i++) {
                JSONObject jsonObject = response.getJSONObject(i);
                // APP_ID must parse as an int. If it does not, the first element throws and an
                // empty list is returned.
                SettingTagData settingdata = new SettingTagData(
                        jsonObject.getInt(JSONConstants.ID), Integer.parseInt(AppConstants.APP_ID), null, null);

                // org.json's getString gives "null" for a JSON null, and getBoolean would throw on
                // it. This maps null to false, or to "" for the ad id, so the element is still
                // kept.
                settingdata.setCommunityActive(jsonObject.getString(JSONConstants.COMMUNITYACTIVE).equalsIgnoreCase("null") ? false : jsonObject.getBoolean(JSONConstants.COMMUNITYACTIVE));
                settingdata.setDisplayAds(jsonObject.getString(JSONConstants.DISPLAYADS).equalsIgnoreCase("null") ? false : jsonObject.getBoolean(JSONConstants.DISPLAYADS));
                settingdata.setInmobiId(jsonObject.getString(JSONConstants.INMOBIID).equalsIgnoreCase("null") ? "" : handleNullForString(jsonObject.getString(JSONConstants.INMOBIID), null));
                // Unlike the fields above, this has no "null" check before handleNullForString.
                settingdata.setAnalyticsId(handleNullForString(jsonObject.getString(JSONConstants.ANALYTICSID), null));

                settingDataModal.add(settingdata);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return settingDataModal;
    }

    public IngredientDataModel setIngredientsData(JSONArray response) {

        IngredientDataModel settingdata = null;

        try {
            // Only the first element is used. An empty array throws here, so the method returns
            // null.
            JSONObject jsonObject = response.getJSONObject(0);

            settingdata = new IngredientDataModel(
                    jsonObject.getInt(JSONConstants.ID), jsonObject.getInt(JSONConstants.MOBAPP_ID), null, null
            );
            settingdata.setName(handleNullForString(jsonObject.getString(JSONConstants.NAME), null));
            // MOBAPP_ID is read as an int for the constructor and again as a string for this
            // setter.
            settingdata.setMobAppID(jsonObject.getString(JSONConstants.MOBAPP_ID));
            settingdata.setDescription(handleNullForString(jsonObject.getString(JSONConstants.DESCRIPTION), null));
            settingdata.setTitle(handleNullForString(jsonObject.getString(JSONConstants.TITLE), null));
            // The 114 icon is the only optional key; a missing name, description or title throws.
            // The object is then returned with the fields set before that point.
            if (jsonObject.has(JSONConstants.APP_ICON_114))
                settingdata.setAppIcon114by114(handleNullForString(jsonObject.getString(JSONConstants.APP_ICON_114), null));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return settingdata;
    }

}
