package com.bradero.game;

import android.view.View;

/**
 * Listener is used to open the subscription management.<br>
 */
class ManageSubsClickListener implements View.OnClickListener {
	final GameActivity activity;

	ManageSubsClickListener(GameActivity context){
		this.activity = context;
	}

	@Override
	public void onClick(View arg0) {
		// Runs on the UI thread, unlike the listeners that call the other billing methods.
		activity.manageSubs();
	}
}
