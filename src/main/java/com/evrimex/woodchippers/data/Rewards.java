/*
 * Tracks the daily reward and the login streak, keeping both in ObscuredSharedPreferences so they
 * survive restarts. timeUpdate fetches the current time from an NTP server on a background task
 * and passes it to setStartTime. With type 0, a new calendar day rolls a pending coin reward and a
 * long gap resets the DAILY_BEAVER streak. With type 1, which giveReward triggers after paying
 * out, the streak advances, the check time is stored, and an alarm is set for the next midnight.
 * When that alarm fires, this class receives the broadcast and posts a notification, while counts
 * of rewards and of stages launched after a collection feed a conversion percentage to analytics.
 */
package com.evrimex.woodchippers.data;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.evrimex.woodchippers.AnalyticsCollection;
import com.evrimex.woodchippers.BeaverApp;
import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.activity.MainActivity;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Calendar;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

public class Rewards extends BroadcastReceiver {
    public static final String ACTION = "com.evrimex.woodchippers.data.Rewards";
    public static final int OTHER_REWARD = 1000;
    /**
     * 86,400,000 ms; every day comparison below uses this fixed length rather than calendar
     * arithmetic.
     */
    public final long dayInMillis = 24 * 60 * 60 * 1000;
    private final ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;
    /**
     * Set from the NTP reply on the background task's thread; it stays null until a query
     * succeeds.
     */
    public Calendar currentTime = null;
    private final Context context;
    private int pendingReward;
    public boolean rewardCollected;
    private final boolean rewardTest;
    public int lastReward, randomFactor, grindFactor;

    /**
     * Restores the pending reward and its two factors as saved by setReward or giveReward, and
     * lastReward starts equal to the stored pending amount. The context comes from the
     * application, not from a broadcast.
     */
    public Rewards() {
        prefs.getClass();
        pendingReward = prefs.getInt("000032", 0);
        rewardCollected = false;
        lastReward = pendingReward;
        prefs.getClass();
        randomFactor = prefs.getInt("000033", 0);
        prefs.getClass();
        grindFactor = prefs.getInt("000034", 0);
        context = BeaverApp.getContext();
        prefs.getClass();
        rewardTest = false;
    }

    /**
     * Schedules a wakeup alarm at the given wall-clock time that broadcasts to this class. The
     * intent and request code are the same on every call, so a new alarm replaces any earlier one
     * rather than adding another.
     */
    private void createNotification(long limit) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, Rewards.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        alarmManager.set(AlarmManager.RTC_WAKEUP, limit, pendingIntent);
        Log.w(getClass().getName(), "Alarm Log: " + limit);
    }

    /**
     * Integer truncation after dividing by 40: a highest grind factor of 415 gives 10, and
     * anything under 40 gives 0.
     */
    private int getGrindFactor() {
        return (int) (Upgrades.INSTANCE.highestGrindFactor() / 40f);
    }

    private int getRandomFactor() {
        // Math.random() is below 1, so the result is always 1 to 10.
        return (int) (Math.random() * 10) + 1;
    }

    private void notification() {
        // Notification id 0 is fixed, so a new notice replaces one still showing, and auto-cancel
        // removes it when tapped.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_launcher).setContentTitle(prefs.getString(R.string.reward_title_1)).setContentText(prefs.getString(R.string.reward_desc_1)).setAutoCancel(true);
        // Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(context, MainActivity.class);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(0, mBuilder.build());
        prefs.noticeGiven = true;
    }

    private void setReward() {
        // A reward is rolled only when none is pending, so repeated checks cannot replace an
        // uncollected amount. With grind 10 and random 3 the reward is 10 × 13 = 130, and the
        // range is 11 to 20 times the grind factor. A grind factor of 0 yields 0, which leaves the
        // next check free to roll again.
        if (pendingReward <= 0) {
            grindFactor = getGrindFactor();
            randomFactor = getRandomFactor();
            pendingReward = grindFactor * (randomFactor + 10);
            lastReward = pendingReward;
            // All three values are saved so the constructor restores the same reward after a
            // restart.
            ObscuredSharedPreferences.Editor editor = prefs.edit();
            prefs.getClass();
            editor.putInt("000032", pendingReward).apply();
            editor = prefs.edit();
            prefs.getClass();
            editor.putInt("000033", randomFactor).apply();
            editor = prefs.edit();
            prefs.getClass();
            editor.putInt("000034", grindFactor).apply();

            Log.w(getClass().getName(), "Pending Points " + pendingReward);
            Log.w(getClass().getName(), "Random Points " + randomFactor);
            Log.w(getClass().getName(), "Grind Points " + grindFactor);
        }
    }

    private void setStartTime(long time, int type) {
        Calendar lastCal = Calendar.getInstance();
        prefs.getClass();
        // The last check time is cut to midnight of its day in local time. With nothing stored it
        // falls back to the epoch's date, so the first check sees a gap of many days.
        lastCal.setTimeInMillis(prefs.getLong("000050", 0));
        lastCal.clear(Calendar.MILLISECOND);
        lastCal.set(lastCal.get(Calendar.YEAR), lastCal.get(Calendar.MONTH), lastCal.get(Calendar.DATE), 0, 0, 0);
        Calendar todayCal = Calendar.getInstance();
        todayCal.setTimeInMillis(time);
        // midnight at the start of the current day
        Calendar tomorrowCal = Calendar.getInstance();
        tomorrowCal.setTimeInMillis(time);
        tomorrowCal.clear(Calendar.MILLISECOND);
        tomorrowCal.set(tomorrowCal.get(Calendar.YEAR), tomorrowCal.get(Calendar.MONTH), tomorrowCal.get(Calendar.DATE), 0, 0, 0);

        ObscuredSharedPreferences.Editor editor;
        // delta runs from the last check's midnight to now, not to today's midnight: a last check
        // at 10:00 on one day and a check at 15:00 the next gives 39 hours.
        long delta = todayCal.getTimeInMillis() - lastCal.getTimeInMillis();
        Log.w(getClass().getName(), "today " + tomorrowCal.getTimeInMillis());
        Log.w(getClass().getName(), "last " + lastCal.getTimeInMillis());
        switch (type) {
        case 0:
            // A new reward is rolled only on the first check of a later calendar day, when today's
            // midnight is past the last check's midnight. A gap of two days or more breaks the
            // streak, resetting both the achievement and the stored streak count.
            if (tomorrowCal.getTimeInMillis() > lastCal.getTimeInMillis() || rewardTest) setReward();
            if (delta >= dayInMillis * 2) {
                Achievements.Achievement.DAILY_BEAVER.resetProgress();
                editor = prefs.edit();
                prefs.getClass();
                editor.putInt("000003", 0).apply();
            }
            break;
        case 1:
            // A delta strictly between one and two days, meaning the next calendar day, extends
            // the streak by one. Two days or more restarts it at 1. One day or less leaves it
            // unchanged.
            if ((delta > dayInMillis) && (delta < dayInMillis * 2)) {
                Achievements.INSTANCE.updateProgress(1, Achievements.Achievement.DAILY_BEAVER);
                editor = prefs.edit();
                prefs.getClass();
                prefs.getClass();
                editor.putInt("000003", prefs.getInt("000003", 0) + 1).apply();
            }
            else if (delta > dayInMillis) {
                Achievements.INSTANCE.setProgress(1, Achievements.Achievement.DAILY_BEAVER);
                editor = prefs.edit();
                prefs.getClass();
                editor.putInt("000003", 1).apply();
            }
            // A completed streak is reset at once, so progress starts over after completion.
            if (Achievements.Achievement.DAILY_BEAVER.isComplete()) Achievements.Achievement.DAILY_BEAVER.resetProgress();
            Log.w(getClass().getName(), "Daily Beaver " + Achievements.Achievement.DAILY_BEAVER.getProgress());
            Log.w(getClass().getName(), "Daily delta " + delta);
            editor = prefs.edit();
            prefs.getClass();
            // The check time is stored only on type 1, after a collection, so type 0 checks keep
            // measuring from the last collection.
            editor.putLong("000050", todayCal.getTimeInMillis()).apply();
            // tomorrowCal holds today's midnight, so adding a day makes the alarm fire at the next
            // midnight.
            createNotification(tomorrowCal.getTimeInMillis() + dayInMillis);
            break;
        }
    }

    public int[] getReward() {
        Log.w(getClass().getName(), "Pending Points " + pendingReward);
        Log.w(getClass().getName(), "Random Points " + randomFactor);
        Log.w(getClass().getName(), "Grind Points " + grindFactor);
        // Order is grind factor, random factor, pending total.
        return new int[] {grindFactor, randomFactor, pendingReward};
    }

    public void giveReward(Activity activity) {
        // Pays out and zeroes the pending amount before saving, so the stored pending reward reads
        // 0 from here on.
        Upgrades.INSTANCE.addMoney(pendingReward);
        pendingReward = 0;
        rewardCollected = true;
        // timeUpdate runs asynchronously, so the streak update and the next alarm happen after
        // this method returns, and not at all if the time query fails.
        timeUpdate(1);
        ObscuredSharedPreferences.Editor editor = prefs.edit();
        prefs.getClass();
        editor.putInt("000032", pendingReward).apply();
        editor = prefs.edit();
        prefs.getClass();
        editor.putInt("000033", randomFactor).apply();
        editor = prefs.edit();
        prefs.getClass();
        editor.putInt("000034", grindFactor).apply();
        prefs.getClass();
        int conversions = prefs.getInt("000074", 0);
        prefs.getClass();
        int rewards = prefs.getInt("000073", 0);

        // The count is at least 1 after this increment, so the division below never divides by
        // zero. It posts an integer percentage: 3 conversions over 4 rewards posts 75.
        rewards += 1;
        editor = prefs.edit();
        prefs.getClass();
        editor.putInt("000073", rewards).apply();
        AnalyticsCollection.BONUS_CONVERSION.postEventData(conversions * 100 / rewards, activity);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.w(getClass().getName(), "onReceive");
        notification();
    }

    public void stageLaunched() {
        // Counts a conversion only for the first stage launched after a collection, because every
        // call clears the flag.
        if (rewardCollected) {
            prefs.getClass();
            int conversions = prefs.getInt("000074", 0) + 1;
            ObscuredSharedPreferences.Editor editor = prefs.edit();
            prefs.getClass();
            editor.putInt("000074", conversions).apply();
        }
        rewardCollected = false;
    }

    public void timeUpdate(final int type) {
        // Network access runs on an AsyncTask worker, and every step after the reply, including
        // preference writes and alarm scheduling, runs on that thread.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            public static final String TIME_SERVER = "time.nist.gov";

            @Override
            protected Void doInBackground(Void... arg0) {
                NTPUDPClient timeClient = new NTPUDPClient();
                // A lost reply ends the wait after 10 s instead of blocking the task forever.
                timeClient.setDefaultTimeout(10000);
                InetAddress inetAddress = null;
                try {
                    // A failed lookup or a failed or timed-out query leaves timeInfo null, and
                    // then nothing is updated: no reward roll, no streak change, no alarm.
                    inetAddress = InetAddress.getByName(TIME_SERVER);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
                TimeInfo timeInfo = null;
                if (inetAddress != null) try {
                    timeInfo = timeClient.getTime(inetAddress);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                timeClient.close();
                if (timeInfo != null) {
                    // The server's transmit timestamp, in Java epoch milliseconds, serves as the
                    // current time in place of the device clock.
                    long returnTime = timeInfo.getMessage().getTransmitTimeStamp().getTime();   //server time
                    Calendar time = Calendar.getInstance();
                    time.setTimeInMillis(returnTime);
                    currentTime = time;
                    Log.w(getClass().getName(), "Internet Time: " + time.get(Calendar.DATE) + "/" + time.get(Calendar.MONTH) + "/" + time.get(Calendar.YEAR) + ":" + time.get(Calendar.HOUR_OF_DAY) + ":" + time.get(Calendar.MINUTE));
                    setStartTime(returnTime, type);
                }
                return null;
            }
        };
        task.execute();
    }
}
