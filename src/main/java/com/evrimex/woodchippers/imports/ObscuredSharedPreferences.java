/*
 * Acts as the game's single store for saved settings and progress, and as a shared hub for screen
 * metrics and Google sign-in. Every value goes through the nested Editor, which turns it into
 * text, encrypts it with a password-based cipher and Base64-encodes it; the typed get methods
 * reverse this before parsing. Progress keys for a save slot are built by appending the PLAYING
 * slot number to a fixed key code, so save, loadData, loadWave, clearResume and resume all act on
 * the slot chosen by setPlaying or getPlaying. Sign-in state flows from signIn through the
 * GoogleApiClient to onSignInSucceeded or onSignInFailed, which refresh the OptionsMenu that
 * started it. Because INSTANCE is the only constant, the constructor runs once, on first use, and
 * needs the application context from BeaverApp by then.
 */
package com.evrimex.woodchippers.imports;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.evrimex.woodchippers.BadgeChecker;
import com.evrimex.woodchippers.BeaverApp;
import com.evrimex.woodchippers.House;
import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.activity.GameActivity;
import com.evrimex.woodchippers.activity.OptionsMenu;
import com.evrimex.woodchippers.data.Achievements;
import com.evrimex.woodchippers.data.Leaderboard;
import com.evrimex.woodchippers.data.Rewards;
import com.evrimex.woodchippers.data.Stages;
import com.evrimex.woodchippers.data.Upgrades;
import com.evrimex.woodchippers.data.XP;
import com.evrimex.woodchippers.stage.Stage;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;
import com.google.example.games.basegameutils.GameHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public enum ObscuredSharedPreferences implements SharedPreferences {
	INSTANCE;//Singleton
	
	/**
	 * Underlying preferences file; every entry in it is an encrypted string, even ints and
	 * booleans, so it must be read through this class's getters rather than directly.
	 */
	protected SharedPreferences delegate;
	protected static final String UTF8="utf-8";
	private static final char[] SEKRIT={};//secret key for encryption
	private static final String version="781";
	/**
	 * Starts as the bare version and is replaced by setVersion, e.g. setVersion("b") makes it "781
	 * - b".
	 */
	public static String fullVersion=version;
	    
	/**
	 * Filled in by setDimensions; each unit is one percent of the matching screen measure.
	 */
	private float wUnit,hUnit,diagUnit,buttonTxtSize;//dimension units, basic button text size
	/**
	 * PLAYING is the save slot whose number suffixes every per-slot key; it is kept in step with
	 * storage by setPlaying and getPlaying.
	 */
	private int screenWidth,screenHeight,borderline,buttonWidth,buttonHeight,PLAYING=0;//dimensions, currently played save slot
	/**
	 * One-shot flag set by setRebootGPS and cleared when rebootGPS reads it.
	 */
	private boolean rebootSignIn;
	public static final int GOOGLEPLUS=1,TWITTER=2;
	public Rewards reward;
	/**
	 * Also used as key suffixes in gameComplete, so a stage class named S keeps its current score
	 * under "S0" and the previous one under "S-1".
	 */
	public final int PREVIOUS_PLAY=-1,CURRENT_PLAY=0;
	
	private OptionsMenu optionsMenu;
	private GoogleApiClient gApiClient;
	private GameHelper gameHelper;
	public ArrayList<Person> gPlusPeople=new ArrayList<Person>();
	public boolean noticeGiven=false;
	protected static Calendar c=Calendar.getInstance();
	private float densityScale=1.0f;
	private final String googleKey1="";
	private final String googleKey2="";
	private final String googleKey3="";
	private final String googleKey4="";
	private final String googleKey5="";
	private final String googleKey6="";
	private final String googleKey7="";
	private final String googleKey8="";
	private final String googleKey9="";
	private final String googleKey10="";
	private final String googleKey11="";
	private final String googleKey12="";
	private final String googleKey13="";
	private final String googleKey14="";
	private final String googleKey15="";
	private final String googleKey16="";
	private final String googleKey17="";
	private final String googleKey18="";
	private float scale;
	private final BadgeChecker badgeChecker;
	
	public final String gplusWebsite="https://plus.example/page/about?hl=en";
	public final String fbWebsite="https://facebook.example/pages/game";
	public final String surveyLink="";
	public final String twitterWebsite="https://twitter.example/studio";
	public final String prefs="prefs";
	
	private final int limit=0;
	public final String defaultName="TEST";
	public final boolean rewardTest=false;
	public final boolean testMenu=false;
	public final boolean internalAdTest=false;
	public final boolean stopAnalytics=false;
	public final boolean testPurchases=false;
	public final boolean googlePlayStore=true;
    /**
     * These codes are the stored key names; per-slot keys get PLAYING appended, so currentWave_int
     * in slot 0 is stored as "0000180". Changing a code leaves data saved under the old name
     * unreadable.
     */
    public final String AverageBadge="000001";
    public final String playing_int="000002";
    public final String consecutive_int="000003";
    public final String leaderboardDaily="000004";
    public final String leaderboardWeekly="000005";
    public final String leaderboardAll="000006";
    public final String leaderboardGlobal="000007";
    public final String leaderboardSocial="000008";
    public final String leaderboardScore_int="000009";
    public final String totalXP_int="000010";
    public final String upgradeMax_int="000011";
    public final String shotsFired_int="000012";
    public final String shotsMissed_int="000013";
    public final String currentHitStreak_int="000014";
    public final String hitStreakRecord_int="000015";
    public final String multiHitRecord_int="000016";
    public final String fireKills_int="000017";
    public final String currentWave_int="000018";
    public final String deathCount_int="000019";
    public final String moneyAvailable_int="000020";
    public final String totalMoney_int="000021";
    public final String plays_int="000022";
    public final String socialMediaPosting_int="000023";
    public final String bookmark_boolean="000024";
    public final String fresh_win_boolean="000025";
    public final String seen_boolean="000026";
    public final String vibrate_option_boolean="000027";
    public final String back_option_boolean="000028";
    public final String stage_time_float="000029";
    public final String stage_name_string="000030";
    public final String player_name_string="000031";
    public final String pending_reward_int="000032";
    public final String random_factor_int="000033";
    public final String grind_factor_int="000034";
    public final String health_float="000035";
    public final String bonusHealth_int="000036";
    public final String ammo_float="000037";
    public final String totalAmmo_float="000038";
    public final String stageCheat_boolean="000039";
    public final String ifCheat_boolean="000040";
    public final String godCheat_boolean="000041";
    public final String isMusicMuted_boolean="000042";
    public final String isFXMuted_boolean="000043";
    public final String googlePlayReminder_boolean="000044";
    public final String googlePlayPref_boolean="000045";
    public final String adFree_boolean="000046";
    public final String ads_percent_int="000047";
    public final String showPlaySelect="000048";
    public final String dataCollection_boolean="000049";
    public final String lastReward_long="000050";
    public final String sidekickInitTime_long="000051";
    public final String ammoPack_int="000052";
    public final String ammoPacksUse_int="000053";
    public final String shields_int="000054";
    public final String damageVsFire="000055";
    public final String slowTrees="000056";
    public final String fireDuration="000057";
    public final String fireDamage="000058";
    public final String frenzy="000059";
    public final String damageShield="000060";
    public final String firingRateSidekick="000061";
    public final String startHealth="000062";
    public final String ammoUsage="000063";
    public final String critChance="000064";
    public final String firingRateSpecial="000065";
    public final String startAmmo="000066";
    public final String healthChance="000067";
    public final String ammoPerKill="000068";
    public final String firingRateBasic="000069";
    public final String projectileSpeedBasic="000070";
    public final String armyAntsKills_int="000071";
    public final String buyer_boolean="000072";
    public final String totalBonusCollected_int="000073";
    public final String bonusConversion_int="000074";
    public final String replay_denominator_int="000075";
    public final String replay_numerator_int="000076";
    public final String google_queue_boolean="000077";
    public final String rateUs_boolean="000078";
    public final String purchaseCount_int="000079";
    public final String new_boolean="000080";
    public final String new_xp_boolean="000081";
	
    /**
     * Persists the flag read by dataCollection; it is only called from playerInfo.
     */
    private void activateDataCollection(){edit().putBoolean(dataCollection_boolean,true).apply();}
    /**
     * Calendar months are zero-based, hence the +1. Day and month are padded to two digits but the
     * hour is not, so 5 March at 7:00 gives {"05","03",year,"-7"}.
     */
    public static String[] getDate(){//day, month, year and "-hour"
    	Calendar c=Calendar.getInstance();
    	String day=c.get(Calendar.DATE)+"";
    	String month=(c.get(Calendar.MONTH)+1)+"";
    	String year=c.get(Calendar.YEAR)+"";
    	String hour="-"+c.get(Calendar.HOUR_OF_DAY);
    	if(day.length()<2)day="0"+day;
    	if(month.length()<2)month="0"+month;
    	return new String[]{day,month,year,hour};
    }
    
    /**
     * Opens the private "prefs" file once for the singleton; all reads and writes below go through
     * this delegate.
     */
    private ObscuredSharedPreferences(){
    	delegate=BeaverApp.getContext().getSharedPreferences(prefs,Context.MODE_PRIVATE);
    	badgeChecker=new BadgeChecker();
    }
    /**
     * optionsMenu is cleared first so a refused call leaves no stale menu. The call is refused,
     * returning false, when no client has been set or a connection already exists or is underway.
     * Otherwise the menu is stored so the sign-in callbacks can refresh it, auto sign-in is
     * enabled, and connect starts an asynchronous connection.
     */
    public boolean signIn(OptionsMenu oMenu){//signs into google if credentials
    	optionsMenu=null;
    	if(gApiClient==null||gApiClient.isConnected()||gApiClient.isConnecting()){
    		Log.w(getClass().getName(),"gapiClient null: "+(gApiClient==null));
    		if(gApiClient!=null){
    			Log.w(getClass().getName(),"Is connected: "+gApiClient.isConnected());
        		Log.w(getClass().getName(),"Is connecting: "+gApiClient.isConnecting());	
    		}
    		return false;
    	}
    	optionsMenu=oMenu;
    	autoSignIn(true);
    	gApiClient.connect();
    	return true;
    }
    
    /**
     * Returns false when there is nothing to disconnect; auto sign-in is turned off before
     * disconnecting so the helper does not reconnect on its own.
     */
    public boolean signOut(){//signs out of google if credentials
    	if(gApiClient==null||(!gApiClient.isConnected()&&!gApiClient.isConnecting()))return false;
    	autoSignIn(false);
    	gApiClient.disconnect();
    	return true;
    }
    public void setGoogleApiClient(GoogleApiClient ac){gApiClient=ac;}
    /**
     * gameHelper is stored before autoSignIn is used, since autoSignIn does nothing without it.
     * Unless the player has opted into Play services or a one-shot reboot flag is pending, it
     * signs out and disables auto sign-in; otherwise it signs in without a menu, which only
     * succeeds if setGoogleApiClient was called earlier.
     */
    public void setGameHelper(GameHelper gh){
    	gameHelper=gh;
    	if(!isGooglePlayServices()&&!rebootGPS()){
    		signOut();
    		autoSignIn(false);
    	}else{
			autoSignIn(true);
			signIn(null);
		}
    }
    public GoogleApiClient getApiClient(){return gApiClient;}
    public boolean isConnected(){return gApiClient!=null&&gApiClient.isConnected();}
    public void setOptionsMenu(OptionsMenu oMenu){optionsMenu=oMenu;}
    /**
     * A null input encrypts as an empty byte array. The key is derived from SEKRIT with a fixed
     * salt and 20 iterations, so the same input always yields the same output. NO_WRAP keeps the
     * Base64 on one line. Any failure is rethrown unchecked, so put calls can throw
     * RuntimeException.
     */
    protected String encrypt(String k){
		try {
			byte[] data=k!=null?k.getBytes(UTF8):new byte[0];
			SecretKeyFactory factory=SecretKeyFactory.getInstance("PBEWithMD5AndDES");
			SecretKey key= factory.generateSecret(new PBEKeySpec(SEKRIT));
	        Cipher pbeCipher=Cipher.getInstance("PBEWithMD5AndDES");
	        pbeCipher.init(Cipher.ENCRYPT_MODE,key,new PBEParameterSpec("woodchip".getBytes(),20));
			String val=new String(Base64.encode(pbeCipher.doFinal(data),Base64.NO_WRAP),UTF8);
			return val;
		}catch(Exception e){throw new RuntimeException(e);}
	}
	/**
	 * Mirrors encrypt with the same key, salt and iteration count; DEFAULT decoding reads the
	 * NO_WRAP text. A stored value not produced by encrypt makes doFinal fail, and the getters
	 * then throw RuntimeException.
	 */
	protected String decrypt(String k){//use key to decrypt
	    try{
	    	byte[] data=k!=null?Base64.decode(k,Base64.DEFAULT):new byte[0];
	    	SecretKeyFactory factory=SecretKeyFactory.getInstance("PBEWithMD5AndDES");
	        SecretKey key=factory.generateSecret(new PBEKeySpec(SEKRIT));
	        Cipher pbeCipher=Cipher.getInstance("PBEWithMD5AndDES");
	        pbeCipher.init(Cipher.DECRYPT_MODE,key,new PBEParameterSpec("woodchip".getBytes(),20));
	        return new String(pbeCipher.doFinal(data),UTF8);
	    }catch(Exception e){throw new RuntimeException(e);}
	}
    public BadgeChecker getBadgeChecker(){return badgeChecker;}
	
	public void setVersion(String v){fullVersion=version+" - "+v;}
	public void setBasicButtonTxt(float s){buttonTxtSize=s;}
	public float getBasicButtonTxt(){return buttonTxtSize;}
	public void setBasicButtons(int height,int width){buttonWidth=width;buttonHeight=height;}
	public int getButtonHeight(){return buttonHeight;}
	public int getButtonWidth(){return buttonWidth;}
	/**
	 * Example: 1280 by 720 gives wUnit 12.8, hUnit 7.2 and diagUnit about 14.69, one percent of
	 * the 1468.6 pixel diagonal.
	 */
	public void setDimensions(int width,int height){
		screenWidth=width;
		screenHeight=height;
		hUnit=screenHeight*.01f;
		wUnit=screenWidth*.01f;
		diagUnit=(float)Math.sqrt(width*width+height*height)*.01f;
	}//setting dimensions and sub dimensions of screen
	public void setScale(float s){scale=s;}
	public float getScale(){return scale;}
	/**
	 * Only replaced while still 1.0, so the first call with a value other than 1 fixes it and
	 * later calls are ignored.
	 */
	public void setDensityScale(float s){if(densityScale==1)densityScale=s;}//only set once
	public float getDensityScale(){return densityScale;}
	public String getFullVersion(){return fullVersion;}
	public float getHUnit(){return hUnit;}
	public float getWUnit(){return wUnit;}
	public float getDiagUnit(){return diagUnit;}
	public int getScreenWidth(){return screenWidth;}
	public int getScreenHeight(){return screenHeight;}
	public void setPlaying(int p){PLAYING=p;edit().putInt(playing_int,PLAYING).apply();}//keeps track of PLAYING
	/**
	 * Reloads the slot from storage and overwrites the field, so per-slot keys used afterwards
	 * match the stored slot; a fresh or cleared store gives slot 0.
	 */
	public int getPlaying(){return PLAYING=getInt(playing_int,0);}
	/**
	 * Reads the current slot's values with 0 as the default. Badges are loaded before the house
	 * and achievements are given the stored ant kill count. The saved death count is returned to
	 * the caller. The log lines only report the raw values.
	 */
	public int loadData(House house,boolean apUsed){	
		Log.w(getClass().getName(),"bonus Health: "+getInt(bonusHealth_int+PLAYING,0));
		Log.w(getClass().getName(),"armyAntsKills: "+getInt(armyAntsKills_int+PLAYING,0));
		Log.w(getClass().getName(),"deathCount: "+getInt(deathCount_int+PLAYING,0));
		float ammo=getFloat(ammo_float+PLAYING,0f);
		float health=getFloat(health_float+PLAYING,0f);
		int bonusHealth=getInt(bonusHealth_int+PLAYING,0);
		float totalAmmo=getFloat(totalAmmo_float+PLAYING,0f);
		badgeChecker.load();
		house.load(ammo,health,bonusHealth,totalAmmo,apUsed);
		Achievements.INSTANCE.load(getInt(armyAntsKills_int+PLAYING,0));
		return getInt(deathCount_int+PLAYING,0);
	}//loading player data
	/**
	 * Hands the saved wave to the stage and returns how many ammo packs the slot had used.
	 */
	public int loadWave(Stage stage){stage.load(getSavedWave());return getInt(ammoPacksUse_int+PLAYING,0);}
	public int getSavedWave(){return getInt(currentWave_int+PLAYING,0);}
	public void refresh(){Upgrades.INSTANCE.refresh();XP.INSTANCE.refresh();Achievements.INSTANCE.refresh();Leaderboard.INSTANCE.refresh();}//refresh upgrades, XP, achievements and leaderboard
	/**
	 * All slot values go into one Editor and are written by a single apply. The wave is stored as
	 * currentWave()-1, so a save during wave 4 stores 3. The stage's simple class name is what
	 * resume compares against, and bookmark set to true marks the slot as resumable. With an
	 * activity the toast is posted to its UI thread; without one it is shown on the calling
	 * thread, which Android requires to have a Looper.
	 */
	public void save(Stage stage,House house,int deathCount,int apUsed,long sit,GameActivity activity){//saving player data
		ObscuredSharedPreferences.Editor e=edit();
		e.putInt(currentWave_int+PLAYING, stage.currentWave()-1);
		e.putString(stage_name_string+PLAYING, stage.getClass().getSimpleName());
		Log.w(getClass().getName(),"save stage: "+stage.getClass().getSimpleName());
		e.putFloat(health_float+PLAYING,house.getHealthPercent());
		e.putInt(bonusHealth_int+PLAYING,house.getBonusHealth());
		e.putFloat(ammo_float+PLAYING,house.getRawAmmo());
		e.putFloat(totalAmmo_float+PLAYING,house.getTotalRawAmmo());
		e.putInt(deathCount_int+PLAYING,deathCount);
		e.putInt(ammoPacksUse_int+PLAYING,apUsed);
		e.putBoolean(bookmark_boolean+PLAYING, true);
		e.putLong(sidekickInitTime_long+PLAYING,sit);
		e.putInt(armyAntsKills_int+PLAYING,Achievements.INSTANCE.getArmyAntsKills());
		e.apply();
		badgeChecker.save();
		if(activity!=null)activity.runOnUiThread(new Runnable(){public void run(){
			Toast toast=Toast.makeText(activity,getString(R.string.saved),Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP,0,0);
			toast.show();
		}});
		else{
			Toast toast=Toast.makeText(BeaverApp.getContext(),getString(R.string.saved),Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP,0,0);
			toast.show();
		}
	}
	/**
	 * Each line uses its own Editor and apply. The stage name is reset to "NULL", the same default
	 * that saveStage and resume use, so no stage name will match it.
	 */
	public void clearResume(){
		edit().putBoolean(bookmark_boolean+PLAYING, false).apply();
		edit().putInt(currentWave_int+PLAYING, 0).apply();
		edit().putString(stage_name_string+PLAYING, "NULL").apply();
	}
	/**
	 * Stored as a float, so loadTime returns the time rounded to float precision.
	 */
	public void saveTime(long t){edit().putFloat(stage_time_float+PLAYING,(float)t).apply();}
	public void loadPlayerName(String n){edit().putString(player_name_string,n).apply();}
	public long loadTime(){long l=(long)getFloat(stage_time_float+PLAYING,0);return l;}
	public void loadInternalAdProb(int i){edit().putInt(ads_percent_int,i).apply();}
	public int getInternalAdProb(){return getInt(ads_percent_int,0);}
	/**
	 * Returns without effect when the slot is PREVIOUS_PLAY. Otherwise it counts a play, persists
	 * the slot, and for each stage moves the current score and average badge into the
	 * previous-play keys and zeroes the current ones, e.g. a score of 500 under "S0" becomes "S-1"
	 * = 500 and "S0" = 0. The reads see stored values, not the pending edits.
	 */
	public void gameComplete(){
		if(PLAYING==PREVIOUS_PLAY)return;
		XP.INSTANCE.incPlay();
		setPlaying(PLAYING);
		Editor e=edit();
		for(Stages s:Stages.values()){
			int score=getInt(s.stageClass.getSimpleName()+CURRENT_PLAY,0);
			e.putInt(s.stageClass.getSimpleName()+PREVIOUS_PLAY, score);
			e.putInt(s.stageClass.getSimpleName()+CURRENT_PLAY, 0);
			float avgBadge=getFloat(s.name()+""+AverageBadge+CURRENT_PLAY,0f);
			e.putFloat(s.name()+""+AverageBadge+PREVIOUS_PLAY,avgBadge);
			e.putFloat(s.name()+""+AverageBadge+CURRENT_PLAY,0f);
		}
		e.apply();
	}
	public boolean isSaved(){return getBoolean(bookmark_boolean+PLAYING, false);}
	public long loadSidekickInitTime(){return getLong(sidekickInitTime_long+PLAYING,0);}
	public String saveStage(){return getString(stage_name_string+PLAYING,"NULL");}
	/**
	 * matches treats stageName as a regular expression applied to the whole stored name; for a
	 * name made of letters and digits this is an exact comparison. It is true only if the slot is
	 * also bookmarked.
	 */
	public boolean resume(String stageName){
		String stage=getString(stage_name_string+PLAYING,"NULL");
		boolean isSaved=getBoolean(bookmark_boolean+PLAYING, false);
		return stage.matches(stageName)&&isSaved;
	}
	public int getBorderline(){return borderline;}
	public void setBorderline(int b){borderline=b;}
	public void startReward(){reward=new Rewards();}
	/**
	 * Reading the flag clears it, so only the first call after setRebootGPS(true) returns true.
	 */
	public boolean rebootGPS(){
		boolean returnValue=rebootSignIn;
		rebootSignIn=false;
		return returnValue;
	}
	public boolean backButtonAllowed(){return getBoolean(back_option_boolean, true);}
	public void setBackButtonAllowed(boolean b){edit().putBoolean(back_option_boolean, b).apply();}
	public void setGPSReminder(boolean b){edit().putBoolean(googlePlayReminder_boolean, b).apply();}
	public boolean notWantGPSReminder(){return getBoolean(googlePlayReminder_boolean, false);}
	public boolean vibrateAllowed(){return getBoolean(vibrate_option_boolean, true);}
	public void setRebootGPS(boolean b){rebootSignIn=b;}
	public void setVibrateAllowed(boolean b){edit().putBoolean(vibrate_option_boolean, b).apply();}
	public void setGooglePlayServices(boolean b){edit().putBoolean(googlePlayPref_boolean,b).apply();}
	public boolean isGooglePlayServices(){return getBoolean(googlePlayPref_boolean, false);}
	public void setGodCheat(boolean enabled){edit().putBoolean(godCheat_boolean,enabled).apply();}
	public boolean godCheat(){return getBoolean(godCheat_boolean,false);}
	public void setStageCheat(boolean enabled){edit().putBoolean(stageCheat_boolean,enabled).apply();}
	public boolean stageCheat(){return getBoolean(stageCheat_boolean,false);}
	public void setInterfaceCheat(boolean enabled){edit().putBoolean(ifCheat_boolean,enabled).apply();}
	public boolean interfaceCheat(){return getBoolean(ifCheat_boolean,false);}
	public int getColor(int id){return BeaverApp.getContext().getResources().getColor(id);}
	public String getString(int resID){return BeaverApp.getContext().getString(resID);}
	public String getGoogleKey(){return "";}
	/**
	 * Allows three automatic sign-in attempts or none; does nothing until setGameHelper has stored
	 * a helper.
	 */
	public void autoSignIn(boolean auto){
		if(gameHelper!=null){
			if(auto)gameHelper.setMaxAutoSignInAttempts(3);
			else gameHelper.setMaxAutoSignInAttempts(0);
		}
	}
	/**
	 * Both numbers range from 0 to 99. While the name is still the default, data collection is
	 * turned on only when newRandom is 0, about once in a hundred, and a name of a random number
	 * plus "-0" replaces it. A stored ad probability is kept only if it is 10, 20 or 30. Otherwise
	 * adPercent picks one: 67 to 99 gives 30, 34 to 66 gives 20, and 0 to 33 gives 10.
	 */
	public void playerInfo(){
		int newRandom=(int)(Math.random()*100);//randomizing dataCollection
		int adPercent=(int)(Math.random()*100);
		if(getPlayerName().contentEquals(defaultName)){
			if(newRandom<=0)activateDataCollection();
			loadPlayerName((int)(SystemClock.uptimeMillis()*Math.random())+"-"+0);
		}
		int high=30,mid=20,low=10;
		int adProb=getInternalAdProb();
		if(!(adProb>0&&(adProb==high||adProb==mid||adProb==low))){
			if(adPercent>66)loadInternalAdProb(high);
			else if(adPercent>33)loadInternalAdProb(mid);
			else loadInternalAdProb(low);
		}
		Log.w(getClass().getName(),"defaultName: "+getPlayerName());
		Log.w(getClass().getName(),"DataCollection: "+dataCollection());
		Log.w(getClass().getName(),"InternalAdProb: "+getInternalAdProb());
	}//initializing on game start
	/**
	 * Mute settings are read before clear because clear wipes every key, them included. An Android
	 * editor applies clear before its puts, so the two mute flags survive. The slot is reset to 0
	 * only in memory, which matches the cleared store's default. playerInfo then assigns a new
	 * name and ad probability, since the name is back to the default.
	 */
	public void newGame(){//creating new user
		boolean musicMuted=MusicManager.INSTANCE.isMusicMuted(),fxMuted=MusicManager.INSTANCE.isFXMuted();
		Editor e=edit();
		e.clear();
		e.putBoolean(isMusicMuted_boolean,musicMuted);
		e.putBoolean(isFXMuted_boolean,fxMuted);
		e.apply();
		PLAYING=0;
		playerInfo();
	}
	public String getPlayerName(){return getString(player_name_string,defaultName);}
	/**
	 * Refreshes the menu that started sign-in, if any, and drops it so a later connection does not
	 * reuse it; achievements are then checked against the connected client.
	 */
	public void onSignInSucceeded(){
		Log.w(getClass().getName(),"onConnected");
		if(optionsMenu!=null)optionsMenu.menuSetup();
		optionsMenu=null;
		Achievements.INSTANCE.startupCheck(getApiClient());
	}
	/**
	 * The menu is refreshed and told about the failure only when sign-in came from signIn with a
	 * menu.
	 */
	public void onSignInFailed(){
		if(optionsMenu!=null){
			optionsMenu.menuSetup();
			optionsMenu.showToast("Failed to connect, try again later");
		}
		optionsMenu=null;
	}
	/**
	 * Each Editor wraps its own editor of the delegate, so changes take effect only when apply or
	 * commit is called on that same Editor. Keys are stored unencrypted and values as encrypted
	 * text, and a put with a null key is silently skipped.
	 */
	public class Editor implements SharedPreferences.Editor{//Editor so you can put and edit properties in an obscured way
	    protected SharedPreferences.Editor delegate=ObscuredSharedPreferences.this.delegate.edit();
	    
	    public Editor putBoolean(String key,boolean value){if(key!=null)delegate.putString(key, encrypt(Boolean.toString(value)));return this;}
	    public Editor putFloat(String key,float value){if(key!=null)delegate.putString(key, encrypt(Float.toString(value)));return this;}
	    public Editor putInt(String key,int value){if(key!=null)delegate.putString(key, encrypt(Integer.toString(value)));return this;}
	    public Editor putLong(String key,long value){if(key!=null)delegate.putString(key, encrypt(Long.toString(value)));return this;}
	    public Editor putString(String key,String value){if(key!=null)delegate.putString(key, encrypt(value));return this;}
	    
	    /**
	     * apply writes asynchronously from Gingerbread on and falls back to a synchronous commit
	     * on older systems.
	     */
	    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
	    public void apply(){
	    	if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD)delegate.apply();
	    	else delegate.commit();
	    }
	    public Editor clear(){delegate.clear();return this;}
	    public boolean commit(){return delegate.commit();}
		@Override
		public Editor putStringSet(String key, Set<String> values) {return null;}
		/**
		 * Keys are not encrypted, so the plain key removes the entry written by the matching put.
		 */
		@Override
		public Editor remove(String k){delegate.remove(k);return this;}
	}
	public boolean dataCollection(){return getBoolean(dataCollection_boolean,false);}
	/**
	 * Works on the raw file because keys are stored as given.
	 */
	public boolean contains(String key){return delegate.contains(key);}
	public Editor edit(){return new Editor();}
	public Map<String,?>getAll(){throw new UnsupportedOperationException();}//not implemented
	/**
	 * Each typed getter returns the default when the key is null or absent, and otherwise decrypts
	 * and parses. A value saved with a different type can throw, e.g. putFloat(k,1.5f) followed by
	 * getInt(k,0) fails on "1.5". getBoolean never throws on parsing and yields false for any text
	 * other than "true", ignoring case.
	 */
	public int getInt(String key,int v){//stored values are decrypted before parsing
    	if(key!=null){
	    	String k=delegate.getString(key, null);
	    	if(k!=null)v=Integer.parseInt(decrypt(k));
    	}return v;
	}
	public boolean getBoolean(String key,boolean v){
		if(key!=null){
		    String k=delegate.getString(key, null);
			if(k!=null)v=Boolean.parseBoolean(decrypt(k));
		} return v;
	}
	public long getLong(String key,long v){
		if(key!=null){
			String k=delegate.getString(key, null);
			if(k!=null)v=Long.parseLong(decrypt(k));
		} return v;
	}
	public float getFloat(String key,float v){
		if(key!=null){
			String k=delegate.getString(key, null);
			if(k!=null)v=Float.parseFloat(decrypt(k));
		} return v;
	}
	public String getString(String key,String v){
		if(key!=null){
			String k=delegate.getString(key, null);
			if(k!=null)v=decrypt(k);
		} return v;
	}
	public Set<String> getStringSet(String key, Set<String> defValues) {return null;}
	public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
		delegate.registerOnSharedPreferenceChangeListener(listener);
	}
	public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
		delegate.unregisterOnSharedPreferenceChangeListener(listener);
	}
	/**
	 * Logs four known failure codes, then shows Play services' own error dialog for any status
	 * other than SUCCESS, including ones not logged. It returns true only on SUCCESS.
	 */
	public boolean checkGooglePlayStatus(Context context,Activity activity){
		int status=GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		switch(status){
			case ConnectionResult.SERVICE_MISSING:Log.e("Google Play Services","Service Missing");break;
			case ConnectionResult.SERVICE_INVALID:Log.e("Google Play Services","Service Invalid");break;
			case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:Log.e("Google Play Services","Service Version Update Required");break;
			case ConnectionResult.SERVICE_DISABLED:Log.e("Google Play Services","Service Disabled");break;
		}
		if(status!=ConnectionResult.SUCCESS){
			GooglePlayServicesUtil.getErrorDialog(status,activity,1122).show();
			return false;
		}
		return true;
	}
}
