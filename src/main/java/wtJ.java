class wtJ {
    Ads a(int arg0, long arg1) {
        // No caller shows more.
        return null;
    }
}
