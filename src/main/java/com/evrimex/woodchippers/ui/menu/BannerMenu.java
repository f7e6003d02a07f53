package com.evrimex.woodchippers.ui.menu;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;

import com.evrimex.woodchippers.BeaverApp;
import com.evrimex.woodchippers.BeaverThread;
import com.evrimex.woodchippers.data.Images;
import com.evrimex.woodchippers.ui.TextElement;
import com.evrimex.woodchippers.ui.button.Button;
import com.evrimex.woodchippers.ui.button.TextButton;

public class BannerMenu extends Menu{

	private final float bannerYOffset = 0f;

	private final float bannerContentWidth = 0.74f;
	private final float bannerContentHeight = 0.6f;
	/**
	 * hUnit comes from the superclass and must be set before these initializers run.
	 */
	private final float defaultTxtSize = hUnit * 4;
	private final float txtReduction = hUnit * 0.25f;
	/**
	 * Milliseconds a timed banner stays up.
	 */
	private final float displayTime = 5000;
	private int nMessages;
	private String[] sMessages;
	private float bannerEndTime = 0;
	private boolean loop = false;
	
	public BannerMenu(){
		super(0, 0, Images.BANNER_MENU, Alignment.bottom);
	    paint.setTextAlign(Paint.Align.CENTER);
	    paint.setTextSize(defaultTxtSize);
	    paint.setFakeBoldText(true);
	    paint.setColor(prefs.getColor(android.R.color.white));
	    buttons = new Button[1];
	    buttons[0] = new TextButton(Alignment.center, Images.BANNER_MENU, 1, ">>", paint);
	}
	/**
	 * Splits on "-n-" separators, so n separators give n + 1 messages. For example, "a-n-bc" gives
	 * {"a", "bc"}. A trailing separator gives an empty last message. Input shorter than three
	 * characters never enters the loops, leaving a single null entry.
	 */
	private String[] decodeString(String st) {
	    String look = "";
	    int nStrings = 1; 
	    for(int i = 0; i < st.length()-2; i++) {
	        look = "";
	        look = look + st.charAt(i);
	        look = look + st.charAt(i + 1);
	        look = look + st.charAt(i + 2);
	        if(look.equals("-n-")) {
	          nStrings++;
	        }
	    }
	    // nStrings = (number of messages to display in this banner)
	    String temp[] = new String[nStrings];
	    int stringStart= 0;
	    int nString = 0;
	    for(int i = 0; i < st.length()-2; i++) {
	        look = "";
	        look = look + st.charAt(i);
	        look = look + st.charAt(i + 1);
	        look = look + st.charAt(i + 2);
	        if(look.equals("-n-")) {
	        	temp[nString] = st.substring(stringStart, i);
	        	stringStart = i + 3;
	        	nString++;
	        }
	        // On the last three-character window, take everything from the last separator to the
	        // end.
	        if( i + 1 >= st.length()-2) {
	        	temp[nString] = st.substring(stringStart, i + 3);
	        }
	    }
	    return temp;
	}
	private void multiDisplay(String st) {
		// Start from the full size each time, because the previous message's shrinking stayed on
		// the shared paint.
		paint.setTextSize(defaultTxtSize);
	    TextElement msg = new TextElement(Alignment.center, st, paint);
	    buttons[0] = new TextButton(Alignment.center, Images.BANNER_MENU, 1, ">>", paint); //We need to re-initialize because the text size will be different
	    // Shrinks by a quarter hUnit per step until message plus button fit 74% of the banner
	    // width and the message fits 60% of its height.
	    while(msg.getWidth() + buttons[0].getWidth() > bannerContentWidth * Images.BANNER_MENU.get(0).getWidth() || msg.getHeight() > bannerContentHeight * Images.BANNER_MENU.get(0).getHeight()) {
	        paint.setTextSize(paint.getTextSize() - txtReduction);
	        msg = new TextElement(Alignment.center, st, paint);
	    }
	    menuGroup = new UIGroup(0, bannerYOffset, Alignment.bottom, 0, false, false, getBounds(), msg, buttons[0]);
	    setVisible(true);
	}
	private void multiScreen(String[] screens) {
		// An untimed set is not hidden by an earlier timed banner's end time.
		bannerEndTime = 0;
	    // Messages opened while a set is showing are appended after it. Display then restarts from
	    // the first message of the combined set.
	    if(isVisible() && sMessages != null){
	        // screen is currently being displayed, combine arrays
	        // find lengths
	        int thisLen = sMessages.length + screens.length;
	        // make new array
	        String[] temp = new String[thisLen];
	        for(int i = 0; i < sMessages.length; i++){
	            temp[i] = sMessages[i];
	        }
	        for(int i = 0; i < screens.length; i++){
	            temp[sMessages.length + i] = screens[i];
	        }
	        sMessages = temp;
	    }else
	        sMessages = screens;
	    nMessages = 0;
	    multiDisplay(sMessages[nMessages]);
	}
	private void timeBanner(String st) {
		singleText(st);
		bannerEndTime = SystemClock.uptimeMillis() + displayTime; //Show banner for 5 seconds
	}
	@Override
	public void draw(Canvas c){
		super.draw(c);
		// An end time of 0 means no timer is running.
		if(SystemClock.uptimeMillis() > bannerEndTime && bannerEndTime != 0) {
			setVisible(false); // no more messages
			bannerEndTime = 0;
		}
	}
	public boolean isLooping(){
		return loop;
	}
	@Override
	public boolean onTouch(BeaverThread bt, boolean isSingleTap, float x, float y){
		boolean consumed = true;
		if(isSingleTap && contains(x, y)) {
			int b = buttonAt(x, y);
			switch(b){
			case 0:
				// Advances to the next message. Past the last one it either wraps to the first or
				// closes.
				if(nMessages + 1 < sMessages.length) {
					nMessages++;
					multiDisplay(sMessages[nMessages]);
					break;
				} else if(loop) {// daisy chain of death, folds back in on this state
				      nMessages = 0;
				      multiDisplay(sMessages[nMessages]);
				} else { // it isn't a looping screen
				      setVisible(false); // no more messages
				}
				break;
			default:
				consumed = false;
			}
		} else if(contains(x, y))
			press(x, y);
		else
			consumed = false;
		return consumed;
	}
	/**
	 * Opens a banner for the given set of messages that starts over
	 * from the first message after the last one.
	 * @param StringID int ID of the set of messages to display
	 */
	public void openLoopingMenu(int StringID){
		loop = true;
		// how many strings do we need to display for this one?
		String[] messageSet = decodeString(BeaverApp.getContext().getResources().getString(StringID));
		// Local count only; the field of the same name holds the index of the message being shown.
		int nMessages = messageSet.length;
		if(nMessages == 1){ // one string, use singleText
			singleText(messageSet[0]);
		} else { 
			multiScreen(messageSet);
		}
	}
	public void openMenu(int StringID, boolean timed){
		loop = false;
		String[] messageSet = decodeString(BeaverApp.getContext().getResources().getString(StringID));
		int nMessages = messageSet.length;
		if(nMessages == 1 && !timed) // one string, use singleText
			singleText(messageSet[0]);
		else if(nMessages == 1 && timed) // one string, use timeBanner
			timeBanner(messageSet[0]);
		else if(nMessages > 1 && timed) // display a random string
			timeBanner(messageSet[(int)(Math.random() * messageSet.length)]);
		else // use multiScreen
			multiScreen(messageSet);
	}
	@Override
	public void setVisible(boolean show){
		super.setVisible(show);
		if(!show){
			// Cleared so the next multiScreen starts a fresh set instead of appending to the old
			// one.
			sMessages = null;
		}
	}
	/**
	 * Open a Menu that just displays this text
	 * @param st String The text to display
	 */
	public void singleText(String st){
		// timeBanner sets a new end time after this; an untimed banner has none.
		bannerEndTime = 0;
		// Like multiDisplay, start from the full size, because earlier shrinking stayed on the
		// shared paint.
		paint.setTextSize(defaultTxtSize);
		TextElement msg = new TextElement(Alignment.center, st, paint);
		while(msg.getWidth() > bannerContentWidth * Images.BANNER_MENU.get(0).getWidth() || msg.getHeight() > bannerContentHeight * Images.BANNER_MENU.get(0).getHeight()) {
			paint.setTextSize(paint.getTextSize() - txtReduction);
		    msg = new TextElement(Alignment.center, st, paint);
		}
		menuGroup = new UIGroup(0, bannerYOffset, Alignment.bottom, 0, false, true, getBounds(), msg);
		setVisible(true);
	}
}
