class PropertyDefaults {
    static PropertyDecoder fallback;
}
