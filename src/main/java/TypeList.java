/**
 * Holds one static TypeListShared, shared, whose lookup method returns null for any input.
 */
class TypeList {
    static TypeListShared shared;
}
