package com.bradero.game;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ConfigurationInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.buongiorno.wrapper.StartActivity;
import com.buongiorno.wrapper.billing.BillingActivity_;
import com.buongiorno.wrapper.billing.SkuDetail;
import com.buongiorno.wrapper.billing.dvwaa_2;
import com.bradero.lib.GF2Activity;
import com.bradero.lib.GF2CheatsButton;
import com.bradero.lib.GF2EditText;
import com.bradero.lib.GF2GLSurfaceView;
import com.bradero.lib.GF2Renderer;

import java.util.ArrayList;

/**
 * Full-screen game activity: a text field under an OpenGL view, plus helpers for a billing test
 * SKU list.
 */
public class GameActivity extends GF2Activity {
    private static final String TAG = "GameActivity";

    // Load the native game library
    static {
        // Runs once when the class loads, before any onCreate; if the hm2 library can't be loaded,
        // UnsatisfiedLinkError stops the class from initializing.
        System.loadLibrary("hm2");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // requestWindowFeature only takes effect before a content view is set, so the window setup
        // comes before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setTheme(android.R.style.Theme_Holo_NoActionBar_Fullscreen);

        hideSystemUI();

        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // make sure OpenGL ES is supported.
        if (detectOpenGLESSupport()) {
            // Besides storing the package name, this passes the files directory to native code, so
            // it must run before the renderer is created.
            super.setPackageName(this.getApplication().getPackageName());

            // construct the main view
            m_mainView = new FrameLayout(this);
            m_mainView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // construct the GF2EditText object and add it to the main view
            GF2EditText textField = new GF2EditText(this);
            textField.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            textField.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
            textField.setTextSize(20);
            // Added first, so the GL view added next is drawn on top of it.
            m_mainView.addView(textField);

            // create a GLSurfaceView instance and add it to the main view
            m_GLView = new GF2GLSurfaceView(this);
            m_mainView.addView(m_GLView);

            // create an instance of the GF2Renderer class and assign it to our GF2GLSurfaceView object
            GF2Renderer renderer = new GF2Renderer(this);
            m_GLView.setGF2Renderer(renderer);

            // associate the GF2EditText instance with the GF2GLSurfaceView
            m_GLView.setTextField(textField);

            // the billing test panel over the game view, hidden until the cheats button is tapped
            final LinearLayout billingPanel = createBillingPanel();
            billingPanel.setVisibility(View.GONE);
            m_mainView.addView(billingPanel);

            // the cheats button, hidden until the engine toggles it
            m_cheatsButton = new GF2CheatsButton(this);
            m_cheatsButton.setText("Cheats");
            m_cheatsButton.setVisibility(View.GONE);
            m_cheatsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    billingPanel.setVisibility(billingPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            });
            m_mainView.addView(m_cheatsButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

            setContentView(m_mainView);
        } else {
            // Without GLES support the activity finishes without a content view, and m_GLView is
            // left null.
            Log.d(TAG, "don't support opengles");
            finish();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        m_GLView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        m_GLView.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // hide the system bars again when the window regains focus
        if (hasFocus) {
            // Losing focus, for example to a dialog, can bring the bars back, so the flags are
            // reapplied each time focus returns.
            hideSystemUI();
        }
    }

    private void hideSystemUI() {
        // The LAYOUT_* flags keep the layout the same size while the bars hide and show, so the GL
        // view isn't resized.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide
                // nav
                // bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar

        // IMMERSIVE_STICKY exists only from API 19; older versions get just the hide flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        getWindow().getDecorView().setSystemUiVisibility(flags);

    }

    /**
     * This private function uses the OS to detect OpenGLES support.
     *
     * @return true if OpenGLES is supported, false if not.
     */
    private boolean detectOpenGLESSupport() {
        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // reqGlEsVersion holds the major version in the high 16 bits and the minor in the low 16,
        // e.g. 0x00020000 for ES 2.0. Any nonzero value counts as supported.
        return configurationInfo.reqGlEsVersion > 0;
    }

    /**
     * Listener that sets the requested screen orientation depending on the clicked view.
     */
    private static class OrientationClickListener implements View.OnClickListener {
        private Activity activity;

        public OrientationClickListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v)
        {
            // An id matching no case keeps landscape, and that value is still applied.
            int orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

            switch (v.getId()) {
                case com.bradero.hm2clean.R.string.newton_sender_id:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                    break;
                case 2131296355:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                    break;
                case com.bradero.hm2clean.R.string.gcm_fallback_notification_channel_label:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case com.bradero.hm2clean.R.string.search_menu_title:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case 2131296356:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;
                    break;
                case com.bradero.hm2clean.R.string.fcm_fallback_notification_channel_label:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED;
                    break;
                case com.bradero.hm2clean.R.string.process_name:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }

            activity.setRequestedOrientation(orientation);
        }

    }

    /**
     * Builds the billing test panel: a row of billing buttons, a row of orientation buttons and the
     * SKU list.
     */
    private LinearLayout createBillingPanel() {
        ListView skuList = new ListView(this);
        skuList.setOnItemClickListener(new SkuItemClickListener(this));

        LinearLayout billingButtons = new LinearLayout(this);
        addPanelButton(billingButtons, "Auth", new AuthClickListener(this));
        addPanelButton(billingButtons, "SKU details", new RetrieveSkuDetailsClickListener(this, skuList));
        addPanelButton(billingButtons, "Purchases", new RetrievePurchasesClickListener(this, skuList));
        addPanelButton(billingButtons, "Purchase", new PurchaseClickListener(this));
        addPanelButton(billingButtons, "Consume", new ConsumeClickListener(this, skuList));
        addPanelButton(billingButtons, "Manage subs", new ManageSubsClickListener(this));

        // the view ids are the case values of OrientationClickListener
        int[] orientationIds = {com.bradero.hm2clean.R.string.newton_sender_id, 2131296355,
                com.bradero.hm2clean.R.string.gcm_fallback_notification_channel_label,
                com.bradero.hm2clean.R.string.search_menu_title, 2131296356,
                com.bradero.hm2clean.R.string.fcm_fallback_notification_channel_label,
                com.bradero.hm2clean.R.string.process_name};
        String[] orientationNames = {"Sensor landscape", "Sensor portrait", "Reverse landscape",
                "Reverse portrait", "Full sensor", "Locked", "Portrait"};
        OrientationClickListener orientationListener = new OrientationClickListener(this);
        LinearLayout orientationButtons = new LinearLayout(this);
        for (int i = 0; i < orientationIds.length; i++) {
            addPanelButton(orientationButtons, orientationNames[i], orientationListener).setId(orientationIds[i]);
        }

        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.BLACK);
        panel.addView(billingButtons);
        // seven buttons may be wider than the screen
        HorizontalScrollView orientationRow = new HorizontalScrollView(this);
        orientationRow.addView(orientationButtons);
        panel.addView(orientationRow);
        panel.addView(skuList);
        return panel;
    }

    private Button addPanelButton(LinearLayout row, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        row.addView(button);
        return button;
    }

    // SKU currently selected in the billing test list
    private SkuDetail m_selectedSkuDetail;

    /**
     * Null until an item in the SKU list is clicked; the purchase and consume listeners check for
     * null before using it.
     */
    SkuDetail getSelectedSkuDetail() {
        return m_selectedSkuDetail;
    }

    void setSelectedSkuDetail(SkuDetail skuDetail) {
        m_selectedSkuDetail = skuDetail;
    }

    // shows the given SKU entries in the list view
    void setSkuListOnListView(ListView listView, ArrayList skuList) {
        // Replaces the adapter on every call. The list shows each item's toString() in the stock
        // one-line row. Adapters must be set on the UI thread.
        listView.setAdapter(new ArrayAdapter<Object>(this, android.R.layout.simple_list_item_1, skuList));
    }

    // lists the SKUs that the billing service offers for the package
    void retriveSkuDetails(String packageName, ListView listView) {
        runOnUiThread(new SkuListRefreshTask(this, listView, dvwaa_2.getSkuDetails(packageName)));
    }

    // lists the package's purchases
    void retrievePurchases(String packageName, ListView listView) {
        runOnUiThread(new SkuListRefreshTask(this, listView, dvwaa_2.getPurchases(packageName)));
    }

    // consumes the purchase of productId, shows the outcome and lists the purchases left
    void consumePurchase(String packageName, String title, String productId, ListView listView) {
        if (dvwaa_2.consume(packageName, productId)) {
            showMessageBox(title, "Consumed");
        } else {
            showMessageBox(title, "Not consumed");
        }
        retrievePurchases(packageName, listView);
    }

    // opens the billing screen for the subscriptions
    void manageSubs() {
        StartActivity.startActivity(this, new Intent(this, BillingActivity_.class));
    }

}  // class GameActivity
