package com.obletia.models;

/**
 * Result of checking one cell of an imported row: the error count so far and the message, or,
 * when the cell was valid, an empty message and the object (the Student) with the value applied.
 */
public class ExcelError {
    private int errorCount;
    private String errorMsg;
    private Object object;

    public ExcelError(int errorCount, String errorMsg) {
        this.errorCount = errorCount;
        this.errorMsg = errorMsg;
    }

    public ExcelError(int errorCount, String errorMsg, Object object) {
        this.errorCount = errorCount;
        this.errorMsg = errorMsg;
        this.object = object;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public Object getObject() {
        return object;
    }
}
