package unnamed;

/**
 * An entry of the effect list: its name and thumbnail.
 */
public class EffectItem {
    private final String name;
    private final int thumbResource;

    public EffectItem(String name, int thumbResource) {
        this.name = name;
        this.thumbResource = thumbResource;
    }

    public String getName() {
        return name;
    }

    public int getThumbResource() {
        return thumbResource;
    }
}
