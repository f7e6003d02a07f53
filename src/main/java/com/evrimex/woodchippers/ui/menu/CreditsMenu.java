/*
 * Rolls a list of credit lines upward from the bottom of the screen, then hands the end-of-wave
 * results to a score menu when OK is pressed. rollCredits stores the stage, score, badges and
 * menus, resets the scroll position and starts music. After that, draw() moves the credits up a
 * step at a time. Holding the screen speeds the scroll, and the OK button calls closeCredits,
 * which passes the stored results on to ScoreMenu.waveEnd.
 */
package com.evrimex.woodchippers.ui.menu;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.evrimex.woodchippers.BeaverApp;
import com.evrimex.woodchippers.BeaverThread;
import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.data.Badges;
import com.evrimex.woodchippers.data.Images;
import com.evrimex.woodchippers.imports.MusicManager;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.evrimex.woodchippers.stage.Stage;
import com.evrimex.woodchippers.ui.TextElement;
import com.evrimex.woodchippers.ui.UIElement;
import com.evrimex.woodchippers.ui.button.Button;
import com.evrimex.woodchippers.ui.button.TextButton;

import java.util.HashSet;

/** Menu that rolls the credits. */
public class CreditsMenu extends Menu {

	public static final int GO = 0;

	private final int screenHeight;
	private final float spacing;
	private final String[] credits;
	/**
	 * The credit text lines and the OK button together, moved as one unit while scrolling.
	 */
	private final UIGroup rollingCredits;

	private final float creditsX;
	/**
	 * Minimum number of milliseconds between two scroll steps.
	 */
	private final float scrollDelay;
	private float creditsY;
	private final float creditsHeight;

	private long scrollTime;
	/**
	 * Pixels moved per scroll step: 1 normally, 15 while a finger is down.
	 */
	private float creditsDelta;

	private HashSet<Badges> badgeList;
	private int score;
	private String[] badgeMetrics;
	private Stage stage;
	private ComicMenu comicMenu;
	private ScoreMenu scoreMenu;

	/**
	 * Constructs a new <code>CreditsMenu</code>.
	 */
	public CreditsMenu() {
		super(0, 0, Images.CREDITS_MENU, UIElement.Alignment.center);

		this.screenHeight = ObscuredSharedPreferences.INSTANCE
				.getScreenHeight();
		this.spacing = hUnit;
		this.scrollDelay = 15;
		this.scrollTime = 0;
		this.creditsDelta = 1;

		this.paint.setColor(this.prefs.getColor(R.color.white));
		this.paint.setTextSize(4 * hUnit);
		this.paint.setFakeBoldText(true);
		this.paint.setTextAlign(Paint.Align.CENTER);

		this.credits = BeaverApp.getContext().getResources()
				.getStringArray(R.array.credits_array);
		TextElement[] creditsTE = new TextElement[this.credits.length];

		this.buttons = new Button[1];
		this.buttons[GO] = new TextButton(UIElement.Alignment.center,
				this.type, 1, "OK", this.paint);

		for (int i = 0; i < creditsTE.length; i++) {
			creditsTE[i] = new TextElement(UIElement.Alignment.center,
					this.credits[i], this.paint);
		}

		UIGroup creditGroup = new UIGroup(0, 0, UIElement.Alignment.center,
				this.spacing, true, false, getBounds(), creditsTE);
		// Leaves a gap of 80 between the last credit line and the OK button.
		this.rollingCredits = new UIGroup(0, 0, UIElement.Alignment.center,
				80, true, false, getBounds(), creditGroup, this.buttons[GO]);
		this.menuGroup = new UIGroup(0, 0, UIElement.Alignment.center, 0,
				true, false, this.getBounds(), this.rollingCredits);

		this.creditsX = this.menuGroup.getX();
		this.creditsY = this.screenHeight;
		this.creditsHeight = this.rollingCredits.getHeight();
	}

	/**
	 * Closes the CreditsMenu and shows the end of the wave in the score menu.
	 */
	public void closeCredits(Activity activity) {
		this.setVisible(false);
		MusicManager.INSTANCE.pause();
		this.scoreMenu.waveEnd(this.stage, this.score, this.badgeList,
				this.badgeMetrics, this.comicMenu, activity);
	}

	/**
	 * Draws the menu and scrolls the credits upward.
	 */
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		// At most one step is taken per draw call, and only once scrollDelay has passed, so the
		// speed is limited both by the frame rate and by the delay.
		if (SystemClock.uptimeMillis() > this.scrollTime) {
			// Scrolling stops when the bottom of the credits reaches three quarters of the screen
			// height; with a 1000-pixel screen and 2000-pixel credits it stops once creditsY is at
			// or below -1250.
			if (this.creditsHeight
					+ this.creditsY > this.screenHeight * 0.75f) {
				this.scrollTime = SystemClock.uptimeMillis() + (long) this.scrollDelay;
				this.creditsY -= this.creditsDelta;
				this.rollingCredits.setCoordinates(this.creditsX, this.creditsY);
			}
		}
	}

	@Override
	public boolean onTouch(BeaverThread bt, boolean isSingleTap, float x,
			float y) {
		boolean touched = false;

		if (isSingleTap) {
			if (this.contains(x, y)) {
				int buttonID = this.buttonAt(x, y);

				// Any button id of zero or above counts as a handled tap; GO is the only button
				// that does anything.
				if (buttonID >= GO) {
					if (buttonID == GO) {
						MusicManager.INSTANCE.menuTouch();
						// bt must not be null here because its activity is passed on to the score
						// menu.
						this.closeCredits(bt.getActivity());
					}
					touched = true;
				}
			}
		} else {
			// Taps that are not single taps inside the menu press the button under the finger, so
			// it gives visual feedback.
			if (this.contains(x, y)) {
				this.press(x, y);
				touched = true;
			}
		}

		return touched;
	}

	/**
	 * Changes the scroll speed from the raw event's action, then sends the tap logic to the
	 * four-argument onTouch.
	 */
	public boolean onTouch(BeaverThread bt, boolean isSingleTap, float x,
			float y, MotionEvent event) {

		// Scroll faster while the screen is held down.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.creditsDelta = 15;
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			this.creditsDelta = 1;
		}

		return this.onTouch(bt, isSingleTap, x, y);

	}

	/**
	 * Must be called before closeCredits; the values stored here are passed on unchanged to
	 * ScoreMenu.waveEnd.
	 */
	public void rollCredits(Stage stage, final int score,
			final HashSet<Badges> badgeList, String[] badgeMetrics,
			ComicMenu comicMenu, ScoreMenu scoreMenu) {

		this.stage = stage;
		this.score = score;
		this.badgeList = badgeList;
		this.badgeMetrics = badgeMetrics;
		this.comicMenu = comicMenu;
		this.scoreMenu = scoreMenu;

		// Every roll starts from the bottom of the screen.
		this.creditsY = this.screenHeight;
		this.rollingCredits.setCoordinates(this.creditsX, this.creditsY);

		this.setVisible(true);

		MusicManager.INSTANCE.start(MusicManager.MUSIC_GAME_Z5, true);

	}
}
