/*
 * Defines the SQLite schema for a local content database as string constants. Each table has a
 * name constant, column-name constants and a create statement built by joining them, and a few
 * tables also have a drop statement. The create strings are complete SQL statements, and the
 * column constants give the names to read and write by, so a name changed in a constant changes
 * every statement that concatenates it. Several statements write column names such as app_id as
 * literals instead of using the constants, so those must be kept in step by hand. Nothing here
 * runs SQL; the class only supplies strings.
 */
package com.galnevel.db;

public class DBConstants {
	
	/**
	 * Changing this string names a different database file, and nothing in this class carries rows
	 * over from a file with the old name.
	 */
	public static final String DATABASE_NAME = "galnevel.db";
	/**
	 * This field is not static, so it is read through a DBConstants instance. With no access
	 * modifier, it is visible only inside com.galnevel.db.
	 */
	int DATABASE_VERSION = 11;


	/***
	 * START EVENTSTHEME VALUES-------------------->
	 */
	// CONSTANTS

	public static final String TABLE_EVENTSTHEME = "table_eventstheme";
	/**
	 * _id is integer primary key autoincrement in the create statement, so SQLite assigns
	 * increasing ids and never reuses the id of a deleted row.
	 */
	public static final String COL_EVENTSTHEME_ID = "_id";
	/**
	 * theme_id is text UNIQUE, so the table holds at most one event theme per theme id and a
	 * second insert with the same id violates the constraint. A null theme_id is not blocked,
	 * because SQLite lets several nulls coexist under UNIQUE.
	 */
	public static final String COL_EVENTSTHEME_THEMEID = "theme_id";
	public static final String COL_EVENTSTHEME_UPCOMING_UNSEL_IMG = "upcoming_btn_unselected";
	public static final String COL_EVENTSTHEME_UPCOMING_SEL_IMG = "upcoming_btn_selected";
	public static final String COL_EVENTSTHEME_PAST_UNSEL_IMG = "past_btn_unselected";
	public static final String COL_EVENTSTHEME_PAST_SEL_IMG = "past_btn_selected";
	public static final String COL_EVENTSTHEME_LISTITEM_BG_IMG = "list_bg_image";
	public static final String COL_EVENTSTHEME_LISTITEM_SELECTOR_IMG = "list_selector_image";
	public static final String COL_EVENTSTHEME_LISTITEM_CALENDAR_IMG = "list_calendar_icon";
	public static final String COL_EVENTSTHEME_LIST_TITLE_FONT = "list_title_font";
	/**
	 * Sizes and colors are text like every other non-key column of this table, so whoever reads a
	 * size or color must parse it from the string.
	 */
	public static final String COL_EVENTSTHEME_LIST_TITLE_SIZE = "list_title_size";
	public static final String COL_EVENTSTHEME_LIST_TITLE_COLOR = "list_title_color";
	public static final String COL_EVENTSTHEME_LIST_LOCATION_FONT = "list_location_font";
	public static final String COL_EVENTSTHEME_LIST_LOCATION_SIZE = "list_location_size";
	public static final String COL_EVENTSTHEME_LIST_LOCATION_COLOR = "list_location_color";
	public static final String COL_EVENTSTHEME_LIST_TIME_FONT = "list_time_font";
	public static final String COL_EVENTSTHEME_LIST_TIME_SIZE = "list_time_size";
	public static final String COL_EVENTSTHEME_LIST_TIME_COLOR = "list_time_color";
	public static final String COL_EVENTSTHEME_LIST_CAL_MONTH_FONT = "list_cal_month_font";
	public static final String COL_EVENTSTHEME_LIST_CAL_MONTH_SIZE = "list_cal_month_size";
	public static final String COL_EVENTSTHEME_LIST_CAL_MONTH_COLOR = "list_cal_month_color";
	public static final String COL_EVENTSTHEME_LIST_CAL_DAY_FONT = "list_cal_day_font";
	public static final String COL_EVENTSTHEME_LIST_CAL_DAY_SIZE = "list_cal_day_size";
	public static final String COL_EVENTSTHEME_LIST_CAL_DAY_COLOR = "list_cal_day_color";
	public static final String COL_EVENTSTHEME_LIST_CAL_YEAR_FONT = "list_cal_year_font";
	public static final String COL_EVENTSTHEME_LIST_CAL_YEAR_SIZE = "list_cal_year_size";
	public static final String COL_EVENTSTHEME_LIST_CAL_YEAR_COLOR = "list_cal_year_color";
	
	/**
	 * Uses plain create table without if not exists, so running it when table_eventstheme already
	 * exists makes SQLite raise an error. The column order differs from the constants above, for
	 * example selected before unselected images. That matters only to reads by column position,
	 * not by name.
	 */
	public static final String CREATE_TABLE_EVENTSTHEME = "create table "
			+ TABLE_EVENTSTHEME + "("
			+ COL_EVENTSTHEME_ID + " integer primary key autoincrement, "
			+ COL_EVENTSTHEME_THEMEID + " text UNIQUE, "
			+ COL_EVENTSTHEME_UPCOMING_SEL_IMG + " text , "
			+ COL_EVENTSTHEME_UPCOMING_UNSEL_IMG + " text , "
			+ COL_EVENTSTHEME_PAST_SEL_IMG + " text , "
			+ COL_EVENTSTHEME_PAST_UNSEL_IMG + " text , "
			+ COL_EVENTSTHEME_LISTITEM_BG_IMG + " text , "
			+ COL_EVENTSTHEME_LISTITEM_SELECTOR_IMG + " text , "
			+ COL_EVENTSTHEME_LISTITEM_CALENDAR_IMG + " text , "
			+ COL_EVENTSTHEME_LIST_TITLE_FONT + " text , "
			+ COL_EVENTSTHEME_LIST_TITLE_SIZE + " text , "
			+ COL_EVENTSTHEME_LIST_TITLE_COLOR + " text , "
			+ COL_EVENTSTHEME_LIST_LOCATION_FONT + " text , "
			+ COL_EVENTSTHEME_LIST_LOCATION_SIZE + " text , "
			+ COL_EVENTSTHEME_LIST_LOCATION_COLOR + " text , "
			+ COL_EVENTSTHEME_LIST_TIME_FONT + " text , "
			+ COL_EVENTSTHEME_LIST_TIME_SIZE + " text , "
			+ COL_EVENTSTHEME_LIST_TIME_COLOR + " text , "
			+ COL_EVENTSTHEME_LIST_CAL_MONTH_FONT + " text , "
			+ COL_EVENTSTHEME_LIST_CAL_MONTH_SIZE + " text , "
			+ COL_EVENTSTHEME_LIST_CAL_MONTH_COLOR + " text , "
			+ COL_EVENTSTHEME_LIST_CAL_DAY_FONT + " text , "
			+ COL_EVENTSTHEME_LIST_CAL_DAY_SIZE + " text , "
			+ COL_EVENTSTHEME_LIST_CAL_DAY_COLOR + " text , "
			+ COL_EVENTSTHEME_LIST_CAL_YEAR_FONT + " text , "
			+ COL_EVENTSTHEME_LIST_CAL_YEAR_SIZE + " text , "
			+ COL_EVENTSTHEME_LIST_CAL_YEAR_COLOR + " text );";
	
	/***
	 * <-------------------END EVENTSTHEME VALUES
	 */


	/***
	 * START SECTIONS VALUES-------------------->
	 */

	// CONSTANTS

	public static final String TABLE_SECTIONS = "table_sections";
	/**
	 * Section _id is integer primary key without autoincrement. It still becomes the rowid alias
	 * and keeps any id the caller inserts. When none is given, SQLite picks the largest id plus
	 * one, so deleting the top row lets its id be used again.
	 */
	public static final String COL_SECTIONS_ID = "_id";
	public static final String COL_SECTIONS_THEME_ID = "theme_id";
	public static final String COL_SECTIONS_TAB_LOGO_UNSEL = "tab_logo_unselected_image";
	public static final String COL_SECTIONS_TAB_LOGO_SEL = "tab_logo_selected_image";
	public static final String COL_SECTIONS_CUSTOM_NAME = "tab_custom_name";
	/**
	 * The about and contacts tables declare feature_id as text UNIQUE, but here it is a plain
	 * integer with no uniqueness, so several sections may share one feature id.
	 */
	public static final String COL_SECTIONS_FEATURE_ID = "feature_id";
	public static final String COL_SECTIONS_BG_IMG = "bg_image";
	public static final String COL_SECTIONS_MORE_BTN = "more_button_image";
	/**
	 * sort_order has integer type, so ordering by it is numeric: 9 comes before 10. Text values
	 * would sort "10" before "9".
	 */
	public static final String COL_SECTIONS_SORT_ORDER = "sort_order";
	public static final String COL_SECTIONS_MODIFIED_DATE = "modified_date";

	/**
	 * if not exists makes this statement do nothing on a database that already has table_sections.
	 * The trailing app_id column is a literal that matches COL_APP_ID, so renaming that constant
	 * would not change this statement.
	 */
	public static final String CREATE_TABLE_SECTIONS = "create table if not exists "
			+ TABLE_SECTIONS + "("
			+ COL_SECTIONS_ID + " integer primary key, "
			+ COL_SECTIONS_FEATURE_ID + " integer, "
			+ COL_SECTIONS_CUSTOM_NAME + " text , "
			+ COL_SECTIONS_SORT_ORDER + " integer , "
			+ COL_SECTIONS_TAB_LOGO_SEL + " text , "
			+ COL_SECTIONS_TAB_LOGO_UNSEL + " text , "
			+ COL_SECTIONS_BG_IMG + " text, app_id integer);";

	/***
	 *
<-------------------END SECTIONS VALUES
	 */
	/***
	 * START NNEWSTHEME VALUES-------------------->
	 */
	public static final String TABLE_NEWSTHEME = "table_newstheme";
	/**
	 * This table reuses the event theme column strings for buttons, list images and title and time
	 * fonts. It has no calendar columns and adds content font, size and color. Because the tables
	 * are separate, the shared strings do not clash.
	 */
	public static final String COL_NEWSTHEME_ID = "_id";
	/**
	 * Declared text UNIQUE in the create statement, so there is one news theme row per theme id.
	 */
	public static final String COL_NEWSTHEME_THEMEID = "theme_id";
	public static final String COL_NEWSTHEME_UPCOMING_UNSEL_IMG = "upcoming_btn_unselected";
	public static final String COL_NEWSTHEME_UPCOMING_SEL_IMG = "upcoming_btn_selected";
	public static final String COL_NEWSTHEME_PAST_UNSEL_IMG = "past_btn_unselected";
	public static final String COL_NEWSTHEME_PAST_SEL_IMG = "past_btn_selected";
	public static final String COL_NEWSTHEME_LISTITEM_BG_IMG = "list_bg_image";
	public static final String COL_NEWSTHEME_LISTITEM_SELECTOR_IMG = "list_selector_image";
	public static final String COL_NEWSTHEME_LIST_TITLE_FONT = "list_title_font";
	public static final String COL_NEWSTHEME_LIST_TITLE_SIZE = "list_title_size";
	public static final String COL_NEWSTHEME_LIST_TITLE_COLOR = "list_title_color";
	public static final String COL_NEWSTHEME_LIST_CONTENT_FONT = "list_content_font";
	public static final String COL_NEWSTHEME_LIST_CONTENT_SIZE = "list_content_size";
	public static final String COL_NEWSTHEME_LIST_CONTENT_COLOR = "list_content_color";
	public static final String COL_NEWSTHEME_LIST_TIME_FONT = "list_time_font";
	public static final String COL_NEWSTHEME_LIST_TIME_SIZE = "list_time_size";
	public static final String COL_NEWSTHEME_LIST_TIME_COLOR = "list_time_color";

	/**
	 * Like the event theme statement, it has no if not exists and fails if table_newstheme is
	 * already present.
	 */
	public static final String CREATE_TABLE_NEWSTHEME = "create table "
			+ TABLE_NEWSTHEME + "("
			+ COL_NEWSTHEME_ID + " integer primary key autoincrement, "
			+ COL_NEWSTHEME_THEMEID + " text UNIQUE, "
			+ COL_NEWSTHEME_UPCOMING_SEL_IMG + " text , "
			+ COL_NEWSTHEME_UPCOMING_UNSEL_IMG + " text , "
			+ COL_NEWSTHEME_PAST_SEL_IMG + " text , "
			+ COL_NEWSTHEME_PAST_UNSEL_IMG + " text , "
			+ COL_NEWSTHEME_LISTITEM_BG_IMG + " text , "
			+ COL_NEWSTHEME_LISTITEM_SELECTOR_IMG + " text , "
			+ COL_NEWSTHEME_LIST_TITLE_FONT + " text , "
			+ COL_NEWSTHEME_LIST_TITLE_SIZE + " text , "
			+ COL_NEWSTHEME_LIST_TITLE_COLOR + " text , "
			+ COL_NEWSTHEME_LIST_CONTENT_FONT + " text , "
			+ COL_NEWSTHEME_LIST_CONTENT_SIZE + " text , "
			+ COL_NEWSTHEME_LIST_CONTENT_COLOR + " text , "
			+ COL_NEWSTHEME_LIST_TIME_FONT + " text , "
			+ COL_NEWSTHEME_LIST_TIME_SIZE + " text , "
			+ COL_NEWSTHEME_LIST_TIME_COLOR + " text );";

	/***
	 * <-------------------END NNEWSTHEME VALUES
	 */

	/***
	 * START TABLE GLOBAL STYLES VALUES-------------------->
	 */
	public static final String TABLE_GLOBALSTYLES = "table_global_styles";
	public static final String COL_GLOBALSTYLES_ID = "_id";
	/**
	 * Uniqueness applies to theme_id alone, even though rows also carry app_id, so two different
	 * app_id values cannot both store a row under the same theme id.
	 */
	public static final String COL_GLOBALSTYLES_THEME_ID = "theme_id";
	public static final String COL_GLOBALSTYLES_BOTTAMBAR_BG_IMG = "bottom_bar_bg_panel_img";
	public static final String COL_GLOBALSTYLES_BOTTAMBAR_TITLE_FONT_SIZE = "bottom_bar_title_font_size";
	public static final String COL_GLOBALSTYLES_BOTTAMBAR_TITLE_FONT_COLOR = "bottom_bar_title_font_color";
	public static final String COL_GLOBALSTYLES_BOTTAMBAR_TITLE_FONT_NAME = "bottom_bar_title_font_name";
	public static final String COL_GLOBALSTYLES_TOPBAR_BACKBTN_SELECTED_IMG = "top_bar_backbtn_sel_img";
	public static final String COL_GLOBALSTYLES_TOPBAR_BACKBTN_UNSELECTED_IMG = "top_bar_backbtn_unsel_img";
	public static final String COL_GLOBALSTYLES_TOPBAR_BACKBTN_PRESSED_IMG = "top_bar_backbtn_pressed_img";
	public static final String COL_GLOBALSTYLES_TOPBAR_BG_IMG = "top_bar_bg_panel_img";
	public static final String COL_GLOBALSTYLES_TOPBAR_APP_LOGO_IMG = "top_bar_app_logo_img";
	public static final String COL_GLOBALSTYLES_TOPBAR_TITLE_FONT_SIZE = "top_bar_title_font_size";
	public static final String COL_GLOBALSTYLES_TOPBAR_TITLE_FONT_COLOR = "top_bar_title_font_color";
	public static final String COL_GLOBALSTYLES_TOPBAR_TITLE_FONT_NAME = "top_bar_title_font_name";
	public static final String COL_GLOBALSTYLES_DEFAULT_FONT = "default_font";
	public static final String COL_GLOBALSTYLES_DEFAULT_FONT_COLOR = "default_color";

	/**
	 * With if not exists, running this again is harmless. Columns appear in the same order as the
	 * constants, followed by the literal app_id column.
	 */
	public static final String CREATE_TABLE_GLOBALSTYLES = "create table if not exists "
			+ TABLE_GLOBALSTYLES + "("
			+ COL_GLOBALSTYLES_ID + " integer primary key autoincrement, "
			+ COL_GLOBALSTYLES_THEME_ID + " text UNIQUE , "
			+ COL_GLOBALSTYLES_BOTTAMBAR_BG_IMG + " text , "
			+ COL_GLOBALSTYLES_BOTTAMBAR_TITLE_FONT_SIZE + " text , "
			+ COL_GLOBALSTYLES_BOTTAMBAR_TITLE_FONT_COLOR + " text , "
			+ COL_GLOBALSTYLES_BOTTAMBAR_TITLE_FONT_NAME + " text , "
			+ COL_GLOBALSTYLES_TOPBAR_BACKBTN_SELECTED_IMG + " text , "
			+ COL_GLOBALSTYLES_TOPBAR_BACKBTN_UNSELECTED_IMG + " text , "
			+ COL_GLOBALSTYLES_TOPBAR_BACKBTN_PRESSED_IMG + " text , "
			+ COL_GLOBALSTYLES_TOPBAR_BG_IMG + " text , "
			+ COL_GLOBALSTYLES_TOPBAR_APP_LOGO_IMG + " text , "
			+ COL_GLOBALSTYLES_TOPBAR_TITLE_FONT_SIZE + " text , "
			+ COL_GLOBALSTYLES_TOPBAR_TITLE_FONT_COLOR + " text , "
			+ COL_GLOBALSTYLES_TOPBAR_TITLE_FONT_NAME + " text , "
			+ COL_GLOBALSTYLES_DEFAULT_FONT + " text , "
			+ COL_GLOBALSTYLES_DEFAULT_FONT_COLOR + " text, app_id integer);";

	/***
	 * <-------------------END TABLE GLOBAL STYLES VALUES
	 */

	/***
	 * START EVENTS VALUES-------------------->
	 */

	// CONSTANTS
	public static final String TABLE_EVENTS = "table_events";
	public static final String COL_EVENTS_ID = "_id";
	/**
	 * event_id is separate from the local _id key and is the column declared UNIQUE, so a second
	 * row with an existing event_id conflicts instead of becoming a duplicate.
	 */
	public static final String COL_EVENTS_EVENTID = "event_id";
	public static final String COL_EVENTS_TITLE = "title";
	public static final String COL_EVENTS_CONTENT = "content";
	public static final String COL_EVENTS_HEADER_IMG = "event_detail_header_image";
	/**
	 * Dates, times, month and year are all text, and SQLite compares text character by character.
	 * A month stored as "10" therefore sorts before "9", and range filters follow date order only
	 * for zero-padded, largest-unit-first strings.
	 */
	public static final String COL_EVENTS_STARTDATE = "startdate";
	public static final String COL_EVENTS_ENDDATE = "enddate";
	public static final String COL_EVENTS_TYPE = "type";
	public static final String COL_EVENTS_MONTH = "month";
	public static final String COL_EVENTS_YEAR = "year";
	public static final String COL_EVENTS_SHOWURL = "show_url";
	public static final String COL_EVENTS_STARTTIME = "starttime";
	public static final String COL_EVENTS_ENDTIME = "endtime";
	public static final String COL_EVENTS_CITY = "city";
	public static final String COL_EVENTS_COUNTRY = "country";
	public static final String COL_EVENTS_VENUE_DETAILS = "venue_details";

	/**
	 * Plain create table, so it errors if table_events already exists.
	 */
	public static final String CREATE_TABLE_EVENTS = "create table "
			+ TABLE_EVENTS + "("
			+ COL_EVENTS_ID + " integer primary key autoincrement, "
			+ COL_EVENTS_EVENTID + " text UNIQUE , "
			+ COL_EVENTS_TITLE + " text , "
			+ COL_EVENTS_CONTENT + " text , "
			+ COL_EVENTS_HEADER_IMG + " text , "
			+ COL_EVENTS_STARTDATE + " text , "
			+ COL_EVENTS_ENDDATE + " text , "
			+ COL_EVENTS_TYPE + " text , "
			+ COL_EVENTS_MONTH + " text , "
			+ COL_EVENTS_YEAR + " text , "
			+ COL_EVENTS_SHOWURL + " text , "
			+ COL_EVENTS_STARTTIME + " text , "
			+ COL_EVENTS_ENDTIME + " text , "
			+ COL_EVENTS_CITY + " text , "
			+ COL_EVENTS_COUNTRY + " text , "
			+ COL_EVENTS_VENUE_DETAILS + " text );";

	/***
	 * <-------------------END EVENTS VALUES
	 */

	/***
	 * START NEWS VALUES-------------------->
	 */
	// CONSTANTS
	public static final String TABLE_NEWS = "table_news";
	public static final String COL_NEWS_ID = "_id";
	/**
	 * The news key column is the string event_id, the same as COL_EVENTS_EVENTID. It is UNIQUE
	 * only within table_news, so the same id can appear in both tables.
	 */
	public static final String COL_NEWS_EVENTID = "event_id";
	/**
	 * thumb_img appears only in the news table; the events table has the header image but no
	 * thumbnail.
	 */
	public static final String COL_NEWS_THUMB_IMG = "thumb_img";
	public static final String COL_NEWS_TITLE = "title";
	public static final String COL_NEWS_CONTENT = "content";
	public static final String COL_NEWS_HEADER_IMG = "event_detail_header_image";
	public static final String COL_NEWS_STARTDATE = "startdate";
	public static final String COL_NEWS_ENDDATE = "enddate";
	public static final String COL_NEWS_TYPE = "type";
	public static final String COL_NEWS_MONTH = "month";
	public static final String COL_NEWS_YEAR = "year";
	public static final String COL_NEWS_SHOWURL = "show_url";
	public static final String COL_NEWS_STARTTIME = "starttime";
	
	public static final String COL_NEWS_ENDTIME = "endtime";

	public static final String COL_NEWS_CITY = "city";

	public static final String COL_NEWS_COUNTRY = "country";

	public static final String COL_NEWS_VENUE_DETAILS = "venue_details";

	/**
	 * day is declared after the other news constants but sits between type and month in the create
	 * statement. Only reads by column position see that order.
	 */
	public static final String COL_NEWS_DAY = "day";

	/**
	 * Plain create table, so it errors if table_news already exists. It uses the same text typing
	 * for dates as the events table.
	 */
	public static final String CREATE_TABLE_NEWS = "create table "
			+ TABLE_NEWS + "("
			+ COL_NEWS_ID + " integer primary key autoincrement, "
			+ COL_NEWS_EVENTID + " text UNIQUE , "
			+ COL_NEWS_THUMB_IMG + " text , "
			+ COL_NEWS_TITLE + " text , "
			+ COL_NEWS_CONTENT + " text , "
			+ COL_NEWS_HEADER_IMG + " text , "
			+ COL_NEWS_STARTDATE + " text , "
			+ COL_NEWS_ENDDATE + " text , "
			+ COL_NEWS_TYPE + " text , "
			+ COL_NEWS_DAY + " text , "
			+ COL_NEWS_MONTH + " text , "
			+ COL_NEWS_YEAR + " text , "
			+ COL_NEWS_SHOWURL + " text , "
			+ COL_NEWS_STARTTIME + " text , "
			+ COL_NEWS_ENDTIME + " text , "
			+ COL_NEWS_CITY + " text , "
			+ COL_NEWS_COUNTRY + " text , "
			+ COL_NEWS_VENUE_DETAILS + " text );";

	/**
	 * <--------------END NEWS VALUES
	 */

	/***
	 * START VIDEOS VALUES-------------------->
	 */
	// CONSTANTS
	public static final String TABLE_VIDEOS = "table_videos";
	public static final String COL_VIDEOS_ID = "_id";
	/**
	 * videos_id is the UNIQUE column, so one row per video id, apart from the autoincrement _id.
	 */
	public static final String COL_VIDEOS_VIDEOID = "videos_id";
	public static final String COL_VIDEOS_TITLE = "title";
	public static final String COL_VIDEOS_URL = "url";
	public static final String COL_VIDEOS_MESSAGE = "message";
	public static final String COL_VIDEOS_COMMENTS = "comments";

	/**
	 * Plain create table, so it errors if table_videos already exists.
	 */
	public static final String CREATE_TABLE_VIDEOS = "create table "
			+ TABLE_VIDEOS + "("
			+ COL_VIDEOS_ID + " integer primary key autoincrement, "
			+ COL_VIDEOS_VIDEOID + " text UNIQUE , "
			+ COL_VIDEOS_TITLE + " text , "
			+ COL_VIDEOS_URL + " text , "
			+ COL_VIDEOS_MESSAGE + " text , "
			+ COL_VIDEOS_COMMENTS + " text );";

	/***
	 * <-------------------END VIDEOS VALUES
	 */

	/***
	 * START ABOUT VALUES-------------------->
	 */
	// CONSTANTS
	public static final String TABLE_ABOUT = "table_about";
	public static final String COL_ABOUT_ID = "_id";
	/**
	 * feature_id is text UNIQUE, so the table holds at most one about row per feature id.
	 */
	public static final String COL_ABOUT_FEATURE_ID = "feature_id";
	public static final String COL_ABOUT_HEADER_IMG = "header_image";
	public static final String COL_ABOUT_CONTENTS = "contents";
	/**
	 * Font size, name and color for the content are stored as text and apply to the whole row's
	 * contents column.
	 */
	public static final String COL_ABOUT_FONT_SIZE = "content_font_size";
	public static final String COL_ABOUT_FONT_NAME = "content_font_name";
	public static final String COL_ABOUT_FONT_COLOR = "content_font_color";

	public static final String CREATE_TABLE_ABOUT = "create table "
			+ TABLE_ABOUT + "("
			+ COL_ABOUT_ID + " integer primary key autoincrement, "
			+ COL_ABOUT_FEATURE_ID + " text UNIQUE , "
			+ COL_ABOUT_HEADER_IMG + " text , "
			+ COL_ABOUT_CONTENTS + " text , "
			+ COL_ABOUT_FONT_SIZE + " text , "
			+ COL_ABOUT_FONT_NAME + " text , "
			+ COL_ABOUT_FONT_COLOR + " text );";

	/***
	 * <-------------------END ABOUT VALUES
	 */

	/***
	 * START CONTACTS VALUES-------------------->
	 */
	// CONSTANTS
	public static final String TABLE_CONTACTS = "table_contacts";
	/**
	 * The contacts layout uses the same column strings and types as the about table, again with
	 * one row per feature id.
	 */
	public static final String COL_CONTACTS_ID = "_id";
	public static final String COL_CONTACTS_FEATURE_ID = "feature_id";
	public static final String COL_CONTACTS_HEADER_IMG = "header_image";
	public static final String COL_CONTACTS_CONTENTS = "contents";
	public static final String COL_CONTACTS_FONT_SIZE = "content_font_size";
	public static final String COL_CONTACTS_FONT_NAME = "content_font_name";
	public static final String COL_CONTACTS_FONT_COLOR = "content_font_color";

	public static final String CREATE_TABLE_CONTACTS = "create table "
			+ TABLE_CONTACTS + "("
			+ COL_CONTACTS_ID + " integer primary key autoincrement, "
			+ COL_CONTACTS_FEATURE_ID + " text UNIQUE , "
			+ COL_CONTACTS_HEADER_IMG + " text , "
			+ COL_CONTACTS_CONTENTS + " text , "
			+ COL_CONTACTS_FONT_SIZE + " text , "
			+ COL_CONTACTS_FONT_NAME + " text , "
			+ COL_CONTACTS_FONT_COLOR + " text );";

	/***
	 * <-------------------END CONTACTS VALUES
	 */

	/***
	 * START PHOTOS VALUES-------------------->
	 */
	// CONSTANTS

	public static final String TABLE_PHOTOS_ALBUMS = "table_photo_album";
	public static final String COL_PHOTOS_ALBUMS_ID = "_id";
	/**
	 * album_id is the UNIQUE column of photo albums; modified and thumbimage are free text.
	 */
	public static final String COL_PHOTOS_ALBUMS_ALBUMSID = "album_id";
	public static final String COL_PHOTOS_ALBUMS_NAME = "name";
	public static final String COL_PHOTOS_ALBUMS_MODIFIED = "modified";
	public static final String COL_PHOTOS_ALBUMS_THUMBIMAGE = "thumbimage";

	public static final String CREATE_TABLE_PHOTOS_ALBUMS = "create table "
			+ TABLE_PHOTOS_ALBUMS + "("
			+ COL_PHOTOS_ALBUMS_ID + " integer primary key autoincrement, "
			+ COL_PHOTOS_ALBUMS_ALBUMSID + " text UNIQUE , "
			+ COL_PHOTOS_ALBUMS_NAME + " text , "
			+ COL_PHOTOS_ALBUMS_MODIFIED + " text , "
			+ COL_PHOTOS_ALBUMS_THUMBIMAGE + " text );";

	/***
	 * <-------------------END PHOTOS VALUES
	 */

	/***
	 * START ALBUMS VALUES-------------------->
	 */
	// CONSTANTS

	public static final String TABLE_PHOTOS_IMAGE = "table_photo_image";
	public static final String COL_PHOTOS_IMAGE_ID = "_id";
	/**
	 * photo_id is UNIQUE. The name and thumbimage strings are the same as in the photo album
	 * table, but each table keeps its own columns.
	 */
	public static final String COL_PHOTOS_IMAGE_PHOTOSID = "photo_id";
	public static final String COL_PHOTOS_IMAGE_NAME = "name";
	public static final String COL_PHOTOS_IMAGE_THUMBIMAGE = "thumbimage";
	public static final String COL_PHOTOS_IMAGE_FULLIMAGE = "fullimage";

	public static final String CREATE_TABLE_PHOTOS_IMAGE = "create table "
			+ TABLE_PHOTOS_IMAGE + "("
			+ COL_PHOTOS_IMAGE_ID + " integer primary key autoincrement, "
			+ COL_PHOTOS_IMAGE_PHOTOSID + " text UNIQUE , "
			+ COL_PHOTOS_IMAGE_NAME + " text , "
			+ COL_PHOTOS_IMAGE_THUMBIMAGE + " text , "
			+ COL_PHOTOS_IMAGE_FULLIMAGE + " text );";

	/***
	 * <-------------------END ALBUMS VALUES
	 */

	/***
	 * START MUSIC ALBUM VALUES-------------------->
	 */
	public static final String TABLE_MUSIC_ALBUM = "table_music_album";
	public static final String COL_MUSIC_ALBUM_ID = "_id";
	/**
	 * The album_id string matches the photo album table's column, but this is a separate table
	 * with its own uniqueness.
	 */
	public static final String COL_MUSIC_ALBUM_ALBUMID = "album_id";
	/**
	 * Used by CREATE_TABLE_MUSIC_ALBUM for its name column. The string "name" is also the name
	 * column of several other tables here.
	 */
	public static final String COL_ALBUM_NAME = "name";

	public static final String CREATE_TABLE_MUSIC_ALBUM = "create table "
			+ TABLE_MUSIC_ALBUM + "("
			+ COL_MUSIC_ALBUM_ID + " integer primary key autoincrement, "
			+ COL_MUSIC_ALBUM_ALBUMID + " text UNIQUE , "
			+ COL_ALBUM_NAME + " text );";

	/***
	 * <-------------------END MUSIC ALBUM VALUES
	 */

	/***
	 * START TEAM CATEGORY VALUES-------------------->
	 */

	public static final String TABLE_TEAM_CATEGORY = "table_team_category";
	public static final String COL_TEAM_CATEGORY_ID = "_id";
	/**
	 * category_id is UNIQUE, so there is one category row per category id.
	 */
	public static final String COL_TEAM_CATEGORY_CATEGORYID = "category_id";
	public static final String COL_TEAM_CATEGORY_NAME = "name";

	public static final String CREATE_TABLE_TEAM_CATEGORY = "create table "
			+ TABLE_TEAM_CATEGORY + "("
			+ COL_TEAM_CATEGORY_ID + " integer primary key autoincrement, "
			+ COL_TEAM_CATEGORY_CATEGORYID + " text UNIQUE , "
			+ COL_TEAM_CATEGORY_NAME + " text );";

	/***
	 * <-------------------END TEAM CATEGORY VALUES
	 */

	/***
	 * START MUSIC TRACK VALUES-------------------->
	 */

	public static final String TABLE_MUSIC_TRACK = "table_music_track";
	public static final String COL_MUSIC_TRACK_ID = "_id";
	/**
	 * The track key column is music_id, declared UNIQUE.
	 */
	public static final String COL_MUSIC_TRACK_TRACKID = "music_id";
	/**
	 * album_id is not UNIQUE, so many tracks can share one album_id. No foreign key is declared,
	 * so SQLite does not check that a music album row with that id exists.
	 */
	public static final String COL_MUSIC_TRACK_ALBUMID = "album_id";
	public static final String COL_MUSIC_TRACK_NAME = "name";
	public static final String COL_MUSIC_TRACK_URL = "url";
	public static final String COL_MUSIC_TRACK_BUYIT = "buyit";
	public static final String COL_MUSIC_TRACK_BUYURL = "buyurl";
	public static final String COL_MUSIC_TRACK_DURATION = "duration";
	public static final String COL_MUSIC_TRACK_TOTALCOMMENTS = "total_comments";
	public static final String COL_MUSIC_TRACK_SOURCE = "source";
	/**
	 * The download setting is text like the other track columns, so readers compare it as a
	 * string, not as a boolean.
	 */
	public static final String COL_MUSIC_TRACK_ISDOWNLOADABLE = "enable_download";
	public static final String COL_MUSIC_TRACK_DOWNLOADURL = "download_url";
	public static final String COL_MUSIC_TRACK_COMMENT_RECORDIT = "comment_record_id";

	/**
	 * Plain create table, so it errors if table_music_track already exists.
	 */
	public static final String CREATE_TABLE_MUSIC_TRACK = "create table "
			+ TABLE_MUSIC_TRACK + "("
			+ COL_MUSIC_TRACK_ID + " integer primary key autoincrement, "
			+ COL_MUSIC_TRACK_TRACKID + " text UNIQUE , "
			+ COL_MUSIC_TRACK_ALBUMID + " text , "
			+ COL_MUSIC_TRACK_NAME + " text , "
			+ COL_MUSIC_TRACK_URL + " text , "
			+ COL_MUSIC_TRACK_BUYIT + " text , "
			+ COL_MUSIC_TRACK_BUYURL + " text , "
			+ COL_MUSIC_TRACK_DURATION + " text , "
			+ COL_MUSIC_TRACK_TOTALCOMMENTS + " text , "
			+ COL_MUSIC_TRACK_SOURCE + " text , "
			+ COL_MUSIC_TRACK_ISDOWNLOADABLE + " text , "
			+ COL_MUSIC_TRACK_DOWNLOADURL + " text , "
			+ COL_MUSIC_TRACK_COMMENT_RECORDIT + " text );";

	/***
	 * <-------------------END MUSIC TRACK VALUES
	 */

	/***
	 * START MUSIC TEAM MEMBER VALUES-------------------->
	 */

	public static final String TABLE_TEAM_MEMBER = "table_team_member";
	public static final String COL_TEAM_MEMBER_ID = "_id";
	public static final String COL_TEAM_MEMBER_MEMBERID = "member_id";
	/**
	 * category_id is not UNIQUE and has no foreign key, so many members can point at one team
	 * category value without SQLite checking it.
	 */
	public static final String COL_TEAM_MEMBER_CATEGORYID = "category_id";
	public static final String COL_TEAM_MEMBER_NAME = "name";
	public static final String COL_TEAM_MEMBER_ROLE = "role";
	public static final String COL_TEAM_MEMBER_PROFILE_FULL_PIC = "profile_picture";
	public static final String COL_TEAM_MEMBER_PROFILE_THUMB_PIC = "profile_picture_thumb";
	public static final String COL_TEAM_MEMBER_BIO = "bio";
	public static final String COL_TEAM_MEMBER_CREATED = "created";

	/**
	 * Plain create table, so it errors if table_team_member already exists.
	 */
	public static final String CREATE_TABLE_TEAM_MEMBER = "create table "
			+ TABLE_TEAM_MEMBER + "("
			+ COL_TEAM_MEMBER_ID + " integer primary key autoincrement, "
			+ COL_TEAM_MEMBER_MEMBERID + " text UNIQUE , "
			+ COL_TEAM_MEMBER_CATEGORYID + " text , "
			+ COL_TEAM_MEMBER_NAME + " text , "
			+ COL_TEAM_MEMBER_ROLE + " text , "
			+ COL_TEAM_MEMBER_PROFILE_FULL_PIC + " text , "
			+ COL_TEAM_MEMBER_PROFILE_THUMB_PIC + " text , "
			+ COL_TEAM_MEMBER_BIO + " text , "
			+ COL_TEAM_MEMBER_CREATED + " text );";

	/***
	 * <-------------------END MUSIC TEAM MEMBER VALUES
	 */

	/***
	 * START MENUS VALUES-------------------->
	 */

	public static final String TABLE_MENUS_FAVORITES_SEARCHES = "TABLE_MENUS_FAVORITES_SEARCHES";

	/**
	 * The create statement makes ID an INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite numbers rows
	 * itself.
	 */
	public static final String COL_TABLE_MENUS_RECENT_SEARCHES_ID = "ID";

	/**
	 * Neither ITEM_ID nor CATALOG_ID is unique, so the schema does not stop the same item and
	 * catalog pair from being stored twice.
	 */
	public static final String COL_TABLE_MENUS_FAVORITES_ITEM_ID = "ITEM_ID";

	public static final String COL_TABLE_MENUS_FAVORITES_CATALOG_ID = "CATALOG_ID";

	/**
	 * The table name is written as a literal here, not taken from TABLE_MENUS_FAVORITES_SEARCHES,
	 * so renaming the constant also needs this string edited. IF EXISTS lets it run when the table
	 * is absent.
	 */
	public static final String DROP_TABLE_MENUS_RECENT_SEARCHES = "DROP TABLE IF EXISTS TABLE_MENUS_FAVORITES_SEARCHES;";

	/**
	 * The column names are literals that match the three column constants and COL_APP_ID.
	 */
	public static final String CREATE_TABLE_MENUS_RECENT_SEARCHES = "create table if not exists "
			+ TABLE_MENUS_FAVORITES_SEARCHES
			+ " (ID INTEGER PRIMARY KEY AUTOINCREMENT, ITEM_ID TEXT, CATALOG_ID TEXT, app_id integer);";

	public static final String TABLE_MENUS_DELIVERY_ADDRESSES = "MENUS_DELIVERY_ADDRESSES";

	// Columns TABLE_MENUS_DELIVERY_ADDRESSES
	public static final String COL_TABLE_MENUS_DELIVERY_ADDRESSES_COUNTRY_CODE = "COUNTRY_CODE";
	public static final String COL_TABLE_MENUS_DELIVERY_ADDRESSES_PHONE = "PHONE";
	public static final String COL_TABLE_MENUS_DELIVERY_ADDRESSES_EMAIL = "EMAIL";
	/**
	 * TITLE is the primary key and NOT NULL, so titles are unique across the whole table
	 * regardless of app_id. A second address titled "Home" conflicts even under a different
	 * app_id.
	 */
	public static final String COL_TABLE_MENUS_DELIVERY_ADDRESSES_TITLE = "TITLE";
	public static final String COL_TABLE_MENUS_DELIVERY_ADDRESSES_NAME = "NAME";
	public static final String COL_TABLE_MENUS_DELIVERY_ADDRESSES_CITY = "CITY";
	public static final String COL_TABLE_MENUS_DELIVERY_ADDRESSES_ADDRESSLINE1 = "ADDRESS_LINE_1";
	public static final String COL_TABLE_MENUS_DELIVERY_ADDRESSES_ADDRESSLINE2 = "ADDRESS_LINE_2";
	/**
	 * The pickup marker is stored as text.
	 */
	public static final String COL_TABLE_MENUS_DELIVERY_ADDRESSES_ISPICKUP = "ispickup";

	public static final String COL_TABLE_MENUS_DELIVERY_ADDRESSES_ID = "ID";

	// Create Table Script
	// TABLE_MENUS_DELIVERY_ADDRESSES
	public static final String CREATE_TABLE_MENUS_DELIVERY_ADDRESSES = "create table if not exists "
			+ TABLE_MENUS_DELIVERY_ADDRESSES
			+ " (TITLE TEXT PRIMARY KEY NOT NULL, NAME TEXT, COUNTRY_CODE TEXT, PHONE TEXT, EMAIL TEXT, CITY "
			+ "TEXT, ADDRESS_LINE_1 TEXT, ADDRESS_LINE_2 TEXT, ispickup TEXT, app_id integer);";

	/**
	 * Built from the table constant and guarded by IF EXISTS, so it can run whether or not the
	 * table exists.
	 */
	public static final String DROP_TABLE_MENUS_DELIVERY_ADDRESSES = "DROP TABLE IF EXISTS "
			+ TABLE_MENUS_DELIVERY_ADDRESSES + ";";

	/**
	 * Matches the literal app_id column in several create statements. LOYALTIES spells it APP_ID,
	 * which SQLite treats as the same name because identifiers are case-insensitive. stripe_tokens
	 * declares it text, while the others use integer.
	 */
	public static final String COL_APP_ID = "app_id";
	public static final String TABLE_MENUS_SECTION = "MENUS_SECTION";
	
	/**
	 * The table has no key, so nothing limits it to one stored menu response per app_id.
	 */
	public static final String CREATE_TABLE_MENUS_SECTION = "create table if not exists "
			+ TABLE_MENUS_SECTION
			+ " (MENU_API_RESPONSE TEXT, app_id integer);";
	
	/**
	 * Declared after the create statement but naming the same MENU_API_RESPONSE column that it
	 * writes literally.
	 */
	public static final String COL_TABLE_MENUS_SECTION = "MENU_API_RESPONSE";
	/**
	 * Guarded by IF EXISTS, so it is safe to repeat on a database without the table.
	 */
	public static final String DROP_TABLE_MENUS_SECTION = "DROP TABLE IF EXISTS "
			+ TABLE_MENUS_SECTION + ";";
	
	/**
	 * Matches the data column of photos_section.
	 */
	public static final String COL_DATA = "data";
	
	public static final String TABLE_PHOTOS = "photos_section";
	
	/**
	 * No primary key: _id is a plain integer here, so rows with equal _id or app_id are allowed.
	 * sort_order is integer and orders numerically.
	 */
	public static final String CREATE_TABLE_PHOTOS = "create table if not exists "
			+ TABLE_PHOTOS + "(app_id integer, _id integer, data text , sort_order integer);";
	
	public static final String TABLE_CATALOG = "CATALOG";
	public static final String COL_TABLE_CATALOG_TAB_ID = "CATALOG_TAB_ID";
	public static final String COL_TABLE_CATALOG_LOCATION_ID = "CATALOG_LOCATION_ID";
	public static final String COL_TABLE_CATALOG_DATA = "CATALOG_DATA";
	
	/**
	 * Tab id and location id are integers with no key or uniqueness, so a tab and location pair
	 * can hold several rows. Their data goes in the CATALOG_DATA text column.
	 */
	public static final String CREATE_TABLE_CATALOG = "create table if not exists "
			+ TABLE_CATALOG
			+ " (CATALOG_TAB_ID INTEGER, " +
			"CATALOG_LOCATION_ID INTEGER, CATALOG_DATA TEXT, app_id integer);";
	
	public static final String TABLE_LOYALTIES = "LOYALTIES";
	
	/**
	 * ID_PK carries UNIQUE, so a second row with the same value conflicts. The punch counts and
	 * the expired and redeemed columns are INTEGER and compare numerically, while the validity,
	 * creation and modification dates are TEXT.
	 */
	public static final String CREATE_TABLE_LOYALTIES = "create table if not exists " + TABLE_LOYALTIES + " (ID_PK INTEGER PRIMARY_KEY UNIQUE, " +
			"APP_ID INTEGER, NAME_OF_CARD TEXT, PROMO_TEXT TEXT, SECRET_CODE TEXT, SECRET_REMEPTION_CODE TEXT, NO_OF_PUNCHES INTEGER, GIFT_MESSAGE TEXT, " +
			"VALID_FROM TEXT, VALID_THROUGH TEXT, CREATION_DATE TEXT, MODIFICATION_DATE TEXT, IS_EXPIRED INTEGER, USED_PUNCHES INTEGER, IS_REDEEMED INTEGER);";	

	/**
	 * This drop has no IF EXISTS, so running it when LOYALTIES is absent makes SQLite raise an
	 * error.
	 */
	public static final String DROP_TABLE_LOYALTIES = "drop table " + TABLE_LOYALTIES + ";";
	public static final String TABLE_STRIPE_TOKENS  = "stripe_tokens";
	/**
	 * Every column is text, app_id included, and there is no key, so the same token row can be
	 * stored more than once.
	 */
	public static final String CREATE_TABLE_STRIPE_TOKENS = "create table if not exists " + 
			TABLE_STRIPE_TOKENS +"(tokens text, card_type text, card_name text, cards_last_four_nums text, app_id text);";
	/**
	 * These column constants follow the create statement and match its literal column names, so a
	 * rename must be made in both places.
	 */
	public static final String COL_TOKENS = "tokens";
	public static final String COL_CARD_TYPE = "card_type";
	public static final String COL_CARD_NAME = "card_name";
	public static final String COL_CARDS_LAST_FOUR_NUMS = "cards_last_four_nums";

}
