package ak.im.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.core.app.ActivityCompat;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

import ak.im.utils.AkeyChatUtils;
import ak.im.utils.Log;
import app.im.R;

/**
 * The scan screen: shows the camera's preview and decodes each preview frame until a QR code
 * reads. From the home screen (purpose "scan_from_main_activity") a user's code (name and ID, one
 * a line, as QRCodeActivity draws it) opens that user's info; any other code, and every code from
 * the server choice, is a server id that the server choice loads ("ak-data").
 */
public class QRCodeScanActivity extends OldActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String CAMERA = "android.permission.CAMERA";
    Camera camera;
    private Camera.Size previewSize;
    private SurfaceHolder holder;
    private boolean surfaceReady;
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_scan);
        holder = ((SurfaceView) findViewById(R.id.scan_preview)).getHolder();
        holder.addCallback(this);
        if (!AkeyChatUtils.judgeThePermission(CAMERA)) {
            ActivityCompat.requestPermissions(this, new String[]{CAMERA}, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        super.onRequestPermissionsResult(requestCode, permissions, results);
        if (results.length == 0 || results[0] != PackageManager.PERMISSION_GRANTED) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!AkeyChatUtils.judgeThePermission(CAMERA)) {
            return;
        }
        camera = Camera.open(0);
        camera.setDisplayOrientation(90);
        previewSize = camera.getParameters().getPreviewSize();
        camera.setPreviewCallback(this);
        startPreview();
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    private void startPreview() {
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Log.w("QRCodeScanActivity", "no preview: " + e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    /** A preview frame (NV21: its luminance comes first, a byte a pixel). */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        PlanarYUVLuminanceSource frame = new PlanarYUVLuminanceSource(data, previewSize.width, previewSize.height,
                0, 0, previewSize.width, previewSize.height, false);
        String text;
        try {
            text = reader.decode(new BinaryBitmap(new HybridBinarizer(frame))).getText();
        } catch (ReaderException e) {
            return; // no QR code in this frame: the next one is tried
        } finally {
            reader.reset();
        }
        camera.setPreviewCallback(null);
        String purpose = getIntent().getStringExtra("purpose");
        String[] lines = text.split("\n");
        if ("scan_from_main_activity".equals(purpose) && lines.length == 2) {
            startActivity(new Intent(this, UserInfoActivity.class).putExtra("aim_user", lines[0]));
        } else {
            // The server choice reads a scanned server when it is made, so it is made anew with it
            startActivity(new Intent(this, ChooseEnterpriseActivity.class).putExtra("purpose", purpose)
                    .putExtra("ak-data", text).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        finish();
    }
}
