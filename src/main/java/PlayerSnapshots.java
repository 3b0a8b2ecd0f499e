/**
 * A single static PlayerSnapshot array, entries, null until assigned.
 */
class PlayerSnapshots {
    static PlayerSnapshot[] entries;
}
