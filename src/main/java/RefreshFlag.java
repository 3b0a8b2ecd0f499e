/**
 * Holds one static boolean, pending, shared through the class itself.
 */
class RefreshFlag {
    static boolean pending;
}
