/*
 * Converts an amount written in fen to yuan text by moving the decimal point two places.
 */
package com.ixderia.sgsdkproject.sgtool;

import java.math.BigDecimal;

public class AmountUtils {

	/**
	 * An amount in fen as yuan, e.g. "600" -> "6.00"; throws NumberFormatException for text that
	 * is not a number.
	 */
	public static String changeF2Y(String fen) {
		return new BigDecimal(fen).movePointLeft(2).toPlainString();
	}
}
