/*
 * Holds a currency's symbol and code as a serializable bean, so it can ride inside a serialized
 * LocationDataModel; the id can be set but not read.
 */
package com.galnevel.datamodel.entities;

import java.io.Serializable;

public class CurrencyDataModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String symbol;
	private String code;

	public void setId(int id) {
		this.id = id;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
