/*
 * Shows reward entrance banners at a fixed aspect ratio. Each bind loads the banner image and
 * restarts a highlight flash delayed by the row's position. Clicks on the row's frame pass that
 * row's item to the base adapter's click listener. Row size is computed once, from the screen
 * width minus a dp24 margin, and reused for every row.
 */
package com.lormevio.qq.reward;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.luck.picture.lib.tools.ScreenUtils;
import com.ralvero.common.ui.adapter.RecyclerViewBaseAdapter;
import com.lormevio.qq.bean.RewardEntrance;
import com.lormevio.qq.ui.widget.ImageLoader;
import com.lormevio.wuxing173.R;

public class RewardEntranceAdapter extends RecyclerViewBaseAdapter<RewardEntrance> {
    /**
     * Overwritten on every bind; each row gets its own freshly loaded Animation, so offsets are
     * not shared.
     */
    private Animation flashAnimation;
    /**
     * Zero means not yet computed; onCreateViewHolder fills both on first use and reuses them
     * afterwards.
     */
    int itemWidth = 0;
    int itemHeight = 0;

    public RewardEntranceAdapter(Context context) {
        super(context);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Captured for the click handler, which looks up mdata at this index when the click
        // happens.
        final int adapterPosition = holder.getAdapterPosition();

        Context context = this.mContext;

        String img = mdata.get(adapterPosition).getImg();
        RewardEntranceViewHolder viewHolder = ((RewardEntranceViewHolder) holder);

        ImageLoader.loadImage(context, img, viewHolder.entranceImage);

        // Holders are recycled, so the previous row's flash is cleared before a new one starts.
        viewHolder.highlightImage.clearAnimation();
        flashAnimation = AnimationUtils.loadAnimation(mContext, R.anim.reward_light_flash);
        // Offsets grow by a second per row: position 0 waits 2000 ms, 1 waits 3000 ms and 2 waits
        // 4000 ms, so the banners light up in turn.
        flashAnimation.setStartOffset(adapterPosition * 1000 + 2000);
        viewHolder.highlightImage.startAnimation(flashAnimation);

        viewHolder.rewardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mClickListener.OnClickListener(mdata.get(adapterPosition));
            }
        });

    }

    @NonNull
    @Override
    public RewardEntranceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_reward_entrance_item, parent, false);

        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();

        if (itemWidth == 0) {
            itemWidth = (int) (ScreenUtils.getScreenWidth(mContext) - mContext.getResources().getDimension(com.ralvero.http.R.dimen.dp24));
        }
        if (itemHeight == 0) {
            // Integer math keeps a 1024:300 ratio; a width of 1000 px gives 300000 / 1024 = 292 px
            // high.
            itemHeight = itemWidth * 300 / 1024;
        }

        // The inflated view already has params from the parent because it was inflated with parent
        // and attachToRoot false, so only their size is changed.
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;

        return new RewardEntranceViewHolder(itemView);
    }


    public class RewardEntranceViewHolder extends RecyclerView.ViewHolder {
        private ImageView entranceImage;
        private ImageView highlightImage;
        private FrameLayout rewardLayout;

        public RewardEntranceViewHolder(@NonNull View itemView) {
            super(itemView);
            entranceImage = itemView.findViewById(R.id.iv_entrance_img);
            highlightImage = itemView.findViewById(R.id.iv_hight_light);
            rewardLayout = itemView.findViewById(R.id.ll_reward);
        }
    }
}
