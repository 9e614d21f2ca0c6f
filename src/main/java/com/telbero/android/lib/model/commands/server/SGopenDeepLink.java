/*
 * Builds the openDeepLink server command from a link, its serial number, the source app and
 * whether the link was opened from the search index. The constructor stores these four values,
 * then copies them into a Parameters holder. That holder goes to setParametersForCompleteJson
 * along with the command name.
 */
package com.telbero.android.lib.model.commands.server;

import com.telbero.android.lib.model.commands.SGServerCommand;

public class SGopenDeepLink extends SGServerCommand {
	private String link;
	private int linkSerial;
	private String sourceApp;
	private boolean wasOpenedFromSearchIndex;

	public SGopenDeepLink(String link, int linkSerial, String sourceApp,
			boolean wasOpenedFromSearchIndex) {
		this.link = link;
		this.linkSerial = linkSerial;
		this.sourceApp = sourceApp;
		this.wasOpenedFromSearchIndex = wasOpenedFromSearchIndex;
		// Runs last, once all four fields hold their values.
		createAndSetParameters();
	}

	private void createAndSetParameters() {
		super.setParametersForCompleteJson("openDeepLink",
				new Parameters(this.link, this.linkSerial,
						this.sourceApp, this.wasOpenedFromSearchIndex));
	}

	class Parameters {
		private String link;
		private int linkSerial;
		private String sourceApp;
		private boolean wasOpenedFromSearchIndex;

		public Parameters(String link, int linkSerial,
				String sourceApp, boolean wasOpenedFromSearchIndex) {
			this.link = link;
			this.linkSerial = linkSerial;
			this.sourceApp = sourceApp;
			this.wasOpenedFromSearchIndex = wasOpenedFromSearchIndex;
		}
	}
}
