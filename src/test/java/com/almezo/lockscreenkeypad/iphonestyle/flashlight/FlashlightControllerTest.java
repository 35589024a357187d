/*
 * Drives FlashlightController on and then off, and checks the camera's flash mode and its release
 * through Robolectric's shadow camera.
 */
package com.almezo.lockscreenkeypad.iphonestyle.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class FlashlightControllerTest {
    @Test
    public void torchOnThenOffReleasesTheCamera() throws ReflectiveOperationException {
        // Inline AsyncTask work plus idle() makes each switchFlash call finish before its assert.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Registers camera 0 so that opening a camera succeeds in the shadow.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        FlashlightController flashlight = new FlashlightController();

        flashlight.switchFlash(true);
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the private field "camera" by reflection, so renaming that field breaks the test.
        // The handle is taken while the torch is on and reused after switching off.
        Field cameraField = FlashlightController.class.getDeclaredField("camera");
        cameraField.setAccessible(true);
        Camera camera = (Camera) cameraField.get(flashlight);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());

        flashlight.switchFlash(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertTrue(((ShadowCamera) Shadow.extract(camera)).isReleased());
    }
}
