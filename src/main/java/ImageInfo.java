/**
 * Per-image flags and ints (blend, brightness, mipmap, speeds, wraps) that ImageSource.getInfo
 * returns, plus two static lookups, imageList and table.
 */
class ImageInfo {
    boolean animated;
    int blendAmount;
    int blendMode;
    int brightness;
    int colour;
    boolean composite;
    boolean highDynamicRange;
    static ImageList imageList;
    boolean lowDetail;
    boolean lowResolution;
    int mipmapMode;
    boolean opaque;
    int speedU;
    int speedV;
    static ImageInfoTable table;
    boolean untextured;
    int wrapS;
    int wrapT;
}
