/**
 * Each instance holds borderColor, color and opacity; the static fields active, outBuffer and
 * scrollPosition are shared by all.
 */
class Widget {
    static Attachment active;
    int borderColor;
    int color;
    int opacity;
    static PacketBuffer outBuffer;
    static int scrollPosition;

    Widget() {
    }

    Widget(int arg0, int arg1, int arg2) {
    }
}
