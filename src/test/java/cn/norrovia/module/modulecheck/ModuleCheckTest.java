package cn.norrovia.module.modulecheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.event.bus.BusEvent;
import app.event.bus.EventBus;
import cn.norrovia.base.adv.AdvRiskChecker;
import testutil.GameHost;

import com.eclipsesource.json.JsonObject;
import com.vivo.ad.nativead.NativeAdLoader;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.VivoAdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModuleCheckTest {
    private final List<String> sent = new ArrayList<>();

    /** the first TextView (or Button) under root showing text */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** picks an ad type (the spinner's index) and object id in the ad test row, presses 展示, returns the row */
    public static ViewGroup showFromAdTestRow(int type, String id) {
        ViewGroup row = (ViewGroup) find(MCULManager.getContainer(), "展示").getParent();
        ((Spinner) row.getChildAt(0)).setSelection(type);
        ((EditText) row.getChildAt(1)).setText(id);
        row.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        return row;
    }

    private void record(final String event) {
        EventBus.getInstance().addListener(event, 10, new BusEvent.EventListener() {
            @Override
            public void onEvent(BusEvent e) {
                sent.add(event + ":" + e.data);
            }
        });
    }

    @Before
    public void setUp() {
        AdvRiskChecker.advObjectMap.clear();
        VivoAdManager.initError = null;
        GameHost.start(new JsonObject().add("i_sdk_mc_open", 1));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void adTestSendsShowEventAndShowsCallback() {
        record("eventShowVivoNativeInterAdv");
        NativeAdLoader.next = new NativeResponse("mc-title", "d", "", null, 0, 0);
        ViewGroup row = showFromAdTestRow(8, "nativeinter001"); // 原生插屏
        assertEquals("eventShowVivoNativeInterAdv:{\"param\":\"nativeinter001\",\"isModuleCheck\":true}", sent.get(0));
        TextView result = (TextView) ((ViewGroup) row.getParent()).getChildAt(2);
        assertEquals("mc-title", JsonObject.readFrom(result.getText().toString()).get("title").asString());
    }

    @Test
    public void payTestSendsPayEventAndShowsCallback() {
        record("eventOpenVivoPay");
        ViewGroup row = (ViewGroup) find(MCULManager.getContainer(), "支付").getParent();
        String payCode = (String) ((Spinner) row.getChildAt(0)).getSelectedItem();
        row.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("eventOpenVivoPay:{\"payCode\":\"" + payCode + "\"}", sent.get(0));
        TextView result = (TextView) ((ViewGroup) row.getParent()).getChildAt(2);
        JsonObject shown = JsonObject.readFrom(result.getText().toString());
        assertEquals(2, shown.get("code").asInt()); // the billing stand-in answers cancel
        assertEquals(payCode, shown.get("payCode").asString());
    }

    @Test
    public void layerOpensOnlyWhenConfigSwitchIsOn() {
        assertNotNull(find(MCULManager.getContainer(), "cop调试"));
        assertNull(find(GameHost.start().findViewById(android.R.id.content), "cop调试"));
    }
}
