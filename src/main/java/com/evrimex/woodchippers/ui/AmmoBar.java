package com.evrimex.woodchippers.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.data.Badges;
import com.evrimex.woodchippers.data.BubbleComments;
import com.evrimex.woodchippers.data.Projectiles;
import com.evrimex.woodchippers.data.Stages;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.evrimex.woodchippers.ui.menu.BubbleMenu;

/**
 * Represents the amount of ammo left for the special weap and lets the player know how much.
 */
public class AmmoBar extends UIElement {

  /** y offset as a percent of parent container */
  public static final float YPERCENT = 6;
  
  /** x offset as a percent of parent container */
  public static final float XPERCENT = 0;
  
  /** SharedPreferences */
  private final ObscuredSharedPreferences prefs;
  
  /** parent bubble menu */
  private final BubbleMenu bubbleMenu;
  
  /** color of the ammo bar */
  private int ammoColor;
  
  /** ammo percent */
  private int ammoPercent;
  
  /** special weapon projectile */
  private Projectiles special;
  
  /** paint for text */
  private final Paint textPaint;
  
  /** special weapon height */
  private int hSpecial;
  
  /** special weapon width */
  private int wSpecial;
  
  /** current ammo */
  private int ammo;
  
  /** 
   * True if basic weapon.
   * Mutates paint alpha.
   */
  private boolean isBasic;
  
  /** ammo display characters, default is ammo num */
  private String sammo;
  
  /** true if ammo is shown as infinite */
  private boolean infiniteAmmo;
  
  /** special weapon image will be drawn in this rect */
  private final RectF imageBounds;
  
  /**
   * Constructor
   * 
   * @param newProj  starting special weapon projectile
   * @param bm       parent class
   * @param stage    associated stage
   */
  public AmmoBar(Projectiles newProj, BubbleMenu bm, Stages stage) {
    // Layout uses the dimensions at index 0, while the drawn image and the source crop use index
    // 5.
    super(new Params(XPERCENT, YPERCENT, newProj.getDimensions(0), Alignment.topleft, false));
    
    prefs = ObscuredSharedPreferences.INSTANCE;
    ammoColor = prefs.getColor(R.color.blue);
    bubbleMenu = bm;
    // This runs before setVisible(true), so the image is loaded here only if the element already
    // counts as visible. Otherwise restart() loads it.
    setSpecialWeapon(newProj);
    setVisible(true);
    imageBounds = new RectF(x + wUnit * 12, y, x + wUnit * 12 + hUnit * 5, y + hUnit * 5);
    ammo = 0;
    isBasic = true;
    paint.setTextSize(hUnit * 3);
    paint.setFakeBoldText(true);
    // textPaint copies the text size and bold setting made above. Colour and alpha changes made to
    // paint afterwards do not reach it.
    textPaint = new Paint(paint);
    
    // set text color
    if (stage == Stages.S5_1 || stage == Stages.S5_2 || stage == Stages.S5_3 || stage == Stages.S5_4) {
      textPaint.setColor(prefs.getColor(R.color.white));
    } else {
      textPaint.setColor(Color.BLACK);
    }
  }

  @Override
  public void draw(Canvas canvas) {
    // Both paints are reset to opaque every frame, because a basic-weapon frame lowers their alpha
    // to 100.
    paint.setAlpha(255);
    textPaint.setAlpha(255);
    paint.setColor(Color.BLACK);
    
    if (isBasic) {
      paint.setAlpha(100);
      textPaint.setAlpha(100);
    }
    
    // While infiniteAmmo is set, these values overwrite whatever updateAmmo() stored, on every
    // frame.
    if (infiniteAmmo) {
      sammo = "\u221E";
      ammoColor = Color.WHITE;
      ammoPercent = 100;
    }
    
    // The crop is a centred square with side wSpecial. For a 40x60 image it takes rows 10 to 50.
    canvas.drawBitmap(image, new Rect(0, (hSpecial - wSpecial)/2, wSpecial, (hSpecial + wSpecial)/2), imageBounds, paint);
    canvas.drawText(" X " + sammo, x + 12 * wUnit + 5 * hUnit, y + 4*hUnit, textPaint);
    
    // The background is 12 wUnit wide and 5 hUnit tall. The fill is inset by one unit and is 10
    // wUnit wide at 100%; at 50% it is 5 wUnit.
    canvas.drawRect(x, y, (x + 2*wUnit) + 10 * wUnit, y + 5*hUnit, paint);
    // setColor also sets alpha from the colour, so the basic branch below has to apply 100 again.
    paint.setColor(ammoColor);
    
    if (isBasic) {
      paint.setAlpha(100);
      canvas.drawRect(x + wUnit, y + hUnit, (x + wUnit) + 10 * wUnit * ammoPercent / 100, y + 4*hUnit, paint);
    } else {
      canvas.drawRect(x + wUnit, y + hUnit, (x + wUnit) + 10 * wUnit * ammoPercent / 100, y + 4*hUnit, paint);
    }
  }

  /**
   * Height and width come from the weapon image bounds, not from the bar.
   */
  @Override
  public float getHeight() {
    return imageBounds.bottom - imageBounds.top;
  }

  @Override
  public float getWidth() {
    return imageBounds.right - imageBounds.left;
  }

  @Override
  public void restart() {
    image = special.get(5);
  }

  /**
   * @param infAmmo  true to show the ammo as infinite
   */
  public void setInfiniteAmmo(boolean infAmmo) {
    infiniteAmmo = infAmmo;
  }
  
  /**
   * Sets the resource image for the new special weapon.
   * 
   * @param spec  newly ordered special weap
   */
  public void setSpecialWeapon(Projectiles spec) {
    special = spec;
    
    if (isVisible()) {
      image = special.get(5);
    }
    int[] dimensions  = special.getDimensions(5);
    wSpecial = dimensions[0];
    hSpecial = dimensions[1];
  }

  @Override
  public void stop() {
    image = null;
  }

  /**
   * Updates the ammo count, the ammo percent and the color of the bar.
   * 
   * @param ammoNum      current number of ammo remaining
   * @param currPercent  percentage of ammo remaining
   */
  public void updateAmmo(int ammoNum, int currPercent) {
    // Values above 100 are clamped, but negatives are not. A percent above 100 is checked first,
    // so it gives 100 even when ammoNum is 0.
    if (currPercent > 100) {
      ammoPercent = 100;
    } else if (ammoNum == 0) {
      ammoPercent = 0;
    } else {
      ammoPercent = currPercent;
    }
    
    ammo = ammoNum;
    sammo = Integer.toString(ammo);
    
    // Thresholds are checked from low to high. Red also triggers a bubble comment on every update
    // while it lasts.
    if (ammoPercent < Badges.AMMO_0.getThreshhold()) {
      ammoColor = prefs.getColor(R.color.red);
      bubbleMenu.performance(BubbleComments.AMMO, ammoPercent);
      
    } else if (ammoPercent < Badges.AMMO_1.getThreshhold()) {
      ammoColor = prefs.getColor(R.color.bronze);
      
    } else if (ammoPercent < Badges.AMMO_2.getThreshhold()) {
      ammoColor = prefs.getColor(R.color.silver);
      
    } else {
      ammoColor = prefs.getColor(R.color.blue);
    }
  }
  
  /**
   * @param basic  true if the basic weap has been selected
   */
  public void updateWeapon(boolean basic) {
    isBasic = basic;
  }
}
