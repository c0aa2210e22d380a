package com.quaterex.investing_base.controller;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Utils {

	/**
	 * The form a password travels in to the login api: its UTF-8 bytes in Base64, one line.
	 */
	public static String encodePassword(String password) {
		return Base64.encodeToString(password.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}
}
