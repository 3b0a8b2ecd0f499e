/**
 * Holds one shared int, position, which is zero until something assigns it.
 */
class SettingCursor {
    static int position;
}
