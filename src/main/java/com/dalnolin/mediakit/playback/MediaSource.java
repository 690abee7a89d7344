/*
 * Immutable description of one audio input: which URI, the part of its media to use, where it sits
 * on the playback timeline, and whether it loops, is primary, and its speed and volume. Times are
 * microseconds, and an end of -1 means unset, which AudioMixer and TrackDecoder read as the
 * media's end or the range's own length.
 */
package com.dalnolin.mediakit.playback;

import android.net.Uri;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

@SuppressWarnings({"WeakerAccess", "unused"})
public class MediaSource {

	public final Uri uri;
	// A value of 0 or below makes TrackDecoder generate silence instead of decoding.
	public final float speed;
	public final long mediaStartUs;
	public final long mediaEndUs;
	public final long timelineStartUs;
	public final long timelineEndUs;
	public final boolean looping;
	// The primary source sets the mix length and ends playback when it drains.
	public final boolean primary;
	public final float volume;

	public MediaSource(@NonNull Uri uri, float speed, long mediaStartUs, long mediaEndUs, long timelineStartUs, long timelineEndUs, boolean looping, boolean primary, float volume) {
		this.uri = uri;
		this.speed = speed;
		this.mediaStartUs = mediaStartUs;
		this.mediaEndUs = mediaEndUs;
		this.timelineStartUs = timelineStartUs;
		this.timelineEndUs = timelineEndUs;
		this.looping = looping;
		this.primary = primary;
		this.volume = volume;
	}

	public float getVolume() {
		return volume;
	}

	public long getTimelineEnd() {
		return timelineEndUs;
	}

	public long getTimelineStart() {
		return timelineStartUs;
	}

	public long getMediaEnd() {
		return mediaEndUs;
	}

	public long getMediaStart() {
		return mediaStartUs;
	}

	public Uri getUri() {
		return uri;
	}

	public float getSpeed() {
		return speed;
	}

	public boolean isLooping() {
		return looping;
	}

	public boolean isPrimary() {
		return primary;
	}

	// Defaults: speed and volume 1, media and timeline start 0, both ends -1, not looping, not
	// primary.
	public static class Builder {

		public Uri uri;
		public float speed = 1.0f;
		public long mediaStartUs = 0;
		public long mediaEndUs = -1;
		public long timelineStartUs = 0;
		public long timelineEndUs = -1;
		public boolean looping;
		public boolean primary;
		public float volume = 1.0f;

		public Builder() {

		}

		/**
		 * The range annotation is only checked by lint; the value is stored as given.
		 */
		public Builder setSpeed(@FloatRange(from = 0d, to = 2d) float speed) {
			this.speed = speed;
			return this;
		}

		public Builder setTimelineEnd(long timelineEndUs) {
			this.timelineEndUs = timelineEndUs;
			return this;
		}

		public Builder setUri(Uri uri) {
			this.uri = uri;
			return this;
		}

		public Builder setLooping(boolean looping) {
			this.looping = looping;
			return this;
		}

		public MediaSource build() {
			return new MediaSource(uri, speed, mediaStartUs, mediaEndUs, timelineStartUs, timelineEndUs, looping, primary, volume);
		}

		public Builder setTimelineStart(long timelineStartUs) {
			this.timelineStartUs = timelineStartUs;
			return this;
		}

		public Builder setVolume(float volume) {
			this.volume = volume;
			return this;
		}

		public Builder setPrimary(boolean primary) {
			this.primary = primary;
			return this;
		}

		public Builder setMediaEnd(long mediaEndUs) {
			this.mediaEndUs = mediaEndUs;
			return this;
		}

		public Builder setMediaStart(long mediaStartUs) {
			this.mediaStartUs = mediaStartUs;
			return this;
		}

	}

}
