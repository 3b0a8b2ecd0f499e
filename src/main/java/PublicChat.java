/**
 * One static int, filterMode, shared program-wide and 0 until some code sets it.
 */
class PublicChat {
    static int filterMode;
}
