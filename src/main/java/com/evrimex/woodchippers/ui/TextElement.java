package com.evrimex.woodchippers.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;

public class TextElement extends UIElement {

	protected ArrayList<String> text = new ArrayList<String>();
	protected float width, height, xOffset, yOffset;
	
	public TextElement(Alignment alignment, String s, Paint p) {
		super(new Params(alignment));
		
		Typeface tf = Typeface.create("Helvetica", Typeface.NORMAL);
		paint = new Paint(p);
		paint.setTypeface(tf);
		
		// In case text is centered
		yOffset = -(paint.descent() + paint.ascent()) * 0.5f;
		
		setString(s);
	}

	@Override
	public void draw(Canvas canvas) {
		// Locked against setString rewriting the lines during a draw.
		synchronized (text) {
			int row = 0;
			for (String s : text) {
				canvas.drawText(s, x + xOffset, y + yOffset + row++ * paint.getTextSize(), paint);
			}
		}
	}

	@Override
	public float getHeight() {
		return height;
	}

	@Override
	public float getWidth() {
		return width;
	}

	@Override
	public void restart() {
		
	}

	/**
	 * @param s
	 * 		The text to show; "*n" marks a line break
	 */
	public void setString(String s) {
		synchronized (text) {
			text.clear();	
			String temp = "";
			float w = 0;
			float h = 0;
			
			// E.g. "ab*ncd" gives lines "ab" and "cd"; the last one or two characters are added when
			// the loop reaches the end.
			for (int i = 0; i < s.length() - 2 ; i++) {
				temp += s.charAt(i);
				
				if (s.charAt(i+1) == '*' && s.charAt(i+2) == 'n') {
					text.add(temp);
					float measure = paint.measureText(temp);
					if (measure > w){
						w = measure;
					}
					h += paint.getTextSize();
					i += 2;
					temp = "";
				}
				// After a final break only one character may be left (i + 2 is the length).
				if ((i + 3) == s.length() || (i + 2) == s.length()) {
					temp += s.charAt(i + 1);
					if ((i + 2) < s.length()) temp += s.charAt(i + 2);
					text.add(temp);
					float measure = paint.measureText(temp);
					if (measure > w){
						w = measure;
					}
					h += paint.getTextSize();
				}
			}
			
			// Strings of up to two characters skip the loop and form one line.
			if (s.length() <= 2) {
				text.add(s);
				w = paint.measureText(s);
				h = paint.getTextSize();
			}
			
			width = w;
			height = h;

			// Follows each string's width.
			if (paint.getTextAlign() == Paint.Align.CENTER) {
				xOffset = width * 0.5f;
			}
			if (paint.getTextAlign() == Paint.Align.RIGHT) {
				xOffset = width;
			}
		}
	}

	@Override
	public void stop() {
		
	}
	
	public void updatePaintSize(float fontSize) {
		paint.setTextSize(fontSize);
	}
}
