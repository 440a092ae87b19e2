/*
 * Parcelable creator that rebuilds MsgRecord objects through MsgRecord's Parcel constructor; the
 * untyped createFromParcel and newArray overrides hand off to the typed helpers.
 */
package cn.jj.combplatlib.client;

import android.os.Parcel;
import android.os.Parcelable;

class MsgRecordCreator implements Parcelable.Creator {
    public MsgRecord fromParcel(Parcel in) {
        return new MsgRecord(in); // using parcelable constructor
    }

    public MsgRecord[] newRecordArray(int size) {
        return new MsgRecord[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newRecordArray(size);
    }
}
