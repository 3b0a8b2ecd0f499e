/**
 * Eight int icon and label edges; neither constructor sets them, and the Rect argument is ignored.
 */
class Polygon {
    int iconBottom;
    int iconLeft;
    int iconRight;
    int iconTop;
    int labelBottom;
    int labelLeft;
    int labelRight;
    int labelTop;

    Polygon() {
    }

    Polygon(Rect arg0) {
    }
}
