/*
 * Limits time input to two digits after a single point; returning "" rejects the typed text, a
 * returned string replaces it, and null accepts it.
 */
package com.prisario.mediaplayer.soundclip;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

//用于过滤格式非法的时间输入
class DecimalInputFilter implements InputFilter {

	final TimeEditText editText;
	 int decimalDigits;

	DecimalInputFilter(TimeEditText edit, FilterToken token) {
		this.editText = edit;
		this.decimalDigits = 2;
	}

	public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int start2, int end2) {
		String before = charSequence.toString();
		String after = spanned.toString();
		if (TextUtils.isEmpty(before)) {
			return "";
		}
		if (before.equals(".") && after.length() == 0) {
			return "0.";
		}
		if (before.equals("0") && after.length() == 0) {
			return "0.";
		}
		int index = after.indexOf(".");
		if (index >= 0) {
			// A second point or comma is rejected; after the point, "1.2" still takes a digit but
			// "1.25" (length 4, point at 1) does not.
			if (before.equals(".") || before.equals(",")) {
				return "";
			} else if (end2 <= index) {
				return null;
			} else if (((after.length() - index) > decimalDigits) ) {
				return "";
			}
		}
		return null;
	}
}
