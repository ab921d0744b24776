/*
 * Stores one app's local data in a single SQLite file: tab layout, theme styles, catalog blobs,
 * photo pages, saved card tokens, the cached menu response, delivery addresses, favorite items and
 * loyalty punch cards. Most rows are tagged with AppConstants.APP_ID. DBProvider is a lazily built
 * singleton, and setApplicationContext must run before the first getDatabaseHandle because the
 * constructor hands the static context to DBHelper. open() must then run before any table access,
 * since the shared database field stays null until it does. Each inner manager class is handed out
 * by a lazy getter and reads and writes through that one shared handle, while DBHelper creates the
 * schema and rebuilds it when the version changes.
 */
package com.galnevel.db;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.galnevel.datamodel.entities.CustomTab;
import com.galnevel.datamodel.entities.HomeTabData;
import com.galnevel.datamodel.entities.MultyBioDataModel;
import com.galnevel.entities.menu.DeliveryAddress;
import com.galnevel.entities.menu.DeliveryAddressList;
import com.galnevel.entities.menu.RestaurantOptionsEnum;
import com.galnevel.play.HolderActivity;
import com.galnevel.stripepayment.StripeTokensTypesModel;
import com.galnevel.utilities.AppConstants;
import com.galnevel.utilities.Utility;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * DBProvider.
 * 
 * Maintains individual tables in separate classes with a single global instance
 * of access.
 */

public class DBProvider extends DBConstants{
	/**
	 * Shared handle used by every inner manager. It is null until open() runs, and closeDB()
	 * closes it. Manager calls made before open() or after closeDB() throw, except setCatalogData,
	 * which reopens the handle itself.
	 */
	private SQLiteDatabase database;
	private DBHelper dbHelper;
	/**
	 * The single instance returned by getDatabaseHandle.
	 */
	private static DBProvider dbProvider;
	/**
	 * Set by setApplicationContext. The constructor reads it when building the helper, and
	 * DBHelper.onUpgrade reads it to build file paths from the package name.
	 */
	private static Context context;
	/**
	 * The manager fields below start null and are filled on first request by their getters, then
	 * reused.
	 */
	private SectionsTableManager sectionsTableManager;
	private GlobalStylesTableManager globalStylesTableManager;
	private MenuTableManager menuTableManager;
	private PhotosSectionTable photosSectionTable;
	private LoyaltyTableManager loyaltyTableManager;
	private StripeTokens stripeTokens;
	
	/**
	 * Private, so instances come only from getDatabaseHandle. It builds the helper from the static
	 * context, so that context must already be set. The database is not opened here.
	 */
	private DBProvider(){
		dbHelper = new DBHelper(context);
	}
	
	/**
	 * Must be called before the first getDatabaseHandle. A later call does not rebuild the helper
	 * that already exists, but onUpgrade will use the new context for its file paths.
	 */
	public static void setApplicationContext(Context cntx){
		context= cntx;
	}
	
	/**
	 * Builds the provider on the first call and returns the same object on every later call.
	 * Callers still have to call open() before using any manager.
	 */
	public static DBProvider getDatabaseHandle(){
		if(dbProvider==null){
			new DBConstants();
			dbProvider = new DBProvider();
		}
		return dbProvider;
	}
	
	/**
	 * Reads and writes table_sections, which holds one row per tab: _id, feature id, name, sort
	 * order, three image columns and app id. Queries add AppConstants.APP_ID to the SQL text, so
	 * rows of other apps in the same file are not seen.
	 */
	public class SectionsTableManager{		
		/**
		 * Returns true when a tab with this _id exists for the current app, even though the
		 * parameter is named after the feature id. Any exception, including a failed query, is
		 * printed and reported as false, so callers treat errors as "absent".
		 */
		public boolean isSectionExist(String feature_id){
			boolean res = false;
			
			try{
				Cursor mCursor = database.query("table_sections", null, "_id=? and app_id="+AppConstants.APP_ID,new String[]{feature_id}, null, null, null);
			  	if (mCursor != null) {
	                try{
	                	mCursor.moveToFirst();
	                }catch(IllegalStateException ise){
	                	ise.printStackTrace();
	                }
			  		// The answer comes from getCount, not from moveToFirst's result, so the catch
			  		// above does not change it.
			  		if(mCursor.getCount()>0){
		            	res=true;
		            }else{res=false;}
			  		mCursor.close();
			  	}
			}catch(Exception e){
				e.printStackTrace();
				
				res=false;
			}
            return res;
		}
		
		/**
		 * Only changes the unselected image of a tab that already exists. When the _id is not
		 * found nothing happens, so this never creates a row.
		 */
		public void updateSectionDataByID(String id, String unselected_image){
			if(isSectionExist(id)){
				ContentValues values = new ContentValues();
	            values.put("tab_logo_unselected_image", unselected_image);
				database.update("table_sections", values, "_id=? and app_id="+AppConstants.APP_ID, new String[]{id});
			}
		}
		
		/**
		 * Upsert by _id. The existence check and updateSection use AppConstants.APP_ID, while
		 * appID only fills a newly inserted row, so a row inserted under a different appID is not
		 * found by these lookups later. In the insert branch, Integer.parseInt throws
		 * NumberFormatException for a non-numeric id.
		 */
		public void insertSection(String id, String feature_id, String tab_name, String sort_order, String sel_image, String unsel_image, String bg_image, String appID){
			if(isSectionExist(id)){
				updateSection(id, feature_id, tab_name, sort_order, sel_image, unsel_image, bg_image);
			}else{
				ContentValues values = new ContentValues();
		        values.put("_id", Integer.parseInt(id));
		        values.put("feature_id", feature_id);
		        values.put("tab_custom_name", tab_name);
		        values.put("sort_order", sort_order);
		        values.put("tab_logo_selected_image", sel_image);
		        values.put("tab_logo_unselected_image", unsel_image);
		        values.put("bg_image", bg_image);
		        values.put("app_id", appID);
		        database.insert("table_sections", null, values);
			}
		}
		
		/**
		 * Rewrites every column except app_id for the current app's row with this _id. Returns
		 * true when at least one row changed. A missing row gives false, and nothing is inserted.
		 */
		public boolean updateSection(String id, String feature_id, String tab_name, String sort_order, String sel_image, String unsel_image, String bg_image){
			ContentValues values = new ContentValues();
	        values.put("_id", id);
	        values.put("feature_id", feature_id);
	        values.put("tab_custom_name", tab_name);
	        values.put("sort_order", sort_order);
	        values.put("tab_logo_selected_image", sel_image);
	        values.put("tab_logo_unselected_image", unsel_image);
	        values.put("bg_image", bg_image);
			int update = database.update("table_sections", values, "_id=? and app_id="+AppConstants.APP_ID, new String[]{id});

            if (update >0) {
				return true;
			} else
				return false;
		}
		
	    /**
	     * Returns the first tab whose feature_id matches for the current app, or null when there
	     * is none or reading fails. The unselected image is not copied, so it keeps whatever
	     * default HomeTabData has.
	     */
	    public HomeTabData getSection(String featureId) {
	        Cursor mCursor = database.query("table_sections", null, "feature_id=? and app_id="+AppConstants.APP_ID,new String[]{featureId}, null, null, null);
	        if (mCursor != null) {                    
                try{
                	if(mCursor.moveToFirst()){
		        		HomeTabData data = new HomeTabData();
				        data.set_id(mCursor.getString(mCursor.getColumnIndex("_id")));
				        data.setFeature_id(mCursor.getString(mCursor.getColumnIndex("feature_id")));
				        data.setTab_custom_name(mCursor.getString(mCursor.getColumnIndex("tab_custom_name")));
				        data.setSort_order(mCursor.getString(mCursor.getColumnIndex("sort_order")));
				        data.setTab_logo_selected_image(mCursor.getString(mCursor.getColumnIndex("tab_logo_selected_image")));
				        data.setBg_image(mCursor.getString(mCursor.getColumnIndex("bg_image")));
				        // Closed here because the return skips the close further down.
				        mCursor.close();
				        return data;
		        	}
                }catch(Exception ise){
                	ise.printStackTrace();
                }
                mCursor.close();
	        }
	        return null;
	    }

	    /**
	     * Same row mapping as getSection, but the argument is matched against _id. Because _id is
	     * the table's primary key, at most one row can match.
	     */
	    public HomeTabData getSectionByID(String featureId) {
	        Cursor mCursor = database.query("table_sections", null, "_id=? and app_id="+AppConstants.APP_ID,new String[]{featureId}, null, null, null);
	        if (mCursor != null) {                    
                try{
                	if(mCursor.moveToFirst()){
		        		HomeTabData data = new HomeTabData();
				        data.set_id(mCursor.getString(mCursor.getColumnIndex("_id")));
				        data.setFeature_id(mCursor.getString(mCursor.getColumnIndex("feature_id")));
				        data.setTab_custom_name(mCursor.getString(mCursor.getColumnIndex("tab_custom_name")));
				        data.setSort_order(mCursor.getString(mCursor.getColumnIndex("sort_order")));
				        data.setTab_logo_selected_image(mCursor.getString(mCursor.getColumnIndex("tab_logo_selected_image")));
				        data.setBg_image(mCursor.getString(mCursor.getColumnIndex("bg_image")));
				        mCursor.close();
				        return data;
		        	}
                }catch(Exception ise){
                	ise.printStackTrace();
                }
                mCursor.close();
	        }
	        return null;
	    }

	    /**
	     * Ordered by sort_order, and feature 1001 is left out when IS_DO_NOT_SHOW_GALNEVEL_LOGO is
	     * set. An empty table gives an empty list, because isAfterLast is true on an empty cursor.
	     */
	    public ArrayList<HomeTabData> getSections(){
	    	Cursor mCursor=null;
	    	if(AppConstants.IS_DO_NOT_SHOW_GALNEVEL_LOGO ){
	    		mCursor = database.query("table_sections", null,"feature_id!=1001 and app_id="+AppConstants.APP_ID, null, null, null, "sort_order");
			 }else{
				 mCursor = database.query("table_sections", null, "app_id="+AppConstants.APP_ID,null, null, null, "sort_order");
			 }
			 if (mCursor != null) {
                 try{
                	 mCursor.moveToFirst();
                 }catch(IllegalStateException ise){
                 	ise.printStackTrace();
                 	
                 	// When the cursor cannot move, this gives null rather than an empty list, so
                 	// callers must handle both results.
                 	return null;
                 }
				 ArrayList<HomeTabData> tmpList = new ArrayList<HomeTabData>();
				 while(!mCursor.isAfterLast()){
					 HomeTabData data = new HomeTabData();
				        data.set_id(mCursor.getString(mCursor.getColumnIndex("_id")));
				        data.setFeature_id(mCursor.getString(mCursor.getColumnIndex("feature_id")));
				        data.setTab_custom_name(mCursor.getString(mCursor.getColumnIndex("tab_custom_name")));
				        data.setSort_order(mCursor.getString(mCursor.getColumnIndex("sort_order")));
				        data.setTab_logo_selected_image(mCursor.getString(mCursor.getColumnIndex("tab_logo_selected_image")));
				        data.setBg_image(mCursor.getString(mCursor.getColumnIndex("bg_image")));
				        tmpList.add(data);
					 mCursor.moveToNext();
				 }
				 mCursor.close();
				 
				return tmpList;
			 }
	    	return null;
	    }
	    		
		/**
		 * Returns the current app's tab with feature id 22, or null when it is missing. The _id
		 * column is not copied into the result.
		 */
		public HomeTabData getSectionsLoylity(){
	    	Cursor mCursor = database.query("table_sections", null,"feature_id==22 and app_id="+AppConstants.APP_ID, null, null, null, null);
	    	HomeTabData data = null;
			if (mCursor != null) {
                try{
                	mCursor.moveToFirst();
                }catch(IllegalStateException ise){
                	ise.printStackTrace();
                	
                	return data;
                }
               if(mCursor.moveToFirst()){
            	   data = new HomeTabData();
		        data.setFeature_id(mCursor.getString(mCursor.getColumnIndex("feature_id")));
		        data.setTab_custom_name(mCursor.getString(mCursor.getColumnIndex("tab_custom_name")));
		        data.setSort_order(mCursor.getString(mCursor.getColumnIndex("sort_order")));
		        data.setTab_logo_selected_image(mCursor.getString(mCursor.getColumnIndex("tab_logo_selected_image")));
		        data.setBg_image(mCursor.getString(mCursor.getColumnIndex("bg_image")));
               }
               mCursor.close();
			}
			return data;
		}
	    
	    /**
	     * Like getSections, but feature 1000 is always left out, and 1001 is left out too when the
	     * flag is set. The projection lists only the six columns read below.
	     */
	    public ArrayList<HomeTabData> getSectionsMore() {
	    	
			Cursor mCursor=null;
			if(AppConstants.IS_DO_NOT_SHOW_GALNEVEL_LOGO ){
				mCursor = database.query("table_sections", new String[]{"_id","feature_id","tab_custom_name","bg_image","sort_order","tab_logo_selected_image"},"feature_id!=1000 and feature_id!=1001 and app_id="+AppConstants.APP_ID, null, null, null, "sort_order");
			}
			else{
				 mCursor = database.query("table_sections", new String[]{"_id","feature_id","tab_custom_name","bg_image","sort_order","tab_logo_selected_image"},"feature_id!=1000 and app_id="+AppConstants.APP_ID, null, null, null, "sort_order");

			}
			if (mCursor != null) {
				ArrayList<HomeTabData> list = new ArrayList<HomeTabData>();
				// A fresh cursor sits before the first row, so moveToNext visits every row. An
				// empty result gives an empty list.
				while (mCursor.moveToNext()) {
					HomeTabData data = new HomeTabData();
					data.set_id(mCursor.getString(mCursor.getColumnIndex("_id")));
					data.setFeature_id(mCursor.getString(mCursor.getColumnIndex("feature_id")));
					data.setTab_custom_name(mCursor.getString(mCursor.getColumnIndex("tab_custom_name")));
					data.setSort_order(mCursor.getString(mCursor.getColumnIndex("sort_order")));
					data.setTab_logo_selected_image(mCursor.getString(mCursor.getColumnIndex("tab_logo_selected_image")));
					data.setBg_image(mCursor.getString(mCursor.getColumnIndex("bg_image")));
					list.add(data);
					// Writes each tab name to the log at error level under the tag "Success".
					Log.e("Success", data.getTab_custom_name());

				}
				mCursor.close();
				return list;
			}
			return null;

		}
	    
	    /**
	     * Checks for a CATALOG row with this tab id and location id for the current app. Both ints
	     * are concatenated into the SQL text, and errors count as absent.
	     */
	    public boolean isCatalogExist(int catalogID, int locationID) {

			boolean res = false;
			try {
				Cursor mCursor = database.query("CATALOG", null,
						"CATALOG_TAB_ID=" + catalogID + " AND "
								+ "CATALOG_LOCATION_ID=" + locationID+" and app_id="+AppConstants.APP_ID, null, null,
								null, null);
				if (mCursor != null) {
					try {
						mCursor.moveToFirst();
					} catch (IllegalStateException ise) {
						ise.printStackTrace();
					}
					if (mCursor.getCount() > 0) {
						res = true;
					} else {
						res = false;
					}
					mCursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();

				res = false;
			}
			return res;
		}
	    
	    /**
	     * Replaces only CATALOG_DATA in the matching rows and returns how many rows changed, or 0
	     * when none matched.
	     */
	    private long updateCatalog(int catalogID, int locationID, String data) {
			long updateId = 0;
			ContentValues cv = new ContentValues();
			cv.put("CATALOG_DATA", data);
			updateId = database.update("CATALOG", cv,"CATALOG_TAB_ID=" + catalogID + " AND "
							+ "CATALOG_LOCATION_ID=" + locationID+" and app_id="+AppConstants.APP_ID,
							null);
			return updateId;
		}
	    
	    /**
	     * Keeps one data blob per (tab id, location id) pair for the current app: it updates the
	     * blob when the pair exists and inserts a new row otherwise.
	     */
	    public void setCatalogData(int catalogID, int locationID, String data, String appID){
	    	// The only place in this class that calls open() itself, covering a handle that is
	    	// still null or was closed by closeDB. Every other method relies on an earlier open().
	    	if(database==null || !database.isOpen()){
        		open();
			}
	    	
	    	// appID is written only on insert. The existence check and the update both go by
	    	// AppConstants.APP_ID.
	    	if(isCatalogExist(catalogID, locationID)){
	    		updateCatalog(catalogID, locationID, data);
	    	}else{
		    	ContentValues cv = new ContentValues();
				cv.put("CATALOG_TAB_ID", catalogID);
				cv.put("CATALOG_LOCATION_ID", locationID);
				cv.put("CATALOG_DATA", data);
				cv.put("app_id", appID);
				database.insert("CATALOG", null, cv);
	    	}
	    }
	    
	    /**
	     * Returns the stored blob for the pair, or an empty string when no row exists or reading
	     * fails. getString(0) works because the projection has a single column.
	     */
	    public String getCatalogData(int catalogID, int locationID){
			String data = "";
			Cursor mCursor = database.query("CATALOG", new String[]{"CATALOG_DATA"},
					"CATALOG_TAB_ID=" + catalogID + " AND CATALOG_LOCATION_ID=" + locationID+" and app_id="+AppConstants.APP_ID, null, null,
							null, null);
			if (mCursor != null) {
				try {
					if (mCursor.moveToFirst()) {
						data = mCursor.getString(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				mCursor.close();
			}
			return data;
		}
	    
	    /**
	     * Returns all tabs ordered by sort order.
	     */
	    public ArrayList<HomeTabData> getSectionsWithMore(){
	    	
	    	Cursor mCursor=null;
	    	// With the flag set, feature 1001 is left out. Without it, every tab of the current
	    	// app is returned in sort order, the same rows getSections gives.
	    	if(AppConstants.IS_DO_NOT_SHOW_GALNEVEL_LOGO ){
	    		mCursor = database.query("table_sections", null,"app_id="+AppConstants.APP_ID+" and feature_id!=1001",null, null, null, "sort_order");
			 }else{
				 mCursor = database.query("table_sections", null, "app_id="+AppConstants.APP_ID,null, null, null, "sort_order");
			 }
			 if (mCursor != null) {
                 try{
                	 mCursor.moveToFirst();
                 }catch(IllegalStateException ise){
                 	ise.printStackTrace();
                 	
                 	return null;
                 }
				 ArrayList<HomeTabData> tmpList = new ArrayList<HomeTabData>();
				 while(!mCursor.isAfterLast()){
					 HomeTabData data = new HomeTabData();
				        data.set_id(mCursor.getString(mCursor.getColumnIndex("_id")));
				        data.setFeature_id(mCursor.getString(mCursor.getColumnIndex("feature_id")));
				        data.setTab_custom_name(mCursor.getString(mCursor.getColumnIndex("tab_custom_name")));
				        data.setSort_order(mCursor.getString(mCursor.getColumnIndex("sort_order")));
				        data.setTab_logo_selected_image(mCursor.getString(mCursor.getColumnIndex("tab_logo_selected_image")));
				        data.setBg_image(mCursor.getString(mCursor.getColumnIndex("bg_image")));
				        tmpList.add(data);
					 mCursor.moveToNext();
				 }
				 mCursor.close();
				 
				return tmpList;
			 }
	    	return null;
	    }
	    
	    /*
	     * Returns the first five tabs by sort order
	     */
	    public ArrayList<HomeTabData> getMoretabSections(){
	    	
	    	Cursor mCursor=null;
	    	if(AppConstants.IS_DO_NOT_SHOW_GALNEVEL_LOGO ){
	    		// The trailing "5" is the LIMIT argument, so at most five rows come back, chosen
	    		// after sorting by sort_order.
	    		mCursor = database.query("table_sections", null,"app_id="+AppConstants.APP_ID+" and feature_id!=1001",null, null, null, "sort_order","5");
			 }else{
				 mCursor = database.query("table_sections", null, "app_id="+AppConstants.APP_ID,null, null, null, "sort_order","5");
			 }
			 if (mCursor != null) {
                 try{
                	 mCursor.moveToFirst();
                 }catch(IllegalStateException ise){
                 	ise.printStackTrace();
                 	
                 	return null;
                 }
				 ArrayList<HomeTabData> tmpList = new ArrayList<HomeTabData>();
				 while(!mCursor.isAfterLast()){
					 HomeTabData data = new HomeTabData();
				        data.set_id(mCursor.getString(mCursor.getColumnIndex("_id")));
				        data.setFeature_id(mCursor.getString(mCursor.getColumnIndex("feature_id")));
				        data.setTab_custom_name(mCursor.getString(mCursor.getColumnIndex("tab_custom_name")));
				        data.setSort_order(mCursor.getString(mCursor.getColumnIndex("sort_order")));
				        data.setTab_logo_selected_image(mCursor.getString(mCursor.getColumnIndex("tab_logo_selected_image")));
				        data.setBg_image(mCursor.getString(mCursor.getColumnIndex("bg_image")));
				        tmpList.add(data);
					 mCursor.moveToNext();
				 }
				 mCursor.close();
				 
				return tmpList;
			 }
	    	return null;
	    }
	    
	    
	    /**
	     * Returns the first four tabs other than feature 1000, followed by the feature 1000 tab
	     */
	    public ArrayList<HomeTabData> getMoretabSectionsmore(){
	    	Cursor mCursor=null;
	    	Cursor mCursor1=null;
	    	if(AppConstants.IS_DO_NOT_SHOW_GALNEVEL_LOGO ){
	    		// Both branches exclude feature 1000 and take at most four rows, and the flag also
	    		// excludes 1001. bg_image is in the projection but is not copied into these
	    		// results or into the appended feature 1000 tab.
	    		mCursor = database.query("table_sections", new String[]{"_id","feature_id","tab_custom_name","bg_image","sort_order","tab_logo_selected_image"},"feature_id<>1000 and feature_id<>1001 and app_id="+AppConstants.APP_ID, null, null, null, "sort_order","4");
			}
			else{
				 mCursor = database.query("table_sections", new String[]{"_id","feature_id","tab_custom_name","bg_image","sort_order","tab_logo_selected_image"},"feature_id<>1000 and app_id="+AppConstants.APP_ID, null, null, null, "sort_order","4");

			}
			if (mCursor != null) {
                try{
                	mCursor.moveToFirst();
                }catch(IllegalStateException ise){
                	ise.printStackTrace();
                	
                	return null;
                }
				 ArrayList<HomeTabData> tmpList = new ArrayList<HomeTabData>();
				 while(!mCursor.isAfterLast()){
				     HomeTabData data = new HomeTabData();
				     data.set_id(mCursor.getString(mCursor.getColumnIndex("_id")));
				     data.setFeature_id(mCursor.getString(mCursor.getColumnIndex("feature_id")));
				     data.setTab_custom_name(mCursor.getString(mCursor.getColumnIndex("tab_custom_name")));
				     data.setSort_order(mCursor.getString(mCursor.getColumnIndex("sort_order")));
				     data.setTab_logo_selected_image(mCursor.getString(mCursor.getColumnIndex("tab_logo_selected_image")));
				     tmpList.add(data);
					 mCursor.moveToNext();
				 }
				 mCursor.close();
				 
					 // The feature 1000 tab is fetched on its own and appended last, whatever its
					 // sort_order. Example: tabs A(1), the 1000 tab(2) and B(3) give [A, B, 1000
					 // tab]. If that tab is missing, the list has at most four entries.
					 mCursor1 = database.query("table_sections", null, "feature_id=1000 and app_id="+AppConstants.APP_ID, null, null, null, null);

		   			if (mCursor1 != null && mCursor1.moveToFirst()) {
		        		HomeTabData data = new HomeTabData();
		        		data.set_id(mCursor1.getString(mCursor1.getColumnIndex("_id")));
		        		data.setFeature_id(mCursor1.getString(mCursor1.getColumnIndex("feature_id")));
		        		data.setTab_custom_name(mCursor1.getString(mCursor1.getColumnIndex("tab_custom_name")));
		        		data.setSort_order(mCursor1.getString(mCursor1.getColumnIndex("sort_order")));
		        		data.setTab_logo_selected_image(mCursor1.getString(mCursor1.getColumnIndex("tab_logo_selected_image")));
		        		tmpList.add(data);
		        	}
		   			mCursor1.close();
				return tmpList;
			 }
	    	return null;
	    }

	    
	    /**
	     * Returns bg_image for the tab with this _id in the current app, or an empty string when
	     * there is no such tab. The eighth argument is a null LIMIT.
	     */
	    public String getbackgroundImage(String tabId){
	    	 String image = "";
	    	 
	    	 Cursor mCursor = database.query("table_sections", new String[]{"bg_image"}, "_id=? and app_id="+AppConstants.APP_ID,new String[]{tabId}, null, null, null, null);
	    	 
			 if(mCursor != null && mCursor.moveToFirst()){
				 image = mCursor.getString(mCursor.getColumnIndex("bg_image"));
			 }
			 mCursor.close();
	    	 
	    	 return image;
	    }
	    
	    /**
	     * Same lookup as getbackgroundImage, but returns the unselected tab image.
	     */
	    public String getTabData(String tabId){
	    	 String image = "";
	    	 
	    	 Cursor mCursor = database.query("table_sections", new String[]{"tab_logo_unselected_image"}, "_id=? and app_id="+AppConstants.APP_ID,new String[]{tabId}, null, null, null, null);
	    	 
			 if(mCursor != null && mCursor.moveToFirst()){
				 image = mCursor.getString(mCursor.getColumnIndex("tab_logo_unselected_image"));
			 }
			 mCursor.close();
	    	 
	    	 return image;
	    }
	    
	    /**
	     * Collects the unselected image of every current-app tab with this feature id, one entry
	     * per row in sort order. Gives an empty list when nothing matches, and null when the
	     * cursor cannot move.
	     */
	    public ArrayList<String> getTabLocationData(String tabfeatureId){
	    	ArrayList<String> data = new ArrayList<String>();
	    	 // The ORDER BY is written inside the selection text instead of the orderBy argument.
	    	 // Anything added to this selection must go before it.
	    	 Cursor mCursor = database.query("table_sections", new String[]{"tab_logo_unselected_image"}, "feature_id=? and app_id="+AppConstants.APP_ID+" order by sort_order",new String[]{tabfeatureId}, null, null, null, null);
			 
	    	 if(mCursor != null){
	    		 try{
                	mCursor.moveToFirst();
	    		 }catch(IllegalStateException ise){
	    			 ise.printStackTrace();
	    			 
	    			 return null;
	    		 }
				 
				 ArrayList<HomeTabData> tmpList = new ArrayList<HomeTabData>();
				 while(!mCursor.isAfterLast()){
					 
					 data.add(mCursor.getString(mCursor.getColumnIndex("tab_logo_unselected_image")));
					 
					 mCursor.moveToNext();
				 }
				 mCursor.close();
			 }
	    	 
	    	 return data;
	    }

	    /**
	     * Builds the tab list for a team member, adding a tab only when the member has data for it.
	     */
	    public ArrayList<HomeTabData> getSectionTabsForMultiBio(MultyBioDataModel teamMember){
	    	ArrayList<HomeTabData> tmpList = new ArrayList<HomeTabData>();
	    	if(teamMember != null){
	    		// The Info tab is built in memory and always comes first, so a non-null member
	    		// yields at least one entry. A null member yields an empty list.
	    		tmpList.add(getSectionsDataBasedOnFeatureID(-1));
	    		HomeTabData homeTabData;
	    		// Photos bring the Map tab, which is also built in memory and never null. The
	    		// checks that follow add tabs for features 5, 7, 10, 16 and 6 in that fixed order,
	    		// each only when the member has data and the table has that feature's row.
	    		if(teamMember.getPhotoDataModels() != null && teamMember.getPhotoDataModels().size() > 0){
	    			homeTabData = getSectionsDataBasedOnFeatureID(-2);
	    			if(homeTabData != null){
	    				tmpList.add(homeTabData);
	    			}
	    		}
	    		if(teamMember.getAlbumData() != null && teamMember.getAlbumData().size() > 0){
	    			homeTabData = getSectionsDataBasedOnFeatureID(5);
	    			if(homeTabData != null){
	    				tmpList.add(homeTabData);
	    			}
	    		}
	    		if(teamMember.getVideoDataModels() != null && teamMember.getVideoDataModels().size() > 0){
	    			homeTabData = getSectionsDataBasedOnFeatureID(7);
	    			if(homeTabData != null){
	    				tmpList.add(homeTabData);
	    			}
	    		}
	    		if(teamMember.getEventDataModels() != null && teamMember.getEventDataModels().size() > 0){
	    			homeTabData = getSectionsDataBasedOnFeatureID(10);
	    			if(homeTabData != null){
	    				tmpList.add(homeTabData);
	    			}
	    		}
	    		if(teamMember.getPromotionDataModels() != null && teamMember.getPromotionDataModels().size() > 0){
	    			homeTabData = getSectionsDataBasedOnFeatureID(16);
	    			if(homeTabData != null){
	    				tmpList.add(homeTabData);
	    			}
	    		}
	    		if(teamMember.getMusicDataModels() != null && teamMember.getMusicDataModels().size() > 0){
	    			homeTabData = getSectionsDataBasedOnFeatureID(6);
	    			if(homeTabData != null){
	    				tmpList.add(homeTabData);
	    			}
	    		}
	    		// The location and custom tabs are added only while the list holds five or fewer
	    		// entries. Example: Info, Map, album, video and event make five, so location is
	    		// added as the sixth, and the custom check then fails.
	    		if(tmpList.size() <= 5 && teamMember.getLocationDataModels() != null && teamMember.getLocationDataModels().size() > 0){
	    			homeTabData = getSectionsDataBasedOnFeatureID(19);
	    			if(homeTabData != null){
	    				tmpList.add(homeTabData);
	    			}
	    		}
	    		if(tmpList.size() <= 5 && teamMember.getCustomDataModels() != null && teamMember.getCustomDataModels().size() > 0){
	    			// The custom tab is found by _id, using the first custom model's
	    			// getMobapp_id(), not by feature id.
	    			homeTabData = getSectionsDataBasedOnAppTabID(teamMember.getCustomDataModels().get(0).getMobapp_id());
	    			if(homeTabData != null){
	    				tmpList.add(homeTabData);
	    			}
	    		}
	    	}
	    	return tmpList;
	    }

	    // -1 and -2 are fixed "Info" and "Map" tabs; other values are looked up by feature id
	    private HomeTabData getSectionsDataBasedOnFeatureID(int featureID){
	    	HomeTabData homeTabDatas = new HomeTabData();
	    	if(featureID == -1){
	    		homeTabDatas.set_id("-1");
	    		homeTabDatas.setFeature_id("-1");
	    		homeTabDatas.setTab_custom_name("Info");
	    		homeTabDatas.setSort_order("0");
	    		homeTabDatas.setTab_logo_selected_image("");
	    		homeTabDatas.setTab_logo_unselected_image("");
	    		homeTabDatas.setBg_image("");
	    	}else if(featureID == -2){
	    		homeTabDatas.set_id("-2");
	    		homeTabDatas.setFeature_id("-2");
	    		homeTabDatas.setTab_custom_name("Map");
	    		homeTabDatas.setSort_order("1000");
	    		homeTabDatas.setTab_logo_selected_image("");
	    		homeTabDatas.setTab_logo_unselected_image("");
	    		homeTabDatas.setBg_image("");
	    	}else{
	    		// Real feature ids are matched as integers in the SQL text, and only the first
	    		// matching row is used. The unselected image is not copied. No match gives null.
	    		Cursor mCursor1 = database.query("table_sections", null, "feature_id="+featureID+" and app_id="+AppConstants.APP_ID, null, null, null, null);
	    		if(mCursor1 != null){
	    			if(mCursor1.moveToFirst()){
	    				homeTabDatas.set_id(mCursor1.getString(mCursor1.getColumnIndex("_id")));
	    				homeTabDatas.setFeature_id(mCursor1.getString(mCursor1.getColumnIndex("feature_id")));
	    				homeTabDatas.setTab_custom_name(mCursor1.getString(mCursor1.getColumnIndex("tab_custom_name")));
	    				homeTabDatas.setSort_order(mCursor1.getString(mCursor1.getColumnIndex("sort_order")));
	    				homeTabDatas.setTab_logo_selected_image(mCursor1.getString(mCursor1.getColumnIndex("tab_logo_selected_image")));
	    				homeTabDatas.setBg_image(mCursor1.getString(mCursor1.getColumnIndex("bg_image")));
	    			}else{
	    				homeTabDatas = null;
	    			}
	    		}
	    		mCursor1.close();
	    	}
	    	return homeTabDatas;
	    }

	    // -1 and -2 are fixed "Info" and "Map" tabs; other values are looked up by tab id
	    private HomeTabData getSectionsDataBasedOnAppTabID(int appTabID){
	    	HomeTabData homeTabDatas = new HomeTabData();
	    	if(appTabID == -1){
	    		homeTabDatas.set_id("-1");
	    		homeTabDatas.setFeature_id("-1");
	    		homeTabDatas.setTab_custom_name("Info");
	    		homeTabDatas.setSort_order("0");
	    		homeTabDatas.setTab_logo_selected_image("");
	    		homeTabDatas.setTab_logo_unselected_image("");
	    		homeTabDatas.setBg_image("");
	    	}else if(appTabID == -2){
	    		homeTabDatas.set_id("-2");
	    		homeTabDatas.setFeature_id("-2");
	    		homeTabDatas.setTab_custom_name("Map");
	    		homeTabDatas.setSort_order("1000");
	    		homeTabDatas.setTab_logo_selected_image("");
	    		homeTabDatas.setTab_logo_unselected_image("");
	    		homeTabDatas.setBg_image("");
	    	}else{
	    		// Real tab ids are matched against _id, the primary key, so at most one row can
	    		// match. No match gives null.
	    		Cursor mCursor1 = database.query("table_sections", null, "_id="+appTabID+" and app_id="+AppConstants.APP_ID, null, null, null, null);
	    		if(mCursor1 != null){
	    			if(mCursor1.moveToFirst()){
	    				homeTabDatas.set_id(mCursor1.getString(mCursor1.getColumnIndex("_id")));
	    				homeTabDatas.setFeature_id(mCursor1.getString(mCursor1.getColumnIndex("feature_id")));
	    				homeTabDatas.setTab_custom_name(mCursor1.getString(mCursor1.getColumnIndex("tab_custom_name")));
	    				homeTabDatas.setSort_order(mCursor1.getString(mCursor1.getColumnIndex("sort_order")));
	    				homeTabDatas.setTab_logo_selected_image(mCursor1.getString(mCursor1.getColumnIndex("tab_logo_selected_image")));
	    				homeTabDatas.setBg_image(mCursor1.getString(mCursor1.getColumnIndex("bg_image")));
	    			}else{
	    				homeTabDatas = null;
	    			}
	    		}
	    		mCursor1.close();
	    	}
	    	return homeTabDatas;
	    }

	    /**
	     * Deletes every current-app tab with this feature id. Returns true when at least one row
	     * was removed.
	     */
	    public boolean deleteSection(String featureId){
	    	int deleteRows = database.delete("table_sections", "feature_id = ? and app_id="+AppConstants.APP_ID, new String[]{featureId});
	    	return deleteRows != 0;
	    }

	    // Deletes every tab of this app whose id is not in the comma separated list
	    public boolean deleteSectionmore(String ids){
	    	boolean res = false;
	    	try{
	    		// Example: "3, 7,9" becomes ["3","7","9"] with the clause "_id not in (?,?,?)", so
	    		// every other tab of this app is removed. A null list throws inside the try and
	    		// gives false, and so does a call that deletes nothing.
	    		String[] idArgs = splitIdList(ids);
	    		int deleteRows = database.delete("table_sections", "app_id="+AppConstants.APP_ID+" and _id not in ("+placeholders(idArgs.length)+")", idArgs);
	    		if(deleteRows != 0){
	    			res = true;
	    		}
	    	}catch(Exception e){
	    		e.printStackTrace();
	    	}
	    	return res;
	    }
	}
	    
	    
	    /*---------------	HELPER CLASS TO CREATE TABLE	---------------*/
	    private class DBHelper extends SQLiteOpenHelper{

			/**
			 * Opens or creates the file "galnevel.db". Comparing DATABASE_VERSION from DBConstants
			 * with the stored version decides whether onUpgrade runs.
			 */
			public DBHelper(Context context) {
				super(context, "galnevel.db", null, DATABASE_VERSION);
			}

			@Override
			public void onCreate(SQLiteDatabase database) {
				database.execSQL("create table if not exists table_sections(_id integer primary key, feature_id integer, tab_custom_name text , sort_order integer , tab_logo_selected_image text , tab_logo_unselected_image text , bg_image text, app_id integer);");
				database.execSQL("create table if not exists table_global_styles(_id integer primary key autoincrement, theme_id text UNIQUE , bottom_bar_bg_panel_img text , bottom_bar_title_font_size text , bottom_bar_title_font_color text , bottom_bar_title_font_name text , top_bar_backbtn_sel_img text , top_bar_backbtn_unsel_img text , top_bar_backbtn_pressed_img text , top_bar_bg_panel_img text , top_bar_app_logo_img text , top_bar_title_font_size text , top_bar_title_font_color text , top_bar_title_font_name text , default_font text , default_color text, app_id integer);");
				database.execSQL("create table if not exists photos_section(app_id integer, _id integer, data text , sort_order integer);");
				database.execSQL("create table if not exists stripe_tokens(tokens text, card_type text, card_name text, cards_last_four_nums text, app_id text);");
				database.execSQL("create table if not exists MENUS_SECTION (MENU_API_RESPONSE TEXT, app_id integer);");
				database.execSQL("create table if not exists MENUS_DELIVERY_ADDRESSES (TITLE TEXT PRIMARY KEY NOT NULL, NAME TEXT, COUNTRY_CODE TEXT, PHONE TEXT, EMAIL TEXT, CITY TEXT, ADDRESS_LINE_1 TEXT, ADDRESS_LINE_2 TEXT, ispickup TEXT, app_id integer);");
				database.execSQL("create table if not exists TABLE_MENUS_FAVORITES_SEARCHES (ID INTEGER PRIMARY KEY AUTOINCREMENT, ITEM_ID TEXT, CATALOG_ID TEXT, app_id integer);");
				database.execSQL("create table if not exists CATALOG (CATALOG_TAB_ID INTEGER, CATALOG_LOCATION_ID INTEGER, CATALOG_DATA TEXT, app_id integer);");
				database.execSQL("create table if not exists LOYALTIES (ID_PK INTEGER PRIMARY_KEY UNIQUE, APP_ID INTEGER, NAME_OF_CARD TEXT, PROMO_TEXT TEXT, SECRET_CODE TEXT, SECRET_REMEPTION_CODE TEXT, NO_OF_PUNCHES INTEGER, GIFT_MESSAGE TEXT, VALID_FROM TEXT, VALID_THROUGH TEXT, CREATION_DATE TEXT, MODIFICATION_DATE TEXT, IS_EXPIRED INTEGER, USED_PUNCHES INTEGER, IS_REDEEMED INTEGER);");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion,int newVersion) {
				Log.w(DBHelper.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
				db.execSQL("DROP TABLE IF EXISTS table_sections");
				db.execSQL("DROP TABLE IF EXISTS table_global_styles");
				// Some of these drops name tables that onCreate never creates.
				db.execSQL("DROP TABLE IF EXISTS table_about");
				db.execSQL("DROP TABLE IF EXISTS table_contacts");
				db.execSQL("DROP TABLE IF EXISTS table_events");
				db.execSQL("DROP TABLE IF EXISTS table_eventstheme");
				db.execSQL("DROP TABLE IF EXISTS table_news");
				db.execSQL("DROP TABLE IF EXISTS table_newstheme");
				db.execSQL("DROP TABLE IF EXISTS MENUS_SECTION;");
				db.execSQL("DROP TABLE IF EXISTS MENUS_DELIVERY_ADDRESSES;");
				db.execSQL("DROP TABLE IF EXISTS TABLE_MENUS_FAVORITES_SEARCHES;");
				db.execSQL("DROP TABLE IF EXISTS CATALOG");
		        if(oldVersion > 9){
		            db.execSQL("DROP TABLE IF EXISTS photos_section");
		        }
		        if(oldVersion > 10) {
					db.execSQL("DROP TABLE IF EXISTS stripe_tokens");
				} 
				
				db.execSQL("create table if not exists table_sections(_id integer primary key, feature_id integer, tab_custom_name text , sort_order integer , tab_logo_selected_image text , tab_logo_unselected_image text , bg_image text, app_id integer);");
				db.execSQL("create table if not exists table_global_styles(_id integer primary key autoincrement, theme_id text UNIQUE , bottom_bar_bg_panel_img text , bottom_bar_title_font_size text , bottom_bar_title_font_color text , bottom_bar_title_font_name text , top_bar_backbtn_sel_img text , top_bar_backbtn_unsel_img text , top_bar_backbtn_pressed_img text , top_bar_bg_panel_img text , top_bar_app_logo_img text , top_bar_title_font_size text , top_bar_title_font_color text , top_bar_title_font_name text , default_font text , default_color text, app_id integer);");
				db.execSQL("create table if not exists MENUS_SECTION (MENU_API_RESPONSE TEXT, app_id integer);");
				db.execSQL("create table if not exists MENUS_DELIVERY_ADDRESSES (TITLE TEXT PRIMARY KEY NOT NULL, NAME TEXT, COUNTRY_CODE TEXT, PHONE TEXT, EMAIL TEXT, CITY TEXT, ADDRESS_LINE_1 TEXT, ADDRESS_LINE_2 TEXT, ispickup TEXT, app_id integer);");
				db.execSQL("create table if not exists TABLE_MENUS_FAVORITES_SEARCHES (ID INTEGER PRIMARY KEY AUTOINCREMENT, ITEM_ID TEXT, CATALOG_ID TEXT, app_id integer);");
				db.execSQL("create table if not exists CATALOG (CATALOG_TAB_ID INTEGER, CATALOG_LOCATION_ID INTEGER, CATALOG_DATA TEXT, app_id integer);");
		        db.execSQL("create table if not exists photos_section(app_id integer, _id integer, data text , sort_order integer);");
		        db.execSQL("create table if not exists stripe_tokens(tokens text, card_type text, card_name text, cards_last_four_nums text, app_id text);");
		        db.execSQL("create table if not exists LOYALTIES (ID_PK INTEGER PRIMARY_KEY UNIQUE, APP_ID INTEGER, NAME_OF_CARD TEXT, PROMO_TEXT TEXT, SECRET_CODE TEXT, SECRET_REMEPTION_CODE TEXT, NO_OF_PUNCHES INTEGER, GIFT_MESSAGE TEXT, VALID_FROM TEXT, VALID_THROUGH TEXT, CREATION_DATE TEXT, MODIFICATION_DATE TEXT, IS_EXPIRED INTEGER, USED_PUNCHES INTEGER, IS_REDEEMED INTEGER);");
		        // After the schema is rebuilt, the preferences XML named by AppConstants.APP_PREFS
		        // is deleted. A database file with that same name in the databases folder is
		        // deleted too. Both paths come from the static context's package name.
		        File f = new File("/data/data/"+context.getPackageName()+"/shared_prefs/"+AppConstants.APP_PREFS+".xml");
				if(f.exists())f.delete();
				File database = new File("/data/data/"+context.getPackageName()+"/databases/"+AppConstants.APP_PREFS);
				if(database.exists())database.delete();
			}	    	
	    }

	    /**
	     * Stores theme styles in table_global_styles, where theme_id is UNIQUE across the whole
	     * table.
	     */
	    public class GlobalStylesTableManager{
	    	/**
	    	 * Looks up by theme_id alone across all apps, matching the table-wide UNIQUE
	    	 * constraint. Errors thrown by the query are not caught here.
	    	 */
	    	public boolean isGlobalStyleExist(String theme_id){
	    		boolean res = false;
	    		Cursor mCursor = database.query("table_global_styles", null, "theme_id=?", new String[]{theme_id}, null, null, null);
	    		if (mCursor != null) {
	    			try{
	    				mCursor.moveToFirst();
	    			}catch(IllegalStateException ise){
	    				ise.printStackTrace();
	    			}
	    			if(mCursor.getCount()>0){
	    				res=true;
	    			}
	    			mCursor.close();
	    		}
	    		return res;
	    	}

	    	/**
	    	 * Upsert by theme_id, and a new row gets AppConstants.APP_ID. If the existing theme_id
	    	 * row carries another app id, the check still says it exists, the update matches
	    	 * nothing, and no row is inserted.
	    	 */
	    	public void insertGlobalStyle(String theme_id, String bottom_bar_bg_panel_img, String bottom_bar_title_font_size, String bottom_bar_title_font_color, String bottom_bar_title_font_name, String top_bar_bg_panel_img, String top_bar_app_logo_img, String top_bar_title_font_size, String top_bar_title_font_color, String top_bar_title_font_name, String top_bar_backbtn_sel_img, String top_bar_backbtn_unsel_img, String top_bar_backbtn_pressed_img, String default_font, String default_color){
	    		if(isGlobalStyleExist(theme_id)){
	    			updateGlobalStyle(theme_id, bottom_bar_bg_panel_img, bottom_bar_title_font_size, bottom_bar_title_font_color, bottom_bar_title_font_name, top_bar_bg_panel_img, top_bar_app_logo_img, top_bar_title_font_size, top_bar_title_font_color, top_bar_title_font_name, top_bar_backbtn_sel_img, top_bar_backbtn_unsel_img, top_bar_backbtn_pressed_img, default_font, default_color);
	    		}else{
	    			ContentValues values = new ContentValues();
	    			values.put("theme_id", theme_id);
	    			values.put("bottom_bar_bg_panel_img", bottom_bar_bg_panel_img);
	    			values.put("bottom_bar_title_font_size", bottom_bar_title_font_size);
	    			values.put("bottom_bar_title_font_color", bottom_bar_title_font_color);
	    			values.put("bottom_bar_title_font_name", bottom_bar_title_font_name);
	    			values.put("top_bar_bg_panel_img", top_bar_bg_panel_img);
	    			values.put("top_bar_app_logo_img", top_bar_app_logo_img);
	    			values.put("top_bar_title_font_size", top_bar_title_font_size);
	    			values.put("top_bar_title_font_color", top_bar_title_font_color);
	    			values.put("top_bar_title_font_name", top_bar_title_font_name);
	    			values.put("top_bar_backbtn_sel_img", top_bar_backbtn_sel_img);
	    			values.put("top_bar_backbtn_unsel_img", top_bar_backbtn_unsel_img);
	    			values.put("top_bar_backbtn_pressed_img", top_bar_backbtn_pressed_img);
	    			values.put("default_font", default_font);
	    			values.put("default_color", default_color);
	    			values.put("app_id", AppConstants.APP_ID);
	    			database.insert("table_global_styles", null, values);
	    		}
	    	}

	    	/**
	    	 * Rewrites every style column of the current app's row for this theme_id. Returns true
	    	 * when a row changed.
	    	 */
	    	public boolean updateGlobalStyle(String theme_id, String bottom_bar_bg_panel_img, String bottom_bar_title_font_size, String bottom_bar_title_font_color, String bottom_bar_title_font_name, String top_bar_bg_panel_img, String top_bar_app_logo_img, String top_bar_title_font_size, String top_bar_title_font_color, String top_bar_title_font_name, String top_bar_backbtn_sel_img, String top_bar_backbtn_unsel_img, String top_bar_backbtn_pressed_img, String default_font, String default_color){
	    		ContentValues values = new ContentValues();
	    		values.put("theme_id", theme_id);
	    		values.put("bottom_bar_bg_panel_img", bottom_bar_bg_panel_img);
	    		values.put("bottom_bar_title_font_size", bottom_bar_title_font_size);
	    		values.put("bottom_bar_title_font_color", bottom_bar_title_font_color);
	    		values.put("bottom_bar_title_font_name", bottom_bar_title_font_name);
	    		values.put("top_bar_bg_panel_img", top_bar_bg_panel_img);
	    		values.put("top_bar_app_logo_img", top_bar_app_logo_img);
	    		values.put("top_bar_title_font_size", top_bar_title_font_size);
	    		values.put("top_bar_title_font_color", top_bar_title_font_color);
	    		values.put("top_bar_title_font_name", top_bar_title_font_name);
	    		values.put("top_bar_backbtn_sel_img", top_bar_backbtn_sel_img);
	    		values.put("top_bar_backbtn_unsel_img", top_bar_backbtn_unsel_img);
	    		values.put("top_bar_backbtn_pressed_img", top_bar_backbtn_pressed_img);
	    		values.put("default_font", default_font);
	    		values.put("default_color", default_color);
	    		int update = database.update("table_global_styles", values, "theme_id=? and app_id="+AppConstants.APP_ID, new String[]{theme_id});

	    		if (update >0) {
	    			return true;
	    		} else
	    			return false;
	    	}
	    }
	    
	    
	    /**
	     * Gets a writable handle through the helper, which runs onCreate or onUpgrade when needed.
	     * Must be called before using any manager, and again after closeDB. Throws SQLException
	     * when the file cannot be opened.
	     */
	    public void open() throws SQLException{
		    database = dbHelper.getWritableDatabase();
	    }

	    /**
	     * Splits on commas and trims each piece, so "0, 2" gives ["0","2"]. A null input throws
	     * NullPointerException, which both callers catch.
	     */
	    private static String[] splitIdList(String ids){
	    	String[] parts = ids.split(",");
	    	for(int i=0; i<parts.length; i++){
	    		parts[i] = parts[i].trim();
	    	}
	    	return parts;
	    }

	    /**
	     * Builds one "?" per argument, joined by commas: 3 gives "?,?,?". Using it keeps each id
	     * as a bound argument instead of SQL text.
	     */
	    private static String placeholders(int count){
	    	StringBuilder sb = new StringBuilder();
	    	for(int i=0; i<count; i++){
	    		if(i>0) sb.append(',');
	    		sb.append('?');
	    	}
	    	return sb.toString();
	    }
	    
	    public void close(){
	    }

		/**
		 * Closes both the handle and the helper but keeps the singleton. open() must run again
		 * before any manager works.
		 */
		public void closeDB(){
			if(database!=null && database.isOpen()){
				database.close();
			}
			if(dbHelper != null){
				dbHelper.close();
			}
		}

	    /**
	     * Each getter creates its manager on first use and then returns the same object. The
	     * managers hold no fields of their own and all work through the shared database field.
	     */
	    public MenuTableManager getMenuTableManager(){
			if(menuTableManager == null){
				menuTableManager = new MenuTableManager();
			}
	    	return menuTableManager;
	    }
	    
	    public SectionsTableManager getSectionsTableManager(){
	    	if(sectionsTableManager==null){
	    		sectionsTableManager = new SectionsTableManager();
	    	}
	    	return sectionsTableManager;
	    }
	    
	    public GlobalStylesTableManager getGlobalStylesTableManager(){
	    	if(globalStylesTableManager==null){
	    		globalStylesTableManager = new GlobalStylesTableManager();
	    	}
	    	return globalStylesTableManager;
	    }
	    public LoyaltyTableManager getLoyaltyTableManager(){
	    	if(loyaltyTableManager == null){
	    		loyaltyTableManager = new LoyaltyTableManager();
	    	}
	    	return loyaltyTableManager;
	    }
	 
	 public PhotosSectionTable getPhotosSectionTableManager(){
	    	if(photosSectionTable==null){
	    		photosSectionTable = new PhotosSectionTable();
	    	}
	    	return photosSectionTable;
	    }
	 public StripeTokens getStripeTokensTableManager(){
	    	if(stripeTokens==null){
	    		stripeTokens = new StripeTokens();
	    	}
	    	return stripeTokens;
	    }
	 
	 /**
	  * Keeps saved card tokens in stripe_tokens. The table has no key, so rows are found by token
	  * text plus the app id stored as text.
	  */
	 public class StripeTokens{
		 /**
		  * Counts every row in the table without filtering by app id, and the name goes straight
		  * into the SQL text. A failed query leaves cur null and gives false, the reverse of
		  * MenuTableManager.isTableEmpty.
		  */
		 public boolean isTableEmpty(String tableName) {
				boolean returnValue = false;
		        Cursor cur = null;
		        try {           
		            cur = database.rawQuery("SELECT COUNT(*) FROM " + tableName,null);
		        }catch (Exception e) {
		            e.printStackTrace();
		        }
		        if (cur != null) {
		            cur.moveToFirst();
		            if (cur.getInt (0) == 0) {
		                returnValue = true;
		            } else {
		                returnValue = false;
		            }
		        }
		        if (cur != null) {
		            if (!cur.isClosed()) {
		                cur.close();
		            }
		        } 
		        Log.i(tableName, "isTableEmpty -> " + returnValue);
		        
		        return returnValue;
			}
		 
		 /**
		  * Returns the new row id. A thrown SQLException is logged and leaves result at 0, so
		  * callers see 0, not -1, for that failure.
		  */
		 private synchronized long insertIntoTable(String tableName, ContentValues contentValues) {
				
				long result = 0;
				
				try {
					result = database.insertOrThrow(tableName, null, contentValues);
					
				} catch (SQLException e) {
					
					Log.e("MTK", "insert table " + tableName + " failed" + "\n" + contentValues);
					e.printStackTrace();
				}
				
				if (result == -1) {
					Log.e("MTK", "insert table " + tableName + " failed" + "\n" + contentValues);
				}
				
				return result;
			}
			
			// Always updates the row matching the token held in contentValues
			private synchronized long updateTable(String tableName, ContentValues contentValues, String whereClause, String[] whereArgs) {
				
				long result = 0;
			
				try {
					// String.valueOf turns a missing token into the text "null", which then
					// matches only a row storing that literal text.
					result = database.update(tableName, contentValues, "tokens=?", new String[]{String.valueOf(contentValues.getAsString("tokens"))});
					
				} catch (SQLException e) {
					
					e.printStackTrace();
				}
				
				if (result == -1) {
					Log.e("MTK", "update table " + tableName + " failed" + "\n" + contentValues);
				}
				
				return result;
			}
			
			/**
			 * Inserts one row from the model, taking card_type from getCardType(). Returns the row
			 * id, -1 when the model is null, or 0 after a thrown failure.
			 */
			private long insertStripeTokensDataIntoSQLite(Activity mainScreen, StripeTokensTypesModel stripeTokens){
				
				long isTitleAlreadyExist=-1;
				
				if(stripeTokens!=null){
							ContentValues values = new ContentValues();
							values.put("tokens", stripeTokens.getToken());
							values.put("card_type", stripeTokens.getCardType());
							values.put("card_name", stripeTokens.getCardName());
							values.put("cards_last_four_nums", stripeTokens.getCardsLastFourNumbers());
							values.put("app_id", AppConstants.APP_ID);
							isTitleAlreadyExist=insertIntoTable("stripe_tokens", values);
				}
				return isTitleAlreadyExist;
				
			}
			
			/**
			 * Upsert keyed on token and current app id, using the outer isTokenExist. The update
			 * path writes card_type from getType(), while a fresh insert goes through
			 * insertStripeTokensDataIntoSQLite and uses getCardType(). A null model throws at
			 * getToken.
			 */
			public void saveStripeTokensDataIntoSQLite(Activity mainScreen, StripeTokensTypesModel stripeTokens){
				
				
				ContentValues values = new ContentValues();
				values.put("tokens", stripeTokens.getToken());
				values.put("card_type", stripeTokens.getType());
				values.put("card_name", stripeTokens.getCardName());
				values.put("cards_last_four_nums", stripeTokens.getCardsLastFourNumbers());
				values.put("app_id", AppConstants.APP_ID);
						
						
				if (isTokenExist(stripeTokens.getToken())) {
							
							updateTable("stripe_tokens", values, null, null);
						} else {
				
							insertStripeTokensDataIntoSQLite(mainScreen, stripeTokens);		
						}
						
					}
			/**
			 * Reads columns by position in create order: tokens, card_type, card_name,
			 * cards_last_four_nums. The app id comes from the constant, not the row. Gives an
			 * empty list, never null, when the app has no tokens.
			 */
			public ArrayList<StripeTokensTypesModel> getAllTokens(Activity mainScreen){
				
				ArrayList<StripeTokensTypesModel> list = new ArrayList<StripeTokensTypesModel>();
				Cursor mCursor = database.query("stripe_tokens", null,"app_id="+AppConstants.APP_ID, null, null, null, null);
				if(mCursor != null){
					while(mCursor.moveToNext()){
						StripeTokensTypesModel model = new StripeTokensTypesModel();
						model.setToken(mCursor.getString(0));
						model.setCardType(mCursor.getString(1));
						model.setCardName(mCursor.getString(2));
						model.setCardsLastFourNumbers(mCursor.getString(3));
						model.setAppID(AppConstants.APP_ID);
						list.add(model);
					}
					mCursor.close();
					return list;
				}
				return list;
				
			}
			
			/**
			 * Removes this token for the current app. Returns true when at least one row was
			 * deleted.
			 */
			public boolean deleteToken(String token) {
				boolean success = false;
				int deleted = database.delete("stripe_tokens", "tokens=? and app_id="+AppConstants.APP_ID, new String[]{String.valueOf(token)});

				if (deleted >= 1)
					success = true;
				return success;
			}
	 }
	 
	 
	 
	 	/**
	 	 * Lives on DBProvider itself and is used by StripeTokens. The token and APP_ID are both
	 	 * bound as arguments, matching the text app_id the inserts store. Errors count as absent.
	 	 */
	 	public boolean isTokenExist(String token) {
			boolean res = false;
			try {
				Cursor mCursor = database.query("stripe_tokens", null,
						"tokens=? and app_id=?",
						new String[]{token, AppConstants.APP_ID}, null, null, null);
				if (mCursor != null) {
					
					try {
						mCursor.moveToFirst();
					} catch (IllegalStateException ise) {
						ise.printStackTrace();
					}
					if (mCursor.getCount() > 0) {
						res = true;
					} else {
						res = false;
					}
					mCursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				
				res = false;
			}
			
			return res;
		
		}
	 
	 /**
	  * Stores photo-section JSON in photos_section. The table has no key, so one _id can own
	  * several rows, one per page, with the page number in sort_order.
	  */
	 public class PhotosSectionTable{
		 
		 /**
		  * Returns true when any page row exists for this section _id and the current app. Errors
		  * count as absent.
		  */
		 public boolean isSectionExist(String feature_id){
				boolean res = false;
				try{ 
					
					Cursor mCursor = database.query("photos_section", null, "_id=? and app_id="+AppConstants.APP_ID,new String[]{feature_id}, null, null, null);
				  	if (mCursor != null) {
		                try{
		                	mCursor.moveToFirst();
		                }catch(IllegalStateException ise){
		                	ise.printStackTrace();
		                }
				  		if(mCursor.getCount()>0){
			            	res = true;
			            }else{res = false;}
				  		mCursor.close();
				  	}
				}catch(Exception e){
					e.printStackTrace();
					res = false;
				}

	            return res;
			}
			
			/**
			 * Plain insert with no existence check, so two calls with the same id and page add two
			 * rows. A non-numeric id throws NumberFormatException.
			 */
			public void insertSection(String id, String sort_order, String data){
				
				ContentValues values = new ContentValues();
		        values.put("_id", Integer.parseInt(id));
		        values.put("sort_order", sort_order);
		        values.put("data", data);
		        values.put("app_id", AppConstants.APP_ID);
		        database.insert("photos_section", null, values);
			}
			
			public boolean updateSection(String id, String sort_order, String data){
				
				
				// rawQuery prepares the DELETE, but it only runs once the cursor is stepped, which
				// is why moveToFirst comes before close. Without that step the old pages would
				// stay. Every page of this _id is removed, then one single row is inserted in
				// their place.
				Cursor cursor=database.rawQuery("delete from photos_section WHERE _id=? and app_id="+AppConstants.APP_ID,new String[]{id});
				cursor.moveToFirst();
				cursor.close();               
		        
		        ContentValues values = new ContentValues();
		        values.put("_id", Integer.parseInt(id));
		        values.put("sort_order", sort_order);
		        values.put("data", data);
		        values.put("app_id", AppConstants.APP_ID);

				long rowId = database.insert("photos_section", null, values);

	            // insert returns -1 on failure, so a positive row id means the new row was
	            // written.
	            if (rowId >0) {
					return true;
				} else
					return false;
			}
			
			/**
			 * Replaces the stored photos of a section, saving them in chunks of about 20
			 * items, one row per chunk with the chunk number as sort_order.
			 */
			public void savePhotoSectionData(String id, JSONArray tabJsonData) throws JSONException{
				
				// Same delete-through-cursor step, so all earlier pages go first. An empty array
				// therefore leaves the section with no rows.
				Cursor cursor=database.rawQuery("delete from photos_section WHERE _id=? and app_id="+AppConstants.APP_ID,new String[]{id});
				cursor.moveToFirst();
				cursor.close();
				
				int threshHold = 20;
				int maxThreshHold = 20;
				// rounds is length/20 plus one, and the loop runs rounds+1 times, which covers
				// every item. Example with 45 items: rounds is 3, and four passes copy items 0 to
				// 19 as page 0, 20 to 39 as page 1 and 40 to 44 as page 2. The fourth pass finds
				// nothing.
				int rounds = tabJsonData.length()/maxThreshHold;
				rounds++;
				int currentIndex=0;
				int page = 0;
				for (int j = rounds; j >= 0; j--) {
					JSONArray jsonArray=new JSONArray();
					for(int i=currentIndex; i<tabJsonData.length();i++){
						// threshHold is the exclusive end of the current chunk, and currentIndex
						// is its start. Both move forward by 20 after each pass.
						if(i>=threshHold)break;
						jsonArray.put(tabJsonData.get(i));
					}
					// Empty chunks are skipped, so pages are numbered from 0 with no gaps. The
					// number of rows equals the item count divided by 20, rounded up.
					if(jsonArray.length()>0) insertSection(id, page+"", jsonArray.toString());
		    	
					currentIndex = threshHold;
					threshHold = threshHold+maxThreshHold;
					page++;
				}

			}
			
			/**
			 * page is a comma-separated list of page numbers, so "0,1" gives arguments
			 * [get_id,"0","1"] and "sort_order in (?,?)". Returns one JSON string per matching
			 * row, in the order SQLite returns them, since no ORDER BY is given. Gives an empty
			 * list when there are no rows or an error occurs.
			 */
			public ArrayList<String> getPhotoTabData(String get_id, String page){
				ArrayList<String> result=new ArrayList<String>();
				try{ 
					
					String[] pages = splitIdList(page);
					String[] args = new String[pages.length + 1];
					args[0] = get_id;
					System.arraycopy(pages, 0, args, 1, pages.length);
					Cursor mCursor = database.query("photos_section", null, "_id=? and app_id="+AppConstants.APP_ID+" and sort_order in ("+placeholders(pages.length)+")",args, null, null, null, null);
				  	if (mCursor != null) {
				  		while(mCursor.moveToNext()){	
				  			result.add(mCursor.getString(mCursor.getColumnIndex("data")));
				  		}
				  		mCursor.close();
						  return result;

				  	}
				}catch(Exception e){
					result = new ArrayList<String>();
					e.printStackTrace();
				}

	            return result;
			}
	    	
	 }
	  
	 /**
	  * Works on LOYALTIES rows identified by ID_PK and APP_ID. Most methods take the table name as
	  * an argument and put it straight into the SQL text.
	  */
	 public class LoyaltyTableManager{
	 /**
	  * A thrown insert failure is logged and gives -1.
	  */
	 private synchronized long insertIntoTable(String tableName, ContentValues contentValues) {
			long result = 0;
			try {
				result = database.insertOrThrow(tableName, null, contentValues);
			} catch (SQLException e) {
				Log.e("MTK", "insert table " + tableName + " failed" + "\n" + contentValues);
				e.printStackTrace();
				result = -1;
			}
			if (result == -1) {
				Log.e("MTK", "insert table " + tableName + " failed" + "\n" + contentValues);
			}
			return result;
		}

	/**
	 * Generic update using the caller's where clause. Returns the number of rows changed, or 0
	 * when none matched or the update threw.
	 */
	public synchronized long updateTable(String tableName, ContentValues contentValues, String whereClause, String[] whereArgs) {
		long result = 0;
		try {
			result = database.update(tableName, contentValues, whereClause, whereArgs);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (result == -1) {
			Log.e("MTK", "update table " + tableName + " failed" + "\n" + contentValues);
		}
		return result;
	}

	/** Updates the loyalty row if it exists, otherwise inserts it. */
	public boolean updateTable(String tableName, ContentValues whereClause, int id, int appID) {
		long result=0;
		// Existence is checked in tableName, but the update always targets LOYALTIES while the
		// insert goes to tableName. The two agree only when tableName is "LOYALTIES".
		if (checkIfRowExists(appID, id ,new String[] { "ID_PK", "APP_ID" }, tableName)) {
			result = updateTable("LOYALTIES", whereClause, "ID_PK=? and APP_ID=?",new String[] { id + "", appID + "" });
		} else {
			// The insert path adds ID_PK and APP_ID to the caller's ContentValues object, so that
			// object holds those keys afterwards.
			whereClause.put("ID_PK", id);
			whereClause.put("APP_ID", appID);
			result = insertIntoTable(tableName, whereClause);
			
		}
		// Only a result of -1, from a failed insert, gives false. An update that changes no rows
		// still counts as success.
		return (result==-1)?false:true;

	}

	//it checks if it is exsists or not
	private boolean checkIfRowExists(int appID, int ID, String[] columnName ,String tabName) {
		boolean res = false;
		// columnName[0] is compared with ID and columnName[1] with appID. Example: ID 5 and appID
		// 12 give "ID_PK=5 and APP_ID=12".
		Cursor mCursor = database.query(tabName, null, columnName[0] + "=" + ID+" and "+columnName[1]+"="+appID, null,null, null, null);
		if (mCursor != null) {

			try {
				mCursor.moveToFirst();
			} catch (IllegalStateException ise) {
				ise.printStackTrace();
			}
			if (mCursor.getCount() > 0) {
				res = true;
			} else {
				res = false;
			}
			mCursor.close();
		}
		return res;
	}

		/**
		 * Returns the card's USED_PUNCHES value, or 0 when no row matches.
		 */
		public int retrieveUsedPunchesFromTable(String getUsedPunches,	int apdID, int punchCardID) {
			int punchesUsed = 0;

			Cursor cursor = database.rawQuery("select USED_PUNCHES from " + getUsedPunches+ " where APP_ID=" + apdID+ " and ID_PK="+ punchCardID, null);
			if (cursor.moveToFirst()) {
				punchesUsed = cursor.getInt(0);
			}
			cursor.close();
			return punchesUsed;
		}
		/**
		 * Deletes the whole row, or rows, for this app and card id, not just the punch count.
		 * Returns true when any row was removed.
		 */
		public boolean deleteUsedPunchesFromTable(String getUsedPunches, int appID, int punchCardID) {
			int deleteRows = 0;
			boolean res = false;

			deleteRows = database.delete(getUsedPunches, "APP_ID = "+ appID+ " and ID_PK ="+ punchCardID, null);
			if (deleteRows != 0)
				res = true;
			return res;
		}

		/**
		 * Only the first row is read, so the list holds at most one card id as text, even when the
		 * app has several cards.
		 */
		public ArrayList<String> ispunchcard(String punchcard, int apdID) {
			ArrayList<String> list = new ArrayList<String>();

			Cursor cursor = database.rawQuery("select ID_PK from " + punchcard+ " where APP_ID=" + apdID, null);
			if (cursor.moveToFirst()) {
				list.add(cursor.getInt(0) + "");
			}
			cursor.close();
			return list;
		}
		/**
		 * Returns the card's IS_REDEEMED value. When the card is not found it returns 0, which
		 * callers cannot tell apart from a stored 0.
		 */
		public int isPunchCardUsed(String punchCardTable, int appID,int punchCardID) {
		int isPunchUsed = 0;
		Cursor cursor = database.rawQuery("select IS_REDEEMED from " + punchCardTable+ " where APP_ID=" + appID+ " and ID_PK="+ punchCardID, null);
		if (cursor.moveToFirst()) {isPunchUsed = cursor.getInt(0);}
		cursor.close();
		return isPunchUsed;

		}
	    	
	 }

	    /**
	     * Handles the cached menu response, delivery addresses and favorite item ids, each
	     * filtered by the current app id.
	     */
	    public class MenuTableManager {
	    	/**
	    	 * Counts only the current app's rows. A failed query gives true here, which makes
	    	 * saveMenusDataIntoSQLite insert rather than update.
	    	 */
	    	public boolean isTableEmpty(String tableName) {
	    		boolean returnValue = false;
	            Cursor cur = null;
	            try {           
	                cur = database.rawQuery("SELECT COUNT(*) FROM " + tableName + " where app_id=" + AppConstants.APP_ID,null);
	            }catch (Exception e) {
	                e.printStackTrace();
	            }
	            if (cur != null) {
	                cur.moveToFirst();
	                if (cur.getInt (0) == 0) {
	                    returnValue = true;
	                } else {
	                    returnValue = false;
	                }
	            }
	            if (cur != null) {
	                if (!cur.isClosed()) {
	                    cur.close();
	                }
	            } else {
	                returnValue = true;
	            }
	            Log.i(tableName, "isTableEmpty -> " + returnValue);
	            return returnValue;
		}
			
			/**
			 * Returns the new row id. A thrown SQLException, such as a duplicate TITLE, is logged
			 * and leaves the result at 0.
			 */
			private synchronized long insertIntoTable(String tableName, ContentValues contentValues) {
				
				long result = 0;
				
				try {
					result = database.insertOrThrow(tableName, null, contentValues);
					
				} catch (SQLException e) {
					
					Log.e("MTK", "insert table " + tableName + " failed" + "\n" + contentValues);
					e.printStackTrace();
				}
				
				if (result == -1) {
					Log.e("MTK", "insert table " + tableName + " failed" + "\n" + contentValues);
				}
				
				return result;
			}
			
			/**
			 * Returns the number of rows changed. A thrown SQLException is logged and gives 0.
			 */
			private synchronized long updateTable(String tableName, ContentValues contentValues, String whereClause, String[] whereArgs) {
				
				long result = 0;
				
				try {
					result = database.update(tableName, contentValues, whereClause, whereArgs);
					
				} catch (SQLException e) {
					
					e.printStackTrace();
				}
				
				if (result == -1) {
					Log.e("MTK", "update table " + tableName + " failed" + "\n" + contentValues);
				}
				
				return result;
			}
			
			public DeliveryAddress getDeliveryAddress(String addressTitle) {
				DeliveryAddress deliveryAddress= new DeliveryAddress();
				Cursor mCursor=null;
				// Utility.menus_ApiResponse and its menu must be set before this call. Any option
				// other than PICKUP or DINE_IN reads addresses stored with ispickup "0", and those
				// two read "1".
				if((Utility.menus_ApiResponse.getMenu()).getOptionsEnum() != RestaurantOptionsEnum.PICKUP && (Utility.menus_ApiResponse.getMenu()).getOptionsEnum() != RestaurantOptionsEnum.DINE_IN){
					mCursor = database.query("MENUS_DELIVERY_ADDRESSES", null, "ispickup=? AND TITLE=? AND app_id=?", new String[]{"0",addressTitle,AppConstants.APP_ID}, null, null, null);
				}else{
					mCursor = database.query("MENUS_DELIVERY_ADDRESSES", null, "ispickup=? AND TITLE=? AND app_id=?", new String[]{"1",addressTitle,AppConstants.APP_ID}, null, null, null);
				}
				
				if(mCursor !=null){
					// Only the first match is read. With no match, the empty DeliveryAddress built
					// above is returned, so the result is never null.
					if(mCursor.moveToNext()){
						deliveryAddress.setAddressLine1(mCursor.getString(mCursor.getColumnIndex("ADDRESS_LINE_1")));
						deliveryAddress.setAddressLine2(mCursor.getString(mCursor.getColumnIndex("ADDRESS_LINE_2")));
						deliveryAddress.setTitle(mCursor.getString(mCursor.getColumnIndex("TITLE")));
						deliveryAddress.setName(mCursor.getString(mCursor.getColumnIndex("NAME")));
						deliveryAddress.setCountryCode(mCursor.getString(mCursor.getColumnIndex("COUNTRY_CODE")));
						deliveryAddress.setPhone(mCursor.getString(mCursor.getColumnIndex("PHONE")));
						deliveryAddress.setEmail(mCursor.getString(mCursor.getColumnIndex("EMAIL")));
						deliveryAddress.setCity(mCursor.getString(mCursor.getColumnIndex("CITY")));
						deliveryAddress.setPickup("1".equals(mCursor.getString(mCursor.getColumnIndex("ispickup"))));
					}
					mCursor.close();
				}
					return deliveryAddress;
			}
			
			/**
			 * Loads every address for the current mode into the DeliveryAddressList singleton,
			 * replacing its list. Unlike getDeliveryAddress, the country code is not copied.
			 */
			public void fillDeliveryAddresses() {
				Cursor mCursor=null;
				if((Utility.menus_ApiResponse.getMenu()).getOptionsEnum() != RestaurantOptionsEnum.PICKUP && (Utility.menus_ApiResponse.getMenu()).getOptionsEnum() != RestaurantOptionsEnum.DINE_IN){
					mCursor = database.query("MENUS_DELIVERY_ADDRESSES", null, "ispickup=? AND app_id=?", new String[]{"0",AppConstants.APP_ID}, null, null, null);
				}else{
					mCursor = database.query("MENUS_DELIVERY_ADDRESSES", null, "ispickup=? AND app_id=?", new String[]{"1",AppConstants.APP_ID}, null, null, null);
				}
				if(mCursor !=null){
					DeliveryAddress deliveryAddress;
					ArrayList<DeliveryAddress> tmpList = new ArrayList<DeliveryAddress>();
					while(mCursor.moveToNext()){
						 deliveryAddress= new DeliveryAddress();
						deliveryAddress.setAddressLine1(mCursor.getString(mCursor.getColumnIndex("ADDRESS_LINE_1")));
						deliveryAddress.setAddressLine2(mCursor.getString(mCursor.getColumnIndex("ADDRESS_LINE_2")));
						deliveryAddress.setTitle(mCursor.getString(mCursor.getColumnIndex("TITLE")));
						deliveryAddress.setName(mCursor.getString(mCursor.getColumnIndex("NAME")));
						deliveryAddress.setPhone(mCursor.getString(mCursor.getColumnIndex("PHONE")));
						deliveryAddress.setEmail(mCursor.getString(mCursor.getColumnIndex("EMAIL")));
						deliveryAddress.setCity(mCursor.getString(mCursor.getColumnIndex("CITY")));
						deliveryAddress.setPickup("1".equals(mCursor.getString(mCursor.getColumnIndex("ispickup"))));
						tmpList.add(deliveryAddress);
					}
					DeliveryAddressList deliveryAddressList = DeliveryAddressList.getInstance();
					deliveryAddressList.setListOfDeliveryAddresses(tmpList);

					mCursor.close();
				}
				
			}
			
			/**
			 * Keeps one cached menu response per app: inserts when the app has no row, otherwise
			 * overwrites every row the app has.
			 */
			public void saveMenusDataIntoSQLite(HolderActivity mainScreen, String menuAPIResponse) {
				ContentValues values = new ContentValues();
				values.put("MENU_API_RESPONSE", menuAPIResponse);
				values.put("app_id", AppConstants.APP_ID);
					if (isTableEmpty("MENUS_SECTION")) {
						insertIntoTable("MENUS_SECTION", values);
					} else {
						updateTable("MENUS_SECTION", values, "app_id=?", new String[]{AppConstants.APP_ID});
					}
			}
			
			/**
			 * Deletes the address with this title for the current app. Returns true when at least
			 * one row was removed.
			 */
			public boolean deleteAddress(String title) {
				boolean success = false;
				int deleted = database.delete("MENUS_DELIVERY_ADDRESSES", "TITLE=? and app_id="+AppConstants.APP_ID, new String[]{String.valueOf(title)});

				if (deleted >= 1)
					success = true;
				return success;
			}
			
			/**
			 * TITLE is the table's primary key across all apps, so saving a title that already
			 * exists throws inside insertIntoTable and returns 0. Success returns the row id, and
			 * a null address returns -1.
			 */
			public long saveDeliveryAddressDataIntoSQLite(Activity mainScreen, DeliveryAddress deliveryAddresses){
				
				long isTitleAlreadyExist=-1;
				
				if(deliveryAddresses!=null){
							ContentValues values = new ContentValues();
							values.put("ADDRESS_LINE_1", deliveryAddresses.getAddressLine1());
							values.put("ADDRESS_LINE_2", deliveryAddresses.getAddressLine2());
							values.put("TITLE", deliveryAddresses.getTitle());
							values.put("NAME", deliveryAddresses.getName());
							values.put("CITY", deliveryAddresses.getCity());
							values.put("EMAIL", deliveryAddresses.getEmail());
							values.put("COUNTRY_CODE", deliveryAddresses.getCountryCode());
							values.put("PHONE", deliveryAddresses.getPhone());
							// isPickup() is a boolean that the insert binds as 1 or 0. The TEXT
							// column keeps it as "1" or "0", which is what the readers' ispickup
							// filters and their "1".equals test compare against.
							values.put("ispickup", deliveryAddresses.isPickup());
							values.put("app_id", AppConstants.APP_ID);
							isTitleAlreadyExist=insertIntoTable("MENUS_DELIVERY_ADDRESSES", values);
				}
				return isTitleAlreadyExist;
				
			}

			/**
			 * Adds a favorite item for a catalog unless that item and catalog pair already exists.
			 * The check does not filter by app id, while the new row gets the current app id.
			 */
			public void insertItemID(Activity activity,
					String dis_Counter_Item_id, String dis_Counter_Catalogue_id) {
				ContentValues cv = new ContentValues();
				Cursor mCursor = null;
				
				mCursor = database.rawQuery("select ITEM_ID from TABLE_MENUS_FAVORITES_SEARCHES where ITEM_ID=? and CATALOG_ID=?", new String[]{dis_Counter_Item_id, dis_Counter_Catalogue_id}); 
				if (mCursor != null) {
					if(!mCursor.moveToFirst()){
						cv.put("ITEM_ID", dis_Counter_Item_id);
						cv.put("CATALOG_ID", dis_Counter_Catalogue_id);
						cv.put("app_id", AppConstants.APP_ID);
						insertIntoTable("TABLE_MENUS_FAVORITES_SEARCHES", cv);
					}
					mCursor.close();
				}
				
			}
			
			/**
			 * Returns item ids newest first, because ID autoincrements. Column 1 is ITEM_ID in
			 * create order.
			 */
			public ArrayList<String> getItemIDs(String dis_Counter_Catalogue_ID) {
				ArrayList<String> searches = new ArrayList<String>();
				Cursor mCursor = null; 
				mCursor = database.rawQuery("select * from TABLE_MENUS_FAVORITES_SEARCHES WHERE CATALOG_ID=? and app_id="+AppConstants.APP_ID+ " order by ID desc", new String[]{dis_Counter_Catalogue_ID});
				if(mCursor != null) {
					while(mCursor.moveToNext()) {
						searches.add(mCursor.getString(1));
					}
				}
				mCursor.close();
				return searches;
			}

			/**
			 * Removes the favorite for this item and catalog in the current app. Returns true when
			 * at least one row was deleted.
			 */
			public boolean deleteItemID(String dis_Counter_Item_id, String dis_Counter_Catalogue_id) {
				boolean success = false;
				int deleted = database.delete("TABLE_MENUS_FAVORITES_SEARCHES", "ITEM_ID=? AND CATALOG_ID=? and app_id="+AppConstants.APP_ID, new String[]{String.valueOf(dis_Counter_Item_id), String.valueOf(dis_Counter_Catalogue_id)});

				if (deleted >= 1)
					success = true;
				return success;
			}
	    	
	    }

}
