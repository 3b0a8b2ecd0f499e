/**
 * Declares no fields: a no-argument constructor and one taking four strings.
 */
class LocalizedText {
    LocalizedText() {
    }

    LocalizedText(String arg0, String arg1, String arg2, String arg3) {
    }
}
