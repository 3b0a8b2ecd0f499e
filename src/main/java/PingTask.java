/** A host that PingThread pings; ping holds the result in milliseconds, 1000 on failure. */
class PingTask extends CanvasHandle {
    String host;
    /** -1 until PingThread has answered. */
    volatile int ping = -1;

    PingTask() {
    }

    PingTask(String arg0) {
        host = arg0;
    }
}
