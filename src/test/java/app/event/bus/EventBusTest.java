package app.event.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.Test;

public class EventBusTest {
    private final StringBuilder log = new StringBuilder();

    private BusEvent.EventListener logs(final String tag, final boolean cancel) {
        return event -> {
            log.append(tag).append(event.data);
            if (cancel) {
                event.cancel();
            }
        };
    }

    @Before
    public void setUp() {
        EventBus.instance = null;
    }

    @Test
    public void deliversByPriorityAndCancelStopsTheRest() {
        EventBus bus = EventBus.getInstance();
        bus.addListener("e", 1, logs("low", false));
        bus.addListener("e", 5, logs("high", false));
        bus.addListener("e", 3, logs("mid", true));
        bus.addListener("e", 0, logs("last", false));
        bus.sendEvent("e", 1);
        assertEquals("high1mid1", log.toString());
    }

    @Test
    public void onceListenerRunsOnceAndRemovedListenerNever() {
        EventBus bus = EventBus.getInstance();
        BusEvent.EventListener removed = logs("r", false);
        bus.addOnceListener("e", 0, logs("o", false));
        bus.addListener("e", 0, removed);
        bus.removeListener("e", removed);
        bus.sendEvent("e", 1);
        bus.sendEvent("e", 2);
        assertEquals("o1", log.toString());
        assertFalse(bus.sendEvent("e", 3));
    }

    @Test
    public void listenersRemovedWhileDispatchingLeaveTheRestInOrder() {
        final EventBus bus = EventBus.getInstance();
        final BusEvent.EventListener later = logs("later", false);
        bus.addListener("e", 5, new BusEvent.EventListener() {
            @Override
            public void onEvent(BusEvent event) {
                log.append("self");
                bus.removeListener("e", this);
                bus.removeListener("e", later);
            }
        });
        bus.addListener("e", 3, logs("mid", false));
        bus.addListener("e", 1, later);
        bus.sendEvent("e", 1);
        bus.sendEvent("e", 2);
        assertEquals("selfmid1mid2", log.toString());
    }
}
