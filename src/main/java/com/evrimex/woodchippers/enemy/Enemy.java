package com.evrimex.woodchippers.enemy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.SystemClock;

import com.evrimex.woodchippers.data.Achievements;
import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.data.Images;
import com.evrimex.woodchippers.data.Projectiles;
import com.evrimex.woodchippers.data.Upgrades;
import com.evrimex.woodchippers.imports.MusicManager;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.evrimex.woodchippers.projectile.Projectile;

import java.util.ArrayList;

public abstract class Enemy
{
	// time enemy is allowed to remain after death
	protected static final int DEADTIME = 400;
	
	// multipliers to fractionally offset flames relative to image width & height
	protected static final float X_FLAME = .5f;
	/**
	 * Fractions of the flame bitmap subtracted from a flame point, so the point sits near the
	 * bitmap's lower middle.
	 */
	protected static final float Y_FLAME = .82f;
	
	protected int bottom, left, right, tileNumber, top, canvasHeight, canvasWidth;
	
	// colWidth/colHeight used with collision and flames
	protected float ammo, colWidth, colHeight, dur, hUnit, prevX, prevY, width, x, y,
			dx, dxInit, dy, dyInit, height, xInit, yInit;
	
	protected final Enemies type;
	protected final Type enemyType;
	private boolean delete;
	protected boolean isDead, killedByBasic, hasReset = false, backgroundDraw = false, isFlammable, isOnFire;
	protected Bitmap currentImage, flame, image, deadImage;
	protected final Paint paint;
	protected ArrayList<Point> flameList;
	protected long endFireTime, nextFireTime, removalTime;
	protected int pow;
	protected final int numFlames;
	
	
	public Enemy(Enemies t)
	{
		type = t;
		
		image = type.get(0);
		deadImage = type.get(1);
		// Must come before the tree case below, which reads the width and height set here.
		setCurrentImage(image);
		
		colWidth = image.getWidth();
		colHeight = image.getHeight();
		
		delete = false;
		isDead = false;
		paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
		paint.setDither(false);
		
		tileNumber = 0;
		
		ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;
		
		canvasHeight = prefs.getScreenHeight();
		canvasWidth = prefs.getScreenWidth();
		hUnit = prefs.getHUnit();
		
		ammo = type.ammo;
		pow = type.getPow();
		dur = type.getdur();
		
		enemyType = type.type;
		killedByBasic = false;
		isFlammable = true;
		
		flame = Images.FLAME.get();
		flameList = new ArrayList<Point>();
		
		// flameList must already exist, because resetFire clears it.
		resetFire();
		
		// hitbox area for the particular enemy type (flame distributed over)
		float area = 0;
		
		int hFlame = flame.getHeight();
		
		switch (enemyType)
		{
		case log:

			colWidth = colWidth * type.wMult;
			colHeight = colHeight * type.hMult;
			
			area = (colWidth + hFlame) * (colHeight + hFlame);
			
			break;
			
		case tree:
			
			// Hitbox edges are fractions of the image size: left 0.2, right 0.8 on a 100 px image
			// gives 60.
			colWidth = (type.hitbox.right - type.hitbox.left) * width;
			colHeight = (type.hitbox.bottom - type.hitbox.top) * height;
			
			area = (colWidth + hFlame) * (colHeight + hFlame);
			
			break;
			
		case cherry:
			
			if (type == Enemies.CHERRY_PIT)
				colWidth = colHeight;
			else if (type == Enemies.FINAL_BOSS)
			{
				colWidth = 0.172f * width;
				colHeight = colWidth;
			}
			else
				colHeight = colWidth;
			
			float rad = colWidth / 2f;
			// Circle area widened by a flame height, since flames are centered on the rim.
			area = (float)(Math.PI * (hFlame + rad) * (hFlame + rad));
			
			break;
		}
		
		// estimate number of flames to draw over the area (overlaps which occur when drawn are good
		// enough approx. for flames drawn over the edge of clipping region (which aren't drawn))
		float flameArea = flame.getWidth() * hFlame;
		// Half the area divided by one flame's area: 20000 over 2 * 500 gives 20. A small area can
		// give 0 flames.
		numFlames = (int)(area / (2 * flameArea));
	}
	
	
	// add random flame to enemy
	protected void addFlame()
	{
		// coordinates relative to edge of left
		int fx, fy;
		
		fx = (int)(Math.random() * colWidth);
		fy = (int)(Math.random() * colHeight);
		
		flameList.add(new Point(fx, fy));
	}
	
	
	// check to see if the enemy has just died and add bonus to counter if appropriate
	protected void checkDeath(Projectile p)
	{
		// enemy killed
		if (dur <= 0)
		{
			// killed by fire - increment fire kills
			if (p == null)
				ObscuredSharedPreferences.INSTANCE.getBadgeChecker().incrementFireKills();
			
			else
			{
				// killed by basic projectile
				if (p.getType() == Projectile.Type.basic)
					killedByBasic = true;
				
				// achievement checks
				else
				{
					// killed by ninja star
					if (p.getData() == Projectiles.NINJA_STAR)
						Achievements.INSTANCE.updateProgress(1, Achievements.Achievement.NINJA_STAR);
					
					// killed by grenade or explosion blast on cherry enemy
					else if ((p.getData() == Projectiles.GRENADE || p.getData() == Projectiles.EXPLOSION) &&
							(type == Enemies.BASIC_CHERRY || type == Enemies.SPITTING_CHERRY))
						Achievements.INSTANCE.updateProgress(1, Achievements.Achievement.GRENADE);
					
					// killed tree with buzzsaw
					else if (p.getData() == Projectiles.BUZZSAW && enemyType == Type.tree &&
							type != Enemies.BASIC_TARGET && type != Enemies.SPECIAL_TARGET)
						Achievements.INSTANCE.incrementBuzzsawTreeKills();
					
					// killed by army ants
					else if (p.getData() == Projectiles.SIDEKICK_ARMY_ANTS)
						Achievements.INSTANCE.incrementArmyAntsKills();
					
					// killed tree with baby beaver
					else if (p.getData() == Projectiles.SIDEKICK_BABY_BEAVER && enemyType == Type.tree)
						Achievements.INSTANCE.updateProgress(1, Achievements.Achievement.BABY_BEAVER);
				}
			}
			
			// Runs only after the achievement counters are updated.
			kill();
		}
	}

	
	// apply fire damage
	protected void dealFireDamage()
	{
		dur -= Fire.getFireDamage();
		
		// check to see if kill
		checkDeath(null);
	}
	
	
	// draw enemy
	public abstract void draw(Canvas canvas);
	
	
	// generic draw used for all enemy instances, flame points converted to canvas coordinates by subclass
	protected void drawFlames(Canvas c)
	{
		if (isOnFire)
		{
			// flames partially transparent
			int oldAlpha = paint.getAlpha(), newAlpha = oldAlpha - 100;
			
			if (newAlpha < 0)
				newAlpha = 0;
			
			// Flames are drawn 100 alpha below the current paint (255 becomes 155, floored at 0).
			// The old alpha is restored after, so the death fade is kept.
			paint.setAlpha(newAlpha);

			float[] point;
			
			// draw all the flames offset by their coordinates
			for (Point p : flameList)
			{
				point = getCanvasCoordinates(p);
				
				// center flame
				point[0] -= X_FLAME * flame.getWidth();
				point[1] -= Y_FLAME * flame.getHeight();
				
				c.drawBitmap(flame, point[0], point[1], paint);
			}
			
			paint.setAlpha(oldAlpha);
		}
	}
	
	
	// get ammo
	public float getAmmo() { return ammo; }
	
	
	// get canvas location for flame point
	protected abstract float[] getCanvasCoordinates(Point p);
	
	
	// get collision x
	public abstract float getColX();
	
	
	// get collision y
	public abstract float getColY();
	
	
	// get x velocity
	public float getDX() { return dx; }
	
	
	// get y velocity
	public float getDY() { return dy; }
	
	
	// get complete enemy data
	public Enemies getData() { return type; }
	
	
	// get image to display on death
	protected Bitmap getDeadImage()
	{
		return deadImage;
	}
	
	
	// get type of enemy: log, tree or cherry
	public Type getEnemyType()
	{
		return enemyType;
	}
	
	
	// get pow
	public int getPow() { return pow; }
	
	
	// return previous x
	public float getPrevX() { return prevX; }
	
	
	// return previous y
	public float getPrevY() { return prevY; }
	
	
	// get the number of the partition to which the enemy belongs
	public int getTileNumber() { return tileNumber; }
	
	
	// get time until destroyed assuming velocity isn't changed
	public float getTimeRemaining()
	{
		// Moving left (dx < 0) gives a positive time. dx of 0 returns 0 instead of dividing by
		// zero.
		return (dx != 0) ? x / -dx : 0;
	}
	
	
	// get enemy data
	public Enemies getType() { return type; }
	
	
	// get enemy image dimensions
	public float getWidth() { return width; }
	
	
	// return x
	public float getX()
	{
		return x;
	}
	
	
	// return y
	public float getY()
	{
		return y;
	}
	
	
	public abstract boolean hasCollided(Projectile p);
	
	
	// set enemy on fire
	public void ignite()
	{
		if (isFlammable)
		{
			long time = SystemClock.uptimeMillis();
			
			// Reigniting a burning enemy only extends the end time; the damage schedule and flames
			// carry on.
			endFireTime = time + Fire.getFireDuration();
			
			// set enemy alight & set initial frequency
			if (!isOnFire)
			{
				isOnFire = true;
				
				initFlames();
				
				// set next elapsed time for fire damage
				nextFireTime = time + Fire.getFireProcFrequency();
			}
		}
	}
	
	
	// add flames to the enemy initially
	protected void initFlames()
	{
		// prepare flame list
		for (int i = 0; i < numFlames; i++)
			addFlame();
	}
	
	
	// return true if this is an invincible target tree that's been hit at least once
	public boolean invincibleTargetTree()
	{
		// A TREE_TARGET counts only after its durability drops below 1 and before hasReset is set.
		return type == Enemies.TREE_TARGET && dur < 1 && !hasReset;
	}
	
	
	// return whether or not enemy should be drawn in background layer
	public boolean isBackgroundType()
	{
		return backgroundDraw;
	}
	
	
	// return whether or not enemy has died
	public boolean isDead() { return isDead; }
	
	
	// return whether or not the enemy has been marked for removal
	public boolean isMarkedForRemoval() { return delete; }
	
	
	// return whether or not the enemy has left the screen
	public abstract boolean isOffscreen();
	
	
	// take actions when enemy's duration is completely depleted
	protected void kill()
	{
		isDead = true;
		
		// clear fire
		resetFire();
		
		// change to dead image & start timing removal
		setCurrentImage(getDeadImage());
		// Removal is due DEADTIME ms after death; updateDeadEnemy fades the enemy over that span.
		removalTime = SystemClock.uptimeMillis() + DEADTIME;
		
		// play sound
		MusicManager.INSTANCE.enemyKill(enemyType, type);
	}

	
	// get whether or not the enemy was killed by a basic projectile
	public boolean killedByBasic() { return killedByBasic; }
	
	
	// prepare for removal
	public void markForRemoval()
	{
		delete = true;
	}
	
	
	// enemy being hit by a projectile
	public void onHit(Projectile p)
	{
		// Fire bonus is applied before crits, so each crit copy includes it.
		float damage = p.getDamage();
		
		// extra fire damage vs fire
		if (isOnFire)
			damage *= 1 + Upgrades.Values.FIRE_DAMAGE_VS_FIRE.getMultiplier();
		
		// check for special crits
		Projectile.Type pType = p.getType();
		
		if (pType == Projectile.Type.special)
		{
			// chance to double special damage
			float extraDamage = damage;
			
			float critDamageChance = Upgrades.Values.SPECIAL_CRIT_CHANCE.getMultiplier();
			
			// if crit chance > 1, add crit damage for each whole unit
			while (critDamageChance > 1)
			{
				extraDamage += damage;
				
				critDamageChance--;
			}
			
			// add the remainder as a chance
			if (Math.random() < critDamageChance)
				extraDamage += damage;
			
			damage = extraDamage;
		}
		
		dur -= damage;
		
		// notify achievement listener
		if (p.getData() == Projectiles.BEAVERBOT)
			Achievements.INSTANCE.updateProgress((int)(100 * damage), Achievements.Achievement.BEAVERBOT);
		
		checkDeath(p);
	}

	
	// clear fire state
	protected void resetFire()
	{
		isOnFire = false;
		nextFireTime = endFireTime = 0;
		flameList.clear();
	}
	
	
	// reset to initial location, return new tile number
	public int resetLocation(int tWidth, int tHeight, int xTiles, int yTiles)
	{
		// sets x, y, dx, dy
		x = xInit;
		y = yInit;
		dy = dyInit;
		dx = dxInit;
		// update tile pointer
		return updateTile(tWidth, tHeight, xTiles, yTiles);
	}
	
	
	// scale for current screen dims
	public void restart()
	{
		Bitmap[] images = type.restart();
		image = images[0];
		deadImage = images[1];
		flame = Images.FLAME.get();
		
		setCurrentImage(image);
		
		// Keeps the dead image after a rescale if the enemy already died.
		if (isDead)
			setCurrentImage(deadImage);
	}
	
	
	// adjust timers for pause
	public void resume(long diff)
	{
		// change time for removal of enemy on death
		removalTime += diff;
		
		nextFireTime += diff;
		endFireTime += diff;
	}
	
	
	// set image to display
	protected void setCurrentImage(Bitmap b)
	{
		currentImage = b;
		
		width = currentImage.getWidth();
		height = currentImage.getHeight();
	}
	
	
	// notify stop
	public void stop()
	{
		image = null;
		deadImage = null;
		flame = null;
		currentImage = null;
		Images.FLAME.stop();
		type.stop();
	}
	
	
	// fade out dead enemy
	protected void updateDeadEnemy()
	{
		int timeRemaining = (int)(removalTime - SystemClock.uptimeMillis());
		
		// clip at 0
		if (timeRemaining < 0)
			timeRemaining = 0;
		
		// scale alpha based on time remaining
		int alpha = timeRemaining * 255 / DEADTIME;
		
		paint.setAlpha(alpha);
	}
	
	
	// apply damage, update flames
	public void updateFire()
	{
		// only living, burning enemies take fire damage
		if (!isDead && isOnFire)
		{
			long elapsedTime = SystemClock.uptimeMillis();
			
			// put out fire if duration has expired
			if (elapsedTime >= endFireTime)
				isOnFire = false;
			
			// next damage time is within the fire duration and has been reached
			if (endFireTime >= nextFireTime && elapsedTime >= nextFireTime)
			{
				// Advances from the scheduled time, not from now, to keep a steady cadence; at
				// most one tick runs per call.
				nextFireTime += Fire.getFireProcFrequency();
				
				// Flames are not regenerated once the fire has gone out.
				if (isOnFire)
				{
					// replace flames
					flameList.clear();
					initFlames();
				}
				
				// take fire damage
				dealFireDamage();
			}
		}
	}

	
	// update fire state
	public void updatePhysics(double elapsedTime)
	{
		updateFire();
	}
	
	
	// determine the tile the enemy is in and return it
	public abstract int updateTile(int tWidth, int tHeight, int xTiles, int yTiles);
	
	
	public enum Type { log, tree, cherry }
}
