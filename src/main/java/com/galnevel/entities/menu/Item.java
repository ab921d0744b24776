package com.galnevel.entities.menu;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnevel.datamodel.entities.ITypeData;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A catalog item: `{id, name, description, price, tags, is_veg (1 veg, 0 not, -1 unmarked),
 * is_dine_in, is_delivery, is_pickup, category_id, avg_rating, rating_count, your_rating,
 * Photo[], Information[], Attribute[] {id, name, type "option"|"addon", AttributeOption[]}}`.
 * It also holds what the user is choosing: quantity, option/addon picks and instructions.
 * Parcelled through Java serialisation (the whole graph is Serializable).
 */
public class Item implements Parcelable, ITypeData, Serializable {

	/** The item's single-choice groups. */
	public static class Options implements Serializable {
		private ArrayList<OptionItem> optionItems = new ArrayList<OptionItem>();

		public ArrayList<OptionItem> getOptionItems() {
			return optionItems;
		}
	}

	/** The item's multiple-choice groups. */
	public static class AddOns implements Serializable {
		private ArrayList<AddOnItem> listOfAddOnItem = new ArrayList<AddOnItem>();

		public ArrayList<AddOnItem> getListOfAddOnItem() {
			return listOfAddOnItem;
		}
	}

	private int id;
	private String name;
	private String description;
	private float price;
	private String tags = "";
	private int veg = -1;
	private boolean dineIn, delivery, pickup;
	private int locationCategoryID = -1;
	private Rating rating = new Rating();
	private float yourRating;
	private ArrayList<Photo> listOfPhotos = new ArrayList<Photo>();
	private ArrayList<Information> listOfInformation = new ArrayList<Information>();
	private Options options = new Options();
	private AddOns addOns = new AddOns();
	private int quantity = 1;
	private String special_instruction = "NONE";
	private boolean inCart;
	private boolean favoritedByUser;

	public Item() {
	}

	public Item(JSONObject jsonObject) {
		id = jsonObject.optInt("id");
		name = jsonObject.optString("name");
		description = jsonObject.optString("description");
		price = (float) jsonObject.optDouble("price", 0);
		tags = jsonObject.isNull("tags") ? "" : jsonObject.optString("tags");
		veg = jsonObject.optInt("is_veg", -1);
		dineIn = "1".equals(jsonObject.optString("is_dine_in", "1"));
		delivery = "1".equals(jsonObject.optString("is_delivery", "1"));
		pickup = "1".equals(jsonObject.optString("is_pickup", "1"));
		locationCategoryID = jsonObject.optInt("category_id", -1);
		rating.setItemRating((float) jsonObject.optDouble("avg_rating", 0));
		rating.setRatingCount(jsonObject.optInt("rating_count"));
		yourRating = (float) jsonObject.optDouble("your_rating", 0);
		JSONArray array = jsonObject.optJSONArray("Photo");
		for (int i = 0; array != null && i < array.length(); i++)
			listOfPhotos.add(new Photo(array.optJSONObject(i)));
		array = jsonObject.optJSONArray("Information");
		for (int i = 0; array != null && i < array.length(); i++)
			listOfInformation.add(new Information(array.optJSONObject(i)));
		array = jsonObject.optJSONArray("Attribute");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject attribute = array.optJSONObject(i);
			if ("addon".equalsIgnoreCase(attribute.optString("type")))
				addOns.listOfAddOnItem.add(new AddOnItem(attribute));
			else
				options.optionItems.add(new OptionItem(attribute));
		}
	}

	/** 1: an item row in the menu lists (sections are 0). */
	@Override
	public int getType() {
		return 1;
	}

	public int getId() {
		return id;
	}

	/** Order details may lack the id; null leaves 0. */
	public void setId(Integer id) {
		this.id = id == null ? 0 : id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	/** Comma-separated tags. */
	public String getTags() {
		return tags;
	}

	/** True when one of the comma-separated tags equals the given one, ignoring case. */
	public boolean searchTag(String tag) {
		for (String t : tags.split(","))
			if (t.trim().equalsIgnoreCase(tag.trim()))
				return true;
		return false;
	}

	/** 1 vegetarian, 0 not, -1 unmarked. */
	public int isVeg() {
		return veg;
	}

	public boolean isDineIn() {
		return dineIn;
	}

	public boolean isDelivery() {
		return delivery;
	}

	public boolean isPickup() {
		return pickup;
	}

	/** The location tax category (LocationTax.tax_id) of the item, -1 for none. */
	public int getLocationCategoryID() {
		return locationCategoryID;
	}

	public Rating getRating() {
		return rating;
	}

	public void setRating(Rating rating) {
		this.rating = rating;
	}

	public float getYourRating() {
		return yourRating;
	}

	public void setYourRating(float yourRating) {
		this.yourRating = yourRating;
	}

	public ArrayList<Photo> getListOfPhotos() {
		return listOfPhotos;
	}

	public ArrayList<Information> getListOfInformation() {
		return listOfInformation;
	}

	public Options getOptions() {
		return options;
	}

	public AddOns getAddOns() {
		return addOns;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getSpecial_instruction() {
		return special_instruction;
	}

	public void setSpecial_instruction(String special_instruction) {
		this.special_instruction = special_instruction;
	}

	public boolean isInCart() {
		return inCart;
	}

	public void setInCart(boolean inCart) {
		this.inCart = inCart;
	}

	public boolean isFavoritedByUser() {
		return favoritedByUser;
	}

	public void setFavoritedByUser(boolean favoritedByUser) {
		this.favoritedByUser = favoritedByUser;
	}

	/** Price of one unit with the chosen options and addons. */
	private float getUnitPrice() {
		float unitPrice = price;
		for (OptionItem optionItem : options.optionItems)
			for (OptionAttributeOptions option : optionItem.getListOfOptionAttributeOptions())
				if (option.isInCart())
					unitPrice += option.getPrice();
		for (AddOnItem addOnItem : addOns.listOfAddOnItem)
			for (AddonAttributeOptions addon : addOnItem.getListOfAddonAttributeOptions())
				if (addon.isInCart())
					unitPrice += addon.getPrice();
		return unitPrice;
	}

	/** Unit price with the chosen options and addons, times the quantity, in whole cents. */
	public float getItemNetPrice() {
		return Math.round(getUnitPrice() * quantity * 100) / 100f;
	}

	/** Back to a fresh pick: one unit, no options, addons or instructions. The in-cart mark stays. */
	public void resetItem() {
		quantity = 1;
		special_instruction = "NONE";
		for (OptionItem optionItem : options.optionItems)
			for (OptionAttributeOptions option : optionItem.getListOfOptionAttributeOptions())
				option.setInCart(false);
		for (AddOnItem addOnItem : addOns.listOfAddOnItem)
			for (AddonAttributeOptions addon : addOnItem.getListOfAddonAttributeOptions())
				addon.setInCart(false);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
		public Item createFromParcel(Parcel in) {
			return (Item) in.readSerializable();
		}

		public Item[] newArray(int size) {
			return new Item[size];
		}
	};
}
