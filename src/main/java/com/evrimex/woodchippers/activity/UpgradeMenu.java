/*
 * An Android screen where the player spends in-game money on upgrades. The upgrades are split into
 * four tabs of four upgrades each. onCreate caches views, computes pixel sizes from stored
 * preferences, sizes the tab bar, purchase popup and info bar, then opens the tab from
 * upgrades.getMenu() and draws its rows. Tapping a tab redraws the four rows through switchMenus
 * and layoutUpgradeView. Tapping an upgrade stores it in selectedUpgrade and upgradeSelected and
 * opens the purchase popup. The confirm button then calls purchaseUpgrade, which reads those two
 * fields, so upgrade() must run first. The continueMusic flag tells onPause whether menu music
 * keeps playing when leaving for the home screen.
 */
package com.evrimex.woodchippers.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.PurchaseActivityGoogle;
import com.evrimex.woodchippers.BeaverApp;
import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.data.Comics;
import com.evrimex.woodchippers.data.Upgrades;
import com.evrimex.woodchippers.data.Upgrades.Values;
import com.evrimex.woodchippers.imports.MusicManager;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.evrimex.woodchippers.views.UIView;

import java.text.NumberFormat;
import java.util.Locale;

public class UpgradeMenu extends Activity{

    /**
     * The four tab buttons; buttonTabReset gives all of them the plain background and then marks
     * the tapped one as pressed.
     */
    private Button baseWeapButton, specialWeapButton, characterButton, fireButton;
    /**
     * upgradeButton is set in upgradeDisplay to the tapped upgrade view so it can be animated;
     * layoutUpgradeView uses a local Button of the same name instead.
     */
    private View upgradeView, upgradeButton;
    private ViewGroup upgradeLayout;
    private ImageButton purchaseButton, purchaseCancel;
    private View purchaseBackground;
    private TextView purchaseInfo, costTitle, moneyTitle, upgradeInfoView, upgradeCost, upgradeMoney;
    private View infoDisplayLayout;

    /**
     * upgradeSelected is the row index (0 to 3) inside upgradeLayout that matches selectedUpgrade;
     * purchaseUpgrade uses it to find which row to repaint.
     */
    private int playerMoney, upgradeSelected;
    /**
     * Pixel sizes computed once in loadResources; every layout method reads them, so loadResources
     * must run first.
     */
    private int upgradeImageWidth, upgradeButtonHeight, upgradeButtonWidth, upgradeViewHeight,
            upgradeViewWidth, screenHeight, screenWidth, buttonWidth,
            buttonHeight, purchaseHeight, purchaseWidth, upgradeImageHeight;
    private float textSize;
    private boolean continueMusic;
    /**
     * The first four are filled by switchMenus for the open tab; selectedUpgrade is set by
     * upgrade() from one of them.
     */
    private Upgrades.Values firstUpgrade, secondUpgrade, thirdUpgrade, fourthUpgrade, selectedUpgrade;

    private final ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;
    private final Upgrades upgrades = Upgrades.INSTANCE;

    /**
     * Tab handler; index 0 reaches the default branch of switchMenus, the basic weapon set.
     */
    public void baseWeapon(View v) {
        MusicManager.INSTANCE.menuTouch();
        layoutUpgradeView(0);
        buttonTabReset(v);
    }

    public void cancelPurchase(View v) {
        MusicManager.INSTANCE.menuTouch();
        purchasePrompt(false);
    }

    public void character(View v) {
        MusicManager.INSTANCE.menuTouch();
        layoutUpgradeView(2);
        buttonTabReset(v);
    }

    /**
     * Highlights v, puts the equip prompt back in the info bar and hides the popup, so switching
     * tabs closes any open purchase.
     */
    private void buttonTabReset(View v) {
        baseWeapButton.setBackgroundResource(R.drawable.custom_button);
        specialWeapButton.setBackgroundResource(R.drawable.custom_button);
        characterButton.setBackgroundResource(R.drawable.custom_button);
        fireButton.setBackgroundResource(R.drawable.custom_button);
        v.setBackgroundResource(R.drawable.ui_button_down);
        upgradeInfoView.setText(R.string.equip_prompt);
        upgradeCost.setText("");
        purchasePrompt(false);
    }

    private void specialUI() {
        // Missing extra counts as false, so a plain launch never shows the level-up prompt.
        Boolean promptUser = getIntent().getBooleanExtra(GameActivity.UPGRADE_CHECK, false);
        UIView uiV = ((UIView) findViewById(R.id.uiView));

        //Check if the user has ever been in the upgrade menu
        //Provide a popup introducting them to upgrades if they have not
        if (!Comics.UPGRADE_INTRO.isComplete()) {
            // Marked complete before it is shown so the intro appears only once. When the intro
            // shows, the level-up extra is left in place, so the level-up prompt appears on a
            // later resume instead.
            Comics.UPGRADE_INTRO.setComplete();
            uiV.tutorial(Comics.UPGRADE_INTRO, null, this);
            uiV.setVisibility(RelativeLayout.VISIBLE);
        } else if (promptUser) {
            //Check if the user just leveled up
            //Provide a notice the user and let them spend their money
            uiV.upgradePrompt();
            uiV.setVisibility(RelativeLayout.VISIBLE);
            // Runs on every onResume, so the extra is removed below to keep the prompt from
            // repeating.
            MusicManager.INSTANCE.levelUp();
            // Shown once: a later resume of this screen does not prompt again.
            getIntent().removeExtra(GameActivity.UPGRADE_CHECK);
        }
    }

    /**
     * Maps a tab index to its four upgrades: 1 special weapon, 2 character, 3 fire, and any other
     * value the basic weapon set.
     */
    private void switchMenus(int menu) {

        firstUpgrade = null;
        secondUpgrade = null;
        thirdUpgrade = null;
        fourthUpgrade = null;

        switch (menu) {
            case 1:
                firstUpgrade = Values.SPECIAL_START_AMMO;
                secondUpgrade = Values.SPECIAL_FIRING_RATE;
                thirdUpgrade = Values.SPECIAL_CRIT_CHANCE;
                fourthUpgrade = Values.SPECIAL_AMMO_USAGE;
                break;
            case 2:
                firstUpgrade = Values.CHARACTER_START_HEALTH;
                secondUpgrade = Values.CHARACTER_FIRING_RATE_SIDEKICK;
                thirdUpgrade = Values.CHARACTER_DAMAGE_SHIELD;
                fourthUpgrade = Values.CHARACTER_FRENZY;
                break;
            case 3:
                firstUpgrade = Values.FIRE_DAMAGE;
                secondUpgrade = Values.FIRE_DURATION;
                thirdUpgrade = Values.FIRE_SLOW_TREES;
                fourthUpgrade = Values.FIRE_DAMAGE_VS_FIRE;
                break;
            default:
                firstUpgrade = Values.BASIC_PROJECTILE_SPEED;

                secondUpgrade = Values.BASIC_FIRING_RATE;

                thirdUpgrade = Values.BASIC_AMMO_PER_KILL;

                fourthUpgrade = Values.BASIC_HEALTH_CHANCE;
                break;
        }
    }

    /**
     * Each row group is laid out as level brackets (ImageViews), then the upgrade Button at
     * childCount-2, then a count TextView at childCount-1. With 7 children, indices 0–4 are
     * brackets, 5 is the button and 6 is the text. A null b leaves the button untouched, because
     * index childCount-2 then matches none of the branches.
     */
    private void upgradeDisplayRefresh(ViewGroup vg, Button b, Values value, int increment) {
        for (int y = 0; y < vg.getChildCount(); y++) {
            //Find relevant button
            if (b != null && y == vg.getChildCount() - 2) {
                ViewGroup.LayoutParams paramsImageBackground = b.getLayoutParams();
                paramsImageBackground.height = upgradeButtonHeight;
                paramsImageBackground.width = upgradeButtonWidth;
                b.setLayoutParams(paramsImageBackground);
            } else if (y == vg.getChildCount() - 1) {//Find relevant text
                TextView tText = ((TextView) vg.getChildAt(y));

                // Shown as "+multFive/maxUpgrade", for example "+1/3"; it is hidden entirely while
                // multFive is 0.
                int multFive = value.getMultFive();
                int totalOpen = value.maxUpgrade();

                tText.setText( "+"+multFive+"/"+totalOpen );
                tText.setTextSize(textSize * 1.5f);
                tText.setTextColor(prefs.getColor(R.color.accent));
                tText.setTypeface(null, Typeface.BOLD);
                tText.setVisibility(RelativeLayout.VISIBLE);
                tText.setShadowLayer(textSize / 4, 0.0f, 0.0f, prefs
                        .getColor(R.color.background_red));
                
                if( multFive == 0 ) {
                	tText.setVisibility(RelativeLayout.GONE);
                }

            } else if (y < vg.getChildCount() - 2) {
                ImageView tImage = ((ImageView) vg.getChildAt(y));
                ViewGroup.LayoutParams paramsImageBackground = tImage.getLayoutParams();
                paramsImageBackground.height = upgradeImageHeight;
                paramsImageBackground.width = upgradeImageWidth;
                tImage.setLayoutParams(paramsImageBackground);

                // Brackets of a locked upgrade become INVISIBLE, which keeps their space so the
                // rows stay aligned.
                if (value.getUnlocked()) {
                    tImage.setBackgroundResource(R.drawable.upgrade_level_available);
                    tImage.setVisibility(RelativeLayout.VISIBLE);
                } else {
                    tImage.setVisibility(ImageView.INVISIBLE);
                } // TODO do you want to adjust changing splash graphic here when you unlock?
            }

            // y is current index for iterating through view group
            // increment is the number of brackets we need to fill in
            if ((increment >= (vg.getChildCount() - 2) - y) && y < vg.getChildCount() - 2) {
                vg.getChildAt(y).setBackgroundResource(R.drawable.upgrade_level_active);
            }

        }
    }

    public void goHome(View v) {
        // Set before leaving so onPause skips pausing the menu music that HomeActivity keeps
        // playing.
        continueMusic = true;
        MusicManager.INSTANCE.menuTouch();
        Intent intent = new Intent(UpgradeMenu.this, HomeActivity.class);
        // CLEAR_TOP returns to an existing HomeActivity in the task instead of stacking a new one,
        // and finish() removes this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Same navigation as goHome, but without the touch sound.
        continueMusic = true;
        Intent intent = new Intent(UpgradeMenu.this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public void fire(View v) {
        MusicManager.INSTANCE.menuTouch();
        layoutUpgradeView(3);
        buttonTabReset(v);
    }

    /**
     * All four tab buttons are given the same LayoutParams object taken from baseWeapButton, so
     * they share one width and height. The home button is a square with side buttonHeight.
     */
    public void layoutEquipmentTab() {
        ImageButton home = (ImageButton) findViewById(R.id.homeButton);
        ViewGroup.LayoutParams btn_params = baseWeapButton.getLayoutParams();
        ViewGroup.LayoutParams sbtn_params = home.getLayoutParams();

        btn_params.width = buttonWidth;
        btn_params.height = buttonHeight;
        sbtn_params.width = buttonHeight;
        sbtn_params.height = buttonHeight;

        baseWeapButton.setTextSize(textSize);
        specialWeapButton.setTextSize(textSize);
        characterButton.setTextSize(textSize);
        fireButton.setTextSize(textSize);

        baseWeapButton.setLayoutParams(btn_params);
        specialWeapButton.setLayoutParams(btn_params);
        characterButton.setLayoutParams(btn_params);
        fireButton.setLayoutParams(btn_params);
        home.setLayoutParams(sbtn_params);

        home.setImageResource(R.drawable.ui_button_back);
    }

    /**
     * The info bar spans the full screen width and is one button row tall; the cost and money
     * labels use the shared text size.
     */
    public void layoutInfoView() {
        upgradeInfoView.setTextSize(textSize);
        costTitle.setTextSize(textSize);
        moneyTitle.setTextSize(textSize);
        upgradeMoney.setTextSize(textSize);
        upgradeCost.setTextSize(textSize);

        ViewGroup.LayoutParams params = infoDisplayLayout.getLayoutParams();
        params.width = screenWidth;
        params.height = buttonHeight;

        infoDisplayLayout.setLayoutParams(params);
    }

    /**
     * Selects the tab's four upgrades, sizes the whole upgrade area, then paints each row. Every
     * child of upgradeLayout is cast to ViewGroup with its Button at childCount-2. Only rows 0 to
     * 3 receive an upgrade.
     */
    public void layoutUpgradeView(int menu) {

        switchMenus(menu);

        ViewGroup.LayoutParams updParams = upgradeView.getLayoutParams();

        int increment;

        Button upgradeButton;

        updParams.width = upgradeViewWidth;
        updParams.height = upgradeViewHeight;

        upgradeView.setLayoutParams(updParams);

        for (int x = 0; x < upgradeLayout.getChildCount(); x++) {
            //The children of upgradeLayout should all be ViewGroups themselves
            ViewGroup parent = (ViewGroup) upgradeLayout.getChildAt(x);
            Values value = null;
            increment = 0;

            //I want to get rid of this lame iteration
            upgradeButton = (Button) parent.getChildAt(parent.getChildCount() - 2);
            switch (x) {
                case 0:
                    value = firstUpgrade;
                    // A locked upgrade shows the lock graphic instead of its own image.
                    if (firstUpgrade.getUnlocked()) {
                        upgradeButton.setBackgroundResource(firstUpgrade.getImageID());//TODO Is there a way to specify? id and string are interchangeable...
                    } else {
                        upgradeButton.setBackgroundResource(R.drawable.graphic_lock);
                    }
                    break;
                case 1:
                    value = secondUpgrade;
                    if (secondUpgrade.getUnlocked()) {
                        upgradeButton.setBackgroundResource(secondUpgrade.getImageID());
                    } else {
                        upgradeButton.setBackgroundResource(R.drawable.graphic_lock);
                    }
                    break;
                case 2:
                    value = thirdUpgrade;
                    if (thirdUpgrade.getUnlocked()) {
                        upgradeButton.setBackgroundResource(thirdUpgrade.getImageID());
                    } else {
                        upgradeButton.setBackgroundResource(R.drawable.graphic_lock);
                    }
                    break;
                case 3:
                    value = fourthUpgrade;
                    if (fourthUpgrade.getUnlocked()) {
                        upgradeButton.setBackgroundResource(fourthUpgrade.getImageID());
                    } else {
                        upgradeButton.setBackgroundResource(R.drawable.graphic_lock);
                    }
                    break;
                default:
                    break;

            }
            if (value != null) {
                // increment is the current level minus getMultFive, which is the number of
                // brackets drawn active. For example, level 3 with multFive 0 fills 3 brackets.
                increment = value.getCurrentLevel() - value.getMultFive();
            }

            upgradeDisplayRefresh(parent, upgradeButton, value, increment);

        }

    }

    /**
     * Caches the views this screen edits and derives every size from the preferences plus the
     * intrinsic size of the ui_menu drawable.
     */
    public void loadResources() {
        upgradeView = findViewById(R.id.upgradeViewBasic);
        upgradeLayout = (ViewGroup) findViewById(R.id.upgradeLayoutBasic);
        baseWeapButton = (Button) findViewById(R.id.baseweapon_button);
        specialWeapButton = (Button) findViewById(R.id.specialweapon_button);
        characterButton = (Button) findViewById(R.id.character_button);
        fireButton = (Button) findViewById(R.id.fire_button);
        purchaseButton = (ImageButton) findViewById(R.id.purchaseButton);
        purchaseCancel = (ImageButton) findViewById(R.id.purchaseCancel);
        purchaseBackground = findViewById(R.id.purchaseBackground);
        purchaseInfo = (TextView) findViewById(R.id.purchaseInfo);
        infoDisplayLayout = findViewById(R.id.infolayout);
        upgradeMoney = (TextView) findViewById(R.id.upgradeMoney);
        upgradeCost = (TextView) findViewById(R.id.upgradeCost);
        upgradeInfoView = (TextView) findViewById(R.id.upgradeInfo);
        costTitle = (TextView) findViewById(R.id.costTitle);
        moneyTitle = (TextView) findViewById(R.id.moneyTitle);

        playerMoney = upgrades.getMoney();
        // Formatted with US grouping whatever the device locale, so 12345 shows as "12,345".
        upgradeMoney.setText(NumberFormat.getNumberInstance(Locale.US).format(playerMoney) + "");

        Context c = baseWeapButton.getContext();
        Drawable d = c.getResources().getDrawable(R.drawable.ui_menu);
        int d_width = d.getIntrinsicWidth();
        int d_height = d.getIntrinsicHeight();

        textSize = prefs.getBasicButtonTxt();

        screenWidth = prefs.getScreenWidth();
        screenHeight = prefs.getScreenHeight();
        buttonWidth = prefs.getButtonWidth();
        buttonHeight = prefs.getButtonHeight();
        // The popup keeps the ui_menu aspect ratio. With buttonHeight 100, purchaseHeight is 350;
        // a 400x300 drawable then gives purchaseWidth 350*400/300 = 466 in integer math.
        purchaseHeight = (int) (buttonHeight * 3.5f);
        // TODO: make this into scalar variable? (see prefs.java)
        purchaseWidth = purchaseHeight * d_width / d_height;

        upgradeViewWidth = screenWidth;
        // The upgrade area is the screen minus two button rows. With screenHeight 1080 and
        // buttonHeight 100 it is 880, each bracket is 880/7 = 125 px square, and the upgrade
        // button is 250.
        upgradeViewHeight = screenHeight - (buttonHeight * 2);

        upgradeImageHeight = upgradeViewHeight / 7;
        upgradeImageWidth = upgradeImageHeight;

        upgradeButtonHeight = upgradeImageHeight * 2;
        upgradeButtonWidth = upgradeImageWidth * 2;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) { //TODO Where is the best place to call this?
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);

        // Which tab to open comes from the Upgrades singleton; any value outside 0–3 is reset to 0
        // below.
        int menu = upgrades.getMenu();
        View menuTab = null;

        // This order matters: loadResources fills the fields and sizes that every later layout
        // call reads.
        loadResources();
        layoutEquipmentTab();
        purchaseLayout();

        switch (menu) {//TODO check if there is a better way to get view id by string
            case 0:
                menuTab = findViewById(R.id.baseweapon_button);
                break;
            case 1:
                menuTab = findViewById(R.id.specialweapon_button);
                break;
            case 2:
                menuTab = findViewById(R.id.character_button);
                break;
            case 3:
                menuTab = findViewById(R.id.fire_button);
                break;
            default:
                menuTab = findViewById(R.id.baseweapon_button);
                menu = 0;
                break;
        }

        // Highlights the chosen tab before its rows are drawn; layoutInfoView then sizes the info
        // bar.
        buttonTabReset(menuTab);
        layoutUpgradeView(menu);
        layoutInfoView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Applies the fade animation to the transition away from this screen.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Music pauses on every pause except navigation home, which sets continueMusic first.
        if (!continueMusic) {
            MusicManager.INSTANCE.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on each resume so the default on the next pause is to stop the music; specialUI
        // then decides whether to show the intro or the level-up prompt.
        continueMusic = false;
        MusicManager.INSTANCE.start(MusicManager.MUSIC_MENU);
        specialUI();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears every tab highlight and hides the popup. onCreate does not run when the screen
        // comes back, so no tab is highlighted until one is tapped.
        baseWeapButton.setBackgroundResource(R.drawable.custom_button);
        specialWeapButton.setBackgroundResource(R.drawable.custom_button);
        characterButton.setBackgroundResource(R.drawable.custom_button);
        fireButton.setBackgroundResource(R.drawable.custom_button);
        purchasePrompt(false);
    }

    /**
     * Sizes the purchase popup: a purchaseWidth by purchaseHeight background with 12% side padding
     * and 15% top and bottom padding, holding two square buttons of side buttonHeight.
     */
    public void purchaseLayout() {
        RelativeLayout pbl = (RelativeLayout) findViewById(R.id.purchaseButtonLayout);

        //Resize ui
        purchaseInfo.setTextSize(textSize);

        //Must be directly below an imagebutton
        ViewGroup.LayoutParams params3 = purchaseButton.getLayoutParams();
        // The three sets of LayoutParams are edited in place and reapplied below.
        ViewGroup.LayoutParams params4 = purchaseCancel.getLayoutParams();
        ViewGroup.LayoutParams paramsInfo = purchaseInfo.getLayoutParams();
        ViewGroup.LayoutParams paramsBackground = purchaseBackground.getLayoutParams();

        //Find the padding we want
        int paddingLeft = (int) (purchaseWidth * 0.12);
        int paddingRight = (int) (purchaseWidth * 0.12);
        int paddingTop = (int) (purchaseHeight * 0.15);
        int paddingBottom = (int) (purchaseHeight * 0.15);

        //Apply padding to the linear layout containing the buttons
        int buttonPadding = (purchaseWidth - paddingRight - paddingLeft - buttonHeight * 2) / 3;//Not sure how to combine float and int?

        //Set parameters of views
        params3.height = buttonHeight;
        params3.width = buttonHeight;
        params4.height = buttonHeight;
        params4.width = buttonHeight;
        paramsBackground.height = purchaseHeight;
        paramsBackground.width = purchaseWidth;
        //TODO move below
        paramsInfo.width = purchaseWidth - paddingRight - paddingLeft;

        //Apply parameters
        purchaseBackground.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        pbl.setPadding(buttonPadding, 0, buttonPadding, 0);
        purchaseInfo.setLayoutParams(paramsInfo);
        purchaseButton.setLayoutParams(params3);
        purchaseCancel.setLayoutParams(params4);
        purchaseBackground.setLayoutParams(paramsBackground);

        //Apply images
        purchaseCancel.setImageResource(R.drawable.ui_button_back);
        purchaseButton.setImageResource(R.drawable.ui_button_ok_accent);

        //Finally, hide the purchase prompt
        purchaseBackground.setVisibility(RelativeLayout.GONE);

    }

    /**
     * Hiding also restores the equip prompt and clears the cost, so every close path leaves the
     * info bar reset.
     */
    public void purchasePrompt(boolean show) {
        if (show) {
            purchaseBackground.setVisibility(RelativeLayout.VISIBLE);
        } else {
            purchaseBackground.setVisibility(RelativeLayout.GONE);
            upgradeInfoView.setText(R.string.equip_prompt);
            upgradeCost.setText("");
        }

    }

    /**
     * Confirm handler for the popup; it depends on selectedUpgrade and upgradeSelected from the
     * last upgrade() tap.
     */
    public void purchaseUpgrade(View v) {
        MusicManager.INSTANCE.menuTouch();
        if (upgrades.isUpgradeable(selectedUpgrade)) {

            upgrades.purchaseUpgrade(selectedUpgrade);
            // Money and the level are read again after the purchase so the label and brackets
            // match the new state.
            playerMoney = upgrades.getMoney();

            int multFive = selectedUpgrade.getMultFive();
            int increment = selectedUpgrade.getCurrentLevel() - multFive; //TODO This should for reals be in values

            upgradeMoney.setText(NumberFormat.getNumberInstance(Locale.US).format(playerMoney) + "");

            //This is where we refresh the upgrade UI to indicate that an upgrade has been applied
            //TODO refactor the upgradeLayout children to use a more efficient ViewGroup
            ViewGroup parent = (ViewGroup) upgradeLayout.getChildAt(upgradeSelected);
            // When increment is 0 the whole row is redrawn (count text and brackets, button size
            // untouched). Otherwise only one bracket turns active, at index
            // childCount-increment-2. With 7 children, increment 1 is index 4 and increment 2 is
            // index 3, matching the fill-from-the-end rule in upgradeDisplayRefresh.
            if (increment == 0) {//TODO This is a big cheat
                upgradeDisplayRefresh(parent, null, selectedUpgrade, increment);
            } else {
                parent.getChildAt(parent.getChildCount() - increment - 2).setBackgroundResource(R.drawable.upgrade_level_active);
            }

        } else if (!selectedUpgrade.outOfBounds()) {
            // Not enough money: send the user to the store
            MusicManager.INSTANCE.menuTouch();
            Intent intent = new Intent(UpgradeMenu.this, PurchaseActivityGoogle.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(PurchaseActivityGoogle.CLICKED, "UpgradeMenu");
            startActivity(intent);
        }

        // The popup closes after every confirm, whatever the outcome.
        purchasePrompt(false);
    }

    /**
     * Posts the toast to the UI thread, so callers may be on another thread.
     */
    public void showToast(final CharSequence text) {
        final Activity a = this;
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(a, text, Toast.LENGTH_LONG);
                toast.show();
            }
        });
    }

    public void specialWeapon(View v) {
        MusicManager.INSTANCE.menuTouch();
        layoutUpgradeView(1);
        buttonTabReset(v);
    }

    /**
     * Tap handler for an upgrade button: it hides any open popup, records which slot and row were
     * tapped, and shows that upgrade's details.
     */
    public void upgrade(View vu) {
        purchasePrompt(false);

        MusicManager.INSTANCE.menuTouch();

        //TODO This switch could rely on the ordering of children for upgradeLayoutBasic, push yo dreams

        switch (vu.getId()) {
            case R.id.upgrade0:
                selectedUpgrade = firstUpgrade;
                upgradeSelected = 0;
                break;
            case R.id.upgrade1:
                selectedUpgrade = secondUpgrade;
                upgradeSelected = 1;
                break;
            case R.id.upgrade2:
                selectedUpgrade = thirdUpgrade;
                upgradeSelected = 2;
                break;
            case R.id.upgrade3:
                selectedUpgrade = fourthUpgrade;
                upgradeSelected = 3;
                break;
            // An unknown view id falls back to the first slot and row 0.
            default:
                selectedUpgrade = firstUpgrade;
                upgradeSelected = 0;
                break;
        }
        upgradeDisplay(vu);
    }

    /**
     * Fills the popup and info bar for selectedUpgrade. If it can be bought, the popup shows its
     * name and info. If it is unlocked but not buyable, it shows the XP warning when outOfBounds,
     * otherwise the money warning. A locked upgrade only gets a toast and returns before the popup
     * opens.
     */
    public void upgradeDisplay(View v) {
        String upgradeTitle;
        String upgradeNext;
        String upgradeCostS;
        String info;

        Context c = BeaverApp.getContext();
        Resources res = c.getResources();

        upgradeTitle = "";
        upgradeNext = "";
        upgradeCostS = "";

        // The cost shown is the price at the current level, and it is shown even when the player
        // cannot afford it.
        upgradeCostS = upgradeCostS
            + NumberFormat.getNumberInstance(Locale.US).format(
                selectedUpgrade.getCost(selectedUpgrade.getCurrentLevel()));

        if (Upgrades.INSTANCE.isUpgradeable(selectedUpgrade)) {
            // The regex matches the literal two characters "*n" and swaps each for a space.
            info = selectedUpgrade.getInfo().replaceAll("\\*n", " ");

            purchaseInfo.setText(selectedUpgrade.getDisplayName().toUpperCase() + ":\n" + info);
            purchaseInfo.setTextColor(prefs.getColor(R.color.white));
            purchaseInfo.setBackgroundColor(prefs.getColor(R.color.silver_dark));
        } else {
            if (selectedUpgrade.getUnlocked()) {

                if (selectedUpgrade.outOfBounds()) {
                    purchaseInfo.setText(res.getString(R.string.xp_warning));
                    purchaseInfo.setTextColor(prefs.getColor(R.color.red));
                    purchaseInfo.setBackgroundColor(prefs.getColor(R.color.background_red));
                } else {
                    purchaseInfo.setText(res.getString(R.string.bucks_warning));
                    purchaseInfo.setTextColor(prefs.getColor(R.color.red));
                    purchaseInfo.setBackgroundColor(prefs.getColor(R.color.background_red));
                }
            } else {
                showToast(selectedUpgrade.getDisplayName()
                    + prefs.getString(R.string.locked_upgrade));
                return; //TODO Make this yield a cooler modal toast? css transition?
            }

        }

        // Looks up the tapped view by id to spin it with the clockwise animation before the popup
        // appears.
        upgradeButton = findViewById(v.getId());
        Animation rotate = AnimationUtils.loadAnimation(getApplicationContext(),
            R.anim.clockwise);
        upgradeButton.startAnimation(rotate);
        purchasePrompt(true);

        String upgradeTypeValue;

        upgradeTitle = upgradeTitle + res.getString(R.string.upgrade) + " "
            + selectedUpgrade.getDisplayName();
        upgradeTitle = upgradeTitle + "\n";

        String factorType = selectedUpgrade.getFactorType();

        // getFactorType picks how current and next values are printed; any other type appends an
        // error marker to the title.
        switch (factorType) {
            case "PERCENT":
                // The multiplier is a fraction, shown as a percent with one decimal. 0.155 gives
                // round(155.0)/10 = 15.5 and prints "15.5"; 0.2 gives 20.0 and prints "20". The
                // next value uses multiplier plus increment. String.format uses the default
                // locale, so the decimal mark can differ.
                float multFloat = Math.round(1000 * selectedUpgrade.getMultiplier()) / (float) 10.0;
                float incrFloat = Math.round(1000 * (selectedUpgrade.getMultiplier() + selectedUpgrade
                    .getIncrement())) / (float) 10.0;
                if (multFloat == (int) multFloat) {
                    upgradeTypeValue = Integer.toString((int) multFloat);
                } else {
                    upgradeTypeValue = String.format("%.1f", multFloat);
                }

                if (incrFloat == (int) incrFloat) {
                    upgradeNext = Integer.toString((int) incrFloat);
                } else {
                    upgradeNext = String.format("%.1f", incrFloat);
                }

                upgradeTitle = upgradeTitle + res.getString(R.string.current) + " +"
                    + upgradeTypeValue + "% -> ";
                upgradeTitle = upgradeTitle + res.getString(R.string.next) + " +" + upgradeNext
                    + "%";
                break;
            case "SECONDS":
                // The multiplier is in milliseconds and is truncated to whole seconds, so 2500
                // prints "+2s".
                upgradeTitle = upgradeTitle + res.getString(R.string.current) + " +"
                    + (int) (selectedUpgrade
                    .getMultiplier() / 1000) + "s";
                upgradeTitle = upgradeTitle + " -> ";
                upgradeTitle = upgradeTitle + res.getString(R.string.next) + " +"
                    + (int) ((selectedUpgrade.getMultiplier() + selectedUpgrade.getIncrement()) / 1000) + "s";
                break;
            default:
                upgradeTitle = upgradeTitle + "ERR!!!";
        }

        // Cost and title are written last, after the popup is already visible.
        upgradeCost.setText(upgradeCostS);
        upgradeInfoView.setText(upgradeTitle);
    }

}
