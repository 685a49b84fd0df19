package playback;

import com.quarotix.freestyle.R;

/**
 * The beats to rap on. Durations are seconds on the beat's own timeline: intro, then the rhymes,
 * then the outro.
 */
public enum BeatOption {
    BEAT_1("Beat 1 (80 BPM)", R.raw.beat_1, 6, 48, 6, "Beat 1: click track at 80 BPM, made for this app"),
    BEAT_2("Beat 2 (90 BPM)", R.raw.beat_2, 8, 64, 8, "Beat 2: click track at 90 BPM, made for this app"),
    BEAT_3("Beat 3 (120 BPM)", R.raw.beat_3, 4, 64, 4, "Beat 3: click track at 120 BPM, made for this app");

    private final String label;
    private final int audioResId;
    private final int introDuration;
    private final int rhymeDuration;
    private final int outroDuration;
    private final String source;

    BeatOption(String label, int audioResId, int introDuration, int rhymeDuration, int outroDuration, String source) {
        this.label = label;
        this.audioResId = audioResId;
        this.introDuration = introDuration;
        this.rhymeDuration = rhymeDuration;
        this.outroDuration = outroDuration;
        this.source = source;
    }

    public static String[] getNames() {
        String[] names = new String[values().length];
        for (int i = 0; i < names.length; i++) {
            names[i] = values()[i].label;
        }
        return names;
    }

    public static String getSources() {
        StringBuilder sources = new StringBuilder();
        for (BeatOption beat : values()) {
            sources.append(beat.source).append('\n');
        }
        return sources.toString().trim();
    }

    public String getLabel() {
        return label;
    }

    public int getAudioResId() {
        return audioResId;
    }

    public int getIntroDuration() {
        return introDuration;
    }

    public int getRhymeDuration() {
        return rhymeDuration;
    }

    public int getTotalDuration() {
        return introDuration + rhymeDuration + outroDuration;
    }
}
