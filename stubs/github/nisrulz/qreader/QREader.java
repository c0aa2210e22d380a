// Stand-in for the QREader library (github.nisrulz.qreader.QREader; refused by the registry). It does the reader's
// work with the platform camera and ZXing (com.google.zxing:core, in the build): initAndStart opens the camera
// facing the chosen way, previews into the SurfaceView (once its surface exists) and decodes preview frames as
// QR codes on a worker thread, one frame at a time; each decoded text goes to the QRDataListener.
// releaseAndCleanup stops the preview and frees the camera.
package github.nisrulz.qreader;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("deprecation")
public class QREader {

    public static final int BACK_CAM = 0;
    public static final int FRONT_CAM = 1;

    private final QRDataListener listener;
    private final int facing;
    private final boolean autofocus;
    private final int width;
    private final int height;
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final AtomicBoolean decoding = new AtomicBoolean(false);
    private final QRCodeReader reader = new QRCodeReader();
    private Camera camera;
    private SurfaceHolder.Callback pendingStart;
    private SurfaceView pendingView;

    private QREader(Builder builder) {
        listener = builder.listener;
        facing = builder.facing;
        autofocus = builder.autofocus;
        width = builder.width;
        height = builder.height;
    }

    public void initAndStart(final SurfaceView surfaceView) {
        final SurfaceHolder holder = surfaceView.getHolder();
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            start(holder);
            return;
        }
        pendingView = surfaceView;
        pendingStart = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder h) {
                h.removeCallback(this);
                pendingStart = null;
                pendingView = null;
                start(h);
            }

            @Override
            public void surfaceChanged(SurfaceHolder h, int format, int w, int hgt) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder h) {
                releaseAndCleanup();
            }
        };
        holder.addCallback(pendingStart);
    }

    private void start(SurfaceHolder holder) {
        if (camera != null) {
            return;
        }
        int wanted = facing == FRONT_CAM ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        int id = -1;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                id = i;
                break;
            }
        }
        if (id < 0) {
            return;
        }
        try {
            camera = Camera.open(id);
            Camera.Parameters params = camera.getParameters();
            if (width > 0 && height > 0) {
                Camera.Size best = null;
                for (Camera.Size size : params.getSupportedPreviewSizes()) {
                    if (best == null || Math.abs(size.width * size.height - width * height)
                            < Math.abs(best.width * best.height - width * height)) {
                        best = size;
                    }
                }
                if (best != null) {
                    params.setPreviewSize(best.width, best.height);
                }
            }
            List<String> focusModes = params.getSupportedFocusModes();
            if (autofocus && focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(params);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this::onPreviewFrame);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            releaseAndCleanup();
        }
    }

    private void onPreviewFrame(final byte[] data, Camera cam) {
        if (data == null || !decoding.compareAndSet(false, true)) {
            return;
        }
        final Camera.Size size = cam.getParameters().getPreviewSize();
        decoder.execute(() -> {
            try {
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
                        size.width, size.height, false);
                // This stub decodes with ZXing's QRCodeReader, unlike the library, which uses the
                // Google Mobile Vision barcode detector. Which frames yield a code, and the text
                // read from a poor frame, can therefore differ.
                Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
                listener.onDetected(result.getText());
            } catch (NotFoundException e) {
                // no QR code in this frame
            } catch (ReaderException | IllegalArgumentException e) {
                // unreadable frame
            } finally {
                reader.reset();
                decoding.set(false);
            }
        });
    }

    public void releaseAndCleanup() {
        if (pendingStart != null && pendingView != null) {
            pendingView.getHolder().removeCallback(pendingStart);
        }
        pendingStart = null;
        pendingView = null;
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public static class Builder {

        private final QRDataListener listener;
        private int facing = BACK_CAM;
        private boolean autofocus;
        private int width;
        private int height;

        /**
         * The context and surfaceView arguments are ignored in this stub, unlike the library's
         * builder, which keeps that view. Here the preview goes only to the view later passed to
         * initAndStart.
         */
        public Builder(Context context, SurfaceView surfaceView, QRDataListener listener) {
            this.listener = listener;
        }

        public Builder facing(int facing) {
            this.facing = facing;
            return this;
        }

        public Builder enableAutofocus(boolean autofocus) {
            this.autofocus = autofocus;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public QREader build() {
            return new QREader(this);
        }
    }
}
