/**
 * Static holders for definitions and the font metrics SpriteLoader.load reads from file 0 of the
 * Game2.fontId group.
 */
class TextFormatter {
    static TextFormatterDefinitions definitions;
    static GraphicsContext font;
}
