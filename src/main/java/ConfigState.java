/**
 * One static boolean, dirty, shared by all callers and false until set.
 */
class ConfigState {
    static boolean dirty;
}
