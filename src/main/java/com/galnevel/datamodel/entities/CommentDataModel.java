/*
 * Holds one comment: id, app id and created and modified times from the constructor, then the
 * text, image and thumbnail, a video link, coordinates as strings, views, status, user type, the
 * posting fan and like state. Most fields have setters only; the text, the fan model and the
 * created time can be read back.
 */
package com.galnevel.datamodel.entities;

import java.util.ArrayList;

public class CommentDataModel {

	private int id;
	private int mobapp_id;
	private String created;
	private String modified;
	/**
	 * Prefixed with an underscore because class is a Java keyword.
	 */
	private String _class;
	private long foreign_id;
	private long fan_id;
	private String comment;
	private String img;
	private String thumbImg;
	private String video_url;
	private String latitude;
	private String longitude;
	private String views;
	private String status;
	private int userType;
	private FanDataModel fanDataModel;
	private int isLikeByMe;
	private int likeCount;
	/**
	 * The like count, the caller's own like flag and this list are set separately, and nothing
	 * here keeps them in step.
	 */
	private ArrayList<LikeDataModel> likeDataModel;

	/**
	 * Only identity and timestamps are set here. Every other field stays null or zero until its
	 * setter runs.
	 */
	public CommentDataModel(int id, int mobapp_id, String created, String modified) {
		this.id = id;
		this.mobapp_id = mobapp_id;
		this.created = created;
		this.modified = modified;
	}

	public void set_class(String _class) {
		this._class = _class;
	}

	public void setForeign_id(long foreign_id) {
		this.foreign_id = foreign_id;
	}

	public void setFan_id(long fan_id) {
		this.fan_id = fan_id;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setThumbImg(String thumbImg) {
		this.thumbImg = thumbImg;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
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

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public FanDataModel getFanDataModel() {
		return fanDataModel;
	}

	public void setFanDataModel(FanDataModel fanDataModel) {
		this.fanDataModel = fanDataModel;
	}

	public void setIsLikeByMe(int isLikeByMe) {
		this.isLikeByMe = isLikeByMe;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public void setLikeDataModel(ArrayList<LikeDataModel> likeDataModel) {
		this.likeDataModel = likeDataModel;
	}

	public String getCreated() {
		return created;
	}
}
