/**
 * Holds one shared boolean array, persistent, which is null until something assigns it.
 */
class SettingFlags {
    static boolean[] persistent;
}
