/*
 * Fills the rows of a RewardFragment's RecyclerView, one row per RewardDTO. onBindViewHolder hands
 * each DTO to the holder's bind, which sets the title and reward text and shows progress in one of
 * two widgets chosen by the promotion type. bind also sets the claim button state and the click
 * listeners. A tap on the claim button calls confirmReceive, which opens the fragment's confirm
 * dialog. Only a confirmation calls receiveReward, which sends the request and, on success, asks
 * the fragment to reload its data.
 */
package com.lormevio.qq.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvero.http.SimpleCallBack;
import com.ralvero.uikit.ScaleView;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.RewardDTO;
import com.lormevio.qq.bean.SkPromot;
import com.lormevio.qq.tools.ToastUtils;
import com.lormevio.qq.ui.activity.common.PhotoViewActivity;
import com.lormevio.qq.ui.dialog.ConfirmDialog;
import com.lormevio.qq.ui.fragment.reward.RewardFragment;
import com.lormevio.wuxing173.R;

import java.util.List;

public class RewardAdapter2 extends RecyclerView.Adapter<RewardAdapter2.RewardViewHolder> {

    private RewardFragment fragment;
    /**
     * Stays null until setData is called; getItemCount treats null as zero rows.
     */
    private List<RewardDTO> rewards;

    public RewardAdapter2(RewardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return rewards == null ? 0 : rewards.size();
    }

    public class RewardViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final TextView rewardView;
        private final TextView progressView;
        private final ScaleView scaleView;
        private final TextView detailView;
        private final ProgressBar progressBar;

        public RewardViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_name);
            rewardView = itemView.findViewById(R.id.tv_reward);
            progressView = itemView.findViewById(R.id.tv_progress);
            scaleView = itemView.findViewById(R.id.scaleView);
            detailView = itemView.findViewById(R.id.tv_detail);
            progressBar = itemView.findViewById(R.id.pb);
        }

        /**
         * A row whose DTO has no SkPromot is cleared and gets no click listeners.
         */
        public void bind(RewardDTO dto) {
            SkPromot skPromot = dto.getSkPromot();
            if (skPromot == null) {
                titleView.setText("");
                progressView.setText("");
                rewardView.setEnabled(false);
                rewardView.setOnClickListener(null);
                detailView.setOnClickListener(null);
                return;
            }
            titleView.setText(skPromot.getMainTitle());
            progressView.setText(dto.getReward());

            try {
                // Types 3000 and 4000 show the ScaleView with the DTO's node list and money sum.
                // Every other type shows the plain progress bar.
                boolean isGB = skPromot.getType() == 3000 || skPromot.getType() == 4000;
                if (isGB) {
                    progressBar.setVisibility(View.GONE);
                    scaleView.setVisibility(View.VISIBLE);
                    scaleView.setNodeList(dto.getSkPromotItemList());
                    scaleView.setShowBottom(false);
                    // A money sum that cannot be parsed, or is null, throws and is handled by the
                    // catch below.
                    scaleView.setGrabBagAmount(Float.parseFloat(dto.getMoneySum()));
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    scaleView.setVisibility(View.GONE);
                    // Progress is money sum divided by threshold, scaled to percent: 30 / 120 =
                    // 0.25, which gives 25. A zero threshold yields Infinity or NaN rather than an
                    // exception, and the int cast turns these into Integer.MAX_VALUE or 0.
                    Float fl = Float.valueOf(dto.getMoneySum()) / Float.valueOf(dto.getThresholdMax());
                    progressBar.setProgress((int) (fl * 100));
                }
            } catch (Exception e) {
                // A failure in either branch resets both progress widgets to zero, whichever of
                // them is visible.
                e.printStackTrace();
                progressBar.setProgress(0);
                scaleView.setGrabBagAmount(0f);
            }

            if (dto.isHasReceive()) {
                rewardView.setEnabled(false);
                rewardView.setText("已领取");
            } else {
                rewardView.setEnabled(true);
                rewardView.setText("领取");
            }

            // Only the promotion type is passed on, so the claim request identifies the reward by
            // its type.
            rewardView.setOnClickListener(v -> {
                confirmReceive(fragment.getContext(), skPromot.getType());
            });

            // Opens the photo viewer on the promotion's image, with a fixed screen title.
            detailView.setOnClickListener(v -> {
                Intent intent = new Intent(fragment.getContext(), PhotoViewActivity.class);
                intent.putExtra("PHOTO_PATH", skPromot.getImg());
                intent.putExtra("ACTIVITY_TITLE", "活动详情");
                fragment.startActivity(intent);
            });
        }
    }

    public void setData(List<RewardDTO> rewards) {
        // Stores the list by reference and does not notify, so the caller must trigger a redraw.
        this.rewards = rewards;
    }

    @Override
    public void onBindViewHolder(@NonNull RewardViewHolder holder, int position) {
        RewardDTO dto = rewards.get(position);
        holder.bind(dto);
    }

    @NonNull
    @Override
    public RewardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_active, parent, false);
        return new RewardViewHolder(v);
    }

    public void confirmReceive(Context context, int type) {
        // Both dialog texts after the prompt are passed as null. Cancelling does nothing, so only
        // onConfirm leads to a request.
        fragment.showConfirmDialog("是否确定领取？", null, null, new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                receiveReward(type);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    public void receiveReward(int type) {
        // The fragment's activity is the request context. On success the server's text is shown as
        // a toast before the fragment reloads.
        ApiClient.getInstance().getReward(fragment.getActivity(), type, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                ToastUtils.showToast(t);
                fragment.refreshData();
            }

            @Override
            public void onFailure(String msg) {
                if (fragment != null) {
                    ToastUtils.showToast(msg);
                }
            }
        });
    }
}
