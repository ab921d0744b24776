/*
 * Holds one fan wall post with its author, comment list and like list, all attached by setters
 * after the constructor sets identity and timestamps. The counts are stored apart from the lists
 * and are never derived from their sizes, so a caller that changes a list must update the matching
 * count itself. Unlike EventDataModel and LocationDataModel, it is neither Parcelable nor
 * Serializable.
 */
package com.galnevel.datamodel.entities;

import android.location.Location;

import java.util.ArrayList;

/**
 * A fan wall post with its author, comments and likes.
 */
public class FanPostDataModel {

	private int id;
	private int mobapp_id;
	private String created;
	private String modified;
	private int fan_id;
	private int userType;
	private String post;
	private String img;
	private String thumbImg;
	private String video_url;
	private String latitude;
	private String longitude;
	private String views;
	private String status;
	private FanDataModel fanDataModel;
	private int commentCount;
	private ArrayList<CommentDataModel> commentDataModel;
	/**
	 * An int flag, not a boolean; the class stores whatever value it is given and does not check
	 * for 0 or 1.
	 */
	private int isLikeByMe;
	private int likeCount;
	private ArrayList<LikeDataModel> likeDataModel;
	/**
	 * Two-element array, latitude then longitude, written only by setDistanceFromCurLoc, and null
	 * until that is called.
	 */
	private double[] mPlace;

	public FanPostDataModel(int id, int mobapp_id, String created, String modified) {
		this.id = id;
		this.mobapp_id = mobapp_id;
		this.created = created;
		this.modified = modified;
	}

	public void setFan_id(int fan_id) {
		this.fan_id = fan_id;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getPost() {
		return post;
	}

	public void setPost(String post) {
		this.post = post;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getThumbImg() {
		return thumbImg;
	}

	public void setThumbImg(String thumbImg) {
		this.thumbImg = thumbImg;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public FanDataModel getFanDataModel() {
		return fanDataModel;
	}

	public void setFanDataModel(FanDataModel fanDataModel) {
		this.fanDataModel = fanDataModel;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public ArrayList<CommentDataModel> getCommentDataModel() {
		return commentDataModel;
	}

	public void setCommentDataModel(ArrayList<CommentDataModel> commentDataModel) {
		this.commentDataModel = commentDataModel;
	}

	public int getIsLikeByMe() {
		return isLikeByMe;
	}

	public void setIsLikeByMe(int isLikeByMe) {
		this.isLikeByMe = isLikeByMe;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public void setLikeDataModel(ArrayList<LikeDataModel> likeDataModel) {
		this.likeDataModel = likeDataModel;
	}

	/** Keeps the coordinates the post was made at. */
	public void setDistanceFromCurLoc(Location location) {
		// Copies the two numbers out rather than keeping the Location, so later changes to that
		// object do not reach this post; a null location throws NullPointerException.
		mPlace = new double[] { location.getLatitude(), location.getLongitude() };
	}

	public String getCreated() {
		return created;
	}

	public int getId() {
		return id;
	}
}
