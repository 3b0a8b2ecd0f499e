/**
 * One static boolean, active, shared by all callers and false until set.
 */
class DragFlags {
    static boolean active;
}
