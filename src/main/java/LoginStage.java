class LoginStage extends CanvasHandle {
    int id;
    int index;
    static int pad;
    static Projectile[] pool;
    static int stage;
    static int step;
    static Projectile[] taskArray;
    int value;

    LoginStage() {
    }

    LoginStage(int arg0) {
    }

    static void set(int arg0, byte arg1) {
        // No caller shows more.
    }
}
