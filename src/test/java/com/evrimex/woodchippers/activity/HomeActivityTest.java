/*
 * Robolectric tests for the home screen, each reached as a player would: the menu is launched, its
 * logo button is clicked and the started HomeActivity is followed. State is set up by writing the
 * shared ObscuredSharedPreferences singleton, refreshing XP and Upgrades where their cached values
 * matter. Results are read back through views, started intents, stored keys and reflection into
 * the comic overlay. Score keys are a stage name plus a play slot: slot 0 is the current play and
 * -1 is the previous one, as the playthrough tests show.
 */
package com.evrimex.woodchippers.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrimex.woodchippers.Host;
import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.data.Comics;
import com.evrimex.woodchippers.data.Stages;
import com.evrimex.woodchippers.data.Upgrades;
import com.evrimex.woodchippers.data.XP;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.evrimex.woodchippers.stage.zone1.S1_2;
import com.evrimex.woodchippers.stage.zone1.S1_3;
import com.evrimex.woodchippers.ui.menu.ComicMenu;
import com.evrimex.woodchippers.views.UIView;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Home (J4), playthroughs (J5), home comics (J14), banner (J16) and launching a stage from home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class HomeActivityTest {
	private final ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;
	/**
	 * Kept so that later home() calls in the same test reuse one menu; JUnit builds a new test
	 * instance per test, so it starts null each time.
	 */
	private ActivityController<MenuActivity> menu;

	@Before
	public void newPlayer() {
		// Clears every stored key, then pins the current play slot and reloads, so each test
		// starts as a new player on slot 0.
		prefs.edit().clear().apply();
		prefs.setPlaying(0);
		prefs.refresh();
	}

	/** From the app's start: the menu's logo button opens home. */
	private ActivityController<HomeActivity> home() {
		// A second call in the same test clicks this menu's logo again and follows the newly
		// started home screen.
		if (menu == null) menu = Host.launch();
		menu.get().findViewById(R.id.logoButton).performClick();
		return Host.follow(menu.get(), HomeActivity.class);
	}

	/**
	 * Marks a saved run for play slot 0. It stores the bookmark flag, the stage's class name and
	 * the wave, each under its key plus the slot suffix.
	 */
	private void save(String stage, int wave) {
		prefs.edit().putBoolean(prefs.bookmark_boolean + 0, true).putString(prefs.stage_name_string + 0, stage)
				.putInt(prefs.currentWave_int + 0, wave).apply();
	}

	private static int image(View v) {
		// Resource id the view's drawable was created from, read through Robolectric's shadow, so
		// drawables are compared by id.
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	private static boolean unlocked(HomeActivity a, int id) {
		ImageButton b = a.findViewById(id);
		// A stage counts as open only when both hold: the button takes clicks and its background
		// is not the lock graphic.
		return b.isClickable() && shadowOf(b.getBackground()).getCreatedFromResId() != R.drawable.graphic_lock;
	}

	private static View child(HomeActivity a, int popup, int i) {
		return ((ViewGroup) a.findViewById(popup)).getChildAt(i);
	}

	/** The comic the overlay's comic menu shows, or null. */
	private static Comics comic(HomeActivity a) throws ReflectiveOperationException {
		// Both fields are private, so reflection reads the overlay's comic menu and then the comic
		// it holds.
		Field menu = UIView.class.getDeclaredField("menuComic"), comic = ComicMenu.class.getDeclaredField("comic");
		menu.setAccessible(true);
		comic.setAccessible(true);
		ComicMenu m = (ComicMenu) menu.get(a.findViewById(R.id.uiView));
		// Returns null while the menu is hidden, so a comic left from an earlier showing is not
		// reported.
		return m.isVisible() ? (Comics) comic.get(m) : null;
	}

	private static int shown(HomeActivity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	@Test
	public void homeShowsFiveZonesHeaderAndUnlocksStageAfterPreviousHighScore() {
		// Worked case: S1_1 has 900, so S1_2 opens, and S1_2 has no score, so S1_3 and S1_4 stay
		// locked. S1_4's stored 1 still opens zone 2's first stage and shows that zone, while zone
		// 3 stays gone.
		prefs.edit().putInt(prefs.totalXP_int, 4000).putInt(prefs.shields_int, 3).putInt(prefs.ammoPack_int, 2)
				.putInt("S1_1" + 0, 900).putInt("S1_4" + 0, 1).apply();
		// Both singletons cache their values, so they are reloaded after the direct writes and
		// before home reads them.
		XP.INSTANCE.refresh();
		Upgrades.INSTANCE.refresh();
		Upgrades.INSTANCE.addMoney(12345);
		HomeActivity a = home().get();

		ViewGroup zones = a.findViewById(R.id.zones);
		// Each zone row has five children; only children 1 to 4 are checked as stage buttons.
		assertEquals(5, zones.getChildCount());
		for (int z = 0; z < 5; z++) {
			ViewGroup zone = (ViewGroup) zones.getChildAt(z);
			assertEquals(5, zone.getChildCount());
			for (int s = 1; s <= 4; s++) assertTrue(zone.getChildAt(s) instanceof ImageButton);
		}
		assertTrue(unlocked(a, R.id.z1stage1));
		assertTrue(unlocked(a, R.id.z1stage2));
		assertFalse(unlocked(a, R.id.z1stage3));
		assertFalse(unlocked(a, R.id.z1stage4));
		assertTrue(unlocked(a, R.id.z2stage1));
		assertFalse(unlocked(a, R.id.z2stage2));
		assertEquals(View.VISIBLE, zones.getChildAt(1).getVisibility());
		assertEquals(View.GONE, zones.getChildAt(2).getVisibility());

		assertEquals("Beaver Bucks: 12,345", ((TextView) a.findViewById(R.id.moneyDisplay)).getText().toString());
		String header = ((TextView) a.findViewById(R.id.xpDisplay)).getText().toString();
		// With 4000 total XP, only the start and the end of the header are fixed.
		assertTrue(header, header.startsWith("First Play - Level: 2 (next level in 5,000)"));
		assertTrue(header, header.endsWith("Shields: 3 & Ammo Packs: 2"));
		// With no save, the resume button shows the accent play image rather than the resume one.
		assertEquals(R.drawable.ui_button_play_accent, image(a.findViewById(R.id.resumeButton)));
	}

	@Test
	public void stageButtonLaunchesGameWithStageClassNameAndDropsOtherSave() {
		prefs.edit().putInt("S1_2" + 0, 300).apply();
		// A save on another stage exists, so choosing S1_3 must first pass the overwrite warning.
		save("S1_1", 2);
		HomeActivity a = home().get();

		// S1_3 is open because S1_2 holds a score of 300.
		a.findViewById(R.id.z1stage3).performClick();
		assertEquals(View.VISIBLE, shown(a, R.id.warning));
		// Child 0 of the warning and of the prompt is the confirm button; child 1 of the prompt
		// shows the stage name.
		child(a, R.id.warning, 0).performClick();
		assertEquals(View.GONE, shown(a, R.id.warning));
		assertEquals(View.VISIBLE, shown(a, R.id.stage_prompt));
		assertEquals(Stages.S1_3.stageName, ((TextView) child(a, R.id.stage_prompt, 1)).getText().toString());
		child(a, R.id.stage_prompt, 0).performClick();

		Intent game = shadowOf(a).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(S1_3.class.getName(), game.getStringExtra(HomeActivity.STAGE_NAME));
		assertFalse(prefs.isSaved());
	}

	@Test
	public void resumeButtonOnlyWithSavedStageReopensIt() {
		prefs.edit().putInt("S1_1" + 0, 300).apply();
		save("S1_2", 3);
		HomeActivity a = home().get();

		// A saved S1_2 turns the resume button into the resume image and marks that stage's map
		// button with the restart graphic.
		assertEquals(R.drawable.ui_button_play_resume, image(a.findViewById(R.id.resumeButton)));
		assertEquals(R.drawable.graphic_ax_restart_hq, image(a.findViewById(R.id.z1stage2)));
		a.findViewById(R.id.resumeButton).performClick();
		assertEquals(View.GONE, shown(a, R.id.warning));
		// No warning appears, since the resumed save is not replaced; the stored wave 3 is offered
		// as wave 4.
		assertTrue(((TextView) child(a, R.id.stage_prompt, 3)).getText().toString().startsWith("Resume Wave #4"));
		child(a, R.id.stage_prompt, 0).performClick();

		assertEquals(S1_2.class.getName(), shadowOf(a).getNextStartedActivity().getStringExtra(HomeActivity.STAGE_NAME));
		assertTrue(prefs.isSaved());
	}

	@Test
	public void resumeWithoutASaveShowsTheHighScoreOfTheStageItOffers() {
		prefs.edit().putInt("S1_1" + 0, 900).putInt("S1_2" + 0, 300).apply();
		HomeActivity a = home().get();
		a.findViewById(R.id.z1stage2).performClick();
		// Row 2 of the prompt ends with the stage's high score, 300 for S1_2.
		assertTrue(((TextView) child(a, R.id.stage_prompt, 2)).getText().toString().endsWith(" 300"));
		// Drops the first prompt, so the next one comes from the resume button alone.
		a.stagePrompt(false);

		a.findViewById(R.id.resumeButton).performClick();
		// With no save, resume offers S1_1 with its own 900, not the 300 of the stage looked at
		// last.
		assertTrue(((TextView) child(a, R.id.stage_prompt, 1)).getText().toString().startsWith(Stages.S1_1.stageName));
		assertTrue(((TextView) child(a, R.id.stage_prompt, 2)).getText().toString().endsWith(" 900"));
	}

	@Test
	public void playSwitchChoosesCurrentOrPreviousPlaythrough() {
		// One finished play with 700 for S1_1 in slot -1 and nothing in slot 0, so the switch is
		// offered.
		prefs.edit().putInt(prefs.plays_int, 1).putInt("S1_1" + -1, 700).apply();
		XP.INSTANCE.refresh();

		HomeActivity a = home().get();
		assertEquals(View.VISIBLE, shown(a, R.id.play_switch));
		a.findViewById(R.id.current_play).performClick();
		assertEquals(0, prefs.getPlaying());
		assertEquals(View.GONE, shown(a, R.id.play_switch));
		// Slot 0 has no S1_1 score, so S1_2 stays locked.
		assertFalse(unlocked(a, R.id.z1stage2));

		a = home().get();
		assertEquals(View.VISIBLE, shown(a, R.id.play_switch));
		a.findViewById(R.id.previous_play).performClick();
		assertEquals(-1, prefs.getPlaying());
		// The 700 in slot -1 now opens S1_2.
		assertTrue(unlocked(a, R.id.z1stage2));
		assertTrue(((TextView) a.findViewById(R.id.xpDisplay)).getText().toString().startsWith("First Play"));
	}

	@Test
	public void newPlaythroughMovesScoresToPreviousSlotAndShowsSecondPlayComic() throws Exception {
		prefs.edit().putBoolean(prefs.fresh_win_boolean, true).putInt("S1_1" + 0, 500).putInt("S5_4" + 0, 900)
				.putFloat("S1_1" + prefs.AverageBadge + 0, 2.5f).apply();
		HomeActivity a = home().get();
		assertEquals(View.VISIBLE, shown(a, R.id.play_launch));
		// Read with a default of true, false shows the flag was written false when the popup
		// showed, not just removed.
		assertFalse(prefs.getBoolean(prefs.fresh_win_boolean, true));

		// Child 0 of the launch popup leads to the warning, whose child 0 confirms the new play.
		child(a, R.id.play_launch, 0).performClick();
		assertEquals(View.GONE, shown(a, R.id.play_launch));
		assertEquals(View.VISIBLE, shown(a, R.id.play_warning));
		child(a, R.id.play_warning, 0).performClick();

		assertEquals(1, XP.INSTANCE.getTotalPlays());
		assertEquals(500, prefs.getInt("S1_1" + -1, 0));
		assertEquals(900, prefs.getInt("S5_4" + -1, 0));
		// The default -1 read back as 0 proves slot 0 was rewritten to zero rather than left
		// absent.
		assertEquals(0, prefs.getInt("S1_1" + 0, -1));
		assertEquals(2.5f, Stages.S1_1.getAvgBadge(-1), 0f);
		assertEquals(0f, Stages.S1_1.getAvgBadge(0), 0f);
		assertFalse(unlocked(a, R.id.z1stage2));
		assertEquals(View.GONE, shown(a, R.id.play_warning));
		assertTrue(Comics.PLAY_TWO.isComplete());
		assertEquals(View.VISIBLE, shown(a, R.id.uiView));
		assertEquals(Comics.PLAY_TWO, comic(a));
	}

	@Test
	public void homeComicsShowOnceOtherwiseOneBannerUnlessAdFree() throws Exception {
		// A save at wave 0 makes the resume intro comic due on the first visit.
		save("S1_1", 0);
		ActivityController<HomeActivity> c = home();
		RelativeLayout root = c.get().findViewById(R.id.homeRelativeLayout);
		// The child count with the comic overlay as the last child; banner counts are measured
		// against it.
		int views = root.getChildCount();
		assertTrue(Comics.RESUME_INTRO.isComplete());
		assertEquals(View.VISIBLE, shown(c.get(), R.id.uiView));
		assertEquals(Comics.RESUME_INTRO, comic(c.get()));
		assertEquals(R.id.uiView, root.getChildAt(views - 1).getId());

		for (int i = 0; i < 3; i++) {
			// Each resume after the comic adds exactly one AdView after the overlay, and each
			// pause removes it, so banners never pile up.
			c.pause().resume();
			assertEquals(views + 1, root.getChildCount());
			assertTrue(root.getChildAt(views) instanceof AdView);
		}
		c.pause();
		assertEquals(views, root.getChildCount());

		// Two plays make the challenge comic due; that resume shows the comic and no banner, and
		// leaves PLAY_TWO unmarked.
		prefs.edit().putInt(prefs.plays_int, 2).apply();
		XP.INSTANCE.refresh();
		c.resume();
		assertTrue(Comics.CHALLENGE_PLAY.isComplete());
		assertEquals(Comics.CHALLENGE_PLAY, comic(c.get()));
		assertFalse(Comics.PLAY_TWO.isComplete());
		assertEquals(views, root.getChildCount());

		// Ad-free: resume adds no banner, and the overlay stays the last child.
		prefs.edit().putBoolean(prefs.adFree_boolean, true).apply();
		c.pause().resume();
		assertEquals(views, root.getChildCount());
		assertEquals(R.id.uiView, root.getChildAt(views - 1).getId());
	}
}
