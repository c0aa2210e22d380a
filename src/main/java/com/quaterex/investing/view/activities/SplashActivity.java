/*
 * Phone splash variant that tells its base class to continue to LiveActivity.
 */
package com.quaterex.investing.view.activities;

import com.quaterex.investing_base.view.activities.SplashActivityBase;

public class SplashActivity extends SplashActivityBase {

    @Override
    public Class getNextActivityClass(){
        return LiveActivity.class;
    }

}
