/*
 * Stand-in for the native memory library (jaclib): a block of memory that a device call can
 * read from, named by its address.
 */
package jaclib.memory;

public interface Source {
    long getAddress();
}
