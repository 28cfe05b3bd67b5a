/*
 * Pairs a profile name with its request parameters. Ordering, equality and hash all use only the
 * name, so same-named profiles with different requests are equal.
 */
package app.profile;

import app.connectionservice.JourneyRequest;

import java.util.Objects;

/** A named set of request options (a profile). Profiles sort and compare by name. */
public class ProfileInfo implements Comparable<ProfileInfo> {
    public String name;
    public JourneyRequest requestParams;

    public ProfileInfo(JourneyRequest requestParams) {
        this.requestParams = requestParams;
    }

    @Override
    public int compareTo(ProfileInfo other) {
        // String.valueOf turns a null name into "null" instead of throwing.
        return String.valueOf(name).compareToIgnoreCase(String.valueOf(other.name));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ProfileInfo && Objects.equals(name, ((ProfileInfo) o).name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }
}
