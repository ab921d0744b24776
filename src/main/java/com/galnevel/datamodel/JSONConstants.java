/*
 * Declares the shared string keys that other classes use by field name instead of repeating the
 * literal text. Section comments group the keys by subject. Most groups pair a capitalised name
 * such as "Album" or "LocationProperty" with lower-case field keys such as "album_id" or
 * "sortOrder". No code runs here: every value is assigned once, when the class is initialised.
 * Only the first three fields are final; the rest are plain static fields, so an assignment in any
 * class changes the key for every later reader.
 */
package com.galnevel.datamodel;

/**
 * Has only static members and no methods, so callers read keys as JSONConstants.USER_ID and no
 * instance state is involved.
 */
public class JSONConstants {
	/**
	 * These three are final and set from literals, which makes them compile-time constants: javac
	 * copies their text into each caller, and they can be used as switch case labels.
	 */
	public static final String LOST_PIN_TEXT = "lost_pin_text";
	public static final String PASSWORD_HINT = "password_hint";
	public static final String USERNAME_HINT = "username_hint";

	/**
	 * From here on the fields are not final, so they are not constant expressions. They cannot be
	 * case labels, each use reads the field at run time, and a reassignment anywhere would change
	 * the key for all code read after it. ID is the one generic "id" key, reused by every group
	 * below.
	 */
	public static String ID = "id";
	/**
	 * Keys ending in _id are snake_case, while keys such as firstName or lastLogin are camelCase.
	 * Each literal must match the incoming or outgoing text character for character, because
	 * String equality is case-sensitive.
	 */
	public static String USER_ID = "user_id";
	public static String CATEGORY_ID = "category_id";
	public static String STATUS_ID = "status_id";
	public static String CREATED = "created";
	public static String MODIFIED = "modified";

	public static String USERNAME = "username";
	public static String PASSWORD = "password";
	public static String EMAIL = "email";
	public static String ROLE = "role";
	public static String FIRSTNAME = "firstName";
	public static String LASTNAME = "lastName";
	public static String ADDRESS1 = "address1";
	public static String ADDRESS2 = "address2";
	public static String LATITUDE = "latitude";
	public static String LONGITUDE = "longitude";
	public static String LASTLOGIN = "lastLogin";
	public static String CITY = "city";
	public static String COUNTRY = "country";
	/**
	 * Holds "Country", the same text as COUNTRY_TAG. They are two separate fields, so changing one
	 * leaves the other as it is.
	 */
	public static String COUNTRY_MODEL = "Country";
	public static String ZIP = "zip";
	public static String PHONE = "phone";
	public static String STATUS = "status";

	// Mobapp
	public static String NAME = "name";
	/**
	 * The field supplies only the key name; nothing here fixes the type, currency or unit of the
	 * value stored under it.
	 */
	public static String MONTHLYPRICE = "monthlyPrice";
	public static String ANNUALPRICE = "annualPrice";
	/**
	 * "mobapp_id" is the snake_case id key, and the capitalised group name "Mobapp" is held
	 * separately by MOBAPP further down.
	 */
	public static String MOBAPP_ID="mobapp_id";
	public static String PAYMENT_LIVE="payment_live";

	// Album
	public static String ALBUMNAME = "albumName";
	public static String FACEBOOKID = "facebookId";
	public static String FACEBOOKALBUMID = "facebookAlbumId";
	public static String SORTORDER = "sortOrder";
	public static String TIMEZONE = "timezone";
	public static String AUTOUPDATE = "autoUpdate";
	public static String ISPUBLICPAGE = "isPublicPage";
	public static String ISROOT = "isRoot";
	/**
	 * "photo_count" and PHOTO's "Photo" are different keys, and the capital letter matters when
	 * matching.
	 */
	public static String PHOTO_COUNT = "photo_count";

	// Photo
	public static String PHOTO = "Photo";
	public static String ALBUM_ID = "album_id";
	public static String FOREIGN_ID = "foreign_id";
	/**
	 * The field can be named CLASS because Java identifiers are case-sensitive and only lower-case
	 * class is a reserved word. The key text itself is the lower-case "class".
	 */
	public static String CLASS = "class";
	public static String THUMBIMG = "thumbImg";
	public static String LARGEIMG = "largeImg";
	public static String CAPTION = "caption";

	// Tab
	public static String TAB_ID = "tab_id";
	public static String TABCUSTOMNAME = "tabCustomName";
	public static String TAB = "Tab";

	// Apptab
	public static String TABNAME = "tabName";
	public static String PAGETABNAME = "pageTabName";

	public static String MODEL_NAME = "modelName";
	public static String DESCRIPTION = "description";
	public static String REQUIRED = "required";
	public static String MULTIPLEALLOWED = "multipleAllowed";

	public static String IMG = "img";
	public static String IMAGE = "image";
	public static String IMGTHUMB = "imgThumb";
	public static String CONTENT = "content";

	// Channel
	public static String CHANNELNAME = "channelName";
	public static String CHANNELURL = "channelURL";
	public static String SOURCE = "source";
	/**
	 * Holds "Video", the same text as VIDEO_MAP, but it is declared as an independent field.
	 */
	public static String VIDEO = "Video";

	// Video
	public static String VIDEO_ID = "videoId";
	public static String VIDEOTITLE = "videoTitle";
	public static String VIDEOURL = "videoURL";
	public static String VIDEOTHUMBURL = "videoThumbURL";
	public static String VIDEOMETA = "videoMeta";
	public static String VIDEOSOURCE = "videoSource";
	public static String VIEWS = "views";

	// Video
	public static String CHANNEL_ID = "channel_id";
	public static String TITLE = "title";

	// Event
	public static String STARTDATAE = "startDate";
	public static String ENDDATE = "endDate";
	public static String COUNTRY_ID = "country_id";
	public static String VENUE = "venue";
	public static String TICKETURL = "ticketURL";

	public static String IMPORTSITEID = "importSiteId";
	public static String IMPORTARTISTID = "importArtistId";
	public static String FBID = "fbId";
	public static String GIGATOOLSID = "gigatoolsId";

	// Country
	public static String COUNTRY_TAG = "Country";
	public static String ISO2 = "iso2";
	public static String SHORT_NAME = "short_name";
	public static String LONG_NAME = "long_name";
	public static String ISO3 = "iso3";
	public static String NUMCODE = "numcode";
	public static String UN_MEMBER = "un_member";
	public static String CALLING_CODE = "calling_code";
	/**
	 * Code refers to CCTID, while the text read or written is "cctld".
	 */
	public static String CCTID = "cctld";
	/*******************************************************************************/
	// Menu
	public static String MENU = "Menu";
	/**
	 * Follows the usual pairing: MENU "Menu" names the group and "menu_category_id" links an item
	 * to a Menucategory entry held by MENUCATEGORY.
	 */
	public static String MENU_CATEGORY_ID = "menu_category_id";
	public static String MENUIMGORIGINAL = "menuImgOriginal";
	public static String MENUTHUMBIMGBIG = "menuThumbImgBig";
	public static String MENUTHUMBIMGSMALL = "menuThumbImgSmall";
	public static String CATEGORYNAME = "categoryName";

	/********************************************************************************/

	// Multibio

	public static String MULTIBIO = "Multibio";
	public static String MULTIBIO_CATEGORY_ID = "multibio_category_id";

	// Music
	public static String TRACKID = "trackId";
	public static String TRACKTITLE = "trackTitle";
	public static String ARTISTNAME = "artistName";
	public static String RECORDLABEL = "recordLabel";
	public static String ITUNEURL = "iTuneURL";
	public static String NOTES = "notes";
	public static String LYRICS = "lyrics";
	public static String BUYURL = "buyURL";
	public static String YEAR = "year";
	public static String MUSICFILE = "musicFile";
	public static String ENABLEDOWNLOAD = "enableDownload";
	public static String TEMPSTATUS = "tempStatus";
	public static String ARTWORKURL = "artworkUrl";
	public static String MUSICSOURCE = "musicSource";
	public static String DOWNLOADURL = "downloadURL";

	// Itunesterritory
	public static String ITUNES_TERRITORY_ID = "itunes_territory_id";
	public static String ITUNESTERRITORY = "Itunesterritory";
	public static String CODE = "code";
	/**
	 * "category" differs from CATEGORY_MAP's "Category" only in its first letter, so using the
	 * wrong one would miss the key.
	 */
	public static String CATEGORY = "category";

	// News
	public static String NEWS = "News";
	public static String URL = "url";
	public static String DATE = "date";

	// Promotion
	public static String PROMOTION = "Promotion";
	public static String IMGTHUMBSMALL = "imgThumbSmall";
	public static String IMGTHUMBBIG = "imgThumbBig";

	// Ticket
	public static String TICKET = "Ticket";

	// Location
	public static String LOCATION = "Location";
	public static String BRANCH = "branch";
	public static String STATE = "state";
	public static String ZIPCODE = "zipcode";

	// Proximityalerts
	public static String PROXIMITY_ADDED = "proximity_added";
	public static String PROXIMITYALERT = "Proximityalert";
	public static String MESSAGE = "message";

	public static String MESSAGE_TYPE = "message_type";
	public static String TIMEFROM = "timeFrom";
	public static String TIMETO = "timeTo";
	public static String RADIUS = "radius";

	// Location_proximityalert
	public static String LOCATIONSPROXIMITYALERT = "LocationsProximityalert";
	public static String PROXIMITYALERT_ID = "proximityalert_id";
	public static String LOCATION_PROPERTY_ID = "location_property_id";
	public static String LOCATION_ID = "location_id";

	// Taxiservice
	public static String PICKUP_OPTIONS = "pickup_options";
	public static String TAXISERVICE = "Taxiservice";
	public static String RATE_PER_KM = "rate_per_km";
	public static String CURRENCY = "currency";

	// TaxiservicesLocation
	public static String TAXISERVICESLOCATION = "TaxiservicesLocation";
	public static String TAXISERVICE_ID = "taxiservice_id";

	// Reservation
	public static String RESERVATION = "Reservation";
	public static String OPTION1_NAME = "option1_name";
	public static String OPTION1_VALUE = "option1_value";
	public static String OPTION2_NAME = "option2_name";
	public static String OPTION2_VALUE = "option2_value";
	public static String PUBLIC_PHONE = "public_phone";

	// Loyality
	public static String LOYALITY = "Loyality";
	public static String NAME_OF_CARD = "name_of_card";
	public static String PROMOTIONAL_TEXT = "promotional_text";
	public static String SECRET_CODE = "secret_code";
	public static String SECRET_CODE_REDEMPTION = "secret_code_redemption";
	public static String NO_OF_PUNCHES = "no_of_punches";
	/**
	 * NO_OF_ROCORD holds "current_no_of_punches". This key is separate from NO_OF_PUNCHES's
	 * "no_of_punches", so a count sent under one is not found under the other.
	 */
	public static String NO_OF_ROCORD = "current_no_of_punches";
	public static String GIFT_MESSAGE = "gift_message";
	public static String VALID_FROM = "valid_from";
	public static String VALID_THRU = "valid_thru";
	public static String MULTI_USE = "multi_use";

	// LoyalitiesLocation
	public static String LOYALITIESLOCATION = "LoyalitiesLocation";
	public static String LOYALITY_ID = "loyality_id";

	// Mobapp
	public static String MOBAPP = "Mobapp";

	// User
	public static String USER = "User";

	// Category
	public static String CATEGORY_MAP = "Category";

	// Status
	public static String STATUS_MAP = "Status";

	// Album
	public static String ALBUM = "Album";

	// Apptab
	public static String APPTAB = "Apptab";
	/**
	 * "apptab_id" is the id key that goes with APPTAB's "Apptab". LINK_APPTAB_ID, further down, is
	 * a different key.
	 */
	public static String APPTAB_ID = "apptab_id";

	// Backgroundimage
	public static String BACKGROUNDIMAGE = "Backgroundimage";

	// Bio
	public static String BIO = "Bio";

	// Channel
	public static String CHANNEL = "Channel";

	// Contact
	public static String CONTACT = "Contact";

	// Copyright
	public static String COPYRIGHT = "Copyright";

	// Event
	public static String EVENT = "Event";

	// Homeimage
	public static String HOMEIMAGE = "Homeimage";

	// Locations
	public static String LOCATIONS = "Locations";

	// Interests
	public static String INTERESTS = "Interests";
	public static String CHILDREN = "children";

	// Menucategory
	public static String MENUCATEGORY = "Menucategory";

	// Multibiocategory
	public static String MULTIBIOCATEGORY = "Multibiocategory";

	// Music
	public static String MUSIC = "Music";

	// Video
	public static String VIDEO_MAP = "Video";

	// Fanwall
	public static String FANWALL = "Post";
	public static String FAN_ID="fan_id";
	public static String USERTYPE="userType";
	public static String POST_PHOTO ="post_photo";
	public static String POST="post";
	public static String VIDEO_URL="video_url";

	// Facebook User
	public static String USERPHOTO = "userPhoto";
	public static String BIRTHYEAR = "birthYear";
	public static String GENDER="gender";
	public static String POSTALCODE = "postalCode";
	public static String DEVICEID="deviceId";
	public static String DEVICETYPE="deviceType";
	public static String LOGINVIA="loginVia";

	// Reward
	public static String REWARD = "Reward";
	public static String ICON = "icon";

	// Customtab
	public static String CUSTOMTAB = "Customtab";

	// Ingredient
	public static String INGREDIENT = "Ingredient";
	public static String TEXT_BACKGROUND_COLOR = "text_background_color";
	public static String TEXT_COLOR = "text_color";
	public static String FONT = "font";
	public static String TEXT_SIZE = "text_size";
	public static String BACKGROUND_COLOR = "background_color";

	// Card
	public static String CARD = "Card";

	// GenericPage
	public static String GENERIC_PAGE = "GenericPage";

	// Fans
	public static String FAN = "Fan";

	// Theme
	public static String THEME = "Theme";
	/**
	 * THEME keeps the group name "Theme", and ALL is the plain word "all" placed under it.
	 */
	public static String ALL = "all";

	// MobappSetting
	public static String MOBAPP_SETTING = "MobappSetting";
	/**
	 * The settings group name is "MobappSetting", and "morescreen" is a lower-case key placed with
	 * it.
	 */
	public static String MORESCREEN = "morescreen";

	// Catalog
	public static String CATALOG = "Catalog";

	// CatalogsItem
	public static String CATALOGS_ITEM = "CatalogsItem";
	public static String CATALOG_ID = "catalog_id";

	// LocationsCatalog
	public static String LOCATIONS_CATALOG = "LocationsCatalog";

	// Section
	public static String TOPBAR = "topbar";
	public static String TEXT = "text";
	public static String BOTTOMBAR = "bottombar";
	public static String SECTION = "section";
	public static String ICONCOLOR = "iconcolor";
	public static String SELECTEDICONCOLOR = "selectediconcolor";

	public static String AVATAR = "avatar";
	public static String COMMENT = "comment";
	public static String POSTSMODERATIONREQUIRED = "postsModerationRequired";
	public static String COMMENTSMODERATIONREQUIRED = "commentsModerationRequired";
	public static String PHOTOSMODERATIONREQUIRED = "photosModerationRequired";
	public static String COMMUNITYACTIVE = "communityActive";
	public static String DISPLAYADS = "displayAds";
	public static String INMOBIID = "inmobiId";
	public static String ANALYTICSID = "analyticsId";

	// Setting
	public static String SETTING = "Setting";

	// Settings
	public static String COLORSTHEME = "colorstheme";

	// Button
	public static String BUTTON = "button";

	// Custom
	public static String CUSTOM = "custom";

	// Color
	public static String COLOR = "color";

	/**
	 * The colour keys here use snake_case with a _color ending. The six text and button keys
	 * further down follow the same form.
	 */
	public static String HEADING_TEXT_COLOR = "heading_text_color";
	public static String PRIMARY_COLOR = "primary_color";
	public static String SECONDARY_COLOR = "secondary_color";
	public static String TERTIARY_COLOR = "tertiary_color";

	public static String PRIMARY_TEXT_COLOR = "primary_text_color";
	public static String SECONDARY_TEXT_COLOR = "secondary_text_color";
	public static String PRIMARY_BUTTON_COLOR = "primary_button_color";
	public static String SECONDARY_BUTTON_COLOR = "secondary_button_color";
	public static String TERTIARY_BUTTON_COLOR = "tertiary_button_color";
	/**
	 * These even/odd keys are distinct from LIST_EVEN_ROW_COLOR and LIST_ODD_ROW_COLOR further
	 * down. The two pairs carry different text and are not interchangeable.
	 */
	public static String LIST_ITEM_COLOR_EVEN = "list_item_color_even";
	public static String LIST_ITEM_COLOR_ODD = "list_item_color_odd";

	public static String LOGIN = "Login";
	//Welcome Page

	public static String APP_ICON_114 = "appIcon114by114";
	public static String WELCOME_MESSAGE = "welcome_msg";
	public static String WELCOME_MESSAGE_HEADING = "welcome_msg_heading";

	public static String DAY = "day";
	public static String SYMBOL = "symbol";
	public static String LOCATION_TAX = "LocationTax";
	/**
	 * "LocationCategory" names the group, and the next field, "location_category_id", is its
	 * snake_case id, matching the pairing used elsewhere.
	 */
	public static String LOCATION_CATEGORY = "LocationCategory";
	public static String LOCATION_CATEGORY_ID = "location_category_id";
	public static String TAX_ID = "tax_id";
	public static String LOCATION_PROPERTY_TIMING = "LocationPropertyTiming";
	public static String LOCATION_MESSAGE = "LocationMessage";
	public static String LOCATION_PROPERTY = "LocationProperty";
	/**
	 * The text "offday" has no underscore, even though the field name has one.
	 */
	public static String OFF_DAY = "offday";
	public static String DELIVERY_CHARGE="delivery_charge";
	public static String DELIVERY_TAX="delivery_tax";
	public static String DELIVERY_VAT="delivery_vat";
	public static String PACKAGING_FEE="packaging_fee";
	public static String PACKAGING_TAX="packaging_tax";
	public static String PACKAGING_VAT="packaging_vat";
	public static String VAT="vat";
	public static String TAX="tax";
	public static String DISCOUNT="discount";
	public static String FIRST_ORDER_DISCOUNT="first_order_discount";
	public static String MIN_ORDER="min_order";
	public static String IS_PICKUP="is_pickup";
	public static String IS_DELIVERY="is_delivery";
	public static String IS_DINE_IN="is_dine_in";
	/**
	 * DINE_IN_HOURS_START and DINE_HOURS_END are the two ends of one range. Both texts begin with
	 * "dinein_hours_".
	 */
	public static String DINE_IN_HOURS_START="dinein_hours_start";
	public static String DINE_HOURS_END="dinein_hours_end";
	public static String PICKUP_HOURS_START="pickup_hours_start";
	public static String PICKUP_HOURS_END="pickup_hours_end";
	public static String DELIVERY_HOURS_START="delivery_hours_start";
	public static String DELIVERY_HOURS_END="delivery_hours_end";
	/**
	 * Holds "Currency", while CURRENCY is the lower-case "currency". The two differ only in case.
	 */
	public static String CURRENCY_MODEL="Currency";
	public static String YOUR_RATING="your_rating";
	public static String TOTAL_COUNT="total_count";
	public static String AVG_RATING="avg_rating";
	public static String IOS_ARN="ios_arn";
	public static String GCM_ARN="gcm_arn";
	public static String TOPIC_ARN="topic_arn";
	public static String VERSION="version";
	public static String MOBAPP_FAN="MobappFan";
	public static String MSG="msg";
	public static String LAYOUT_ID="layout_id";

	public static String IS_SOCIAL_LOGIN="is_social_login";
	public static String IS_GALNEVEL_LOGIN="is_galnevel_login";


	public static String CHECKIN="checkin";
	public static String IS_PHONE="is_phone";
	public static String IS_EMAIL="is_email";
	public static String AUTO_SCROLL="auto_scroll";
	public static String AUTO_PLAY="auto_play";
	/**
	 * The field name has a lower-case "s" at the end, and Java matches identifiers exactly, so
	 * callers must write LOCATION_TAB_IDs.
	 */
	public static String LOCATION_TAB_IDs="location_tab_ids";
	public static String STORE="Store";
	public static String FACEBOOK_PAGE="facebook_page";
	public static String TOPBAR_MSG="topbar_msg";
	public static String TOPBAR_MSG_IMG="topbar_msg_img";

	public static String TICK_TIME="tick_time";
	public static String MIN_TIME="min_time";
	public static String MAX_TIME="max_time";

	public static String START_TIME="start_time";
	public static String END_TIME="end_time";
	/**
	 * The group name "PaymentSetting" is singular. PAYMENT_SETTING_ID, further down, gives
	 * "payment_settings_id", with "settings" in the plural.
	 */
	public static String PAYMENT_SETTING="PaymentSetting";

	public static String DISABLE_MESSAGE="disable_message";
	public static String ENABLE_RATING="enable_rating";

	public static String IS_AND_FILTER="isAndFilter";
	public static String HAS_DEFAULT_OPTION="hasDefaultOption";
	public static String RESERVATION_DETAIL="ReservationDetail";
	public static String ORDER="Order";
	public static String SHIPPING_ADDRESS="ShippingAddress";

	public static String ORDERS_ITEM="OrdersItem";

	public static String IS_QRCODE_LOYALTY="isQRCodeLoyalty";

	public static String WHITE_LABEL="white_label";
	public static String GALNEVEL_MOBILE="galnevel_mobile";
	public static String GALNEVEL_EMAIL="galnevel_email";
	public static String ANDROID_URL="androidUrl";
	public static String ITUNES_URL="itunesUrl";
	public static String SECTION_TOP_BAR_IMAGE="SectionTopBarImage";

	public static String IS_VIDEO_INTERSTITIAL="isVideoInterstitial";

	public static String PAYMENT_OPTION="payment_option";  // Payment Option

	/**
	 * These six lower-case strings follow PAYMENT_OPTION and name payment options. Java
	 * identifiers cannot begin with a digit, so the field holding "2checkout" needs a name that
	 * differs from its text.
	 */
	public static String TWO_CHECKOUT="2checkout";
	public static String CC_AVENUE="ccavenue";
	public static String STRIPE="stripe";
	public static String PAYPAL="paypal";
	public static String CITRUS_PAYMENT="citrus_payment";
	public static String COD="cod";

	public static String PAYMENT_SETTING_ID="payment_settings_id";
	public static String CLIENT_ID="client_id";
	/**
	 * "privacy_URL" mixes a lower-case word with an upper-case suffix, and USER_AGREEMENT_URL does
	 * the same. Matching must keep that mix.
	 */
	public static String PRIVACY_URL="privacy_URL";
	public static String USER_AGREEMENT_URL="useragreement_URL";

	public static String PAYPAL_CUSTOMER="PaypalCustomer";

	public static String STRIPE_CUSTOMER="StripeCustomer";
	public static String STRIPE_PUBLISHABLE_KEY="stripe_publishable_key";

	/**
	 * Two separate link keys, "link_apptab_id" and "link_id". Neither is related to LINK by its
	 * text.
	 */
	public static String LINK_APPTAB_ID="link_apptab_id";
	public static String LINK_ID="link_id";

	public static String GROUPS="groups";

	/**
	 * A second set of list colour keys, plus transparency keys for the list and the detail view.
	 * Each is its own literal, with no link to the LIST_ITEM_COLOR pair.
	 */
	public static String LIST_EVEN_ROW_COLOR = "list_even_row_color";
	public static String LIST_ODD_ROW_COLOR = "list_odd_row_color";
	public static String LIST_TEXT_COLOR = "list_text_color";
	public static String TRANSPARENCY = "transparency";
	public static String DETAIL_TEXT_COLOR = "detail_text_color";
	public static String DETAIL_BACKGROUND_COLOR = "detail_background_color";
	public static String DETAIL_TRANSPARENCY = "detail_transparency";

    /**
     * The text "is_24_hours_timeformat" is longer than the field name, so copying the name would
     * not give the right key.
     */
    public static String IS_24_HOURS_FORMAT = "is_24_hours_timeformat";

    public static String GENERIC_PAGE_FIELD="GenericPageField";

	//Reservation

	public static String AMOUNT = "amount";

	public static String HAS_NOW_PAY = "hasNowPay";

	public static String BUTTON_NAME = "button_name";

	public static String ORDER_MESSAGE ="OrderMessage";

	public static String SECTION_ID ="section_id";
	public static String RECORD_ID ="record_id";
	/**
	 * "type" is a generic key, separate from MESSAGE_TYPE's "message_type". The two are never
	 * equal.
	 */
	public static String TYPE ="type";
}
