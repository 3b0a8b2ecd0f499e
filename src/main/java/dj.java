/**
 * A static integer g and a static String r, both left at their Java defaults until set.
 */
class dj {
    static int g;
    static String r;
}
