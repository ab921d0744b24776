package com.galnevel.utilities;

import com.galnevel.bigdataapi.IBigDataAPIObserver;
import com.galnevel.customize.ViewType;

/**
 * App-wide values: the current app's id, name and prefs file, and the flags read from its
 * settings while it runs. The start screens set APP_ID (from the string resource app_id, or
 * from the app chosen in the preview) and APP_PREFS with it; the data loaders set the rest.
 */
public class AppConstants {

	/** Id of the app whose data is shown; sent as app_id/mobapp_id on every CMS call. */
	public static String APP_ID = "";
	/** SharedPreferences file holding the current app's data: "AppData_" + APP_ID. */
	public static String APP_PREFS = "AppData_" + APP_ID;
	public static String APP_NAME = "";
	public static int APP_CATEGORY = 0;
	/** Tab id and feature id of the section last opened. */
	public static String APPTAB_ID = "";
	public static String FEATURE_ID = "";
	public static ViewType LAYOUT_TYPE = null;

	public static String ANDROID_URL = "";
	public static String ITUNES_URL = "";
	public static String facebook_link = "";
	public static String Analytic_id = "";
	public static String WELCOME_MESSAGE = "";
	public static String WELCOME_MESSAGE_TITLE = "";
	public static String topBarMessage = "";
	public static String topBarMessageImg = "";
	public static String Calling_code = "";

	/** Preview app builder's login. */
	public static String USER_ID = "";
	public static String USER_EMAIL_ID = "";

	/** Payment: the way the order is paid, whether cash on delivery is offered, live (1) or test keys. */
	public static int PAYMENT_TYPE = 0;
	public static boolean IS_COD = false;
	public static int payment_live = 0;
	/** Loyalty code entry: 0/3 typed code, 1/2/4 QR scan, 5 direct. */
	public static int IsQrCodeEnble = 0;

	public static String sSelectedCatalogID = "";
	public static String sSelectedCatalogTabID = "";
	public static int sSelectedLocationID = -1;

	public static IBigDataAPIObserver iBigDataAPIObserver = null;

	public static boolean isPreviewApp = false;
	public static boolean isPasswordlessPreviewApp = false;
	public static boolean isCustomized = false;
	public static boolean isWedding = false;
	public static boolean isexpress = false;
	public static boolean isVersionChange = false;
	public static boolean isMailinglistOpen = false;
	public static boolean isSingleLocation = false;
	public static boolean isStoreSection = false;
	public static boolean isSingleCatalogOption = false;
	public static boolean isSingleDineInOption = false;
	public static boolean isFirstOrderDiscountFromLogin = false;
	public static boolean isFirstOrderDiscountUsed = false;
	public static boolean IS_DO_NOT_SHOW_GALNEVEL_LOGO = false;

	public static boolean sIsFromGCM = false;
	public static boolean sIsVideoInterstitial = false;
	public static boolean sIsFacebookCheckin = false;
	public static boolean sIsAutoPlayMusic = false;
	public static boolean sIsAutoScrollHomeImages = false;
	public static boolean sIsAndFilter = false;
	public static boolean sIs24HoursFormat = false;
	public static boolean sIsBlackberryApp = false;
	public static boolean sIsShowGIFSplash = false;
	public static boolean sIsShowSectionTopBarImageOnAllScreens = false;
	public static boolean sHasDefaultOptionSelectedInCatalog = false;

	/** Countries offered by the mailing-list form. */
	public static final String[] COUNTRIES = {
		"Afghanistan", "Albania", "Algeria", "Andorra", "Angola", "Antigua and Barbuda", "Argentina", "Armenia",
		"Australia", "Austria", "Azerbaijan", "Bahamas", "Bahrain", "Bangladesh", "Barbados", "Belarus", "Belgium",
		"Belize", "Benin", "Bhutan", "Bolivia", "Bosnia and Herzegovina", "Botswana", "Brazil", "Brunei",
		"Bulgaria", "Burkina Faso", "Burundi", "Cambodia", "Cameroon", "Canada", "Cape Verde",
		"Central African Republic", "Chad", "Chile", "China", "Colombia", "Comoros", "Congo", "Costa Rica",
		"Croatia", "Cuba", "Cyprus", "Czech Republic", "Democratic Republic of the Congo", "Denmark", "Djibouti",
		"Dominica", "Dominican Republic", "East Timor", "Ecuador", "Egypt", "El Salvador", "Equatorial Guinea",
		"Eritrea", "Estonia", "Ethiopia", "Fiji", "Finland", "France", "Gabon", "Gambia", "Georgia", "Germany",
		"Ghana", "Greece", "Grenada", "Guatemala", "Guinea", "Guinea-Bissau", "Guyana", "Haiti", "Honduras",
		"Hong Kong", "Hungary", "Iceland", "India", "Indonesia", "Iran", "Iraq", "Ireland", "Israel", "Italy",
		"Ivory Coast", "Jamaica", "Japan", "Jordan", "Kazakhstan", "Kenya", "Kiribati", "Kuwait", "Kyrgyzstan",
		"Laos", "Latvia", "Lebanon", "Lesotho", "Liberia", "Libya", "Liechtenstein", "Lithuania", "Luxembourg",
		"Macedonia", "Madagascar", "Malawi", "Malaysia", "Maldives", "Mali", "Malta", "Marshall Islands",
		"Mauritania", "Mauritius", "Mexico", "Micronesia", "Moldova", "Monaco", "Mongolia", "Montenegro",
		"Morocco", "Mozambique", "Myanmar", "Namibia", "Nauru", "Nepal", "Netherlands", "New Zealand", "Nicaragua",
		"Niger", "Nigeria", "North Korea", "Norway", "Oman", "Pakistan", "Palau", "Panama", "Papua New Guinea",
		"Paraguay", "Peru", "Philippines", "Poland", "Portugal", "Qatar", "Romania", "Russia", "Rwanda",
		"Saint Kitts and Nevis", "Saint Lucia", "Saint Vincent and the Grenadines", "Samoa", "San Marino",
		"Sao Tome and Principe", "Saudi Arabia", "Senegal", "Serbia", "Seychelles", "Sierra Leone", "Singapore",
		"Slovakia", "Slovenia", "Solomon Islands", "Somalia", "South Africa", "South Korea", "South Sudan",
		"Spain", "Sri Lanka", "Sudan", "Suriname", "Swaziland", "Sweden", "Switzerland", "Syria", "Taiwan",
		"Tajikistan", "Tanzania", "Thailand", "Togo", "Tonga", "Trinidad and Tobago", "Tunisia", "Turkey",
		"Turkmenistan", "Tuvalu", "Uganda", "Ukraine", "United Arab Emirates", "United Kingdom", "United States",
		"Uruguay", "Uzbekistan", "Vanuatu", "Vatican City", "Venezuela", "Vietnam", "Yemen", "Zambia", "Zimbabwe" };
}
