/*
 * Drives the billing test panel through its views only. Each test starts the launcher activity,
 * finds the cheats button and the list view by walking the content view, and clicks buttons by
 * their text. The helpers toggle the panel on with the cheats button, act, and toggle it off
 * again. Work started by a panel button is awaited on AsyncTask's serial executor and then on the
 * main looper, so the list is read only after both. SKU details come through dvwaa_2, and
 * purchases are answered by BillingActivity_, whose paying switch decides the result code.
 */
package com.bradero.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bradero.lib.GF2CheatsButton;
import com.buongiorno.wrapper.billing.BillingActivity_;
import com.buongiorno.wrapper.billing.SkuDetail;
import com.buongiorno.wrapper.billing.dvwaa_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The billing test panel, used through its own views on the activity that the start creates. */
@RunWith(RobolectricTestRunner.class)
public class BillingPanelTest {
    /**
     * The package under which dvwaa_2 is given the SKU details that the panel asks for.
     */
    private static final String BILLING_TEST_PACKAGE = "com.buongiorno.android.billingtest.trivialdrivesample.huawei";

    private GameActivity activity;
    private GF2CheatsButton cheatsButton;
    private ListView skuList;

    @Before
    public void start() {
        // These are the first GF2CheatsButton and the first ListView found depth first under the
        // content view; find returns null when there is none.
        activity = (GameActivity) Start.launch().get();
        cheatsButton = find(activity.findViewById(android.R.id.content), GF2CheatsButton.class, null);
        skuList = find(activity.findViewById(android.R.id.content), ListView.class, null);
    }

    @Test
    public void cheatsButtonTogglesFromABackgroundThread() throws InterruptedException {
        // The button starts hidden.
        assertEquals(View.GONE, cheatsButton.getVisibility());

        // The toggle is called off the UI thread, and the visibility is checked only after the
        // thread is joined and the main looper idled, so anything it posted has run.
        Thread engine = new Thread(activity::toggleCheatsButton);
        engine.start();
        engine.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, cheatsButton.getVisibility());

        activity.toggleCheatsButton();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, cheatsButton.getVisibility());
    }

    @Test
    public void cheatsButtonShowsAndHidesThePanel() {
        // The panel is the list's parent view. It starts gone, and each click of the cheats button
        // flips it.
        View panel = (View) skuList.getParent();
        assertEquals(View.GONE, panel.getVisibility());

        cheatsButton.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        cheatsButton.performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void skuDetailsListWhatTheBillingServiceOffers() throws InterruptedException {
        // Registered before the click, so the SKU details request finds it.
        dvwaa_2.addSkuDetail(BILLING_TEST_PACKAGE, new SkuDetail("coins", "inapp", "Coins"));

        click("SKU details");

        // position returns -1 for a product that isn't in the list.
        assertTrue(position("coins") >= 0);
    }

    @Test
    public void unpaidPurchaseOfTheSelectedSkuIsNotListed() throws InterruptedException {
        dvwaa_2.addSkuDetail(BILLING_TEST_PACKAGE, new SkuDetail("gems", "inapp", "Gems"));
        click("SKU details");
        select("gems");

        // Without setPaying(true), the billing screen answers RESULT_CANCELED and the SKU stays
        // out of the purchases list.
        assertEquals(Activity.RESULT_CANCELED, purchase());
        click("Purchases");
        assertEquals(-1, position("gems"));
    }

    @Test
    public void paidPurchaseIsListedAndConsumeRemovesIt() throws InterruptedException {
        dvwaa_2.addSkuDetail(BILLING_TEST_PACKAGE, new SkuDetail("potion", "inapp", "Potion"));
        click("SKU details");
        select("potion");
        // The switch is static, so the finally turns it off again even when the assertion fails,
        // and it doesn't outlast this test.
        BillingActivity_.setPaying(true);
        try {
            assertEquals(Activity.RESULT_OK, purchase());
        } finally {
            BillingActivity_.setPaying(false);
        }
        click("Purchases");
        select("potion");

        click("Consume");

        // A consume result is shown as a dialog titled with the SKU's title; the consumed SKU then
        // drops out of the list.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Potion", shadowOf(dialog).getTitle());
        assertEquals("Consumed", shadowOf(dialog).getMessage());
        assertEquals(-1, position("potion"));
    }

    @Test
    public void purchaseAndConsumeWithNothingSelectedDoNothing() throws InterruptedException {
        // Nothing is selected, so neither button may start the billing screen or show a dialog.
        click("Purchase");
        click("Consume");

        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void manageSubsStartsTheBillingScreen() throws InterruptedException {
        click("Manage subs");

        assertEquals(BillingActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void authReachesTheBillingService() throws InterruptedException {
        click("Auth");

        // This only checks that something was logged under the dvwaa_2 tag.
        assertFalse(ShadowLog.getLogsForTag("dvwaa_2").isEmpty());
    }

    @Test
    public void eachOrientationButtonSetsItsOrientation() {
        // Pairs of a view id and the orientation that a click on that view must request; the ids
        // are a mix of resource constants and plain numbers.
        int[][] orientationOfId = {{com.bradero.hm2clean.R.string.newton_sender_id, 6}, {2131296355, 7},
                {com.bradero.hm2clean.R.string.gcm_fallback_notification_channel_label, 8},
                {com.bradero.hm2clean.R.string.search_menu_title, 9}, {2131296356, 10},
                {com.bradero.hm2clean.R.string.fcm_fallback_notification_channel_label, 14},
                {com.bradero.hm2clean.R.string.process_name, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT}};
        for (int[] idAndOrientation : orientationOfId) {
            activity.findViewById(idAndOrientation[0]).performClick();
            assertEquals(idAndOrientation[1], activity.getRequestedOrientation());
        }
    }

    /** Clicks the panel's button, then waits for the background work and the UI thread. */
    private void click(String text) throws InterruptedException {
        // The panel is toggled on before the click and off again at the end, leaving it as it was.
        cheatsButton.performClick();
        find(activity.findViewById(android.R.id.content), TextView.class, text).performClick();
        // A task queued on the serial executor runs only after the tasks queued before it, so once
        // the latch counts down, anything the click queued earlier on that executor has finished;
        // the wait is capped at 5 seconds.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Results posted back to the main looper are then handled.
        shadowOf(Looper.getMainLooper()).idle();
        cheatsButton.performClick();
    }

    /** Taps "Purchase", and the billing screen that it starts answers; returns its result code. */
    private int purchase() throws InterruptedException {
        click("Purchase");
        // The panel starts the billing screen for a result with request code 0.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(0, started.requestCode);
        // The screen is built from the started intent and created, and the result code it has set
        // by then is its answer.
        return shadowOf(Robolectric.buildActivity(BillingActivity_.class, started.intent).create().get()).getResultCode();
    }

    private void select(String productId) {
        cheatsButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int position = position(productId);
        // getChildAt counts from the first visible row, so the adapter position is shifted by
        // getFirstVisiblePosition to get a child index; position also serves as the item id.
        skuList.performItemClick(skuList.getChildAt(position - skuList.getFirstVisiblePosition()), position, position);
        // Confirms that the click reached the activity's selection.
        assertEquals(productId, activity.getSelectedSkuDetail().productId);
        cheatsButton.performClick();
    }

    /**
     * A linear search of the adapter's SkuDetail items by productId that returns -1 when absent,
     * for example after the SKU has been consumed.
     */
    private int position(String productId) {
        Adapter adapter = skuList.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((SkuDetail) adapter.getItem(i)).productId.equals(productId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A depth-first, pre-order search: the view is tested before its children, and the first match
     * wins. With text null, any view of the type matches. Otherwise the text must match exactly,
     * which casts the view to TextView, so text is given only for TextView types.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
