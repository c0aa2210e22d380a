/*
 * Response envelope whose payload is left untyped as Object; it adds no fields.
 */
package com.quaterex.investing.data.responses;

public class DeviceRegistrationResponse extends BaseResponse<Object> {
    
    
}
