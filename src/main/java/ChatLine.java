/**
 * Both constructors and update take their arguments but store none of them, since the class has no
 * fields.
 */
class ChatLine {
    ChatLine() {
    }

    ChatLine(int arg0, int arg1, String arg2, String arg3, String arg4, int arg5, String arg6) {
    }

    void update(int arg0, int arg1, int arg2, String arg3, String arg4, String arg5, String arg6, int arg7) {
        // No caller shows more.
    }
}
