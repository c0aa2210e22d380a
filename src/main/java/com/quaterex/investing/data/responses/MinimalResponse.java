/*
 * Bare status, system and configuration fields, plus connection strings, read without the generic
 * data payload.
 */
package com.quaterex.investing.data.responses;

public class MinimalResponse {

	public BaseResponse.StatusFields error;
	public BaseResponse.System       system;
	public BaseResponse.Configuration conf;
	public String[]                     zmq;
	public String                     zmq_col;
	public String                     ittl;
	public String                     ccode;
	public String                     ip;
}
