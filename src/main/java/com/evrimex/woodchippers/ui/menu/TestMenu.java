/*
 * Lets the player pick one enemy type for a test stage, then hands that stage to the wave menu.
 * The constructor builds the list of selectable enemies once, leaving out the excluded types.
 * showTest must run before any touch is handled, since it stores the stage and creates the
 * buttons. Button 0 is GO, and buttons 1 to n map to allEnemies[id - 1]. The enemy buttons are
 * split into two vertical columns that sit in one row with GO.
 */
package com.evrimex.woodchippers.ui.menu;

import android.graphics.Color;
import android.graphics.Paint;

import com.evrimex.woodchippers.BeaverThread;
import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.data.Images;
import com.evrimex.woodchippers.imports.MusicManager;
import com.evrimex.woodchippers.stage.S_test;
import com.evrimex.woodchippers.ui.UIElement;
import com.evrimex.woodchippers.ui.button.Button;
import com.evrimex.woodchippers.ui.button.TextButton;

/**
 * A menu that will launch a test stage with the given enemy
 * 
 * @see S_test
 * 
 */
public class TestMenu extends Menu {
    /** Go button ID */
    public static final int GO = 0;
    
    /** Excluded enemies */
    private final Enemies[] exclude = { Enemies.CHERRY_PIT, Enemies.SPORE, Enemies.SPORE_TREE };
    
    /** List of all testable enemies */
    private final Enemies[] allEnemies;
    
    /** The test stage */
    private S_test testStage;
    
    /**
     * Instantiates a new {@link TestMenu}
     */
    public TestMenu() {
        super(0, 0, Images.WAVE_MENU, Alignment.center);
        
        Enemies[] temp = Enemies.values();
        // The size assumes each excluded value occurs once in values(); three exclusions leave
        // values().length - 3 slots.
        allEnemies = new Enemies[temp.length - exclude.length];
        int i = 0;
        boolean skip = false;
        for (Enemies e : temp) {
            for (Enemies exc : exclude) {
                if (e == exc)
                    skip = true;
            }
            
            if (!skip)
                allEnemies[i++] = e;
            
            // The flag is cleared for every enemy, so one excluded match does not skip the enemies
            // after it.
            skip = false;
        }
        
        setVisible(false);
    }
    
    @Override
    public boolean onTouch(BeaverThread bt, boolean singleTap, float touchX, float touchY) {
        boolean ret = false;
        
        if (singleTap && contains(touchX, touchY)) {
            int buttonID = buttonAt(touchX, touchY);
            if (buttonID >= 0) {
                if (buttonID == GO) {
                    MusicManager.INSTANCE.menuTouch();
                    // The launch and hide happen under the lock on bt.getHolder(), the same object
                    // WaveMenu locks when it starts a wave.
                    synchronized (bt.getHolder()) {
                        if (testStage.isTestMode())
                            bt.launchWaveMenu(testStage);
                        else
                            bt.launchWaveMenu(testStage.getStage());
                        
                        setVisible(false);
                    }
                } else if (buttonID < allEnemies.length + 1) {
                    MusicManager.INSTANCE.menuTouch();
                    testStage.setEnemy(allEnemies[buttonID - 1]);
                }
                
                ret = true;
            }
        } else if (contains(touchX, touchY)) {
            press(touchX, touchY);
            ret = true;
        }
        
        return ret;
    }
    
    /**
     * Show the test menu
     * 
     * @param stage
     *            The {@link S_test} to launch with selected enemy when done
     */
    public void showTest(S_test stage) {
        testStage = stage;
        
        // Format menu
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(4f * hUnit);
        paint.setFakeBoldText(true);
        paint.setColor(Color.WHITE);
        
        // Create buttons
        buttons = new Button[allEnemies.length + 1];
        buttons[GO] = new TextButton(Alignment.center, type, 1, "GO", paint);
        
        // The two halves always add up to the enemy count: 10 enemies give 5.1, so 5 and 5; 11
        // enemies give 5.6, so 5 and 6.
        float halfCount = allEnemies.length / 2f + 0.1f;
        Button[] firstHalf = new Button[(int) Math.floor(halfCount)];
        Button[] secondHalf = new Button[Math.round(halfCount)];
        
        int buttonIndex = 1;
        int enemyIndex = 0;
        
        // Button indexes start at 1 because slot GO (0) is already filled; enemyIndex runs on
        // through both loops, so the second column continues where the first stopped.
        for (int i = 0; i < firstHalf.length; i++) {
            buttons[buttonIndex] =
                    new TextButton(Alignment.center, type, 1, allEnemies[enemyIndex].name(), paint);
            firstHalf[i] = buttons[buttonIndex];
            ++enemyIndex;
            ++buttonIndex;
        }
        
        for (int i = 0; i < secondHalf.length; i++) {
            buttons[buttonIndex] =
                    new TextButton(Alignment.center, type, 1, allEnemies[enemyIndex].name(), paint);
            secondHalf[i] = buttons[buttonIndex];
            ++enemyIndex;
            ++buttonIndex;
        }
        
        UIGroup firstGroup =
                new UIGroup(0, 0, Alignment.center, 0, true, false, getBounds(), firstHalf);
        UIGroup secondGroup =
                new UIGroup(0, 0, Alignment.center, 0, true, false, getBounds(), secondHalf);
        
        menuGroup =
                new UIGroup(0, 0, Alignment.center, 0, false, true, getBounds(), firstGroup,
                        secondGroup, buttons[GO]);
        
        setVisible(true);
    }
}
