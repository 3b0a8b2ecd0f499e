/**
 * Holds one static TaskQueue, instance, with no logic of its own.
 */
class InputSource {
    static TaskQueue instance;
}
