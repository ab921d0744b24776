package com.galnevel.datamodel.entities;

/**
 * Colours of the catalog screens. They are static, set once when the style is parsed, and read
 * by every catalog screen as CatalogThemEntity.primary_color and so on.
 */
public class CatalogThemEntity {

	public static String primary_color;
	public static String secondary_color;
	public static String secondary_button_color;
	public static String primary_button_color;
	public static String list_item_color_even;
	/** Has a default: the order desk reads it without any app's style parsed. */
	public static String primary_text_color = "#333333";
	public static String list_item_color_odd;
	public static String tertiary_color;
	public static String secondary_text_color;
	public static String tertiary_button_color;

	public void setPrimary_color(String value) {
		primary_color = value;
	}

	public void setSecondary_color(String value) {
		secondary_color = value;
	}

	public void setSecondary_button_color(String value) {
		secondary_button_color = value;
	}

	public void setPrimary_button_color(String value) {
		primary_button_color = value;
	}

	public void setList_item_color_even(String value) {
		list_item_color_even = value;
	}

	public void setPrimary_text_color(String value) {
		primary_text_color = value;
	}

	public void setList_item_color_odd(String value) {
		list_item_color_odd = value;
	}

	public void setTertiary_color(String value) {
		tertiary_color = value;
	}

	public void setSecondary_text_color(String value) {
		secondary_text_color = value;
	}

	public void setTertiary_button_color(String value) {
		tertiary_button_color = value;
	}
}
