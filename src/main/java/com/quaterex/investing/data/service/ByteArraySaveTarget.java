package com.quaterex.investing.data.service;

import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Receives a loaded BytesResource and writes the bytes returned by its get() to file. The service
 * reference is held but not read in this class.
 */
class ByteArraySaveTarget extends SimpleTarget<BytesResource> {
    final File file;
    final MainService service;

    ByteArraySaveTarget(MainService service, File file) {
        super();
        this.service = service;
        this.file = file;
    }

    @Override
    public void onResourceReady(BytesResource bytesResource,
                                GlideAnimation<? super BytesResource> transition) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bytesResource.get());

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
