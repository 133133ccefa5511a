package com.bradero.game;

import android.view.View;
import android.widget.AdapterView;

import com.buongiorno.wrapper.billing.SkuDetail;

/**
 * Listener is used to select a SkuDetail object from the list and provide its object reference
 * to the main activity.<br>
 */
class SkuItemClickListener implements AdapterView.OnItemClickListener {
	final GameActivity activity;

	SkuItemClickListener(GameActivity context){
		this.activity = context;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View clickedView,
                            int position, long id) {
		// Only marks the row as selected; the selection itself lives in the activity.
		clickedView.setSelected(true);
		// The cast assumes every adapter item is a SkuDetail; any other item type throws
		// ClassCastException here.
		activity.setSelectedSkuDetail((SkuDetail) parent.getItemAtPosition(position));
	}
}
