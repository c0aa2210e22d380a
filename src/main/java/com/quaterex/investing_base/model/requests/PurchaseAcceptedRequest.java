package com.quaterex.investing_base.model.requests;

/**
 * Hold fields that must sent to the server after success purchase
 */
public class PurchaseAcceptedRequest {

    /**
     * Fixed action name; the class carries nothing else.
     */
    public String action = "purchase_accepted";

}
