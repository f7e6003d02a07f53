package com.evrimex.woodchippers.tutorial;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.evrimex.woodchippers.ui.IndicatorArrow;
import com.evrimex.woodchippers.ui.UIElement;
import com.evrimex.woodchippers.ui.button.WeapSwitcher;

/**
 * Represents the gameplay tutorial.
 *
 */
public class GameplayTutorial {
  
  /** Arrow pointing to current event */
  private IndicatorArrow arrow;
  
  /** Weapon switcher is highlighted */
  private boolean weaponSwitcherTutorial;
  
  /**
   * Constructor
   */
  public GameplayTutorial() {
    // reset() builds the arrow, so draw() and isVisible() never see a null arrow.
    reset();
  }
  
  /**
   * Draws the arrow if it is visible.
   * 
   * @param canvas   canvas on which to draw
   */
  public void draw(Canvas canvas) {
    if (arrow.isVisible()) {
      arrow.draw(canvas);
    } 
  }
  
  /**
   * @return true if the tutorial is visible.
   */
  public boolean isVisible() {
    return arrow.isVisible();
  }
  
  /**
   * Resets the tutorial.
   */
  public void reset() {
    // The arrow has zero-size bounds and starts hidden. weapSwitcherTutorial() replaces it with
    // one placed on the switcher.
    RectF bounds = new RectF(0, 0, 0, 0);
    arrow = new IndicatorArrow(bounds, UIElement.Alignment.top);
    arrow.setVisible(false);
    weaponSwitcherTutorial = false;
  }
  
  /**
   * Loads resources.
   */
  public void restart() {
    arrow.restart();
  }
  
  /**
   * Unload resources.
   */
  public void stop() {
    arrow.stop();
  }
  
  /**
   * Updates the arrow's animation.
   * 
   * @param elapsed  time elapsed since the last call
   */
  public void updatePhysics(double elapsed) {
    arrow.updatePhysics(elapsed);
  }
  
  /**
   * @return true if the weapon switcher tutorial is visible.
   */
  public boolean weapSwitchVisible() {
    return weaponSwitcherTutorial;
  }
  
  /**
   * Shows the weapon switcher tutorial.
   * 
   * @param wSwitcher  weapon switcher
   */
  public void weapSwitcherTutorial(WeapSwitcher wSwitcher) {
    float x = wSwitcher.getX();
    float y = wSwitcher.getY();
    float width = wSwitcher.getWidth();
    float height = wSwitcher.getHeight();
    RectF bounds = new RectF(x, y, x + width, y + height);
    // Each call builds a new arrow on the switcher's current bounds, so calling it again follows
    // the switcher if it has moved.
    arrow = new IndicatorArrow(bounds, UIElement.Alignment.right);
    arrow.setVisible(true);
    weaponSwitcherTutorial = true;    
  }
  
  /**
   * Sets the weapon switcher tutorial's visibility.
   * 
   * @param visible  weapon switcher visibility
   */
  public void weaponSwitcherTutorialVisible(boolean visible) {
    // Only the arrow's visibility changes. The weaponSwitcherTutorial flag stays true, so
    // weapSwitchVisible() can report true while the arrow is hidden.
    arrow.setVisible(visible);
  }
}
