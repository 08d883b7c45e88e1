/*
 * A Parcelable record for one module. ModuleController sets its ID, name and client name from
 * stored JSON and later reads the ID and name. The other fields have no accessors in this class
 * and are only carried through Parcel writes and reads.
 */
package in.dortevex.moblib.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class ModulePojo implements Parcelable {

    private String mModuleID;
    private String mBroadcastID;
    private String mName;
    private String mClientName;
    private String mIconURL;
    private String mIconPath;
    private String mColor;
    private String mPriority;
    private String mGroupId;
    private String mGroupType;
    private String mIconName;
    /**
     * Stored in a Parcel as a single byte, 1 for true and 0 for false.
     */
    private boolean isGroup;
    private String mUiType;
    /**
     * Written as an int, so it stays at its default of 0 when it was never set.
     */
    private int mUnread;
    private String tagTemplateType;
    private String isTagListEnabled;
    private String isFilterEnabled;
    private String broadcastTags;
    private String isHidden;

    public ModulePojo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field in one method but not the other shifts every later value into the wrong field.
     */
    protected ModulePojo(Parcel in) {
        mModuleID = in.readString();
        mBroadcastID = in.readString();
        mName = in.readString();
        mClientName = in.readString();
        mIconURL = in.readString();
        mIconPath = in.readString();
        mColor = in.readString();
        mPriority = in.readString();
        mGroupId = in.readString();
        mGroupType = in.readString();
        mIconName = in.readString();
        // Any nonzero byte reads as true, which matches the 1 or 0 written below.
        isGroup = in.readByte() != 0;
        mUiType = in.readString();
        mUnread = in.readInt();
        tagTemplateType = in.readString();
        isTagListEnabled = in.readString();
        isFilterEnabled = in.readString();
        broadcastTags = in.readString();
        isHidden = in.readString();
    }

    public static final Creator<ModulePojo> CREATOR = new Creator<ModulePojo>() {
        @Override
        public ModulePojo createFromParcel(Parcel in) {
            return new ModulePojo(in);
        }

        @Override
        public ModulePojo[] newArray(int size) {
            return new ModulePojo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are written and read back as null, so unset fields survive the round trip.
        dest.writeString(mModuleID);
        dest.writeString(mBroadcastID);
        dest.writeString(mName);
        dest.writeString(mClientName);
        dest.writeString(mIconURL);
        dest.writeString(mIconPath);
        dest.writeString(mColor);
        dest.writeString(mPriority);
        dest.writeString(mGroupId);
        dest.writeString(mGroupType);
        dest.writeString(mIconName);
        dest.writeByte((byte) (isGroup ? 1 : 0));
        dest.writeString(mUiType);
        dest.writeInt(mUnread);
        dest.writeString(tagTemplateType);
        dest.writeString(isTagListEnabled);
        dest.writeString(isFilterEnabled);
        dest.writeString(broadcastTags);
        dest.writeString(isHidden);
    }

    public String getmModuleID() {
        return mModuleID;
    }

    public void setmModuleID(String mModuleID) {
        this.mModuleID = mModuleID;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public void setmClientName(String mClientName) {
        this.mClientName = mClientName;
    }
}
