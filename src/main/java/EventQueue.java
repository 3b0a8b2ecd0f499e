class EventQueue extends LineDrawerCurrent {
    static int lastValue;

    EventQueue() {
    }

    static BaseNode readEntity(PacketBuffer arg0, int arg1) {
        // No caller shows more.
        return null;
    }
}
