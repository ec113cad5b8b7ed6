package cn.norrovia.module.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.norrovia.base.NorroViaManager;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.GameHost;
import testutil.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ULModuleEmailTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        GameHost.start(new JsonObject().add("s_sdk_email_server_url", server.url() + "/email2"));
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void getUserEmailAsksTheServer() {
        server.response = "{\"code\":0,\"data\":[{\"title\":\"t\"}]}";
        GameHost.send("/c/getUserEmail", new JsonObject().add("userId", "u1").add("userData", "d"));
        JsonObject result = GameHost.reply("/c/getUserEmailResult");
        assertEquals(1, result.get("code").asInt());
        assertEquals(1, result.get("emailData").asArray().size());
        assertEquals("d", result.get("userData").asString());
        assertEquals("/email2/getUserEmail", server.hits.get(0).path);
        assertEquals("gameId=10001&userId=u1", server.hits.get(0).query);
    }

    @Test
    public void sendEmailToUserPostsTheMail() {
        GameHost.send("/c/sendEmailToUser", new JsonObject().add("title", "hi").add("userIds", new JsonArray().add("u1")));
        assertEquals(1, GameHost.reply("/c/sendEmailToUserResult").get("code").asInt());
        JsonObject body = JsonObject.readFrom(server.hits.get(0).body);
        assertEquals("POST /email2/sendEmailToUser", server.hits.get(0).method + " " + server.hits.get(0).path);
        assertEquals(10001, body.get("gameId").asInt());
        assertEquals("hi", body.get("title").asString());
    }

    @Test
    public void serverRefusalAndFailureReachTheGame() {
        server.response = "{\"code\":3,\"msg\":\"no mail\"}";
        GameHost.send("/c/getUserEmail", new JsonObject().add("userId", "u1"));
        assertEquals("no mail", GameHost.reply("/c/getUserEmailResult").get("msg").asString());
        server.status = 500;
        GameHost.send("/c/sendEmailToUser", new JsonObject().add("title", "hi"));
        JsonObject result = GameHost.reply("/c/sendEmailToUserResult");
        assertEquals(0, result.get("code").asInt());
        assertEquals("请求失败", result.get("msg").asString());
    }

    @Test
    public void switchedOffAnswersUnsupported() {
        GameHost.start(new JsonObject().add("s_sdk_email_server_url", server.url()).add("n_sdk_ul_email_switch", 0));
        GameHost.send("/c/getUserEmail", new JsonObject().add("userId", "u1"));
        assertEquals("unsupported", GameHost.reply("/c/getUserEmailResult").get("msg").asString());
        assertEquals(false, NorroViaManager.sdkInfo.get("isSupportULEmail").asBoolean());
        assertTrue(server.hits.isEmpty());
    }
}
