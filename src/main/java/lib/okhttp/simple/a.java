package lib.okhttp.simple;

public interface a {

    void a(CallMessage message, String result);
}
