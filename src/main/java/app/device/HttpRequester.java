/*
 * Sends HTTP requests asynchronously through one shared OkHttp client with a 5 second connect
 * timeout, and reports each outcome to a ResultCallback. send checks the static blocked switch and
 * the url, then copies the headers. For GET it appends params to the url; for POST it builds a
 * binary body, a form body or an empty one. enqueue queues the call, and parseResponse chooses how
 * to read the body from the callback's type: text for String and JSON callbacks, bytes for any
 * other. Errors reach the callback as message strings.
 */
package app.device;

import android.net.Uri;
import android.text.TextUtils;

import com.eclipsesource.json.JsonValue;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpRequester {
    //请求方式
    public static enum HttpMethod {
        POST,
        GET;
    }

    //回调接口
    public interface ResultCallback<R> {
        /**
         * The type of value that onSuccess receives is chosen in parseResponse, from which
         * sub-interface the callback implements.
         */
        void onSuccess(R t);

        void onError(String s);

        /**
         * Text responses: parseResponse passes the body to onSuccess as a String, and this default
         * forwards it to onString.
         */
        interface StringCallback extends ResultCallback<Object> {
            @Override
            default void onSuccess(Object t) {
                StringCallbacks.deliverString(this, t);
            }

            void onString(String s);
        }

        /**
         * Also receives the body as a String; the default hands it on to
         * JsonCallbacks.deliverJson.
         */
        interface JsonCallback extends ResultCallback<Object> {
            @Override
            default void onSuccess(Object t) {
                JsonCallbacks.deliverJson(this, t);
            }

            void onResult(JsonValue value);
        }

        /**
         * Any callback that is neither a StringCallback nor a JsonCallback gets the raw body bytes
         * here.
         */
        interface ByteArrayCallback extends ResultCallback<byte[]> {
            @Override
            void onSuccess(byte[] bytes);
        }
    }

    //请求参数
    public static class HttpRequest {
        /**
         * Holds either form params or a raw body, depending on the constructor used; send reads
         * params, body and url through the static accessors and headers through getHeaders.
         */
        private String url;
        private Map<String, String> headers;
        private Map<String, String> params;
        private byte[] body;
        private HttpMethod method = HttpMethod.GET;

        public HttpRequest(String url) {
            // The cast selects the params overload, since a bare null would match both the byte[]
            // and the Map constructors.
            this(url, null, (Map<String, String>) null, HttpMethod.GET);
        }

        public HttpRequest(String url, Map<String, String> headers, byte[] body, HttpMethod httpMethod) {
            this.url = url;
            this.headers = headers;
            this.body = body;
            this.method = httpMethod;
        }

        public HttpRequest(String url, Map<String, String> headers, Map<String, String> params, HttpMethod httpMethod) {
            this.url = url;
            this.headers = headers;
            this.params = params;
            this.method = httpMethod;
        }

        public static String getUrl(HttpRequest request) {
            return request.url;
        }

        public static String setUrl(HttpRequest request, String url) {
            request.url = url;
            return url;
        }

        public static HttpMethod getMethod(HttpRequest request) {
            return request.method;
        }

        public static Map getParams(HttpRequest request) {
            return request.params;
        }

        public static byte[] getBody(HttpRequest request) {
            return request.body;
        }

        public Map<String, String> getHeaders() {
            return headers;
        }

        public void setMethod(HttpMethod method) {
            this.method = method;

        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setHeaders(Map<String, String> headers) {
            this.headers = headers;
        }

        public HttpMethod getMethod() {
            return method;
        }

        public void setParams(Map<String, String> params) {
            this.params = params;
        }

        public Map<String, String> getParams() {
            return params;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * One client serves every request, so cancelAll reaches every call; only the connect timeout
     * differs from the builder defaults.
     */
    private static OkHttpClient client = new OkHttpClient.Builder()//创建OkHttpClient对象,并设置各种属性
            .connectTimeout(5000, TimeUnit.MILLISECONDS)
            .build();

    // 判断发送请求是否被阻塞
    public static boolean blocked = false;

    private static String buildUrl(String url, Map<String, String> params) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(url);
        if (!url.contains("?")) {//url中不包含?，则param第一个前面加?
            if (!url.endsWith("/")) {
                urlBuilder.append("/");
            }
            urlBuilder.append("?");
        } else {
            urlBuilder.append("&");
        }
        for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> entry = it.next();
            String key = entry.getKey();
            String value = entry.getValue();
            urlBuilder.append(key).append("=").append(Uri.encode(value));
            if (it.hasNext()) {//下一个
                urlBuilder.append("&");
            }
        }
        return urlBuilder.toString();
    }

    // 字符串请求体
    public static final String textPlainType = "text/plain;charset=utf-8";
    public static final String jsonType = "application/json;charset=utf-8";
    // 二进制请求体
    public static final String octetStreamType = "application/octet-stream;charset=utf-8";

    public static final String contentTypeHeader = "Content-Type";

    private static RequestBody buildBinaryBody(byte[] body) {
        return RequestBody.create(MediaType.parse(octetStreamType), body);
    }

    /**
     * Cancels both the calls still waiting in the shared dispatcher and those in flight; OkHttp
     * reports a cancelled call through onFailure, so its callback gets onError.
     */
    public static void cancelAll() {
        for (okhttp3.Call call : client.dispatcher().queuedCalls()) {
            call.cancel();
        }
        for (okhttp3.Call call : client.dispatcher().runningCalls()) {
            call.cancel();
        }
    }

    public static void send(HttpRequest req, final ResultCallback callback) {
        // These rejections happen on the caller's thread before any call is made, and are silent
        // when the callback is null.
        if (blocked) {
            if (callback != null) {
                callback.onError("request is blocked");
            }
            return;
        } else if (req == null) {
            if (callback != null) {
                callback.onError("request or url is null");
            }
            return;
        } else if (TextUtils.isEmpty(HttpRequest.getUrl(req))) {
            if (callback != null) {
                callback.onError("request or url is null");
            }
            return;
        } else {
            Request.Builder requestBuilder = new Request.Builder();
            String url = HttpRequest.getUrl(req);
            Map<String, String> headersMap = req.getHeaders();
            if (headersMap != null) {
                for (Iterator<Map.Entry<String, String>> it = headersMap.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<String, String> entry = it.next();
                    requestBuilder.addHeader(entry.getKey(), entry.getValue());
                }
            }
            if (HttpRequest.getMethod(req) == HttpMethod.GET) {
                requestBuilder.get();
                // For GET, params always go into the url and any body is ignored.
                if (HttpRequest.getParams(req) != null) {
                    url = buildUrl(url, HttpRequest.getParams(req));
                }
            } else {
                // A POST with neither body nor params sends an empty body with no content type.
                RequestBody requestBody = RequestBody.create(null, new byte[0]);
                // A raw body takes priority, so params then move into the url query instead of a
                // form.
                if (HttpRequest.getBody(req) != null) {
                    requestBody = buildBinaryBody(HttpRequest.getBody(req));
                    if (HttpRequest.getParams(req) != null) {
                        url = buildUrl(url, HttpRequest.getParams(req));
                    }
                } else if (HttpRequest.getParams(req) != null) {//创建一个Form
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    for (Iterator it = HttpRequest.getParams(req).entrySet().iterator(); it.hasNext(); ) {
                        Map.Entry<String, String> entry = (Map.Entry) it.next();
                        formBuilder.add(entry.getKey(), entry.getValue());
                    }
                    //建立请求体
                    requestBody = formBuilder.build();
                }
                requestBuilder.post(requestBody);
            }
            enqueue(url, requestBuilder, callback);
        }
    }

    /**
     * The call runs on OkHttp's dispatcher threads, so onError and onSuccess from here arrive off
     * the thread that called send.
     */
    private static void enqueue(String url, Request.Builder requestBuilder, final ResultCallback callback) {
        Request request = requestBuilder.url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (callback != null) {
                    callback.onError("fail:exception msg:" + e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                handleResponse(response, callback);
            }
        });
    }

    public static void handleResponse(final Response response, final ResultCallback callback) {
        parseResponse(response, callback);
    }

    private static void parseResponse(final Response response, final ResultCallback callback) {
        if (callback != null) {
            // isSuccessful covers codes 200 to 299. Anything else goes to onError with code and
            // message, e.g. "fail:response msg:code = 404,msg =Not Found".
            if (response.isSuccessful()) {
                try {
                    // Reading the body can throw; such an exception, or one thrown from onSuccess
                    // itself, ends in onError after any partial handling.
                    if (callback instanceof HttpRequester.ResultCallback.StringCallback || callback instanceof HttpRequester.ResultCallback.JsonCallback) {
                        callback.onSuccess(response.body().string());
                    } else {
                        callback.onSuccess(response.body().bytes());
                    }
                } catch (Exception e) {
                    callback.onError("fail:exception msg:" + e.getMessage());
                }
            } else {
                callback.onError("fail:response msg:code = " + response.code() + ",msg =" + response.message());
            }
        }
        // The response is closed whether or not a callback exists; with a null callback the body
        // is never read.
        response.close();
    }
}
