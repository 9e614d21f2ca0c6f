/*
 * Builds the setPushToken server command. The constructor stores the token and passes it, inside a
 * Parameters holder, to setParametersForCompleteJson under that command name.
 */
package com.telbero.android.lib.model.commands.server;

import com.telbero.android.lib.listener.CloseViewListener;
import com.telbero.android.lib.model.commands.SGServerCommand;

public class SGsetPushToken extends SGServerCommand implements CloseViewListener {

	private String pushToken;

	public SGsetPushToken(String pushToken) {
		this.pushToken = pushToken;
		// Runs after the assignment so that the holder receives the token.
		this.createAndSetParameters();
	}

	private void createAndSetParameters() {
		super.setParametersForCompleteJson("setPushToken", new Parameters(
				this.pushToken));
	}

	class Parameters {
		private String pushToken;

		public Parameters(String pushToken) {
			this.pushToken = pushToken;
		}
	}

}
