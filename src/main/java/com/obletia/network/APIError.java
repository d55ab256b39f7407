package com.obletia.network;

/**
 * The error body of a failed call, as ErrorUtils parses it; empty when the body can't be read.
 */
public class APIError {

    private int statusCode;
    private String message;

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
