/*
 * A mutable name, value and display value; value and displayValue are kept apart so the text shown
 * can differ from the value stored.
 */
package com.pelnetro.wellapp.bean;

public class Fields {
	private String name;
	private String value;
	private String displayValue;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDisplayValue() {
		return displayValue;
	}

	public void setDisplayValue(String displayValue) {
		this.displayValue = displayValue;
	}
}
