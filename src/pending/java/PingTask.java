class PingTask extends CanvasHandle {
    String host;
    int ping;

    PingTask() {
    }

    PingTask(String arg0) {
    }
}
