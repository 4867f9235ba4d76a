/*
 * Shows a name card as a RecyclerView list: position 0 is a header with an avatar and names, and
 * every later position is a title and detail row with an optional image button. getItemViewType
 * and onBindViewHolder both key on position 0, so the first NameCardData in the list must carry
 * the header data. Button clicks are passed to the OnButtonClickListener together with the row's
 * position.
 */
package com.selvara.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.S2i.s2i.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selvara.adapterData.NameCardData;

import java.util.List;

public class S2iNameCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<NameCardData> list;

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    public S2iNameCardAdapter(Context context, List<NameCardData> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Changes the context used to inflate rows created after this call.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference only; no notify method is called here, and a null list gives
     * zero items.
     */
    public void setList(List<NameCardData> list) {
        this.list = list;
    }

    static class HeadHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatarImageView;
        TextView nameTextView;
        TextView englishNameTextView;

        HeadHolder(View itemView) {
            super(itemView);
            avatarImageView = itemView.findViewById(R.id.iv_card_avatar);
            nameTextView = itemView.findViewById(R.id.tv_card_name);
            englishNameTextView = itemView.findViewById(R.id.tv_card_english_name);
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        TextView detailTextView;
        ImageButton imageButton;

        ItemHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.tv_card_title);
            detailTextView = itemView.findViewById(R.id.tv_card_detail);
            imageButton = itemView.findViewById(R.id.iv_card_button);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // Header rows inflate item_s2i_name_card_head, and every other view type gets the card
            // row layout, which is not attached to the parent here.
            return new HeadHolder(LayoutInflater.from(context).inflate(R.layout.item_s2i_name_card_head, parent, false));
        }
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_s2i_name_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The adapter position, not the position argument, is used both for the list lookup and
        // for the header test.
        int pos = holder.getAdapterPosition();
        NameCardData nameCardData = list.get(pos);

        if (pos == 0) {
            HeadHolder headHolder = (HeadHolder) holder;
            headHolder.avatarImageView.setImageURI(nameCardData.getHeadImageUrl());
            headHolder.nameTextView.setText(nameCardData.getName());
            headHolder.englishNameTextView.setText(nameCardData.getEnglishName());

        } else {
            ItemHolder itemHolder = (ItemHolder) holder;
            itemHolder.titleTextView.setText(nameCardData.getTitle());
            itemHolder.detailTextView.setText(nameCardData.getDetail());

            // A button image of 0 means no button, so the button is hidden and can't be tapped,
            // even if a recycled row left its old click listener set.
            if (nameCardData.getButtonImage() == 0) {
                itemHolder.imageButton.setVisibility(View.GONE);
            } else {
                itemHolder.imageButton.setVisibility(View.VISIBLE);
                itemHolder.imageButton.setImageResource(nameCardData.getButtonImage());

                // The position is captured at bind time, so the click reports it until the row is
                // bound again.
                // setOnButtonClickListener must be called before a row with a button is clicked.
                itemHolder.imageButton.setOnClickListener(v -> {
                    listener.onClick(v, pos);
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    /**
     * Set through setOnButtonClickListener and read only when a button is tapped.
     */
    private OnButtonClickListener listener;

    public interface OnButtonClickListener {
        void onClick(View view, int position);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only position 0 is a header, so a one-item list shows just the header.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }
}
