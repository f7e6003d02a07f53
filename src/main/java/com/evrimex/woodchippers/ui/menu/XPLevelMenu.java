/*
 * Shows the page for one XP level. The page has a header with the level and whether it is locked,
 * a line of info text, icons for the upgrades, permanent bonuses and consumables gained at that
 * level, and a progress bar along the bottom. setMenu(level) builds the page. It sets the progress
 * figures, creates the text elements and calls three collectors, each filling an array of items
 * and a matching array of icons. It then nests the non-empty groups and calls refresh to install
 * the tree and show the menu. onTouch later maps a tapped icon back to its item through those
 * arrays and sends the item's text to the XPThread popup.
 */
package com.evrimex.woodchippers.ui.menu;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.evrimex.woodchippers.BeaverThread;
import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.XPThread;
import com.evrimex.woodchippers.data.Images;
import com.evrimex.woodchippers.data.Upgrades;
import com.evrimex.woodchippers.data.XP;
import com.evrimex.woodchippers.imports.MusicManager;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.evrimex.woodchippers.ui.ImageElement;
import com.evrimex.woodchippers.ui.TextElement;
import com.evrimex.woodchippers.ui.UIElement.Alignment;

import java.text.NumberFormat;
import java.util.Locale;

public class XPLevelMenu extends Menu {
	private final XP xp = XP.INSTANCE;
	/**
	 * Captured once at construction, so any level above it stays shown as locked for the life of
	 * this menu.
	 */
	private final int currentLevel = xp.getLevel();
	private int visibleLevel;
	private int xpProgress = xp.getXP();
	private float xpProgressPct = xp.getProgressPct();
	private int xpEnd;
	private final int screenHeight = ObscuredSharedPreferences.INSTANCE.getScreenHeight();
	private final int screenWidth = ObscuredSharedPreferences.INSTANCE.getScreenWidth();
	/**
	 * The bar takes 60% of the screen width, so a 1000px-wide screen gives a 600px bar.
	 */
	private final float barWidth = 0.6f * screenWidth;
	private boolean levelUnlocked=false;
	private ImageElement[] bonusImages;
	private ImageElement[] upgradeImages;
	private ImageElement[] consumableImages;
	private final float smallText;
	private final float largeText;
	private final float superText;
	private final XPThread xpThread;
	private UIGroup headerUIG;
	private TextElement infoTE;
	private UIGroup unlockedUIG;
	private UIGroup upgradeUIG;
	private UIGroup bonusUIG;
	/**
	 * Each array below pairs by index with its icon array; only the first icon-array-length
	 * entries are filled for this level, and later slots keep whatever values() returned.
	 */
	private XP.Values[] bonusesUnlocked;
	private Upgrades.Values[] upgradesUnlocked;
	private Upgrades.Values[] consumablesUnlocked;
	
	public XPLevelMenu(int level, XPThread xpt) {
		super(0, 0, Images.XP_MENU, Alignment.center);
		// Text sizes scale from hUnit of the base Menu; they must be set before setMenu, which
		// uses them to size the text elements.
		smallText = 3.0f*hUnit;
		largeText = 4.0f*hUnit;
		superText = 6.0f*hUnit;
		xpThread = xpt;
		setVisible(false);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(largeText);
		paint.setFakeBoldText(true);
		setMenu(level);
	}

	//a UI Group containing all permanent level bonuses.
	private UIGroup levelBonuses() {
		int nBonus=0;//no bonus yet
		XP.Values[] bonus = XP.Values.values();
		bonusesUnlocked = XP.Values.values();//allocate space (array may be smaller)
		int i;
		for(i=0;i<bonus.length;i++) {
			// A bonus is listed when its value rises at this level, e.g. a value of 2 at level 4
			// and 3 at level 5 lists it on level 5.
			if(bonus[i].get(visibleLevel)>bonus[i].get(visibleLevel-1)) { //compare with previous level
				// Matches are packed to the front of the reused array, so index i here lines up
				// with bonusImages[i].
				bonusesUnlocked[nBonus]=bonus[i];
				nBonus++;
			}
		}
		if(nBonus>0) {	

			bonusImages = new ImageElement[nBonus];
			for(i=0;i<nBonus;i++) {
				bonusImages[i] = new ImageElement(Alignment.center, Images.XP_MENU, bonusesUnlocked[i].imageIndex);
			}
			return (new UIGroup(0,0,Alignment.center,0,false,false,getBounds(),bonusImages));
		}
		bonusImages = null;//an earlier level's images take no taps
		return null;//no bonus images to display
	}
	
	//a UI Group containing all consumables given at this level.
	private UIGroup levelConsumables() {
		int nConsumables=0;//no consumables yet
		Upgrades.Values[] upg = Upgrades.Values.values();
		consumablesUnlocked = Upgrades.Values.values();//allocate space (array may be smaller)
		int i;
		for(i=0;i<upg.length;i++) {
			// A consumable counts if this level grants it a shield or an ammo pack.
			if(upg[i].giveShield(visibleLevel) || upg[i].giveAmmoPack(visibleLevel)) {
				consumablesUnlocked[nConsumables]=upg[i];
				nConsumables++;
			}
		}
		if(nConsumables>0) {
			consumableImages = new ImageElement[nConsumables];
			for(i=0;i<nConsumables;i++) {
				consumableImages[i] = new ImageElement(Alignment.center, Images.XP_MENU, consumablesUnlocked[i].getImageIndex());
			}
			return (new UIGroup(0,0,Alignment.center,0,false,false,getBounds(),consumableImages));
		}
		consumableImages = null;//an earlier level's images take no taps
		return null;//no consumable images to display
	}
	
	//a UI Group containing all upgrades unlocked at this level.
	private UIGroup levelUpgrades() {
		int nUpgrades=0;//no upgrades yet
		Upgrades.Values[] upg = Upgrades.Values.values();
		upgradesUnlocked = Upgrades.Values.values();//allocate space (array may be smaller)
		int i;
		for(i=0;i<upg.length;i++) {
			// Only upgrades for which atLevelUp is true at the shown level get an icon.
			if(upg[i].atLevelUp(visibleLevel)) {
				upgradesUnlocked[nUpgrades]=upg[i];
				nUpgrades++;
			}
		}
		if(nUpgrades>0) {
			upgradeImages = new ImageElement[nUpgrades];
			for(i=0;i<nUpgrades;i++) {
				upgradeImages[i] = new ImageElement(Alignment.center, Images.XP_MENU, upgradesUnlocked[i].getImageIndex());
			}
			return (new UIGroup(0,0,Alignment.center,0,false,false,getBounds(),upgradeImages));
		}
		upgradeImages = null;//an earlier level's images take no taps
		return null;//no upgrade images to display
	}
	
	private void painting() {
		// Reached levels draw in white and locked levels in dark gray; setMenu and draw both call
		// this before drawing level-dependent text.
		if(levelUnlocked) paint.setColor(prefs.getColor(R.color.white));
		else paint.setColor(prefs.getColor(R.color.gray_dark));
	}
	
	private void popHelp(String info, String title, boolean repeatUnlock) {
		xpThread.display(info,title,repeatUnlock);
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		paint.setTextSize(smallText);
		paint.setColor(prefs.getColor(R.color.black));
		//black rectangle
		canvas.drawRect(x+screenWidth/2-barWidth/2,screenHeight-4*hUnit,x+screenWidth/2+barWidth/2,screenHeight,paint);
		paint.setColor(prefs.getColor(R.color.blue));
		//blue rectangle, overlaps black to show progress
		canvas.drawRect(x+screenWidth/2-barWidth/2,screenHeight-4*hUnit,x+screenWidth/2-barWidth/2+xpProgressPct*barWidth,screenHeight,paint);
		
		painting();
		String progTitle = "Level Progress: ";
		paint.setTextSize(largeText);
		// Paint is centre-aligned, so adding half the measured width puts the text's left edge on
		// the bar's left edge.
		canvas.drawText(progTitle,x+screenWidth/2-barWidth/2+paint.measureText(progTitle)/2,screenHeight-6*hUnit,paint);
		// US grouping gives text such as 12,345/20,000.
		String progressTxt = NumberFormat.getNumberInstance(Locale.US).format(xpProgress)+"/"+NumberFormat.getNumberInstance(Locale.US).format(xpEnd);
		paint.setTextSize(smallText);
		canvas.drawText(progressTxt,x+screenWidth/2-barWidth/2+paint.measureText(progressTxt)/2,screenHeight-1*hUnit,paint);
	}
	
	@Override
	public boolean onTouch(BeaverThread bt, boolean isSingleTap, float touchX, float touchY) {
		// Single taps inside the menu test upgrade icons, then consumables, then bonuses, and the
		// first icon hit handles the tap.
		if(isSingleTap && contains(touchX,touchY)) {
			if(upgradeImages != null) { //iterate upgrade images
				for(int i=0; i<upgradeImages.length;i++) {
					if(upgradeImages[i].contains(touchX,touchY)) {
						Log.w(getClass().getName(),upgradesUnlocked[i].getDisplayName());
						popHelp(upgradesUnlocked[i].getInfo(),upgradesUnlocked[i].getDisplayName(),
								upgradesUnlocked[i].unlockAt() != visibleLevel && !upgradesUnlocked[i].isConsumable());
						MusicManager.INSTANCE.menuTouch();
						return true;//done here
					}
				}
			}
			if(consumableImages != null) { //iterate consumable images
				for(int i=0; i<consumableImages.length;i++) {
					if(consumableImages[i].contains(touchX,touchY)) {
						Log.w(getClass().getName(),consumablesUnlocked[i].getDisplayName());
						popHelp(consumablesUnlocked[i].getInfo(),consumablesUnlocked[i].getDisplayName(),
								consumablesUnlocked[i].unlockAt() != visibleLevel && !consumablesUnlocked[i].isConsumable());
						MusicManager.INSTANCE.menuTouch();
						return true;//done here
					}
				}
			}
			if(bonusImages != null) { //iterate bonus images
				for(int i=0; i<bonusImages.length;i++) {
					if(bonusImages[i].contains(touchX,touchY)) {
						popHelp(bonusesUnlocked[i].getInfo(visibleLevel),bonusesUnlocked[i].xpName,false);
						MusicManager.INSTANCE.menuTouch();
						return true;//done here
					}
				}
			}
		}
		else if(contains(touchX,touchY)) {
			// Any other gesture inside the menu goes to press and is consumed; touches outside
			// return false.
			press(touchX,touchY);
			return true;
		}
		return false;
	}

	public void refresh(float xTo) {
		// x moves the whole menu sideways, and draw adds the same offset to the bar and text.
		x = xTo;
		// It relies on headerUIG, infoTE and unlockedUIG already being built by setMenu.
		menuGroup = new UIGroup(0, 0, Alignment.center, 5, true, false,
				getBounds(), headerUIG,infoTE, unlockedUIG);
		if (!isVisible()) {
			setVisible(true);
		}
	}

	public void setMenu(int level) {
		int nextLevel = level+1;
		visibleLevel = level;
		// A negative level is clamped to 0; nextLevel is computed from the value passed in, before
		// this clamp.
		if(visibleLevel<0) visibleLevel=0;
		// xpEnd is the XP total that reaches the next level, shown as the right-hand number.
		xpEnd = xp.getLevelXP(nextLevel);
		levelUnlocked = (visibleLevel<=currentLevel);
		// A locked level shows an empty bar but still the player's current XP.
		if(!levelUnlocked) {
			xpProgress = xp.getXP();
			xpProgressPct = 0;
		}
		else if(visibleLevel==currentLevel) {
			xpProgress = xp.getXP();
			xpProgressPct = xp.getProgressPct();
		}
		else {
			// A level already passed shows a full bar, with progress equal to xpEnd.
			xpProgress = xp.getLevelXP(nextLevel);
			xpProgressPct = 1;
		}
		// The lock-state colour is set on paint before the header text element is created from it.
		painting();
		paint.setTextSize(superText);
		String sLevel = "Level: "+visibleLevel;
		if(!levelUnlocked) {
			sLevel+=" (Locked)";
		}
		TextElement levelTE = new TextElement(Alignment.center,sLevel,paint);
		paint.setTextSize(largeText);
		String sUpgrade = "Upgrades Unlocked:";
		String sBonus = "Bonuses Unlocked:";
		TextElement upgradeTitle = new TextElement(Alignment.center,sUpgrade,paint);
		TextElement bonusTitle = new TextElement(Alignment.center,sBonus,paint);
		paint.setTextSize(smallText);
		String sInfo = xp.getInfo(visibleLevel);
		infoTE = new TextElement(Alignment.center,sInfo,paint);
		// Locked levels hide their info text but still list what they will unlock.
		if(!levelUnlocked) infoTE.setVisible(false);
		headerUIG = new UIGroup(0,0,Alignment.center,0,false,false,getBounds(), levelTE);
		
		// Each collector also sets its own icon and item arrays, which onTouch reads later.
		UIGroup upgradeImagesTemp = levelUpgrades();
		UIGroup bonusImagesTemp = levelBonuses();
		UIGroup consumableImagesTemp = levelConsumables();
		UIGroup bonusImages=null;
		// Consumables share the "Bonuses Unlocked" section with permanent bonuses, combined when
		// both exist.
		if(consumableImagesTemp != null && bonusImagesTemp !=null) bonusImages = new UIGroup(0,0,Alignment.center,0,false,false,getBounds(),bonusImagesTemp,consumableImagesTemp);
		else if(consumableImagesTemp !=null) bonusImages = new UIGroup(0,0,Alignment.center,0,false,false,getBounds(),consumableImagesTemp); //only consumables
		else if(bonusImagesTemp != null) bonusImages = new UIGroup(0,0,Alignment.center,0,false,false,getBounds(),bonusImagesTemp); //only bonus
		
		// Only the sections that have icons get a title and a place in unlockedUIG.
		if(upgradeImagesTemp!=null && bonusImages!=null) {
			bonusUIG = new UIGroup(0,0,Alignment.center,0,true,false,getBounds(),bonusTitle,bonusImages);
			upgradeUIG = new UIGroup(0,0,Alignment.center,0,true,false,getBounds(),upgradeTitle,upgradeImagesTemp);
			unlockedUIG = new UIGroup(0,0,Alignment.center,2,false,false,getBounds(),bonusUIG,upgradeUIG);
		}
		else if(upgradeImagesTemp!=null) {
			upgradeUIG = new UIGroup(0,0,Alignment.center,0,true,false,getBounds(),upgradeTitle,upgradeImagesTemp);
			unlockedUIG = new UIGroup(0,0,Alignment.center,0,false,false,getBounds(),upgradeUIG);
		}
		else if(bonusImages!=null) {
			bonusUIG = new UIGroup(0,0,Alignment.center,0,true,false,getBounds(),bonusTitle,bonusImages);
			unlockedUIG = new UIGroup(0,0,Alignment.center,0,false,false,getBounds(),bonusUIG);
		}
		else{
			paint.setTextSize(smallText);
			// An empty text element keeps unlockedUIG non-null, since refresh always adds it to
			// the menu group.
			TextElement nothingToShow = new TextElement(Alignment.center,"",paint);
			unlockedUIG = new UIGroup(0,0,Alignment.center,0,false,false,getBounds(),nothingToShow);
		}
		// The menu is rebuilt at x 0 and made visible each time a level is set.
		refresh(0);

	}
}
