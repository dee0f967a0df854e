/*
 * Bundles the parameters of one launch into a Parcelable so ShareLauncher can put it into an
 * Intent extra. The no-argument constructor fills defaults and callers then set fields directly.
 * The Parcel constructor and writeToParcel move the same fields in one fixed order, which lets
 * CREATOR rebuild an equal object on the receiving side.
 */
package app.share.launch;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * 跳转参数, 作为 Intent extra 传递
 */

public class ShareInfo implements Parcelable {

    public String name;

    public int mode;

    public int level;

    public int position;

    public int visible;
    public int enabled;

    public String path;

    public String desc;
    public String summary;

    public String link;

    public String extra;

    public Bitmap icon;

    public String tag;

    public int index;

    /**
     * Defaults: visible, enabled, level and index start at 1, mode and position at 0. extra is not
     * assigned here and stays null.
     */
    public ShareInfo() {
        name = Base64DecryptUtils.decrypt(new byte[]{},174);
        mode = 0;
        level = 1;
        position = 0;
        visible = 1;
        enabled = 1;
        path = HexDecryptUtils.decrypt(new byte[]{},184);
        desc = "";
        summary = "";
        link = null;
        icon = null;
        tag = null;
        index = 1;
    }

    /**
     * Reads fields in exactly writeToParcel's order (path right after name, enabled before
     * visible), not in declaration order. A new field must go into the same spot in both methods,
     * or every later value shifts.
     */
    public ShareInfo(Parcel in) {
        name = in.readString();
        path = in.readString();
        mode = in.readInt();
        level = in.readInt();
        position = in.readInt();
        enabled = in.readInt();
        visible = in.readInt();
        desc = in.readString();
        summary = in.readString();
        link  = in.readString();
        extra  = in.readString();
        tag = in.readString();
        icon = in.readParcelable(Bitmap.class.getClassLoader());
        index = in.readInt();
    }

    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel in) {
            return new ShareInfo(in);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeInt(mode);
        dest.writeInt(level);
        dest.writeInt(position);
        dest.writeInt(enabled);
        dest.writeInt(visible);
        dest.writeString(desc);
        dest.writeString(summary);
        dest.writeString(link);
        dest.writeString(extra);
        dest.writeString(tag);

        // A null icon is still written as a marker, and readParcelable turns it back into null.
        dest.writeParcelable(icon, 0);
        dest.writeInt(index);
    }
}
