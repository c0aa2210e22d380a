package com.quaterex.investing.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.quaterex.investing.data.enums.WidgetPortfolioScreensEnum;
import com.quaterex.investing.data.realm.realm_objects.portfolio.RealmPortfolioItem;
import com.quaterex.investing.ui.activities.SplashSplitter;
import com.quaterex.investingCN.R;

import io.realm.Realm;

/**
 * The home-screen portfolio widget. Its list rows come from {@link RemoteFetchService}, whose
 * {@link PortfolioWidgetFactory} reports back through the WIDGET_ACTION_* broadcasts below.
 */
public class WidgetProvider extends AppWidgetProvider {

    /**
     * Extra that carries the widget ids, the same key the widget framework uses.
     */
    public static final String widgetIdKey = AppWidgetManager.EXTRA_APPWIDGET_IDS;

    private static final String ACTION_UPDATE = "com.quaterex.investingCN.WIDGET_ACTION_UPDATE";
    private static final String ACTION_NO_DATA = "com.quaterex.investingCN.WIDGET_ACTION_NO_DATA";
    private static final String ACTION_FINISHED_LOADING = "com.quaterex.investingCN.WIDGET_ACTION_FINISHED_LOADING";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            appWidgetManager.updateAppWidget(appWidgetId, buildViews(context, appWidgetId, false));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action = intent.getAction();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = intent.getIntArrayExtra(widgetIdKey);
        if (appWidgetIds == null) {
            appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetProvider.class));
        }
        if (ACTION_UPDATE.equals(action)) {
            // The app's state travels with the broadcast, so the rows are drawn without the app.
            RemoteFetchService.isLoggedIn = intent.getBooleanExtra("WIDGET_INTENT_APP_IS_LOGGED_IN", RemoteFetchService.isLoggedIn);
            RemoteFetchService.isDarkTheme = intent.getBooleanExtra("WIDGET_INTENT_APP_IS_DARK_THEME", RemoteFetchService.isDarkTheme);
            RemoteFetchService.isRtl = intent.getBooleanExtra("WIDGET_INTENT_APP_IS_RTL", RemoteFetchService.isRtl);
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_list);
        } else if (ACTION_NO_DATA.equals(action) || ACTION_FINISHED_LOADING.equals(action)) {
            for (int appWidgetId : appWidgetIds) {
                appWidgetManager.updateAppWidget(appWidgetId, buildViews(context, appWidgetId, ACTION_NO_DATA.equals(action)));
            }
        }
    }

    private RemoteViews buildViews(Context context, int appWidgetId, boolean empty) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.portfolio_widget_layout);

        Intent serviceIntent = new Intent(context, RemoteFetchService.class);
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The data uri keeps one factory per widget.
        serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(R.id.widget_list, serviceIntent);

        // Rows fill in their own action and extras; the template opens the app's entry.
        Intent rowIntent = new Intent(context, SplashSplitter.class);
        rowIntent.putExtra(widgetIdKey, new int[]{appWidgetId});
        PendingIntent rowTemplate = PendingIntent.getActivity(context, appWidgetId, rowIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        views.setPendingIntentTemplate(R.id.widget_list, rowTemplate);

        // The header's taps carry their action: the logo's to the app's entry (SplashSplitter), which opens the app for
        // it; the others' to WidgetManagerActivity, where the entry forwards them once the terms are agreed. Each has
        // its own intent action, so their pending intents differ.
        int[] header = {R.id.portfolio_name, R.id.widget_add_to_portfolio, R.id.widget_settings, R.id.widget_logo};
        WidgetPortfolioScreensEnum[] actions = {WidgetPortfolioScreensEnum.PORTFOLIO, WidgetPortfolioScreensEnum.SEARCH, WidgetPortfolioScreensEnum.SETTINGS, WidgetPortfolioScreensEnum.LOGO};
        for (int i = 0; i < header.length; i++) {
            Intent tap = new Intent(context, actions[i] == WidgetPortfolioScreensEnum.LOGO ? SplashSplitter.class : WidgetManagerActivity.class).setAction("WIDGET_ACTION_" + actions[i].name()).putExtra("FROM_WIDGET_KEY", true)
                    .putExtra("WIDGET_ACTION", actions[i].getCode()).putExtra(widgetIdKey, new int[]{appWidgetId});
            views.setOnClickPendingIntent(header[i], PendingIntent.getActivity(context, appWidgetId, tap, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmPortfolioItem portfolio = realm.where(RealmPortfolioItem.class).equalTo("isWidgetPortfolio", true).findFirst();
            views.setTextViewText(R.id.portfolio_name, portfolio != null ? portfolio.getName() : "");
        }

        views.setViewVisibility(R.id.widget_list, empty ? View.GONE : View.VISIBLE);
        views.setViewVisibility(R.id.widget_empty, empty ? View.VISIBLE : View.GONE);
        return views;
    }
}
