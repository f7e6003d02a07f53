/*
 * Drives a stage's waves: subclasses implement callWave to lay out each wave's enemy groups on an
 * EnemyTimer, tallying them when startDelay is negative and scheduling them otherwise. The
 * constructor counts the waves by tallying them. callNextWave schedules and starts the next wave.
 * pause cancels the schedule, and resume rebuilds it from the time already spent in the wave.
 * Badges earned through the shared badge checker are set true in a map.
 */
package com.evrimex.woodchippers.stage;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.evrimex.woodchippers.BadgeChecker;
import com.evrimex.woodchippers.BeaverThread;
import com.evrimex.woodchippers.SaveableBundle;
import com.evrimex.woodchippers.data.Badges;
import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.data.Stages;
import com.evrimex.woodchippers.data.XP;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.evrimex.woodchippers.ui.menu.BubbleMenu;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;

public abstract class Stage implements SaveableBundle {
	
	protected final Stages data;
	protected int wave;
	protected final int playing;
	
	protected final int numWaves;
	
	protected long waveStartTime;
	
	protected boolean delayStart;
	
	protected HashMap<Badges, Boolean> badges;
	protected final BeaverThread thread;
	protected BadgeChecker bc;
	protected final EnemyTimer timer;
	
	public Stage (Stages d, BeaverThread bt) {
		data = d;
		wave = 0;
		
		delayStart = false;
		
		badges= new HashMap<Badges, Boolean>();
		
		for (Badges badge : Badges.values()) {
			badges.put(badge, false);
		}
		
		thread = bt;
		
		// The badge checker is shared, so it is reset for each new stage.
		bc = ObscuredSharedPreferences.INSTANCE.getBadgeChecker();
		bc.reset();
		
		timer = new EnemyTimer(thread);
		
		playing = XP.INSTANCE.getPlays();
		
		// Relies on callWave resetting the timer first, as S_test and callFinalBossWave do, so
		// that each tally holds a single wave; subclass fields are still at their defaults during
		// this loop. If waves 0 to 4 have enemies, the loop stops after the empty wave 5 with w at
		// 6, which gives 5 waves.
		int w = 0;
		
		//Count the waves by tallying each one until a wave has no enemies
		do {
			callWave(w, -1);
			
			w++;
		} while (!timer.isEnemyCountEmpty());
		
		numWaves = w - 1;
		
	}
	
	public boolean basicAMDActivate() { 
		int currentStage = getData().getStageNumber();
		int currentWaveNumber = currentWave() - 1;
		
		int plays = XP.INSTANCE.getPlays();

		// True once the player has more than one play; with exactly one play, true only at stage
		// 10 with wave index 8, or in any later stage.
		return (plays > 1 || (currentWaveNumber == 8 && currentStage == 10 && plays == 1) || (currentStage > 10 && plays == 1));
	}
	
	public void callFinalBossWave(int w, long startDelay) {
		
		timer.reset();
		
		switch (w) {
		case 0: 
			timer.addAfterExecute(Enemies.SMALL_LOG, 2000, 2000, 10, startDelay);
			break;
		case 1:	
			timer.addNext(Enemies.SMALL_LOG, 0, 2000, 10, startDelay);
			timer.addNext(Enemies.BASIC_LOG, 0, 5000, 2, startDelay);
			// addNext chains the starts, so in wave 1 the strong logs start at 9000 and 14000 ms,
			// and the last group ends at 22000 ms.
			timer.addNext(Enemies.STRONG_LOG, 9000, 3000, 3, startDelay);
			timer.addNext(Enemies.STRONG_LOG, 5000, 2000, 5, startDelay);
			
			if (playing > 0) 
				timer.addNext(Enemies.BASIC_CHERRY, 0, 2000, 5, startDelay);
			
			break;
		case 2:	
			timer.addNext(Enemies.SMALL_LOG, 0, 1000, 15, startDelay);
			timer.addNext(Enemies.SPITTING_CHERRY, 0, 5000, 1, startDelay);
			timer.addNext(Enemies.STRONG_LOG, 5000, 2000, 5, startDelay);
			
			if (playing > 0) 
				timer.addNext(Enemies.BASIC_CHERRY, 0, 2000, 10, startDelay);
			
			timer.addNext(Enemies.SPITTING_CHERRY, 500, 3000, 3, startDelay);
			break;
		}
		
		timer.finish(startDelay);
	}
	
	public void callNextWave() {
		callWave(wave, 0);
		
		// If callWave called delayStart, the start time, the wave advance and the end timer wait
		// until resumeWave clears the flag and calls this method again.
		if (!delayStart) {
			waveStartTime = SystemClock.uptimeMillis();
			// After this, wave indexes the next wave, so the wave in play is wave - 1.
			wave++;
			timer.finish(0);
		}
					  
	}
	
	protected abstract void callWave(int w, long startDelay);
	
	public int currentWave() {
		return wave + 1;
	}
	
	protected void delayStart() {
		delayStart = true;
	}
	
	public void endWave() {
		timer.end();
	}
	
	public HashMap<Badges, Boolean> getCurrentBadges() {
		HashSet<Badges> earned = bc.getCurrentBadges();
		
		for (Badges b : earned)
			badges.put(b, true);
		
		return badges;
	}
	
	public Stages getData() {
		return data;
	}
	
	public EnumMap<Enemies, Integer> getEnemyCount() {
		// Tallies the wave at the current index, which also resets the timer's timeline.
		callWave(wave, -1);
		return timer.getEnemyCount();
	}
	
	public HashMap<Badges, Boolean> getFinalBadges(float healthPercent, float ammoPercent) {
		HashSet<Badges> earned = bc.getFinalBadges(healthPercent, ammoPercent);
		
		for (Badges b : earned) {
			android.util.Log.w("Badge", b.name());
			
			badges.put(b, true);
		}
		
		return badges;
	}
	
	public int getHighScore() {
		// The score key joins the class's simple name with the current playing value.
		return ObscuredSharedPreferences.INSTANCE.getInt(this.getClass().getSimpleName() + ObscuredSharedPreferences.INSTANCE.getPlaying(), 0);
	}
	
	protected int tempShields = 0;
	
	public int getTempShields(BubbleMenu bm) {
		android.util.Log.w(this.getClass().getName(), tempShields + "");
		
		int shields = tempShields;
		
		// Grants the held shields once, and only while this stage has no high score for the
		// current playing value; otherwise nothing is granted and 0 is returned.
		if (tempShields > 0 && data.getHighScore(ObscuredSharedPreferences.INSTANCE.getPlaying()) == 0)
			bm.freeShield();
		else
			shields = 0;
		
		tempShields = 0;
		return shields;
	}
	
	public boolean isWaveCreated() {
		return timer.isWaveCreated();
	}
	
	public void load(int w) {
		wave = w;
	}
	
	public int numWaves() { return numWaves; }
	
	@Override
	public void pause() {
		timer.cancel();
	}
	
	@Override
	public void restoreState(Bundle savedInstanceState) {
	}
	
	@Override
	public void resume(long time) {
		waveStartTime += time;
		
		// Time into the wave with the paused span removed; rescheduling the running wave with this
		// value skips spawns already past.
		long startDelay = SystemClock.uptimeMillis() - waveStartTime;
		
		callWave(wave - 1, startDelay);
		timer.finish(startDelay);
		
	}
	
	public void resumeWave() {
		if (delayStart) {
			delayStart = false;
			callNextWave();
		}
	}
	
	@Override
	public void saveState(Bundle outputState) {
	}
	
	public int wavesRemaining() {
		// Counts from the next wave index, so the result drops as each wave starts.
		return numWaves - wave;
	}
	
}
