class TextUtils {
    /** Splits text at every separator; n separators give n + 1 parts, empty ones included. */
    static String[] split(int check, String text, char separator) {
        // "a,,b" split at ',' gives "a", "" and "b". An empty text gives one empty part, and a
        // trailing separator gives an empty last part. check is not read.
        int count = 1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == separator)
                count++;
        }
        String[] parts = new String[count];
        int start = 0;
        for (int part = 0; part < count - 1; part++) {
            // indexOf always finds a separator here, since exactly count - 1 of them were counted.
            int end = text.indexOf(separator, start);
            parts[part] = text.substring(start, end);
            start = end + 1;
        }
        parts[count - 1] = text.substring(start);
        return parts;
    }
}
