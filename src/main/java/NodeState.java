class NodeState extends Actor {
    hhBc Bc;
    int rc;
    int[] uc;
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
    int lastUpdateCycle;
    int lastUpdateTick;
    int level;
    int lockTicks;
    Object morphs;
    boolean overrideFlag;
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

    /** The render animation index; -1 (none), since no field of the definition holds one. */
    int getTargetIndex(byte status) {
        // No caller shows more.
        return -1;
    }

    /** The entity index Actor asks for; -1, as Scene answers. */
    int getEntityIndex(int value) {
        // No caller shows more.
        return -1;
    }

    void addStep(byte arg0, int arg1, int arg2) {
        // No caller shows more.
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
