/*
 * Opens the first front-facing camera, turns its display to match the screen, and hands it to a
 * CameraPreview that fills a FrameLayout. The public static fields are state that CameraPreview
 * and the tests read, and onDestroy releases the camera that onCreate opened.
 */
package com.rensavex.nightselfie.selfieflash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Shows the front-facing camera full screen, as a mirror.
 */
public class MirrorActivity extends Activity {

    /**
     * These are static, so each new activity overwrites the last one's values; the test checks
     * that previewHeight and previewBitmap are set once the preview surface is sized.
     */
    public static int cameraRotation, screenWidth, previewWidth, previewHeight;
    public static Camera.Size previewSize;
    public static CameraPreview previewView;
    public static Bitmap previewBitmap;
    Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                camera = Camera.open(i);
                // Display rotation constants are 0..3, a quarter turn each
                int degrees = getWindowManager().getDefaultDisplay().getRotation() * 90;
                // Example: a camera orientation of 270 on an unrotated display gives (360 - 270) %
                // 360 = 90, and the outer modulo turns a zero sum into 0 rather than 360.
                cameraRotation = (360 - (info.orientation + degrees) % 360) % 360;
                camera.setDisplayOrientation(cameraRotation);
                previewSize = camera.getParameters().getPreviewSize();
                break;
            }
        }

        FrameLayout layout = new FrameLayout(this);
        previewView = new CameraPreview(this, camera);
        layout.addView(previewView);
        setContentView(layout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // camera stays null when no front camera is found.
        if (camera != null) {
            camera.release();
        }
    }
}
