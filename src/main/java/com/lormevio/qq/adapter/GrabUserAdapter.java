/*
 * RecyclerView adapter listing the users who grabbed a red packet, each row showing avatar,
 * nickname, grab time, amount and a score icon. setData supplies the list together with one
 * highlighted user id whose row gets an extra icon after the nickname. setData calls no notify
 * method, so the caller has to refresh the view afterwards.
 */
package com.lormevio.qq.adapter;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.qq.bean.SkRedbonusGrabModel;
import com.lormevio.qq.ui.widget.ImageLoader;
import com.lormevio.wuxing173.R;

import java.util.List;

public class GrabUserAdapter extends RecyclerView.Adapter<GrabUserAdapter.GrabUserViewHolder> {

    private List<SkRedbonusGrabModel> grabUsers;
    /**
     * Starts at -1, so no row is highlighted until setData passes an id that matches a user.
     */
    private int selectedUserId = -1;
    /**
     * Indexed directly by the user's score, so valid scores run from 0 to 10; any other score
     * throws ArrayIndexOutOfBoundsException when its row is bound.
     */
    private int[] scoreIcons = new int[]{
            R.drawable.ic_cow_0,
            R.drawable.ic_cow_1,
            R.drawable.ic_cow_2,
            R.drawable.ic_cow_3,
            R.drawable.ic_cow_4,
            R.drawable.ic_cow_5,
            R.drawable.ic_cow_6,
            R.drawable.ic_cow_7,
            R.drawable.ic_cow_8,
            R.drawable.ic_cow_9,
            R.drawable.ic_cow_10
    };

    public void setData(List<SkRedbonusGrabModel> grabUsers, int selectedUserId) {
        this.grabUsers = grabUsers;
        this.selectedUserId = selectedUserId;
    }

    @Override
    public GrabUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cow_detail, parent, false);
        return new GrabUserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GrabUserViewHolder holder, int position) {
        // Binding assumes setData has run; with a null list getItemCount returns 0, so this is
        // never reached.
        holder.bind(grabUsers.get(position));
    }

    @Override
    public int getItemCount() {
        return grabUsers == null ? 0 : grabUsers.size();
    }

    public class GrabUserViewHolder extends RecyclerView.ViewHolder {

        private final ImageView avatarView;
        private final TextView nickView;
        private final TextView timeView;
        private final TextView moneyView;

        public GrabUserViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_grab_user);
            nickView = itemView.findViewById(R.id.tv_grab_user);
            timeView = itemView.findViewById(R.id.tv_grab_time);
            moneyView = itemView.findViewById(R.id.tv_grab_money);
        }

        public void bind(SkRedbonusGrabModel grabUser) {
            nickView.setText(grabUser.getNick());
            // Both branches set the end drawable, so a recycled row that last showed the
            // highlighted user loses the icon when it shows someone else.
            if (selectedUserId == grabUser.getUserId()) {
                nickView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_cow_bank, 0);
            } else {
                nickView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }
            timeView.setText(grabUser.getCreateTime());
            // The avatar string is parsed into a Uri, with the imkit default portrait used as
            // placeholder until the image loads.
            ImageLoader.load(avatarView.getContext(), Uri.parse(grabUser.getAvatar()),
                    io.rong.imkit.R.drawable.rc_ic_def_coversation_portrait, avatarView);
            moneyView.setText(grabUser.getMoney());
            // The score icon sits after the amount; for example a score of 3 shows ic_cow_3.
            moneyView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, scoreIcons[grabUser.getScore()], 0);
        }
    }
}
