/*
 * Robolectric tests that start the app through Host.launch, which yields the MenuActivity. They
 * click its views and check the intents it starts, its toasts, and what it writes to the
 * ObscuredSharedPreferences, XP, Upgrades and Achievements singletons. Several tests launch the
 * menu again to see what a later start shows from the stored state.
 */
package com.evrimex.woodchippers.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.PurchaseActivityGoogle;
import com.evrimex.woodchippers.Host;
import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.data.Achievements.Achievement;
import com.evrimex.woodchippers.data.Upgrades;
import com.evrimex.woodchippers.data.XP;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The main menu: intro to menu (J1), Play Games opt-in (J2), social links and rating (J13), its screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MenuActivityTest {
	private final ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;

	private static View view(MenuActivity m, int id) {
		return m.findViewById(id);
	}

	private static Intent next(MenuActivity m) {
		return shadowOf(m).getNextStartedActivity();
	}

	/** Makes the menu's Play Games prompt due: online, 1000 XP, not opted in, not told to stop. */
	private void promptDue() {
		// Tops XP up to exactly 1000 only when it is below that, so a higher existing total is
		// kept.
		if (XP.INSTANCE.getXP() < 1000) XP.INSTANCE.addXP(1000 - XP.INSTANCE.getXP());
		prefs.setGooglePlayServices(false);
		prefs.setGPSReminder(false);
	}

	@Test
	public void introVideoThenMainMenu() {
		MenuActivity m = Host.launch().get();
		for (int id : new int[] {R.id.logoButton, R.id.optionButton, R.id.achievementButton, R.id.bonusBucks,
				R.id.fbButton, R.id.gplusButton, R.id.twitterButton, R.id.surveyLink, R.id.versionInfo}) {
			assertEquals(View.VISIBLE, view(m, id).getVisibility());
		}
		assertEquals(View.GONE, view(m, R.id.testOptions).getVisibility());
		assertEquals("v1.0 (Code: 1) ", ((TextView) view(m, R.id.versionInfo)).getText().toString());
		assertNotEquals(prefs.defaultName, prefs.getPlayerName());
		// sizes from the focused window: 1280 px wide, buttons (1280 / 13) * 3 wide
		assertEquals(1280, prefs.getScreenWidth());
		// 1280 / 13 truncates to 98 in integer division, and times 3 gives 294, for the logo
		// button and the stored width alike.
		assertEquals(294, view(m, R.id.logoButton).getLayoutParams().width);
		assertEquals(294, prefs.getButtonWidth());
	}

	@Test
	public void menuButtonsOpenTheirScreens() {
		MenuActivity m = Host.launch().get();
		view(m, R.id.logoButton).performClick();
		assertEquals(HomeActivity.class.getName(), next(m).getComponent().getClassName());
		view(m, R.id.optionButton).performClick();
		assertEquals(OptionsMenu.class.getName(), next(m).getComponent().getClassName());
		view(m, R.id.achievementButton).performClick();
		Intent achievements = next(m);
		assertEquals(AchievementActivity.class.getName(), achievements.getComponent().getClassName());
		assertEquals("MenuActivity", achievements.getStringExtra(AchievementActivity.CLICKED));
		ViewGroup root = (ViewGroup) view(m, R.id.menuView);
		root.getChildAt(root.indexOfChild(view(m, R.id.bucksStatus)) + 1).performClick(); // the shop button
		assertEquals(PurchaseActivityGoogle.class.getName(), next(m).getComponent().getClassName());
	}

	@Test
	public void playGamesYesRestartsSignedIn() {
		promptDue();
		// Cleared so that the count checked after sign-in holds only what that sign-in loads.
		prefs.gPlusPeople.clear();
		MenuActivity m = Host.launch().get();
		ViewGroup prompt = (ViewGroup) view(m, R.id.google_play);
		assertEquals(View.VISIBLE, prompt.getVisibility());
		// The logo takes no clicks while the prompt is up.
		assertFalse(view(m, R.id.logoButton).isClickable());
		assertFalse(prefs.isConnected()); // not opted in: the auto sign-in is dropped again

		((ViewGroup) prompt.getChildAt(2)).getChildAt(0).performClick();
		// Runs posted work, so the connecting toast exists when it is read.
		Host.idle();
		assertEquals(m.getString(R.string.connecting), ShadowToast.getTextOfLatestToast());
		assertTrue(prefs.isGooglePlayServices());
		// Yes stores the opt-in, finishes the menu and restarts the app in a new task.
		assertTrue(m.isFinishing());
		Intent restart = next(m);
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// The next start finds the opt-in set: no prompt, connected, and the stored client is the
		// same object as the game helper's.
		MenuActivity again = Host.launch().get();
		assertEquals(View.GONE, view(again, R.id.google_play).getVisibility());
		assertTrue(prefs.isConnected());
		assertTrue(prefs.getApiClient() == again.getGameHelper().getApiClient());
		// onSignInSucceeded loaded the visible people: the fixed first entry (no circles here)
		assertEquals(1, prefs.gPlusPeople.size());
		assertEquals("000000000000000000000", prefs.gPlusPeople.get(0).getId());
	}

	@Test
	public void playGamesNoHidesPromptAndDontAskStopsIt() {
		promptDue();
		MenuActivity m = Host.launch().get();
		ViewGroup prompt = (ViewGroup) view(m, R.id.google_play);
		View no = ((ViewGroup) prompt.getChildAt(2)).getChildAt(1);
		// its row, held inside the box's padding, has room for Yes and No whole
		assertTrue(no.getRight() <= ((View) no.getParent()).getWidth());
		// No hides the prompt, frees the logo button and keeps the opt-in off.
		no.performClick();
		assertEquals(View.GONE, prompt.getVisibility());
		assertTrue(view(m, R.id.logoButton).isClickable());
		assertFalse(prefs.isGooglePlayServices());

		// without "don't ask again" the prompt comes back on the next start
		m = Host.launch().get();
		prompt = (ViewGroup) view(m, R.id.google_play);
		assertEquals(View.VISIBLE, prompt.getVisibility());
		prompt.getChildAt(3).performClick(); // don't ask again
		((ViewGroup) prompt.getChildAt(2)).getChildAt(1).performClick();
		// Don't-ask-again plus No stores the refusal, so the third start shows no prompt and stays
		// disconnected.
		assertTrue(prefs.notWantGPSReminder());
		assertEquals(View.GONE, view(Host.launch().get(), R.id.google_play).getVisibility());
		assertFalse(prefs.isConnected());
	}

	@Test
	public void socialLinksAndRatePayOnce() {
		for (Achievement a : new Achievement[] {Achievement.FACEBOOK, Achievement.GPLUS, Achievement.TWITTER}) {
			// Resets the three follow achievements and the rated flag, so each reward can be paid
			// within this test.
			a.resetProgress();
		}
		prefs.edit().putBoolean(prefs.rateUs_boolean, false).apply();
		MenuActivity m = Host.launch().get();
		Upgrades money = Upgrades.INSTANCE;
		assertEquals(View.VISIBLE, view(m, R.id.followUs).getVisibility());

		int[] buttons = {R.id.fbButton, R.id.gplusButton, R.id.twitterButton};
		Achievement[] paid = {Achievement.FACEBOOK, Achievement.GPLUS, Achievement.TWITTER};
		for (int i = 0; i < buttons.length; i++) {
			// Each button is tapped twice and both taps open an https page. The first tap
			// completes its achievement and pays 3000; the second pays nothing.
			for (int tap = 0; tap < 2; tap++) {
				int before = money.getMoney();
				view(m, buttons[i]).performClick();
				Intent page = next(m);
				assertEquals(Intent.ACTION_VIEW, page.getAction());
				assertTrue(page.getDataString().startsWith("https://"));
				assertTrue(paid[i].isComplete());
				assertEquals(tap == 0 ? 3000 : 0, money.getMoney() - before);
			}
		}
		int before = money.getMoney();
		// The survey link opens a page without paying.
		view(m, R.id.surveyLink).performClick();
		assertEquals(Intent.ACTION_VIEW, next(m).getAction());
		assertEquals(before, money.getMoney());

		View rate = view(m, R.id.rateButton);
		assertEquals(View.VISIBLE, rate.getVisibility());
		rate.performClick();
		// Rating pays 1000 once idle runs, opens the store page for this package, toasts the
		// amount as 1,000 and hides the button.
		Host.idle();
		assertEquals(before + 1000, money.getMoney());
		assertEquals("market://details?id=" + m.getPackageName(), next(m).getDataString());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(m.getString(R.string.rateThanks) + " 1,000"));
		assertEquals(View.INVISIBLE, rate.getVisibility());
		// Unlocking the menu's buttons does not make the rate button clickable again.
		m.buttonUnlock(true);
		assertFalse(rate.isClickable());

		// next start: all three followed, rated
		m = Host.launch().get();
		// With all three followed and rating done, a new start hides the follow row and the rate
		// button.
		assertEquals(View.INVISIBLE, view(m, R.id.followUs).getVisibility());
		assertEquals(View.INVISIBLE, view(m, R.id.rateButton).getVisibility());
		assertFalse(view(m, R.id.rateButton).isClickable());
	}
}
