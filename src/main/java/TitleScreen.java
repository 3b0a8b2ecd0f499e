/**
 * Holds the static flag loaded, which starts false and is never set by this class.
 */
class TitleScreen {
    static boolean loaded;
}
