package unnamed;

/**
 * A frame of the frame screen: its thumbnail in the list and the drawable laid over the picture.
 */
public class FrameItem {
    private final int thumbResource;
    private final int frameResource;

    public FrameItem(int thumbResource, int frameResource) {
        this.thumbResource = thumbResource;
        this.frameResource = frameResource;
    }

    public int getThumbResource() {
        return thumbResource;
    }

    public int getFrameResource() {
        return frameResource;
    }
}
