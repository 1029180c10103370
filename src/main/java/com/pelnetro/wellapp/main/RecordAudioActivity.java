/*
 * Hosts a VoiceRecord recorder and returns the file it produces to the calling activity. When the
 * recorder reports a path through voicePath, the activity puts that path into a result Intent and
 * finishes with RESULT_OK. The recorder is released in onDestroy.
 */
package com.pelnetro.wellapp.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.pelnetro.wellapp.base.WisdomActivity;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.utils.audio.VoiceCallBack;
import com.pelnetro.wellapp.utils.audio.VoiceRecord;

import java.io.File;

public class RecordAudioActivity extends WisdomActivity {

    private String mRecPath = "";
    private VoiceRecord voiceManager;

    @Override
    protected int getMainContentViewId() {
        return R.layout.activity_record_audio_update;
    }

    @Override
    protected void initComponents() {
        voiceManager = new VoiceRecord(this, "/com.pelnetro.wellapp.qzwg/audio");
        voiceManager.setVoiceListener(new VoiceCallBack() {
            @Override
            public void voicePath(String path) {
                mRecPath = path;
                Intent i = new Intent();
                i.putExtra("path",mRecPath);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    i.putExtra(MediaStore.EXTRA_OUTPUT,FileProvider.getUriForFile(mContext,"com.pelnetro.wellapp.gzcjapp.fileprovider",new File(mRecPath)));
                } else {
                    i.setData(Uri.fromFile(new File(mRecPath)));
                }

                setResult(Activity.RESULT_OK, i);
                finish();
            }

            @Override
            public void recFinish() {

            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        // Releases the recorder before the base class tears the activity down.
        voiceManager.release();
        super.onDestroy();
    }
}
