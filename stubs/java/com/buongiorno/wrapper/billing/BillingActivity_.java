package com.buongiorno.wrapper.billing;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the billing service's purchase screen. It answers unpaid (RESULT_CANCELED) and
 * records nothing, unless a test's own setPaying(true) makes it pay: then the pending purchase of
 * dvwaa_2 is recorded and it answers RESULT_OK.
 */
public class BillingActivity_ extends Activity {
    private static boolean paying;

    public static void setPaying(boolean pays) {
        paying = pays;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(paying && dvwaa_2.completePurchase() ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
