/*
 * Stores a member's profile fields and, separately, one list per content kind: photos, albums,
 * videos, events, promotions, music, locations and custom tabs. The lists are independent fields
 * with plain getters and setters. The class does no filtering or ordering, so sortOrder is only
 * stored. It is not Serializable and has no Parcelable support, so unlike the news or promotion
 * models it cannot be put into a Bundle directly.
 */
package com.galnevel.datamodel.entities;

import java.util.ArrayList;

/**
 * A member of a multi-bio (team) section, with the content of the tabs shown on the member's page.
 */
public class MultyBioDataModel {

	/**
	 * Each list is null until its setter runs. To callers, a null list and an empty list are
	 * different states, so a check for a missing tab has to test for both.
	 */
	private ArrayList<PhotoDataModel> photoDataModels;
	private ArrayList<AlbumData> albumData;
	private ArrayList<VideoDataModel> videoDataModels;
	private ArrayList<EventDataModel> eventDataModels;
	private ArrayList<PromotionDataModel> promotionDataModels;
	private ArrayList<MusicDataModel> musicDataModels;
	private ArrayList<LocationDataModel> locationDataModels;
	private ArrayList<CustomTab> customDataModels;
	private int id;
	private int multibio_category_id;
	private String name;
	private String role;
	private String img;
	/**
	 * img and imgThumb are separate strings, and nothing here derives one from the other.
	 */
	private String imgThumb;
	private String content;
	private int sortOrder;

	public ArrayList<PhotoDataModel> getPhotoDataModels() {
		// The getters hand out the stored list itself, not a copy, so adding to a returned list
		// changes this member's tab content.
		return photoDataModels;
	}

	public void setPhotoDataModels(ArrayList<PhotoDataModel> photoDataModels) {
		this.photoDataModels = photoDataModels;
	}

	public ArrayList<AlbumData> getAlbumData() {
		return albumData;
	}

	public void setAlbumData(ArrayList<AlbumData> albumData) {
		this.albumData = albumData;
	}

	public ArrayList<VideoDataModel> getVideoDataModels() {
		return videoDataModels;
	}

	public void setVideoDataModels(ArrayList<VideoDataModel> videoDataModels) {
		this.videoDataModels = videoDataModels;
	}

	public ArrayList<EventDataModel> getEventDataModels() {
		return eventDataModels;
	}

	public void setEventDataModels(ArrayList<EventDataModel> eventDataModels) {
		this.eventDataModels = eventDataModels;
	}

	public ArrayList<PromotionDataModel> getPromotionDataModels() {
		return promotionDataModels;
	}

	public void setPromotionDataModels(ArrayList<PromotionDataModel> promotionDataModels) {
		this.promotionDataModels = promotionDataModels;
	}

	public ArrayList<MusicDataModel> getMusicDataModels() {
		return musicDataModels;
	}

	public void setMusicDataModels(ArrayList<MusicDataModel> musicDataModels) {
		this.musicDataModels = musicDataModels;
	}

	public ArrayList<LocationDataModel> getLocationDataModels() {
		return locationDataModels;
	}

	public void setLocationDataModels(ArrayList<LocationDataModel> locationDataModels) {
		this.locationDataModels = locationDataModels;
	}

	public ArrayList<CustomTab> getCustomDataModels() {
		return customDataModels;
	}

	public void setCustomDataModels(ArrayList<CustomTab> customDataModels) {
		this.customDataModels = customDataModels;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMultibio_category_id(int multibio_category_id) {
		this.multibio_category_id = multibio_category_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getImgThumb() {
		return imgThumb;
	}

	public void setImgThumb(String imgThumb) {
		this.imgThumb = imgThumb;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
}
