package playback;

import com.quarotix.freestyle.R;

/**
 * Rhyme speeds. The index is the speed spinner's position, the value travels in the "speed"
 * extra, and the multiplier is how many seconds of the beat each rhyme stays.
 */
public enum PlaybackSettings {
    SLOW(0, 50, 4.0, R.string.speed_slow),
    NORMAL(1, 100, 2.0, R.string.speed_normal),
    FAST(2, 200, 1.0, R.string.speed_fast);

    private final int index;
    private final int value;
    private final double multiplier;
    private final int labelResId;

    PlaybackSettings(int index, int value, double multiplier, int labelResId) {
        this.index = index;
        this.value = value;
        this.multiplier = multiplier;
        this.labelResId = labelResId;
    }

    public static PlaybackSettings fromIndex(int index) {
        for (PlaybackSettings settings : values()) {
            if (settings.index == index) {
                return settings;
            }
        }
        return NORMAL;
    }

    public static PlaybackSettings fromValue(int value) {
        for (PlaybackSettings settings : values()) {
            if (settings.value == value) {
                return settings;
            }
        }
        return NORMAL;
    }

    public int getIndex() {
        return index;
    }

    public int getValue() {
        return value;
    }

    public double getMultiplier() {
        return multiplier;
    }

    public int getLabelResId() {
        return labelResId;
    }
}
