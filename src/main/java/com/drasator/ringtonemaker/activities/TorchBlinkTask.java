/*
 * Finds the first camera that reports a flash unit when created. From then on it toggles that
 * torch on the main looper, reposting itself every 300 ms. The toggle state is kept in torchOn,
 * and stop cancels the posts before turning the torch off.
 */
package com.drasator.ringtonemaker.activities;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Blinks the first torch every 300 ms until stopped, which leaves it off.
 */
class TorchBlinkTask implements Runnable {
    final CameraManager cameraManager;
    final Handler handler = new Handler(Looper.getMainLooper());
    String cameraId;
    /**
     * Only changes after setTorchMode succeeds, so a failed call retries the same switch on the
     * next tick.
     */
    boolean torchOn;

    TorchBlinkTask(Context context) {
        this.cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            // Stops at the first camera with FLASH_INFO_AVAILABLE true; a missing value counts as
            // no flash.
            for (String id : this.cameraManager.getCameraIdList()) {
                if (Boolean.TRUE.equals(this.cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    this.cameraId = id;
                    break;
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    public void run() {
        // Each run flips the torch, so the light is on for 300 ms and then off for 300 ms.
        setTorch(!this.torchOn);
        this.handler.postDelayed(this, 300);
    }

    void stop() {
        // Pending posts are removed first, so no later run turns the torch back on.
        this.handler.removeCallbacks(this);
        setTorch(false);
    }

    private void setTorch(boolean on) {
        // With no flash camera, every call does nothing, though run keeps reposting until stopped.
        if (this.cameraId == null) {
            return;
        }
        try {
            this.cameraManager.setTorchMode(this.cameraId, on);
            this.torchOn = on;
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }
}
