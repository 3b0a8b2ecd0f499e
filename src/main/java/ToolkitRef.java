/**
 * Holds the static int active, which starts at zero and is not changed by any code here.
 */
class ToolkitRef {
    static int active;
}
