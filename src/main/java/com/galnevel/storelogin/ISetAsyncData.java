package com.galnevel.storelogin;

/** Receives the response body of a PostAsync call (null when the request failed). */
public interface ISetAsyncData {
	public void SetPostData(String data);
}
