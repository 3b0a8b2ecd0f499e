class Config2 {
    float alpha;
    static boolean[] flags;
    static int sampleRate;
    static int second;
    int size;
    static int state;
    int x;
    int y;

    Config2() {
    }

    Config2(int arg0, int arg1, int arg2, int arg3, int arg4, float arg5) {
    }

    void TA(int arg0, int arg1, int arg2) {
        // No caller shows more.
    }

    int getColor(boolean arg0) {
        // No caller shows more.
        return 0;
    }

    int getHeight(int arg0) {
        // No caller shows more.
        return 0;
    }

    int getIntensity(int arg0) {
        // No caller shows more.
        return 0;
    }

    int getRadius(int arg0) {
        // No caller shows more.
        return 0;
    }

    int getX(int arg0) {
        // No caller shows more.
        return 0;
    }

    int getY(int arg0) {
        // No caller shows more.
        return 0;
    }

    int getZ(int arg0) {
        // No caller shows more.
        return 0;
    }

    void setPosition(int arg0, int arg1, byte arg2, int arg3) {
        // No caller shows more.
    }
}
