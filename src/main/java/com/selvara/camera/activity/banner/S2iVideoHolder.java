/*
 * Holds a video banner page, finding its VideoView and replay button by id once, so the adapter
 * can set sources and listeners and toggle the button.
 */
package com.selvara.camera.activity.banner;

import android.view.View;
import android.widget.ImageButton;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.S2i.Camera.R;

/**
 * @Description: 视频的viewHolder
 */
public class S2iVideoHolder extends RecyclerView.ViewHolder{
    public VideoView videoView;
    public ImageButton replayButton;
    public S2iVideoHolder(View itemView) {
        super(itemView);
        videoView = itemView.findViewById(R.id.video_banner);
        replayButton = itemView.findViewById(R.id.btn_banner_video_replay);
    }
}
