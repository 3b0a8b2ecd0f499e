/**
 * Extends Npc with a large set of package-level fields. They cover position, angles and rotation,
 * animation counters and timers, movement state, scroll offsets and sizes, text, font and colours,
 * and script and variable arrays. Many fields also hold CanvasHandleV references and arrays of
 * further Entity objects. None of the methods shown here reads or writes these fields. Any work on
 * them happens in Npc or in code that reaches the fields directly.
 */
class Entity extends Npc {
    byte[] A;
    int Bb;
    int Bc;
    int[] C;
    int Cb;
    CanvasHandleV Fc;
    CanvasHandleV G;
    int[] Gc;
    int[] Hb;
    Entity[] Hc;
    int Ic;
    CanvasHandleV J;
    CanvasHandleV Jb;
    int Jc;
    int Kb;
    CanvasHandleV Kc;
    int M;
    boolean N;
    int[] Oc;
    CanvasHandleV P;
    boolean Pb;
    int Pc;
    int[] Q;
    CanvasHandleV Qb;
    int Sc;
    boolean Vc;
    CanvasHandleV Wb;
    int Wc;
    CanvasHandleV Yb;
    int Z;
    CanvasHandleV Zb;
    int Zc;
    int a;
    boolean ab;
    int ac;
    String[] actionNames;
    Object actionOverride;
    int angleX;
    int angleY;
    int angleZ;
    int animCycle;
    int animDelay;
    int animFrame;
    int animation;
    int animationId;
    int attackIndex;
    /**
     * One loader shared by every Entity, built once when the class loads, from a label string and
     * three null arguments.
     */
    static AsyncLoader bd = new AsyncLoader("Loaded archive 12", null, null, null);
    int cb;
    int[] cc;
    CanvasHandleV cd;
    /**
     * Further Entity objects held by this one, so entities can refer to others of their own type.
     */
    Entity[] children;
    int color;
    CanvasHandleV d;
    int delayTimer;
    int destIndex;
    int destX;
    int dragDelay;
    int dragThreshold;
    Ads e;
    int elevation;
    int fb;
    boolean fc;
    int fontId;
    int fontSize;
    CanvasHandleV g;
    int hashKey;
    CanvasHandleV hc;
    int height;
    boolean hidden;
    int hitCount;
    int hitTicks;
    int hpTicks;
    int idleDelay;
    /**
     * Held as plain Objects, so any kind of value may be stored and callers must cast on reading.
     */
    Object[] items;
    CanvasHandleV j;
    int jb;
    int key;
    int lastAnim;
    int[] lb;
    CanvasHandleV lc;
    Object[] listener;
    int lockTicks;
    CanvasHandleV mc;
    int modelId;
    int modelOffsetX;
    int modelOffsetY;
    int modelType;
    int modelZoom;
    int mouseOverColor;
    int moveDirection;
    int moveFlag;
    int moveMask;
    int moveResult;
    int moveState;
    CanvasHandleV n;
    boolean name;
    int nb;
    int[] o;
    int[] offsetsX;
    Object[] onDrag;
    Object[] onRelease;
    int originX;
    int originY;
    int parentId;
    int parentIndex;
    int posX;
    int posY;
    int posZ;
    CanvasHandleV rb;
    CanvasHandleV rc;
    int rotationX;
    int rotationY;
    int rotationZ;
    int runFlag;
    int s;
    CanvasHandleV sb;
    int scale;
    int scaleHeight;
    int scaleWidth;
    int scriptIndex;
    int scrollHeight;
    int scrollPosition;
    int scrollWidth;
    int scrollX;
    int scrollY;
    Object[] secondaryVariables;
    int shadowColor;
    int shiftX;
    int shiftY;
    int size;
    int slot;
    TaskRef[] slots;
    int state;
    int stepDelta;
    int targetDelta;
    int targetIndex;
    int targetLoops;
    int targetSlot;
    int targetX;
    int[] tc;
    String text;
    int type;
    int u;
    int uid;
    int value;
    Object[] variables;
    int variant;
    int varpIndex;
    int versionFlags;
    boolean visible;
    int walkTimer;
    int[] wc;
    int width;
    int[] widthArray;
    int x;
    int xb;
    int y;
    boolean yb;

    Entity() {
    }

    Object a(boolean arg0, Toolkit arg1) {
        // No caller shows more.
        return null;
    }

    int a(int arg0, int arg1) {
        // No caller shows more.
        return 0;
    }

    EntityBd a(CacheManager2 arg0, boolean arg1, ArchiveSource arg2) {
        // No caller shows more.
        return null;
    }

    static Object create(int arg0, byte arg1, int arg2) {
        // No caller shows more.
        return null;
    }

    void detach(byte arg0) {
        // No caller shows more.
    }

    GetLocDefResult getLocDef(boolean arg0) {
        // No caller shows more.
        return null;
    }

    Bitmap getSprite(boolean arg0, Toolkit arg1) {
        // No caller shows more.
        return null;
    }

    static void resetAll(int arg0) {
        // No caller shows more.
    }
}
