package com.galnevel.genericpage;

/**
 * A form field of a generic page: `{id, field_type (Text, Number, Date, Time, DateTime, Dropdown),
 * field_name, dropdown, hint, isRequired}`.
 */
public class GenericPageField {

	private String id;
	private String field_type;
	private String field_name;
	private String dropdown;
	private String hint;
	private boolean required;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getField_type() {
		return field_type;
	}

	public void setField_type(String field_type) {
		this.field_type = field_type;
	}

	public String getField_name() {
		return field_name;
	}

	public void setField_name(String field_name) {
		this.field_name = field_name;
	}

	/** The choices of a Dropdown field. */
	public String getDropdown() {
		return dropdown;
	}

	public void setDropdown(String dropdown) {
		this.dropdown = dropdown;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}
}
