/*
 * On a click, fetches the billing test package's purchases on a background thread; the activity
 * then posts the result to the UI thread to fill the given list.
 */
package com.bradero.game;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

/**
 * Listener is used to retrieve the purchases of the user.<br>
 */
class RetrievePurchasesClickListener implements View.OnClickListener {
	final GameActivity activity;
	final ListView listView;

	RetrievePurchasesClickListener(GameActivity context, ListView listView){
		this.activity = context;
		this.listView = listView;
	}

	@Override
	public void onClick(View arg0) {
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				activity.retrievePurchases("com.buongiorno.android.billingtest.trivialdrivesample.huawei", listView);
			}
		});
	}
}
