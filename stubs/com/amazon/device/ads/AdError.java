// Stand-in for Amazon Mobile Ads' AdError (com.amazon.device.ads.AdError; the Amazon ads SDK is refused).
// Carries the code and message it is made with; the stand-in AdLayout reports NO_FILL.
package com.amazon.device.ads;

public final class AdError {

    public enum ErrorCode {
        NO_FILL
    }

    private final ErrorCode code;
    private final String message;

    AdError(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
