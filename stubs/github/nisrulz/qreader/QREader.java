// Stand-in for the QREader camera scanner, which no registry here serves. The camera is a device and
// is not rebuilt: a run feeds the decoded text itself with QREader.deliverToRunning(text) (see below).
package github.nisrulz.qreader;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Keeps the listener and whether the camera is running. initAndStart and start mark this reader as
 * running and as the current one; stop and releaseAndCleanup mark it stopped.
 *
 * Feeding a code: a test or a run calls the static {@link #deliverToRunning(String)} with the text a
 * camera would have decoded; it goes to the listener of the reader that is running, on the caller's
 * thread. {@link #deliver(String)} does the same for one reader.
 */
public class QREader {

    public static final int BACK_CAM = 0;

    private static QREader current;

    private final QRDataListener listener;
    private SurfaceView surfaceView;
    private final int facing;
    private final boolean autofocus;
    private final int width;
    private final int height;
    private boolean cameraRunning;

    private QREader(Builder builder) {
        listener = builder.listener;
        surfaceView = builder.surfaceView;
        facing = builder.facing;
        autofocus = builder.autofocus;
        width = builder.width;
        height = builder.height;
    }

    /** Hands text to the listener of the reader whose camera is running; false when none is. */
    public static boolean deliverToRunning(String text) {
        QREader reader = current;
        return reader != null && reader.deliver(text);
    }

    /** Hands text to this reader's listener if its camera is running; false otherwise. */
    public boolean deliver(String text) {
        if (!cameraRunning) {
            return false;
        }
        listener.onDetected(text);
        return true;
    }

    public void initAndStart(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        start();
    }

    public void start() {
        cameraRunning = true;
        current = this;
    }

    public void stop() {
        cameraRunning = false;
        if (current == this) {
            current = null;
        }
    }

    public void releaseAndCleanup() {
        stop();
    }

    public boolean isCameraRunning() {
        return cameraRunning;
    }

    public static class Builder {

        private final QRDataListener listener;
        private final SurfaceView surfaceView;
        private int facing = BACK_CAM;
        private boolean autofocus;
        private int width;
        private int height;

        public Builder(Context context, SurfaceView surfaceView, QRDataListener listener) {
            this.surfaceView = surfaceView;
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
