package com.telbero.android.lib.model.commands.server;

import com.telbero.android.lib.listener.CloseViewListener;
import com.telbero.android.lib.model.commands.SGServerCommand;

/**
 * Model for SG-command dataRequest send to the Telbero server
 * <p>
 * receive page-data for pages previously requested
 * <p>
 */
public class SGdataRequest extends SGServerCommand implements CloseViewListener {

	private String mSerial;
	private String mPageId;
	private String mBody;
	private String mBodyContentType;

	/**
	 * Constructor with all parameters at hand where pageId and body making valuable sense.
	 * 
	 * @param serial the serial to set.
	 * @param pageId identifier of the page.
	 * @param body body of transmitted form.
	 * @param bodyContentType content type of the body.
	 */
	public SGdataRequest(String serial, String pageId, String body, String bodyContentType) {
		this.mSerial = serial;
		this.mPageId = pageId;
		this.mBody = body;
		this.mBodyContentType = bodyContentType;
		// The command is built once from the fields above, so they must be set first.
		createAndSetParameters();
	}

	/**
	 * Create and set the parameters. The reference to the super-class is
	 * important for instantiation of the json-object.
	 */
	private void createAndSetParameters() {
		dataRequest requestParameters = new dataRequest(mSerial, mPageId, mBody, mBodyContentType);
		// Serialized as
		// {"c":"dataRequest","p":{"serial":…,"pageId":…,"body":…,"bodyContentType":…}}; null
		// values are left out by Gson.
		super.setParametersForCompleteJson("dataRequest", requestParameters);
	}

	@SuppressWarnings("unused")
	/**
	 * The specific model part of the SGdataRequest.
	 */
	private class dataRequest {

		private String serial;
		private String pageId;
		private String body;
		private String bodyContentType;

		/**
		 * Constructor of the complete model.
		 * 
		 * @param serial the serial to set.
		 * @param pageId the pageId to set.
		 * @param body the body to set.
		 * @param bodyContentType the bodyContentType to set.
		 */
		public dataRequest(String serial, String pageId, String body, String bodyContentType) {
			this.serial = serial;
			this.pageId = pageId;
			this.body = body;
			this.bodyContentType = bodyContentType;
		}

	}

}
