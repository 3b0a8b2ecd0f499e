/**
 * A single static int, pendingCount, which starts at 0.
 */
class PendingKeys {
    static int pendingCount;
}
