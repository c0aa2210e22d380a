/*
 * Holds a user's email and names, status strings, broker and deal ids, a token, phone details and
 * a numeric network id. Serializable lets the whole object be written with Java serialization.
 */
package com.quaterex.investing.data.entities;

import java.io.Serializable;

public class User implements Serializable {
	public String email;
	public String email_status;
	public String firstName;
	public String lastName;
	public String imageUrl;
	public String user_status;
	public String isIframe;
	public String brokerName;
	public String dealId;
	public String token;

	public String isPhone;
	public String phoneNumber;
	public String phoneDefaultCountry;
	public int networkId;
	public String userId;
	public boolean activeUserWithUnVerifiedPhone = false;
}
