package app.battery;

import kotlin.jvm.internal.Intrinsics;

/**
 * Result of an update check. equals and hashCode cover all five fields.
 */
public final class UpdateInfo {
    public int checkResult;
    public long versionCode;
    /**
     * The three strings start null. They must all be set before hashCode is called, because it
     * calls hashCode() on each.
     */
    public String versionFilename;
    public String versionInfo;
    public String downloadUrl;

    @Override
    public final boolean equals(Object obj) {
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
        // Comparison is null-tolerant here, so two unfilled instances with equal numbers compare
        // equal.
        return Intrinsics.areEqual(this.downloadUrl, updateInfo.downloadUrl);
    }

    @Override
    public final int hashCode() {
        return this.downloadUrl.hashCode() + ((this.versionInfo.hashCode() + ((this.versionFilename.hashCode() + ((Long.hashCode(this.versionCode) + (Integer.hashCode(this.checkResult) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        int i = this.checkResult;
        long j = this.versionCode;
        String str = this.versionFilename;
        String str2 = this.versionInfo;
        String str3 = this.downloadUrl;
        // Labels are snake_case, for example "UpdateInfo(check_result=0, version_code=12, ...)".
        StringBuilder sb = new StringBuilder("UpdateInfo(check_result=");
        sb.append(i);
        sb.append(", version_code=");
        sb.append(j);
        sb.append(", version_filename=");
        sb.append(str);
        sb.append(", version_info=");
        sb.append(str2);
        sb.append(", download_url=");
        sb.append(str3);
        sb.append(")");
        return sb.toString();
    }
}
