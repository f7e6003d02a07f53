/*
 * Runs a sidekick that stands aiming its arm, fires, waits out a firing delay, and then slides to
 * a new random spot before it can aim again. A caller picks a target with findFirstEnemy.
 * createProjectile then solves an intercept angle, calls activate to pause and deactivate the
 * sidekick, and returns a projectile that starts at the arm tip. updatePhysics runs the pause, the
 * slide and the reactivation through the shared fields isPaused, dx, destination and
 * initialStandTime. draw picks standing or sliding art from dx and mirrors it when the sidekick
 * faces left.
 */
package com.evrimex.woodchippers.sidekick;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.SystemClock;

import com.evrimex.woodchippers.data.Projectiles;
import com.evrimex.woodchippers.data.Sidekicks;
import com.evrimex.woodchippers.data.Upgrades;
import com.evrimex.woodchippers.enemy.Enemy;
import com.evrimex.woodchippers.projectile.sidekick.SidekickPenguin;

import java.util.List;

public class Penguin extends Sidekick {
	
	/**
	 * Field initializers run after the Sidekick constructor, so images is already filled from the
	 * sidekick type here.
	 */
	private Bitmap stand = images[0];
	private Bitmap slide = images[1];
	private Bitmap arm = images[2];
	
	private final float wSlide = slide.getWidth();
	private final float hSlide = slide.getHeight();
	
	private final float wStand = stand.getWidth();
	private final float hStand = stand.getHeight();
	
	private final float armLength = arm.getWidth();
	/**
	 * The arm pivot sits at fixed fractions of the standing image's size from the feet-centre
	 * point (x, y), and the translate offsets place the arm bitmap's corner relative to that
	 * pivot.
	 */
	private final float armRotOffsetX = 0.14666666f * wStand;
	private final float armTransOffsetX = armRotOffsetX - 0.093333334f * wStand;
	private final float armRotOffsetY = -0.44666666f * hStand;
	private final float armTransOffsetY = armRotOffsetY - 0.033333335f * hStand;
	
	private float traj = 90;
	private long initialStandTime = SystemClock.uptimeMillis();
		
	private final Matrix matrix = new Matrix();
	
	private boolean isPaused = false;
	
	private final int delay = type.getFiringDelay();
	
	private final float wUnit = prefs.getWUnit();
	private final float hUnit = prefs.getHUnit();
	
	/**
	 * Slide speed grows with the sidekick firing-rate upgrade multiplier: a multiplier of 0.5
	 * gives 90 width units per unit of the step passed to updatePhysics.
	 */
	private final float speed = 60.0f * (1.0f + Upgrades.Values.CHARACTER_FIRING_RATE_SIDEKICK.getMultiplier()) * wUnit;
	private float destination;
	
	public Penguin() {
		super(Sidekicks.PENGUIN);
		
		// The sidekick starts at 97 height units and a random x from 10 up to 90 width units, with
		// destination equal to x so that no slide is pending.
		y = 97.0f * hUnit;
		x = (10.0f + (80.0f * (float)Math.random())) * wUnit;
		destination = x;
	}
	
	/**
	 * The projectile starts at the arm tip, which is the shoulder pivot plus armLength along the
	 * angle in radians, with the pivot's x offset mirrored when traj faces left.
	 */
	private float[] getProjectileOrigin(double trajectory) {
		float projY = (float) (y + armRotOffsetY + armLength * Math.sin(trajectory));
		float projX;
		
		//Right
		if (Math.abs(traj) <= 90)
			projX = (float) (x + armRotOffsetX + armLength * Math.cos(trajectory));
		//Left
		else
			projX = (float) (x - armRotOffsetX + armLength * Math.cos(trajectory));
		
		return new float[] {projX, projY};
	}
	
	/**
	 * Records a shot: it stores the aim in degrees for draw, restarts the firing-delay clock, and
	 * keeps the sidekick inactive until updatePhysics has waited and slid.
	 */
	@Override
	public void activate(float trajectory) {
		traj = trajectory;
		initialStandTime = SystemClock.uptimeMillis();
		
		isPaused = true;
		isActive = false;
	}
	
	public SidekickPenguin createProjectile(Enemy e) {
		// Works in y-up coordinates measured from the shoulder, because getY returns the pivot
		// height, so the enemy's y offset and vertical speed are negated.
		float dX = e.getColX() - getX();
		float dY = getY() - e.getColY();
		float vX = e.getDX();
		float vY = -e.getDY();
		float s = Projectiles.SIDEKICK_PENGUIN.getSpeed() * prefs.getDiagUnit();
		float l = armLength;
		
		// Solves |d + v·t| = s·t + l for t, because the shot starts l out along the arm and then
		// travels at s, which gives the quadratic a·t² + b·t + c = 0.
		float a = vX*vX + vY*vY - s*s;
		float b = 2*dX*vX + 2*dY*vY - 2*s*l;
		float c = dX*dX + dY*dY - l*l;
		
		float det = (float) Math.sqrt(b*b - 4*a*c);
				
		float r = ((-b + det) / (2.0f*a));
		float nR = ((-b - det) / (2.0f*a));
		
		// Keeps the smallest positive root: with r = 3 and nR = 1, nR wins; with r = -2 and nR =
		// 1, nR is used; if nR is not positive, r stays.
		if (nR > 0 && (r >= nR || r < 0))
			r = nR;
		
		// Aims at where the enemy will be after time r, flipping y back to screen orientation;
		// atan2 gives radians, which are converted to degrees for activate.
		double trajectory = Math.atan2(-(vY*r + dY), vX*r + dX);
		
		activate((float) (180.0 * trajectory / Math.PI));
		
		float[] origin = getProjectileOrigin(trajectory);
		return new SidekickPenguin(origin[0], origin[1], trajectory);
	}
	
	@Override
	public void draw(Canvas c) {
		// The standing sidekick faces right when the aim is within ±90 degrees; otherwise the body
		// and arm are drawn as if facing right, with the angle reflected to 180 - traj, and then
		// mirrored about x.
		if (dx == 0) {
			if (Math.abs(traj) <= 90) {
				c.drawBitmap(stand, x - wStand*0.5f, y - hStand, null);
				matrix.setTranslate(x + armTransOffsetX,	y + armTransOffsetY);
				matrix.postRotate(traj,						x + armRotOffsetX,	y + armRotOffsetY);
				c.drawBitmap(arm, matrix, null);
				
			}
			else {
				matrix.setTranslate(x - wStand*0.5f, y - hStand);
				matrix.postScale(-1.0f, 1.0f, x, y);
				c.drawBitmap(stand, matrix, null);
				matrix.setTranslate(x + armTransOffsetX,	y + armTransOffsetY);
				matrix.postRotate(180.0f - traj,			x + armRotOffsetX,	y + armRotOffsetY);
				matrix.postScale(-1.0f, 1.0f, x, y);
				c.drawBitmap(arm, matrix, null);
			}
		} else if (dx > 0)
			c.drawBitmap(slide, x - wSlide*0.5f,	y - hSlide, null);
		else {
			// Sliding left flips the slide image horizontally before moving it into place.
			matrix.setScale(-1.0f, 1.0f);
			matrix.postTranslate(x - wSlide*0.5f, y - hSlide);
			c.drawBitmap(slide, matrix, null);
		}
		
	}
	
	@Override
	protected void subRestart() {
		// Reloads the bitmaps from the array that restart has just fetched; the width and height
		// fields keep their construction-time values.
		stand = images[0];
		slide = images[1];
		arm = images[2];
	}
	
	@Override
	protected void subStop() {
		stand = null;
		slide = null;
		arm = null;
	}
	
	public Enemy findFirstEnemy(List<Enemy> enemies) {
		Enemy fastest = null;
		// Only enemies with under 1000 left are considered, and each later pick must have strictly
		// less time, so the first enemy in list order wins a tie.
		float minTime = 1000;
		
		// Iterates while holding the list's own lock, so writers that also synchronize on the list
		// wait until the scan ends.
		synchronized (enemies) {
			
			for (Enemy e : enemies) {
				float timeRemaining;
				// Dead enemies count as having no time left, so they qualify only when the travel
				// time comes out at zero or less.
				if (e.isDead())
					timeRemaining = 0;
				else
					timeRemaining = e.getTimeRemaining();	
				
				if (timeRemaining < minTime) {
					float enemyY = e.getColY() + (e.getDY() * timeRemaining);
					float dX = getX();
					float dY = getY() - enemyY;
					
					// Travel time is measured from the arm tip, so armLength is subtracted from
					// the distance before dividing by the projectile speed; the method returns
					// null when no enemy can be reached in time.
					double distance = Math.sqrt(dX*dX + dY*dY) - getArmLength();
					double travelTime = distance / (Projectiles.SIDEKICK_PENGUIN.getSpeed() * prefs.getDiagUnit());
					
					if (travelTime <= timeRemaining) {
						fastest = e;
						minTime = timeRemaining;
					}
					
				}
				
			}
			
			return fastest;
		}
		
	}
	
	@Override
	public void finish(boolean isStageOver) {						  
		dx = 0;
		// Stops sliding, resets the aim and pauses, so updatePhysics starts a new slide once the
		// firing delay since the last activate has passed.
		traj = 90;
		
		isPaused = true;
		isActive = false;
	}
	
	public float getArmLength() {
		return armLength;
	}
	
	@Override
	public float getY() {
		// Reports the shoulder pivot height rather than the feet, which is the point the aiming
		// maths in createProjectile and findFirstEnemy measure from.
		return y + armRotOffsetY;
	}
	
	@Override
	public void resume(long pauseTime) {
		// Shifts the stand start by the paused span so that time spent paused does not count
		// toward the firing delay.
		initialStandTime += pauseTime;
	}
	
	@Override
	public void updatePhysics(double e) {		
		// Once the delay has passed, picks a destination in [10, 70) width units and pushes it 20
		// units right when it lies above x - 10, so it never falls in (x - 10, x + 10]; with x at
		// 40, a pick of 35 becomes 55.
		if (isPaused) {
			long time = SystemClock.uptimeMillis();
			
			if (time > initialStandTime + delay) {
				isPaused = false;
				destination = (10.0f + (60.0f * (float)Math.random())) * wUnit;
				
				if (destination > x - (10.0f*wUnit))
					destination += (20.0f*wUnit);
				
				if (destination < x)
					dx = -speed;
				else if (destination > x)
					dx = speed;
				
				// Only the part of this step after the delay ended counts toward movement: if the
				// delay ended 4 ms before now and e is 16, e becomes 4.
				if (time < initialStandTime + delay + e) 
					e = time - initialStandTime - delay;
			}
				
		}

		x += dx * e;
		
		// Arrival is tested at the leading edge of the slide image, half its width ahead of x; on
		// arrival x snaps to destination and the sidekick turns active.
		if ((dx > 0 && x + wSlide*0.5f >= destination)
				|| (dx < 0 && x - wSlide*0.5f <= destination)) {
			dx = 0;
			x = destination;
			isActive = true;
		} else if (!isPaused) {
			if (dx == 0) {
				isActive = true;
			}
		}
	}
	
}
