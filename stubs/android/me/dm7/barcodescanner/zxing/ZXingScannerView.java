// Stand-in for the dm7 barcode scanner view (me.dm7.barcodescanner:zxing, not served here), written from the app's calls.
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

/**
 * A camera preview that reads QR codes. This stand-in has no camera: it reads the text a test
 * has put in front of it with {@link #setNextResult(String)}, once the preview runs.
 */
public class ZXingScannerView extends FrameLayout {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private static String nextResult;

    private ResultHandler resultHandler;
    private boolean previewing;

    public ZXingScannerView(Context context) {
        super(context);
    }

    public ZXingScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /** The text of the next QR code the camera sees; null: none. */
    public static void setNextResult(String text) {
        nextResult = text;
        // A preview already running reads it at once.
        ZXingScannerView running = current;
        if (running != null) running.readPending();
    }

    private static ZXingScannerView current;

    public void setResultHandler(ResultHandler handler) {
        resultHandler = handler;
    }

    public void startCamera() {
        previewing = true;
        current = this;
        readPending();
    }

    public void stopCamera() {
        previewing = false;
        if (current == this) current = null;
    }

    /** Reads again after a result, handing the next one to [handler]. */
    public void resumeCameraPreview(ResultHandler handler) {
        resultHandler = handler;
        startCamera();
    }

    private void readPending() {
        new Handler(Looper.getMainLooper()).post(() -> {
            String text = nextResult;
            ResultHandler handler = resultHandler;
            if (!previewing || text == null || handler == null) return;
            nextResult = null;
            // The real view stops the preview on a result until resumeCameraPreview.
            previewing = false;
            handler.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        });
    }
}
