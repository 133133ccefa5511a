/*
 * Runnable that the activity's retrieval methods post to the UI thread; it sets the fetched SKUs
 * or purchases as the list view's adapter contents.
 */
package com.bradero.game;

import android.widget.ListView;

import java.util.ArrayList;

/**
 * Task used to refresh the UI SKU list.<br>
 */
class SkuListRefreshTask implements Runnable {
	final GameActivity activity;
	final ListView listView;
	final ArrayList skuList;

	SkuListRefreshTask(GameActivity context, ListView listView, ArrayList skuList){
		this.activity = context;
		this.listView = listView;
		this.skuList = skuList;
	}

	@Override
	public void run() {
		activity.setSkuListOnListView(listView, skuList);
	}
}
