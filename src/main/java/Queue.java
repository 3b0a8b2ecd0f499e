class Queue {
    static IntMap cache;

    static void dispatch(Packet arg0) {
        // No caller shows more.
    }

    static void enqueue(Packet arg0) {
        // No caller shows more.
    }

    void enqueue(Projectile arg0, int arg1) {
        // No caller shows more.
    }

    static void enqueue(int arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    static void enqueue(SlotKey arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    static void push(Packet arg0) {
        // No caller shows more.
    }
}
