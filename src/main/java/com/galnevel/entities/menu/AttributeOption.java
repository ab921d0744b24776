package com.galnevel.entities.menu;

import android.os.Parcel;

import com.galnevel.datamodel.entities.IPhotoData;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One choice of an item's option or addon group (an AttributeOption:
 * `{id, name, price, image, thumb_image}`); inCart marks it chosen for the cart.
 */
public abstract class AttributeOption implements IPhotoData, Serializable {

	private int id;
	private String name;
	private float price;
	private String image;
	private String thumb_image;
	private boolean inCart;

	protected AttributeOption(JSONObject jsonObject) {
		id = jsonObject.optInt("id");
		name = jsonObject.optString("name");
		price = (float) jsonObject.optDouble("price", 0);
		image = jsonObject.optString("image");
		thumb_image = jsonObject.optString("thumb_image");
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public float getPrice() {
		return price;
	}

	public String getImage() {
		return image;
	}

	public String getThumb_image() {
		return thumb_image;
	}

	public boolean isInCart() {
		return inCart;
	}

	public void setInCart(boolean inCart) {
		this.inCart = inCart;
	}

	/** Shown alone in the photo viewer: an image. */
	@Override
	public int getType() {
		return 1;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}
}
