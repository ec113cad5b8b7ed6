/*
 * Casts the response to String and passes it to onString.
 */
package app.device;

public final class StringCallbacks {
    public static void deliverString(HttpRequester.ResultCallback.StringCallback callback, Object response) {
        callback.onString((String) response);
    }
}
