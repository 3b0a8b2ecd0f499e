/**
 * One static flag, focused, false when the class loads until some code sets it.
 */
class WindowFocus {
    static boolean focused;
}
