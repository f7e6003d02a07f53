package com.android.vending.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrimex.woodchippers.AnalyticsCollection;
import com.evrimex.woodchippers.BeaverApp;
import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.activity.AchievementActivity;
import com.evrimex.woodchippers.activity.HomeActivity;
import com.evrimex.woodchippers.activity.UpgradeMenu;
import com.evrimex.woodchippers.data.PurchaseItems;
import com.evrimex.woodchippers.data.Upgrades;
import com.evrimex.woodchippers.data.XP;
import com.evrimex.woodchippers.imports.MusicManager;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class PurchaseActivityGoogle extends Activity implements View.OnClickListener {

	public static String CLICKED = "com.evrimex.woodchippers.PurchaseActivity.CLICKED";

	private Activity activity;
	private boolean continueMusic;

	public Upgrades upgrades = Upgrades.INSTANCE;
	private final ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;
	private final int buttonHeight = prefs.getButtonHeight();
	private final int buttonWidth = prefs.getButtonWidth();
	private final int screenHeight = prefs.getScreenHeight();
	private final int screenWidth = prefs.getScreenWidth();
	private final MusicManager musicManager = MusicManager.INSTANCE;
	private String cameFrom = "ERR NOT SET";
	
	// Payload is the player name followed by the stored purchase counter
	private String getActivePayload() {
		return ""+ prefs.getPlayerName() + prefs.getInt("000079", 0);
	}
	
	private void infoDisplayRefresh() {
		float textSize = prefs.getBasicButtonTxt();
		int money = Upgrades.INSTANCE.getMoney();
		int xpNeeded = XP.INSTANCE.getXPNeeded();
		int plays = XP.INSTANCE.getPlays();
		int shields = Upgrades.Values.SHIELDS.getCurrentLevel();
		int ammo = Upgrades.Values.AMMO_PACK.getCurrentLevel();
		String playText = playPrompt(plays);
		Resources r = BeaverApp.getContext().getResources();
		String moneyFormated = NumberFormat.getNumberInstance(Locale.US).format(money);
		String levelNext = ""+ XP.INSTANCE.getLevel();
		String xpFormated = NumberFormat.getNumberInstance(Locale.US).format(xpNeeded);
		String moneyString = ""+ r.getString(R.string.beaver_bucks) +": "+ moneyFormated;
		String xpString = ""+ playText +" - "+ r.getString(R.string.level) +": "+ levelNext +" ("+r.getString(R.string.nextLevel)+" "+ xpFormated +")<br><font color=#1AC53E>"+r.getString(R.string.shields)+": "+shields+"</font> & <font color=#FFFF00>"+r.getString(R.string.ammoPacks)+": "+ammo+"</font>";
		if (xpNeeded == -1) xpString = ""+ r.getString(R.string.level) +": "+ levelNext;

		TextView moneyDisplay = (TextView)findViewById(R.id.moneyDisplay);
		TextView xpDisplay = (TextView)findViewById(R.id.xpDisplay);

		moneyDisplay.setText(moneyString);
		xpDisplay.setText(Html.fromHtml(xpString));
	    moneyDisplay.setTextSize(textSize);
	    xpDisplay.setTextSize(textSize);
	}
	   
    private void layoutHeadderTab() {
	    int buttonHeight = prefs.getButtonHeight();
	    int buttonWidth = prefs.getButtonWidth();
	    
	    ImageButton buttonONE = (ImageButton) findViewById(R.id.buttonONE);
	    ImageButton buttonTWO = (ImageButton) findViewById(R.id.buttonTWO);
	    ImageButton homeButton = (ImageButton) findViewById(R.id.homeButton);
	    ViewGroup infoDisplayLayout = (ViewGroup) findViewById(R.id.moneyDisplayLayout);
	    
	    ViewGroup.LayoutParams buttonParams = buttonONE.getLayoutParams();
	    ViewGroup.LayoutParams homeParams = homeButton.getLayoutParams();
        ViewGroup.LayoutParams infoLayoutParams = infoDisplayLayout.getLayoutParams();
        
        infoLayoutParams.width = buttonWidth * 2;
        infoLayoutParams.height = buttonHeight;
	    buttonParams.width = buttonWidth;
	    buttonParams.height = buttonHeight;
	    homeParams.width = buttonHeight;
	    homeParams.height = buttonHeight;
	    
	    buttonONE.setLayoutParams(buttonParams);
	    buttonTWO.setLayoutParams(buttonParams);
	    homeButton.setLayoutParams(homeParams);
	    infoDisplayLayout.setLayoutParams(infoLayoutParams);
	    
	    buttonONE.setImageResource(R.drawable.ui_button_upgrade);
	    buttonTWO.setImageResource(R.drawable.ui_button_trophy);
	    homeButton.setImageResource(R.drawable.ui_button_back);
	}

    private void newPayload() {
    	int payloadValue = prefs.getInt("000079", 0);
    	payloadValue++;
    	prefs.edit().putInt("000079", payloadValue).apply();
    }
    
	private String playPrompt(int plays) {
		String playText = "";
		
		switch(plays) {
		case 0:
			playText = prefs.getString(R.string.first_play);
			break;
		case 1:
			playText = prefs.getString(R.string.second_play);
			break;
		default:
			playText = prefs.getString(R.string.repeat_play) +" ("+ (plays -1) +")";
			break;
		}
		
		return playText;
	}
	
	// Debug tag, for logging
	static final String TAG = "PurchaseActivity";
	
	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10001;
	
	
	// The helper object
	IabHelper mHelper;
	
	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
	   public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
	       Log.d(TAG, "Query inventory finished.");

	         // Have we been disposed of in the meantime? If so, quit.
	       if (mHelper == null) return;
	       
	         // Is it a failure?
	       if (result.isFailure()) {
	           complain("Failed to query inventory: " + result);
	           return;
	       }
	
	       Log.d(TAG, "Query inventory was successful.");

	         // Consume every owned item except the premium upgrade

	       List<Purchase> purchaseList = inventory.getAllPurchases();
	       for (int i = 0; i < purchaseList.size(); i++) {
	    	   Log.d(TAG, "Player ownes: "+ purchaseList.get(i).getSku());
	    	   
	    	   if (!purchaseList.get(i).getSku().equals(PurchaseItems.PREMIUM.purchaseID)) {
	    		   mHelper.consumeAsync(purchaseList.get(i), mConsumeFinishedListener);
	    	   }
	       }
	       	       
	      Log.d(TAG, "Initial inventory query finished; enabling main UI.");
	   }

	};
	
	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
	   public void onConsumeFinished(Purchase purchase, IabResult result) {
	       Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

	         // if we were disposed of in the meantime, quit.
	       if (mHelper == null) return;

	       if (result.isSuccess()) {
	             // successfully consumed, so apply the effects of the matching item
	       	PurchaseItems[] items = PurchaseItems.values();
	       	for (int i = 0; i < items.length; i++) {
	       		if(purchase.getSku().equals(items[i].purchaseID)) items[i].purchaseConfirmed(activity, cameFrom);
	       	}
	       }
	       else {
	           complain("Error while consuming: " + result);
	       }
	      
	       Log.d(TAG, "End consumption flow.");
	       infoDisplayRefresh();
	   }
	};
	
	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
	   public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
	       Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

	         // if we were disposed of in the meantime, quit.
	       if (mHelper == null) return;
	
	       // user cancelled the purchase
	       if (result.mResponse == -1005) {
	           complain(prefs.getString(R.string.purchase_canceled));
	           return;
	       }

	       else if (result.isFailure()) {
	           complain("Error purchasing: " + result);
	           return;
	       }
	       else if (!verifyDeveloperPayload(purchase, getActivePayload())) {
	           complain("Error purchasing. Authenticity verification failed.");
	           return;
	       }

	       newPayload();
	
	       Log.d(TAG, "Purchase successful.");
	      
	       if (!purchase.getSku().equals(PurchaseItems.PREMIUM.purchaseID)) {
	           // bought a consumable. Consume it immediately...
	           mHelper.consumeAsync(purchase, mConsumeFinishedListener);
	       } else {
	           PurchaseItems.PREMIUM.purchaseConfirmed(activity, cameFrom);
	           purchaseItems();
	       }
	   }
	};

    @Override
	public void onClick(View v) {
		ViewGroup viewParent = (ViewGroup) v.getParent().getParent();

		if (viewParent.getId() == this.findViewById(R.id.purchase_items).getId()) {
			buyReal(v);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_purchase);

		Intent intent = getIntent();
		String tempFrom = intent.getStringExtra(CLICKED); // from activity called from
		cameFrom = tempFrom;

		AnalyticsCollection.STORE_ACCESS.postEventData(this, cameFrom, cameFrom);

		layoutHeadderTab();

		purchaseItems();

		activity = this;

		String base64EncodedPublicKey = prefs.getGoogleKey();
		// Create the helper, passing it our context and the public key to verify signatures with
		Log.d(TAG, "Creating IAB helper.");
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		// enable debug logging (for a production application, you should set this to false).
		mHelper.enableDebugLogging(true);
		
		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		Log.d(TAG, "Starting setup.");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					complain("Problem setting up in-app billing: " + result);
					return;
				}

				// Have we been disposed of in the meantime? If so, quit.
				if (mHelper == null) return;

				// IAB is fully set up. Now, let's get an inventory of stuff we own.
				Log.d(TAG, "Setup successful. Querying inventory.");
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
	}

	@Override
	public void onDestroy() {
	   super.onDestroy();

	   // very important:
	   Log.d(TAG, "Destroying helper.");
	   if (mHelper != null) {
	       mHelper.dispose();
	       mHelper = null;
	   }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	   Log.d(TAG, "onActivityResult("+ requestCode +","+ resultCode +","+ data);
	   if (mHelper == null) return;

	     // Pass on the activity result to the helper for handling
	   if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
	         // not handled, so handle it ourselves (here's where you'd
	         // perform any handling of activity results not related to in-app
	         // billing...
	       super.onActivityResult(requestCode, resultCode, data);
	   }
	   else {
	       Log.d(TAG, "onActivityResult handled by IABUtil.");
	   }
	}

	@Override
	protected void onResume() {
	   super.onResume();

	   continueMusic = false;
	   musicManager.start(MusicManager.MUSIC_MENU);

	   infoDisplayRefresh();
	}

	public void purchaseItems() {
		final PurchaseItems[] items = PurchaseItems.values();
		final Context context = BeaverApp.getContext();
		ViewGroup itemGroup = (ViewGroup) findViewById(R.id.purchase_items);
		
		TextView purchaseTitle = (TextView) itemGroup.getChildAt(0);
		purchaseTitle.setText(context.getResources().getString(R.string.beaver_store));
		purchaseTitle.setTextSize(prefs.getBasicButtonTxt() * 2);
		
		ViewGroup item = (ViewGroup) itemGroup.getChildAt(1);
		LinearLayout.LayoutParams groupParams = (LinearLayout.LayoutParams) item.getLayoutParams();
		groupParams.setMargins(0, 0, 0, buttonHeight / 6);
		itemGroup.removeViews(1, itemGroup.getChildCount() - 1);
		
		ImageView itemIcon = (ImageView) item.getChildAt(0);
		ViewGroup.LayoutParams iconParams = itemIcon.getLayoutParams();
		
		iconParams.height = buttonHeight;
		iconParams.width = buttonHeight;
		
		ViewGroup itemInfoSection = (ViewGroup) item.getChildAt(1);
		
		TextView itemDetail = (TextView) itemInfoSection.getChildAt(0);
		TextView itemCost = (TextView) itemInfoSection.getChildAt(1);
		
		ViewGroup.LayoutParams infoParams = itemInfoSection.getLayoutParams();
		ViewGroup.LayoutParams detailParams = itemDetail.getLayoutParams();
		ViewGroup.LayoutParams costParams = itemCost.getLayoutParams();
		
		infoParams.height = buttonHeight;
		costParams.height = buttonHeight / 3;
		detailParams.height = (buttonHeight / 3) * 2;
		
		infoParams.width = screenWidth - buttonHeight - buttonHeight;
		costParams.width = screenWidth - buttonHeight - buttonHeight;
		detailParams.width = screenWidth - buttonHeight - buttonHeight;
		
		ImageButton buyButton = (ImageButton) item.getChildAt(2);
		ViewGroup.LayoutParams buyParams = buyButton.getLayoutParams();
		
		buyParams.height = buttonHeight;
		buyParams.width = buttonHeight;
		
		for(int i = 1; i < items.length + 1; i++) {		
			LinearLayout newItem = new LinearLayout(context);
			itemGroup.addView(newItem, i, groupParams);
			ImageView newIcon = new ImageView(context);
			LinearLayout newInfo = new LinearLayout(context);
			TextView newDetail = new TextView(context);
			TextView newCost = new TextView(context);
			
			newInfo.setOrientation(LinearLayout.VERTICAL);
			
			ImageButton newBuy = new ImageButton(context);
			newBuy.setId(i - 1);
			
			newItem.addView(newIcon, 0, iconParams);
			newItem.addView(newInfo, 1, infoParams);
			newInfo.addView(newDetail, 0, detailParams);
			newInfo.addView(newCost, 1, costParams);
			newItem.addView(newBuy, 2, buyParams);
			
			newCost.setTypeface(newCost.getTypeface(), Typeface.ITALIC);
						
			String detail;
			String bucks = "";
			int bucksAmount = items[i-1].getBucks(XP.INSTANCE.getLevel());
			String title = items[i - 1].title;
			String info = items[i - 1].info;
			
			if (bucksAmount != 0) {
				bucks = NumberFormat.getNumberInstance(Locale.US).format(bucksAmount);
				info += " ";
				info += bucks;
				info += " ";
				info += prefs.getString(R.string.beaver_bucks);
			}
			
			detail = "<b>"+ title +":</b><br>"+ info;
			newDetail.setText(Html.fromHtml(detail));
			newCost.setText(" $"+ items[i -1].costUSD);
			
			newDetail.setPadding(5, 0, 0, 0);
			
	        newCost.setGravity(Gravity.RIGHT);
	        newCost.setPadding(0, 0, 5, 0);
	        
	        int textColor;
	        float textSize = prefs.getBasicButtonTxt();
            
            newDetail.setTextSize(textSize);
            newCost.setTextSize(textSize);
            textColor = prefs.getColor(R.color.white);
            
            newCost.setTextColor(textColor);
            newDetail.setTextColor(textColor);
            
            newIcon.setBackgroundResource(items[i - 1].icon);
            newDetail.setBackgroundColor(context.getResources().getColor(R.color.background_red));
            newBuy.setBackgroundResource(R.drawable.custom_button_small);
            newBuy.setImageResource(R.drawable.ui_button_continue);
            newBuy.setScaleType(ImageView.ScaleType.FIT_CENTER);
            
            newBuy.setOnClickListener(this);
            
            if (items[i-1].isUnlocked()) newItem.setVisibility(View.GONE);
        }
	}
	
	// Shows a long toast on the UI thread.
	public void showToast(final CharSequence text) {
		runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	Toast toast = Toast.makeText(PurchaseActivityGoogle.this, text, Toast.LENGTH_LONG);
				toast.show();
	        }
	    });
	}
	
	public void buyReal(View v) {
		String payload = getActivePayload();
		
	   	Log.d(TAG, "Buy bucks button clicked.");

	   	final PurchaseItems[] consum = PurchaseItems.values();
	   	
	   	Log.d(TAG, "Launching purchase flow for bucks.");
	   	mHelper.launchPurchaseFlow(this, consum[v.getId()].purchaseID, RC_REQUEST,
	   	mPurchaseFinishedListener, payload);
	}

	// FOR TESTING purposes only
	public void buyTest(View v) {
		final PurchaseItems[] consum = PurchaseItems.values();
		consum[v.getId()].purchaseConfirmed(activity, cameFrom);
		infoDisplayRefresh();
		
		if (consum[v.getId()] == PurchaseItems.PREMIUM) ((ViewGroup) v.getParent()).setVisibility(View.GONE);
	}

	/** Verifies the developer payload of a purchase. */
	boolean verifyDeveloperPayload(Purchase p, String payload) {
	   //   WARNING: Locally generating a random string when starting a purchase and   verifying it here might seem like a good approach, but this will fail in the case where the user purchases an item on one device and then uses your app on a different device, because on the other device you will not have access to the random string you originally generated.

	   // So a good developer payload has these characteristics:

	   // 1. If two different users purchase an item, the payload is different between them, so that one user's purchase can't be replayed to another user.

	   // 2. The payload must be such that you can verify it even when the app wasn't the one who initiated the purchase flow (so that items purchased by the user on one device work on other devices owned by the user).
		
		String pPayload = p.getDeveloperPayload();
		
		return pPayload.contentEquals(payload);
	}

	/** Go to a different activity based on the button clicked */
		
	public void buttonOne(View v) {		
		continueMusic = true;
		musicManager.menuTouch();
		Intent i = new Intent(this, UpgradeMenu.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
	
	public void buttonTwo(View v) {
		continueMusic = true;
		musicManager.menuTouch();
		Intent i = new Intent(this, AchievementActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra(AchievementActivity.CLICKED, "PurchaseActivity");
		startActivity(i);
	}

	public void goHome(View v) {
		continueMusic = true;
		musicManager.menuTouch();
		Intent i = new Intent(this, HomeActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
	
	void complain(String message) {
	   Log.e(TAG, "**** PurchaseActivity Error: " + message);
	   alert(message);
	}

	void alert(String message) {
	   AlertDialog.Builder bld = new AlertDialog.Builder(this);
	   bld.setMessage(message);
	   bld.setNeutralButton("OK", null);
	   Log.d(TAG, "Showing alert dialog: " + message);
	   bld.create().show();
	}
	
	@Override
	protected void onPause() {
		super.onPause();

		// replace transition
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

		// pause music if backing out of game
		if (!continueMusic) musicManager.pause();
	}
}
