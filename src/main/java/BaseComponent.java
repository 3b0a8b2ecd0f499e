class BaseComponent {
    static PacketType animation;
    static int count;
    static int currentScene;
    static BaseComponentK k;
    static Object map;
    static int mode;
    static Object pending;
    static int pressedButton;
    static int step;

    BaseComponent() {
    }

    static void b(byte arg0) {
        // No caller shows more.
    }

    static boolean isMenuEnabled(byte arg0) {
        // No caller shows more.
        return false;
    }

    static void load(int arg0, Toolkit arg1, PacketType arg2) {
        // No caller shows more.
    }
}
