/*
 * Binds reward task rows. Each row shows a description, a bonus amount and an optional lottery
 * count. A progress bar and a "sum/threshold" text, with the sum in red, show turnover, and a
 * state badge shows status 0, 1 or 2. Coin and lottery icons flash on every bind. Completed rows
 * also get a highlight flash whose start is delayed by a random 3 to 4 seconds.
 */
package com.lormevio.qq.reward;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lormevio.qq.bean.Reward;
import com.lormevio.qq.adapter.BaseListAdapter2;
import com.lormevio.qq.adapter.BaseViewHolder;
import com.lormevio.qq.tools.AppUtils;
import com.lormevio.wuxing173.R;

import java.util.Random;

public class GrabSendRewardAdapter extends BaseListAdapter2<Reward.ActivityAwardListBean> {

    public GrabSendRewardAdapter(Context context, int mOrientation) {
        super(context);
    }

    @Override
    public BaseViewHolder<Reward.ActivityAwardListBean> createViewHolder(ViewGroup parent) {
        // Each row inflates list_grab_send_reward_item without attaching it, so the list's parent
        // supplies its layout params.
        return new GrabSendRewardViewHolder(context, inflater.inflate(R.layout.list_grab_send_reward_item, parent, false));
    }

    public class GrabSendRewardViewHolder extends BaseViewHolder<Reward.ActivityAwardListBean> {
        private TextView nameText;
        private TextView amountText;
        private TextView flowWaterText;
        private TextView lotteryText;
        private TextView stateText;
        private ProgressBar flowWaterProgress;
        private ImageView completeFlashImage;
        private ImageView coinFlashImage;
        private ImageView lotteryFlashImage;

        /**
         * Loaded once per holder and started on both the coin and lottery icons, so the two flash
         * in step.
         */
        private Animation moneyFlashAnimation;


        /**
         * A fixed seed gives every holder the same sequence of values, so holders created in the
         * same order draw the same offsets.
         */
        private Random random = new Random(5);


        public GrabSendRewardViewHolder(Context context, View rootView) {
            super(context, rootView);

            moneyFlashAnimation = AnimationUtils.loadAnimation(context, R.anim.money_flash);

        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @TargetApi(23)
        @Override
        public void bindViews() {
            // Caches the row's views in fields so bindData can set them without repeated lookups.
            nameText = rootView.findViewById(R.id.tv_reward_name);
            amountText = rootView.findViewById(R.id.tv_reward_amount);
            flowWaterText = rootView.findViewById(R.id.tv_flow_water);
            lotteryText = rootView.findViewById(R.id.tv_reward_lottery);
            stateText = rootView.findViewById(R.id.tv_reward_state);
            flowWaterProgress = rootView.findViewById(R.id.pb_flow_water);
            completeFlashImage = rootView.findViewById(R.id.iv_complete_flash);
            coinFlashImage = rootView.findViewById(R.id.iv_coin_flash);
            lotteryFlashImage = rootView.findViewById(R.id.iv_lottery_flash);
            LinearLayout rewardLayout = rootView.findViewById(R.id.ll_reward);

        }

        @Override
        public void bindData() {
            // Binding is skipped entirely when no data is set.
            if (data != null) {

                coinFlashImage.startAnimation(moneyFlashAnimation);
                lotteryFlashImage.startAnimation(moneyFlashAnimation);

                nameText.setText(data.getDescription());
                amountText.setText(data.getFree() + "奖金");
                if (data.getCount() > 0) {
                    lotteryText.setVisibility(View.VISIBLE);
                    lotteryText.setText(data.getCount() + "次抽奖");
                } else {
                    lotteryText.setVisibility(View.GONE);
                }


                String threshold = data.getThreshold();
                String sum = data.getSum();

                // An empty threshold or sum leaves the bar's max or progress as it was.
                if (!TextUtils.isEmpty(threshold)) {
                    flowWaterProgress.setMax(AppUtils.parseScaledInt(threshold));
                }

                if (!TextUtils.isEmpty(sum)) {
                    flowWaterProgress.setProgress(AppUtils.parseScaledInt(sum));
                }

                // The text is built from parsed numbers. With a parsed sum of 30 and threshold of
                // 100 it reads "30/100", and the span colors only the first sum1.length()
                // characters, "30".
                String threshold1 = String.valueOf(AppUtils.parseScaledInt(threshold));
                String sum1 = String.valueOf(AppUtils.parseScaledInt(sum));
                SpannableString spannableString = new SpannableString(sum1 + '/' + threshold1);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ff6c64"));
                spannableString.setSpan(foregroundColorSpan, 0, sum1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                flowWaterText.setText(spannableString);

                int status = data.getStatus();
                // Holders are reused, so any earlier flash is stopped and hidden here; only status
                // 1 turns it back on. Status values other than 0, 1 and 2 leave the badge as it
                // was.
                completeFlashImage.clearAnimation();
                completeFlashImage.setVisibility(View.GONE);
                switch (status) {
                    case 0://未完成
                        stateText.setTextColor(Color.parseColor("#808080"));
                        stateText.setBackgroundResource(R.drawable.btn_reward_no_complete_shape);
                        stateText.setText("未完成");
                        break;
                    case 1://已完成
                        stateText.setTextColor(Color.parseColor("#ffba00"));
                        stateText.setBackgroundResource(R.drawable.btn_reward_complete_shape);
                        stateText.setText("已完成");
                        completeFlashImage.setVisibility(View.VISIBLE);
                        Animation flashAnimation = AnimationUtils.loadAnimation(context, R.anim.light_flash);
                        // radius lies in [3.0, 4.0); a draw of 0.25 gives 3.25 and a start offset
                        // of 3250 ms, spreading completed rows' flashes apart.
                        double radius = 3 + random.nextDouble();
                        long startOffsetTime = (long) (radius * 1000);
                        flashAnimation.setStartOffset(startOffsetTime);
                        completeFlashImage.startAnimation(flashAnimation);

                        break;
                    case 2://已领取
                        stateText.setTextColor(Color.parseColor("#ff5400"));
                        stateText.setBackgroundResource(R.drawable.btn_reward_get_shape);
                        stateText.setText("已领取");
                        break;
                }
            }
        }

    }
}
