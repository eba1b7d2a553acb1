/*
 * Binds each grab model's nick, avatar, money and time into an item_cow_detail row. The time line
 * gets one suffix when the grabber's userId equals luckyId and another when bombUserIds contains
 * it, so one row can carry both. setData stores the three values without notifying, and its detail
 * argument is not kept.
 */
package com.lormevio.qq.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.qq.bean.SkRedbonusGrabModel;
import com.lormevio.qq.bean.SkRedbonusModel;
import com.lormevio.qq.ui.widget.ImageLoader;
import com.lormevio.wuxing173.R;

import java.util.List;

/**
 * The grabbers of one red packet (item_cow_detail rows), with the luckiest grabber and the ones who
 * hit the mine marked after the time.
 */
public class RedPacketDetailAdapter extends RecyclerView.Adapter<RedPacketDetailAdapter.GrabViewHolder> {

    private List<SkRedbonusGrabModel> models;
    /**
     * Compared with each model's getUserId by value; it stays -1 until setData supplies an id.
     */
    private int luckyId = -1;
    private List<Integer> bombUserIds;

    /**
     * luckyId is -1 while no one is the luckiest yet. Does not notify.
     */
    public void setData(List<SkRedbonusGrabModel> models, int luckyId, List<Integer> bombUserIds,
                        SkRedbonusModel detail) {
        this.models = models;
        this.luckyId = luckyId;
        this.bombUserIds = bombUserIds;
    }

    @NonNull
    @Override
    public GrabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cow_detail, parent, false);
        return new GrabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GrabViewHolder holder, int position) {
        SkRedbonusGrabModel model = models.get(position);
        holder.nickView.setText(model.getNick());
        // ImageLoader here is the app's widget class, not the Glide entry point, and the default
        // portrait comes from the Rong IM kit's resources.
        ImageLoader.load(holder.avatarView.getContext(), model.getAvatar(),
                io.rong.imkit.R.drawable.rc_ic_def_coversation_portrait, holder.avatarView);
        holder.moneyView.setText(model.getMoney() + "元");
        // Built on a StringBuilder so both suffixes can be appended in a fixed order, lucky first
        // and then mine. A lucky grabber who also hit the mine shows the time followed by both
        // marks.
        StringBuilder time = new StringBuilder().append(model.getCreateTime());
        if (model.getUserId() == luckyId) {
            time.append("  手气最佳");
        }
        // contains matches the userId by equals against the boxed ids, and a null list marks no
        // one.
        if (bombUserIds != null && bombUserIds.contains(model.getUserId())) {
            time.append("  中雷");
        }
        // The time text is set on every bind, so a recycled row never keeps another grabber's
        // marks.
        holder.timeView.setText(time);
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    static class GrabViewHolder extends RecyclerView.ViewHolder {
        private final ImageView avatarView;
        private final TextView nickView;
        private final TextView timeView;
        private final TextView moneyView;

        GrabViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_grab_user);
            nickView = itemView.findViewById(R.id.tv_grab_user);
            timeView = itemView.findViewById(R.id.tv_grab_time);
            moneyView = itemView.findViewById(R.id.tv_grab_money);
        }
    }
}
