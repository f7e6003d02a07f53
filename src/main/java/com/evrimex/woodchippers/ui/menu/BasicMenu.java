package com.evrimex.woodchippers.ui.menu;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.evrimex.woodchippers.data.Images;
import com.evrimex.woodchippers.ui.TextElement;
import com.evrimex.woodchippers.ui.UIElement;
import com.evrimex.woodchippers.ui.button.Button;

public abstract class BasicMenu extends UIElement{
	
	protected Images type;
	protected int width;
	protected int height;
	protected TextElement text;
	protected Button[] buttons;
	protected UIGroup menuGroup;
	
	
	public BasicMenu(float x, float y, Images type, Alignment ofsetAlign) {
		// Size and position come from frame 0 of the image set.
		super(new Params(x, y, type.getDimensions(0), ofsetAlign, false));
		this.type = type;
		int[] dimens = type.getDimensions(0);
		width = dimens[0];
		height = dimens[1];
		menuGroup = null;
	}

	public int buttonAt(float x, float y){
		for(int i = 0; i < buttons.length; i++){
			if(buttons[i].contains(x, y))
				return i;
		}
		// -1 when no button contains the point; `buttons` must be non-null here.
		return -1;
	}
	@Override
	public boolean contains(float x, float y){
		// Inclusive on all four edges.
		return x <= this.x + width && x >= this.x && y <= this.y + height && y >= this.y;
	}
	@Override
	public void draw(Canvas c) {
		c.drawBitmap(image, x, y, paint);
		// menuGroup is null after construction, so a subclass must build it before the first draw.
		menuGroup.draw(c);
	}
	@Override
	public RectF getBounds() {
		return new RectF(this.x, this.y, this.x + width, this.y + height);
	}
	@Override
	public float getHeight() {
		return height;
	}
	@Override
	public float getWidth() {
		return width;
	}
	/**
	 * Check for a press in all the buttons associated with this Menu
	 * @param x float X coordinate of the press
	 * @param y float Y coordinate of the press
	 */
	public void press(float x, float y){
		// Menus may have no buttons.
		if(buttons != null){
			for(Button b: buttons){
				b.press(x, y);
			}
		}
	}
	@Override
	public void restart() {
		image = type.get();
		if(menuGroup != null)
			menuGroup.restart();
	}
	/**
	 * Passes a press at (0, 0) to all the buttons when the menu is made visible
	 */
	@Override
	public void setVisible(boolean vis){
		// The press goes to the buttons before the visibility changes.
		if(vis)
			press(0, 0);
		super.setVisible(vis);
	}
	@Override
	public void stop() {
		image = null;
		if(menuGroup != null)
			menuGroup.stop();
		type.stop();
	}

}
