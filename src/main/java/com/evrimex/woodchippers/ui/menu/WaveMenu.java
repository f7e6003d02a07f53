/*
 * Shown before each wave, this menu reports the stage, the wave number and the count of each
 * incoming enemy type. It lets the player choose one of four special weapons, optionally use an
 * ammo pack, and then start the wave or return home. The seven-slot buttons array is indexed by
 * the GO, MAIN_MENU, AMMO_PACK and WS0 to WS3 constants. updateButtons replaces slots 2 to 6 and
 * rebuilds the whole layout tree, re-pressing any weapon already chosen. press keeps
 * selectedWeapon as a button index, which GO converts back to a weapButtons entry by subtracting
 * WS0.
 */
package com.evrimex.woodchippers.ui.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.widget.Toast;

import com.evrimex.woodchippers.BeaverApp;
import com.evrimex.woodchippers.BeaverThread;
import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.data.Achievements;
import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.data.Images;
import com.evrimex.woodchippers.data.Projectiles;
import com.evrimex.woodchippers.data.XP;
import com.evrimex.woodchippers.imports.MusicManager;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.evrimex.woodchippers.ui.ImageElement;
import com.evrimex.woodchippers.ui.TextElement;
import com.evrimex.woodchippers.ui.UIElement;
import com.evrimex.woodchippers.ui.button.Button;
import com.evrimex.woodchippers.ui.button.Checkbox;
import com.evrimex.woodchippers.ui.button.SelectButton;
import com.evrimex.woodchippers.ui.button.TextButton;

import java.util.EnumMap;

/**
 * A menu that will display to the user at the beginning of a wave and will
 * allow them to select a weapon
 * 
 * @see BeaverThread#doStart()
 * @see BeaverThread#setSpecialWeapon(Projectiles)
 * @see BeaverThread#useAmmoPack()
 * 
 */
public class WaveMenu extends Menu {
    /** Weapon slot range */
    public static final int WS0 = 3, WS1 = 4, WS2 = 5, WS3 = 6;
    
    /** Ammo pack checkbox ID */
    public static final int AMMO_PACK = 2;
    
    /** Go button ID */
    public static final int GO = 0;
    
    /** Main menu button ID */
    public static final int MAIN_MENU = 1;
    
    /** Number of waves */
    private final int numWaves;
    
    /** Paint and text elements */
    private final Paint titlePaint, textPaint;
    /**
     * The exit element is drawn by draw outside menuGroup, and a tap inside it is treated as
     * MAIN_MENU.
     */
    private final TextElement exitElement;
    /**
     * goImage is replaced by each updateButtons call and hidden once GO is accepted.
     */
    private ImageElement goImage;
    
    /** Thread */
    private final BeaverThread thread;
    
    /** Enum arrays */
    public final XP.Values[] weapButtons = {
            XP.Values.BEAVERBOT, XP.Values.BUZZSAW, XP.Values.NINJA_STAR, XP.Values.GRENADE };
    
    /** Selected weapon slot */
    private int selectedWeapon;
    
    /**
     * Instantiates a new {@link WaveMenu}
     * 
     * @param waveNumber
     *            The incoming wave number
     * @param maxWaves
     *            The maximum number of waves
     * @param enemies
     *            The enemies the user is about to face
     * @param ammoPacks
     *            The number of ammo packs
     * @param stageName
     *            The stage name
     * @param bt
     *            The {@link BeaverThread}
     */
    public WaveMenu(int waveNumber, int maxWaves, EnumMap<Enemies, Integer> enemies, int ammoPacks,
            String stageName, BeaverThread bt) {
        super(0, 0, Images.WAVE_MENU, Alignment.center);
        thread = bt;
        // A value of -1 means no weapon is chosen; GO only looks up a weapon when the value is 0
        // or above.
        selectedWeapon = -1;
        numWaves = maxWaves;
        
        // Formatting
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(4f * hUnit);
        paint.setFakeBoldText(true);
        paint.setColor(prefs.getColor(R.color.white));
        // Both paints are copied after paint is formatted, so they inherit its centring, bold and
        // colour; the title text is 1.75 times as large.
        titlePaint = new Paint(paint);
        titlePaint.setTextSize(1.75f * paint.getTextSize());
        titlePaint.setShadowLayer(paint.getTextSize() / 4, 0, 0, prefs.getColor(R.color.black));
        textPaint = new Paint(paint);
        textPaint.setTextSize(1f * paint.getTextSize());
        textPaint.setShadowLayer(paint.getTextSize() / 4, 0, 0, prefs.getColor(R.color.black));
        
        // The exit mark inverts the title style, with black text and a white glow.
        Paint exitPaint = new Paint(titlePaint);
        exitPaint.setColor(Color.BLACK);
        exitPaint.setShadowLayer(paint.getTextSize() / 4, 0, 0, prefs.getColor(R.color.white));
        
        // Create initial buttons
        buttons = new Button[7];
        // GO and MAIN_MENU start with no text because updateButtons stacks icon images over them;
        // GO later shows the loading string.
        buttons[GO] = new TextButton(Alignment.center, type, 1, "", paint);
        buttons[MAIN_MENU] = new TextButton(Alignment.center, type, 1, "", paint);
        // Create exit element
        exitElement = new TextElement(Alignment.topleft, "X", exitPaint);
        // The exit mark is moved right and down by half its own width and height from its top-left
        // placement.
        exitElement.setCoordinates(exitElement.getX() + exitElement.getWidth() / 2f,
                exitElement.getY() + exitElement.getHeight() / 2f);
        
        // Establish buttons and coordinates
        updateButtons(waveNumber, enemies, ammoPacks, stageName);
    }
    
    /**
     * Create a {@link SelectButton}
     * 
     * @param weap
     *            The {@link XP.Values}
     * @param slot
     *            The weapon slot
     * @return {@link SelectButton}
     */
    private SelectButton createButton(XP.Values weap, int slot) {
        SelectButton ret;
        
        // A weapon counts as unlocked when its value at the player's current XP level is above
        // zero; locked weapons get the other SelectButton constructor instead of a slot button.
        if (weap.get(XP.INSTANCE.getLevel()) > 0) {
            ret = new SelectButton(Alignment.center, type, slot);
        } else {
            ret = new SelectButton(Alignment.center, type, 15, false);
        }
        
        return ret;
    }
    
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        exitElement.draw(canvas);
    }
    
    @Override
    public boolean onTouch(BeaverThread bt, boolean singleTap, float touchX, float touchY) {
        boolean ret = false;
        
        if (singleTap && contains(touchX, touchY)) {
            int buttonID = buttonAt(touchX, touchY);
            if (exitElement.contains(touchX, touchY)) {
                buttonID = MAIN_MENU;
            }
            switch (buttonID) {
                case GO:
                    // Tell the beaverbot to go
                    Log.w(getClass().getName(), "Go clicked");
                    
                    MusicManager.INSTANCE.menuTouch();
                    
                    Projectiles weap = null;
                    
                    if (buttons[AMMO_PACK].isPressed()) {
                        bt.useAmmoPack();
                    }
                    
                    if (selectedWeapon >= 0) {
                        // selectedWeapon holds a button index from 3 to 6, for example WS2 = 5
                        // gives weapButtons[2], NINJA_STAR.
                        weap = weapButtons[selectedWeapon - WS0].weaponType;
                    }
                    
                    // With no weapon chosen while the first slot is clickable, the wave does not
                    // start: NO_READ progress goes up, a warning toast is posted, and the break
                    // leaves ret false. The toast is posted through runOnUiThread because Android
                    // toasts must be shown from the UI thread.
                    if (weap == null && buttons[WS0].isClickable()) {
                        Achievements.INSTANCE.updateProgress(1, Achievements.Achievement.NO_READ);
                        thread.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Once NO_READ is complete, an extra string is put in front of the
                                // usual warning.
                                if (Achievements.Achievement.NO_READ.isComplete()) {
                                    Toast.makeText(
                                            thread.getActivity(),
                                            prefs.getString(R.string.weapon_select_warning_still)
                                                    + " "
                                                    + prefs.getString(R.string.weapon_select_warning),
                                            Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(thread.getActivity(),
                                            prefs.getString(R.string.weapon_select_warning),
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        break;
                    }
                    
                    // The play icon is hidden and GO shows the loading text while the wave starts.
                    goImage.setVisible(false);
                    ((TextButton) buttons[GO]).setString(prefs.getString(R.string.loading));
                    bt.setSpecialWeapon(weap);
                    // Hiding the menu, showing the background and starting the wave all happen
                    // under the holder lock.
                    synchronized (bt.getHolder()) {
                        setVisible(false);
                        bt.setBackgroundVisible(true);
                        bt.doStart();
                        ret = true;
                    }
                    
                    break;
                case MAIN_MENU:
                    MusicManager.INSTANCE.menuTouch();
                    // Return home
                    bt.returnHome(false);
                    ret = true;
                    break;
                case WS0:
                case WS1:
                case WS2:
                case WS3:
                // These buttons only change state through press; no action runs until GO.
                case AMMO_PACK:
                    MusicManager.INSTANCE.menuTouch();
                    press(touchX, touchY);
                    ret = true;
                    break;
            }
        } else if (contains(touchX, touchY) && buttonAt(touchX, touchY) != AMMO_PACK) {
            press(touchX, touchY);
            ret = true;
        }
        
        return ret;
    }
    
    @Override
    public void press(float px, float py) {
        // Every button is tested. When a weapon slot takes the press, the other three slots get
        // press(-1, -1), and selectedWeapon is set to that slot's index.
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i].press(px, py)) {
                if (i >= WS0 && i <= WS3) {
                    for (int j = WS0; j <= WS3; j++) {
                        if (j != i) {
                            buttons[j].press(-1, -1);
                        }
                    }
                    
                    selectedWeapon = i;
                }
            }
        }
    }
    
    /**
     * Updates weapon selection buttons and their corresponding texts and group
     * 
     * @param waveNumber
     *            The incoming wave number
     * @param enemies
     *            The enemies the user is about to face
     * @param ammoPacks
     *            The number of ammo packs
     * @param stageName
     *            The stage name
     */
    public void updateButtons(int waveNumber, EnumMap<Enemies, Integer> enemies, int ammoPacks,
            String stageName) {
        Log.w(getClass().getName(), "ammo packs: " + ammoPacks);
        
        // New weapon buttons replace the old ones, so a selection made before this call is only
        // kept through the re-press below.
        buttons[WS0] = createButton(weapButtons[0], 3);
        buttons[WS1] = createButton(weapButtons[1], 5);
        buttons[WS2] = createButton(weapButtons[2], 7);
        buttons[WS3] = createButton(weapButtons[3], 9);
        
        if (selectedWeapon >= WS0 && selectedWeapon <= WS3) {
            ((SelectButton) buttons[selectedWeapon]).press(true);
        }
        
        Context context = BeaverApp.getContext();
        
        String sWeapon = context.getString(R.string.weapon);
        String wave = context.getString(R.string.wave);
        String ammoPack;
        
        if (ammoPacks > 0) {
            // With packs, the label is the resource text, a space, the count and a closing
            // parenthesis; 2 packs append " 2)".
            ammoPack = context.getString(R.string.ammo_check_box) + " " + ammoPacks + ")";
        } else {
            ammoPack = context.getString(R.string.ammo_check_box_none);
        }
        
        // Clear the GO button text
        ((TextButton) buttons[GO]).setString("");
        TextElement ammoPackText = new TextElement(Alignment.center, ammoPack, textPaint);
        float size = ammoPackText.getHeight() * 1.5f;
        // The AMMO_PACK slot is always filled, with a checkbox 1.5 times the label height or a
        // text button with no text, so GO can always call isPressed on it.
        buttons[AMMO_PACK] =
                ammoPacks > 0 ?
                new Checkbox(Alignment.bottom, Images.AMMO_PACK_CHECKBOX, 0, size, size)
                        : new TextButton(Alignment.center, Images.AMMO_PACK_CHECKBOX, 0, "", false,
                                textPaint);
        // With packs, the label and checkbox sit side by side, bottom-aligned; without packs, the
        // label stands alone.
        UIGroup group =
                ammoPacks > 0 ? new UIGroup(Alignment.bottom, 0, false, false, ammoPackText,
                        buttons[AMMO_PACK]) : new UIGroup(Alignment.center, 0, false, false,
                        ammoPackText);
        
        // Initialize groups
        UIGroup wsTopRow =
                new UIGroup(Alignment.center, 0, false, false, buttons[WS0], buttons[WS1],
                        buttons[WS2], buttons[WS3]);
        TextElement weaponText = new TextElement(Alignment.center, sWeapon, textPaint);
        // A horizontal group holds the weapon label and the ammo group and can widen its padding;
        // weaponSelector stacks it above the row of four weapon slots.
        UIGroup ammoBox = new UIGroup(Alignment.bottom, 0, false, true, weaponText, group);
        UIGroup weaponSelector = new UIGroup(Alignment.center, 0, true, false, ammoBox, wsTopRow);
        
        // Count up enemy types
        int typeCount = 0;
        // This local array hides the inherited type field for the rest of the method. The loop
        // also requires the map to hold an entry for every enum value, because EnumMap.get returns
        // null for a missing key and unboxing null throws.
        Enemies[] type = Enemies.values();
        for (int i = 0; i < type.length; i++) {
            if (enemies.get(type[i]) > 0)
                typeCount++;
        }
        Log.w("wavemenu", "typecount: " + typeCount);
        
        // Create the classes to hold the enemy images, text and padding
        ImageElement[] enemyImages = new ImageElement[typeCount];
        TextElement[] enemyCount = new TextElement[typeCount];
        UIGroup[] enemyDisplay = new UIGroup[typeCount];
        UIGroup[] enemyElement = new UIGroup[typeCount];
        
        // The counter is reset so it can serve as the fill index for the arrays sized above.
        typeCount = 0;
        
        // Selective painting
        paint.setColor(prefs.getColor(R.color.accent));
        paint.setShadowLayer(paint.getTextSize() / 4, 0, 0, prefs.getColor(R.color.black));
        
        // Tally up, create sprites and build text
        for (int i = 0; i < type.length; i++) {
            if (enemies.get(type[i]) > 0) {
                String sCount = " " + String.valueOf(enemies.get(type[i])) + " ";
                
                enemyCount[typeCount] = new TextElement(Alignment.center, sCount, paint);
                
                // Enemies flagged as new show the unknown-enemy image instead of their own sprite.
                if (!type[i].isNewEnemy()) {
                    enemyImages[typeCount] =
                            new ImageElement(Alignment.center, Images.ENEMIES, type[i]
                                    .getImageIndex());
                } else {
                    enemyImages[typeCount] =
                            new ImageElement(Alignment.center, Images.ENEMY_UNKNOWN, 0);
                }
                
                // Pixel heights are divided by the screen height and multiplied by 100 to give the
                // percentage units that UIGroup multiplies padding by.
                float imageOffset =
                        enemyCount[typeCount].getHeight()
                                / ObscuredSharedPreferences.INSTANCE.getScreenHeight() * 100;
                enemyDisplay[typeCount] =
                        new UIGroup(Alignment.center, -imageOffset, true, false,
                                enemyCount[typeCount]);
                imageOffset =
                        enemyDisplay[typeCount].getHeight() / 2
                                / ObscuredSharedPreferences.INSTANCE.getScreenHeight() * 100;
                // Negative padding of half the count group's height pulls the count up over the
                // image's lower edge. A 40 px count on an 800 px screen gives 20 / 800 * 100 = 2.5
                // units.
                enemyElement[typeCount] =
                        new UIGroup(Alignment.bottomright, -imageOffset, true, false,
                                enemyImages[typeCount], enemyDisplay[typeCount]);
                
                typeCount++;
            }
        }
        Log.w("wavemenu", "typecount: " + typeCount);
        
        goImage = new ImageElement(Alignment.center, Images.PLAY_ACCENT_ICON, 0);
        ImageElement homeImage = new ImageElement(Alignment.center, Images.EXIT_ICON, 0);
        
        // With the image stacked under the button and padding of minus half of each height, the
        // image top lands at buttonY + buttonH/2 - imageH/2, which centres the icon on the button.
        float buttonOffset =
                (buttons[GO].getHeight() / 2 + goImage.getHeight() / 2)
                        / ObscuredSharedPreferences.INSTANCE.getScreenHeight() * 100;
        UIGroup goButton = new UIGroup(Alignment.center, -buttonOffset, true, false, buttons[GO],
                goImage);
        UIGroup homeButton = new UIGroup(Alignment.center, -buttonOffset, true, false,
                buttons[MAIN_MENU], homeImage);
        
        TextElement waveNumbers =
                new TextElement(Alignment.center, stageName + ": " + wave + " " + waveNumber + "/"
                        + numWaves, titlePaint);
        
        // With a single enemy type, a non-expandable group is used, because expand divides by the
        // element count minus one.
        UIGroup enemyGroup = new UIGroup(Alignment.center, 0, false, true, enemyElement);
        if (typeCount == 1)
            enemyGroup = new UIGroup(Alignment.center, 0, false, false, enemyElement[0]);
        
        // This group is expandable, so its padding grows to spread the home and go buttons across
        // the width they are given.
        UIGroup mainButtons = new UIGroup(Alignment.center, 0, false, true, homeButton, goButton);
        UIGroup bottomHalf =
                new UIGroup(Alignment.center, 2, true, false, weaponSelector, mainButtons);
        
        // The root group stacks the title, the enemy row and the bottom half vertically with 2
        // units of padding inside the menu bounds.
        menuGroup =
                new UIGroup(0, 0, Alignment.center, 2, true, false, getBounds(), waveNumbers,
                        enemyGroup, bottomHalf);
    }
}
