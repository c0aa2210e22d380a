/*
 * Turns an incoming deep-link URI into a Bundle of navigation keys ("mmt", "screen_id", "item_id",
 * language and external-open flags) and hands it to a DeepLinkInterface callback. The constructor
 * starts the work: URIs on the short-link host are first resolved through a server request, and
 * every other URI goes straight to parseDeepLink. parseDeepLink records tracking and campaign
 * data, then matches URL fragments in a fixed priority order. Recognised patterns finish at once,
 * while patterns that need server help register a LocalBroadcastManager receiver for the reply
 * action before queuing a WakefulIntentService request, so the callback may fire during
 * construction or later. finishParsing clears the callback, so only the first result is delivered.
 */
package com.quaterex.investing.ui.components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import android.support.v4.app.WakefulIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.crashlytics.android.Crashlytics;
import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.enums.AnalyticsCustomDimensionValuesEnum;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.InstrumentScreensEnum;
import com.quaterex.investing.data.enums.Lang;
import com.quaterex.investing.data.enums.ScreenType;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.utilities.analytics.AnalyticsController;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investing.utilities.consts.IntentConsts;
import com.quaterex.investingCN.R;
import app.log.AppLogger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class DeepLinkManager {

    /**
     * The URI as passed to the constructor; it stays the original even after a short link is
     * resolved, so tracking, campaign parsing and the external "DEEP_LINK_URL" always use this
     * value.
     */
    private Uri deepLinkUri;
    private InvestingApplication mApp;
    /**
     * Set once in initDeepLinkManager and cleared by finishParsing, which makes the first
     * finishParsing call the only one that reaches the caller.
     */
    private DeepLinkInterface finishedCallback;
    /**
     * Read only in the adsfree branch, where it picks the analytics source dimension; the
     * three-argument constructor leaves it false.
     */
    private boolean isInterstitialDeepLink;

    /**
     * Receives the parsed result. The bundle can be empty when nothing matched or parsing threw,
     * and it is null when the short-link request reports failure.
     */
    public interface DeepLinkInterface {
        void onParsingFinished(Bundle deepLinkData);
    }

    /**
     * Parsing starts inside the constructor, so the callback may already have run by the time the
     * constructor returns.
     */
    public DeepLinkManager(final Uri deepLinkUri, InvestingApplication mApp, DeepLinkInterface callback) {
        initDeepLinkManager(deepLinkUri, mApp, callback);
    }

    /**
     * The flag is assigned before initDeepLinkManager because parsing, and with it the adsfree
     * branch that reads the flag, can run synchronously from there.
     */
    public DeepLinkManager(final Uri deepLinkUri, InvestingApplication mApp, DeepLinkInterface callback, boolean isInterstitialDeepLink) {
        this.isInterstitialDeepLink = isInterstitialDeepLink;
        initDeepLinkManager(deepLinkUri, mApp, callback);
    }

    /**
     * Stores the inputs and then dispatches; the fields must be set before dispatch because
     * parseDeepLink and the broadcast receivers read deepLinkUri, mApp and finishedCallback.
     */
    private void initDeepLinkManager(final Uri deepLinkUri, InvestingApplication mApp, DeepLinkInterface callback) {
        this.deepLinkUri = deepLinkUri;
        this.mApp = mApp;
        finishedCallback = callback;

        // A null host, as with some opaque URIs, skips the short-link path and is parsed directly.
        if (deepLinkUri.getHost() != null && deepLinkUri.getHost().contains("invst.ly")) {
            // Short link: resolve the original URL first
            requestShortLinkInfo(deepLinkUri.toString());
        } else {
            // Any other URI is parsed directly
            parseDeepLink(deepLinkUri.toString());
        }
    }

    /**
     * Delivers at most once: the callback is nulled after use, so later calls from other receivers
     * or the catch block are ignored.
     */
    private void finishParsing(Bundle deepLinkData) {
        if (finishedCallback != null) {
            finishedCallback.onParsingFinished(deepLinkData);
            finishedCallback = null;
        }
    }

    /**
     * Returns the host part of a URL, or "" when java.net.URL rejects it (for example an unknown
     * scheme such as "app:").
     */
    private String getDomain(String url) {
        try {
            URL uri = new URL(url.contains("://") ? url : "http://" + url);
            return uri.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Maps a subdomain label to a language id, with 1 as the fallback.
     */
    private int getLanguageIdByHost(String host) {
        int langId = 1;
        // Null, empty and "www" labels keep the default 1 without consulting Lang.
        if (host != null && !host.equals("") && !host.equals("www")) {
            langId = Lang.getLangByDomain(host).getId();
            // An id of 0 from Lang is treated as unknown and replaced with the default 1.
            if (langId == 0) {
                langId = 1;
            }
        }
        return langId;
    }

    /**
     * Classifies the URL by substring matches and fills a fresh bundle. The order of the if/else
     * chain sets priority: market listings, calendar events, portfolio, earnings, news/analysis,
     * sign-in, and so on, down to app-index schemes, with a server lookup as the last resort.
     */
    private void parseDeepLink(String deepLinkUrl) {
        Bundle deepLinkData = new Bundle();

        String domainFromURL;
        int mmt, screenId;
        int languageId = 1;

        String objectID = "";
        long objectIDLong = 0;
        String tempUrl = deepLinkUrl;

        if (deepLinkUri.toString().split("//")[0].equalsIgnoreCase("app:")) {
            new Tracking(mApp).setCategory("Deep Link").setAction("Deep Link Events").setLabel("Deep Link Api").sendEvent();
        } else {
            new Tracking(mApp).setCategory("Deep Link").setAction("Deep Link Events").setLabel("Deep Link").sendEvent();
        }

        try {
            // The query string is cut off for matching unless the URL contains "comment" anywhere,
            // because comment links carry their id in the query ("comment=123").
            int utmIndex = deepLinkUrl.indexOf("?");
            if (utmIndex != -1 && !deepLinkUrl.contains("comment")) {
                tempUrl = deepLinkUrl.substring(0, utmIndex);
            }

            // event
            boolean isEvent = tempUrl.contains("/economic-calendar/");

            // news
            boolean isNews = tempUrl.contains("/news/");

            // analysis
            boolean isAnalysis = tempUrl.contains("/analysis/");

            // webinars
            boolean isWebinars = tempUrl.contains("webinars");

            // earnings
            boolean isEarnings = tempUrl.contains("earnings?cid=");
            boolean isEarningsCalendar = tempUrl.contains("earnings-calendar/");

            // comment
            boolean isComment = tempUrl.contains("comment=");

            // portfolio
            boolean isPortfolio = tempUrl.contains("portfolio");

            boolean isAlertsFeed = tempUrl.contains("alerts-feed");

            boolean isAlertCenter = tempUrl.contains("alert-center");

            boolean isAdsfree = tempUrl.contains("adsfree");

            boolean isCurrencyConverter = tempUrl.contains("currency-converter");

            boolean isBrokers = tempUrl.contains("brokers");

            boolean isTrendingStocks = tempUrl.contains("trending-stocks");

            boolean isFedRateMonitor = tempUrl.contains("fed-rate-monitor");

            // Drops one trailing slash so the endsWith checks below match both ".../crypto/" and
            // ".../crypto". An empty URL throws here and ends in the catch block with an empty
            // bundle.
            if (tempUrl.charAt(tempUrl.length() - 1) == '/') {
                tempUrl = tempUrl.substring(0, tempUrl.length() - 1);
            }

            // markets
            boolean isIndicesFutures = tempUrl.endsWith("/indices/indices-futures");
            boolean isCrypto = tempUrl.endsWith("/crypto");
            boolean isStocks = (tempUrl.endsWith("/markets") || tempUrl.endsWith("/equities"));
            boolean isBonds = tempUrl.endsWith("/rates-bonds");
            boolean isEtfs = tempUrl.endsWith("/etfs");
            boolean isSignin = tempUrl.endsWith("/signin");
            // True when the URL ends at the site's root domain; this branch opens the indices
            // screen.
            boolean isInvesting = tempUrl.endsWith("investing.com");
            // Commodity listings are excluded when the URL mentions analysis, so such URLs can
            // reach the analysis branch instead.
            boolean isCommodities = tempUrl.endsWith("/commodities") && !tempUrl.contains("analysis");
            boolean isCurrencies = tempUrl.endsWith("/currencies");
            boolean isIndices = tempUrl.endsWith("/indices") && !tempUrl.contains("comment=");

            // Both run before any branch, so campaign data and openId-style parameters are saved
            // even when no pattern matches.
            parseForAnalytics();
            parseOpenId();

            // Comment URLs may also contain "/news/" or "/analysis/"; clearing those flags lets
            // them fall through to the comment branch.
            if (isComment) {
                isNews = false;
                isAnalysis = false;
            }

            // Market listing pages: each is tracked as "Quotes", tagged with the QUOTES server
            // code and given the matching markets screen.
            if (isCommodities || isCurrencies || isIndices || isStocks || isBonds
                    || isEtfs || isIndicesFutures || isCrypto || isInvesting) {
                new Tracking(mApp).setCategory("Deep Linking").setAction("All Deep Linking events").setLabel("Quotes").sendEvent();
                mmt = EntitiesTypesEnum.QUOTES.getServerCode();
                screenId = -1;

                deepLinkData.putInt("mmt", mmt);

                // Flags are tested in this order, so only the first true one picks the screen id.
                if (isCommodities) {
                    screenId = ScreenType.MARKETS_COMMODITIES.getScreenId();
                } else if (isCurrencies) {
                    screenId = ScreenType.MARKETS_CURRENCIES.getScreenId();
                } else if (isIndices) {
                    screenId = ScreenType.MARKETS_INDICES.getScreenId();
                } else if (isStocks) {
                    screenId = ScreenType.MARKETS_STOCKS.getScreenId();
                } else if (isBonds) {
                    screenId = ScreenType.MARKETS_BONDS.getScreenId();
                } else if (isEtfs) {
                    screenId = ScreenType.MARKETS_ETFS.getScreenId();
                } else if (isCrypto) {
                    screenId = ScreenType.MARKETS_CRYPTOCURRENCY.getScreenId();
                } else if (isIndicesFutures) {
                    screenId = ScreenType.MARKETS_INDICES_FUTURES.getScreenId();
                } else if (isInvesting) {
                    screenId = ScreenType.MARKETS_INDICES.getScreenId();
                }

                if (screenId == -1) {
                    final Bundle finalData = deepLinkData;
                    BroadcastReceiver deepLinkReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            LocalBroadcastManager.getInstance(mApp).unregisterReceiver(this);

                            boolean shouldOpenExternally = intent.getBooleanExtra("SHOULD_OPEN_EXTERNALLY", false);
                            if (intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false)) {
                                int screenId = intent.getIntExtra("screen_id", -1);

                                finalData.putInt("screen_id", screenId);
                            } else {
                                //should internally open
                                int screenId = ScreenType.MARKETS_INDICES.getScreenId();

                                finalData.putInt("screen_id", screenId);
                            }

                            // This is a URL that can not be opened internally. The caller must know it needs to be opened externally.
                            finalData.putBoolean("SHOULD_OPEN_EXTERNALLY", shouldOpenExternally);

                            if (shouldOpenExternally) {
                                finalData.putString("DEEP_LINK_URL", deepLinkUri.toString());
                            }

                            finishParsing(finalData);
                        }
                    };
                    LocalBroadcastManager.getInstance(mApp).registerReceiver(deepLinkReceiver, new IntentFilter("com.quaterex.investing.ACTION_LINK_INFO"));
                    requestLinkInfo(tempUrl);
                } else {
                    // Listing pages finish synchronously with both "mmt" and "screen_id" set.
                    deepLinkData.putInt("screen_id", screenId);
                    finishParsing(deepLinkData);
                }

            } else if (isEvent) {
                mmt = EntitiesTypesEnum.EVENTS.getServerCode();

                // 18 is the length of "/economic-calendar", so this keeps only what follows it;
                // for a bare ".../economic-calendar" (trailing slash already removed) the
                // remainder is empty and the today calendar opens.
                String secondURLSection = tempUrl.substring(tempUrl.indexOf("/economic-calendar") + 18);

                if (secondURLSection.length() > 0) {
                    // The event id is the numeric tail after the last dash, e.g.
                    // ".../economic-calendar/some-event-375" gives item_id 375.
                    if (tempUrl.lastIndexOf("-") > 0) {
                        objectID = tempUrl.substring(tempUrl.lastIndexOf("-") + 1);
                        // A non-numeric tail leaves the bundle without "mmt" or "item_id", and the
                        // callback still receives it.
                        if (objectID.matches("[0-9]+")) {
                            objectIDLong = Long.parseLong(objectID);

                            deepLinkData.putInt("mmt", mmt);

                            deepLinkData.putLong("item_id", objectIDLong);
                        }
                    }
                } else {
                    new Tracking(mApp).setCategory("Deep Linking").setAction("All Deep Linking events").setLabel("Events").sendEvent();
                    screenId = ScreenType.CALENDAR_TODAY.getScreenId();

                    deepLinkData.putInt("mmt", mmt);
                    deepLinkData.putInt("screen_id", screenId);
                }
                // Both event outcomes finish synchronously; no server lookup is made for calendar
                // links.
                finishParsing(deepLinkData);
            } else if (isPortfolio) {
                new Tracking(mApp).setCategory("Deep Linking").setAction("All Deep Linking events").setLabel("Portfolio").sendEvent();
                mmt = EntitiesTypesEnum.PORTFOLIO.getServerCode();

                deepLinkData.putInt("mmt", mmt);

                // The portfolio id comes from the unstripped URL's last path segment and is only
                // stored when it is all digits, e.g. ".../portfolio/42" gives "42".
                String pfId = Uri.parse(deepLinkUrl).getLastPathSegment();
                if (!TextUtils.isEmpty(pfId) && pfId.matches("[0-9]+")) {
                    deepLinkData.putString("args_portfolio_id", pfId);
                    deepLinkData.putString("item_id", pfId);

                    // Any "edit" in the stripped URL additionally asks the receiver to open the
                    // portfolio in edit mode.
                    if (tempUrl.contains("edit")) {
                        deepLinkData.putBoolean("ENTER_EDIT_PORTFOLIO", true);
                    }
                }
                finishParsing(deepLinkData);

            } else if (isEarnings) {
                mmt = EntitiesTypesEnum.EARNINGS.getServerCode();
                screenId = InstrumentScreensEnum.EARNINGS.getServerCode();

                // The earnings id is the digits after the last "=", e.g. "...earnings?cid=77"
                // gives 77; otherwise only an empty bundle is returned.
                if (tempUrl.lastIndexOf("=") > 0) {
                    objectID = tempUrl.substring(tempUrl.lastIndexOf("=") + 1);
                    if (objectID.matches("[0-9]+")) {
                        objectIDLong = Long.parseLong(objectID);
                        deepLinkData.putInt("mmt", mmt);
                        deepLinkData.putInt("screen_id", screenId);
                        deepLinkData.putLong("item_id", objectIDLong);
                    }
                }
                finishParsing(deepLinkData);
            } else if (isNews || isAnalysis) {
                int languageIdStartIndex = tempUrl.indexOf("://");
                int languageIdEndIndex = tempUrl.indexOf(".");

                // If there is no scheme before the first dot, the label starts at index 0, so
                // "de.example.com/..." still gives "de".
                if (languageIdStartIndex > 0 && languageIdStartIndex < languageIdEndIndex) {
                    // should cut http:// from the begining
                    languageIdStartIndex = languageIdStartIndex + 3;
                } else {
                    // no scheme before the first dot, so nothing is cut
                    languageIdStartIndex = 0;
                }

                // With no dot at all, indexOf returns -1 and substring throws; the catch block
                // then finishes with whatever the bundle holds.
                String lang = tempUrl.substring(languageIdStartIndex, tempUrl.indexOf("."));
                languageId = getLanguageIdByHost(lang);

                domainFromURL = getDomain(tempUrl);
                if (isNews) {
                    mmt = EntitiesTypesEnum.NEWS.getServerCode();
                    new Tracking(mApp).setCategory("Deep Linking").setAction("All Deep Linking events").setLabel("News").sendEvent();
                } else {
                    mmt = EntitiesTypesEnum.ANALYSIS.getServerCode();
                    new Tracking(mApp).setCategory("Deep Linking").setAction("All Deep Linking events").setLabel("Analysis").sendEvent();
                }
                deepLinkData.putInt("mmt", mmt);
                // Articles with a numeric tail after the last dash, e.g. ".../news/title-2345",
                // finish here with item id, language id and full host; anything else falls through
                // to the server lookup below.
                if (tempUrl.lastIndexOf("-") > 0) {
                    objectID = tempUrl.substring(tempUrl.lastIndexOf("-") + 1);
                    if (objectID.matches("[0-9]+")) {
                        objectIDLong = Long.parseLong(objectID);
                        deepLinkData.putLong("item_id", objectIDLong);
                        deepLinkData.putInt(IntentConsts.INTENT_LANGUAGE_ID, languageId);
                        deepLinkData.putString(IntentConsts.INTENT_LANGUAGE_DOMAIN, domainFromURL);
                        finishParsing(deepLinkData);
                        return;
                    }
                }

                // No usable id in the URL, so the server is asked about it. The receiver is
                // registered before requestLinkInfo sends the request, and it unregisters itself
                // on the first reply.
                final Bundle finalData = deepLinkData;
                BroadcastReceiver deepLinkReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        LocalBroadcastManager.getInstance(mApp).unregisterReceiver(this);

                        boolean shouldOpenExternally = intent.getBooleanExtra("SHOULD_OPEN_EXTERNALLY", false);
                        if (intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false)) {
                            int screenId = intent.getIntExtra("screen_id", -1);
                            finalData.putInt("screen_id", screenId);
                        } else {
                            int screenId = ScreenType.NEWS_LATEST.getScreenId();
                            // The fallback screen follows the branch's "mmt": NEWS gets the
                            // latest-news screen, and ANALYSIS gets the most-popular analysis
                            // screen.
                            screenId = (finalData.getInt("mmt", EntitiesTypesEnum.NEWS.getServerCode()) == EntitiesTypesEnum.NEWS.getServerCode()) ? screenId : ScreenType.ANALYSIS_MOST_POPULAR.getScreenId();

                            // no screen ID came with the request's response, we still can open the NEWS/ANALYSIS item's by optional screen ID, supposed to be the default
                            finalData.putInt("screen_id", screenId);
                        }

                        // This is a URL that can not be opened internally. The caller must know it needs to be opened externally.
                        finalData.putBoolean("SHOULD_OPEN_EXTERNALLY", shouldOpenExternally);

                        if (shouldOpenExternally) {
                            finalData.putString("DEEP_LINK_URL", deepLinkUri.toString());
                        }

                        finishParsing(finalData);
                    }
                };
                LocalBroadcastManager.getInstance(mApp).registerReceiver(deepLinkReceiver, new IntentFilter("com.quaterex.investing.ACTION_LINK_INFO"));
                requestLinkInfo(tempUrl);
            } else if (isSignin) {
                // Tracks the sign-in link with its utm part: the text from "utm" up to the next
                // "&", or to the end when no "&" follows.
                if (tempUrl.contains("utm=")) {
                    int utmFirstIndex = tempUrl.indexOf("utm");
                    if (tempUrl.contains("&") && tempUrl.indexOf("&", tempUrl.indexOf("utm")) != -1) {
                        AppUtils.trackEvent("Deep Link - " + tempUrl.substring(utmFirstIndex, tempUrl.indexOf("&", tempUrl.indexOf("utm"))));
                    } else {
                        AppUtils.trackEvent("Deep Link - " + tempUrl.substring(utmFirstIndex));
                    }
                } else {
                    AppUtils.trackEvent("Deep Link");
                }

                mmt = EntitiesTypesEnum.SIGN_IN.getServerCode();
                deepLinkData.putInt("mmt", mmt);

                finishParsing(deepLinkData);
            } else if (isAlertCenter) {
                int alertsCenter = EntitiesTypesEnum.ALERTS_CENTER.getServerCode();
                deepLinkData.putInt("mmt", alertsCenter);
                finishParsing(deepLinkData);
            } else if (isAdsfree) {
                int mobileSection = EntitiesTypesEnum.BUY.getServerCode();
                deepLinkData.putInt("mmt", mobileSection);
                // The constructor flag decides whether the purchase screen credits an interstitial
                // or an email as the source.
                if (isInterstitialDeepLink) {
                    deepLinkData.putString("ANALYTICS_CUSTOM_DIMENSION_SOURCE_KEY", AnalyticsCustomDimensionValuesEnum.Interstitial.getValue());
                } else {
                    deepLinkData.putString("ANALYTICS_CUSTOM_DIMENSION_SOURCE_KEY", AnalyticsCustomDimensionValuesEnum.Email.getValue());
                }

                if (deepLinkUri != null && !TextUtils.isEmpty(deepLinkUri.toString())) {
                    String deeplinkText = deepLinkUri.toString();

                    // Everything after the adsfree path in the original URI is kept with "?"
                    // turned into "&", so "...adsfree?utm_source=a&x=b" yields
                    // "&utm_source=a&x=b".
                    int adsfreeUrlIndex = deeplinkText.indexOf("investing.com/adsfree");
                    if (adsfreeUrlIndex != -1) {
                        adsfreeUrlIndex += "investing.com/adsfree".length(); // skip URL and set string from here
                        deeplinkText = deeplinkText.substring(adsfreeUrlIndex).replace("?", "&");
                        deepLinkData.putString("analytics source utm", deeplinkText);
                    }
                }
                finishParsing(deepLinkData);
            } else if (isAlertsFeed) {
                int alertsFeed = EntitiesTypesEnum.ALERTS_FEED.getServerCode();
                deepLinkData.putInt("mmt", alertsFeed);
                finishParsing(deepLinkData);
            } else if (isEarningsCalendar) {
                deepLinkData.putInt("mmt", EntitiesTypesEnum.EARNINGS.getServerCode());
                finishParsing(deepLinkData);
            } else if (isWebinars) {
                mmt = EntitiesTypesEnum.WEBINARS_DIRECTORY.getServerCode();

                deepLinkData.putInt("mmt", mmt);

                // Webinar ids come from the last dash, as with articles, and the language label is
                // the host up to its first dot. If getDomain returned "", indexOf gives -1 and
                // substring throws into the catch block.
                if (tempUrl.lastIndexOf("-") > 0) {
                    objectID = tempUrl.substring(tempUrl.lastIndexOf("-") + 1);
                    if (objectID.matches("[0-9]+")) {
                        objectIDLong = Long.parseLong(objectID);

                        domainFromURL = getDomain(tempUrl);

                        String lang = domainFromURL.substring(0, domainFromURL.indexOf("."));

                        languageId = getLanguageIdByHost(lang);
                        deepLinkData.putInt(IntentConsts.INTENT_LANGUAGE_ID, languageId);
                        deepLinkData.putLong("item_id", objectIDLong);
                    }
                }
                finishParsing(deepLinkData);
            } else if (isComment) {
                mmt = EntitiesTypesEnum.COMMENT.getServerCode();

                int languageIdStartIndex = tempUrl.indexOf("://");
                int languageIdEndIndex = tempUrl.indexOf(".");

                // Same language-label extraction as the news/analysis branch.
                if (languageIdStartIndex > 0 && languageIdStartIndex < languageIdEndIndex) {
                    // should cut http:// from the begining
                    languageIdStartIndex = languageIdStartIndex + 3;
                } else {
                    // no scheme before the first dot, so nothing is cut
                    languageIdStartIndex = 0;
                }

                String lang = tempUrl.substring(languageIdStartIndex, tempUrl.indexOf("."));
                languageId = getLanguageIdByHost(lang);

                // The preferred id form is "comment=123"; the digits after the last "=" finish the
                // parse immediately.
                if (tempUrl.lastIndexOf("=") > 0) {
                    objectID = tempUrl.substring(tempUrl.lastIndexOf("=") + 1);
                    if (objectID.matches("[0-9]+")) {
                        objectIDLong = Long.parseLong(objectID);
                        deepLinkData.putLong("item_id", objectIDLong);
                        deepLinkData.putInt("mmt", mmt);
                        deepLinkData.putInt(IntentConsts.INTENT_LANGUAGE_ID, languageId);
                        finishParsing(deepLinkData);
                        return;
                    }
                }

                // support comments end with #{commentID}
                if (tempUrl.lastIndexOf("#") > 0) {
                    // Fallback for ids written as a fragment, e.g. "...#456"; a non-numeric
                    // fragment leaves "item_id" unset.
                    objectID = tempUrl.substring(tempUrl.lastIndexOf("#") + 1);
                    if (objectID.matches("[0-9]+")) {
                        objectIDLong = Long.parseLong(objectID);
                        deepLinkData.putLong("item_id", objectIDLong);
                    }
                }

                // Comment links always finish with "mmt" and language id, even when no id was
                // found.
                deepLinkData.putInt("mmt", mmt);
                deepLinkData.putInt(IntentConsts.INTENT_LANGUAGE_ID, languageId);
                finishParsing(deepLinkData);
            } else if (isCurrencyConverter) {
                deepLinkData.putInt("mmt", EntitiesTypesEnum.CURRENCY_CONVERTER.getServerCode());
                finishParsing(deepLinkData);
            } else if (isBrokers) {
                deepLinkData.putInt("mmt", EntitiesTypesEnum.BROKERS_DIRECTORY.getServerCode());
                finishParsing(deepLinkData);
            } else if (isTrendingStocks) {
                int trendingStocks = EntitiesTypesEnum.TRENDING_STOCKS.getServerCode();
                deepLinkData.putInt("mmt", trendingStocks);
                finishParsing(deepLinkData);
            } else if (isFedRateMonitor) {
                deepLinkData.putInt("mmt", EntitiesTypesEnum.FED_RATE_MONITOR.getServerCode());
                finishParsing(deepLinkData);
            } else if (tempUrl.startsWith("app")) {
                parseAppIndexUrl(tempUrl, deepLinkData);
                finishParsing(deepLinkData);
            } else if (tempUrl.startsWith("android-app")) {
                tempUrl = tempUrl.replace("android-app://com.quaterex.investing/app/", "app://");
                parseAppIndexUrl(tempUrl, deepLinkData);
                finishParsing(deepLinkData);
            } else { // If no match - send Broadcast to server API to examine the link
                // Unrecognised URL: a two-stage lookup in which the receiver first waits for link
                // info and, on failure, re-registers itself for the page-HTML reply.
                final Bundle finalData = deepLinkData;
                BroadcastReceiver deepLinkReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        LocalBroadcastManager.getInstance(mApp)
                                .unregisterReceiver(this);
                        // The same receiver instance handles both actions, so the action name
                        // tells which stage the reply belongs to.
                        if ("com.quaterex.investing.ACTION_LINK_INFO".equals(intent.getAction())) {
                            if (intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false)) {
                                int screenId = intent.getIntExtra("screen_id", -1);
                                String itemId = intent.getStringExtra("item_id");
                                boolean shouldOpenExternally = intent.getBooleanExtra("SHOULD_OPEN_EXTERNALLY", false);

                                finalData.putInt("mmt", EntitiesTypesEnum.QUOTES.getServerCode());
                                finalData.putInt("screen_id", screenId);
                                finalData.putBoolean("SHOULD_OPEN_EXTERNALLY", shouldOpenExternally);
                                if (shouldOpenExternally) {
                                    finalData.putString("DEEP_LINK_URL", deepLinkUri.toString());
                                }
                                // A real item id (not empty and not "0") upgrades the result from
                                // a quotes listing to a single instrument.
                                if (!TextUtils.isEmpty(itemId) && !itemId.equals("0")) {
                                    finalData.putInt("mmt", EntitiesTypesEnum.INSTRUMENTS.getServerCode());
                                    finalData.putLong("item_id", Long.parseLong(itemId));
                                }
                                finishParsing(finalData);
                            } else {
                                // Re-registration happens before requestLinkHTML so the HTML reply
                                // can reach this receiver after it unregistered itself above.
                                LocalBroadcastManager.getInstance(mApp).registerReceiver(this, new IntentFilter("com.quaterex.investing.ACTION_FETCH_URL_HTML"));
                                requestLinkHTML(deepLinkUri);
                            }
                        } else if ("com.quaterex.investing.ACTION_FETCH_URL_HTML".equals(intent.getAction())) {
                            // The page HTML is searched for an android-app link; if none is found
                            // the bundle stays empty and is still delivered.
                            final String htmlData = intent.getStringExtra("DEEP_LINK_HTML");
                            parseAndroidAppStyledURL(htmlData, finalData);
                            finishParsing(finalData);
                        }
                    }
                };
                LocalBroadcastManager.getInstance(mApp).registerReceiver(deepLinkReceiver, new IntentFilter("com.quaterex.investing.ACTION_LINK_INFO"));
                requestLinkInfo(tempUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
            finishParsing(deepLinkData);
        }
    }

    /**
     * Copies utm_source, utm_medium and utm_campaign values into AnalyticsController's static
     * fields, then sends the referral for the original URI.
     */
    private void parseForAnalytics() {
        // Appending "&" guarantees each value has a terminator, so a trailing "utm_source=news" is
        // cut as "news" rather than failing to find "&".
        String deepLinkUrl = deepLinkUri + "&";
        // 11 is the length of "utm_source=" (and of "utm_medium="), and 13 that of
        // "utm_campaign=", so each substring starts right after the "=".
        if (deepLinkUrl.contains("utm_source"))
            AnalyticsController.source = deepLinkUrl.substring(deepLinkUrl.indexOf("utm_source=") + 11, deepLinkUrl.indexOf("&", deepLinkUrl.indexOf("utm_source=")));

        if (deepLinkUrl.contains("utm_medium"))
            AnalyticsController.medium = deepLinkUrl.substring(deepLinkUrl.indexOf("utm_medium=") + 11, deepLinkUrl.indexOf("&", deepLinkUrl.indexOf("utm_medium=")));

        if (deepLinkUrl.contains("utm_campaign"))
            AnalyticsController.campaign = deepLinkUrl.substring(deepLinkUrl.indexOf("utm_campaign=") + 13, deepLinkUrl.indexOf("&", deepLinkUrl.indexOf("utm_campaign=")));

        AnalyticsController.getInstance(mApp).sendReferral(deepLinkUri);
    }

    /**
     * Saves the openId, location, sign and source query parameters into app preferences, each only
     * when it is non-empty, so an absent parameter keeps any earlier stored value.
     */
    private void parseOpenId() {
        String openId = deepLinkUri.getQueryParameter("openId");
        if (!TextUtils.isEmpty(openId)) {
            // Save open id for later use
            AppLogger.debug("open-Id found");
            mApp.setStringPrefRes(R.string.pref_link_open_id, openId);
        }

        String location = deepLinkUri.getQueryParameter("location");
        if (!TextUtils.isEmpty(location)) {
            // same as above
            AppLogger.debug("location found: %s", location);
            mApp.setStringPrefRes(R.string.pref_link_location, location);
        }

        String signature = deepLinkUri.getQueryParameter("sign");
        if (!TextUtils.isEmpty(signature)) {
            // same as above
            AppLogger.debug("signature found");
            mApp.setStringPrefRes(R.string.pref_link_signature, signature);
        }

        String source = deepLinkUri.getQueryParameter("source");
        if (!TextUtils.isEmpty(source)) {
            AppLogger.debug("source found: %s", source);
            mApp.setStringPrefRes(R.string.pref_link_source, source);
        }
    }

    /**
     * Parses an app-index URL: the first path segment is the section, followed by the item id and screen id.
     *
     * @param deepLinkUrl
     * @param deepLinkData
     */
    private void parseAppIndexUrl(String deepLinkUrl, Bundle deepLinkData) {
        // Expects segment 0 to be the section, segment 1 the item id and segment 2 the optional
        // screen id; too few segments throw, and the caller's catch handles it.
        Uri uri = Uri.parse(deepLinkUrl);
        List<String> segments = uri.getPathSegments();
        String section = segments.get(0);
        initBundleByType(deepLinkData, segments, 1, 2, section);
    }

    /**
     * Finds an android-app link inside the page HTML and parses it.
     *
     * @param htmlData
     * @param deepLinkData
     */
    private void parseAndroidAppStyledURL(String htmlData, Bundle deepLinkData) {
        try {
            int androidStringStart = htmlData.indexOf("android-app");
            // The link is only looked for after index 0; a null or link-free page leaves the
            // bundle unchanged.
            if (androidStringStart > 0) {
                // The URI ends at the next double quote, as in an HTML attribute value; a missing
                // quote makes substring throw into the catch below.
                int androidStringEnd = htmlData.indexOf("\"", androidStringStart);
                String parsedUri = htmlData.substring(androidStringStart, androidStringEnd);
                Uri uri = Uri.parse(parsedUri);
                List<String> segments = uri.getPathSegments();
                // In an android-app URI the first two path segments precede the app's own path, so
                // the section is segment 2, the id segment 3 and the screen segment 4.
                String section = segments.get(2);
                initBundleByType(deepLinkData, segments, 3, 4, section);
            }
        } catch (Exception e) {
            // Failures are recorded to Crashlytics with language, URL and class context instead of
            // being rethrown, so the caller still finishes parsing.
            Crashlytics.setInt(IntentConsts.INTENT_LANGUAGE_ID, mApp.getLanguageId());
            Crashlytics.setString("DEEP_LINK_URL", deepLinkUri.toString());
            Crashlytics.setString("class name", DeepLinkManager.class.getName());
            Crashlytics.logException(e);
        }
    }

    /**
     * Fills the bundle for known sections only; any other section leaves it untouched.
     */
    private void initBundleByType(Bundle bundle, List<String> segments, int idIndex, int screenIndex, String section) {
        switch (section) {
            case "quotes":
                // Non-numeric ids throw NumberFormatException to the caller.
                final long itemId = Long.parseLong(segments.get(idIndex));
                int screenId;
                // Without a screen segment the instrument opens on its overview screen.
                if (segments.size() > screenIndex) {
                    screenId = Integer.parseInt(segments.get(screenIndex));
                } else {
                    screenId = ScreenType.INSTRUMENTS_OVERVIEW.getScreenId();
                }
                new Tracking(mApp).setCategory("Deep Linking").setAction("All Deep Linking events").setLabel("Quotes").sendEvent();
                bundle.putInt("mmt", EntitiesTypesEnum.INSTRUMENTS.getServerCode());
                bundle.putInt("screen_id", screenId);
                bundle.putLong("item_id", itemId);
                break;
            case "signin":
                bundle.putInt("mmt", EntitiesTypesEnum.SIGN_IN.getServerCode());
                break;
        }
    }

    /**
     * Queues the page fetch as wakeful work; the result is expected as a local broadcast with the
     * same action, which the receiver registers for before calling this.
     */
    private void requestLinkHTML(Uri deepLinkUri) {
        Intent intent = new Intent("com.quaterex.investing.ACTION_FETCH_URL_HTML");
        intent.putExtra("DEEP_LINK_URL", deepLinkUri);
        WakefulIntentService.sendWakefulWork(mApp, intent);
    }

    /**
     * Queues the server link lookup; every caller registers a receiver for the same action first
     * so the reply is not missed.
     */
    private void requestLinkInfo(String deeplink) {
        Intent intent = new Intent("com.quaterex.investing.ACTION_LINK_INFO");
        intent.putExtra("DEEP_LINK_URL", deeplink);
        WakefulIntentService.sendWakefulWork(mApp, intent);
    }

    /**
     * Resolves a short link through the server, then parses the expanded URL with parseDeepLink in
     * the same manager.
     */
    private void requestShortLinkInfo(String deeplink) {
        final String finalUrlToRequest = deeplink;
        BroadcastReceiver deepLinkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LocalBroadcastManager.getInstance(mApp)
                        .unregisterReceiver(this);
                if (intent.getBooleanExtra("com.quaterex.investing.BROADCAST_FINISHED_IS_SUCCESS", false)) {
                    String newLink = intent.getStringExtra("DEEP_LINK_URL");
                    boolean shouldOpenExternally = intent.getBooleanExtra("SHOULD_OPEN_EXTERNALLY", false);

                    // An empty answer, an answer equal to the requested URL, or an external-open
                    // flag means there is nothing to parse, so the caller gets a bundle telling it
                    // to open the original URL externally.
                    if (TextUtils.isEmpty(newLink) || finalUrlToRequest.equals(newLink) || shouldOpenExternally) {
                        finishParsing(getUnrecognizedUrlBundle(finalUrlToRequest));
                    } else {
                        parseDeepLink(newLink);
                    }
                } else {
                    // A failed lookup delivers null rather than a bundle.
                    finishParsing(null);
                }
            }
        };
        // Registered before the request below, so a fast reply is caught.
        LocalBroadcastManager.getInstance(mApp).registerReceiver(deepLinkReceiver, new IntentFilter("com.quaterex.investing.ACTION_LINK_INFO"));

        // change the URL only when requesting the server
        if (deeplink.contains("invst.ly") && deeplink.contains("?")) {
            // Only the URL sent to the server loses its query; finalUrlToRequest keeps the full
            // URL for the comparison and the external fallback.
            int indexOfQuery = deeplink.indexOf("?");
            deeplink = deeplink.substring(0, indexOfQuery);
        }

        requestLinkInfo(deeplink);
    }

    /**
     * Builds the result that tells the caller to open the given URL outside the app.
     */
    private Bundle getUnrecognizedUrlBundle(String originalUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("DEEP_LINK_URL", originalUrl);
        bundle.putBoolean("SHOULD_OPEN_EXTERNALLY", true);
        return bundle;
    }
}
