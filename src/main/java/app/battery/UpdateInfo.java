/*
 * Value holder for one update check: an int result code, a long version code and three strings,
 * compared, hashed and printed field by field.
 */
package app.battery;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateInfo {
    public int checkResult;
    public long versionCode;
    public String versionFilename;
    public String versionInfo;
    public String downloadUrl;

    @Override
    public final boolean equals(Object obj) {
        // Strings are compared with a null-safe check, so two nulls count as equal.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UpdateInfo)) {
            return false;
        }
        UpdateInfo updateInfo = (UpdateInfo) obj;
        if (this.checkResult != updateInfo.checkResult) {
            return false;
        }
        if (this.versionCode != updateInfo.versionCode) {
            return false;
        }
        if (!Intrinsics.areEqual(this.versionFilename, updateInfo.versionFilename)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.versionInfo, updateInfo.versionInfo)) {
            return false;
        }
        return Intrinsics.areEqual(this.downloadUrl, updateInfo.downloadUrl);
    }

    @Override
    public final int hashCode() {
        // Calls hashCode on all three strings directly, so each must be non-null before hashing;
        // the int and long are folded with the usual 31 multiplier, checkResult weighted most.
        return this.downloadUrl.hashCode() + ((this.versionInfo.hashCode() + ((this.versionFilename.hashCode() + ((Long.hashCode(this.versionCode) + (Integer.hashCode(this.checkResult) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        int checkResult = this.checkResult;
        long versionCode = this.versionCode;
        String versionFilename = this.versionFilename;
        String versionInfo = this.versionInfo;
        String downloadUrl = this.downloadUrl;
        // Labels use snake_case names, for example UpdateInfo(check_result=0, version_code=5, and
        // so on.
        StringBuilder sb = new StringBuilder("UpdateInfo(check_result=");
        sb.append(checkResult);
        sb.append(", version_code=");
        sb.append(versionCode);
        sb.append(", version_filename=");
        sb.append(versionFilename);
        sb.append(", version_info=");
        sb.append(versionInfo);
        sb.append(", download_url=");
        sb.append(downloadUrl);
        sb.append(")");
        return sb.toString();
    }
}
