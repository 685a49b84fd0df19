package media;

/** The recording of a session, handed to the interstitial ad. */
public class RecordingFile {
}
