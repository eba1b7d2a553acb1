/*
 * Wraps Glide loading into an ImageView or into a TextView's start drawable. The two base load
 * methods with a placeholder, one for a String address and one for a Uri, set that one resource as
 * both placeholder and error image. loadImage, loadUri, display and loadWithPlaceholder only
 * forward to a load overload, so behaviour changes belong there. The listener and drawable
 * variants build their own requests.
 */
package com.lormevio.qq.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Static Glide helpers for avatars and pictures. The placeholder is also shown when the load
 * fails or the address is empty.
 */
public class ImageLoader {

    public static void load(Context context, String url, int placeholder, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void load(Context context, Uri uri, int placeholder, ImageView imageView) {
        Glide.with(context).load(uri).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void load(Context context, String url, ImageView imageView) {
        // Without a placeholder or error image, the view is blank while loading and after a
        // failure.
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        // Unlike the Uri loadImage, this one sets no placeholder.
        load(context, url, imageView);
    }

    public static void loadImage(Context context, Uri uri, int placeholder, ImageView imageView) {
        load(context, uri, placeholder, imageView);
    }

    public static void loadUri(Context context, Uri uri, int placeholder, ImageView imageView) {
        load(context, uri, placeholder, imageView);
    }

    public static void display(Context context, Uri uri, int placeholder, ImageView imageView) {
        load(context, uri, placeholder, imageView);
    }

    public static void loadWithPlaceholder(Context context, String url, int placeholder, ImageView imageView) {
        load(context, url, placeholder, imageView);
    }

    public static void loadWithListener(Context context, String url, ImageView imageView,
                                        RequestListener<Drawable> listener) {
        // Returning true from the listener stops Glide from setting the image on the view itself.
        // No placeholder is used here.
        Glide.with(context).load(url).listener(listener).into(imageView);
    }

    /**
     * Decodes at width x height, the size the caller has already given the view.
     */
    public static void loadWithListener(Context context, String url, int placeholder, ImageView imageView,
                                        RequestListener<Drawable> listener, int width, int height) {
        // override fixes the decode size, for example 300 x 200 px, instead of waiting for the
        // view to be measured.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
                .override(width, height).listener(listener).into(imageView);
    }

    /**
     * Loads the picture as the start drawable of a text view, sizePx square.
     */
    public static void loadDrawable(Context context, String url, int placeholder, final TextView textView,
                                    final int sizePx) {
        // The CustomTarget is given sizePx both ways, so Glide decodes to that square without
        // measuring a view.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
                .into(new CustomTarget<Drawable>(sizePx, sizePx) {
                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholderDrawable) {
                        setStartDrawable(placeholderDrawable);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        setStartDrawable(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource,
                                                @Nullable Transition<? super Drawable> transition) {
                        setStartDrawable(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholderDrawable) {
                        // Glide calls this when the request is cleared, and the loaded drawable
                        // must no longer be used then, so the placeholder replaces it.
                        setStartDrawable(placeholderDrawable);
                    }

                    private void setStartDrawable(Drawable drawable) {
                        if (drawable != null) {
                            // setCompoundDrawablesRelative draws with the drawable's own bounds,
                            // so they are set to the sizePx square first; without this, the
                            // drawable would not show at that size.
                            drawable.setBounds(0, 0, sizePx, sizePx);
                        }
                        // A null drawable clears the start slot, and the other three sides are
                        // always cleared.
                        textView.setCompoundDrawablesRelative(drawable, null, null, null);
                    }
                });
    }
}
