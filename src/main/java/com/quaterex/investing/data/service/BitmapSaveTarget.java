/*
 * Writes a bitmap delivered by a Glide request to a fixed file as PNG. Glide calls onResourceReady
 * once the image is loaded, and any failure opening or writing the file is only printed, never
 * passed back to the caller.
 */
package com.quaterex.investing.data.service;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class BitmapSaveTarget extends SimpleTarget<Bitmap> {
    final File file;
    /**
     * Held for the caller's use; onResourceReady writes the file without reading it.
     */
    final MainService service;

    BitmapSaveTarget(MainService service, File file) {
        super();
        this.service = service;
        this.file = file;
    }

    @Override
    public void onResourceReady(Bitmap bitmap,
                                GlideAnimation<? super Bitmap> transition) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 100 has no effect; the stream is opened
            // without append, so any existing file is overwritten.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fileOutputStream.close();
            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}
