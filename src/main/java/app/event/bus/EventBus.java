/*
 * Routes named events to registered listener callbacks through a single shared bus. Listeners are
 * kept per event name in lists ordered by descending priority, and each registration is wrapped in
 * a ListenerEntry. Dispatching works on a snapshot copy and checks each entry's removed flag, so
 * listeners may register or unregister while an event is being delivered. Removal paths set that
 * flag before unlinking an entry, and a name's list is dropped from the map once it becomes empty.
 */
package app.event.bus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EventBus implements EventDispatcher {
    /**
     * Shared bus created lazily by getInstance; the constructor is package-private, so outside
     * code reaches the bus through that accessor.
     */
    public static EventBus instance;
    public Object owner;
    public Map<String, ArrayList<ListenerEntry>> listenersByName = new HashMap();

    /**
     * Reports no pending events for any name.
     */
    public boolean hasPendingEvents(String name) {
        return false;
    }

    EventBus() {
    }

    public static EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public void addListener(String name, int priority, BusEvent.EventListener listener) {
        insertListener(name, listener, priority, false);
    }

    public void addOnceListener(String name, int priority, BusEvent.EventListener listener) {
        insertListener(name, listener, priority, true);
    }

    /**
     * Matches the exact entry object. Setting removed first makes an in-flight dispatch that
     * already copied the list skip this entry.
     */
    public void removeEntry(String name, ListenerEntry entry) {
        ArrayList<ListenerEntry> list = this.listenersByName.get(name);
        if (list == null) {
            return;
        }
        if (list.contains(entry)){
            entry.removed = true;
            list.remove(entry);
        }
        if (list.size() == 0) {
            this.listenersByName.remove(name);
        }
    }

    @Override
    public boolean dispatch(BusEvent event) {
        return dispatchEvent(event);
    }

    @Override
    public boolean hasListeners(String name) {
        return false;
    }

    /**
     * Rejects priorities below -1 and a listener already registered under this name, returning
     * false in both cases. A new entry goes before the first lower-priority entry, so it follows
     * existing entries of equal priority. Example: with priorities [5, 3, 0], inserting priority 3
     * lands at index 2, giving [5, 3, 3, 0]. The loop keeps scanning after the slot is found so
     * that the duplicate check covers the whole list.
     */
    boolean insertListener(String name, BusEvent.EventListener listener, int priority, boolean once) {
        if (priority < -1) {
            return false;
        }
        ArrayList<ListenerEntry> list = this.listenersByName.get(name);
        if (list == null) {
            list = new ArrayList();
            this.listenersByName.put(name, list);
        }
        int size = list.size();
        // entries stay sorted by descending priority; a listener is registered only once per name
        int insertIndex = -1;
        for (int index = 0; index < size; index++) {
            ListenerEntry entry = list.get(index);
            if (entry.listener == listener) {
                return false;
            }
            if (insertIndex == -1 && entry.priority < priority) {
                insertIndex = index;
            }
        }
        ListenerEntry newEntry = new ListenerEntry(name, listener, priority, once);
        if (insertIndex != -1) {
            list.add(insertIndex, newEntry);
            return true;
        }
        list.add(newEntry);
        return true;
    }

    public boolean sendEvent(String name, Object data) {
        return dispatchEvent(new BusEvent(name, false, data));
    }

    /**
     * Returns true only if at least one non-null listener was called. If the name has no list, or
     * the list is empty, it returns false.
     */
    boolean dispatchEvent(BusEvent event) {
        ArrayList<ListenerEntry> list = this.listenersByName.get(event.name);
        if (list == null) {
            return false;
        }
        int size = list.size();
        if (size == 0) {
            return false;
        }
        boolean handled = false;
        ArrayList<ListenerEntry> entries = new ArrayList<>(list); // a listener may remove entries while it runs
        for (int i = 0; i < size; i++) {
            ListenerEntry entry = entries.get(i);
            if (!entry.removed) {
                // A once entry is flagged before its callback runs, so a nested dispatch of the
                // same event from inside that callback will not call it again.
                if (entry.once) {
                    entry.removed = true;
                }
                if (entry.listener != null) {
                    entry.listener.onEvent(event);
                    handled = true;
                }
                // A listener that cancels the event stops delivery to all lower-priority entries.
                if (event.cancelled) {
                    break;
                }
            }
        }
        // Purges every entry flagged during this pass, whether by once handling or by removals
        // made inside callbacks.
        Iterator<ListenerEntry> iter = list.iterator();
        while (iter.hasNext()) {
            if (iter.next().removed) {
                iter.remove();
            }
        }
        if (list.size() == 0) {
            this.listenersByName.remove(event.name);
        }
        return handled;
    }

    /**
     * Unlinks every entry holding this exact listener reference and flags it, so a dispatch in
     * progress skips it.
     */
    public void removeListener(String name, BusEvent.EventListener listener) {
        ArrayList<ListenerEntry> list = this.listenersByName.get(name);
        if (list == null) {
            return;
        }
        Iterator<ListenerEntry> iter = list.iterator();
        while (iter.hasNext()) {
            ListenerEntry entry = iter.next();
            if (entry.listener == listener) {
                entry.removed = true;
                iter.remove();
            }
        }
        if (list.size() == 0) {
            this.listenersByName.remove(name);
        }
    }
}
