/*
 * Base for on-screen elements: the constructor reads the screen scale units from the shared
 * preferences, turns the offsets in Params into pixels and places the element against an area by
 * its alignment. Subclasses supply drawing, size and the restart and stop hooks, which setVisible
 * calls when visibility changes so resources can be loaded or released.
 */
package com.evrimex.woodchippers.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;

public abstract class UIElement {

	public static enum Alignment {
		center, left, top, right, bottom, topleft, topright, bottomright, bottomleft
	}
	
	/**
	 * Placement input: x and y are offsets in screen units, the dimensions size the element for
	 * alignment, area is the rectangle it is aligned against, and in chooses inside or outside
	 * that area.
	 */
	public static class Params {
		public final float x;
		public final float y;
		public final Bitmap bitmap;
		public final int width;
		public final int height;
		public final Alignment alignment;
		public final RectF area;
		public final boolean in;
		public final boolean useDiag;
		
		private Params(float x, float y, Bitmap b, int w, int h, Alignment a, boolean diag, RectF area, boolean in) {
			this.x = x;
			this.y = y;
			this.bitmap = b;
			this.width = w;
			this.height = h;
			this.alignment = a;
			this.area = area;
			this.in = in;
			this.useDiag = diag;
		}
		
		/**
		 * Params for an element without dimensions, aligned inside the screen.
		 */
		public Params(float x, float y, Alignment a, boolean diag) {
			// Zero dimensions, so alignment places the element's corner or centre point itself.
			this(x, y, new int[2], a, diag);
		}
		
		public Params(float x, float y, int[] dimensions, Alignment a, boolean diag) {
			this(
					x, y,
					null,
					dimensions[0], dimensions[1],
					a,
					diag,
					new RectF(0, 0, prefs.getScreenWidth(), prefs.getScreenHeight()),
					true
			);
		}
		
		public Params(float x, float y, int[] dimensions, Alignment a, boolean diag, RectF area, boolean in) {
			this(
					x, y,
					null,
					dimensions[0], dimensions[1],
					a,
					diag,
					area,
					in
			);
		}
		
		public Params(Alignment a) {
			// The -1 offsets tell the UIElement constructor to skip placement entirely.
			this(-1, -1, a, false);
		}
	}
	
	protected static final ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;
	protected Alignment alignment;
	protected final float wUnit, hUnit;
	protected Paint paint;
	private boolean visible;
	protected Bitmap image;
	protected float x, y;
	protected boolean isInside;
	
	public UIElement(Params params) {
		alignment = params.alignment;
		wUnit = prefs.getWUnit();
		hUnit = prefs.getHUnit();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		paint.setDither(false);
		paint.setAntiAlias(true);
		visible = true;
		
		// Placement is skipped only when both offsets are -1; then x and y stay 0, no bitmap is
		// set and the element starts visible. Otherwise it starts hidden, so the first
		// setVisible(true) runs restart().
		if (params.x != -1 || params.y != -1) {
			visible = false;
			image = params.bitmap;
			x = params.x;
			y = params.y;
			
			// Diagonal units scale both axes alike; otherwise x uses width units and y height
			// units.
			if (params.useDiag) {
				float dUnit = prefs.getDiagUnit();
				x *= dUnit;
				y *= dUnit;
			} else {
				x *= wUnit;
				y *= hUnit;
			}
			
			isInside = params.in;
			fixAlignment(params.area, params.width, params.height, isInside);
		}
	}
	
	/**
	 * 
	 * @return True if the point is inside
	 */
	public boolean contains(float x, float y) {
		// Edges count as inside.
		return (x <= this.x + this.getWidth() && x >= this.x && y <= this.y + this.getHeight() && y >= this.y);
	}
	
	public abstract void draw(Canvas canvas);
	
	public void expand(float incW, float incH) {
	
	}
	
	/**
	 * Helper for constructor
	 * @param area
	 * 		A rectangle to regard as the screen
	 * @param w
	 * 		The width of the object
	 * @param h
	 * 		The height of the object
	 */
	protected void fixAlignment(RectF area, float w, float h, boolean isInside) {
		float wCenter = (area.right + area.left) * 0.5f;
		float hCenter = (area.top + area.bottom) * 0.5f;
		
		if (isInside) {
			switch (alignment) {
			case left:
				x += area.left;
				y = y - h * 0.5f + hCenter;
				break;
			case right:
				// The offset is measured in from the right edge: with area right 1000, x 10 and w
				// 50, x becomes 940.
				x = area.right - x - w;
				y = y - h * 0.5f + hCenter;
				break;
			case top:
				x = x - w * 0.5f + wCenter;
				y += area.top;
				break;
			case bottom:
				x = x - w * 0.5f + wCenter;
				y = area.bottom - y - h;
				break;
			case topleft:
				x += area.left;
				y += area.top;
				break;
			case bottomleft:
				x += area.left;
				y = area.bottom - y - h;
				break;
			case topright:
				x = area.right - x - w;
				y += area.top;
				break;
			case bottomright:
				x = area.right - x - w;
				y = area.bottom - y - h;
				break;
			case center:
				x = x - w * 0.5f + wCenter;
				y = y - h * 0.5f + hCenter;
				break;
			}
		} else {
			// Outside placement puts the element beyond the matching edge; for left its right edge
			// ends x short of area.left. Center has no case here, so x and y keep the scaled
			// offsets.
			switch (alignment) {
				case left:
					x = area.left - w - x;
					y = y - h * 0.5f + hCenter;
					break;
				case right:
					x += area.right;
					y = y - h * 0.5f + hCenter;
					break;
				case top:
					x = x - w * 0.5f + wCenter;
					y = area.top - h - y;
					break;
				case bottom:
					x = x - w * 0.5f + wCenter;
					y += area.bottom;
					break;
				case topleft:
					x = area.left - w - x;
					y = area.top - h - y;
					break;
				case bottomleft:
					x = area.left - w - x;
					y += area.bottom;
					break;
				case topright:
					x += area.right;
					y = area.top - h - y;
					break;
				case bottomright:
					x += area.right;
					y += area.bottom;
					break;
			}
		}
	}
	
	public Alignment getAlignment() {
		return alignment;
	}
	
	/**
	 * Gets a new rectangle with current coordinates and dimensions.
	 */
	public RectF getBounds() {
		// Built fresh on each call from the current position and the subclass's sizes.
		return new RectF(x, y, x + getWidth(), y + getHeight());
	}

	public abstract float getHeight();
	public abstract float getWidth();
	public float getX() { return x; }
	public float getY() { return y; }
	
	public boolean isInside() { return isInside; }
	
	public boolean isVisible() { return visible; }
	
	public abstract void restart();
	
	public void setCoordinates(float x, float y) {
		this.x = x;
		this.y = y;
	}
	
	public void setVisible(boolean visible) {
		// Only a change acts, and restart or stop runs before the flag is updated.
		if (visible != this.visible) {
			if (visible) {
				restart();
			} else {
				stop();
			}
			this.visible = visible;
		}
	}
	
	public abstract void stop();
}
