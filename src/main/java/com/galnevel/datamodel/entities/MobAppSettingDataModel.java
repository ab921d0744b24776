/*
 * Holds one app's settings as a plain bean: each private field is read and written only through
 * its own getter and setter, with no checks, conversion or derived values, so whatever a caller
 * stores comes back unchanged. Several yes/no settings are booleans, while others such as the
 * rating, QR-code loyalty, white-label and 24-hour time-format settings are kept as Strings, so
 * code that fills and reads this object must agree on the text used. Fields that are never set
 * keep Java defaults: null for Strings, false for booleans and 0 for ints.
 */
package com.galnevel.datamodel.entities;

public class MobAppSettingDataModel {
	
	
	/**
	 * Accessor pair for the isVideoInterstitial field; the is/set naming follows the
	 * boolean-property convention, so bean tools see a property named videoInterstitial rather
	 * than isVideoInterstitial.
	 */
	public boolean isVideoInterstitial() {
		return isVideoInterstitial;
	}

	public void setVideoInterstitial(boolean isVideoInterstitial) {
		this.isVideoInterstitial = isVideoInterstitial;
	}

	/**
	 * Both id fields here are Strings while layout_id and payment_live are ints, so code filling
	 * this object from parsed data must convert each value to match its setter's type.
	 */
	private String 	id;

	private String 	mobapp_id;
	private int 	layout_id;
	private String 	welcome_msg;
	private String 	topbar_msg;
	private String 	topbar_msg_img;
	private String 	galnevel_email;
	private String 	disable_message;
	private String 	welcome_msg_heading;
	private String 	SectionTopBarImage;
	private String 	galnevel_mobile;
	private String 	itunesUrl;
	private String 	androidUrl;
	private String  facebook_page;
	private String  theme_id;
	private String  first_order_discount;
	private String  white_label;
	private String  is_24_hours_timeformat;
	
	/**
	 * An int rather than a boolean, so any number can be stored; no range is enforced here.
	 */
	private int 	payment_live;
	
	public String getGalnevel_email() {
		return galnevel_email;
	}

	public void setGalnevel_email(String galnevel_email) {
		this.galnevel_email = galnevel_email;
	}

	/**
	 * These booleans start false, so a record whose setters are never called returns false for
	 * each of them.
	 */
	private boolean isSocialLogin;
	private boolean isGalnevelLogin;
	private boolean isPhone;
	private boolean isEmail;
	private boolean isAutoPlay;
	private boolean isAutoScrollHomeImage;
	private boolean isFacebookCheckin;
	/**
	 * Unlike the boolean flags around it, isQRCodeLoyalty is a String, and its accessor is
	 * getIsQRCodeLoyalty rather than an is-prefixed getter.
	 */
	private String 	isQRCodeLoyalty;
	
	/**
	 * Also a String, not a boolean; nothing here checks its content.
	 */
	private String enable_rating;
	private boolean hasDefaultOption;
	
	private boolean isAndFilter;
	private boolean isVideoInterstitial;
	
	
			
	
	public boolean isHasDefaultOption() {
		return hasDefaultOption;
	}

	public void setHasDefaultOption(boolean hasDefaultOption) {
		this.hasDefaultOption = hasDefaultOption;
	}

	public boolean isAndFilter() {
		return isAndFilter;
	}

	public void setAndFilter(boolean isAndFilter) {
		this.isAndFilter = isAndFilter;
	}

	public String getEnable_rating() {
		return enable_rating;
	}

	public void setEnable_rating(String enable_rating) {
		this.enable_rating = enable_rating;
	}

	public String getDisable_message() {
		return disable_message;
	}

	public void setDisable_message(String disable_message) {
		this.disable_message = disable_message;
	}

	public String getWelcome_msg_heading() {
		return welcome_msg_heading;
	}

	public void setWelcome_msg_heading(String welcome_msg_heading) {
		this.welcome_msg_heading = welcome_msg_heading;
	}

	/**
	 * The field name starts with a capital letter, so the setter can assign it without this; the
	 * lowercase parameter name keeps the two distinct.
	 */
	public String getSectionTopBarImage() {
		return SectionTopBarImage;
	}

	public void setSectionTopBarImage(String sectionTopBarImage) {
		SectionTopBarImage = sectionTopBarImage;
	}

	public String getGalnevel_mobile() {
		return galnevel_mobile;
	}

	public void setGalnevel_mobile(String galnevel_mobile) {
		this.galnevel_mobile = galnevel_mobile;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMobapp_id() {
		return mobapp_id;
	}

	public void setMobapp_id(String mobapp_id) {
		this.mobapp_id = mobapp_id;
	}

	public int getLayout_id() {
		return layout_id;
	}

	public void setLayout_id(int layout_id) {
		this.layout_id = layout_id;
	}

	public String getWelcome_msg() {
		return welcome_msg;
	}

	public void setWelcome_msg(String welcome_msg) {
		this.welcome_msg = welcome_msg;
	}

	public String getTopbar_msg() {
		return topbar_msg;
	}

	public void setTopbar_msg(String topbar_msg) {
		this.topbar_msg = topbar_msg;
	}

	public String getTopbar_msg_img() {
		return topbar_msg_img;
	}

	public void setTopbar_msg_img(String topbar_msg_img) {
		this.topbar_msg_img = topbar_msg_img;
	}

	public int getPayment_live() {
		return payment_live;
	}

	public void setPayment_live(int payment_live) {
		this.payment_live = payment_live;
	}

	public boolean isSocialLogin() {
		return isSocialLogin;
	}

	public void setSocialLogin(boolean isSocialLogin) {
		this.isSocialLogin = isSocialLogin;
	}

	public boolean isGalnevelLogin() {
		return isGalnevelLogin;
	}

	public void setGalnevelLogin(boolean isGalnevelLogin) {
		this.isGalnevelLogin = isGalnevelLogin;
	}

	public boolean isPhone() {
		return isPhone;
	}

	public void setPhone(boolean isPhone) {
		this.isPhone = isPhone;
	}

	public boolean isEmail() {
		return isEmail;
	}

	public void setEmail(boolean isEmail) {
		this.isEmail = isEmail;
	}

	public boolean isAutoPlay() {
		return isAutoPlay;
	}

	public void setAutoPlay(boolean isAutoPlay) {
		this.isAutoPlay = isAutoPlay;
	}

	public boolean isAutoScrollHomeImage() {
		return isAutoScrollHomeImage;
	}

	public void setAutoScrollHomeImage(boolean isAutoScrollHomeImage) {
		this.isAutoScrollHomeImage = isAutoScrollHomeImage;
	}

	public boolean isFacebookCheckin() {
		return isFacebookCheckin;
	}

	public void setFacebookCheckin(boolean isFacebookCheckin) {
		this.isFacebookCheckin = isFacebookCheckin;
	}

	public String getIsQRCodeLoyalty() {
		return isQRCodeLoyalty;
	}

	public void setIsQRCodeLoyalty(String isQRCodeLoyalty) {
		this.isQRCodeLoyalty = isQRCodeLoyalty;
	}

	public String getItunesUrl() {
		return itunesUrl;
	}

	public void setItunesUrl(String itunesUrl) {
		this.itunesUrl = itunesUrl;
	}

	public String getAndroidUrl() {
		return androidUrl;
	}

	public void setAndroidUrl(String androidUrl) {
		this.androidUrl = androidUrl;
	}

	public String getFacebook_page() {
		return facebook_page;
	}

	public void setFacebook_page(String facebook_page) {
		this.facebook_page = facebook_page;
	}

	public String getTheme_id() {
		return theme_id;
	}

	public void setTheme_id(String theme_id) {
		this.theme_id = theme_id;
	}

	public String getFirst_order_discount() {
		return first_order_discount;
	}

	public void setFirst_order_discount(String first_order_discount) {
		this.first_order_discount = first_order_discount;
	}

	public String getWhite_label() {
		return white_label;
	}

	public void setWhite_label(String white_label) {
		this.white_label = white_label;
	}

	/**
	 * Returned as the raw String that was set; no parsing into a boolean happens here.
	 */
	public String getIs_24_hours_timeformat() {
		return is_24_hours_timeformat;
	}

	public void setIs_24_hours_timeformat(String is_24_hours_timeformat) {
		this.is_24_hours_timeformat = is_24_hours_timeformat;
	}


	
	
	
	
	
}
