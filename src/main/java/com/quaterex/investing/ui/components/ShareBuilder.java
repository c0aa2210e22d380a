/*
 * Builds and launches an Android share chooser through a fluent API. with() creates an outer
 * ShareBuilder and the inner ShareComponent that holds the settings; each setter stores a value
 * and returns the same component, so calls chain. share() copies only the values that were set
 * into an ACTION_SEND intent, wraps it in a chooser and starts it only when some app can handle
 * the intent. If a screen name was set, it then sends an analytics event.
 */
package com.quaterex.investing.ui.components;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.quaterex.investing.data.content_provider.MetaDataHelper;
import com.quaterex.investing.utilities.analytics.Tracking;
import com.quaterex.investingCN.R;

/**
 * Share feature management class.
 * A fluent API that is responsible for creating the correct intent for the share feature.
 */
public class ShareBuilder {

    public static final String TYPE_TEXT = "text/plain";
    public static final String TYPE_PDF = "application/pdf";
    public static final String ANALYSIS = "Analysis";
    public static final String COMMENT = "Comment";
    public static final String NEWS = "News";
    public static final String WEBINAR = "Webinar";
    public static final String ECONOMIC_EVENT = "Economic Event";

    /**
     * Analytics category used for every share event.
     */
    private final String SHARE_FEATURE = "Share Feature";

    public static ShareBuilder.ShareComponent with(Activity activity) {

        // ShareComponent is an inner class, so it needs an outer ShareBuilder instance to be
        // created.
        return new ShareBuilder().new ShareComponent(activity);
    }

    public class ShareComponent {

        private Activity activity;
        private String analyticsScreenName;
        private String title;
        private String body;
        private String shareDialogTitle;
        /**
         * Defaults to plain text; setType(null) leaves the intent without a MIME type.
         */
        private String type = TYPE_TEXT;
        private Parcelable stream;

        @SuppressWarnings("WeakerAccess")
        public ShareComponent(Activity activity) {

            this.activity = activity;
        }

        public ShareComponent setBody(String body) {
            this.body = body;

            return this;
        }

        public ShareComponent setGAScreenName(String analyticsScreenName) {
            this.analyticsScreenName = analyticsScreenName;

            return this;
        }

        public ShareComponent setShareDialogTitle(String shareDialogTitle) {
            this.shareDialogTitle = shareDialogTitle;

            return this;
        }

        public ShareComponent setStream(Parcelable stream) {

            this.stream = stream;

            return this;
        }

        public ShareComponent setTitle(String title) {
            this.title = title;

            return this;
        }

        public ShareComponent setType(String type) {
            this.type = type;

            return this;
        }

        public void share() {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);

            // Each field is optional and added only when non-null, so unset values add no extra to
            // the intent.
            if (type != null)
                shareIntent.setType(type);

            if (title != null)
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);

            if (body != null)
                shareIntent.putExtra(Intent.EXTRA_TEXT, body);

            if (stream != null)
                shareIntent.putExtra(Intent.EXTRA_STREAM, stream);

            // Without an explicit dialog title, the chooser uses a localized term from
            // MetaDataHelper.
            Intent shareChooser = Intent.createChooser(shareIntent,
                    shareDialogTitle == null ? MetaDataHelper.getInstance(activity.getApplicationContext()).getTerm(R.string.webinars_share) : shareDialogTitle);
            // The check is made on the plain send intent; if no app handles it, nothing is shown
            // and no event is sent.
            if (shareIntent.resolveActivity(activity.getPackageManager()) != null) {

                activity.startActivity(shareChooser);

                // The event is sent only after the chooser was started and only when a screen name
                // was given.
                if (analyticsScreenName != null)
                    new Tracking(activity).setCategory(SHARE_FEATURE).setAction(analyticsScreenName).sendEvent();
            }
        }
    }
}
