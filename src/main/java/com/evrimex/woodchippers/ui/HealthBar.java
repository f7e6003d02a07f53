package com.evrimex.woodchippers.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.data.Badges;
import com.evrimex.woodchippers.data.BubbleComments;
import com.evrimex.woodchippers.data.Images;
import com.evrimex.woodchippers.data.Stages;
import com.evrimex.woodchippers.data.Upgrades;
import com.evrimex.woodchippers.ui.menu.BubbleMenu;

/**
 * Health meter for the Beaver
 */
public class HealthBar extends UIElement {
	
	private final int maxHealth;	//the beaver's max health
	private final int maxBonus;
	private int health;	//current health to represent with the bar
	private int bonusHealth;	//current bonus health
	private final float healthBar;	//the health bar will be no bigger than 200 in length
	private boolean blastAnimation = false; //override everything with shield animation
	private int healthColor; //health color based on beaver's health
	private final boolean hasBonusHealth;
	private final int blastSpeed = 150;
	private float blastPosition;
	
	private int shields = 0;
	
	private Bitmap shieldIcon;
	private Bitmap shieldBlast;
	private int shieldTxtColor;
	private final int iconWidth, iconHeight;
	
	// Location on screen
	public static final float XPERCENT = 0, YPERCENT = 0;
	
	private final BubbleMenu bubbleMenu;
	
	private final RectF bounds;
	
	/**
	 * Health bar constructor
	 * 
	 * @param maxH - beaver's max health
	 */
	public HealthBar(int maxH, int maxB, BubbleMenu bm, int deathCount, Stages stage) {
		super(new Params(XPERCENT, YPERCENT, Alignment.topleft, true));
		healthColor = Color.GREEN;
		hasBonusHealth = Upgrades.Values.BASIC_HEALTH_CHANCE.getCurrentLevel() > 0;
		bubbleMenu = bm;
		setVisible(true);
		
		// Can go below zero when deathCount exceeds the upgrade level.
		shields = Upgrades.Values.SHIELDS.getCurrentLevel() - deathCount;
		
		// Initializing health member variables
		maxHealth = maxH;
		maxBonus = maxB;		
		health = maxHealth;
		bonusHealth = 0;
		
		// Health bar will be scaled accordingly such that health max is 200 if health is above that limit
		if(maxHealth < 200) {
			healthBar = maxHealth;
		}
		else {
			healthBar = 200;
		}
		
		paint.setFakeBoldText(true);
		paint.setTextAlign(Paint.Align.CENTER);
		
		// Initialize shield icons
		shieldIcon = Images.SHIELD_ICON.get();
		iconHeight = (int) (5 * hUnit);
		// Keeps the icon's aspect ratio; e.g. a 64x32 bitmap becomes 10 by 5 hUnit.
		iconWidth = (int) (5 * hUnit * shieldIcon.getWidth()/shieldIcon.getHeight());
		shieldIcon = Bitmap.createScaledBitmap(shieldIcon, iconWidth, iconHeight, false);
		// Fixed at 25 by 5 units whatever the bar length.
		bounds = new RectF(x, y, x + 25 * wUnit, y + 5 * hUnit);
		
		if( stage == Stages.S5_1 || stage == Stages.S5_2 || stage == Stages.S5_3 || stage == Stages.S5_4 )
			shieldTxtColor = prefs.getColor(R.color.white);
		else shieldTxtColor = Color.BLACK;
		
		paint.setTextSize( 3 * hUnit );
	}
	
	/**
	 * Advances the shield blast animation
	 */
	public void updatePhysics(double secondsPassed) {
		
		if (blastAnimation) {
			
			if (blastPosition >= 100 * wUnit) {
				// Resets to one bitmap width left of x = 0, ready for the next blast.
				blastPosition = shieldBlast.getWidth() * -1;
				blastAnimation = false;
				shieldBlast = null;
			}
			else {
				// Moves 150 wUnit per second, independent of frame rate.
				blastPosition = (float) ( blastPosition + blastSpeed * wUnit * secondsPassed );
			}
		}
	}
	
	@Override
	public void draw(Canvas canvas) {
		String points = "X " + shields;
		paint.setColor(shieldTxtColor);
		
		// Bar length is healthBar * 0.23 wUnit, e.g. 200 health gives 46 wUnit; the icon sits just
		// past the frame.
		canvas.drawBitmap(shieldIcon, x + 3 * wUnit + healthBar * 23 * wUnit/100, y, null);
		// Text is center aligned, so half its width is added to start it after the icon.
		canvas.drawText(points, x + 4 * wUnit + healthBar * 23 * wUnit/100 + iconWidth + paint.measureText(points)/2, y + iconHeight, paint);

		if (shields > 0) {
			paint.setColor(prefs.getColor(R.color.shield));
		}
		else {
			paint.setColor(Color.BLACK);
		}
		
		// The frame shows the shield color while any shield is left.
		canvas.drawRect(x, y, x + 2 * wUnit + healthBar * 23 * wUnit/100, y + 5 * hUnit, paint);

		paint.setColor(healthColor);
		
		// Fill is inset by one unit and scaled by health/maxHealth.
		canvas.drawRect(x + 1 * wUnit, y + 1 * hUnit, x + 1 * wUnit + healthBar * (float)health/maxHealth * 23 * wUnit/100, y + 5 * hUnit - hUnit, paint);

		//draw text of health
		paint.setColor(Color.WHITE);
		
		String bonus = "";
		if( hasBonusHealth ) bonus = " (+" + Integer.toString( bonusHealth ) + "/" + Integer.toString( maxBonus ) + ")";
		
		String shealth = Integer.toString( health ) + " / " + Integer.toString(maxHealth) + bonus;
		
		canvas.drawText(shealth, x + 12.5f * wUnit, y + 3.5f * hUnit, paint);

		if (shieldBlast != null && blastAnimation) {
			canvas.drawBitmap(shieldBlast, blastPosition, y, null);			
		}
	
	}
	
	/**
	 * Updates health and bonus health of the bar and color accordingly
	 * 
	 * @param newHealth - The new health level of the beaver
	 */
	public void updateHealth(int newHealth, int newBonus) {
		
		health = newHealth;
		bonusHealth = newBonus; 
		
		// Integer percent; e.g. 37 of 120 gives 30.
		final int healthRating = health * 100 / maxHealth;
				
		if (healthRating < Badges.HEALTH_0.getThreshhold()) {
			healthColor = 0xFF8B0000; //Dark red
			// Only the lowest band reports to the bubble menu, on every update while there.
			bubbleMenu.performance(BubbleComments.HEALTH, healthRating);
		}
		else if (healthRating < Badges.HEALTH_1.getThreshhold()) {
			healthColor = 0xFFFF8C00; //Orange
		}
		else if (healthRating < Badges.HEALTH_2.getThreshhold()) {
			healthColor = 0xFFB8860B; //Gold
		}
		else {
			healthColor = 0xFF008000; //Green
		}
		
	}
	
	public void updateShields(int points, boolean loadingDB) {
		
		// The blast plays only when shields drop to a non-negative count outside a database load.
		if (shields > points && points >= 0 && !loadingDB) {
			//Start Animation
			blastAnimation = true;
			shieldBlast = Images.SHIELD_BLAST.get();
			blastPosition = shieldBlast.getWidth() * -1;
		}
		shields = points;
		
	}

	@Override
	public void restart() {
	
	}

	@Override
	public void stop() {
		
	}

	@Override
	public float getHeight() {
		return bounds.bottom - bounds.top;
	}

	@Override
	public float getWidth() {
		return bounds.right - bounds.left;
	}

	@Override
	public RectF getBounds() {
		return bounds;
	}
}
