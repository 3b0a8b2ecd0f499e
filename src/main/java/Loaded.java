/** The native libraries registered so far, by name, with the file each was written to. */
class Loaded extends java.util.Hashtable<String, java.io.File> {
}
