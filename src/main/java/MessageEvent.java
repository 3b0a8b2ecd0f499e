/**
 * Shares static selection ints, a state int and a timerBars array of Attachments; instances carry
 * no fields.
 */
class MessageEvent {
    static int selected;
    static int selectedCategory;
    static int state;
    static Attachment[] timerBars;

    MessageEvent() {
    }

    MessageEvent(byte arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {
    }
}
