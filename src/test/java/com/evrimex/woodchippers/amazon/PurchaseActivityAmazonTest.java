/*
 * Opens the Amazon in-app purchase store with an intent and checks its item list, a purchase the
 * PurchasingService answers with FAILED, and a paid receipt. The list holds a first row and then
 * one row per PurchaseItems value; buy finds a row by its button id, which is the item's ordinal.
 * For the paid case the listener the activity registered on PurchasingService is read by
 * reflection and given a successful PurchaseResponse built here, then the money and the
 * PurchasingService log show the grant and its fulfilment.
 */
package com.evrimex.woodchippers.amazon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.evrimex.woodchippers.Host;
import com.evrimex.woodchippers.R;
import com.evrimex.woodchippers.activity.MenuActivity;
import com.evrimex.woodchippers.data.PurchaseItems;
import com.evrimex.woodchippers.data.Upgrades;
import com.evrimex.woodchippers.data.XP;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** J12, Amazon twin: no call site opens it, so it is started as the system would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PurchaseActivityAmazonTest {

	private static void buy(PurchaseActivityAmazon store, PurchaseItems item) {
		ViewGroup rows = (ViewGroup) store.findViewById(R.id.purchase_items);
		// Starts at 1 to skip the first row; child 2 of each item row is its buy button.
		for (int i = 1; i < rows.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) rows.getChildAt(i);
			if (row.getChildAt(2).getId() == item.ordinal()) row.getChildAt(2).performClick();
		}
		// Runs queued work so toasts and responses posted by the click have happened.
		Host.idle();
	}

	@Test
	public void storeListsItemsAnswersFailedUnpaidAndGrantsAPaidReceipt() throws Exception {
		MenuActivity menu = Host.launch().get();
		// Adds the difference to the level-5 threshold, so the player stands at level 5, where the
		// BUCKS_2 row shows 112,500.
		XP.INSTANCE.addXP(XP.INSTANCE.getLevelXP(5) - XP.INSTANCE.getXP());
		Intent intent = new Intent(menu, PurchaseActivityAmazon.class).putExtra(PurchaseActivityAmazon.CLICKED, "MenuActivity");
		// setup runs the activity through create, start and resume.
		PurchaseActivityAmazon store = Robolectric.buildActivity(PurchaseActivityAmazon.class, intent).setup().get();
		Host.idle();

		ViewGroup rows = (ViewGroup) store.findViewById(R.id.purchase_items);
		// One first row plus one per item.
		assertEquals(1 + PurchaseItems.values().length, rows.getChildCount());
		ViewGroup bucks2 = (ViewGroup) rows.getChildAt(1 + PurchaseItems.BUCKS_2.ordinal());
		String detail = ((TextView) ((ViewGroup) bucks2.getChildAt(1)).getChildAt(0)).getText().toString();
		String cost = ((TextView) ((ViewGroup) bucks2.getChildAt(1)).getChildAt(1)).getText().toString();
		assertTrue(detail, detail.startsWith(PurchaseItems.BUCKS_2.title) && detail.contains("112,500"));
		assertEquals(" $" + PurchaseItems.BUCKS_2.costUSD, cost);

		// Unpaid: the store answers FAILED; nothing is granted or fulfilled
		int money = Upgrades.INSTANCE.getMoney();
		buy(store, PurchaseItems.BUCKS_0);
		assertEquals("Amazon interface loading...", ShadowToast.getTextOfLatestToast());
		assertEquals(money, Upgrades.INSTANCE.getMoney());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowLog.getLogsForTag("PurchasingService").isEmpty());

		// Paid receipt, built here (the stand-in only answers FAILED) and handed to the listener the
		// activity registered: granted once, and its fulfilment reported to the store
		Field registered = PurchasingService.class.getDeclaredField("listener");
		registered.setAccessible(true);
		AmazonPurchasingListener listener = (AmazonPurchasingListener) registered.get(null);
		listener.onPurchaseResponse(new PurchaseResponse(PurchaseResponse.RequestStatus.SUCCESSFUL,
				new Receipt(PurchaseItems.BUCKS_2.purchaseID, "receipt-1"), new UserData("player-1", "US")));
		Host.idle();
		// Exactly one grant: 112,500 bucks over the amount before.
		assertEquals(money + 112500, Upgrades.INSTANCE.getMoney());
		assertEquals(1, ShadowLog.getLogsForTag("PurchasingService").size());
		// Exactly one log line, ending in FULFILLED, shows the receipt was reported fulfilled.
		assertTrue(ShadowLog.getLogsForTag("PurchasingService").get(0).msg.endsWith("FULFILLED"));
	}
}
