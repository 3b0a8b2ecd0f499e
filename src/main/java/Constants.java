class Constants {
    /**
     * The GL data types of texture components, told apart by identity (GlTypeMapper.glTypeOf
     * gives each its GL enum); componentSize is the bytes one component takes.
     */
    static Constants BYTE = new Constants(1);
    /**
     * FLOAT and INT both have a componentSize of 4, and SHORT and HALF_FLOAT both 2. Compare these
     * by reference, never by size.
     */
    static Constants FLOAT = new Constants(4);
    static Constants HALF_FLOAT = new Constants(2);
    static Constants INT = new Constants(4);
    static Constants SHORT = new Constants(2);
    static boolean SYNTH_TONE_ENABLED;
    static Constants UNSIGNED_BYTE = new Constants(1);
    static Constants UNSIGNED_INT = new Constants(4);
    static Constants UNSIGNED_SHORT = new Constants(2);
    int componentSize;
    static int dataType;
    static int lookupKey;
    static float resultY;
    static SceneBase[] scenes;
    static int selectedId;
    static int selectedInterface;

    Constants(int componentSize) {
        this.componentSize = componentSize;
    }
}
