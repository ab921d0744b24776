/*
 * Plain holder for the top bar's style strings. LoginScreenManager reads the background and text
 * colours with "#" added in front, and reads the font, text colour and size for the heading.
 */
package com.galnevel.style.datamodel;

/** The home top bar style from the theme JSON (`Theme.all.topbar`); colours are hex without "#". */
public class HomeTopBar {

	private String background_color;
	private String text_background_color;
	private String text_color;
	/**
	 * Raw size string from the theme, passed on unconverted to the text styling helper.
	 */
	private String text_size;
	private String font;

	public String getBackground_color() {
		return background_color;
	}

	public void setBackground_color(String background_color) {
		this.background_color = background_color;
	}

	/**
	 * text_background_color can be set but has no getter in this class.
	 */
	public void setText_background_color(String text_background_color) {
		this.text_background_color = text_background_color;
	}

	public String getText_color() {
		return text_color;
	}

	public void setText_color(String text_color) {
		this.text_color = text_color;
	}

	public String getText_size() {
		return text_size;
	}

	public void setText_size(String text_size) {
		this.text_size = text_size;
	}

	public String getFont() {
		return font;
	}

	public void setFont(String font) {
		this.font = font;
	}
}
