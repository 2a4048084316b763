package lib.okhttp.simple;

/**
 * A finished call's status code.
 */
public class CallMessage {

    public final int code;

    public CallMessage(int code) {
        this.code = code;
    }
}
