/**
 * An empty class; HandleOwner's constructor takes one as its argument.
 */
class Handle {
}
