package lib.okhttp.simple;

public interface Callback {

    void a(CallMessage message, String result);
}
