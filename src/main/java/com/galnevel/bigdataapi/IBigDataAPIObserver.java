package com.galnevel.bigdataapi;

/** Tells whether the big app-data download is still running. */
public interface IBigDataAPIObserver {
	public boolean isBigDataAPiRunning();
}
