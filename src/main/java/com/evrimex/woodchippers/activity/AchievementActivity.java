/*
 * Shows the player's achievements as a two-column list, under a header with upgrade, shop and back
 * buttons and an info line for money, level, XP still needed, shields and ammo packs. onResume
 * first starts menu music and runs the achievement check. It then lays out the header, rebuilds
 * the list and refreshes the info line. Finally it clears the newly-completed flags, so the "new"
 * highlight shows only on the first display after completion. Navigation buttons set continueMusic
 * so that onPause leaves the music playing. Sizes come from screen and button dimensions held by
 * the prefs singleton.
 */
package com.evrimex.woodchippers.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.PurchaseActivityGoogle;
import com.evrimex.woodchippers.AnalyticsCollection;
import com.evrimex.woodchippers.BeaverApp;
import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.data.Achievements;
import com.evrimex.woodchippers.data.Achievements.Achievement;
import com.evrimex.woodchippers.data.Upgrades;
import com.evrimex.woodchippers.data.XP;
import com.evrimex.woodchippers.imports.MusicManager;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;

import java.text.NumberFormat;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class AchievementActivity extends Activity {

	/**
	 * Intent extra naming the screen that opened this one; onCreate posts it as analytics data.
	 */
	public static String CLICKED = "com.evrimex.woodchippers.AchievementActivity.CLICKED";

	/**
	 * Reset to false in each onResume and set to true by the navigation handlers.
	 */
	private boolean continueMusic;
	public Upgrades upgrades = Upgrades.INSTANCE;
	private final ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;
	private final int buttonHeight = prefs.getButtonHeight();
	private final int buttonWidth = prefs.getButtonWidth();
	private final int screenHeight = prefs.getScreenHeight();
	private final int screenWidth = prefs.getScreenWidth();
	private final MusicManager musicManager = MusicManager.INSTANCE;

	/**
	 * Money and XP figures use US digit grouping on any device locale, so 12345 shows as "12,345".
	 * The XP line is HTML, rendered with Html.fromHtml.
	 */
	private void infoDisplayRefresh(){
		final float textSize = prefs.getBasicButtonTxt();
		final int money = Upgrades.INSTANCE.getMoney();
		final int xpNeeded = XP.INSTANCE.getXPNeeded();
		final int plays = XP.INSTANCE.getPlays();
		final int shields = Upgrades.Values.SHIELDS.getCurrentLevel();
		final int ammoPacks = Upgrades.Values.AMMO_PACK.getCurrentLevel();
		final String prompt = playPrompt(plays);
		final Resources r = BeaverApp.getContext().getResources();

		final String moneyTxt = NumberFormat.getNumberInstance(Locale.US).format(money);
		final String level = new StringBuilder().append(XP.INSTANCE.getLevel()).toString();
		final String xp = NumberFormat.getNumberInstance(Locale.US).format(xpNeeded);

		String moneyDisplayTxt = r.getString(R.string.beaver_bucks) + ": " + moneyTxt;
		String xpDisplayTxt = prompt + " - " + r.getString(R.string.level) + ": " + level + " (" + r.getString(R.string.nextLevel) + " " + xp + ")" + "<br>"
				+ "<font color=#1AC53E>" + r.getString(R.string.shields) + ": " + shields + "</font>" + " & " 
				+ "<font color=#FFFF00>" + r.getString(R.string.ammoPacks) + ": " + ammoPacks+ "</font>";

		// When getXPNeeded returns -1, the line becomes only the level, with no play prompt and no
		// shield or ammo counts.
		if (xpNeeded == -1) xpDisplayTxt = r.getString(R.string.level) + ": " + level;

		TextView moneyDisplay = (TextView) findViewById(R.id.moneyDisplay);
		TextView xpDisplay = (TextView) findViewById(R.id.xpDisplay);

		moneyDisplay.setText(moneyDisplayTxt);
		xpDisplay.setText(Html.fromHtml(xpDisplayTxt));
		moneyDisplay.setTextSize(textSize);
		xpDisplay.setTextSize(textSize);
	}

	/**
	 * The info area is two button widths wide and one button high, and the home button is an h by
	 * h square. buttonONE and buttonTWO share one LayoutParams object.
	 */
	private void layoutHeadderTab(){

		final int h = prefs.getButtonHeight();
		final int w = prefs.getButtonWidth();

		final ImageButton buttonONE = (ImageButton) findViewById(R.id.buttonONE); 
		final ImageButton buttonTWO = (ImageButton) findViewById(R.id.buttonTWO); 
		final ImageButton homeButton = (ImageButton) findViewById(R.id.homeButton); 
		final ViewGroup infoDisplayLayout = (ViewGroup) findViewById(R.id.moneyDisplayLayout);
		final LayoutParams buttonParams = buttonONE.getLayoutParams(); 
		final LayoutParams homeButtonParams = homeButton.getLayoutParams(); 
		final LayoutParams infoLayoutParams = infoDisplayLayout.getLayoutParams();

		infoLayoutParams.width = w * 2;
		infoLayoutParams.height = h;

		buttonParams.width = w;
		buttonParams.height = h;
		homeButtonParams.width = h;
		homeButtonParams.height = h;

		buttonONE.setLayoutParams(buttonParams);
		buttonTWO.setLayoutParams(buttonParams);
		homeButton.setLayoutParams(homeButtonParams);
		infoDisplayLayout.setLayoutParams(infoLayoutParams);

		buttonONE.setImageResource(R.drawable.ui_button_upgrade);
		buttonTWO.setImageResource(R.drawable.ui_button_shop);
		homeButton.setImageResource(R.drawable.ui_button_back);
	}

	/**
	 * 0 plays picks the first-play text and 1 the second; anything else gets the repeat text with
	 * plays - 1, so 5 plays shows "(4)".
	 */
	private String playPrompt(int plays){

		String xpPrompt;

		switch (plays) {
		case 0 :
			xpPrompt = prefs.getString(R.string.first_play);
			break;
		case 1 :
			xpPrompt = prefs.getString(R.string.second_play);
			break;
		default :
			xpPrompt = prefs.getString(R.string.repeat_play) + " ("  + (plays - 1) + ")";
		}
		return xpPrompt;
	}

	/**
	 * Sizes are taken from a prefab row in the layout; the prefab is only measured, and new rows
	 * are created. All rows share the same LayoutParams objects, which are set before the loop.
	 */
	public void achievementLayout(){

		final Achievement[] achievement = Achievement.values();
		final Context context = BeaverApp.getContext();

		// ***********************ITEM LAYOUT*****************************

		// *** SETUP HEADER ***
		final ViewGroup itemTab = (ViewGroup) findViewById(R.id.achievement_items);
		final TextView itemTabTxt = (TextView) itemTab.getChildAt(0);
		itemTabTxt.setText(context.getResources().getString(R.string.achievements));
		itemTabTxt.setTextSize(prefs.getBasicButtonTxt() * 2);
		final LinearLayout itemLeftContainer = (LinearLayout) findViewById(R.id.achievement_items_left);
		final LinearLayout itemRightContainer = (LinearLayout) findViewById(R.id.achievement_items_right);

		// *** SETUP THE PREFAB ***
		final ViewGroup achievementTab = (ViewGroup) itemTab.getChildAt(1);
		final ViewGroup prefab = (ViewGroup) ((ViewGroup) achievementTab.getChildAt(0)).getChildAt(0);
		final LinearLayout.LayoutParams containerLP = (LinearLayout.LayoutParams) prefab.getLayoutParams();
		// For example, buttonHeight 120 gives margins of 10, 0, 10 and 20.
		containerLP.setMargins(buttonHeight / 12, 0, buttonHeight / 12, buttonHeight / 6);
		final ImageView aImg = (ImageView) prefab.getChildAt(0);
		final LayoutParams imageViewLP = aImg.getLayoutParams();
		imageViewLP.height = buttonHeight;
		imageViewLP.width = buttonHeight;
		final TextView aTxt = (TextView) prefab.getChildAt(1);
		final LayoutParams textViewLP = aTxt.getLayoutParams();
		textViewLP.height = buttonHeight;
		// Half the screen minus the square icon and the side margins; for example, 1080 wide with
		// buttonHeight 120 gives 540 - 120 - 20 = 400.
		textViewLP.width = ((screenWidth / 2 - buttonHeight) - (buttonHeight / 6));

		boolean columnCheck = true;
		int leftIndex = 0;
		int rightIndex = 0;

		// Each onResume rebuilds the list, so old rows are removed first to avoid duplicates.
		itemLeftContainer.removeAllViews();
		itemRightContainer.removeAllViews();

		// i starts at 1, so each entry is achievement[i - 1]. Odd i goes to the left column,
		// giving 3 left and 2 right for 5 achievements.
		for (int i = 1; i < achievement.length + 1; i++){

			final LinearLayout item = new LinearLayout(context);

			if (columnCheck){
				itemLeftContainer.addView(item, leftIndex, containerLP);
				columnCheck = false;
				leftIndex++;
			}
			else {
				itemRightContainer.addView(item, rightIndex, containerLP);
				columnCheck = true;
				rightIndex++;
			}

			final ImageView icon = new ImageView(context);
			final TextView info = new TextView(context);

			item.addView(icon, 0, imageViewLP);
			item.addView(info, 1, textViewLP);

			// Complete entries get bold white text on the dark background, incomplete ones
			// translucent white on the light background.
			int color = prefs.getColor(R.color.white);

			if (achievement[i - 1].isComplete()){
				info.setTypeface(info.getTypeface(), Typeface.BOLD);
				item.setBackgroundColor(prefs.getColor(R.color.black_alpha_dark));
			}
			else {
				color = prefs.getColor(R.color.white_alpha);
				item.setBackgroundColor(prefs.getColor(R.color.black_alpha_light));
			}

			// A newly completed entry overrides both with the "new" icon and a green background.
			if (achievement[i - 1].isNewlyCompleted()) {
				icon.setBackgroundResource(R.drawable.graphic_achievement_new);
				item.setBackgroundColor(prefs.getColor(R.color.background_green));
			}
			else {
				icon.setBackgroundResource(achievement[i - 1].graphic);
			}
			
			String breaker = "<br>";
			
			// The progress string follows the name only when the entry is incomplete and
			// firstIntCondition is not 1.
			if (achievement[i - 1].firstIntCondition != 1 && !achievement[i - 1].isComplete()){
				breaker = " " + achievement[i - 1].getProgressString() + "<br>";
			}

			String nameColor = (achievement[i - 1].isComplete()) ? "FFFFFF" : "BBBBBB";
			String itemName = "<font color=#" + nameColor + ">" + achievement[i - 1].achievementName + "</font>";
			String rewardStr = Achievements.INSTANCE.reward(achievement[i - 1], true);
			// The reward label is added only when a reward string exists.
			if (!rewardStr.isEmpty()) rewardStr = prefs.getString(R.string.reward) + " " + rewardStr;
			info.setText(Html.fromHtml(itemName.toUpperCase() + breaker + achievement[i - 1].achievementInfo + "<br>" + rewardStr));
			info.setPadding((int)(0.05f * buttonWidth), 0, 0, 0);
			info.setTextColor(color);
			info.setTextSize(prefs.getBasicButtonTxt());
		}
	}

	/**
	 * CLEAR_TOP brings a running upgrade menu forward and clears the activities above it.
	 */
	public void buttonOne(View v){
		continueMusic = true;
		MusicManager.INSTANCE.menuTouch();
		Intent upgradeIntent = new Intent(this, UpgradeMenu.class);
		upgradeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(upgradeIntent);
	}
	
	/**
	 * Opens the store and tells it this screen was the origin.
	 */
	public void buttonTwo(View v){
		continueMusic = true;
		MusicManager.INSTANCE.menuTouch();
		prefs.getClass();
		Intent intent = new Intent(this, PurchaseActivityGoogle.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(PurchaseActivityGoogle.CLICKED, "AchievementActivity");
		startActivity(intent);
	}
	
	public void goHome(View v){
		continueMusic = true;
		MusicManager.INSTANCE.menuTouch();
		Intent homeIntent = new Intent(this, HomeActivity.class);
		startActivity(homeIntent);
	}
	
	/**
	 * Only inflates the layout and logs the origin; content is built in onResume, so it reflects
	 * changes made on other screens.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_achievements);

		//get launch intent
		final Intent intent = getIntent();
		final String cameFrom = intent.getStringExtra(CLICKED);
		AnalyticsCollection.ACHIEVEMENT_ACCESS.postEventData(this, cameFrom, cameFrom);

	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}

	/**
	 * check() runs before the layout so newly met achievements appear, and the flags are cleared
	 * after it so the highlight shows once.
	 */
	@Override
	protected void onResume(){
		super.onResume();
		continueMusic = false;
		musicManager.start(MusicManager.MUSIC_MENU);
		Achievements.INSTANCE.check();
		
		layoutHeadderTab();
		achievementLayout();
		infoDisplayRefresh();
		Achievements.INSTANCE.clearNewlyCompleted();
	}

	@Override
	protected void onPause(){
		super.onPause();
		// Music keeps playing only into the screen a navigation button opened.
		if(!continueMusic){
			musicManager.pause();
		}
	}

	/**
	 * Posts to the UI thread, so any thread may call it.
	 */
	public void showToast(final CharSequence text) {
		 final Activity activity = AchievementActivity.this;
		    activity.runOnUiThread(new Runnable() {
		      public void run() {
		        Toast toast = Toast.makeText(activity, text, Toast.LENGTH_LONG);
		        toast.show();
		      }
		    });
	}
}
