/*
 * RecyclerView adapter for game entries with two fixed presentations chosen at construction by
 * advMode: a single large image banner, or a row with small icon, two titles and an enter button.
 * The same flag picks the layout in onCreateViewHolder, the views found in GameViewHolder and the
 * binding in bind, so all three stay in agreement. Clicks go to the registered OnItemClickListener
 * with the mode, the game and its position.
 */
package com.lormevio.qq.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.qq.bean.GameBean;
import com.lormevio.qq.tools.AppUtils;
import com.lormevio.wuxing173.R;

import java.util.List;

public class GameListAdapter extends RecyclerView.Adapter<GameListAdapter.GameViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<GameBean.ListBean> games;
    private OnItemClickListener listener;
    /**
     * Set only in the constructor, so banner and list layouts never mix within one adapter.
     */
    private boolean advMode;

    public GameListAdapter(Context context, List<GameBean.ListBean> games, boolean advMode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.games = games;
        this.advMode = advMode;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return games == null ? 0 : games.size();
    }

    @Override
    public GameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only one view type exists, so viewType is ignored and the layout depends solely on
        // advMode.
        if(advMode) {
            return new GameViewHolder(inflater.inflate(R.layout.item_game, parent, false));
        } else {
            return new GameViewHolder(inflater.inflate(R.layout.item_main_redpacket, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull GameViewHolder holder, int position) {
        holder.bind(position, games.get(position));
    }

    public class GameViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView firstTitleView;
        private TextView secondTitleView;
        private TextView enterButton;
        private View containerView;

        public GameViewHolder(View itemView) {
            super(itemView);
            // In banner mode only iconView is found; the title, button and container fields stay
            // null, and bind never touches them in that mode.
            if(advMode) {
                iconView = itemView.findViewById(R.id.iv_adv_pic);
            } else {
                iconView = itemView.findViewById(R.id.game_icon);
                firstTitleView = itemView.findViewById(R.id.tx_first);
                secondTitleView = itemView.findViewById(R.id.tx_second);
                enterButton = itemView.findViewById(R.id.tx_enter_game);
                containerView = itemView.findViewById(R.id.item_view);
            }

        }

        public void bind(int position, GameBean.ListBean game) {
            if(advMode) {
                AppUtils.loadImage(context, game.getMaxIcon(), R.drawable.place_holder_big, iconView);
                // The listener field is read when the tap happens, so setOnItemClickListener has
                // to be called before the user can tap; with no listener the click throws a
                // NullPointerException.
                iconView.setOnClickListener(view -> listener.onItemClick(advMode, game, position));
            } else {
                AppUtils.loadImage(context, game.getMinIcon(), R.drawable.place_holder_small, iconView);
                firstTitleView.setText(game.getShowName());
                secondTitleView.setText(game.getTitle());
                //游戏的开放状态：true,开放
                if(game.isOpenFlag()) {
                    // Each branch sets text, background and text color, so a recycled row that
                    // switches between open and closed games never keeps the other state's look.
                    enterButton.setText("进入游戏");
                    enterButton.setBackgroundResource(R.drawable.selector_radius20_stroke_red);
                    enterButton.setTextColor(ContextCompat.getColor(context, R.color.colorfe3565));
                } else {
                    enterButton.setBackgroundResource(R.drawable.selector_radius20_stroke_gray);
                    enterButton.setTextColor(ContextCompat.getColor(context, R.color.color_80));
                    enterButton.setText("敬请期待");
                }
                // In list mode the whole row container takes the click, for open and closed games
                // alike, rather than the enter button alone.
                containerView.setOnClickListener(view -> listener.onItemClick(advMode, game, position));
            }
        }
    }

    public interface OnItemClickListener {
        /**
         * The mode is passed back so one listener can tell banner taps from list-row taps.
         */
        void onItemClick(boolean advMode, GameBean.ListBean game, int position);
    }
}
