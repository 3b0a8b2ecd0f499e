/**
 * Holds one static int, style, kept apart from StyleDefaults.style as a separate field.
 */
class StyleState {
    static int style;
}
