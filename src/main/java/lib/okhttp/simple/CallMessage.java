package lib.okhttp.simple;

/**
 * What a finished call answered with, beside its body.
 */
public class CallMessage {

    public final int code;

    public CallMessage(int code) {
        this.code = code;
    }
}
