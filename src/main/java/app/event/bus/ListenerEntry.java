/*
 * One listener registration on the bus, holding its event name, priority and one-shot flag.
 */
package app.event.bus;

public class  ListenerEntry {
    public String eventName;
    public BusEvent.EventListener listener;
    public boolean once;
    public int priority;
    /**
     * Set when the entry is unregistered or fired as a one-shot; dispatch then skips it.
     */
    public boolean removed = false;

    ListenerEntry(String name, BusEvent.EventListener listener, int priority, boolean once) {
        this.eventName = name;
        this.listener = listener;
        this.priority = priority;
        this.once = once;
    }
}
