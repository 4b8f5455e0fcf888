/*
 * Sets up what each capture test needs: fake back and front lenses, the granted permissions, a
 * page Activity carrying the module, and a list that collects every callback result. open turns an
 * options string into a real open call and hands back the started Intent. screen builds
 * Style3Activity from that Intent and creates its preview surface. The static helpers send
 * touches, read private fields, and read or change the shadow camera parameters.
 */
package com.quanovex.cameraview;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The host's part for the tests: a page Activity, CamerView on it, a back camera 0 and a front camera 1. */
class Host {
    final Activity page = Robolectric.buildActivity(Activity.class).setup().get();
    final CamerView module = new CamerView();
    final List<JSONObject> results = new ArrayList<>();

    /**
     * Passing no permissions leaves both denied, so open asks the page for them instead of
     * starting a screen.
     */
    Host(String... granted) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        module.mWXSDKInstance = new WXSDKInstance(page);
    }

    static Host granted() {
        return new Host(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** Calls open and returns the capture screen's Intent that it started, or null. */
    Intent open(String options) {
        module.open(JSONObject.parseObject(options), data -> results.add((JSONObject) data));
        Intent started = shadowOf(page).getNextStartedActivity();
        // Reading the next started Intent consumes it, and an Intent with no component is reported
        // as null, like no Intent at all.
        return started == null || started.getComponent() == null ? null : started;
    }

    /** Opens the capture screen for the options and creates its preview surface. */
    ActivityController<Style3Activity> screen(String options) {
        // Always builds Style3Activity, so the options should choose type 2 and permissions must
        // be granted for open to return an Intent.
        ActivityController<Style3Activity> controller = Robolectric.buildActivity(Style3Activity.class, open(options)).setup();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) controller.get().findViewById(R.id.surfaceView)).getFakeSurfaceHolder();
        // Iterates over a copy, so a callback that changes the holder's callback list cannot
        // disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        return controller;
    }

    static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    /** Sets camera parameters, which Robolectric keeps for each camera id. */
    static void cameraParameters(int id, String flattened) {
        Camera camera = Camera.open(id);
        // Unflatten keeps the last value of a repeated key, so appending to the current flattened
        // string overrides only the given keys. An empty value, as in video-size-values=, empties
        // that list.
        camera.getParameters().unflatten(camera.getParameters().flatten() + ";" + flattened);
        camera.release();
    }

    static Camera.Parameters parameters(int id) {
        Camera camera = Camera.open(id);
        camera.release();
        return camera.getParameters();
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static void tap(View view) {
        tap(view, 10, 10);
    }

    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * The result type is inferred from the caller, so a wrong type fails there with a
     * ClassCastException.
     */
    static <T> T field(Object target, String name) {
        return ReflectionHelpers.getField(target, name);
    }

    /** The photo is written off the UI thread; waits until its path is set. */
    static String waitForImage(Style3Activity activity) throws InterruptedException {
        // Polls at most 100 times at 50 ms, about five seconds, and returns whatever the field
        // holds then, which may still be empty.
        for (int i = 0; i < 100 && android.text.TextUtils.isEmpty(field(activity, "saveImagePath")); i++) {
            Thread.sleep(50);
        }
        return field(activity, "saveImagePath");
    }
}
