/*
 * A custom camera shutter button that draws itself and turns touches into photo and recording
 * callbacks on a host-supplied listener. Down posts a 300 ms long-press runnable; if it fires, it
 * sets isLongPressed and starts recording, and releasing the finger calls stop(). A release before
 * then goes to clickEvent, which takes a photo with a shrink-and-grow pulse or, when features is
 * 2, toggles a tap-started recording. onDraw reads the same flags: an idle ring and dot, or a
 * progress arc that the host fills through setProgress. The listener must be set before touches
 * arrive, because the handlers call it without a check.
 */
package com.quanovex.cameraview.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class RoundStyle3ButtonView extends View {
    private int progress = 0;
    private int maxProgress = 100;
    private int radius = 110;
    private int strokeWidth = 8; // 设置描边的宽度
    private int backgroundColor = Color.GRAY;
    private int progressColor = Color.GREEN;
    /**
     * Checked in longPressRunnable, where 1 blocks recording, and in clickEvent, where 2 makes a
     * tap start or stop recording and any other value takes a photo.
     */
    private int features = 3;//1:仅拍照 2:点击录制视频 3:点击拍照长按录像
    private float downX, downY;//按下位置
    private long downTime;
    /**
     * Only changes the idle inner dot: 0 paints it white, any other value paints it in
     * progressColor.
     */
    private int mode = 0;//0:拍照模式  1:录制视频模式
    /**
     * When true, onDraw switches to the recording look; set by the long-press runnable or by a
     * tap-started recording.
     */
    private boolean isLongPressed = false;//是否长按（录制视频）
    /**
     * Set true only by a tap when features is 2, so that recording survives lifting the finger.
     */
    private boolean recording = false;//是否正在录制视频

    private clickEventListener clickListener;//点击事件监听器

    private static final int START_ANGLE = -90;
    private static final int MAX_ANGLE = 360;

    public RoundStyle3ButtonView(Context context) {
        super(context);
        init();
    }

    public RoundStyle3ButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundStyle3ButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private ValueAnimator animator;
    /**
     * Radius of the idle inner dot, animated by animator and read in onDraw.
     */
    int innerRadius = 85;
    private void init(){
        // 使用ValueAnimator创建动画
        animator = ValueAnimator.ofFloat(1.0f, 0.8f, 1.0f); // 变化比例
        animator.setDuration(300); // 动画持续时间
        animator.setInterpolator(new LinearInterpolator()); // 设置插值器
        // 更新动画值时的回调
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                // 更新内圆的半径
                innerRadius = (int) (animatedValue * 85);
                invalidate();
            }
        });
        // 设置动画结束的回调
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator.cancel();
            }
        });
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //获取自身宽高
        int width = this.getWidth();
        int height = this.getHeight();
        // Radii below are fixed pixel values and do not scale with the view size.
        int centerX = width / 2;
        int centerY = height / 2;
        //拍照 或者 录制视频模式 (按住不放录制)
        if(this.isLongPressed) {
            // 绘制背景圆圈
            Paint paint = new Paint();
            paint.setColor(backgroundColor); // 设置背景颜色
            paint.setStyle(Paint.Style.STROKE); // 设置绘制样式为描边
            paint.setStrokeWidth(strokeWidth); // 设置描边宽度
            paint.setAntiAlias(true); // 抗锯齿

            // 绘制进度圆圈
            Paint progressPaint = new Paint();
            progressPaint.setColor(progressColor); // 设置进度颜色
            progressPaint.setStyle(Paint.Style.STROKE);// 设置绘制样式为描边
            progressPaint.setStrokeWidth(strokeWidth); // 设置描边宽度
            progressPaint.setAntiAlias(true); // 抗锯齿

            // 绘制背景和进度圆圈
            canvas.drawCircle(centerX, centerY, radius, paint);
            // With progress 25 and max 100 the sweep is 90 degrees; starting at -90 it runs
            // clockwise from the top to the right.
            float sweepAngle = ((float) progress / maxProgress) * MAX_ANGLE;
            // 绘制扇形进度条
            RectF rect = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
            canvas.drawArc(rect, START_ANGLE, sweepAngle, false, progressPaint);

            //录制中显示圆角方块
            if(features == 2 && recording){
                float rectWidth = 80;//正方形宽度
                float rectHeight = 80;//正方形高度
                Paint recordCircle = new Paint();
                //抗锯齿
                recordCircle.setStyle(Paint.Style.FILL);
                recordCircle.setColor(progressColor);
                recordCircle.setAntiAlias(true);
                float topLeftX = centerX - rectWidth / 2;
                float topLeftY = centerY - rectHeight / 2;
                //绘制圆角矩形
                canvas.drawRoundRect(topLeftX, topLeftY, topLeftX + rectWidth, topLeftY + rectHeight, 20, 20, recordCircle);
            }else{
                Paint recordCircle = new Paint();
                //抗锯齿
                recordCircle.setStyle(Paint.Style.FILL);
                recordCircle.setColor(progressColor);
                recordCircle.setAntiAlias(true);
                canvas.drawCircle(centerX,centerY,90,recordCircle);
            }

            // Progress above max ends recording from inside drawing; progress equal to max only
            // draws a full circle.
            if(progress > this.maxProgress){
                this.stop();
            }
        }else{
        //静止 未点击显示
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(8);
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
            canvas.drawCircle(centerX,centerY,100,paint);

            Paint recordCircle = new Paint();
            //抗锯齿
            recordCircle.setStyle(Paint.Style.FILL);
            if(this.mode==0){
                recordCircle.setColor(Color.WHITE);
            }else{
                recordCircle.setColor(progressColor);
            }
            recordCircle.setAntiAlias(true);
            canvas.drawCircle(centerX,centerY,innerRadius,recordCircle);
        }
    }

    /**
     * Runs 300 ms after a press unless a move or release removes it; the isLongPressed check keeps
     * startRecord from firing again during a tap-started recording.
     */
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            // 处理长按事件
            if(!isLongPressed && features != 1){//如果不是仅拍照模式
                isLongPressed = true;
                invalidate(); // 重新绘制视图
                clickListener.startRecord();//通知录制开始
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录按下位置和时间
                downX = event.getX();
                downY = event.getY();
                downTime = System.currentTimeMillis();
                // During a tap-started recording isLongPressed stays true, so the release that
                // follows goes to stop() and ends it.
                if (!recording) {
                    isLongPressed = false; // 重置长按状态（点击录制中保持，松开即结束录制）
                }
                // 启动长按事件检测
                postDelayed(longPressRunnable, 300);
                break;
            case MotionEvent.ACTION_MOVE:
                // 如果移动距离超过阈值，则取消长按事件检测
                if (Math.abs(event.getX() - downX) > 10 || Math.abs(event.getY() - downY) > 10) {
                    removeCallbacks(longPressRunnable);
                }
                break;
            case MotionEvent.ACTION_UP:
                // 如果未达到长按事件的阈值，则认为是短按事件
                if (!isLongPressed && System.currentTimeMillis() - downTime < 300) {
                    clickEvent();
                } else { // 长按事件
                    stop();
                }
                // 移除长按事件检测
                removeCallbacks(longPressRunnable);
                invalidate(); // 重新绘制视图（恢复初始状态）
                break;
            case MotionEvent.ACTION_CANCEL:
                // 手势被拦截：取消长按检测，结束按住录制（点击录制不受影响）
                removeCallbacks(longPressRunnable);
                // A tap-started recording keeps running on cancel, while a hold recording is
                // stopped.
                if (!recording) {
                    stop();
                }
                break;
        }
        return true; // 返回true表示已经处理了事件
    }

    private void stop(){
        // 如果已经处于长按状态，则结束录制
        if (isLongPressed) {
            this.recording = false;
            isLongPressed = false;
            clickListener.stopRecord();
        }
        invalidate();
    }

    private long lastClickTime = 0;
    private void clickEvent(){
        //用于防抖，连续点击不许低于一秒
        if(System.currentTimeMillis()-lastClickTime < 1000){
            return;
        }
        //已经点下录制
        if(this.recording){
            // Set so that stop() passes its isLongPressed guard and reports stopRecord.
            this.isLongPressed = true;
            this.stop();

            return;
        }

        //点击事件
        if(features != 2 ){//如果不是录制视频
            lastClickTime = System.currentTimeMillis();
            animator.start(); // 启动动画
            clickListener.takePhoto();//执行拍照
            return;
        }

        if(features == 2){
            isLongPressed = true;
            this.recording = true;
            invalidate(); // 重新绘制视图
            clickListener.startRecord();//开始录制视频
        }
    }
    public void setFeatures(int features) {
        this.features = features;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Progress is only drawn while isLongPressed is true.
        invalidate();
    }

    public void setMaxProgress(int max) {
        // Does not redraw; the new maximum takes effect on the next draw.
        this.maxProgress = max;
    }

    public int getMaxProgress() {
        return this.maxProgress;
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
    }

    /**
     * Overrides the View method without calling super, so only the ring colour behind the progress
     * arc changes, not the view background.
     */
    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public void tabMode(int i){
        this.mode = i;
        invalidate();
    }

    //按钮点击事件对外支持
    public interface clickEventListener {
        void stopRecord();
        void startRecord();
        void takePhoto();
    }
    public void setClickEventListener(clickEventListener clickListener) {
        this.clickListener = clickListener;
    }

}
