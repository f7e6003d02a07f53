/*
 * Shows a centered pop-up with a title, a message and a single check-mark button that closes it.
 * display(int) looks up help or prompt text from prefs by content ID, and that lookup also sets
 * the title. Both are then handed to display(String,String,boolean), which builds the layout and
 * makes the menu visible. onTouch hides the pop-up when the button is tapped, and resumes the game
 * thread only when the shield prompt was the content shown, tracked in CONTENT_SELECTED.
 */
package com.evrimex.woodchippers.ui.menu;

import android.graphics.Paint;

import com.evrimex.woodchippers.BeaverThread;
import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.data.Images;
import com.evrimex.woodchippers.imports.MusicManager;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.evrimex.woodchippers.ui.ImageElement;
import com.evrimex.woodchippers.ui.TextElement;
import com.evrimex.woodchippers.ui.UIElement;
import com.evrimex.woodchippers.ui.button.Button;
import com.evrimex.woodchippers.ui.button.TextButton;

public class PopUpMenu extends Menu {

	/**
	 * EXIT is both the index into buttons and the ID that buttonAt returns for the only button.
	 */
	private final int EXIT = 0;
	public final int ACCURACY = 1;
	public final int HEALTH = 2;
	public final int AMMO = 3;
	public final int MULTI_HIT=4;
	public final int HIT_STREAK=5;
	public final int FIRE_KILLS=6;
	public final int UPGRADE_PROMPT = 7;
	public final int XP_PROMPT = 8;
	public final int SHIELD_PROMPT = 9;
	public final int BADGE_INFO = 10;
	private String sTitle="Err";
	public int CONTENT_SELECTED=0;
	private final float contentWidth = (float) 0.77;  //Proportion of width of screen allowed by text content
	private UIGroup okButton;
	
	public PopUpMenu() {
		super(0, 0, Images.PAUSE_MENU, UIElement.Alignment.center);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(4*hUnit);
        paint.setFakeBoldText(true);
        paint.setColor(prefs.getColor(R.color.white));
        // One button with empty text; display places the check image over it to form the visible
        // OK control.
        buttons = new Button[1];
        buttons[EXIT] = new TextButton(UIElement.Alignment.center, type, 1, "", paint);
	}
	
	//Depending on content, choose which string to send to display()
	//Also set title for menu
	private String contentFinder(int contentID){
		String sContent;
		// Badge help IDs keep this default title and the prompt cases overwrite it, so callers
		// must read sTitle only after this call.
		sTitle="Badge Summary:";
		switch (contentID){
		case ACCURACY:
			sContent=prefs.getString(R.string.help_accuracy);
			break;
		case HEALTH:
			sContent=prefs.getString(R.string.help_health);
			break;
		case AMMO:
			sContent=prefs.getString(R.string.help_ammo);
			break;
		case MULTI_HIT:
			sContent=prefs.getString(R.string.help_multi_hit);
			break;
		case HIT_STREAK:
			sContent=prefs.getString(R.string.help_hit_streak);
			break;
		case FIRE_KILLS:
			sContent=prefs.getString(R.string.help_fire_kills);
			break;
		case UPGRADE_PROMPT:
			sContent=prefs.getString(R.string.enough_bucks);
			sTitle=prefs.getString(R.string.congrats);
			break;
		case XP_PROMPT:
			sContent=prefs.getString(R.string.level_up);
			sTitle=prefs.getString(R.string.congrats);
			break;
		case SHIELD_PROMPT:
			sContent=prefs.getString(R.string.shield_tut);
			sTitle=prefs.getString(R.string.warning);
			break;
		case BADGE_INFO:
			sContent=prefs.getString(R.string.help_badge_scoring);
			break;
		default:
			// Unknown IDs produce an error string rather than an exception.
			sContent="Default ERR";
			break;
		}
		
		return sContent;

	}
	
	/*
	 * A method for displaying text from string.xml determined by content.
	 */
	
	public void display(int content) {
		// Remembered so onTouch can tell whether closing this pop-up should unpause the game.
		CONTENT_SELECTED = content;
		String sContent;
		sContent = contentFinder(content);
		// Passes the sTitle field just set by contentFinder, which the next method assigns back to
		// the same field.
		display(sContent,sTitle,false);
		
	}
	/*
	 * A method for customised string display.
	 * @params:
	 * String title: acts as header for popup window: eg. 'CONGRATS!' 
	 * String sContent: the message of the popup window
	 * boolean repeatUnlock: allows special message to be displayed if repeat powerup is bought.
	 */
	
	public void display(String sContent,String sTitle, boolean repeatUnlock) {
		this.sTitle=sTitle;
		if (repeatUnlock){
			sContent=sContent+" *n"+prefs.getString(R.string.repeat_unlock);
		}

		// A copy, so shrinking the message text leaves the shared paint used by the title and
		// button untouched.
		Paint tPaint = new Paint(paint); 
		tPaint.setFakeBoldText(false);
		TextElement messageElement = new TextElement(UIElement.Alignment.center, sContent, tPaint);
		TextElement titleElement = new TextElement(UIElement.Alignment.left, sTitle, paint);
		// Shrinks the message by half an hUnit per pass until it fits within 77% of the menu
		// width; starting at 4 hUnit, three passes reach 2.5 hUnit.
		while (messageElement.getWidth()>contentWidth*type.getDimensions(0)[0]){
			tPaint.setTextSize(tPaint.getTextSize()-(float)0.5*hUnit);
			messageElement = new TextElement(UIElement.Alignment.center, sContent, tPaint);
		}
		//Okay/next button
		ImageElement okImage = new ImageElement(UIElement.Alignment.center,Images.CHECK,0);
		//Position okButton properly:
		float buttonOffset= ((buttons[EXIT].getHeight()/2.0F+okImage.getHeight()/2.0F)/(float)ObscuredSharedPreferences.INSTANCE.getScreenHeight())*100;
		okButton=new UIGroup(UIElement.Alignment.center, -buttonOffset, true, false, buttons[EXIT],okImage);
		// The group is rebuilt on every call, so the previous title and message are replaced.
		menuGroup=new UIGroup(0, 0, UIElement.Alignment.center, 0, true, true, getBounds(),titleElement,messageElement,okButton);	
		setVisible(true);
		
	}

	@Override
	public boolean onTouch(BeaverThread bt, boolean singleTap, float x, float y) {
		boolean flag = false;
		// A single tap inside acts on the button, other touches inside only show the press state,
		// and touches outside return false.
		if(singleTap && contains(x, y)) {
			int buttonID = buttonAt(x,y);
			flag = true;
			switch(buttonID)
			{
                case EXIT:
                        setVisible(false);
                        MusicManager.INSTANCE.menuTouch();
                        // Clearing the ID after unpausing stops a later pop-up from resuming the
                        // thread when it closes.
                        if (CONTENT_SELECTED==SHIELD_PROMPT){
                        	bt.unpause();
                        	CONTENT_SELECTED=0;
                        }
                        break;
                default:
                        // Single taps inside the pop-up but off the button are not consumed.
                        flag = false;
                        break;
			}
		
			
		} else if(contains(x, y)) {
			flag = true;
			press(x, y);
		}
		return flag;
	}

}
