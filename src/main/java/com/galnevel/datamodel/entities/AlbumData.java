/*
 * Holds a photo album: its id and app id, fixed at construction, plus its name, sort order, root
 * flag, photos and child albums. Child albums are of the same type, so albums form a tree of any
 * depth. Both lists stay null until set. The fixed serialVersionUID lets stored copies keep
 * reading while the fields stay compatible.
 */
package com.galnevel.datamodel.entities;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A photo album: its photos and, for nested albums, its sub-albums.
 */
public class AlbumData implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int mobapp_id;
	private String albumName;
	private int sortOrder;
	private boolean root;
	private ArrayList<PhotoDataModel> photodata;
	private ArrayList<AlbumData> albumData;

	public AlbumData(int id, int mobapp_id) {
		this.id = id;
		this.mobapp_id = mobapp_id;
	}

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public boolean isRoot() {
		return root;
	}

	public void setRoot(boolean root) {
		this.root = root;
	}

	public ArrayList<PhotoDataModel> getPhotodata() {
		return photodata;
	}

	public void setPhotodata(ArrayList<PhotoDataModel> photodata) {
		this.photodata = photodata;
	}

	public ArrayList<AlbumData> getAlbumData() {
		return albumData;
	}

	public void setAlbumData(ArrayList<AlbumData> albumData) {
		this.albumData = albumData;
	}
}
