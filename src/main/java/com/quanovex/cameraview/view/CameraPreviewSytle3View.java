/*
 * Turns raw touches on the camera preview into three callbacks on the HandleEvent set beforehand.
 * A still tap asks for focus, a mostly vertical one-finger drag reports a brightness from 0 to
 * 200, and a two-finger pinch reports zoom steps. Each gesture starts at ACTION_DOWN, which clears
 * the moved and pinching flags. A gesture that ever had a second finger therefore never focuses or
 * changes brightness.
 */
package com.quanovex.cameraview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.ViewConfiguration;

/**
 * 相机预览。手势转成 HandleEvent：轻点对焦，单指上下滑动调亮度，双指缩放。
 */
public class CameraPreviewSytle3View extends SurfaceView {
    private static final int MAX_BRIGHTNESS = 200;
    private static final int ZOOM_STEP = 40;//双指距离每变化 40 px 缩放一级

    private HandleEvent handleEvent;
    private int touchSlop;
    /**
     * Kept across gestures, so each drag continues from the last brightness, or from 100 after a
     * tap.
     */
    private int brightness = MAX_BRIGHTNESS / 2;//100 为不补偿
    private int dragStartBrightness;
    private float downX, downY;
    private boolean moved;//移动超过 touchSlop，不再算轻点
    private boolean pinching;//出现过第二根手指
    private float lastDistance;

    public CameraPreviewSytle3View(Context context) {
        this(context, null);
    }

    public CameraPreviewSytle3View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraPreviewSytle3View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHandleEvent(HandleEvent handleEvent) {
        this.handleEvent = handleEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragStartBrightness = brightness;
                moved = false;
                pinching = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger sets the starting distance; a third finger leaves it
                // alone.
                if (event.getPointerCount() == 2) {
                    pinching = true;
                    lastDistance = distance(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pinching) {
                    if (event.getPointerCount() >= 2) {
                        zoom(distance(event));
                    }
                    break;
                }
                float dx = event.getX() - downX;
                float dy = downY - event.getY();//向上为正
                // Once the finger passes touchSlop on either axis, the gesture stays a move even
                // if the finger comes back.
                if (!moved && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    moved = true;
                }
                if (moved && Math.abs(dy) > Math.abs(dx)) {
                    // 滑过整个预览高度，亮度变化 200
                    int progress = dragStartBrightness + (int) (dy * MAX_BRIGHTNESS / getHeight());
                    progress = Math.max(0, Math.min(MAX_BRIGHTNESS, progress));
                    // Repeated moves that land on the same value call nothing.
                    if (progress != brightness) {
                        brightness = progress;
                        handleEvent.brightnessProgress(brightness);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved && !pinching) {
                    // 对焦时曝光补偿归零，亮度随之回到 100
                    brightness = MAX_BRIGHTNESS / 2;
                    handleEvent.handleFocusEvent(event.getX(), event.getY());
                }
                break;
        }
        // Consuming ACTION_DOWN is what makes the later move and up events arrive here.
        return true;
    }

    /**
     * Works in whole 40 px steps and moves lastDistance by each step, so leftover movement carries
     * over. Going from 40 to 140 px gives two zoom-ins and leaves lastDistance at 120; going then
     * to 80 px gives one zoom-out.
     */
    private void zoom(float distance) {
        while (distance - lastDistance >= ZOOM_STEP) {
            lastDistance += ZOOM_STEP;
            handleEvent.setZoom(true);
        }
        while (lastDistance - distance >= ZOOM_STEP) {
            lastDistance -= ZOOM_STEP;
            handleEvent.setZoom(false);
        }
    }

    private static float distance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public interface HandleEvent {
        void handleFocusEvent(float x, float y);

        void brightnessProgress(int progress);

        void setZoom(boolean zoomIn);
    }
}
