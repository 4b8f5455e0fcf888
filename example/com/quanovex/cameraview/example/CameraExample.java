/*
 * Plays the host for the CamerView module under Robolectric. Fake back and front lenses and
 * granted permissions let open start its capture screen from a page Activity. The screen is then
 * built from that very Intent and its preview surface is created by hand. A tap on the shutter
 * takes a photo and the confirm button ends the screen. The screen's result code and Intent are
 * finally fed to onActivityResult, as a host would, and the callback prints the JSON the script
 * would get.
 */
package com.quanovex.cameraview.example;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.quanovex.cameraview.CamerView;
import com.quanovex.cameraview.R;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the uni-app host's part under Robolectric: a page calls CamerView.open with the options
 * given as -Doptions='{...}', the capture screen opens, the user takes a photo and confirms it,
 * and the host hands the screen's result to the module, which prints what the script receives.
 * Run with: mvn -q test -Pexample -Doptions='{"type":2,"quality":80,"setFolder":"Shots"}'
 */
@RunWith(RobolectricTestRunner.class)
public class CameraExample {
    @Test
    public void takePhoto() throws Exception {
        // Without -Doptions the run uses type 2, and every other option keeps the module's
        // default.
        String options = System.getProperty("options", "{\"type\":2}");
        // With both permissions already granted, open starts the screen at once instead of asking
        // the page for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);

        // 脚本所在的页面，以及宿主交给模块的实例
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CamerView module = new CamerView();
        // The module reaches the page through this instance, so open starts the screen from the
        // page, where the page's shadow records it below.
        module.mWXSDKInstance = new WXSDKInstance(page);
        module.open(JSONObject.parseObject(options), data -> System.out.println("callback: " + data));

        // Android 启动 open 所打开的拍摄界面
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        // The class comes from the started Intent, so the screen that is built is the one the type
        // option picked.
        Class<? extends Activity> screen = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, started.intent).setup().get();
        SurfaceView preview = activity.findViewById(R.id.surfaceView);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Robolectric's fake holder never creates a surface on its own, so each registered
        // callback is told by hand, as a real surface would tell it.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }

        // 轻触快门，看一眼照片（照片在后台线程保存），再点确定
        tap(activity.findViewById(R.id.roundButton));
        // Runs the work the tap posted to the main thread; the sleep that follows gives the
        // background save time to write the photo before confirm is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1000);
        ((ViewGroup) activity.findViewById(R.id.confirmButton)).getChildAt(0).performClick();

        // 宿主把结果交给模块
        module.onActivityResult(started.requestCode, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
    }

    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    /**
     * A 50 ms press at (10, 10), short enough to count as a tap rather than a long press.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
