/*
 * Builds the full request addresses the app uses to reach its backend, all fixed once when the
 * class loads. Nearly every constant is BASE_URL followed by a fixed path, so setting the
 * api.base.url property before this class is first used moves all of them together. The image
 * resizer reads that same property itself, with its own fallback. URL_2CHECKOUT is a fixed
 * absolute address that the property never changes. Because the fields are static final, setting
 * the property after the class has loaded changes none of them.
 */
package com.galnevel.utilities;

public class APIs {

    // The server's address: the system property api.base.url, read once at start.
    private static final String BASE_URL = System.getProperty("api.base.url", "http://api.appvendor.example");

    /**
     * Shared tail for the per-tab list constants, ending in an open apptab_id= parameter that the
     * caller completes. With a base B, PROMOS_URL is B/promotions/api.json?apptab_id=, and
     * appending 7 gives B/promotions/api.json?apptab_id=7.
     */
    private static final String appTabID = "/api.json?apptab_id=";
    /**
     * Ends with app_id=, so the caller concatenates the app id straight onto this string; nothing
     * here encodes it.
     */
    public static final String GET_APP_DATA_URL = BASE_URL+"/mobapps/api.json?app_id=";

    // The vendor's image resizer: the same setting points it at this machine's replacement server.
    public static final String IMAGE_RESIZER_ICON_CROP_URL = System.getProperty("api.base.url", "http://imgresizer.appvendor.example");

    /**
     * These account constants end at the path, unlike the ones ending in = that expect a value
     * appended.
     */
    public static final String SNP_LOGIN_CHECK_ACCOUNT = BASE_URL+"/fans/account_check.json";
    public static final String SNP_LOGIN_TAB_CHECK_ACCOUNT = BASE_URL+"/fans/tab_create_account.json";
    public static final String SNP_LOGIN_CREATE_ACCOUNT = BASE_URL+"/fans/account_create.json";
    public static final String SNP_LOGIN_UPDATE_ACCOUNT = BASE_URL+"/fans/account_update.json";
    public static final String SNP_LOGIN_FORGOT_PASSWORD = BASE_URL+"/fans/forgot_password.json";
    public static final String SNP_LOGIN_KEY_UPDATE_ACCOUNT = BASE_URL+"/fans/account_key_update.json";
    public static final String SNP_UPDATE_PASSWORD = BASE_URL+"/fans/update_password.json";
    public static final String SNP_FORGOT_PASSWORD = BASE_URL+"/fans/get_password.json";

    /**
     * The ?& leaves an empty first parameter before mobapp_id=, and the id is appended directly
     * after the final =.
     */
    public static final String GET_POINTS_SPEND_BASED_LOYALTY = BASE_URL+"/points/get_points.json?&mobapp_id=";
    /**
     * These three end in an open first parameter (fan_id= or apptab_id=), so any further
     * parameters must be joined with & by the caller.
     */
    public static final String EARN_POINTS_SPEND_BASED_LOYALTY = BASE_URL+"/points/earn_points.json?fan_id=";
    public static final String GET_REDEEM_LIST_SPEND_BASED_LOYALTY = BASE_URL+"/rewards/get_rewards_list.json?apptab_id=";
    public static final String REDEEM_REWARD_SPEND_BASED_LOYALTY = BASE_URL+"/rewards/redeem_reward.json?fan_id=";


    public static final String API_GET_QR_CODE = BASE_URL+"/qr_codes/get_qr_data.json";

    public static final String GET_ITEM_URL = BASE_URL+"/comments/getcomments.json";
    /**
     * These two have no .json suffix. URL_SOCIAL_POSTLIKE and URL_SOCIAL_POSTCOMMENT below point
     * at the same paths with the suffix, so the two pairs hold different strings.
     */
    public static final String POST_LIKE_URL = BASE_URL+"/likes/likeapost";
    public static final String POST_COMMENT_URL = BASE_URL+"/comments/postacomment";

    public static final String PROMOS_URL = BASE_URL+"/promotions"+appTabID;
    public static final String EVENTS_URL = BASE_URL+"/events"+appTabID;

    public static final String VIDEO_URL = BASE_URL+"/videos"+appTabID;
    /**
     * CATALOG_ID_BASED_URL and STORE_ID_BASED_URL end in a bare ?, so the caller supplies the
     * whole query string, such as name=value pairs joined by &.
     */
    public static final String CATALOG_ID_BASED_URL = BASE_URL+"/catalogs/api.json?";
    // Google analytics
    public static final String GOOGLE_ANALYTICS_API = BASE_URL+"/homeapplists/settings";
    public static final String STORE_ID_BASED_URL = BASE_URL+"/stores/api.json?";
    public static final String URL_POST_LIST = BASE_URL+"/posts/get_fanwall_posts.json?mobapp_id=";
    public static final String URL_POST_FANWALLPOST = BASE_URL+"/fans/post.json";
    public static final String UPLOAD_PHOTO_URL = BASE_URL+"/fans/aws_upload.json";
    public static final String REGISTER_DEVICE_GCM_URL = BASE_URL+"/deviceregistrations/registerdevice.json";
    public static final String URL_LOGIN_API = BASE_URL+"/fans/login.json";

    //share
    public static final String URL_SOCIAL_LOGIN = BASE_URL+"/fans/signin.json";
    public static final String URL_SOCIAL_GETCOMMENTS = BASE_URL+"/comments/get_comments.json";
    public static final String URL_SOCIAL_POSTCOMMENT = BASE_URL+"/comments/postacomment.json";
    public static final String URL_SOCIAL_POSTLIKE = BASE_URL+"/likes/likeapost.json";
    public static final String URL_SOCIAL_POSTRATING = BASE_URL+"/ratings/rate.json";


    //preview
    public static final String PREVIEW_LOGOUT_API = BASE_URL+"/users/all_app_logout.json";
    public static final String PREVIEW_GET_APPS_BY_NAME = BASE_URL+"/ingredients/get_preview_apps.json";
    public static final String PREVIEW_GET_APP_DATA = BASE_URL+"/users/get_apps.json";
    public static final String PREVIEW_PUSH_GET_APPS_TAB = BASE_URL+"/fans/getapptabs.json";
    public static final String PREVIEW_PUSH_APP_TAB_DATA = BASE_URL+"/fans/apptabdata.json";

    /**
     * Holds the same string as PUSH_NOTIFICATION_HASH_KEY_URL.
     */
    public static final String URL_PREVIEW_PUSH = BASE_URL+"/notifications/send_push_message.json";
    //Wedding
    public static final String WEDDING_GET_APP_DATA_URL = BASE_URL+"/mobapps/app_search.json?app_name=";
    public static final String URL_PREVIEW_STATS = BASE_URL+"/mobapps/mobapp_stats.json";

    public static final String URL_MENUS_PLACEORDER = BASE_URL+"/orders/order_add.json";
    public static final String URL_MENUS_PLACEORDER_CC_AVENUE = BASE_URL+"/orders/place_order.json";
    /**
     * Ends in ?, so the payment query is appended whole by the caller.
     */
    public static final String CITRUS_PAYMENT_URL = BASE_URL+"/orders/citruspayment?";
    public static final String STRIPE_PAYMENT_URL = BASE_URL+"/orders/processnativestripeorder.json";
    public static final String PASTORDERS_URL = BASE_URL+"/orders/order_history.json";
    public static final String PUSH_NOTIFICATION_HASH_KEY_URL = BASE_URL+"/notifications/send_push_message.json";
    /**
     * Ends in .php rather than .json, unlike the registration counterpart, but is still built on
     * BASE_URL.
     */
    public static final String UNREGISTER_DEVICE_GCM_URL = BASE_URL+"/deviceregistrations/unregisterdevice.php";
    public static final String SEND_DEVICE_DETAIL = BASE_URL+"/homeapplists/saveDeviceDetail";
    public static final String URL_SYNC_LOYLITIES = BASE_URL+"/loyalities/sync.json";
    public static final String VALIDATE_SECRATE_CODE = BASE_URL+"/loyalities/validates.json";
    public static final String PUNCHCARD_URL = BASE_URL+"/loyalities/loyalties_punches.json";
    public static final String REDEEM_REQUEST_URL = BASE_URL+"/loyalities/redeem.json";
    /**
     * Open order_id= parameter: the order id is appended directly.
     */
    public static final String URL_PAYMENT_WITH_ORDERID = BASE_URL+"/order?order_id=";
    public static final String ORDER_HTML_URL = BASE_URL+"/order_html.json";
    // 2 checkout
    public static final String URL_2CHECKOUT = "https://www.2checkout.com/checkout/purchase";
    public static final String FAN_STATUS_DATA_URL = BASE_URL+"/fans/fan_status.json";
    public static final String ADD_GROUPS_LOCATIONS_INTERESTS = BASE_URL+"/fans/add_groups.json";
    // Reservation
    public static final String RESERVATION_REQUEST_URL = BASE_URL+"/reservations/create_reservation.json";
    public static final String PRF_GET_ALL_RESERVATIONS_URL = BASE_URL+"/reservations/get_all_reservations.json";
    public static final String PRF_GET_RESERVATION_DETAILS_URL = BASE_URL+"/reservations/get_reservation_info.json";
    public static final String PRF_SET_RESERVATION_STATUS_URL = BASE_URL+"/reservations/set_reservation_status.json";
    //POF
    public static final String  POF_GET_ALL_ORDERS_URL = BASE_URL+"/orders/all_orders.json";
    public static final String  POF_GET_ORDER_DETAILS_URL = BASE_URL+"/orders/get_order.json";
    public static final String  POF_SET_ORDER_STATUS_URL = BASE_URL+"/orders/set_order_status.json" ;
    public static final String  POF_GET_ALL_LOCATIONS_URL = BASE_URL+"/locations/all_locations.json" ;
    public static final String  POF_PARTICULAR_LOCATION_ENABLE_URL =BASE_URL+"/deviceregistrations/add_device_location.json";
    public static final String  POF_ALL_LOCATIONS_ENABLE_URL =BASE_URL+"/deviceregistrations/add_all_locations.json";
    // Music App
    public static final String MUSIC_DOWNLOAD_CHECK = BASE_URL+"/mailings/download.json" ;
    public static final String REGISTER_MAILING_LIST_URL = BASE_URL+"/mailings/subscribe.json" ;
    public static final String CHARGE_GENERIC_PAGE = BASE_URL + "/generic_pages/charge.json";
}
