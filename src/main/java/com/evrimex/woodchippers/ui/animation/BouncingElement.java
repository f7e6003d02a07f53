package com.evrimex.woodchippers.ui.animation;

import android.graphics.Rect;

import com.evrimex.woodchippers.ui.UIElement;

/**
 * Represents a UIElement that bounces back and forth and can be updated with
 * physics methods.
 */
public abstract class BouncingElement extends UIElement implements Animation {
	/**
	 * Rect ordered so that left <= right and top <= bottom whatever the direction of travel; edges
	 * are truncated to whole pixels.
	 */
	protected final Rect bounds; // the allowed limits for its location
	protected final int repeatTime; // the time for a full cycle
	protected final float speed; // the speed of the element per millisecond
	protected final float multDX; // the direction multiplier along X
	protected final float multDY; // the direction multiplier along Y
	protected final float origX; // the initial X-coordinate
	protected final float origY; // the initial Y-coordinate

	protected float prevDX; // the last recorded DX
	protected float prevDY; // the last recorded DY

	protected int numBounces; // the number of bounces in the last update

	/**
	 * Creates a new BouncingElement with the given position parameters.<br>
	 * <br>
	 * Default speed factor is 4.<br>
	 * <br>
	 * Default distance factor is 2.
	 * 
	 * @param param The positioning parameters.
	 */
	public BouncingElement(Params param) {
		this(param, 4, 2);
	}

	/**
	 * Creates a new BouncingElement with the given position parameters. If
	 * alignment is along X or Y, then element bounces along X or Y respectively.
	 * If alignment is a corner, then element bounces diagonally.
	 * 
	 * @param param       Position parameters.
	 * @param speedFactor Factor applied to speed (units per second).
	 * @param range       Factor applied to element widths or diagonals,
	 *                    depending on position.
	 */
	public BouncingElement(Params param, float speedFactor, float range) {
		super(param); // creates the element

		float toX, toY, dist; // will hold later-calculated data
		switch (alignment) {
		case left: // starts to left
		case right: // starts to right
			toX = 1; // move along X-axis
			toY = 0; // (no movement along Y-axis)
			// Speed is per millisecond: with speedFactor 4, the element moves 4 wUnits per second,
			// which is wUnit * 0.004 per ms.
			speed = wUnit * speedFactor / 1000f;
			dist = wUnit * range;
			break;
		case top: // starts to top
		case bottom: // starts to bottom
			toX = 0; // (no movement along X-axis)
			toY = 1; // move along Y-axis
			speed = hUnit * speedFactor / 1000f;
			dist = hUnit * range;
			break;
		case topleft:
		case topright:
		case bottomright:
		case bottomleft:
			// cos(45°) is about 0.7071, so the two diagonal components together form a unit-length
			// direction.
			toX = (float) Math.cos(Math.PI / 4); // diagonal movement
			toY = toX;
			speed = prefs.getDiagUnit() * speedFactor / 1000f;
			dist = prefs.getDiagUnit() * range;
			break;
		default:
			toX = toY = 0; // element doesn't bounce at all
			speed = prefs.getDiagUnit() * speedFactor / 1000f;
			dist = prefs.getDiagUnit() * range;
		}
		// Signs are set so that the element moves toward its aligned side, with screen Y growing
		// downward. isInside then reverses both.
		switch (alignment) {
		case left:
		case bottomleft:
			toX *= -1;
			break;
		case top:
		case topright:
			toY *= -1;
			break;
		case topleft:
			toX *= -1; // for top-left, move in -toX,-toY direction
			toY *= -1;
			break;
		}
		if (isInside) {
			toX *= -1;
			toY *= -1; // reverse all directions from above switches
		}
		multDX = toX; // sets instance fields
		multDY = toY;
		origX = x;
		origY = y;
		prevDX = speed * multDX;
		prevDY = speed * multDY;
		// One full cycle is out and back. With the defaults (4, 2): 2 * 2 units / 0.004 units per
		// ms = 1000 ms.
		repeatTime = (int) (2 * dist / speed);
		numBounces = 0;

		// sets the Rect representing where to bounce beyond
		final float endX = origX + multDX * dist;
		final float endY = origY + multDY * dist;
		float iniX = origX, finX = endX; // (if origX < endX)
		float iniY = origY, finY = endY; // (if origY < endY)
		// Swap the endpoints so that the Rect built below has positive width and height.
		if (origX > endX) {
			iniX = endX;
			finX = origX;
		}
		if (origY > endY) {
			iniY = endY;
			finY = origY;
		}
		bounds = new Rect((int) iniX, (int) iniY, (int) finX, (int) finY);
	}

	/**
	 * Calculates the change in a single axis given a certain position and time.
	 * <p>
	 * Recurses once for every bounce off the goal coordinate, counting each one.
	 *
	 * @param cur The current coordinate.
	 * @param vel The absolute speed.
	 * @param goal The goal coordinate at which the element bounces.
	 * @param origin The origin coordinate to restart from after a bounce.
	 * @param t   Remaining time to consider.
	 * @return The change in position over the given time from the given velocity.
	 */
	private float findChange(int cur, float vel, int goal, int origin, double t) {
		// Position change along one axis. Once the goal is passed, travel reflects back toward origin
		// and recurses, counting one bounce each time.
		if (t <= 0) { // no time left to calculate!
			return 0.0f;
		} else if (cur + vel * t <= goal) { // will not reach the goal
			return (float) (vel * t); // in remaining time!
		} else { // will go past the goal...
			numBounces++; // count new bounce
			// Time to reach the goal is truncated to whole milliseconds before the recursion.
			return goal - cur
					- findChange(origin, vel, goal, origin, t - (int) ((goal - cur) / vel));
		}
	}

	/**
	 * Updates element's position assuming the given time has elapsed. The
	 * direction is reversed after a single bounce (counted once per axis when
	 * moving along both axes).
	 * 
	 * @param time Game time to move forward (seconds).
	 */
	@Override
	public void updatePhysics(double time) {

		// how far from beginning of cycle
		final double t = (time * 1000) % repeatTime;
		// Milliseconds into the current cycle, for example 2.3 s with a 1000 ms cycle gives t =
		// 300.
		final int cx = (int) x;
		final int cy = (int) y;
		numBounces = 0; // assume 0 to start

		if (prevDX < 0) { // currently moving in -X
			// Movement toward lower values is mirrored inside the bounds (left + right - cx) so
			// findChange always moves upward; the result is negated back. With bounds 10..50 and
			// cx 40, the mirror is 20.
			x += (-findChange(bounds.left + bounds.right - cx, -prevDX, bounds.right, bounds.left, t));
		} else if (prevDX > 0) { // currently moving in +X
			x += findChange(cx, prevDX, bounds.right, bounds.left, t);
		}

		if (prevDY < 0) { // currently moving in -Y
			y += (-findChange(bounds.top + bounds.bottom - cy, -prevDY, bounds.bottom, bounds.top, t));
		} else if (prevDY > 0) { // currently moving in +Y
			y += findChange(cy, prevDY, bounds.bottom, bounds.top, t);
		}

		// bounces are counted on both axes when moving diagonally
		final int inc = (prevDX != 0 && prevDY != 0) ? 2 : 1;
		// A diagonal bounce is counted once on each axis, so halve the count to get real bounces,
		// rounding up: the two axes may bounce in different frames.
		numBounces = (numBounces + inc - 1) / inc;

		// Direction flips only when exactly one bounce was counted in this update.
		if (numBounces == 1) {
			prevDX *= -1; // change direction in both axes
			prevDY *= -1;
		}
	}
}
