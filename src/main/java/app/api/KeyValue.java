/*
 * Mutable pair of public key and value strings set by the constructor.
 */
package app.api;

public class KeyValue {

    public String key;
    public String value;

    public KeyValue(String key, String value) {

        this.key = key;
        this.value = value;
    }
}
