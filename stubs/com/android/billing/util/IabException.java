// Stand-in for the in-app billing helper's IabException (com.android.billing.util; the IAB v3 helper sources are not
// in the first commit): a failure carrying its IabResult.
package com.android.billing.util;

public class IabException extends Exception {

    private final IabResult result;

    public IabException(IabResult result) {
        super(result.getMessage());
        this.result = result;
    }

    public IabResult getResult() {
        return result;
    }
}
