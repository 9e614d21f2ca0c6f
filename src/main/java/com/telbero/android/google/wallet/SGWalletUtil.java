package com.telbero.android.google.wallet;

import android.text.TextUtils;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.wallet.Cart;
import com.google.android.gms.wallet.FullWalletRequest;
import com.google.android.gms.wallet.LineItem;
import com.google.android.gms.wallet.MaskedWalletRequest;
import com.google.android.gms.wallet.NotifyTransactionStatusRequest;
import com.telbero.android.lib.listener.CloseViewListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SGWalletUtil implements SGWalletConstants, CloseViewListener {

	private static final BigDecimal MICROS = new BigDecimal(1.0);

	private SGWalletUtil() {}

	/**
	 * Returns a GoogleWallet fullWalletRequest Object by passing line items.
	 * 
	 * @param itemInfoList
	 *            List of Line items.
	 * @param mGoogleTransactionId
	 *            Google transaction ID.
	 * @param totalPrice
	 *            Total price of the cart.
	 * @param currencyCode
	 *            Currency code of the cart.
	 * @return FullWalletRequest full wallet request.
	 */
	public static FullWalletRequest createFullWalletRequest(final List<SGLineItem> itemInfoList,
			final String mGoogleTransactionId, String totalPrice, String currencyCode) {

		// Items whose role is not regular, shipping or tax are dropped. The total price is still
		// passed through unchanged.
		final List<LineItem> lineItems = SGWalletUtil.buildLineItems(itemInfoList);

		// The cart is filled through the builder fields, and its line items are cleared first so
		// that only the built list remains.
		final Cart.Builder cartBuilder = Cart.newBuilder();
		cartBuilder.cart.currencyCode = currencyCode;
		cartBuilder.cart.totalPrice = totalPrice;
		cartBuilder.cart.lineItems.clear();
		cartBuilder.cart.lineItems.addAll(lineItems);
		final Cart cart = cartBuilder.cart;

		final FullWalletRequest.Builder requestBuilder = FullWalletRequest.newBuilder();
		requestBuilder.request.googleTransactionId = mGoogleTransactionId;
		requestBuilder.request.cart = cart;
		return requestBuilder.request;
	}

	/**
	 * Build maskedWalletRequest object. This MaskedWalletRequest is used for getting user details
	 * like shipping address,payment method and billing address. Maximum required data is obtained
	 * from this object.
	 * 
	 * @param totalPrice
	 *            Estimated total price.
	 * @param currencyCode
	 *            Currency code of the price.
	 * @param merchantName
	 *            Name of the merchant.
	 * @return maskedWalletRequest object
	 */
	public static MaskedWalletRequest createMaskedWalletRequest(String totalPrice,
			final String currencyCode, final String merchantName) {

		final MaskedWalletRequest.Builder builder = MaskedWalletRequest.newBuilder();
		// merchant name, currency code, phone number required, estimated total price
		builder.request.merchantName = merchantName;
		builder.request.currencyCode = currencyCode;
		// Requires the buyer to supply a phone number with the masked wallet.
		builder.request.phoneNumberRequired = true;
		builder.request.estimatedTotalPrice = totalPrice;
		return builder.request;

	}

	/**
	 * Returns a LineItems List.
	 * 
	 * @param itemInfoList
	 *            List of line items.
	 * @return List<LineItems> list of available line items.
	 */
	private static List<LineItem> buildLineItems(final List<SGLineItem> itemInfoList) {

		// Every item must have a non-null role, because equals is called on it directly.
		final List<LineItem> list = new ArrayList<LineItem>();
		final int length = itemInfoList.size();

		for (int i = 0; i < length; i++) {
			final SGLineItem lineItem = itemInfoList.get(i);

			String itemRole = lineItem.getItemRole();
			LineItem item = null;

			// Only regular items carry a quantity and a unit price. Shipping and tax items carry
			// just a description, a role and a total.
			if (itemRole.equals("regular")) {

				// description, quantity, unit price and total price
				LineItem.Builder builder = LineItem.newBuilder().setDescription(lineItem.getDescription());
				builder.item.quantity = lineItem.getItemQuantity();
				builder.item.unitPrice = lineItem.getItemUnitPrice();
				item = builder.setTotalPrice(lineItem.getItemTotalPrice()).item;
			}

			else {
				if (itemRole.equals("shipping")) {
					// role 2: shipping
					item = LineItem.newBuilder().setDescription(lineItem.getDescription())
							.setRole(LineItem.Role.SHIPPING).setTotalPrice(lineItem.getItemTotalPrice())
							.item;
				}
				else {
					if (itemRole.equals("tax")) {
						// role 1: tax
						item = LineItem.newBuilder().setDescription(lineItem.getDescription())
								.setRole(LineItem.Role.TAX).setTotalPrice(lineItem.getItemTotalPrice())
								.item;
					}
				}
			}
			// item stays null for roles that are not recognised, and those items are skipped.
			if (item != null) {
				list.add(item);
			}

		}

		return list;
	}

	public static NotifyTransactionStatusRequest createNotifyTransactionStatusRequest(
			final String googleTransactionId,
			final int status) {
		final NotifyTransactionStatusRequest.Builder builder = NotifyTransactionStatusRequest.newBuilder();
		builder.request.googleTransactionId = googleTransactionId;
		builder.request.status = status;
		// Both checks run after the values are assigned. An empty id, or a status outside 1 to 8
		// (for example 0 or 9), fails here.
		Preconditions.checkArgument(!TextUtils.isEmpty(builder.request.googleTransactionId), "googleTransactionId is required");
		Preconditions.checkArgument(builder.request.status > 0 && builder.request.status <= 8, "status is an unrecognized value");
		return builder.request;
	}

	/**
	 * Decodes the line items in response and returns them in a list.
	 * 
	 * @param payload
	 *            List of line items in json string format.
	 * @return List<SGLineItem> list of parsed line items.
	 */
	public static List<SGLineItem> getItemList(final String payload) {
		final List<SGLineItem> itemList = new ArrayList<SGLineItem>();
		JSONArray jArray;
		// A null or blank payload returns an empty list. A parse error partway through keeps the
		// items already added, for example 2 of 3.
		if (payload != null && payload.trim().length() > 0) {
			try {
				jArray = new JSONArray(payload);
				final int jsonArrayLength = jArray.length();
				for (int i = 0; i < jsonArrayLength; i++) {
					final JSONObject jsonObject = jArray.getJSONObject(i);
					itemList.add(new SGLineItem(jsonObject));
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return itemList;
	}
}
