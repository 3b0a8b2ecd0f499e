/**
 * One static Object reference, layers, shared by all callers and null until assigned.
 */
class DetailData {
    static Object layers;
}
