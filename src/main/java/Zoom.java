/**
 * One static integer, distance, shared across the program and zero until assigned.
 */
class Zoom {
    static int distance;
}
