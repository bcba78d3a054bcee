/*
 * Holds a string value and an integer code that expire one day after they are created.
 */
package app.model;

public class ValueData {
    public String value;
    public int code;
    public long expireTime;

    public ValueData(String value, int code) {
        this.value = value;
        this.code = code;
        // 24 * 60 * 60 * 1000 is 86,400,000 ms, which still fits in an int.
        this.expireTime = System.currentTimeMillis() + 24 * 60 * 60 * 1000;
    }

    @Override
    public String toString() {
        return "ValueData{" +
                "value='" + value + '\'' +
                ", code=" + code +
                ", expired=" + expireTime +
                '}';
    }
}
