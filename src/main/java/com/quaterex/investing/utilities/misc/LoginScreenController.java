/*
 * Contract for driving the login screens: swapping in a new fragment with its screen tag,
 * reporting the current fragment and tag, and handling back.
 */
package com.quaterex.investing.utilities.misc;

import com.quaterex.investing.ui.fragments.LoginContainer;
import com.quaterex.investing.ui.fragments.base.BaseFragment;

public interface LoginScreenController {
    void onNewFragmentRequired(LoginContainer.CurrentScreen currentTag, BaseFragment fragment);

    BaseFragment getCurrentFragment();

    LoginContainer.CurrentScreen getCurrentTag();

    void onBackPressed(LoginContainer.CurrentScreen currentTag);
}
