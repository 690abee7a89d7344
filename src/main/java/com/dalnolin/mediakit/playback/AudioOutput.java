/*
 * Plays the mixer's output through a streaming AudioTrack of 16-bit mono PCM at 44.1 kHz. The
 * AudioMixer calls write on its own thread, and each chunk is time-stretched by the ScaleItem
 * covering its presentation time before a blocking write. prepare, play, pause, seekTo and release
 * drive both the mixer and the track under one lock, using state to accept only valid transitions.
 */
package com.dalnolin.mediakit.playback;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.os.Build;

import com.dalnolin.mediakit.compose.TimeStretcher;
import com.dalnolin.mediakit.render.models.ScaleItem;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.List;

public class AudioOutput implements AudioMixer.Sink {

	public AudioTrack track;
	public AudioMixer mixer;
	public List<ScaleItem> scaleItems;
	/**
	 * -1 released or not prepared, 0 prepared, 1 paused, 2 playing, 3 ended by the mixer.
	 */
	public int state = -1;
	public Object lock = new Object();

	public AudioOutput() {
		int sampleRate = 44_100;
		int channelCount = 1;

		int bufferSize = computeBufferSize(sampleRate, channelCount);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			track = new AudioTrack.Builder()
				.setAudioAttributes(
					new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_MEDIA)
						.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
						.setLegacyStreamType(AudioManager.STREAM_MUSIC)
						.build()
				)
				.setAudioFormat(
					new AudioFormat.Builder()
						.setEncoding(AudioFormat.ENCODING_PCM_16BIT)
						.setSampleRate(sampleRate)
						.setChannelMask(channelMaskFor(channelCount))
						.build()
				)
				.setTransferMode(AudioTrack.MODE_STREAM)
				.setBufferSizeInBytes(bufferSize)
				.build();
		} else {
			track = new AudioTrack(
				AudioManager.STREAM_MUSIC,
				sampleRate,
				channelMaskFor(channelCount),
				AudioFormat.ENCODING_PCM_16BIT,
				bufferSize,
				AudioTrack.MODE_STREAM
			);
		}

		mixer = new AudioMixer();
		mixer.setSink(this);
	}

	/**
	 * Uses the first ScaleItem whose millisecond range contains the position, a negative end
	 * meaning open-ended; e.g. 1 500 000 µs falls in 1000..2000 ms. Otherwise 1.0.
	 */
	public float getTimeScaleAt(long playbackUs) {
		if (scaleItems != null) {
			for (ScaleItem item : scaleItems) {
				if (playbackUs >= item.getStartPositionMs() * 1000L && (playbackUs < item.getEndPositionMs() * 1000L || item.getEndPositionMs() < 0)) {
					return item.getTimeScale();
				}
			}
		}
		return 1.0f;
	}

	public final int channelMaskFor(int channelCount) {
		switch (channelCount) {
			case 1:
				return AudioFormat.CHANNEL_OUT_MONO;
			case 2:
				return AudioFormat.CHANNEL_OUT_STEREO;
			case 3:
				return AudioFormat.CHANNEL_OUT_STEREO
					| AudioFormat.CHANNEL_OUT_FRONT_CENTER;
			case 4:
				return AudioFormat.CHANNEL_OUT_QUAD;
			case 5:
				return AudioFormat.CHANNEL_OUT_QUAD
					| AudioFormat.CHANNEL_OUT_FRONT_CENTER;
			case 6:
				return AudioFormat.CHANNEL_OUT_5POINT1;
			case 7:
				return AudioFormat.CHANNEL_OUT_5POINT1
					| AudioFormat.CHANNEL_OUT_BACK_CENTER;
			case 8:
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					return AudioFormat.CHANNEL_OUT_7POINT1_SURROUND;
				} else {
					return AudioFormat.CHANNEL_OUT_7POINT1;
				}
			default:
				throw new IllegalArgumentException("Unsupported channel count: " + channelCount);
		}
	}

	/**
	 * The target is 750 ms of 16-bit audio: 750 000 × 44100 × 1 × 2 / 1 000 000 = 66 150 bytes.
	 * Four times the platform minimum is used when it fits, e.g. a minimum of 4000 gives 16 000,
	 * else the target.
	 */
	public final int computeBufferSize(int sampleRate, int channelCount) {
		int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelMaskFor(channelCount), AudioFormat.ENCODING_PCM_16BIT);

		long desiredLatencyUs = 750_000;
		int target = (int) (desiredLatencyUs * sampleRate * channelCount * 2 / 1_000_000);

		if (minBufferSize * 4 <= Math.max(minBufferSize, target)) {
			return minBufferSize * 4;
		} else {
			return target;
		}
	}

	/**
	 * Blocks until the track accepts everything, then returns 2, which lets the mixer's loop
	 * proceed.
	 */
	@Override
	public int write(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
		ShortBuffer in = buffer.asShortBuffer();
		ByteBuffer out = applyTimeScale(in, bufferInfo);
		track.write(out, out.remaining(), AudioTrack.WRITE_BLOCKING);
		return 2;
	}

	/**
	 * A new stretcher per chunk is fed the whole chunk and flushed, so no samples carry over
	 * between calls.
	 */
	public ByteBuffer applyTimeScale(ShortBuffer in, MediaCodec.BufferInfo bufferInfo) {
		TimeStretcher timeStretcher = new TimeStretcher(44100, 1);
		timeStretcher.setSpeed(getTimeScaleAt(bufferInfo.presentationTimeUs));

		short[] inS = new short[in.capacity()];
		in.get(inS);

		timeStretcher.writeSamples(inS, inS.length);
		timeStretcher.flush();

		short[] outS = new short[timeStretcher.samplesAvailable()];
		timeStretcher.readSamples(outS, timeStretcher.samplesAvailable());

		// Written through a short view, so out stays at position 0 ready for track.write.
		ByteBuffer out = ByteBuffer.allocateDirect(outS.length * 2).order(ByteOrder.LITTLE_ENDIAN);

		ShortBuffer shortBuffer = out.asShortBuffer();

		shortBuffer.put(outS);
		((Buffer) shortBuffer).rewind();

		return out;
	}

	@Override
	public void end() {
		synchronized (lock) {
			//release()之后混音线程才结束时，AudioTrack已释放
			if (state != 3 && state != -1) {
				track.flush();
				track.stop();

				state = 3;
			}
		}
	}

	/**
	 * Reload drops any previous decoders; on IOException state stays unchanged.
	 */
	public void prepare(Context context, List<MediaSource> mediaSources) throws IOException {
		mixer.reload(context, mediaSources);
		state = 0;
	}

	public void setScaleItems(List<ScaleItem> scaleItems) {
		this.scaleItems = scaleItems;
	}

	/**
	 * Only a playing output pauses; queued audio is flushed so resuming does not replay it.
	 */
	public void pause() {
		synchronized (lock) {
			if (state == 2) {
				mixer.pause();
				track.flush();
				track.pause();

				state = 1;
			}
		}
	}

	public void seekTo(long positionMs) {
		synchronized (lock) {
			if (state != -1) {
				// Milliseconds become the mixer's microseconds, and the flush drops audio from
				// before the seek.
				mixer.seekTo(positionMs * 1000L);
				track.flush();
			}
		}
	}

	/**
	 * From prepared or ended, mixer.play starts decoding and a mix thread, then the state-1 branch
	 * runs at once. From paused only that branch runs: flushBuffers drops buffered PCM and wakes
	 * the waiting mixer threads before the track restarts.
	 */
	public void play() {
		synchronized (lock) {
			if (state == 0 || state == 3) {
				mixer.play();
				state = 1;
			}

			if (state == 1) {
				mixer.flushBuffers();
				track.play();

				state = 2;
			}
		}
	}

	public void release() {
		synchronized (lock) {
			if (state != -1) {
				mixer.release();
				track.flush();
			}
			//prepare失败时构造里建的AudioTrack也要释放
			track.release();
			state = -1;
		}
	}

}
