/*
 * Parcelable holder for the numbers in a push-messaging send response: a multicast id, a success
 * count and a failure count, plus a result object. Each Integer is flattened as a presence byte
 * followed by an int. The Parcel constructor reads the fields back in the same order that
 * writeToParcel writes them, so the two methods must be changed together.
 */
package com.obletia.models;

import android.os.Parcel;
import android.os.Parcelable;

public class FCMResponseModel implements Parcelable {
    private Integer multicast_id;

    private Integer success;

    private Integer failure;

    private FCMResultModel result;

    public FCMResponseModel() {
    }

    protected FCMResponseModel(Parcel in) {
        // A zero presence byte means the field was null when written, and no int follows it; any
        // other byte means an int comes next. For example, success=3 is written as byte 1 then int
        // 3, and a null success is written as a single byte 0.
        if (in.readByte() == 0) {
            multicast_id = null;
        } else {
            multicast_id = in.readInt();
        }
        if (in.readByte() == 0) {
            success = null;
        } else {
            success = in.readInt();
        }
        if (in.readByte() == 0) {
            failure = null;
        } else {
            failure = in.readInt();
        }
    }

    /**
     * Factory that Android uses to rebuild instances from a Parcel and to allocate typed arrays of
     * this class.
     */
    public static final Creator<FCMResponseModel> CREATOR = new Creator<FCMResponseModel>() {
        @Override
        public FCMResponseModel createFromParcel(Parcel in) {
            return new FCMResponseModel(in);
        }

        @Override
        public FCMResponseModel[] newArray(int size) {
            return new FCMResponseModel[size];
        }
    };

    public Integer getMulticast_id() {
        return multicast_id;
    }

    public void setMulticast_id(Integer multicast_id) {
        this.multicast_id = multicast_id;
    }

    public Integer getSuccess() {
        return success;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

    public Integer getFailure() {
        return failure;
    }

    public void setFailure(Integer failure) {
        this.failure = failure;
    }

    public FCMResultModel getResult() {
        return result;
    }

    public void setResult(FCMResultModel result) {
        this.result = result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The 0 marker stands in for null and the int is skipped, so the reader has to check the
        // marker before it reads a value.
        if (multicast_id == null) {
            parcel.writeByte((byte) (0));
        } else {
            parcel.writeByte((byte) (1));
            parcel.writeInt(multicast_id);
        }
        if (success == null) {
            parcel.writeByte((byte) (0));
        } else {
            parcel.writeByte((byte) (1));
            parcel.writeInt(success);
        }
        if (failure == null) {
            parcel.writeByte((byte) (0));
        } else {
            parcel.writeByte((byte) (1));
            parcel.writeInt(failure);
        }
    }
}
