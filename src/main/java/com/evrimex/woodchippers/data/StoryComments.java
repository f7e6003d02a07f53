/*
 * Table of story lines tied to a stage index and a wave, with separate string resources for the
 * first playthrough, the second, and later ones; -1 marks that no string exists for that slot. A
 * caller finds the entry for its position with storyMatch, then fetches the text for the current
 * playthrough with storyComment, which falls back to the repeat string and finally to an empty
 * string.
 */
package com.evrimex.woodchippers.data;

import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;

public enum StoryComments {

		/**
		 * Arguments are stage index, wave, then strings for playthrough 0, playthrough 1 and later
		 * plays; waves -1, -2 and -3 are relative to the stage's last wave.
		 */
		S0W2(0, 2, R.string.comment_story_s0w2p0, R.string.comment_story_s0w2p1, -1),
	    S0W3(0, 3, R.string.comment_story_s0w3p0, -1, R.string.comment_story_s0w3),
	    S0W4(0, 4, -1, R.string.comment_story_s0w4p1, -1),
	    S1W2(1, 2, R.string.comment_story_s1w2p0, R.string.comment_story_s1w2p1, -1),
	    S2W3(2, 3, R.string.comment_story_s2w3p0, -1, -1),
	    S2W4(2, 4, R.string.comment_story_s2w4p0, R.string.comment_story_s2w4p1, -1),
	    S3W3(3, 3, R.string.comment_story_s3w3p0, -1, -1),
	    S4W1(4, 1, R.string.comment_story_s4w1p0, R.string.comment_story_s4w1p1, R.string.comment_story_s4w1),
	    S4W5(4, 5, R.string.comment_story_s4w5p0, R.string.comment_story_s4w5p1, -1),
	    S5WY(5, -2, -1, R.string.comment_story_s5wYp1, -1),
	    S5WZ(5, -1, R.string.comment_story_s5wZp0, R.string.comment_story_s5wZp1, -1),
	    S7WZ(7, -1, R.string.comment_story_s7wZp0, -1, -1),
	    S8W1(8, 1, R.string.comment_story_s8w1p0, R.string.comment_story_s8w1p1, R.string.comment_story_s8w1),
	    S8W5(8, 5, R.string.comment_story_s8w5p0, -1, -1),
	    S9W0(9, 0, R.string.comment_story_s9w0p0, -1, -1),
	    S9W3(9, 3, R.string.comment_story_s9w3p0, R.string.comment_story_s9w3p1, -1),
	    S9W4(9, 4, R.string.comment_story_s9w4p0, -1, R.string.comment_story_s9w4),
	    S10W0(10, 0, R.string.comment_story_s10w0p0, R.string.comment_story_s10w0p1, -1),
	    S10WZ(10, -1, R.string.comment_story_s10wZp0, R.string.comment_story_s10wZp1, -1),
	    S11W0(11, 0, -1, R.string.comment_story_s11w0p1, -1),
	    S11W1(11, 1, R.string.comment_story_s11w1p0, R.string.comment_story_s11w1p1, -1),
	    S11WZ(11, -1, -1, R.string.comment_story_s11wZp1, -1),
	    S12W1(12, 1, R.string.comment_story_s12w1p0, R.string.comment_story_s12w1p1, R.string.comment_story_s12w1),
	    S13W0(13, 0, R.string.comment_story_s13w0p0, R.string.comment_story_s13w0p1, -1),
	    S13W1(13, 1, R.string.comment_story_s13w1p0, -1, -1),
	    S13W2(13, 2, R.string.comment_story_s13w2p0, -1, -1),
	    S14W5(14, 5, R.string.comment_story_s14w5p0, R.string.comment_story_s14w5p1, -1),
	    S15WZ(15, -1, R.string.comment_story_s15wZp0, R.string.comment_story_s15wZp1, R.string.comment_story_s15wZ),
	    S16W1(16, 1, R.string.comment_story_s16w1p0, R.string.comment_story_s16w1p1, -1),
	    S16WX(16, -3, R.string.comment_story_s16wXp0, -1, R.string.comment_story_s16wX),
	    S17W0(17, 0, -1, R.string.comment_story_s17w0p1, -1),
	    S18W0(18, 0, R.string.comment_story_s18w0p0, R.string.comment_story_s18w0p1, -1),
	    S18WZ(18, -1, R.string.comment_story_s18wZp0, -1, R.string.comment_story_s18wZ),
	    S19W2(19, 2, R.string.comment_story_s19w2p0, R.string.comment_story_s19w2p1, R.string.comment_story_s19w2),
	    S19WY(19, -2, R.string.comment_story_s19wYp0, -1, -1),
	    S19WZ(19, -1, R.string.comment_story_s19wZp0, R.string.comment_story_s19wZp1, R.string.comment_story_s19wZ);

	    /**
	     * Playthroughs 0 and 1 prefer their own string and fall back to the repeat string; 2 and
	     * above, or a negative value, use only the repeat string. For example, S0W3 on playthrough
	     * 1 shows its repeat line, and S0W4 on playthrough 0 returns "".
	     */
	    public String storyComment(int playthrough) {
	        String temp = "";
	        switch (playthrough) {

	            case 0:
	                temp = playOne != -1 ? ObscuredSharedPreferences.INSTANCE.getString(playOne)
	                        : playRepeat != -1 ? ObscuredSharedPreferences.INSTANCE.getString(playRepeat) : "";
	                break;
	            case 1:
	                temp = playTwo != -1 ? ObscuredSharedPreferences.INSTANCE.getString(playTwo)
	                        : playRepeat != -1 ? ObscuredSharedPreferences.INSTANCE.getString(playRepeat) : "";
	                break;
	            default:
	                temp = playRepeat != -1 ? ObscuredSharedPreferences.INSTANCE.getString(playRepeat) : "";
	                break;
	        }
	        return temp;
	    }

	    private StoryComments(int story, int commentTrigger, int playthrough1, int playthrough2, int playthrough3) {
	        stage = story;
	        wave = commentTrigger;

	        playOne = playthrough1;
	        playTwo = playthrough2;
	        playRepeat = playthrough3;
	    }

	    // a negative wave counts back from the end of the stage
	    public boolean storyMatch(int story, int level, int wavesTotal) {

	        // With 10 waves in total, -1 resolves to 9 and -3 to 7; waves of 0 or more are used
	        // unchanged.
	        int position = wave < 0 ? wave + wavesTotal : wave;

	        // Both the stage and the resolved position must agree, so an entry fires at exactly
	        // one wave per stage.
	        return stage == story && position == level;
	    }

	    public final int stage;
	    public final int wave;

	    /**
	     * Each holds an R.string ID or -1, checked before every lookup.
	     */
	    public final int playOne;
	    public final int playTwo;
	    public final int playRepeat;
}
