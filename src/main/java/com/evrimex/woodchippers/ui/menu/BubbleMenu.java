/*
 * Shows a timed speech bubble for game events such as sidekick intros, story lines, new enemies,
 * wins, losses and weapon changes. Each public trigger builds a content group of text, sometimes
 * with an icon, and hands it to bubbleLayout. bubbleLayout sizes a tiled frame around the content,
 * sets the display time, stores the result in menuGroup and makes the menu visible.
 * setVisible(true) clears wasShown, so the next draw starts the hide timer and the reminder
 * cooldown. Performance and tap reminders stay blocked until performanceEndTime, which draw,
 * avoidTrees and performance all move.
 */
package com.evrimex.woodchippers.ui.menu;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.Log;

import com.evrimex.woodchippers.BeaverThread;
import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.data.BubbleComments;
import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.data.Images;
import com.evrimex.woodchippers.data.Projectiles;
import com.evrimex.woodchippers.data.Sidekicks;
import com.evrimex.woodchippers.data.StoryComments;
import com.evrimex.woodchippers.data.XP;
import com.evrimex.woodchippers.imports.MusicManager;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.evrimex.woodchippers.stage.Stage;
import com.evrimex.woodchippers.ui.ImageElement;
import com.evrimex.woodchippers.ui.TextElement;
import com.evrimex.woodchippers.ui.UIElement;

public class BubbleMenu extends Menu {
	/**
	 * Used to turn pixel widths into percentages of the screen, the unit UIGroup offsets are given
	 * in.
	 */
	private final int screenWidth = ObscuredSharedPreferences.INSTANCE.getScreenWidth();
	
	/**
	 * Only measured, never drawn; every frame tile is assumed to be this size when counting how
	 * many fit.
	 */
	private final ImageElement scale = new ImageElement(UIElement.Alignment.center, Images.BUBBLE_MENU, 1); //need scale for uniform graphic size
	private final int scaleWidth = (int) scale.getWidth();
	private final int scaleHeight = (int) scale.getHeight();
	
	/**
	 * Uptime in ms after which draw hides the bubble; set only on a bubble's first draw.
	 */
	private float bubbleEndTime = 0.0f;
	
	/**
	 * Base reminder cooldown. After a reminder is shown, each later one waits 10000 ms longer:
	 * reminders 0, 1, 2 give cooldowns of 20000, 30000 and 40000 ms.
	 */
	private final float performanceDefaultTime = 20000.0f;
	private float performanceReminders = 0.0f;
	private float performancePokeTime = performanceDefaultTime;
	private final float performanceExt = 10000.0f;
	/**
	 * Starts 20 s after construction, so no reminder can appear during the first 20 s.
	 */
	private float performanceEndTime = SystemClock.uptimeMillis() + performancePokeTime;
	
	private final float baseDisplayTime = 4000.0f;
	private final float extraSec = 1000.0f;
	private final int charLimit = 45;
	/**
	 * Recomputed by every bubbleLayout call and read on the next first draw.
	 */
	private float displayTime = baseDisplayTime;
	
	private final PopUpMenu popMenu;
	
	/**
	 * Starts true so draw starts no timers until a bubble has actually been laid out.
	 */
	private boolean wasShown = true;
	
	/**
	 * The bubble starts hidden; all text in every bubble is drawn with this centred, bold, black
	 * paint.
	 */
	public BubbleMenu(int xPctOffset, int yPctOffset, PopUpMenu popUpMenu) {
		super(xPctOffset, yPctOffset, Images.BUBBLE_MENU, UIElement.Alignment.topleft);
		setVisible(false);
		
		//shifts left by width of one tile
		x -= scaleWidth;
		
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(4.0f * hUnit);
		paint.setFakeBoldText(true);
		paint.setColor(prefs.getColor(R.color.black ));
		
		popMenu = popUpMenu;
	}
	
	//add 1 second per 15 characters over 45 starting at 4 seconds
	private void bubbleLayout(UIGroup content, int nChars){
		if(nChars > charLimit) {
			displayTime = baseDisplayTime + (extraSec * ((nChars-charLimit)/15));
		} else {
			displayTime = baseDisplayTime;
		}
		
		int contentWidth = (int) content.getWidth();
		int contentHeight = (int) content.getHeight();
		
		// Counts whole tiles that fit in the content, at least one: 250 px content with 64 px
		// tiles gives nW = 3.
		int nW = contentWidth / scaleWidth;
		int nH = contentHeight / scaleHeight;
		nW = nW >= 1? nW : 1;
		nH = nH >= 1? nH : 1;
		
		// Frames 1, 3, 7 and 9 become the four corners, 2 and 8 the top and bottom edges, 4 and 6
		// the sides, and 5 the fill.
		ImageElement tLTile = new ImageElement(UIElement.Alignment.center, Images.BUBBLE_MENU, 1);
		ImageElement tRTile = new ImageElement(UIElement.Alignment.center, Images.BUBBLE_MENU, 3);
		ImageElement bLTile = new ImageElement(UIElement.Alignment.center, Images.BUBBLE_MENU, 7);
		ImageElement bRTile = new ImageElement(UIElement.Alignment.center, Images.BUBBLE_MENU, 9);
		
		ImageElement tCTile[] = new ImageElement[nW];
		ImageElement mLTile[] = new ImageElement[nH];
		ImageElement mCTile[][] = new ImageElement[nW][nH];
		ImageElement mRTile[] = new ImageElement[nH];
		ImageElement bCTile[] = new ImageElement[nW];
		
		for(int i = 0; i < nH; i++){
			mLTile[i] = new ImageElement(UIElement.Alignment.center, Images.BUBBLE_MENU, 4);
			mRTile[i] = new ImageElement(UIElement.Alignment.center, Images.BUBBLE_MENU, 6);
		}
		UIGroup leftGroup = new UIGroup(0, 0, UIElement.Alignment.center, 0, true , false, getBounds(), mLTile);
		UIGroup rightGroup = new UIGroup(0, 0, UIElement.Alignment.center, 0, true , false, getBounds(), mRTile);
		
		// The start and end columns stack a corner, nH side tiles and a corner, so they are nH + 2
		// tiles tall, the same as each centre column.
		UIGroup startColumn = new UIGroup(0, 0, UIElement.Alignment.center, 0, true , false, getBounds(), tLTile, leftGroup, bLTile);
		UIGroup endColumn = new UIGroup(0, 0, UIElement.Alignment.center, 0, true , false, getBounds(), tRTile, rightGroup, bRTile);
		
		UIGroup centerGroup[] = new UIGroup[nW];
		UIGroup centerColumns[] = new UIGroup[nW];
		// Builds nW centre columns of top edge, nH fill tiles and bottom edge, which are then
		// joined side by side between the start and end columns.
		for(int i = 0; i < nW; i++){
			for(int j = 0; j < nH; j++){
				mCTile[i][j] = new ImageElement(UIElement.Alignment.center, Images.BUBBLE_MENU, 5);
			}
			centerGroup[i] = new UIGroup(0, 0, UIElement.Alignment.center, 0, true, false, getBounds(), mCTile[i]);
			tCTile[i] = new ImageElement(UIElement.Alignment.center, Images.BUBBLE_MENU, 2);
			bCTile[i] = new ImageElement(UIElement.Alignment.center, Images.BUBBLE_MENU, 8);
			centerColumns[i] = new UIGroup(0, 0, UIElement.Alignment.center, 0, true, false, getBounds(), tCTile[i], centerGroup[i], bCTile[i]);
		}
		UIGroup centerColumn = new UIGroup(0, 0, UIElement.Alignment.center, 0, false , false, getBounds(), centerColumns);
		
		UIGroup bubbleGroup = new UIGroup(0, 0, UIElement.Alignment.center, 0, false, false, getBounds(), startColumn, centerColumn, endColumn);
		
		// Half of content width plus frame width plus a quarter tile, as a negative screen
		// percentage. For content 300, frame 384, tile 64 and screen 1000: (300 + 384 + 16) / 2 =
		// 350, and -100 * 350 / 1000 = -35.
		int widthOffset = (int) ((contentWidth + bubbleGroup.getWidth() + (scaleWidth / 4))/2.0f);
		widthOffset = -100*widthOffset / screenWidth; // - pct
		
		// The negative offset pulls the content back over the frame it follows in the group, so
		// the text sits inside the bubble.
		UIGroup offsetGroup = new UIGroup(0, 0, UIElement.Alignment.center, widthOffset, false, false, getBounds(), bubbleGroup, content);
		
		int w = Images.BUBBLE_MENU.getDimensions(0)[0];
		// Replaces any bubble already shown. The x offset is the width of frame 0 as a screen
		// percentage.
		menuGroup = new UIGroup(100*w / screenWidth, 0, UIElement.Alignment.topleft, widthOffset, false, false, getBounds(), offsetGroup);

		//draw the group
		setVisible(true);
	}

	@Override
	public boolean onTouch(BeaverThread t, boolean isSingleTap, float fX, float fY) {
		return false;
	}
	
	@Override
	public void setVisible(boolean v){
		super.setVisible(v);
		if(v){
			wasShown = false;
		}
	}
	
	@Override
	public void draw(Canvas canvas){
		super.draw(canvas);
		if(isVisible()){ //start a timer when first drawn
			if(!wasShown){ //new bubble is first drawn
				// Any new bubble restarts the reminder cooldown with the pending poke time, which
				// is then reset, so an extended cooldown applies only once.
				performanceEndTime = SystemClock.uptimeMillis() + performancePokeTime;
				performancePokeTime = performanceDefaultTime;
				
				bubbleEndTime = SystemClock.uptimeMillis() + displayTime;
				MusicManager.INSTANCE.bubbleMenu(true);
				wasShown = true;
			}
			
			// Checked on every draw after the first, so the bubble stays up for displayTime ms
			// counted from when it first appears.
			if(SystemClock.uptimeMillis() > bubbleEndTime){
				setVisible(false);
			}
		}
	}
	
	/**
	 * Hides the bubble when the tree's horizontal range overlaps [x, x + menu width], then holds
	 * off reminders for 5 s and resets the reminder count so the cooldown growth starts over.
	 */
	public void avoidTrees(float treeLeft, float treeRight){
		if(isVisible()){
			if(treeLeft < x + menuGroup.getWidth() && treeRight > x){
				//avoid trees
				setVisible(false);

				performanceEndTime = SystemClock.uptimeMillis() + 5000L;
				performancePokeTime = performanceDefaultTime;
				performanceReminders = 0.0f;
			}
		}
	}
	
	/**
	 * Shows a sidekick intro only when no bubble is up; the factory sidekick also gets the factory
	 * button image above its text.
	 */
	public void sidekick(Sidekicks sidekick){
		if(!isVisible()){
			String text = sidekick.getIntro();
			TextElement testText = new TextElement(UIElement.Alignment.center , text, paint);
			UIGroup content;
			if(sidekick.equals(Sidekicks.FACTORY)){
				ImageElement imageE = new ImageElement(UIElement.Alignment.center, Images.FACTORY_BUTTON, 0);
				content = new UIGroup(0, 0, UIElement.Alignment.center , 5, true , false , getBounds(), imageE, testText);
			}else{
				content = new UIGroup(0, 0, UIElement.Alignment.center , 5, true , false , getBounds(), testText);
			}
			bubbleLayout(content, text.length());
			Log.w(getClass().getName() , "sidekick");
		}
	}
	
	/**
	 * Every StoryComments entry is tested and a later match overwrites an earlier one, so the last
	 * matching entry's comment is used. If nothing matches, text stays empty and no bubble is
	 * shown.
	 */
	public void story(int waveNum, Stage stage){
		int stageNum = stage.getData().getStageNumber();
		Log.w(getClass().getName(), "Stage: " + stageNum + "wave: " + waveNum);
		String text = "";
		int timesPlayed = XP.INSTANCE.getPlays();
		StoryComments[] sC = StoryComments.values();
		for(int i = 0; i < sC.length; i++){
			if(sC[i].storyMatch(stageNum, waveNum, stage.numWaves())){
				text = sC[i].storyComment(timesPlayed);
			}
		}
		if(!text.isEmpty()){	
			TextElement testText = new TextElement(UIElement.Alignment.center , text, paint);
			UIGroup content = new UIGroup(0, 0, UIElement.Alignment.center , 5, true , false , getBounds(), testText);
			bubbleLayout(content, text.length());
			Log.w(getClass().getName(), "Stage: " + stageNum + "wave: " + waveNum);
		}
	}
	
	/**
	 * Both branches pass a fixed length of 75 instead of the text's length, so shield bubbles
	 * always last 6000 ms.
	 */
	public void shield(boolean invTree){
		if(invTree){
			String text = prefs.getString(R.string.invTreeShield);
			TextElement testText = new TextElement(UIElement.Alignment.center , text, paint);
			UIGroup content = new UIGroup(0, 0, UIElement.Alignment.center , 5, true , false , getBounds(), testText);
			bubbleLayout(content, 75);
		}
		else{
			String text = BubbleComments.SHIELD.getComment();
			TextElement testText = new TextElement(UIElement.Alignment.center , text, paint);
			UIGroup content = new UIGroup(0, 0, UIElement.Alignment.center , 5, true , false , getBounds(), testText);
			bubbleLayout(content, 75);
			Log.w(getClass().getName(), "lose");
		}
	}
	
	/**
	 * Has no visibility check and replaces any bubble on screen.
	 */
	public void freeShield(){
		String text = prefs.getString(R.string.free_shield);
		TextElement testText = new TextElement(UIElement.Alignment.center , text, paint);
		ImageElement imageE = new ImageElement(UIElement.Alignment.center, Images.SHIELD_ICON, 0);
		UIGroup content = new UIGroup(0, 0, UIElement.Alignment.center , 5, true , false , getBounds(), imageE, testText);
		bubbleLayout(content, text.length());
	}
	
	/**
	 * Shows the enemy's tutorial with its picture, only when the enemy reports itself new and no
	 * bubble is up. enemySeen is called before the bubble is built.
	 */
	public void iSeeYou(Enemies newEnemy){
		if(newEnemy.isNewEnemy() && !isVisible()){
			newEnemy.enemySeen();
			String text = newEnemy.getTutorial();
			TextElement testText = new TextElement(UIElement.Alignment.center , text, paint);
			ImageElement imageE = new ImageElement(UIElement.Alignment.center, Images.ENEMIES, newEnemy.getImageIndex());
			UIGroup content = new UIGroup(0, 0, UIElement.Alignment.center , 5, true , false , getBounds(), imageE, testText);
			bubbleLayout(content, text.length());
			
			if(newEnemy == Enemies.FINAL_BOSS){
				MusicManager.INSTANCE.finalBossAhh();
			}
			Log.w(getClass().getName(), "iSeeYou: " + newEnemy.name());
		}
	}
	
	/**
	 * lvl is 0 on the first play and 1 after any earlier play. It selects comment 0 or 1 for
	 * attack 0 and comment 2 or 3 for attack 1; attack 2 always uses comment 4. For example, 3
	 * plays and attack 1 give comment 3. Any other attack number shows nothing.
	 */
	public void finalBoss(int numAttack){
		int lvl = 0;
		if(XP.INSTANCE.getPlays() > 0){
			lvl = 1;
		}
		switch (numAttack){
		case 0: {
			Enemies newEnemy = Enemies.FINAL_BOSS;
			String text = BubbleComments.FINAL_BOSS_ATTACK.getComment(lvl + 0);
			TextElement testText = new TextElement(UIElement.Alignment.center , text, paint);
			ImageElement imageE = new ImageElement(UIElement.Alignment.center, Images.ENEMIES, newEnemy.getImageIndex());
			UIGroup content = new UIGroup(0, 0, UIElement.Alignment.center , 5, true , false , getBounds(), imageE, testText);
			bubbleLayout(content, text.length());
			Log.w(getClass().getName(), "Final Boss Eye" + newEnemy.name());
			break;
		}
		case 1: {
			String text = BubbleComments.FINAL_BOSS_ATTACK.getComment(lvl + 2);
			TextElement testText = new TextElement(UIElement.Alignment.center , text, paint);
			UIGroup content = new UIGroup(0, 0, UIElement.Alignment.center , 5, true , false , getBounds(), testText);
			bubbleLayout(content, text.length());
			Log.w(getClass().getName(), "win");
			break;
		}
		case 2: {
			String text2 = BubbleComments.FINAL_BOSS_ATTACK.getComment(4);
			TextElement testText = new TextElement(UIElement.Alignment.center , text2, paint);
			UIGroup content = new UIGroup(0, 0, UIElement.Alignment.center , 5, true , false , getBounds(), testText);
			bubbleLayout(content, text2.length());
			Log.w(getClass().getName(), "scream");
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * Shown only when no bubble is up, with the factory button image.
	 */
	public void factoryReminder(){
		if(!isVisible()){
			String text = BubbleComments.FACTORY_REMINDER.getComment();
			TextElement testText = new TextElement(UIElement.Alignment.center , text, paint);
			ImageElement imageE = new ImageElement(UIElement.Alignment.center, Images.FACTORY_BUTTON, 0);
			UIGroup content = new UIGroup(0, 0, UIElement.Alignment.center , 5, true , false , getBounds(), imageE, testText);
			bubbleLayout(content, text.length());
			Log.w(getClass().getName(), "factoryReminder");
		}
	}
	
	/**
	 * The caller supplies the text; any current bubble is replaced.
	 */
	public void badge(String text){
		TextElement testText = new TextElement(UIElement.Alignment.center , text, paint);
		UIGroup content = new UIGroup(0, 0, UIElement.Alignment.center , 5, true , false , getBounds(), testText);
		bubbleLayout(content, text.length());
	}
	
	public void lose(){
		String text = BubbleComments.LOSE.getComment();
		TextElement testText = new TextElement(UIElement.Alignment.center , text, paint);
		UIGroup content = new UIGroup(0, 0, UIElement.Alignment.center , 5, true , false , getBounds(), testText);
		bubbleLayout(content, text.length());
		Log.w(getClass().getName(), "lose");
	}
	
	/**
	 * shieldUsed only matters on the final win: SHIELD_USED_END is chosen only when finalW is true
	 * and shieldUsed is non-zero.
	 */
	public void win(int shieldUsed, boolean finalW){
		if(!finalW || shieldUsed == 0){
			String text = BubbleComments.WIN.getComment();
			TextElement testText = new TextElement(UIElement.Alignment.center , text, paint);
			UIGroup content = new UIGroup(0, 0, UIElement.Alignment.center , 5, true , false , getBounds(), testText);
			bubbleLayout(content, text.length());
		}else{
			String text = BubbleComments.SHIELD_USED_END.getComment();
			TextElement testText = new TextElement(UIElement.Alignment.center , text, paint);
			UIGroup content = new UIGroup(0, 0, UIElement.Alignment.center , 5, true , false , getBounds(), testText);
			bubbleLayout(content, text.length());
		}
		Log.w(getClass().getName(), "win");
	}
	
	public void tapReminder(boolean tooTappy){
		// Passes once uptime has reached performanceEndTime. Unlike performance, this changes no
		// reminder counter, but its first draw still restarts the cooldown.
		if(! (SystemClock.uptimeMillis() < performanceEndTime) ){
			if(tooTappy){
				String text = BubbleComments.TAPPING.getComment();
				TextElement testText = new TextElement(UIElement.Alignment.center , text, paint);
				UIGroup content = new UIGroup(0, 0, UIElement.Alignment.center , 5, true , false , getBounds(), testText);
				bubbleLayout(content, text.length());
				Log.w(getClass().getName(), "tapReminder");
			}
		}
	}
	
	/**
	 * Zero ammo wins over the weapon type and shows text with no icon. The four special weapons
	 * show the ammo count before the label with their own icon index, and any other weapon shows
	 * the basic label with icon 0.
	 */
	public void switchWeapons(Projectiles newWeapon, int ammo){
		ImageElement imageE = null;
		
		String buffer;
		TextElement testText;
		if(ammo == 0){
			buffer = prefs.getString(R.string.ammo_out);
			testText = new TextElement(UIElement.Alignment.center, buffer, paint);
		}else if(newWeapon == Projectiles.BEAVERBOT){
			buffer = ammo + " " + prefs.getString(R.string.special_weap);
			testText = new TextElement(UIElement.Alignment.center, buffer, paint);
			imageE = new ImageElement(UIElement.Alignment.center, Images.WEAPON_ICONS, 1);
		}else if(newWeapon == Projectiles.BUZZSAW){
			buffer = ammo + " " + prefs.getString(R.string.special_weap);
			testText = new TextElement(UIElement.Alignment.center, buffer, paint);
			imageE = new ImageElement(UIElement.Alignment.center, Images.WEAPON_ICONS, 2);
		}else if(newWeapon == Projectiles.GRENADE){
			buffer = ammo + " " + prefs.getString(R.string.special_weap);
			testText = new TextElement(UIElement.Alignment.center, buffer, paint);
			imageE = new ImageElement(UIElement.Alignment.center, Images.WEAPON_ICONS, 4);
		}else if(newWeapon == Projectiles.NINJA_STAR){
			buffer = ammo + " " + prefs.getString(R.string.special_weap);
			testText = new TextElement(UIElement.Alignment.center, buffer, paint);
			imageE = new ImageElement(UIElement.Alignment.center, Images.WEAPON_ICONS, 3);
		}else{
			buffer = prefs.getString(R.string.basic_weap);
			testText = new TextElement(UIElement.Alignment.center, buffer, paint);
			imageE = new ImageElement(UIElement.Alignment.center, Images.WEAPON_ICONS, 0);
		}
		
		UIGroup content;
		// The group is built without the icon when it is null, so that case passes only the text.
		if(imageE == null){
			content = new UIGroup(0, 0, UIElement.Alignment.center, 5, true , false , getBounds(), testText);
		}else{
			content = new UIGroup(0, 0, UIElement.Alignment.center, 5, true , false , getBounds(), imageE, testText);
		}
		bubbleLayout(content, buffer.length());
	}
	
	/**
	 * A perf of 0 counts as no data and shows nothing. Otherwise the next cooldown is extended by
	 * the number of reminders already shown, and the number is placed directly in front of the
	 * comment, so 12.5 gives "12.5" followed by the comment text.
	 */
	public void performance(BubbleComments perfComment, float perf){
		if(! (SystemClock.uptimeMillis() < performanceEndTime) ){
			//if there was performance data
			if(perf != 0.0f){
				performancePokeTime = performanceDefaultTime + (performanceReminders * performanceExt);
				performanceReminders++;

				String text = perf + perfComment.getComment();
				TextElement testText = new TextElement(UIElement.Alignment.center, text, paint);
				UIGroup content = new UIGroup(0, 0, UIElement.Alignment.center, 5, true , false, getBounds(), testText);
				
				bubbleLayout(content, text.length());
				Log.w(getClass().getName(), "performance");
			}
		}
	}
}
