/*
 * Holds a single action field, fixed at construction, so every instance is identical.
 */
package com.quaterex.investing.data.requests;

/**
 * purchase_accepted request
 */
public class PurchaseAcceptedRequest {

	@SuppressWarnings("FieldCanBeLocal")
	public String action;

	public PurchaseAcceptedRequest() {
		action = "purchase_accepted";
	}
}
