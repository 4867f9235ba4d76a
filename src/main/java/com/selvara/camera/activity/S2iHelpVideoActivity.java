/*
 * Plays a bundled help video with the screen kept on, showing a seconds-left countdown and, once
 * the video ends, a replay button. onCreate clears the VIDEO_FIRST setting, then init finds the
 * views, starts the 200 ms countdown tick and sets the raw-resource URI, and setVideoListener
 * installs the prepared and completion listeners. When the player is prepared, a one-second delay
 * reads the duration, shows the countdown and starts playback. The duration and pausePosition
 * fields are shared between the tick, the listeners and the pause/resume pair, and the handler's
 * queue is cleared on destroy.
 */
package com.selvara.camera.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.S2i.Camera.R;
import com.selvara.activity.AbsBaseActivity;
import com.selvara.util.GlobInfo;

import java.util.Locale;

public class S2iHelpVideoActivity extends AbsBaseActivity implements View.OnClickListener {
    private VideoView videoView;
    private TextView closeTextView;
    private Handler handler;
    /**
     * Video length in ms, read one second after preparation; it stays 0 until then.
     */
    private int duration;
    private TextView countdownTextView;
    private ImageButton replayButton;
    /**
     * Position in ms saved by onPause and sought to by onResume; it starts at 0, so the first
     * resume seeks to the start.
     */
    private int pausePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set to false here and again on completion, so the setting is cleared even when the video
        // is closed before it ends.
        GlobInfo.setConfigValue(S2iMainActivity.VIDEO_FIRST,false);
        final WindowInsetsControllerCompat windowInsetsControllerCompat = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        // Passing false asks for light-coloured icons on both the status and navigation bars.
        windowInsetsControllerCompat.setAppearanceLightStatusBars(false);
        windowInsetsControllerCompat.setAppearanceLightNavigationBars(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_s2i_help_video);
        init();
        setVideoListener();
    }

    private void init(){
        videoView = findViewById(R.id.vv_help_video);
        countdownTextView = findViewById(R.id.tv_countdown_time);
        countdownTextView.setVisibility(View.GONE);
        replayButton = findViewById(R.id.btn_replay);
        closeTextView = findViewById(R.id.tv_close_video);
        closeTextView.setOnClickListener(this);
        // Bound to the looper of the thread running onCreate, the main thread, so posted runnables
        // may touch views.
        handler = new Handler(Looper.myLooper());
        // Ticks every 200 ms until the activity is destroyed, showing whole seconds left rounded to
        // nearest. Example: duration 12,340 ms at position 3,000 gives 9.34 + 0.5, shown as "9S".
        // The view stays hidden until playback starts, because duration is 0 until then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countdownTextView.setText(String.format(Locale.getDefault(),
                        "%dS", (int) ((duration - videoView.getCurrentPosition()) / 1000.0f + .5f)));
                handler.postDelayed(this, 200);
            }
        }, 200);
        Uri uri = null;
        try {
            // Raw resources are addressed by package name plus the numeric resource id;
            // preparation then runs asynchronously and ends in onPrepared.
            uri = Uri.parse("android.resource://" + getPackageName()
                    + "/raw/" + R.raw.s2i_code_help_video);
            videoView.setVideoURI(uri);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void setVideoListener(){

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Replay takes the countdown's place; INVISIBLE keeps the countdown's space in the
                // layout.
                replayButton.setVisibility(View.VISIBLE);
                countdownTextView.setVisibility(View.INVISIBLE);
                GlobInfo.setConfigValue(S2iMainActivity.VIDEO_FIRST,false);
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Duration, countdown, replay listener and playback start are all set in this
                // delayed step, so replay clicks are handled only after it runs. Example: a 12,340
                // ms video shows 12.34 + 0.5 = 12.84, truncated to "12S".
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        duration=videoView.getDuration();
                        countdownTextView.setText(String.format(Locale.getDefault(),
                                "%dS",(int)(duration/1000.0f+.5f)));
                        countdownTextView.setVisibility(View.VISIBLE);
                        replayButton.setVisibility(View.GONE);
                        replayButton.setOnClickListener(S2iHelpVideoActivity.this);
                        videoView.start();
                    }
                },1000);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if(view == replayButton){
            // After completion, start() plays again from the beginning; the countdown stays hidden
            // during a replay.
            videoView.start();
            replayButton.setVisibility(View.GONE);
        }else if(view == closeTextView){
            finish();
        }
    }

    @Override
    protected void onResume() {
        // Only when not playing: seeks back to the position saved by onPause before resuming the
        // view.
        if (! videoView.isPlaying()){
            videoView.seekTo(pausePosition);
            videoView.resume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // When the player cannot pause, the last saved position is kept.
        if (videoView.canPause()){
            pausePosition = videoView.getCurrentPosition();
            videoView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown tick and a playback start still pending.
        handler.removeCallbacksAndMessages(null);
        try {
            // Failures while stopping are only logged, so teardown carries on.
            videoView.stopPlayback();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
