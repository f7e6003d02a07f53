package com.evrimex.woodchippers.activity;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.data.Upgrades;
import com.evrimex.woodchippers.data.XP;
import com.evrimex.woodchippers.imports.MusicManager;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;

@SuppressWarnings("unused")
public class TestMenu extends Activity{

	private boolean continueMusic;
	
	/**
	 * Both groups are looked up in onCreate; the click handlers assume they are already set.
	 */
	private ViewGroup inputGroup, xpInput;
	
	public Upgrades upgrades = Upgrades.INSTANCE;
	
	private final ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;
	
	private final MusicManager musicManager = MusicManager.INSTANCE;
	
	public void godMode(View view)
	{
		//Cheat One: toggle god mode
		boolean godMode = prefs.godCheat();
		if(!godMode) godMode = true;
		else godMode = false;
		//Update the cheat
		prefs.setGodCheat(godMode);			
		showToast("God Mode - Active: " + godMode);
	}
	
	/**
	 * Empty or non-numeric input leaves the XP as it is.
	 */
	public void loadXP(View view)
	{
		//Input field for the XP you want
		EditText inputSpace = (EditText) xpInput.getChildAt(0);
		//Get the requested value
		Float xpRequest;
		try {
			xpRequest = Float.valueOf(inputSpace.getText().toString());
		} catch (NumberFormatException e) {
			return;
		}
		//Update the XP accordingly
		XP xp = XP.INSTANCE;
		// addXP takes a change, not a total, so the current XP is subtracted first; the difference
		// is truncated, e.g. a request of 250.7 with 100 current adds 150. Lower requests give a
		// negative change.
		xp.addXP((int) (xpRequest - xp.getXP()));
		xpInput.setVisibility(View.GONE);
		
		//User feedback
		showToast("New XP: " + xpRequest);
	}
	
	public void newGame(View view)
	{
		// The refresh must follow the wipe so cached values are reread before a new name is
		// entered.
		prefs.newGame();
		
		//Refresh shared preferences
		prefs.refresh();
		
		//Let the player enter a name
		showToast("ALL CLEAN!");
		inputGroup.setVisibility(View.VISIBLE);
	}
	
	public void newPlay(View view)
	{
		prefs.gameComplete();
	}
	
	/** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState); 
        //volume keys control the music stream
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        setContentView(R.layout.activity_test);
		
        inputGroup = (ViewGroup) findViewById(R.id.playerName);
        //Set our XP request group
        xpInput = (ViewGroup) findViewById(R.id.xpRequest);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();		
	}
	
	/** pause game */
	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);   
		// Nothing in this class sets continueMusic to true, so leaving this screen always pauses
		// the music.
		if(!continueMusic) musicManager.pause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		continueMusic = false;
		musicManager.start(MusicManager.MUSIC_MENU);
	}
	
	public void setXP(View view)
	{
		xpInput.setVisibility(View.VISIBLE);
	}
	
	public void showToast(final CharSequence text)     
    {
    	// Inside the Runnable, this means the Runnable, so the activity is captured here as the
    	// toast context.
    	final TestMenu menu = this;
        // Posting to the UI thread lets showToast be called from any thread.
        runOnUiThread(new Runnable() 
        {
	        public void run() {
	        	Toast toast = Toast.makeText(menu, text, Toast.LENGTH_LONG);
	        	toast.show(); 
	        }
        });
    }
	
	public void supportPack(View view)
	{
		//Cheat Two: toggle the stage cheat
		boolean stageCheat = prefs.stageCheat();
		if(!stageCheat) stageCheat = true;
		else stageCheat = false;
		//Update the cheat
		prefs.setStageCheat(stageCheat);			
		showToast("Stage Cheat - Active: " + stageCheat);
	}
	
	
	//Grabs what is written in the text box and sets it as the player name
	public void txtGrab(View view)
	{
		EditText inputSpace = (EditText) inputGroup.getChildAt(0);
		String playerName = inputSpace.getText().toString();
		prefs.loadPlayerName(playerName);
		
		inputGroup.setVisibility(View.GONE);
		//User feedback
		showToast("Name set to: " + playerName);
	}

}
