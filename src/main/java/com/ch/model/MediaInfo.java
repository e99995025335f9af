/*
 * Keeps an image as Base64 text so that Gson can place it in a report's JSON.
 */
package com.ch.model;

/**
 * A screenshot, Base64-encoded.
 */
public class MediaInfo {

	private final String base64EncodedImg;

	public MediaInfo(String base64EncodedImg) {
		this.base64EncodedImg = base64EncodedImg;
	}

	public String getBase64EncodedImg() {
		return base64EncodedImg;
	}

}
