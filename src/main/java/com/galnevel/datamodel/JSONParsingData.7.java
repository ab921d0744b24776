package com.galnevel.datamodel;

import android.content.Context;
import android.location.Location;
import com.galnevel.datamodel.entities.CommentDataModel;
import com.galnevel.datamodel.entities.FanDataModel;
import com.galnevel.datamodel.entities.FanPostDataModel;
import com.galnevel.datamodel.entities.LikeDataModel;
import com.galnevel.datamodel.entities.NewsDataModel;
import com.galnevel.datamodel.entities.NewsPhotoDataModel;
import com.galnevel.processorderflow.datamodel.AllOrdersDataModel;
import com.galnevel.processorderflow.datamodel.AllReservationsDataModel;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.StorageManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns JSON responses into data models.
 */
public class JSONParsingData {

    /**
     * Builds one NewsDataModel per array element, in array order. Any failure ends parsing and
     * returns the items built so far, so the result may be shorter than the input. The app id is
     * parsed from AppConstants.APP_ID, so a non-numeric value there also yields an empty list.
     */
    public ArrayList<NewsDataModel> setNewsData (JSONArray jsonArray){
        ArrayList<NewsDataModel> newsDataModal = new ArrayList<NewsDataModel>();
        try{
            // A single try wraps the whole loop, so one bad element stops every element after it,
            // not just itself.
            for(int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject =jsonArray.getJSONObject(i);
                NewsDataModel newsdata = new NewsDataModel(jsonObject.getInt(JSONConstants.ID),
                        Integer.parseInt(AppConstants.APP_ID),null,null);
                // Android's getString throws when the key is missing, and returns the text "null"
                // for a JSON null instead of a Java null. Each key read here is therefore
                // required.
                newsdata.setTitle(handleNullForString(jsonObject.getString(JSONConstants.TITLE), null));
                newsdata.setCategory(handleNullForString(jsonObject.getString(JSONConstants.CATEGORY), null));
                newsdata.setContent(handleNullForString(jsonObject.getString(JSONConstants.CONTENT), null));
                newsdata.setImg(handleNullForString(jsonObject.getString(JSONConstants.IMG), null));
                newsdata.setImgThumb(handleNullForString(jsonObject.getString(JSONConstants.IMGTHUMB), null));
                newsdata.setUrl(handleNullForString(jsonObject.getString(JSONConstants.URL), null));
                // If the date is absent in content, the fallback is the current time as a
                // millisecond count in text form, not a formatted date.
                newsdata.setDate(handleNullForString(jsonObject.getString(JSONConstants.DATE), (System.currentTimeMillis()) + ""));
                // The sort order is the element's index in the response, so server order is kept:
                // the first element gets 0.
                newsdata.setSortOrder(i);

                ArrayList<NewsPhotoDataModel> list = new ArrayList<NewsPhotoDataModel>();
                // A PHOTO value that is present but not an array throws, which aborts the whole
                // news list. An absent key gives an empty image list, never null.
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
     * Builds posts with their fan, comments and likes. The context is used only to read the stored
     * fan id. Like setNewsData, the first failure returns only the posts built so far.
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
                fanPostData.setLatitude(handleNullForString(jsonObject.getString(JSONConstants.LATITUDE), "0"));
                fanPostData.setLongitude(handleNullForString(jsonObject.getString(JSONConstants.LONGITUDE), "0"));
                fanPostData.setViews(jsonObject.getString(JSONConstants.VIEWS));
                fanPostData.setStatus(jsonObject.getString(JSONConstants.STATUS));

                // Only latitude is checked, yet longitude is parsed as well. A non-numeric value
                // in either throws NumberFormatException, which the outer catch turns into an
                // early return.
                if(fanPostData.getLatitude()!=null && !fanPostData.getLatitude().equalsIgnoreCase("null") && !fanPostData.getLatitude().equalsIgnoreCase("")){
                    double lat = Double.parseDouble(fanPostData.getLatitude());
                    double lon = Double.parseDouble(fanPostData.getLongitude());
                    // The Location only carries coordinates, so its provider name is left empty.
                    Location loc = new Location("");
                    loc.setLatitude(lat);
                    loc.setLongitude(lon);
                    fanPostData.setDistanceFromCurLoc(loc);
                }

                if(jsonObject.has(JSONConstants.FAN)) {
                    JSONObject jsnObject = jsonObject.getJSONObject(JSONConstants.FAN);
                    // An empty MOBAPP_FAN array drops the whole post, not just its fan data,
                    // because continue skips the add at the end of the loop.
                    if(jsnObject.has(JSONConstants.MOBAPP_FAN) && jsnObject.getJSONArray(JSONConstants.MOBAPP_FAN).length()==0){
                        continue;
                    }
                    // The app id comes from the post, not from the fan object. Comments and likes
                    // below follow the same rule.
                    FanDataModel fanData = new FanDataModel(jsnObject.getInt(JSONConstants.ID),
                            jsonObject.getInt(JSONConstants.MOBAPP_ID),"","");
                    fanData.setFirstName(handleNullForString(jsnObject.getString(JSONConstants.FIRSTNAME), null));
                    fanData.setLastName(handleNullForString(jsnObject.getString(JSONConstants.LASTNAME), null));
                    fanData.setEmail(handleNullForString(jsnObject.getString(JSONConstants.EMAIL), null));
                    fanData.setUserPhoto(handleNullForString(jsnObject.getString(JSONConstants.USERPHOTO), null));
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
                // Comment and like counts are the sizes of the parsed arrays, not server-sent
                // totals. A missing "Comment" or "Like" key leaves both the count and the list
                // unset.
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

                        if (jsnObject.has(JSONConstants.FAN)) {
                            // This inner try keeps the comment when its fan object is malformed.
                            // The comment is then added without fan data, because setFanDataModel
                            // is only reached after every field has parsed.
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
                            long fanid = 0;
                            // The stored fan id is read again for each comment. When none is
                            // stored, fanid stays 0, so only a like whose fan id is 0 counts as
                            // "liked by me". A non-numeric stored id aborts the whole parse.
                            String xyz = StorageManager.getInstance().getSharedPrefs(context).getString("PREFS_FAN_ID", null);
                            if (xyz != null && xyz.length() > 0) {
                                fanid = Long.parseLong(xyz);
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
                                // The flag is only ever set to 1 here and is never cleared. One
                                // matching like is enough.
                                if (likeData.getFan_id() == fanid)
                                    commentData.setIsLikeByMe(1);
                                list2.add(likeData);
                            }
                            commentData.setLikeCount(list2.size());
                            commentData.setLikeDataModel(list2);
                        }
                        list.add(commentData);
                    }
                    fanPostData.setCommentCount(list.size());
                    fanPostData.setCommentDataModel(list);
                }
                // Post-level likes use the same matching as comment likes, but they set the flag
                // on the post itself.
                if (jsonObject.has("Like")) {
                    JSONArray jsnArray = jsonObject.getJSONArray("Like");
                    ArrayList<LikeDataModel> list = new ArrayList<LikeDataModel>();
                    long fanid = 0;
                    String xyz = StorageManager.getInstance().getSharedPrefs(context).getString("PREFS_FAN_ID", null);
                    if (xyz != null && xyz.length() > 0) {
                        fanid = Long.parseLong(xyz);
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
        // Each order is parsed in its own try, so a malformed element is skipped and the rest are
        // kept. The result can therefore be shorter than the array.
        ArrayList<AllOrdersDataModel> list = new ArrayList<AllOrdersDataModel>();
        for (int i = 0; i < jsonArray.length(); i++) {
            AllOrdersDataModel allOrdersDataModel = new AllOrdersDataModel();
            try {
                JSONObject object = jsonArray.getJSONObject(i);
                // ORDER, SHIPPING_ADDRESS and the FAN inside the address are mandatory. If any is
                // missing, the order is dropped. The fields checked with has() below are optional.
                JSONObject order = object.getJSONObject(JSONConstants.ORDER);
                JSONObject address = object.getJSONObject(JSONConstants.SHIPPING_ADDRESS);
                JSONObject nested = address.getJSONObject(JSONConstants.FAN);

                if (order.has(JSONConstants.ID))
                    allOrdersDataModel.setOrderID(order.getString(JSONConstants.ID));

                if (order.has(JSONConstants.STATUS))
                    allOrdersDataModel.setStatus(order.getString(JSONConstants.STATUS));

                if (order.has(JSONConstants.CREATED))
                    allOrdersDataModel.setCreatedDate(order.getString(JSONConstants.CREATED));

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
     * Always returns a model, even on failure. A missing RESERVATION_DETAIL gives an empty model,
     * and a later failure leaves the fields set so far. Callers cannot tell a partial result from
     * a complete one.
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

            // Once LOCATION is present, all five of its keys are required. A missing one stops
            // parsing after the earlier location fields have been set.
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
     * getReservation catches its own JSONException, so this catch only fires when an element is
     * not an object. A reservation with missing details is still added, as a partly empty model.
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

}
