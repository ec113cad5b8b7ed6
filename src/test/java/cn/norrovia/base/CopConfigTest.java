package cn.norrovia.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.norrovia.utils.SharedPrefsUtil;

import com.eclipsesource.json.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.GameHost;
import testutil.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class CopConfigTest {
    private LocalServer server;
    private JsonObject cover;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        cover = new JsonObject().add("s_sdk_cop_url", server.url() + "/cop").add("i_cover", 3);
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static String keptRemote() {
        return SharedPrefsUtil.getInstance().getString(NorroVia.getApplication(), "ul_cop", "remote_cop", "");
    }

    @Test
    public void remoteCopIsFetchedAtStartAndMergedFromTheNextStart() {
        server.response = "{\"code\":1}"; // refused: not kept
        GameHost.start(cover);
        server.awaitHits(1);
        assertEquals("/cop/", server.hits.get(0).path);
        assertEquals("gameId=10001", server.hits.get(0).query);
        server.response = "{\"code\":0,\"data\":{\"i_cover\":1,\"i_remote\":2,\"i_sdk_splash_timeout\":7}}";
        GameHost.start(cover);
        assertTrue(LocalServer.waitFor(() -> !keptRemote().isEmpty()));
        assertNull(CopConfig.getRemoteCop());

        GameHost.start(cover);
        assertEquals(2, CopConfig.getRemoteCop().get("i_remote").asInt());
        JsonObject effective = ULConfig.getConfigJson();
        assertEquals(2, effective.get("i_remote").asInt());
        assertEquals(3, effective.get("i_cover").asInt());           // cover beats remote
        assertEquals(7, effective.get("i_sdk_splash_timeout").asInt()); // remote beats default
        assertEquals(1, effective.get("n_sdk_ul_email_switch").asInt()); // default
        assertEquals(cover, CopConfig.getOverwriteCop());
    }

    @Test
    public void moduleCheckTestAddressAndDebugParams() {
        SharedPrefsUtil prefs = SharedPrefsUtil.getInstance();
        prefs.putBoolean(NorroVia.getApplication(), "ul_mc_config", "isTestCopOpen", true);
        prefs.putString(NorroVia.getApplication(), "ul_mc_config", "testCopAddr", server.url() + "/test");
        prefs.putBoolean(NorroVia.getApplication(), "ul_mc_config", "isCopDebugOpen", true);
        prefs.putInt(NorroVia.getApplication(), "ul_mc_config", "copDebugCityId", 110);
        prefs.putInt(NorroVia.getApplication(), "ul_mc_config", "copDebugProviderId", 1);
        prefs.putString(NorroVia.getApplication(), "ul_mc_config", "copDebugTemplateId", "t1");
        GameHost.start(cover);
        server.awaitHits(1);
        assertEquals("/test/", server.hits.get(0).path);
        String query = server.hits.get(0).query;
        assertTrue(query, query.contains("cityId=110") && query.contains("providerId=1") && query.contains("templateId=t1"));
    }
}
