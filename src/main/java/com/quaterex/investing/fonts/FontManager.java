/*
 * Keeps one shared set of six typefaces, indexed by `FontType.index`. They are loaded from asset
 * paths chosen by language: Tahoma files for Arabic and Roboto for everything else. `getInstance`
 * keeps only the Hebrew or Arabic codes in the static `language`, mapping all others to "en". It
 * then creates the instance or asks it to reload. `loadFonts` reloads only when the language
 * differs from the last one loaded. `getInstance` must run before `getFont`, because `fonts` is
 * null until the first load.
 */
package com.quaterex.investing.fonts;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.ArrayList;

public class FontManager {

	public static String language = "en";
	public static String defaultLanguage = "en";

	public static String hebrewLegacyCode = "iw";
	public static String hebrewCode = "he";
	public static String arabicCode = "ar";

	public enum FontType {
		ROBOTO_BOLD(0), ROBOTO_BOLD_CONDENSED(1), ROBOTO_CONDENSED(2), ROBOTO_LIGHT(3), ROBOTO_REGULAR(
			4), ROBOTO_MEDIUM(5);

		public int index;

		FontType(int index) {
			this.index = index;
		}

		/**
		 * Unknown indexes fall back to `ROBOTO_REGULAR`.
		 */
		public static FontType fromIndex(int index) {
			for (FontType type : FontType.values()) {
				if (type.index == index) {
					return type;
				}
			}
			return ROBOTO_REGULAR;
		}
	}

	private static FontManager instance;
	private ArrayList<Typeface> fonts;

	/**
	 * Starts empty, so the first `loadFonts` call always loads.
	 */
	private static String lastLanguage = "";

	/**
	 * Each path table needs one entry per `FontType.index`, in index order.
	 */
	private static String[] robotoFontPaths = {
		"fonts/en/Roboto-Bold.ttf",
		"fonts/en/Roboto-BoldCondensed.ttf",
		"fonts/en/Roboto-Condensed.ttf",
		"fonts/en/Roboto-Light.ttf",
		"fonts/en/Roboto-Regular.ttf",
		"fonts/en/Roboto-Medium.ttf"
	};

	private static String[] tahomaFontPaths = {
		"fonts/ar/Tahoma-Bold.ttf",
		"fonts/ar/Tahoma-Bold.ttf",
		"fonts/ar/Tahoma.ttf",
		"fonts/ar/Tahoma.ttf",
		"fonts/ar/Tahoma.ttf",
		"fonts/ar/Tahoma.ttf"
	};

	private FontManager(AssetManager assetManager) {
		loadFonts(assetManager);
	}

	public static FontManager getInstance(AssetManager assetManager, String language) {
		if (language != null && (
			language.equals(hebrewLegacyCode) || language.equals(hebrewCode) || language.equals(arabicCode))) {
			FontManager.language = language;
		} else {
			FontManager.language = defaultLanguage;
		}

		if (instance == null) {
			instance = new FontManager(assetManager);
		} else {
			instance.loadFonts(assetManager);
		}

		return instance;
	}

	public void loadFonts(AssetManager assetManager) {

		if (FontManager.language.equals(lastLanguage)) {
			return;
		}

		String[] paths = null;
		lastLanguage = FontManager.language;

		// Hebrew uses the same Roboto files as the default.
		if (FontManager.language.equals(hebrewLegacyCode) || FontManager.language.equals(hebrewCode)) {
			paths = robotoFontPaths;
		} else if (FontManager.language.equals(arabicCode)) {
			paths = tahomaFontPaths;
		} else {
			paths = robotoFontPaths;
		}

		// `add(index, …)` works because `values()` runs through the indexes 0 to 5 in order, so
		// each insert lands at the end of the list.
		fonts = new ArrayList<>();
		for (FontType fontType : FontType.values()) {
			try {
				Typeface typeface = Typeface.createFromAsset(assetManager, paths[fontType.index]);
				String message = "loading font: " + paths[fontType.index];
				fonts.add(fontType.index, typeface);
			} catch (Exception e) {
				// font could not be loaded, fall back to the default typeface
				fonts.add(fontType.index, Typeface.DEFAULT);
			}
		}
	}

	public Typeface getFont(FontType fontType) {
		return fonts.get(fontType.index);
	}
}
