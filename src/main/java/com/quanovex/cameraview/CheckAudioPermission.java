/*
 * Probes the microphone and the default camera by really opening them, turns any failure into
 * false and releases whatever was opened.
 */
package com.quanovex.cameraview;

import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * SDK 26 以下无法检查运行时权限，只能实际打开麦克风和摄像头来判断是否被禁止。
 */
public class CheckAudioPermission {
    private static final int SAMPLE_RATE = 44100;

    /**
     * 用最小缓冲区的 AudioRecord 试录一次，真正进入录音状态才算有权限；无论结果都释放。
     */
    public static boolean isVoicePermission() {
        AudioRecord audioRecord = null;
        try {
            // If the device rejects these settings, the size is an error code and the constructor
            // throws, which the catch turns into false.
            int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            audioRecord.startRecording();
            // Starting can fail without throwing, so only the state the recorder actually reached
            // counts.
            return audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
        } catch (Exception e) {
            return false;
        } finally {
            if (audioRecord != null) {
                audioRecord.release();
            }
        }
    }

    /**
     * 试着打开摄像头再释放，打开失败即不可用。
     */
    public static boolean isCameraCanUse() {
        Camera camera;
        try {
            // Camera.open with no id opens the first back-facing lens and returns null when there
            // is none, which is handled below.
            camera = Camera.open();
        } catch (Exception e) {
            return false;
        }
        if (camera == null) {
            return false;
        }
        camera.release();
        return true;
    }
}
