/*
 * Runnable that puts the given entries into the list view through the activity, replacing its
 * adapter; post it to the UI thread because it touches a view.
 */
package com.bradero.game;

import android.widget.ListView;

import java.util.ArrayList;

/**
 * Task used to refresh the UI SKU list.<br>
 */
class SkuListRefreshTask3 implements Runnable {
	final GameActivity activity;
	final ListView listView;
	final ArrayList skuList;

	SkuListRefreshTask3(GameActivity context, ListView listView, ArrayList skuList){
		this.activity = context;
		this.listView = listView;
		this.skuList = skuList;
	}

	public void run() {
		activity.setSkuListOnListView(listView, skuList);
	}
}
