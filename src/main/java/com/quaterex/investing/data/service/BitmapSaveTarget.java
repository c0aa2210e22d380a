package com.quaterex.investing.data.service;

import android.graphics.Bitmap;

import c.a.a.w.g.e_2;
import c.a.a.w.h.g_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Receives a loaded Bitmap and writes it to file as PNG. The service reference is held but not
 * read in this class.
 */
class BitmapSaveTarget extends g_2<Bitmap> {
    final File file;
    final MainService service;

    BitmapSaveTarget(MainService service, File file) {
        super();
        this.service = service;
        this.file = file;
    }

    @Override
    public void onResourceReady(Bitmap bitmap,
                                e_2<? super Bitmap> transition) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            // Quality 100 is passed, but PNG compression is lossless, so the value has no effect
            // on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // fileOutputStream is still null if opening the file threw, so the
                // NullPointerException is caught here alongside IOException.
                fileOutputStream.close();
            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}
