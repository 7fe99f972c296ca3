/*
 * Shows the status_view layout and plays, in its statusVideo VideoView, the file whose path
 * arrives in the intent's "path" extra, starting at once.
 */
package com.veltaza.allvideodownloader.whatsapp_feature;

import android.os.Bundle;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.veltaza.allvideodownloader.R;

/**
 * Plays the status video whose file is named by the "path" extra.
 */
public class StatusView extends AppCompatActivity
{
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before findViewById, which returns null until a layout is set.
        setContentView(R.layout.status_view);
        final VideoView videoView = findViewById(R.id.statusVideo);
        videoView.setVideoPath(getIntent().getStringExtra("path"));
        videoView.start();
    }
}
