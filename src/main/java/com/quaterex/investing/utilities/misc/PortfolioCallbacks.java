/*
 * Reports whether a request succeeded, with a localized error message.
 */
package com.quaterex.investing.utilities.misc;

public interface PortfolioCallbacks {
    void onRequestFinished(boolean success, String localizedErrorMessage);
}
