/*
 * Runs MirrorActivity under Robolectric with a single shadow camera, then plays the device's part
 * by giving the preview a fake holder and calling its surface callbacks directly. The tests check
 * the orientation, sizing, bitmap and release for a front camera, and the unsized fallback when
 * only a back camera exists.
 */
package com.rensavex.nightselfie.selfieflash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.widget.FrameLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class MirrorActivityTest {

    /** Starts the activity with one camera and plays the device's part: a surface arrives. */
    private ActivityController<MirrorActivity> start(int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        // ShadowCamera keeps its camera info statically, so it is cleared first; otherwise cameras
        // from an earlier start would remain.
        ShadowCamera.clearCameraInfo();
        ShadowCamera.addCameraInfo(0, info);
        ActivityController<MirrorActivity> controller = Robolectric.buildActivity(MirrorActivity.class).setup();
        CameraPreview preview = MirrorActivity.previewView;
        // The fake holder returns a real Surface backed by a SurfaceTexture, because no window
        // creates one here.
        preview.holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return new Surface(new SurfaceTexture(0));
            }
        };
        // The expected heights below come from this surface's width of 320.
        preview.surfaceChanged(preview.holder, 0, 320, 470);
        return controller;
    }

    @Test
    public void mirrorsFrontCameraSizedToScreen() {
        ActivityController<MirrorActivity> controller = start(Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        CameraPreview preview = MirrorActivity.previewView;
        ShadowCamera camera = shadowOf(preview.camera);
        assertTrue(CameraPreview.surfaceReady);
        assertSame(preview.holder, camera.getPreviewDisplay());
        assertTrue(camera.isPreviewing());
        assertEquals(90, camera.getDisplayOrientation());
        // 426 is 320 times 4/3, truncated, while the orientation-0 run below gives 240, which is
        // 320 times 3/4, so the quarter turn swaps the preview's sides.
        assertEquals(426, preview.getLayoutParams().height);
        assertEquals(426, MirrorActivity.previewHeight);
        assertEquals(320, MirrorActivity.previewBitmap.getWidth());
        assertEquals(426, MirrorActivity.previewBitmap.getHeight());

        preview.surfaceDestroyed(preview.holder);
        assertFalse(CameraPreview.surfaceReady);
        // Destroying the activity runs onDestroy, which releases the camera.
        controller.destroy();
        assertTrue(camera.isReleased());

        start(Camera.CameraInfo.CAMERA_FACING_FRONT, 0);
        assertEquals(240, MirrorActivity.previewView.getLayoutParams().height);
        assertEquals(240, MirrorActivity.previewBitmap.getHeight());
    }

    @Test
    public void withoutFrontCameraPreviewComesUpUnsized() {
        start(Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        // No camera faced front, so onCreate passed a null camera and the layout height stays
        // MATCH_PARENT.
        assertNull(MirrorActivity.previewView.camera);
        assertTrue(CameraPreview.surfaceReady);
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, MirrorActivity.previewView.getLayoutParams().height);
    }
}
