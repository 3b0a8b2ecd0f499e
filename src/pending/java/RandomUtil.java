class RandomUtil {
    static BoundedCache cache;
    static java.awt.Graphics skyboxFactory;

    static int nextInt(byte arg0, java.util.Random arg1, int arg2) {
        // No caller shows more.
        return 0;
    }

    static int nextValue(byte arg0, java.util.Random arg1, int arg2) {
        // No caller shows more.
        return 0;
    }
}
