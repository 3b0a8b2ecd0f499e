/**
 * A static integer e, plus an empty no-argument constructor that makes instances with no state.
 */
class faa {
    static int e;

    faa() {
    }
}
