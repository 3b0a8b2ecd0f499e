class vca {
    static AsyncLoader loadedArchive28Text = new AsyncLoader("Loaded archive 28", null, null, null);

    /**
     * Reports an error: text (which may be null), then the throwable's stack trace when there is
     * one, on System.err. Nothing is sent over the network.
     */
    static void a(Throwable throwable, String text, byte junk) {
        StringBuilder report = new StringBuilder("Error: ");
        report.append(text != null ? text : "");
        if (throwable != null) {
            // The separator goes in only when both text and throwable are present; with both null
            // the report is just "Error: ".
            if (text != null) {
                report.append(" | ");
            }
            report.append(throwable);
        }
        System.err.println(report);
        if (throwable != null) {
            throwable.printStackTrace();
        }
    }

    static void a(boolean arg0) {
        // No caller shows more.
    }
}
