package com.quaterex.investing.data.service;

import c.a.a.s.j.g.b_2;
import c.a.a.w.g.e_2;
import c.a.a.w.h.g_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Receives the loaded b_2 resource and writes the bytes returned by its b() to file. The service
 * reference is held but not read in this class.
 */
class ByteArraySaveTarget extends g_2<b_2> {
    final File file;
    final MainService service;

    ByteArraySaveTarget(MainService service, File file) {
        super();
        this.service = service;
        this.file = file;
    }

    @Override
    public void onResourceReady(b_2 bytesResource,
                                e_2<? super b_2> transition) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bytesResource.b());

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
