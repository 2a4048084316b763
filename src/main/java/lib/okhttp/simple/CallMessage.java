package lib.okhttp.simple;

/** What a finished call says beside its body (nothing yet). */
public class CallMessage {
}
