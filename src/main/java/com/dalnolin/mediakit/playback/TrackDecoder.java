/*
 * Decodes the audio track of one source with MediaExtractor and MediaCodec, or, for speed 0 or
 * below, generates silence for the file's duration. Each output chunk passes through
 * convertBuffer, which downmixes, resamples to 44.1 kHz, stretches and applies volume, then goes
 * to the Listener. Calls go prepare, start, setListener, then decodeLoop on a worker thread, then
 * release; cancel from another thread stops the loop. Listener callbacks run on that decode
 * thread.
 */
package com.dalnolin.mediakit.playback;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.dalnolin.mediakit.util.CodecUtils;
import com.dalnolin.mediakit.util.MediaUtils;

import java.io.IOException;
import java.nio.ByteBuffer;

@SuppressWarnings({"WeakerAccess", "unused"})
public class TrackDecoder {

	public final Context context;
	public final MediaSource source;
	public Listener listener;
	public MediaExtractor extractor;

	public int trackIndex;
	public MediaCodec codec;
	public long durationUs;
	public boolean inputEnded;
	public boolean outputEnded;
	// Volatile because cancel is called from other threads while decodeLoop reads it.
	public volatile boolean cancelled;
	public MediaFormat format;
	public int bytesPerSecond = 0;
	public long totalBytes = 0;
	public long writtenBytes = 0;
	public MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

	public TrackDecoder(@NonNull Context context, @NonNull MediaSource source) {
		this.context = context;
		this.source = source;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void seekTo(long timeUs) {
		if (extractor != null) {
			// Clamped to 0..durationUs; a silence source has no extractor, so this does nothing
			// there.
			extractor.seekTo(Math.min(Math.max(0, timeUs), durationUs), MediaExtractor.SEEK_TO_CLOSEST_SYNC);
		}
	}

	public void prepare() throws IOException {
		if (source.getSpeed() > 0f) {
			extractor = new MediaExtractor();
			extractor.setDataSource(context, source.getUri(), null);
			trackIndex = MediaUtils.findAudioTrack(extractor);
			extractor.selectTrack(trackIndex);
			// Seeking to the sync point before mediaStart lets decoding cover the start;
			// convertBuffer handles earlier samples.
			extractor.seekTo(source.getMediaStart(), MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
		}
		// Milliseconds become microseconds; start relies on this value for silence length.
		durationUs = MediaUtils.getDurationMs(context, source.getUri()) * 1000L;
		inputEnded = false;
		outputEnded = false;
		cancelled = false;
	}

	public void start() {
		if (source.getSpeed() > 0f) {
			format = extractor.getTrackFormat(trackIndex);
			// Sample rate times channel count.
			bytesPerSecond = format.getInteger(MediaFormat.KEY_SAMPLE_RATE) * format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
			totalBytes = 0;
		} else {
			format = MediaUtils.createDefaultAudioFormat();
			bytesPerSecond = format.getInteger(MediaFormat.KEY_SAMPLE_RATE) * format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
			// E.g. a 2 000 000 µs file with rate × channels of 44100 gives 88 200.
			totalBytes = durationUs * bytesPerSecond / (1000000);
			writtenBytes = 0;
		}

		try {
			codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
			codec.configure(format, null, null, 0);
			codec.start();
		} catch (IOException e) {
			// IOException from codec creation becomes unchecked, so start declares no exception.
			throw new IllegalStateException(e);
		}
	}

	public void cancel() {
		cancelled = true;
	}

	// Output is drained first, again after each format or buffer change (1); then input is fed
	// until nothing more is queued. Zero timeouts mean neither step blocks.
	public boolean decodeStep() {
		boolean progressed = false;
		while (true) {
			int outResult = drainOutput(0L);
			if (outResult != 0) progressed = true;
			if (outResult == 1) continue; // re-drain immediately
			break;
		}

		// try feeding input
		while (true) {
			int inResult = feedInput(0L);
			if (inResult != 0) progressed = true;
			if (inResult == 0) break;
		}

		return progressed;
	}

	public boolean isOutputEnded() {
		return outputEnded;
	}

	// The step result is ignored, so the loop polls until cancelled or output ends.
	public void decodeLoop() {
		while (!cancelled && !isOutputEnded()) {
			decodeStep();
		}
	}

	public void release() {
		if (extractor != null) {
			extractor.release();
			extractor = null;
		}
		if (codec != null) {
			codec.release();
			codec = null;
		}
	}

	/**
	 *
	 * @param timeoutUs micros
	 * @return whether any progress was made:
	 *         0: nothing was queued (not available/not needed)
	 *         2: a sample was queued to the codec
	 */
	public final int feedInput(long timeoutUs) {
		if (inputEnded || source.getSpeed() <= 0f) {
			return 0;
		}

		int extractorTrackIndex = extractor.getSampleTrackIndex();
		// Another track's sample at the head blocks feeding.
		if ((extractorTrackIndex >= 0) && (extractorTrackIndex != trackIndex)) {
			return 0;
		}

		int result = CodecUtils.dequeueInputBuffer(codec, timeoutUs);
		if (result < 0) {
			return 0;
		}

		int index = result;
		// A negative index means no samples remain, so an empty end-of-stream buffer is queued
		// once.
		if (extractorTrackIndex < 0) {
			extractor.unselectTrack(trackIndex);
			inputEnded = true;
			CodecUtils.queueInputBuffer(codec, index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
			return 0;
		}

		result = extractor.readSampleData(CodecUtils.getInputBuffer(codec, index), 0);
		int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
				? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
		CodecUtils.queueInputBuffer(codec, index, 0, result, extractor.getSampleTime(), flags);
		extractor.advance();
		return 2;
	}

	/**
	 *
	 * @param timeoutUs micros
	 * @return whether any progress was made:
	 *         0: nothing was done (not available/not needed)
	 *         1: output format or output buffers changed
	 *         2: an output buffer was processed
	 */
	public final int drainOutput(long timeoutUs) {
		if (outputEnded) {
			return 0;
		}

		if (source.getSpeed() <= 0f) {
			return feedSilence();
		}

		int outputResult = CodecUtils.dequeueOutputBuffer(codec, bufferInfo, timeoutUs);
		switch (outputResult) {
			case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
			// Returning 1 makes decodeStep drain again at once.
			case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED: return 1;
			case MediaCodec.INFO_TRY_AGAIN_LATER: return 0;
		}

		// End of stream is reported once, as outputEnded stops further draining.
		if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
			bufferInfo.size = 0;
			outputEnded = true;
			if (listener != null) {
				listener.onEndOfStream(source, this);
			}
		} else if (bufferInfo.size > 0) {
			if (listener != null) {
				Pair<ByteBuffer, MediaCodec.BufferInfo> buffer = convertBuffer(CodecUtils.getOutputBuffer(codec, outputResult), bufferInfo);
				listener.onBuffer(source, this, buffer.first, buffer.second);
			}
		}

		// The codec buffer is reused after this, so listeners must copy data they keep.
		CodecUtils.releaseOutputBuffer(codec, outputResult, false);
		return 2;
	}

	public int feedSilence() {
		if (outputEnded) {
			return 0;
		}

		// Once the counted bytes reach totalBytes, end of stream is reported and later calls do
		// nothing.
		if (writtenBytes >= totalBytes) {
			outputEnded = true;
			if (listener != null) {
				listener.onEndOfStream(source, this);
			}

			return 2;
		}

		int bytesPerChunk = 1024;
		// Each call counts 1024 bytes while sending a 2048-byte zero buffer.
		writtenBytes += bytesPerChunk;

		// Send silence buffer
		if (listener != null) {
			ByteBuffer silentBuffer = ByteBuffer.allocate(2048); // 1024 samples of 16-bit
			int offset = 0;
			int size = silentBuffer.remaining();
			// The timestamp counts bytes before this chunk; e.g. the third call gives 2048 × 1 000
			// 000 / 44100 = 46 439 µs at 44100.
			long ptsUs = (writtenBytes - bytesPerChunk) * 1_000_000 / bytesPerSecond;
			int flags = 0;

			bufferInfo.set(offset, size, ptsUs, flags);

			Pair<ByteBuffer, MediaCodec.BufferInfo> buffer = convertBuffer(silentBuffer, bufferInfo);
			listener.onBuffer(source, this, buffer.first, buffer.second);
		}

		return 2;
	}

	// Steps run in order: downmix when there is more than one channel, resample to 44100 unless
	// already there, then stretch with factor 0 outside the media range or by speed when it is not
	// 1, then gain when volume is not 1. Each step takes the latest buffer and updates bufferInfo
	// in place, so the returned info matches the returned buffer. A mono 44.1 kHz chunk at speed
	// and volume 1 returns unchanged.
	public final Pair<ByteBuffer, MediaCodec.BufferInfo> convertBuffer(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo /* inout */) {
		ByteBuffer monoBuffer = null;
		if (format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) > 1) {
			monoBuffer = AudioUtils.toMono(buffer);
			int size = buffer.remaining() / 2;
			bufferInfo.set(0, size, bufferInfo.presentationTimeUs, bufferInfo.flags);
		}

		ByteBuffer resampledBuffer = null;
		if (format.getInteger(MediaFormat.KEY_SAMPLE_RATE) != 44100) {
			resampledBuffer = AudioUtils.resample(monoBuffer != null ? monoBuffer : buffer, format.getInteger(MediaFormat.KEY_SAMPLE_RATE), 44100);
			int size = resampledBuffer.remaining();
			bufferInfo.set(0, size, bufferInfo.presentationTimeUs, bufferInfo.flags);
		}

		ByteBuffer resultBuffer = null;
		// An end of -1 leaves the range open above mediaStart.
		if (bufferInfo.presentationTimeUs < source.getMediaStart() || (bufferInfo.presentationTimeUs > source.getMediaEnd() && source.getMediaEnd() != -1L)) {
			// silence
			resultBuffer = AudioUtils.stretch(resampledBuffer != null ? resampledBuffer : (monoBuffer != null ? monoBuffer : buffer), 2, 0);
		} else if (source.getSpeed() != 1) {
			resultBuffer = AudioUtils.stretch(resampledBuffer != null ? resampledBuffer : (monoBuffer != null ? monoBuffer : buffer), 2, source.getSpeed());
		}

		ByteBuffer out = resultBuffer != null ? resultBuffer : (resampledBuffer != null ? resampledBuffer : (monoBuffer != null ? monoBuffer : buffer));
		if (source.getVolume() != 1f) {
			out = AudioUtils.gain(out, source.getVolume());
			bufferInfo.set(0, out.remaining(), bufferInfo.presentationTimeUs, bufferInfo.flags);
		}
		return Pair.create(out, bufferInfo);
	}

	// Both callbacks run on the thread running decodeLoop, so a blocking listener halts decoding.
	public interface Listener {
		void onEndOfStream(MediaSource source, TrackDecoder decoder);
		void onBuffer(MediaSource source, TrackDecoder decoder, ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo);
	}

}
