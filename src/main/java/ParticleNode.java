class ParticleNode extends CanvasHandle {
    Settings definition;
    EffectDef effect;
    VertexEffector frame;
    static short[] particleSlots;
    int particleX;
    int particleY;
    int particleZ;
    int speedX;
    int speedZ;

    ParticleNode() {
    }

    /**
     * Keeps only arg0. Every other field stays null or 0.
     */
    ParticleNode(VertexEffector arg0, LevelState arg1) {
        // LevelState finds a frame's node again by this frame.
        frame = arg0;
    }

    void expire(int arg0) {
        // No caller shows more.
    }

    boolean isRegistered(boolean arg0) {
        // No caller shows more.
        return false;
    }

    void keepAlive(byte arg0) {
        // No caller shows more.
    }

    static void reset(byte arg0) {
        // No caller shows more.
    }

    void unregister(int arg0) {
        // No caller shows more.
    }
}
