/*
 * Turns the camera flash into a torch through the legacy Camera API, with switchFlash as the entry
 * point. Switching on sets the flag, opens the camera on a background thread, and then sets torch
 * mode in onPostExecute. Switching off only logs in the background, then turns the flash mode off
 * and releases the camera. The camera and its parameters are shared fields, so setFlashTorch and
 * setFlashOff do nothing until openCamera has stored both.
 */
package com.almezo.lockscreenkeypad.iphonestyle.flashlight;

import android.hardware.Camera;
import android.os.AsyncTask;
import android.util.Log;

public class FlashlightController {
    private Camera camera;
    /**
     * Holds the last requested state, not whether the torch is lit: switchFlash sets it before its
     * task runs, and openCamera clears it if opening fails.
     */
    private boolean flashOn = false;
    private Camera.Parameters cameraParameters;

    private class TorchOffTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            Log.d("TEST", "Task OFF Flashlight");
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            finishTorchOff(result);
        }

        protected void finishTorchOff(Void result) {
            super.onPostExecute(result);
            setFlashOff();
            releaseCamera();
        }
    }

    private class TorchOnTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            Log.d("TEST", "Task ON Flashlight");
            // The camera is opened off the main thread, and torch mode is applied afterwards in
            // onPostExecute.
            openCamera();
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            finishTorchOn(result);
        }

        protected void finishTorchOn(Void result) {
            super.onPostExecute(result);
            setFlashTorch();
        }
    }

    private void openCamera() {
        if (camera == null) {
            try {
                if (camera == null) {
                    camera = Camera.open();
                    cameraParameters = camera.getParameters();
                    camera.startPreview();
                }
            } catch (RuntimeException e) {
                // When Camera.open throws, camera stays null, so the setFlashTorch call that
                // follows does nothing.
                flashOn = false;
            }
        }
    }

    public boolean isFlashOn() {
        return this.flashOn;
    }

    public void releaseCamera() {
        if (camera != null) {
            try {
                // Errors from stopPreview are ignored so that release still runs and the field is
                // cleared, which lets a later openCamera open the camera again.
                camera.stopPreview();
            } catch (Exception e) {
            }
            camera.release();
            camera = null;
        }
    }

    public void setFlashOn(boolean flashOn) {
        this.flashOn = flashOn;
    }

    public void switchFlash(boolean isOn) {
        if (isOn) {
            setFlashOn(true);
            new TorchOnTask().execute();
            return;
        }
        setFlashOn(false);
        new TorchOffTask().execute();
    }

    public void setFlashOff() {
        if (camera != null && cameraParameters != null) {
            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(cameraParameters);
        }
    }

    public void setFlashTorch() {
        if (camera != null && cameraParameters != null) {
            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(cameraParameters);
        }
    }
}
