/*
 * Response envelope whose payload type is the class itself; it declares nothing further.
 */
package com.quaterex.investing.data.responses;

public class BrokerResponse extends BaseResponse<BrokerResponse> {
    
    
}
