/**
 * Holds one static boolean, active, false until some code sets it.
 */
class Targeting {
    static boolean active;
}
