/*
 * Runs the in-game pause screen: a main panel with continue, options and quit buttons above a row
 * of badge labels, plus two overlay panels, one for sound options and one for quitting or running
 * out of health. Hit testing, pressing and drawing go to the confirm panel if it is visible,
 * otherwise to the options panel, otherwise to the main panel. Each overlay adds a fixed offset to
 * its local button index, so onTouch can switch on one shared set of IDs and call the game thread
 * to unpause, go home, open the store or open upgrades. Badge labels and the layout group are
 * rebuilt each time the menu is shown.
 */
package com.evrimex.woodchippers.ui.menu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.evrimex.woodchippers.BeaverApp;
import com.evrimex.woodchippers.BeaverThread;
import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.data.Badges;
import com.evrimex.woodchippers.data.Images;
import com.evrimex.woodchippers.imports.MusicManager;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.evrimex.woodchippers.ui.ImageElement;
import com.evrimex.woodchippers.ui.TextElement;
import com.evrimex.woodchippers.ui.UIElement;
import com.evrimex.woodchippers.ui.button.Button;
import com.evrimex.woodchippers.ui.button.SelectButton;
import com.evrimex.woodchippers.ui.button.TextButton;

public class PauseMenu extends Menu {

    /**
     * CONTINUE, OPTIONS and QUIT equal the indices of the main panel's buttons array, which
     * onTouch compares against the base buttonAt result.
     */
    public final static int CONTINUE = 0;
    public final static int OPTIONS = 1;
    public final static int QUIT = 2;
    public final static int BACK_BUTTON = 0;
    /**
     * Options IDs are OPTIONS_OFFSET plus the options panel's array index: back is 3 + 0, music is
     * 3 + 1 and FX is 3 + 2.
     */
    public final static int OPTIONS_MUSIC = 4;
    public final static int OPTIONS_FX = 5;
    public final static int ZERO_HEALTH = 1;
    public final static int OPTIONS_BACK = 3;
    /**
     * Confirm-panel IDs are CONFIRM_EXIT_OFFSET plus array index: home 6 + 0, store 6 + 1, upgrade
     * 6 + 2, and NO 6 + 3 for the back button.
     */
    public final static int HOME = 6;
    public final static int STORE = 6 + 1;
    public final static int UPGRADE = 6 + 2;
    public final static int NO = 6 + 3;
    private static final int OPTIONS_OFFSET = 3;
    private static final int CONFIRM_EXIT_OFFSET = 6;
    /**
     * Reads hUnit, inherited from Menu. Field initializers run after the super constructor, so the
     * value set there is the one used.
     */
    private final float txtSize = 6 * hUnit;
    private final UIGroup mainGroup;
    private final OptionsMenu options;
    private final ConfirmExitMenu confirmExit;
    private final Resources res;
    private final int musicID;
    /**
     * Fraction of the panel image width that the confirm panel's help text may take before its
     * font is shrunk.
     */
    private final float menuContentWidth = 0.77f;
    /**
     * Font-size step the help text loses on each pass of the fitting loop in ConfirmExitMenu.
     */
    private final float txtReduction = .25f * hUnit;
    private UIGroup badgeDisplay;
    private TextElement[] badgeTxt;
    /**
     * Set only by showExitConfirmation and read through returnToPause(); showExtraLifeConfirmation
     * leaves it unchanged.
     */
    private boolean returnToPause;

    public PauseMenu(int mID) {
        super(0, 0, Images.PAUSE_MENU, UIElement.Alignment.center);
        res = BeaverApp.getContext().getResources();
        returnToPause = false;
        musicID = mID;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(txtSize);
        paint.setFakeBoldText(true);
        paint.setColor(prefs.getColor(R.color.white));
        // Both overlays are built here with their own paint, so their later changes to text size
        // do not touch this menu's paint.
        options = new OptionsMenu();
        confirmExit = new ConfirmExitMenu();
        TextElement title;
        ImageElement[] icons = new ImageElement[3];

        String sTitle = BeaverApp.getContext().getString(R.string.pause);

        title = new TextElement(UIElement.Alignment.center, sTitle, paint);

        buttons = new Button[3];
        // Labels are empty, so each button's look comes from the icon grouped with it below. The
        // array order sets the CONTINUE, OPTIONS and QUIT IDs.
        buttons[0] = new TextButton(UIElement.Alignment.center, type, 3, "", paint);
        buttons[1] = new TextButton(UIElement.Alignment.center, type, 3, "", paint);
        buttons[2] = new TextButton(UIElement.Alignment.center, type, 3, "", paint);


        icons[0] = new ImageElement(UIElement.Alignment.center, Images.PLAY_ACCENT_ICON, 0);
        icons[1] = new ImageElement(UIElement.Alignment.center, Images.OPTIONS_ICON, 0);
        icons[2] = new ImageElement(UIElement.Alignment.center, Images.EXIT_ICON, 0);

        // Must run before setMenuGroup, which reads badgeDisplay's height.
        badgeCheck();


        // Half the button height plus half the icon height, as a percentage of screen height, used
        // as negative spacing so each icon sits over its button. Example: 100 px button, 60 px
        // icon, 1000 px screen gives (50 + 30) / 1000 * 100 = 8.
        float buttonOffset = (buttons[0].getHeight() / 2 + icons[0].getHeight() / 2)
                / ObscuredSharedPreferences.INSTANCE.getScreenHeight() * 100;

        // The actual buttons must be grouped in a way that we can vertically align them
        UIGroup playButton = new UIGroup(UIElement.Alignment.center,
                -buttonOffset, true, false,
                buttons[0], icons[0]);
        UIGroup optionsButton = new UIGroup(UIElement.Alignment.center,
                -buttonOffset, true, false,
                buttons[1], icons[1]);
        UIGroup homeButton = new UIGroup(UIElement.Alignment.center,
                -buttonOffset, true, false,
                buttons[2], icons[2]);

        // The decision buttons are then vertically aligned in order to fit in the menu
        UIGroup decisionButtons = new UIGroup(UIElement.Alignment.center,
                0, false, false,
                playButton, optionsButton, homeButton);

        mainGroup = new UIGroup(0, 0, UIElement.Alignment.center, 0, true, false,
                getBounds(),
                title,
                decisionButtons);

        // Needs mainGroup and badgeDisplay to be assigned already, since both heights feed the
        // offset.
        setMenuGroup();
    }

    // Builds the badge labels, colored by the highest level earned for each badge
    private void badgeCheck() {
        // Badges are matched by their localized display name, so the resource strings below must
        // equal what getName() returns.
        Badges[] badges = ObscuredSharedPreferences.INSTANCE.getBadgeChecker().getCurrentBadges()
                .toArray(new Badges[0]);
        String[] badgesNames = new String[]{res.getString(R.string.multi_hit), res.getString(R.string.fire_kills), res.getString(R.string.hit_streak)};
        int[] levels = new int[badgesNames.length];
        // Check for all of the levels available
        for (int i = 0; i < badgesNames.length; ++i) {
            levels[i] = 0;
            for (int j = 0; j < badges.length; ++j) {
                if (badgesNames[i].equals(badges[j].getName())) {
                    if (badges[j].getLevel() > levels[i]) {
                        levels[i] = badges[j].getLevel();
                    }
                }
            }
        }

        Paint levelPaintGold = new Paint(paint);
        levelPaintGold.setColor(prefs.getColor(R.color.gold));
        levelPaintGold.setTextSize(txtSize / 2);
        levelPaintGold.setFakeBoldText(true);

        Paint levelPaintSilver = new Paint(paint);
        levelPaintSilver.setColor(prefs.getColor(R.color.silver));
        levelPaintSilver.setTextSize(txtSize / 2);
        levelPaintSilver.setFakeBoldText(false);

        Paint levelPaintBronze = new Paint(paint);
        levelPaintBronze.setColor(prefs.getColor(R.color.bronze));
        levelPaintBronze.setTextSize(txtSize / 2);
        levelPaintBronze.setFakeBoldText(false);

        // Color int 0 is ARGB 0x00000000, fully transparent, so an unearned badge's label takes
        // layout space but draws no visible text.
        Paint levelPaintBlack = new Paint(paint);
        levelPaintBlack.setColor(0);
        levelPaintBlack.setTextSize(txtSize / 2);
        levelPaintBlack.setFakeBoldText(false);

        // Set text color according to the badge level
        badgeTxt = new TextElement[badgesNames.length];
        for (int i = 0; i < badgesNames.length; ++i) {
            // Level 1 is bronze, 2 silver and 3 gold. Level 0 and any level outside 1 to 3 use the
            // transparent paint.
            switch (levels[i]) {
                case 0:
                    badgeTxt[i] = new TextElement(UIElement.Alignment.center, badgesNames[i], levelPaintBlack);
                    break;
                case 1:
                    badgeTxt[i] = new TextElement(UIElement.Alignment.center, badgesNames[i], levelPaintBronze);
                    break;
                case 2:
                    badgeTxt[i] = new TextElement(UIElement.Alignment.center, badgesNames[i], levelPaintSilver);
                    break;
                case 3:
                    badgeTxt[i] = new TextElement(UIElement.Alignment.center, badgesNames[i], levelPaintGold);
                    break;
                default:
                    badgeTxt[i] = new TextElement(UIElement.Alignment.center, badgesNames[i], levelPaintBlack);
                    break;
            }
            Log.w(getClass().getName(), "Badge: " + badgesNames[i] + " - Badge Level: " + levels[i]);
        }

        badgeDisplay = new UIGroup(UIElement.Alignment.center, 2, false, false, badgeTxt);
    }

    private void setMenuGroup() {
        // Spacing is half the main group's height plus half the badge row's height, as a
        // percentage of screen height. menuGroup is replaced on every call, so the rebuilt badge
        // labels take effect.
        float txtOffset = (mainGroup.getHeight() / 2 + badgeDisplay.getHeight() / 2)
                / ObscuredSharedPreferences.INSTANCE.getScreenHeight() * 100;

        // The main group within the full menu must include the bg
        menuGroup = new UIGroup(0, 0, UIElement.Alignment.center, txtOffset, true, false, getBounds(),
                mainGroup,
                badgeDisplay);
    }

    @Override
    public int buttonAt(float x, float y) {
        // Checked in the same order as draw and press, so the panel a touch reaches is always the
        // one on screen.
        if (confirmExit.isVisible()) {
            return confirmExit.buttonAt(x, y);
        } else if (options.isVisible()) {
            return options.buttonAt(x, y);
        }
        return super.buttonAt(x, y);
    }

    @Override
    public void draw(Canvas canvas) {
        // Only one panel is drawn. The overlays use the same PAUSE_MENU background, so they
        // replace the main panel visually.
        if (confirmExit.isVisible()) {
            confirmExit.draw(canvas);
        } else if (options.isVisible()) {
            options.draw(canvas);
        } else {
            super.draw(canvas);
        }
    }

    public int getExitMenuType() {
        return confirmExit.getMenuType();
    }

    public void hideExitConfirmation() {
        confirmExit.setVisible(false);
    }

    /**
     * Both confirmations share the confirmExit panel, so this does the same as
     * hideExitConfirmation.
     */
    public void hideExtraLifeConfirmation() {
        confirmExit.setVisible(false);
    }

    public void hideOptions() {
        options.setVisible(false);
    }

    public boolean isConfirmExit() {
        return confirmExit.isVisible();
    }

    @Override
    public boolean onTouch(BeaverThread bt, boolean singleTap, float x, float y) {
        boolean touchSuccessful = false;
        MusicManager music = MusicManager.INSTANCE;
        // A single tap inside the menu dispatches on the button ID. Any other touch inside only
        // sets the pressed visual and still reports success, and a touch outside returns false. A
        // buttonAt result of -1 falls to default and is not reported as handled.
        if (singleTap && contains(x, y)) {
            switch (buttonAt(x, y)) {
                case CONTINUE:
                    setVisible(false);
                    bt.unpause();
                    touchSuccessful = true;
                    break;
                case OPTIONS:
                    showOptions();
                    touchSuccessful = true;
                    break;
                case QUIT:
                    showExitConfirmation(false);
                    touchSuccessful = true;
                    break;
                case OPTIONS_BACK:
                    hideOptions();
                    touchSuccessful = true;
                    break;
                case OPTIONS_MUSIC:
                    // Flips the mute state, then restarts the level's music by musicID only when
                    // the result is unmuted. The button graphic was already toggled inside
                    // OptionsMenu.buttonAt.
                    music.setMusicMute(!music.isMusicMuted());
                    if (!music.isMusicMuted()){
                        music.start(musicID);
                    }
                    touchSuccessful = true;
                    break;
                case OPTIONS_FX:
                    music.setFXMute(!music.isFXMuted());
                    touchSuccessful = true;
                    break;
                case HOME:
                    setVisible(false);
                    bt.returnHome(false);
                    touchSuccessful = true;
                    break;
                // Hiding first, then asking the thread to switch screens, is the same order used
                // for HOME and UPGRADE.
                case STORE:
                    setVisible(false);
                    bt.returnStore("PauseMenu");
                    touchSuccessful = true;
                    break;
                case UPGRADE:
                    setVisible(false);
                    bt.returnUpgrade();
                    touchSuccessful = true;
                    break;
                case NO:
                    // Hides only the confirm panel. showExitConfirmation hides options beforehand,
                    // so the main panel shows again.
                    confirmExit.setVisible(false);
                    touchSuccessful = true;
                default:
                    break;
            }
            // The menu touch sound plays only when a button was handled.
            if (touchSuccessful){
                MusicManager.INSTANCE.menuTouch();
            }
        } else if (contains(x, y)) {
            press(x, y);
            touchSuccessful = true;
        }
        return touchSuccessful;
    }

    @Override
    public void press(float x, float y) {
        if (confirmExit.isVisible()) {
            confirmExit.press(x, y);
        } else if (options.isVisible()) {
            options.press(x, y);
        } else {
            super.press(x, y);
        }
    }

    @Override
    public void restart() {
        // Resets both overlays along with the main panel.
        super.restart();
        options.restart();
        confirmExit.restart();
    }

    public boolean returnToPause() {
        return returnToPause;
    }

    public void setExitMenuType(int type) {
        confirmExit.setMenuType(type);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);

        // Badge levels are read again on every show, so badges earned since the last pause appear.
        // Hiding does not rebuild anything.
        if (visible) {
            badgeCheck();
            setMenuGroup();
        }

    }

    // Menu type 0: quit confirmation
    public void showExitConfirmation(boolean returnToPause) {
        this.returnToPause = returnToPause;
        // The type is set before the panel is shown, so visibility of the upgrade, back and help
        // elements is settled first. Options are hidden because confirm-panel routing takes
        // priority.
        setExitMenuType(0);
        hideOptions();
        confirmExit.setVisible(true);
    }

    // Menu type 1: out of health
    public void showExtraLifeConfirmation() {
        hideOptions();
        setExitMenuType(1);
        confirmExit.setVisible(true);
    }

    public void showOptions() {
        // The confirm panel is hidden first because routing checks it before options.
        confirmExit.setVisible(false);
        options.setVisible(true);
    }

    @Override
    public void stop() {
        // Overlays are stopped before the main panel.
        options.stop();
        confirmExit.stop();
        super.stop();
    }

    /**
     * Holds the quit panel (type 0) and the out-of-health panel (type 1) in one layout. The
     * upgrade and back buttons share one slot, and the type decides which one is visible.
     */
    private class ConfirmExitMenu extends BasicMenu {

        /**
         * Only home is used, as the value of menu type 0 in buttonAt and setMenuType.
         */
        final int home = 0;
        final int store = 1;
        final int upgrade = 2;
        final int back = 3;
        private int menuType;
        private final String sTitle;
        private final String sHelp;
        private final TextElement title;
        private final UIGroup upgradeButton;
        private final UIGroup backButton;
        private final float screenHeight;
        private final float screenWidth;
        private TextElement helpTE;

        public ConfirmExitMenu() {
            super(0, 0, Images.PAUSE_MENU, UIElement.Alignment.center);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(txtSize);
            paint.setFakeBoldText(true);
            paint.setColor(prefs.getColor(R.color.white));
            // Starts as type 1, but setMenuType is not called here, so element visibility is only
            // set once the outer menu calls setExitMenuType.
            menuType = 1;
            Context context = BeaverApp.getContext();
            sTitle = context.getString(R.string.lose);
            // The death_menu string holds several hints split by decodeString. One is picked at
            // random when this panel is built, and it is kept for the life of the enclosing
            // PauseMenu.
            String[] temp = decodeString(context.getString(R.string.death_menu));
            int randomScreen = (int) (Math.random() * temp.length);
            sHelp = temp[randomScreen];

            screenHeight = ObscuredSharedPreferences.INSTANCE.getScreenHeight();
            screenWidth = ObscuredSharedPreferences.INSTANCE.getScreenWidth();
            buttons = new Button[4];

            ImageElement[] icons = new ImageElement[4];

            title = new TextElement(UIElement.Alignment.center,
                    sTitle,
                    paint);

            paint.setTextSize(txtSize / 2);
            helpTE = new TextElement(UIElement.Alignment.center,
                    sHelp,
                    paint);
            // Rebuilds the help element with a smaller font until its width fits within
            // menuContentWidth of the panel image width. The buttons below are then built with
            // paint at that reduced size.
            while (helpTE.getWidth() > menuContentWidth * Images.PAUSE_MENU.getDimensions(0)[0]) {
                paint.setTextSize(paint.getTextSize() - txtReduction);
                helpTE = new TextElement(UIElement.Alignment.center,
                        sHelp,
                        paint);
            }
            buttons[0] = new TextButton(UIElement.Alignment.center, type, 3, "", true, paint);
            buttons[1] = new TextButton(UIElement.Alignment.center, type, 3, "", true, paint);
            buttons[2] = new TextButton(UIElement.Alignment.center, type, 3, "", true, paint);
            buttons[3] = new TextButton(UIElement.Alignment.center, type, 3, "", true, paint);

            // Icons for the home, store, upgrade and back buttons
            icons[0] = new ImageElement(UIElement.Alignment.center, Images.EXIT_ICON, 0);
            icons[1] = new ImageElement(UIElement.Alignment.center, Images.STORE_ICON, 0);
            icons[2] = new ImageElement(UIElement.Alignment.center, Images.UPGRADE_ICON, 0);
            icons[3] = new ImageElement(UIElement.Alignment.center, Images.BACK_ICON, 0);

            // Same icon-over-button offset as in the main panel, using this panel's screen height.
            float buttonOffset = (buttons[0].getHeight() / 2 + icons[0].getHeight() / 2) / screenHeight * 100;

            // The actual buttons must be grouped in a way that we can vertically align them
            // Into a column so we can align with icon image
            UIGroup homeButton = new UIGroup(UIElement.Alignment.center,
                    -buttonOffset, true, false,
                    buttons[0], icons[0]);
            UIGroup storeButton = new UIGroup(UIElement.Alignment.center,
                    -buttonOffset, true, false,
                    buttons[1], icons[1]);
            upgradeButton = new UIGroup(UIElement.Alignment.center,
                    -buttonOffset, true, false,
                    buttons[2], icons[2]);
            backButton = new UIGroup(UIElement.Alignment.center,
                    -buttonOffset, true, false,
                    buttons[3], icons[3]);

            // Negative spacing equal to the back button's width, as a percentage of screen width,
            // puts the upgrade and back buttons in the same slot.
            UIGroup switchButtons = new UIGroup(UIElement.Alignment.top,
                    -backButton.getWidth() / screenWidth * 100, false, false,
                    upgradeButton, backButton);

            // The decision buttons are then vertically aligned in order to fit in the menu
            UIGroup decisionButtons = new UIGroup(UIElement.Alignment.center,
                    0, false, false,
                    homeButton, storeButton, switchButtons);

            UIGroup headerGroup = new UIGroup(UIElement.Alignment.center,
                    0, true, false,
                    title,
                    decisionButtons);

            // Spacing is 1.15 times the help text's height, as a percentage of screen height.
            menuGroup = new UIGroup(0, 0, UIElement.Alignment.center,
                    helpTE.getHeight() / screenHeight * 115, true, false,
                    getBounds(),
                    headerGroup,
                    helpTE);
        }


        // Splits the string into parts separated by "-n-"
        private String[] decodeString(String s) {
            // The first pass counts "-n-" markers to size the array: n markers give n + 1 parts.
            int screens = 1;
            for (int i = 0; i < s.length() - 2; ++i) {
                String temp = "";
                temp += s.charAt(i);
                temp += s.charAt(i + 1);
                temp += s.charAt(i + 2);
                if (temp.equals("-n-")) {
                    screens++;
                }
            }

            String[] sArray = new String[screens];
            int nString = 0;
            int stringStart = 0;
            // The second pass cuts out each part. The last part is written when i reaches
            // s.length() - 3. Example: for "a-n-b", the marker at i = 1 stores "a" and sets
            // stringStart to 4, then at i = 2 the final part substring(4, 5) is "b".
            for (int i = 0; i < s.length() - 2; ++i) {
                String temp = "";
                temp += s.charAt(i);
                temp += s.charAt(i + 1);
                temp += s.charAt(i + 2);

                if (temp.equals("-n-")) {
                    sArray[nString] = s.substring(stringStart, i);
                    stringStart = i + 3;
                    nString++;
                }
                if (i + 1 >= s.length() - 2) {
                    sArray[nString] = s.substring(stringStart, i + 3);
                }
            }
            return sArray;
        }

        @Override
        public int buttonAt(float x, float y) {
            // The base class returns -1 on a miss, which becomes 5 here, below the offset, so it
            // is reported as -1.
            int buttonID = super.buttonAt(x, y) + CONFIRM_EXIT_OFFSET;
            if (buttonID < CONFIRM_EXIT_OFFSET) {
                return -1;
            } else {
                Log.w(getClass().getName(), backButton.isVisible() + "");
                // The upgrade and back buttons overlap, so a hit on either one gets its ID from
                // the type. Type 0 always gives NO and type 1 always gives UPGRADE. Example: in
                // type 1, a hit on index 3 gives 9, which is changed to UPGRADE (8).
                if ((buttonID == NO || buttonID == UPGRADE) && menuType == home)
                    buttonID = NO;
                if ((buttonID == NO || buttonID == UPGRADE) && menuType == 1)
                    buttonID = UPGRADE;
                Log.w("buttonAt", buttonID + "");
                return buttonID;
            }
        }

        public int getMenuType() {
            return menuType;
        }

        /**
         * Type 0 shows back and hides upgrade and the help text. Type 1 shows upgrade and the help
         * text and hides back. Other values change only menuType.
         */
        public void setMenuType(int type) {
            menuType = type;
            switch (menuType) {
                case home:
                    // Type 0 swaps in a fixed quit question, and type 1 restores the lose title
                    // from resources.
                    title.setString("Would you like to Quit?");
                    upgradeButton.setVisible(false);
                    helpTE.setVisible(false);
                    backButton.setVisible(true);
                    break;
                case 1:
                    title.setString(sTitle);
                    backButton.setVisible(false);
                    upgradeButton.setVisible(true);
                    helpTE.setVisible(true);
                    Log.w(getClass().getName(), backButton.isVisible() + "");
                    break;
                default:
                    break;
            }

        }


        @Override
        public void stop() {
            // Drops the background image reference and stops the group without calling the base
            // stop.
            image = null;
            menuGroup.stop();
        }
    }


    /**
     * Buttons are back at index 0, music at 1 and FX at 2. Adding OPTIONS_OFFSET turns these into
     * OPTIONS_BACK, OPTIONS_MUSIC and OPTIONS_FX.
     */
    private class OptionsMenu extends BasicMenu {
        public OptionsMenu() {
            super(0, 0, Images.PAUSE_MENU, UIElement.Alignment.center);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(2.5f * hUnit);
            paint.setFakeBoldText(true);
            paint.setColor(prefs.getColor(R.color.white));
            buttons = new Button[3];

            // For back button only
            buttons[0] = new TextButton(UIElement.Alignment.center, type, 1, "", paint);

            ImageElement backImage = new ImageElement(UIElement.Alignment.center, Images.BACK_ICON, 0);

            // Each mute button starts pressed when its sound is currently unmuted, so pressed
            // means sound is on.
            buttons[1] = new MuteButton(UIElement.Alignment.center, 5, !MusicManager.INSTANCE.isMusicMuted());
            buttons[2] = new MuteButton(UIElement.Alignment.center, 7, !MusicManager.INSTANCE.isFXMuted());


            float buttonOffset = (buttons[0].getHeight() / 2 + backImage.getHeight() / 2) / prefs.getScreenHeight() * 100;
            UIGroup backButton = new UIGroup(UIElement.Alignment.center,
                    -buttonOffset, true, false,
                    buttons[0], backImage);


            // Stacks the music toggle, the FX toggle and the back button.
            menuGroup = new UIGroup(0, 0, UIElement.Alignment.center,
                    0, true, false,
                    getBounds(),
                    buttons[1],
                    buttons[2],
                    backButton);
        }

        @Override
        public int buttonAt(float x, float y) {
            int buttonID = super.buttonAt(x, y) + OPTIONS_OFFSET;
            if (buttonID < OPTIONS_OFFSET) {
                return -1;
            } else {
                // The toggle graphic flips during the hit test. PauseMenu.onTouch calls this once
                // per single tap and flips MusicManager in the same tap, which keeps the two in
                // step.
                if (buttonID == OPTIONS_MUSIC || buttonID == OPTIONS_FX) {
                    ((MuteButton) buttons[buttonID - OPTIONS_OFFSET]).toggle();
                }
                return buttonID;
            }
        }

        @Override
        public void stop() {
            image = null;
            menuGroup.stop();
        }
    }

    /**
     * isPressed is used as an on/off display set only by the constructor and toggle(). press
     * returns false without calling the base class, so a touch-down does not change it.
     */
    private class MuteButton extends SelectButton {
        public MuteButton(UIElement.Alignment alignment, int index, boolean isPlaying) {
            super(alignment, Images.PAUSE_MENU, index);
            isPressed = isPlaying;
        }

        @Override
        public boolean press(float x, float y){
            return false;
        }

        public void toggle() {
            isPressed = !isPressed;
        }

    }
}
