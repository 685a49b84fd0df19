package recording;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.IOException;

import app.freestyle2.CrashReporter;
import files.CachedFileManager;

/** Records the microphone into the cached recording file. */
public class AudioRecorder {
    private final Context context;
    private MediaRecorder recorder;

    public AudioRecorder(Context context) {
        this.context = context;
    }

    public void startRecording() {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(CachedFileManager.getCachedPath(context));
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            CrashReporter.logErrorWithCause("AudioRecorder", "Cannot start recording", e);
            recorder.release();
            recorder = null;
        }
    }

    /** Ends the recording; a second call does nothing. */
    public void stopRecording() {
        if (recorder == null) return;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            CrashReporter.logErrorWithCause("AudioRecorder", "Cannot stop recording", e);
        }
        recorder.release();
        recorder = null;
    }
}
