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
    static Constants floatType;
    static Constants halfFloat;
    static Constants intDataType;
    static int lookupKey;
    static float resultY;
    static SceneBase[] scenes;
    static int selectedId;
    static int selectedInterface;
    static Constants unsignedByte;
}
