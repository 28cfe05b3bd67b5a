/*
 * Enumerates two versions, each tied to one string used by Gson's @SerializedName and by
 * fromValue.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCIVersion {
    @SerializedName("1.45")
    V1_45("1.45"),
    @SerializedName("1.54")
    V1_54("1.54");

    private final String value;

    HCIVersion(String value) {
        this.value = value;
    }

    /**
     * Matches exactly, so fromValue("1.54") returns V1_54 while "1.5" or null throws
     * IllegalArgumentException carrying the given string.
     */
    public static HCIVersion fromValue(String v) {
        for (HCIVersion c : values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
