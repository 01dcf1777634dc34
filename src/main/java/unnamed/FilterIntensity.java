package unnamed;

public class FilterIntensity {
    private final ImageFilter filter;

    public FilterIntensity(ImageFilter filter) {
        this.filter = filter;
    }

    /**
     * Sets the filter's strength, from 0 (none) to 100 (full).
     */
    public void setIntensity(int percent) {
        filter.intensity = Math.max(0, Math.min(100, percent));
    }
}
