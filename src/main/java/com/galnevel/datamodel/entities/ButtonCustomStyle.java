/*
 * Holds button colours as plain strings: fill, text and heading text. Nothing here checks or
 * parses them, so their format is whatever the caller stores.
 */
package com.galnevel.datamodel.entities;

public class ButtonCustomStyle {

	private String color;
	private String text_color;
	private String heading_text_color;

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getText_color() {
		return text_color;
	}

	public void setText_color(String text_color) {
		this.text_color = text_color;
	}

	public String getHeading_text_color() {
		return heading_text_color;
	}

	public void setHeading_text_color(String heading_text_color) {
		this.heading_text_color = heading_text_color;
	}
}
