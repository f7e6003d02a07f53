/*
 * Hosts the game view and the BeaverThread that plays the stage named in the launch intent. It
 * registers itself with the badge checker, the achievements and the thread so they can call back.
 * Lifecycle callbacks are passed to the thread: pause and stop in onPause, restart in onRestart,
 * wake in onResume only once the surface is valid, and loop end in onDestroy. loadHome, loadStore
 * and loadUpgrade leave the game by finishing this activity, sometimes opening the XP, upgrade or
 * store screen first.
 */
package com.evrimex.woodchippers.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;

import com.android.vending.billing.PurchaseActivityGoogle;
import com.evrimex.woodchippers.BadgeChecker;
import com.evrimex.woodchippers.BeaverThread;
import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.data.Achievements;
import com.evrimex.woodchippers.data.BeaverAds;
import com.evrimex.woodchippers.data.Upgrades;
import com.evrimex.woodchippers.imports.MusicManager;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.evrimex.woodchippers.ui.menu.BubbleMenu;
import com.evrimex.woodchippers.ui.menu.ComicMenu;
import com.evrimex.woodchippers.views.GameView;

@SuppressWarnings("deprecation")
public class GameActivity extends Activity {

	/**
	 * Boolean extras that tell the target screen it was opened after a game by loadHome.
	 */
	public static final String XP_CHECK = "com.evrimex.woodchippers.activity.goToXP";
	public static final String UPGRADE_CHECK = "com.evrimex.woodchippers.activity.goToUpgrades";

	private BeaverAds beaverAd;
	private BeaverThread thread;
	private GameView gameView;
	private boolean continueMusic;
	private final Achievements achievements = Achievements.INSTANCE;
	private BubbleMenu bubbleMenu;
	
	/**
	 * bubblePrompt must have supplied the menu before this is called.
	 */
	public void badge(String content){
		bubbleMenu.badge(content);
	}
	
	public void bubblePrompt(BubbleMenu bm){
		this.bubbleMenu = bm;
	}
	
	public BeaverThread getThread(){
		return thread;
	}
	
	public GameView getView(){
		return gameView;
	}
	
	/**
	 * XP comes first, then the upgrade menu when an upgrade is affordable and upgradeCheck stays
	 * true. The labelled break skips the other branch, and finish() runs in every case. For
	 * example, upgradeCheck true with interfaceCheat true becomes false, so the activity only
	 * finishes.
	 */
	public void loadHome(boolean upgradeCheck, boolean xpCheck){

		followUp:{

			upgradeCheck = ((upgradeCheck && !ObscuredSharedPreferences.INSTANCE.interfaceCheat()) ? true : false);

			if (xpCheck){
				Intent intent = new Intent(this, XPActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra(XP_CHECK, true);
				this.startActivity(intent);
				break followUp;
			} else if (Upgrades.INSTANCE.affordableUpgradeAct()){
				if (upgradeCheck){ 
					Intent upgradeIntent = new Intent(this, UpgradeMenu.class);
					upgradeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					upgradeIntent.putExtra(UPGRADE_CHECK, true);
					this.startActivity(upgradeIntent);
					break followUp;
				}
			}
		}
		this.finish();
	}
	
	/**
	 * Opens the store with the given origin and ends the game screen.
	 */
	public void loadStore(String cameFrom){
		ObscuredSharedPreferences.INSTANCE.getClass();
		Intent intent = new Intent(this, PurchaseActivityGoogle.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(PurchaseActivityGoogle.CLICKED, cameFrom);
		startActivity(intent);
		this.finish();
	}
	
	public void loadUpgrade(){ //Opens the upgrade menu without the UPGRADE_CHECK extra.
		Intent upgradeIntent = new Intent(this, UpgradeMenu.class);
		upgradeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(upgradeIntent);
		this.finish();
	}

	/**
	 * Back is handled by the thread instead of finishing the activity.
	 */
	@Override
	public void onBackPressed() {
		thread.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.w(this.getClass().getName(), "onCreate");
		setContentView(R.layout.activity_game);
		Log.w(this.getClass().getName(), "Starting view");
		gameView = (GameView) findViewById(R.id.gameView);
		// The interstitial is loaded here so showAd can show it later.
		beaverAd = new BeaverAds(this);
		beaverAd.loadInterstitial();
		BadgeChecker badgeChecker = ObscuredSharedPreferences.INSTANCE.getBadgeChecker();
		badgeChecker.setActivity(this);
		achievements.setActivity(this);
		
		//Stage to load, passed in the launch intent
		final Intent intent = getIntent();
		final String stageName = intent.getStringExtra(HomeActivity.STAGE_NAME);
		
		// The thread draws through the view's holder and loads the named stage.
		thread = new BeaverThread(gameView.getHolder(), stageName);
		gameView.setThread(thread);
		Log.w(this.getClass().getName(), "Starting thread");
		thread.setActivity(this);

		// A fresh launch sets the thread state to STATE_READY. A recreated activity restores what
		// saveState stored instead.
		if (savedInstanceState == null) {
			thread.setState(BeaverThread.STATE_READY);
			Log.w(this.getClass().getName(), "No Saved State, starting from scratch");
		} else {
			thread.restoreState(savedInstanceState);
			Log.w(this.getClass().getName(), "Saved State found, loading it");
		}

		// Both backgrounds are removed so only what the thread draws is seen, on a 32-bit RGBA
		// surface.
		gameView.setBackgroundResource(0);
		getWindow().setBackgroundDrawable(null);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		// Volume keys adjust the music stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	public void onDestroy(){
		// Ends the thread's loop and drops the reference.
		thread.setRunning(false);
		thread = null;
		Log.w(this.getClass().getName(), "onDestroy");
		super.onDestroy();
	}
	
	@Override
	public void onPause(){
		super.onPause();
		thread.doPause();
		MusicManager.INSTANCE.pause();	
		Log.w(this.getClass().getName(), "OnPause");
		thread.doStop();
		Log.w(this.getClass().getName(), "ThreadStop");
	}

	@Override
	protected void onRestart(){
		super.onRestart();
		thread.doRestart();
		Log.w(this.getClass().getName(), "OnRestart");
	}

	@Override
	protected void onResume(){
		super.onResume();
		// The thread is woken only when the surface is already valid.
		if (gameView.getHolder().getSurface().isValid()) thread.wakeup();
		continueMusic = false;
		Log.w(this.getClass().getName(), "OnResume");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// restoreState in onCreate reads this bundle back.
		thread.saveState(outState);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.w(this.getClass().getName(), "OnStop");
	}
	
	/**
	 * Runs on the UI thread, so callers on other threads can use it.
	 */
	public void showAd(final int musicID, final ComicMenu comicMenu){
		runOnUiThread(new Runnable() {
			public void run() {
				beaverAd.showInterstitial(musicID, comicMenu);
			}
		});	
	}
}
