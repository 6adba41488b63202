/*
 * Carries one update-list entry's four text fields, without any logic or checks.
 */
package unnamed;

/**
 * One entry of the update list. A plain mutable holder whose four fields stay null until set.
 */
public final class UpdateItem {

    public String matchString;
    public String appName;
    public String appId;
    public String versionCode;
}
