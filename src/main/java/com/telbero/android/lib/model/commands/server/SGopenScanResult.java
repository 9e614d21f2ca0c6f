/*
 * Builds the openScanResult server command from a scan's type and content. The constructor stores
 * them and passes them, copied into Parameters, to setParametersForCompleteJson.
 */
package com.telbero.android.lib.model.commands.server;

import com.telbero.android.lib.listener.CloseViewListener;
import com.telbero.android.lib.model.commands.SGServerCommand;

public class SGopenScanResult extends SGServerCommand implements
		CloseViewListener {

	private String mType;
	private String mContent;

	public SGopenScanResult(String type, String content) {
		this.mType = type;
		this.mContent = content;
		createAndSetParameters();
	}

	private void createAndSetParameters() {
		super.setParametersForCompleteJson("openScanResult",
				new Parameters(this.mType, this.mContent));
	}

	class Parameters {
		private String type, content;

		/**
		 * The second argument is named mContent but is stored in the field content.
		 */
		public Parameters(String type, String mContent) {
			this.type = type;
			this.content = mContent;
		}
	}
}
