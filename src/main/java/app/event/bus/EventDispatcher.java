/*
 * Contract for priority-ordered, name-keyed event registration, one-shot listeners, entry removal
 * and event dispatch.
 */
package app.event.bus;

public interface EventDispatcher {
    void addListener(String name, int priority, BusEvent.EventListener listener);
    void addOnceListener(String name, int priority, BusEvent.EventListener listener);
    void removeEntry(String name, ListenerEntry listenerEntry);
    boolean dispatch(BusEvent event);
    boolean hasListeners(String name);
    boolean hasPendingEvents(String name);
}
