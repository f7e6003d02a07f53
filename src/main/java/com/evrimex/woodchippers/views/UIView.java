/*
 * Hidden overlay that hosts a pop-up menu and a comic menu, draws whichever is visible and passes
 * each touch to both. Only ACTION_UP is passed on as a release. After each touch the view hides
 * itself once neither menu is visible.
 */
package com.evrimex.woodchippers.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evrimex.woodchippers.XPThread;
import com.evrimex.woodchippers.data.Comics;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.evrimex.woodchippers.ui.menu.ComicMenu;
import com.evrimex.woodchippers.ui.menu.PopUpMenu;

public class UIView extends View {
	private final PopUpMenu menuPop;
	private final ComicMenu menuComic;
	
	private final ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;

	private Activity activity;

	public UIView(Context c, AttributeSet as) {
		super(c, as);
		// Starts hidden, and nothing in this class sets it visible again.
		setVisibility(View.GONE);
		menuPop = new PopUpMenu();
		menuComic = new ComicMenu(this);
	}

	public Activity getActivity() {
		return activity;
	}

	@Override
	public void onDraw(Canvas c) {
		// The pop-up is drawn first, so the comic menu lands on top where the two overlap.
		if (menuPop.isVisible()) {
			menuPop.draw(c);
		}
		
		if(menuComic.isVisible()) {
			menuComic.draw(c);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// True only for ACTION_DOWN, which is enough to keep receiving the MOVE and UP of that
		// gesture.
		boolean wasTouched = false;
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			menuPop.onTouch(null, false, e.getX(), e.getY());
			menuComic.onTouch(null, false, e.getX(), e.getY());
			wasTouched = true;
			break;
		case MotionEvent.ACTION_MOVE:
			menuPop.onTouch(null, false, e.getX(), e.getY());
			menuComic.onTouch(null, false, e.getX(), e.getY());
			break;
		case MotionEvent.ACTION_UP:
			menuPop.onTouch(null, true, e.getX(), e.getY());
			menuComic.onTouch(null, true, e.getX(), e.getY());
			break;
		}

		// Hiding the view once both menus have closed lets touches reach the views beneath.
		if (!menuPop.isVisible() && !menuComic.isVisible()) {
			setVisibility(View.GONE);
		}

		invalidate();
		return wasTouched;
	}

	public void tutorial(final Comics t, final XPThread thread, final Activity a) {
		// Kept only so getActivity can return it later.
		activity = a;
		menuComic.display(t, thread);
	}

	public void upgradePrompt() {
		menuPop.display(7);
	}

	public void xpPrompt() {
		menuPop.display(8);
	}

}
