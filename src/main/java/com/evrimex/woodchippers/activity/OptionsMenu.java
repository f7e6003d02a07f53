/*
 * Runs the options screen: sound, music, haptic and back-button toggles, Google Play sign-in and
 * sign-out, leaderboards, a cloud-save picker, the credits, an upgrade reset and a tutorial
 * picker. onResume starts the menu music and calls menuSetup, which sizes every view from values
 * in prefs and shows the current state, so changes made elsewhere appear each time the screen
 * returns. One popup serves both the credits and the reset warning; POP_SELECT records which one
 * is open so that confirm knows what to do. continueMusic decides whether onPause pauses the music
 * when the screen is left.
 */
package com.evrimex.woodchippers.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evrimex.woodchippers.BeaverApp;
import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.SavedGames;
import com.evrimex.woodchippers.data.BeaverAds;
import com.evrimex.woodchippers.data.Comics;
import com.evrimex.woodchippers.data.Leaderboard;
import com.evrimex.woodchippers.data.Upgrades;
import com.evrimex.woodchippers.data.XP;
import com.evrimex.woodchippers.imports.MusicManager;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.evrimex.woodchippers.views.UIView;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.SnapshotMetadata;

import java.math.BigInteger;
import java.util.Random;

public class OptionsMenu extends Activity
        implements AdapterView.OnItemSelectedListener {

    /**
     * Shared upgrade state; confirm clears it when a reset is confirmed.
     */
    public Upgrades upgrades = Upgrades.INSTANCE;
    /**
     * Shared store for settings, localized strings, colors, screen dimensions and the Google API
     * client; nearly every method here reads from it.
     */
    private final ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;
    private final MusicManager musicManager = MusicManager.INSTANCE;
    private Button signIn;
    private Button stageLeaderButton;
    private Button signOut;
    private Button backOptionsButton;
    private Button hapticOptionsButton;
    private Button fxToggle;
    private Button musicToggle;
    private Spinner tutorialSpinner;
    private Button switchPlays;
    private Button tutorialButton;
    private Button xpLeaderButton;
    private Button socialMediaButton;
    private Button cloudSave;
    private SavedGames savedGames;
    private UIView uiView;
    private ViewGroup popUpView;
    private TextView popUpText;
    /**
     * Set to true by back() and onBackPressed so that the onPause that follows leaves the menu
     * music playing. onResume sets it back to false, so leaving any other way pauses the music.
     */
    private boolean continueMusic;
    /**
     * Created in onCreate, which loads an interstitial at once so that confirm can show it after a
     * reset.
     */
    private BeaverAds beaverAd;
    /**
     * POP_SELECT holds RESPEC or CREDITS while the popup is open and -1 otherwise. confirm acts
     * only on RESPEC, so confirming the credits popup just closes it.
     */
    private final int RESPEC = 0;
    private final int CREDITS = 1;
    private int POP_SELECT = -1;
    /**
     * continueMusic must be set before startActivity, because this activity's onPause runs as
     * MenuActivity takes over. FLAG_ACTIVITY_CLEAR_TOP brings back an existing MenuActivity and
     * removes the activities above it, instead of stacking a new copy.
     */
    public void back(View view) {
        continueMusic = true;
        musicManager.menuTouch();
        Intent intent = new Intent(this, MenuActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Turns a play number into a label: 0 gives the first-play string, 1 the second-play string,
     * and any other value the repeat string with the value minus one. For example, 3 gives "Set:
     * <repeat> (2)" and -1 gives "(-2)".
     */
    private String playPrompt(int playing) {
        String sPlays;
        switch (playing) {
            case 0:
                sPlays = "Set: " + prefs.getString(R.string.first_play);
                break;
            case 1:
                sPlays = "Set: " + prefs.getString(R.string.second_play);
                break;
            default:
                sPlays = "Set: " + prefs.getString(R.string.repeat_play) + " ("
                        + (playing - 1) + ")";
        }
        return sPlays;
    }

    /**
     * Flips the stored back-button setting and swaps the icon to match. The setting lives in
     * prefs, so menuSetup shows it again on the next resume.
     */
    public void backOption(View view) {
        musicManager.menuTouch();
        if (prefs.backButtonAllowed()) {
            prefs.setBackButtonAllowed(false);
            backOptionsButton.setBackgroundResource(R.drawable.ui_back_option_off);
        } else {
            prefs.setBackButtonAllowed(true);
            backOptionsButton.setBackgroundResource(R.drawable.ui_back_option_on);
        }
    }

    /**
     * Does nothing when not connected; menuSetup also makes this button unclickable in that case.
     * The new SavedGames is kept in a field because onActivityResult uses it once the picker
     * returns. The two booleans allow creating and deleting saves in the picker.
     */
    public void cloudSave(View view) {
        musicManager.menuTouch();
        if (prefs.isConnected()) {
            savedGames = new SavedGames(prefs.getApiClient());
            // display the "See my games" UI (my snapshots only)
            final boolean showCreateSnapshotButton = true;

            // The picker lists at most one save.
            final int maxNumberOfSavedGamesToShow = 1;
            Intent savedGamesIntent = Games.Snapshots.getSelectSnapshotIntent(
                    prefs.getApiClient(), "See My Saves", showCreateSnapshotButton,
                    true, maxNumberOfSavedGamesToShow);
            // Request code 0 is not checked: onActivityResult decides what to do only from the
            // extras in the result.
            startActivityForResult(savedGamesIntent, 0);
        }
    }

    /**
     * This is the popup's OK handler. promptClose hides the popup first. For a reset it clears the
     * upgrades and any saved resume state, then shows a toast and an interstitial. POP_SELECT goes
     * back to -1 so that a later confirm without a new prompt does nothing.
     */
    public void confirm(View view) {
        promptClose(view);
        switch (POP_SELECT) {
            case RESPEC:
                upgrades.reset();
                prefs.clearResume();
                showToast(prefs.getString(R.string.respec_confirm));
                beaverAd.showInterstitial(MusicManager.MUSIC_MENU,null);
                break;
        }
        POP_SELECT = -1;
    }

    /**
     * Builds the credits text from the credits array. Entry 0 is used as it is; each later entry
     * is added after a blank line. For example, entries {"T", "A*nB"} give "T\n \nA\nB": at y=0,
     * 'A' is added, the next two chars are '*' and 'n', so a newline is added and y skips ahead to
     * 'B'. The check looks ahead from the char just added, so a "*n" at the very start of an entry
     * stays as written. Entry 0 is never scanned.
     */
    public void credits(View view) {
        musicManager.menuTouch();
        POP_SELECT = CREDITS;
        String[] creditsArray = BeaverApp.getContext().getResources().getStringArray(R.array.credits_array);
        String creditsTxt = creditsArray[0];
        for (int i = 1; i < creditsArray.length; i++) {
            String string = creditsArray[i];
            String temp = "";
            // "*n" in a credits entry marks a line break
            for (int y = 0; y < string.length(); y++) {
                temp += string.charAt(y);
                if (y + 2 < string.length() && string.charAt(y + 1) == '*' && string.charAt(y + 2) == 'n') {
                    temp += "\n";
                    y += 2;
                }
            }
            creditsTxt += "\n \n" + temp;
        }

        // popUpText is shared with resetUpgrades, which makes it red and twice the size, so the
        // credits set white text at base size each time.
        popUpText.setTextSize(prefs.getBasicButtonTxt());
        popUpText.setTextColor(prefs.getColor(R.color.white));
        popUpText.setText(creditsTxt);
        popUpView.setVisibility(View.VISIBLE);
    }

    /**
     * The mute state is kept by MusicManager; only the icon is kept here.
     */
    public void fxToggle(View view) {
        musicManager.menuTouch();
        if (musicManager.isFXMuted()) {
            musicManager.setFXMute(false);
            fxToggle.setBackgroundResource(R.drawable.ui_sound_on);
        } else {
            musicManager.setFXMute(true);
            fxToggle.setBackgroundResource(R.drawable.ui_sound_off);
        }
    }

    public void hapticOption(View view) {
        musicManager.menuTouch();
        if (prefs.vibrateAllowed()) {
            prefs.setVibrateAllowed(false);
            hapticOptionsButton.setBackgroundResource(R.drawable.ui_haptic_off);
        } else {
            prefs.setVibrateAllowed(true);
            hapticOptionsButton.setBackgroundResource(R.drawable.ui_haptic_on);
        }
    }

    /**
     * Returns false when there is no active network, and true when one is connected or connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Called from onResume and after a failed sign-in, so it runs many times and must reassign
     * every field and restore every label it changes. For example, playSignIn changes the sign-in
     * text to "connecting", and this method sets it back.
     */
    public void menuSetup() {
        signIn = (Button) findViewById(R.id.googlePlaySignIn);
        signOut = (Button) findViewById(R.id.googlePlaySignOut);
        socialMediaButton = (Button) findViewById(R.id.posting);
        fxToggle = (Button) findViewById(R.id.fxToggle);
        musicToggle = (Button) findViewById(R.id.musicToggle);
        switchPlays = (Button) findViewById(R.id.switchPlays);
        tutorialButton = (Button) findViewById(R.id.tutorialReview);
        xpLeaderButton = (Button) findViewById(R.id.xpLeader);
        stageLeaderButton = (Button) findViewById(R.id.stageLeader);
        Button creditsButton = (Button) findViewById(R.id.creditsReview);
        backOptionsButton = (Button) findViewById(R.id.backOption);
        hapticOptionsButton = (Button) findViewById(R.id.hapticOption);
        Button respecButton = (Button) findViewById(R.id.upgradeReset);
        cloudSave = (Button) findViewById(R.id.cloudSave);
        ImageButton backButton = (ImageButton) findViewById(R.id.backButton);
        Button playSettings = (Button) findViewById(R.id.playSettings);
        TextView optionsTitle = (TextView) findViewById(R.id.optionsTitle);

        tutorialSpinner = (Spinner) findViewById(R.id.tutorial_spinner);

        uiView = (UIView) findViewById(R.id.uiView);
        popUpView = (ViewGroup) findViewById(R.id.pop_up_view);
        // These casts depend on the popup layout's child order: child 0 is a group whose first
        // child is the text, child 1 is OK and child 2 is cancel. Reordering the layout breaks
        // them.
        ImageButton okButton = (ImageButton) popUpView.getChildAt(1);
        popUpText = (TextView) ((ViewGroup) popUpView.getChildAt(0)).getChildAt(0);
        ImageButton cancelButton = (ImageButton) popUpView.getChildAt(2);


        // The popup is 80% of the screen height, and its width keeps the drawable's aspect ratio.
        // For example, a 1000 px screen gives a height of 800; a 600x400 drawable then gives a
        // width of 800*600/400 = 1200. Multiplying before dividing keeps the integer result exact.
        int menuHeight = (int)(prefs.getScreenHeight()*0.8);
        Drawable popupImage = BeaverApp.getContext().getResources().getDrawable(R.drawable.ui_menu);
        int menuWidth = menuHeight * popupImage.getIntrinsicWidth() / popupImage.getIntrinsicHeight();

        // The padding is 13.5% of the width on each side and 17.5% of the height at top and
        // bottom; with 1200x800 that is 162 and 140 px.
        int paddingRight = (int)(menuWidth*0.135);
        int paddingLeft = (int)(menuWidth*0.135);
        int paddingTop = (int)(menuHeight*0.175);
        int paddingBottom = (int)(menuHeight*0.175);


        // Each of these LayoutParams objects is edited here and then set on several views below.
        // Views keep the object they are given, so the buttons that share buttonParams share one
        // instance, and changing it later resizes them all.
        ViewGroup.LayoutParams buttonParams = respecButton.getLayoutParams();
        ViewGroup.LayoutParams backParams = backButton.getLayoutParams();
        ViewGroup.LayoutParams soundParams = fxToggle.getLayoutParams();
        ViewGroup.LayoutParams warningButtonParams = okButton.getLayoutParams();
        ViewGroup.LayoutParams warningSmallButtonParams = cancelButton.getLayoutParams();
        ViewGroup.LayoutParams menuParams = popUpView.getLayoutParams();
        ViewGroup.LayoutParams optionsTitleParams = optionsTitle.getLayoutParams();

        int buttonHeight = prefs.getButtonHeight(), buttonWidth = prefs.getButtonWidth();
        buttonParams.width = buttonWidth;
        buttonParams.height = buttonHeight;
        // The back button and the popup's cancel button are squares with sides of one button
        // height.
        backParams.width = buttonHeight;
        backParams.height = buttonHeight;
        soundParams.width = buttonWidth;
        soundParams.height = buttonHeight;
        warningButtonParams.width = buttonWidth;
        warningButtonParams.height = buttonHeight;
        warningSmallButtonParams.width = buttonHeight;
        warningSmallButtonParams.height = buttonHeight;
        menuParams.height = menuHeight;
        menuParams.width = menuWidth;
        optionsTitleParams.width = prefs.getScreenWidth();
        optionsTitleParams.height = buttonHeight;

        fxToggle.setText(prefs.getString(R.string.fx));
        musicToggle.setText(prefs.getString(R.string.music));
        tutorialButton.setText(prefs.getString(R.string.tutorial));
        creditsButton.setText(prefs.getString(R.string.credits));
        respecButton.setText(prefs.getString(R.string.respec));
        optionsTitle.setText(" " + (prefs.getString(R.string.options_title)) + ":");
        playSettings.setText(prefs.getString(R.string.playSettings));
        signIn.setText(prefs.getString(R.string.signOn));
        signOut.setText(prefs.getString(R.string.signOut));
        signIn.setTextColor(prefs.getColor(R.color.white));
        playSettings.setTextColor(prefs.getColor(R.color.white));

        float txtSize = prefs.getBasicButtonTxt();
        signIn.setTextSize(txtSize);
        signOut.setTextSize(txtSize);
        tutorialButton.setTextSize(txtSize);
        creditsButton.setTextSize(txtSize);
        fxToggle.setTextSize(txtSize);
        musicToggle.setTextSize(txtSize);
        respecButton.setTextSize(txtSize);
        switchPlays.setTextSize(txtSize);
        // The title uses twice the base text size.
        optionsTitle.setTextSize(txtSize * 2);
        socialMediaButton.setTextSize(txtSize);
        xpLeaderButton.setTextSize(txtSize);
        stageLeaderButton.setTextSize(txtSize);
        cloudSave.setTextSize(txtSize);
        playSettings.setTextSize(txtSize);


        signIn.setLayoutParams(buttonParams);
        playSettings.setLayoutParams(buttonParams);
        cloudSave.setLayoutParams(buttonParams);
        signOut.setLayoutParams(buttonParams);
        switchPlays.setLayoutParams(buttonParams);
        socialMediaButton.setLayoutParams(buttonParams);
        xpLeaderButton.setLayoutParams(buttonParams);
        stageLeaderButton.setLayoutParams(buttonParams);
        tutorialButton.setLayoutParams(buttonParams);
        creditsButton.setLayoutParams(buttonParams);
        backOptionsButton.setLayoutParams(buttonParams);
        hapticOptionsButton.setLayoutParams(buttonParams);
        respecButton.setLayoutParams(buttonParams);
        fxToggle.setLayoutParams(soundParams);
        musicToggle.setLayoutParams(soundParams);
        backButton.setLayoutParams(backParams);
        okButton.setLayoutParams(warningButtonParams);
        cancelButton.setLayoutParams(warningSmallButtonParams);
        optionsTitle.setLayoutParams(optionsTitleParams);
        popUpView.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);
        // The popup's text container gets bottom padding of 1.25 button heights; for example, 100
        // px buttons give 125 px.
        popUpView.getChildAt(0).setPadding(0,0,0,(int)(buttonHeight*1.25f));
        popUpView.setLayoutParams(menuParams);


        backButton.setImageResource(R.drawable.ui_button_back);
        okButton.setImageResource(R.drawable.ui_button_play_accent);
        cancelButton.setImageResource(R.drawable.ui_button_back);


        // With playing at 0, the label uses plays minus 1; otherwise it uses plays minus playing.
        // For example, with 3 plays: playing 0 gives playPrompt(2), a repeat label with "(1)", and
        // playing 2 gives playPrompt(1), the second-play label. The button is hidden only when
        // plays equals the stored playing value.
        int playing = prefs.getPlaying();
        if (playing == 0) {
            switchPlays.setText(playPrompt(XP.INSTANCE.getPlays() - prefs.getPlaying() - 1));
        } else {
            switchPlays.setText(playPrompt(XP.INSTANCE.getPlays() - prefs.getPlaying()));
        }
        if ((XP.INSTANCE.getPlays() - prefs.getPlaying()) == 0) {
            switchPlays.setVisibility(View.GONE);
        } else {
            switchPlays.setVisibility(View.VISIBLE);
        }

        // Only the muted state is set here. Otherwise the button keeps the background it already
        // has, either the layout's or one set by the toggle methods.
        if (musicManager.isFXMuted()) {
            fxToggle.setBackgroundResource(R.drawable.ui_sound_off);
        }
        if (musicManager.isMusicMuted()) {
            musicToggle.setBackgroundResource(R.drawable.ui_sound_off);
        }
        // The mode under this key is 0 for off or one of the two ObscuredSharedPreferences
        // constants. Any other value leaves the button's text unchanged; socialMediaToggle only
        // ever writes 0, 1 or 2.
        int mode = prefs.getInt("000023r1", 0);
        if (mode == 0) {
            socialMediaButton.setText(this.prefs.getString(R.string.postingOff));
        } else switch (mode) {
            case ObscuredSharedPreferences.GOOGLEPLUS:
                socialMediaButton.setText(this.prefs.getString(R.string.gPlusOn));
                break;
            case ObscuredSharedPreferences.TWITTER:
                socialMediaButton.setText(this.prefs.getString(R.string.twitterOn));
        }

        if (this.prefs.vibrateAllowed()) {
            hapticOptionsButton.setBackgroundResource(R.drawable.ui_haptic_on);
        } else {
            hapticOptionsButton.setBackgroundResource(R.drawable.ui_haptic_off);
        }

        if (this.prefs.backButtonAllowed()) {
            backOptionsButton.setBackgroundResource(R.drawable.ui_back_option_on);
        } else {
            backOptionsButton.setBackgroundResource(R.drawable.ui_back_option_off);
        }
        Log.w(getClass().getName(), "Is connected: " + this.prefs.isConnected());
        // When connected, the sign-out, cloud-save and leaderboard buttons are active. Otherwise
        // they get gray "not logged" labels and cannot be clicked, the same state playSignOut
        // sets.
        if (this.prefs.isConnected()) {
            signIn.setVisibility(View.GONE);
            signOut.setVisibility(View.VISIBLE);
            cloudSave.setText(prefs.getString(R.string.cloudSave));
            cloudSave.setTextColor(prefs.getColor(R.color.white));
            cloudSave.setClickable(true);
            xpLeaderButton.setText(prefs.getString(R.string.xpLeader));
            xpLeaderButton.setTextColor(prefs.getColor(R.color.white));
            xpLeaderButton.setClickable(true);
            stageLeaderButton.setText(prefs.getString(R.string.progressLeader));
            stageLeaderButton.setTextColor(prefs.getColor(R.color.white));
            stageLeaderButton.setClickable(true);
        } else {
            signIn.setVisibility(View.VISIBLE);
            signOut.setVisibility(View.GONE);
            cloudSave.setText(prefs.getString(R.string.notLogged));
            cloudSave.setTextColor(prefs.getColor(R.color.gray_dark));
            cloudSave.setClickable(false);
            xpLeaderButton.setText(prefs.getString(R.string.notLogged));
            xpLeaderButton.setTextColor(prefs.getColor(R.color.gray_dark));
            xpLeaderButton.setClickable(false);
            stageLeaderButton.setText(prefs.getString(R.string.notLogged));
            stageLeaderButton.setTextColor(prefs.getColor(R.color.gray_dark));
            stageLeaderButton.setClickable(false);
        }

        // The spinner reports to this activity's onItemSelected, which ignores position 0, so the
        // first array entry only acts as a placeholder. The spinner starts hidden until
        // tutorials() shows it.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.tutorial_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tutorialSpinner.setAdapter(adapter);
        tutorialSpinner.setOnItemSelectedListener(this);
        tutorialSpinner.setVisibility(View.GONE);

        popUpView.setVisibility(View.GONE);

        // Each child of elementView is a row whose child 1 is a label. Every label shares the
        // first row's LayoutParams, sized to the screen width minus one button width.
        // options_array needs at least as many entries as the loop visits.
        ViewGroup optionView = (ViewGroup) findViewById(R.id.elementView);
        String[] optionTxt = BeaverApp.getContext().getResources().getStringArray(R.array.options_array);
        int length = optionView.getChildCount();
        ViewGroup tempGroup = (ViewGroup) optionView.getChildAt(0);
        TextView temp = (TextView) tempGroup.getChildAt(1);
        ViewGroup.LayoutParams tempParams = temp.getLayoutParams();
        tempParams.width = prefs.getScreenWidth()-buttonWidth;
        tempParams.height = buttonHeight;
        // While the switch-plays button is hidden, the last row gets no label.
        if ((XP.INSTANCE.getPlays() - prefs.getPlaying()) == 0) {
            length--;
        }
        for (int i = 0; i < length; i++) {
            tempGroup = (ViewGroup) optionView.getChildAt(i);
            temp = (TextView) tempGroup.getChildAt(1);
            temp.setText(optionTxt[i]);
            temp.setTextSize(txtSize);
            temp.setLayoutParams(tempParams);
            temp.setBackgroundColor(prefs.getColor(R.color.black_alpha));
        }
    }

    /**
     * Unmuting goes through MusicManager, and the icon is updated here to match.
     */
    public void musicToggle(View view) {
        musicManager.menuTouch();
        if (musicManager.isMusicMuted()) {
            musicManager.setMusicMute(false);
            // Unmuting also calls start(MUSIC_MENU) so playback resumes at once.
            musicManager.start(MusicManager.MUSIC_MENU);
            musicToggle.setBackgroundResource(R.drawable.ui_sound_on);
        } else {
            musicManager.setMusicMute(true);
            musicToggle.setBackgroundResource(R.drawable.ui_sound_off);
        }
    }

    /**
     * Handles the save picker's result whatever the request or result code. Leaderboard results
     * (code 101) carry no snapshot extras, so they fall through. It uses the savedGames created in
     * cloudSave: a chosen save is loaded by its unique name, and a request for a new save writes
     * one under a fresh name.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.w(getClass().getName(), "face onActivityResult");
        if (intent != null) {
            if (intent.hasExtra("com.google.android.gms.games.SNAPSHOT_METADATA")) {
                // Load a snapshot.
                SnapshotMetadata snapshotMetadata = intent.getParcelableExtra("com.google.android.gms.games.SNAPSHOT_METADATA");
                savedGames.currentSaveName = snapshotMetadata.getUniqueName();
                savedGames.loadFromSnapshot();
            } else if (intent.hasExtra("com.google.android.gms.games.SNAPSHOT_NEW")) {
                // Create a new snapshot named with a unique string
                String unique = new BigInteger(281, new Random()).toString(13);
                savedGames.currentSaveName = "snapshotTemp-" + unique;
                savedGames.saveSnapshot(null);
            }
        }
    }

    /**
     * Keeps the music playing through the onPause that follows, as back() does.
     */
    @Override
    public void onBackPressed() {
        continueMusic = true;
        super.onBackPressed();
    }

    /**
     * Volume keys control the music stream while this screen is shown. prefs is given this
     * activity, and the interstitial starts loading now so it can be ready after a reset. Views
     * are set up later, in onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_options);
        prefs.setOptionsMenu(this);
        beaverAd = new BeaverAds(this);
        beaverAd.loadInterstitial();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Position 0 is the placeholder and is ignored; position p opens Comics.values()[p-1], so
     * position 2 opens the second comic. tutorial_array must list the tutorials in the same order
     * as Comics, one place later.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position - 1 >= 0) {
            Comics[] tutorials = Comics.values();
            uiView.tutorial(tutorials[position-1],null,  this);
            uiView.setVisibility(View.VISIBLE);
            tutorialSpinner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        tutorialSpinner.setVisibility(View.GONE);
    }

    /**
     * The fade runs on every pause. The music is paused unless back() or onBackPressed set
     * continueMusic.
     */
    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        if (!continueMusic) {
            musicManager.pause();
        }
    }

    /**
     * Clearing continueMusic here means any way of leaving, other than the two back paths, pauses
     * the music. menuSetup runs after the music starts so that every return shows the current
     * state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        continueMusic = false;
        musicManager.start(MusicManager.MUSIC_MENU);
        menuSetup();
    }

    /**
     * A missing launch intent is handled the same as a missing package: the exception is caught
     * and nothing opens.
     */
    public void playSettings(View view) {
        musicManager.menuTouch();
        PackageManager packageManager = getPackageManager();
        try {
            Intent i = packageManager.getLaunchIntentForPackage("com.google.android.gms");
            if (i == null) {
                throw new PackageManager.NameNotFoundException();
            }
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(i);
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * There are three outcomes. If signIn succeeds, a toast confirms it. If it fails with no API
     * client, a reboot flag is set, this screen closes and MainActivity restarts at the root of a
     * new task. Any other failure shows a toast and calls menuSetup to undo the "connecting"
     * label.
     */
    public void playSignIn(View view) {
        musicManager.menuTouch();
        signIn.setText(prefs.getString(R.string.connecting));
        signIn.setTextColor(prefs.getColor(R.color.accent));
        prefs.setGooglePlayServices(true);
        if (prefs.signIn(this)) {
            showToast("Great! Auto sign-in active");
        } else if (prefs.getApiClient() == null) {
            prefs.setRebootGPS(true);
            showToast(prefs.getString(R.string.connecting));
            finish();
            Intent i = new Intent(this, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } else {
            showToast(prefs.getString(R.string.couldnt_log));
            menuSetup();
        }
    }

    /**
     * After signing out, this applies the same disconnected state as menuSetup's else branch. It
     * also clears the reminder flag and the flag set to true by playSignIn.
     */
    public void playSignOut(View view) {
        musicManager.menuTouch();
        prefs.signOut();
        signIn.setVisibility(View.VISIBLE);
        signOut.setVisibility(View.GONE);
        cloudSave.setText(prefs.getString(R.string.notLogged));
        cloudSave.setTextColor(prefs.getColor(R.color.gray_dark));
        cloudSave.setClickable(false);
        xpLeaderButton.setText(prefs.getString(R.string.notLogged));
        xpLeaderButton.setTextColor(prefs.getColor(R.color.gray_dark));
        xpLeaderButton.setClickable(false);
        stageLeaderButton.setText(prefs.getString(R.string.notLogged));
        stageLeaderButton.setTextColor(prefs.getColor(R.color.gray_dark));
        stageLeaderButton.setClickable(false);
        prefs.setGPSReminder(false);
        prefs.setGooglePlayServices(false);
        showToast("Okay, we will keep you signed out :(");
    }

    /**
     * Used by the cancel button and by confirm. POP_SELECT is left as it is; only confirm resets
     * it, and the next prompt overwrites it.
     */
    public void promptClose(View view) {
        musicManager.menuTouch();
        popUpView.setVisibility(View.GONE);
    }

    /**
     * Only shows the warning; the reset itself happens in confirm, after POP_SELECT is set to
     * RESPEC.
     */
    public void resetUpgrades(View view) {
        musicManager.menuTouch();
        POP_SELECT = RESPEC;
        popUpText.setTextColor(prefs.getColor(R.color.red));
        popUpText.setTextSize(prefs.getBasicButtonTxt() * 2);
        popUpText.setText(prefs.getString(R.string.respec_warning) +
                prefs.getString(R.string.reset_warning));
        popUpView.setVisibility(View.VISIBLE);
    }

    /**
     * Posts to the UI thread, so it can be called from any thread; the toast shows for
     * Toast.LENGTH_LONG.
     */
    public void showToast(final CharSequence text) {
        final OptionsMenu optionsMenu = this;
        runOnUiThread(new Runnable() {
            public void run() {
                Toast toast = Toast.makeText(
                        optionsMenu, text, Toast.LENGTH_LONG);
                toast.show();
            }
        });
    }

    /**
     * Cycles the mode 0, 1, 2, 0 and saves it with apply(). For example, 2 becomes 3, which wraps
     * to 0 and shows the "posting off" text and toast.
     */
    public void socialMediaToggle(View view) {
        musicManager.menuTouch();
        int mode = prefs.getInt("000023r1", 0) + 1;
        if (mode > 2) {
            mode = 0;
        }
        this.prefs.edit().
                putInt("000023r1", mode).apply();
        if (mode == 0) {
            socialMediaButton.setText(this.prefs.getString(R.string.postingOff));
            showToast(this.prefs.getString(R.string.postingSad));
        } else switch (mode) {
            case ObscuredSharedPreferences.GOOGLEPLUS:
                socialMediaButton.setText(this.prefs.getString(R.string.gPlusOn));
                showToast(this.prefs.getString(R.string.gplusHappy));
                break;
            case ObscuredSharedPreferences.TWITTER:
                socialMediaButton.setText(this.prefs.getString(R.string.twitterOn));
                showToast(this.prefs.getString(R.string.twitterHappy));
        }
    }

    /**
     * Request code 101 carries no snapshot extras, so onActivityResult does nothing with this
     * result. When not connected, a toast asks the user to connect.
     */
    public void stageLeaderboard(View view) {
        musicManager.menuTouch();
        if (prefs.isConnected()) {
            startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
                    prefs.getApiClient(), Leaderboard.Leaderboards.LEADER_PROGRESS.leaderboardKey),
                    101);
        } else {
            showToast(prefs.getString(R.string.google_connection));
        }
    }

    public void switchPlays(View view) {
        musicManager.menuTouch();
        // The stored value is made non-negative and then decremented: 3 becomes 2, -1 becomes 0
        // and 0 becomes -1. As in menuSetup, the label offers the other play.
        int playing = Math.abs(prefs.getPlaying()) - 1;
        prefs.setPlaying(playing);
        // For example, with 3 plays and a stored 3, playing becomes 2 and the label is
        // playPrompt(1). A stored 0 becomes -1, giving playPrompt(4). This method does not update
        // the button's visibility; menuSetup does that on the next resume.
        if (playing != 0) {
            switchPlays.setText(playPrompt(XP.INSTANCE.getPlays() - prefs.getPlaying()));
        } else {
            switchPlays.setText(playPrompt(XP.INSTANCE.getPlays() - prefs.getPlaying() - 1));
        }
        // The boolean stored under this key is cleared each time the play is switched.
        prefs.edit().
                putBoolean("000048", false).apply();
        // The toast names the play now set.
        showToast(prefs.getString(R.string.playSetTo) + playPrompt(XP.INSTANCE.getPlays()));
    }

    /**
     * Shows the spinner if it is hidden and hides it if it is shown; choosing a tutorial also
     * hides it.
     */
    public void tutorials(View view) {
        musicManager.menuTouch();
        if (tutorialSpinner.getVisibility() == View.VISIBLE) {
            tutorialSpinner.setVisibility(View.GONE);
        } else {
            tutorialSpinner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Works the same as stageLeaderboard but opens the XP leaderboard, and logs the connection
     * state first.
     */
    public void xpLeaderboard(View view) {
        musicManager.menuTouch();
        Log.w(getClass().getName(), "Is connected: " + prefs.isConnected());
        if (prefs.isConnected()) {
            startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
                    prefs.getApiClient(), Leaderboard.Leaderboards.LEADER_XP.leaderboardKey),
                    101);
        } else {
            showToast(prefs.getString(R.string.google_connection));
        }
    }
}
