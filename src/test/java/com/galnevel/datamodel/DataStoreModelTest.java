/*
 * Robolectric tests of the first download of app 1001 and of later launches. Each test runs
 * against the test server started once for the class. The splash screen or a DataStoreModel
 * fetches the app. The tests then read the "AppData_1001" preferences and the DBProvider tables,
 * and parse them again with JSONParsingData. For each tab, expected() counts the records in the
 * fixture and parsed() counts what the app's parser reads back from the database, so the two must
 * agree. AppConstants.APP_ID is static and shared, so several tests set it before using the
 * database.
 */
package com.galnevel.datamodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import com.galnevel.Fan;
import com.galnevel.Server;
import com.galnevel.datamodel.entities.ISetData;
import com.galnevel.datamodel.entities.LocationDataModel;
import com.galnevel.datamodel.entities.PhotoAlbumList;
import com.galnevel.db.DBProvider;
import com.galnevel.entities.menu.Menus_ApiResponse;
import com.galnevel.play.R;
import com.galnevel.play.SplashScreen;
import com.galnevel.utilities.AppConstants;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Callable;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The first launch: DataStoreModel downloads the sample app (stubs/data/1001.json) and stores it. */
@RunWith(RobolectricTestRunner.class)
public class DataStoreModelTest {

	/**
	 * Runs once before any test, so every test can reach the server through the splash,
	 * DataStoreModel, Fan.post or Server.post.
	 */
	@BeforeClass
	public static void server() throws Exception {
		Server.start();
	}

	/**
	 * Reads the fixture file as UTF-8 and returns its "data" object, whose "Apptab" array drives
	 * the per-tab checks.
	 */
	private static JSONObject sampleApp() throws Exception {
		return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/1001.json")), StandardCharsets.UTF_8)).getJSONObject("data");
	}

	/**
	 * Opens the handle before returning it, because callers query its table managers straight
	 * away.
	 */
	private static DBProvider db() {
		DBProvider db = DBProvider.getDatabaseHandle();
		db.open();
		return db;
	}

	@Test
	public void splashStoresEveryTabAndTheParsersReadItBack() throws Exception {
		// setup() drives the activity to resumed, and the download is already running when it
		// returns; waitForStart blocks until the splash starts its next activity, by which time
		// the flag is down.
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		assertTrue(AppConstants.iBigDataAPIObserver.isBigDataAPiRunning());
		Server.waitForStart(splash);
		assertFalse(AppConstants.iBigDataAPIObserver.isBigDataAPiRunning());

		JSONObject app = sampleApp();
		JSONParsingData p = JSONParsingData.getInstance();
		SharedPreferences prefs = splash.getSharedPreferences("AppData_1001", 0);
		// The download stores the app's version, "3", next to the data.
		assertEquals("3", prefs.getString("version", null));
		// Each stored preference string is turned back into a JSONArray and run through its
		// parser; the counts and names are those of the fixture.
		assertEquals(2, p.setHomeImageData(new JSONArray(prefs.getString(JSONConstants.HOMEIMAGE, null))).size());
		assertEquals("Harbour Cafe", p.setIngredientsData(new JSONArray(prefs.getString(JSONConstants.INGREDIENT, null))).getTitle());
		assertEquals(2, p.setLocationsInLoginData(new JSONArray(prefs.getString(JSONConstants.LOCATIONS, null))).size());
		assertEquals(2, p.setInterestsInLoginData(new JSONArray(prefs.getString(JSONConstants.INTERESTS, null))).size());
		assertEquals("UA-1001-1", p.setSettingData(new JSONArray(prefs.getString(JSONConstants.SETTING, null))).get(0).getAnalyticsId());
		// These keys hold JSON objects, so only their opening brace and quote are checked.
		for (String key : new String[] { JSONConstants.MOBAPP, JSONConstants.MOBAPP_SETTING, JSONConstants.PAYMENT_SETTING, JSONConstants.ALL,
				JSONConstants.MORESCREEN })
			assertTrue(key, prefs.getString(key, "").startsWith("{\""));

		DBProvider db = db();
		JSONArray tabs = app.getJSONArray("Apptab");
		for (int i = 0; i < tabs.length(); i++) {
			JSONObject tab = tabs.getJSONObject(i);
			int feature = tab.getInt("tab_id");
			// A tab whose tab_id is 1000 or more is stored under that number as its section id;
			// any other tab is stored under its own "id". For example, tab_id 19 with id "104" is
			// looked up as "104".
			String id = feature >= 1000 ? String.valueOf(feature) : tab.getString("id");
			assertEquals(id, String.valueOf(feature), db.getSectionsTableManager().getSectionByID(id).getFeature_id());
			assertEquals(id, tab.getString("tabCustomName"), db.getSectionsTableManager().getSectionByID(id).getTab_custom_name());
			// The section id is the assertion message, so a failure names the tab.
			assertEquals(id, expected(tab), parsed(feature, id, db, splash));
		}
		// Reservations, loyalty and taxis of features 20-22 are read from the locations of feature 19.
		String locations = db.getSectionsTableManager().getTabLocationData("19").get(0);
		// All three parsers read the first stored entry of feature 19's locations and must each
		// find both locations.
		assertEquals(2, p.setLocationReservationData(new JSONArray(locations), new ArrayList<LocationDataModel>()).size());
		assertEquals(2, p.setLocationLoyalityData(new JSONArray(locations), new ArrayList<LocationDataModel>()).size());
		assertEquals(2, p.setLocationTaxiserviceData(new JSONArray(locations), new ArrayList<LocationDataModel>()).size());
	}

	/** The number of records of the tab's data key in the sample app (0 for a tab without data). */
	private static int expected(JSONObject tab) throws Exception {
		// Metadata keys are skipped, and the first remaining key is taken as the tab's data. A
		// JSONArray counts its length; an object counts its "children", else its
		// "GenericPageField", else 1. For example, a GenericPage object with three fields gives 3.
		for (Iterator<String> keys = tab.keys(); keys.hasNext();) {
			String key = keys.next();
			// String.matches needs the whole key to match, so "icon" skips only the key "icon",
			// not keys that merely start with it.
			if (key.matches("id|tab_id|tabCustomName|icon|Tab|Backgroundimage"))
				continue;
			Object data = tab.get(key);
			if (data instanceof JSONArray)
				return ((JSONArray) data).length();
			JSONObject o = (JSONObject) data;
			return o.has("children") ? o.getJSONArray("children").length() : o.has("GenericPageField") ? o.getJSONArray("GenericPageField").length() : 1;
		}
		// A tab with only metadata keys counts 0, which parsed() gives for a stored "null".
		return 0;
	}

	/** The number of records the app's parser reads from what is stored for the tab. */
	private static int parsed(int feature, String id, DBProvider db, Activity activity) throws Exception {
		// Each case parses the stored tab text with that feature's parser and returns the number
		// of records.
		JSONParsingData p = JSONParsingData.getInstance();
		String s = db.getSectionsTableManager().getTabData(id);
		switch (feature) {
		case 4: return p.setBioData(new JSONArray(s)).size();
		// Photo tabs are read from the photos table rather than from the section's own text.
		case 5: return p.getAllPhotoData(db.getPhotosSectionTableManager().getPhotoTabData(id, "0,1,2,3,4"), "").getAlbumData().size();
		case 6: return p.setMusicDataModal(new JSONArray(s)).size();
		case 7: return p.setVideoData(new JSONArray(s)).size();
		case 8: return p.setNewsData(new JSONArray(s)).size();
		case 9: return p.setMenucategoryData(new JSONArray(s)).size();
		case 10: return p.setEventDataModal(new JSONArray(s)).size();
		case 12: return p.setFanPostData(activity, new JSONArray(s)).size();
		case 13: return p.setContactData(new JSONArray(s)).size();
		case 14: return p.setCopyrightData(new JSONArray(s)).size();
		case 15: return p.setTicketData(new JSONArray(s)).size();
		case 16: return p.setPromotionData(new JSONArray(s)).size();
		case 17: return p.setMultiBiocategoryData(new JSONArray(s)).size();
		// Features 18 and 25 share one menu parser and count its catalog sections.
		case 18: case 25: return new Menus_ApiResponse(s).getMenu().getListOfCatalogSections().size();
		case 19: return p.setLocationData(new JSONArray(s), new ArrayList<LocationDataModel>()).size();
		case 23: return p.setcustomtabData(new JSONArray(s)).size();
		case 26: return p.setRewardsData(new JSONArray(s)).size();
		case 27: return p.setCardTabData(new JSONArray(s)).size();
		case 28: return p.setGenericPageTabData(new JSONObject(s)).getGenericPageFields().size();
		// The login-settings tab has one record; it counts as 1 only if the parsed password is
		// "Password".
		case 29: return p.setLoginSettingData(new JSONObject(s)).getPassword().equals("Password") ? 1 : 0;
		// A feature with no parser must have "null" stored; anything else gives -1, which no
		// expected count matches.
		default: return "null".equals(s) ? 0 : -1;
		}
	}

	/** A photo tab of 25 albums, each with a sub-album, is stored in chunks of 20 and read back whole. */
	@Test
	public void manyAlbumsAreReadBackOnceWithTheirSubAlbums() throws Exception {
		// The shared static app id is set here so this test does not depend on which tests ran
		// before it.
		AppConstants.APP_ID = "1001";
		JSONArray albums = new JSONArray();
		// Builds 25 albums with ids 900 to 924, each holding one sub-album with id 999.
		for (int i = 0; i < 25; i++)
			albums.put(new JSONObject("{'id':" + (900 + i) + ",'albumName':'A','isRoot':false,'Photo':[],'Album':[{'id':999,'albumName':'B','isRoot':false,'Photo':[]}]}"));
		DBProvider db = db();
		db.getPhotosSectionTableManager().savePhotoSectionData("990", albums);
		PhotoAlbumList read = JSONParsingData.getInstance().getAllPhotoData(db.getPhotosSectionTableManager().getPhotoTabData("990", "0,1"), "");
		// 25 albums read back means no album is lost or repeated across the stored chunks; the
		// first one still has its sub-album.
		assertEquals(25, read.getAlbumData().size());
		assertEquals(1, read.getAlbumData().get(0).getAlbumData().size());
	}

	/** The home of an app without a More tab (feature 1000) lists its tabs. */
	@Test
	public void tabsOfAnAppWithoutAMoreTab() throws Exception {
		// The section below belongs to app 1003; APP_ID is set back to "1001" afterwards for the
		// other tests.
		AppConstants.APP_ID = "1003";
		DBProvider db = db();
		db.getSectionsTableManager().insertSection("3001", "4", "About", "1", "icon", "", "", "1003");
		assertEquals(1, db.getSectionsTableManager().getMoretabSectionsmore().size());
		AppConstants.APP_ID = "1001";
	}

	@Test
	public void theCurrentVersionIsNotStoredAgain() throws Exception {
		// A first launch stores version "3" and all tabs, so the second launch below finds the
		// current version.
		Server.waitForStart(Robolectric.buildActivity(SplashScreen.class).setup().get());
		DBProvider db = db();
		// Tab 104's data and the MOBAPP_SETTING preference are overwritten with markers. If the
		// second launch stored the app again, these markers would be replaced.
		db.getSectionsTableManager().updateSectionDataByID("104", "[]");
		SplashScreen again = Robolectric.buildActivity(SplashScreen.class).setup().get();
		SharedPreferences prefs = again.getSharedPreferences("AppData_1001", 0);
		// commit() writes before it returns, so the marker is in place when the assertions read
		// it.
		prefs.edit().putString(JSONConstants.MOBAPP_SETTING, "{}").commit();

		Server.waitForStart(again);
		assertEquals("[]", db().getSectionsTableManager().getTabData("104"));
		assertEquals("{}", prefs.getString(JSONConstants.MOBAPP_SETTING, null));
		assertEquals("3", prefs.getString("version", null));
	}

	/** A logged-in fan (as after a store login): the fan's status comes first, then the app and its stored catalogs. */
	@Test
	public void loggedInFanStatusAndCatalogRefresh() throws Exception {
		// The email is unique per run, so the account is new. The first post creates it and the
		// second, with verify=1, returns its fan_id.
		String email = "fan" + System.nanoTime() + "@example.com";
		Fan.post("/fans/account_create.json", "mobapp_id=1001&firstName=Ann&email=" + email + "&password=pw&login_id=");
		String fanId = Fan.post("/fans/account_create.json", "mobapp_id=1001&firstName=Ann&email=" + email + "&password=pw&login_id=&verify=1")
				.getJSONObject("result").getString("fan_id");

		AppConstants.APP_ID = "1001";
		AppConstants.APP_PREFS = "AppData_1001";
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SharedPreferences prefs = activity.getSharedPreferences("AppData_1001", 0);
		// A stored version of "1", below the server's "3", makes DataStoreModel fetch the app
		// again; the fan id makes it read the fan's status first.
		prefs.edit().putString("PREFS_FAN_ID", fanId).putString("version", "1").commit();
		// Catalog 118 is stored with an empty object, so a refreshed catalog can be told apart by
		// its id.
		db().getSectionsTableManager().setCatalogData(118, 1, "{}", "1001");

		// A one-element array lets the anonymous callback set a flag that the polling callable
		// below can read.
		final boolean[] done = new boolean[1];
		new DataStoreModel(activity, "1001", true).setData(new ISetData() {
			public void SetData() {
				done[0] = true;
			}
		});
		Server.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return done[0];
			}
		});
		// The fan's name, email and group type come from the status call, and the version is now
		// the server's.
		assertEquals("Ann", prefs.getString("PREFS_FAN_NAME", null));
		assertEquals(email, prefs.getString("PREFS_FAN_EMAIL", null));
		assertEquals("1", prefs.getString("PREFS_FAN_GROUP_TYPE", null));
		assertEquals("3", prefs.getString("version", null));
		// The stored "{}" had no id; reading id 1 shows the stored catalog was refreshed.
		assertEquals(1, new Menus_ApiResponse(db().getSectionsTableManager().getCatalogData(118, 1)).getId());
	}

	@Test
	public void withTheServerDownTheSplashWarnsAndStoresNothing() throws Exception {
		AppConstants.APP_ID = "1001";
		// Tabs left by earlier tests are deleted so the splash behaves as on a new install.
		db().getSectionsTableManager().deleteSectionmore("0"); // a new install: the DB (one per test JVM) holds no tab
		Server.stop();
		try {
			final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
			Server.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
					// ProgressDialog is a subclass of AlertDialog, so the loading spinner is
					// excluded and the wait lasts until the error dialog shows.
					return d != null && !(d instanceof ProgressDialog) && d.isShowing();
				}
			});
			assertEquals(splash.getString(R.string.menus_someting_went_wrong_please_try_after_some_time),
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			// Nothing was stored and no next activity was started.
			assertNull(splash.getSharedPreferences("AppData_1001", 0).getString("version", null));
			assertNull(db().getSectionsTableManager().getSectionByID("104"));
			assertNull(shadowOf(splash).getNextStartedActivity());
		} finally {
			// Restarts the server even if an assertion fails, so later tests in the same JVM can
			// reach it.
			Server.restart();
		}
	}
}
