/*
 * Moves the game's saved progress between the shared ObscuredSharedPreferences store and a Google
 * Play Games snapshot, using one flat JSON object as the exchange format. toBytes reads every
 * tracked preference, falling back to a default when it is unset, into that JSON. loadGame parses
 * it back, stages each value in an editor, then calls newGame() and applies the staged values.
 * saveSnapshot opens a snapshot off the UI thread and filters the result through
 * processSnapshotOpenResult. It then hands the snapshot to writeSnapshot, which stores toBytes()
 * and commits, while loadFromSnapshot opens the snapshot named currentSaveName in the background
 * and passes its bytes to loadGame. The key lists in toBytes and loadGame must stay identical,
 * because loading demands every key.
 */
package com.evrimex.woodchippers;

import android.os.AsyncTask;
import android.util.Log;

import com.evrimex.woodchippers.data.Achievements;
import com.evrimex.woodchippers.data.Comics;
import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.data.Leaderboard;
import com.evrimex.woodchippers.data.Stages;
import com.evrimex.woodchippers.data.Upgrades;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no game data itself apart from the snapshot name; all progress lives in the preferences
 * singleton and is only copied to or from JSON here.
 */
public class SavedGames {

    /**
     * The one preferences instance that every read in toBytes and every write in loadGame goes
     * through, so a load replaces exactly what a later save reads back.
     */
    private final ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;
    private final GoogleApiClient apiClient;
    /**
     * Name used by loadFromSnapshot and by saveSnapshot when it gets null metadata; both open it
     * with create set to true, so a name with no snapshot yet gets a new, empty one.
     */
    public String currentSaveName = "snapshotTemp";
    /**
     * Used both as a JSON key and as its expected value: toBytes writes the pair, and loadGame
     * rejects a payload whose value under this key differs.
     */
    private final String saveVersion = "v1_savedgame";
    private static final int RC_SIGN_IN = 9001;
    private static final int RC_LIST_SAVED_GAMES = 9002;
    private static final int RC_SELECT_SNAPSHOT = 9003;
    private static final int RC_SAVE_SNAPSHOT = 9004;
    private static final int RC_LOAD_SNAPSHOT = 9005;

    /**
     * Stores the client used by every Games.Snapshots call; this class never connects or
     * disconnects it.
     */
    public SavedGames(GoogleApiClient ac) {
        apiClient = ac;
    }

    /**
     * Replaces the snapshot's contents with the current preferences as JSON, stamps the
     * description with the current time, and commits. The snapshot must still be open, as handed
     * over by processSnapshotOpenResult. The returned string is the snapshot object's toString,
     * not the payload.
     */
    private String writeSnapshot(Snapshot snapshot) {

        // Set the data payload for the snapshot.
        snapshot.writeBytes(toBytes());

        // Save the snapshot.
        SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                .setDescription("Modified data at: " + Calendar.getInstance().getTime())
                .build();
        // The returned PendingResult is not awaited or checked, so the log line below only means
        // the commit was requested; after this call the snapshot is closed and must not be written
        // again.
        Games.Snapshots.commitAndClose(apiClient, snapshot, metadataChange);
        Log.w(getClass().getName(), "Snapshot commit and close called");
        return snapshot.toString();
    }

    /**
     * Opens the snapshot named by currentSaveName in the background and
     * loads its data into the preferences.
     */
    public void loadFromSnapshot() {
        // The blocking open and the parse both run on the worker thread, so the preference writes
        // in loadGame happen off the UI thread too.
        AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {

            @Override
            protected Integer doInBackground(Void... params) {

                // await() blocks until the service answers, which is why it stays inside
                // doInBackground; with create set to true a missing snapshot is made rather than
                // reported, and its empty payload makes loadGame return without changes.
                Snapshots.OpenSnapshotResult open = Games.Snapshots.open(
                        apiClient, currentSaveName, true).await();
                int status = open.getStatus().getStatusCode();
                // Only STATUS_OK is read; a conflict, contents-unavailable or any other status
                // only logs its code and leaves the preferences as they are.
                if (status == GamesStatusCodes.STATUS_OK) {
                    Snapshot snapshot = open.getSnapshot();
                    loadGame(snapshot.readFully());
                    // Closes without committing, since reading changes nothing remote; a
                    // RuntimeException from loadGame (wrong version marker, bad number) skips this
                    // close and propagates out of doInBackground.
                    Games.Snapshots.discardAndClose(apiClient, snapshot);
                } else {
                    Log.e(getClass().getName(), "Error while loading: " + status);
                }
                return status;
            }

            @Override
            protected void onPostExecute(Integer status) {
            }
        };

        task.execute();
    }

    // Parses the JSON save data and writes it into the preferences.
    public void loadGame(byte[] data) {
        // Null or blank data means nothing to load, and the preferences stay as they are.
        if (data == null)
            return;

        // Decoded with the platform default charset, the same one toBytes uses through getBytes(),
        // so a round trip on one device gives back the same text.
        String gameData = new String(data);
        if (gameData == null || gameData.trim().equals(""))
            return;

        try {

            JSONObject json = new JSONObject(gameData);

            // A missing marker makes getString throw JSONException, so such data goes to the catch
            // below rather than to the mismatch branch.
            String saveDataVersion = json.getString(saveVersion);
            if (!saveDataVersion.equals(saveVersion)) {
                // RuntimeException is not among the caught types, so a wrong marker is not logged
                // here but propagates to the caller, with the preferences unchanged.
                throw new RuntimeException("Unexpected loot format " + saveDataVersion);
            }

            // Every key is read before newGame() clears the preferences, so a key missing further
            // down aborts the load with the current progress untouched.
            ObscuredSharedPreferences.Editor editor = prefs.edit();

            editor.putString("000031", json.getString("000031"));

            // A value of the wrong type also aborts, though numbers are coerced: getInt on a
            // stored 3.7 yields 3 rather than failing.
            editor.putInt("000010", json.getInt("000010"));
            editor.putInt("000003", json.getInt("000003"));
            editor.putInt("000020", json.getInt("000020"));
            editor.putInt("000021", json.getInt("000021"));
            editor.putInt("000022", json.getInt("000022"));

            editor.putBoolean("000046", json.getBoolean("000046"));
            editor.putBoolean("000078", json.getBoolean("000078"));
            editor.putBoolean("000027", json.getBoolean("000027"));
            editor.putBoolean("000028", json.getBoolean("000028"));
            editor.putBoolean("000045", json.getBoolean("000045"));
            editor.putBoolean("000044", json.getBoolean("000044"));
            editor.putBoolean("000049", json.getBoolean("000049"));
            editor.putBoolean("000072", json.getBoolean("000072"));
            editor.putBoolean("000081", json.getBoolean("000081"));

            editor.putLong("000050", json.getLong("000050"));

            editor.putInt("000032", json.getInt("000032"));
            editor.putInt("000033", json.getInt("000033"));
            editor.putInt("000034", json.getInt("000034"));
            editor.putInt("000052", json.getInt("000052"));
            editor.putInt("000047", json.getInt("000047"));
            editor.putInt("000073", json.getInt("000073"));
            editor.putInt("000074", json.getInt("000074"));
            editor.putInt("000075", json.getInt("000075"));
            editor.putInt("000076", json.getInt("000076"));
            editor.putInt("000023r1", json.getInt("000023r1"));
            editor.putInt("000079", json.getInt("000079"));

            // Eight ints per leaderboard constant: its leaderboardKey plus seven keys built from
            // its prefsExt E, namely 000009E, 000007000004E to 000007000006E and 000008000004E to
            // 000008000006E.
            Leaderboard.Leaderboards[] leaderboardValues = Leaderboard.Leaderboards.values();
            for (int i = 0; i < leaderboardValues.length; i++) {
                editor.putInt(leaderboardValues[i].leaderboardKey, json.getInt(leaderboardValues[i].leaderboardKey));
                editor.putInt("000009" + leaderboardValues[i].prefsExt, json.getInt("000009" + leaderboardValues[i].prefsExt));
                editor.putInt("000007000004" + leaderboardValues[i].prefsExt, json.getInt("000007000004" + leaderboardValues[i].prefsExt));
                editor.putInt("000007000005" + leaderboardValues[i].prefsExt, json.getInt("000007000005" + leaderboardValues[i].prefsExt));
                editor.putInt("000007000006" + leaderboardValues[i].prefsExt, json.getInt("000007000006" + leaderboardValues[i].prefsExt));
                editor.putInt("000008000004" + leaderboardValues[i].prefsExt, json.getInt("000008000004" + leaderboardValues[i].prefsExt));
                editor.putInt("000008000005" + leaderboardValues[i].prefsExt, json.getInt("000008000005" + leaderboardValues[i].prefsExt));
                editor.putInt("000008000006" + leaderboardValues[i].prefsExt, json.getInt("000008000006" + leaderboardValues[i].prefsExt));
            }

            // Two ints per upgrade: one under its name and one under its name with 000011
            // appended.
            Upgrades.Values[] upgradeValues = Upgrades.Values.values();
            for (int i = 0; i < upgradeValues.length; i++) {
                editor.putInt(upgradeValues[i].getName(), json.getInt(upgradeValues[i].getName()));
                editor.putInt(upgradeValues[i].getName() + "000011", json.getInt(upgradeValues[i].getName() + "000011"));
            }

            // Four keys per achievement: the int under progressKey, and booleans under
            // achievementKey, under 000077 prefixed to it, and under the constant's name() with
            // 000080 appended.
            Achievements.Achievement[] achievementValues = Achievements.Achievement.values();
            for (int i = 0; i < achievementValues.length; i++) {
                editor.putInt(achievementValues[i].progressKey, json.getInt(achievementValues[i].progressKey));
                editor.putBoolean(achievementValues[i].achievementKey, json.getBoolean(achievementValues[i].achievementKey));
                editor.putBoolean("000077" + achievementValues[i].achievementKey, json.getBoolean("000077" + achievementValues[i].achievementKey));
                editor.putBoolean(achievementValues[i].name() + "000080", json.getBoolean(achievementValues[i].name() + "000080"));
            }

            Comics[] comicValues = Comics.values();
            for (int i = 0; i < comicValues.length; i++) {
                editor.putBoolean(comicValues[i].getName(), json.getBoolean(comicValues[i].getName()));
            }

            // One boolean per enemy, keyed by 000026 followed by the constant's className.
            Enemies[] enemyValues = Enemies.values();
            for (int i = 0; i < enemyValues.length; i++) {
                editor.putBoolean("000026" + enemyValues[i].className, json.getBoolean("000026" + enemyValues[i].className));
            }

            // Each of these values is stored twice, with the suffixes -1 and 0.
            editor.putInt("000053" + "-1", json.getInt("000053" + "-1"));
            editor.putInt("000053" + "0", json.getInt("000053" + "0"));
            editor.putInt("000012" + "-1", json.getInt("000012" + "-1"));
            editor.putInt("000012" + "0", json.getInt("000012" + "0"));
            editor.putInt("000013" + "-1", json.getInt("000013" + "-1"));
            editor.putInt("000013" + "0", json.getInt("000013" + "0"));
            editor.putInt("000014" + "-1", json.getInt("000014" + "-1"));
            editor.putInt("000014" + "0", json.getInt("000014" + "0"));
            editor.putInt("000015" + "-1", json.getInt("000015" + "-1"));
            editor.putInt("000015" + "0", json.getInt("000015" + "0"));
            editor.putInt("000016" + "-1", json.getInt("000016" + "-1"));
            editor.putInt("000016" + "0", json.getInt("000016" + "0"));
            editor.putInt("000017" + "-1", json.getInt("000017" + "-1"));
            editor.putInt("000017" + "0", json.getInt("000017" + "0"));
            editor.putInt("000019" + "-1", json.getInt("000019" + "-1"));
            editor.putInt("000019" + "0", json.getInt("000019" + "0"));
            editor.putInt("000018" + "-1", json.getInt("000018" + "-1"));
            editor.putInt("000018" + "0", json.getInt("000018" + "0"));
            editor.putInt("000071" + "-1", json.getInt("000071" + "-1"));
            editor.putInt("000071" + "0", json.getInt("000071" + "0"));

            // Strings come back exactly as written, including the literal text NULL that toBytes
            // stores when the preference is unset.
            editor.putString("000030" + "-1", json.getString("000030" + "-1"));
            editor.putString("000030" + "0", json.getString("000030" + "0"));

            // toBytes stores floats widened to double, so getDouble plus this cast restores the
            // exact float: 0.1f is written as 0.10000000149011612 and casts back to 0.1f.
            editor.putFloat("000035" + "-1", (float) json.getDouble("000035" + "-1"));
            editor.putFloat("000035" + "0", (float) json.getDouble("000035" + "0"));

            editor.putInt("000036" + "-1", json.getInt("000036" + "-1"));
            editor.putInt("000036" + "0", json.getInt("000036" + "0"));

            editor.putFloat("000037" + "-1", (float) json.getDouble("000037" + "-1"));
            editor.putFloat("000037" + "0", (float) json.getDouble("000037" + "0"));

            editor.putFloat("000038" + "-1", (float) json.getDouble("000038" + "-1"));
            editor.putFloat("000038" + "0", (float) json.getDouble("000038" + "0"));

            editor.putBoolean("000024" + "-1", json.getBoolean("000024" + "-1"));
            editor.putBoolean("000024" + "0", json.getBoolean("000024" + "0"));

            // getLong keeps the full 64-bit value, which getInt would cut down to 32 bits.
            editor.putLong("000051" + "-1", json.getLong("000051" + "-1"));
            editor.putLong("000051" + "0", json.getLong("000051" + "0"));

            // Stage keys join the constant's name() with a suffix: for a stage named S, the floats
            // sit under S0000010 and S000001-1 and the ints under S0 and S-1.
            Stages[] stageValues = Stages.values();
            for (int i = 0; i < stageValues.length; i++) {
                editor.putFloat(stageValues[i].name() + "000001" + "0", (float) json.getDouble(stageValues[i].name() + "000001" + "0"));
                editor.putFloat(stageValues[i].name() + "000001" + "-1", (float) json.getDouble(stageValues[i].name() + "000001" + "-1"));
                editor.putInt(stageValues[i].name() + "0", json.getInt(stageValues[i].name() + "0"));
                editor.putInt(stageValues[i].name() + "-1", json.getInt(stageValues[i].name() + "-1"));
            }


            // apply() comes after newGame() so the staged values land on top of whatever newGame()
            // leaves, instead of being overwritten by it; refresh() runs only once they are
            // applied.
            prefs.newGame();
            editor.apply();
            prefs.refresh();
        } catch (JSONException jsonException) {
            // A syntax error, a missing key or a wrongly typed value is only logged together with
            // the whole payload, and the caller gets no sign that the load was dropped.
            jsonException.printStackTrace();
            Log.e(getClass().getName(), "Save data has a syntax error: " + gameData, jsonException);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // Unlike JSON errors, a bad number is rethrown, so it reaches the caller, which from
            // loadFromSnapshot is the worker thread.
            throw new RuntimeException("Save data has an invalid number in it: " + gameData, e);
        }

    }

    /**
     * Returns the snapshot of an open result; on a conflict or any other
     * error status no snapshot is returned.
     *
     * @param requestCode - The requestCode as seen in onActivityResult
     * @param result      - The OpenSnapshotResult as seen in onActivityResult
     * @param retryCount  - A optional accumulator
     * @return The opened snapshot, or null
     */
    Snapshot processSnapshotOpenResult(int requestCode,
                                       Snapshots.OpenSnapshotResult result, int retryCount) {
        retryCount++;

        int status = result.getStatus().getStatusCode();

        Snapshot snapshot = null;

        // STATUS_OK and STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE both return the result's snapshot; a
        // conflict or any other status ends with the null below, so the caller writes nothing.
        if (status == GamesStatusCodes.STATUS_OK) {
            return result.getSnapshot();
        } else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE) {
            return result.getSnapshot();
        } else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
            Snapshot mSnapshot = result.getSnapshot();
            Snapshot mConflictSnapshot = result.getConflictingSnapshot();

            ArrayList<Snapshot> snapshotList = new ArrayList<>(2);
            snapshotList.add(mSnapshot);
            snapshotList.add(mConflictSnapshot);
        }

        return snapshot;
    }

    /**
     * Opens the snapshot (by metadata if given, otherwise by currentSaveName)
     * in the background and writes the current save data into it.
     */
    public void saveSnapshot(final SnapshotMetadata snapshotMetadata) {
        // Only the open runs in the background; processing and writing happen in onPostExecute on
        // the UI thread, where writeSnapshot calls toBytes and reads the preferences.
        AsyncTask<Void, Void, Snapshots.OpenSnapshotResult> task = new AsyncTask<Void, Void, Snapshots.OpenSnapshotResult>() {
            @Override
            protected Snapshots.OpenSnapshotResult doInBackground(Void... params) {
                Snapshots.OpenSnapshotResult openResult;
                // Null metadata falls back to currentSaveName and creates that snapshot if it is
                // missing; given metadata opens that exact snapshot instead.
                if (snapshotMetadata == null) {
                    openResult = Games.Snapshots.open(apiClient, currentSaveName, true).await();
                } else {
                    openResult = Games.Snapshots.open(apiClient, snapshotMetadata).await();
                }
                return openResult;
            }

            @Override
            protected void onPostExecute(Snapshots.OpenSnapshotResult result) {
                // A null from processSnapshotOpenResult, as on a conflict, means nothing is
                // written and nothing is reported.
                Snapshot toWrite = processSnapshotOpenResult(RC_SAVE_SNAPSHOT, result, 0);
                if (toWrite != null) writeSnapshot(toWrite);
            }
        };

        task.execute();
    }

    // Serializes the saved data from the preferences into JSON bytes.
    public byte[] toBytes() {

        // Every read supplies a default, so a key that was never set still appears in the JSON,
        // and the output carries every key that loadGame demands.
        try {

            JSONObject json = new JSONObject();

            json.put(saveVersion, saveVersion);

            // An unset value here is exported as the text TEST.
            json.put("000031", prefs.getString("000031", "TEST"));

            json.put("000010", prefs.getInt("000010", 0));
            json.put("000003", prefs.getInt("000003", 0));
            json.put("000020", prefs.getInt("000020", 0));
            json.put("000021", prefs.getInt("000021", 0));
            json.put("000022", prefs.getInt("000022", 0));

            json.put("000046", prefs.getBoolean("000046", false));
            json.put("000078", prefs.getBoolean("000078", false));
            // These two flags, like each enemy flag below, default to true, unlike the other
            // booleans.
            json.put("000027", prefs.getBoolean("000027", true));
            json.put("000028", prefs.getBoolean("000028", true));
            json.put("000045", prefs.getBoolean("000045", false));
            json.put("000044", prefs.getBoolean("000044", false));
            json.put("000049", prefs.getBoolean("000049", false));
            json.put("000072", prefs.getBoolean("000072", false));
            json.put("000081", prefs.getBoolean("000081", false));

            json.put("000050", prefs.getLong("000050", 0));

            json.put("000032", prefs.getInt("000032", 0));
            json.put("000033", prefs.getInt("000033", 0));
            json.put("000034", prefs.getInt("000034", 0));
            json.put("000052", prefs.getInt("000052", 0));
            json.put("000047", prefs.getInt("000047", 0));
            json.put("000073", prefs.getInt("000073", 0));
            json.put("000074", prefs.getInt("000074", 0));
            json.put("000075", prefs.getInt("000075", 0));
            json.put("000076", prefs.getInt("000076", 0));
            json.put("000023r1", prefs.getInt("000023r1", 0));
            json.put("000079", prefs.getInt("000079", 0));

            Leaderboard.Leaderboards[] leaderboardValues = Leaderboard.Leaderboards.values();
            for (int i = 0; i < leaderboardValues.length; i++) {
                json.put(leaderboardValues[i].leaderboardKey, prefs.getInt(leaderboardValues[i].leaderboardKey, 0));
                json.put("000009" + leaderboardValues[i].prefsExt, prefs.getInt("000009" + leaderboardValues[i].prefsExt, 0));
                // The six 000007 and 000008 slots default to -1 rather than 0 when unset.
                json.put("000007000004" + leaderboardValues[i].prefsExt, prefs.getInt("000007000004" + leaderboardValues[i].prefsExt, -1));
                json.put("000007000005" + leaderboardValues[i].prefsExt, prefs.getInt("000007000005" + leaderboardValues[i].prefsExt, -1));
                json.put("000007000006" + leaderboardValues[i].prefsExt, prefs.getInt("000007000006" + leaderboardValues[i].prefsExt, -1));
                json.put("000008000004" + leaderboardValues[i].prefsExt, prefs.getInt("000008000004" + leaderboardValues[i].prefsExt, -1));
                json.put("000008000005" + leaderboardValues[i].prefsExt, prefs.getInt("000008000005" + leaderboardValues[i].prefsExt, -1));
                json.put("000008000006" + leaderboardValues[i].prefsExt, prefs.getInt("000008000006" + leaderboardValues[i].prefsExt, -1));
            }

            Upgrades.Values[] upgradeValues = Upgrades.Values.values();
            for (int i = 0; i < upgradeValues.length; i++) {
                // An unset upgrade exports its getInitialLevel() value, so loading that payload
                // stores the level explicitly.
                json.put(upgradeValues[i].getName(), prefs.getInt(upgradeValues[i].getName(), upgradeValues[i].getInitialLevel()));
                json.put(upgradeValues[i].getName() + "000011", prefs.getInt(upgradeValues[i].getName() + "000011", 0));
            }

            Achievements.Achievement[] achievementValues = Achievements.Achievement.values();
            for (int i = 0; i < achievementValues.length; i++) {
                json.put(achievementValues[i].progressKey, prefs.getInt(achievementValues[i].progressKey, 0));
                json.put(achievementValues[i].achievementKey, prefs.getBoolean(achievementValues[i].achievementKey, false));
                json.put("000077" + achievementValues[i].achievementKey, prefs.getBoolean("000077" + achievementValues[i].achievementKey, false));
                json.put(achievementValues[i].name() + "000080", prefs.getBoolean(achievementValues[i].name() + "000080", false));
            }

            Comics[] comicValues = Comics.values();
            for (int i = 0; i < comicValues.length; i++) {
                json.put(comicValues[i].getName(), prefs.getBoolean(comicValues[i].getName(), false));
            }

            Enemies[] enemyValues = Enemies.values();
            for (int i = 0; i < enemyValues.length; i++) {
                json.put("000026" + enemyValues[i].className, prefs.getBoolean("000026" + enemyValues[i].className, true));
            }

            // Each of these values is stored twice, with the suffixes -1 and 0.
            json.put("000053" + "-1", prefs.getInt("000053" + "-1", 0));
            json.put("000053" + "0", prefs.getInt("000053" + "0", 0));
            json.put("000012" + "-1", prefs.getInt("000012" + "-1", 0));
            json.put("000012" + "0", prefs.getInt("000012" + "0", 0));
            json.put("000013" + "-1", prefs.getInt("000013" + "-1", 0));
            json.put("000013" + "0", prefs.getInt("000013" + "0", 0));
            json.put("000014" + "-1", prefs.getInt("000014" + "-1", 0));
            json.put("000014" + "0", prefs.getInt("000014" + "0", 0));
            json.put("000015" + "-1", prefs.getInt("000015" + "-1", 0));
            json.put("000015" + "0", prefs.getInt("000015" + "0", 0));
            json.put("000016" + "-1", prefs.getInt("000016" + "-1", 0));
            json.put("000016" + "0", prefs.getInt("000016" + "0", 0));
            json.put("000017" + "-1", prefs.getInt("000017" + "-1", 0));
            json.put("000017" + "0", prefs.getInt("000017" + "0", 0));
            json.put("000019" + "-1", prefs.getInt("000019" + "-1", 0));
            json.put("000019" + "0", prefs.getInt("000019" + "0", 0));
            json.put("000018" + "-1", prefs.getInt("000018" + "-1", 0));
            json.put("000018" + "0", prefs.getInt("000018" + "0", 0));
            json.put("000071" + "-1", prefs.getInt("000071" + "-1", 0));
            json.put("000071" + "0", prefs.getInt("000071" + "0", 0));

            json.put("000030" + "-1", prefs.getString("000030" + "-1", "NULL"));
            json.put("000030" + "0", prefs.getString("000030" + "0", "NULL"));

            json.put("000035" + "-1", prefs.getFloat("000035" + "-1", 0));
            json.put("000035" + "0", prefs.getFloat("000035" + "0", 0));

            json.put("000036" + "-1", prefs.getInt("000036" + "-1", 0));
            json.put("000036" + "0", prefs.getInt("000036" + "0", 0));

            json.put("000037" + "-1", prefs.getFloat("000037" + "-1", 0));
            json.put("000037" + "0", prefs.getFloat("000037" + "0", 0));

            json.put("000038" + "-1", prefs.getFloat("000038" + "-1", 0));
            json.put("000038" + "0", prefs.getFloat("000038" + "0", 0));

            json.put("000024" + "-1", prefs.getBoolean("000024" + "-1", false));
            json.put("000024" + "0", prefs.getBoolean("000024" + "0", false));

            json.put("000051" + "-1", prefs.getLong("000051" + "-1", 0));
            json.put("000051" + "0", prefs.getLong("000051" + "0", 0));

            Stages[] stageValues = Stages.values();
            for (int i = 0; i < stageValues.length; i++) {
                json.put(stageValues[i].name() + "000001" + "0", prefs.getFloat(stageValues[i].name() + "000001" + "0", 0));
                json.put(stageValues[i].name() + "000001" + "-1", prefs.getFloat(stageValues[i].name() + "000001" + "-1", 0));
                json.put(stageValues[i].name() + "0", prefs.getInt(stageValues[i].name() + "0", 0));
                json.put(stageValues[i].name() + "-1", prefs.getInt(stageValues[i].name() + "-1", 0));
            }

            // getBytes() uses the platform default charset, matching new String(data) in loadGame.
            return json.toString().getBytes();

        } catch (JSONException ex) {
            ex.printStackTrace();
            // Unlike loadGame, a failure here is not swallowed: the RuntimeException leaves
            // writeSnapshot before writeBytes, so the snapshot is neither written nor committed.
            throw new RuntimeException("Error converting save data to JSON.", ex);
        }

    }

}
