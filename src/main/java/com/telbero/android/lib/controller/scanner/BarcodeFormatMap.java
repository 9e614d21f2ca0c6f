/*
 * Fills the table once, at construction, with eleven format flags.
 */
package com.telbero.android.lib.controller.scanner;

import android.util.SparseArray;

// Maps barcode format flags to format names
final class BarcodeFormatMap extends SparseArray<String>
{
	BarcodeFormatMap()
	{
		// append accepts these keys out of order, since SparseArray falls back to a sorted insert,
		// so get still finds each one.
		append(512, "UPC_A");
		append(1024, "UPC_E");
		append(2, "CODE_39");
		append(32, "EAN_13");
		append(64, "EAN_8");
		append(4, "CODE_93");
		append(1, "CODE_128");
		append(2048, "PDF_417");
		append(256, "QR_CODE");
		append(128, "ITF");
		append(16, "DATA_MATRIX");
	}
}
