/*
 * Records microphone audio to AMR files under the app's external files folder, driven by one
 * toggle button. A click while not recording starts the recorder and, only on success, relabels
 * the button and restarts the chronometer. A click while recording stops the chronometer and the
 * recorder and hands the new file path to the listener. release frees the recorder and can also be
 * called on its own.
 */
package com.pelnetro.wellapp.utils.audio;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;

import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.utils.ToastUtil;

import java.io.File;

/**
 * 录音：页面上的 record_btn 开始/停止录音，record_time 计时；录完把文件路径交给 VoiceCallBack
 */
public class VoiceRecord {
    private final Activity activity;
    private final File dir;
    private VoiceCallBack listener;
    private MediaRecorder recorder;
    private String path;
    /**
     * Holds CommonDefine media states; only MEDIA_STATE_RECORD_DOING makes the next click stop.
     */
    private int state = CommonDefine.MEDIA_STATE_UNDEFINE;

    public VoiceRecord(Activity activity, String dirPath) {
        this.activity = activity;
        dir = new File(activity.getExternalFilesDir(null), dirPath);
        final Button btn = (Button) activity.findViewById(R.id.record_btn);
        final Chronometer time = (Chronometer) activity.findViewById(R.id.record_time);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state != CommonDefine.MEDIA_STATE_RECORD_DOING) {
                    if (start()) {
                        btn.setText("停止录音");
                        time.setBase(SystemClock.elapsedRealtime());
                        time.start();
                    }
                } else {
                    time.stop();
                    btn.setText("开始录音");
                    stop();
                }
            }
        });
    }

    public void release() {
        if (recorder == null) {
            return;
        }
        try {
            // stop throws a RuntimeException when no audio data was captured; it is caught so that
            // the recorder is still released.
            recorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        recorder.release();
        recorder = null;
        state = CommonDefine.MEDIA_STATE_RECORD_STOP;
    }

    public void setVoiceListener(VoiceCallBack listener) {
        this.listener = listener;
    }

    private boolean start() {
        dir.mkdirs();
        // Each recording gets a new file named by the current time in milliseconds.
        path = new File(dir, System.currentTimeMillis() + ".amr").getPath();
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, format, encoder and output file before
            // prepare, then start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
            state = CommonDefine.MEDIA_STATE_RECORD_DOING;
            return true;
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            ToastUtil.showShortToast(activity, "录音失败");
            return false;
        }
    }

    private void stop() {
        release();
        if (listener != null) {
            listener.recFinish();
            // The listener is optional; recFinish is called before voicePath.
            listener.voicePath(path);
        }
    }
}
