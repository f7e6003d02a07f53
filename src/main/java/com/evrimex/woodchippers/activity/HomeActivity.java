/*
 * Drives the home screen of the game: the zone map of stage buttons, a header with money, level
 * and play info, and a set of popups for starting, resuming or restarting a play. onCreate caches
 * views and sizes through loadResources; each onResume calls promptClose, which hides every popup
 * and rebuilds the zone map, info text and resume button from shared preference and singleton
 * state. The prompt methods all disable the stage buttons when they open, and only the rebuild in
 * promptClose makes unlocked ones clickable again. Stage choice flows through stageSelected,
 * stageHighScore and resumeStage into stagePrompt and then launchStage, which starts GameActivity.
 */
package com.evrimex.woodchippers.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.PurchaseActivityGoogle;
import com.evrimex.woodchippers.BeaverApp;
import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.data.Achievements;
import com.evrimex.woodchippers.data.BeaverAds;
import com.evrimex.woodchippers.data.Comics;
import com.evrimex.woodchippers.data.Leaderboard;
import com.evrimex.woodchippers.data.Rewards;
import com.evrimex.woodchippers.data.Stages;
import com.evrimex.woodchippers.data.Upgrades;
import com.evrimex.woodchippers.data.XP;
import com.evrimex.woodchippers.imports.MusicManager;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.evrimex.woodchippers.views.UIView;
import com.google.android.gms.plus.PlusShare;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.text.NumberFormat;
import java.util.Locale;

public class HomeActivity extends Activity {
     
    /**
     * Intent extra key under which launchStage passes the selected stage class name to
     * GameActivity.
     */
    public final static String STAGE_NAME = "com.evrimex.woodchippers.STAGE_NAME";
 
    /**
     * Menu background; its intrinsic width and height set the aspect ratio of every popup.
     */
    private Drawable popupImage;
	
    private final ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE; 
    /**
     * Read once when the activity is constructed, so a change to the stored value takes effect
     * only for a new activity instance.
     */
    private final boolean stageCheat = prefs.stageCheat();
    /**
     * Set by loadStage or resumeStage before stagePrompt opens; stagePrompt, warningPrompt and
     * launchStage read it without a null check.
     */
    private Stages stageSelected;
    private ViewGroup stagePromptMenu;
    private ViewGroup warningPrompt;
    private ViewGroup playSwitchPrompt;
    private ViewGroup newPlayWarning;
    private ViewGroup newPlay;
    
    private ViewGroup zonesView;
    private int screenWidth;
    private int screenHeight;
    /**
     * True only while the prompt was opened from resumeStage; it keeps the saved run when
     * launchStage starts and suppresses the level warning.
     */
    private boolean resumeStage;
    /**
     * Set true before each in-app navigation so onPause leaves the menu music running; onResume
     * resets it to false.
     */
    private boolean continueMusic;

    private int stageHighScore;

    /**
     * Built by layoutZoneView in Stages declaration order; it is null until the first promptClose,
     * so no prompt may open before that call.
     */
    private ImageButton[] stageButtons;
    private float textSize;
    private int buttonHeight;
    private int buttonWidth;
    /**
     * True when some earlier play can still be switched to, e.g. 3 plays with playing 1 gives 2 >
     * 0, and the stored flag (default true) still allows it.
     */
    private boolean showPlaySwitch = (XP.INSTANCE.getPlays() - prefs.getPlaying() > 0) && prefs.getBoolean("000048", true);

    /**
     * Called only from onResume when no tutorial was shown; onPause later removes the last child
     * of this same layout.
     */
    private void homeBannerAd() {
    	RelativeLayout layout = (RelativeLayout)findViewById(R.id.homeRelativeLayout);
    	BeaverAds beaverAd = new BeaverAds(this);
    	beaverAd.banner(layout);
    }
    
    
    /**
     * Shows at most one tutorial comic, checked in priority order: resume intro when a save
     * exists, then the second-play comic at exactly one play, then the challenge comic after more
     * than one. Each comic is marked complete before it is shown, so it appears once. Returns
     * whether a comic was shown, which onResume uses to skip the banner.
     */
    private boolean homeTutorials(){
    	boolean tutorial = true;
    	UIView uiV = (UIView)findViewById(R.id.uiView); 
		if (!Comics.RESUME_INTRO.isComplete() && prefs.isSaved()) {
			Comics.RESUME_INTRO.setComplete();
			uiV.tutorial(Comics.RESUME_INTRO, null, this);
			uiV.setVisibility(View.VISIBLE);
		} else if(XP.INSTANCE.getPlays() == 1 && !Comics.PLAY_TWO.isComplete()){
    		Comics.PLAY_TWO.setComplete();
			uiV.tutorial(Comics.PLAY_TWO, null, this);
			uiV.setVisibility(View.VISIBLE);
    	}else if(XP.INSTANCE.getPlays() > 1 && !Comics.CHALLENGE_PLAY.isComplete()) {
			Comics.CHALLENGE_PLAY.setComplete();
			uiV.tutorial(Comics.CHALLENGE_PLAY, null, this);
			uiV.setVisibility(View.VISIBLE);
		}else{
    		tutorial = false;
    	}
    	return tutorial;
    }
    
    /**
     * Rebuilds the two header texts; the XP line is HTML so shields and ammo packs render in their
     * own colours through Html.fromHtml.
     */
    private void infoDisplayRefresh(){
    	float textSize = prefs.getBasicButtonTxt();
        int money = Upgrades.INSTANCE.getMoney();
        int progress = XP.INSTANCE.getXPNeeded();
        int playing = XP.INSTANCE.getPlays();
        int shields = Upgrades.Values.SHIELDS.getCurrentLevel();
        int ammoPacks = Upgrades.Values.AMMO_PACK.getCurrentLevel();
        String state = playPrompt(playing);
        
        Resources r = BeaverApp.getContext().getResources();
        
        // US grouping gives a fixed format regardless of device locale, e.g. 12345 becomes
        // "12,345".
        String sMoney = NumberFormat.getNumberInstance(Locale.US).format(money);
		String sLevel = new StringBuilder().append(XP.INSTANCE.getLevel()).toString();
		String sProgress = NumberFormat.getNumberInstance(Locale.US).format(progress);
		String mTxt = r.getString(R.string.beaver_bucks)+": "+sMoney;
		String xpTxt = state+" - "+ 
						r.getString(R.string.level)+": "+sLevel
						+" ("+r.getString(R.string.nextLevel)+" "+sProgress+")"+
						"<br>"+
						"<font color=#1AC53E>"+r.getString(R.string.shields)+": "	+							shields+"</font>"+
						" & "+
						"<font color=#FFFF00>"+r.getString(R.string.ammoPacks)+": "	+					ammoPacks+"</font>";

        // A needed-XP value of -1 shortens the line to the level alone, dropping play state,
        // progress, shields and ammo.
        if(progress == -1) {
        	xpTxt = r.getString(R.string.level)+": "+sLevel;
        }
		
        TextView moneyDisplay = (TextView) findViewById(R.id.moneyDisplay);
        TextView xpDisplay = (TextView) findViewById(R.id.xpDisplay);
        moneyDisplay.setText(mTxt);
		xpDisplay.setText(Html.fromHtml(xpTxt));
		moneyDisplay.setTextSize(textSize);
		xpDisplay.setTextSize(textSize);
    }
    
    /**
     * Sizes the header from stored button metrics: the info area is two buttons wide, the back
     * button is a square of button height, and both header buttons share one params object.
     */
    private void layoutHeadderTab(){
    	int buttonHeight = prefs.getButtonHeight();
        int buttonWidth = prefs.getButtonWidth();
    	ImageButton buttonONE = (ImageButton) findViewById( R.id.buttonONE );
    	ImageButton buttonTWO = (ImageButton) findViewById( R.id.buttonTWO );
    	ImageButton backButton = (ImageButton) findViewById( R.id.backButton );
    	ViewGroup infoDisplayLayout = (ViewGroup) findViewById(R.id.moneyDisplayLayout);
    	ViewGroup.LayoutParams buttonParams = buttonONE.getLayoutParams();
    	ViewGroup.LayoutParams homeParams = backButton.getLayoutParams();
    	ViewGroup.LayoutParams infoLayoutParams = infoDisplayLayout.getLayoutParams();
    	
    	
    	infoLayoutParams.width = buttonWidth * 2;
    	infoLayoutParams.height = buttonHeight;
    	buttonParams.width = buttonWidth;
    	buttonParams.height = buttonHeight;
    	homeParams.width = buttonHeight;
    	homeParams.height = buttonHeight;
    	
    	buttonONE.setLayoutParams(buttonParams);
    	buttonTWO.setLayoutParams(buttonParams);
    	backButton.setLayoutParams(homeParams);
    	infoDisplayLayout.setLayoutParams(infoLayoutParams);
    	
    	// The alternate beaver image marks that a new level was just reached.
    	if(XP.INSTANCE.isNewlyReached()){
    		buttonONE.setImageResource(R.drawable.ui_button_beaver_new);
    	}else{
    		buttonONE.setImageResource(R.drawable.ui_button_beaver);
    	}

    	buttonTWO.setImageResource(R.drawable.ui_button_shop);
    	backButton.setImageResource(R.drawable.ui_button_back);
    }
    
    /**
     * Maps a play count to its label: 0 is the first play, 1 the second, and any other value the
     * repeat label with playing-1, e.g. 3 gives "(2)". Negative values also fall into the repeat
     * branch.
     */
    private String playPrompt(int playing){
    	String sPlays;
    	switch(playing) {
    	case 0:
    		sPlays = prefs.getString(R.string.first_play);
    		break;
    	case 1:
    		sPlays = prefs.getString(R.string.second_play);
    		break;
    	default:
    		sPlays = prefs.getString(R.string.repeat_play)+" ("+(playing-1)+")";
    		break;
    	}
    	return sPlays;
    }
    
    /**
     * Uses the size fields set in loadResources, so it must run after onCreate; the image switches
     * to the resume variant only while a saved run exists.
     */
    private void resumeButtonRefresh(){
    	ImageButton resumeButton = (ImageButton) findViewById(R.id.resumeButton);
        ViewGroup.LayoutParams rParams = resumeButton.getLayoutParams();
        rParams.width = this.buttonWidth;
        rParams.height = this.buttonHeight;
        resumeButton.setLayoutParams(rParams);
        
        if(prefs.isSaved()){
        	resumeButton.setImageResource(R.drawable.ui_button_play_resume);
        }else{
            resumeButton.setImageResource(R.drawable.ui_button_play_accent);
        }
    }
    
    /**
     * Reports which zone image was tapped as 1 to 5; any other view reports 0.
     */
    public void achSmrt(View view){
    	switch(view.getId()) {
	    case R.id.zone1Image:
	    	Achievements.INSTANCE.updateSmrtProgress(1);
	    	break;
	    case R.id.zone2Image:
	    	Achievements.INSTANCE.updateSmrtProgress(2);
	    	break;
	    case R.id.zone3Image:
	    	Achievements.INSTANCE.updateSmrtProgress(3);
	    	break;
	    case R.id.zone4Image:
	    	Achievements.INSTANCE.updateSmrtProgress(4);
	    	break;
	    case R.id.zone5Image:
	    	Achievements.INSTANCE.updateSmrtProgress(5);
	    	break;
	    default:
	    	Achievements.INSTANCE.updateSmrtProgress(0);
	    	break;
    	}
    }
    
    
    /**
     * The clear-top flag reuses an existing XPActivity in the back stack instead of stacking a new
     * one.
     */
    public void buttonOne(View view){
    	continueMusic = true;
    	MusicManager.INSTANCE.menuTouch();
    	Intent xpMenuIntent = new Intent(this, XPActivity.class);
    	xpMenuIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	startActivity(xpMenuIntent);
    }
    
    public void buttonTwo(View view) {
    	continueMusic = true;
    	MusicManager.INSTANCE.menuTouch();
    	Intent intentPurchase = new Intent(this, PurchaseActivityGoogle.class);
    	intentPurchase.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Tells the purchase screen which activity opened it.
		intentPurchase.putExtra(PurchaseActivityGoogle.CLICKED, "HomeActivity");
    	startActivity(intentPurchase);
    }
    
    public void close(View view){
    	MusicManager.INSTANCE.menuTouch();
    	promptClose();
    }
    
    /**
     * Clear-top returns to an existing MenuActivity and finishes the activities above it, this one
     * included.
     */
    public void goMain(View view) {
    	continueMusic = true;
    	MusicManager.INSTANCE.menuTouch();
    	Intent intent = new Intent(this, MenuActivity.class);
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	startActivity(intent);
    }
    
    public void googlePost(String post) {
    	Intent shareIntent = new PlusShare.Builder(this)
        .setType("text/plain")
        .setText(post)
        .setRecipients(prefs.gPlusPeople)
        .setContentUrl(Uri.parse("https://plus.google.com/u/0/100000000000000000000/posts"))
        .getIntent();
    	// The result of the share is not handled; request code 0 is unused here.
    	this.startActivityForResult(shareIntent, 0);
    	
    }
    
    /**
     * Confirming the warning hides it and leaves the stage prompt beneath it showing.
     */
    public void launchOK(View view){
    	warningPrompt(false);
    	stagePromptMenu.setVisibility(View.VISIBLE); 
    }
    
    
    //Start game activity
    public void launchStage(View view) {
    	MusicManager.INSTANCE.menuTouch();
    	
    	continueMusic = true;
    	// A fresh launch discards any saved run; only the resume path keeps it.
    	if(!resumeStage){
    		prefs.clearResume();
    	}
    	prefs.reward.stageLaunched();
    	// Closing the prompts also rebuilds the zone map, so the screen is current if the user
    	// comes back.
    	promptClose();
    	Log.w(this.getClass().getName(), "Starting game activity");
    	Intent intent = new Intent(this, GameActivity.class);
    	intent.putExtra( HomeActivity.STAGE_NAME, stageSelected.stageClass.getName());
    	startActivity(intent);  	
    }
    
    /**
     * Sizes every zone from the first zone's children: stage buttons become screenWidth/6 squares
     * and zone images screenWidth/3 squares, e.g. a 1080 px width gives 180 and 360. One params
     * object is shared by all images and one by all buttons.
     */
    public void layoutZoneView() {
    	
    	ViewGroup stageView = ((ViewGroup)zonesView.getChildAt(0));

    	ViewGroup.LayoutParams imageParams = stageView.getChildAt(0).getLayoutParams();
    	ViewGroup.LayoutParams buttonParams = stageView.getChildAt(1).getLayoutParams();
    	buttonParams.height = screenWidth/6; buttonParams.width = screenWidth/6;
    	imageParams.height = screenWidth/3; imageParams.width = screenWidth/3;
    	
    	// The layout must hold exactly as many stage buttons as Stages has values, in the same
    	// order; an extra button overruns the array and a missing one leaves a null that
    	// stageDisplay dereferences.
    	Stages[] stages = Stages.values();
    	stageButtons = new ImageButton[stages.length];
    	for(int z = 0, n = 0; z < zonesView.getChildCount(); z++ ){
    		stageView = (ViewGroup)zonesView.getChildAt(z);
    		
    		for (int s = 0; s < stageView.getChildCount(); s++){
    			// In each zone, child 0 is the zone image and all later children are stage
    			// buttons, collected into one flat array across zones.
    			if(s==0){
    				stageView.getChildAt(s).setLayoutParams(imageParams);
    			}else{
    				stageButtons[n] = (ImageButton) stageView.getChildAt(s);
    				++n;
    			}
    		}
    	}
    	
    	for(int i=0; i<stageButtons.length; i++){
    		stageDisplay(buttonParams, stageButtons, stages, i);
    	}    	
    }
    
    /**
     * Caches the popup containers and button metrics used by every prompt, and sizes their buttons
     * once. Square buttons take buttonHeight for both sides; wide buttons take buttonWidth by
     * buttonHeight.
     */
    public void loadResources() {
    	
    	screenWidth = prefs.getScreenWidth();
    	screenHeight = prefs.getScreenHeight();
        View homeLayout = findViewById(R.id.homeLayout);
        Context context = homeLayout.getContext();
        popupImage = context.getResources().getDrawable(R.drawable.ui_menu);
        
        zonesView = (ViewGroup) findViewById(R.id.zones);
        stagePromptMenu = (ViewGroup) findViewById(R.id.stage_prompt);
        warningPrompt = (ViewGroup) findViewById(R.id.warning);
        playSwitchPrompt = (ViewGroup) findViewById(R.id.play_switch);
        newPlayWarning = (ViewGroup) findViewById(R.id.play_warning);
        newPlay = (ViewGroup) findViewById(R.id.play_launch);
        
        ImageButton currentButton = (ImageButton) findViewById(R.id.current_play);
        ImageButton previousButton = (ImageButton) findViewById(R.id.previous_play);
        
        buttonHeight = prefs.getButtonHeight();
        buttonWidth = prefs.getButtonWidth();
        textSize = prefs.getBasicButtonTxt();
        
        ViewGroup.LayoutParams buttonParams = stagePromptMenu.getChildAt(0).getLayoutParams();
        // The last child of each popup is its back button; these params are reused for the same
        // child of the new-play popup.
        ViewGroup.LayoutParams smallButtonParams = stagePromptMenu.getChildAt(stagePromptMenu.getChildCount()-1).getLayoutParams();
        
        ViewGroup.LayoutParams warningButtonParamsLeft = newPlayWarning.getChildAt(0).getLayoutParams();
        
        ViewGroup.LayoutParams warningSmallButtonParamsLeft = warningPrompt.getChildAt(0).getLayoutParams();
        ViewGroup.LayoutParams warningSmallButtonParamsRight = warningPrompt.getChildAt(warningPrompt.getChildCount()-1).getLayoutParams();
        
        ViewGroup.LayoutParams switchButtonParams = currentButton.getLayoutParams();
        
        
        
        buttonParams.height = buttonHeight; buttonParams.width = buttonWidth;
        smallButtonParams.width = buttonHeight; smallButtonParams.height = buttonHeight;
        
        warningButtonParamsLeft.height = buttonHeight; warningButtonParamsLeft.width = buttonWidth;
        
        warningSmallButtonParamsLeft.width = buttonHeight; warningSmallButtonParamsLeft.height = buttonHeight;
        warningSmallButtonParamsRight.width = buttonHeight; warningSmallButtonParamsRight.height = buttonHeight;
        
        switchButtonParams.width = buttonHeight; switchButtonParams.height = buttonHeight;
        
        stagePromptMenu.getChildAt(0).setLayoutParams(buttonParams);
        warningPrompt.getChildAt(0).setLayoutParams(warningSmallButtonParamsLeft);
        stagePromptMenu.getChildAt(stagePromptMenu.getChildCount()-1).setLayoutParams(smallButtonParams);
        warningPrompt.getChildAt(warningPrompt.getChildCount()-1).setLayoutParams(warningSmallButtonParamsRight);
        currentButton.setLayoutParams(switchButtonParams);
        previousButton.setLayoutParams(switchButtonParams);
        // The new-play popups reuse the stage prompt and warning params, so all popups share the
        // same button sizes.
        newPlay.getChildAt(0).setLayoutParams(buttonParams);
        newPlayWarning.getChildAt(0).setLayoutParams(warningButtonParamsLeft);
        newPlay.getChildAt(newPlay.getChildCount()-1).setLayoutParams(smallButtonParams);
        newPlayWarning.getChildAt(newPlayWarning.getChildCount()-1).setLayoutParams(warningSmallButtonParamsRight);
    }
    
    //Select the clicked stage & open the start popup
	public void loadStage(View view) {
    	// Picks the stage tapped on the map and opens its prompt as a fresh start, with the high
    	// score for the current play.
    	MusicManager.INSTANCE.menuTouch();
    	
		int stageId = view.getId();
		stageSelected = stageFromId(stageId);
		stageHighScore = stageSelected.getHighScore(prefs.getPlaying());
		resumeStage = false;
		
		stagePrompt(true);
		
	}
	
	
	/**
	 * The button handler shows the warning first; confirming it leads to newPlayOK.
	 */
	public void newPlay(View view) {
		promptClose();
		newPlayWarning(true);
	}
    
	/**
	 * Popup announcing a new play: 70% of screen height, width from the menu image aspect ratio,
	 * padded 13.5% at the sides and 17.5% at top and bottom. E.g. height 1000 and a 400x500 image
	 * give a 560x700 popup padded 75 and 122.
	 */
	public void newPlay(boolean open) {
		if(open){
			for(int i=0; i < stageButtons.length; i++){
	    		stageButtons[i].setClickable(false);
	    	}
			int menuHeight = (int) (screenHeight*0.7);
	    	int menuWidth = (popupImage.getIntrinsicWidth()*menuHeight)/popupImage.getIntrinsicHeight();
	    	
	    	int paddingRight = (int) (menuWidth*0.135);
	    	int paddingLeft = (int) (menuWidth*0.135);
			int paddingTop = (int) (menuHeight*0.175);
			int paddingBottom = (int) (menuHeight*0.175);
			
			Resources r = BeaverApp.getContext().getResources();
			ViewGroup.LayoutParams menuParams = newPlay.getLayoutParams();
	    	
			// Children are expected in the order play button, text, back button; any further
			// children are left as they are.
			for( int i=0; i < newPlay.getChildCount(); i++) {
				switch(i){
				case 0:
					ImageButton play = (ImageButton) newPlay.getChildAt(i);
					play.setImageResource(R.drawable.ui_button_play_accent);
					break;
				case 1:
					TextView tView = (TextView) newPlay.getChildAt(i);
		    		tView.setText(r.getString(R.string.play_new));
		    		tView.setTextSize(textSize*1.5f);
					break;
				case 2:
					ImageButton back = (ImageButton) newPlay.getChildAt(i);
					back.setImageResource(R.drawable.ui_button_back);
					break;
				default:
					break;
				}
			}
			menuParams.height = menuHeight; menuParams.width = menuWidth;
			newPlay.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			newPlay.setLayoutParams(menuParams);
			newPlay.setVisibility(View.VISIBLE);
			
			// Clears the stored flag that onResume checks, so this popup opens once per setting of
			// that flag.
			prefs.edit().putBoolean("000025", false).apply();
		}else {
			newPlay.setVisibility(View.GONE);
			
		}
	}
	
	/**
	 * Confirming starts a new play through gameComplete; the switch prompt is suppressed for the
	 * rest of this activity, and the rebuild runs before tutorials so they see the new state.
	 */
	public void newPlayOK(View view) {
		showPlaySwitch = false;
		prefs.gameComplete();
		promptClose();
		
		homeTutorials();
	}
	
	/**
	 * Same geometry and child order as newPlay, but the text is the red warning that confirms
	 * before a new play starts.
	 */
	public void newPlayWarning(boolean open) {
		if (open) {
	    	for(int i=0; i < stageButtons.length; i++){
	    		stageButtons[i].setClickable(false);
	    	}
	    	int menuHeight = (int) (screenHeight*0.7);
	    	int menuWidth = (popupImage.getIntrinsicWidth()*menuHeight)/popupImage.getIntrinsicHeight();
	    	
	    	int paddingRight = (int) (menuWidth*0.135);
	    	int paddingLeft = (int) (menuWidth*0.135);
			int paddingTop = (int) (menuHeight*0.175);
			int paddingBottom = (int) (menuHeight*0.175);
			
			Resources r = BeaverApp.getContext().getResources();
			ViewGroup.LayoutParams menuParams = newPlayWarning.getLayoutParams();
			for( int i=0; i < newPlayWarning.getChildCount(); i++) {
				switch(i){
				case 0:
					ImageButton play = (ImageButton) newPlayWarning.getChildAt(i);
					play.setImageResource(R.drawable.ui_button_play_accent);
					
					break;
				case 1:
					TextView tView = (TextView) newPlayWarning.getChildAt(i);
		    		tView.setText(r.getString(R.string.play_warning));
		    		tView.setTextColor(prefs.getColor(R.color.red));
		    		tView.setTextSize(textSize*1.5f);
					break;
				case 2:
					ImageButton back = (ImageButton) newPlayWarning.getChildAt(i);
					back.setImageResource(R.drawable.ui_button_back);
					break;
				default:
					break;
				}
			}
			
			menuParams.height = menuHeight; menuParams.width = menuWidth;
			newPlayWarning.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			newPlayWarning.setLayoutParams(menuParams);
			newPlayWarning.setVisibility(View.VISIBLE);
			
		}else {
			newPlayWarning.setVisibility(View.GONE);
		}
		
	}
    
    @Override
    public void onBackPressed() {
    	// Marked as in-app navigation so onPause keeps the music running.
    	continueMusic = true;
    	super.onBackPressed();
    }
	    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	setContentView(R.layout.activity_home);
    	// Registers this activity with Achievements before the views are set up.
    	Achievements.INSTANCE.setActivity(this);
    	
    	loadResources();
    	
        Log.w(this.getClass().getName(), "onCreate");


    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
        Log.w(this.getClass().getName(), "onDestroy");
	}
    
    @Override
	public void onPause() {
        super.onPause();
        // Applied in onPause so the fade covers whatever transition follows leaving this screen.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        if(!continueMusic){
        	MusicManager.INSTANCE.pause();
        }

        Log.w(this.getClass().getName(), "onPause"); 
        RelativeLayout layout = (RelativeLayout)findViewById(R.id.homeRelativeLayout);
        // Removes the topmost child of the root layout unless it is the tutorial view;
        // homeBannerAd passes this layout to BeaverAds on each resume.
        if(layout.getChildAt(layout.getChildCount()-1).getId() != R.id.uiView){
        	layout.removeView(layout.getChildAt(layout.getChildCount()-1));
        }
    }
    
	@Override
    protected void onResume(){
        super.onResume();
        // Cleared here so a later pause not preceded by in-app navigation stops the music.
        continueMusic = false;
        MusicManager.INSTANCE.start(MusicManager.MUSIC_MENU);
        layoutHeadderTab();
        if(prefs.isConnected()){
        	
        	// Leaderboards, score upload and the achievement startup check run only with a
        	// connected API client; the local achievement check below always runs.
        	Leaderboard.INSTANCE.leaderboardLoad(prefs.getApiClient(), this, null);
			
			Leaderboard.INSTANCE.uploadScores(prefs.getApiClient());
			
			Achievements.INSTANCE.startupCheck(prefs.getApiClient());
		}
        
        Achievements.INSTANCE.check();
        
        // Must come before any prompt opens, since it builds stageButtons, which the prompts
        // iterate.
        promptClose();
        
        //new play check
        if(prefs.getBoolean("000025", false)){
        	newPlay(true);
        }else if(!prefs.isSaved()) {
        	playPromptMenu(showPlaySwitch);
        }
        
        if(!homeTutorials()){
        	homeBannerAd();
        }
        
        Log.w(this.getClass().getName(), "onResume");
        // Reset after the prompts above, so any later stage prompt starts as a fresh launch unless
        // resumeStage sets it.
        resumeStage = false;
        
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	Log.w(this.getClass().getName(), "onStop");
    	
    }
    
	@Override
	public void onWindowFocusChanged (boolean hasFocus){
		// Runs on each focus change, gaining or losing, and scrolls down by the full zone height
		// so the map scrolls toward its bottom.
		ScrollView sv = (ScrollView) findViewById(R.id.srv1);
		sv.scrollTo(0, zonesView.getHeight());
	}

	/**
	 * Lets the user choose between the current play and the previous one, with the same popup
	 * geometry as the other prompts. Children are a title, an info text and two rows that each
	 * hold a label and a button.
	 */
	public void playPromptMenu(boolean open) {
		Log.w(this.getClass().getName(), ""+open);
		
		if(open){
	    	for(int i=0; i < stageButtons.length; i++){
	    		stageButtons[i].setClickable(false);
	    	}
	    	int menuHeight = (int) (screenHeight*0.7);
	    	int menuWidth = (popupImage.getIntrinsicWidth()*menuHeight)/popupImage.getIntrinsicHeight();
	    	
	    	int paddingRight = (int) (menuWidth*0.135);
	    	int paddingLeft = (int) (menuWidth*0.135);
			int paddingTop = (int) (menuHeight*0.175);
			int paddingBottom = (int) (menuHeight*0.175);
			
			ViewGroup.LayoutParams menuParams = playSwitchPrompt.getLayoutParams();
	    	
			TextView playTitle = (TextView) playSwitchPrompt.getChildAt(0);
			TextView playInfo = (TextView) playSwitchPrompt.getChildAt(1);
			ImageButton currentButton = (ImageButton) ((ViewGroup)playSwitchPrompt.getChildAt(2)).getChildAt(1);
			ImageButton previousButton = (ImageButton) ((ViewGroup)playSwitchPrompt.getChildAt(3)).getChildAt(1);
			TextView currentTitle = (TextView) ((ViewGroup)playSwitchPrompt.getChildAt(2)).getChildAt(0);
			TextView previousTitle = (TextView) ((ViewGroup)playSwitchPrompt.getChildAt(3)).getChildAt(0);
			
			playTitle.setText(prefs.getString(R.string.play_title)+":");
			playTitle.setTextSize(textSize*1.5f);
			playInfo.setText(prefs.getString(R.string.play_settings));
			playInfo.setTextSize(textSize);
			currentTitle.setTextSize(textSize);
			// Labels the current play as plays minus playing and the previous one as one less,
			// e.g. 3 plays and playing 0 give the labels for 3 and 2.
			currentTitle.setText(playPrompt(XP.INSTANCE.getPlays() - prefs.getPlaying())+". . .");
			previousTitle.setTextSize(textSize);
			previousTitle.setText(playPrompt(XP.INSTANCE.getPlays() - prefs.getPlaying() - 1)+". . .");
			currentButton.setImageResource(R.drawable.ui_button_play_accent);
			previousButton.setImageResource(R.drawable.ui_button_play_accent);
			
			menuParams.height = menuHeight; menuParams.width = menuWidth;
			playSwitchPrompt.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			playSwitchPrompt.setLayoutParams(menuParams);
			playSwitchPrompt.setVisibility(View.VISIBLE);
			// Showing the prompt clears the flag, so onResume does not reopen it in this activity
			// instance.
			showPlaySwitch = false;
		} else {
			playSwitchPrompt.setVisibility(View.GONE);

		}
		
	}

	/**
	 * Only the current-play button selects the current play; any other view selects the previous
	 * one.
	 */
	public void playSetting(View view) {
		if(R.id.current_play == view.getId()) {
			prefs.setPlaying(prefs.CURRENT_PLAY);
		} else {
			prefs.setPlaying(prefs.PREVIOUS_PLAY);
		}
		promptClose();
	}
	
	public void postTwitter(String post) {
    	// Attaches the app's own drawable through an android.resource URI built from the package
    	// name.
    	Uri myImageUri = Uri.parse("android.resource://" + getPackageName()
                + "/drawable/graphic_high_res_icon");
    	TweetComposer.Builder builder = new TweetComposer.Builder(this)
        .text( post )
        .image( myImageUri );
		builder.show();
    }

	/**
	 * Single reset point: hides all five popups, then rebuilds the zone map, which also restores
	 * clickable stage buttons, and refreshes the header text and resume button.
	 */
	public void promptClose() {
		stagePrompt(false);
		warningPrompt(false);
		playPromptMenu(false);
		newPlay(false);
		newPlayWarning(false);

        layoutZoneView();
        infoDisplayRefresh();
        resumeButtonRefresh();
	}
	
	/**
	 * Resumes the saved stage if one is named; otherwise walks the stages in order and, for every
	 * stage with a positive average badge, moves the target to the stage after it. E.g. badges on
	 * the first two stages only select the third. If the last stage has a badge there is no next
	 * stage, and a play prompt opens instead.
	 */
	public void resumeStage(View view) {
		MusicManager.INSTANCE.menuTouch();
		
		Stages[] stages = Stages.values();

		Stages highestStage = Stages.S1_1;
		for(int i=0; i<stages.length; i++) {
			// The saved stage name is used as a regular expression, and the first matching stage
			// wins.
			if(stages[i].name().matches(prefs.saveStage())){
				stageSelected = stages[i];
				// The resume path reads the high score directly from preferences under the stage
				// name plus the play number.
				stageHighScore = prefs.getInt(stageSelected.name() + prefs.getPlaying(), 0);
				resumeStage = true;
				stagePrompt(true);
				return;
			}
			if(stages[i].getAvgBadge(prefs.getPlaying())>0){
				if(i+1 >= stages.length){
					// When every stage is done, the previous play offers the switch prompt and the
					// current play offers a new play.
					if(prefs.getPlaying() == prefs.PREVIOUS_PLAY){
						playPromptMenu(true);
					} else {
						newPlay(true);
					}
					
					return;
				}
				highestStage = stages[i+1];
			}
		}
		stageSelected = highestStage;
		stageHighScore = stageSelected.getHighScore(prefs.getPlaying());
		stagePrompt(true);
	}
	
	/**
	 * Posts the toast through runOnUiThread, so callers on background threads can use it.
	 */
	public void showToast(final CharSequence text){
	    final Activity activity = HomeActivity.this;
	    activity.runOnUiThread(new Runnable() {
	        public void run() {
	            Toast toast = Toast.makeText(activity, text, Toast.LENGTH_LONG);
	            toast.show();
	        }
	    });
	}
	
	
    /**
     * Builds a ranked post: ranks up to 5 get an ordinal, e.g. 2 gives "2nd " and 4 gives "4th ",
     * and higher ranks say Top 25. Stored mode 0 only shows the activation toast; any nonzero mode
     * credits the reward and plays the level-up sound before posting, even a mode that matches
     * neither network.
     */
    public void socialMediaPost(int displayRank, String time, String leaderboard, int score){
		String sScore = NumberFormat.getNumberInstance(Locale.US).format(score);
		String post;
		if(displayRank <= 5){
			post = leaderboard+" ranked "+displayRank+(displayRank == 1 ? "st " : displayRank == 2 ? "nd " : displayRank == 3 ? "rd " : "th ")+time+" with "+sScore+"!\n"
					+ "#Woodchippers! #FreeGames #HighScore";
		}else{
			post = leaderboard+" ranked Top 25 "+time+" with "+sScore+"!\n"
					+ "#Woodchippers! #FreeGames #HighScore";
		}
		
		int mode = prefs.getInt("000023r1", 0);
		
		if(mode == 0){
			Leaderboard.INSTANCE.showToast(this, prefs.getString(R.string.postingActivate));
		}else{
			int reward = Rewards.OTHER_REWARD; 
			String sReward = NumberFormat.getNumberInstance(Locale.US).format(reward);
			showToast(prefs.getString(R.string.postingReward)+" "+sReward+prefs.getString(R.string.moneyGained));
			Upgrades.INSTANCE.addMoney(reward);
			MusicManager.INSTANCE.levelUp();
			switch(mode){
			case ObscuredSharedPreferences.GOOGLEPLUS:
				googlePost(post);
				break;
			case ObscuredSharedPreferences.TWITTER:
				postTwitter(post);
				break;
			default:
				Leaderboard.INSTANCE.showToast(this, prefs.getString(R.string.postingActivate));
				break;
			}
		}
    }
	
    //Prompt zone setup
	public void stageDisplay(ViewGroup.LayoutParams bp, ImageButton[] stageButtons, Stages[] stages, int i) {
		int stageInt = prefs.getInt(stageFromId(stageButtons[i].getId()).name()+prefs.getPlaying(), 0);
		
		
		int pStageInt = 0;
		if(i > 0){
			pStageInt = prefs.getInt(stageFromId(stageButtons[i-1].getId()).name()+prefs.getPlaying(), 0);
		}
		
		int stageImage = stages[i].getImage(stageInt, pStageInt, i, stageCheat);
		
		// Disabled first so locked buttons stay unclickable; only the unlocked branch enables them
		// again.
		stageButtons[i].setClickable(false);
        stageButtons[i].setLayoutParams(bp);
        
        if( pStageInt <= 0 && i != 0 && !stageCheat ) {
    		stageButtons[i].setBackgroundResource(R.drawable.graphic_lock);
    		stageButtons[i].setImageDrawable(null);
    		//first stage of a zone decides the zone's visibility
    		if(i/4f == Math.round(i/4)){
        		zonesView.getChildAt(i/4).setVisibility(View.GONE);
            }
    	} else {
        	stageButtons[i].setClickable(true);
    		stageButtons[i].setBackgroundResource(R.drawable.custom_button_stage);
    		stageButtons[i].setImageResource( stageImage );
    		if(i/4f == Math.round(i/4)){
        		zonesView.getChildAt(i/4).setVisibility(View.VISIBLE);
            }
    	}
		
	}
	
	//Select stage based on stage button pressed
	public Stages stageFromId(int stageId) {
		// Any id not listed falls back to the first stage.
		Stages stage;
		switch(stageId) {
		case R.id.z1stage1:
			stage = Stages.S1_1;
			break;
		case R.id.z1stage2:
			stage = Stages.S1_2;
			break;
		case R.id.z1stage3:
			stage = Stages.S1_3;
			break;
		case R.id.z1stage4:
			stage = Stages.S1_4;
			break;
		case R.id.z2stage1:
			stage = Stages.S2_1;
			break;
		case R.id.z2stage2:
			stage = Stages.S2_2;
			break;
		case R.id.z2stage3:
			stage = Stages.S2_3;
			break;
		case R.id.z2stage4:
			stage = Stages.S2_4;
			break;
		case R.id.z3stage1:
			stage = Stages.S3_1;
			break;
		case R.id.z3stage2:
			stage = Stages.S3_2;
			break;
		case R.id.z3stage3:
			stage = Stages.S3_3;
			break;
		case R.id.z3stage4:
			stage = Stages.S3_4;
			break;
		case R.id.z4stage1:
			stage = Stages.S4_1;
			break;
		case R.id.z4stage2:
			stage = Stages.S4_2;
			break;
		case R.id.z4stage3:
			stage = Stages.S4_3;
			break;
		case R.id.z4stage4:
			stage = Stages.S4_4;
			break;
		case R.id.z5stage1:
			stage = Stages.S5_1;
			break;
		case R.id.z5stage2:
			stage = Stages.S5_2;
			break;
		case R.id.z5stage3:
			stage = Stages.S5_3;
			break;
		case R.id.z5stage4:
			stage = Stages.S5_4;
			break;
		default:
			stage = Stages.S1_1;
			break;
		}
		return stage;
	}
	
	/**
	 * Main stage popup. Children are the play button, title, high score, status line and back
	 * button. Opening it may also open the warning on top.
	 */
	public void stagePrompt(boolean open) {
		
		if (open) {
			for(int i=0; i < stageButtons.length; i++){
	    		stageButtons[i].setClickable(false);
	    	}
			// The warning appears for a fresh launch when the player level is below the stage's
			// metric or a saved run would be overwritten; resuming never warns.
			if( (XP.INSTANCE.getLevel() < stageSelected.getStageMetric() || prefs.isSaved() ) && !resumeStage){
				warningPrompt(true);
			}
	    	int menuHeight = (int) (screenHeight*0.7);
	    	int menuWidth = (popupImage.getIntrinsicWidth()*menuHeight)/popupImage.getIntrinsicHeight();
	    	
	    	int paddingRight = (int) (menuWidth*0.135);
	    	int paddingLeft = (int) (menuWidth*0.135);
			int paddingTop = (int) (menuHeight*0.175);
			int paddingBottom = (int) (menuHeight*0.175);
			
			Resources r = BeaverApp.getContext().getResources();
			ViewGroup.LayoutParams menuParams = stagePromptMenu.getLayoutParams();
			
			for( int i=0; i < stagePromptMenu.getChildCount(); i++) {
				switch(i){
				case 0:
					ImageButton play = (ImageButton) stagePromptMenu.getChildAt(i);
					play.setImageResource(R.drawable.ui_button_play_accent);
					
					break;
				case 1:
					TextView tView = (TextView) stagePromptMenu.getChildAt(i);
					String tutorial = "";
					// The tutorial tag is shown only on the first two stages before any play has
					// been counted.
					if( (stageSelected==Stages.S1_1 ||
							stageSelected==Stages.S1_2)
							&& XP.INSTANCE.getPlays() == 0){
						tutorial = " ("+r.getString(R.string.tutorial)+")";
					}
		    		tView.setText(stageSelected.stageName+tutorial);
		    		tView.setTextSize(textSize*2f);
					break;
				case 2:
					TextView hScore = (TextView) stagePromptMenu.getChildAt(i);
					hScore.setText(r.getString(R.string.high_score)+" "+ 
							NumberFormat.getNumberInstance(Locale.US).format(stageHighScore));
					hScore.setTextSize(textSize);
					break;
				case 3:
					TextView warning = (TextView) stagePromptMenu.getChildAt(i);
					// The status line shows the level warning, or for a resume the wave to
					// continue, one more than the stored wave, or nothing.
					if(XP.INSTANCE.getLevel() < stageSelected.getStageMetric() && !resumeStage){
						warning.setText(r.getString(R.string.warning)+" "+
								r.getString(R.string.level)+" "+
								stageSelected.getStageMetric()+ " "+
								r.getString(R.string.suggested));
						warning.setTextColor(prefs.getColor(R.color.red));
					} else if(resumeStage) {
						warning.setText(r.getString(R.string.resume)+" "+
								r.getString(R.string.wave)+" #"+
								(prefs.getSavedWave()+1)+"\n"+
								r.getString(R.string.restart));
						warning.setTextColor(prefs.getColor(R.color.accent));
						
					} else {
						warning.setText("");
					}
					warning.setTextSize(textSize);
					break;
				case 4:
					ImageButton back = (ImageButton) stagePromptMenu.getChildAt(i);
					back.setImageResource(R.drawable.ui_button_back);
					break;
				default:
					break;
				}
			}
			
			menuParams.height = menuHeight; menuParams.width = menuWidth;
			stagePromptMenu.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			stagePromptMenu.setLayoutParams(menuParams);
			stagePromptMenu.setVisibility(View.VISIBLE);
			
		}else {
			stagePromptMenu.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Warning popup with an OK button, red text and a back button; it is sized like the others and
	 * does not change which stage buttons are clickable.
	 */
	public void warningPrompt(boolean open){
		if(open){
			int menuHeight = (int) (screenHeight*0.7);
	    	int menuWidth = (popupImage.getIntrinsicWidth()*menuHeight)/popupImage.getIntrinsicHeight();
	    	
	    	int paddingRight = (int) (menuWidth*0.135);
	    	int paddingLeft = (int) (menuWidth*0.135);
			int paddingTop = (int) (menuHeight*0.175);
			int paddingBottom = (int) (menuHeight*0.175);
			
			Resources r = BeaverApp.getContext().getResources();
			ViewGroup.LayoutParams menuParams = warningPrompt.getLayoutParams();
	    	
			for( int i=0; i < warningPrompt.getChildCount(); i++) {
				switch(i){
				case 0:
					ImageButton ok = (ImageButton) warningPrompt.getChildAt(i);
					ok.setImageResource(R.drawable.ui_button_ok);					
					break;
				case 1:
					TextView tView = (TextView) warningPrompt.getChildAt(i);
					// A saved run makes this the overwrite warning; otherwise it warns about the
					// suggested level for the selected stage.
					if(prefs.isSaved()){
						tView.setText(prefs.getString(R.string.warning)+" "+
								prefs.getString(R.string.reset_warning)+"\n"+
								prefs.getString(R.string.play_continue));
						
					}else{
						tView.setText(r.getString(R.string.warning)+" "+
							r.getString(R.string.level)+" "+
							stageSelected.getStageMetric()+ " "+
							r.getString(R.string.stage_warning));
					}
					tView.setTextColor(prefs.getColor(R.color.red));
					tView.setTextSize(textSize*1.5f);
					break;
				case 2:
					ImageButton back = (ImageButton) warningPrompt.getChildAt(i);
					back.setImageResource(R.drawable.ui_button_back);
					break;
				default:
					break;
				}
			}
				
			menuParams.height = menuHeight; menuParams.width = menuWidth;
			warningPrompt.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
			warningPrompt.setLayoutParams(menuParams);
			warningPrompt.setVisibility(View.VISIBLE);
			
		} else {
			warningPrompt.setVisibility(View.GONE);
		}
	}

}
