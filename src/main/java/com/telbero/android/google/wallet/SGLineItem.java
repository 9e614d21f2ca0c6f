/*
 * One cart line kept as strings, built either from a JSON object or from explicit values.
 * SGWalletUtil.buildLineItems reads its role, description, prices and quantity to build Wallet
 * line items.
 */
package com.telbero.android.google.wallet;

import com.telbero.android.lib.listener.CloseViewListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SGLineItem implements CloseViewListener {
	private String description;
	private String unitPrice;
	private String totalPrice;
	private String quantity;
	private String role;

	public SGLineItem(JSONObject jsonObject) {
		parseJson(jsonObject);
	}

	public SGLineItem(String itemName, String itemUnitPrice, String itemTotalPrice,
			String itemQuantity, String itemRole) {
		description = itemName;
		unitPrice = itemUnitPrice;
		totalPrice = itemTotalPrice;
		quantity = itemQuantity;
		role = itemRole;
	}

	/**
	 * Reads role, description and totalPrice with getString, which throws when a key is missing;
	 * unitPrice and quantity are optional. On failure, fields read before the failure keep their
	 * values and the rest stay null. For example, a missing "description" leaves role set and
	 * every other field null.
	 */
	private void parseJson(JSONObject jsonObject) {
		String description = null;
		String unitPrice = null;
		String totalPrice = null;
		String quantity = null;
		String role = null;

		try {
			role = jsonObject.getString("role");
			description = jsonObject.getString("description");
			totalPrice = jsonObject.getString("totalPrice");
			if (jsonObject.has("unitPrice"))
				unitPrice = jsonObject.getString("unitPrice");
			if (jsonObject.has("quantity"))
				quantity = jsonObject.getString("quantity");

		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		this.description = description;
		this.unitPrice = unitPrice;
		this.totalPrice = totalPrice;
		this.quantity = quantity;
		this.role = role;
	}

	/**
	 * Labels description as itemName and unitPrice as itemPrice.
	 */
	@Override
	public String toString() {
		return "itemName : " + description + " itemPrice : " + unitPrice + " total price : "
				+ totalPrice + " quantity : " + quantity + " role : " + role;
	}

	public String getDescription() {
		return description;
	}

	public String getItemQuantity() {
		return quantity;
	}

	public String getItemUnitPrice() {
		return unitPrice;
	}

	public String getItemTotalPrice() {
		return totalPrice;
	}

	public String getItemRole() {
		return role;
	}
}
