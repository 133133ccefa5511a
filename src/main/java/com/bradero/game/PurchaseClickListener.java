/*
 * Starts a purchase of the selected SKU: it stores the request details with the billing wrapper,
 * then launches the wrapper's billing activity for a result with request code 0.
 */
package com.bradero.game;

import android.content.Intent;
import android.view.View;

import com.buongiorno.wrapper.MainApplication;
import com.buongiorno.wrapper.StartActivity;
import com.buongiorno.wrapper.billing.BillingActivity_;
import com.buongiorno.wrapper.billing.dvwaa_2;

/**
 * Listener is used to start the purchase of the selected SKU.<br>
 */
class PurchaseClickListener implements View.OnClickListener {
	final GameActivity activity;

	PurchaseClickListener(GameActivity context){
		this.activity = context;
	}

	@Override
	public void onClick(View arg0) {
		// With no SKU selected, nothing is started.
		if (activity.getSelectedSkuDetail() != null) {
            final Intent intent = new Intent(MainApplication.context, BillingActivity_.class);
            // The intent gets no extras, so the SKU's product id and type reach the wrapper only
            // through this call.
            dvwaa_2.setInfo(3,
                    "com.buongiorno.android.billingtest.trivialdrivesample.huawei",
                    activity.getSelectedSkuDetail().productId,
                    activity.getSelectedSkuDetail().type,
                    "d3v3l0p3r");

            StartActivity.startActivityForResult(activity, intent, 0);
        }

	}
}
