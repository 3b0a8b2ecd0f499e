import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * The instruments a piece of music uses, each an entry keyed by instrument id whose data holds one
 * flag per note (1 where the music plays that note). first and next walk the entries in the order
 * they were added.
 */
class PatchTable {
    /**
     * A LinkedHashMap, so first and next give the instruments in the order get added them.
     */
    private final LinkedHashMap<Integer, SmoothNoise> entries = new LinkedHashMap<Integer, SmoothNoise>();
    private Iterator<SmoothNoise> walk;

    /** The entry for instrument id, added with no notes flagged if it is not there yet. */
    SmoothNoise get(int id) {
        SmoothNoise entry = entries.get(id);
        if (entry == null) {
            // 128 flags, one per note number, all 0 to start.
            entry = new SmoothNoise(new byte[128]);
            entry.key = id;
            entries.put(id, entry);
        }
        return entry;
    }

    /** The first entry, or null when there is none; next then gives the rest. */
    SmoothNoise first(int unused) {
        // Each call restarts the walk. Calling get for a new id during a walk makes next throw
        // ConcurrentModificationException.
        walk = entries.values().iterator();
        return next(0);
    }

    /** The next entry of the walk begun by first, or null at the end. */
    SmoothNoise next(int unused) {
        // Calling next before first gives null instead of failing.
        return walk != null && walk.hasNext() ? walk.next() : null;
    }
}
