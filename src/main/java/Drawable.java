/**
 * One static boolean, showLoading, shared by all callers and false until set.
 */
class Drawable {
    static boolean showLoading;
}
