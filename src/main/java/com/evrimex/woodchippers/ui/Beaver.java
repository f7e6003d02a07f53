package com.evrimex.woodchippers.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.SystemClock;

import com.evrimex.woodchippers.BeaverThread;
import com.evrimex.woodchippers.GifAnimation;
import com.evrimex.woodchippers.data.Projectiles;
import com.evrimex.woodchippers.projectile.Projectile;
import com.evrimex.woodchippers.projectile.special.Grenade;
import com.evrimex.woodchippers.projectile.special.NinjaStar;

/**
 * Represents the beaver and the weapon he is using.
 *
 */
public class Beaver extends UIElement {

  /** y offset as a percent of screen */
  public static final float YPERCENT = 0;
  
  /** x offset as a percent of screen */
  public static final float XPERCENT = 1;
  
  /** weapon index in beaver projectile bitmap array */
  private static final int WEAPON = 0;
  
  /** body index in beaver projectile bitmap array */
  private static final int BODY = 1;
  
  /** arm index in beaver projectile bitmap array */
  private static final int ARM = 3;
  
  /** whiskers index in beaver projectile bitmap array */
  private static final int WHISKERS = 6;
  
  /** beaver's tail index in beaver projectile bitmap array */
  private static final int TAIL = 9;
  
  /** basic weapon */
  private Projectiles basicWeapon;
  
  /** arm image currently drawn */
  private Bitmap activeArm;
  
  /** time at which the arm returns to its resting angle */
  private long unpauseTime;
  
  /** the time the tail is drawn */
  private float tailDrawTime;
  
  /** length of beaver's arm */
  private final float armLength;
  
  /** tail angle change per step */
  private float tailDelta;
  
  /** x pos where tail begins */
  private final float tailX;
  
  /** y pos where tail begins */
  private final float tailY;
  
  /** x position of beaver's butt for drawing tail */
  private final float buttX;
  
  /** y position of beaver's butt for drawing tail */
  private final float buttY;
  
  /** milliseconds between tail steps */
  private final float tailTime;
  
  /** lowest angle the tail rotates to */
  private final float tailAngleMax;
  
  /** Beaver's basic arm image */
  private Bitmap arm;
  
  /** arm image for the special weapon */
  private Bitmap armSpecial;
  
  /** matrix used in rotating beaver arm */
  private final Matrix matrix;
  
  /** resource image used to draw beaver */
  private Bitmap beaver;
  
  /** resource image used to draw basic weap */
  private Bitmap basic;
  
  /** resource image used to draw special weap */
  private Bitmap special;
  
  /** beaver continuously blinks */
  private final GifAnimation imageBeaver;
  
  /** beaver whiskers continuously twitch */
  private final GifAnimation imageWhiskersBasic;
  
  /** special weap has continuously animating beaver */
  private GifAnimation imageSpecial;
  
  /** special weap has continuously animating whiskers */
  private GifAnimation imageWhiskersSpecial;
  
  /** beaver's special weapon */
  private Projectiles specialWeapon;
  
  /** beaver's current weapon costume */
  private Projectiles weapon;
  
  /** current whiskers image */
  private Bitmap whiskers;
  
  /** matrix used to draw beaver's tail */
  private final Matrix tailMatrix;
  
  /** beaver's tail image */
  private Bitmap tail;
  
  /** beaver's current tail angle */
  private float tailAngle;
  
  /** left eye x position */
  private final float leftEyeX;
  
  /** right eye x position */
  private final float rightEyeX;
  
  /** eye y position */
  private final float eyeY;
  
  /** arm rotation angle in degrees */
  private float armAngle;
  
  /** x position of beaver's shoulder */
  private final float shoulderX;
  
  /** y position of beaver's shoulder */
  private final float shoulderY;
  
  /** arm x position */
  private final float armX;
  
  /** arm y position */
  private final float armY;
  
  /** special arm x position */
  private float specialArmX;
  
  /** special arm y pos */
  private float specialArmY;
  
  /** hand x position */
  private final float handX;
  
  /** hand y position */
  private final float handY;
  
  /** eye open, close timing */
  private final int[] eyeTiming;
  
  /** whiskers animation timing */
  private final int[] whiskerTiming;
  
  /** milliseconds the arm stays raised after a throw */
  private static final int PAUSE_DURATION = 300;  

  /**
   * Constructor
   * 
   * @param stageOffset  vertical offset added to the beaver's position
   * @param newProj      initial weapon being drawn
   */
  public Beaver(float stageOffset, Projectiles newProj) {
    // Layout uses the BODY dimensions of the starting projectile.
    super(new Params(XPERCENT, YPERCENT, newProj.getDimensions(BODY), Alignment.bottomleft, false));
    
    eyeTiming = new int[] {3000, 200};
    imageBeaver = new GifAnimation(eyeTiming, newProj, BODY, 2, true);
    imageBeaver.start();
    
    whiskerTiming = new int[] {100, 5000, 100};
    imageWhiskersBasic = new GifAnimation(whiskerTiming, newProj, WHISKERS, 8, true);
    imageWhiskersBasic.start();
    
    // Until setSpecialWeapon() runs, the special animations are the same objects as the basic
    // ones. Restarting or stopping one therefore affects the other.
    imageSpecial = imageBeaver;
    imageWhiskersSpecial = imageWhiskersBasic;
    specialWeapon = newProj;
    // setBasic() calls restart(), which reads imageSpecial, imageWhiskersSpecial and
    // specialWeapon, so those must be assigned above. It also loads arm and image, which the lines
    // below read.
    setBasic(newProj);
    // The offset is added before any body-relative position is derived, so every position includes
    // it.
    y += stageOffset;
    armAngle = 0;
    // armLength is the arm width divided by cos(0.419). For an arm 100 wide it is about 109.5.
    armLength = (float) (arm.getWidth()/Math.cos(.419));
    
    matrix = new Matrix();
    tailMatrix = new Matrix();

    // set locations relative to beaver's image width and height
    final float spawnHeight = image.getHeight();
    final float spawnWidth = image.getWidth();
    final float armWidth = arm.getWidth();
    final float armHeight = arm.getHeight();
    // Every anchor below is a fraction of the body image size, placed in screen coordinates from x
    // and y.
    shoulderX = x + .8111888f * spawnWidth;
    shoulderY = y + .50442475f * spawnHeight;
    leftEyeX = x + .37762237f * spawnWidth;
    rightEyeX = x + .62237763f * spawnWidth;
    eyeY = y + .28318584f * spawnHeight;
    armX = shoulderX - .8701299f * armWidth;
    armY = shoulderY - .27083334f * armHeight;
    specialArmX = armX;
    specialArmY = armY;
    handX = armX + .06666667f * armWidth;
    handY = armY + .8125f * armHeight;

    tail = basicWeapon.get(TAIL);
    tailX = x + .6853147f * spawnWidth;
    tailY = y + .28761062f * spawnHeight;
    buttX = x + .6853147f * spawnWidth;
    buttY = y + .7123894f * spawnHeight;
    // The tail swings between 0 and -6 degrees in steps of 0.2 every 40 ms. That is 30 steps,
    // about 1.2 s per sweep.
    tailAngleMax = -6;
    tailAngle = 0;
    tailTime = 40;
    tailDrawTime = 0;
    tailDelta = 0.2f;
    setVisible(true);
  }

  @Override
  public void draw(Canvas canvas) {
    float aX = armX;
    float aY = armY;
    
    // tail
    if (SystemClock.uptimeMillis() > tailDrawTime + tailTime) {
      // The direction is flipped before stepping, so the angle stays within about [-6, 0]. The
      // first step, from 0, turns negative.
      if (tailAngle + tailDelta < tailAngleMax) {
        tailDelta = Math.abs(tailDelta);
        
      } else if (tailAngle + tailDelta > 0) {
        tailDelta = -1 * Math.abs(tailDelta);
      }
      
      tailAngle += tailDelta;
      tailDrawTime = SystemClock.uptimeMillis();
    }
    // The bitmap is first moved to (tailX, tailY) and then rotated about the butt point.
    tailMatrix.setRotate(tailAngle, buttX, buttY);
    tailMatrix.preTranslate(tailX, tailY);
    canvas.drawBitmap(tail, tailMatrix, null);
    
    // beaver
    canvas.drawBitmap(beaver, x, y, null);
    
    // whiskers
    canvas.drawBitmap(whiskers, x, y, null);
    
    // weapon
    switch (weapon) {
    case AXE:
      // The hand weapon is drawn only while the arm is at rest. It is rotated 156 degrees about
      // the hand.
      if (armAngle == 0) {
      final float initialAngle = 156;
      matrix.setRotate(armAngle + initialAngle, handX, handY);
      matrix.preTranslate(handX, handY - .5f * basic.getHeight());
      canvas.drawBitmap(basic, matrix, null);
      }
      break;
    case AMD:
      if (armAngle == 0) {
        final float initialAngle = 156;
        matrix.setRotate(armAngle + initialAngle, handX, handY);
        matrix.preTranslate(handX, handY - .5f * basic.getHeight());
        canvas.drawBitmap(basic, matrix, null);
      }
      break;
    // BEAVERBOT draws no hand weapon and only moves the arm to its special position.
    case BEAVERBOT:
      aX = specialArmX;
      aY = specialArmY;
      break;
    case BUZZSAW:
      if (armAngle == 0) {
        matrix.setTranslate(handX - .5f * special.getWidth(), handY - .5f * special.getHeight());
        canvas.drawBitmap(special, matrix, null);
      }
      break;
    default:
      break;
    }
    
    // arm
    matrix.setRotate(armAngle, shoulderX, shoulderY);
    matrix.preTranslate(aX, aY);
    canvas.drawBitmap(activeArm, matrix, null);
  }

  /**
   * @return height of beaver graphic
   */
  @Override
  public float getHeight() {
    return basicWeapon.getDimensions(BODY)[1];
  }
  
  /**
   * Creates and returns the correct projectile array.
   * 
   * @param touchX  x location of the touch
   * @param touchY  y location of the touch
   * @param newProj projectile used by the ordered weapon
   * @param bt      creates the correct special weap projectile
   * @return proper projectile array
   */
  public Projectile[] getProjectiles(float touchX, float touchY, Projectiles newProj, BeaverThread bt) {
    double trajectory;
    float hX;
    float hY;
    Projectile[] projectiles;
    
    switch(newProj) {
    case BEAVERBOT:
      projectiles = new Projectile[2];
      
      // projectiles spawn from the eyes
      trajectory = Math.atan2(touchY - eyeY, touchX - leftEyeX);
      projectiles[0] = bt.getProjectile(newProj, leftEyeX, eyeY, trajectory);
      
      trajectory = Math.atan2(touchY - eyeY, touchX - rightEyeX);
      projectiles[1] = bt.getProjectile(newProj, rightEyeX, eyeY, trajectory);
      
      break;
      
    case NINJA_STAR:
      projectiles = new Projectile[3];
      
      trajectory = Math.atan2(touchY - shoulderY, touchX - shoulderX);
      // This converts radians to degrees, offset by -156. A touch straight to the right
      // (trajectory 0) gives -156 degrees.
      armAngle = (float) (180 * trajectory/Math.PI) - 156;
      unpauseTime = SystemClock.uptimeMillis() + PAUSE_DURATION;
      // The projectile spawns armLength away from the shoulder along the trajectory.
      hX = (float) (shoulderX + armLength  * Math.cos(trajectory));
      hY = (float) (shoulderY + armLength  * Math.sin(trajectory));
      projectiles[0] = bt.getProjectile(newProj, hX, hY, trajectory);
      // The side stars fan out by ±0.2 rad, about 11.5 degrees.
      projectiles[1] = bt.getProjectile(newProj, hX, hY, trajectory + NinjaStar.SPREAD);
      projectiles[2] = bt.getProjectile(newProj, hX, hY, trajectory - NinjaStar.SPREAD);
      break;

    default:
      projectiles = new Projectile[1];
    
      trajectory = Math.atan2(touchY - shoulderY, touchX - shoulderX);
      armAngle = (float) (180 * trajectory/Math.PI) - 156;
      unpauseTime = SystemClock.uptimeMillis() + PAUSE_DURATION;
      hX = (float) (shoulderX + armLength  * Math.cos(trajectory));
      hY = (float) (shoulderY + armLength  * Math.sin(trajectory));
    
      if (newProj == Projectiles.GRENADE) {
        // flip trajectory if the touch lies between the shoulder and the hand
        if ((touchX - shoulderX) * (touchX - hX) < 0 || (touchY - shoulderY) * (touchY - hY) < 0) {
          trajectory += (trajectory < 0) ? Math.PI : -1 * Math.PI;
        }
        
        // The grenade is built here rather than through getProjectile, so its ammo is spent
        // explicitly.
        projectiles[0] = new Grenade(hX, hY, trajectory, touchX, touchY);
        bt.spendAmmo(projectiles[0]);
        
      } else {
        projectiles[0] = bt.getProjectile(newProj, hX, hY, trajectory);
      }
      break;
    }
    
    return projectiles;
  }
  
  /**
   * @return rightmost side of beaver's tail
   */
  public int getTailRight() {
    return (int) (buttX + basicWeapon.getDimensions(TAIL)[0]);
  }

  /**
   * @return width of beaver graphic.
   */
  @Override
  public float getWidth() {
    return basicWeapon.getDimensions(BODY)[0];
  }

  @Override
  public void restart() {
    image = basicWeapon.get(BODY);
    tail = basicWeapon.get(TAIL);
    
    imageBeaver.restart();
    imageSpecial.restart();
    imageWhiskersBasic.restart();
    imageWhiskersSpecial.restart();
    
    arm = basicWeapon.get(ARM);
    armSpecial = specialWeapon.get(ARM);
    
    basic = basicWeapon.get(WEAPON);
    special = specialWeapon.get(WEAPON);
    
    beaver = imageBeaver.getCurrentImage();
    activeArm = arm;
    whiskers = imageWhiskersBasic.getCurrentImage();
  }

  /**
   * Shifts the unpause time by the time spent paused.
   * 
   * @param delay  time added by the total of all pause intervals
   */
  public void resume(long delay) {
    // This keeps a raised arm from dropping during a pause.
    unpauseTime += delay;
  }

  /**
   * Sets the basic weapon, makes it the current weapon and reloads the images.
   * 
   * @param newProj  the type of basic weapon to be set
   */
  public void setBasic(Projectiles newProj) {
    basicWeapon = newProj;
    weapon = basicWeapon;
    // This also resets beaver, activeArm and whiskers to the basic images through restart().
    restart();
  }

  /**
   * Sets the beaver weapon costume.
   * 
   * @param newCostume  costume to be set
   */
  public void setCostume(Projectiles newCostume) {
    // Only the current basic or special weapon is accepted. The arm is lowered at once, even in
    // the middle of a throw.
    if (newCostume == basicWeapon || newCostume == specialWeapon) {
      weapon = newCostume;
      armAngle = 0;
      
      if (newCostume == basicWeapon) {
        imageBeaver.restart();
        // Until a special weapon is set both fields hold the same animation.
        if (imageSpecial != imageBeaver) imageSpecial.stop();
        beaver = imageBeaver.getCurrentImage();
        
        activeArm = arm;
        
        whiskers = imageWhiskersBasic.getCurrentImage();
        
      } else {
        imageSpecial.restart();
        imageBeaver.stop();
        beaver = imageSpecial.getCurrentImage();
        
        activeArm = armSpecial;
        
        whiskers = imageWhiskersSpecial.getCurrentImage();
      }
    }
  }

  /**
   * Sets the resource images for the new special weapon. Sets up the weapon's animations and arm
   * position.
   * 
   * @param newProj  the type of special weapon to be set
   */
  public void setSpecialWeapon(Projectiles newProj) {
    // The current costume does not change; setCostume() is needed to show this weapon.
    specialWeapon = newProj;
    
    imageSpecial = new GifAnimation(eyeTiming, newProj, BODY, 2, true);
    imageSpecial.start();
    
    imageWhiskersSpecial = new GifAnimation(whiskerTiming, newProj, WHISKERS, 8, true);
    imageWhiskersSpecial.start();
    
    armSpecial = specialWeapon.get(ARM);
    
    special = specialWeapon.get(WEAPON);
    
    final float armWidth = armSpecial.getWidth();
    final float armHeight = armSpecial.getHeight();
    
    // set arm position based on special weap chosen
    switch (specialWeapon) {
    case BEAVERBOT:
      specialArmX = shoulderX - .93162394f * armWidth;
      specialArmY = shoulderY - .18181819f * armHeight;
      break;
    default:
      specialArmX = armX;
      specialArmY = armY;
      break;
    }
  }

  /**
   * Unloads the images and stops the animations.
   */
  @Override
  public void stop() {
    image = null;
    
    imageBeaver.stop();
    imageSpecial.stop();
    imageWhiskersBasic.stop();
    imageWhiskersSpecial.stop();
    
    arm = null;
    armSpecial = null;
    
    basic = null;
    special = null;
    
    tail = null;
  }
  
  /**
   * Resets the arm once the pause is over and updates the current animation frames.
   * 
   * @param dTime  time elapsed since the last call
   */
  public void update(double dTime) {
    // unpauseTime starts at 0, so the arm rests until the first throw.
    if (SystemClock.uptimeMillis() >= unpauseTime) {
      armAngle = 0;
    }
    
    // Frames are chosen by comparing the weapon to basicWeapon, so any other weapon uses the
    // special animations.
    if (weapon == basicWeapon) {
      beaver = imageBeaver.getCurrentImage();
      whiskers = imageWhiskersBasic.getCurrentImage();
      
    } else {
      beaver = imageSpecial.getCurrentImage();
      whiskers = imageWhiskersSpecial.getCurrentImage();
    }
  }
}
