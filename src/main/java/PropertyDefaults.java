class PropertyDefaults {
    // The definition served for index -1: a plain new one, every field at its absent value.
    static PropertyDecoder fallback = new PropertyDecoder();
}
