/**
 * One static AWT Component reference, canvas, shared by all callers and null until assigned.
 */
class DisplayHost {
    static java.awt.Component canvas;
}
