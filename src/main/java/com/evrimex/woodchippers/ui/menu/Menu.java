package com.evrimex.woodchippers.ui.menu;

import com.evrimex.woodchippers.BeaverThread;
import com.evrimex.woodchippers.data.Images;
import com.evrimex.woodchippers.ui.UIElement;

/** The abstract base class for all menus. */
public abstract class Menu extends BasicMenu {

	/**
	 * Constructs a new <code>Menu</code> at the given coordinates.
	 * 
	 * @param x
	 *            the x coordinate of the menu.
	 * @param y
	 *            the y coordinate of the menu.
	 * @param image
	 *            the background image of the menu.
	 * @param alignment
	 *            the alignment of the menu.
	 */
	public Menu(float x, float y, Images image, UIElement.Alignment alignment) {
		super(x, y, image, alignment);
	}

	/**
	 * Returns true when the touch was consumed by this menu.
	 */
	public abstract boolean onTouch(BeaverThread bt, boolean isSingleTap,
			float x, float y);

	/**
	 * Only delegates to the base class. Subclasses show and hide through it.
	 */
	@Override
	public void setVisible(boolean v) {
		super.setVisible(v);
	}
}
