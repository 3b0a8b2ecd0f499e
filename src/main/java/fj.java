/**
 * Both entries of a are 16777215, which is 0xFFFFFF, white. Only indexes 0 and 1 exist, so a
 * larger index throws.
 */
class fj {
    /**
     * Text colour of the loading bar, one per colour scheme (qn.colourScheme); the bar itself
     * takes its colours from rca.K and us.W.
     */
    static java.awt.Color[] a = new java.awt.Color[] { new java.awt.Color(16777215), new java.awt.Color(16777215) };
    static java.awt.Rectangle[] regionBounds;

    static void a(int arg0) {
        // No caller shows more.
    }
}
