/*
 * Tracks two timed firing-rate boosts and a list of stacking frenzy expiry times on the uptime
 * clock, and combines them into a firing delay multiplier and an ammo multiplier. setFactory and
 * setFrenzy start boosts, and the getters drop expired ones when they are read. pause and the
 * no-argument resume carry each boost's remaining time across a pause.
 */
package com.evrimex.woodchippers;

import android.os.SystemClock;

import com.evrimex.woodchippers.data.Upgrades;
import com.evrimex.woodchippers.sidekick.Factory;

import java.util.ArrayList;
import java.util.Iterator;

public class FiringRateBooster {
	/**
	 * Enum constants carry mutable state, so every booster instance shares these two objects; the
	 * constructor resets them so each new booster starts with no active boost.
	 */
	private enum Boost {FACTORY, FRENZY;

		public float delayMult;
		public long endTime;
		public long pausedTimeRemaining;
		
		Boost() {
			reset();
		}
		
		public void reset() {
			endTime = 0;
			pausedTimeRemaining = 0;
			delayMult = 1;
		}
		
		public void setBoost(float delay, long end) {
			endTime = end;
			delayMult = delay;
		}
	}
	
	private final Boost factory;
	private final Boost frenzy;
	/**
	 * End times of each frenzy activation; each entry that has not yet expired adds 10% to the
	 * ammo multiplier.
	 */
	private final ArrayList<Long> frenzyTimes;
	
	public FiringRateBooster() {
		factory = Boost.FACTORY;
		frenzy = Boost.FRENZY;
				
		for (Boost b : Boost.values())
			b.reset();
		
		frenzyTimes = new ArrayList<Long>();
	}
	
	public synchronized float getAmmoMult() {
		long t = SystemClock.uptimeMillis();
		
		Iterator<Long> iterator = frenzyTimes.iterator();
		while (iterator.hasNext()) { 
			long time = iterator.next();
			if (time <= t)
				iterator.remove();
		}
		
		// Example: three unexpired frenzies give 1 + 3 * 0.1 = 1.3.
		return 1 + ((frenzyTimes.size() * 0.1f));
	}

	public float getDelayMult() {
		long time = SystemClock.uptimeMillis();
		
		if (time > factory.endTime)
			factory.reset();
		if (time > frenzy.endTime)
			frenzy.reset();
		
		// The two boosts multiply; with only frenzy active the result is 1 * 0.5 = 0.5.
		return factory.delayMult * frenzy.delayMult;
	}

	public long getFrenzyBoostEnd() {return frenzy.endTime;}
	
	public void pause() {
		long time = SystemClock.uptimeMillis();
		factory.pausedTimeRemaining = factory.endTime - time;
		frenzy.pausedTimeRemaining = frenzy.endTime - time;
	}
	
	public void resume() {
		long time = SystemClock.uptimeMillis();
		
		// A boost that had already expired at pause time has a non-positive remainder and keeps
		// its old end time, so it stays expired.
		if (factory.pausedTimeRemaining > 0)
			factory.endTime = factory.pausedTimeRemaining + time;
		if (frenzy.pausedTimeRemaining > 0)
			frenzy.endTime = frenzy.pausedTimeRemaining + time;
	}
	
	public synchronized void resume(long elapsed) {
		factory.endTime += elapsed;
		frenzy.endTime += elapsed;
		// Unlike the no-argument resume, this also shifts the queued frenzy expiry times.
		for (int i = 0; i < frenzyTimes.size(); i++) frenzyTimes.set(i, frenzyTimes.get(i) + elapsed);
	}
	
	public void setFactory() {
		final float delay = Factory.DELAY_MULT;
		final long end = Factory.ACTIVETIME + SystemClock.uptimeMillis();
		factory.setBoost(delay, end);
	}
	
	public synchronized void setFrenzy() {
		final float delay = 0.5f;
		// The duration in milliseconds comes from the frenzy upgrade multiplier. A new frenzy
		// replaces the running end time but also adds its own ammo stack.
		final long end = (long) Upgrades.Values.CHARACTER_FRENZY.getMultiplier() + SystemClock.uptimeMillis();
		frenzyTimes.add(end);
		frenzy.setBoost(delay, end);
	}

}
