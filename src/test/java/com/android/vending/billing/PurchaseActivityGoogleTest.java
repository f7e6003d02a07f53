/*
 * Robolectric tests of the Google store activity reached from the main menu, and of the ad shown
 * between waves of a stage. Each store test brings the player to XP level 5 through the menu,
 * opens the store and taps a row's buy button. Swapping a PaidStore into the activity's mHelper
 * makes purchase and consume answers succeed. Those answers are posted to the main looper, so
 * Host.idle() must run before the balance, purchase count, alert or logged consumptions are
 * checked. The last test drives a stage's thread through goToNextWave under different ad-free and
 * house-ad settings.
 */
package com.android.vending.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrimex.woodchippers.BeaverThread;
import com.evrimex.woodchippers.Host;
import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.activity.GameActivity;
import com.evrimex.woodchippers.activity.MenuActivity;
import com.evrimex.woodchippers.data.Comics;
import com.evrimex.woodchippers.data.PurchaseItems;
import com.evrimex.woodchippers.data.Stages;
import com.evrimex.woodchippers.data.Upgrades;
import com.evrimex.woodchippers.data.XP;
import com.evrimex.woodchippers.imports.MusicManager;
import com.evrimex.woodchippers.imports.ObscuredSharedPreferences;
import com.evrimex.woodchippers.ui.UIElement;
import com.evrimex.woodchippers.ui.menu.ComicMenu;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** J12: the Google store opened from the main menu; the stand-in's unpaid answers, and paid ones from PaidStore. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PurchaseActivityGoogleTest {
	/**
	 * The tests write the ad-free flag and the house-ad percentage into this shared instance
	 * before opening the screens that read them.
	 */
	private final ObscuredSharedPreferences prefs = ObscuredSharedPreferences.INSTANCE;

	/**
	 * Paid answers, built here in the tests alone (the stand-in always answers unpaid): every purchase
	 * flow succeeds with the SKU and payload the activity launched it with, and what is owned is
	 * consumed once. Answers arrive on the main looper, as the store's would.
	 */
	static final class PaidStore extends IabHelper {
		/**
		 * Holds the purchases launched through this helper and any a test adds; consumeAsync
		 * removes from it, and consuming a purchase that is absent answers ITEM_NOT_OWNED.
		 */
		final List<Purchase> owned = new ArrayList<Purchase>();
		private final Handler main = new Handler(Looper.getMainLooper());

		PaidStore(Context context) {
			super(context, "");
		}

		@Override
		public void launchPurchaseFlow(Activity act, String sku, int requestCode,
				OnIabPurchaseFinishedListener listener, String extraData) {
			// The purchase carries the SKU and payload the activity launched with. The activity's
			// payload check then passes unless the player changes before the answer arrives.
			Purchase purchase = new Purchase(sku, extraData);
			owned.add(purchase);
			// Posting rather than calling the listener directly delivers the answer after buy()
			// returns, so nothing is granted until Host.idle() runs the looper.
			main.post(() -> listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase));
		}

		@Override
		public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
			IabResult result = owned.remove(purchase) ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Consumed")
					: new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned");
			main.post(() -> listener.onConsumeFinished(purchase, result));
		}
	}

	/** The open store's billing helper replaced by a PaidStore. */
	private static PaidStore paid(PurchaseActivityGoogle store) {
		PaidStore paid = new PaidStore(store);
		// The swap happens after the activity has started, so its start-up inventory query has
		// already gone through the original helper; the last test feeds the inventory listener
		// itself.
		store.mHelper = paid;
		return paid;
	}

	/** Main menu at XP level 5 (one buck bonus level: packs give 1.5 times their base), store button tapped. */
	private PurchaseActivityGoogle openStore() {
		MenuActivity menu = Host.launch().get();
		// Adds exactly the XP still missing for level 5, whatever the current XP.
		XP.INSTANCE.addXP(XP.INSTANCE.getLevelXP(5) - XP.INSTANCE.getXP());
		menu.beaverStore(null);
		return Host.follow(menu, PurchaseActivityGoogle.class).get();
	}

	private static ViewGroup rows(PurchaseActivityGoogle store) {
		return (ViewGroup) store.findViewById(R.id.purchase_items);
	}

	private static ViewGroup row(PurchaseActivityGoogle store, PurchaseItems item) {
		ViewGroup rows = rows(store);
		// Child 0 is not an item row, which is why the list holds one more child than there are
		// items. A row is found by its third child, the buy button, whose id is the item's
		// ordinal.
		for (int i = 1; i < rows.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(i);
			if (row.getChildAt(2).getId() == item.ordinal()) return row;
		}
		throw new AssertionError("no row for " + item);
	}

	private static String text(ViewGroup row, int line) {
		return ((TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(line)).getText().toString();
	}

	private static void buy(PurchaseActivityGoogle store, PurchaseItems item) {
		row(store, item).getChildAt(2).performClick();
	}

	private static String alertMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no alert has been shown, so a paid purchase can be asserted by assertNull.
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	private static int consumptions() {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(PurchaseActivityGoogle.TAG)) {
			// Consumptions are counted from the activity's log lines under its tag.
			if (item.msg.startsWith("Consumption finished")) n++;
		}
		return n;
	}

	@Test
	public void storeListsItemsAndAnUnpaidBuyAddsNothing() {
		prefs.edit().putBoolean(prefs.adFree_boolean, false).apply();
		PurchaseActivityGoogle store = openStore();
		assertEquals(1 + PurchaseItems.values().length, rows(store).getChildCount());
		// Expected amounts at level 5, where each pack gives 1.5 times its base: 10000, 25000 and
		// 75000 become 15,000, 37,500 and 112,500.
		String[] bucks = { "15,000", "37,500", "112,500" };
		for (PurchaseItems item : PurchaseItems.values()) {
			ViewGroup row = row(store, item);
			assertEquals(View.VISIBLE, row.getVisibility());
			assertTrue(text(row, 0), text(row, 0).startsWith(item.title + ":"));
			// The price is the float printed after a space and a dollar sign, e.g. " $0.99".
			assertEquals(" $" + item.costUSD, text(row, 1));
			if (item != PurchaseItems.PREMIUM) assertTrue(text(row, 0), text(row, 0).contains(bucks[item.ordinal()]));
		}
		int money = Upgrades.INSTANCE.getMoney();
		int payloadCount = prefs.getInt(prefs.purchaseCount_int, 0);
		buy(store, PurchaseItems.BUCKS_0);
		Host.idle();
		// With the original helper the purchase ends in an error alert, and the balance, payload
		// count and consumption count stay unchanged.
		assertTrue(alertMessage(), alertMessage().startsWith("Error purchasing"));
		assertEquals(money, Upgrades.INSTANCE.getMoney());
		assertEquals(payloadCount, prefs.getInt(prefs.purchaseCount_int, 0));
		assertEquals(0, consumptions());
	}

	@Test
	public void paidBucksAreConsumedAndGrantedOnlyWithTheirOwnPayload() {
		PurchaseActivityGoogle store = openStore();
		int money = Upgrades.INSTANCE.getMoney();
		int payloadCount = prefs.getInt(prefs.purchaseCount_int, 0);
		paid(store);
		buy(store, PurchaseItems.BUCKS_1);
		Host.idle();
		assertNull(alertMessage());
		assertEquals(1, consumptions());
		// BUCKS_1 at level 5: 25000 * (1 + 1 / 2) = 37500.
		assertEquals(money + 37500, Upgrades.INSTANCE.getMoney());
		assertEquals(payloadCount + 1, prefs.getInt(prefs.purchaseCount_int, 0));
		TextView moneyDisplay = (TextView) store.findViewById(R.id.moneyDisplay);
		assertTrue(moneyDisplay.getText().toString(), moneyDisplay.getText().toString().endsWith(
				java.text.NumberFormat.getNumberInstance(java.util.Locale.US).format(money + 37500)));
		// The event's value is the XP level passed to IN_APP_PURCHASE, here 5, and its label is
		// the item name, " - ", then where the store was opened from.
		boolean posted = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics stand-in")) {
			posted |= item.msg.contains("category=Revenue, action=Stats at Purchase, label=BUCKS_1 - MenuActivity, cd1=true")
					&& item.msg.contains("value=5}");
		}
		assertTrue("IN_APP_PURCHASE hit", posted);

		// The player changes (payload no longer the one the purchase was launched with): refused.
		String name = prefs.getPlayerName();
		buy(store, PurchaseItems.BUCKS_0);
		// The player name changes between launch and answer, so the payload no longer matches; it
		// is restored right after the answer is handled.
		prefs.loadPlayerName(name + "-other");
		Host.idle();
		prefs.loadPlayerName(name);
		assertTrue(alertMessage(), alertMessage().contains("Authenticity verification failed"));
		assertEquals(money + 37500, Upgrades.INSTANCE.getMoney());
		assertEquals(payloadCount + 1, prefs.getInt(prefs.purchaseCount_int, 0));
	}

	@Test
	public void premiumIsKeptSetsAdFreeAndHidesItsRowOnce() {
		prefs.edit().putBoolean(prefs.adFree_boolean, false).apply();
		PurchaseActivityGoogle store = openStore();
		int money = Upgrades.INSTANCE.getMoney();
		paid(store);
		buy(store, PurchaseItems.PREMIUM);
		Host.idle();
		// PREMIUM only sets the ad-free flag: its base bucks are 0, so the balance is unchanged,
		// and it is never consumed.
		assertTrue(prefs.getBoolean(prefs.adFree_boolean, false));
		assertEquals(money, Upgrades.INSTANCE.getMoney());
		assertEquals(0, consumptions());
		// S13: the list is built again after the purchase; one row per item, PREMIUM's hidden
		assertEquals(1 + PurchaseItems.values().length, rows(store).getChildCount());
		// Once the ad-free flag is set, PREMIUM reports itself unlocked and its row is hidden,
		// while the bucks rows stay shown.
		assertEquals(View.GONE, row(store, PurchaseItems.PREMIUM).getVisibility());
		assertEquals(View.VISIBLE, row(store, PurchaseItems.BUCKS_0).getVisibility());
	}

	@Test
	public void ownedBucksFromAnEarlierSessionAreConsumedAndGrantedAtStart() {
		MenuActivity menu = Host.launch().get();
		XP.INSTANCE.addXP(XP.INSTANCE.getLevelXP(5) - XP.INSTANCE.getXP());
		int money = Upgrades.INSTANCE.getMoney();
		menu.beaverStore(null);
		PurchaseActivityGoogle store = Host.follow(menu, PurchaseActivityGoogle.class).get();
		// The start-up inventory query answered paid: a bucks pack and PREMIUM owned from before
		PaidStore paid = paid(store);
		paid.owned.add(new Purchase(PurchaseItems.BUCKS_2.purchaseID, "earlier session"));
		paid.owned.add(new Purchase(PurchaseItems.PREMIUM.purchaseID, "earlier session"));
		// Hands the start-up inventory answer straight to the activity's listener, with one bucks
		// pack and PREMIUM owned.
		store.mGotInventoryListener.onQueryInventoryFinished(
				new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), new Inventory(paid.owned));
		Host.idle();
		// BUCKS_2 at level 5: 75000 * 1.5 = 112500; PREMIUM adds no bucks and stays owned.
		assertEquals(money + 112500, Upgrades.INSTANCE.getMoney());
		assertEquals("only the bucks pack is consumed", 1, consumptions());
	}

	private static Object field(Object owner, String name) throws Exception {
		// When the owner is a Class, the field is read as a static of that class, with null as the
		// target.
		Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner instanceof Class ? null : owner);
	}

	/** J16: between waves, BeaverAds.showInterstitial(stage music, the stage's ComicMenu). */
	@Test
	public void betweenWavesTheNetworkAdOrTheHouseAdComicWhoseStoreButtonOpensTheStore() throws Exception {
		Host.launch();
		prefs.edit().putBoolean(prefs.adFree_boolean, false).apply();
		MusicManager.INSTANCE.setMusicMute(false);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
				.putExtra("com.evrimex.woodchippers.STAGE_NAME", "com.evrimex.woodchippers.stage.zone1.S1_1");
		GameActivity game = Robolectric.buildActivity(GameActivity.class, i).create().get();
		BeaverThread thread = game.getThread();
		// Stopping the thread lets the test drive waves and touches by direct calls.
		thread.setRunning(false);
		ComicMenu comic = (ComicMenu) field(thread, "comic");

		// No house-ad roll: the network ad shows nothing and the stage's music goes on
		prefs.loadInternalAdProb(0);
		MusicManager.INSTANCE.pause();
		thread.goToNextWave();
		Host.idle();
		assertFalse(comic.isVisible());
		// The music paused just before is playing the stage's track again after the wave change.
		assertEquals(Stages.S1_1.getMusicID(), field(MusicManager.class, "currentMusic"));

		// Ad-free: nothing, whatever the roll
		prefs.edit().putBoolean(prefs.adFree_boolean, true).apply();
		// At 100 the house-ad roll always wins, but the ad-free check returns first, so nothing
		// shows and the paused music stays stopped (-1).
		prefs.loadInternalAdProb(100);
		MusicManager.INSTANCE.pause();
		thread.goToNextWave();
		Host.idle();
		assertFalse(comic.isVisible());
		assertEquals(-1, field(MusicManager.class, "currentMusic"));

		// House-ad roll: the ADS comic, whose store button (after its 2 s wait) opens the store
		prefs.edit().putBoolean(prefs.adFree_boolean, false).apply();
		// The percentage is still 100, so the house-ad comic is chosen.
		thread.goToNextWave();
		Host.idle();
		assertTrue(comic.isVisible());
		assertEquals(Comics.ADS, field(comic, "comic"));
		// Waits up to 100 polls of 50 ms, 5 s in all, for the comic's 2 s wait to end before
		// tapping.
		for (int n = 0; n < 100 && !(Boolean) field(comic, "waitOver"); n++) Thread.sleep(50);
		RectF store = ((UIElement) field(comic, "storeButton")).getBounds();
		// An ACTION_UP at the centre of the store button's bounds counts as a tap on it.
		thread.onTouch(true, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, store.centerX(), store.centerY(), 0));
		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(PurchaseActivityGoogle.class.getName(), next.getComponent().getClassName());
		// Opening the store also finishes the game activity.
		assertTrue(game.isFinishing());
	}
}
