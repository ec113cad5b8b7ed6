/*
 * Casts a raw response to byte[] and hands it to onSuccess.
 */
package app.device;

public final class ByteCallbacks {
    public static void deliverBytes(HttpRequester.ResultCallback.ByteArrayCallback callback, Object response) {
        callback.onSuccess((byte[]) response);
    }
}
