package com.evrimex.woodchippers.stage;

import com.evrimex.woodchippers.BeaverThread;
import com.evrimex.woodchippers.data.Enemies;

/**
 * Spawns only the enemy given to setEnemy, with another stage's data.
 */
public class S_test extends Stage {
	
	private final Stage stage;
	private boolean testMode;
	private Enemies enemy;
	
	public S_test(BeaverThread bt, Stage stage) {
		super(stage.getData(), bt);
		
		this.stage = stage;
		testMode = false;
	}

	@Override
	protected void callWave(int w, long startDelay) {
		timer.reset();
		
		switch (w) {
		case 0:
			// Only wave 0 has enemies, so this stage counts one wave. The base constructor tallies
			// it before an enemy is chosen, and any type counts the same.
			timer.addAfterExecute(enemy != null ? enemy : Enemies.values()[0], 5000, 0, 1, startDelay);
			break;
			
		}
		
	}

	public Stage getStage() {
		return stage;
	}

	public boolean isTestMode() {
		return testMode;
	}
	
	public void setEnemy(Enemies e) {
		testMode = true;
		enemy = e;
	}
	
}
