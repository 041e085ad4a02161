/*
 * Kinds of message shown as markers on the audio track, each carrying a drawable resource id;
 * AUDIO carries -1 instead.
 */
package com.norvobex.view.sound;

import com.norvobex.R;

public enum MediaType {
	NOTICE(R.drawable.icon_notice), PICTURE(R.drawable.icon_pic), TEXT(
			R.drawable.icon_text), AUDIO(-1);
	int resId;

	MediaType(int resId) {
		this.resId = resId;
	}

	/**
	 * Maps a numeric message type to a kind: 1 text, 2 audio, 3 picture, 6 or 7 notice. Any other
	 * value returns null.
	 */
	public static MediaType fromMsgType(int dataType) {
		MediaType mediaType = null;
		switch (dataType) {
		case 1:
			mediaType = MediaType.TEXT;
			break;
		case 2:
			mediaType = MediaType.AUDIO;
			break;
		case 3:
			mediaType = MediaType.PICTURE;
			break;
		case 6:
		case 7:
			mediaType = MediaType.NOTICE;
			break;
		default:
			break;
		}
		return mediaType;
	}
}
