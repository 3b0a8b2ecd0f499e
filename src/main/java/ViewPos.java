/**
 * One static integer, height, held once for the whole program rather than per object.
 */
class ViewPos {
    static int height;
}
