class SpriteLoader {
    static Preloader[] getModes(int arg0, byte arg1) {
        // No caller shows more.
        return null;
    }

    /**
     * Makes the three core fonts on toolkit, the fonts that loading stage 60 waits for in both
     * archives; loading stage 100 calls it for the toolkit of stage 95, and
     * SoftwareRasterizer.resetState after a toolkit switch. As SceneBase makes a font, each one's
     * metrics are file 0 of its group in the font archive and its glyphs the sprites of file 0 of
     * its group in the sprite archive. The fonts go, in the order stage 60 counts their ids, to
     * the three sizes EntityRenderer draws with: metrics and toolkit font in TextFormatter.font
     * and NodeCache.pool, ClientCounter.font and UnderlayLoader.batch, ClientFlags.font and
     * Game.batch. guard is not read.
     */
    static void load(PacketType sprites, PacketType fonts, Toolkit toolkit, byte guard) {
        // Each font's metrics are built before its batch, since createBatch takes them as its
        // first argument.
        TextFormatter.font = new GraphicsContext(fonts.getFileBytes(Game2.fontId, 0, (byte) -124));
        NodeCache.pool = toolkit.createBatch(TextFormatter.font,
                TextureData.loadSprites(sprites, Game2.fontId, 0), true);
        ClientCounter.font = new GraphicsContext(fonts.getFileBytes(CanvasHandle.requiredKey, 0, (byte) -124));
        UnderlayLoader.batch = toolkit.createBatch(ClientCounter.font,
                TextureData.loadSprites(sprites, CanvasHandle.requiredKey, 0), true);
        ClientFlags.font = new GraphicsContext(fonts.getFileBytes(SwitchTable.requiredKey, 0, (byte) -124));
        Game.batch = toolkit.createBatch(ClientFlags.font,
                TextureData.loadSprites(sprites, SwitchTable.requiredKey, 0), true);
    }
}
