/**
 * Extends StatusNotice with one 64-bit field, id, kept separately by each instance.
 */
class GroundItem extends StatusNotice {
    long id;
}
