/*
 * Each constant holds a fixed, ordered list of drawable resource IDs and lazily builds its bitmaps
 * and sizes through ImageHandler, which chooses the loading rules by comparing against the
 * constant itself. Bitmaps are loaded on the first get or getAll and cached in images until stop
 * clears them, after which the next call reloads them. Sizes are computed separately and cached in
 * dimensions from decoded bounds or screen size, so they can be read without decoding pixels.
 * Rotation calls go to ImageHandler, which reads back this constant's getDimensions and get.
 */
package com.evrimex.woodchippers.data;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.evrimex.woodchippers.R;

/**
 * ImageHandler reads some lists by position: for WAVE_MENU, 0 is the background, 1-2 the triangle
 * buttons, 3-4 the square button states, 5 the lock and 6 onward the weapon icons, so its 4 icons
 * give overlays at 3-10, plain button pairs at 11-14 and the lock overlay at 15.
 */
public enum Images implements ImageSet
{
    // Miscellaneous
    BACKGROUND(),FOREGROUND(),WEAP_SWITCHER(R.drawable.ui_button_switchweapon),FACTORY_BUTTON(R.drawable.sidekick_factory_full),BABY_BUTTON(R.drawable.sidekick_baby_full),
    PAUSE_BUTTON(R.drawable.ui_pause),INDICATOR_ARROW(R.drawable.graphic_arrow),FLAME(R.drawable.enemy_fire),
    SHIELD_ICON(R.drawable.graphic_shield_icon),SHIELD_BLAST(R.drawable.graphic_shield_blast),AX_ICON(R.drawable.graphic_ax_white,R.drawable.graphic_ax_bronze,R.drawable.graphic_ax_silver,R.drawable.graphic_ax_gold,R.drawable.graphic_ax_black),LOCK_SMALL(R.drawable.graphic_lock_small),ENEMY_UNKNOWN(R.drawable.enemy_new_icon),EXIT_ICON(R.drawable.ui_button_exit),STORE_ICON(R.drawable.ui_button_shop),UPGRADE_ICON(R.drawable.ui_button_upgrade),PLAY_ACCENT_ICON(R.drawable.ui_button_play_accent),OPTIONS_ICON(R.drawable.ui_button_option),BACK_ICON(R.drawable.ui_button_back),ACCURACY_ICON(R.drawable.graphic_accuracy_icon_gold,R.drawable.graphic_accuracy_icon_silver,R.drawable.graphic_accuracy_icon_bronze,R.drawable.graphic_accuracy_icon),CHECK(R.drawable.ui_button_ok),
    // Comic Screens
    UPGRADE_INTRO(R.drawable.comic_upgrade_intro),HOME_RESUME_INTRO(R.drawable.comic_homeresume_intro),
    HUD_INTRO(R.drawable.comic_hud_intro),SECOND_PLAY_INTRO(R.drawable.comic_secondplay_intro),
    CHALLENGE_MODE_INTRO(R.drawable.comic_challengemode_intro),AMMO_PACK_CHECKBOX(R.drawable.ui_checkbox_inactive,R.drawable.ui_checkbox_active),AD_ONE(R.drawable.comic_ad_1),
    AD_TWO(R.drawable.comic_ad_2),AD_THREE(R.drawable.comic_ad_3),AD_FOUR(R.drawable.comic_ad_4),
    AD_FIVE(R.drawable.comic_ad_5),AD_SIX(R.drawable.comic_ad_6),AD_SEVEN(R.drawable.comic_ad_7),
    // Menu Backgrounds
    PAUSE_MENU(R.drawable.ui_menu,R.drawable.ui_button_up,R.drawable.ui_button_down,R.drawable.ui_button_square_up,R.drawable.ui_button_square_down,R.drawable.ui_music_off,R.drawable.ui_music_on,R.drawable.ui_fx_off,R.drawable.ui_fx_on),
    ENEMIES(R.drawable.enemy_log_basic_icon,R.drawable.enemy_log_strong_icon,R.drawable.enemy_log_small_icon,R.drawable.enemy_cherry_icon,R.drawable.enemy_boss_basic_icon,R.drawable.enemy_boss_strong_icon,R.drawable.enemy_log_basic_target_icon,R.drawable.enemy_log_strong_target_icon,R.drawable.enemy_boss_cherry_icon,R.drawable.enemy_spit_icon,R.drawable.enemy_spore_icon,R.drawable.enemy_final_icon),WAVE_MENU(R.drawable.background_menu,R.drawable.ui_button_up,R.drawable.ui_button_down,R.drawable.ui_button_square_up,R.drawable.ui_button_square_down,R.drawable.graphic_lock,R.drawable.character_blaster_icon,R.drawable.character_saw_icon,R.drawable.character_ninja_icon,R.drawable.character_soldier_grenade_icon),WEAPON_ICONS(R.drawable.character_basic_ax_icon,R.drawable.character_blaster_icon,R.drawable.character_saw_icon,R.drawable.character_ninja_icon,R.drawable.character_soldier_grenade_icon),BANNER_MENU(R.drawable.ui_menu_banner,R.drawable.ui_button_square_up,R.drawable.ui_button_square_down),COMIC_MENU(R.drawable.background_menu,R.drawable.comic_click,R.drawable.comic_button_exit,R.drawable.comic_button_store),BUBBLE_MENU(R.drawable.graphic_speech_bg,R.drawable.graphic_speech_tl,R.drawable.graphic_speech_tc,R.drawable.graphic_speech_tr,R.drawable.graphic_speech_ml,R.drawable.graphic_speech_mc,R.drawable.graphic_speech_mr,R.drawable.graphic_speech_bl,R.drawable.graphic_speech_bc,R.drawable.graphic_speech_br),XP_MENU(R.drawable.background_menu,R.drawable.upgrade_basic_speed,R.drawable.upgrade_special_ammo_start,R.drawable.upgrade_character_health_start,R.drawable.upgrade_basic_reload_speed,R.drawable.upgrade_special_reload_speed,R.drawable.upgrade_character_sidekick_reload_speed,R.drawable.upgrade_fire_duration,R.drawable.upgrade_fire_damage,R.drawable.upgrade_basic_ammo_per_kill,R.drawable.upgrade_special_crit_hit_chance,R.drawable.upgrade_character_shield,R.drawable.upgrade_fire_slow_trees,R.drawable.upgrade_basic_health_chance,R.drawable.upgrade_special_ammo_usage,R.drawable.upgrade_character_frenzy,R.drawable.upgrade_fire_damage_v_fire,R.drawable.character_blaster_icon,R.drawable.character_saw_icon,R.drawable.upgrade_fire_icon,R.drawable.character_ninja_icon,R.drawable.character_soldier_grenade_icon,R.drawable.ui_button_upgrade,R.drawable.graphic_purchase_shield,R.drawable.graphic_purchase_ammo_pack,R.drawable.graphic_xp_bucks),SCORE_MENU(R.drawable.background_menu,R.drawable.ui_button_up,R.drawable.ui_button_down,R.drawable.ui_button_help),CREDITS_MENU(R.drawable.background_menu,R.drawable.ui_button_up,R.drawable.ui_button_down,R.drawable.ui_button_help);

    /**
     * images is null until first loaded and again after stop, while dimensions is computed once
     * and never cleared.
     */
    private int[] resIDs;
    private Bitmap[] images;
    private Point[] dimensions;

    /**
     * Varargs lets a constant with no arguments, like BACKGROUND, receive an empty array instead
     * of null.
     */
    private Images(int... IDs)
    {
        resIDs=IDs;
        images=null;
        dimensions=null;
    }

    @Override
    public Bitmap get()
    {
        // ImageHandler.get would load a fresh array without storing it, so getAll runs first to
        // cache the set in images.
        if(images==null)getAll();
        return ImageHandler.get(this,resIDs,images);
    }

    @Override
    public Bitmap get(int index)
    {
        if(images==null)getAll();
        // An index at or beyond the array length falls back to image 0, so get(5) on the
        // four-image ACCURACY_ICON returns index 0.
        return ImageHandler.get(this,resIDs,images,index);
    }

    @Override
    public Bitmap[] getAll()
    {
        // Loading happens only when images is null; otherwise the cached array itself is returned,
        // so writes into it change the cache.
        return images=ImageHandler.getAll(this,resIDs,images);
    }

    @Override
    public int[] getDimensions(int index)
    {
        // The count can differ from resIDs: WAVE_MENU has 10 IDs but 16 entries, one per built
        // bitmap.
        if(dimensions==null)dimensions=ImageHandler.getDimensions(this,resIDs);
        return new int[] {dimensions[index].x,dimensions[index].y};
    }

    @Override
    public int getLength()
    {
        // Like getDimensions, this fills the dimensions cache on first use, so it reports built
        // entries, not resource IDs.
        if(dimensions==null)dimensions=ImageHandler.getDimensions(this,resIDs);
        return dimensions.length;
    }

    @Override
    public int[] getRotatedDimensions(int index,int degrees)
    {
        // The result is the bounding box of the rotated rectangle; a 100x50 image at 45 degrees
        // gives about 106x106.
        return ImageHandler.getRotatedDimensions(this,resIDs,index,degrees);
    }

    @Override
    public Bitmap getRotatedImage(int index,int degrees)
    {
        // type.get(index) reloads and caches the set if it was stopped, and rotation is about the
        // centre of the cached dimensions.
        return ImageHandler.getRotatedImage(this,resIDs,index,degrees);
    }

    @Override
    public Bitmap[] restart()
    {
        // A reload happens here only if stop has nulled images; otherwise the cached array is
        // returned.
        return getAll();
    }

    public void set(Bitmap... bitmaps)
    {
        // dimensions is left alone, so sizes still come from the resource IDs, not these bitmaps.
        images=bitmaps;
    }

    @Override
    public void stop()
    {
        // ImageHandler.stop nulls each slot of the array itself, so a caller still holding it from
        // getAll sees null entries.
        ImageHandler.stop(images);
        images=null;
    }

}
