package com.obletia.models;

/**
 * One result entry of an FCM send response: the id of the sent message, or the error.
 */
public class FCMResultModel {

    private String message_id;
    private String error;

    public String getMessage_id() {
        return message_id;
    }

    public String getError() {
        return error;
    }
}
