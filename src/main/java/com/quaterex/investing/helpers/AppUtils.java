package com.quaterex.investing.helpers;

import android.app.Activity;
import android.content.res.Configuration;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.format.DateUtils;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.graphics.Typeface;
import android.util.Base64;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import app.log.AppLogger;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.data.entities.Portfolios;
import com.quaterex.investing.data.entities.User;
import com.quaterex.investing.data.realm.realm_objects.RealmSavedArticle;
import com.quaterex.investing.data.realm.realm_objects.data_objects.UserVotes;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioSums;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPositionItem;
import com.quaterex.investing.data.requests.DeviceInfo;
import com.quaterex.investing.ui.components.Quote;
import com.quaterex.investing.utilities.consts.AppConsts;
import com.quaterex.investing.data.network.NetworkConnectionManager;
import com.quaterex.investing.data.enums.EntitiesTypesEnum;
import com.quaterex.investing.data.enums.InstrumentScreensEnum;
import com.quaterex.investing_base.BaseInvestingApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import timber.log.Timber;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.realm.Realm;

import retrofit2.Response;

/**
 * Static helpers and the app-wide flags the screens share.
 */
public final class AppUtils {

    /** Unicode right-to-left mark, put before text that must run right to left. */
    public static final String RTL_MARK = "\u200F";

    /** Sign shown for the currency of a position when the quote has none of its own (US dollar). */
    public static final String DEFAULT_CURRENCY_SIGN = "$";
    /** Commission prefix of currency-pair positions, which have no currency sign. */
    public static final String DASH = "-";

    /** This build's flavour: what follows "investing" in the app package (com.quaterex.investingCN -> "CN"). */
    private static final String FLAVOR = com.quaterex.investingCN.R.class.getPackage().getName()
            .substring("com.quaterex.investing".length());

    /** The tablet layout runs (SplashSplitter chose it: a tablet in landscape mode). */
    public static boolean isTablet;

    // alerts service state
    public static boolean alertsServiceRunning;
    public static boolean alertsServiceStarted;
    public static boolean alertsServicePending;
    public static boolean alertsServiceRequested;
    public static boolean alertsServiceScheduled;
    public static boolean authorAlertsActive;
    public static boolean economicAlertsActive;
    public static boolean economicAlertsRefreshRequested;

    // screen and flow state
    public static boolean adsDisabled;
    public static boolean restoreLastScreen;
    public static boolean isAlertPush;
    public static boolean showCryptoPopup = true;
    public static boolean landingPortfolioShown;
    public static boolean socketDisabled;
    public static boolean flagsLoaded;
    public static boolean isPortfolioDefaultChanged;
    public static boolean isTwoColumns;
    public static boolean openedFromWidget;
    public static boolean animateOnFinish;
    public static boolean iframePending;
    public static boolean pendingLoginRedirect;
    public static boolean isMandatoryFlow;
    public static boolean isAppInBackground;
    public static boolean icoCalendarInBottomTabs;
    public static boolean currencyConverterInBottomTabs;
    public static boolean isDebug;
    public static boolean isDealWithoutPromotion;
    public static boolean watchlistAdHidden;
    public static boolean userSessionActive;
    public static boolean shouldOpenByType;
    public static boolean rateUsAsDialog;
    public static boolean personalDataLoaded;
    public static boolean pendingSignInResult;
    public static boolean pendingSignInAction;
    public static boolean isWebinarsListOpen;
    public static boolean isWebinarPopupClosed;
    public static boolean isVerificationShowing;
    public static boolean isSyncFromLocalPortfolio;
    public static boolean isPrestigio;
    public static boolean isPortfolioSelectionPending;
    public static boolean isPendingSignIn;
    public static boolean isIcoCalendarEnabled;
    public static boolean isFromPush;
    public static boolean isForcePushSuppressed;
    public static boolean isDefaultPortfolioOpen;
    public static boolean isCurrencyConverterEnabled;
    public static boolean askForPushAlerts;
    /** Width/height ratio of the last article image, for image views not laid out yet. */
    public static double imageRatio;
    public static long currentLangId;
    public static String newsProviderCategory;
    public static int newsCategoryIndex;
    public static int lastAlertsTabPosition;
    public static long lastAlertFeedTimestamp;
    public static int lastPagePosition;

    /** Where the current sign-in / registration was started from (sent as reg_initiator). */
    private static String regInitiator = "";

    /** Ping details waiting to go out with the next screen hit. */
    private static String pingInfo = "";

    /** Sort rule chosen per portfolio id. */
    private static final Map<Long, String> portfolioSorts = new HashMap<>();

    /** Ids of the user's saved items, as last loaded (none after sign-out). */
    private static List<?> savedIds;

    private AppUtils() {
    }

    /**
     * The Chinese edition: push goes through Baidu, no Google ads / app indexing / Play store
     * (rate-us, buy), no ICO calendar or crypto tab, red marks a rise.
     */
    public static boolean isChineseVersion() {
        return "CN".equals(FLAVOR);
    }

    /** No DFP (Google's ad server) ads: the Chinese edition has no Google ads. */
    public static boolean isDfpDisabled() {
        return isChineseVersion();
    }

    /** The edition's country (China) keeps portfolio features, such as sentiment votes, from users without portfolio access. */
    public static boolean isRestrictedCountry() {
        return isChineseVersion();
    }

    /** Push goes through Baidu (the Chinese edition), not Google's messaging. */
    public static boolean isBaiduPush() { return isChineseVersion(); }

    /** Red marks a rise and green a fall (the Chinese edition). */
    public static boolean isRedUp() { return isChineseVersion(); }

    /** The edition has no help center (the Chinese edition). */
    public static boolean shouldHideHelpCenter() { return isChineseVersion(); }

    /** Sign-in follows the install's login switch (the Chinese edition). */
    public static boolean isSignInRestricted() { return isChineseVersion(); }

    /** Sign-out is offered with saved credentials alone (the Chinese edition). */
    public static boolean isSignOutAllowed() { return isChineseVersion(); }

    /** Notifications cover instruments only: no earnings, economic or author ones (the Chinese edition). */
    public static boolean isLimitedVersion() { return isChineseVersion(); }

    /** Banners come from the app's own ad server, not DFP (the Chinese edition). */
    public static boolean shouldUseInvestingAds() { return isChineseVersion(); }

    /** No Google app indexing (the Chinese edition). */
    public static boolean isAppIndexingBlocked() { return isChineseVersion(); }

    /** No rate-us row: no Play store (the Chinese edition). */
    public static boolean isRateUsDisabled() { return isChineseVersion(); }

    /** No ICO calendar (the Chinese edition). */
    public static boolean isIcoCalendarBlocked() { return isChineseVersion(); }

    /** The crypto-only edition: crypto is the main screen, no IPO / economic events / author follow. */
    public static boolean isCryptoApp() {
        return FLAVOR.toLowerCase(Locale.ROOT).contains("crypto");
    }

    /** The crypto news tab is the latest news (the crypto edition). */
    public static boolean shouldShowLatestNews() { return isCryptoApp(); }

    /** Search covers instruments only (the crypto edition). */
    public static boolean isInstrumentOnly() { return isCryptoApp(); }

    /** No author follow (the crypto edition). */
    public static boolean isFollowDisabled() { return isCryptoApp(); }

    /** Articles get no economic event links (the crypto edition). */
    public static boolean isEventLinksDisabled() { return isCryptoApp(); }

    /** Back on the tablet's crypto pager leaves the app: crypto is the main screen (the crypto edition). */
    public static boolean shouldFinishOnBack() { return isCryptoApp(); }

    /** Opening the crypto screen makes crypto the popular markets' type (the crypto edition). */
    public static boolean shouldSetPopularMarkets() { return isCryptoApp(); }

    /** No author or economic event notification settings (the crypto edition). */
    public static boolean isRestrictedUser() { return isCryptoApp(); }

    /** The crypto tab may be shown. */
    public static boolean isCryptoAllowed() {
        return !isChineseVersion();
    }

    /** Comments are left out in the Chinese edition, like sharing. */
    public static boolean shouldHideComments(BaseInvestingApplication app) {
        return isChineseVersion();
    }

    /** Sign-in is hidden while login is turned off for this install. */
    public static boolean shouldHideSignIn(InvestingApplication app) {
        return !app.isLoginEnabled();
    }

    /** The signed-in user may not post: the account's phone is not verified yet. */
    public static boolean isRestricted(BaseInvestingApplication app) {
        User user = app.getUserDetails();
        return user != null && user.activeUserWithUnVerifiedPhone;
    }

    /** The settings offer no notification screen: the Chinese edition, whose push has no per-kind settings. */
    public static boolean isNotificationDisabled() {
        return isChineseVersion();
    }

    /** A language change clears the instruments table (names are per language), except in the Chinese edition. */
    public static boolean shouldClearInstruments() {
        return !isChineseVersion();
    }

    /** Sharing is left out in the Chinese edition, which has no Google services to share through. */
    public static boolean shouldHideShare(BaseInvestingApplication app) {
        return isChineseVersion();
    }

    /** Google app indexing can be used (not in the Chinese edition, which has no Google services). */
    public static boolean isAppIndexingAvailable(BaseInvestingApplication app) {
        return !isChineseVersion();
    }

    /** Smallest screen width of 600dp or more. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** The activity is shown in landscape (the tablet layout's side-by-side orientation). */
    public static boolean isTabletOrientation(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPhone(Context context) {
        return !isTablet(context);
    }

    /**
     * The quote row of the instrument among the rows the list shows now (a list or recycler view),
     * or null when that instrument is not on screen.
     */
    public static Quote findQuote(ViewGroup list, long quoteId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child instanceof Quote) {
                if (((Quote) child).getQuoteId() == quoteId) {
                    return (Quote) child;
                }
            } else if (child instanceof ViewGroup) {
                Quote quote = findQuote((ViewGroup) child, quoteId);
                if (quote != null) {
                    return quote;
                }
            }
        }
        return null;
    }

    /** The user turned auto-rotate off in the system settings. */
    public static boolean isOrientationLocked(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 0;
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static float convertPxToSp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * A request that got no answer is reported (with the address the IP host sees) only while the
     * device has a network: then the server, not the device, was out of reach.
     */
    public static boolean shouldReportNoConnection(Context context) {
        return NetworkConnectionManager.isConnected(context);
    }

    /** The screen id is one of the instrument page screens (InstrumentScreensEnum). */
    public static boolean isValidInstrumentScreen(int screenId) {
        return InstrumentScreensEnum.getByServerCode(screenId) != null;
    }

    /** Metadata was loaded once (the splash keeps its time), so the app's screens can be shown. */
    public static boolean isAppReady(BaseInvestingApplication app) {
        return app.getPrefLong(com.quaterex.investingCN.R.string.pref_last_metadata_update, -1L) > 0;
    }

    /** Sorts the portfolios by their portfolio_order, lowest first. */
    public static void sortPortfolios(List<Portfolios> portfolios) {
        Collections.sort(portfolios, (a, b) -> Integer.compare(a.portfolio_order, b.portfolio_order));
    }

    /** The file name of the app's SQLite database. */
    public static String getDatabaseName(Context context) {
        return InvestingContract.DB_NAME;
    }

    /** The device's browser user agent; with mobile set, marked as a mobile browser. */
    public static String getUserAgent(boolean mobile) {
        String agent = System.getProperty("http.agent", "");
        if (mobile && !agent.contains("Mobile")) {
            agent = agent + " Mobile";
        }
        return agent;
    }

    /** Chinese written with traditional characters (Taiwan, Hong Kong). */
    public static boolean isTraditionalChinese() {
        Locale locale = Locale.getDefault();
        return "zh".equals(locale.getLanguage())
                && ("TW".equals(locale.getCountry()) || "HK".equals(locale.getCountry()));
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getAppVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The drawable of a country flag, "d" + country id (0 when there is none). */
    public static int getCountryFlagResource(String countryId, Context context) {
        return context.getResources().getIdentifier("d" + countryId, "drawable", context.getPackageName());
    }

    public static int getCountryFlagResource(int countryId, Context context) {
        return getCountryFlagResource(String.valueOf(countryId), context);
    }

    /** The items' text, separated by the separator ("" for none). */
    public static String join(Iterable<?> items, String separator) {
        StringBuilder sb = new StringBuilder();
        if (items == null) {
            return "";
        }
        Iterator<?> it = items.iterator();
        while (it.hasNext()) {
            sb.append(it.next());
            if (it.hasNext()) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    public static boolean isInteger(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    public static boolean isLong(String value) {
        try {
            Long.parseLong(value);
            return true;
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    public static boolean isNumeric(String value) {
        try {
            Double.parseDouble(value);
            return true;
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }

    public static boolean isNotEmpty(String value) {
        return value != null && !value.trim().isEmpty();
    }

    /** The article id at the end of an article link, "...-123456" or ".../123456" (0 when there is none). */
    public static long parseIdFromUrl(String url) {
        if (url == null) {
            return 0L;
        }
        Matcher matcher = Pattern.compile("(\\d+)/?(?:[?#].*)?$").matcher(url);
        return matcher.find() ? Long.parseLong(matcher.group(1)) : 0L;
    }

    /** The number with the given decimals, with the decimal comma where the user's format uses it. */
    public static String formatNumber(BaseInvestingApplication app, Number value, int decimals) {
        Locale locale = usesCommaDecimalSeparator(app) ? Locale.GERMANY : Locale.US;
        return String.format(locale, "%,." + decimals + "f", value.doubleValue());
    }

    /** "," where the user's number format uses the decimal comma, else ".". */
    public static String getDecimalSeparator(BaseInvestingApplication app) {
        return usesCommaDecimalSeparator(app) ? "," : ".";
    }

    /** The number text (written with a decimal point) with the user's decimal separator. */
    public static String localizeNumber(BaseInvestingApplication app, String number) {
        if (number == null || !usesCommaDecimalSeparator(app)) {
            return number;
        }
        return number.replace('.', ',');
    }

    public static boolean isValidEmail(CharSequence email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** A first or last name: not blank and made of letters, spaces, apostrophes, dots and hyphens. */
    public static boolean isValidName(String name) {
        return name != null && !name.trim().isEmpty() && name.trim().matches("[\\p{L} .'-]+");
    }

    /** A sign-up password: at least 6 characters, with a letter and a digit. */
    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= 6
                && password.matches(".*\\p{L}.*") && password.matches(".*\\d.*");
    }

    /** A colour string android.graphics.Color can parse, e.g. "#1a2b3c". */
    public static boolean isValidColor(String color) {
        return color != null && color.matches("#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})");
    }

    /** Lowercase hex MD5 of the text (the server signs the paid state this way). */
    public static String hashToken(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.US, "%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The request token, or a password for the login api, as Base64 (no line breaks). */
    public static String encodeToken(String token) {
        return Base64.encodeToString(token.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The toast text with the name in bold put after it ("" for no text). */
    public static SpannableStringBuilder buildToastText(Context context, String text, String name) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (TextUtils.isEmpty(text)) {
            return sb;
        }
        sb.append(text);
        if (!TextUtils.isEmpty(name)) {
            sb.append(' ');
            int start = sb.length();
            sb.append(name);
            sb.setSpan(new StyleSpan(Typeface.BOLD), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    public static String formatDate(long millis, String pattern) {
        return formatDate(millis, pattern, Locale.getDefault());
    }

    public static String formatDate(long millis, String pattern, Locale locale) {
        return new SimpleDateFormat(pattern, locale).format(new Date(millis));
    }

    /** The date in the medium date format of the locale. */
    public static String formatDate(long millis, Locale locale) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(new Date(millis));
    }

    /** In the locale of the context's configuration. */
    public static String formatDate(long millis, String pattern, Context context) {
        return formatDate(millis, pattern, context.getResources().getConfiguration().getLocales().get(0));
    }

    /**
     * Writes the rows as a CSV file of that name in the app's cache folder (fields with a comma,
     * quote or line break are quoted) and gives its path; null when it cannot be written.
     */
    public static String buildCsvFile(Context context, String fileName, List<List<String>> rows) {
        File file = new File(context.getCacheDir(), fileName);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            for (List<String> row : rows) {
                StringBuilder line = new StringBuilder();
                for (int i = 0; i < row.size(); i++) {
                    String field = row.get(i) == null ? "" : row.get(i);
                    if (field.contains(",") || field.contains("\"") || field.contains("\n")) {
                        field = "\"" + field.replace("\"", "\"\"") + "\"";
                    }
                    if (i > 0) {
                        line.append(',');
                    }
                    line.append(field);
                }
                writer.write(line.append("\n").toString());
            }
        } catch (IOException e) {
            Timber.e(e, "CSV file %s not written", fileName);
            return null;
        }
        return file.getAbsolutePath();
    }

    /** A quote's time: the time of day ("HH:mm") when it is from today, otherwise the day ("dd/MM"). */
    public static String formatDate(long millis) {
        return formatDate(millis, DateUtils.isToday(millis) ? "HH:mm" : "dd/MM");
    }

    /** Time of day, "HH:mm". */
    public static String formatTime(long millis) {
        return formatDate(millis, "HH:mm");
    }

    /** Milliseconds of the date text in the pattern (0 when it doesn't parse). */
    public static long parseDate(String text, String pattern) {
        try {
            Date date = new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text);
            return date != null ? date.getTime() : 0L;
        } catch (ParseException e) {
            return 0L;
        }
    }

    /** A date written "dd/MM/yyyy HH:mm" rewritten in the pattern (the text as given when it doesn't parse). */
    public static String convertDate(String date, String pattern) {
        try {
            Date parsed = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH).parse(date);
            return parsed != null ? new SimpleDateFormat(pattern, Locale.ENGLISH).format(parsed) : date;
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * The info line of a news or analysis item: its source (provider or author) and date,
     * "source | MMM dd, yyyy HH:mm", with the comment count after it when there are comments.
     */
    public static String formatArticleInfo(Context context, String source, long millis, String commentsCount) {
        String info = context.getString(com.quaterex.investingCN.R.string.article_info, source != null ? source : "",
                formatDate(millis, AppConsts.DATE_NEWS, context));
        if (isInteger(commentsCount) && Integer.parseInt(commentsCount) > 0) {
            info = context.getString(com.quaterex.investingCN.R.string.article_info, info, commentsCount);
        }
        return info;
    }

    /** The store page of this app. */
    public static void openAppStore(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The system screen of this app's notification settings. */
    public static Intent getNotificationSettingsIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** An ad request builder with the app-wide targeting. */
    public static PublisherAdRequest.Builder createAdRequestBuilder(InvestingApplication app) {
        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
        app.addAdTargeting(builder);
        return builder;
    }

    /** The ad section of a content type (mmt), from the sections the server sent ("" when unknown). */
    public static String getAdSection(InvestingApplication app, String mmt) {
        String section = app.getPrefMap(com.quaterex.investingCN.R.string.pref_dfp_sections).get(mmt);
        return section != null ? section : "";
    }

    public static String getAdSection(InvestingApplication app, EntitiesTypesEnum entityType) {
        return getAdSection(app, String.valueOf(entityType.getServerCode()));
    }

    public static void addSectionTargeting(String section, PublisherAdRequest.Builder builder) {
        builder.addCustomTargeting("Section", section);
    }

    /** The "Crypto_Instrument" targeting value of an instrument page: "yes" when its ad section is crypto's. */
    public static String getCryptoInstrument(String dfpSection) {
        return dfpSection != null && dfpSection.toLowerCase(Locale.ROOT).contains("crypto") ? "yes" : "no";
    }

    public static void tintImage(ImageView image, int colorRes) {
        if (image == null || image.getDrawable() == null) {
            return;
        }
        DrawableCompat.setTint(DrawableCompat.wrap(image.getDrawable()).mutate(),
                ContextCompat.getColor(image.getContext(), colorRes));
    }

    /** Fades the view's background from one colour to the other over the duration (ms). */
    public static void animateBackgroundColor(View view, int colorFrom, int colorTo, int duration) {
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> view.setBackgroundColor((int) a.getAnimatedValue()));
        animator.start();
    }

    /** Fades the text colour from one colour to the other over the duration (ms). */
    public static void animateTextColor(TextView view, int colorFrom, int colorTo, int duration) {
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> view.setTextColor((int) a.getAnimatedValue()));
        animator.start();
    }

    /** Decimal comma: the server's number format setting for the user's edition is "eu". */
    public static boolean usesCommaDecimalSeparator(BaseInvestingApplication app) {
        return app.getPrefString("numericFormat", "us").contains("eu");
    }

    /** The terms text changed since the user agreed (the agreed md5 differs from the given one). */
    public static boolean isTermsChanged(BaseInvestingApplication app, String termsMd5) {
        return termsMd5 != null
                && !termsMd5.equals(app.getPrefString(com.quaterex.investingCN.R.string.pref_md5_terms_and_condition_agreed, null));
    }

    /** A stock-screener criterion's name for tracking: its key. */
    public static String getCriteriaName(String key) {
        return key;
    }

    /** A screener sort value without its direction suffix (":d" / ":a"). */
    public static String getPureParamName(String sortValue) {
        int colon = sortValue.indexOf(':');
        return colon < 0 ? sortValue : sortValue.substring(0, colon);
    }

    /** The tracking label of a list position, counted from 1 (fromOne) or from 0. */
    public static String getPositionLabel(int position, boolean fromOne) {
        return "Position " + (fromOne ? position + 1 : position);
    }

    /** The tracking name of a pager page: its number, counted from 1. */
    public static String getPageName(BaseInvestingApplication app, int position) {
        return "Page " + (position + 1);
    }

    /**
     * The item types of a screen layout as the server sends it (as NewsListAdapter2 reads it, e.g.
     * "FS1,W1,{L1,P50}"): the codes before "{" are placed once, the codes between "{" and "}"
     * repeat (repeating); without "{" the whole pattern is both. The repeating part is never empty
     * (L1 rows).
     */
    public static java.util.LinkedList<com.quaterex.investing.adapters.NewsListAdapter.ItemType> getAdViewTypes(BaseInvestingApplication app, String screenLayout, boolean repeating) {
        java.util.LinkedList<com.quaterex.investing.adapters.NewsListAdapter.ItemType> types = new java.util.LinkedList<>();
        String part = screenLayout == null ? "" : screenLayout;
        if (part.contains("{")) {
            part = repeating ? part.substring(part.indexOf("{") + 1, part.indexOf("}")) : part.substring(0, part.indexOf("{"));
        }
        // the codes in the order of ItemType
        java.util.List<String> codes = java.util.Arrays.asList("FS1", "W1", "W2", "B1", "L2", "L1", "", "P250", "P100", "P50", "AH", "A");
        for (String code : part.replaceAll("[\\[\\]*]", "").split(",")) {
            int index = codes.indexOf(code.trim());
            if (index >= 0 && !code.trim().isEmpty()) {
                types.add(com.quaterex.investing.adapters.NewsListAdapter.ItemType.values()[index]);
            }
        }
        if (repeating && types.isEmpty()) {
            types.add(com.quaterex.investing.adapters.NewsListAdapter.ItemType.ROW_IMAGE_FIRST);
        }
        return types;
    }

    /**
     * Alerts of the kind the channel id names can't reach the user: the app's notifications, or that kind's
     * notification channel, are turned off.
     */
    public static boolean alertExists(Context context, String alertId) {
        androidx.core.app.NotificationManagerCompat manager = androidx.core.app.NotificationManagerCompat.from(context);
        android.app.NotificationChannel channel = manager.getNotificationChannel(alertId);
        return !manager.areNotificationsEnabled()
                || channel != null && channel.getImportance() == android.app.NotificationManager.IMPORTANCE_NONE;
    }

    /** Tells that alerts of this kind are turned off, and opens the app's notification settings to turn them on. */
    public static void showAlertExistsDialog(Context context, MetaDataHelper meta) {
        new android.app.AlertDialog.Builder(context)
                .setMessage(meta.getTerm(com.quaterex.investingCN.R.string.alerts_notifications_off))
                .setPositiveButton(meta.getTerm(com.quaterex.investingCN.R.string.alerts_settings), (dialog, which) ->
                        context.startActivity(new Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                .putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, context.getPackageName())))
                .setNegativeButton(meta.getTerm(com.quaterex.investingCN.R.string.got_it), null)
                .show();
    }

    /** A value the server sends as a term key (e.g. a broker's yes/no answers), in the edition's language. */
    public static String translateValue(String value, MetaDataHelper meta) {
        return meta.getTerm(value);
    }

    /** A content type (mmt) the app knows. */
    public static boolean isKnownMmt(int mmt) {
        return EntitiesTypesEnum.getByServerCode(mmt) != null;
    }

    /** The request succeeded and brought a body. */
    public static boolean isValidResponse(Response<?> response, BaseInvestingApplication app) {
        return response != null && response.isSuccessful() && response.body() != null;
    }

    public static String getPortfolioSort(long portfolioId) {
        return portfolioSorts.get(portfolioId);
    }

    public static void savePortfolioSort(long portfolioId, String sortRule) {
        portfolioSorts.put(portfolioId, sortRule);
    }

    /** Details of a signed-in user are stored (a user with an email). */
    public static boolean hasUserData(BaseInvestingApplication app) {
        User user = app.getUserDetails();
        return user != null && !TextUtils.isEmpty(user.email);
    }

    /** The stored user's account is not active yet: its email or phone confirmation is still pending. */
    public static boolean isConfirmationRequired(BaseInvestingApplication app) {
        User user = app.getUserDetails();
        return user != null && !"Active".equals(user.user_status);
    }

    /** The stored user has the details sign-up asks for: first and last name and an email. */
    public static boolean isProfileComplete(BaseInvestingApplication app) {
        User user = app.getUserDetails();
        return user != null && !TextUtils.isEmpty(user.firstName) && !TextUtils.isEmpty(user.lastName)
                && !TextUtils.isEmpty(user.email);
    }

    /** Sign-up asks for an explicit tick on the terms: the Chinese edition. */
    public static boolean isTermsAgreementRequired() {
        return isChineseVersion();
    }

    /** The app is about to restart (theme change): the last screen is restored afterwards. */
    public static void saveAppState(BaseInvestingApplication app) {
        restoreLastScreen = true;
    }

    /** No email alerts are offered: a guest, or a user whose account has no email (signed up by phone). */
    public static boolean shouldHideEmail(BaseInvestingApplication app) {
        User user = app.getUserDetails();
        return !app.isLoggedIn() || user == null || TextUtils.isEmpty(user.email);
    }

    /** The language edition's default calendar filters are dropped, to be set again from the new edition's metadata. */
    public static void resetDefaultFilters(BaseInvestingApplication app) {
        app.setDefaultEarningsCountries(new HashSet<>());
        app.setDefaultIpoCountries(new HashSet<>());
    }

    /** Keeps the ids of the user's saved items (null drops them). */
    public static void setSavedIds(List<?> ids) {
        savedIds = ids;
    }

    /** Removes what belongs to the signed-out user: saved items, portfolio positions and sums, votes. */
    public static void clearUserData(BaseInvestingApplication app) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(r -> {
                r.delete(RealmSavedArticle.class);
                r.delete(RealmPositionItem.class);
                r.delete(RealmPortfolioSums.class);
                r.delete(UserVotes.class);
            });
        } finally {
            realm.close();
        }
    }

    /** Remembers where the sign-in flow was started from. */
    public static void setSignInSource(String source) {
        regInitiator = source != null ? source : "";
        AppLogger.tag("analytics").debug("Sign in source: %s", regInitiator);
    }

    public static void setSignInSource(Context context, String source) {
        setSignInSource(source);
    }

    public static String getRegInitiator() {
        return regInitiator;
    }

    public static void resetRegInitiator() {
        regInitiator = "";
    }

    /** Parameters that tell the device and app version, put at the end of outgoing (trade now) links. */
    public static String getDeviceParams(BaseInvestingApplication app) {
        DeviceInfo info = app.getDeviceInfo();
        return "&os=Android&os_ver=" + info.sdkNumber + "&app_ver=" + info.appVersion;
    }

    public static String getPingInfo() {
        return pingInfo;
    }

    public static void setPingInfo(String info) {
        pingInfo = info != null ? info : "";
    }

    public static void trackEvent(String event) {
        AppLogger.tag("analytics").debug("Event: %s", event);
    }

    public static void trackEvent(Context context, String event) {
        trackEvent(event);
    }

    public static void trackEvent(Context context, String category, String label) {
        AppLogger.tag("analytics").debug("Event: %s - %s", category, label);
    }

    public static void trackScreen(String screen) {
        AppLogger.tag("analytics").debug("Screen: %s", screen);
    }

    /** A tap on a news item: one from a third-party site is counted for its provider. */
    public static void reportArticleClick(Context context, String thirdPartyUrl, String providerName) {
        if (!TextUtils.isEmpty(thirdPartyUrl)) {
            trackEvent(context, "Third Party News", providerName);
        }
    }

    /** An error caught in the named class, logged. */
    public static void logError(BaseInvestingApplication app, String className) {
        AppLogger.tag("error").debug("Error in %s", className);
    }
}
