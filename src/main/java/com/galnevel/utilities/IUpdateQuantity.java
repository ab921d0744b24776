package com.galnevel.utilities;

import android.view.View;

/** Gets the quantity picked in a QuantitySelectorDialog for the row at pos; v is the view that opened it. */
public interface IUpdateQuantity {
	public void updateQuantity(int qty, int pos, View v);
}
