class NodeState extends Actor {
    int animFrame;
    NodeStateController controller;
    ModelDefinition3 definition;
    int delayTimer;
    int delayTimerStart;
    FrameRef[] frameRefs;
    int hasTarget;
    int headIcon;
    int healthSpriteId;
    int hitTicks;
    int idleDelay;
    int key;
    int lastAnim;
    int lastCycle;
    int lastUpdateCycle;
    int lastUpdateTick;
    int level;
    int lockTicks;
    Object morphs;
    boolean overrideFlag;
    int[] pathX;
    int[] pathY;
    int posX;
    int posY;
    int runFlag;
    int sceneX;
    int sceneY;
    int serverIndex;
    int size;
    static boolean started;
    int targetX;
    int targetY;
    int timer;
    int timerSpriteId;
    int turnSpeed;
    NodeStateType type;
    int x;
    int y;

    NodeState() {
    }

    void addStep(byte arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    Object getSize(int arg0) {
        // No caller shows more.
        return null;
    }

    PropertyDecoder lookup(boolean arg0) {
        // No caller shows more.
        return null;
    }

    void moveTo(boolean arg0, int arg1, int arg2, int arg3, int arg4, Object arg5) {
        // No caller shows more.
    }

    void setAngle(byte arg0, int arg1) {
        // No caller shows more.
    }

    void setDirection(boolean arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    void setSize(int arg0, byte arg1) {
        // No caller shows more.
    }

    void setTarget(Object arg0, boolean arg1) {
        // No caller shows more.
    }

    void setType(CanvasHandle arg0, boolean arg1) {
        // No caller shows more.
    }

    NodeState transform(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }
}
