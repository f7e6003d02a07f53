package com.evrimex.woodchippers.ui.menu;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;

import com.evrimex.woodchippers.BeaverApp;
import com.evrimex.woodchippers.BeaverThread;
import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.data.Badges;
import com.evrimex.woodchippers.data.Images;
import com.evrimex.woodchippers.data.Stages;
import com.evrimex.woodchippers.data.Upgrades;
import com.evrimex.woodchippers.data.XP;
import com.evrimex.woodchippers.imports.MusicManager;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.evrimex.woodchippers.stage.Stage;
import com.evrimex.woodchippers.ui.ImageElement;
import com.evrimex.woodchippers.ui.TextElement;
import com.evrimex.woodchippers.ui.UIElement.Alignment;
import com.evrimex.woodchippers.ui.button.Button;
import com.evrimex.woodchippers.ui.button.TextButton;

import java.text.NumberFormat;
import java.util.HashSet;
import java.util.Locale;

/**
 * Subclass of {@link Menu} shown at the end of a wave.
 * 
 */
public class ScoreMenu extends Menu {
	/** Uptime (ms) at which the next animation step may run */
	private long resumeTime = 0;
	/** Int badge score (score minus base score) */
	private int badgeScore;
	/** Multiplier for the delays between animation steps */
	private float waitFactor = 1.0f; // * 500 = # of milli seconds between ticks
	/** TextElements revealed one after another */
	private TextElement [] textElements;
	/** Int pointer to current Text Element */
	private int currentTextElement = 0;
	/** Int pointer to current badge if used */
	private int currentBadge = 0;
	/** Int Points value tally */
	private int points = 0;
	/** Int Points value the tally counts up to */
	private int targetPoints = 0;
	/** Float average badge for calculations */
	private float averageBadge = 0; // Used for operations
	/** Button value linked on pop up menu */
	public static final int CONTINUE = 0, ACCURACY = 1, HEALTH = 2, AMMO = 3, MULTI_HIT = 4, HIT_STREAK = 5, FIRE_KILLS = 6, 
		BADGE_INFO = 7;
	/** Non-bold text paint */
	private static Paint regPaint;
	/** Link to parent stage */
	private Stage stage;
	/** Array of {@link ImageElement}s used as badge icons */
	public static ImageElement[] imageE;
	/** Array of {@link Badges} for calculations */
	public static Badges [] badges;
	/** Array of String names */
	public static String [] badgeNames;
	/** Array of badge levels */
	public static int [] badgeLevel;
	/** Count of badges */
	private static int badgeCount;
	/** Array of UIGroups for layout */
	public static UIGroup[] badgesUI;
	/** Array of TextElements for badges */
	public static TextElement[] badgesTE;
	/** Link to PopUpMenu */
	private final PopUpMenu popMenu;
	/** Comic menu and reference */
	private ComicMenu comic;
	/** String money items */
	private final String moneyGainedString, xpGainedString, scoreString, highScoreString, baseScoreString, badgeScoreString;
	/** UIGroups for the score summary and the overall performance */
	public static UIGroup infoSubGroup, performanceGroup;
	/** Continue button with its check image */
	private final UIGroup okButton;
	/** Button groups */
	public static UIGroup badgeGroup, badgeSubGroup, buttonSubGroup;
	
	/**
	 * Instantiates a new {@code ScoreMenu}.
	 * 
	 * @param popUpMenu
	 */
	public ScoreMenu(PopUpMenu popUpMenu) {
		super(0, 0, Images.SCORE_MENU, Alignment.center);
		// Sets up the paint and regPaint before any button or text element is created with them.
		this.painting();
		this.popMenu = popUpMenu;

		final Context context = BeaverApp.getContext();
		this.moneyGainedString = context.getString(R.string.beaver_bucks) + ":";
		this.xpGainedString = context.getString(R.string.xpGained);
		this.scoreString = context.getString(R.string.score);
		this.highScoreString = context.getString(R.string.high_score);
		this.baseScoreString = context.getString(R.string.baseScore);
		this.badgeScoreString = context.getString(R.string.badgeScore); 
		
		// Create the image elements for animations and multipart buttons
		imageE = new ImageElement[51];
		// Create buttons for pop up
		this.buttons = new Button[8];

		// Create the continue button
		this.buttons[CONTINUE] = new TextButton(Alignment.bottomright, this.type, 1, "", this.paint);
		final ImageElement okImage = new ImageElement(Alignment.center, Images.CHECK, 0);
		// Converts pixels into a percentage of screen height. For example, a 80 px button and a 40
		// px check on a 1920 px screen give 60 / 1920 * 100 = 3.125.
		final float buttonOffset = (this.buttons[CONTINUE].getHeight() / 2.0f + okImage.getHeight() / 2.0f)
				/ ObscuredSharedPreferences.INSTANCE.getScreenHeight() * 100;
		this.okButton = new UIGroup(Alignment.center, -buttonOffset, true, false, this.buttons[CONTINUE], okImage);

		// Create the info buttons
		this.buttons[ACCURACY] = new TextButton(Alignment.center, this.type, 3, "", false, this.paint);
		this.buttons[HEALTH] = new TextButton(Alignment.center, this.type, 3, "", false, this.paint);
		this.buttons[AMMO] = new TextButton(Alignment.center, this.type, 3, "", false, this.paint);
		this.buttons[MULTI_HIT] = new TextButton(Alignment.center, this.type, 3, "", false, this.paint);
		this.buttons[HIT_STREAK] = new TextButton(Alignment.center, this.type, 3, "", false, this.paint);
		this.buttons[FIRE_KILLS] = new TextButton(Alignment.center, this.type, 3, "", false, this.paint);
		this.buttons[BADGE_INFO] = new TextButton(Alignment.center, this.type, 3, "", false, this.paint);

		// Create the image elements
		for (int i = 0; i < 18; i++) {
			imageE[i] = new ImageElement(Alignment.center, Images.AX_ICON, 4);
		}
		for (int i = 18; i < 24; i++) {
			imageE[i] = new ImageElement(Alignment.center, Images.AX_ICON, 1);
		}
		for (int i = 24; i < 30; i++) {
			imageE[i] = new ImageElement(Alignment.center, Images.AX_ICON, 2);
		}
		for (int i = 30; i < 36; i++) {
			imageE[i] = new ImageElement(Alignment.center, Images.AX_ICON, 3);
		}
		for (int i = 36; i < 42; i++) {
			imageE[i] = new ImageElement(Alignment.center, Images.LOCK_SMALL, 0);
		}
	}

	/**
	 * Reveals the summary elements one after another.
	 */
	private void animation() {
		final long time = SystemClock.uptimeMillis();
		int yield = 500;
		// Stops once the continue button is showing, when the stored resume time is still in the
		// future, or when all elements are shown.
		while ((!this.okButton.subElements[0].isVisible()) && (this.resumeTime <= time) && (this.currentTextElement < this.textElements.length)) {
			this.textElements[this.currentTextElement].setVisible(true);
			if (this.currentTextElement == 1) {
				this.buttons[BADGE_INFO].setVisible(true);
			}
			// The cases fall through on purpose. After element 2 the win sound plays and, like
			// after element 4, a zero delay lets the next element appear in the same pass. Every
			// case except 1 moves on to the next element.
			switch (this.currentTextElement) {
			case 2:
				MusicManager.INSTANCE.stageWin();
			case 4:
				yield = 0;
			case 6:
			case 0:
			case 3:
			case 5:
			default:
				this.currentTextElement++;
				break;
			// Element 1 stays current until every badge row has been counted up; each call
			// advances the tally of the current badge only.
			case 1:
				if (this.currentBadge == 0) {
					if (this.points == this.targetPoints) {
						this.textElements[this.currentTextElement]
						                  .setString(this.badgeScoreString + " " + "0");
					}
				}
				// A badge row becomes visible when its count starts, that is, while the tally
				// still equals the previous target.
				if (this.points == this.targetPoints) {
					badgesUI[this.currentBadge].setVisible(true);
				}
				// A short gap between count ticks; once a badge finishes, the gap widens to 500 ms
				// times waitFactor.
				yield = 2;
				if (!this.badgeAnimation()) {
					this.currentBadge++;
					if (this.currentBadge >= badgesUI.length) {
						this.currentTextElement++;
					}
					yield = (int) (this.waitFactor * 500);
				}
			}
			this.resumeTime += yield * this.waitFactor; // text
			// The default gap before the next element is 1500 ms times waitFactor, unless a case
			// sets a different value.
			yield = (int) (this.waitFactor * 1500);
		}
		// Runs once, after the last element is revealed; the visibility check keeps it from
		// running again.
		if ((this.currentTextElement >= this.textElements.length)
				&& (!this.okButton.subElements[0].isVisible())) {
			performanceGroup.setVisible(true);
			this.okButton.setVisible(true);
		}
	}

	/**
	 * Controls the animation status of badges
	 * 
	 * @return boolean: true if the badge animations are running still
	 */
	private boolean badgeAnimation() {
		boolean returnValue = true;

		if (this.points == this.targetPoints) {
			// time to calculate the next target
			int maxBadge = 0;
			// sum up the levels of all badges
			for (int i = 0; i < badgeLevel.length; i++) {
				maxBadge += badgeLevel[i];
			}
			// add 1 to round up because Java rounds down only
			int increment = badgeScore / Math.max(1, maxBadge) + 1;
			this.targetPoints += increment * badgeLevel[this.currentBadge];
			if (this.targetPoints > badgeScore) {
				// make sure we don't run over the total badge score
				this.targetPoints = badgeScore;
			}
		}

		// get a rough 600 frames to finish this animation
		int increment = badgeScore / 600;

		this.points += ((increment > 0) ? increment : 1);
		// make sure we don't overshoot
		if (this.points > this.targetPoints) {
			this.points = this.targetPoints;
		}

		// Locale.US fixes the digit grouping regardless of the device locale.
		this.textElements[1].setString(this.badgeScoreString + " " + NumberFormat.getNumberInstance(Locale.US).format(this.points));

		// Returns false only when the current badge's target is reached, which lets the caller
		// move to the next badge.
		if (this.points == this.targetPoints) {
			returnValue = false;
			MusicManager.INSTANCE.pointCount();
		}

		return returnValue;
	}

	public void badgeLayout(String [] stageBadgeValues) {
		
		// The image pools match the constructor: 0 to 17 for blackCount, 18 to 23 for bronze, 24
		// to 29 for silver, 30 to 35 for gold, and 36 to 41 for locks. Each row takes three icons,
		// so at most six rows fit.
		int blackCount = 0;
		int bronzeCount = 18;
		int silverCount = 24;
		int goldCount = 30;
		int lockCount = 36;
		
		for (int i = 0; i < badgeCount; i++) {
			// stageBadgeValues is indexed by badge row and needs at least badgeCount entries.
			String suffix = " - " + stageBadgeValues[i] ;			
			badgesTE[i] = new TextElement(Alignment.center, badgeNames[i] + suffix, 
					this.paint);

			// Earned levels take icons from the bronze, silver and gold pools, and the remaining
			// slots are filled from the blackCount pool. Row i uses info button i + 1, which
			// matches the constants from ACCURACY to FIRE_KILLS.
			if (badgeLevel[i] == 0) {			
				badgesUI[i] = new UIGroup(0,
						0, Alignment.center, 0, false, false,
						this.getBounds(), badgesTE[i], imageE[blackCount],
						imageE[1+blackCount], imageE[2+blackCount], buttons[i+1]);
				blackCount += 3;
			} else if (badgeLevel[i] == 1) {
				badgesUI[i] = new UIGroup(0,
						0, Alignment.center, 0, false, false,
						this.getBounds(), badgesTE[i], imageE[bronzeCount],
						imageE[blackCount], imageE[1+blackCount], buttons[i+1]);
						blackCount += 2;						
						bronzeCount += 1;
			} else if (badgeLevel[i] == 2) {
				badgesUI[i] = new UIGroup(0,
						0, Alignment.center, 0, false, false,
						this.getBounds(), badgesTE[i], imageE[bronzeCount],
						imageE[silverCount], imageE[blackCount], buttons[i+1]);
						blackCount += 1;						
						bronzeCount += 1;
						silverCount += 1;
			} else if (badgeLevel[i] == 3) {
				badgesUI[i] = new UIGroup(0,
						0, Alignment.center, 0, false, false,
						this.getBounds(), badgesTE[i], imageE[bronzeCount],
						imageE[silverCount], imageE[goldCount], buttons[i+1]);
						bronzeCount += 1;						
						silverCount += 1;
						goldCount += 1;
			} else {
				badgesUI[i] = new UIGroup(0,
						0, Alignment.center, 0, false, false,
						this.getBounds(), badgesTE[i]
						);
			}
						// 	Check if it's a multiBadge
			if (badgeNames[i] == Badges.MULTI_HIT_0.getName() && Badges.MULTI_HIT_0.isLocked(this.stage.getData())) {
				// A locked row shows the lock icons 36 to 38 in place of its level icons.
				badgesUI[i] = new UIGroup(0,
						0, Alignment.center, 0, false, false,
						this.getBounds(), badgesTE[i], imageE[lockCount],
						imageE[37], imageE[38], buttons[i+1]);
			}
			
			//	Check if it's firebadge
			if (badgeNames[i] == Badges.FIRE_KILLS_0.getName() && Badges.FIRE_KILLS_0.isLocked(this.stage.getData())) {
				// A locked row shows the lock icons 39 to 41 in place of its level icons.
				badgesUI[i] = new UIGroup(0,
						0, Alignment.center, 0, false, false,
						this.getBounds(), badgesTE[i], imageE[39],
						imageE[40], imageE[41], buttons[i+1]);
			}
		}
	}

	@Override
	public void draw(Canvas graphics) {
		this.animation();
		super.draw(graphics);
	}
	
	public void maxBadgeLevels(Badges [] badges, Activity activity) {
		int totalBadges = 0;
    	int levels = 0;
		int goldMedal = 0;
		
		// Get badge labels
    	Badges [] list = Badges.values();
		
		badgeNames = null;
		badgeLevel = null;
		// build the max badge level array
    	// the badge level is the beginning value which the ordinal % 3 == 0
    	totalBadges = list.length / 3;
    	badgeNames = new String [totalBadges];
    	badgeLevel = new int [totalBadges];
    	for (int i = 0; i < totalBadges; i++) {
    		badgeNames[i] = list[i * 3].getName();
    		badgeLevel[i] = 0;
    		for (int k = 0; k < badges.length; k++) {
    			String earnedName = badges[k].getName();
    			if (earnedName.equals(badgeNames[i])) {
	    			// A row's level is the highest level earned under that name; 0 means none were
	    			// earned. Duplicates and the order of the earned list do not change the
	    			// result.
	    			if (badges[k].getLevel() > badgeLevel[i]) {
	    				badgeLevel[i] = badges[k].getLevel();
	    			}
    			}
    		}
				// add up levels
				if (badgeLevel[i] == 3) {
					goldMedal++;
				}
				levels += badgeLevel[i];
			}
		
    	// Needs this.stage to be set, so it must run after stage is assigned in waveEnd.
    	averageBadge = this.stage.getData().badgeScore(levels, list, goldMedal, activity);
	}
	
	@Override
	public boolean onTouch(BeaverThread bt, boolean singleClick, float xOnScreen, float yOnScreen) {
		boolean result = true;
		// Set timing to 0
		this.waitFactor = 0;

		if (singleClick && this.contains(xOnScreen, yOnScreen)) {
			int button = this.buttonAt(xOnScreen, yOnScreen);

			switch (button) {
			case CONTINUE:
				bt.goToNextWave();
				break;
			case ACCURACY:
				this.popMenu.display(1);
				break;
			case HEALTH:
				this.popMenu.display(2);
				break;
			case AMMO:
				this.popMenu.display(3);
				break;
			case MULTI_HIT:
				this.popMenu.display(4);
				break;
			case HIT_STREAK:
				this.popMenu.display(5);
				break;
			case FIRE_KILLS:
				this.popMenu.display(6);
				break;
			case BADGE_INFO:
				this.popMenu.display(10);
				break;
			default:
				// Any other button value is not handled, returns false and plays no sound.
				result = false;
				break;
			}
			if (result) {
				MusicManager.INSTANCE.menuTouch();
			}
		} else if (this.contains(xOnScreen, yOnScreen)) {
			this.press(xOnScreen, yOnScreen);
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Need to paint first
	 */
	public void painting() {
		this.paint.setTextAlign(Paint.Align.CENTER);
		this.paint.setTextSize(4.0f * hUnit);
		this.paint.setFakeBoldText(true);
		this.paint.setColor(prefs.getColor(R.color.white));
		
		// Copies the paint after it is configured, so it shares the size, colour and alignment and
		// differs only in bold.
		regPaint = new Paint(this.paint);
		regPaint.setFakeBoldText(false);
	}
	
	/**
	 * Restarts the animation timer when the menu is shown.
	 */
	@Override
	public void setVisible(boolean visible) {
		if(visible) {
			// Restarts the timer so the first reveal step runs on the first draw after the menu is
			// shown.
			this.resumeTime = SystemClock.uptimeMillis();
		}
		super.setVisible(visible);
	}

	/**
	 * Creates the summary screen when a wave ends.
	 * 
	 * @param stage
	 * @param waveScore
	 * @param badgeList
	 * @param badgeMetrics
	 * @param comicMenu
	 * @param activity
	 */
	public void waveEnd(Stage stage, int waveScore, HashSet<Badges> badgeList, String[] badgeMetrics,
			ComicMenu comicMenu, Activity activity) {
		
		int baseScore = 0, highScore = 0, xpGained = 0, moneyGained = 0;
		final Resources res = BeaverApp.getContext().getResources();
		
		this.comic = comicMenu;
		// Each summary counts up from the start, with the timed animation.
		this.currentTextElement = 0;
		this.currentBadge = 0;
		this.points = 0;
		this.targetPoints = 0;
		this.waitFactor = 1.0f;
		// Must be set before maxBadgeLevels and badgeLayout, because both read this.stage.
		this.stage = stage;
		final Stages data = this.stage.getData();
		
		// Gather the scores
		baseScore = this.stage.getData().getBaseScore(XP.INSTANCE.getPlays());
		highScore = this.stage.getHighScore();
		xpGained = Upgrades.INSTANCE.getXPGain();
		moneyGained = Upgrades.INSTANCE.getMoneyGain();
		
		String smoneyGained = NumberFormat.getNumberInstance(Locale.US).format(moneyGained);
		String sxpGained = NumberFormat.getNumberInstance(Locale.US).format(xpGained);
		String sbaseScore = NumberFormat.getNumberInstance(Locale.US).format(baseScore);
		String sbadgeScore = NumberFormat.getNumberInstance(Locale.US).format(waveScore - baseScore);
		String sscore = NumberFormat.getNumberInstance(Locale.US).format(waveScore);
		String shighScore = NumberFormat.getNumberInstance(Locale.US).format(highScore);
			
		final Paint largerPaint = new Paint(this.paint);
		largerPaint.setTextSize(this.paint.getTextSize() * 1.5f);
		
		final Paint perfGroupPaint = new Paint(largerPaint);
		
		badges = badgeList.toArray(new Badges [0]);
		// Fills badgeNames and badgeLevel and sets averageBadge. The badge count, the layout and
		// the overall performance text below all depend on it.
		this.maxBadgeLevels(badges, activity);
		
		badgeCount = badgeNames.length;	// This determines how many rows on second page
		
		badgesUI = new UIGroup[badgeCount];	// Badge graphics for second page
		badgesTE = new TextElement[badgeCount];	// Badge text for second page
				
		// Create the text elements
		final TextElement statTitle = new TextElement(Alignment.center, res
				.getString(R.string.scoreSummary) + " ", this.paint);
		
		final TextElement badgeTitle = new TextElement(Alignment.center, res
				.getString(R.string.badgesTitle) + " ", largerPaint);
		
		final TextElement performanceTitle = new TextElement(Alignment.center, res
				.getString(R.string.overallBadge) + " ", largerPaint);
		
		final TextElement baseScoreElement = new TextElement(Alignment.center, this.baseScoreString + " " + sbaseScore, regPaint);
		final TextElement badgeScoreElementT = new TextElement(Alignment.center, this.badgeScoreString + " " + sbadgeScore, regPaint);
		final UIGroup badgeScoreElement = new UIGroup(Alignment.center, 0, 
				false, false, buttons[BADGE_INFO], badgeScoreElementT);
		// A quarter of the info button height, applied when the button is shifted up below.
		float buttonOffset = this.buttons[BADGE_INFO].getHeight() / 4.0f;
		final TextElement scoreElement = new TextElement(Alignment.center, this.scoreString + " " + sscore, this.paint);
		
		// Color the high score text
		TextElement highScoreElement;
		TextElement xpElement;
		if (xpGained > 0) {
			// The accent colour is restored afterwards, so later text built with these paints
			// keeps the original colour.
			final int holdColor = this.paint.getColor();
			this.paint.setColor(prefs.getColor(R.color.accent));
			largerPaint.setColor(prefs.getColor(R.color.accent));
			highScoreElement = new TextElement(Alignment.center, res.getString(R.string.newScore) 
					+ " " + this.highScoreString + " "	+ shighScore, this.paint);
			xpElement = new TextElement(Alignment.center, this.xpGainedString + ": "
					+ sxpGained, largerPaint);
			this.paint.setColor(holdColor);
			largerPaint.setColor(holdColor);
		} else {
			highScoreElement = new TextElement(Alignment.center, this.highScoreString + " " + shighScore, this.paint);
			xpElement = new TextElement(Alignment.center, res.getString(R.string.noXP), largerPaint);
		}
		
		final TextElement moneyElement = new TextElement(Alignment.center, " *n" + this.moneyGainedString
				+ " "
				+ smoneyGained, largerPaint);
		
		this.badgeLayout(badgeMetrics);
		
		perfGroupPaint.setColor(data.getBadgePaint(averageBadge));
		final TextElement overallPerformance = new TextElement(Alignment.center, data.getOverallTxt(averageBadge, false), perfGroupPaint);
		
		// Add all the TextElements to the UIGroup
		this.infoSubGroup = new UIGroup(0, 0, Alignment.right, 2, true, false,
				this.getBounds(), statTitle, baseScoreElement, badgeScoreElement, scoreElement, moneyElement, xpElement, highScoreElement);
		
		// Add all the TextElements to the UIGroup
		badgeSubGroup = new UIGroup(0, 0, Alignment.right, 0, true, false,
				this.getBounds(), badgesUI);
		
		badgeGroup = new UIGroup(0, 0, Alignment.left, 0, true, false,
				this.getBounds(), badgeTitle, badgeSubGroup);
		
		performanceGroup = new UIGroup(0, 0, Alignment.right, 0, false, false,
				this.getBounds(), performanceTitle, overallPerformance);
		
		// Add all the TextElements to the UIGroup
		this.buttonSubGroup = new UIGroup(0, 0, Alignment.center, 5, true, true,
				this.getBounds(), this.infoSubGroup, performanceGroup, this.okButton);
		
		// Add all the TextElements to the UIGroup
		this.menuGroup = new UIGroup(0, 0, Alignment.center, 10, false, true,
				this.getBounds(), badgeGroup, buttonSubGroup);
		
		// Update the list of TextElements
		this.textElements = new TextElement[] {
				baseScoreElement, badgeScoreElementT, scoreElement, moneyElement, xpElement, highScoreElement		};
		
		// Score counted up by the badge animation
		this.badgeScore = waveScore - baseScore;
		
		// Shift the info button and hide it until the summary is ready
		buttons[BADGE_INFO].setCoordinates(buttons[BADGE_INFO].getX(), buttons[BADGE_INFO].getY() - buttonOffset);
		this.performanceGroup.setVisible(false);
		this.okButton.setVisible(false);
		this.buttons[BADGE_INFO].setVisible(false);
		
		// Hide all text elements and badge groups
		
		for(int n = 0; n < textElements.length; n++) {
			textElements[n].setVisible(false);
		}
		for(int n = 0; n < badgesUI.length; n++) {
			if (badgesUI[n] != null) {
				badgesUI[n].setVisible(false);
			}
		}
		MusicManager.INSTANCE.loadStageEndFX(this.stage.getData().getStanding(averageBadge));
	}
}
