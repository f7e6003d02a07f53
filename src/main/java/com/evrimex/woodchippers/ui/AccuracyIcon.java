package com.evrimex.woodchippers.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.data.Badges;
import com.evrimex.woodchippers.data.BubbleComments;
import com.evrimex.woodchippers.data.Images;
import com.evrimex.woodchippers.data.Stages;
import com.evrimex.woodchippers.ui.menu.BubbleMenu;

/**
 * Lets the player know how accurate he has been.
 */
public class AccuracyIcon extends UIElement {

  /** y offset as a percent of parent container */
  public static final float YPERCENT = 12;
  
  /** x offset as a percent of parent container */
  public static final float XPERCENT = 0;
  
  /** parent bubble menu */
  private final BubbleMenu bubbleMenu;
  
  /** current accuracy percent */
  private int accuracy;
  
  /** icons displayed based on accuracy badge thresholds */
  private Bitmap[] accuracyIcons;

  /** index of active accuracy icon */
  private int accuracyIndex = 3;
  
  /** height of the accuracy icon */
  private final int iconHeight;
  
  /** bounds of the accuracy icon element */
  private final RectF bounds;
  
  /** width of the accuracy icon */
  private final int iconWidth;
  
  /**
   * Constructor
   * 
   * @param bm      bubble menu
   * @param stage   associated stage
   */
  public AccuracyIcon(BubbleMenu bm, Stages stage) {
    super(new Params(XPERCENT, YPERCENT, Alignment.topleft, false));
    bubbleMenu = bm;
    
    accuracyIcons = Images.ACCURACY_ICON.getAll();
    iconHeight = (int) (hUnit * 5);
    // Both sizes are taken from the icon at index 3 when the object is built. Every icon is drawn
    // at this fixed layout.
    iconWidth = (int) (hUnit * 5 * accuracyIcons[accuracyIndex].getWidth() / accuracyIcons[accuracyIndex].getHeight());
    
    // The bounds are fixed here, so later changes to x or y do not move them.
    bounds = new RectF(x, y, x + iconWidth, y + iconHeight);
    paint.setTextSize(hUnit * 3);
    paint.setFakeBoldText(true);
    
    // set text color
    if (stage == Stages.S5_1 || stage == Stages.S5_2 || stage == Stages.S5_3 || stage == Stages.S5_4) {
      // Stages S5_1 to S5_4 get white text; all other stages get black.
      paint.setColor(prefs.getColor(R.color.white));
    } else {
      paint.setColor(Color.BLACK);
    }
    
    setVisible(true);
  }
  
  @Override
  public void draw(Canvas canvas) {
    canvas.drawBitmap(accuracyIcons[accuracyIndex], x, y, null);
    // The baseline sits half a text size below the icon's centre. For example, with iconHeight 50
    // and text size 30 the baseline is y + 40.
    canvas.drawText("" + accuracy + "%", x + iconWidth + wUnit, y + iconHeight / 2 + paint.getTextSize() / 2, paint);
  }

  @Override
  public RectF getBounds() {
    return bounds;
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
  public void restart() {
    // stop() sets the icons to null, so restart() must run before the next draw().
    accuracyIcons = Images.ACCURACY_ICON.getAll();
  }

  @Override
  public void stop() {
    accuracyIcons = null;
    Images.ACCURACY_ICON.stop();
  }

  /**
   * Updates the accuracy icon based on the badge thresholds reached by the current accuracy.
   * 
   * @param currAcc  current accuracy percent
   */
  public void updateAccuracy(float currAcc) {
    // The value is truncated toward zero, so 79.9 shows as 79%.
    accuracy = (int) currAcc;
    
    // Tiers are checked from the highest badge down, and index 0 is the best icon. If ACCURACY_2's
    // threshold is not at least ACCURACY_1's, and ACCURACY_1's at least ACCURACY_0's, a lower tier
    // can never be reached.
    if (accuracy >= Badges.ACCURACY_2.getThreshhold()) {
      accuracyIndex = 0;
      
    } else if (accuracy >= Badges.ACCURACY_1.getThreshhold()) {
      accuracyIndex = 1;
      
    } else if (accuracy >= Badges.ACCURACY_0.getThreshhold()) {
      accuracyIndex = 2;
      
    } else if (accuracy < Badges.ACCURACY_0.getThreshhold()) {
      accuracyIndex = 3;
      bubbleMenu.performance(BubbleComments.ACCURACY, accuracy);
    }
  }
}
