package testutil;

import android.app.Activity;

import app.event.bus.BusEvent;
import app.event.bus.EventBus;
import cn.norrovia.base.CopDataManager;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.ULApplication;
import cn.norrovia.base.adv.AdvRiskChecker;

import com.eclipsesource.json.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import example.GameActivity;

/** The one way tests start the app: a fresh bus and ad objects, the start re-run with a cover cop, then the game's activity. */
public class GameHost {
    private static final List<JsonObject> rpc = new ArrayList<>();

    /** Starts afresh with cop (e.g. addresses pointed at a LocalServer; null: none) overwriting the config's cop. */
    public static Activity start(JsonObject cop) {
        EventBus.instance = null;
        AdvRiskChecker.advObjectMap.clear();
        rpc.clear();
        while (NorroViaManager.getCommunicationLogs().size() > 0) {
            NorroViaManager.getCommunicationLogs().remove(0);
        }
        CopDataManager.setCoverCop(cop);
        ULApplication.getInstance().onCreate();
        EventBus.getInstance().addListener(BusEvent.ON_JSON_RPC_CALL, -1, new BusEvent.EventListener() {
            @Override
            public void onEvent(BusEvent event) {
                rpc.add((JsonObject) event.data);
            }
        });
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    public static Activity start() {
        return start(null);
    }

    /** every {"cmd","data"} that reached the game through BusEvent.ON_JSON_RPC_CALL since start */
    public static List<JsonObject> rpc() {
        return rpc;
    }

    /** the game's command {"cmd":cmd,"data":data} into NorroViaManager */
    public static void send(String cmd, JsonObject data) {
        NorroViaManager.onNewCmd(new JsonObject().add("cmd", cmd).add("data", data).toString());
    }

    /** waits (running the main looper) for the first reply named cmd and returns its data, or null */
    public static JsonObject reply(final String cmd) {
        LocalServer.waitFor(() -> find(cmd) != null);
        return find(cmd);
    }

    private static JsonObject find(String cmd) {
        for (JsonObject call : new ArrayList<>(rpc)) {
            if (cmd.equals(call.get("cmd").asString())) {
                return call.get("data").asObject();
            }
        }
        return null;
    }
}
