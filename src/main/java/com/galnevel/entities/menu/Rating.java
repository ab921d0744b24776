package com.galnevel.entities.menu;

import java.io.Serializable;

/** Average rating of an item and the number of ratings behind it. */
public class Rating implements Serializable {

	private float itemRating;
	private int ratingCount;

	public float getItemRating() {
		return itemRating;
	}

	public void setItemRating(float itemRating) {
		this.itemRating = itemRating;
	}

	public int getRatingCount() {
		return ratingCount;
	}

	public void setRatingCount(int ratingCount) {
		this.ratingCount = ratingCount;
	}
}
