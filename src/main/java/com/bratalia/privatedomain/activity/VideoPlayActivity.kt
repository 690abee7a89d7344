/*
 * Plays the file whose path comes in the video_path extra, in a VideoView with MediaController
 * controls. Playback is requested as soon as the screen is created, and the back view closes the
 * screen.
 */
package com.bratalia.privatedomain.activity

import android.os.Bundle
import android.view.View
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.bratalia.privatedomain.R

/**
 * 播放作品视频
 */
class VideoPlayActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_play)
        findViewById<View>(R.id.video_play_back).setOnClickListener { finish() }
        val videoView = findViewById<VideoView>(R.id.play_videoView)
        videoView.setMediaController(MediaController(this))
        videoView.setVideoPath(intent.getStringExtra("video_path"))
        // VideoView keeps the start request and begins playing once the file is prepared.
        videoView.start()
    }
}
