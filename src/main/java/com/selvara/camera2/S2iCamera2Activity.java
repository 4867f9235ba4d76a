/*
 * Runs the scanner on Camera2. openCamera picks a camera and a preview size, starts a frame thread
 * with an ImageReader and opens the device; once it is open, one capture session feeds the reader
 * and, if it is ready, the TextureView. Every setting (zoom crop, torch, autofocus trigger) is
 * written into the shared requestBuilder and sent again by updatePreview as the repeating request.
 * Frames arrive on the frame thread, are cut down to their Y plane and posted to onPreviewFrame on
 * the UI thread. closeCamera releases the session, device, reader and thread, after which
 * openCamera can start over.
 */
package com.selvara.camera2;

import android.annotation.SuppressLint;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Range;
import android.util.Size;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;

import com.S2i.s2i.R;
import com.selvara.activity.BaseS2iCameraActivity;
import com.selvara.activity.S2iCameraActivity;
import com.selvara.main.S2iClientManager;
import com.selvara.net.UpdateDeviceRequest;
import com.selvara.okhttp.base.HttpClientCallback;
import com.selvara.okhttp.nanogrid.model.Device;
import com.selvara.util.GlobInfo;
import com.selvara.util.RLog;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The scanner screen on the Camera2 API: YUV frames of an ImageReader are handed on as their luma
 * plane; zoom is a crop of the sensor area and the flash is the torch mode.
 */
public class S2iCamera2Activity extends BaseS2iCameraActivity {
    private static final String TAG = "S2iCamera2Activity";
    /**
     * cameraDevice and opening together stop openCamera from running twice: opening is true from
     * the open call until the device opens or fails.
     */
    private CameraDevice cameraDevice;
    private CameraCaptureSession captureSession;
    /**
     * Shared by setZoom, setTorch and autoFocus; a change takes effect only when updatePreview
     * sends the request again.
     */
    private CaptureRequest.Builder requestBuilder;
    private ImageReader imageReader;
    private HandlerThread imageThread;
    private Size previewSize;
    /**
     * The sensor pixel area that setZoom crops; while it is null, zoom changes are stored but not
     * applied.
     */
    private Rect activeArray;
    /**
     * The lens focus distance from the last completed capture, or 0 when the result lacks the key.
     */
    private float focusDistance;
    private boolean opening;
    /**
     * Device, session and capture callbacks are delivered here, so they run on the UI thread
     * together with the view code.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The stored preview size, else the smallest 4:3 size with a side of at least 1000, else the
     * first size the camera offers.
     */
    private Size choosePreviewSize(List<Size> sizes) {
        // Copied so that sorting leaves alone the list that openCamera also stores in
        // GlobInfo.previewSizes.
        List<Size> sorted = new ArrayList<>(sizes);
        // The order SizeComparator gives decides which size wins in both passes below and which
        // one is the fallback.
        Collections.sort(sorted, new SizeComparator(960, 1280));
        for (Size size : sorted) {
            // Compared as width x height, so a stored 1280x960 matches a 1280×960 size.
            if (GlobInfo.getConfigValue("currentPreviewSize", "").equals(size.getWidth() + "x" + size.getHeight())) {
                return size;
            }
        }
        for (Size size : sorted) {
            // A 4:3 test by cross-multiplying: 1280×960 passes (960×4 = 1280×3 = 3840), 1920×1080
            // fails (4320 against 5760), and 640×480 fails the 1000 px side test.
            if (Math.max(size.getWidth(), size.getHeight()) >= 1000 && size.getHeight() * 4 == size.getWidth() * 3) {
                return size;
            }
        }
        // With no stored match and no 4:3 size of at least 1000 px, the first size in sorted order
        // is used.
        return sorted.get(0);
    }

    @SuppressLint("MissingPermission")
    @Override
    protected void openCamera() {
        // Stops a second open while the device is open or its open callback is still pending.
        if (cameraDevice != null || opening) {
            return;
        }
        CameraManager manager = (CameraManager) getSystemService(CAMERA_SERVICE);
        try {
            String[] ids = manager.getCameraIdList();
            if (ids.length == 0) {
                return;
            }
            // A configured index past the end falls back to the last camera: index 3 with two
            // cameras picks ids[1].
            String id = ids[Math.min(GlobInfo.getConfigValue("camera_id", 0), ids.length - 1)];
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
            // Because the default is true, reports are sent only when the pref was stored as
            // false; a successful upload sets it back to true.
            if (!GlobInfo.getConfigValue("cameraUploaded", true)) {
                uploadCameraReports(getCamera2Feature(characteristics, id, ids.length));
            }
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // Without a stream map, 1280×960 is the only size offered.
            List<Size> sizes = map == null ? Collections.singletonList(new Size(1280, 960))
                    : Arrays.asList(map.getOutputSizes(ImageFormat.YUV_420_888));
            GlobInfo.previewSizes = sizes;
            previewSize = choosePreviewSize(sizes);
            // Stored globally for views such as S2iDocFocusView.getCropRect, which cannot convert
            // the box until this value is set.
            GlobInfo.M_PREVIEWHEIGHT = previewSize.getHeight();
            activeArray = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            imageThread = new HandlerThread("S2iFrames");
            imageThread.start();
            // Frames have the preview size; maxImages 2 lets acquireLatestImage drop an older
            // frame while one is still held.
            imageReader = ImageReader.newInstance(previewSize.getWidth(), previewSize.getHeight(), ImageFormat.YUV_420_888, 2);
            // Frames are delivered on the frame thread, not on the main thread.
            imageReader.setOnImageAvailableListener(this::onImageAvailable, new Handler(imageThread.getLooper()));
            // Set only after every step above has succeeded; the callbacks and the catch block
            // clear it.
            opening = true;
            manager.openCamera(id, stateCallback, mainHandler);
        } catch (CameraAccessException | RuntimeException e) {
            RLog.e(TAG, "open camera failed", e);
            opening = false;
        }
    }

    /** The Camera2 report of the camera in use: what its characteristics say it supports. */
    static Camera2Feature getCamera2Feature(CameraCharacteristics characteristics, String id, int cameraNumber) {
        // Every key is read from the characteristics at call time, so the report can be built
        // before the camera is opened.
        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Camera2Feature feature = new Camera2Feature();
        feature.setCameraId(id);
        feature.setCameraNumber(cameraNumber);
        // Marks this camera as the one in use.
        feature.setUsing(true);
        feature.setHardwareLevel(characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL));
        feature.setFlash(characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE));
        feature.setJpegImageSizes(map.getOutputSizes(ImageFormat.JPEG));
        feature.setYuvImageSizes(map.getOutputSizes(ImageFormat.YUV_420_888));
        feature.setImageFormats(map.getOutputFormats());
        // The largest JPEG size, by the same comparator the preview sort uses.
        feature.setMaxPictureSize(Collections.max(Arrays.asList(feature.getJpegImageSizes()), new SizeComparator(960, 1280)));
        // Sensitivity range and minimum focus distance are optional keys.
        Range<Integer> sensitivity = characteristics.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);
        if (sensitivity != null) {
            feature.setMinSensitivity(sensitivity.getLower());
            feature.setMaxSensitivity(sensitivity.getUpper());
        }
        Float minFocusDistance = characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
        // A missing minimum focus distance is reported as 0.
        feature.setMinFocusDistance(minFocusDistance == null ? 0 : minFocusDistance);
        feature.setDigitalZoom(characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM));
        feature.setControlModes(characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_MODES));
        feature.setEffects(characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_EFFECTS));
        feature.setSceneModes(characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES));
        feature.setAutoFocusModes(characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES));
        feature.setAutoExposureModes(characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES));
        feature.setCapabilities(characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES));
        feature.setVideoStabilizationModes(characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES));
        feature.setOpticalStabilzationModes(characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION));
        feature.setSensorSize(characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE));
        // The compensation range is stored in its string form.
        feature.setExposureCompensationRange(String.valueOf(characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE)));
        return feature;
    }

    /**
     * Sends this device's camera reports (the Camera2 one and the Camera1 parameters of the same
     * camera, read before the camera is opened) with the device when the client init found them
     * missing on the server (pref cameraUploaded, Constants.isCameraUploaded).
     */
    private void uploadCameraReports(Camera2Feature camera2Feature) {
        // The device record from client init is changed in place and sent with both reports as
        // strings.
        Device device = S2iClientManager.mClientInit.getUniqueDevice().getDevice();
        // The Camera1 report uses the same configured camera index that openCamera uses.
        device.setCamera1Feature(S2iCameraActivity.getCamera1Feature(GlobInfo.getConfigValue("camera_id", 0)).toString());
        device.setCamera2Feature(camera2Feature.toString());
        new UpdateDeviceRequest(device).doUpdateDeviceRequest(new HttpClientCallback<Device>() {
            @Override
            public void onSuccess(Device response) {
                // Only a successful update sets the pref, so after a failure the reports are sent
                // again at the next open.
                GlobInfo.setConfigValue("cameraUploaded", true);
            }

            @Override
            public void onFailure(int code, String msg) {
                RLog.e(TAG, "camera reports not sent: " + code);
            }
        });
    }

    private final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice camera) {
            // The open has finished, so once the device is closed openCamera may run again.
            opening = false;
            cameraDevice = camera;
            List<Surface> surfaces = new ArrayList<>();
            // The reader surface always receives frames; the preview surface is added only if the
            // TextureView is ready at this moment.
            surfaces.add(imageReader.getSurface());
            TextureView textureView = findViewById(R.id.textureview);
            if (textureView.isAvailable()) {
                // The buffer size matches the reader, so the preview and the frames share one
                // size.
                textureView.getSurfaceTexture().setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
                surfaces.add(new Surface(textureView.getSurfaceTexture()));
            }
            try {
                // One request targets every surface, so the preview and the frames come from the
                // same captures.
                requestBuilder = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                for (Surface surface : surfaces) {
                    requestBuilder.addTarget(surface);
                }
                camera.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                    @Override
                    public void onConfigured(@NonNull CameraCaptureSession session) {
                        captureSession = session;
                        // The stream starts here: setZoom ends in updatePreview, which sends the
                        // first repeating request, and setTorch sends it again with the stored
                        // torch state, so values set before the session existed still apply.
                        setZoom(currentZoom);
                        setTorch(flashOn);
                    }

                    @Override
                    public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                        RLog.e(TAG, "capture session failed");
                    }
                }, mainHandler);
            } catch (CameraAccessException e) {
                RLog.e(TAG, "capture session", e);
            }
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice camera) {
            opening = false;
            // Both a disconnect and an error close everything, so a later openCamera starts fresh.
            closeCamera();
        }

        @Override
        public void onError(@NonNull CameraDevice camera, int error) {
            opening = false;
            closeCamera();
        }
    };

    /** Sends the current request again as the repeating preview request. */
    private void updatePreview() {
        // Before the session is configured, settings are only stored in requestBuilder;
        // onConfigured sends them.
        if (captureSession == null) {
            return;
        }
        try {
            // build() takes a snapshot of the builder, so later changes to it need another call
            // here.
            captureSession.setRepeatingRequest(requestBuilder.build(), new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request,
                                               @NonNull TotalCaptureResult result) {
                    Float distance = result.get(CaptureResult.LENS_FOCUS_DISTANCE);
                    // Updated on the main thread after every completed frame; getFocusDistance
                    // returns the latest value.
                    focusDistance = distance == null ? 0 : distance;
                }
            }, mainHandler);
        } catch (CameraAccessException | RuntimeException e) {
            RLog.e(TAG, "preview request", e);
        }
    }

    private void onImageAvailable(ImageReader reader) {
        // acquireLatestImage returns null when no new image is ready, and onImage ignores null.
        onImage(reader.acquireLatestImage());
    }

    /** Hands the luma plane of a preview image on as a frame. */
    void onImage(Image image) {
        if (image == null) {
            return;
        }
        int width = image.getWidth(), height = image.getHeight();
        // Y plane only, one byte per pixel: a 1280×960 frame gives 1,228,800 bytes.
        byte[] data = new byte[width * height];
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        for (int row = 0; row < height; row++) {
            // Rows are copied one at a time because padding can make the row stride larger than
            // the width; only the first width bytes of each row are kept.
            buffer.position(row * plane.getRowStride());
            buffer.get(data, row * width, width);
        }
        // Closed before the post so the reader gets its buffer back; the copied array outlives the
        // image.
        image.close();
        runOnUiThread(() -> onPreviewFrame(data, width, height, 0));
    }

    @Override
    public void closeCamera() {
        // Session first, then the device, then the reader and thread; each is set to null so
        // openCamera's guard allows a new open and a second close does nothing.
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        if (imageThread != null) {
            // quitSafely lets messages already due on the frame thread finish before it stops.
            imageThread.quitSafely();
            imageThread = null;
        }
    }

    @Override
    public void startPreview() {
        updatePreview();
    }

    @Override
    public void stopPreview() {
        if (captureSession != null) {
            try {
                // Stops the repeating request but keeps the session, so startPreview resumes with
                // the current settings.
                captureSession.stopRepeating();
            } catch (CameraAccessException e) {
                RLog.e(TAG, "stop preview", e);
            }
        }
    }

    @Override
    public float getFocusDistance() {
        return focusDistance;
    }

    @Override
    public void autoFocus(MotionEvent event) {
        if (requestBuilder != null) {
            // The start trigger goes out with the repeating request; the idle value is written to
            // the builder only after that request is sent, so it travels with the next
            // updatePreview.
            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
            updatePreview();
            requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
        }
    }

    /** Zoom 1..100 crops the sensor area down to a tenth of its side at 100. */
    @Override
    public void setZoom(int zoom) {
        // Clamped into getMinZoom..getMaxZoom and kept even without a request, so onConfigured
        // applies it later.
        currentZoom = Math.max(getMinZoom(), Math.min(zoom, getMaxZoom()));
        if (requestBuilder != null && activeArray != null) {
            // A linear factor from 1 at zoom 1 to 10 at the maximum: with a maximum of 100, zoom
            // 50 gives 1 + 9×49/99 ≈ 5.45, so a 4000×3000 array is cropped to 733×550.
            float factor = 1 + 9f * (currentZoom - 1) / (getMaxZoom() - 1);
            int w = (int) (activeArray.width() / factor), h = (int) (activeArray.height() / factor);
            // Centred: left and top move in by half of the width and height removed.
            int left = activeArray.centerX() - w / 2, top = activeArray.centerY() - h / 2;
            requestBuilder.set(CaptureRequest.SCALER_CROP_REGION, new Rect(left, top, left + w, top + h));
        }
        updatePreview();
        // Listeners receive the clamped value, not the requested one.
        onZoomChange(currentZoom);
    }

    @Override
    protected void setTorch(boolean on) {
        // Stored even before a request exists, so onConfigured can turn the torch on later.
        flashOn = on;
        if (requestBuilder != null) {
            // Torch mode keeps the flash lit for every frame, not only during a still capture.
            requestBuilder.set(CaptureRequest.FLASH_MODE, on ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
            updatePreview();
        }
    }
}
