package com.evrimex.woodchippers.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.widget.VideoView;

import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.imports.MusicManager;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;

@SuppressWarnings("unused")
public class MainActivity extends Activity {
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        //Load in shared preferences
        ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;
        prefs.playerInfo();
        
        //Should we check for google play login status?
        if(prefs.isGooglePlayServices()){
	        prefs.checkGooglePlayStatus(this, this);
	    }
        
        //Load in the FX manager and reset the FX data (just in case)
        final MusicManager musicManager = MusicManager.INSTANCE;
        musicManager.resetFX();
    	
    	//Time the rewards
        prefs.startReward();        
        prefs.reward.timeUpdate(0);
        //Prepare the intent
        final Intent intent = new Intent(this, MenuActivity.class);
        
		//Grab the video view, and create the path to the video
        String fileName = "android.resource://" + getPackageName() + "/raw/logo_intro_final";
        final VideoView videoView = (VideoView) findViewById(R.id.videoView);        
        // The URI is built from the package name so the raw resource resolves inside this app's
        // own package.
        videoView.setVideoPath(fileName);
        videoView.requestFocus();
        // The menu opens only when the intro video finishes; if playback never completes, the app
        // stays on this screen.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	            @Override
	            public void onCompletion(MediaPlayer player) {
	                startActivity(intent);
	                // Finishing removes the intro from the back stack, so Back from the menu does
	                // not replay the video.
	                finish();
	            }
        });
        videoView.start();
    }
    

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the inflated menu be shown.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }
    
}
