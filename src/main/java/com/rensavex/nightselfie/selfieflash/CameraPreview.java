/*
 * A camera preview surface: whenever the surface changes it restarts the preview on it and sizes
 * MirrorActivity's preview view to the full screen width. It writes the computed size and a new
 * bitmap into MirrorActivity's static fields. So screenWidth, previewSize, cameraRotation and
 * previewView must already be set before the first surface change.
 */
package com.rensavex.nightselfie.selfieflash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * Displays the camera preview to the screen.
 */
@SuppressLint({"StaticFieldLeak", "WrongConstant", "ResourceType"})
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    // Static, so shared by every instance: set by a surface change that has a surface and cleared
    // when the surface is destroyed.
    public static boolean surfaceReady = false;
    SurfaceHolder holder;
    Camera camera;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        holder = getHolder();
        this.camera = camera;
        holder.addCallback(this);

        // Before Jelly Bean the surface is marked as push-buffer type, which older platforms
        // needed for camera preview.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        // Returns before setting the ready flag or resizing anything when there is no surface yet.
        if (this.holder.getSurface() == null) {
            return;
        }

        surfaceReady = true;

        if (camera != null) {
            // Failures here are ignored, since the preview may not be running yet.
            try {
                camera.stopPreview();
            } catch (Exception e) {

            }
            try {
                camera.setPreviewDisplay(this.holder);
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (Exception e) {

            }
            // Failures are only logged, so the layout sizing below still runs.
            try {
                camera.setPreviewDisplay(this.holder);
                camera.startPreview();
            } catch (Exception e) {
                Log.d("MirrorActivity", "Error starting camera preview: " + e.getMessage());
            }

            // Scale the preview height to the screen width, swapping the preview sides when rotated
            int rotation = MirrorActivity.cameraRotation;
            float ratio;
            // At 90 or 270 degrees the preview's sides swap: screenWidth 1080 with a 1280x720
            // preview gives ratio 1080/720 = 1.5 and height 1280 × 1.5 = 1920.
            if (rotation == 90 || rotation == 270) {
                ratio = (float) MirrorActivity.screenWidth / MirrorActivity.previewSize.height;
                params.height = (int) (MirrorActivity.previewSize.width * ratio);
            } else {
                ratio = (float) MirrorActivity.screenWidth / MirrorActivity.previewSize.width;
                params.height = (int) (MirrorActivity.previewSize.height * ratio);
            }

            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            MirrorActivity.previewWidth = MirrorActivity.screenWidth;
            MirrorActivity.previewHeight = params.height;
            params.gravity = Gravity.CENTER;

            MirrorActivity.previewView.setLayoutParams(params);

            // A new bitmap matching the computed preview size is created on every surface change.
            MirrorActivity.previewBitmap = Bitmap.createBitmap(MirrorActivity.screenWidth, params.height, Bitmap.Config.RGB_565);
        }
        Log.i("MirrorActivity", "surface changed " + width + " x " + height);

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;

    }


}
