/*
 * Mutable holder for a token string, with an optional label and expiry time.
 */
package app.model;

public class TokenData {
    public long expireTime;
    public String label;
    public String value;

    public TokenData(String value) {
        this.value = value;
    }
}
