/**
 * One static flag, pending, false when the class loads until some code sets it.
 */
class ViewportUpdate {
    static boolean pending;
}
