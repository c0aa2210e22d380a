/*
 * Tablet splash variant that tells its base class to continue to LiveActivityTablet.
 */
package com.quaterex.investing.view.activities;

import com.quaterex.investing_base.view.activities.SplashActivityBase;

public class SplashActivityTablet extends SplashActivityBase  {

    @Override
    public Class getNextActivityClass(){
        return LiveActivityTablet.class;
    }

}
