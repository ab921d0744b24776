/*
 * Holds one comment on a catalog item and its author in fields filled only through setters.
 * Nothing here parses JSON. The class is not Serializable, so it cannot ride in a Bundle through
 * putSerializable.
 */
package com.galnevel.entities.menu;

/** One comment on a catalog item, with its author, as /comments/get_comments.json lists them. */
public class Review {

	/**
	 * Stays 0 until setId runs.
	 */
	private int id;
	private String comment;
	private String msgFullImage;
	private String msgThumbImage;
	private String time;
	private String liked_by_me;
	/**
	 * The rating arrives as text, so parse it before doing any arithmetic with it.
	 */
	private String ratings;
	private String name;
	/**
	 * Stays null until setUsrImage runs, like every String field here.
	 */
	private String usrImage;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setMsgFullImage(String msgFullImage) {
		this.msgFullImage = msgFullImage;
	}

	public void setMsgThumbImage(String msgThumbImage) {
		this.msgThumbImage = msgThumbImage;
	}

	/** Epoch seconds, as text. */
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/** "1" when the signed-in fan likes this comment. */
	public String getLiked_by_me() {
		return liked_by_me;
	}

	public void setLiked_by_me(String liked_by_me) {
		this.liked_by_me = liked_by_me;
	}

	public void setRatings(String ratings) {
		this.ratings = ratings;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUsrImage() {
		return usrImage;
	}

	public void setUsrImage(String usrImage) {
		this.usrImage = usrImage;
	}
}
