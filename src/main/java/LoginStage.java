class LoginStage extends CanvasHandle {
    int id;
    int index;
    static int pad;
    // The ring of recycled projectiles: Projectile.recycle puts each at the next free slot,
    // wrapping at 1024.
    static Projectile[] pool = new Projectile[1024];
    static int stage;
    static int step;
    int value;

    LoginStage() {
    }

    /** A number value node: SceneObjects and the parameter tables read it as index. */
    LoginStage(int arg0) {
        index = arg0;
    }

    static void set(int arg0, byte arg1) {
        // No caller shows more.
    }
}
