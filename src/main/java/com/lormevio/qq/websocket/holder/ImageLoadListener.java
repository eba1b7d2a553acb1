/*
 * Glide request listener for a chat image started by ImageViewHolder.bindImage. It keeps that
 * load's arguments so its callbacks can rewire the image's tap and long-press. On failure it hides
 * the spinner and turns a tap into a retry through loadImage. On success it hides the spinner,
 * makes a tap open a preview, and makes a long-press pass the message and url to the action
 * listener.
 */
package com.lormevio.qq.websocket.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ProgressBar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralvero.uikit.round.RoundedImageView;
import com.lormevio.qq.database.WebSendMessage;
import com.lormevio.qq.adapter.WebMessageAdapter;

class ImageLoadListener implements RequestListener<Drawable> {
  final ImageViewHolder outer;
  final ProgressBar progressBar;
  final RoundedImageView imageView;
  final Context context;
  final String url;
  final int[] size;
  final WebMessageAdapter.MessageActionListener listener;
  final WebSendMessage message;

  ImageLoadListener(
      ImageViewHolder outer,
      ProgressBar progressBar,
      RoundedImageView imageView,
      Context context,
      String url,
      int[] size,
      WebMessageAdapter.MessageActionListener listener,
      WebSendMessage message) {
    this.outer = outer;
    this.progressBar = progressBar;
    this.imageView = imageView;
    this.context = context;
    this.url = url;
    this.size = size;
    this.listener = listener;
    this.message = message;
  }

  @Override
  public boolean onLoadFailed(
      @Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
    outer.setVisible(progressBar, false);
    imageView.setOnClickListener(
        view -> outer.loadImage(context, imageView, progressBar, url, size, listener));
    imageView.setOnLongClickListener(null);
    // Returning false lets Glide carry on with its usual failure handling on the target, such as
    // showing an error drawable.
    return false;
  }

  @Override
  public boolean onResourceReady(
      Drawable resource,
      Object model,
      Target<Drawable> target,
      DataSource dataSource,
      boolean isFirstResource) {
    outer.setVisible(progressBar, false);
    imageView.setOnClickListener(
        view -> {
          if (listener != null) {
            listener.onImagePreview(imageView, url);
          }
        });
    imageView.setOnLongClickListener(new ImageLongClickListener(this));
    // Returning false lets Glide set the drawable on the target as usual.
    return false;
  }
}
