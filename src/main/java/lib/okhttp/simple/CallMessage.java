/*
 * An empty message object passed with each HttpUtil result; it carries no data.
 */
package lib.okhttp.simple;

public class CallMessage {
}
