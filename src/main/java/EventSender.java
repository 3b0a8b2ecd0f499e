class EventSender {
    static void send(int arg0, int arg1, PacketBuffer arg2) {
        // No caller shows more.
    }
}
