package com.evrimex.woodchippers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.evrimex.woodchippers.activity.GameActivity;
import com.evrimex.woodchippers.data.Achievements;
import com.evrimex.woodchippers.data.Badges;
import com.evrimex.woodchippers.data.Comics;
import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.data.ImageHandler;
import com.evrimex.woodchippers.data.Images;
import com.evrimex.woodchippers.data.Projectiles;
import com.evrimex.woodchippers.data.Sidekicks;
import com.evrimex.woodchippers.data.Stages;
import com.evrimex.woodchippers.data.Upgrades;
import com.evrimex.woodchippers.data.XP;
import com.evrimex.woodchippers.enemy.Enemy;
import com.evrimex.woodchippers.enemy.FinalBoss;
import com.evrimex.woodchippers.enemy.GeneratorEnemy;
import com.evrimex.woodchippers.imports.MusicManager;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.evrimex.woodchippers.monitor.FrameRateMonitor;
import com.evrimex.woodchippers.monitor.TapMonitor;
import com.evrimex.woodchippers.projectile.Axe;
import com.evrimex.woodchippers.projectile.Projectile;
import com.evrimex.woodchippers.projectile.special.Explosion;
import com.evrimex.woodchippers.projectile.special.Grenade;
import com.evrimex.woodchippers.sidekick.ArmyAnts;
import com.evrimex.woodchippers.sidekick.BabyBeaver;
import com.evrimex.woodchippers.sidekick.Factory;
import com.evrimex.woodchippers.sidekick.NullSidekick;
import com.evrimex.woodchippers.sidekick.Penguin;
import com.evrimex.woodchippers.sidekick.Sidekick;
import com.evrimex.woodchippers.stage.S_test;
import com.evrimex.woodchippers.stage.Stage;
import com.evrimex.woodchippers.tutorial.GameplayTutorial;
import com.evrimex.woodchippers.ui.AccuracyIcon;
import com.evrimex.woodchippers.ui.AmmoBar;
import com.evrimex.woodchippers.ui.Beaver;
import com.evrimex.woodchippers.ui.FrenzyBar;
import com.evrimex.woodchippers.ui.HealthBar;
import com.evrimex.woodchippers.ui.button.PauseButton;
import com.evrimex.woodchippers.ui.button.SidekickButton;
import com.evrimex.woodchippers.ui.button.WeapSwitcher;
import com.evrimex.woodchippers.ui.menu.BubbleMenu;
import com.evrimex.woodchippers.ui.menu.ComicMenu;
import com.evrimex.woodchippers.ui.menu.CreditsMenu;
import com.evrimex.woodchippers.ui.menu.PauseMenu;
import com.evrimex.woodchippers.ui.menu.PopUpMenu;
import com.evrimex.woodchippers.ui.menu.ScoreMenu;
import com.evrimex.woodchippers.ui.menu.TestMenu;
import com.evrimex.woodchippers.ui.menu.WaveMenu;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BeaverThread extends Thread {

	/** Maximum enemy diameter */
	public static final int MAXDIAMETER = 99;

	/** State modes */
	public static final int
		STATE_STOPPED = 1,
		STATE_PAUSE = 2,
		STATE_READY = 3,
		STATE_RUNNING = 4;

	/** Universal Paints */
	public static final Paint tPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public static final Paint bPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	/** Physics Constants */
	public static final float GRAVITY = (float) (2.0 + Math.sqrt(3.0));

	/** Linked Stage */
	private Stage stage;
	private GameActivity gameActivity;

	/** Frame Rate Monitor */
	private final FrameRateMonitor frameRateMonitor;

	/** Tap Monitor */
	private final TapMonitor tapMonitor;

	/** Canvas Dimensions */
	private final int borderline;
	private final int screenWidth;
	private final int screenHeight;
	private boolean isStageOver;

	/** Background */
	private Bitmap background;
	private Bitmap foreground;

	/** Shared Preferences */
	private final ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;
	private final Upgrades upgrades = Upgrades.INSTANCE;
	private final Achievements achievements = Achievements.INSTANCE;

	/** Music Manager */
	private final MusicManager musicManager = MusicManager.INSTANCE;

	/** Main SurfaceHolder */
	private final SurfaceHolder holder;

	/** Projectile Arrays */
	private final List<Projectile> projectiles;
	private final List<Enemy> enemies;
	
	/** EnemyGrid Reference */
	private final EnemyGrid grid;
	
	/** House Reference */
	private final House house;
	
	/** Weapon Info */
	private Projectiles basicWeapon;
	private Projectiles weapon;
	private Projectiles preInfiniteAmmoWeapon;
	private Projectiles specialWeapon;

	/** Base Health & Death Information */
	private int deathCount = 0;
	private int ammoPacksUsed = 0;
	private boolean packUsed = false;
	private final int startLevel = XP.INSTANCE.getLevel();
	private final boolean allowBackButton = prefs.backButtonAllowed();

	/** Stage time */
	private long mLastTime;
	private long mPauseTime;
	private long mEndTime;
	private long firingDelayTime;
	private long stageTime = 0;
	private long stageStart = 0;
	
	/** Infinite Ammo (Factory) */
	private long disableInfiniteAmmoTime;
	private boolean infiniteAmmo;
	
	/** Sidekick and Weapon */
	private final Sidekicks sidekickType;
	private Sidekick sidekick;
	
	/** Menu */
	private final TestMenu testMenu;
	private final WaveMenu waveMenu;
	private final PopUpMenu popMenu;
	private final ScoreMenu scoreMenu;
	private final CreditsMenu creditsMenu;
	private final ComicMenu comic;
	
	/** UI */
	private final HealthBar healthBar;
	private final WeapSwitcher weapSwitcher;
	private final SidekickButton sidekickButton;
	private final PauseButton pauseButton;
	private final PauseMenu pauseMenu;
	private final BubbleMenu bubbleMenu;
	private final AmmoBar ammoBar;
	private final AccuracyIcon accuracyIcon;
	private final FrenzyBar frenzyBar;
	private final Beaver beaver;
	
	/** Tutorial */
	private final GameplayTutorial tutorial;
	
	/** Specials */
	private final FiringRateBooster frb;
	
	/** Enabling Variables */
	private int mMode;
	private boolean mRun;
	private float touchX;
	private float touchY;

	public BeaverThread(SurfaceHolder surfaceHolder, String stageName) {

		// Get holder
		holder = surfaceHolder;

		// Initialize Projectile arrays
		projectiles = new ArrayList<Projectile>(32);
		enemies = new ArrayList<Enemy>(32);

		// Initialize tick counters and stage switch
		isStageOver = false;
		firingDelayTime = 0;

		// Set starting state
		mMode = STATE_READY;

		// Create new stage
		Log.w(getClass().getName(), "Initializing stage: " + stageName);
		try {
			// The stage class must have a public constructor taking a BeaverThread. On failure the
			// thread heads back home, but stage is never assigned.
			stage = (Stage) Class.forName(stageName).getConstructor(getClass()).newInstance(this);
		} catch (IllegalArgumentException | InstantiationException | IllegalAccessException
				| InvocationTargetException | NoSuchMethodException | ClassNotFoundException e) {
			Log.e(stageName, e.getClass().getSimpleName());
			this.returnHome(false);
		}
		house = new House(stage.getData().getBaseAmmo());
		grid = new EnemyGrid();
		testMenu = new TestMenu();

		if(prefs.interfaceCheat()) {
			S_test testStage = new S_test(this, stage);
			testMenu.showTest(testStage);
		}

		// Check if resuming
		if(prefs.resume(stage.getClass().getSimpleName())) {
			// Resuming restores the wave and returns the ammo packs already used, which lowers the
			// count offered by the wave menu.
			ammoPacksUsed = prefs.loadWave(stage);
		}

		// Check basic weapon
		if(stage.basicAMDActivate()) {
			basicWeapon = Projectiles.AMD;
		}
		else {
			basicWeapon = Projectiles.AXE;
		}
		specialWeapon = basicWeapon;
		weapon = basicWeapon;

		// Initialize borderline
		screenWidth = prefs.getScreenWidth();
		screenHeight = prefs.getScreenHeight();
		Point foregroundDims = ImageHandler.getForegroundDimensions(stage.getData().foregroundID);
		// The borderline sits above the screen bottom by the stage's border fraction of the
		// foreground height. For example, a height of 1080, a border of 0.25 and a foreground 400
		// pixels high give 1080 - 100 = 980.
		borderline = screenHeight - (int) (stage.getData().border * foregroundDims.y);
		prefs.setBorderline(borderline);

		// Set sidekick
		sidekickType = stage.getData().defaultSidekick;

		// Initialize Player Action Menus
		waveMenu = new WaveMenu(stage.currentWave(), stage.numWaves(), stage.getEnemyCount(),
				Upgrades.Values.AMMO_PACK.getCurrentLevel()-ammoPacksUsed, stage.getData().stageName, this);
		popMenu = new PopUpMenu();
		scoreMenu = new ScoreMenu(popMenu);
		creditsMenu = new CreditsMenu();
		comic = new ComicMenu(scoreMenu, waveMenu);

		// Start the stage
		if(prefs.interfaceCheat() == false) {
			launchWaveMenu(stage);
		}
		musicManager.start(stage.getData().getMusicID(), true);

		// Load sounds
		musicManager.loadFX();

		// Initialize sprites
		weapSwitcher = new WeapSwitcher(basicWeapon);
		sidekickButton = new SidekickButton(sidekickType);
		pauseButton = new PauseButton();
		pauseMenu = new PauseMenu(stage.getData().getMusicID());
		beaver = new Beaver(weapSwitcher.getY() - screenHeight, basicWeapon);

		// Initialize Tutorial
		tutorial = new GameplayTutorial();

		// Initialize Firing Rate Booster
		frb = new FiringRateBooster();

		// Initialize Bubble Menu
		int bubbleLeft = (beaver.getTailRight() * 100/prefs.getScreenWidth());
		int bubbleTop = (int) (100.0f*beaver.getY()/prefs.getScreenHeight());
		bubbleMenu = new BubbleMenu(
				bubbleLeft,
				bubbleTop,
				popMenu);

		// Initialize indicators
		ammoBar = new AmmoBar(basicWeapon, bubbleMenu, stage.getData());
		healthBar = new HealthBar(
				house.getMaxHealth(),
				house.getMaxBonusHealth(),
				bubbleMenu, deathCount,
				stage.getData());
		accuracyIcon = new AccuracyIcon(bubbleMenu, stage.getData());
		frenzyBar = new FrenzyBar(beaver, frb, stage.getData());

		// Initializing sidekick object
		if (sidekickButton.isVisible()){
			try {
				sidekick = (Sidekick) Class
						.forName(sidekickType.className)
						.getConstructor(SidekickButton.class)
						.newInstance(sidekickButton);
			} catch (IllegalArgumentException | InstantiationException | IllegalAccessException
					| InvocationTargetException | NoSuchMethodException | ClassNotFoundException e){
				// Defaults to NullSidekick
				sidekick = new NullSidekick();
				Log.e(sidekickType.className, e.getClass().getSimpleName());
			}
		}
		else{
			try {
				sidekick = (Sidekick) Class
						.forName(sidekickType.className)
						.newInstance();
			} catch (InstantiationException | IllegalAccessException
					| ClassNotFoundException e) {
				// Defaults to NullSidekick
				sidekick = new NullSidekick();
				Log.e(sidekickType.className, e.getClass().getSimpleName());
			}
		}
		bubbleMenu.sidekick(sidekickType);

		// Initialize infinite ammo
		this.setInfiniteAmmo(false, 0);

		// Initialize Monitors
		frameRateMonitor = new FrameRateMonitor();
		tapMonitor = new TapMonitor();
	}

	/**
	 * Creates background bitmap
	 */
	private void createBackground() {

		//Create background and foreground
		background = ImageHandler.createStageBackground(stage.getData().backgroundID);
		Images.BACKGROUND.set(background);
		foreground = ImageHandler.createStageForeground(stage.getData().foregroundID);
		Images.FOREGROUND.set(foreground);
	}

	/**
	 * Draws the stage and all of its components
	 * @param canvas the canvas to draw onto
	 */
	private void doDraw(Canvas canvas) {

		//Draw nothing over nothing
		if(mMode == STATE_STOPPED) {

			//Empty
		}

		//Draw ComicMenu
		else if(comic.isVisible()) {
			
			comic.draw(canvas);
		}
		
		//Draw TestMenu
		else if(testMenu.isVisible()) {
			
			testMenu.draw(canvas);
		}
		
		//Draw WaveMenu
		else if(waveMenu.isVisible()) {
			
			waveMenu.draw(canvas);
		}

		//Draw CreditsMenu
		else if(creditsMenu.isVisible()) {
			
			creditsMenu.draw(canvas);
		}
		
		//Draw ScoreMenu
		else if(scoreMenu.isVisible()) {

			scoreMenu.draw(canvas);
			if(popMenu.isVisible()) {
				
				popMenu.draw(canvas);
			}
		}

		//Draw stage
		else if(background != null && foreground != null) {

			//Make a hole in the canvas
			boolean hBarVisible = healthBar.isVisible();
			if(hBarVisible) {
				// This save is paired with the restore taken just before the health bar is drawn.
				// The XOR clip leaves a hole where the bar sits, so nothing drawn over the stage
				// paints across it.
				canvas.save();
				canvas.clipRect(healthBar.getBounds(), Region.Op.XOR);
			}

			//Draw background
			canvas.save();
			canvas.clipRect(new Rect(0, 0, screenWidth, borderline));
			canvas.drawBitmap(background, 0, 0, bPaint);		

			//Draw Background Entities
			synchronized(enemies) {
				for(Enemy enemy : enemies) {
					if(enemy.isBackgroundType()) {
						enemy.draw(canvas);
						if(enemy.getEnemyType() == Enemy.Type.tree) {
							bubbleMenu.avoidTrees(
									enemy.getX()-enemy.getWidth()/2.0f, 
									enemy.getX()+enemy.getWidth()/2.0f);
						}
					}
				}
			}

			canvas.restore();

			//Draw foreground above enemies
			canvas.drawBitmap(foreground, 0, screenHeight-foreground.getHeight(), bPaint);

			//Draw bubble menu above foreground
			if(bubbleMenu.isVisible())	bubbleMenu.draw(canvas);

			//Draw non Background entities
			synchronized(enemies) {
				for(Enemy enemy : enemies) {
					if(!enemy.isBackgroundType()) {
						enemy.draw(canvas);
					}
				}
			}

			//Draw beaver
			if(beaver.isVisible()) beaver.draw(canvas);

			//Draw projectiles
			synchronized(projectiles) {
				for(Projectile projectile : projectiles) {
					projectile.draw(canvas);
				}
			}

			//Draw sidekick
			sidekick.draw(canvas);

			//Draw healthBar
			if(hBarVisible) {
				canvas.restore();
				healthBar.updateHealth(house.getHealth(), house.getBonusHealth());
				healthBar.draw(canvas);
			}

			//Draw ammoBar
			if(ammoBar.isVisible()) {
				ammoBar.updateAmmo(house.getAmmo(specialWeapon), (int)(house.getAmmoPercent()));
				ammoBar.updateWeapon(weapon == basicWeapon);
				ammoBar.draw(canvas);
			}

			//Draw accuracy icon
			if(accuracyIcon.isVisible()) {
				accuracyIcon.updateAccuracy(prefs.getBadgeChecker().getAccuracy());
				accuracyIcon.draw(canvas);
			}
			//Draw weapon switcher
			if(weapSwitcher.isVisible()) {
				weapSwitcher.updateWeapon(weapon == basicWeapon);
				weapSwitcher.draw(canvas);
				if(tutorial.weapSwitchVisible() && weapon == basicWeapon) {
					tutorial.draw(canvas);
				}
			}
			
			//Draw buttons
			if(sidekickButton.isVisible()) sidekickButton.draw(canvas);
			if(pauseButton.isVisible()) pauseButton.draw(canvas);
			if(pauseMenu.isVisible()) pauseMenu.draw(canvas);

			//Draw FrenzyBar
			if(frenzyBar.isVisible()) frenzyBar.draw(canvas);

			//Draw PopUpMenu
			if(popMenu.isVisible()){
				popMenu.draw(canvas);
				// doPause only acts when the game is running, so calling it on every frame the
				// pop-up is shown pauses the game once.
				doPause();
			}

			//Check if level is won
			checkVictory(canvas);

		}
	}

	/**
	 * Creates projectiles and asks beaver to fire
	 * @param touchX the x coordinate of the touch event
	 * @param touchY the y coordinate of the touch event
	 */
	private void fireWeapon(float touchX, float touchY) {

		Projectile[] shot = beaver.getProjectiles(touchX, touchY, weapon, this);
		synchronized (projectiles) {
			for(Projectile p : shot) {
				p.throwSound();
				projectiles.add(p);
			}
		}
		// After a shot empties the special weapon, the game switches back to basic, unless
		// infinite ammo is on.
		if(weapon == specialWeapon
				&& house.getAmmo(specialWeapon) <= 0
				&& !infiniteAmmo) {

			//Automatically switch weapons
			switchWeapons();
		}
	}

	/**
	 * Returns to home screen
	 * Performs operations general to any return
	 */
	private void returnGeneral() {

		//Stop the stage
		setState(STATE_STOPPED);	//Set to termination state
		setRunning(false);			//Release thread

		//Stop all Music FX
		musicManager.resetFX();
	}

	/**
	 * Activates/Deactivates infinite in-game ammo
	 * @param active
	 * @param endTime
	 */
	private void setInfiniteAmmo(boolean active, long endTime){

		// Holds the holder lock because it can be called from the frame loop, on timeout, and from
		// a tap, on Factory.
		synchronized(holder) {

			//Toggle variables
			infiniteAmmo = active;
			disableInfiniteAmmoTime = endTime;

			//Update HUD
			ammoBar.setInfiniteAmmo(infiniteAmmo);
			house.setInfiniteAmmo(infiniteAmmo);

			//Change active weapon
			if(infiniteAmmo) {
				preInfiniteAmmoWeapon = weapon;
				if(weapon == basicWeapon) {
					this.switchWeapons();
				}
			}
			else {
				if(weapon != basicWeapon && weapon != preInfiniteAmmoWeapon){
					this.switchWeapons();
				}
				preInfiniteAmmoWeapon = basicWeapon;
			}
		}
	}

	/**
	 * Sets the mode of the SurfaceView
	 * @param mode the mode to set
	 * @param message unused
	 */
	private void setState(int mode, String message) {

		// pass over to handler
		mMode = mode;
		Log.w(getClass().getName(), "Changed State");
	}

	/**
	 * Keeps enemies and Beaver moving
	 */
	private void updatePhysics() {

		//Get elapsed time
		long now = SystemClock.uptimeMillis();
		double elapsed = (now - mLastTime) / 1000.0;
		if(waveMenu.isVisible() || scoreMenu.isVisible() || testMenu.isVisible() || creditsMenu.isVisible()) {
			//Do Nothing
		}

		else {

			// Update beaver
			beaver.update(elapsed);
			healthBar.updatePhysics(elapsed);
			// Expiry is checked once per physics update, so infinite ammo can run past its
			// deadline by up to one frame.
			if(disableInfiniteAmmoTime != 0 && now >= disableInfiniteAmmoTime) {
				this.setInfiniteAmmo(false, 0);
			}

			// Update projectiles
			synchronized(projectiles) {
				for (Projectile projectile : projectiles) {
					projectile.updatePhysics(elapsed);
				}
			}

			// Update enemies
			ArrayList<Enemy> generated = new ArrayList<Enemy>();
			synchronized(enemies) {
				for(Enemy enemy : enemies) {
					enemy.updatePhysics(elapsed);

					// Add any newly generated Enemies to enemyList
					if(enemy instanceof GeneratorEnemy) {

						// Get generated enemies
						if(((GeneratorEnemy)enemy).hasGenerated()) {
							generated.addAll(((GeneratorEnemy)enemy).getGeneratedEnemies());
						}
					}

					//Remove offscreen enemies
					if(enemy.isOffscreen() && !enemy.isDead()) {
						// Offscreen living enemies hit the house. They are marked for removal only
						// when the house actually took damage.
						if(house.loseHealth(enemy.getPow()) > 0) {
							enemy.markForRemoval();
						}
						if(house.isDead() 
								&& Upgrades.Values.SHIELDS.getCurrentLevel()-deathCount <= 0) {
							musicManager.houseDeath();
							bubbleMenu.lose();
							achievements.updateProgress(1, Achievements.Achievement.BAD_FEELING);
						}
					}

					//Or, move to correct position
					else {
						grid.updateTile(enemy);
					}
				}
				// Enemies spawned by generators are gathered during the loop and added after it.
				// Adding them while iterating would break the iterator. They go in at the front,
				// so they are drawn and updated before the existing enemies.
				enemies.addAll(0, generated);
			}

			//Check for projectile-enemy collisions
			grid.checkCollisions(projectiles);
			
			//Update splash damage projectiles
			ArrayList<Projectile> temp = new ArrayList<Projectile>();
			synchronized(projectiles) {
				Iterator<Projectile> iterator = projectiles.iterator();
				while(iterator.hasNext()) {
					Projectile nextItem = iterator.next();
					if(nextItem.isMarkedForRemoval()) {
						if(nextItem.getData() == Projectiles.GRENADE) {
							Explosion e = ((Grenade)nextItem).createExplosion();
							if(e != null) {
								temp.add(e);
							}
							grid.checkExplosion(e);
						}
						iterator.remove();
					}
				}
				// Explosions are collected in a separate list and added after the iterator
				// finishes, for the same reason as the generated enemies.
				projectiles.addAll(temp);
			}

			//Process dead enemies
			synchronized(enemies) {
				Iterator<Enemy> iterator = enemies.iterator();
				while(iterator.hasNext()) {
					Enemy nextItem = iterator.next();
					// The grid check ensures a kill pays out only once. Rewards are granted and
					// the enemy is then removed from the grid, so on later frames it no longer
					// qualifies while it waits for removal.
					if(nextItem.isDead() && grid.contains(nextItem)) {
						float a = nextItem.getAmmo();
						if(nextItem.killedByBasic()) {
							// The upgrade multiplier is added on top of the base, so 0.25 pays
							// 1.25 times the enemy's ammo.
							a *= 1+Upgrades.Values.BASIC_AMMO_PER_KILL.getMultiplier();
							float hChance = Upgrades.Values.BASIC_HEALTH_CHANCE.getMultiplier();
							// A multiplier above 1 grants whole health points first, and then the
							// remaining fraction is a chance of one more. For example, 2.3 gives 2
							// guaranteed points plus a 30% chance of a third. Exactly 1.0 skips
							// the loop and always grants 1, because random() is below 1.
							while(hChance > 1) {
								house.gainHealth(1);
								hChance--;
							}
							if(Math.random() < hChance) {
								house.gainHealth(1);
							}
						}
						house.gainAmmo(a*frb.getAmmoMult());
						if(nextItem.getEnemyType()==Enemy.Type.tree && nextItem.getPow()>0) {
							frb.setFrenzy();
							frenzyBar.frenzyDisplay();
						}
						// The enemy leaves the grid once paid, but stays in the list until it is
						// marked for removal.
						grid.removeEnemy(nextItem);
					}
					if(nextItem.isMarkedForRemoval()) {
						iterator.remove();
						grid.removeEnemy(nextItem);
					}
				}
			}

			// Update FrenzyBar
			frenzyBar.update();

			// Update sidekick and check for action
			sidekick.updatePhysics(elapsed);
			if(sidekick.isActive()) {
				// An active sidekick acts again on every physics update.
				this.activateSidekick(sidekick.getClass().getSimpleName());
			}

			// Update WeapSwitcherTutorial
			if(tutorial.weapSwitchVisible() && weapon == basicWeapon) {
				tutorial.updatePhysics(elapsed);
			}

			// Save Time
			mLastTime = now;
		}
	}

	public void activateSidekick(String sidekickName) {
		
		// Dispatch is by simple class name, so these strings must match the sidekick class names
		// exactly.
		if(sidekickName.equals("Penguin")) {
			Enemy e = ((Penguin)sidekick).findFirstEnemy(enemies);
			if(e != null) {
				projectiles.add(((Penguin)sidekick).createProjectile(e));
			}
		}
		else if(sidekickName.equals("ArmyAnts")) {
			projectiles.addAll(((ArmyAnts)sidekick).createProjectiles());
		}
		else if(sidekickName.equals("Factory")) {
			bubbleMenu.sidekick(sidekickType);
			frb.setFactory();
			// Infinite ammo lasts 5000 ms of uptime, and unpause extends the deadline by any
			// pause.
			this.setInfiniteAmmo(true, SystemClock.uptimeMillis()+Factory.ACTIVETIME);
			sidekick.activate(0);
			Achievements.INSTANCE.updateProgress(1, Achievements.Achievement.FACTORY);				
		}
		else if(sidekickName.equals("BabyBeaver")) {
			if(!sidekick.isActive()) sidekick.activate(0);
			projectiles.addAll(((BabyBeaver)sidekick).createProjectiles());
		}
	}

	/**
	 * Creates a new enemy
	 * @param enemy the type of the enemy to create
	 */
	public void addEnemy(Enemies enemy) {
		
		addEnemy(enemy, -1, -1);
	}

	/**
	 * Creates a new enemy in a specified location
	 * @param enemy the type of the enemy to create
	 */
	public void addEnemy(Enemies enemy, float posX, float posY) {

		bubbleMenu.iSeeYou(enemy);
		Enemy e;
		if (enemy != Enemies.FINAL_BOSS) {
			// Only when both coordinates are negative is the no-argument constructor used, and -1,
			// -1 is what the single-argument overload passes. Any other position needs a (float,
			// float) constructor. If reflection fails, the error is logged and no enemy is added.
			if (posX < 0 && posY < 0){
				try {
					e = (Enemy) Class
							.forName(enemy.className)
							.newInstance();
				} catch (InstantiationException | IllegalAccessException |
						ClassNotFoundException ev) {
					Log.e(enemy.className, ev.getClass().getSimpleName());
					return;
				}
			} else {
				try {
					e = (Enemy) Class
							.forName(enemy.className)
							.getConstructor(float.class, float.class)
							.newInstance(posX, posY);
				} catch (IllegalArgumentException | InstantiationException
						| IllegalAccessException | InvocationTargetException
						| NoSuchMethodException | ClassNotFoundException ev) {
					Log.e(enemy.className, ev.getClass().getSimpleName());
					return;
				}

			}
		} else {
			musicManager.finalBoss();
			e = new FinalBoss(stage, bubbleMenu, this);
		}
		// The enemy is registered in the grid before it enters the list, so the physics loop never
		// sees an enemy the grid does not know.
		grid.addEnemy(e);
		synchronized(enemies) { enemies.add(e); }
	}

	public void checkVictory(Canvas c) {

		if(house.isDead()) {
			// While shields remain, a death uses one and play goes on. Otherwise the game pauses
			// on the extra-life prompt.
			if(Upgrades.Values.SHIELDS.getCurrentLevel()-deathCount > 0) {
				deathCount++;
				this.useShield();
				musicManager.shieldDeath();
				bubbleMenu.shield(
						stage.getData() == Stages.S1_2
						&& stage.currentWave() == 6
						&& XP.INSTANCE.getPlays() == 0);			
			}
			else {
				pauseMenu.showExtraLifeConfirmation();
				doPause();
			}
		}
		else if(enemies.isEmpty() && stage.isWaveCreated()) {

			//Pause for a moment before ending the wave
			if(mEndTime == 0) {
				int numShots = 0;
				for(Projectile p : projectiles) {
					if(p.getType() == Projectile.Type.basic) numShots++;
				}
				prefs.getBadgeChecker().finalize(numShots);
				mEndTime = SystemClock.uptimeMillis()+1500;
				bubbleMenu.win(deathCount, stage.wavesRemaining()==0);
			}
			else if(SystemClock.uptimeMillis() >= mEndTime) {
				// Fewer waves remain than the stage has, so projectiles still in flight are
				// dropped. Special ones first refund their ammo cost.
				if(stage.wavesRemaining() < stage.numWaves()) {
					this.setState(STATE_READY);
					prefs.getBadgeChecker().resume();
					for(Projectile p : projectiles) {
						if(p.getType() == Projectile.Type.special) {
							house.restoreAmmo(p.getAmmoMult());
						}
					}
					projectiles.clear();
					this.waveDone(stage.wavesRemaining()==0);
				}
				else {
					this.finishStage();
				}
			}
		}
	}

	/**
	 * Triggers a Comics
	 * @param T : the Comic to trigger
	 */
	public void comicTutorial(Comics T) {

		// Each comic is shown only once. An already completed comic just hides the comic menu.
		if(!T.isComplete()) {
			T.setComplete();
			comic.display(T, null);
			Log.w(getName(), "Tut: " + T.getName());
		}
		else {
			comic.setVisible(false);
		}
	}

	/**
	 * Sets state to Pause
	 */
	public void doPause() {

		// Only a running game can pause. The pause time is kept so unpause can shift the clocks by
		// the pause length.
		if(mMode == STATE_RUNNING) {
			setState(STATE_PAUSE);
			mPauseTime = SystemClock.uptimeMillis();
			stage.pause();
			musicManager.babyFire(false);
			if(popMenu.CONTENT_SELECTED != popMenu.SHIELD_PROMPT) {
				pauseMenu.setVisible(true);
				musicManager.pause();
			}
			Log.w(getClass().getName(), "Pause Event");
		}
	}

	/**
	 * Restarts everything
	 */
	public void doRestart() {

		synchronized (holder) {
			
			if(!(waveMenu.isVisible() ||
				scoreMenu.isVisible() ||
				testMenu.isVisible() ||
				creditsMenu.isVisible())) {
			
				// The background is rebuilt only when the stage itself is what is being shown.
				setBackgroundVisible(true);	
			}
			grid.restart();
			synchronized(enemies) {
				for(Enemy e : enemies) {
					e.restart();
				}
			}
			synchronized(projectiles) {
				for(Projectile p : projectiles) {
					p.restart();
				}
			}
			if(ammoBar.isVisible()) ammoBar.restart();
			if(accuracyIcon.isVisible()) accuracyIcon.restart();
			if(weapSwitcher.isVisible()) weapSwitcher.restart();
			if(beaver.isVisible()) beaver.restart();
			sidekick.restart();
			if(sidekickButton.isVisible()) sidekickButton.restart();
			if(pauseButton.isVisible()) pauseButton.restart();
			if(pauseMenu.isVisible()) pauseMenu.restart();
			if(bubbleMenu.isVisible()) bubbleMenu.restart();
			if(scoreMenu.isVisible()) scoreMenu.restart();
			if(creditsMenu.isVisible()) creditsMenu.restart();
			if(comic.isVisible()) comic.restart();
			if(popMenu.isVisible()) popMenu.restart();
			if(tutorial.isVisible()) tutorial.restart();
			if(testMenu.isVisible()) testMenu.restart();
			if(waveMenu.isVisible()) waveMenu.restart();
		
			// A restart ends in READY when a menu is showing. Otherwise it ends in PAUSE, so the
			// player must unpause to continue.
			if(waveMenu.isVisible() ||
				scoreMenu.isVisible() ||
				testMenu.isVisible() ||
				creditsMenu.isVisible()) this.setState(STATE_READY);
			else this.setState(STATE_PAUSE);
		}
	}

	/**
	 * Sets state to Running and starts the stage
	 */
	public void doStart() {

		mLastTime = SystemClock.uptimeMillis() + 100;
		mPauseTime = mLastTime;
		// Resetting mEndTime restarts the end-of-wave delay in checkVictory for the new wave.
		mEndTime = 0;
		frb.resume();
		setState(STATE_RUNNING);
		Log.w(getClass().getName(), "Start Event");
		// The basic weapon can turn into AMD at the start of a later wave, so the switcher and
		// beaver are updated together with the weapon fields.
		if(basicWeapon != Projectiles.AMD && stage.basicAMDActivate()) {
			basicWeapon = Projectiles.AMD;
			weapon = basicWeapon;
			weapSwitcher.setBasic(basicWeapon);
			beaver.setBasic(basicWeapon);
		}

		// Load saved information
		if(prefs.resume(stage.getClass().getSimpleName())) {

			// packUsed is passed here before it is reset at the end of this method, so an ammo
			// pack used from the wave menu reaches the loaded data.
			deathCount = prefs.loadData(house, packUsed);
			stageTime = prefs.loadTime();

			// Load the sidekick's initial time
			sidekickButton.setInitialTime(prefs.loadSidekickInitTime());
		}

		// Launch first story
		bubbleMenu.story(stage.currentWave()-1, stage);

		// Set the stage info for FPS Monitoring
		frameRateMonitor.setStageInfo(
				stage.numWaves()-stage.wavesRemaining(),
				stage.getData().getStageNumber());
		
		//Reset Achievement Data
		achievements.resetBuzzsawTreeKills();
		Log.e("Army Ants Kills", "" + achievements.getArmyAntsKills());
		
		//Enter first wave
		stage.callNextWave();

		// Reduce to current shield level
		deathCount -= stage.getTempShields(bubbleMenu);

		// Update HealthBar
		healthBar.updateShields(Upgrades.Values.SHIELDS.getCurrentLevel()-deathCount, true);
		packUsed = false;
	}

	/**
	 * Stops everything
	 */
	public void doStop() {

		synchronized(holder) {

			//Retire
			setState(BeaverThread.STATE_STOPPED);

			//Record ScorePost
			if(house.isDead()) {
				AnalyticsCollection.DEATH_DATA.postEventData(
						deathCount+1,
						gameActivity,
						stage.getClass().getSimpleName() +
						"W" + (stage.numWaves()-stage.wavesRemaining()) +
						"P" + XP.INSTANCE.getPlays());
				
				new ScoreCollection().loadData(
						stage.getClass().getSimpleName(),
						0,
						stage.getHighScore(),
						prefs.getBadgeChecker().getBadgeMetricPerformance(
								house.getHealthPercent(),
								house.getAmmoPercent()),
								deathCount+1,
								stageTime,
								stage.numWaves()-stage.wavesRemaining());
			}
			
			//Cleanup
			setBackgroundVisible(false);
			grid.stop();
			synchronized(enemies) {
				for(Enemy e : enemies) {
					e.stop();
				}
			}
			synchronized(projectiles) {
				for(Projectile p : projectiles) {
					p.stop();
				}
			}
			beaver.stop();
			sidekick.stop();
			sidekickButton.stop();
			weapSwitcher.stop();
			pauseButton.stop();
			pauseMenu.stop();
			bubbleMenu.stop();
			testMenu.stop();
			waveMenu.stop();
			scoreMenu.stop();
			creditsMenu.stop();
			tutorial.stop();
			comic.stop();
			popMenu.stop();
		}
	}

	/**
	 * Sets state to Stopped
	 */
	public void finishStage() {
		
		this.setState(STATE_STOPPED);

		//Call sidekick's finish
		sidekick.finish(stage.wavesRemaining()==0);

		//Clean up and initiate return to home screen
		isStageOver = true;
		stage.pause();
		this.returnHome(true);
	}

	/**
	 * @return Context
	 */
	public GameActivity getActivity() {

		return gameActivity;
	}

	/**
	 * @return the default weapon
	 */
	public Projectiles getBasicWeapon() {
		
		return basicWeapon;
	}
	
	/**
	 * @return the main SurfaceHolder for this Stage
	 */
	public SurfaceHolder getHolder() {

		return holder;
	}

	/**
	 * @param data
	 * @param startX
	 * @param startY
	 * @param trajectory
	 * @return a new instance of a Projectile with given data
	 */
	public Projectile getProjectile(Projectiles data, float startX, float startY, double trajectory) {

		Projectile p;
		try {
			p = (Projectile) Class
					.forName(data.className)
					.getConstructor(float.class, float.class, double.class)
					.newInstance(startX, startY, trajectory);
		} catch (IllegalArgumentException | InstantiationException | IllegalAccessException
				| InvocationTargetException | NoSuchMethodException | ClassNotFoundException e) {
			Log.e(data.className, e.getClass().getSimpleName());
			// If reflection fails, the shot falls back to an Axe at the same position and angle.
			p = new Axe(startX, startY, trajectory);
		}
		// Ammo is charged when the projectile is created, so every call here costs ammo, even for
		// the Axe fallback.
		spendAmmo(p);
		return p;
	}

	/**
	 * @return StageData
	 */
	public Stages getStageData() {

		return stage.getData();
	}

	/**
	 * Proceeds to the next wave, if there are more
	 */
	public void goToNextWave() {

		// With waves remaining, progress is saved and the wave menu shown. Otherwise the game
		// returns home.
		if(stage.wavesRemaining() > 0) {
			
			//Log stage time
			prefs.save(stage, house, deathCount, ammoPacksUsed, 
					sidekickButton.getInitialTime(), gameActivity);
			// Elapsed play time is banked and the start point moved to now, so the same stretch is
			// not counted again.
			stageTime += SystemClock.uptimeMillis()-stageStart;
			stageStart = SystemClock.uptimeMillis();
			prefs.saveTime(stageTime);
			Log.w(getClass().getName(), "Stage Time: "+stageTime);
			
			// Stop the stage
			synchronized(holder) {
				
				setBackgroundVisible(false);

				if(pauseMenu.isVisible()) pauseMenu.setVisible(false);
				if(scoreMenu.isVisible()) scoreMenu.setVisible(false);
				if(creditsMenu.isVisible()) creditsMenu.setVisible(false);
				if(comic.isVisible()) comic.setVisible(false);
				if(bubbleMenu.isVisible()) bubbleMenu.setVisible(false);
				if(testMenu.isVisible()) testMenu.setVisible(false);

				frb.pause();

				//Stop all FX
				for(Enemies e : Enemies.values()) {
					
					e.stop();
				}
				
				//Launch ad and then WaveMenu
				gameActivity.showAd(stage.getData().getMusicID(), comic);
				waveMenu.updateButtons(
						stage.currentWave(),
						stage.getEnemyCount(),
						Upgrades.Values.AMMO_PACK.getCurrentLevel()-ammoPacksUsed,
						stage.getData().stageName);
				waveMenu.setVisible(true);
			}
		}
		else {
			returnHome(true);
		}
	}

	/**
	 * @return True if main game loop is running
	 */
	public boolean isRunning() {

		return (mMode == STATE_RUNNING);
	}

	/** 
	 * Creates and displays pre-wave pause menu
	 */
	public void launchWaveMenu(Stage s) {
		
		stage = s;
		waveMenu.setVisible(true);
	}

	/**
	 * Corresponding back button behavior
	 */
	public void onBackPressed() {

		//Make all menus become invisible, if possible
		if(waveMenu.isVisible() 
				|| (scoreMenu.isVisible() && !creditsMenu.isVisible())
				|| (pauseMenu.isVisible() && allowBackButton)
				|| testMenu.isVisible()) {
			returnHome(false);
		}
		else if(creditsMenu.isVisible()) {
			creditsMenu.closeCredits(gameActivity);
		}
		else if(allowBackButton) {
			this.doPause();
		}
	}

	/**
	 * Resets buttons to unpressed
	 */
	public void onRelease(){
		
		//Reset sprite images for all menus
		if(pauseMenu.isVisible()) pauseMenu.press(-1, 0);
		if(testMenu.isVisible()) testMenu.press(-1, 0);
		if(waveMenu.isVisible()) waveMenu.press(-1, 0);
		if(scoreMenu.isVisible()) scoreMenu.press(-1, 0);
		if(creditsMenu.isVisible()) creditsMenu.press(-1, 0);
		if(comic.isVisible()) comic.press(-1, 0);
		if(popMenu.isVisible()) popMenu.press(-1, 0);
	}

	/**
	 * Handles TouchEvents
	 * @param isSingleTap
	 * @param event
	 * @return true
	 */
	public boolean onTouch(boolean isSingleTap, MotionEvent event) {
		
		// Get touch coords
		touchX = event.getX();
		touchY = event.getY();
		boolean result = false;

		//Check if WaveMenu is visible
		if(waveMenu.isVisible() && !comic.isVisible()) {
			if(mMode == STATE_READY) {
				result = waveMenu.onTouch(this, isSingleTap, touchX, touchY);
			}
		}

		//Check if TestMenu is visible
		else if(testMenu.isVisible()) {
			if(mMode == STATE_READY) {
				result = testMenu.onTouch(this, isSingleTap, touchX, touchY);
			}
		}

		else {

			// Locks the canvas
			synchronized (holder) {

				//Check if ComicMenu
				if(comic.isVisible()) {
					result = comic.onTouch(this, isSingleTap, touchX, touchY);
				}
				//Credits menu
				else if(creditsMenu.isVisible()) {
					if(mMode == STATE_READY) {
						result = creditsMenu.onTouch(this, isSingleTap, touchX, touchY, event);
					}
				}
				//Check if ScoreMenu
				else if(scoreMenu.isVisible()) {
					if(mMode == STATE_READY) {
						if(popMenu.isVisible()) {
							result = popMenu.onTouch(this, isSingleTap, touchX, touchY);
						}
						else {
							result = scoreMenu.onTouch(this, isSingleTap, touchX, touchY);
						}
					}
				}

				//Check if PopUpMenu
				else if(popMenu.isVisible()) {
					result = popMenu.onTouch(this, isSingleTap, touchX, touchY);
				}

				//Check if PauseMenu
				else if(pauseMenu.isVisible()) {
					result = pauseMenu.onTouch(this, isSingleTap, touchX, touchY);
				}

				//Check if stage and projectiles should activate
				else if(mMode == STATE_RUNNING && !isStageOver) {

					//Determine if WeapSwitcher is pressed
					boolean isInWeapSwitcher = false;
					if(weapSwitcher.isVisible()) {
						if(weapSwitcher.contains(touchX, touchY)) {
							isInWeapSwitcher = true;
						}
					}

					//Determine if SidekickButton is pressed
					boolean isInSidekickButton = false;
					if(sidekickButton.isVisible()) {
						if(sidekickButton.contains(touchX, touchY)) {
							isInSidekickButton = true;
						}
					}

					//Determine if PauseButton is pressed
					boolean isInPauseButton = false;
					if(pauseButton.isVisible()) {
						if(pauseButton.contains(touchX, touchY)) {
							isInPauseButton = true;
						}
					}

					//Check if conditions are met to switch weapons
					if(isSingleTap && isInWeapSwitcher) {
						switchWeapons();
					}

					//Check if conditions are met to use Sidekick
					else if(isSingleTap && isInSidekickButton 
							&& sidekickButton.isCharged()) {
						
						// Activate the sidekick
						this.activateSidekick(sidekick.getClass().getSimpleName());
					}

					// Check if conditions are met to pause
					else if(isSingleTap && isInPauseButton) {
						doPause();
					}

					// Check if fireable
					else if(!(isInWeapSwitcher || isInSidekickButton || isInPauseButton)) {

						// Check firing delay
						if(SystemClock.uptimeMillis() >= firingDelayTime) {
							this.fireWeapon(touchX, touchY);

							// Get next firing delay time
							firingDelayTime = SystemClock.uptimeMillis()
									+ (long)(weapon.getDelay()*frb.getDelayMult());
						}

						if(isSingleTap)	bubbleMenu.tapReminder(tapMonitor.tap());
						result = true;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Restores some ammo (by class)
	 * @param a : the amount of ammo per specialWeapon to restore
	 */
	public void restoreAmmo(double a) {

		house.restoreAmmo(a);
	}

	/**
	 * Restore the state of the stage
	 * @param savedInstanceState
	 */
	public void restoreState(Bundle savedInstanceState) {

		//Do nothing
	}

	/**
	 * Launches HomeScreen
	 */
	public void returnHome(boolean upgradeOK) {

		//Stop the stage
		returnGeneral();

		//Load home screen
		boolean xpOK = XP.INSTANCE.checkLevelUp(startLevel);
		// On the first play of S1_1 or S1_2, a level-up is not reported even when one happened.
		if((stage.getData() == Stages.S1_1 || stage.getData() == Stages.S1_2)
				&& XP.INSTANCE.getPlays() == 0) {
			xpOK = false;
		}
		gameActivity.loadHome(upgradeOK, xpOK);
	}

	/**
	 * Launches StoreScreen
	 */
	public void returnStore(String storeType) {

		//Stop the stage
		returnGeneral();

		//Load store screen
		gameActivity.loadStore(storeType);
	}

	/**
	 * Launches UpgradeScreen
	 */
	public void returnUpgrade() {

		//Stop the stage
		returnGeneral();

		//Load upgrade screen
		gameActivity.loadUpgrade();
	}

	/**
	 * Main execution point
	 */
	@Override
	public void run() {

		while (mRun) {
			synchronized (this) {
				// The thread sleeps here while stopped, and wakeup() is what releases it. An
				// interrupt is ignored, so the loop checks the mode again and goes back to waiting
				// if it is still stopped.
				while (mMode == STATE_STOPPED) {
					try {
						wait();
					} catch (InterruptedException e) {
						//Do nothing
					}
				}
				while (holder.isCreating()) {
					try {
						sleep(10);
					} catch (InterruptedException e) {
						//Do nothing
					}
				}
			}
			if(mMode != STATE_STOPPED) {
				Canvas c = null;
				try {
					c = holder.lockCanvas(null);
					// The frame runs while holding the holder lock, and touch handling, pause,
					// restart and stop take the same lock. A tap is therefore never handled
					// halfway through a physics update or a draw.
					synchronized (holder) {
						if (c != null) {
							// Physics only advance while running. Every other mode still draws, so
							// menus and the paused stage keep rendering.
							if(mMode == STATE_RUNNING)	updatePhysics();
							doDraw(c);
						}
					}
				} finally {
					if (c != null) {
						holder.unlockCanvasAndPost(c);
					}
				}
			}
		}
	}

	/**
	 * Saves the state of the stage
	 * @param outputState
	 */
	public void saveState(Bundle outputState) {
		
		//Do nothing
	}
	
	/**
	 * Stores the corresponding activity (set by GameActivity)
	 * @param activity
	 */
	public void setActivity(GameActivity activity) {
		
		gameActivity = activity;
		gameActivity.bubblePrompt(bubbleMenu);
	}

	/**
	 * Sets if Background is visible
	 * @param active
	 */
	public void setBackgroundVisible(boolean active) {
		
		synchronized(holder) {
			// Bitmaps are built only when missing. Clearing them releases both images, and doDraw
			// then skips the stage entirely.
			if(active && (background == null || foreground == null)) {
				createBackground();
			}
			else if(!active) {
				background = null;
				foreground = null;
				Images.BACKGROUND.stop();
				Images.FOREGROUND.stop();
			}
		}
	}

	/**
	 * Pauses and resumes rendering
	 * @param running
	 */
	public void setRunning(boolean running) {
		
		// When set to false, the run loop exits after its current pass.
		mRun = running;
	}

	/**
	 * Sets a new special weapon
	 * @param type
	 */
	public void setSpecialWeapon(Projectiles type) {

		// The game returns to basic before changing the special weapon, so the current weapon
		// never points at a weapon that was replaced. A null type hides the ammo bar and the
		// switcher.
		if(weapon != basicWeapon) {
			this.switchWeapons();
		}
		if(type == null) {
			ammoBar.setVisible(false);
			weapSwitcher.setVisible(false);
		}
		else {
			ammoBar.setVisible(true);
			weapSwitcher.setVisible(true);
			if(type != specialWeapon) {
				// The outgoing special weapon is stopped, except when it is the basic weapon,
				// which stays in use.
				if(specialWeapon != null && specialWeapon != basicWeapon) {
					specialWeapon.stop();
				}
				specialWeapon = type;
				ammoBar.setSpecialWeapon(specialWeapon);
				weapSwitcher.setSpecialWeapon(specialWeapon);
				beaver.setSpecialWeapon(specialWeapon);
			}
		}
	}

	/** 
	 * Switches the SurfaceView's mode
	 * @param mode the mode to set
	 */
	public void setState(int mode) {

		final int previousMode = mMode;
		setState(mode, null);
		// Play time accumulates between entering RUNNING and the next PAUSE or STOPPED. For
		// example, starting at 10000 and pausing at 25000 adds 15000 ms to stageTime. READY adds
		// nothing, and neither does a stop that follows a pause.
		if(mode == STATE_RUNNING) {
			stageStart = SystemClock.uptimeMillis();
		}
		else if((mode == STATE_PAUSE || mode == STATE_STOPPED) && previousMode == STATE_RUNNING) {
			stageTime += SystemClock.uptimeMillis()-stageStart;
		}
	}

	/**
	 * Wants a user to know things!
	 * @param text the text to be displayed
	 */
	public void showToast(final CharSequence text) {

		if(gameActivity != null) {
			gameActivity.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(gameActivity, text, Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	/**
	 * Consumes ammo if necessary
	 * @param p the Projectile fired
	 */
	public void spendAmmo(Projectile p) {

		// Projectiles with an ammo multiplier of zero or less never cost ammo.
		if(p.getAmmoMult() > 0) {
			house.loseAmmo(p);
		}
	}

	/**
	 * Switching between the two weapons
	 */
	public void switchWeapons() {

		//Allows user to switch from special to basic at any time
		//Allows user to switch back if it's visible and ammo remains
		int shots = house.getAmmo(specialWeapon);
		// Leaving the special weapon is always allowed. Entering it needs a visible switcher and
		// either infinite ammo or ammo left.
		if(weapon != basicWeapon) {
			weapon = basicWeapon;
		}
		else if(!weapSwitcher.isVisible()) {
			weapon = basicWeapon;
		}
		else if(infiniteAmmo) {
			weapon = specialWeapon;
		}
		else if(shots > 0) {
			weapon = specialWeapon;
			//Buddy Reminder
			if(sidekickType == Sidekicks.FACTORY
					&& sidekickButton.isCharged()
					&& XP.INSTANCE.getPlays() == 0) {
				bubbleMenu.factoryReminder();
			}
		}
		beaver.setCostume(weapon);

		// The tutor bubble shows on every switch during the first play of S1_1 and S1_2, and
		// otherwise only when the special weapon is empty without infinite ammo.
		if(((stage.getData() == Stages.S1_1
				|| stage.getData() == Stages.S1_2)
				&& XP.INSTANCE.getPlays() == 0)
				|| (shots == 0 && !infiniteAmmo)) {
			
			//Tutor
			bubbleMenu.switchWeapons(weapon, shots);
		}
	}
	
	/**
	 * Triggers switcher tutorial
	 */
	public void switcherTutorial() {
		
		tutorial.weapSwitcherTutorial(weapSwitcher);
	}

	/**
	 * Resumes from pause state
	 */
	public void unpause() {

		// Nothing is shifted from READY, because doStart resets the clocks itself.
		if(mMode != STATE_READY) {
			// Every stored timestamp is pushed forward by the pause length, so timers do not run
			// out while paused. For example, a 4000 ms pause moves a firing delay ending at 12000
			// to 16000.
			long totalPauseTime = SystemClock.uptimeMillis() - mPauseTime;
			synchronized(holder) {
				synchronized(enemies) {
					for(Enemy e : enemies) {
						e.resume(totalPauseTime);
					}
				}
				mLastTime += totalPauseTime;
				// Zero means no infinite-ammo timer is active, so it must stay zero and is not
				// shifted.
				if(disableInfiniteAmmoTime != 0) disableInfiniteAmmoTime += totalPauseTime;
				frb.resume(totalPauseTime);
				firingDelayTime += totalPauseTime;
				sidekickButton.resume(totalPauseTime);
				sidekick.resume(totalPauseTime);
				beaver.resume(totalPauseTime);
				stage.resume(totalPauseTime);
				comic.setVisible(false);
				bubbleMenu.setVisible(false);
				pauseMenu.setVisible(false);
				musicManager.start(stage.getData().getMusicID(), true);
				setState(STATE_RUNNING);
			}
			Log.w(getClass().getName(), "UnPause Event");
		}
	}

	/**
	 * Uses ammo restoring power up
	 */
	public void useAmmoPack() {

		// Each pack used reduces the packs the wave menu offers.
		ammoPacksUsed++;
		house.useAmmoPack(stage.numWaves());
		packUsed = true;
		Log.w(getClass().getName(), "Ammo Pack Used");
	}

	/**
	 * Resets house health, clears Enemy barrels
	 */
	public void useShield() {

		house.resetHealth();
		grid.resetEnemies(enemies);
		
		//Update HealthBar
		healthBar.updateShields(Upgrades.Values.SHIELDS.getCurrentLevel()-deathCount, false);	
	}

	/**
	 * Uses a lock to wake
	 * Used for when a thread changes holder state
	 */
	public synchronized void wakeup() {

		// Releases the run loop from its stopped wait after the mode has changed.
		notifyAll();
	}

	/**
	 * Restarts the stage without returning to home screen
	 * Loads next wave
	 * @param won : true if returning as a result of winning
	 */
	public void waveDone(boolean won) {

		//Save health and ammo percentages
		float h = house.getHealthPercent();
		// Health, ammo and high score are read before scoring changes them.
		float a = house.getAmmoPercent();
		int highScore = stage.getHighScore();

		// Check for WeapSwitch Tutorial Completion
		if(tutorial.weapSwitchVisible()) {
			tutorial.reset();
		}

		// Check for First Wave Achievement
		achievements.checkAchievement(Achievements.Achievement.COMPLETE_FIRST_WAVE,
				stage.getClass().getSimpleName(),
				stage.numWaves()-stage.wavesRemaining());

		//If level is won
		if(won) {
			synchronized(holder) {

				// Stop all Music FX
				musicManager.pause();

				//Upgrades damage automatically
				Upgrades.INSTANCE.stageEnd(deathCount, ammoPacksUsed);

				//Create final badges hash map
				HashMap<Badges, Boolean> b = stage.getFinalBadges(h, a);

				//Create badge metric performance array
				String[] p = prefs.getBadgeChecker().getBadgeMetricPerformance(h, a);

				//Grant score and save information
				int score = upgrades.scoring(stage, b);
				// A won stage clears the resume data, so the next launch starts fresh.
				prefs.clearResume();
				
				// Reset the army ant kill counter
				if (sidekickType == Sidekicks.ARMY_ANTS) {
					if (achievements.isArmyAntsKillsComplete()) {
						achievements.updateProgress(1, Achievements.Achievement.ARMY_ANTS);
					}
					achievements.resetArmyAntsKills();
				}
				
				// Launch credits loop
				if(stage.getData() == Stages.S5_4 && XP.INSTANCE.getPlays() == 1) {
					creditsMenu.rollCredits(
							stage,
							score,
							prefs.getBadgeChecker().getFinalBadges(h, a),
							p,
							comic,
							scoreMenu);
				}
				
				//Load and launch ScoreBoard
				else {
					scoreMenu.waveEnd(
							stage,
							score,
							prefs.getBadgeChecker().getFinalBadges(h, a),
							p,
							comic,
							gameActivity);
				}
				if(stage.getData() == Stages.S5_4) {
					if(XP.INSTANCE.getPlays() == 0) {
						prefs.gameComplete();
					}
					else {
						prefs.edit().putBoolean("000025", true).apply();
					}
				}
				
				//Show scoreboard, hide pause and bubble menu
				setBackgroundVisible(false);
				if(pauseMenu.isVisible()) pauseMenu.setVisible(false);
				if(bubbleMenu.isVisible()) bubbleMenu.setVisible(false);
				if(testMenu.isVisible()) testMenu.setVisible(false);
				if(waveMenu.isVisible()) waveMenu.setVisible(false);
				scoreMenu.setVisible(true);
				
				//Score Posting
				if(deathCount > 0) {
					AnalyticsCollection.SHIELDS_DOWN_DATA.postEventData(
							deathCount,
							gameActivity,
							stage.getClass().getSimpleName() +
							"P" + XP.INSTANCE.getPlays());
				}
				new ScoreCollection().loadData(
						stage.getClass().getSimpleName(),
						score,
						highScore,
						p,
						deathCount,
						stageTime+SystemClock.uptimeMillis()-stageStart,
						stage.numWaves()-stage.wavesRemaining());
			}
		}
		else {
			goToNextWave();
		}
	}
}
