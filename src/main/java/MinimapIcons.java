/**
 * Holds one static int array, sprites, shared across the program.
 */
class MinimapIcons {
    static int[] sprites;
}
