class PreferenceSet {
    int B;
    int C;
    int D;
    static int Eb;
    int I;
    int K;
    int P;
    int U;
    int V;
    boolean W;
    boolean active;
    int antiAliasing;
    int antiAliasingApplied;
    int areaSoundVolume;
    boolean bloom;
    int brightness;
    boolean characterShadows;
    static int count;
    int customHeight;
    int customWidth;
    int detailLevel;
    static int displayMode;
    boolean dynamicSkybox;
    boolean flickeringLights;
    boolean fog;
    boolean groundBlending;
    boolean groundDecorations;
    boolean hideRoofs;
    boolean highMemory;
    boolean highQualityAudio;
    boolean idleAnimations;
    int lightingDetail;
    int memoryUsage;
    int musicVolume;
    boolean muteSounds;
    boolean particles;
    int preset;
    int q;
    static int remaining;
    boolean safeMode;
    boolean sceneryShadows;
    int selectedEntry;
    int soundVolume;
    boolean stereoSound;
    int t;
    int textureDetail;
    boolean textures;
    int toolkit;
    int waterDetail;
    int x;
    int z;

    PreferenceSet() {
    }

    void a(byte arg0, BuildMode arg1) {
        // No caller shows more.
    }

    Object a(int arg0, int arg1) {
        // No caller shows more.
        return null;
    }

    static void a(byte arg0, Entity arg1, int arg2, int arg3) {
        // No caller shows more.
    }

    boolean b(int arg0, byte arg1) {
        // No caller shows more.
        return false;
    }

    void encode(boolean arg0, PacketBuffer arg1) {
        // No caller shows more.
    }
}
