package com.quaterex.investing.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quaterex.investing.ui.activities.FeedBackActivity;

import zendesk.core.AnonymousIdentity;
import zendesk.core.Zendesk;

/**
 * Entry to the support desk: the identity support requests are sent for, and the help screen.
 */
public class ZendeskHelper {

    /**
     * Requests go out for an anonymous identity; the feedback form asks for the reply address.
     */
    public static void initZendesk(Context context) {
        Zendesk.INSTANCE.setIdentity(new AnonymousIdentity.Builder().build());
    }

    /**
     * Opens the app's help and feedback screen, with the support identity set.
     */
    public static void showHelpCenter(Context context) {
        initZendesk(context);
        Intent intent = new Intent(context, FeedBackActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
