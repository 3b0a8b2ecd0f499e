class SizeUtil {
    static int capacityFor(int arg0, boolean arg1) {
        // No caller shows more.
        return 0;
    }

    static int compute(int arg0, int arg1) {
        // No caller shows more.
        return 0;
    }
}
