/*
 * SharedPreferences file name and keys that hold the privacy-consent flags.
 */
package com.pingan.smt.util;

public class PrivacyKeys {
    public static String privacySpFile = "privacy_sp_file_default";
    public static String authorizedKey = "authorized_key";
    public static String permissionKey = "permission_key";
}
