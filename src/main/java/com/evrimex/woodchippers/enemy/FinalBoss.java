package com.evrimex.woodchippers.enemy;

import android.graphics.Canvas;
import android.graphics.Point;
import android.os.SystemClock;

import com.evrimex.woodchippers.BeaverThread;
import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.data.Achievements;
import com.evrimex.woodchippers.data.Enemies;
import com.evrimex.woodchippers.data.Upgrades;
import com.evrimex.woodchippers.data.XP;
import com.evrimex.woodchippers.imports.MusicManager;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.evrimex.woodchippers.projectile.Projectile;
import com.evrimex.woodchippers.stage.Stage;
import com.evrimex.woodchippers.ui.animation.RisingAnimation;
import com.evrimex.woodchippers.ui.menu.BubbleMenu;

import java.util.ArrayList;

/**The final boss. Unlike other enemies, it fades out over time after death, and on the first play it is
 * invincible for 10 seconds after it is first hit, while a dialog is shown.
 *
 */
public class FinalBoss extends Enemy implements GeneratorEnemy{
    /**The amount of time the final boss's invincibility will last (only in the first play, after invincibility
     * wears off it is never reapplied during the same play)
     */
    private static final int FIRST_VIEW = 10000;
    /**Indicates how long before the end of first view to show the next dialog*/
    private static final int SCREAM_TIME = 3000;
    /**The time between waves*/
    private static final int WAVE_DELAY = 3000;

    /**The time the boss will fade after death for*/
    private static int FADE_TIME = 7500;
    /**The time at which the first view ends, or -1 if it has not started*/
    private long firstViewEnd = -1;
    /** Keeps track of which wave the next wave will be*/
    private int wave = 0;
    /**If the current point in time is between spawning waves*/
    private boolean betweenWaves = false;
    /**If the final boss has put forth eyes*/
    private boolean eyesOpen = false;
    /**The final boss's eyes*/
    private final Eye[] eyes = new Eye[3];
    private final Stage stage;
    private final RisingAnimation tree;
    protected final float centerX, centerY;
    /**The alpha value of the boss's image*/
    private int alpha = 255;
    protected final float rad;
    private final BubbleMenu bubbleMenu;
    private final BeaverThread thread;
    private long waveStartTime, nextWaveTime;
    private boolean bossInv = false;

    public FinalBoss(Stage s, BubbleMenu bm, BeaverThread bt) {
        super(Enemies.FINAL_BOSS);
        stage = s;
        tree = new RisingAnimation(30, ObscuredSharedPreferences.INSTANCE.getBorderline(), R.drawable.enemy_final_body);
        centerX = width/2f;
        centerY = height/2f;
        // rad is 0.086 of the width: for a width of 1000, centerX is 500 and rad is 500 - 414 =
        // 86.
        rad = centerX - 0.414f * width;
        bubbleMenu = bm;
        thread = bt;
        backgroundDraw = true;
    }

    /**Starts the next wave, unless this is the first play*/
    private void callNextWave(){
        betweenWaves = false;
        // On the first play no waves are spawned, and waveStartTime keeps its last value.
        if(XP.INSTANCE.getPlays() != 0) {
            stage.callFinalBossWave(wave, 0);
            waveStartTime = SystemClock.uptimeMillis();
        }
    }

    @Override
    protected float[] getCanvasCoordinates(Point point) {
        return null;
    }
    /**@return 0, the boss itself has no collision position*/
    @Override
    public float getColX() {
        return 0;
    }
    /**@return 0, the boss itself has no collision position*/
    @Override
    public float getColY() {
        return 0;
    }
    /**@return 0, the boss does not occupy a tile*/
    @Override
    public int updateTile(int tileWidth, int tileHeight, int numTilesWide, int numTilesHigh){
        return 0;
    }
    /**Puts out a collection of enemies the boss creates*/
    @Override
    public ArrayList<Enemy> getGeneratedEnemies(){
        ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;
        float sWidth = prefs.getScreenWidth(),
                sHeight = prefs.getBorderline();
        ArrayList<Enemy> enemyList;
        enemyList= new ArrayList<Enemy>(3);
        // Eyes sit at a quarter, half and three quarters of the screen width. With a 1200 by 600
        // play area they land at (300, 200), (600, 400) and (900, 200).
        eyes[0] = new Eye(sWidth / 4, sHeight / 3);
        enemyList.add(eyes[0]);
        eyes[1] = new Eye(sWidth / 2, 2 * sHeight / 3);
        enemyList.add(eyes[1]);
        eyes[2] = new Eye(3 * sWidth / 4, sHeight / 3);
        enemyList.add(eyes[2]);
        // Setting eyesOpen turns hasGenerated false, so the eyes are made only once.
        eyesOpen = true;
        bubbleMenu.finalBoss(0);
        MusicManager.INSTANCE.start(MusicManager.MUSIC_FINAL_BOSS, true);
        callNextWave();
        return enemyList;
    }
    @Override
    protected void kill(){
        bubbleMenu.finalBoss(1);
        Achievements.INSTANCE.updateProgress(1, Achievements.Achievement.COMPLETE_GAME);
        isDead = true;
        // updatePhysics fades the image out over this window and marks the boss for removal at its
        // end.
        removalTime = SystemClock.uptimeMillis() + FADE_TIME;
        stage.endWave();
        MusicManager.INSTANCE.enemyKill(enemyType, type);
    }
    @Override
    public boolean hasCollided(Projectile projectile) {
        return false;
    }
    /** Deducts the given amount from the boss's durability and destroys eyes along the way*/
    protected void dealDamage(float damage){
        dur -= damage;
        // Remembering the wave from before the damage lets one hit that crosses several thresholds
        // start only one new wave.
        int initWave = wave;
        // Eyes fall at two thirds and one third of full durability. With 300 durability, eye 0
        // dies at 200 or below and eye 1 at 100 or below, and one large hit can kill both in the
        // same call.
        if(dur <= type.getdur() * 2.0f/3.0f && !eyes[0].isDead()) {
            eyes[0].kill();
            wave++;
        }
        if(dur <= type.getdur() / 3.0f && !eyes[1].isDead()) {
            eyes[1].kill();
            wave++;
        }
        // Reaching zero kills the last eye and the boss. wave then passes 2, so the guard below
        // calls no further wave.
        if(dur <= 0){
            eyes[2].kill();
            wave++;
            kill();
        }
        //Calls the next wave once an eye has been destroyed
        if(wave > initWave && wave <= 2){
            callNextWave();
        }
    }
    @Override
    public boolean hasGenerated(){
        // True only after the rising animation ends and before the eyes are put out.
        return !eyesOpen && isLoaded();
    }
    /**@return true if the final boss has finished rising*/
    public boolean isLoaded(){
        return tree.isFinished();
    }
    /**@return false, since the final boss cannot move off-screen*/
    @Override
    public boolean isOffscreen(){
        return false;
    }

    @Override
    public void draw(Canvas canvas){
        // The rising animation's horizontal offset is passed on so the eyes move with the body.
        int offset = tree.draw(canvas, alpha);
        if(eyesOpen)
            for(Eye e : eyes)
                e.draw(canvas, offset, alpha);
    }
    @Override
    public int resetLocation(int tileWidth, int tileHeight, int numTilesX, int numTilesY) {
            return updateTile(tileWidth, tileHeight, numTilesX, numTilesY);
    }
    /**Restarts the boss's images and its rising animation*/
    @Override
    public void restart() {
        super.restart();
        tree.restart();
    }
    @Override
    public void resume(long pauseTime) {
        // Both times shift by the pause, so the wave restarts at the elapsed time it had reached:
        // a wave started 2000 ms before a 5000 ms pause resumes 2000 ms in.
        waveStartTime += pauseTime;
        nextWaveTime += pauseTime;
        // Only a wave that callNextWave started is picked up again: none on the first play, before
        // the eyes open or after the boss died.
        if(XP.INSTANCE.getPlays() != 0 && eyesOpen && !isDead)
            stage.callFinalBossWave(wave, SystemClock.uptimeMillis() - waveStartTime);
    }
    @Override
    public void stop(){
        super.stop();
        tree.stop();
    }
    @Override
    public void updatePhysics(double mult){
        tree.updatePhysics(mult);
        // With a 10000 ms view and a 3000 ms lead, the second dialog is requested on every frame
        // from 7000 ms after the first hit until the view ends.
        if(bossInv && SystemClock.uptimeMillis() > firstViewEnd - SCREAM_TIME){
            bubbleMenu.finalBoss(2);
        }
        // While invincible, this branch takes priority over fading and wave scheduling, and once
        // the view time has passed it runs on every frame.
        if(bossInv && SystemClock.uptimeMillis() > firstViewEnd) {
            thread.setState(BeaverThread.STATE_READY);
            thread.waveDone(true);
        }
        else if(isDead && !bossInv){
            long time = SystemClock.uptimeMillis();
            if(time >= removalTime)
                markForRemoval();
            else {
                // The fade is linear in whole numbers: 3750 ms left of 7500 gives alpha 127. The
                // product stays far within int range.
                int timeRemaining = (int) (removalTime - time);
                alpha = timeRemaining * 255 / FADE_TIME;
            }
        }
        //Schedules a new wave
        else if(!betweenWaves && eyesOpen && stage.isWaveCreated()){
            betweenWaves = true;
            nextWaveTime = SystemClock.uptimeMillis() + WAVE_DELAY;
        }
        else if(betweenWaves && SystemClock.uptimeMillis() > nextWaveTime)
            callNextWave();
    }

    /**The eyes the final boss puts out in its opening stages*/
    private class Eye extends CircularEnemy{
        /**The delay before the eye opens*/
        public static final int OPEN_DELAY = 750;
        private boolean hasOpened = false;
        /**The time at which the eye will open*/
        private final long openTime;

        public Eye(float xInit, float yInit) {
            super(Enemies.FINAL_BOSS);
            // Eye positions are stored relative to the boss center; getColX and getColY add the
            // center back.
            x = xInit - FinalBoss.this.centerX;
            y = yInit - FinalBoss.this.centerY;
            setCurrentImage(deadImage);
            openTime = SystemClock.uptimeMillis() + OPEN_DELAY;
        }

        /** All fire damage dealt to the eye gets passed onto the final boss's durability
         */
        @Override
        protected void dealFireDamage() {
            // Burning eyes hurt the boss rather than themselves, so fire also pushes the boss
            // toward the eye thresholds.
            FinalBoss.this.dealDamage(Fire.getFireDamage());
        }

        /**Eyes are only drawn through the final boss*/
        @Override
        public void draw(Canvas canvas) {}

        /**Draws the eye relative to the final boss's position.
         * @param canvas The canvas to draw this bitmap on.
         * @param offset The horizontal-axis offset needed to draw the image according to the final boss's
         *               position
         * @param alpha The alpha level of the final boss at the time of the enemy's draw call
         */
       public void draw(Canvas canvas, int offset, int alpha){
           // At full alpha the eye draws normally. While the boss fades, the dead image is drawn
           // with the boss's alpha so both fade together.
           if(alpha == 255)
               super.draw(canvas);
           else {
               paint.setAlpha(alpha);
               canvas.drawBitmap(deadImage, x - offset, y, paint);
           }
       }
        /**@return The true x coordinate of this eye*/
        @Override
        public float getColX(){
            return x + FinalBoss.this.centerX;
        }
        /**@return The true y coordinate of this eye*/
        @Override
        public float getColY(){
            return y + FinalBoss.this.centerY;
        }
        /**On the first play, the first hit starts the initial view. Otherwise only basic projectiles
         * collide, and only while the boss is not invincible*/
        @Override
        public boolean hasCollided(Projectile projectile) {
            // On the first play the first hit is absorbed: it opens the dialog, starts the 10000
            // ms view and makes the boss invincible.
            if(XP.INSTANCE.getPlays() <= 0 && firstViewEnd == -1){
                bubbleMenu.finalBoss(1);
                firstViewEnd = SystemClock.uptimeMillis() + FIRST_VIEW;
                bossInv = true;
                return false;
            }
            // Only basic projectiles can hit the eyes.
            if(projectile.getType() != Projectile.Type.basic || bossInv)
                return false;
            else
                return super.hasCollided(projectile);
        }
        /** Dead eyes cannot burn*/
        @Override
        public void ignite() {
            // A dead eye stays in the eyes array for drawing, so it must not catch fire again.
            if(!isDead)
                super.ignite();
        }

        /**Marks eye, and its fire, for removal*/
        @Override
        protected void kill(){
            isDead = true;
            resetFire();
            setCurrentImage(getDeadImage());
            markForRemoval();
            MusicManager.INSTANCE.enemyKill(enemyType, type);
        }
        /**Passes the projectile's damage, including fire and critical bonuses, onto the final boss*/
        @Override
        public void onHit(Projectile projectile){
            float damage = projectile.getDamage();
            // Bonuses stack before the damage is passed on. 10 damage on a burning eye with a 0.5
            // fire bonus becomes 15, and a special projectile may then double it, with the crit
            // multiplier as the probability.
            if(isOnFire)
                damage *= (1+ Upgrades.Values.FIRE_DAMAGE_VS_FIRE.getMultiplier());
            Projectile.Type pType = projectile.getType();
            if(pType == Projectile.Type.special) {
                if (Math.random() < Upgrades.Values.SPECIAL_CRIT_CHANCE.getMultiplier())
                    damage *= 2;
            }
            FinalBoss.this.dealDamage(damage);
        }
        @Override
        public int resetLocation(int tileWidth, int tileHeight, int tilesWide, int tilesHigh) {
            return updateTile(tileWidth, tileHeight, tilesWide, tilesHigh);
        }

        /**Adjusts the eye's image when it opens*/
        @Override
        public void updatePhysics(double mult){
            // An eye shows the dead image for its first 750 ms, then switches to the open image
            // once.
            if(!hasOpened && SystemClock.uptimeMillis() > openTime){
                setCurrentImage(image);
                hasOpened = true;
            }
            super.updatePhysics(mult);
        }
    }
}
