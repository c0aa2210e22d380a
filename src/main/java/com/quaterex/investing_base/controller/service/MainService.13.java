package com.quaterex.investing_base.controller.service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.WakefulIntentService;
import android.text.TextUtils;

import com.quaterex.investing_base.BaseInvestingApplication;
import com.quaterex.investing_base.controller.IntentKeys;
import com.quaterex.investing_base.controller.Utils;
import com.quaterex.investing.data.content_provider.InvestingContract;
import com.quaterex.investing_base.controller.network.ApiClient;
import com.quaterex.investing_base.model.AuthenticationTypeEnum;
import com.quaterex.investing_base.model.EntitiesTypesEnum;
import com.quaterex.investing.data.entities.User;
import com.quaterex.investing.data.entities.UserTmp;
import com.quaterex.investing.data.requests.AuthenticationRequest;
import com.quaterex.investing_base.model.responses.AuthenticationResponse;
import com.quaterex.investing_base.model.responses.CalendarAttrResponse;
import com.quaterex.investing_base.model.responses.GetAuthorRegisterResponse;
import com.quaterex.investing_base.model.responses.GetAuthorUnfollowResponse;
import com.quaterex.investing_base.model.responses.GetEarningsEventResponse;
import com.quaterex.investing_base.model.responses.GetEventRegisterResponse;
import com.quaterex.investing_base.model.responses.GetInstrumentAlertsResponse;
import com.quaterex.investing_base.model.responses.GetInstrumentsResponse;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MainService extends WakefulIntentService {
    private BaseInvestingApplication application;
    private ApiClient apiClient;

    private boolean authenticate(Intent mIntent, Intent intent) {
        AuthenticationRequest request = new AuthenticationRequest();
        request.firstname = mIntent.getStringExtra("firstname");
        request.lastname = mIntent.getStringExtra("lastname");
        request.email = mIntent.getStringExtra("email");
        request.network_ID = mIntent.getIntExtra("AUTH_NETWORK_ID", 0);

        String password = mIntent.getStringExtra("password");
        String phone = mIntent.getStringExtra(IntentKeys.PHONE_NUMBER);
        request.brokerDealId = mIntent.getIntExtra("broker_deal_id", 0);
        request.userStatus = mIntent.getStringExtra("active");
        request.isDealIdFromWebinar = mIntent.getBooleanExtra("is_from_webinar", false);

        if (!TextUtils.isEmpty(phone)) {
            request.phone = phone;
            request.phonePrefixName = mIntent.getStringExtra(IntentKeys.PHONE_PREFIX_NAME);
            request.phonePrefixCode = mIntent.getStringExtra(IntentKeys.PHONE_PREFIX_CODE);
            // The flag is sent as lowercase "yes" or "no", while the response flag
            // incomplete_is_phone is compared case-insensitively.
            request.is_phone = "Yes".toLowerCase();
        } else {
            request.is_phone = "No".toLowerCase();
        }

        if (!TextUtils.isEmpty(password)) {
            // The password is sent only in encoded form and is left unset when empty, so flows
            // such as social login send no password field.
            request.password = Utils.encodePassword(password);
        }

        request.social_user_id = mIntent.getStringExtra("user_id");

        AuthenticationResponse response = null;

        int funcType = mIntent.getIntExtra("authentication_type", 0);
        // An unknown type value yields null, so no request is made, response stays null and the
        // method returns false.
        AuthenticationTypeEnum type = AuthenticationTypeEnum.getByType(funcType);
        if (type != null) {
            switch (type) {
                case LOGIN:
                    response = apiClient.login(request);
                    break;
                case REGISTER:
                    request.user_image_url = mIntent.getStringExtra("image_url");
                    request.socialUserData = mIntent.getStringExtra("social_user_data");
                    response = apiClient.register(request);
                    break;
                case SOCIAL_NEW:
                    request.user_image_url = mIntent.getStringExtra("image_url");
                    request.token = mIntent.getStringExtra("token");
                    request.socialType = mIntent.getStringExtra("social_type");
                    response = apiClient.registerSocial(request);
                    break;
                case SOCIAL_SAVE_USER_INCOMPLETE:
                    request.socialUserData = mIntent.getStringExtra("social_user_data");
                    request.user_image_url = mIntent.getStringExtra("image_url");
                    request.token = mIntent.getStringExtra("token");
                    response = apiClient.saveIncompleteSocialUser(request);
                    break;
                case FORGOT_PASSWORD:
                    response = apiClient.forgotPassword(request);
                    break;
                case SEND_CONFIRM:
                    response = apiClient.sendConfirmation(request);
                    break;
            }
        }

        // The caller always gets the requested type back, even when the type is unknown and no
        // request was sent.
        intent.putExtra("authentication_type", funcType);
        if (response != null) {
            if (response.data.social_user_data != null) {
                intent.putExtra("social_user_data", response.data.social_user_data);
            }

            if (response.system.registrationAction != null && response.system.registrationAction.nextAction != null) {
                // for incomplete account
                intent.putExtra("nextAction", response.system.registrationAction.nextAction);
                intent.putExtra("email", response.data.user_email);
                intent.putExtra("firstName", response.data.user_firstname);
                intent.putExtra("lastName", response.data.user_lastname);
                intent.putExtra("userId", response.data.social_user_id);
                intent.putExtra("networkId", response.data.network_id);

                // The geo preference, defaulting to "US", fills the country code only when the
                // incomplete account reports a phone; a non-empty member_phone_country_code below
                // overwrites it.
                if ("Yes".equalsIgnoreCase(response.data.incomplete_is_phone)) {
                    intent.putExtra(IntentKeys.PHONE_COUNTRY_CODE,
                            application.getPrefString(com.quaterex.investingCN.R.string.pref_geo_loaction, "US"));
                }
                // deal form params
                intent.putExtra("deal_id", response.data.incomplete_deal_id);
                intent.putExtra("is_iframe", response.data.incomplete_is_iframe);
                intent.putExtra("is_phone", response.data.incomplete_is_phone);
                intent.putExtra("broker_name", response.data.incomplete_broker_name);

                // A network_id of 0 is treated as unset here, and the social network id overrides
                // the networkId extra written above only in that case.
                if ((response.data.network_id == 0) && (response.data.social_network_id != 0)) {
                    // if network_id == 0 and social_network_id != 0, insert social_network_id into network_id
                    intent.putExtra("networkId", response.data.social_network_id);
                }

                if (!TextUtils.isEmpty(response.data.member_phone_phone)) {
                    intent.putExtra(IntentKeys.PHONE_NUMBER, response.data.member_phone_phone);
                }
                if (!TextUtils.isEmpty(response.data.member_phone_country)) {
                    intent.putExtra(IntentKeys.PHONE_PREFIX_CODE, response.data.member_phone_country);
                }
                if (!TextUtils.isEmpty(response.data.member_phone_country_code)) {
                    intent.putExtra(IntentKeys.PHONE_COUNTRY_CODE, response.data.member_phone_country_code);
                }
            }

            // keep the new token aside until the login completes
            if (response.data.token != null && response.data.token.length() > 0) {
                // UserTmp is replaced only when none is held or its token differs, so a repeat
                // response with the same token keeps the existing waiting entry instead of
                // resetting it.
                if (application.getUserTmp() == null || !application.getUserTmp().token.equals(response.data.token)) {
                    UserTmp userTmp = new UserTmp();
                    userTmp.token = response.data.token;
                    userTmp.loginWaiting = true;
                    application.setUserTmp(userTmp);
                }
                intent.putExtra("token", response.data.token);
            }

            // These overwrite the email written for incomplete accounts with the same response
            // field, so both paths report one value.
            if (response.data != null) {
                intent.putExtra("AUTH_NETWORK_ID", response.data.network_id);
                intent.putExtra("email", response.data.user_email);
                intent.putExtra("user_id", response.data.user_ID);
            }

            // Only the exact lowercase "ok" counts as success; any other status, including null,
            // reports status 2.
            if (response.system.status != null && response.system.status.equals("ok")) {
                intent.putExtra("status", 1);
                // Only these four types create a session; FORGOT_PASSWORD and SEND_CONFIRM can
                // succeed without changing the stored user.
                if (funcType == AuthenticationTypeEnum.REGISTER.getType()
                        || funcType == AuthenticationTypeEnum.LOGIN.getType()
                        || funcType == AuthenticationTypeEnum.SOCIAL_NEW.getType()
                        || funcType == AuthenticationTypeEnum.SOCIAL_SAVE_USER_INCOMPLETE.getType()) {
                    User user = new User();
                    user.userId = response.data.user_ID;
                    user.token = response.data.token;
                    user.firstName = response.data.user_firstname;
                    user.lastName = response.data.user_lastname;
                    user.email_status = response.data.email_status;
                    user.imageUrl = response.data.member_profile_image_url;
                    user.email = response.data.user_email;
                    user.networkId = response.data.network_id;
                    user.user_status = response.data.user_status;
                    // remember the token of the user logged in before this one
                    String sendUserTokenStr = application.getUserDetails() != null && application.getUserDetails().token != null ? application.getUserDetails().token : "";
                    // The previous token is read before setUser replaces the current user;
                    // swapping these two lines would store the new user's own token as the
                    // previous one.
                    application.setPreviousUserToken(sendUserTokenStr);
                    application.setUser(user);
                    registerUserIfUdidChanged();
                    // After a successful login the temporary entry is kept but emptied, with
                    // loginWaiting false and token "", so a later check against a new token always
                    // finds a mismatch.
                    if (application.getUserTmp() != null) {
                        UserTmp userTmp = application.getUserTmp();
                        userTmp.loginWaiting = false;
                        userTmp.token = "";
                        application.setUserTmp(userTmp);
                    }
                }
            } else {
                intent.putExtra("status", 2);
            }

            if (response.system != null && response.system.messages != null) {
                intent.putExtra("messageCode", response.system.messages.id);
                intent.putExtra("display_message", response.system.messages.display_message);

                if (response.data.errors != null && response.data.errors.size() > 0) {
                    intent.putExtra("errors", response.data.errors);
                }
            }

            // If the response carried no token, the request's token is echoed so the receiver
            // always finds a "token" extra, which may be null.
            if (!intent.hasExtra("token")) {
                intent.putExtra("token", mIntent.getStringExtra("token"));
            }

            return true;
        }

        return false;
    }

    private void handleNewsOrAnalysis(Intent mIntent, Intent intent) {
        // getExtras() is assumed non-null; missing numeric extras read as 0 and a missing id
        // becomes "0".
        int mmt = mIntent.getExtras().getInt("mmt");
        int server_code = mIntent.getExtras().getInt(IntentKeys.SERVER_CODE);
        String article_ID = String.valueOf(mIntent.getExtras().getLong(IntentKeys.id));
        String news_alert_link = mIntent.getExtras().getString(IntentKeys.FULL_URL);

        intent.putExtra(IntentKeys.id, mIntent.getExtras().getLong(IntentKeys.id));

        ArrayList<String> news_article_IDs = new ArrayList<String>();
        ArrayList<String> analysis_article_IDs = new ArrayList<String>();

        // An mmt that maps to neither NEWS nor ANALYSIS leaves both lists empty, and loadArticles
        // is still called.
        switch (EntitiesTypesEnum.getByServerCode(mmt)) {
            case NEWS:
                news_article_IDs.add(article_ID);
                break;
            case ANALYSIS:
                analysis_article_IDs.add(article_ID);
                break;
        }
        loadArticles(news_article_IDs, analysis_article_IDs, server_code, news_alert_link);
    }

    private boolean handlePairSiblings(Intent mIntent, Intent intent) {
        long pair_ID = mIntent.getLongExtra("INTENT_INSTRUMENT_ID", 0);
        boolean dropdownExist = false;
        boolean result = true;
        GetInstrumentsResponse response;

        ArrayList<String> pairsList = new ArrayList<String>();
        pairsList.add("" + pair_ID);

        Cursor cursor = queryInstrument(pair_ID);

        // A cached row answers the dropdown flag locally; only on a cache miss is the instrument
        // fetched and stored, and that response is reused below for siblings.
        if (cursor != null && cursor.moveToFirst()) {
            int isDropdownVal = cursor.getInt(cursor.getColumnIndex("pair_innerpage_header_subtext_is_dropdown"));
            dropdownExist = (isDropdownVal == 1);
            response = null;
        } else {
            response = apiClient.getInstruments(pairsList);
            try {
                // A null response or missing data surfaces here as NullPointerException, leaving
                // dropdownExist false so no sibling handling runs.
                dropdownExist = insertPairsAndCheckSiblings(response.data.pairs_attr);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        if (cursor != null){
            cursor.close();
        }
        if (dropdownExist) {
            ArrayList<String> siblingsInstrumentsIds = loadSiblingIds(pair_ID);
            // More than one id means siblings are already known locally; only those missing from
            // the local store are fetched.
            if (siblingsInstrumentsIds.size() > 1) {
                // siblings already stored locally need no fetch
                for (Iterator<String> i = siblingsInstrumentsIds.iterator(); i.hasNext(); ) {
                    long siblingID = Long.valueOf(i.next());
                    if (instrumentExists(siblingID)) {
                        i.remove();
                    }
                }
                if (siblingsInstrumentsIds.size() != 0) {
                    // The result turns false before the fetch, so a failed or empty sibling
                    // response makes the method report failure.
                    result = false;
                    response = apiClient.getInstruments(siblingsInstrumentsIds);
                    if (response != null && response.data != null && response.data.pairs_attr != null) {
                        result = insertInstruments(response.data.pairs_attr);
                    }
                }
            } else {
                // Siblings are reloaded and, if still one or none, written from the main
                // instrument's response, fetched again only when the cache path left none.
                siblingsInstrumentsIds = loadSiblingIds(pair_ID);
                if (siblingsInstrumentsIds == null || siblingsInstrumentsIds.size() <= 1) {
                    if (response == null) {
                        response = apiClient.getInstruments(pairsList);
                    }
                    if (response != null && response.data != null && response.data.pairs_attr != null) {
                        insertSiblings(response.data.pairs_attr);
                    }
                }
            }

            // Set whenever the dropdown flag is on, whether or not siblings were fetched.
            intent.putExtra("multipleSiblings", true);
        }
        return result;
    }

    private boolean deleteEconomicAlert(Intent mIntent, Intent intent) {
        GetAuthorUnfollowResponse response;
        boolean status = false;
        try {
            response = apiClient.removeEconomicAlert(mIntent.getStringExtra("INTENT_ROW_ID"));
            // The local alert row is deleted only after the server confirms "ok"; a missing
            // response or field throws and marks the broadcast as failed.
            if (response.data.get(0).screen_data.status.equals("ok")) {
                getContentResolver().delete(InvestingContract.EconomicAlertsDirectoryDict.CONTENT_URI, "event_ID = ?",
                        new String[]{mIntent.getStringExtra("ALERT_PAIR_ID")});
            }
            status = response.data.get(0).screen_data.status.equals("ok");
        } catch (NullPointerException e) {
            // On failure status stays false and the action tells listeners the removal failed.
            intent.setAction("com.quaterex.investing.ACTION_ECONOMIC_ALERT_FAILED");
        }
        return status;

    }

    private void unfollowEconomicEvent(Intent mIntent, Intent intent) {
        GetAuthorUnfollowResponse response;
        try {
            response = apiClient.unfollowEvent(mIntent.getStringExtra("ALERT_PAIR_ID"));

            // Only an explicit "failed" status counts as failure; any other status is treated as
            // unfollowed and the local alert row is removed.
            if (response.data.get(0).screen_data.status.equals("failed")) {
                intent.setAction("com.quaterex.investing.ACTION_ECONOMIC_ALERT_FAILED");
            } else {
                intent.setAction("com.quaterex.investing.ACTION_UNFOLLOWED_EVENT");
                intent.putExtra("INTENT_EVENT_STATUS", response.data.get(0).screen_data.data);
                getContentResolver().delete(InvestingContract.EconomicAlertsDirectoryDict.CONTENT_URI, "event_ID = ?",
                        new String[]{mIntent.getStringExtra("ALERT_PAIR_ID")});
            }
        } catch (NullPointerException e) {
            intent.setAction("com.quaterex.investing.ACTION_ECONOMIC_ALERT_FAILED");
        }
    }

    private void refreshMissingEconomicEvents(Intent mIntent, Intent intent) {
        CalendarAttrResponse response;
        ArrayList<String> ids = mIntent.getStringArrayListExtra("MISSING_ECONOMIC_EVENTS");
        response = apiClient.getCalendarAttributes(ids);
        if (response != null && response.data != null && response.data.events_attr != null) {
            ContentValues[] cv = response.data.events_attr.toContentValuesArray();
            getContentResolver().bulkInsert(InvestingContract.CalenderAttrDict.CONTENT_URI, cv);
        }
        intent.setAction("com.quaterex.investing.ACTION_EC_ALERTS_REFRESHED");
    }

    private void refreshInstrumentAlerts(Intent mIntent, Intent intent) {
        GetInstrumentAlertsResponse response;
        ArrayList<ContentValues> cv = new ArrayList<ContentValues>();
        // The force flag is read and cleared before the request, so a forced full refresh is
        // attempted once even if the request then fails.
        boolean updateAll = application.getBooleanPref(com.quaterex.investingCN.R.string.force_push, false);
        application.setBoolPref(com.quaterex.investingCN.R.string.force_push, false);

        response = apiClient.getInstrumentAlerts(updateAll);

        if (response != null && response.data.get(0).screen_data.data != null) {
            for (int i = 0; i < response.data.get(0).screen_data.data.size(); i++) {
                // The server order is kept as a 0-based position, because the table is cleared and
                // rewritten as a whole.
                response.data.get(0).screen_data.data.get(i).order = i;
                cv.add(response.data.get(0).screen_data.data.get(i).toContentValues());
            }
            // Delete then bulk insert replaces the whole list; this runs only when data arrived,
            // so a failed fetch keeps the old rows.
            getContentResolver().delete(InvestingContract.AlertDirectoryDict.CONTENT_URI, null, null);
            getContentResolver().bulkInsert(InvestingContract.AlertDirectoryDict.CONTENT_URI, toContentValuesArray2(cv));
        }
        // A null response is not reported as failure; it falls through to the refreshed action
        // unless EXTRA_SEND_UPDATE is false.
        if (response != null && response.data.get(0).screen_data.status.equals("failed")) {
            intent.setAction("com.quaterex.investing.ACTION_INSTRUMENT_NOTIFICATION_LIST_FAIL");
        } else {
            boolean sendUpdate = mIntent.getBooleanExtra("EXTRA_SEND_UPDATE", true);
            if (sendUpdate) {
                intent.setAction("com.quaterex.investing.ACTION_INSTRUMENT_ALERTS_REFRESHED");
            }
        }
    }

    private boolean refreshEarningsEvents(Intent mIntent) {
        GetEarningsEventResponse response;

        ArrayList<ContentValues> cv = new ArrayList<ContentValues>();

        // The list is freshly created, so clearing has no effect.
        cv.clear();

        response = apiClient.getEarningsEvents();
        if (response != null && response.data != null && response.data.get(0) != null && response.data.get(0).screen_data != null
                && response.data.get(0).screen_data.data != null && response.data.get(0).screen_data.data.size() > 0) {
            for (int i = 0; i < response.data.get(0).screen_data.data.size(); i++) {
                cv.add(response.data.get(0).screen_data.data.get(i).toContentValues());
            }
            getContentResolver().delete(InvestingContract.EarningsAlertsDict.CONTENT_URI, null, null);
            getContentResolver().bulkInsert(InvestingContract.EarningsAlertsDict.CONTENT_URI, toContentValuesArray2(cv));
        } else {
            getContentResolver().delete(InvestingContract.EarningsAlertsDict.CONTENT_URI, null, null);
            mIntent.putExtra("com.quaterex.investing.BROADCAST_NO_SCREEN_DATA", true);
            return false;
        }
        return true;
    }

    private boolean refreshEconomicAlerts(Intent mIntent, Intent intent) {
        GetEventRegisterResponse response;

        ArrayList<ContentValues> cv = new ArrayList<ContentValues>();
        boolean sendUpdate;
        boolean stored = false;

        response = apiClient.getEconomicAlerts();

        if (response != null && response.data.get(0).screen_data.data != null) {
            for (int i = 0; i < response.data.get(0).screen_data.data.size(); i++) {
                cv.add(response.data.get(0).screen_data.data.get(i).toContentValues());
            }

            getContentResolver().delete(InvestingContract.EconomicAlertsDirectoryDict.CONTENT_URI, null, null);
            getContentResolver().bulkInsert(InvestingContract.EconomicAlertsDirectoryDict.CONTENT_URI, toContentValuesArray2(cv));
            stored = true;
        }
        // With updates on, true is returned even if nothing was stored; with updates off, the
        // result reflects whether the alert table was replaced.
        sendUpdate = mIntent.getBooleanExtra("EXTRA_SEND_UPDATE", true);
        if (sendUpdate) {
            intent.setAction("com.quaterex.investing.ACTION_EC_ALERTS_REFRESHED");
        } else {
            return stored;
        }
        return true;
    }

    private void refreshAuthors(Intent mIntent, Intent intent) {
        GetAuthorRegisterResponse response;

        ArrayList<ContentValues> cv = new ArrayList<ContentValues>();
        boolean sendUpdate;
        response = apiClient.getAuthors();

        // Only the response itself is null-checked; missing data or screen_data throws
        // NullPointerException, which this method does not catch.
        if (response != null) {
            for (int i = 0; i < response.data.get(0).screen_data.data.size(); i++) {
                cv.add(response.data.get(0).screen_data.data.get(i).toContentValues());
            }

            getContentResolver().delete(InvestingContract.AuthorsDirectoryDict.CONTENT_URI, null, null);
            getContentResolver().bulkInsert(InvestingContract.AuthorsDirectoryDict.CONTENT_URI, toContentValuesArray2(cv));
        }

        sendUpdate = mIntent.getBooleanExtra("EXTRA_SEND_UPDATE", true);
        if (sendUpdate) {
            intent.setAction("com.quaterex.investing.ACTION_AUTHORS_REFRESHED");
        }
    }


}
