/*
 * Keeps local default values for a fixed set of Firebase Remote Config keys, logs what Remote
 * Config currently returns for those keys, and resolves a boolean flag according to a mode held in
 * a stored preference. Mode "0", or any value not listed, reads Firebase; "1" returns the local
 * default; "2" returns its inverse. getRemoteBoolean builds the defaults again on each call rather
 * than caching them.
 */
package com.quaterex.investing.helpers;

import com.quaterex.investing.InvestingApplication;
import com.quaterex.investingCN.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import timber.log.Timber;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfigHelper {
    public static boolean useLocalDefaults = false;

    /**
     * Returns a new map on every call, and every entry is false, including metadataUpdateVersion.
     */
    public static Map<String, Object> getLocalDefaults() {
        Map<String, Object> defMap = new HashMap<>();
        defMap.put("androidShowVideoAd", false);
        defMap.put("androidShowSkipPhoneVerification", false);
        defMap.put("androidShowMandatorySkip", false);
        defMap.put("androidLockSignInBackdoor", false);
        defMap.put("androidShowNewBottomDrawer", false);
        defMap.put("metadataUpdateVersion", false);
        defMap.put("AndroidExpFirebaseBehaviorTest", false);
        defMap.put("androidShowHelpCenterTicketButton", false);
        defMap.put("androidShowPortfoliosListAd", false);
        defMap.put("androidShowWatchlistAd", false);
        defMap.put("androidDfpTradNow", false);
        defMap.put("androidShowRemoveAdsEyeIcon", false);
        defMap.put("androidHelpCenterVisibility", false);
        return defMap;
    }

    /**
     * Reads each key through FirebaseRemoteConfig, so the logged values are whatever is currently
     * active there, not the local defaults.
     */
    public static void logRemoteConfigValues() {
        boolean androidShowVideoAd = FirebaseRemoteConfig.getInstance().getBoolean("androidShowVideoAd");
        boolean androidShowSkipPhoneVerification = FirebaseRemoteConfig.getInstance().getBoolean("androidShowSkipPhoneVerification");
        boolean androidShowMandatorySkip = FirebaseRemoteConfig.getInstance().getBoolean("androidShowMandatorySkip");
        boolean androidLockSignInBackdoor = FirebaseRemoteConfig.getInstance().getBoolean("androidLockSignInBackdoor");
        boolean androidShowNewBottomDrawer = FirebaseRemoteConfig.getInstance().getBoolean("androidShowNewBottomDrawer");
        // Read as a long, unlike the other keys, which are read as booleans.
        long metadataUpdateVersion = FirebaseRemoteConfig.getInstance().getLong("metadataUpdateVersion");
        boolean androidExpFirebaseBehaviorTest = FirebaseRemoteConfig.getInstance().getBoolean("AndroidExpFirebaseBehaviorTest");
        boolean androidShowHelpCenterTicketButton = FirebaseRemoteConfig.getInstance().getBoolean("androidShowHelpCenterTicketButton");
        boolean androidShowPortfoliosListAd = FirebaseRemoteConfig.getInstance().getBoolean("androidShowPortfoliosListAd");
        boolean androidShowWatchlistAd = FirebaseRemoteConfig.getInstance().getBoolean("androidShowWatchlistAd");
        boolean androidDfpTradNow = FirebaseRemoteConfig.getInstance().getBoolean("androidDfpTradNow");
        boolean androidShowRemoveAdsEyeIcon = FirebaseRemoteConfig.getInstance().getBoolean("androidShowRemoveAdsEyeIcon");
        boolean androidHelpCenterVisibility = FirebaseRemoteConfig.getInstance().getBoolean("androidHelpCenterVisibility");

        Timber.tag("RemoteConfig").d("Remote Config Values: \n" + "androidShowVideoAd -> " + androidShowVideoAd + "\n" + "androidShowSkipPhoneVerification -> " + androidShowSkipPhoneVerification + "\n" + "androidShowMandatorySkip -> " + androidShowMandatorySkip + "\n" + "androidLockSignInBackdoor -> " + androidLockSignInBackdoor + "androidShowNewBottomDrawer -> " + androidShowNewBottomDrawer + "metadataUpdateVersion -> " + metadataUpdateVersion + "AndroidExpFirebaseBehaviorTest -> " + androidExpFirebaseBehaviorTest + "androidShowHelpCenterTicketButton -> " + androidShowHelpCenterTicketButton +
                "androidShowPortfoliosListAd -> " + androidShowPortfoliosListAd +
                "androidShowWatchlistAd -> " + androidShowWatchlistAd +
                "androidDfpTradNow -> " + androidDfpTradNow +
                "androidShowRemoveAdsEyeIcon -> " + androidShowRemoveAdsEyeIcon +
                "androidHelpCenterVisibility -> " + androidHelpCenterVisibility);
    }

    public static boolean getRemoteBoolean(InvestingApplication application, String key) {
        // A missing preference is treated as "0", which uses the remote value.
        String remoteConfigChosenValue = application.getPrefString(R.string.pref_remote_config_chosen_key, "0");
        switch (remoteConfigChosenValue) {
            case "0":
                return FirebaseRemoteConfig.getInstance().getBoolean(key);
            case "1":
                // Modes 1 and 2 expect the key to be one of the local defaults, since the stored
                // value is unboxed to a boolean; for example, androidShowWatchlistAd gives false
                // in mode 1 and true in mode 2.
                return (boolean) getLocalDefaults().get(key);
            case "2":
                return !(boolean)getLocalDefaults().get(key);
            // Unrecognised mode strings fall back to the remote value, the same as "0".
            default:
                return FirebaseRemoteConfig.getInstance().getBoolean(key);
        }

    }
}
