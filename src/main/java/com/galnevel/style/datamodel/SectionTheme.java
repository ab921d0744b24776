/*
 * Plain holder for section colour strings from the theme. Only the transparency, the detail text
 * colour and the detail background colour can be read back. The list row colours, the list text
 * colour and the detail transparency have setters only.
 */
package com.galnevel.style.datamodel;

/** Colours of list and detail screens in sections (`Theme.all.section`); hex without "#", transparencies 0..1. */
public class SectionTheme {

	/**
	 * Even and odd rows take separate colours so that list rows alternate.
	 */
	private String list_even_row_color;
	private String list_odd_row_color;
	private String list_text_color;
	/**
	 * Transparency of the list screens. detail_transparency below applies to the detail screens.
	 */
	private String transparency;
	private String detail_text_color;
	private String detail_background_color;
	private String detail_transparency;

	public void setList_even_row_color(String list_even_row_color) {
		this.list_even_row_color = list_even_row_color;
	}

	public void setList_odd_row_color(String list_odd_row_color) {
		this.list_odd_row_color = list_odd_row_color;
	}

	public void setList_text_color(String list_text_color) {
		this.list_text_color = list_text_color;
	}

	/**
	 * Returned as the raw string, so callers parse it into a number themselves.
	 */
	public String getTransparency() {
		return transparency;
	}

	public void setTransparency(String transparency) {
		this.transparency = transparency;
	}

	public String getDetail_text_color() {
		return detail_text_color;
	}

	public void setDetail_text_color(String detail_text_color) {
		this.detail_text_color = detail_text_color;
	}

	/**
	 * Colour string without "#", which callers add before parsing.
	 */
	public String getDetail_background_color() {
		return detail_background_color;
	}

	public void setDetail_background_color(String detail_background_color) {
		this.detail_background_color = detail_background_color;
	}

	public void setDetail_transparency(String detail_transparency) {
		this.detail_transparency = detail_transparency;
	}
}
