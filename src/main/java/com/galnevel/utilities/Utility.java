package com.galnevel.utilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.LocationDataModel;
import com.galnevel.datamodel.entities.LocationMessage;
import com.galnevel.datamodel.entities.LocationPropertyDataModel;
import com.galnevel.datamodel.entities.LocationPropertyTimingData;
import com.galnevel.db.DBProvider;
import com.galnevel.entities.menu.Cart;
import com.galnevel.entities.menu.CartItem;
import com.galnevel.entities.menu.CartItemAddon;
import com.galnevel.entities.menu.CartItemOption;
import com.galnevel.entities.menu.Item;
import com.galnevel.entities.menu.Menus_ApiResponse;
import com.galnevel.entities.menu.RestaurantOptionsEnum;
import com.galnevel.play.HolderActivity;
import com.galnevel.play.MyGalneVelApplication;
import com.galnevel.play.R;
import com.galnevel.social.SocialManager;

/**
 * Static helpers shared by the screens, and the catalog state of the location being ordered from
 * (its menus, its property with opening hours, the tab it was opened from).
 */
public class Utility {

	private static final String TAG = "Galnevel";

	/** Shared pool for the app's AsyncTasks: a task never waits behind long-running ones (the home images loop). */
	public static final Executor threadPoolExecutor = new ThreadPoolExecutor(10, 128, 10,
			TimeUnit.SECONDS, new SynchronousQueue<Runnable>());

	// ---- state of the catalog being ordered from
	public static Menus_ApiResponse menus_ApiResponse;
	public static LocationDataModel locationDataModel;
	public static LocationPropertyDataModel locationPropertyDataModel;
	public static int locationID;
	public static HomeTabData homeTabData;
	/** Currency symbol of the selected location, possibly an HTML entity such as "&#8377". */
	public static String appCurrency = "";

	/** Which login-gated section asked for the login that is running. */
	public static boolean isReservationSelected = false;
	public static boolean isSpendBasedLoyaltySelected = false;
	public static boolean isCardDetailsSelected = false;

	// Pref keys of the location notices; the options screen appends "_" + location id.
	public static String NOTIFY_MESSAGE_DININ = "NOTIFY_MESSAGE_DININ";
	public static String NOTIFY_MESSAGE_DELIVERY = "NOTIFY_MESSAGE_DELIVERY";
	public static String NOTIFY_MESSAGE_PICKUP = "NOTIFY_MESSAGE_PICKUP";
	public static String DININ_MESSAGE_MODIFIED_DATE = "DININ_MESSAGE_MODIFIED_DATE";
	public static String DELIVERY_MESSAGE_MODIFIED_DATE = "DELIVERY_MESSAGE_MODIFIED_DATE";
	public static String PICKUP_MESSAGE_MODIFIED_DATE = "PICKUP_MESSAGE_MODIFIED_DATE";

	/** Tab id to position in the bottom bar, set when the bar is built. */
	private static HashMap<String, Integer> sTabPositions = new HashMap<String, Integer>();

	/** The opening-hours fields of a location property. */
	public enum Timings {
		dinin_start, dinin_end, delivery_start, delivery_end, pickup_start, pickup_end
	}

	/** An ordering option of a location (dine-in, delivery, pickup): icon and title. */
	public static class RestaurantProvidedOptions {
		public int image;
		public String title;

		public RestaurantProvidedOptions(int image, String title) {
			this.image = image;
			this.title = title;
		}

		public String getTitle() {
			return title;
		}
	}

	// ---------------------------------------------------------------- network, text, device

	public static boolean isOnline(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Reads a response body; "" when there is none. */
	public static String getString(InputStream is) {
		if (is == null)
			return "";
		StringBuilder sb = new StringBuilder();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line;
			while ((line = br.readLine()) != null)
				sb.append(line).append('\n');
		} catch (IOException e) {
			Log.e(TAG, "getString: " + e);
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					Log.e(TAG, "getString close: " + e);
				}
			}
		}
		return sb.toString();
	}

	public static String replace(String text, String target, String replacement) {
		return text == null ? null : text.replace(target, replacement);
	}

	public static void log(String msg) {
		Log.d(TAG, "" + msg);
	}

	public static String getBase64String(String text) {
		try {
			return Base64.encodeToString(text.getBytes("UTF-8"), Base64.DEFAULT);
		} catch (UnsupportedEncodingException e) {
			return Base64.encodeToString(text.getBytes(), Base64.DEFAULT);
		}
	}

	/** The device id sent to the server (Android id). */
	public static String getUniqueIdentifierOfDevice(Context ctx) {
		String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null || id.length() == 0) {
			// no Android id: keep a generated one for this install
			SharedPreferences prefs = ctx.getSharedPreferences("SLPref", 0);
			id = prefs.getString("DEVICE_ID", null);
			if (id == null) {
				id = java.util.UUID.randomUUID().toString().replace("-", "");
				prefs.edit().putString("DEVICE_ID", id).commit();
			}
		}
		return id;
	}

	public static void showDialog(Context ctx, String title, String message) {
		new AlertDialog.Builder(ctx).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public static void showDialog(Context ctx, int title, int message) {
		showDialog(ctx, ctx.getString(title), ctx.getString(message));
	}

	public static boolean isUserAlreadyLoggedIn(Context ctx) {
		return SocialManager.getInstance().isUserLoggedIn(ctx);
	}

	/**
	 * Tells the user once when the app content has a new version since the last check (the
	 * preview asks for this check each time an app is opened from it).
	 */
	public static void checkVersion(Context ctx) {
		String version = ctx.getSharedPreferences(AppConstants.APP_PREFS, Context.MODE_PRIVATE).getString("version", null);
		SharedPreferences update = ctx.getSharedPreferences("SLUpdate", 0);
		String key = "checkedVersion_" + AppConstants.APP_ID;
		String checked = update.getString(key, null);
		if (version != null && !version.equals(checked)) {
			if (checked != null)
				Toast.makeText(ctx, R.string.new_content_received, Toast.LENGTH_SHORT).show();
			update.edit().putString(key, version).commit();
		}
	}

	// ---------------------------------------------------------------- image resizer

	/** Image scaled to fit within w x h. */
	public static String getImageThumbPhotoURL(String url, int w, int h) {
		return getResizerURL(url, w, h, "fit", 0);
	}

	/** Image cropped to fill w x h. */
	public static String getSquareImageThumbPhotoURL(String url, int w, int h) {
		return getResizerURL(url, w, h, "crop", 0);
	}

	/** Image cropped to fill w x h around its centre, with rounded corners of the given radius. */
	public static String getCenterCropImage(String url, int w, int h, int radius) {
		return getResizerURL(url, w, h, "crop", radius);
	}

	/** Tab icon cropped for the left slider. */
	public static String getCenterCropLeftSliderImage(String url, int w, int h) {
		return getResizerURL(url, w, h, "crop", 0);
	}

	private static String getResizerURL(String url, int w, int h, String mode, int radius) {
		if (url == null || url.length() == 0 || url.equalsIgnoreCase("null"))
			return url;
		String src;
		try {
			src = URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			src = url;
		}
		return APIs.IMAGE_RESIZER_ICON_CROP_URL + "/?src=" + src + "&w=" + w + "&h=" + h + "&mode=" + mode
				+ (radius > 0 ? "&r=" + radius : "");
	}

	// ---------------------------------------------------------------- drawables and views

	public static GradientDrawable getGradientDrawable(int color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setColor(color);
		return drawable;
	}

	/** A plain colour with each corner (top-left, top-right, bottom-left, bottom-right) rounded on its own. */
	public static GradientDrawable getGradientDrawableWithSpecificCornerRound(float topLeft, float topRight,
			float bottomLeft, float bottomRight, int color) {
		GradientDrawable drawable = getGradientDrawable(color);
		drawable.setCornerRadii(new float[] { topLeft, topLeft, topRight, topRight, bottomRight, bottomRight,
				bottomLeft, bottomLeft });
		return drawable;
	}

	/** The same with a border. */
	public static GradientDrawable getGradientDrawableWithSpecificCornerRound(float topLeft, float topRight,
			float bottomLeft, float bottomRight, int color, int strokeColor, int strokeWidth) {
		GradientDrawable drawable = getGradientDrawableWithSpecificCornerRound(topLeft, topRight, bottomLeft,
				bottomRight, color);
		if (strokeWidth > 0)
			drawable.setStroke(strokeWidth, strokeColor);
		return drawable;
	}

	/** @param alpha 0 (clear) to 255 (opaque) */
	public static GradientDrawable getGradientDrawableWithSpecificCornerRoundAndTransparency(float topLeft,
			float topRight, float bottomLeft, float bottomRight, int color, int alpha) {
		GradientDrawable drawable = getGradientDrawableWithSpecificCornerRound(topLeft, topRight, bottomLeft,
				bottomRight, color);
		drawable.setAlpha(alpha);
		return drawable;
	}

	/** Rounded background with a border, as the catalog lists and tabs use. */
	public static GradientDrawable getGradientDrawableWithSpecificCornerRoundForSubsectionFragment(float topLeft,
			float topRight, float bottomLeft, float bottomRight, int color, int strokeColor, int strokeWidth) {
		return getGradientDrawableWithSpecificCornerRound(topLeft, topRight, bottomLeft, bottomRight, color,
				strokeColor, strokeWidth);
	}

	/**
	 * A button background: a light gradient into the colour, darker while pressed, with an
	 * optional border of strokeWidth pixels in a darker shade.
	 */
	public static StateListDrawable getLightGradientDrawableWithStateList(float radius,
			GradientDrawable.Orientation orientation, int color, boolean withStroke, int strokeWidth) {
		GradientDrawable normal = new GradientDrawable(orientation, new int[] { shade(color, 1.3f), color });
		GradientDrawable pressed = new GradientDrawable(orientation, new int[] { color, shade(color, 0.7f) });
		for (GradientDrawable d : new GradientDrawable[] { normal, pressed }) {
			d.setCornerRadius(radius);
			if (withStroke)
				d.setStroke(strokeWidth, shade(color, 0.6f));
		}
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_pressed }, pressed);
		states.addState(new int[] { android.R.attr.state_focused }, pressed);
		states.addState(new int[] {}, normal);
		return states;
	}

	private static int shade(int color, float factor) {
		int r = Math.min(255, (int) (Color.red(color) * factor + (factor > 1 ? 20 : 0)));
		int g = Math.min(255, (int) (Color.green(color) * factor + (factor > 1 ? 20 : 0)));
		int b = Math.min(255, (int) (Color.blue(color) * factor + (factor > 1 ? 20 : 0)));
		return Color.argb(Color.alpha(color), r, g, b);
	}

	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		float roundPx = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 8f;
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/** Applies a bar's font (family name), colour (hex without '#') and size (sp) to a text. */
	public static void setBottomTextStyles(TextView textView, String font, String color, String size) {
		if (isSet(font))
			textView.setTypeface(Typeface.create(font, Typeface.NORMAL));
		if (isSet(color)) {
			try {
				textView.setTextColor(Color.parseColor("#" + color));
			} catch (IllegalArgumentException e) {
				Log.e(TAG, "bad colour " + color);
			}
		}
		if (isSet(size)) {
			try {
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(size));
			} catch (NumberFormatException e) {
				Log.e(TAG, "bad text size " + size);
			}
		}
	}

	private static boolean isSet(String s) {
		return s != null && s.length() > 0 && !s.equalsIgnoreCase("null");
	}

	/** Shows the section's background image from its tab, or the given colour when it has none. */
	public static void setSectionBackgroundImage(Context ctx, String tabID, ImageView sectionBG, int colorRes) {
		String url = null;
		DBProvider dbPro = DBProvider.getDatabaseHandle();
		try {
			dbPro.open();
			url = dbPro.getSectionsTableManager().getbackgroundImage(tabID);
		} catch (Exception e) {
			Log.e(TAG, "section background: " + e);
		} finally {
			dbPro.close();
		}
		if (isSet(url)) {
			AQuery aq = new AQuery(ctx);
			Bitmap bitmap = aq.getCachedImage(url);
			if (bitmap != null)
				aq.id(sectionBG).image(bitmap, Float.MAX_VALUE);
			else
				aq.id(sectionBG).image(url, false, true, sectionBG.getWidth(), -1, null, 0, Float.MAX_VALUE);
		} else {
			sectionBG.setImageDrawable(null);
			sectionBG.setBackgroundResource(colorRes);
		}
	}

	/**
	 * The profile/login button for the top bar, tinted in the bar's text colour and put on the
	 * holder's top bar (not in the preview app); the caller sets its click.
	 */
	public static View addLoginButton(Context ctx, HolderActivity holderActivity) {
		LinearLayout view = (LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.fanwall_login_btn, null);
		if (holderActivity.homeTopBar != null && view.getChildAt(0) instanceof ImageView) {
			try {
				((ImageView) view.getChildAt(0)).setColorFilter(
						Color.parseColor("#" + holderActivity.homeTopBar.getText_color()), Mode.SRC_ATOP);
			} catch (IllegalArgumentException e) {
				Log.e(TAG, "bad top bar colour");
			}
		}
		if (holderActivity.topbarLayout != null && !AppConstants.isPreviewApp)
			holderActivity.topbarLayout.addTopRightButton(view);
		return view;
	}

	public static Animation inFromRightAnimation() {
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		anim.setDuration(300);
		anim.setInterpolator(new AccelerateInterpolator());
		return anim;
	}

	public static Animation outToRightAnimation() {
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		anim.setDuration(300);
		anim.setInterpolator(new AccelerateInterpolator());
		return anim;
	}

	/** Remembers the bottom bar's tabs, so a tab can be selected there by its id. */
	public static void setTabbottomImage(ArrayList<HomeTabData> tabs) {
		sTabPositions.clear();
		if (tabs == null)
			return;
		for (int i = 0; i < tabs.size(); i++)
			sTabPositions.put(tabs.get(i).get_id(), i);
	}

	/** Position of the tab in the bottom bar, as text; the first tab when it is not there. */
	public static String getTabbottompositionImage(String tabID) {
		Integer pos = sTabPositions.get(tabID);
		return String.valueOf(pos == null ? 0 : pos);
	}

	// ---------------------------------------------------------------- catalog

	/** The selected location's currency for display; Rs. for the rupee where the font lacks its sign. */
	public static CharSequence getAppCurrency(Context ctx) {
		String currency = appCurrency == null ? "" : appCurrency;
		if (currency.startsWith("&#8377") && Build.VERSION.SDK_INT < 11)
			return ctx.getString(R.string.app_currency_rupee_rs);
		if (currency.contains("&"))
			return Html.fromHtml(currency.endsWith(";") ? currency : currency + ";").toString();
		return currency;
	}

	/** Which of dine-in (DINEIN), delivery and pickup the cart's location offers; offered ones only. */
	public static Hashtable<String, Boolean> checkOptionsExistence() {
		Hashtable<String, Boolean> options = new Hashtable<String, Boolean>();
		LocationPropertyDataModel property = Cart.getInstance().getLocationDataModel().getLocationPropertyDataModel();
		if ("1".equals(property.getIs_dine_in()))
			options.put("DINEIN", true);
		if ("1".equals(property.getIs_delivery()))
			options.put("DELIVERY", true);
		if ("1".equals(property.getIs_pickup()))
			options.put("PICKUP", true);
		return options;
	}

	/**
	 * When the item is already in the cart (same item; with checkOptions also the same options,
	 * addons and instructions), adds its quantity to that line and returns true.
	 */
	public static boolean isAllreadyExist(Item item, boolean checkOptions) {
		CartItem wanted = checkOptions ? new CartItem(item) : null;
		for (CartItem cartItem : Cart.getInstance().getCartItems()) {
			if (cartItem.getId() != item.getId())
				continue;
			if (checkOptions && !sameChoices(cartItem, wanted))
				continue;
			cartItem.setItemCount(cartItem.getItemCount() + item.getQuantity());
			if (HolderActivity.sContext != null)
				((MyGalneVelApplication) HolderActivity.sContext.getApplicationContext()).setPrefrences();
			return true;
		}
		return false;
	}

	private static boolean sameChoices(CartItem a, CartItem b) {
		String ia = a.getSpecialInstructions() == null ? "" : a.getSpecialInstructions();
		String ib = b.getSpecialInstructions() == null ? "" : b.getSpecialInstructions();
		if (!ia.equals(ib) || a.getOptionsList().size() != b.getOptionsList().size()
				|| a.getAddonList().size() != b.getAddonList().size())
			return false;
		for (int i = 0; i < a.getOptionsList().size(); i++) {
			CartItemOption oa = a.getOptionsList().get(i), ob = b.getOptionsList().get(i);
			if (oa.getId() != ob.getId())
				return false;
		}
		for (int i = 0; i < a.getAddonList().size(); i++) {
			CartItemAddon aa = a.getAddonList().get(i), ab = b.getAddonList().get(i);
			if (aa.getId() != ab.getId())
				return false;
		}
		return true;
	}

	/**
	 * Hours of the selected location (locationPropertyDataModel) for a day (Calendar.SUNDAY ..
	 * SATURDAY), as "HH:mm" in 24 hours: the day's own hours when given, else the general ones.
	 */
	public static String getTimings(int dayOfWeek, Timings timing) {
		return getTimings(locationPropertyDataModel, dayOfWeek, timing);
	}

	private static String getTimings(LocationPropertyDataModel property, int dayOfWeek, Timings timing) {
		if (property == null)
			return "00:00";
		String value = null;
		ArrayList<LocationPropertyTimingData> days = property.getLocationPropertyTimingData();
		if (days != null) {
			String day = String.valueOf(dayIndex(dayOfWeek));
			for (LocationPropertyTimingData data : days) {
				if (day.equals(data.getDay())) {
					switch (timing) {
					case dinin_start: value = data.getDinein_hours_start(); break;
					case dinin_end: value = data.getDinein_hours_end(); break;
					case delivery_start: value = data.getDelivery_hours_start(); break;
					case delivery_end: value = data.getDelivery_hours_end(); break;
					case pickup_start: value = data.getPickup_hours_start(); break;
					case pickup_end: value = data.getPickup_hours_end(); break;
					}
					break;
				}
			}
		}
		if (value == null) {
			switch (timing) {
			case dinin_start: value = property.getDinein_hours_start(); break;
			case dinin_end: value = property.getDinein_hours_end(); break;
			case delivery_start: value = property.getDelivery_hours_start(); break;
			case delivery_end: value = property.getDelivery_hours_end(); break;
			case pickup_start: value = property.getPickup_hours_start(); break;
			case pickup_end: value = property.getPickup_hours_end(); break;
			}
		}
		int[] hm = parseHourMinute(value);
		return String.format(Locale.US, "%02d:%02d", hm[0], hm[1]);
	}

	/** Days as the data numbers them (off days, day hours): positions in menus_days, 0 = Monday .. 6 = Sunday. */
	private static int dayIndex(int calendarDay) {
		return (calendarDay + 5) % 7;
	}

	private static int[] parseHourMinute(String value) {
		int[] hm = new int[2];
		if (value == null)
			return hm;
		String[] parts = value.trim().split(":");
		try {
			hm[0] = Integer.parseInt(parts[0].trim());
			if (parts.length > 1)
				hm[1] = Integer.parseInt(parts[1].trim());
		} catch (NumberFormatException e) {
			hm[0] = 0;
			hm[1] = 0;
		}
		return hm;
	}

	/**
	 * Whether an option is open at the given time. option: 0 dine-in, 1 delivery, 2 pickup; an
	 * option the location does not offer is closed. Hours ending before they start run past
	 * midnight; equal start and end mean no hours.
	 */
	public static boolean isRestaurantOpened(int startHour, int startMinute, int endHour, int endMinute,
			int currentHour, int currentMinute, int option) {
		if (locationPropertyDataModel != null) {
			String offered = option == 0 ? locationPropertyDataModel.getIs_dine_in()
					: option == 1 ? locationPropertyDataModel.getIs_delivery() : locationPropertyDataModel.getIs_pickup();
			if (!"1".equals(offered))
				return false;
		}
		int start = startHour * 60 + startMinute;
		int end = endHour * 60 + endMinute;
		int now = currentHour * 60 + currentMinute;
		if (start == end)
			return false;
		if (start < end)
			return now >= start && now <= end;
		return now >= start || now <= end;
	}

	/**
	 * True when the option (its title: dine-in, delivery or pickup) is closed at the location now,
	 * in the location's time zone, or today is one of its off days: the timings screen is shown.
	 */
	public static boolean isShowCatalogTimingsScreen(Context ctx, LocationDataModel location, String optionTitle) {
		LocationPropertyDataModel property = location.getLocationPropertyDataModel();
		if (property == null)
			return false;
		Calendar now = Calendar.getInstance(getTimeZone(property.getTimezone()));
		int day = now.get(Calendar.DAY_OF_WEEK);
		String offdays = property.getOffday();
		if (offdays != null)
			for (String off : offdays.split(","))
				if (off.trim().equals(String.valueOf(dayIndex(day))))
					return true;
		Timings start, end;
		int option;
		if (optionTitle.equalsIgnoreCase(ctx.getString(R.string.menus_dine_in))) {
			start = Timings.dinin_start; end = Timings.dinin_end; option = 0;
		} else if (optionTitle.equalsIgnoreCase(ctx.getString(R.string.menus_delivery))) {
			start = Timings.delivery_start; end = Timings.delivery_end; option = 1;
		} else {
			start = Timings.pickup_start; end = Timings.pickup_end; option = 2;
		}
		int[] s = parseHourMinute(getTimings(property, day, start));
		int[] e = parseHourMinute(getTimings(property, day, end));
		LocationPropertyDataModel selected = locationPropertyDataModel;
		locationPropertyDataModel = property;
		try {
			return !isRestaurantOpened(s[0], s[1], e[0], e[1], now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), option);
		} finally {
			locationPropertyDataModel = selected;
		}
	}

	/**
	 * True when the location has a notice for the option that the user has not opted out of
	 * (or that changed since): the options screen is shown to present it.
	 */
	public static boolean isShowMessagePopup(Context ctx, RestaurantOptionsEnum option, LocationDataModel location) {
		if (option == null || location == null || location.getLocationMessages() == null)
			return false;
		String type, notifyKey, modifiedKey;
		switch (option) {
		case PICKUP: type = "1"; notifyKey = "NOTIFY_MESSAGE_PICKUP"; modifiedKey = "PICKUP_MESSAGE_MODIFIED_DATE"; break;
		case DINE_IN: type = "2"; notifyKey = "NOTIFY_MESSAGE_DININ"; modifiedKey = "DININ_MESSAGE_MODIFIED_DATE"; break;
		case DELIVERY: type = "3"; notifyKey = "NOTIFY_MESSAGE_DELIVERY"; modifiedKey = "DELIVERY_MESSAGE_MODIFIED_DATE"; break;
		default: return false;
		}
		for (LocationMessage message : location.getLocationMessages()) {
			if (!type.equalsIgnoreCase(message.getMessage_type()))
				continue;
			if (message.getMessage() == null || message.getMessage().trim().length() == 0)
				return false;
			SharedPreferences prefs = StorageManager.getInstance().getSharedPrefs(ctx);
			boolean optedOut = prefs.getBoolean(notifyKey + "_" + location.getId(), false);
			String modified = prefs.getString(modifiedKey + "_" + location.getId(), "");
			return !(optedOut && modified.equalsIgnoreCase(message.getModified()));
		}
		return false;
	}

	// ---------------------------------------------------------------- dates

	/** Formats a date (epoch seconds or "yyyy-MM-dd HH:mm:ss" GMT) in a zone given in minutes from GMT. */
	public static String getTimeBasedOnTimeZone(String date, int timezone, String format) {
		Date d = parseDate(date);
		if (d == null)
			return "";
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
		sdf.setTimeZone(getTimeZone(timezone));
		return sdf.format(d);
	}

	/** The same followed by the zone, e.g. "May 03,2014 07:30 PM GMT+05:30". */
	public static String getTimeBasedOnTimeZoneWithGMT(String date, int timezone, String format) {
		String text = getTimeBasedOnTimeZone(date, timezone, format);
		String gmt = getTimeZoneGMT(date, timezone);
		return gmt.length() == 0 ? text : text + " " + gmt;
	}

	/** A server time (epoch seconds or "yyyy-MM-dd HH:mm:ss" GMT) in the device's own zone. */
	public static String getTimeBasedOnTimeZoneWithGMT(String date, String format) {
		Date d = parseDate(date);
		if (d == null)
			return "";
		return new SimpleDateFormat(format, Locale.getDefault()).format(d);
	}

	/** "GMT+hh:mm" of a zone given in minutes, or "" when the zone is unknown or the date unreadable. */
	public static String getTimeZoneGMT(String date, int timezone) {
		if (timezone == Integer.MAX_VALUE || parseDate(date) == null)
			return "";
		int abs = Math.abs(timezone);
		return String.format(Locale.US, "GMT%s%02d:%02d", timezone < 0 ? "-" : "+", abs / 60, abs % 60);
	}

	private static TimeZone getTimeZone(int minutes) {
		if (minutes == Integer.MAX_VALUE)
			return TimeZone.getDefault();
		int abs = Math.abs(minutes);
		return TimeZone.getTimeZone(String.format(Locale.US, "GMT%s%02d:%02d", minutes < 0 ? "-" : "+", abs / 60, abs % 60));
	}

	private static TimeZone getTimeZone(String minutes) {
		try {
			return getTimeZone((int) Float.parseFloat(minutes));
		} catch (Exception e) {
			return TimeZone.getDefault();
		}
	}

	private static Date parseDate(String date) {
		if (date == null)
			return null;
		date = date.trim();
		if (date.matches("\\d+"))
			return new Date(Long.parseLong(date) * 1000);
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			return sdf.parse(date);
		} catch (Exception e) {
			return null;
		}
	}
}
