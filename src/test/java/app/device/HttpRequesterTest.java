package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eclipsesource.json.JsonValue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import testutil.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class HttpRequesterTest {
    private final LocalServer server = new LocalServer();
    private final AtomicReference<Object> result = new AtomicReference<>();

    public HttpRequesterTest() throws Exception {
    }

    @After
    public void tearDown() {
        HttpRequester.blocked = false;
        server.close();
    }

    private Object send(HttpRequester.HttpRequest request, HttpRequester.ResultCallback callback) {
        HttpRequester.send(request, callback);
        LocalServer.waitFor(() -> result.get() != null);
        return result.get();
    }

    private HttpRequester.ResultCallback.StringCallback strings() {
        return new HttpRequester.ResultCallback.StringCallback() {
            public void onString(String s) { result.set(s); }
            public void onError(String s) { result.set("error:" + s); }
        };
    }

    @Test
    public void getWithParamsHandsBackString() {
        server.response = "hello";
        Object r = send(new HttpRequester.HttpRequest(server.url() + "/q", null, Collections.singletonMap("a", "1"), HttpRequester.HttpMethod.GET), strings());
        assertEquals("hello", r);
        assertEquals("GET", server.hits.get(0).method);
        assertEquals("a=1", server.hits.get(0).query);
    }

    @Test
    public void postFormHandsBackBytes() {
        server.response = "ok";
        Object r = send(new HttpRequester.HttpRequest(server.url() + "/f", null, Collections.singletonMap("k", "v"), HttpRequester.HttpMethod.POST),
                new HttpRequester.ResultCallback.ByteArrayCallback() {
                    public void onSuccess(byte[] bytes) { result.set(new String(bytes)); }
                    public void onError(String s) { result.set("error:" + s); }
                });
        assertEquals("ok", r);
        assertEquals("POST", server.hits.get(0).method);
        assertEquals("k=v", server.hits.get(0).body);
    }

    @Test
    public void postBodyHandsBackJsonOrErrorForBadJson() {
        HttpRequester.ResultCallback.JsonCallback json = new HttpRequester.ResultCallback.JsonCallback() {
            public void onResult(JsonValue value) { result.set(value); }
            public void onError(String s) { result.set("error:" + s); }
        };
        Object r = send(new HttpRequester.HttpRequest(server.url() + "/b", null, "{\"x\":1}".getBytes(), HttpRequester.HttpMethod.POST), json);
        assertEquals(0, ((JsonValue) r).asObject().getInt("code", -1));
        assertEquals("{\"x\":1}", server.hits.get(0).body);
        result.set(null);
        server.response = "not json";
        assertTrue(send(new HttpRequester.HttpRequest(server.url()), json).toString().startsWith("error:"));
    }

    @Test
    public void reportsErrorForBlockedEmptyOrFailingRequest() {
        server.status = 500;
        assertTrue(send(new HttpRequester.HttpRequest(server.url()), strings()).toString().startsWith("error:fail:response msg:code = 500"));
        result.set(null);
        assertEquals("error:request or url is null", send(new HttpRequester.HttpRequest(""), strings()));
        result.set(null);
        HttpRequester.blocked = true;
        assertEquals("error:request is blocked", send(new HttpRequester.HttpRequest(server.url()), strings()));
        assertEquals(1, server.hits.size());
    }
}
