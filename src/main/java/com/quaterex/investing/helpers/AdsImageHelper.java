/*
 * Manages interstitial ad creatives: image files live in the app-private "ads_image" directory,
 * and the ad rows come from the interstitial content provider table. isAdImageCached checks
 * whether a named image is already on disk for a usable URL, and loadAdBitmap and getAdImageFile
 * resolve the same directory and file name. loadInterstitialAds picks one unexpired row at random
 * and returns its image file name, click URL and impression URL in an InterstitialResult. The file
 * name it returns is what callers can pass to loadAdBitmap or getAdImageFile.
 */
package com.quaterex.investing.helpers;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.quaterex.investing.data.content_provider.InvestingContract;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdsImageHelper {

    /**
     * Returns true only when both strings are non-null, the URL is non-empty and is either a valid
     * URL or contains "android-app", and a file named imgName exists in the ads directory; for
     * example an empty imgUrl gives false even when the file exists.
     */
    public static boolean isAdImageCached(String imgName, String imgUrl, Context context) {
        boolean isImageAvailable = false;

        if (imgName != null && imgUrl != null && imgUrl.length() >= 1
                && (URLUtil.isValidUrl(imgUrl) || imgUrl.contains("android-app"))) {

            String desDirectory = "ads_image";
            ContextWrapper cw = new ContextWrapper(context);
            // getDir creates the app-private directory if it is missing, so the existence check
            // below depends only on the file.
            File directory = cw.getDir(desDirectory, Context.MODE_PRIVATE);
            File imageFile = new File(directory, imgName);
            if (imageFile.exists() && !TextUtils.isEmpty(imgUrl)) {
                isImageAvailable = true;
            }
        }

        return isImageAvailable;

    }

    public static Bitmap loadAdBitmap(final String imgName, Context context) {
        Bitmap bitmap = null;

        String desDirectory = "ads_image";
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir(desDirectory, Context.MODE_PRIVATE);

        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, so
        // callers get null rather than an exception.
        bitmap = BitmapFactory.decodeFile(directory + "/" + imgName);

        return bitmap;
    }

    /**
     * Resolves the same directory as the other helpers without checking that the file exists.
     */
    public static File getAdImageFile(Context context, final String imgName) {


        String desDirectory = "ads_image";
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir(desDirectory, Context.MODE_PRIVATE);
        return new File(directory, imgName);

    }

    /**
     * Compares against the current time in epoch milliseconds; a row whose date_to equals now
     * still counts as live.
     */
    private static boolean isNotExpired(long dateTo){
        long now = System.currentTimeMillis();
        return dateTo >= now;
    }

    /**
     * Reads every interstitial row and sorts the indices of unexpired rows into premium and
     * regular lists by the sales_model column. It then picks one index at random from the chosen
     * list and copies that row's image file name and URLs into the result. If any row is Premium,
     * even an expired one, only premium positions are used, so no ad is picked when all premium
     * rows are expired. A NullPointerException, such as one from a null column value, returns the
     * partly filled result, and the cursor is closed in every case.
     */
    public InterstitialResult loadInterstitialAds(Context context) {
        InterstitialResult result = new InterstitialResult();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    InvestingContract.InterstitialDict.CONTENT_URI,
                    null, null, null, null);


            if (cursor != null) {
                // The first row is handled before the loop because moveToFirst already put the
                // cursor on it; the loop then covers the remaining rows.
                if (cursor.moveToFirst()) {
                    String salesModel = cursor.getString(cursor.getColumnIndex("sales_model"));
                    if (salesModel.equals("Premium")) {
                        result.premium = true;
                        if (isNotExpired(cursor.getLong(cursor.getColumnIndex("date_to")))) {
                            result.premiumPositions.add(cursor.getPosition());
                        }
                    } else {
                        if (isNotExpired(cursor.getLong(cursor.getColumnIndex("date_to")))) {
                            result.regularPositions.add(cursor.getPosition());
                        }
                    }

                    while (cursor.moveToNext()) {
                        salesModel = cursor.getString(cursor.getColumnIndex("sales_model"));
                        if (salesModel.equals("Premium")) {
                            result.premium = true;
                            if (isNotExpired(cursor.getLong(cursor.getColumnIndex("date_to")))) {
                                result.premiumPositions.add(cursor.getPosition());
                            }
                        } else {
                            if (isNotExpired(cursor.getLong(cursor.getColumnIndex("date_to")))) {
                                result.regularPositions.add(cursor.getPosition());
                            }
                        }
                    }




                }

                Random random = new Random();

                if (result.premium) {
                    if (result.premiumPositions.size() > 0) {
                        // The random value indexes the positions list, not the cursor: with
                        // positions [0, 2, 5], nextInt(3) returning 1 moves the cursor to row 2.
                        int pos = result.premiumPositions.get(random.nextInt(result.premiumPositions.size()));
                        cursor.moveToPosition(pos);
                        String imgFullUrl = cursor.getString(cursor.getColumnIndex("img"));
                        // Keeps only the last path segment as the file name, so "a/b/banner.png"
                        // becomes "banner.png".
                        String[] split = imgFullUrl.split("/");
                        result.imageFileName = split[split.length - 1];
                        result.clickUrl = cursor.getString(cursor.getColumnIndex("clickUrl"));
                        result.impressionUrl = cursor.getString(cursor.getColumnIndex("impressionUrl"));
                    }
                } else {
                    if (result.regularPositions.size() > 0) {
                        int pos = result.regularPositions.get(random.nextInt(result.regularPositions.size()));
                        cursor.moveToPosition(pos);
                        String imgFullUrl = cursor.getString(cursor.getColumnIndex("img"));
                        String[] split = imgFullUrl.split("/");
                        result.imageFileName = split[split.length - 1];
                        result.clickUrl = cursor.getString(cursor.getColumnIndex("clickUrl"));
                        result.impressionUrl = cursor.getString(cursor.getColumnIndex("impressionUrl"));
                    }
                }

            }


        } catch (NullPointerException ex) {
            // The finally block still closes the cursor before this value reaches the caller.
            return result;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Inner, non-static class, so instances exist only through an AdsImageHelper. The position
     * lists hold cursor row indices that mean something only while loadInterstitialAds has the
     * cursor open. The image and URL fields stay null when no row was picked.
     */
    public class InterstitialResult {
        boolean premium = false;
        List<Integer> premiumPositions = new ArrayList<>();
        List<Integer> regularPositions = new ArrayList<>();
        String imageFileName;
        String clickUrl;
        String impressionUrl;

        public String getImpressionUrl() {
            return impressionUrl;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public String getImageFileName() {
            return imageFileName;
        }

        public boolean isPremium() {
            return premium;
        }

        public void setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
        }
    }
}
