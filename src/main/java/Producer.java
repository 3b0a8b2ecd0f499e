/**
 * One static int, displayMode, shared program-wide and 0 until some code sets it.
 */
class Producer {
    static int displayMode;
}
