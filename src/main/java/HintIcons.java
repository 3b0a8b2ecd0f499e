/**
 * Holds one static Attachment array, sprites, with no logic of its own.
 */
class HintIcons {
    static Attachment[] sprites;
}
