package unnamed;

import java.util.ArrayList;

/**
 * Settings of the adjust screen: its colour-temperature table and the last brightness and contrast
 * progress.
 */
public class AdjustSettings {
    public static ArrayList<RgbColor> temperatureColors = new ArrayList<>();
    public static int brightnessProgress;
    public static int contrastProgress;
}
