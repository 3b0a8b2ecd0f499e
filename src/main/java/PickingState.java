/**
 * A single static TaskQueue, results, null until assigned.
 */
class PickingState {
    static TaskQueue results;
}
