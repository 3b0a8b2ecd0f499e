/**
 * Holds the static int logoKey, which starts at zero and is not set here.
 */
class TitleAssets {
    static int logoKey;
}
