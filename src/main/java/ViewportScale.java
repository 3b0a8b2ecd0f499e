/**
 * One static integer, zoom, a single value shared by every class that reads it.
 */
class ViewportScale {
    static int zoom;
}
