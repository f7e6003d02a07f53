package com.evrimex.woodchippers.enemy;

import android.graphics.Canvas;
import android.graphics.Point;

import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.projectile.Projectile;

// an enemy that uses a circular hitbox
public abstract class CircularEnemy extends Enemy
{
	protected final float rad;
	
	
	public CircularEnemy(Enemies t)
	{
		super(t);
		
		// Uses colWidth after Enemy's constructor adjusted it. For cherries colHeight equals
		// colWidth, so the hitbox is a circle.
		rad = colWidth / 2f;
	}
	
	
	@Override
	protected void addFlame()
	{
		// special circular drawing method
		double angle = Math.random() * 2 * Math.PI;
		
		// Flame points lie on the rim, relative to the circle's center; getCanvasCoordinates adds
		// the center back.
		int fx = (int)(rad * Math.cos(angle));
		int fy = (int)(rad * Math.sin(angle));
		
		flameList.add(new Point(fx, fy));
	}
	
	
	@Override
	public void draw(Canvas canvas)
	{
		// Dead enemies use paint, whose alpha fades in updateDeadEnemy. Living ones draw at full
		// opacity.
		if (isDead)
			canvas.drawBitmap(currentImage, x, y, paint);
		
		else
			canvas.drawBitmap(currentImage, x, y, null);
		
		// draw flames last, at top of z-layer
		drawFlames(canvas);
	}
	
	
	@Override
	protected float[] getCanvasCoordinates(Point p)
	{
		float[] point = {p.x, p.y};
		
		point[0] += getColX();
		point[1] += getColY();
		
		return point;
	}
	
	
	@Override
	public float getColX()
	{
		return x + rad;
	}
	
	
	@Override
	public float getColY()
	{
		return y + rad;
	}
	
	
	public float getRad() { return rad; }
	
	
	@Override
	public boolean hasCollided(Projectile p)
	{
		// enemy hitboxes are circles centered in the images, pixel-perfect collision not needed
		float pRad = p.getRad(), pX = p.getColX(), pY = p.getColY();
		
		float xDist = getColX() - pX, yDist = getColY() - pY, radDist = rad + pRad;

		// check if the distance between the circles' centers is at most the sum of the radii
		return xDist * xDist + yDist * yDist <= radDist * radDist;
	}
	
	
	@Override
	public boolean isOffscreen()
	{
		// Counts as offscreen only once fully past the left edge.
		return x + width < 0;
	}
	
	
	@Override
	public int updateTile(int tWidth, int tHeight, int xTiles, int yTiles)
	{
		if (isDead)
			tileNumber = -1;
		
		else
		{
			// treat center as the position for the enemy, clamped to the tile grid
			int xtile = (int)(x + width / 2) / tWidth;
			if (xtile < 0)
				xtile = 0;
			if (xtile > xTiles - 1)
				xtile = xTiles - 1;

			int ytile = (int)(y + height / 2) / tHeight;
			if (ytile < 0)
				ytile = 0;
			if (ytile > yTiles - 1)
				ytile = yTiles - 1;
			
			// Row-major index: with 4 columns, column 2 of row 1 is tile 6.
			tileNumber = ytile * xTiles + xtile;
		}
		
		return tileNumber;
	}
}
