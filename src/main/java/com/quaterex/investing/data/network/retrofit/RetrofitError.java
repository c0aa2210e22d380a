package com.quaterex.investing.data.network.retrofit;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * A failed Retrofit call: the url it went to, what went wrong and of which kind. A connection or
 * read failure is NETWORK, an error status from the server is HTTP, anything else UNEXPECTED.
 */
public class RetrofitError extends RuntimeException {

    public enum Kind {
        NETWORK,
        HTTP,
        UNEXPECTED
    }

    private final String url;
    private final Kind kind;

    private RetrofitError(String message, String url, Kind kind, Throwable exception) {
        super(message, exception);
        this.url = url;
        this.kind = kind;
    }

    /**
     * The error of a call that ended in onFailure, its kind read from the exception.
     */
    public static RetrofitError unexpectedError(String url, Throwable exception) {
        Kind kind;
        if (exception instanceof IOException) {
            kind = Kind.NETWORK;
        } else if (exception instanceof HttpException) {
            kind = Kind.HTTP;
        } else {
            kind = Kind.UNEXPECTED;
        }
        return new RetrofitError(exception.getMessage(), url, kind, exception);
    }

    public String getUrl() {
        return url;
    }

    public Kind getKind() {
        return kind;
    }
}
