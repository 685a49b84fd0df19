package playback;

public interface PlaybackListener {
    /** Position and duration of the player, in milliseconds. */
    void onPlaybackProgress(int position, int duration);

    void onPlaybackComplete();
}
