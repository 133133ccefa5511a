/*
 * On a click, consumes the SKU selected in the activity's list on a background thread, passing the
 * billing test package name, the SKU's title and product id, and the list that shows the remaining
 * purchases.
 */
package com.bradero.game;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

/**
 * Listener is used to consume the selected SKU.<br>
 */
class ConsumeClickListener implements View.OnClickListener {
	final GameActivity activity;
	final ListView listView;

	ConsumeClickListener(GameActivity context, ListView listView){
		this.activity = context;
		this.listView = listView;
	}

	@Override
	public void onClick(View arg0) {
		// With no SKU selected, the click does nothing.
		if (activity.getSelectedSkuDetail() != null) {
			AsyncTask.execute(new Runnable() {

				@Override
				public void run() {
					activity.consumePurchase("com.buongiorno.android.billingtest.trivialdrivesample.huawei",
							activity.getSelectedSkuDetail().title,
							activity.getSelectedSkuDetail().productId,
							listView);
				}
			});
		}
	}
}
