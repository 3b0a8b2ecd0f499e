class SlotHeaders extends Node {
    boolean active;
    String areaName;
    int fillColor;
    int key;

    SlotHeaders() {
    }

    boolean locate(int arg0, int arg1, int[] arg2, int arg3, int arg4) {
        // No caller shows more.
        return false;
    }

    boolean matches(int arg0, int arg1, int arg2) {
        // No caller shows more.
        return false;
    }
}
