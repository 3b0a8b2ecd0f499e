class RenderState {
    static float alpha;
    static int npcExaminePacket;
    static Attachment spriteDrawer;

    Model createHandle() {
        // No caller shows more.
        return null;
    }

    void reset() {
        // No caller shows more.
    }
}
