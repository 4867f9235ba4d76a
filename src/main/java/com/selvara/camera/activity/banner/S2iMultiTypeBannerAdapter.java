/*
 * Feeds a looping banner with two kinds of page: type 1 shows a drawable whose resource id is
 * stored as text, and type 2 plays a raw video resource in a VideoView. Each image or video holder
 * it creates is recorded in holderList. The MediaPlayer callbacks carry no holder, so they act on
 * index 0 of that list, where onBindView puts the video holder it bound last. When a listener is
 * set, the end of a video notifies it and shows the replay button. A tap on that button hides it
 * and resumes the banner's current page.
 */
package com.selvara.camera.activity.banner;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.S2i.Camera.R;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 支持多视图的banner
 */
public class S2iMultiTypeBannerAdapter extends BannerAdapter<S2iBannerData,RecyclerView.ViewHolder> implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,View.OnClickListener{
    private final Context context;
    private OnVideoStateChangeListener listener;
    /**
     * Image and video holders in creation order, except that binding moves a video holder to the
     * front. Default-type holders are not added, and the adapter only reorders entries, so the
     * list grows with each holder created.
     */
    public ArrayList<RecyclerView.ViewHolder> holderList;

    public S2iMultiTypeBannerAdapter(Context context, List<S2iBannerData> mDatas){
        super(mDatas);
        this.context = context;
        holderList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case 1:
                S2iImageHolder imageHolder = new S2iImageHolder(BannerUtils.getView(parent,R.layout.banner_s2i_image));
                holderList.add(imageHolder);
                return imageHolder;
            case 2:
                S2iVideoHolder videoHolder = new S2iVideoHolder(BannerUtils.getView(parent,R.layout.banner_s2i_video));
                holderList.add(videoHolder);
                return videoHolder;
            default:
                // Any other view type still gets an image holder, but onBindView's default branch
                // binds nothing to it and it stays out of holderList.
                return new S2iImageHolder(BannerUtils.getView(parent,R.layout.banner_s2i_image));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The looping banner adds extra adapter positions, so the position is mapped back to a
        // data index before the item's type is read.
        int realPosition = getRealPosition(position);
        return getData(realPosition).getViewType();
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, S2iBannerData data, int position, int size) {
        switch (holder.getItemViewType()){
            case 1:
                S2iImageHolder imageHolder = (S2iImageHolder) holder;
               try {
                   // The data holds a decimal resource id. Text that is not a number is only
                   // logged, and the view keeps whatever image it already shows.
                   imageHolder.imageView.setImageResource(Integer.parseInt(data.getData()));
               }catch (NumberFormatException e){
                   e.printStackTrace();
               }
               break;
            case 2:
                S2iVideoHolder videoHolder = (S2iVideoHolder) holder;
                // The video holder bound last is the one on screen (the loop's copy of the video
                // page may bind another): it goes first in holderList, which is read at index 0.
                holderList.remove(videoHolder);
                holderList.add(0, videoHolder);
                Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/"+data.getData());
                videoHolder.videoView.setVideoURI(uri);
                videoHolder.videoView.setOnPreparedListener(this);
                videoHolder.videoView.setOnCompletionListener(this);
                videoHolder.replayButton.setOnClickListener(this);
                break;
            default:
                break;
        }

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if(listener != null){
            listener.onCompletion();
            // Index 0 is a video holder here, because a completion can only come from a VideoView
            // that onBindView set up and moved to the front. With no listener set, the replay
            // button is not shown.
            S2iVideoHolder videoHolder = (S2iVideoHolder) holderList.get(0);
            videoHolder.replayButton.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback starts as soon as the source is ready, so a bound video page plays by itself,
        // and the replay button is hidden again.
        S2iVideoHolder videoHolder = (S2iVideoHolder) holderList.get(0);
        videoHolder.replayButton.setVisibility(View.GONE);
        videoHolder.videoView.start();
    }

    public interface OnVideoStateChangeListener{
        void onCompletion();
    }

    public void setListener(OnVideoStateChangeListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_banner_video_replay && listener != null){
            // Unlike the MediaPlayer callbacks, this uses getViewHolder(), the banner's current
            // page, and does nothing unless that page is a video and a listener is set.
            if(getViewHolder() instanceof S2iVideoHolder) {
                ((S2iVideoHolder)getViewHolder()).replayButton.setVisibility(View.GONE);
                ((S2iVideoHolder)getViewHolder()).videoView.resume();
            }
        }
    }
}
