/*
 * Robolectric tests of the main menu's daily bonus. lastBonus seeds the shared preferences and
 * achievement progress, Host.launch starts MenuActivity, and each test then clicks bonusBucks and
 * checks money, streak, button state and prompts. The private CountDownTimer fields are reached by
 * reflection so the count-up and the midnight countdown can be ticked or finished by hand instead
 * of waited for. State lives in singletons (ObscuredSharedPreferences, Upgrades, XP) shared
 * between the tests and the activity, so anything that matters is written before launching.
 */
package com.evrimex.woodchippers.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrimex.woodchippers.Host;
import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.activity.MainActivity;
import com.evrimex.woodchippers.activity.MenuActivity;
import com.evrimex.woodchippers.data.Achievements.Achievement;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowCountDownTimer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The daily bonus bucks on the main menu (J3): roll, collect, streak, midnight reminder. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class RewardsTest {
	/**
	 * Milliseconds in a day: 24 * 3600 * 1000 = 86,400,000.
	 */
	private static final long DAY = 86400000L;
	private final ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;

	/** The state a new day leaves: nothing pending, the last bonus {@code daysAgo} days back. */
	private void lastBonus(int daysAgo, int streak) {
		// daysAgo * DAY is computed as a long, so it cannot overflow int; daysAgo 3 puts the last
		// bonus 259,200,000 ms back. The achievement progress is set to the streak so both can be
		// checked to move together.
		prefs.edit().putInt(prefs.pending_reward_int, 0).putInt(prefs.consecutive_int, streak)
				.putLong(prefs.lastReward_long, System.currentTimeMillis() - daysAgo * DAY).apply();
		Achievement.DAILY_BEAVER.setProgress(streak);
	}

	/**
	 * Looks up the private field by name and returns its Robolectric shadow, whose invokeTick and
	 * invokeFinish run the timer's callbacks at once; a wrong name throws NoSuchFieldException.
	 */
	private static ShadowCountDownTimer timer(MenuActivity m, String name) throws Exception {
		Field f = MenuActivity.class.getDeclaredField(name);
		f.setAccessible(true);
		return shadowOf((CountDownTimer) f.get(m));
	}

	private static String text(MenuActivity m, int id) {
		return ((TextView) m.findViewById(id)).getText().toString();
	}

	/**
	 * Child 0 of reward_view holds the bonus prompt and child 1 the countdown line.
	 */
	private static String prompt(MenuActivity m, int child) {
		return ((TextView) ((android.view.ViewGroup) m.findViewById(R.id.reward_view)).getChildAt(child)).getText().toString();
	}

	private static int background(Button b) {
		// The drawable id the background was created from, compared against R.drawable values.
		return shadowOf(b.getBackground()).getCreatedFromResId();
	}

	/** Ends the count-up and checks the countdown to the next local midnight it starts. */
	private void countToMidnight(MenuActivity m) throws Exception {
		// Finishing the count-up is what starts timerCounter, so that field is read only after
		// this call.
		timer(m, "rewardCounter").invokeFinish();
		ShadowCountDownTimer midnight = timer(m, "timerCounter");
		long left = midnight.getMillisInFuture();
		Calendar next = Calendar.getInstance();
		next.add(Calendar.DATE, 1);
		// Zeroes the time of tomorrow's date; at 15:20 this gives 00:00 the next day.
		next.set(next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DATE), 0, 0, 0);
		next.set(Calendar.MILLISECOND, 0);
		// One minute of slack covers the time between the activity starting its timer and this
		// check.
		assertTrue(left > 0 && Math.abs(System.currentTimeMillis() + left - next.getTimeInMillis()) < 60000);
		midnight.invokeTick(left);
		// Hours are whole: 30,600,000 ms left gives "8h ".
		assertTrue(prompt(m, 1).startsWith(m.getString(R.string.reward_timer) + ": " + left / 3600000 + "h "));
	}

	@Test
	public void dailyBonusPaysCountsStreakAndRemindsAtMidnight() throws Exception {
		// A bonus one day back keeps the streak going, so collecting raises 2 to 3.
		lastBonus(1, 2);
		MenuActivity m = Host.launch().get();
		int[] roll = prefs.reward.getReward();
		assertEquals(Upgrades.INSTANCE.highestGrindFactor() / 40, roll[0]);
		assertTrue(roll[0] > 0 && roll[1] >= 1 && roll[1] <= 10);
		// The payout is base * (roll + 10); base 5 and roll 3 give 65.
		assertEquals(roll[0] * (roll[1] + 10), roll[2]);
		Button bonus = m.findViewById(R.id.bonusBucks);
		assertTrue(bonus.isClickable());
		assertEquals(R.drawable.graphic_achievement_bucks, background(bonus));
		assertEquals(m.getString(R.string.consecutive) + ": 2", text(m, R.id.bucksStatus));

		int money = Upgrades.INSTANCE.getMoney();
		bonus.performClick();
		// Runs the queued work the click posted before the money is read.
		Host.drain();
		assertEquals(money + roll[2], Upgrades.INSTANCE.getMoney());
		assertEquals(0, prefs.getInt(prefs.pending_reward_int, -1));
		assertEquals(3, prefs.getInt(prefs.consecutive_int, 0));
		assertEquals(3, Achievement.DAILY_BEAVER.getProgress());
		assertFalse(bonus.isClickable());
		assertEquals(R.drawable.graphic_bonus_bucks_none, background(bonus));

		ShadowCountDownTimer count = timer(m, "rewardCounter");
		// 250 ms per counted step plus 1000 ms; a roll of 4 gives 2000 ms.
		assertEquals(roll[1] * 250 + 1000, count.getMillisInFuture());
		// 250 ms into the count-up the prompt shows the first step; the tick at 1000 ms left shows
		// the full roll.
		count.invokeTick(roll[1] * 250 + 750);
		assertEquals(m.getString(R.string.reward_desc_2) + " 1 / 10", prompt(m, 0));
		count.invokeTick(1000);
		assertEquals(m.getString(R.string.reward_desc_2) + " " + roll[1] + " / 10", prompt(m, 0));
		countToMidnight(m);
		// Commas are removed so a grouped amount such as 1,200 compares as 1200.
		assertEquals(m.getString(R.string.reward_title_2) + "\n" + roll[2], prompt(m, 0).replace(",", ""));
		assertEquals(m.getString(R.string.consecutive) + ": 3", text(m, R.id.bucksStatus));

		// the reminder: an alarm at the next midnight whose broadcast posts a notification opening the game
		Context app = RuntimeEnvironment.getApplication();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		// The expected trigger is the start of the day in prefs.reward.currentTime plus one DAY.
		Calendar midnight = (Calendar) prefs.reward.currentTime.clone();
		midnight.set(midnight.get(Calendar.YEAR), midnight.get(Calendar.MONTH), midnight.get(Calendar.DATE), 0, 0, 0);
		midnight.set(Calendar.MILLISECOND, 0);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertEquals(midnight.getTimeInMillis() + DAY, alarm.triggerAtTime);
		// the system delivers the alarm's explicit broadcast to the receiver class it names (the host
		// delivers only to receivers with a matching filter)
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		((BroadcastReceiver) Class.forName(fired.getComponent().getClassName()).newInstance()).onReceive(app, fired);
		List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals(m.getString(R.string.reward_title_1), shadowOf(posted.get(0)).getContentTitle().toString());
		assertEquals(MainActivity.class.getName(), shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());

		// the same day again: no second bonus
		m = Host.launch().get();
		assertFalse(m.findViewById(R.id.bonusBucks).isClickable());
	}

	@Test
	public void twoDayGapResetsStreak() {
		// Three days back breaks the streak, so 50 drops to 0 and one collection makes it 1.
		lastBonus(3, 50);
		MenuActivity m = Host.launch().get();
		assertEquals(0, prefs.getInt(prefs.consecutive_int, -1));
		assertEquals(0, Achievement.DAILY_BEAVER.getProgress());
		assertEquals(m.getString(R.string.consecutive) + ": 0", text(m, R.id.bucksStatus));
		m.findViewById(R.id.bonusBucks).performClick();
		Host.drain();
		assertEquals(1, prefs.getInt(prefs.consecutive_int, -1));
		assertEquals(1, Achievement.DAILY_BEAVER.getProgress());
	}

	@Test
	public void offlineMenuOffersNoBonusAndNoPlayGamesPrompt() {
		// A pending bonus is present, yet with no active network the button still stays disabled.
		prefs.edit().putInt(prefs.pending_reward_int, 100).apply();
		if (XP.INSTANCE.getXP() < 1000) XP.INSTANCE.addXP(1000 - XP.INSTANCE.getXP());
		prefs.setGooglePlayServices(false);
		prefs.setGPSReminder(false);
		ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(net).setActiveNetworkInfo(null);
		MenuActivity m = Host.launch().get();
		Button bonus = m.findViewById(R.id.bonusBucks);
		assertFalse(bonus.isClickable());
		assertEquals(R.drawable.graphic_bonus_bucks_none, background(bonus));
		assertEquals(m.getString(R.string.reward_desc_5), text(m, R.id.bucksStatus));
		assertEquals(View.GONE, m.findViewById(R.id.google_play).getVisibility());
	}

	@Test
	public void bonusLeftFromAnEarlierDayPaysBeforeTheTimeServerAnswers() throws Exception {
		prefs.edit().putInt(prefs.pending_reward_int, 100).apply();
		// Queued AsyncTasks never run, so the time lookup never answers while the pending 100 is
		// still paid.
		ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService()); // the time lookup gets no answer
		MenuActivity m = Host.launch().get();
		Button bonus = m.findViewById(R.id.bonusBucks);
		assertTrue(bonus.isClickable());
		int money = Upgrades.INSTANCE.getMoney();
		bonus.performClick();
		assertEquals(money + 100, Upgrades.INSTANCE.getMoney());
		countToMidnight(m);
	}

	@Test
	public void aTimeLookupThatGetsNoReplyEndsAndFreesTheQueue() throws Exception {
		Host.launch();
		// Starting and stopping the server leaves its port with no listener, so the lookup's
		// request is never answered.
		ntp.TimeServer.start().stop(); // the reply is lost: nothing answers on the time server's port
		prefs.reward.timeUpdate(0);
		FutureTask<Void> next = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(next);
		// SERIAL_EXECUTOR runs one task at a time, so this task only runs after the lookup ends;
		// if it never does, get throws TimeoutException after 20 seconds and the test fails.
		next.get(20, TimeUnit.SECONDS);
	}
}
