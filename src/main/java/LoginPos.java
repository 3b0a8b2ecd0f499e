/**
 * Holds one static Entity reference, target, shared across the program; it starts null.
 */
class LoginPos {
    static Entity target;
}
