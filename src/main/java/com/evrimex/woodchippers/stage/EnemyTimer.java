/*
 * Schedules one wave's enemy spawns on a java.util.Timer, or, when startDelay is negative, only
 * tallies them per type. Groups are laid out on a timeline kept in elapsed and endTime. startDelay
 * says how far into the wave scheduling begins, so spawns already past are skipped. EnemyTask
 * calls thread.addEnemy on the timer's thread, and EndTimer marks the wave as created one second
 * after the last spawn.
 */
package com.evrimex.woodchippers.stage;

import com.evrimex.woodchippers.BeaverThread;
import com.evrimex.woodchippers.data.Enemies;

import java.util.EnumMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class EnemyTimer {
	/**
	 * Scales every delay and period; at 1.0, timings pass through unchanged.
	 */
	public static final float RATE_MULT = 1.0f;
	
	private final BeaverThread thread;
	private Timer timer;
	private long elapsed = 0;
	private long endTime = 0;
	private boolean isWaveCreated;
	private final EnumMap<Enemies, Integer> enemyCount;
	
	public EnemyTimer(BeaverThread bt) {
		thread = bt;
		timer = new Timer();
		isWaveCreated = false;
		
		enemyCount = new EnumMap<Enemies, Integer>(Enemies.class);
		for (Enemies e : Enemies.values()) {
			enemyCount.put(e, 0);
		}
	}
	
	public void addAfterExecute(Enemies type, int delay, int period, int number, long startDelay) {
		if (startDelay >= 0) {
			// Starts this group after every earlier group's last spawn instead of after the
			// previous group's start.
			elapsed = endTime;
		}
		
		addNext(type, delay, period, number, startDelay);
	}
	
	public void addNext(Enemies type, int delay, int period, int number, long startDelay) {
		int intDelay = (int)(delay * RATE_MULT);
		int intPeriod = (int)(period * RATE_MULT);
		
		// Timer.schedule rejects a negative delay and a non-positive period, which is why both
		// values are clamped.
		if (intDelay < 0) intDelay = 0;
		
		if (intPeriod <= 0) intPeriod = 1;
		
		if (number > 0) {

			if (startDelay < 0) {
				enemyCount.put(type, enemyCount.get(type) + number);
				
			} else {
				// Each addNext shifts the start by its delay from the previous group's start, and
				// end is the time of this group's last spawn.
				elapsed += intDelay;
				long end = elapsed + (number - 1) * intPeriod;
				
				if (startDelay <= elapsed) {
					timer.schedule(new EnemyTask(type, number), elapsed - startDelay, intPeriod);
				} else if (startDelay > elapsed && startDelay < end) {
					// Skips spawns already past: elapsed 2000, period 2000, number 10 and
					// startDelay 5000 give loopTime 3000, numSkipped 2 and remainder 1000, so 8
					// enemies come, the first 1000 ms from now.
					int loopTime = (int)(startDelay - elapsed);
					int numSkipped = loopTime / intPeriod + 1;
					int remainder = loopTime % intPeriod;
					timer.schedule(new EnemyTask(type, number - numSkipped), intPeriod - remainder, intPeriod);
				}
				
				if (end > endTime)
					endTime = end;
				
			}

		}
	}
	
	public void cancel() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			
			// A cancelled Timer cannot accept new tasks, so it is dropped and reset builds a new
			// one.
			timer = null;
		}
	}
	
	public void end() {		
		cancel();
		isWaveCreated = true;
	}
	
	public void finish(long startDelay) {
		if (startDelay > endTime) {
			// Fires one second after the last spawn, measured from startDelay, or one second from
			// now if the schedule has already passed its end.
			timer.schedule(new EndTimer(), 1000);
		} else {
			timer.schedule(new EndTimer(), endTime - startDelay + 1000);
		}
	}
	
	public EnumMap<Enemies, Integer> getEnemyCount() {
		return enemyCount;
	}
	
	public boolean isEnemyCountEmpty() {
		for (Map.Entry<Enemies, Integer> entry : enemyCount.entrySet()) {
			if (entry.getValue() != 0)
				return false;
		}
		
		return true;
	}
	
	public boolean isWaveCreated() {
		return isWaveCreated;
	}
	
	public void reset() {
		if (timer == null) timer = new Timer();
		
		elapsed = 0;
		endTime = 0;
		isWaveCreated = false;
		
		for (Enemies e : Enemies.values()) {
			enemyCount.put(e, 0);
		}
	}
	
	public class EndTimer extends TimerTask {

		@Override
		public void run() {
			isWaveCreated = true;
		}
		
	}
	
	/**
	 * Spawns one enemy per period and cancels itself after num spawns.
	 */
	public class EnemyTask extends TimerTask {
		private final Enemies type;
		private final int num;
		private int runCount;
		
		public EnemyTask(Enemies enemyType, int n) {
			type = enemyType;
			num = n;
			runCount = 0;
		}

		@Override
		public void run() {
			runCount++;
			
				thread.addEnemy(type);
				
				if (runCount >= num) cancel();
		}
		
	}
	
}
