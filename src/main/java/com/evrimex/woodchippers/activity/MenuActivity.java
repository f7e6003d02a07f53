/*
 * Runs the game's main menu screen. onCreate binds the views and starts the social and rating
 * hints, and onWindowFocusChanged scales every button, text and popup to the menu view's measured
 * size, publishing those sizes through the shared prefs singleton. Tap handlers open other
 * activities or external pages. They set continueMusic so onPause leaves the menu music running.
 * The daily bonus goes from rewardYes to a count-up in rewardMenu(0), then through onClick to a
 * countdown to midnight in rewardMenu(1), and rewardPrompt(false) closes it. A successful game
 * sign-in loads the player's visible people into prefs through onResult.
 */
package com.evrimex.woodchippers.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.PurchaseActivityGoogle;
import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.data.Achievements;
import com.evrimex.woodchippers.data.Achievements.Achievement;
import com.evrimex.woodchippers.data.ImageHandler;
import com.evrimex.woodchippers.data.Leaderboard;
import com.evrimex.woodchippers.data.Rewards;
import com.evrimex.woodchippers.data.Upgrades;
import com.evrimex.woodchippers.data.XP;
import com.evrimex.woodchippers.imports.MusicManager;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.PlusShare;
import com.google.android.gms.plus.model.people.PersonBuffer;
import com.google.example.games.basegameutils.BaseGameActivity;

import java.net.MalformedURLException;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The main menu of the game.
 */
public class MenuActivity extends BaseGameActivity implements View.OnClickListener, ResultCallback<People.LoadPeopleResult> {
	
	// class member variables
	private Drawable popupImage, logoImage, backgroundImage, referenceButton;
	private ImageButton startButton, optionButton, achievementButton;
	private ImageView backgroundView, logo;
	private ViewGroup googlePlayPrompt, rewardPrompt;
	private Button bonusBucksButton, fbButton, gplusButton, twitterButton, rateButton, surveyButton;
	private CheckBox gpsCheckBox;
	private TextView followUsTxt, versionInfo, rewardStat;
	private Resources res;
	private Context context;
	/**
	 * Pixel sizes filled in by onWindowFocusChanged and 0 until it has run. rewardPrompt(true)
	 * sizes its popup from screenHeight and buttonHeight, so the prompt needs a focus pass first.
	 */
	private int buttonWidth, buttonHeight, screenWidth,	screenHeight, backgroundImageWidth,
				backgroundImageHeight, refButtonWidth, refButtonHeight;
	private float screenDensity;
	private DisplayMetrics metrics;
	private View view;
	/**
	 * rewardCounter is non-null only while the bonus count-up runs. onClick treats that as its
	 * signal, and every path that ends the count-up sets it back to null. timerCounter drives the
	 * countdown to the next midnight.
	 */
	private CountDownTimer rewardCounter, timerCounter;
	private String version = "";
	private final ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;
	private final Achievements achievements = Achievements.INSTANCE;
	/**
	 * Navigation handlers set this before starting another screen so onPause keeps the menu music
	 * playing. onResume sets it back to false.
	 */
	private boolean continueMusic;
	
	/**
	 * When the user taps the Continue Game button, the HomeActivity is launched.
	 * @param view The Continue Game button.
	 */
	public void continueGame(final View view) {
		continueMusic = true;
		MusicManager.INSTANCE.menuTouch();
		Crashlytics.log(1, "launch game", "go");
		
		final Intent intent = new Intent(this, HomeActivity.class);
		// CLEAR_TOP reuses a HomeActivity already in the task by closing the activities above it
		// instead of stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * When the user taps the Survey button, the survey page is opened.
	 * @param view The Survey button.
	 */
	public void surveyLaunch(final View view) {
		prefs.getClass();
		final Uri uri = Uri.parse("https://survey.example/s/example-survey");
		final Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(browserIntent);
	}
	
	/**
	 * When the user taps the Facebook button, the Facebook page of Woodchippers is opened.
	 * @param view The Facebook button.
	 */
	public void fbLaunch(final View view) {
		// Each tap reports one step of progress to the matching achievement before the page opens.
		// onCreate only starts this button's floating animation while that achievement is
		// incomplete.
		achievements.updateProgress(1, Achievements.Achievement.FACEBOOK);
		prefs.getClass();
		final Uri uri = Uri.parse("https://social.example/pages/example-game");
		final Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(browserIntent);
	}
	
	/**
	 * When the user taps the Google+ button, the Google+ page of Woodchippers is opened.
	 * @param view The Google+ button.
	 */
	public void gplusLaunch(final View view) {
		achievements.updateProgress(1, Achievements.Achievement.GPLUS);
		prefs.getClass();
		final Uri uri = Uri.parse("https://plus.example/000000000000000000000/about?hl=en");
		final Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(browserIntent);
	}
	
	/**
	 * When the user taps the Twitter button, Woodchippers will be shown in the Twitter app,
	 * or in the browser if the app is not installed.
	 * @param view The Twitter button.
	 */
	public void twitterLaunch(final View view) throws MalformedURLException {
		achievements.updateProgress(1, Achievements.Achievement.TWITTER);
		
		Intent intent;
		try {
			 // getPackageInfo throws NameNotFoundException when the app package is absent. The
			 // catch takes any exception and falls back to the web page in a browser.
			 getPackageManager().getPackageInfo("com.twitter.android", 0);
			 final Uri uri = Uri.parse("twitter://user?user_id=1234567890");
			 intent = new Intent(Intent.ACTION_VIEW, uri);
			 // NEW_TASK lets the external app open in its own task.
			 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} catch (final Exception e) {
			 prefs.getClass();
			 final Uri uri = Uri.parse("https://twitter.example/ExampleStudio");
			 intent = new Intent(Intent.ACTION_VIEW, uri);
		}
		startActivity(intent);
	}
	
	/**
	 * When the user taps the Achievement button, the AchievementActivity is launched.
	 * @param view The Achievement button.
	 */
	public void achievementMenu(final View view) {
		continueMusic = true;
		MusicManager.INSTANCE.menuTouch();
		final Intent intent = new Intent(this, AchievementActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Passes the caller's name under AchievementActivity.CLICKED so that screen knows where it
		// was opened from.
		intent.putExtra(AchievementActivity.CLICKED, "MenuActivity");
		startActivity(intent);
	}
	
	/**
	 * When the user taps the Bonus Bucks button, user prompted to redeem bonus bucks.
	 * @param view The Bonus Bucks button.
	 */
	public void rewardYes(final View view) {
		// Argument 0 selects the count-up branch of rewardMenu.
		rewardMenu(0);
	}
	
	/**
	 * Show the rewards for the game.
	 */
	private void rewardMenu(final int complete) {
		// Every branch first opens and styles the prompt through rewardPrompt(true). The back
		// button is then hidden, and only case 3 shows it again.
		rewardPrompt(true);
		// Children are read by position: title at 0, description at 1, back button at 2. The
		// reward layout must keep that order.
		final TextView rewardTitle = (TextView) rewardPrompt.getChildAt(0);
		final TextView rewardDesc = (TextView) rewardPrompt.getChildAt(1);
		final ImageButton rewardNo = (ImageButton) rewardPrompt.getChildAt(2);
		rewardNo.setVisibility(View.GONE);
		
		switch (complete) {
			case 0 :
				rewardDesc.setText("");
				
				// The reward data is read before giveReward runs, and the count-up animates this
				// snapshot. Index 1 is the value counted up to.
				final int[] rewardData = prefs.reward.getReward();
				
				prefs.reward.giveReward(this);
				bonusBucksButton.clearAnimation();
				bonusBucksButton.setBackgroundResource(R.drawable.graphic_bonus_bucks_none);
				// The bonus button is disabled at once, so it cannot start a second count-up while
				// this one runs.
				bonusBucksButton.setClickable(false);
				
				rewardDesc.setText(prefs.getString(R.string.reward_desc_4));
				
				// Runs 250 ms per counted step plus one extra second and ticks every 250 ms. For
				// rewardData[1] = 8 the timer lasts 3000 ms.
				rewardCounter = new CountDownTimer(rewardData[1] * 250 + 1000, 250) {
					
					public void onFinish() {
						// A natural end acts like a tap. onClick cancels the count, shows the
						// total and moves on to case 1.
						onClick(null);
					}

					public void onTick(final long millisUntilFinished) {
						// Turns the remaining time into steps done. With a target of 8, 3000 ms
						// left gives 8 - 2000/250 = 0, 2000 ms gives 4, and 1000 ms gives 8. In
						// the last second the difference turns negative, so 750 ms gives 9, and
						// the clamp below brings that back to 8.
						long count = rewardData[1] - (millisUntilFinished - 1000) / 250;
						
						Log.w(getClass().getName(), count + "/" + rewardData[1]);
						Log.w(getClass().getName(), millisUntilFinished + "");
						
						if (count >= rewardData[1]) {
							count = rewardData[1];
							
							// Once the target is reached, the title turns the accent colour for a
							// target of 5 or more and red below 5.
							if (rewardData[1] >= 5) {
								rewardTitle.setTextColor(prefs.getColor(R.color.accent));
							} else {
								rewardTitle.setTextColor(prefs.getColor(R.color.red));
							}
						}
						
						// The count is shown out of a fixed 10, with US digit grouping.
						rewardTitle.setText(prefs.getString(R.string.reward_desc_2) + " " + NumberFormat.getNumberInstance(Locale.US).format(count) + " / 10");
					}
				}								.start();
				break;
				
			case 1 :
				// Shows the value stored under the same key that specialPrompts displays as the
				// consecutive count.
				rewardStat.setText(prefs.getString(R.string.consecutive) + ": " + prefs.getInt("000003", 0));
				
				// 86400000 milliseconds in a day
				final Calendar tomorrow = Calendar.getInstance();
				// The device clock stands in while the time server has not answered.
				final Calendar now = prefs.reward.currentTime != null ? prefs.reward.currentTime : Calendar.getInstance();
				// Moves now forward by dayInMillis, then zeroes the time of day. The result is the
				// start of the date after the current one.
				tomorrow.setTimeInMillis(now.getTimeInMillis() + prefs.reward.dayInMillis);
				tomorrow.clear(Calendar.MILLISECOND);
				tomorrow.set(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE), 0, 0, 0);
				
				// With dayInMillis at 86400000 and now at 22:30:15.500, tomorrow becomes
				// 00:00:00.000 of the next date. tMinus is then 5384500 ms. The int cast holds
				// spans of up to about 24 days.
				final int tMinus = (int) (tomorrow.getTimeInMillis() - now.getTimeInMillis());
				
				timerCounter = new CountDownTimer(tMinus, 1000) {
					
					public void onFinish() {
					}
					
					public void onTick(final long millisUntilFinished) {
						// Splits the remaining ms into hours, minutes and seconds. For 5384500 ms:
						// hour 1, min 89 - 60 = 29, sec 5384 - 3600 - 1740 = 44.
						final int hour = (int) (millisUntilFinished / (1000 * 60 * 60));
						final int min = (int) (millisUntilFinished / (1000 * 60)) - hour * 60;
						final int sec = (int) (millisUntilFinished / (1000) - hour * 60 * 60 - min * 60);
						rewardDesc.setText(prefs.getString(R.string.reward_timer) + ": " + hour + "h " + min + "m " + sec + "s\n" + prefs.getString(R.string.reward_desc_3));
					}
				}								.start();
				
				// The fade closes the prompt when it ends, and rewardPrompt(false) then cancels
				// this countdown. The timer therefore shows only while the fade plays.
				fadeAnimation(rewardPrompt);
				// The menu buttons are unlocked right away, before the fade has closed the prompt.
				buttonUnlock(true);
				break;
				
			case 3 :
				rewardTitle.setText(prefs.getString(R.string.reward_title_5));
				rewardDesc.setText(prefs.getString(R.string.reward_desc_5));
				// Only this branch shows the back button. The description string is the same one
				// specialPrompts shows when offline.
				rewardNo.setVisibility(View.VISIBLE);
				fadeAnimation(rewardPrompt);
				break;
		}
	}
	
	/**
	 * When the user taps the Options button, the OptionMenu class is launched.
	 * @param view The Options button.
	 */
	public void optionsMenu(final View view) {
		MusicManager.INSTANCE.menuTouch();
		continueMusic = true;
		final Intent intent = new Intent(this, OptionsMenu.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// Set ahead of super.onCreate, where the base game activity sets up its helper with the
		// requested clients.
		setRequestedClients(7);
		
		super.onCreate(savedInstanceState);
		Log.w(getClass().getName(), "onCreate");
		
		// Tags crash reports with the player's name from prefs.
		Crashlytics.setUserIdentifier(prefs.getPlayerName());
		
		// Makes the hardware volume keys change the music stream while this screen is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.activity_menu);
		
		startButton = (ImageButton) findViewById(R.id.logoButton);
		bonusBucksButton = (Button) findViewById(R.id.bonusBucks);
		optionButton = (ImageButton) findViewById(R.id.optionButton);
		achievementButton = (ImageButton) findViewById(R.id.achievementButton);
		backgroundView = (ImageView) findViewById(R.id.menuImageView);
		fbButton = (Button) findViewById(R.id.fbButton);
		gplusButton = (Button) findViewById(R.id.gplusButton);
		rateButton = (Button) findViewById(R.id.rateButton);
		twitterButton = (Button) findViewById(R.id.twitterButton);
		versionInfo = (TextView) findViewById(R.id.versionInfo);
		surveyButton = (Button) findViewById(R.id.surveyLink);
		googlePlayPrompt = (ViewGroup) findViewById(R.id.google_play);
		rewardPrompt = (ViewGroup) findViewById(R.id.reward_view);
		rewardStat = (TextView) findViewById(R.id.bucksStatus);
		logo = (ImageView) findViewById(R.id.cgLogo);
		followUsTxt = (TextView) findViewById(R.id.followUs);
		
		final Button testButton = (Button) findViewById(R.id.testOptions);
		prefs.getClass();
		testButton.setVisibility(View.GONE);
		
		view = findViewById(R.id.menuView);	
		// Taps on the menu background go to onClick, which does something only while the reward
		// count-up runs.
		view.setOnClickListener(this);
		
		context = view.getContext();
		res = context.getResources();
		
		// These drawables are kept only for their intrinsic sizes. onWindowFocusChanged and
		// rewardPrompt use them as aspect ratios.
		popupImage = res.getDrawable(R.drawable.ui_menu);
		referenceButton = res.getDrawable(R.drawable.ui_button_down);
		
		metrics = getResources().getDisplayMetrics();
		
		backgroundImage = res.getDrawable(R.drawable.background_menu_main);
		logoImage = res.getDrawable(R.drawable.graphic_cg_logo);
		
		refButtonHeight = referenceButton.getIntrinsicHeight();
		refButtonWidth = referenceButton.getIntrinsicWidth();
		
		Achievements.INSTANCE.setActivity(this);
		
		// Adds all animations for social buttons
		final Animation floating = AnimationUtils.loadAnimation(this, R.anim.zoom_right);
		
		if (!Achievement.FACEBOOK.isComplete()) {
			fbButton.startAnimation(floating);
		}
		
		if (!Achievement.GPLUS.isComplete()) {
			gplusButton.startAnimation(floating);
		}
		
		if (!Achievement.TWITTER.isComplete()) {
			twitterButton.startAnimation(floating);
		}
		
		prefs.getClass();
		// rateWoodchippers sets this key to true. Until then the rate button floats and a toast
		// asks for a rating. Afterwards the button is hidden and unclickable.
		if (!prefs.getBoolean("000078", false)) {
			rateButton.startAnimation(floating);
			showToast(prefs.getString(R.string.rateUs));
		} else {
			rateButton.setVisibility(View.INVISIBLE);
			rateButton.setClickable(false);
		}
		
		// hide followUsTxt when user has achieved all 3 social achievements
		if (Achievement.GPLUS.isComplete() && Achievement.FACEBOOK.isComplete() && Achievement.TWITTER.isComplete()) {
			followUsTxt.setVisibility(View.INVISIBLE);
		} else { // Otherwise ask the user to follow the game.
			showToast(prefs.getString(R.string.followToast));
		}
		
		if (Leaderboard.INSTANCE.rankedPlayer()) {
			prefs.getClass();
			// Ranked players whose stored value under this key is 0 get a toast about posting.
			if (prefs.getInt("000023r1", 0) == 0) {
				showToast(prefs.getString(R.string.postingActivate));
			}
		}
		
		// initialize version textView from version name in manifest
		try {
			final PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			// Kept in the field for versionInfo, which onWindowFocusChanged fills in. If the
			// lookup fails, version stays empty.
			version = "v" + pInfo.versionName + " (Code: " + pInfo.versionCode + ") ";
			prefs.setVersion(version);
		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}		
	}

	/**
	 * Starts the music, updates prefs with the game helper and shows the special prompts.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.w(getClass().getName(), "onResume");

		// Reset on every return, so only a later navigation call can keep the music going through
		// the next onPause.
		continueMusic = false;
		MusicManager.INSTANCE.start(MusicManager.MUSIC_MENU);
		
		// Hands the base class's game helper to prefs on each resume, before the prompts are set
		// up.
		prefs.setGameHelper(getGameHelper());
		specialPrompts();
	}
	
	/**
	 * Pauses the music unless another menu continues it, and closes the reward prompt.
	 */
	@Override
	protected void onPause() {
		Log.w(getClass().getName(), "onPause");
		super.onPause();
		
		// Applies a fade transition when this screen is left.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		
		if (!continueMusic) {
			MusicManager.INSTANCE.pause();
		}
		// This closes the reward prompt, unlocks the buttons and cancels the midnight countdown and
		// the count-up.
		rewardPrompt(false);
		
		// Stops the social and rate hints. onResume does not restart them; only onCreate starts
		// them.
		twitterButton.clearAnimation();
		gplusButton.clearAnimation();
		fbButton.clearAnimation();
		rateButton.clearAnimation();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.w(getClass().getName(), "onStop");
	}

	/**
	 * Scales the menu buttons, popup menus and images to the screen.
	 */
	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
		// initialize screen resolution
		
		screenDensity = metrics.density;
		// Runs on every focus change, gained or lost. It recomputes all sizes from the menu view's
		// measured size rather than from the display metrics.
		screenWidth = view.getWidth();
		screenHeight = view.getHeight();
		
		// make sure the width is the longer side
		
		if (screenWidth < screenHeight) {
			// Swaps the two sides so screenWidth is always the longer one, whatever the
			// orientation at measure time.
			screenHeight = view.getWidth();
			screenWidth = view.getHeight();
		}
		
		// Main buttons are 3/13 of the long side, divided first in integers: 1280 gives 98 * 3 =
		// 294. The height then follows the reference button's aspect ratio.
		buttonWidth = (screenWidth / 13) * 3;
		buttonHeight = buttonWidth * refButtonHeight / refButtonWidth;
		
		backgroundImageHeight = screenHeight;
		// The background fills the screen height and keeps its image aspect ratio, so its width
		// can exceed the screen.
		backgroundImageWidth = screenHeight * backgroundImage.getIntrinsicWidth() / backgroundImage.getIntrinsicHeight();
		
		// The logo is half a button tall, with its width taken from the logo image's aspect ratio.
		final int logoHeight = buttonHeight / 2;
		final int LogoWidth =  logoHeight * logoImage.getIntrinsicWidth() / logoImage.getIntrinsicHeight();
		
		// Get the layout params of the views
		
		final ViewGroup.LayoutParams startButtonParams = startButton.getLayoutParams();
		final ViewGroup.LayoutParams bonusBucksParams = bonusBucksButton.getLayoutParams();
		final ViewGroup.LayoutParams optionsButtonParams = optionButton.getLayoutParams();
		final ViewGroup.LayoutParams achievementButtonParams = achievementButton.getLayoutParams();
		final ViewGroup.LayoutParams backgroundViewParams = backgroundView.getLayoutParams();
		final ViewGroup.LayoutParams fbParams = fbButton.getLayoutParams();
		final ViewGroup.LayoutParams gplusParams = gplusButton.getLayoutParams();
		final ViewGroup.LayoutParams twitterParams = twitterButton.getLayoutParams();
		final ViewGroup.LayoutParams surveyParams = surveyButton.getLayoutParams();
		final ViewGroup.LayoutParams logoParams = logo.getLayoutParams();
		final ViewGroup.LayoutParams rateParams = rateButton.getLayoutParams();

		// Scale logo to size of button.
		logoParams.width = LogoWidth;
		logoParams.height = logoHeight;
		
		// scale buttons to fit overlay
		surveyParams.width = buttonHeight;
		// The survey, bonus, social and rate buttons are squares of buttonHeight. Only start,
		// options and achievement use the wide size.
		surveyParams.height = buttonHeight;
		startButtonParams.width = buttonWidth;
		startButtonParams.height = buttonHeight;
		bonusBucksParams.width = buttonHeight;
		bonusBucksParams.height = buttonHeight;
		optionsButtonParams.width = buttonWidth;
		optionsButtonParams.height = buttonHeight;
		achievementButtonParams.width = buttonWidth;
		achievementButtonParams.height = buttonHeight;
		backgroundViewParams.width = backgroundImageWidth;
		backgroundViewParams.height = backgroundImageHeight;
		fbParams.width = buttonHeight;
		fbParams.height = buttonHeight;
		gplusParams.width = buttonHeight;
		gplusParams.height = buttonHeight;
		twitterParams.width = buttonHeight;
		twitterParams.height = buttonHeight;
		rateParams.width = buttonHeight;
		rateParams.height = buttonHeight;
		
		//set the parameters
		
		startButton.setLayoutParams(startButtonParams);
		bonusBucksButton.setLayoutParams(bonusBucksParams);
		optionButton.setLayoutParams(optionsButtonParams);
		achievementButton.setLayoutParams(achievementButtonParams);
		backgroundView.setLayoutParams(backgroundViewParams);
		fbButton.setLayoutParams(fbParams);
		gplusButton.setLayoutParams(gplusParams);
		twitterButton.setLayoutParams(twitterParams);
		rateButton.setLayoutParams(rateParams);
		surveyButton.setLayoutParams(surveyParams);
		logo.setLayoutParams(logoParams);
		
		// Set images for a few buttons
		
		startButton.setImageResource(R.drawable.ui_button_play_accent);
		optionButton.setImageResource(R.drawable.ui_button_option);
		
		// Shows the highlighted trophy while achievements reports a newly completed one.
		if (achievements.isNewlyCompleted()) {
			achievementButton.setImageResource(R.drawable.ui_button_trophy_new);
		} else {
			achievementButton.setImageResource(R.drawable.ui_button_trophy);
		}
		
		// Text scale
		final float textSize = (float) (buttonHeight * .25 / screenDensity);
		
		surveyButton.setTextSize(textSize);
		surveyButton.setTextColor(prefs.getColor(R.color.white));
		
		rewardStat.setTextColor(prefs.getColor(R.color.white));
		rewardStat.setTextSize(textSize);
		
		// Publishes the sizes through prefs. rewardPrompt(true) later reads the text size with
		// getBasicButtonTxt, and the prompt buttons below size themselves from getButtonWidth and
		// getButtonHeight. These calls therefore come before those reads.
		prefs.setDimensions(screenWidth, screenHeight);
		prefs.setBasicButtons(buttonHeight, buttonWidth);
		prefs.setBasicButtonTxt(textSize);
		
		versionInfo.setTextSize(textSize / 2);
		versionInfo.setText(version);
		
		followUsTxt.setTextSize(textSize);
		followUsTxt.setText(prefs.getString(R.string.clickFollow));
		
		// set the image scale
		ImageHandler.setScale(screenWidth, screenDensity);

		// Initialize popup prompt view.
		final TextView gpsTitle = (TextView) googlePlayPrompt.getChildAt(0);
		final TextView gpsDesc = (TextView) googlePlayPrompt.getChildAt(1);
			
		final ImageButton gpsYesButton = (ImageButton) ((ViewGroup) googlePlayPrompt.getChildAt(2)).getChildAt(0);
		final ImageButton gpsNoButton = (ImageButton) ((ViewGroup) googlePlayPrompt.getChildAt(2)).getChildAt(1);
		gpsCheckBox = (CheckBox) googlePlayPrompt.getChildAt(3);
			
		// Text scale for popup prompt view buttons
		gpsTitle.setTextSize(2 * textSize);
		gpsTitle.setText(prefs.getString(R.string.gps_title));
		gpsTitle.setTextColor(prefs.getColor(R.color.white));

		gpsDesc.setTextSize(textSize);
		gpsDesc.setText(prefs.getString(R.string.gps_desc));
		gpsDesc.setTextColor(prefs.getColor(R.color.white));
			
		gpsCheckBox.setTextSize(textSize);
		gpsCheckBox.setText(prefs.getString(R.string.gps_check_box));
		// Takes the checkbox's left compound drawable and gives it explicit bounds of half a
		// button height. setCompoundDrawables draws with the bounds as set rather than the
		// intrinsic size, so the box must have a left drawable.
		final Drawable checkImg = gpsCheckBox.getCompoundDrawables()[0];
		checkImg.setBounds(0, 0, prefs.getButtonHeight() / 2,
				prefs.getButtonHeight() / 2);
		gpsCheckBox.setCompoundDrawables(checkImg, null, null, null);
		gpsCheckBox.setTextColor(prefs.getColor(R.color.white));
		gpsCheckBox.setPadding(0, 0, 0, 0);
		
		final ViewGroup.LayoutParams gpsYesButtonParams = gpsYesButton.getLayoutParams();
		final ViewGroup.LayoutParams gpsNoButtonParams = gpsNoButton.getLayoutParams();
		gpsYesButtonParams.width = prefs.getButtonWidth();
		gpsNoButtonParams.width = prefs.getButtonWidth();
		gpsYesButtonParams.height = prefs.getButtonHeight();
		gpsNoButtonParams.height = prefs.getButtonHeight();
		gpsYesButton.setLayoutParams(gpsYesButtonParams);
		gpsNoButton.setLayoutParams(gpsNoButtonParams);
		
		gpsYesButton.setImageResource(R.drawable.ui_button_ok_accent);
		gpsNoButton.setImageResource(R.drawable.ui_button_back);
			
		// Scale the popup menu to the screen
		final int menuHeight = (int) (screenHeight * 0.75);
		final int menuWidth = (menuHeight * popupImage.getIntrinsicWidth())
				/ popupImage.getIntrinsicHeight();

		final int padR = (int) (menuWidth * 0.135);
		final int padL = (int) (menuWidth * 0.135);
		final int padT = (int) (menuHeight * 0.175);
		final int padB = (int) (menuHeight * 0.175);

		final ViewGroup.LayoutParams menuParams = googlePlayPrompt.getLayoutParams();
		menuParams.height = menuHeight;
		menuParams.width = menuWidth;
		googlePlayPrompt.setPadding(padL, padT, padR, padB);
		googlePlayPrompt.setLayoutParams(menuParams);
		
	}
	
	/**
	 * If the user clicks on the screen while the reward is counting, the count is skipped
	 * and the total reward is shown.
	 */
	@Override
	public void onClick(final View v) {
		if (rewardCounter != null) {
			final TextView rewardTitle = (TextView) rewardPrompt.getChildAt(0);
			// The total shown is prefs.reward.lastReward, not the counted snapshot.
			final String totalReward = NumberFormat.getNumberInstance(Locale.US).format(prefs.reward.lastReward);
	
			rewardCounter.cancel();
			rewardTitle.setTextColor(prefs.getColor(R.color.white));
			rewardTitle.setText(prefs.getString(R.string.reward_title_2) + "\n" + totalReward);
			MusicManager.INSTANCE.pointCount();
			// Cleared before rewardMenu(1), so later taps and the cancelled timer no longer act.
			rewardCounter = null;
			rewardMenu(1);
		}
	}
	
	/**
	 * Enables or disables the menu buttons.
	 */
	public void buttonUnlock(final boolean ul) {
		startButton.setClickable(ul);
		optionButton.setClickable(ul);
		achievementButton.setClickable(ul);
		fbButton.setClickable(ul);
		gplusButton.setClickable(ul);
		surveyButton.setClickable(ul);
		twitterButton.setClickable(ul);
		// The rate button becomes clickable only while visible, so it stays disabled after a
		// rating.
		if (rateButton.getVisibility() == View.VISIBLE) {
			rateButton.setClickable(ul);
		} else {
			rateButton.setClickable(false);
		}		
	}

	/**
	 * The test menu is run when the "Testing options" button is clicked on the menu screen.
	 * @param view The test opening button.
	 */
	public void testMenu(final View view) {
		continueMusic = true;
		final Intent intent = new Intent(this, TestMenu.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	/**
	 * Show a popup prompt for the user to register a Google Play Game Services account for the game.
	 */
	public void googlePlayPrompt(final boolean open) {
		// The menu buttons are locked while the prompt is shown and unlocked when it closes.
		if (!open) {
			googlePlayPrompt.setVisibility(View.GONE);
			buttonUnlock(true);
		} else {
			googlePlayPrompt.setVisibility(View.VISIBLE);
			buttonUnlock(false);
		}
	}
	
	/**
	 * Plays a fade out animation and closes the reward prompt when it ends.
	 */
	private void fadeAnimation(final View view) {
		// Whatever view is faded, the end of the fade always closes the reward prompt.
		final Animation fade = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		view.startAnimation(fade);
		fade.setAnimationListener(new Animation.AnimationListener() {
			
			public void onAnimationStart(final Animation animation) {}
			
			public void onAnimationRepeat(final Animation animation) {}
			
			public void onAnimationEnd(final Animation animation) {
				rewardPrompt(false);
			}
		});
	}
	
	/**
	 * Sets the GPS Reminder as a boolean.
	 */
	private void gpsCheckBoxSetting() {
		// Stores the checkbox state as the reminder setting.
		if (gpsCheckBox.isChecked()) {
			prefs.setGPSReminder(true);
		} else {
			prefs.setGPSReminder(false);
		}
	}
	
	/**
	 * The user agrees to connecting their GPS Game services account to Woodchippers.
	 * @param v Button pressed.
	 */
	public void playSettingYes(final View v) {
		continueMusic = true;
		MusicManager.INSTANCE.menuTouch();
		// The box is forced checked, so gpsCheckBoxSetting stores the reminder as true after a
		// yes.
		gpsCheckBox.setChecked(true);
        gpsCheckBoxSetting();
        prefs.setGooglePlayServices(true);
        prefs.setRebootGPS(true);
        googlePlayPrompt(false);
        showToast(prefs.getString(R.string.connecting));
        // The menu finishes itself and relaunches MainActivity in a new task with the stack above
        // it cleared. Start-up then runs again with the flags just stored.
        finish();
        final Intent i = new Intent(MenuActivity.this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
	}
	
	/**
	 * The user declines connecting their GPS Game services account to Woodchippers.
	 * @param v Button pressed.
	 */
	public void playSettingNo(final View v) {
		MusicManager.INSTANCE.menuTouch();
		continueMusic = true;
		gpsCheckBoxSetting();
        prefs.setGooglePlayServices(false);
        googlePlayPrompt(false);
	}
	
	/**
	 * Opens the beaver store.
	 * @param v Button pressed.
	 */
	public void beaverStore(final View v) {
		continueMusic = true;
		MusicManager.INSTANCE.menuTouch();
		prefs.getClass();
		final Intent intent = new Intent(this, PurchaseActivityGoogle.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(PurchaseActivityGoogle.CLICKED, "MenuActivity");
		startActivity(intent);
	}
	
	/**
	 * Reward prompt screen.
	 */
	public void rewardPrompt(final boolean open) {
		if (!open) {
			rewardPrompt.setVisibility(View.GONE);
			buttonUnlock(true);
			if (timerCounter != null) {
				timerCounter.cancel();
			}
			// A count-up left running would reopen the prompt when it finishes.
			if (rewardCounter != null) {
				rewardCounter.cancel();
				rewardCounter = null;
			}
		} else {
			final TextView rewardTitle = (TextView) rewardPrompt.getChildAt(0);
			final TextView rewardDesc = (TextView) rewardPrompt.getChildAt(1);
			final ImageButton rewardNo = (ImageButton) rewardPrompt.getChildAt(2);
			// The text size comes from prefs, so onWindowFocusChanged must have stored it first.
			final float textSize = prefs.getBasicButtonTxt();
			
			rewardTitle.setTextSize(3 * textSize);
			rewardTitle.setTextColor(prefs.getColor(R.color.white));
			
			rewardDesc.setTextSize(textSize);
			rewardDesc.setTextColor(prefs.getColor(R.color.white));
			
			final ViewGroup.LayoutParams rewardParams = rewardNo.getLayoutParams();
			// The back button takes the wide main button size.
			rewardParams.height = buttonHeight;
			rewardParams.width = buttonWidth;
			rewardNo.setLayoutParams(rewardParams);
			 
			rewardNo.setImageResource(R.drawable.ui_button_back);
			
			// Same popup scaling and padding as the GPS prompt in onWindowFocusChanged.
			final int menuHeight = (int) (screenHeight * 0.75);
			final int menuWidth = (menuHeight * popupImage.getIntrinsicWidth()) / popupImage.getIntrinsicHeight();
			
			final int padR = (int) (menuWidth * 0.135);
			final int padL = (int) (menuWidth * 0.135);
			final int padT = (int) (menuHeight * 0.175);
			final int padB = (int) (menuHeight * 0.175);
			
			final ViewGroup.LayoutParams menuParams = rewardPrompt.getLayoutParams();
			menuParams.height = menuHeight;
			menuParams.width = menuWidth;
			rewardPrompt.setPadding(padL, padT, padR, padB);
			rewardPrompt.setLayoutParams(menuParams);
			
			rewardPrompt.setVisibility(View.VISIBLE);
			buttonUnlock(false);
			// Opening the prompt plays the level-up sound, so every rewardMenu branch plays it.
			MusicManager.INSTANCE.levelUp();
		}
	}
	
	/**
	 * The user rates Woodchippers!
	 * @param v Button.
	 */
	public void rateWoodchippers(final View v) {
		final ObscuredSharedPreferences.Editor editor = prefs.edit();
		prefs.getClass();
		// apply writes the flag in the background; the in-memory value updates at once.
		editor.putBoolean("000078", true).apply();
		final int reward = Rewards.OTHER_REWARD;
		final String sReward = NumberFormat.getNumberInstance(Locale.US).format(reward);
		showToast(prefs.getString(R.string.rateThanks) + " " + sReward + prefs.getString(R.string.moneyGained));
		// Money is added before the store page opens. The button is hidden and disabled right
		// after, so it cannot be tapped again on this screen.
		Upgrades.INSTANCE.addMoney(reward);
		MusicManager.INSTANCE.levelUp();		
		rateButton.setVisibility(View.INVISIBLE);
		rateButton.setClickable(false);
		final String appPackageName = getPackageName();
		
		prefs.getClass();
		try {
		    // The store app's market URI is tried first. If no activity handles it, the web store
		    // page opens instead.
		    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
		} catch (final ActivityNotFoundException anfe) {
		    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
		}
	}
	
	/**
	 * Check if the user has a connection for the game.
	 */
	public boolean isOnline() {
	    final ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    final NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    // True while a network is connected or connecting. It returns false when there is no
	    // active network at all.
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	        return true;
	    }
	    return false;
	}
	
	/**
	 * Prints a toast on the main thread, allowing threads to make toasts
	 */
	public void showToast(final CharSequence text) {
		final Activity activity = this;
		// Posts the toast to the UI thread, so any thread may call this.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				final Toast toast = Toast.makeText(activity, text, Toast.LENGTH_LONG);
				toast.show();
			}
		});
	}
	
	/**
	 * Sets the buttons, so players without Google Play Services are prompted to register an account.
	 * Shows the bonus bucks button when a reward can be claimed.
	 */
	private void specialPrompts() {
		if (isOnline()) {
			// Offers the Play Games prompt only when the service is off, XP is at least 1000, and
			// the player has not opted out of the reminder.
			if (!prefs.isGooglePlayServices() && XP.INSTANCE.getXP() >= 1000 && !prefs.notWantGPSReminder()) {
				googlePlayPrompt(true);
			} else {
				googlePlayPrompt(false);
			}
			
			// A positive value at index 2 of the reward data makes the bonus button clickable and
			// animated. Otherwise it shows the empty graphic and ignores taps.
			if (prefs.reward.getReward()[2] > 0) {
				bonusBucksButton.setBackgroundResource(R.drawable.graphic_achievement_bucks);
				final Animation floating = AnimationUtils.loadAnimation(this, R.anim.zoom_left);
				bonusBucksButton.startAnimation(floating);
				bonusBucksButton.setClickable(true);
			} else {
				bonusBucksButton.setBackgroundResource(R.drawable.graphic_bonus_bucks_none);
				bonusBucksButton.setClickable(false);
			}
			
			rewardStat.setText(prefs.getString(R.string.consecutive) + ": " + prefs.getInt("000003", 0));
		} else {
			bonusBucksButton.setBackgroundResource(R.drawable.graphic_bonus_bucks_none);
			// Offline, the bonus button is disabled and the status line shows the offline
			// description instead of the consecutive count.
			rewardStat.setText(prefs.getString(R.string.reward_desc_5));
			bonusBucksButton.setClickable(false);
		}
	}

	@Override
	public void onResult(final People.LoadPeopleResult peopleData) {
	    // Only a successful load replaces the stored list; a failure logs and leaves the old list
	    // as it was.
	    if (peopleData.getStatus().getStatusCode() == CommonStatusCodes.SUCCESS) {
	        final PersonBuffer personBuffer = peopleData.getPersonBuffer();
	        try {
	            final int count = personBuffer.getCount();
	            prefs.gPlusPeople.clear();
	            // The list is rebuilt from empty on each success: one fixed first entry, then one
	            // entry per visible person in buffer order.
	            prefs.gPlusPeople.add(PlusShare.createPerson("000000000000000000000", "Woodchippers!"));

	            for (int i = 0; i < count; i++) {
	                prefs.gPlusPeople.add(PlusShare.createPerson(personBuffer.get(i).getId(), personBuffer.get(i).getDisplayName()));
	                Log.d(getClass().getCanonicalName(), "Display name: " + personBuffer.get(i).getDisplayName());
	            }
	        } finally {
	            // The buffer is closed in finally, even if building the list throws.
	            personBuffer.close();
	        }
	    } else {
	        Log.e(getClass().getCanonicalName(), "Error requesting visible circles: " + peopleData.getStatus());
	    }
	}

	@Override
	public void onSignInFailed() {
		// Only players who turned the service on get the failure toast and the prefs notice.
		if (prefs.isGooglePlayServices()) {
			showToast(prefs.getString(R.string.couldnt_auto_log));
			prefs.onSignInFailed();
		}
	}

	@Override
	public void onSignInSucceeded() {
		prefs.setGoogleApiClient(getApiClient());
		prefs.onSignInSucceeded();
		
		// A sign-in that succeeds while the service is off in prefs is disconnected right away.
		// Otherwise the visible people are requested, and the result arrives in onResult.
		if (!prefs.isGooglePlayServices()) {
			prefs.getApiClient().disconnect();
		} else {
			Plus.PeopleApi.loadVisible(prefs.getApiClient(), "me").setResultCallback(this);
		}
	}
}
