class Archives {
    static RenderContext2 index;
}
