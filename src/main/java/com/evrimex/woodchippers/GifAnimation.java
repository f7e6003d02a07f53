/*
 * Plays a frame range of an ImageSet as a timed animation, choosing the frame from the time
 * elapsed since start and the per-frame durations. The convenience constructors clamp the range
 * and build a uniform timing array, then delegate to the array constructor, which swaps a reversed
 * range and resizes the timings to fit it. Frames advance only after start; pause and resume push
 * the start time forward by the paused span, and stop and restart forward to the image set.
 */
package com.evrimex.woodchippers;

import android.graphics.Bitmap;
import android.os.SystemClock;

import com.evrimex.woodchippers.data.ImageSet;

import java.util.Arrays;

public class GifAnimation {
	private final ImageSet imageSet;
	private long pauseTime;
	private long startTime;
	private boolean hasStarted;
	private boolean isPaused;
	private boolean isStopped;
	private boolean isFinished;
	private final boolean looping;
	private final int startIndex;
	private final int endIndex;
	private final int[] timings;
	
	public GifAnimation(int timing, ImageSet images, int start, int end, boolean loop) {
		// Length is end - start, plus one when looping so the last frame also has a duration; for
		// example, frames 2..5 looping give 4 entries.
		this(createTimingArray(timing, 
				- sanityCheck(start, images.getLength()) + sanityCheck(end, images.getLength()) + (loop ? 1 : 0)),
				images, sanityCheck(start, images.getLength()), sanityCheck(end, images.getLength()), loop);
	}
	
	public GifAnimation(int timing, ImageSet images, boolean loop) {
		this(timing, images, 0, images.getLength() - 1, loop);
	}
	
	public GifAnimation(int[] frameTimings, ImageSet images, int start, int end, boolean loop) {
		hasStarted = false;
		isPaused = false;
		isStopped = false;
		isFinished = false;
		
		start = sanityCheck(start, images.getLength());
		end = sanityCheck(end, images.getLength());
		
		if (end < start) { //flip the start and end because they got mixed up. :P
			int temp = start;
			start = end;
			end = temp;
		}
		
		looping = loop;
		
		// Non-looping animations get one timing fewer than frames because the last frame is held.
		// copyOf pads the array with zeros or truncates it.
		frameTimings = correctLength(frameTimings, - start + end + (looping ? 1 : 0));
		
		timings = frameTimings;
		imageSet = images;
		startIndex = start;
		endIndex = end;
	}
	
	public GifAnimation(int[] frameTimings, ImageSet images, boolean loop) {
		this(frameTimings, images, 0, images.getLength() - 1, loop);
	}
	
	private int[] correctLength(int[] frameTimings, int length) {
		if ((length < 0) || (frameTimings == null)) {
			frameTimings = new int[0];
		}
		else if (frameTimings.length != length) {
			frameTimings = Arrays.copyOf(frameTimings, length);
		}
		return frameTimings;
	}

	private static int[] createTimingArray(int timing, int length) {
		// A swapped start and end give a negative length, which becomes its absolute value.
		int[] timingArray = new int[length < 0 ? length * -1 : length];
		for (int i = 0; i < timingArray.length; i++) {
			timingArray[i] = timing;
		}
		return timingArray;
	}

	/**
	 * Clamps the index into 0..length-1; with an empty set the result is -1.
	 */
	private static int sanityCheck(int index, int length) {
		if (index < 0) index = 0;
		if (index >= length) index = length - 1;
		return index;
	}

	public Bitmap getCurrentImage() {
		if (isStopped)
			return null;
		else if (!hasStarted)
			return imageSet.get(startIndex);
		else if (isFinished)
			return imageSet.get(endIndex);

		long time = SystemClock.uptimeMillis() - startTime;
		if (time < 0) time = 0;
		final long origTime = time;
		
		// Walks forward from the start frame, subtracting each frame's duration from the elapsed
		// time until the remainder fits inside the current frame.
		int currentIndex = startIndex;
		while(true) {
			if ((currentIndex < endIndex) && time > timings[currentIndex - startIndex]) {
				time -= timings[currentIndex - startIndex];
				currentIndex++;
			}
			else {
				if (currentIndex == endIndex) {
					// Reaching the last frame of a non-looping animation marks it finished, so
					// later calls return the end image without any timing.
					if (!looping) {
						isFinished = true;
					}
					else if (time > timings[currentIndex - startIndex]) {
						startTime += origTime;
						return getCurrentImage();
					}
				}
				return imageSet.get(currentIndex);
			}
		}
	}

	public boolean hasStarted() {
		return hasStarted;
	}

	public boolean isFinished() {
		return isFinished;
	}

	public void pause() {
		// Only a started, running, unfinished animation records a pause moment.
		if (hasStarted && !isPaused && !isFinished) {
			pauseTime = SystemClock.uptimeMillis();
			isPaused = true;
		}
	}

	public void restart() {
		if(isStopped) {
			imageSet.restart();
			isStopped = false;
		}
	}

	public void resume() {
		if (hasStarted && isPaused && !isFinished) {
			long pauseLength = SystemClock.uptimeMillis() - pauseTime;
			startTime += pauseLength;
			isPaused = false;
		}
	}

	public void start() {
		if (!hasStarted) {
			startTime = SystemClock.uptimeMillis();
			hasStarted = true;
		}
	}
	
	public void stop() {
		if(!isStopped) {
			imageSet.stop();
			isStopped = true;
		}
	}
}
