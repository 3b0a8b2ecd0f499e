/**
 * Holds one instance boolean, domain, so each RenderHost object has its own.
 */
class RenderHost {
    boolean domain;
}
