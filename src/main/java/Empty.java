class Empty {
    static int[] activeIndices;
    static int[] actorIndices;
    ContextHolder context;
    static String[] lines;
    static int[] playerIndices;

    Empty() {
    }

    Empty(int arg0, int arg1, int arg2, int arg3, int arg4, float arg5) {
    }

    /** The name its callers use for setPending. */
    static void a(int arg0, int arg1) {
        setPending(arg0, arg1);
    }

    void build(int arg0, int arg1, boolean arg2, int arg3) {
        // No caller shows more.
    }

    void generate(int arg0, int arg1, boolean arg2, int arg3) {
        // No caller shows more.
    }

    /** The name its callers use for setPending. */
    static void play(int arg0, int arg1) {
        setPending(arg0, arg1);
    }

    /** The name its callers use for setPending. */
    static void playSound(int arg0, int arg1) {
        setPending(arg0, arg1);
    }

    /** The name its callers use for setPending. */
    static void process(int arg0, int arg1) {
        setPending(arg0, arg1);
    }

    /** Starts an outgoing packet: writes opcode arg0 (ActionDispatcher names each one so). */
    static void setPending(int arg0, int arg1) {
        PacketWriter.begin(arg0, arg1);
    }

    /** The name its callers use for setPending. */
    static void writeOpcode(int arg0, int arg1) {
        setPending(arg0, arg1);
    }
}
