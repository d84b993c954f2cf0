// Stand-in for BGA QRCode's QRCodeView: no camera; a plain view showing the scan frame, fed decoded text through deliver().
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {
    private final Paint framePaint = new Paint();
    private Delegate delegate;
    private boolean scanRectShown;
    private boolean spotting;

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        /**
         * Never called here; the library calls it when the camera fails to open.
         */
        void onScanQRCodeOpenCameraError();
    }

    public QRCodeView(Context context) {
        this(context, null);
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        framePaint.setColor(Color.GREEN);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** There is no camera to open. */
    public void startCamera() {
    }

    public void showScanRect() {
        scanRectShown = true;
        invalidate();
    }

    /** Arms decoding for one result. */
    public void startSpot() {
        spotting = true;
    }

    public void stopCamera() {
        spotting = false;
        scanRectShown = false;
        invalidate();
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    /** Hands over decoded text as a scan; returns false when spotting is not armed. */
    public boolean deliver(final String text) {
        if (!spotting) {
            return false;
        }
        spotting = false;
        final Delegate target = delegate;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onScanQRCodeSuccess(text);
            }
        });
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (scanRectShown) {
            // A fixed, centred green square two thirds of the shorter side replaces the library's
            // configurable scan box (720 by 1280 gives side 480, left 120, top 400).
            int side = Math.min(getWidth(), getHeight()) * 2 / 3;
            int left = (getWidth() - side) / 2;
            int top = (getHeight() - side) / 2;
            canvas.drawRect(left, top, left + side, top + side, framePaint);
        }
    }
}
