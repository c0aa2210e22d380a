/*
 * Sends HTTPS GET and POST requests and returns the response body as one string, or null on any
 * exception or non-200 status. executeHttpToJson is the entry point: it forces the https scheme,
 * dispatches on the operation code to one of three private senders, then broadcasts a local
 * connection-status intent and, for a null result, may send a no-connection report. Each sender
 * builds the final URI by appending the query Bundle, applies the shared timeouts and caller
 * headers, and reads the body line by line. The GET sender also copies a session cookie onto the
 * application object.
 */
package com.quaterex.investing.data.network;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investingCN.R;

import timber.log.Timber;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

public class NetworkTools {

	/**
	 * Connect and read timeouts in milliseconds, used by all three request senders: 100000 ms is
	 * 100 s to connect and 160000 ms is 160 s to wait on a read.
	 */
	public static final int TIMEOUT_CONNECTION = 100000;
	public static final int TIMEOUT_SOCKET = 160000;

	public static final String TAG_CONNECTED = "TAG_CONNECTED";
	public static final String TAG_CONNECTION_STATUS = "connection_status";
	/**
	 * Same string as TAG_CONNECTION_STATUS, so the status intent's action and its boolean extra
	 * key are both "connection_status".
	 */
	public static final String ACTION_CONNECTION_STATUS = TAG_CONNECTION_STATUS;
	/**
	 * Extra added to a successful status broadcast when the whole request took more than 10000 ms.
	 */
	public static final String TAG_SLOW_CONNECTION = "slow_connection";

	/**
	 * Sends queryParams in the URL and postParams as a UTF-8 form body, and returns the body only
	 * for HTTP 200. postParams must not be null because buildPostRequest reads its keys; that
	 * exception, like a failed cast for a non-https URL, is caught and yields null.
	 */
	private static String postHttps(Uri preUri, Bundle queryParams, Bundle postParams, HashMap<String, String> headers, String tag) {
		HttpsURLConnection link = null;
		try {

			URI uri = buildRequestUri(preUri, queryParams);
			Timber.tag("NetworkClient").i("sendPost >> %s", uri.toString());
			if(postParams != null) {
				Timber.tag("NetworkClient").i("sendPost >> %s", postParams.toString());
			}

			link = (HttpsURLConnection) (new URL(uri.toString())).openConnection();
			link.setReadTimeout(TIMEOUT_SOCKET);
			link.setConnectTimeout(TIMEOUT_CONNECTION);
			link.setRequestMethod("POST");
			// Needed before getOutputStream. The body must be written before getResponseCode,
			// which completes the request.
			link.setDoOutput(true);
			link.setRequestProperty("accept", "application/json");
			// System properties are shared by the whole process and are not set per connection.
			System.setProperty("http.keepAlive", "false");

			// Caller headers are applied after the defaults, so a header with the same name, such
			// as accept, replaces the default value.
			if (headers != null) {
				for (String key : headers.keySet()) {
					link.setRequestProperty(key, headers.get(key));
				}
			}

			OutputStream os = link.getOutputStream();
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
			writer.write(buildPostRequest(postParams));
			writer.flush();
			writer.close();
			os.close();

			int responseCode = link.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(link.getInputStream()));
				StringBuffer response = new StringBuffer();

				String line;
				// Lines are joined with no separator, so a multi-line body comes back as a single
				// line.
				while ((line = bufferedReader.readLine()) != null) {
					response.append(line);
				}
				bufferedReader.close();
				return response.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (link != null) {
				link.disconnect();
			}
		}
		// Reached for any status other than 200, such as 404 or 500, which yields null just as an
		// exception does.
		return null;
	}

	/**
	 * Sends a GET with params as the query string and returns the body for HTTP 200, else null. On
	 * a 200 it also scans the Set-Cookie headers and stores the nyxDorf cookie on app, so app must
	 * be non-null whenever that cookie can arrive.
	 */
	private static String getHttps(Uri preUri, Bundle params, HashMap<String, String> headers, String tag, InvestingApplication app) {

		HttpsURLConnection link = null;
		try {
			URI uri = buildRequestUri(preUri, params);

			// The URL is decoded only for the log line; a decoding failure is reported to
			// Crashlytics and the request still goes ahead.
			try {
				Timber.tag("NetworkClient").i("*okhttp* sendGet = %s",URLDecoder.decode(uri.toString(), "utf-8"));
			} catch (Exception e) {
				Crashlytics.logException(e);
				e.printStackTrace();
			}

			link = (HttpsURLConnection) (new URL(uri.toString())).openConnection();
			link.setReadTimeout(TIMEOUT_SOCKET);
			link.setConnectTimeout(TIMEOUT_CONNECTION);
			link.setRequestMethod("GET");
			link.setRequestProperty("User-Agent", "Android");
			link.setRequestProperty("accept", "application/json");
			System.setProperty("https.keepAlive", "true");

			if (headers != null) {
				for (String key : headers.keySet()) {
					link.setRequestProperty(key, headers.get(key));
				}
			}

			int responseCode = link.getResponseCode();
			Timber.d("GET Response Code :: %s", uri.toString());

			if (responseCode == HttpURLConnection.HTTP_OK) { // connection ok
				BufferedReader in = new BufferedReader(new InputStreamReader(link.getInputStream()));

				String theLine;
				StringBuilder b = new StringBuilder();

				while ((theLine = in.readLine()) != null)
				{
					b.append(theLine);
				}
				in.close();
				String text = new String(b.toString());
				// Collect the cookies returned by the server
				CookieManager cookieManager = new CookieManager();
				// Null when the response has no such header, in which case the loop is skipped.
				List<String> cookies = link.getHeaderFields().get("Set-Cookie");

				if (cookies != null) {
					for (String cookie : cookies){
						// Each response gets a fresh store keyed by a null URI, and only the first
						// cookie parsed from each header value is kept.
						cookieManager.getCookieStore().add(null, HttpCookie.parse(cookie).get(0));
						// Store the nyxDorf cookie on the application once it is present
                        if (cookieManager.getCookieStore().getCookies().toString().contains("nyxDorf")) {
                            // The cookie value is cut from the store's list text: everything after
                            // "nyxDorf=" up to the next cookie, with "]" removed, then URI-encoded.
                            String cookieValue = String.valueOf(cookieManager.getCookieStore().getCookies()).split("nyxDorf=")[1].split(", ")[0].replace("]", "");
                            // For example, store text "[a=1, nyxDorf=xyz]" yields "xyz" and sets
                            // "nyxDorf=xyz". The check runs after every added cookie, so once
                            // nyxDorf is present each later cookie sets it again.
                            app.setSessionCookie("nyxDorf=" + Uri.encode(cookieValue));
                        }
                    }
				}
				link.disconnect();
				return text;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (link != null) {
				link.disconnect();
			}
		}
		return null;
	}

	/**
	 * Follows the same GET flow as getHttps but sends a Mozilla/5.0 User-Agent, logs under the
	 * caller's tag and skips cookie handling; returns the body for HTTP 200, else null.
	 */
	private static String sendNotificationGetHttps(Uri preUri, Bundle params, HashMap<String, String> headers, String tag) {

		HttpsURLConnection link = null;
		try {
			URI uri = buildRequestUri(preUri, params);

			Timber.tag(tag).d("sendGet = %s",uri.toString());

			link = (HttpsURLConnection) (new URL(uri.toString())).openConnection();
			link.setReadTimeout(TIMEOUT_SOCKET);
			link.setConnectTimeout(TIMEOUT_CONNECTION);
			link.setRequestMethod("GET");
			link.setRequestProperty("User-Agent", "Mozilla/5.0");
			link.setRequestProperty("accept", "application/json");
			System.setProperty("http.keepAlive", "false");

			if (headers != null) {
				for (String key : headers.keySet()) {
					link.setRequestProperty(key, headers.get(key));
				}
			}

			int responseCode = link.getResponseCode();
			Timber.tag(tag).d("GET Response Code :: %s",uri.toString());

			if (responseCode == HttpURLConnection.HTTP_OK) { // connection ok
				BufferedReader in = new BufferedReader(new InputStreamReader(link.getInputStream()));
				String inputLine;
				StringBuffer response = new StringBuffer();

				while ((inputLine = in.readLine()) != null) {
					response.append(inputLine);
				}
				in.close();

				return response.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (link != null) {
				link.disconnect();
			}
		}
		return null;
	}

	/**
	 * Joins URL-encoded key=value pairs with "&" and skips null values. The first flag tracks
	 * whether a separator is due, so a skipped key leaves no stray "&". For example, {a: "1", b:
	 * null, c: "x y"} gives "a=1&c=x+y", with pair order following the Bundle's key set; an empty
	 * Bundle gives "".
	 */
	private static String buildPostRequest(Bundle postParams) throws UnsupportedEncodingException {

		StringBuilder result = new StringBuilder();
		boolean first = true;
		for (String key : postParams.keySet()) {
			Object value = postParams.get(key);
			if(value != null) {
				if (first)
					first = false;
				else
					result.append("&");

				result.append(URLEncoder.encode(key, "UTF-8"));
				result.append("=");
				result.append(URLEncoder.encode(value.toString(), "UTF-8"));
			}
		}

		return result.toString();
	}

	private static Uri checkIfValidHttps(Uri dataUrl) {

		String dataUrlString = dataUrl.toString();

		// Check if https
		if (dataUrlString.startsWith("https:")) {
			return dataUrl;
		}

		// Only a leading "http" scheme is replaced.
		return Uri.parse(dataUrlString.replaceFirst("^http:", "https:"));

	}

	/**
	 * Returns the sender's response text, or null on failure or on an operationCode that matches
	 * no case. The status broadcast and the no-connection report run in finally, on the calling
	 * thread, after the request ends.
	 */
	public static String executeHttpToJson(Context context,Bundle reqParams, Bundle postParams, Uri requestUrl, String tag, int operationCode, HashMap<String, String> headers, InvestingApplication ia) {

		Uri dataUrl = requestUrl;

		// Upgrading to https keeps the HttpsURLConnection casts in the senders from failing on
		// http URLs.
		dataUrl = checkIfValidHttps(dataUrl);

		long startTime = System.currentTimeMillis();
		String response = null;
		long socketDuration = 0;

		try {

			switch (operationCode) {
				case NetworkClient.HTTP_REQUEST_TYPE_GET:
					response = getHttps(dataUrl, reqParams, headers, tag, ia);
					break;
				case NetworkClient.HTTP_REQUEST_TYPE_POST:
					response = postHttps(dataUrl, reqParams, postParams, headers, tag);
					break;
				case NetworkClient.HTTP_REQUEST_TYPE_NOTIFICATION_GET:
					response = sendNotificationGetHttps(dataUrl, reqParams, headers, tag);
					break;
			}
			socketDuration = System.currentTimeMillis();

		} finally {
			long endTime = System.currentTimeMillis();

			long totalDuration = endTime - startTime;
			long socketTotalDuration = socketDuration - startTime;

			Intent connectionIntent = new Intent(ACTION_CONNECTION_STATUS);
			// A null response, whether from an exception, a non-200 status or an unknown operation
			// code, is broadcast as no connection.
			if (response == null) {
				connectionIntent.putExtra(TAG_CONNECTION_STATUS, false);
				if(AppUtils.shouldReportNoConnection(context)) {
					// dataUrl holds no query parameters, which the senders add later, so the
					// report sees only the base URL. The report runs synchronously and can wait up
					// to 3000 ms to connect plus 3000 ms per read.
					reportNoConnection(dataUrl.toString(), ia);
				}
			} else {
				connectionIntent.putExtra(TAG_CONNECTION_STATUS, true);
				// Over 10000 ms in total marks the connection as slow: 12000 ms sets the extra,
				// while 9000 ms does not.
				if(totalDuration > 10000) {
					connectionIntent.putExtra(TAG_SLOW_CONNECTION, true);
				}
			}
			// Without a context no status broadcast is sent, but the log line and the return still
			// happen.
			if (context != null) {
				LocalBroadcastManager.getInstance(context).sendBroadcast(connectionIntent);
			}

			Timber.d(String.format(Locale.US, "Finished request. %1$s Total time elpsed = %2$dms (socket took %3$dms)", dataUrl, totalDuration, socketTotalDuration));
		}

		return response;
	}

	/**
	 * Copies each non-null Bundle value as its toString() text. Null values are dropped, so they
	 * never reach the query string.
	 */
	private static ContentValues paramsToList(Bundle httpParams) {
		ContentValues nameValuePairs = new ContentValues();
		for (String key : httpParams.keySet()) {
			Object param = httpParams.get(key);
			if(param != null) {
				nameValuePairs.put(key, param.toString());
			}
		}
		return nameValuePairs;
	}

	private static URI buildRequestUri(Uri preUri, Bundle queryParams) throws URISyntaxException {
		return attachUriWithQuery(preUri, queryParams);
	}

	private static URI attachUriWithQuery(Uri uri, Bundle queryParams) throws URISyntaxException {

		if (queryParams == null) {
			return new URI(uri.toString());
		}

		Uri.Builder builder = uri.buildUpon();

		ContentValues values = paramsToList(queryParams);
		for (String key : values.keySet()) {
			String value = values.getAsString(key);
			builder.appendQueryParameter(key, value);
		}

		Uri newUri = builder.build();

		URI result = new URI(newUri.toString());
		return result;

	}

	/**
	 * Logs a message chosen by exception type under the given tag. UnsupportedEncodingException is
	 * a subclass of IOException, so its test must stay ahead of the IOException branch or that
	 * branch could never be reached.
	 */
	public static void checkException(Exception e, String tag) {

		if (e instanceof URISyntaxException) {
			Timber.tag(tag).d("URI syntax was incorrect. %s", e.getMessage());
		} else if (e instanceof UnsupportedEncodingException) {
			Timber.tag(tag).d("A UrlEncodedFormEntity was created with an unsupported encoding. %s", e.getMessage());
		} else if (e instanceof IOException) {
			Timber.tag(tag).d("There was a problem when sending the request. %s", e.getMessage());
		} else if (e instanceof InterruptedException) {
			Timber.tag(tag).d("Something was interrupted. %s", e.getMessage());
		} else {
			Timber.tag(tag).d("Unknown error. %s", e.getMessage());
		}
	}

	/**
	 * Sends a GET to the configured report URL with the device id, app version and an action or
	 * category derived from url. On HTTP 200 it forwards the response body, labelled ip, in a
	 * NoConnection tracking event. Every exception is swallowed, so a failed report never reaches
	 * the caller.
	 */
	private static void reportNoConnection(String url, InvestingApplication app) {
		HttpURLConnection link = null;
		try {
			InvestingApplication ia = app;

			String reportType = "get_meta_data";

			// The report address is a setting; when it is not set no report is sent.
			String reportUrl = ia.getPrefString(R.string.pref_no_connection_report_url, "");
			if (TextUtils.isEmpty(reportUrl)) {
				return;
			}
			Uri uri = Uri.parse(reportUrl);

			URI newUri = buildRequestUri(uri, null);

			// The plain HttpURLConnection cast lets the report URL be http or https, and the short
			// 3000 ms timeouts limit how long the caller is held.
			link = (HttpURLConnection) (new URL(newUri.toString())).openConnection();
			link.setReadTimeout(3000);
			link.setConnectTimeout(3000);
			link.setRequestMethod("GET");
			link.setRequestProperty("User-Agent", "Android");
			link.setRequestProperty("accept", "application/json");
			System.setProperty("http.keepAlive", "false");
			// Spaces in the Android id become underscores before it goes into a header and the
			// tracking label, so "ab cd" becomes "ab_cd".
			String udid = ia.getAndroidId().replace(" ", "_");

			String versionName = AppUtils.getAppVersion(ia);
			String category = "other";
			String extractData;

			try {
				// Takes the text after the first "mobileapi.example", so a url ending
				// "mobileapi.example/q" gives "/q". A url without that text splits into one
				// element, so index 1 throws and the fallback "other" is used.
				extractData = url.split("mobileapi.example")[1];
			} catch (Exception e1) {
				e1.printStackTrace();
				extractData = "other";
			}

			// Headers must be set before getResponseCode sends the request; setting them
			// afterwards throws IllegalStateException.
			link.setRequestProperty("x-udid", udid);
			link.setRequestProperty("x-app-ver", versionName);
			// Known actions are also sent as an action header; any other url is categorised by the
			// text extracted above.
			if (url.contains("get_meta_data")) {
				link.setRequestProperty("action", "get_meta_data");
				category = reportType;
			} else if (url.contains("android_register_app")) {
				link.setRequestProperty("action", "android_register_app");
				category = "android_register_app";
			} else {
				category = extractData;
			}

			int responseCode = link.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) { // connection ok
				BufferedReader in = new BufferedReader(new InputStreamReader(link.getInputStream()));
				String inputLine;
				StringBuilder response = new StringBuilder();
				while ((inputLine = in.readLine()) != null) {
					response.append(inputLine);
				}
				in.close();

				String responseStr = response.toString();

				link.disconnect();

				Tracking tracking = new Tracking(ia);
				// Sent only for HTTP 200; any other status sends no tracking event.
				tracking.setCategory("NoConnection").setAction(category).setLabel("UDID_" + udid + "-AppVersion_" + versionName + "-ip_" + responseStr).sendEvent();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (link != null) {
				link.disconnect();
			}
		}
	}
}
