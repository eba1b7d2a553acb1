/*
 * For each RewardDTO, fills an item_active row with the SkPromot's title, the reward text, a
 * progress display, a claim button and a detail link. Grab-bag types show a ScaleView of the
 * promotion's steps with the summed amount; the other types show a ProgressBar of moneySum over
 * thresholdMax. The claim button asks for confirmation, then receiveReward calls
 * ApiClient.getReward with the promotion type. On success the DTO is marked received and the list
 * is redrawn, which disables its button.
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
import com.lormevio.wuxing173.R;

import java.util.List;

/**
 * The activity centre's promotions (item_active rows, as RewardAdapter2 shows them for the reward
 * tab): progress towards each reward and its claim button. A claimed row turns to "已领取".
 */
public class RewardAdapter extends RecyclerView.Adapter<RewardAdapter.RewardViewHolder> {

    private final Context context;
    private List<RewardDTO> rewards;

    public RewardAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not notify.
     */
    public void setData(List<RewardDTO> rewards) {
        this.rewards = rewards;
    }

    @NonNull
    @Override
    public RewardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RewardViewHolder(LayoutInflater.from(context).inflate(R.layout.item_active, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RewardViewHolder holder, int position) {
        RewardDTO dto = rewards.get(position);
        SkPromot promot = dto.getSkPromot();
        // Texts and listeners are cleared because holders are reused; otherwise the row would keep
        // another promotion's text and a claim tap for it.
        if (promot == null) {
            holder.titleView.setText("");
            holder.progressView.setText("");
            holder.rewardView.setText("");
            holder.rewardView.setOnClickListener(null);
            holder.detailView.setOnClickListener(null);
            return;
        }
        holder.titleView.setText(promot.getMainTitle());
        holder.progressView.setText(dto.getReward());
        // Types 3000 and 4000 are grab-bag steps on the scale; the others a plain percentage.
        try {
            // Both visibilities are set on every bind, so a recycled row shows exactly one of the
            // two progress views.
            boolean grabBag = promot.getType() == 3000 || promot.getType() == 4000;
            holder.progressBar.setVisibility(grabBag ? View.GONE : View.VISIBLE);
            holder.scaleView.setVisibility(grabBag ? View.VISIBLE : View.GONE);
            if (grabBag) {
                holder.scaleView.setNodeList(dto.getSkPromotItemList());
                holder.scaleView.setShowBottom(false);
                holder.scaleView.setGrabBagAmount(Float.parseFloat(dto.getMoneySum()));
            } else {
                // Both strings are parsed as floats. For example, moneySum "50" over thresholdMax
                // "200" gives 0.25, which is drawn as progress 25.
                float part = Float.parseFloat(dto.getMoneySum()) / Float.parseFloat(dto.getThresholdMax());
                holder.progressBar.setProgress((int) (part * 100));
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.progressBar.setProgress(0);
            holder.scaleView.setGrabBagAmount(0f);
        }
        // The enabled state and the text both follow hasReceive, so after a successful claim the
        // rebound button shows the received text and can no longer be tapped.
        holder.rewardView.setEnabled(!dto.isHasReceive());
        holder.rewardView.setText(dto.isHasReceive() ? "已领取" : "领取");
        holder.rewardView.setOnClickListener(v -> new ConfirmDialog(context).displayWithContent("是否确定领取？",
                null, null, new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        receiveReward(dto);
                    }

                    @Override
                    public void onCancel() {
                    }
                }));
        holder.detailView.setOnClickListener(v -> {
            Intent intent = new Intent(context, PhotoViewActivity.class);
            intent.putExtra("PHOTO_PATH", promot.getImg());
            intent.putExtra("ACTIVITY_TITLE", "活动详情");
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return rewards == null ? 0 : rewards.size();
    }

    private void receiveReward(RewardDTO dto) {
        // The request carries only the promotion type; the callback closes over dto, so the tapped
        // row is the one marked.
        ApiClient.getInstance().getReward(context, dto.getSkPromot().getType(), new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String msg) {
                ToastUtils.showToast(msg);
                dto.setHasReceive(true);
                // The whole list is redrawn because the adapter does not track the DTO's position.
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                // On failure the DTO stays unclaimed, so the button remains enabled for another
                // try.
                ToastUtils.showToast(msg);
            }
        });
    }

    static class RewardViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView rewardView;
        private final TextView progressView;
        private final ScaleView scaleView;
        private final TextView detailView;
        private final ProgressBar progressBar;

        RewardViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_name);
            rewardView = itemView.findViewById(R.id.tv_reward);
            progressView = itemView.findViewById(R.id.tv_progress);
            scaleView = itemView.findViewById(R.id.scaleView);
            detailView = itemView.findViewById(R.id.tv_detail);
            progressBar = itemView.findViewById(R.id.pb);
        }
    }
}
