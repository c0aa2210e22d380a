package com.quaterex.investing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.quaterex.investing.data.entities.User;
import com.quaterex.investingCN.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's application keeps the settings the screens write and answers the paid checks. */
@RunWith(RobolectricTestRunner.class)
public class InvestingApplicationTest {

    private InvestingApplication app() {
        return (InvestingApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void darkThemeChosenInSettingsIsTheThemeTheScreensRead() {
        InvestingApplication app = app();
        assertFalse(app.isDarkTheme());

        // the settings screen's theme dialog, choice "dark"
        app.setDarkMode(true);

        assertTrue(app.isDarkTheme());
    }

    @Test
    public void languageChosenInSettingsIsTheIdTheContentProviderReads() {
        InvestingApplication app = app();

        // the language screen stores the chosen language id
        app.setLanguageId(3);

        assertEquals(3, app.getLanguageId());
        // InvestingProvider reads the same id straight from the default preferences
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(app)
                .getInt(app.getString(R.string.pref_langauge_id), -1));
    }

    @Test
    public void withoutAStoredPurchaseTheUserIsNotPaid() {
        InvestingApplication app = app();
        User user = new User();
        user.token = "token";
        app.setUser(user);
        assertTrue(app.isLoggedIn());

        // the flag alone is no purchase: no expiration, no server hash stored
        app.setPaid(true);
        app.refreshAdFreeState();

        assertFalse(app.isPaidUser());
        assertFalse(app.isAdsFree());
        assertNull(InvestingApplication.buildEncodedKey());
    }
}
