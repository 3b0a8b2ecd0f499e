/**
 * Holds a static BoldFont and a static NamedNode, shared through the class, not instances.
 */
class Fonts {
    static BoldFont boldFont;
    static NamedNode measurer;
}
