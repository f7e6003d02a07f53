package com.evrimex.woodchippers.amazon;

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

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;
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
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class PurchaseActivityAmazon extends Activity implements View.OnClickListener {

	public static String CLICKED = "com.evrimex.woodchippers.PurchaseActivity.CLICKED";

	// Commonly used variables; and database objects
	public Upgrades upgrades = Upgrades.INSTANCE;
	private final ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;
	private final int buttonHeight = prefs.getButtonHeight();
	private final int buttonWidth = prefs.getButtonWidth();
	private final int screenHeight = prefs.getScreenHeight();
	private final int screenWidth = prefs.getScreenWidth();
	private final MusicManager musicManager = MusicManager.INSTANCE;

	static final String TAG = "PruchaseActivityAmazon";
	private String cameFrom = "ERR NOT SET";

	// Keeps track of if we need/want to continue music or not
	private boolean continueMusic;

	// //////////////////////////////////////////////////////////////////////////////////
	// /// PURCHASE ACTIVITY RELATED START
	// //////////////////////////////////////////////////////////////////////////////////
	// //// Will need access to the activity to run the UI components
	private Activity activity;

	// // Keep track of the current user and marketplace.
	private String currentUserId = null;
	private String currentMarketplace = null;

	private void grantConsumablePurchase(Receipt receipt, UserData userData) {
		try {
			final PurchaseItems[] purchaseItems = PurchaseItems.values();
			// iterate through each item and check if the purchase id matches
			// any of the items.
			for (int i = 0; i < purchaseItems.length; i++) {
				if (receipt.getSku().equals(purchaseItems[i].purchaseID)) {
					// grant consumable
					purchaseItems[i].purchaseConfirmed(activity, cameFrom);
					// notify that item was received.
					PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
				}
			}
		} catch (Throwable t) {
			complain("Failed to grant consumable, exit and return to refresh.");
			Log.e(TAG, "Failed to grant consumable purchase, with error " + t.getMessage());
		}
	}

	private void infoDisplayRefresh() {
		float textSize = prefs.getBasicButtonTxt();
		int bucks = Upgrades.INSTANCE.getMoney();
		// Money Information
		int xp = XP.INSTANCE.getXPNeeded();
		int plays = XP.INSTANCE.getPlays();
		int shields = Upgrades.Values.SHIELDS.getCurrentLevel();
		int ammo = Upgrades.Values.AMMO_PACK.getCurrentLevel();

		String promptTxt = playPrompt(plays);

		String moneyText, levelText;
		Resources res = BeaverApp.getContext().getResources();

		moneyText = NumberFormat.getNumberInstance(Locale.US).format(bucks);
		levelText = XP.INSTANCE.getLevel() + "";
		String xpLevelText = promptTxt;
		String nextLevelText = NumberFormat.getNumberInstance(Locale.US).format(xp);
		String text = res.getString(R.string.beaver_bucks) + ": " + moneyText;
		xpLevelText += " - " + res.getString(R.string.level) + ": " + levelText + " (" + res.getString(R.string.nextLevel) + " " + nextLevelText + ")" + "<br>";
		xpLevelText += "<font color=#1AC53E>" + res.getString(R.string.shields) + ": " + shields + "</font>" + " & " + "<font color=#FFFF00>" + res.getString(R.string.ammoPacks) + ": " + ammo + "</font>";

		if (xp == -1) {
			xpLevelText = res.getString(R.string.level) + ": " + levelText;
		}

		// Reference objects
		TextView moneyDisplay = (TextView) findViewById(R.id.moneyDisplay);
		TextView xpDisplay = (TextView) findViewById(R.id.xpDisplay);

		// Set Values
		moneyDisplay.setText(text);
		xpDisplay.setText(Html.fromHtml(xpLevelText));

		// Set Text Sizes
		moneyDisplay.setTextSize(textSize);
		xpDisplay.setTextSize(textSize);
	}

	@Override
	public void onClick(View view) {
		// figure out which type of clicked view it is
		ViewGroup viewGrandparent = (ViewGroup) view.getParent().getParent();
		if (viewGrandparent.getId() == findViewById(R.id.purchase_items).getId()) {
			buyReal(view);
		}
	}

	private void layoutHeadderTab() {
		// sets the buttons to the correct size
		int buttonHeight = prefs.getButtonHeight();
		int buttonWidth = prefs.getButtonWidth();
		// Grab the button views from activity XML
		ImageButton buttonONE = (ImageButton) findViewById(R.id.buttonONE);
		ImageButton buttonTWO = (ImageButton) findViewById(R.id.buttonTWO);
		ImageButton homeButton = (ImageButton) findViewById(R.id.homeButton);
		ViewGroup infoDisplayLayout = (ViewGroup) findViewById(R.id.moneyDisplayLayout);
		// Grab the layout information of the views
		ViewGroup.LayoutParams buttonParams = buttonONE.getLayoutParams();
		ViewGroup.LayoutParams homeParams = homeButton.getLayoutParams();
		ViewGroup.LayoutParams infoLayoutParams = infoDisplayLayout.getLayoutParams();
		// Set the layout information of the views (scaling to screen size)
		infoLayoutParams.width = (2 * buttonWidth);
		infoLayoutParams.height = buttonHeight;
		buttonParams.width = buttonWidth;
		buttonParams.height = buttonHeight;
		homeParams.width = buttonHeight;
		homeParams.height = buttonHeight;
		// Re-arrange buttons with the new scaling so that they look
		// even/consistent.
		buttonONE.setLayoutParams(buttonParams);
		buttonTWO.setLayoutParams(buttonParams);
		homeButton.setLayoutParams(homeParams);
		infoDisplayLayout.setLayoutParams(infoLayoutParams);

		// Set button backgrounds
		buttonONE.setImageResource(R.drawable.ui_button_upgrade);
		buttonTWO.setImageResource(R.drawable.ui_button_trophy);
		homeButton.setImageResource(R.drawable.ui_button_back);
	}

	private String playPrompt(int plays) {
		String promptTxt;
		switch (plays) {
		case 0:
			promptTxt = prefs.getString(R.string.first_play);
			break;
		case 1:
			promptTxt = prefs.getString(R.string.second_play);
			break;
		default:
			promptTxt = prefs.getString(R.string.repeat_play) + " (" + (plays - 1) + ")";
			break;
		}
		return promptTxt;
	}

	private void setupIAPOnCreate() {
		AmazonPurchasingListener purchasingListener = new AmazonPurchasingListener(this);
		Log.d(TAG, "onCreate: registering PurchasingListener");
		PurchasingService.registerListener(this.getApplicationContext(), purchasingListener);
		Log.d(TAG, "IS_SANDBOX_MODE:" + PurchasingService.IS_SANDBOX_MODE);
	}

	// //// Displays an alert dialog.
	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}

	public void buttonOne(View view) {
		continueMusic = true;
		MusicManager.INSTANCE.menuTouch();
		Intent intent = new Intent(this, UpgradeMenu.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	public void buttonTwo(View view) {
		continueMusic = true;
		MusicManager.INSTANCE.menuTouch();
		Intent intent = new Intent(this, AchievementActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(AchievementActivity.CLICKED, "PurchaseActivity");
		startActivity(intent);
	}

	public void buyReal(View view) {
		Log.d(TAG, "Buy button clicked.");
		Log.d(TAG, "Launching purchase flow.");

		// Grabbing the array of the purchaseitems enum
		PurchaseItems[] purchaseInfo = PurchaseItems.values();
		/**
		 * Call this method when a user clicks on a button or link
		 * which should launch the Amazon Appstore purchase dialog to begin the
		 * purchase of an item. The purchase request is sent to the Amazon
		 * Appstore Application which
		 * is installed on the user's device. Once the Amazon Appstore
		 * successfully receives the purchase request, it will respond
		 * immediately with a requestId and will initiate the
		 * purchase flow.
		 * 
		 * The results of the purchase will be returned via your registered
		 * PurchasingListener's <code>onPurchaseResponse</code> method.
		 */
		final RequestId requestId = PurchasingService.purchase(purchaseInfo[view.getId()].purchaseID);

		// Toast is shown from the UI thread
		showToast("Amazon interface loading...");

		Log.d(TAG, "" + purchaseInfo[view.getId()].name() + ": requestId (" + requestId + ")");
	}

	// Grants the item locally without going through the store.
	public void buyTest(View view) {
		// Grabbing the array of the purchaseitems enum
		PurchaseItems[] purchaseInfo = PurchaseItems.values();
		// PurchaseItem was purchased at this point.
		purchaseInfo[view.getId()].purchaseConfirmed(activity, cameFrom);
		infoDisplayRefresh();
		if (purchaseInfo[view.getId()] == PurchaseItems.PREMIUM) {
			((ViewGroup) view.getParent()).setVisibility(View.GONE);
		}
	}

	void complain(String message) {
		Log.e(TAG, "**** PurchaseActivity Error: " + message);
		alert(message);
	}

	public void goHome(View view) {
		continueMusic = true;
		MusicManager.INSTANCE.menuTouch();
		Intent intent = new Intent(this, HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	public void handleConsumablePurchase(Receipt receipt, UserData userData) {
		try {
			if (receipt.isCanceled()) {
				complain("Purchase was not completed.");
				return;
			} else {
				grantConsumablePurchase(receipt, userData);
			}
		} catch (Throwable t) {
			complain("Purchase cannot be completed, please retry");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase);
		Log.w(TAG, "OnCreate");
		Intent intent = getIntent();
		String tempFrom = intent.getStringExtra(CLICKED);
		cameFrom = tempFrom;
		AnalyticsCollection.STORE_ACCESS.postEventData(this, cameFrom, cameFrom);
		layoutHeadderTab();
		purchaseItems();
		activity = this;
		setupIAPOnCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		if (!continueMusic) {
			MusicManager.INSTANCE.pause();
		}
	}

	/**
	 * Call on resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		continueMusic = false;
		musicManager.start(MusicManager.MUSIC_MENU);
		infoDisplayRefresh();
		Log.w(TAG, "onResume");
		/**
		 * Calling getUserData will allow you to recognize a customer when they
		 * return to your application after previously making a purchase.
		 * Similarly, calling getPurchaseUpdates ensures that your application
		 * has delivered the customer's previous purchases.
		 * 
		 * Calling these APIs within your application's onResume method will
		 * ensure your application is able to recognize all customers immediately
		 * upon returning to the application.
		 */
		PurchasingService.getUserData();
		PurchasingService.getPurchaseUpdates(false);

		final Set<String> productSkus = new HashSet<String>();
		final PurchaseItems[] purchaseInfo = PurchaseItems.values();

		for (int i = 0; i < purchaseInfo.length; i++) {
			productSkus.add(purchaseInfo[i].purchaseID);
		}
		/**
		 * Define the set of SKUs our game uses.
		 * Note: these SKUs must be defined in the Amazon Developer Portal.
		 * Use the Amazon Developer Portal to define all your in-app products
		 * Then, use getProductData() to verify, with the Amazon Appstore, the
		 * SKUs our game is referencing.
		 * This will ensure the SKUs are properly configured in the Amazon
		 * Developer Portal.
		 */
		PurchasingService.getProductData(productSkus);
		Log.v(TAG, "Validating SKUs with Amazon");
	}

	/**
	 * The callback containing the <code>UserDataResponse</code> when it has been
	 * retrieved from the Amazon Appstore.
	 * 
	 * @param response
	 *            The callback object containing the <code>UserDataResponse</code>
	 */
	public void onUserDataResponse(final UserDataResponse response) {
		final UserDataResponse.RequestStatus status = response.getRequestStatus();

		switch (status) {

			case SUCCESSFUL:
				/**
				 * You can verify customers by checking whether the UserId they
				 * provide is the same as the UserId you received from the
				 * previous customer.
				 * We recommend using the UserId, as opposed to the customer's
				 * email, because some customers may choose to change their name or
				 * claim an email address that is different from one originally used
				 * to make a purchase.
				 */
				currentUserId = response.getUserData().getUserId();
				/**
				 * Consider building a list to track the Marketplace from which our
				 * customer is making purchases. We tend not to need this
				 * information, but it can be useful for tracking sales, or for
				 * filtering certain recommendations based on the Marketplace.
				 */
				currentMarketplace = response.getUserData().getMarketplace();
				break;

			case FAILED:
			case NOT_SUPPORTED:
				break;
		}
	}

	public void purchaseItems() {
		// Grabbing the array of the purchaseitems enum
		PurchaseItems[] purchaseInfo = PurchaseItems.values();
		Context context = BeaverApp.getContext();

		// Find layout groupings
		ViewGroup itemGroup = (ViewGroup) findViewById(R.id.purchase_items);

		// Update the header
		TextView purchaseTitle = ((TextView) itemGroup.getChildAt(0));
		purchaseTitle.setText(context.getResources().getString(R.string.beaver_store));
		purchaseTitle.setTextSize(2 * prefs.getBasicButtonTxt());

		// Remove the template item; its layout params are reused for each
		// generated item.
		ViewGroup item = (ViewGroup) itemGroup.getChildAt(1);
		LinearLayout.LayoutParams groupParams = (LinearLayout.LayoutParams) item.getLayoutParams();
		groupParams.setMargins(0, 0, 0, buttonHeight / 6);
		itemGroup.removeViewAt(1);

		// find item layout elements needed for display
		ImageView itemIcon = (ImageView) item.getChildAt(0);
		ViewGroup itemInfoSection = (ViewGroup) item.getChildAt(1);
		TextView itemDetail = (TextView) itemInfoSection.getChildAt(0);
		TextView itemCost = (TextView) itemInfoSection.getChildAt(1);
		ImageButton buyButton = (ImageButton) item.getChildAt(2);

		// find item layout characteristics
		ViewGroup.LayoutParams iconParams = itemIcon.getLayoutParams();
		ViewGroup.LayoutParams infoParams = itemInfoSection.getLayoutParams();
		ViewGroup.LayoutParams detailParams = itemDetail.getLayoutParams();
		ViewGroup.LayoutParams costParams = itemCost.getLayoutParams();
		ViewGroup.LayoutParams buyParams = buyButton.getLayoutParams();

		// set layout sizes
		iconParams.height = buttonHeight;
		iconParams.width = buttonHeight;
		infoParams.height = buttonHeight;
		costParams.height = (buttonHeight / 3);
		detailParams.height = (buttonHeight / 3) * 2;
		infoParams.width = screenWidth - buttonHeight - buttonHeight;
		costParams.width = screenWidth - buttonHeight - buttonHeight;
		detailParams.width = screenWidth - buttonHeight - buttonHeight;
		buyParams.height = buttonHeight;
		buyParams.width = buttonHeight;

		for (int i = 1; i < purchaseInfo.length + 1; i++) {
			// create items for display
			LinearLayout newItem = new LinearLayout(context);
			itemGroup.addView(newItem, i, groupParams);
			ImageView child0 = new ImageView(context);
			LinearLayout child1 = new LinearLayout(context);
			TextView child1_0 = new TextView(context);
			TextView child1_1 = new TextView(context);

			// define child1 to stack textfields vertically
			child1.setOrientation(LinearLayout.VERTICAL);

			ImageButton child2 = new ImageButton(context);
			child2.setId(i - 1);

			// set all children parameters
			newItem.addView(child0, 0, iconParams);
			newItem.addView(child1, 1, infoParams);
			child1.addView(child1_0, 0, detailParams);
			child1.addView(child1_1, 1, costParams);
			newItem.addView(child2, 2, buyParams);

			// set appearance
			child1_1.setTypeface(child1_1.getTypeface(), Typeface.ITALIC);

			int bucks = purchaseInfo[i - 1].getBucks(XP.INSTANCE.getLevel());

			String itemTitle = purchaseInfo[i - 1].title;
			String itemInfo = purchaseInfo[i - 1].info;
			if (bucks != 0) {
				itemInfo += " " + NumberFormat.getNumberInstance(Locale.US).format(bucks) + " " + prefs.getString(R.string.beaver_bucks);
			}

			child1_0.setText(Html.fromHtml("<b>" + itemTitle + ":</b><br>" + itemInfo));
			child1_1.setText(" $" + purchaseInfo[i - 1].costUSD);
			child1_0.setPadding(5, 0, 0, 0);
			child1_1.setGravity(Gravity.RIGHT);
			child1_1.setPadding(0, 0, 5, 0);

			float textSize = prefs.getBasicButtonTxt();

			child1_0.setTextSize(textSize);
			child1_1.setTextSize(textSize);

			int txtColor = prefs.getColor(R.color.white);

			child1_1.setTextColor(txtColor);
			child1_0.setTextColor(txtColor);

			child0.setBackgroundResource(purchaseInfo[i - 1].icon);
			child1_0.setBackgroundColor(context.getResources().getColor(R.color.background_red));
			child2.setBackgroundResource(R.drawable.custom_button_small);
			child2.setImageResource(R.drawable.ui_button_continue);
			child2.setScaleType(ImageView.ScaleType.FIT_CENTER);
			child2.setOnClickListener(this);

			// Hides the item if already unlocked.
			if (purchaseInfo[i - 1].isUnlocked()) {
				newItem.setVisibility(View.GONE);
			}
		}
	}

	public void showToast(final CharSequence text) {
		final Activity amazon = this;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(amazon, text, Toast.LENGTH_LONG);
				toast.show();
			}
		});
	}
	// //////////////////////////////////////////////////////////////////////////////////
	// /// PURCHASE ACTIVITY RELATED END
	// //////////////////////////////////////////////////////////////////////////////////
}
