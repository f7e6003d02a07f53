/*
 * Shows a comic full-screen and, after a fixed delay, swaps in controls that depend on which comic
 * it is. display() hides the game thread's menus, shows the bare comic image and schedules a task
 * on a background Timer that rebuilds the layout with a click hint, an exit button and a store
 * button. The task then sets the volatile waitOver flag, and onTouch ignores taps until that flag
 * is set. For the ADS comic a tap can close the menu or open the store; for any other comic a tap
 * shows a tutorial reminder and closes the menu.
 */
package com.evrimex.woodchippers.ui.menu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.evrimex.woodchippers.BeaverThread;
import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.XPThread;
import com.evrimex.woodchippers.data.Comics;
import com.evrimex.woodchippers.data.Images;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.evrimex.woodchippers.ui.ImageElement;
import com.evrimex.woodchippers.ui.UIElement;
import com.evrimex.woodchippers.ui.button.Button;
import com.evrimex.woodchippers.ui.button.TextButton;
import com.evrimex.woodchippers.views.UIView;

import java.util.Timer;
import java.util.TimerTask;

/** Menu that shows a comic. */
public class ComicMenu extends Menu {

	/** Static variables. */
	private static final int EXIT = 0;
	/**
	 * Delay in milliseconds between display() and the moment the comic's controls appear and taps
	 * start to count.
	 */
	private static final long WAIT_TIME = 2000;

	/** Final variables. */
	private final ScoreMenu scoreMenu;
	private final WaveMenu waveMenu;
	/**
	 * Null when built through the ScoreMenu/WaveMenu constructor; when present it is redrawn after
	 * the delay and supplies the activity for the reminder toast.
	 */
	private final UIView uiView;
	/**
	 * One Timer is shared by every display() call; each call schedules a new one-shot task on the
	 * Timer's own thread.
	 */
	private final Timer timer;

	/** Instance variables. */
	private final int screenHeight;
	private final int screenWidth;
	private Comics comic;
	private XPThread thread;
	private ImageElement comicE;
	private Images comicImage;
	private ImageElement exitButton;
	private ImageElement storeButton;
	private double endTime;
	/**
	 * Written by the Timer thread and read by the touch path, so it is volatile to make the change
	 * visible across threads.
	 */
	private volatile boolean waitOver;

	/**
	 * Constructs a new <code>ComicMenu</code> without a <code>UIView</code>.
	 * 
	 * @param menuS
	 *            the score menu.
	 * @param menuW
	 *            the wave menu.
	 */
	public ComicMenu(ScoreMenu menuS, WaveMenu menuW) {
		this(null, menuS, menuW);
	}

	/**
	 * Used when a view is available, so the delayed layout can trigger a redraw and the reminder
	 * toast can be shown without a thread.
	 */
	public ComicMenu(UIView uiV) {
		this(uiV, null, null);
	}

	private ComicMenu(UIView uiV, ScoreMenu menuS, WaveMenu menuW) {
		super(0, 0, Images.COMIC_MENU, UIElement.Alignment.center);

		/** Instantiate final variables and fields. */
		this.screenHeight = ObscuredSharedPreferences.INSTANCE
				.getScreenHeight();
		this.screenWidth = ObscuredSharedPreferences.INSTANCE
				.getScreenWidth();
		this.uiView = uiV;
		this.timer = new Timer();

		this.scoreMenu = menuS;
		this.waveMenu = menuW;
		this.endTime = 0;
		this.waitOver = false;

		this.paint.setTextAlign(Paint.Align.CENTER);
		this.paint.setTextSize(4 * this.hUnit);
		this.paint.setFakeBoldText(true);
		this.paint.setColor(this.prefs.getColor(R.color.white));

		Paint exitPaint = new Paint(this.paint);
		exitPaint.setTextSize(this.paint.getTextSize() * 1.75f);
		exitPaint.setColor(Color.BLACK);
		exitPaint.setShadowLayer(this.paint.getTextSize() / 4, 0, 0,
				this.prefs.getColor(R.color.white));

		this.buttons = new Button[1];
		this.buttons[EXIT] = new TextButton(UIElement.Alignment.center,
				this.type, 1, "OK", this.paint);

	}

	/**
	 * Must be called before onTouch, because onTouch reads the comic, exit and store fields that
	 * this method and its timer task set.
	 */
	public void display(Comics c, XPThread xpT) {

		this.thread = xpT;
		this.comic = c;

		// A null thread is allowed; the menus are then neither hidden here nor restored on close.
		if (this.thread != null)
			this.thread.showMenus(false);

		this.comicImage = this.comic.getImageID();
		this.comicE = new ImageElement(UIElement.Alignment.center,
				this.comicImage, 0);
		this.menuGroup = new UIGroup(0, 0, UIElement.Alignment.center, 0,
				true, false, getBounds(), this.comicE);

		this.setVisible(true);

		// Reset so that taps on a redisplayed comic are ignored until this display's own task has
		// run.
		this.waitOver = false;
		this.endTime = SystemClock.uptimeMillis() + WAIT_TIME;

		// After the wait, add the click hint or the exit and store buttons.
		this.timer.schedule(new TimerTask() {
			@Override
			public void run() {

				ImageElement clickE = new ImageElement(
						UIElement.Alignment.center, Images.COMIC_MENU, 1);

				ComicMenu.this.exitButton = new ImageElement(
						UIElement.Alignment.center, Images.COMIC_MENU, 2);

				ComicMenu.this.storeButton = new ImageElement(
						UIElement.Alignment.center, Images.COMIC_MENU, 3);

				// The offset is the hint's height as a fraction of the screen height, scaled by
				// 100 and negated, so the hint overlaps the comic from the bottom-right.
				float offsetClick = 100f
						* (clickE.getHeight() / ComicMenu.this.screenHeight)
						* -1;
				UIGroup comicGroup = new UIGroup(0, 0,
						UIElement.Alignment.bottomright, offsetClick, true,
						false, getBounds(), ComicMenu.this.comicE, clickE);

				float offsetExit = 100f
						* (ComicMenu.this.exitButton.getWidth() / ComicMenu.this.screenWidth)
						* -1;
				UIGroup exitGroup = new UIGroup(0, 0,
						UIElement.Alignment.topright, offsetExit, false, false,
						getBounds(), comicGroup, ComicMenu.this.exitButton);

				float offsetStore = 100f
						* (ComicMenu.this.storeButton.getHeight() / ComicMenu.this.screenHeight)
						* -1;
				UIGroup storeGroup = new UIGroup(0, 0,
						UIElement.Alignment.bottomright, offsetStore, true,
						false, getBounds(), exitGroup,
						ComicMenu.this.storeButton);

				// The nested groups are comic plus hint, then the exit button at the top right,
				// then the store button at the bottom right, all centred in one outer group.
				ComicMenu.this.menuGroup = new UIGroup(0, 0,
						UIElement.Alignment.center, 0, true, false,
						getBounds(), storeGroup);

				// Moves the exit button left by the outer group's width less its own width, taking
				// it from the right edge toward the left.
				ComicMenu.this.exitButton
						.setCoordinates(
								ComicMenu.this.exitButton.getX()
										- ComicMenu.this.menuGroup.getWidth()
										+ ComicMenu.this.exitButton.getWidth(),
								ComicMenu.this.exitButton.getY());

				if (ComicMenu.this.comic == Comics.ADS) {
					clickE.setVisible(false);
					ComicMenu.this.exitButton.setVisible(true);
					ComicMenu.this.storeButton.setVisible(true);
				} else {
					clickE.setVisible(true);
					ComicMenu.this.exitButton.setVisible(false);
					ComicMenu.this.storeButton.setVisible(false);
				}

				ComicMenu.this.waitOver = true;

				if (ComicMenu.this.uiView != null) {
					// postInvalidate can be called from the Timer thread, unlike invalidate, so
					// the new layout is drawn without switching threads.
					ComicMenu.this.uiView.postInvalidate();
				}
			}
		}, WAIT_TIME);
	}

	/**
	 * Handles a touch on the menu.
	 * 
	 * @see com.evrimex.woodchippers.ui.menu.Menu#onTouch(BeaverThread,boolean,float,
	 *      float)
	 */
	@Override
	public boolean onTouch(BeaverThread bt, boolean isSingleTap, float x,
			float y) {
		boolean touched = false;

		if (isSingleTap) {
			if (this.contains(x, y)) {
				// Taps before the delayed task has run are not consumed and fall through to other
				// handlers.
				if (this.waitOver) {
					if (this.comic == Comics.ADS) {
						if (this.exitButton.contains(x, y)) {
							this.setVisible(false);
							if (this.thread != null)
								this.thread.showMenus(true);
						} else if (this.storeButton.contains(x, y)) {
							// Passes the comic image's enum constant name to the store; a tap on
							// the ADS comic that misses both buttons still counts as handled.
							bt.returnStore(this.comicImage.name());
						}
					} else {
						// The reminder goes through bt, the thread's menus are restored, and
						// without a thread the toast uses the view's activity. The menu closes in
						// every case.
						if (bt != null) {
							bt.showToast(this.prefs
									.getString(R.string.tutorialReminder));
						}
						if (this.thread != null) {
							this.thread.showMenus(true);
						} else if (this.uiView != null) {
							this.showToast(
									this.prefs
											.getString(R.string.tutorialReminder),
									this.uiView.getActivity());
						}

						this.setVisible(false);
					}
					touched = true;
					Log.w(this.getClass().getName(), "comic touch"
							+ this.isVisible());
				}
			}
		}

		return touched;
	}

	/**
	 * Posts the toast to the activity's UI thread, so it may be called from any thread; a null
	 * activity shows nothing.
	 */
	public void showToast(final CharSequence text, final Activity activity) {
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
				}
			});
		}
	}
}
