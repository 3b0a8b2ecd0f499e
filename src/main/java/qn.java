/**
 * Keeps the logged-in message suffix, X, and colourScheme, which picks fj.a's text colour.
 */
class qn {
    static AsyncLoader loggedInText = new AsyncLoader(" has logged in", null, null, null);
    static int X;
    static int colourScheme;

    static void c(boolean arg0) {
        // No caller shows more.
    }
}
