class Constants {
    static Constants BYTE;
    static Constants FLOAT;
    static Constants HALF_FLOAT;
    static Constants INT;
    static Constants SHORT;
    static boolean SYNTH_TONE_ENABLED;
    static Constants UNSIGNED_BYTE;
    static Constants UNSIGNED_INT;
    static Constants UNSIGNED_SHORT;
    static Constants byteType;
    int componentSize;
    static int dataType;
    static SceneBase[] defaultLink;
    static SceneBase[] defaultScenes;
    static Constants floatType;
    static Constants halfFloat;
    static SceneBase[] heightMaps;
    static Constants intDataType;
    static ObjectTable[] levels;
    static int lookupKey;
    static Scene[] planes;
    static float resultY;
    static GroundPlane[] scenes;
    static int selectedId;
    static int selectedInterface;
    static Constants unsignedByte;
}
