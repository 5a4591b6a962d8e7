/*
 * Records microphone audio to AMR files and reports progress to one listener. startRecord creates
 * the folder, sets up and starts a MediaRecorder, then starts a main-thread tick every SPACE
 * milliseconds that reports loudness and elapsed time. stopRecord keeps the file and cancelRecord
 * deletes it. Both end through release, which stops the tick and drops the recorder, so a null
 * recorder means no recording is running.
 */
package com.garteto.piano;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records the microphone into MainActivity.PATH, one file per recording named from the start time.
 */
public class AudioRecoderUtils {
    /**
     * Milliseconds between loudness updates.
     */
    private static final int SPACE = 100;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaRecorder mMediaRecorder;
    /** The recording in progress, "" when none. */
    String filePath = "";
    private long startTime;
    private OnAudioStatusUpdateListener audioStatusUpdateListener;

    private final Runnable mUpdateMicStatusTimer = new Runnable() {
        @Override
        public void run() {
            updateMicStatus();
        }
    };

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        audioStatusUpdateListener = listener;
    }

    public void startRecord() {
        new File(MainActivity.PATH).mkdirs();
        // The name is the start time in yyyyMMdd_HHmmss form plus .amr, placed under
        // MainActivity.PATH.
        filePath = MainActivity.PATH + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".amr";
        mMediaRecorder = new MediaRecorder();
        try {
            // MediaRecorder requires this order: source, format, encoder, output file, prepare,
            // then start.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(filePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (IOException e) {
            Log.e("AudioRecoderUtils", "startRecord", e);
            // On failure the recorder is released, the path is cleared and onStartRecord is never
            // called.
            release();
            filePath = "";
            return;
        }
        startTime = System.currentTimeMillis();
        if (audioStatusUpdateListener != null) {
            audioStatusUpdateListener.onStartRecord();
        }
        updateMicStatus();
    }

    /** Ends the recording and hands its file to onStop. */
    public void stopRecord() {
        if (mMediaRecorder == null) {
            return;
        }
        mMediaRecorder.stop();
        release();
        // Copied before clearing, so onStop still gets the finished file's path.
        String path = filePath;
        filePath = "";
        if (audioStatusUpdateListener != null) {
            audioStatusUpdateListener.onStop(path);
        }
    }

    /** Ends the recording and deletes its file. */
    public void cancelRecord() {
        if (mMediaRecorder == null) {
            return;
        }
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded yet; the file is discarded either way
        }
        release();
        new File(filePath).delete();
        filePath = "";
    }

    private void release() {
        // The pending tick is removed first so that updateMicStatus cannot run on a recorder that
        // has been released and nulled.
        mHandler.removeCallbacks(mUpdateMicStatusTimer);
        mMediaRecorder.release();
        mMediaRecorder = null;
    }

    private void updateMicStatus() {
        // getMaxAmplitude gives the peak since the previous call, so each tick covers roughly the
        // last 100 ms.
        int amplitude = mMediaRecorder.getMaxAmplitude();
        // An amplitude of 1000 gives 20 × 3 = 60 dB; 0 or 1 give 0 instead of a negative or
        // infinite value.
        double db = amplitude > 1 ? 20 * Math.log10(amplitude) : 0;
        if (audioStatusUpdateListener != null) {
            audioStatusUpdateListener.onUpdate(db, System.currentTimeMillis() - startTime);
        }
        // Reschedules itself; the chain stops only when release removes the pending callback.
        mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
    }

    public interface OnAudioStatusUpdateListener {
        void onStartRecord();

        void onUpdate(double db, long time);

        void onStop(String filePath);
    }
}
