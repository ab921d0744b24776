/*
 * Holds one music track: identity fields fixed by the constructor, track and album details, links
 * for buying, downloading and the store, artwork, lyrics, notes, a source and a sort position.
 * Every other field starts as null or 0 and is filled through setters. The class does no checks
 * and is not Serializable.
 */
package com.galnevel.datamodel.entities;

public class MusicDataModel {

	private int id;
	private int mobapp_id;
	private String created;
	private String modified;
	private String buyURL;
	private int trackId;
	private String trackTitle;
	private String artistName;
	private String albumName;
	private String recordLabel;
	private String iTuneURL;
	private String notes;
	private String lyrics;
	/**
	 * year is a string, so a missing or non-numeric year is stored as is.
	 */
	private String year;
	private String musicFile;
	/**
	 * enableDownload is kept as the int it was given, not as a boolean. Which values count as
	 * enabled is decided by callers.
	 */
	private int enableDownload;
	private String tempStatus;
	private String artworkUrl;
	private int sortOrder;
	private String musicSource;
	private String downloadURL;
	private int itunes_territory_id;

	/**
	 * Sets only the id, app id and two timestamp strings. No title or file is required, so a track
	 * built here has a null musicFile until setMusicFile is called.
	 */
	public MusicDataModel(int id, int mobapp_id, String created, String modified) {
		this.id = id;
		this.mobapp_id = mobapp_id;
		this.created = created;
		this.modified = modified;
	}

	public String getBuyURL() {
		return buyURL;
	}

	public void setBuyURL(String buyURL) {
		this.buyURL = buyURL;
	}

	public void setTrackId(int trackId) {
		this.trackId = trackId;
	}

	public String getTrackTitle() {
		return trackTitle;
	}

	public void setTrackTitle(String trackTitle) {
		this.trackTitle = trackTitle;
	}

	public String getArtistName() {
		return artistName;
	}

	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public void setRecordLabel(String recordLabel) {
		this.recordLabel = recordLabel;
	}

	public void setiTuneURL(String iTuneURL) {
		this.iTuneURL = iTuneURL;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public void setLyrics(String lyrics) {
		this.lyrics = lyrics;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getMusicFile() {
		return musicFile;
	}

	public void setMusicFile(String musicFile) {
		this.musicFile = musicFile;
	}

	public void setEnableDownload(int enableDownload) {
		this.enableDownload = enableDownload;
	}

	public void setTempStatus(String tempStatus) {
		this.tempStatus = tempStatus;
	}

	public String getArtworkUrl() {
		return artworkUrl;
	}

	public void setArtworkUrl(String artworkUrl) {
		this.artworkUrl = artworkUrl;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public String getMusicSource() {
		return musicSource;
	}

	public void setMusicSource(String musicSource) {
		this.musicSource = musicSource;
	}

	public void setDownloadURL(String downloadURL) {
		this.downloadURL = downloadURL;
	}

	public void setItunes_territory_id(int itunes_territory_id) {
		this.itunes_territory_id = itunes_territory_id;
	}
}
