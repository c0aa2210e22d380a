/*
 * Holds only a fixed action string, broker_deal_v4.
 */
package com.quaterex.investing.data.requests;

public class BrokerRequest {
    String action = "broker_deal_v4";
}
