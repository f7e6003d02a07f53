/*
 * Button that draws a text label over its image. The label is anchored at the left corner, the
 * centre or the far corner depending on the paint's alignment, then shifted down so its glyphs
 * centre vertically on that anchor.
 */
package com.evrimex.woodchippers.ui.button;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.evrimex.woodchippers.data.Images;

public class TextButton extends Button{

	protected Images base;
	protected int index;
	protected String string;
	protected float xOffset;
	protected float yOffset;
	
	public TextButton(Alignment align, Images Buttons, int i, String text, Paint p) {
		this(align, Buttons, i, text, true, p);
	}
	public TextButton(Alignment align, Images Buttons, int i, String text, boolean click, Paint p) {
		super(Buttons.getDimensions(i), align, click);
		this.base = Buttons;
		this.index = i;
		string = text;
		// The paint must be set before setTextOffset, which reads its font metrics.
		paint = new Paint(p);
		setTextOffset(0, 0);
	}
	
	@Override
	public void draw(Canvas c) {
		super.draw(c);
		float drawTextX = 0;
		float drawTextY = 0;
		Paint.Align align = paint.getTextAlign();
		switch(align){
			case LEFT:
		    	drawTextX = x;
		    	drawTextY = y;
				break;
			case RIGHT:
		    	drawTextX = x + this.width;
		    	drawTextY = y + this.height;
				break;
			default:
				drawTextX = x + this.width * .5f;
				drawTextY = y + this.height * .5f;
		}
		c.drawText(string, drawTextX + xOffset ,drawTextY + yOffset , paint);
	}
	@Override
	public void restart() {
		image = base.get(index);
		// Clickable buttons also take the next image index as the pressed image.
		if(isClickable)
			downImage = base.get(index+1);
	}
	/**
	 * Changes the text of the button
	 * @param str String The new text
	 */
	public void setString(String str){
		string = str;
	}
	public void setTextOffset(float xOffset, float yOffset){
		this.xOffset = xOffset;
		this.yOffset = yOffset;
		// Ascent is negative, so with ascent -30 and descent 8 this adds 11, moving the baseline
		// down so the text's middle lands on the anchor.
		this.yOffset -= (paint.descent() + paint.ascent()) * .5f;
	}
	@Override
	public void stop() {
		image = null;
		downImage = null;
		base.stop();
	}
	
}
