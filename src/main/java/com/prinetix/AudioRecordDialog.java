package com.prinetix;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import java.io.IOException;

// records audio: resultCode 0 and filePath once a recording is stopped
public class AudioRecordDialog extends Dialog {
    public int resultCode = -1;
    public String filePath;
    MediaRecorder recorder;

    public AudioRecordDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.media_choice_dialog);
        final Button btnStart = (Button) findViewById(R.id.media_choice_dialog_btnStart);
        final Button btnStop = (Button) findViewById(R.id.media_choice_dialog_btnStop);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/record.3gp";
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                recorder.setOutputFile(filePath);
                try {
                    recorder.prepare();
                } catch (IOException e) {
                    // storage not writable or microphone busy: nothing is recorded and the start button stays enabled
                    e.printStackTrace();
                    recorder.release();
                    recorder = null;
                    return;
                }
                recorder.start();
                btnStart.setEnabled(false);
                btnStop.setEnabled(true);
            }
        });
        btnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recorder.stop();
                recorder.release();
                resultCode = 0;
                dismiss();
            }
        });
    }

    // a cancel while recording frees the microphone
    @Override
    protected void onStop() {
        super.onStop();
        if (resultCode != 0 && recorder != null)
            recorder.release();
    }
}
