/*
 * Holds device and app details as strings, the SDK number included.
 */
package com.quaterex.investing.data.requests;

public class DeviceInfo {

    public String model;
    public String manufacturer;
    public String device;
    public String sdkNumber;
    public String language;
    public String appVersion;
}
