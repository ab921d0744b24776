package com.galnevel.storelogin;

/** Lets a login screen ask its host to show another screen by number. */
public interface ISetView {
	public void setView(int val);
}
