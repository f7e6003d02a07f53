/*
 * Keeps top-score lists for two Google Play Games leaderboards, one for XP and one for stage
 * progress, works out where the locally saved score would place on them, and submits scores.
 * leaderboardLoad, limited by a timer, fills twelve arrays on the single INSTANCE through chained
 * callbacks and then calls playerPerformance. playerPerformance finds a rank, hands it to the
 * nested Leaderboards constants, which persist any better rank, and shows a toast. Each constant
 * mirrors its current score, last submitted score and six ranks in ObscuredSharedPreferences under
 * keys built from its extension. refresh clears the lists and rereads saved values; uploadScores
 * submits any score above the saved one.
 */
package com.evrimex.woodchippers.data;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.Toast;

import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.activity.HomeActivity;
import com.evrimex.woodchippers.activity.MenuActivity;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards.LoadScoresResult;

public enum Leaderboard {

	INSTANCE; // Makes Leaderboard a Singleton

	private final ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;
	/**
	 * The twelve lists hold raw scores as returned, best first: XP or stage, public or social, all
	 * time, weekly or daily. Each stays null until its callback in leaderboardLoad assigns it, and
	 * refresh sets them all back to null.
	 */
	private int[] xpLeadersGlobalAll, xpLeadersSocialAll, xpLeadersGlobalWeekly, 
		xpLeadersSocialWeekly, xpLeadersGlobalDaily, xpLeadersSocialDaily, 
		stageLeadersGlobalAll, stageLeadersSocialAll, stageLeadersGlobalWeekly, 
		stageLeadersSocialWeekly, stageLeadersGlobalDaily, stageLeadersSocialDaily;

	private final float rankWait = 1000 * 60 * 5; //time is in ms //5 Minutes
	/**
	 * Uptime in ms before which leaderboardLoad does nothing; starting at 0 lets the first call
	 * through.
	 */
	private float rankTimer = 0;
	
	/**
	 * True when any of the twelve lists is null or its length differs from the constant's limit
	 * (25 for both). A list with fewer rows than the limit therefore counts as blank, so
	 * leaderboardRefresh keeps asking for a reload.
	 */
	private boolean leaderboardsBlank() {
		
		int limitXP = Leaderboards.LEADER_XP.limit;
		int limitStage = Leaderboards.LEADER_PROGRESS.limit;

		return 
			xpLeadersGlobalAll == null || xpLeadersGlobalAll.length != limitXP ||
			xpLeadersSocialAll == null || xpLeadersSocialAll.length != limitXP ||
			xpLeadersGlobalWeekly == null || xpLeadersGlobalWeekly.length != limitXP ||
			xpLeadersSocialWeekly == null || xpLeadersSocialWeekly.length != limitXP ||
			xpLeadersGlobalDaily == null || xpLeadersGlobalDaily.length != limitXP ||
			xpLeadersSocialDaily == null || xpLeadersSocialDaily.length != limitXP ||

			stageLeadersGlobalAll == null || stageLeadersGlobalAll.length != limitStage ||
			stageLeadersSocialAll == null || stageLeadersSocialAll.length != limitStage ||
			stageLeadersGlobalWeekly == null || stageLeadersGlobalWeekly.length != limitStage ||
			stageLeadersSocialWeekly == null || stageLeadersSocialWeekly.length != limitStage ||
			stageLeadersGlobalDaily == null || stageLeadersGlobalDaily.length != limitStage ||
			stageLeadersSocialDaily == null || stageLeadersSocialDaily.length != limitStage;
	}

	/**
	 * Needs all six lists for l to be non-null, which is why it runs only from the last callback
	 * of its chain; with empty lists no rank is found and no toast appears.
	 */
	private void playerPerformance(Leaderboards l, HomeActivity hActivity, MenuActivity mActivity) {
		// rank is shared by all six loops and each loop runs only while it is 0, so the first list
		// that places the player decides the rank and the later lists are not scanned or updated.
		int rank = 0, currentScore = l.getCurrentScore();

		Activity a = null;

		// The toast goes to the home activity when both are given, but the rank updates below
		// receive only hActivity, so social posts happen only from HomeActivity.
		if(hActivity != null)
			a = hActivity;
		else if(mActivity != null)
			a = mActivity;

		if(l == Leaderboards.LEADER_XP) {

			// Rank is the first position whose score the current score equals or beats. Example:
			// list [900, 700, 500], score 750: 750 < 900, 750 >= 700 at i = 1, so rank 2.
			for(int i = 0; i < xpLeadersGlobalAll.length && rank == 0; i++) {
				if(currentScore >= xpLeadersGlobalAll[i]) {
					rank = i + 1;
					// The constant saves the rank only if it beats the stored one, so calling this
					// with a worse rank changes nothing.
					l.updateGlobalAll(rank, hActivity);
				}
			}

			for(int i = 0; i < xpLeadersGlobalWeekly.length && rank == 0; i++) {
				if(currentScore >= xpLeadersGlobalWeekly[i]) {
					rank = i + 1;
					l.updateGlobalWeekly(rank, hActivity);
				}
			}

			for(int i = 0; i < xpLeadersGlobalDaily.length && rank == 0; i++) {
				if(currentScore >= xpLeadersGlobalDaily[i]) {
					rank = i + 1;
					l.updateGlobalDaily(rank, hActivity);
				}
			}

			// Whether a global list placed the player, for the toast below.
			final String scope = rank > 0 ? "Global" : "Social";

			//Social

			for(int i = 0; i < xpLeadersSocialAll.length && rank == 0; i++) {
				if(currentScore >= xpLeadersSocialAll[i]) {
					rank = i + 1;
					l.updateSocialAll(rank, hActivity);
				}
			}

			for(int i = 0; i < xpLeadersSocialWeekly.length && rank == 0; i++) {
				if(currentScore >= xpLeadersSocialWeekly[i]) {
					rank = i + 1;
					l.updateSocialWeekly(rank, hActivity);
				}
			}

			for(int i = 0; i < xpLeadersSocialDaily.length && rank == 0; i++) {
				if(currentScore >= xpLeadersSocialDaily[i]) {
					rank = i + 1;
					l.updateSocialDaily(rank, hActivity);
				}
			}

			// Ranks 1 to 5 show a plain message and ranks from 6 up add the suffix. Example: rank
			// 3 in a global list gives "<name> Global Rank: #3". Rank 0 shows nothing.
			if(rank > 5) {
				showToast(a, l.leaderboardName + " " + scope + " Rank: #" + rank + " (TOP 25!)");
			} else if(rank > 0) {
				showToast(a, l.leaderboardName + " " + scope + " Rank: #" + rank);
			}

		} else if(l == Leaderboards.LEADER_PROGRESS) {

			// Same search as the XP branch, run over the six stage lists.
			for(int i = 0; i < stageLeadersGlobalAll.length && rank == 0; i++) {
				if(currentScore >= stageLeadersGlobalAll[i]) {
					rank = i + 1;
					l.updateGlobalAll(rank, hActivity);
				}
			}

			for(int i = 0; i < stageLeadersGlobalWeekly.length && rank == 0; i++) {
				if(currentScore >= stageLeadersGlobalWeekly[i]) {
					rank = i + 1;
					l.updateGlobalWeekly(rank, hActivity);
				}
			}

			for(int i = 0; i < stageLeadersGlobalDaily.length && rank == 0; i++) {
				if(currentScore >= stageLeadersGlobalDaily[i]) {
					rank = i + 1;
					l.updateGlobalDaily(rank, hActivity);
				}
			}

			// Whether a global list placed the player, for the toast below.
			final String scope = rank > 0 ? "Global" : "Social";

			//Social

			for(int i = 0; i < stageLeadersSocialAll.length && rank == 0; i++) {
				if(currentScore >= stageLeadersSocialAll[i]) {
					rank = i + 1;
					l.updateSocialAll(rank, hActivity);
				}
			}

			for(int i = 0; i < stageLeadersSocialWeekly.length && rank == 0; i++) {
				if(currentScore >= stageLeadersSocialWeekly[i]) {
					rank = i + 1;
					l.updateSocialWeekly(rank, hActivity);
				}
			}

			for(int i = 0; i < stageLeadersSocialDaily.length && rank == 0; i++) {
				if(currentScore >= stageLeadersSocialDaily[i]) {
					rank = i + 1;
					l.updateSocialDaily(rank, hActivity);
				}
			}

			if(rank > 5) {
				showToast(a, l.leaderboardName + " " + scope + " Rank: #" + rank + " (TOP 25!)");
			} else if(rank > 0) {
				showToast(a, l.leaderboardName + " " + scope + " Rank: #" + rank);
			}
		}
	}

	/**
	 * Both chains start together and write different fields, so their callbacks can finish in any
	 * order. The activities are final so the anonymous callbacks can pass them on to
	 * playerPerformance.
	 */
	public void leaderboardLoad(final GoogleApiClient apiClient, final HomeActivity hActivity, final MenuActivity mActivity) {
		// Stored in a float like rankTimer, so the comparison and sum below are done in float.
		float currentTime = SystemClock.uptimeMillis();

		// The timer is reset before the refresh check, so even a call that loads nothing starts a
		// new wait. Example: a call at uptime 10000 passes and sets the timer to 310000; a call at
		// 200000 is skipped.
		if(!(rankTimer > currentTime)) {
			rankTimer = currentTime + rankWait;

			// Skips the network requests when every list is full-length and the player holds no
			// saved rank on either leaderboard.
			if(leaderboardRefresh()) {

				final Leaderboards leaderXP = Leaderboards.LEADER_XP;
				final Leaderboards leaderProgress = Leaderboards.LEADER_PROGRESS;

				//ALL GLOBAL XP
				PendingResult<LoadScoresResult> scoresXP = 
					Games.Leaderboards.loadTopScores(apiClient, leaderXP.leaderboardKey,
						LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC,
						leaderXP.limit, true); /*TRUE means forced reload*/ 

				// Each callback fills one list, closes its score buffer after reading it, then
				// starts the next request. The six XP lists load one after another: all time,
				// weekly, daily, public before social in each. playerPerformance runs only in the
				// last callback, when all six XP lists exist. The stage chain below runs alongside
				// this one and does the same for its own six lists.
				scoresXP.setResultCallback(new ResultCallback<LoadScoresResult>() {
					@Override
					public void onResult(LoadScoresResult scoresResult) {

						// Sized to the rows actually returned, which can be fewer than the limit
						// and leaves leaderboardsBlank true.
						xpLeadersGlobalAll = new int[scoresResult.getScores().getCount()];
						for(int row = 0; row < scoresResult.getScores().getCount(); row ++) {
							// getRawScore returns a long; the cast keeps only the int range that
							// the current scores are stored in.
							xpLeadersGlobalAll[row] = (int) scoresResult.getScores().get(row).getRawScore();
						}
						// Closing releases the score buffer, so every read from it has to come
						// before this line.
						scoresResult.getScores().close();

						PendingResult<LoadScoresResult> scoresXP = 
							Games.Leaderboards.loadTopScores(apiClient, leaderXP.leaderboardKey,
								LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_SOCIAL,
								leaderXP.limit, true); /*TRUE means forced reload*/ 

						scoresXP.setResultCallback(new ResultCallback<LoadScoresResult>() {
							@Override
							public void onResult(LoadScoresResult scoresResult) {

								xpLeadersSocialAll = new int[scoresResult.getScores().getCount()];
								for(int row = 0; row < scoresResult.getScores().getCount(); row ++) {
									xpLeadersSocialAll[row] = (int) scoresResult.getScores().get(row).getRawScore();
								}
								scoresResult.getScores().close();

								PendingResult<LoadScoresResult> scoresXP = 
									Games.Leaderboards.loadTopScores(apiClient, leaderXP.leaderboardKey,
										LeaderboardVariant.TIME_SPAN_WEEKLY, LeaderboardVariant.COLLECTION_PUBLIC,
										leaderXP.limit, true); /*TRUE means forced reload*/ 

								scoresXP.setResultCallback(new ResultCallback<LoadScoresResult>() {
									@Override
									public void onResult(LoadScoresResult scoresResult) {

										xpLeadersGlobalWeekly = new int[scoresResult.getScores().getCount()];
										for(int row = 0; row < scoresResult.getScores().getCount(); row ++) {
											xpLeadersGlobalWeekly[row] = (int) scoresResult.getScores().get(row).getRawScore();
										}
										scoresResult.getScores().close();

										PendingResult<LoadScoresResult> scoresXP = 
											Games.Leaderboards.loadTopScores(apiClient, leaderXP.leaderboardKey,
												LeaderboardVariant.TIME_SPAN_WEEKLY, LeaderboardVariant.COLLECTION_SOCIAL,
												leaderXP.limit, true); 

										scoresXP.setResultCallback(new ResultCallback<LoadScoresResult>() {
											@Override
											public void onResult(LoadScoresResult scoresResult) {

												xpLeadersSocialWeekly = new int[scoresResult.getScores().getCount()];
												for(int row = 0; row < scoresResult.getScores().getCount(); row ++) {
													xpLeadersSocialWeekly[row] = (int) scoresResult.getScores().get(row).getRawScore();
												}
												scoresResult.getScores().close();

												PendingResult<LoadScoresResult> scoresXP = 
													Games.Leaderboards.loadTopScores(apiClient, leaderXP.leaderboardKey,
														LeaderboardVariant.TIME_SPAN_DAILY, LeaderboardVariant.COLLECTION_PUBLIC,
														leaderXP.limit, true); 

												scoresXP.setResultCallback(new ResultCallback<LoadScoresResult>() {
													@Override
													public void onResult(LoadScoresResult scoresResult) {

														xpLeadersGlobalDaily = new int[scoresResult.getScores().getCount()];
														for(int row = 0; row < scoresResult.getScores().getCount(); row ++) {
															xpLeadersGlobalDaily[row] = (int) scoresResult.getScores().get(row).getRawScore();
														}
														scoresResult.getScores().close();

														PendingResult<LoadScoresResult> scoresXP = 
															Games.Leaderboards.loadTopScores(apiClient, leaderXP.leaderboardKey,
																LeaderboardVariant.TIME_SPAN_DAILY, LeaderboardVariant.COLLECTION_SOCIAL,
																leaderXP.limit, true);

														scoresXP.setResultCallback(new ResultCallback<LoadScoresResult>() {
															@Override
															public void onResult(LoadScoresResult scoresResult) {

																xpLeadersSocialDaily = new int[scoresResult.getScores().getCount()];
																for(int row = 0; row < scoresResult.getScores().getCount(); row ++) {
																	xpLeadersSocialDaily[row] = (int) scoresResult.getScores().get(row).getRawScore();
																}
																scoresResult.getScores().close();

																// Runs only once the daily social XP list arrives,
																// after the other five XP lists are assigned in this
																// chain.
																playerPerformance(leaderXP, hActivity, mActivity);
															}
														});
													}
												});
											}
										});
									}
								});
							}
						});	
					}
				});



				//ALL GLOBAL STAGES
				PendingResult<LoadScoresResult> scoresPr = 
					Games.Leaderboards.loadTopScores(apiClient, leaderProgress.leaderboardKey,
						LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC,
						leaderProgress.limit, true); /*TRUE means forced reload*/

				scoresPr.setResultCallback(new ResultCallback<LoadScoresResult>() {
					@Override
					public void onResult(LoadScoresResult scoresResult) {

						stageLeadersGlobalAll = new int[scoresResult.getScores().getCount()];
						for(int row = 0; row < scoresResult.getScores().getCount(); row ++) {
							stageLeadersGlobalAll[row] = (int) scoresResult.getScores().get(row).getRawScore();
						}
						scoresResult.getScores().close();

						PendingResult<LoadScoresResult> scoresPr =
							Games.Leaderboards.loadTopScores(apiClient, leaderProgress.leaderboardKey,
								LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_SOCIAL,
								leaderProgress.limit, true);

						scoresPr.setResultCallback(new ResultCallback<LoadScoresResult>() {
							@Override
							public void onResult(LoadScoresResult scoresResult) {

								stageLeadersSocialAll = new int[scoresResult.getScores().getCount()];
								for(int row = 0; row < scoresResult.getScores().getCount(); row ++) {
									stageLeadersSocialAll[row] = (int) scoresResult.getScores().get(row).getRawScore();
								}
								scoresResult.getScores().close();

								PendingResult<LoadScoresResult> scoresPr =
									Games.Leaderboards.loadTopScores(apiClient, leaderProgress.leaderboardKey,
										LeaderboardVariant.TIME_SPAN_WEEKLY, LeaderboardVariant.COLLECTION_PUBLIC,
										leaderProgress.limit, true);

								scoresPr.setResultCallback(new ResultCallback<LoadScoresResult>() {
									@Override
									public void onResult(LoadScoresResult scoresResult) {

										stageLeadersGlobalWeekly = new int[scoresResult.getScores().getCount()];
										for(int row = 0; row < scoresResult.getScores().getCount(); row ++) {
											stageLeadersGlobalWeekly[row] = (int) scoresResult.getScores().get(row).getRawScore();
										}
										scoresResult.getScores().close();

										PendingResult<LoadScoresResult> scoresPr =
											Games.Leaderboards.loadTopScores(apiClient, leaderProgress.leaderboardKey,
												LeaderboardVariant.TIME_SPAN_WEEKLY, LeaderboardVariant.COLLECTION_SOCIAL,
												leaderProgress.limit, true);

										scoresPr.setResultCallback(new ResultCallback<LoadScoresResult>() {
											@Override
											public void onResult(LoadScoresResult scoresResult) {

												stageLeadersSocialWeekly = new int[scoresResult.getScores().getCount()];
												for(int row = 0; row < scoresResult.getScores().getCount(); row ++) {
													stageLeadersSocialWeekly[row] = (int) scoresResult.getScores().get(row).getRawScore();
												}
												scoresResult.getScores().close();

												PendingResult<LoadScoresResult> scoresPr =
													Games.Leaderboards.loadTopScores(apiClient, leaderProgress.leaderboardKey,
														LeaderboardVariant.TIME_SPAN_DAILY, LeaderboardVariant.COLLECTION_PUBLIC,
														leaderProgress.limit, true);

												scoresPr.setResultCallback(new ResultCallback<LoadScoresResult>() {
													@Override
													public void onResult(LoadScoresResult scoresResult) {

														stageLeadersGlobalDaily = new int[scoresResult.getScores().getCount()];
														for(int row = 0; row < scoresResult.getScores().getCount(); row ++) {
															stageLeadersGlobalDaily[row] = (int) scoresResult.getScores().get(row).getRawScore();
														}
														scoresResult.getScores().close();

														PendingResult<LoadScoresResult> scoresPr =
															Games.Leaderboards.loadTopScores(apiClient, leaderProgress.leaderboardKey,
																LeaderboardVariant.TIME_SPAN_DAILY, LeaderboardVariant.COLLECTION_SOCIAL,
																leaderProgress.limit, true);

														scoresPr.setResultCallback(new ResultCallback<LoadScoresResult>() {
															@Override
															public void onResult(LoadScoresResult scoresResult) {

																stageLeadersSocialDaily = new int[scoresResult.getScores().getCount()];
																for(int row = 0; row < scoresResult.getScores().getCount(); row ++) {
																	stageLeadersSocialDaily[row] = (int) scoresResult.getScores().get(row).getRawScore();
																}
																scoresResult.getScores().close();

																// Stage counterpart of the XP ranking call, run
																// after its sixth list is in.
																playerPerformance(leaderProgress, hActivity, mActivity);
															}
														});
													}
												});
											}
										});
									}
								});
							}
						});
					}
				});
			}
		}
	}

	/**
	 * Reloads when any list is missing or short, or when either leaderboard has a saved rank that
	 * could need updating.
	 */
	public boolean leaderboardRefresh() {
		if(leaderboardsBlank()) {
			return true;
		}
		return rankedPlayer();
	}
	
	/**
	 * True if either constant has any of its six ranks set to something other than -1.
	 */
	public boolean rankedPlayer() {
		return Leaderboards.LEADER_XP.ranked() || Leaderboards.LEADER_PROGRESS.ranked();
	}

	/**
	 * Nulling the lists makes leaderboardsBlank true, but rankTimer is not reset, so
	 * leaderboardLoad reloads only once the current wait has passed.
	 */
	public void refresh() {
		xpLeadersGlobalAll = null;
		xpLeadersSocialAll = null;
		xpLeadersGlobalWeekly = null;
		xpLeadersSocialWeekly = null;
		xpLeadersGlobalDaily = null;
		xpLeadersSocialDaily = null;
	
		stageLeadersGlobalAll = null;
		stageLeadersSocialAll = null;
		stageLeadersGlobalWeekly = null;
		stageLeadersSocialWeekly = null;
		stageLeadersGlobalDaily = null;
		stageLeadersSocialDaily = null;

		// Each constant rereads its ranks and scores from prefs, so values written elsewhere are
		// picked up.
		Leaderboards[] leaderboards = Leaderboards.values();
		for(int i = 0; i < leaderboards.length; i++) {
			leaderboards[i].refresh();
		}
	}

	public void setCurrentScore(Leaderboards l, int cS) {
		l.setCurrentScore(cS);
	}

	/**
	 * Does nothing for a null activity. runOnUiThread makes the toast be created on the UI thread
	 * whichever thread calls this.
	 */
	public void showToast(final Activity a, final CharSequence text) {
		if(a != null) {
			a.runOnUiThread(new Runnable() {
				public void run() {
					final Toast toast = Toast.makeText(a, text, Toast.LENGTH_LONG);
					toast.show();
				}  
			});
		}
	}

	/**
	 * Reads the saved score, adds the increment and writes it back. Example: 40 saved, incScore
	 * 15, so 55 is stored.
	 */
	public void updateCurrentScore(Leaderboards l, int incScore) {
		int currentScore = l.getCurrentScore();
		currentScore += incScore;
		l.setCurrentScore(currentScore);
	}

	/**
	 * A score goes up only when the current score exceeds score, the last value saved under the
	 * leaderboard key.
	 */
	public void uploadScores(GoogleApiClient apiClient) {

		Leaderboards[] leaderboards = Leaderboards.values();
		for(int i = 0; i < leaderboards.length; i++) {
			// Checked on every pass, so a client that disconnects partway stops further
			// submissions.
			if(apiClient.isConnected()) {
				if(leaderboards[i].getCurrentScore() > leaderboards[i].score) {
					Games.Leaderboards.submitScore(apiClient, leaderboards[i].leaderboardKey, leaderboards[i].getCurrentScore());
					// The submitted value is saved under the same key the constructor and refresh
					// read score from; the score field itself is updated only when refresh runs.
					prefs.edit().putInt(leaderboards[i].leaderboardKey, leaderboards[i].getCurrentScore()).apply();
				}
			}
		}
	}

	/**
	 * Each constant describes one leaderboard: its display name and service key come from string
	 * resources, limit sets how many top scores are fetched, and prefsExt keeps its saved values
	 * apart from the other constant's.
	 */
	public enum Leaderboards {

		/**
		 * Both leaderboards fetch 25 entries, the limit leaderboardsBlank compares list lengths
		 * against.
		 */
		LEADER_XP(R.string.leaderboard_woodchippers_xp_leader_name, R.string.leaderboard_woodchippers_xp_leader, "001", 25), 
		LEADER_PROGRESS(R.string.leaderboard_woodchippers_going_the_distance_name, R.string.leaderboard_woodchippers_going_the_distance, "002", 25);

		private final ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;
		private String leaderboardName;
		public String leaderboardKey;
		/**
		 * Cached copy of the saved score; getCurrentScore and refresh overwrite it from prefs.
		 */
		private int currentScore;
		/**
		 * Last score saved by uploadScores, used to skip submitting scores that are not higher.
		 */
		private int score;
		public final int limit;
		public final String prefsExt;
		/**
		 * Each rank is 1-based, with -1 meaning no rank saved; ranked() and the update methods
		 * rely on that.
		 */
		public int globalRankDaily, globalRankWeekly, globalRankAll, socialRankDaily, socialRankWeekly, socialRankAll;

		/**
		 * Defaults are 0 for scores and -1 for ranks when prefs holds no value, so a fresh install
		 * counts as unranked.
		 */
		private Leaderboards(int nameKey, int googleKey, String pExt, int maxEntries) {
			this.limit = maxEntries;
			this.prefsExt = pExt;

			leaderboardName = prefs.getString(nameKey);
			leaderboardKey = prefs.getString(googleKey);
			// The service key doubles as the prefs key for the last submitted score.
			score = prefs.getInt(leaderboardKey, 0);
			currentScore = prefs.getInt("000009" + pExt, 0);

			// Rank keys: scope ("000007" global, "000008" social) + period ("000004" daily, "000005" weekly, "000006" all) + extension
			globalRankDaily = prefs.getInt("000007" + "000004" + pExt, -1);
			globalRankWeekly = prefs.getInt("000007" + "000005" + pExt, -1);
			globalRankAll = prefs.getInt("000007" + "000006" + pExt, -1);

			socialRankDaily = prefs.getInt("000008" + "000004" + pExt, -1);
			socialRankWeekly = prefs.getInt("000008" + "000005" + pExt, -1);
			socialRankAll = prefs.getInt("000008" + "000006" + pExt, -1);
		}

		/**
		 * Rereads prefs on every call instead of trusting the cached field, so any value saved
		 * through prefs is returned.
		 */
		private int getCurrentScore() {
			currentScore = prefs.getInt("000009" + prefsExt, 0);
			return currentScore;
		}

		/**
		 * Restores every cached value from prefs, using the same defaults as the constructor.
		 */
		private void refresh() {
			globalRankDaily = prefs.getInt("000007" + "000004" + prefsExt, -1);
			globalRankWeekly = prefs.getInt("000007" + "000005" + prefsExt, -1);
			globalRankAll = prefs.getInt("000007" + "000006" + prefsExt, -1);

			socialRankDaily = prefs.getInt("000008" + "000004" + prefsExt, -1);
			socialRankWeekly = prefs.getInt("000008" + "000005" + prefsExt, -1);
			socialRankAll = prefs.getInt("000008" + "000006" + prefsExt, -1);

			currentScore = prefs.getInt("000009" + prefsExt, 0);
			score = prefs.getInt(leaderboardKey, 0);
		}

		/**
		 * Stores the rank only when it beats the saved one or none exists. Example: saved 4, new
		 * 2: stored and posted; new 6: ignored; saved -1: any rank is stored.
		 */
		private void updateGlobalAll(int rank, HomeActivity a) {

			if(rank < globalRankAll || globalRankAll == -1) {

				if(a != null) {
					// Posts with the label "overall" and the freshly read score, only when a
					// HomeActivity is given.
					a.socialMediaPost(rank, "overall", leaderboardName, getCurrentScore());
				}
				
				globalRankAll = rank;
				prefs.edit().putInt("000007" + "000006" + prefsExt, rank).apply();
			}
		}

		private void updateGlobalDaily(int rank, HomeActivity a) {

			// Same rule as updateGlobalAll for the daily rank, posting with the label "today".
			if(rank < globalRankDaily || globalRankDaily == -1) {

				if(a != null) {
					a.socialMediaPost(rank, "today", leaderboardName, getCurrentScore());
				}
				
				globalRankDaily = rank;
				prefs.edit().putInt("000007" + "000004" + prefsExt, rank).apply();
			}
		}

		private void updateGlobalWeekly(int rank, HomeActivity a) {

			// Same rule for the weekly rank, posting with the label "this week".
			if(rank < globalRankWeekly || globalRankWeekly == -1) {

				if(a != null) {
					a.socialMediaPost(rank, "this week", leaderboardName, getCurrentScore());
				}
				
				globalRankWeekly = rank;
				prefs.edit().putInt("000007" + "000005" + prefsExt, rank).apply();
			}
		}

		/**
		 * Social ranks follow the same better-or-first rule but are only saved, never posted.
		 */
		private void updateSocialAll(int rank, HomeActivity a) {

			if(rank < socialRankAll || socialRankAll == -1) {
				socialRankAll = rank;
				prefs.edit().putInt("000008" + "000006" + prefsExt, rank).apply();
			}
		}

		private void updateSocialDaily(int rank, HomeActivity a) {

			if(rank < socialRankDaily || socialRankDaily == -1) {
				socialRankDaily = rank;
				prefs.edit().putInt("000008" + "000004" + prefsExt, rank).apply();
			}
		}

		private void updateSocialWeekly(int rank, HomeActivity a) {

			if(rank < socialRankWeekly || socialRankWeekly == -1) {
				socialRankWeekly = rank;
				prefs.edit().putInt("000008" + "000005" + prefsExt, rank).apply();
			}
		}

		/**
		 * Any single saved rank, global or social, in any period, makes this true.
		 */
		public boolean ranked() {
			if(globalRankDaily != -1 || globalRankWeekly != -1 || globalRankAll != -1
				|| socialRankDaily != -1 || socialRankWeekly != -1 || socialRankAll != -1) {
				return true;
			}

			return false;
		}

		/**
		 * Updates the cache and saves the score so later getCurrentScore calls return it.
		 */
		public void setCurrentScore(int cS) {
			currentScore = cS;
			prefs.edit().putInt("000009" + prefsExt, currentScore).apply();
		}
	}
}
