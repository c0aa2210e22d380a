/*
 * Declares a response whose data payload is itself a BrokerResponse, adding no fields of its own.
 */
package com.quaterex.investing_base.model.responses;

public class BrokerResponse extends BaseResponse<BrokerResponse> {
}
