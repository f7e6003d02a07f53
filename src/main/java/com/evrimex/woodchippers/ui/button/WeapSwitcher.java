/*
 * Switcher icon that shows two weapon pictures: the selected one in a large square and the other
 * faded in a small square beside it. updateWeapon picks which one is selected, and restart and
 * stop load and release the bitmaps. The two setters record each weapon's frame size, which is
 * used to crop it.
 */
package com.evrimex.woodchippers.ui.button;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.evrimex.woodchippers.data.Images;
import com.evrimex.woodchippers.data.Projectiles;

public class WeapSwitcher extends Button{
	
    public static final float XPERCENT = 1f;
    public static final float YPERCENT = 1f;
    private RectF newWeapon;
    private RectF currentWeapon;
    private final float rad;

    private Projectiles basic;
    private Projectiles special;
    private boolean isBasic;
    private Bitmap basicWeapon;
    private int wBasic;
    private int hBasic;
    private Bitmap specialWeapon;
    private int wSpecial;
    private int hSpecial;
    
    public WeapSwitcher(Projectiles spec){
    	// The special weapon is set before setBasic because setBasic calls restart, which reads
    	// both.
    	super(XPERCENT, YPERCENT, Images.WEAP_SWITCHER.getDimensions(0), Alignment.bottomleft, true, true);
    	setSpecialWeapon(spec);
        setBasic(spec);
        setVisible(true);
        newWeapon = new RectF();
        currentWeapon = new RectF();
        isBasic = true;
        // With a frame height of 100, rad is 50: the small square spans (x, y) to (x+50, y+50) and
        // the large one (x+50, y) to (x+150, y+100).
        rad = Images.WEAP_SWITCHER.getDimensions(0)[1] * .5f;
        newWeapon = new RectF(x, y, x + rad, y + rad);
        float x2 = newWeapon.right;
    	currentWeapon = new RectF(x2, y, x2 + (rad * 2),y + (rad * 2));
    }

    @Override
    public void draw(Canvas c) {
    	// Opacity is reset each frame because the previous draw left it at 175.
    	paint.setAlpha(255);
		if(!isBasic){
    		// The source rectangle is a w-wide square centred vertically in the frame; with w 40
    		// and h 60 it takes rows 10 to 50.
    		c.drawBitmap(specialWeapon, new Rect(0, (hSpecial - wSpecial) / 2, wSpecial, (hSpecial + wSpecial) / 2), currentWeapon, paint);
    		paint.setAlpha(175);
    		c.drawBitmap(basicWeapon, new Rect(0, (hBasic - wBasic) / 2, wBasic, (hBasic + wBasic) / 2), newWeapon, paint);
    	} else {
    		c.drawBitmap(basicWeapon, new Rect(0, (hBasic - wBasic) / 2, wBasic, (hBasic + wBasic) / 2), currentWeapon, paint);
    		paint.setAlpha(175);
    		c.drawBitmap(specialWeapon, new Rect(0, (hSpecial - wSpecial) / 2, wSpecial, (hSpecial + wSpecial) / 2), newWeapon, paint);
    	}
    }

	@Override
	public void restart() {
	    image = Images.WEAP_SWITCHER.get();
	    basicWeapon = basic.get(5);
	    specialWeapon = special.get(5);
	}

    public void setBasic(Projectiles basic){
    	this.basic = basic;
    	int dimens[] = this.basic.getDimensions(5);
	 	wBasic = dimens[0];
	 	hBasic = dimens[1];
    	restart();
    }

    public void setSpecialWeapon(Projectiles weaponID){
    	this.special = weaponID;
    	// While hidden, the bitmap is left for restart to load.
    	if(isVisible())
    		specialWeapon = special.get(5);
    	int dimens[] = special.getDimensions(5);
    	wSpecial = dimens[0];
    	hSpecial = dimens[1];
    }

    @Override
    public void stop() {
    	image = null;
    	basicWeapon = null;
    	specialWeapon = null;
    	Images.WEAP_SWITCHER.stop();
    }

    public void updateWeapon(boolean basicWeapon) {
    	isBasic = basicWeapon;
    }
}
