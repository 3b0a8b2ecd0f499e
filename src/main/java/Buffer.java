/**
 * A PacketBuffer under its older name, as the archive and preference code uses it; its static
 * writeLong sleeps.
 */
class Buffer extends PacketBuffer {
    int amount;
    long base;
    int id;
    int[] memory;
    static long nextBase;
    int offset;
    int size;

    Buffer() {
    }

    /** The same as Buffer(byte[]), for an array handed over as an Object. */
    Buffer(Object arg0) {
        super(arg0);
    }

    /** Reads from (and writes over) arg0, from position 0. */
    Buffer(byte[] arg0) {
        super(arg0);
    }

    Buffer(byte[] arg0, int arg1, int arg2, long arg3) {
        super(arg0);
        // These three are only stored here, while the bytes read are those of arg0.
        offset = arg1;
        size = arg2;
        base = arg3;
    }

    /** An empty buffer of arg0 bytes. */
    Buffer(int arg0) {
        super(arg0);
    }

    /** A ground item: id items of the given amount, as InterfaceHandler builds them. */
    Buffer(int id, int amount) {
        this.id = id;
        this.amount = amount;
    }

    long getAddress() {
        // No caller shows more.
        return 0L;
    }

    static long newBase(int arg0) {
        // No caller shows more.
        return 0L;
    }

    /** Sleeps arg0 milliseconds; an interrupt ends the sleep early. */
    static void writeLong(long arg0, byte arg1) {
        // A negative arg0 makes sleep throw IllegalArgumentException, which is not caught. An
        // interrupt is swallowed, leaving the thread's interrupted status cleared, and arg1 is not
        // read.
        try {
            Thread.sleep(arg0);
        } catch (InterruptedException exception) {
        }
    }
}
