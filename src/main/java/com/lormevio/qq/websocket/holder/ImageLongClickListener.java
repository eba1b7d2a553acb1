/*
 * Long-press handler installed after a successful image load. It reads listener, message and url
 * from the ImageLoadListener that created it, and returns true to consume the event even when no
 * listener is set.
 */
package com.lormevio.qq.websocket.holder;

import android.view.View;

import com.lormevio.qq.adapter.WebMessageAdapter;

class ImageLongClickListener implements View.OnLongClickListener {
  final ImageLoadListener imageLoadListener;

  ImageLongClickListener(ImageLoadListener imageLoadListener) {
    this.imageLoadListener = imageLoadListener;
  }

  @Override
  public boolean onLongClick(View v) {
    WebMessageAdapter.MessageActionListener listener = imageLoadListener.listener;
    if (listener != null) {
      listener.onMessageAction(imageLoadListener.message, imageLoadListener.url);
    }
    return true;
  }
}
