/*
 * Mixes the audio of several sources into one 16-bit 44.1 kHz mono stream and pushes it to a Sink.
 * prepare builds one TrackDecoder per source. Decoder threads hand converted PCM to onBuffer,
 * which appends it to that source's pending buffer. A single mix thread takes the same byte count
 * from every started buffer, mixes it and writes it stamped with positionUs. The primary source
 * starts with play and ends the loop once drained, while other sources are started and drained by
 * the loop as positionUs crosses their timeline window.
 */
package com.dalnolin.mediakit.playback;

import android.content.Context;
import android.media.MediaCodec;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.dalnolin.mediakit.util.MediaUtils;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class AudioMixer implements TrackDecoder.Listener {

	public Context context;
	/**
	 * Monitor shared by the mix thread, decoder callbacks and control methods; threads that wait
	 * while state is 3 are woken by play, flushBuffers or release.
	 */
	public Object lock = new Object();

	/**
	 * Current decoder per source; onBuffer drops data from any decoder that seekTo or looping has
	 * since replaced here.
	 */
	public Map<MediaSource, TrackDecoder> decoders = new ConcurrentHashMap<>();
	/**
	 * Per source: unmixed PCM read from its position, plus a flag: 0 not started, 1 decoding, 2
	 * draining.
	 */
	public Map<MediaSource, Pair<ByteBuffer, Integer>> pendingBuffers = new ConcurrentHashMap<>();
	/**
	 * Per source: media start and end in microseconds.
	 */
	public Map<MediaSource, Pair<Long, Long>> timeRanges = new ConcurrentHashMap<>();
	/**
	 * 0 after prepare, 1 playing, 2 after stopPlayback, 3 paused, 4 after flushBuffers; only 3
	 * changes behaviour, making waiters block.
	 */
	public int state;

	public Sink sink;

	public AtomicBoolean stopped = new AtomicBoolean();
	public ExecutorService executor = Executors.newCachedThreadPool();
	public long positionUs = 0L;

	public void setSink(Sink sink) {
		this.sink = sink;
	}

	/**
	 * Smallest remainder among buffers that are decoding or draining; unstarted ones are ignored.
	 * A drained primary sets stopped and returns 0, ending mixLoop, while a drained secondary is
	 * skipped. E.g. remainders 4096 and 1024 give 1024; an empty map gives 0, and if no entry
	 * qualifies the result stays Integer.MAX_VALUE.
	 */
	public final int getMinBufferedBytes() {
		int min = Integer.MAX_VALUE;

		for (MediaSource source : pendingBuffers.keySet()) {
			Pair<ByteBuffer, Integer> pair = pendingBuffers.get(source);

			if (pair == null) {
				continue;
			}

			if (pair.second == 2 && pair.first.remaining() <= 0) {
				if (source.isPrimary()) {
					stopped.set(true);
					return 0;
				}
				continue;
			}
			if ((pair.second != 0) && ((pair.first.remaining() < min))) {
				min = pair.first.remaining();
			}
		}

		return pendingBuffers.size() > 0
				? min
				: 0;
	}

	public void reload(@NonNull Context context, @NonNull List<MediaSource> sources) throws IOException {
		this.context = context;

		release();

		prepare(context, sources);
	}

	/**
	 * Keeps the buffered bytes but sets flag 2, so onBuffer stops appending and the source is
	 * mixed until empty.
	 */
	public void markDraining(MediaSource source) {
		TrackDecoder decoder = decoders.get(source);
		if (decoder != null) {
			if (pendingBuffers.containsKey(source)) {
				pendingBuffers.put(
					source,
					Pair.create(
						pendingBuffers.get(source).first,
						2
					)
				);
			}
		}
	}

	/**
	 * Flag 1 lets onBuffer accept data; the pool thread releases the decoder once its loop ends by
	 * cancel or end of stream.
	 */
	public void startDecoding(MediaSource source) {
		TrackDecoder decoder = decoders.get(source);
		if (decoder != null) {
			if (pendingBuffers.containsKey(source)) {
				pendingBuffers.put(
					source,
					Pair.create(
						pendingBuffers.get(source).first,
						1
					)
				);
				executor.execute(() -> {
					decoder.decodeLoop();
					decoder.release();
				});
			}
		}
	}

	/**
	 * Each pass holds lock, so control calls act only between passes; the sink is ended after the
	 * loop exits.
	 */
	private void mixLoop() {
		while (!stopped.get()) {
			synchronized (lock) {
				if (state == 3) {
					try {
						lock.wait();
					} catch (InterruptedException e) {
						// ignore
					}
				}
				for (MediaSource source : decoders.keySet()) {
					if (!source.isPrimary() && pendingBuffers.containsKey(source)) {
						// A secondary ends at its timelineEnd or, when unset, its start plus its
						// range length, capped by the primary duration; e.g. start 2 000 000,
						// range 0..3 000 000 and primary 10 000 000 give 5 000 000.
						long primaryEnd = Math.min(getPrimaryDurationUs(), source.getTimelineEnd() < 0 ? source.getTimelineStart() + timeRanges.get(source).second - timeRanges.get(source).first : source.getTimelineEnd());

						if (source.isLooping()) {
							primaryEnd = getPrimaryDurationUs();
						}

						// Past the end while decoding, the source drains; inside its window and
						// unstarted, it starts.
						if (positionUs >= primaryEnd && pendingBuffers.get(source).second == 1) {
							markDraining(source);
						} else if (positionUs >= source.getTimelineStart()
							&& positionUs < primaryEnd
							&& pendingBuffers.get(source).second == 0) {
							startDecoding(source);
						}
					}
				}

				int minSize = getMinBufferedBytes();
				if (minSize > 0) {
					// Mix the same number of bytes taken from every pending buffer

					List<Pair<ByteBuffer, Integer>> buffers = new ArrayList<>(pendingBuffers.values());
					ByteBuffer mixed = null;

					// Each buffer with data gives up min(minSize, remaining) bytes, advancing its
					// position; later slices are mixed into the first.
					for (int i = 0; i < buffers.size(); i++) {
						ByteBuffer buffer = buffers.get(i).first;
						if (buffer.remaining() > 0) {
							int size = Math.min(minSize, buffer.remaining());
							byte[] slice = new byte[size];
							buffer.get(slice, 0, size);

							if (mixed == null) {
								mixed = ByteBuffer.wrap(slice).order(ByteOrder.LITTLE_ENDIAN);
							} else {
								mixed = AudioUtils.mix(mixed, ByteBuffer.wrap(slice).order(ByteOrder.LITTLE_ENDIAN));
							}
						}
					}

					if (mixed != null) {
						MediaCodec.BufferInfo bi = new MediaCodec.BufferInfo();
						bi.set(0, minSize, positionUs, 0);

						// Retries until the sink reports 2, which AudioOutput.write always
						// returns.
						if (sink != null) while (sink.write(mixed, bi) != 2);

						// minSize bytes are minSize / 2 samples at 44100 Hz; e.g. 4410 bytes add
						// 50 000 µs.
						positionUs += (long) (minSize * 1.0f / 2 * 1_000_000 / 44100);
					}
				}
			}
		}
		if (sink != null) {
			sink.end();
		}
	}

	/**
	 * Returns -1 when no source is primary.
	 */
	public long getPrimaryDurationUs() {
		for (MediaSource source : timeRanges.keySet()) {
			if (source.isPrimary() && timeRanges.containsKey(source)) {
				return timeRanges.get(source).second - timeRanges.get(source).first;
			}
		}
		return -1L;
	}

	public void seekTo(long positionUs) {
		synchronized (lock) {
			if (positionUs != this.positionUs) {
				for (MediaSource source : decoders.keySet()) {
					try {
						TrackDecoder old = decoders.get(source);
						if (old != null) {
							// Cancelling ends a running loop, whose thread then releases the old
							// decoder.
							old.cancel();
							//解码循环没启动过的旧解码器不会被循环线程释放
							if (pendingBuffers.get(source).second == 0) old.release();
						}
						TrackDecoder decoder = new TrackDecoder(context, source);
						decoder.prepare();
						decoder.start();
						decoder.setListener(this);

						decoders.put(source, decoder);

						//还没开始的源等startDecoding时再解码，否则它的数据被丢弃、播完后被标成结束
						if (pendingBuffers.get(source).second != 0) executor.execute(() -> {
							decoder.decodeLoop();
							decoder.release();
						});
					} catch (IOException e) {
						// ignore
					}

					TrackDecoder d = decoders.get(source);
					Pair<Long, Long> range = timeRanges.get(source);
					if (d != null && range != null) {
						if (source.isPrimary()) {
							d.seekTo(positionUs);
						} else {
							// Secondaries outside their window, including exactly at its start,
							// stay at mediaStart where prepare placed the fresh decoder.
							if (positionUs <= source.getTimelineStart() || positionUs >= (source.getTimelineEnd() < 0 ? source.getTimelineStart() + range.second - range.first : source.getTimelineEnd())) {
								continue;
							}

							long start = source.getMediaStart();
							long localPos = positionUs - source.getTimelineStart();
							long duration = range.second - range.first;
							// The offset wraps at the range length; e.g. timeline start 2 000 000,
							// media start 1 000 000, range length 3 000 000 and position 9 000 000
							// give 7 000 000 % 3 000 000 = 1 000 000, a seek to 2 000 000.
							localPos %= duration;

							d.seekTo(start + localPos);
						}
					}
				}
				this.positionUs = positionUs;
			}
		}
	}

	public void pause() {
		synchronized (lock) {
			state = 3;
		}
	}

	/**
	 * Decoders whose loop never ran are released here. Setting stopped and notifying lets the mix
	 * loop exit; with the maps cleared, late callbacks find no entry.
	 */
	public void release() {
		synchronized (lock) {
			for (MediaSource source : decoders.keySet()) {
				TrackDecoder decoder = decoders.get(source);
				decoder.cancel();
				//解码循环启动过的由循环线程结束后释放，没启动过的在这里释放
				if (pendingBuffers.get(source).second == 0) decoder.release();
			}
			stopped.set(true);
			lock.notifyAll();
			decoders.clear();
			pendingBuffers.clear();
			timeRanges.clear();
		}
	}

	/**
	 * Flags are kept; state 4 plus notifyAll also resumes threads paused in mixLoop or onBuffer.
	 */
	public void flushBuffers() {
		synchronized (lock) {
			for (MediaSource source : decoders.keySet()) {
				Pair<ByteBuffer, Integer> buffer = pendingBuffers.get(source);
				if (buffer != null) {
					pendingBuffers.put(
						source,
						Pair.create(
							ByteBuffer.allocateDirect(0).order(ByteOrder.LITTLE_ENDIAN),
							buffer.second
						)
					);
				}
			}
			state = 4;
			lock.notifyAll();
		}
	}

	/**
	 * A first play starts only the first primary found and one mix thread; other sources start
	 * from the mix loop.
	 */
	public void play() {
		synchronized (lock) {
			//暂停后继续：唤醒等待中的混音和解码线程，不再启动第二份循环
			if (state == 3) {
				state = 1;
				lock.notifyAll();
				return;
			}
			for (MediaSource source : decoders.keySet()) {
				if (source.isPrimary()) {
					startDecoding(source);
					startMixThread();
					break;
				}
			}
			state = 1;
		}
	}

	/**
	 * Once the primary's buffer empties, getMinBufferedBytes ends the mix loop, which ends the
	 * sink.
	 */
	public void stopPlayback() {
		synchronized (lock) {
			for (MediaSource source : decoders.keySet()) {
				if (source.isPrimary()) {
					markDraining(source);
					break;
				}
			}
			state = 2;
		}
	}

	public final void startMixThread() {
		// Cleared before submitting so the new loop does not exit at once.
		stopped.set(false);
		executor.execute(this::mixLoop);
	}

	public void prepare(@NonNull Context context, @NonNull List<MediaSource> sources) throws IOException {
		synchronized (lock) {
			for (MediaSource original : sources) {
				MediaSource source = original;
				// A source with no audio track becomes a speed-0 copy, for which TrackDecoder
				// emits silence; the copy gets the builder's default volume and becomes the map
				// key.
				if (!MediaUtils.hasAudioTrack(context, original.getUri())) {
					MediaSource.Builder builder = new MediaSource.Builder();
					builder.setUri(original.getUri());
					builder.setSpeed(0f);
					builder.setMediaStart(original.getMediaStart());
					builder.setMediaEnd(original.getMediaEnd());
					builder.setTimelineStart(original.getTimelineStart());
					builder.setTimelineEnd(original.getTimelineEnd());
					builder.setLooping(original.isLooping());
					builder.setPrimary(original.isPrimary());

					source = builder.build();
				}

				TrackDecoder decoder = new TrackDecoder(context, source);
				decoder.prepare();
				decoder.start();
				decoder.setListener(this);

				decoders.put(source, decoder);
				pendingBuffers.put(source, Pair.create(ByteBuffer.allocateDirect(0).order(ByteOrder.LITTLE_ENDIAN), 0));
				// getDurationMs is in milliseconds, hence the factor 1000.
				timeRanges.put(source, Pair.create(source.getMediaStart(), source.getMediaEnd() < 0 ? MediaUtils.getDurationMs(context, original.getUri()) * 1_000L : source.getMediaEnd()));
			}
			state = 0;
		}
	}

	/**
	 * Runs on the decoder's thread. A looping source still before its limit gets a new decoder
	 * looping at once, and the old thread releases the ended one. The limit is the smaller of the
	 * primary duration and timelineEnd, or the range end when timelineEnd is unset. Otherwise the
	 * source drains.
	 */
	@Override
	public void onEndOfStream(MediaSource source, TrackDecoder decoder) {
		synchronized (lock) {
			if (!stopped.get() && source.isLooping()
				&& positionUs < Math.min(getPrimaryDurationUs(), source.getTimelineEnd() < 0 ? timeRanges.get(source).second : source.getTimelineEnd())) {
				try {
					TrackDecoder newDecoder = new TrackDecoder(context, source);
					newDecoder.prepare();
					newDecoder.start();
					newDecoder.setListener(this);

					decoders.put(source, newDecoder);

					executor.execute(() -> {
						newDecoder.decodeLoop();
						newDecoder.release();
					});
				} catch (IOException e) {
					// ignore
				}
			} else {
				markDraining(source);
			}
		}
	}

	/**
	 * Builds a new buffer of the unread bytes followed by the chunk's bytes from
	 * bufferInfo.offset, at most bufferInfo.size and the input's capacity; e.g. 1000 unread and
	 * 4096 new give 5096 bytes, rewound to 0. Copying frees the codec to reuse its buffer.
	 */
	public final void appendBuffer(MediaSource source, ByteBuffer in, MediaCodec.BufferInfo bufferInfo) {
		Pair<ByteBuffer, Integer> before = pendingBuffers.get(source);
		if (before != null) {
			ByteBuffer bufDirect = ByteBuffer.allocateDirect(before.first.remaining() + Math.min(bufferInfo.size, in.capacity())).order(ByteOrder.LITTLE_ENDIAN);
			((Buffer) bufDirect).clear();
			bufDirect.put(before.first);

			((Buffer) in).position(bufferInfo.offset);
			((Buffer) in).limit(bufferInfo.offset + Math.min(bufferInfo.size, in.capacity()));
			bufDirect.put(in);
			((Buffer) bufDirect).rewind();
			pendingBuffers.put(source, Pair.create(bufDirect, before.second));
		}
	}

	/**
	 * Data from a replaced decoder or a source not in flag 1 is dropped; while paused, the decoder
	 * thread waits here, halting its loop.
	 */
	@Override
	public void onBuffer(MediaSource source, TrackDecoder decoder, ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
		synchronized (lock) {
			if (decoders.get(source) == decoder) {
				if (pendingBuffers.get(source).second == 1) {
					appendBuffer(source, buffer, bufferInfo);
					if (state == 3) {
						try {
							lock.wait();
						} catch (InterruptedException e) {
							// ignore
						}
					}
				}
			}
		}
	}

	/**
	 * mixLoop repeats write until it returns 2; end follows the loop's exit.
	 */
	public interface Sink {
		int write(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo);
		void end();
	}

}
