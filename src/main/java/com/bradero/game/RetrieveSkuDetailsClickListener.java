package com.bradero.game;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

/**
 * Listener is used to retrieve the details of the products available for purchase.<br>
 */
class RetrieveSkuDetailsClickListener implements View.OnClickListener {
	final GameActivity activity;
	final ListView listView;

	RetrieveSkuDetailsClickListener(GameActivity context, ListView listView){
		this.activity = context;
		this.listView = listView;
	}

	@Override
	public void onClick(View arg0) {

		// Off the UI thread on AsyncTask's serial executor, so this waits behind any other
		// AsyncTask work already queued.
		AsyncTask.execute(new Runnable() {

			@Override
			public void run() {
				activity.retriveSkuDetails("com.buongiorno.android.billingtest.trivialdrivesample.huawei", listView);
			}
		});
	}
}
