/*
 * Carries one server id between Android components as a Parcelable: writeToParcel writes only the
 * id, and CREATOR rebuilds a Notice from that one string.
 */
package ak.im.module;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A notice from the server, such as another server's request to connect; it names the server.
 */
public class Notice implements Parcelable {
    private final String serverId;

    public Notice(String serverId) {
        this.serverId = serverId;
    }

    public String getServerId() {
        return serverId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serverId);
    }

    public static final Creator<Notice> CREATOR = new Creator<Notice>() {
        @Override
        public Notice createFromParcel(Parcel in) {
            // Reads the single string that writeToParcel wrote; any field added must be written
            // and read in the same order.
            return new Notice(in.readString());
        }

        @Override
        public Notice[] newArray(int size) {
            return new Notice[size];
        }
    };
}
