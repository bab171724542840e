/*
 * A parcelable pair of URL and title, so an audio item can travel in an Intent or Bundle; the
 * parcel holds the URL first and the title second.
 */
package com.mivorio.dev385961.app785079;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio item that the player reports with its state.
 */
public class AudioItem implements Parcelable {
	public final String url;
	public final String title;

	public AudioItem(String url, String title) {
		this.url = url;
		this.title = title;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
		dest.writeString(title);
	}

	public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
		@Override
		public AudioItem createFromParcel(Parcel in) {
			// The first readString is the url because writeToParcel wrote it first, so the two
			// reads must stay in this order.
			return new AudioItem(in.readString(), in.readString());
		}

		@Override
		public AudioItem[] newArray(int size) {
			return new AudioItem[size];
		}
	};
}
