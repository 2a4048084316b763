package lib.okhttp.simple;

/**
 * Called back with the body of a finished call.
 */
public interface a {

    void a(CallMessage message, String result);
}
