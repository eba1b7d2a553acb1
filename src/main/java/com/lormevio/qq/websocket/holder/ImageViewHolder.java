/*
 * Binds an image message row that has left and right variants, each with its own container, image
 * and spinner; the caller chooses which side's views to pass. bindImage reads url, width and
 * height from the message's JSON content and sizes the view to one of three fixed boxes via
 * computeSize. It then starts the load with an ImageLoadListener. loadImage is the retry path
 * reached from a failed load and reloads the same url at the same size. bindTitle instead turns
 * the row into a title line and hides the time and both containers.
 */
package com.lormevio.qq.websocket.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralvero.uikit.round.RoundedImageView;
import com.lormevio.qq.core.App;
import com.lormevio.qq.database.WebSendMessage;
import com.lormevio.qq.adapter.WebMessageAdapter;
import com.lormevio.qq.ui.widget.ImageLoader;
import com.lormevio.qq.websocket.time.WebSocketMessages;
import com.lormevio.wuxing173.R;

public class ImageViewHolder extends RecyclerView.ViewHolder {

  /**
   * Box sides in pixels, taken from two dimension resources. defaultImageSize is used for square
   * images and the short side, largeImageSize for the long side.
   */
  private final int defaultImageSize =
      (int) App.appContext.getResources().getDimension(com.ralvero.http.R.dimen.dp100);
  private final int largeImageSize =
      (int) App.appContext.getResources().getDimension(com.ralvero.http.R.dimen.dp140);

  public TextView timeView;

  public TextView titleView;

  public ImageView leftAvatar;
  public ImageView rightAvatar;

  public RelativeLayout leftContainer;
  public TextView leftName;
  public RoundedImageView leftImage;
  public ProgressBar leftImageProgress;

  public RelativeLayout rightContainer;
  public ProgressBar rightProgress;
  public ImageView rightWarning;
  public RoundedImageView rightImage;
  public ProgressBar rightImageProgress;

  public ImageViewHolder(@NonNull View itemView) {
    super(itemView);
    timeView = itemView.findViewById(R.id.rc_time);

    leftAvatar = itemView.findViewById(io.rong.imkit.R.id.rc_left);
    rightAvatar = itemView.findViewById(io.rong.imkit.R.id.rc_right);
    titleView = itemView.findViewById(io.rong.imkit.R.id.rc_title);

    leftContainer = itemView.findViewById(R.id.rl_container_left);
    leftName = itemView.findViewById(R.id.rc_name_left);
    leftImage = itemView.findViewById(R.id.rc_content_img_left);
    leftImageProgress = itemView.findViewById(R.id.mProgressBar_left);

    rightContainer = itemView.findViewById(R.id.rl_container_right);
    rightProgress = itemView.findViewById(R.id.rc_progress_right);
    rightWarning = itemView.findViewById(R.id.rc_warning_right);
    rightImage = itemView.findViewById(R.id.rc_content_img_right);
    rightImageProgress = itemView.findViewById(R.id.mProgressBar_right);
  }

  /**
   * Updates the holder passed in, which need not be this one. The title text is set even when
   * isVisible is false.
   */
  public void bindTitle(ImageViewHolder holder, boolean isVisible, String title) {
    WebSocketMessages.setViewVisible(holder.titleView, isVisible);
    holder.titleView.setText(title);
    WebSocketMessages.setViewVisible(holder.timeView, false);
    WebSocketMessages.setViewVisible(holder.leftContainer, false);
    WebSocketMessages.setViewVisible(holder.rightContainer, false);
  }

  public void bindImage(
      Context context,
      RoundedImageView imageView,
      ProgressBar progressBar,
      WebSendMessage webSendMessage,
      WebMessageAdapter.MessageActionListener listener) {
    String messageObject = webSendMessage.getContent();
    try {
      JSONObject jsonObject = JSON.parseObject(messageObject);

      String url = jsonObject.getString("url");
      // getInteger returns an Integer, so a missing width or height unboxes null and throws into
      // the catch below.
      int width = jsonObject.getInteger("width");
      int height = jsonObject.getInteger("height");

      if (width == 0) {
        width = defaultImageSize;
      }
      if (height == 0) {
        height = defaultImageSize;
      }

      // Only the source's shape matters, not its scale. 800x600 gives {largeImageSize,
      // defaultImageSize}, 600x800 the reverse, and 500x500 a square default box. The layout
      // params are set before loading, so the view reserves that space before the image arrives.
      int[] size = computeSize(width, height);
      ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
      layoutParams.width = size[0];
      layoutParams.height = size[1];
      imageView.setLayoutParams(layoutParams);

      // The box size goes with the load, and the ImageLoadListener gets the same size array for a
      // retry after failure.
      ImageLoader.loadWithListener(
          context,
          url,
          io.rong.imkit.R.drawable.rc_ic_def_coversation_portrait,
          imageView,
          new ImageLoadListener(
              this, progressBar, imageView, context, url, size, listener, webSendMessage),
          size[0],
          size[1]);
    } catch (Exception e) {
      e.printStackTrace();

      // Bad content gets a default square with the placeholder. Both click handlers are cleared so
      // a reused row cannot act on an earlier message's image.
      ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
      layoutParams.width = defaultImageSize;
      layoutParams.height = defaultImageSize;
      imageView.setLayoutParams(layoutParams);

      imageView.setImageBitmap(null);
      imageView.setImageResource(io.rong.imkit.R.drawable.rc_ic_def_coversation_portrait);
      imageView.setOnClickListener(null);
      imageView.setOnLongClickListener(null);
      setVisible(progressBar, false);
    }
  }

  /**
   * Retry path: shows the spinner again and reloads with an inline listener that handles taps as
   * ImageLoadListener does. Unlike ImageLoadListener, it never sets or clears the long-press
   * handler.
   */
  final void loadImage(
      Context context,
      ImageView imageView,
      ProgressBar progressBar,
      String url,
      int[] size,
      WebMessageAdapter.MessageActionListener listener) {
    setVisible(progressBar, true);
    ImageLoader.loadWithListener(
        context,
        url,
        io.rong.imkit.R.drawable.rc_ic_def_coversation_portrait,
        imageView,
        new RequestListener<Drawable>() {
          @Override
          public boolean onLoadFailed(
              @Nullable GlideException e,
              Object model,
              Target<Drawable> target,
              boolean isFirstResource) {
            setVisible(progressBar, false);
            // tapping the image retries the load
            imageView.setOnClickListener(
                view -> loadImage(context, imageView, progressBar, url, size, listener));
            return false;
          }

          @Override
          public boolean onResourceReady(
              Drawable resource,
              Object model,
              Target<Drawable> target,
              DataSource dataSource,
              boolean isFirstResource) {
            setVisible(progressBar, false);
            imageView.setOnClickListener(
                view -> {
                  if (listener != null) {
                    listener.onImagePreview(imageView, url);
                  }
                });
            return false;
          }
        },
        size[0],
        size[1]);
  }

  /**
   * Non-positive sides are clamped to 0 before comparing, so 0x0 is square and 0x200 falls into
   * the tall case.
   */
  private int[] computeSize(int width, int height) {
    int[] size = new int[2];
    if (width <= 0) {
      width = 0;
    }
    if (height <= 0) {
      height = 0;
    }
    if (width == height) {
      size[0] = size[1] = defaultImageSize;
    } else if (width > height) {
      size[0] = largeImageSize;
      size[1] = defaultImageSize;
    } else {
      size[0] = defaultImageSize;
      size[1] = largeImageSize;
    }
    return size;
  }

  /**
   * Returns early on null, so an absent view can be passed. False maps to GONE, which also frees
   * the view's layout space.
   */
  void setVisible(View v, boolean isVisible) {
    if (v == null) {
      return;
    }
    v.setVisibility(isVisible ? View.VISIBLE : View.GONE);
  }
}
