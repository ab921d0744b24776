// Stand-in for the vendor's CMS: the state and the answers of the replacement server, one handler a path,
// in the shapes the app reads; card and PayPal charges are declined. It serves the data's images and the rewards' bar
// codes, and stands in for the vendor's image resizer too.
package com.galnevel.stubserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.galnevel.stubserver.StubServer.Req;
import com.google.android.gcm.GCMRegistrar;

/** The CMS state in memory: the apps of the data directory and what users and store owners do with them. */
class Cms {

	interface Route {
		Object answer(Req r) throws Exception;
	}

	private static final SecureRandom sRandom = new SecureRandom();

	private final Map<String, Route> mRoutes = new HashMap<>();
	private final Map<String, JSONObject> mApps = new LinkedHashMap<>();
	private JSONArray mBuilders = new JSONArray();
	private final List<JSONObject> mFans = new ArrayList<>();
	private final List<JSONObject> mPosts = new ArrayList<>();
	private final List<JSONObject> mComments = new ArrayList<>();
	private final List<JSONObject> mLikes = new ArrayList<>();
	private final Map<String, Float> mRatings = new HashMap<>();
	private final Map<String, Integer> mPunches = new HashMap<>();
	private final Set<String> mUsedCards = new HashSet<>();
	private final List<JSONObject> mPoints = new ArrayList<>();
	private final Set<String> mUsedReceipts = new HashSet<>();
	private final List<JSONObject> mOrders = new ArrayList<>();
	private final Map<String, JSONObject> mPendingPayments = new HashMap<>();
	private final List<JSONObject> mReservations = new ArrayList<>();
	private final Set<String> mEnabledDeviceLocations = new HashSet<>();
	/** The registration id of each device registered for push, by "app id|device id". */
	private final Map<String, String> mDevices = new HashMap<>();
	private final List<JSONObject> mSubscriptions = new ArrayList<>();
	private final List<JSONObject> mPageCharges = new ArrayList<>();
	private final List<JSONObject> mPushes = new ArrayList<>();
	private final Map<String, byte[]> mUploads = new HashMap<>();
	private final File mImages;
	private int mNextId = 1000;

	/** Reads the apps of the data directory; "{server}" in their text (the images' URLs) becomes the server's base address. */
	Cms(File dir, String base) throws java.io.IOException, JSONException {
		File[] files = dir.listFiles();
		if (files == null)
			throw new IllegalStateException("no data directory " + dir.getAbsolutePath());
		mImages = new File(dir, "images");
		java.util.Arrays.sort(files);
		for (File f : files) {
			if (!f.isFile())
				continue;
			String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replace("{server}", base);
			if (f.getName().equals("builders.json"))
				mBuilders = new JSONArray(text);
			else if (f.getName().endsWith(".json")) {
				JSONObject app = new JSONObject(text);
				choosePayment(app.getJSONObject("data").getJSONObject("PaymentSetting"));
				mApps.put(app.getJSONObject("data").getJSONObject("Mobapp").getString("id"), app);
				mFans.addAll(list(app.getJSONObject("server").optJSONArray("Fan")));
				for (JSONObject tab : tabs(app, 12))
					for (JSONObject post : list(tab.optJSONArray("Post")))
						mPosts.add(post.put("apptab_id", tab.getString("id")));
			}
		}
		routes();
	}

	/**
	 * The app owner's choice of card gateway in the CMS: the system property stub.payment (2checkout, stripe,
	 * paypal, citrus_payment or ccavenue) turns that one on and the others off; cash on delivery stays as set.
	 */
	private static void choosePayment(JSONObject setting) throws JSONException {
		String chosen = System.getProperty("stub.payment", "");
		if (chosen.isEmpty())
			return;
		String[] gateways = { "2checkout", "stripe", "paypal", "citrus_payment", "ccavenue" };
		if (!java.util.Arrays.asList(gateways).contains(chosen))
			throw new IllegalArgumentException("stub.payment is one of " + String.join(", ", gateways));
		for (String gateway : gateways)
			setting.put(gateway, gateway.equals(chosen) ? "1" : "0");
	}

	synchronized Object answer(String path, Req r) throws Exception {
		byte[] image = image(path);
		if (image != null)
			return image;
		Route route = mRoutes.get(path);
		return route == null ? result("status", "0", "message", "Unknown request " + path) : route.answer(r);
	}

	// ---------------------------------------------------------------- JSON and data helpers

	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject();
		try {
			for (int i = 0; i < kv.length; i += 2)
				o.put((String) kv[i], kv[i + 1] == null ? JSONObject.NULL : kv[i + 1]);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return o;
	}

	static JSONObject result(Object... kv) {
		return obj("result", obj(kv));
	}

	static List<JSONObject> list(JSONArray a) {
		List<JSONObject> l = new ArrayList<>();
		for (int i = 0; a != null && i < a.length(); i++)
			if (a.optJSONObject(i) != null)
				l.add(a.optJSONObject(i));
		return l;
	}

	private static JSONObject copy(JSONObject o, String... keys) throws JSONException {
		JSONObject c = new JSONObject();
		for (String k : keys)
			c.put(k, o.has(k) ? o.get(k) : JSONObject.NULL);
		return c;
	}

	private String nextId() {
		return String.valueOf(++mNextId);
	}

	private static String now() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		f.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
		return f.format(new Date());
	}

	private static String epoch() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	private static String code(int digits) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits; i++)
			sb.append(sRandom.nextInt(10));
		return sb.toString();
	}

	private static double num(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}

	private static String money(double d) {
		return String.format(java.util.Locale.US, "%.2f", d);
	}

	private JSONObject app(String id) {
		return mApps.get(id);
	}

	private static JSONObject data(JSONObject app) {
		return app.optJSONObject("data");
	}

	/** The app's tabs of one feature id (all tabs for feature 0). */
	private static List<JSONObject> tabs(JSONObject app, int feature) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject tab : list(data(app).optJSONArray("Apptab")))
			if (feature == 0 || tab.optInt("tab_id") == feature)
				l.add(tab);
		return l;
	}

	private JSONObject tab(String apptabId) {
		for (JSONObject app : mApps.values())
			for (JSONObject tab : tabs(app, 0))
				if (tab.optString("id").equals(apptabId))
					return tab;
		return null;
	}

	private static List<JSONObject> locations(JSONObject app) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject tab : tabs(app, 19))
			l.addAll(list(tab.optJSONArray("Location")));
		return l;
	}

	private JSONObject location(String id) {
		for (JSONObject app : mApps.values())
			for (JSONObject loc : locations(app))
				if (loc.optString("id").equals(id))
					return loc;
		return null;
	}

	/** The catalog (feature 18, key Catalog) or store (feature 25, key Store) document whose root Catalog has that id. */
	private JSONObject menu(String key, String id) {
		for (JSONObject app : mApps.values())
			for (JSONObject tab : tabs(app, 0)) {
				JSONObject m = tab.optJSONObject(key);
				if (m != null && m.optJSONObject("Catalog") != null && m.optJSONObject("Catalog").optString("id").equals(id))
					return m;
			}
		return null;
	}

	/** Collects the items of a catalog node and its children by item id. */
	private static void items(JSONObject node, Map<String, JSONObject> out) {
		for (JSONObject item : list(node.optJSONArray("Item")))
			out.put(item.optString("id"), item);
		for (JSONObject child : list(node.optJSONArray("children")))
			items(child, out);
	}

	private Map<String, JSONObject> allItems() {
		Map<String, JSONObject> m = new HashMap<>();
		for (JSONObject app : mApps.values())
			for (JSONObject tab : tabs(app, 0))
				for (String key : new String[] { "Catalog", "Store" })
					if (tab.optJSONObject(key) != null)
						items(tab.optJSONObject(key), m);
		return m;
	}

	/** The ratings of a thing: { count, average }. */
	private float[] ratings(String cls, String id) {
		float[] r = new float[2];
		for (Map.Entry<String, Float> e : mRatings.entrySet())
			if (e.getKey().startsWith(cls.toLowerCase() + "|" + id + "|")) {
				r[0]++;
				r[1] += e.getValue();
			}
		if (r[0] > 0)
			r[1] /= r[0];
		return r;
	}

	private float avgRating(String cls, String id) {
		return ratings(cls, id)[1];
	}

	// ---------------------------------------------------------------- fans

	private JSONObject fan(String id) {
		for (JSONObject f : mFans)
			if (f.optString("fan_id").equals(id))
				return f;
		return null;
	}

	/** The app's fan with that e-mail or login id (phone), whichever the request carries. */
	private JSONObject fanByKey(String appId, Req r) {
		for (JSONObject f : mFans)
			if ((appId == null || f.optString("mobapp_id").equals(appId))
					&& (r.has("email") ? f.optString("email").equalsIgnoreCase(r.get("email")) : r.has("login_id") && f.optString("login_id").equals(r.get("login_id"))))
				return f;
		return null;
	}

	private JSONObject profile(JSONObject f, Object... extra) throws JSONException {
		JSONObject p = copy(f, "fan_id", "name", "email", "photo", "login_id", "group", "extra_info", "locations", "interests", "bar_code");
		p.put("status", "1");
		if (f.has("shipping_address"))
			p.put("shipping_address", f.get("shipping_address"));
		for (int i = 0; i < extra.length; i += 2)
			p.put((String) extra[i], extra[i + 1]);
		return obj("result", p);
	}

	/** Stands in for the e-mail or SMS that brings the user the code: the server's log. */
	private static String send(JSONObject f, String code) throws JSONException {
		System.err.println("[code for " + (f.optString("email").isEmpty() ? f.optString("login_id") : f.optString("email")) + "] " + code);
		f.put("verification_code", code);
		return code;
	}

	private static boolean firstOrder(JSONObject f) {
		return f.optBoolean("first_order", true);
	}

	private Object accountCheck(Req r) throws JSONException {
		JSONObject f = fanByKey(r.get("mobapp_id"), r);
		if (f == null || f.optBoolean("social") || !f.optString("password").equals(r.get("password")))
			return result("status", 0, "error", "Wrong login or password.");
		if (!f.optBoolean("verified"))
			return result("status", 0, "error", "Please verify your account with the code we sent you.");
		return profile(f, "first_order", firstOrder(f));
	}

	private Object accountCreate(Req r) throws JSONException {
		JSONObject f = fanByKey(r.get("mobapp_id"), r);
		if (r.get("verify").equals("1")) {
			if (f == null || !f.optString("password").equals(r.get("password")))
				return result("status", 0, "error", "No account waits for verification.");
			f.put("verified", true);
			return profile(f, "message", "Your account is verified.");
		}
		if (app(r.get("mobapp_id")) == null || (!r.has("email") && !r.has("login_id")) || !r.has("password"))
			return result("status", 0, "error", "Please fill in all fields.");
		if (f != null && f.optBoolean("verified"))
			return result("status", 0, "error", "An account with these details already exists.");
		if (f == null) {
			f = obj("fan_id", nextId(), "mobapp_id", r.get("mobapp_id"), "group", "1", "photo", "", "extra_info", "", "locations", "",
					"interests", "", "bar_code", code(12), "verified", false);
			mFans.add(f);
		}
		f.put("name", r.get("firstName")).put("email", r.get("email")).put("login_id", r.get("login_id")).put("password", r.get("password"));
		return result("status", 1, "verification_code", send(f, code(4)), "message",
				"We have sent you a verification code.");
	}

	private Object forgotPassword(Req r) throws JSONException {
		JSONObject f = fanByKey(r.get("mobapp_id"), r);
		if (f == null || f.optBoolean("social"))
			return result("status", 0, "error", "No account found.");
		f.put("reset", true);
		return result("status", 1, "verification_code", send(f, code(4)), "message", "We have sent you a code.");
	}

	private Object updatePassword(Req r) throws JSONException {
		JSONObject f = fanByKey(null, r);
		if (f == null || !f.optBoolean("reset") || !r.has("password"))
			return result("status", 0, "message", "Please ask for a new code first.");
		f.put("password", r.get("password")).put("reset", false).put("verified", true);
		return result("status", 1, "message", "Your password has been changed.");
	}

	private Object keyUpdate(Req r) throws JSONException {
		JSONObject f = fan(r.get("fan_id"));
		if (f == null)
			return result("status", "0", "error", "Unknown user.");
		String key = r.has("login_id") ? "login_id" : "email";
		if (!r.get("verify").equals("1")) {
			f.put("pending_" + key, r.get(key));
			return result("status", "1", "message", "We have sent you a verification code.", "verification_code", send(f, code(4)));
		}
		if (!r.get(key).equals(f.optString("pending_" + key)))
			return result("status", "0", "error", "Please ask for a new code first.");
		f.put(key, r.get(key)).remove("pending_" + key);
		return profile(f, "message", "Your profile has been updated.");
	}

	private Object accountUpdate(Req r) throws JSONException {
		JSONObject f = fan(r.get("fan_id"));
		if (f == null)
			return result("status", "0", "error", "Unknown user.");
		f.put("name", r.get("firstName")).put("email", r.get("email")).put("login_id", r.get("login_id"));
		return profile(f, "message", "Your profile has been updated.");
	}

	private Object socialSignin(Req r) throws JSONException {
		if (app(r.get("mobapp_id")) == null || !r.has("email"))
			return result("status", "0", "message", "Login failed.");
		JSONObject f = null;
		for (JSONObject x : mFans)
			if (x.optBoolean("social") && x.optString("mobapp_id").equals(r.get("mobapp_id")) && x.optString("social_id").equals(r.get("email")))
				f = x;
		if (f == null) {
			f = obj("fan_id", nextId(), "mobapp_id", r.get("mobapp_id"), "social", true, "social_id", r.get("email"), "group", "1", "login_id", "",
					"extra_info", "", "locations", "", "interests", "", "bar_code", code(12), "verified", true);
			mFans.add(f);
		}
		f.put("name", r.get("firstName")).put("photo", r.get("userPhoto")).put("email", r.get("email")).put("login_via", r.get("loginVia"));
		return profile(f, "social_id", f.get("social_id"), "first_order", firstOrder(f) ? "1" : "0", "Locations", f.get("locations"),
				"Interests", f.get("interests"));
	}

	private Object fanStatus(Req r) throws JSONException {
		JSONObject f = fan(r.get("fan_id"));
		if (f == null || !f.optString("mobapp_id").equals(r.get("mobapp_id")))
			return result("status", 0);
		return profile(f, "first_order", firstOrder(f));
	}

	private Object upload(Req r) throws JSONException {
		JSONObject f = fan(r.get("fan_id"));
		byte[] photo = r.files.get("photo");
		if (f == null || photo == null || photo.length == 0)
			return result("status", "0", "msg", "The photo could not be saved.");
		String path = "/uploads/" + nextId() + ".jpg";
		mUploads.put(path, photo);
		f.put("photo", r.base + path);
		return result("status", "1", "url", f.getString("photo"));
	}

	private Object addGroups(Req r) throws JSONException {
		JSONObject f = fan(r.get("fan_id"));
		JSONObject app = app(r.get("mobapp_id"));
		if (f == null || app == null)
			return result("status", "0", "message", "Unknown user.");
		for (String key : new String[] { "locations", "interests" }) {
			Set<String> known = new HashSet<>();
			for (JSONObject g : list(data(app).optJSONArray(key.equals("locations") ? "Locations" : "Interests")))
				known.add(g.optString("id"));
			Set<String> on = new java.util.TreeSet<>();
			for (String id : f.optString(key).split(","))
				if (!id.isEmpty())
					on.add(id);
			boolean touched = false;
			for (String id : r.get("enable").split(","))
				touched |= known.contains(id) && on.add(id);
			for (String id : r.get("disable").split(","))
				touched |= known.contains(id) && on.remove(id);
			if (touched)
				f.put(key, String.join(",", on));
		}
		return result("status", "1", "message", "Your notification settings are saved.");
	}

	// ---------------------------------------------------------------- app data

	private Object appData(JSONObject app, Req r) throws JSONException {
		if (app == null)
			return result("status", "0", "message", "No app with that code.");
		String version = app.getString("version");
		return result("version", version, "status", app.get("status"), "data", version.equals(r.get("version")) ? null : data(app));
	}

	private Object appSearch(Req r) throws JSONException {
		for (JSONObject app : mApps.values())
			if (appName(app).equalsIgnoreCase(r.get("app_name").trim()))
				return appData(app, r);
		return appData(null, r);
	}

	private static String appName(JSONObject app) {
		JSONObject ingredient = data(app).optJSONArray("Ingredient").optJSONObject(0);
		return ingredient.optString("name");
	}

	private Object menuDocument(String key, String id) throws JSONException {
		JSONObject m = menu(key, id);
		if (m == null)
			return result("status", "0", "data", null);
		m = new JSONObject(m.toString());
		Map<String, JSONObject> items = new HashMap<>();
		items(m, items);
		for (JSONObject item : items.values()) {
			float[] rating = ratings("Item", item.optString("id"));
			item.put("rating_count", (int) rating[0]).put("avg_rating", money(rating[1]));
		}
		return result("status", "1", "data", m);
	}

	private Object qrData(Req r) throws JSONException {
		JSONObject app = app(r.get("mobapp_id"));
		for (JSONObject qr : list(app == null ? null : app.optJSONObject("server").optJSONArray("QrCode")))
			if (qr.optString("code").equals(r.get("qr_code").trim()))
				return result("status", 1, "data", copy(qr, "tab_id", "section_id", "record_id", "custom", "type"));
		return result("status", 0, "message", "This code is not known to the app.");
	}

	// ---------------------------------------------------------------- fan wall, comments, likes, ratings

	private JSONObject fanOf(String fanId) throws JSONException {
		JSONObject f = fan(fanId);
		String name = f == null ? "App User" : f.optString("name");
		return obj("id", f == null ? 0 : f.getInt("fan_id"), "firstName", name, "lastName", "", "email", f == null ? "" : f.optString("email"),
				"userPhoto", f == null ? "" : f.optString("photo"), "birthYear", "", "gender", "", "postalCode", "", "deviceId", "", "deviceType", "2",
				"latitude", "", "longitude", "", "loginVia", "1", "country_id", 0, "avatar", "", "created", "", "modified", "");
	}

	private Object fanwallPosts(Req r) throws JSONException {
		JSONArray a = new JSONArray();
		for (int i = mPosts.size() - 1; i >= 0; i--)
			if (mPosts.get(i).optString("apptab_id").equals(r.get("apptab_id")))
				a.put(mPosts.get(i));
		return result("status", 1, "data", a);
	}

	private Object newPost(Req r) throws JSONException {
		JSONObject f = fan(r.get("fan_id"));
		JSONObject tab = tab(r.get("apptab_id"));
		String text = r.has("post") ? r.get("post") : r.get("message");
		if (f == null || tab == null || (text.isEmpty() && !r.files.containsKey("img")))
			return result("status", 0, "message", "The post could not be saved.");
		String img = "";
		if (r.files.containsKey("img") && r.files.get("img").length > 0) {
			img = "/uploads/" + nextId() + ".jpg";
			mUploads.put(img, r.files.get("img"));
			img = r.base + img;
		}
		String now = now();
		JSONObject post = obj("id", Integer.parseInt(nextId()), "mobapp_id", Integer.parseInt(r.get("mobapp_id")), "apptab_id", r.get("apptab_id"),
				"created", now, "modified", now, "fan_id", f.getInt("fan_id"), "userType", 1, "post", text, "img", img, "thumbImg", img, "video_url",
				"", "latitude", r.get("latitude"), "longitude", r.get("longitude"), "views", "0", "status", "1", "Fan", fanOf(f.getString("fan_id")),
				"Comment", new JSONArray(), "Like", new JSONArray());
		mPosts.add(post);
		return result("status", 1, "message", "Your post is on the wall.", "data", post);
	}

	private JSONObject post(String id) {
		for (JSONObject p : mPosts)
			if (p.optString("id").equals(id))
				return p;
		return null;
	}

	private JSONObject comment(String id) {
		for (JSONObject c : mComments)
			if (c.optString("id").equals(id))
				return c;
		return null;
	}

	private Object postComment(Req r) throws JSONException {
		JSONObject f = fan(r.get("fan_id"));
		JSONObject post = r.get("class").equalsIgnoreCase("Post") ? post(r.get("foreign_id")) : null;
		if (f == null || !r.has("comment") || (post == null && !allItems().containsKey(r.get("foreign_id"))))
			return result("status", 0, "message", "The comment could not be saved.");
		String now = now();
		JSONObject c = obj("id", Integer.parseInt(nextId()), "created", now, "modified", now, "class", r.get("class"), "foreign_id",
				Long.parseLong(r.get("foreign_id")), "fan_id", f.getLong("fan_id"), "comment", r.get("comment"), "img", "", "thumbImg", "",
				"video_url", "", "latitude", "", "longitude", "", "views", "0", "status", "1", "userType", 1, "Fan", fanOf(f.getString("fan_id")));
		if (post != null)
			post.getJSONArray("Comment").put(c);
		else
			mComments.add(c.put("epoch", epoch()).put("mobapp_id", r.get("mobapp_id")));
		return result("status", 1, "message", "Your comment is saved.");
	}

	private Object comments(Req r) throws JSONException {
		JSONArray a = new JSONArray();
		String cls = r.get("class");
		for (int i = mComments.size() - 1; i >= 0; i--) {
			JSONObject c = mComments.get(i);
			if (!c.getString("class").equalsIgnoreCase(cls) || !c.getString("foreign_id").equals(r.get("foreign_id")))
				continue;
			boolean liked = false;
			for (JSONObject l : mLikes)
				liked |= l.getString("class").equalsIgnoreCase("Comment") && l.getString("foreign_id").equals(c.getString("id"))
						&& l.getString("fan_id").equals(r.get("fan_id"));
			Float rating = mRatings.get(cls.toLowerCase() + "|" + r.get("foreign_id") + "|" + c.getString("fan_id"));
			JSONObject fan = c.getJSONObject("Fan");
			a.put(obj("Comment", obj("id", c.get("id"), "comment", c.get("comment"), "img", "", "thumbImg", "", "created", c.get("epoch"),
					"liked_by_me", liked ? "1" : "0", "rating", rating == null ? "0" : String.valueOf(rating)), "Fan",
					copy(fan, "firstName", "lastName", "userPhoto")));
		}
		Float mine = mRatings.get(cls.toLowerCase() + "|" + r.get("foreign_id") + "|" + r.get("fan_id"));
		return result("status", 1, "data", a, "your_rating", mine == null ? "0" : String.valueOf(mine), "total_count", a.length(), "avg_rating",
				money(avgRating(cls, r.get("foreign_id"))));
	}

	private Object like(Req r) throws JSONException {
		if (fan(r.get("fan_id")) == null)
			return result("status", "0", "msg", "Please log in first.");
		JSONObject post = r.get("class").equalsIgnoreCase("Post") ? post(r.get("foreign_id")) : null;
		if (post == null && (!r.get("class").equalsIgnoreCase("Comment") || comment(r.get("foreign_id")) == null))
			return result("status", "0", "msg", "Nothing to like here.");
		JSONObject found = null;
		for (JSONObject l : mLikes)
			if (l.getString("class").equalsIgnoreCase(r.get("class")) && l.getString("foreign_id").equals(r.get("foreign_id"))
					&& l.getString("fan_id").equals(r.get("fan_id")))
				found = l;
		if (r.get("like").equals("0")) {
			if (found == null)
				return result("status", "0", "msg", "You have not liked this.");
			mLikes.remove(found);
			if (post != null)
				for (int i = post.getJSONArray("Like").length() - 1; i >= 0; i--)
					if (post.getJSONArray("Like").getJSONObject(i).optString("id").equals(found.getString("id")))
						post.getJSONArray("Like").remove(i);
			return result("status", "1", "msg", "You unliked this item.");
		}
		if (found != null)
			return result("status", "0", "msg", "You already like this.");
		String now = now();
		JSONObject l = obj("id", Integer.parseInt(nextId()), "created", now, "modified", now, "class", r.get("class"), "foreign_id",
				Long.parseLong(r.get("foreign_id")), "fan_id", Long.parseLong(r.get("fan_id")));
		mLikes.add(l);
		if (post != null)
			post.getJSONArray("Like").put(l);
		return result("status", "1", "msg", "The like has been saved");
	}

	private Object rate(Req r) throws JSONException {
		float rating = (float) num(r.get("rating"));
		if (fan(r.get("fan_id")) == null || rating < 0 || rating > 5)
			return result("status", 0, "message", "The rating could not be saved.");
		mRatings.put(r.get("class").toLowerCase() + "|" + r.get("foreign_id") + "|" + r.get("fan_id"), rating);
		return result("status", 1, "message", "Thank you for your rating.", "avg_rating", money(avgRating(r.get("class"), r.get("foreign_id"))));
	}

	// ---------------------------------------------------------------- punch cards

	/** The punch cards (Loyality of the app's locations) by card id. */
	private static Map<String, JSONObject> cards(JSONObject app, String locationId) {
		Map<String, JSONObject> m = new LinkedHashMap<>();
		for (JSONObject loc : locations(app))
			if (locationId.isEmpty() || locationId.equals("0") || loc.optString("id").equals(locationId))
				for (JSONObject card : list(loc.optJSONArray("Loyality")))
					m.put(card.optString("id"), card);
		return m;
	}

	private JSONObject card(String id) {
		for (JSONObject app : mApps.values())
			if (cards(app, "").containsKey(id))
				return cards(app, "").get(id);
		return null;
	}

	private Object punches(Req r) throws JSONException {
		if (r.has("punchcard_id"))
			return syncPunches(r);
		JSONObject app = app(r.get("mobapp_id"));
		if (app == null || fan(r.get("fan_id")) == null)
			return result("status", 0, "message", "Please log in first.", "Loyality", new JSONArray());
		JSONArray a = new JSONArray();
		for (JSONObject card : cards(app, r.get("location_id")).values()) {
			if (mUsedCards.contains(r.get("fan_id") + "|" + card.getString("id")))
				continue;
			Integer n = mPunches.get(r.get("fan_id") + "|" + card.getString("id"));
			a.put(new JSONObject(card.toString()).put("current_no_of_punches", n == null ? 0 : n));
		}
		return result("status", 1, "Loyality", a);
	}

	private Object syncPunches(Req r) throws JSONException {
		JSONObject card = card(r.get("punchcard_id"));
		if (card == null || fan(r.get("fan_id")) == null || mUsedCards.contains(r.get("fan_id") + "|" + card.getString("id")))
			return result("status", 0, "message", "Unknown card.", "punchcard_id", r.get("punchcard_id"));
		int n = Math.min((int) num(r.get("current_no_of_punches")), card.optInt("no_of_punches"));
		mPunches.merge(r.get("fan_id") + "|" + card.getString("id"), n, Math::max);
		return result("status", 1, "message", "Punches saved.", "punchcard_id", r.get("punchcard_id"));
	}

	/** A code (typed or scanned) is good when it is the card's code, or "0" when the app takes punches directly. */
	private static boolean codeOk(JSONObject app, Req r, String expected, String directModes) throws JSONException {
		String given = r.has("secret_code") ? r.get("secret_code") : r.get("bar_code");
		String mode = data(app).getJSONObject("MobappSetting").optString("isQRCodeLoyalty");
		return given.equals(expected) || (given.equals("0") && directModes.contains(mode));
	}

	private Object validatePunches(Req r) throws JSONException {
		JSONObject card = card(r.get("punchcard_id"));
		if (card == null || fan(r.get("fan_id")) == null || mUsedCards.contains(r.get("fan_id") + "|" + card.getString("id")))
			return result("status", 0, "msg", "This card can't take punches.");
		if (!codeOk(appOfCard(card), r, card.optString("secret_code"), "5"))
			return result("status", 0, "msg", "The code is not right.");
		int n = Math.min((int) num(r.get("current_no_of_punches")), card.optInt("no_of_punches"));
		mPunches.put(r.get("fan_id") + "|" + card.getString("id"), n);
		return result("status", 1, "msg", "Your punches are saved.", "current_no_of_punches", n);
	}

	private JSONObject appOfCard(JSONObject card) {
		for (JSONObject app : mApps.values())
			if (cards(app, "").containsValue(card))
				return app;
		return null;
	}

	private Object redeemCard(Req r) throws JSONException {
		JSONObject card = card(r.get("punchcard_id"));
		String key = r.get("fan_id") + "|" + r.get("punchcard_id");
		if (card == null || fan(r.get("fan_id")) == null)
			return result("status", 0, "msg", "Please log in first.", "message", "Please log in first.");
		if (mPunches.getOrDefault(key, 0) < card.optInt("no_of_punches"))
			return result("status", 0, "msg", "The card is not full yet.", "message", "The card is not full yet.");
		if (!codeOk(appOfCard(card), r, card.optString("secret_code_redemption"), "345"))
			return result("status", 0, "msg", "The code is not right.", "message", "The code is not right.");
		mPunches.put(key, 0);
		if (!card.optBoolean("multi_use"))
			mUsedCards.add(key);
		return result("status", 1, "msg", card.optString("gift_message"), "message", card.optString("gift_message"));
	}

	// ---------------------------------------------------------------- points and rewards

	private int pointsOf(String appId, String fanId) {
		int sum = 0;
		for (JSONObject p : mPoints)
			if (p.optString("mobapp_id").equals(appId) && p.optString("fan_id").equals(fanId))
				sum += p.optInt("points");
		return sum;
	}

	private Object points(Req r) throws JSONException {
		if (fan(r.get("fan_id")) == null)
			return result("status", "0", "message", "Please log in first.");
		JSONArray a = new JSONArray();
		for (int i = mPoints.size() - 1; i >= 0; i--)
			if (mPoints.get(i).optString("mobapp_id").equals(r.get("mobapp_id")) && mPoints.get(i).optString("fan_id").equals(r.get("fan_id")))
				a.put(mPoints.get(i));
		return result("status", "1", "data", a, "total_points", pointsOf(r.get("mobapp_id"), r.get("fan_id")));
	}

	private Object earnPoints(Req r) throws JSONException {
		JSONObject app = app(r.get("mobapp_id"));
		if (app == null || fan(r.get("fan_id")) == null)
			return result("status", "0", "message", "Please log in first.");
		String code = r.get("qr_code").trim();
		JSONObject receipts = app.getJSONObject("server").optJSONObject("Receipt");
		if (receipts == null || !receipts.has(code) || !mUsedReceipts.add(r.get("mobapp_id") + "|" + code))
			return result("status", "0", "message", "This receipt code is not valid or was used already.");
		String points = receipts.getString(code);
		mPoints.add(obj("id", nextId(), "mobapp_id", r.get("mobapp_id"), "fan_id", r.get("fan_id"), "order_id", code, "point_id", code,
				"reward_id", "", "points", points, "created", now(), "redeem_id", "", "bar_code", ""));
		return result("status", "1", "points", points, "total_points", pointsOf(r.get("mobapp_id"), r.get("fan_id")));
	}

	private static List<JSONObject> rewards(JSONObject app) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject tab : tabs(app, 26))
			l.addAll(list(tab.optJSONArray("Reward")));
		return l;
	}

	private Object rewardsList(Req r) throws JSONException {
		JSONObject tab = tab(r.get("apptab_id"));
		return result("status", "1", "data", tab == null || tab.optJSONArray("Reward") == null ? new JSONArray() : tab.getJSONArray("Reward"));
	}

	private Object redeemReward(Req r) throws Exception {
		JSONObject app = app(r.get("mobapp_id"));
		JSONObject loc = location(r.get("location_id"));
		if (app == null || fan(r.get("fan_id")) == null)
			return result("status", "0", "message", "Please log in first.");
		for (JSONObject reward : rewards(app)) {
			if (!reward.optString("id").equals(r.get("reward_id")))
				continue;
			int cost = (int) num(reward.optString("redemption_points"));
			if (pointsOf(r.get("mobapp_id"), r.get("fan_id")) < cost)
				return result("status", "0", "message", "You do not have enough points for this reward.");
			String redeemId = nextId(), digits = code(12), path = "/barcodes/" + digits + ".png", barCode = r.base + path;
			mUploads.put(path, barCode(digits));
			mPoints.add(obj("id", nextId(), "mobapp_id", r.get("mobapp_id"), "fan_id", r.get("fan_id"), "order_id", "", "point_id", "", "reward_id",
					reward.getString("id"), "points", String.valueOf(-cost), "created", now(), "redeem_id", redeemId, "bar_code", barCode, "Reward",
					reward, "Location", loc == null ? null : copy(loc, "id", "name", "branch")));
			return result("status", "1", "redeem_id", redeemId, "reward", reward, "bar_code", barCode, "message", "Enjoy your reward.");
		}
		return result("status", "0", "message", "Unknown reward.");
	}

	// ---------------------------------------------------------------- orders and payments

	/** Stores an order from the cart fields, with item names and prices taken from the catalog. */
	private JSONObject newOrder(Req r) throws JSONException {
		JSONObject loc = location(r.get("location_id"));
		JSONObject prop = loc == null ? new JSONObject() : loc.optJSONObject("LocationProperty");
		Map<String, JSONObject> catalog = allItems();
		JSONArray lines = new JSONArray();
		String orderId = nextId();
		double subtotal = 0;
		for (JSONObject line : list(new JSONArray(r.has("items") ? r.get("items") : "[]"))) {
			String itemId = line.optString("id");
			JSONObject item = catalog.containsKey(itemId) ? catalog.get(itemId) : line;
			int qty = Math.max(1, line.optInt("quantity", 1));
			double price = num(item.optString("price"));
			JSONArray addons = new JSONArray();
			for (JSONObject attr : list(item.optJSONArray("Attribute")))
				for (JSONObject opt : list(attr.optJSONArray("AttributeOption")))
					if (chosen(line, opt.optString("id"))) {
						price += num(opt.optString("price"));
						addons.put(obj("Attribute", copy(attr, "type", "name"), "AttributeOption", copy(opt, "name", "price")));
					}
			subtotal += price * qty;
			lines.put(obj("order_id", orderId, "quantity", String.valueOf(qty), "Item", obj("id", itemId, "name", item.optString("name"),
					"description", item.optString("description"), "price", money(price), "quantity", String.valueOf(qty)), "special_instruction",
					line.optString("special_instruction", "NONE"), "OrdersItemsAddon", addons));
		}
		double pct = (prop == null ? 0 : num(prop.optString("tax")));
		double discount = (prop == null ? 0 : num(prop.optString("discount")));
		JSONObject fan = fan(r.get("fan_id"));
		JSONObject address = new JSONObject(r.has("ShippingAddress") ? r.get("ShippingAddress") : "{}");
		return obj("Order", obj("id", orderId, "amount", r.get("amount"), "delivery_charge", r.get("ordertype").equals("2") && prop != null
				? prop.optString("delivery_charge") : "0", "email", address.optString("email"), "order_discount", money(subtotal * discount / 100),
				"order_tax", money(subtotal * pct / 100), "order_total", r.get("amount"), "ordertype", r.get("ordertype"), "special_instruction",
				r.has("special_instruction") ? r.get("special_instruction") : "NONE", "status", "0", "created", epoch(), "modified", epoch(),
				"location_id", r.get("location_id"), "apptab_id", r.get("apptab_id"), "mobapp_id", r.get("mobapp_id"), "fan_id", r.get("fan_id"),
				"transaction_type", r.get("transaction_type")), "ShippingAddress", obj("address_line_1", address.optString("address_line_1"),
				"address_line_2", address.optString("address_line_2"), "city", address.optString("city"), "email", address.optString("email"),
				"name", address.optString("name"), "phone", address.optString("phone"), "state", "", "zipcode", address.optString("zipcode"), "Fan",
				obj("firstName", fan == null ? address.optString("name") : fan.optString("name"))), "OrdersItem", lines);
	}

	/** Whether a cart line ({id, quantity, attributes: [{id, ...}]}) chose the option or add-on with that id. */
	private static boolean chosen(JSONObject line, String optionId) {
		for (JSONObject a : list(line.optJSONArray("attributes")))
			if (a.optString("id").equals(optionId))
				return true;
		return false;
	}

	private Object orderAdd(Req r) throws JSONException {
		JSONObject app = app(r.get("mobapp_id"));
		if (app == null || location(r.get("location_id")) == null)
			return result("success", false, "error", "Unknown app or location.");
		String type = r.has("transaction_type") ? r.get("transaction_type") : "0";
		if (!type.equals("0"))
			return result("success", false, "error", "The payment was declined.");
		if (!data(app).getJSONObject("PaymentSetting").optString("cod").equals("1"))
			return result("success", false, "error", "This store takes no cash orders.");
		JSONObject order = newOrder(r);
		if (order.getJSONArray("OrdersItem").length() == 0)
			return result("success", false, "error", "Your cart is empty.");
		mOrders.add(order);
		JSONObject f = fan(r.get("fan_id"));
		if (f != null)
			f.put("first_order", false).put("shipping_address", copy(order.getJSONObject("ShippingAddress"), "name", "address_line_1",
					"address_line_2", "phone", "email", "city"));
		return result("success", true, "order_id", order.getJSONObject("Order").getString("id"), "message", "Thank you for your order.");
	}

	/** 2Checkout and CCAvenue: the order waits for a payment page that the billing stand-in declines. */
	private Object pendingPayment(Req r) throws JSONException {
		String id = nextId();
		mPendingPayments.put(id, obj("mobapp_id", r.get("mobapp_id"), "amount", r.get("amount")));
		return result("status", "1", "order_id", id);
	}

	private Object paymentPage(Req r) {
		String what = mPendingPayments.containsKey(r.get("order_id")) ? "order " + r.get("order_id") : "this order";
		return "<html><body onload=\"JSInterface.PaymentFail()\"><p>The payment for " + what.replace("<", "")
				+ " was declined.</p></body></html>";
	}

	private Object orderHistory(Req r) throws JSONException {
		JSONArray a = new JSONArray();
		for (int i = mOrders.size() - 1; i >= 0; i--) {
			JSONObject o = mOrders.get(i).getJSONObject("Order");
			if (!o.getString("mobapp_id").equals(r.get("mobapp_id")) || !o.getString("fan_id").equals(r.get("fan_id"))
					|| (r.has("location_id") && !o.getString("location_id").equals(r.get("location_id"))))
				continue;
			JSONArray items = new JSONArray();
			for (JSONObject line : list(mOrders.get(i).getJSONArray("OrdersItem"))) {
				JSONObject item = line.getJSONObject("Item");
				JSONArray attributes = new JSONArray();
				for (JSONObject addon : list(line.getJSONArray("OrdersItemsAddon")))
					attributes.put(obj("name", addon.getJSONObject("Attribute").optString("name"), "type",
							addon.getJSONObject("Attribute").optString("type"), "choice", addon.getJSONObject("AttributeOption").optString("name")));
				Float mine = mRatings.get("item|" + item.getString("id") + "|" + r.get("fan_id"));
				items.put(obj("id", item.get("id"), "name", item.get("name"), "price", item.get("price"), "OrdersItem",
						obj("quantity", Integer.parseInt(line.getString("quantity"))), "attributes", attributes, "Rating",
						obj("itemrating", avgRating("Item", item.getString("id"))), "fanrating", mine == null ? null : obj("rating", mine)));
			}
			a.put(obj("Order", copy(o, "id", "ordertype", "status", "order_total", "created", "modified", "location_id"), "Item", items));
		}
		return result("status", "1", "orders", a);
	}

	// ---------------------------------------------------------------- reservations

	private Object createReservation(Req r) throws JSONException {
		JSONObject loc = location(r.get("location_id"));
		if (loc == null || loc.optJSONArray("Reservation") == null)
			return result("status", 0, "message", "This location takes no reservations.");
		if (!r.has("name") || (!r.has("phone") && !r.has("email")))
			return result("status", 0, "message", "Please give your name and a phone number or e-mail.");
		JSONObject res = obj("id", nextId(), "status", "0", "created", epoch(), "name", r.get("name"), "email", r.get("email"), "phone",
				r.get("phone"), "occasion", r.get("occasion"), "no_of_persons", r.get("no_of_persons"), "date", r.has("date") ? r.get("date")
						: r.get("start_date"), "special_instructions", r.get("special_instructions"), "location_id", r.get("location_id"),
				"mobapp_id", r.get("mobapp_id"), "fan_id", r.get("fan_id"));
		mReservations.add(res);
		return result("status", 1, "message", "Your reservation request is sent.", "reservation_id", res.get("id"));
	}

	private JSONObject reservationRow(JSONObject res) throws JSONException {
		JSONObject loc = location(res.getString("location_id"));
		return obj("ReservationDetail", copy(res, "id", "status", "created", "name", "email", "phone", "occasion", "no_of_persons", "date",
				"special_instructions"), "Location", copy(loc, "name", "branch", "address1", "address2", "city"));
	}

	// ---------------------------------------------------------------- order desk

	private boolean atDesk(JSONObject o, Req r) {
		return o.optString("mobapp_id").equals(r.get("mobapp_id"))
				&& (!r.has("location_id") || r.get("location_id").equals("-1") || o.optString("location_id").equals(r.get("location_id")));
	}

	private Object deskLocations(Req r) throws JSONException {
		JSONObject app = app(r.get("mobapp_id"));
		if (app == null)
			return result("status", "0", "message", "Unknown app.");
		JSONArray a = new JSONArray();
		for (JSONObject loc : locations(app))
			a.put(new JSONObject(loc.toString()).put("DeviceLocation",
					obj("is_enable", mEnabledDeviceLocations.contains(r.get("deviceId") + "|" + loc.getString("id")) ? "1" : "0")));
		return result("status", "1", "data", obj("Location", a));
	}

	private Object enableLocation(Req r, boolean all) throws JSONException {
		JSONObject app = app(r.get("mobapp_id"));
		if (app == null || !r.has("deviceId"))
			return result("status", "0", "message", "Unknown app.");
		for (JSONObject loc : locations(app))
			if (all || loc.getString("id").equals(r.get("location_id"))) {
				String key = r.get("deviceId") + "|" + loc.getString("id");
				if (r.get("is_enable").equals("1"))
					mEnabledDeviceLocations.add(key);
				else
					mEnabledDeviceLocations.remove(key);
			}
		return result("status", "1", "message", "Saved.");
	}

	private Object deskOrders(Req r) throws JSONException {
		JSONArray a = new JSONArray();
		for (int i = mOrders.size() - 1; i >= 0; i--)
			if (atDesk(mOrders.get(i).getJSONObject("Order"), r))
				a.put(obj("Order", mOrders.get(i).get("Order"), "ShippingAddress", mOrders.get(i).get("ShippingAddress")));
		return result("status", "1", "data", a);
	}

	private Object deskReservations(Req r) throws JSONException {
		JSONArray a = new JSONArray();
		for (int i = mReservations.size() - 1; i >= 0; i--)
			if (atDesk(mReservations.get(i), r))
				a.put(reservationRow(mReservations.get(i)));
		return result("status", "1", "data", a);
	}

	private JSONObject order(String id) {
		for (JSONObject o : mOrders)
			if (o.optJSONObject("Order").optString("id").equals(id))
				return o;
		return null;
	}

	private JSONObject reservation(String id) {
		for (JSONObject o : mReservations)
			if (o.optString("id").equals(id))
				return o;
		return null;
	}

	private Object orderDetails(Req r) throws JSONException {
		JSONObject o = order(r.get("order_id"));
		if (o == null)
			return result("status", "0", "message", "Unknown order.");
		JSONObject loc = location(o.getJSONObject("Order").getString("location_id"));
		JSONObject l = copy(loc, "apptab_id", "name", "branch", "address1", "address2", "city", "state", "zipcode", "phone", "email", "latitude",
				"longitude", "Currency", "OrderMessage");
		l.put("id", loc.getInt("id")).put("mobapp_id", Integer.parseInt(o.getJSONObject("Order").getString("mobapp_id"))).put("created", "")
				.put("modified", "").put("country_id", loc.getJSONObject("Country").optString("id")).put("sortOrder", JSONObject.NULL);
		return result("status", "1", "data", obj("Order", o.get("Order"), "ShippingAddress", o.get("ShippingAddress"), "Location", l,
				"OrdersItem", o.get("OrdersItem")));
	}

	private Object setOrderStatus(Req r) throws JSONException {
		JSONObject o = order(r.get("order_id"));
		String status = r.get("status");
		if (o == null || !(status.equals("1") || status.equals("2") || status.equals("-1")))
			return result("status", "0", "message", "Unknown order or status.");
		o.getJSONObject("Order").put("status", status).put("modified", epoch()).put("order_message_id", r.get("order_message_id"));
		return result("status", "1", "message", "The order status is changed.");
	}

	private Object setReservationStatus(Req r) throws JSONException {
		JSONObject res = reservation(r.get("reservation_id"));
		String status = r.get("status");
		if (res == null || !(status.equals("1") || status.equals("-1")))
			return result("status", "0", "message", "Unknown reservation or status.");
		res.put("status", status);
		return result("status", "1", "message", "The reservation status is changed.");
	}

	// ---------------------------------------------------------------- preview app

	/** The preview list entry of an app: name, images, features and the ids the push hash is made of. */
	private static JSONObject previewApp(JSONObject app) throws JSONException {
		JSONObject d = data(app), ingredient = d.getJSONArray("Ingredient").getJSONObject(0);
		JSONArray home = d.optJSONArray("Homeimage");
		return obj("Mobapp", obj("id", d.getJSONObject("Mobapp").getString("id"), "name", ingredient.optString("name"), "user_id",
				d.getJSONObject("Mobapp").getString("user_id"), "app_icon", ingredient.optString("appIcon114by114"), "splash_image",
				home == null || home.length() == 0 ? "" : home.getJSONObject(0).optString("image")), "Ingredient", copy(ingredient, "id", "created"),
				"is_catalog", !tabs(app, 18).isEmpty() || !tabs(app, 25).isEmpty(), "is_reservation", !tabs(app, 20).isEmpty());
	}

	private Object builderLogin(Req r) throws JSONException {
		String password;
		try {
			password = new String(Base64.getMimeDecoder().decode(r.get("password")), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			password = "";
		}
		for (JSONObject b : list(mBuilders))
			if (b.getString("username").equalsIgnoreCase(r.get("username").trim()) && b.getString("password").equals(password)) {
				JSONArray apps = new JSONArray();
				for (int i = 0; i < b.getJSONArray("apps").length(); i++)
					if (app(b.getJSONArray("apps").getString(i)) != null)
						apps.put(previewApp(app(b.getJSONArray("apps").getString(i))));
				return obj("success", true, "user_id", b.getString("user_id"), "data", apps);
			}
		return obj("success", false, "message", "Please provide right credentials.");
	}

	private Object guestSearch(Req r) throws JSONException {
		String name = r.get("appname").trim().toLowerCase();
		JSONArray apps = new JSONArray();
		for (JSONObject app : mApps.values())
			if (name.length() >= 3 && appName(app).toLowerCase().contains(name))
				apps.put(previewApp(app));
		return result("success", apps.length() > 0, "user_id", "", "data", apps);
	}

	/** The key of the tab's record list, the model a push may point at ("" when the tab has none). */
	private static String modelName(JSONObject tab) {
		for (String key : new String[] { "Bio", "Album", "Music", "Video", "News", "Menucategory", "Event", "Promotion", "Multibiocategory",
				"Location", "Customtab", "Reward", "Card" })
			if (tab.optJSONArray(key) != null)
				return key;
		return "";
	}

	private Object pushTabs(Req r) throws JSONException {
		JSONObject app = app(r.get("mobapp_id"));
		if (app == null)
			return result("status", "0", "message", "Unknown app.");
		JSONArray a = new JSONArray();
		for (JSONObject tab : tabs(app, 0))
			if (tab.has("Tab"))
				a.put(obj("Apptab", copy(tab, "id", "tabCustomName", "tab_id"), "Tab", obj("id", tab.getJSONObject("Tab").get("id"), "tabName",
						tab.getJSONObject("Tab").optString("tabName"), "pageTabName", tab.optString("tabCustomName"), "modelName", modelName(tab))));
		return result("status", "1", "data", a, "groups", obj("1", "all"));
	}

	private Object pushRecords(Req r) throws JSONException {
		JSONObject tab = tab(r.get("apptab_id"));
		if (tab == null || tab.optJSONArray(r.get("modelName")) == null)
			return result("status", "0", "message", "This section has no records.");
		JSONObject records = new JSONObject();
		for (JSONObject rec : list(tab.getJSONArray(r.get("modelName")))) {
			JSONObject named = rec.has(r.get("modelName")) ? rec.getJSONObject(r.get("modelName")) : rec;
			String name = "";
			for (String key : new String[] { "title", "videoTitle", "trackTitle", "name", "albumName", "categoryName", "caption" })
				if (name.isEmpty())
					name = named.optString(key);
			records.put(named.optString("id"), name.isEmpty() ? "#" + named.optString("id") : name);
		}
		return result("status", "1", "data", records);
	}

	private Object sendPush(Req r) throws Exception {
		if (app(r.get("mobapp_id")) == null || !r.has("message") || !r.has("secret_key"))
			return result("status", "0", "message", "The message could not be sent.");
		if (!r.get("secret_key").equals(pushHash(app(r.get("mobapp_id")), r.get("time_stamp"))))
			return result("status", "0", "message", "The message is not signed by the app's owner.");
		mPushes.add(new JSONObject(r.fields));
		Map<String, String> data = new HashMap<>();
		for (String key : new String[] { "mobapp_id", "message", "apptab_id", "record_id", "model_class" })
			if (r.has(key))
				data.put(key, r.get(key));
		// The push service (the GCM stand-in) hands the message to each device registered for the app.
		int devices = 0;
		for (Map.Entry<String, String> d : mDevices.entrySet())
			if (d.getKey().startsWith(r.get("mobapp_id") + "|")) {
				GCMRegistrar.send(d.getValue(), data);
				devices++;
			}
		return result("status", "1", "message", "Your message is queued for " + devices + " registered devices.");
	}

	/** The push signature: HMAC-SHA256 hex of "app-ingredient-owner-time" keyed with the ingredient's id and created date. */
	private static String pushHash(JSONObject app, String time) throws Exception {
		JSONObject d = data(app), ingredient = d.getJSONArray("Ingredient").getJSONObject(0);
		javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
		mac.init(new javax.crypto.spec.SecretKeySpec((ingredient.optString("id") + ingredient.optString("created")).getBytes(StandardCharsets.UTF_8),
				"HmacSHA256"));
		StringBuilder hex = new StringBuilder();
		for (byte b : mac.doFinal((d.getJSONObject("Mobapp").getString("id") + "-" + ingredient.optString("id") + "-"
				+ d.getJSONObject("Mobapp").getString("user_id") + "-" + time).getBytes(StandardCharsets.UTF_8)))
			hex.append(String.format("%02x", b));
		return hex.toString();
	}

	// ---------------------------------------------------------------- mailing list, generic page

	private Object subscribe(Req r) throws JSONException {
		if (app(r.get("mobapp_id")) == null || !r.get("email").contains("@"))
			return result("status", "false", "message", "Please give a valid e-mail address.");
		for (JSONObject s : mSubscriptions)
			if (s.optString("mobapp_id").equals(r.get("mobapp_id")) && s.optString("email").equalsIgnoreCase(r.get("email")))
				return result("status", "false", "message", "This e-mail address is subscribed already.");
		mSubscriptions.add(new JSONObject(r.fields));
		return result("status", "true", "message", "Thank you for subscribing.");
	}

	private Object pageCharge(Req r) throws JSONException {
		JSONObject page = null;
		for (JSONObject app : mApps.values())
			for (JSONObject tab : tabs(app, 28))
				if (tab.optJSONObject("GenericPage") != null && tab.getJSONObject("GenericPage").optString("id").equals(r.get("generic_page_id")))
					page = tab.getJSONObject("GenericPage");
		if (page == null)
			return result("status", "0", "message", "Unknown page.");
		if (r.has("transaction_type"))
			return result("status", "0", "message", "The payment was declined.");
		if (page.optString("hasNowPay").equals("true"))
			return result("status", "0", "message", "This page needs a payment.");
		JSONArray fields = new JSONArray(r.has("fields") ? r.get("fields") : "[]");
		for (JSONObject field : list(page.optJSONArray("GenericPageField")))
			if (field.optString("isRequired").equals("true") && !filled(fields, field.optString("field_name")))
				return result("status", "0", "message", field.optString("field_name") + " is required.");
		mPageCharges.add(obj("generic_page_id", r.get("generic_page_id"), "fields", fields, "created", now()));
		return result("status", "1", "message", "Thank you, your form is sent.");
	}

	private static boolean filled(JSONArray fields, String name) {
		for (JSONObject f : list(fields))
			if (!f.optString(name).trim().isEmpty())
				return true;
		return false;
	}

	// ---------------------------------------------------------------- images

	/** A picture of the data directory's images folder (/images/<name>), a user's upload or a reward's bar code, or null. */
	private byte[] image(String path) throws java.io.IOException {
		if (mUploads.containsKey(path))
			return mUploads.get(path);
		File f = new File(mImages, path.startsWith("/images/") ? path.substring(8) : "");
		return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
	}

	/**
	 * The image resizer: the picture at src scaled to w x h, cropped to fill it (mode crop) or fitted within it
	 * (mode fit), its corners rounded by r, as a PNG.
	 */
	private Object resize(Req r) throws Exception {
		byte[] source = image(new java.net.URI(r.get("src")).getPath());
		java.awt.image.BufferedImage in = source == null ? null : javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(source));
		int w = (int) num(r.get("w")), h = (int) num(r.get("h")), radius = (int) num(r.get("r"));
		if (in == null || w <= 0 || h <= 0)
			return result("status", "0", "message", "No such image.");
		boolean fit = r.get("mode").equals("fit");
		double sx = (double) w / in.getWidth(), sy = (double) h / in.getHeight(), scale = fit ? Math.min(sx, sy) : Math.max(sx, sy);
		int sw = Math.max(1, (int) Math.round(in.getWidth() * scale)), sh = Math.max(1, (int) Math.round(in.getHeight() * scale));
		if (fit) {
			w = sw;
			h = sh;
		}
		java.awt.image.BufferedImage out = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_ARGB);
		java.awt.Graphics2D g = out.createGraphics();
		g.setRenderingHint(java.awt.RenderingHints.KEY_INTERPOLATION, java.awt.RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		if (radius > 0)
			g.setClip(new java.awt.geom.RoundRectangle2D.Float(0, 0, w, h, 2 * radius, 2 * radius));
		g.drawImage(in, (w - sw) / 2, (h - sh) / 2, sw, sh, null);
		g.dispose();
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(out, "png", png);
		return png.toByteArray();
	}

	/** The digits as a Code 128 bar code, a PNG picture. */
	private static byte[] barCode(String digits) throws Exception {
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		com.google.zxing.client.j2se.MatrixToImageWriter.writeToStream(
				new com.google.zxing.MultiFormatWriter().encode(digits, com.google.zxing.BarcodeFormat.CODE_128, 360, 120), "png", png);
		return png.toByteArray();
	}

	// ---------------------------------------------------------------- routes

	private void routes() {
		mRoutes.put("/", this::resize);
		mRoutes.put("/mobapps/api.json", r -> appData(app(r.get("app_id")), r));
		mRoutes.put("/mobapps/app_search.json", this::appSearch);
		mRoutes.put("/fans/fan_status.json", this::fanStatus);
		mRoutes.put("/catalogs/api.json", r -> menuDocument("Catalog", r.get("catalog_id")));
		mRoutes.put("/stores/api.json", r -> menuDocument("Store", r.get("store_id")));
		mRoutes.put("/qr_codes/get_qr_data.json", this::qrData);
		mRoutes.put("/fans/account_check.json", this::accountCheck);
		mRoutes.put("/fans/account_create.json", this::accountCreate);
		mRoutes.put("/fans/forgot_password.json", this::forgotPassword);
		mRoutes.put("/fans/update_password.json", this::updatePassword);
		mRoutes.put("/fans/account_key_update.json", this::keyUpdate);
		mRoutes.put("/fans/account_update.json", this::accountUpdate);
		mRoutes.put("/fans/signin.json", this::socialSignin);
		mRoutes.put("/fans/aws_upload.json", this::upload);
		mRoutes.put("/fans/add_groups.json", this::addGroups);
		mRoutes.put("/posts/get_fanwall_posts.json", this::fanwallPosts);
		mRoutes.put("/fans/post.json", this::newPost);
		mRoutes.put("/comments/get_comments.json", this::comments);
		mRoutes.put("/comments/postacomment.json", this::postComment);
		mRoutes.put("/likes/likeapost.json", this::like);
		mRoutes.put("/ratings/rate.json", this::rate);
		mRoutes.put("/loyalities/loyalties_punches.json", this::punches);
		mRoutes.put("/loyalities/validates.json", this::validatePunches);
		mRoutes.put("/loyalities/redeem.json", this::redeemCard);
		mRoutes.put("/points/get_points.json", this::points);
		mRoutes.put("/points/earn_points.json", this::earnPoints);
		mRoutes.put("/rewards/redeem_reward.json", this::redeemReward);
		mRoutes.put("/rewards/get_rewards_list.json", this::rewardsList);
		mRoutes.put("/orders/order_add.json", this::orderAdd);
		mRoutes.put("/order_html.json", this::pendingPayment);
		mRoutes.put("/orders/place_order.json", this::pendingPayment);
		mRoutes.put("/order", this::paymentPage);
		mRoutes.put("/orders/citruspayment", this::paymentPage);
		mRoutes.put("/orders/processnativestripeorder.json", r -> result("status", "false", "message", "Your card was declined."));
		mRoutes.put("/orders/order_history.json", this::orderHistory);
		mRoutes.put("/reservations/create_reservation.json", this::createReservation);
		mRoutes.put("/locations/all_locations.json", this::deskLocations);
		mRoutes.put("/deviceregistrations/add_device_location.json", r -> enableLocation(r, false));
		mRoutes.put("/deviceregistrations/add_all_locations.json", r -> enableLocation(r, true));
		mRoutes.put("/deviceregistrations/registerdevice.json", r -> {
			if (app(r.get("mobapp_id")) == null || !r.has("deviceId"))
				return result("status", "0", "message", "Unknown app.");
			mDevices.put(r.get("mobapp_id") + "|" + r.get("deviceId"), r.get("regId"));
			return result("status", "1");
		});
		mRoutes.put("/orders/all_orders.json", this::deskOrders);
		mRoutes.put("/reservations/get_all_reservations.json", this::deskReservations);
		mRoutes.put("/orders/get_order.json", this::orderDetails);
		mRoutes.put("/reservations/get_reservation_info.json", r -> reservation(r.get("id")) == null ? result("status", "0", "message",
				"Unknown reservation.") : result("status", "1", "data", reservationRow(reservation(r.get("id")))));
		mRoutes.put("/orders/set_order_status.json", this::setOrderStatus);
		mRoutes.put("/reservations/set_reservation_status.json", this::setReservationStatus);
		mRoutes.put("/users/get_apps.json", this::builderLogin);
		mRoutes.put("/ingredients/get_preview_apps.json", this::guestSearch);
		mRoutes.put("/fans/getapptabs.json", this::pushTabs);
		mRoutes.put("/fans/apptabdata.json", this::pushRecords);
		mRoutes.put("/notifications/send_push_message.json", this::sendPush);
		mRoutes.put("/mailings/subscribe.json", this::subscribe);
		mRoutes.put("/generic_pages/charge.json", this::pageCharge);
	}
}
