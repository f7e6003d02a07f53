/*
 * Shows the player's experience screen. Each resume sizes the header buttons from stored
 * preferences. It writes the money, level, progress, shield and ammo-pack text, restarts the
 * drawing thread bound to XPView, and may show a level-up prompt. The continueMusic flag links
 * navigation to the lifecycle: each button handler and back press set it before leaving so onPause
 * keeps menu music playing, and onResume resets it. The thread is created once in onCreate, and
 * onPause, onResume and onStop all act on that same object.
 */
package com.evrimex.woodchippers.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evrimex.woodchippers.BeaverApp;
import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.XPThread;
import com.evrimex.woodchippers.data.Upgrades;
import com.evrimex.woodchippers.data.XP;
import com.evrimex.woodchippers.imports.MusicManager;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.evrimex.woodchippers.views.UIView;
import com.evrimex.woodchippers.views.XPView;

import java.text.NumberFormat;
import java.util.Locale;

public class XPActivity extends Activity {
	private XPThread thread;
	private XPView xpView;
	public Upgrades upgrades = Upgrades.INSTANCE;
	private final ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;
	private final MusicManager musicManager = MusicManager.INSTANCE;
	
	private boolean continueMusic;

	private void infoDisplayRefresh() {
		// Resources and input variables for Strings
		float textSize = prefs.getBasicButtonTxt();
		int money = Upgrades.INSTANCE.getMoney();
		int progress = XP.INSTANCE.getXPNeeded();
		int playing = XP.INSTANCE.getPlays();
		int shields = Upgrades.Values.SHIELDS.getCurrentLevel();
		int ammoPacks = Upgrades.Values.AMMO_PACK.getCurrentLevel();
		String sPlays = playPrompt(playing);
		Resources r = BeaverApp.getContext().getResources();

		// Strings and their variables
		String sMoney = NumberFormat.getNumberInstance(Locale.US).format(money);
		String sLevel = new StringBuilder().append(XP.INSTANCE.getLevel())
				.toString();
		String sProgress = NumberFormat.getNumberInstance(Locale.US).format(
				progress);
		String mTxt = new StringBuilder()
				.append(r.getString(R.string.beaver_bucks)).append(": ")
				.append(sMoney).toString();

		// The <br> splits the display into two lines, and the font tags colour the shield count
		// green and the ammo-pack count yellow.
		String xpTxt = new StringBuilder().append(sPlays).append(" - ")
				.append(r.getString(R.string.level)).append(": ")
				.append(sLevel).append(" (")
				.append(r.getString(R.string.nextLevel)).append(" ")
				.append(sProgress).append(")").append("<br>")
				.append("<font color=#1AC53E>")
				.append(r.getString(R.string.shields)).append(": ")
				.append(shields).append("</font>").append(" & ")
				.append("<font color=#FFFF00>")
				.append(r.getString(R.string.ammoPacks)).append(": ")
				.append(ammoPacks).append("</font>").toString();

		// This replacement drops the play count, shields and ammo packs, leaving only the level
		// label and number.
		if (progress == -1)// ie at the top level
			xpTxt = new StringBuilder().append(r.getString(R.string.level))
					.append(": ").append(sLevel).toString();

		TextView moneyDisplay = (TextView) findViewById(R.id.moneyDisplay);
		TextView xpDisplay = (TextView) findViewById(R.id.xpDisplay);

		moneyDisplay.setText(mTxt);
		xpDisplay.setText(Html.fromHtml(xpTxt));

		moneyDisplay.setTextSize(textSize);
		xpDisplay.setTextSize(textSize);
	}

	/**
	 * Example: with width 120 and height 80, the info panel becomes 240x80 so it matches two
	 * buttons side by side, and home becomes a square 80x80.
	 */
	private void layoutHeadderTab() {
		int buttonHeight = prefs.getButtonHeight();
		int buttonWidth = prefs.getButtonWidth();

		ImageButton buttonONE = (ImageButton) findViewById(R.id.buttonONE);
		ImageButton buttonTWO = (ImageButton) findViewById(R.id.buttonTWO);
		ImageButton homeButton = (ImageButton) findViewById(R.id.homeButton);

		ViewGroup infoDisplayLayout = (ViewGroup) findViewById(R.id.moneyDisplayLayout);

		ViewGroup.LayoutParams buttonParams = buttonONE.getLayoutParams();
		ViewGroup.LayoutParams homeParams = homeButton.getLayoutParams();
		ViewGroup.LayoutParams infoLayoutParams = infoDisplayLayout
				.getLayoutParams();

		infoLayoutParams.width = buttonWidth * 2;
		infoLayoutParams.height = buttonHeight;

		buttonParams.width = buttonWidth;
		buttonParams.height = buttonHeight;
		homeParams.width = buttonHeight;
		homeParams.height = buttonHeight;

		// Both numbered buttons receive the same params object, so they always share one size.
		buttonONE.setLayoutParams(buttonParams);
		buttonTWO.setLayoutParams(buttonParams);
		homeButton.setLayoutParams(homeParams);
		infoDisplayLayout.setLayoutParams(infoLayoutParams);
		
		// Checked again on every resume, so the "new" icon appears or disappears as money changes
		// between visits.
		if (Upgrades.INSTANCE.affordableUpgradeAct())
			buttonONE.setImageResource(R.drawable.ui_button_upgrade_new);
		else
			buttonONE.setImageResource(R.drawable.ui_button_upgrade);

		buttonTWO.setImageResource(R.drawable.ui_button_trophy);
		homeButton.setImageResource(R.drawable.ui_button_back);
	}

	/**
	 * Example: 0 gives the first-play string and 1 the second-play string. 4 gives the repeat
	 * string followed by " (3)", because the count shown is playing minus one.
	 */
	private String playPrompt(int playing) {
		String sPlays;
		switch (playing) {
		case 0:
			sPlays = prefs.getString(R.string.first_play);
			break;
		case 1:
			sPlays = prefs.getString(R.string.second_play);
			break;
		default:
			sPlays = new StringBuilder()
					.append(prefs.getString(R.string.repeat_play))
					.append(" (").append(playing - 1).append(")").toString();
		}
		return sPlays;
	}
	
	/**
	 * The prompt shows when the launching intent carries GameActivity.XP_CHECK or when XP reports
	 * a newly reached level; either one alone is enough.
	 */
	private void specialUI(){
		Boolean promptUser = getIntent().getBooleanExtra(GameActivity.XP_CHECK, false);
		promptUser = promptUser || XP.INSTANCE.isNewlyReached(); 
		
		UIView uiV = (UIView) findViewById(R.id.uiView);
		if (promptUser){
			uiV.xpPrompt();
			uiV.setVisibility(View.VISIBLE);
			musicManager.levelUp();
		}
	}

	public void buttonOne(View view) {
		MusicManager.INSTANCE.menuTouch();
		
		// CLEAR_TOP brings back an UpgradeMenu already in the task and removes the activities
		// above it, instead of stacking a copy.
		final Intent upgradeIntent = new Intent(this, UpgradeMenu.class);
		upgradeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		continueMusic = true;
		startActivity(upgradeIntent);
	}

	public void buttonTwo(View view) {
		MusicManager.INSTANCE.menuTouch();
		
		Intent intent = new Intent(this, AchievementActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Passes this screen's name so the achievement screen knows where it was opened from.
		intent.putExtra(AchievementActivity.CLICKED,
				"XPActivity");
		continueMusic = true;
		startActivity(intent);
	}

	public void goHome(View view) {
		continueMusic = true;
		MusicManager.INSTANCE.menuTouch();
		
		Intent homeIntent = new Intent(this, HomeActivity.class);
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(homeIntent);
		// The activity finishes here so that going home does not leave this screen underneath.
		finish();
	}

	@Override
	public void onBackPressed() {
		// Set before the superclass call, because that call leads to onPause, which reads the
		// flag.
		continueMusic = true;
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Makes the volume keys change music volume while this screen is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.activity_xp);
		xpView = (XPView) findViewById(R.id.xpView);
		// The thread draws through the view's surface holder; it must exist before onResume,
		// onPause or onStop call into it.
		thread = new XPThread(xpView.getHolder());
		xpView.setThread(thread);
		thread.setState(XPThread.RUNNING);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.w(this.getClass().getName(), "onDestroy()");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.w(this.getClass().getName(), "onPause()");
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		// Music stops only when the screen is left without one of the handlers above, such as
		// pressing the home key.
		if (!continueMusic)
			musicManager.pause();
		thread.doPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.w(this.getClass().getName(), "onResume()");
		// Reset so that the next pause stops music unless a handler sets the flag again.
		continueMusic = false;
		musicManager.start(MusicManager.MUSIC_MENU);
		layoutHeadderTab();
		infoDisplayRefresh();
		thread.onResume();
		// This must run before the flag is cleared on the next line; otherwise the newly reached
		// check would never see true.
		specialUI();
		XP.INSTANCE.setNewlyReached(false);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.w(this.getClass().getName(), "onStop()");
		thread.onStop();
		// The screen finishes once it is hidden, so coming back always goes through onCreate and a
		// new thread.
		finish();
	}
}
