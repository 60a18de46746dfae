/*
 * contain matches by equals and skips null items; a null array or a null value yields false.
 */
package com.soul.sdk.utils;

public class Arrays {

	public static boolean contain(String[] array, String value) {
		if (array != null) {
			for (String item : array) {
				if (item != null && item.equals(value)) {
					return true;
				}
			}
		}
		return false;
	}
}
