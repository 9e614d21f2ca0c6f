/*
 * Builds the locationServiceStatusDidChange server command, whose only parameter says whether
 * location services are enabled. The constructor stores the flag and passes it, wrapped in
 * Parameters, to setParametersForCompleteJson.
 */
package com.telbero.android.lib.model.commands.server;

import com.telbero.android.lib.listener.CloseViewListener;
import com.telbero.android.lib.model.commands.SGServerCommand;

public class SGlocationServiceStatusDidChange extends SGServerCommand implements
		CloseViewListener {
	private boolean isLocationingEnabled;

	public SGlocationServiceStatusDidChange(boolean isLocationingEnabled) {
		this.isLocationingEnabled = isLocationingEnabled;
		// Called after the flag is set because it reads it.
		createAndSetParameters();
	}

	private void createAndSetParameters() {
		super.setParametersForCompleteJson("locationServiceStatusDidChange",
				new Parameters(this.isLocationingEnabled));
	}

	class Parameters {

		/**
		 * Location service enabled?
		 */
		boolean enabled;


		public Parameters(boolean isEnabled) {
			this.enabled = isEnabled;
		}
	}
}
