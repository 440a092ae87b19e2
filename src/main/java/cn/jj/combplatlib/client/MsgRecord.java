package cn.jj.combplatlib.client;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One request as a client hands it to the service: who sends it, the record's version, the body,
 * the request code as decimal text, the command or the function's target (action), and the
 * client's header or info (params).
 */
public class MsgRecord implements Parcelable {
    public static final Parcelable.Creator CREATOR = new MsgRecordCreator();

    public final String sender;
    public final int recordVersion;
    public final String body;
    public final String requestCode;
    public final String action;
    public final String params;

    public MsgRecord(String sender, int recordVersion, String body, String requestCode, String action, String params) {
        this.sender = sender;
        this.recordVersion = recordVersion;
        this.body = body;
        this.requestCode = requestCode;
        this.action = action;
        this.params = params;
    }

    MsgRecord(Parcel in) {
        this(in.readString(), in.readInt(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(sender);
        out.writeInt(recordVersion);
        out.writeString(body);
        out.writeString(requestCode);
        out.writeString(action);
        out.writeString(params);
    }
}
