/*
 * A Weex module that lets script code open a camera screen and get back what was captured. `open`
 * keeps the options and callback in fields, checks camera and microphone permissions, and calls
 * `openCamera` directly or after `onRequestPermissionsResult` grants them. `openCamera` fills in
 * defaults, packs the options into Intent extras and starts one of three activities under request
 * code 1002. `onActivityResult` builds a JSON reply with file paths, size, duration and
 * dimensions, invokes the stored callback, then may copy the video to the album, asking for
 * storage permission under request code 10025 first. `onActivityDestroy` removes the default video
 * folder on a background thread.
 */
package com.quanovex.cameraview;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.quanovex.cameraview.util.FileUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.File;
import java.math.BigDecimal;

public class CamerView extends WXModule {
    /**
     * Set by `open` and invoked once per capture in `onActivityResult`, so a capture must start
     * through `open`.
     */
    public JSCallback _jsCallback;
    /**
     * Read by `openCamera`, which also runs later from the permission callback, so it must outlive
     * the `open` call.
     */
    private JSONObject _options;
    private boolean saveToAlbum;
    /**
     * Holds the captured video path between `onActivityResult` and the storage-permission
     * callback, which saves it once the permission is granted.
     */
    private String videoUrl;
    /**
     * Default folder name passed to the camera activity, and the external-files subfolder that
     * `onActivityDestroy` removes.
     */
    final private static String videoFilePath = "CameraVideo";

    @JSMethod(uiThread = true)
    public void open(JSONObject options, JSCallback jsCallback) {
        // With a non-Activity context the method returns without invoking the callback.
        if (mWXSDKInstance.getContext() instanceof Activity) {
            this._options = options;
            this._jsCallback = jsCallback;
            // From API 26 the runtime permission state is queried; below that,
            // `CheckAudioPermission` probes decide instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int audioPermission = ContextCompat.checkSelfPermission(mWXSDKInstance.getContext(), Manifest.permission.RECORD_AUDIO);
                int cameraPermission = ContextCompat.checkSelfPermission(mWXSDKInstance.getContext(), Manifest.permission.CAMERA);
                // 判断这两个权限是否授权
                if (audioPermission == PackageManager.PERMISSION_GRANTED && cameraPermission == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    // Request code 1002 is matched in `onRequestPermissionsResult`, which opens
                    // the camera once both are granted.
                    ActivityCompat.requestPermissions((Activity) mWXSDKInstance.getContext(),
                            new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, 1002);

                }
            } else {
                // 先判断，是否已经禁止了麦克风权限和摄像头权限
                boolean isVoicePermission = CheckAudioPermission.isVoicePermission();
                boolean isCameraCanUse = CheckAudioPermission.isCameraCanUse();
                if (isVoicePermission && isCameraCanUse) {
                    openCamera();
                } else {
                    // Below API 26 a refusal is reported through the callback with result
                    // "permission" rather than by a system prompt.
                    JSONObject result = new JSONObject();
                    try {
                        result.put("result", "permission");
                        result.put("message", "请到设置-应用权限管理中开启应用:摄像头/录音权限，才可正常使用");
                    } catch (Exception e) {
                    }
                    jsCallback.invoke(result);
                }
            }
        }
    }

    private void openCamera() {
        JSONObject data = this._options;
        // Durations arrive in seconds; `getInteger` yields null when the key is absent, while
        // `getIntValue` yields 0.
        Integer setMaxduration = data.getInteger("setMaxduration");
        int setMinduration = data.getIntValue("setMinduration");
        String minTip = data.getString("minTip");
        String setTip = data.getString("setTip");
        Integer setFeatures = data.getInteger("setFeatures");
        Integer setMediaQuality = data.getInteger("setMediaQuality");
        int setFrameRate = data.getIntValue("setFrameRate");
        String setFolder = data.getString("setFolder");
        String speedColor = data.getString("SpeedColor");
        boolean setFlash = data.getBooleanValue("setFlash");
        String resolution = data.getString("resolution");
        String ratio = data.getString("ratio");
        String saveDirectory = data.getString("saveDirectory");
        this.saveToAlbum = data.getBooleanValue("saveToAlbum");
        boolean mute = data.getBooleanValue("setMute");
        int type = data.getIntValue("type");
        int videoQuality = data.getIntValue("videoQuality");
        String timeType = data.getString("timeType");
        if (TextUtils.isEmpty(ratio)) {
            ratio = "";
        }
        if (TextUtils.isEmpty(resolution)) {
            resolution = "";
        }

        int quality = data.getIntValue("quality");
        if (quality == 0) {
            quality = 90;
        }
        String camera = data.getString("camera");

        Integer maxduration;
        int minduration;
        // Converted to milliseconds: a missing value gives 10000, and 15 gives 15000.
        if (setMaxduration == null) {
            maxduration = 10000;
        } else {
            maxduration = setMaxduration * 1000;
        }

        // A minimum below one second falls back to 1000 ms; 3 gives 3000.
        if (setMinduration < 1) {
            minduration = 1000;
        } else {
            minduration = setMinduration * 1000;
        }

        if (TextUtils.isEmpty(setTip)) {
            // Type 2 gets a different default tip from the other types.
            if (type == 2) {
                setTip = "拍照,摄像";
            } else {
                setTip = "轻触拍照,长按摄像";
            }
        }

        if (TextUtils.isEmpty(minTip)) {

            // Built from the converted minimum, so 3000 ms reads as 3s.
            minTip = "录制时间过短,需要" + minduration / 1000 + "s以上";
        }

        // Any feature value outside 1 to 3, or none at all, becomes 3.
        if (setFeatures == null) {
            setFeatures = 3;
        } else if (setFeatures > 3 || setFeatures < 1) {
            setFeatures = 3;
        }

        // 视频质量处理
        if (videoQuality == 0) {
            // The `setMediaQuality` option is always replaced here: 0 gives 5242880, and
            // `videoQuality` 2000 gives 2000000.
            setMediaQuality = 5 * 1024 * 1024;
        } else {
            setMediaQuality = videoQuality * 1000;
        }

        if (TextUtils.isEmpty(setFolder)) {
            setFolder = videoFilePath;
        }

        if (TextUtils.isEmpty(speedColor)) {
            speedColor = "#2088d2";
        }

        // Only "first" maps to extra `Camera` = 1 below; every other value, including this
        // default, maps to 0.
        if (TextUtils.isEmpty(camera)) {
            // back 后 first 前
            camera = "back";
        }

        boolean isTimeShow = data.getBooleanValue("isTimeShow");
        String prompt = data.getString("prompt");
        if (TextUtils.isEmpty(prompt)) {
            prompt = "";
        }

        String timeColor = data.getString("timeColor");
        String promptColor = data.getString("promptColor");
        if (TextUtils.isEmpty(timeColor)) {
            timeColor = "#ffffff";
        }
        if (TextUtils.isEmpty(promptColor)) {
            promptColor = "#ffffff";
        }
        float promptTextSize = data.getFloatValue("promptTextSize");
        // Sizes below 1, including an absent value read as 0, fall back to 16.
        if (promptTextSize < 1) {
            promptTextSize = 16;
        }

        // A ratio given without a resolution gets "720p"; with neither, both stay empty.
        if (!TextUtils.isEmpty(ratio) && TextUtils.isEmpty(resolution)) {
            resolution = "720p";
        }

        if (TextUtils.isEmpty(timeType)) {
            timeType = "down";
        }

        // Extra keys are what the launched activity reads; note `promptTextSize` travels as
        // "textSize" and `camera` as "Camera".
        Intent intent = new Intent();
        intent.putExtra("setMaxduration", maxduration);
        intent.putExtra("setMinduration", minduration);
        intent.putExtra("minTip", minTip);
        intent.putExtra("setTip", setTip);
        intent.putExtra("setFeatures", setFeatures);
        intent.putExtra("setMediaQuality", setMediaQuality);
        intent.putExtra("setFrameRate", setFrameRate);
        intent.putExtra("setFolder", setFolder);
        intent.putExtra("SpeedColor", speedColor);
        intent.putExtra("Camera", camera.equals("first") ? 1 : 0);
        intent.putExtra("isTimeShow", isTimeShow);
        intent.putExtra("timeColor", timeColor);
        intent.putExtra("prompt", prompt);
        intent.putExtra("promptColor", promptColor);
        intent.putExtra("quality", quality);
        intent.putExtra("textSize", promptTextSize);
        intent.putExtra("setFlash", setFlash);
        intent.putExtra("resolution", resolution);
        intent.putExtra("ratio", ratio);
        intent.putExtra("saveDirectory", saveDirectory);
        intent.putExtra("setMute", mute);
        intent.putExtra("timeType", timeType);
        // Type 1 and 2 choose alternate layouts; any other value opens `MainActivity`.
        if (type == 1) {
            intent.setClass(mWXSDKInstance.getContext(), Style2Activity.class);
        } else if (type == 2) {
            intent.setClass(mWXSDKInstance.getContext(), Style3Activity.class);
        } else {
            intent.setClass(mWXSDKInstance.getContext(), MainActivity.class);
        }
        ((Activity) mWXSDKInstance.getContext()).startActivityForResult(intent, 1002);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1002) {
            if (grantResults.length >= 1) {
                // Counts denied permissions; zero means both were granted, and `openCamera` then
                // reuses the stored options.
                int result = 0;
                result = result + (grantResults[0] == PackageManager.PERMISSION_GRANTED ? 0 : 1);
                result = result + (grantResults[1] == PackageManager.PERMISSION_GRANTED ? 0 : 1);
                if (result == 0) {
                    this.openCamera();
                } else {
                    Toast.makeText(mWXSDKInstance.getContext(), "需要开启权限摄像头/录音权限-才可以正常使用", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 10025) {
            // Code 10025 is the storage request made in `onActivityResult`; the saved path comes
            // from `videoUrl`.
            if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                FileUtil.saveVideoToAlbum(mWXSDKInstance.getContext(), this.videoUrl);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JSONObject result = new JSONObject();
        // Only a result code of 1002 under request 1002 counts as a capture; anything else is
        // reported as a cancel.
        if (requestCode == 1002 && resultCode == 1002) {
            final String type = data.getStringExtra("type");
            if (type.equals("video")) {
                result.put("result", "success");
                result.put("message", "录影成功");
            } else {
                result.put("result", "success");
                result.put("message", "拍照成功");
            }

            // An empty url marks a photo, so the size comes from the image file and `mp4` is
            // empty.
            if (data.getStringExtra("url").equals("")) {
                final File file = new File(data.getStringExtra("image"));
                result.put("mp4", "");
                // Bytes become megabytes at two decimals: 1572864 bytes gives 1.5.
                result.put("size", div(file.length(), 1024 * 1024.0, 2));
            } else {
                File file = new File(data.getStringExtra("url"));
                try {
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    mmr.setDataSource(file.getAbsolutePath());
                    // Duration metadata is in milliseconds and integer division truncates, so
                    // 12800 gives 12. A failure here is swallowed and the `duration` key is simply
                    // left out.
                    int seconds = (int) (Long.valueOf(
                            mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))
                            / 1000);
                    result.put("duration", seconds);
                    mmr.release();
                } catch (Exception e) {
                }
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(data.getStringExtra("url"));
                String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String rotationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                try {
                    // `rethrow` lets a checked exception escape without being declared, and the
                    // `throw` keeps the compiler aware this path ends.
                    retriever.release();
                } catch (Exception e) {
                    // release() 在部分 SDK 版本中声明了受检异常，原样抛出
                    throw rethrow(e);
                }
                if (width != null && height != null) {
                    int w = Integer.parseInt(width);
                    int h = Integer.parseInt(height);
                    // A 1920x1080 video recorded at rotation 90 is reported as width 1080, height
                    // 1920, matching how it displays.
                    if ("90".equals(rotationStr) || "270".equals(rotationStr)) {
                        int swap = w;
                        w = h;
                        h = swap;
                    }
                    result.put("width", w);
                    result.put("height", h);
                }
                result.put("mp4", "file://" + data.getStringExtra("url"));
                result.put("size", div(file.length(), 1024 * 1024.0, 2));
            }
            // Present for both photos and videos, since each capture supplies an image path.
            result.put("image", "file://" + data.getStringExtra("image"));
            result.put("type", data.getStringExtra("type"));
        } else {
            result.put("result", "cancel");
            result.put("message", "用户取消");
        }
        Log.e("JCameraView", result.toJSONString());
        // The callback fires before any album save, so the reply never waits on the storage
        // permission.
        this._jsCallback.invoke(result);

        // Runs after every result, cancels included, but only acts when the returned Intent
        // carries a non-empty url.
        if (this.saveToAlbum && data != null) {
            this.videoUrl = data.getStringExtra("url");
            if (!TextUtils.isEmpty(this.videoUrl)) {
                //直接调用保存
                int writePM = ContextCompat.checkSelfPermission(mWXSDKInstance.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                //判断权限是否授权
                if (writePM != PackageManager.PERMISSION_GRANTED) {
                    //没有授权
                    int REQUEST_EXTERNAL_STORAGE = 10025;
                    String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    ActivityCompat.requestPermissions((Activity) mWXSDKInstance.getContext(), PERMISSIONS_STORAGE,
                            REQUEST_EXTERNAL_STORAGE);
                } else {
                    FileUtil.saveVideoToAlbum(mWXSDKInstance.getContext(), this.videoUrl);
                }
            }
        }
    }

    /**
     * 提供精确的除法运算，结果按指定小数位四舍五入。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 小数点后保留几位
     * @return 四舍五入后的结果
     */
    public static double div(double v1, double v2, int scale) {
        // Without this check `BigDecimal.divide` would accept a negative scale and round to tens
        // or hundreds.
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Going through `Double.toString` keeps the short decimal form, so 0.1 stays 0.1 rather
        // than its long binary expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));//将double转换成BigDecimal
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Half-up rounding: 1.005 at scale 2 gives 1.01.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    @Override
    public void onActivityDestroy() {
        // The deletion runs off the UI thread so that destroying the activity is not held up by
        // file access.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //这里的代码将会在子线程中执行
                File file = mWXSDKInstance.getContext().getExternalFilesDir(videoFilePath);
                // 删除文件夹
                if (file.exists()) {
                    file.delete();
                }
            }
        }).start();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original throwable propagates unchanged.
        throw (T) thrown;
    }
}
