package auth;

/**
 * How requests authenticate at the HCI server: type AID (with aid), HASH (with hash) or NONE.
 */
public class AuthConfig {
    public final String type;
    public final String aid;
    public final String hash;

    public AuthConfig(String type, String aid, String hash) {
        this.type = type;
        this.aid = aid;
        this.hash = hash;
    }
}
