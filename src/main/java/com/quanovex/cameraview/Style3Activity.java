/*
 * Runs a full-screen capture screen on the legacy android.hardware.Camera API that takes a photo
 * or records an MP4, shows the result for review and returns the file paths to the caller.
 * onCreate reads the launch intent, sizes the preview to the requested ratio, and wires the record
 * button, the preview's focus, brightness and zoom gestures, and the confirm and cancel buttons.
 * The camera is opened in switchCamera when the preview surface is created and released when that
 * surface is destroyed. A photo is rotated by the orientation sampled at the shutter and saved on
 * a worker thread. A video is driven by a 100 ms tick until stopRecord checks its length and loops
 * it for review.
 */
package com.quanovex.cameraview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.math.MathUtils;

import com.quanovex.cameraview.util.DeviceUtil;
import com.quanovex.cameraview.util.ScreenUtils;
import com.quanovex.cameraview.view.CameraPreviewSytle3View;
import com.quanovex.cameraview.view.CameraShootingSelectView;
import com.quanovex.cameraview.view.RoundStyle3ButtonView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Style3Activity extends AppCompatActivity implements SurfaceHolder.Callback, View.OnClickListener {
    private CameraPreviewSytle3View surfaceView;
    /**
     * imageQuality is the JPEG quality used by saveImage (default 90). setMediaQuality is the
     * video bit rate in bits per second (default 5 * 1024 * 1024 = 5,242,880).
     */
    private int imageQuality, setMediaQuality;
    private Camera camera;
    private boolean isPreviewing = false;
    private boolean isRecording;
    /**
     * Index passed to Camera.open. The code treats 0 as the camera with a flash toggle and 1 as
     * the mirrored one. switchCamera flips it before every open, so the stored value is the
     * opposite of the camera wanted next.
     */
    private int cameraId = 0;//前后摄像头
    /**
     * setOrientation is not a rotation angle but a code from orientationEventListener. It is 90
     * when upright, 180, -90 or -180 otherwise, and startRecording and takePhotos map it to real
     * angles.
     */
    private int widthPixels, heightPixels, setOrientation = 90;
    /**
     * mRatio is "1/1", "3/4" or anything else, which is handled as 16:9. It is compared with
     * equals throughout, so the caller must always supply the "ratio" extra.
     */
    private String mRatio, mResolution;
    /**
     * Minimum accepted video length in milliseconds, compared with the duration read from the
     * finished file's metadata.
     */
    private int minduration;
    private String minTip;
    private ImageButton close_back_btu;
    private ImageButton turnOffFlash;
    private ImageView imagePicture;
    private RelativeLayout bottomControlView, bottomControlOkView;
    private TypeButton btn_cancel;
    private TypeButton btn_confirm;
    private Runnable runnable;
    private MediaPlayer mediaPlayer;
    private boolean setFlash;
    private TextView setTip, promptText;
    private CameraShootingSelectView tabMode;
    /**
     * Milliseconds recorded so far. It is advanced by 100 on each tick and always holds a multiple
     * of 100. stopRecord and onDestroy use 1000 as the threshold for calling MediaRecorder.stop.
     */
    private int elapsedMillis = 0;
    private TextView timeShowText;
    private boolean isTimeShow;

    /**
     * An empty string or null means no file. Confirm picks the result type from which of the two
     * paths is set.
     */
    private String saveImagePath, saveVideoPath;
    /**
     * Absolute folder for photos, thumbnails and videos, resolved at the end of onCreate from
     * saveDirectory and setFolder.
     */
    private String saveDirectory;
    private String formatCountTime;
    private RoundStyle3ButtonView roundButton;
    private SurfaceView playVideoView;
    private SurfaceHolder surfaceHolder;
    private SurfaceHolder surfaceVideoHolder;
    private OrientationEventListener orientationEventListener;
    private MediaRecorder mediaRecorder;
    private Handler handler;
    /**
     * True while a captured photo or video is under review. onBackPressed then returns to the live
     * preview instead of leaving.
     */
    private boolean isPreview;
    /**
     * Last thread that wrote a photo. waitForSavedImage joins it so saveImagePath is final before
     * it is read.
     */
    private Thread saveImageThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature only works before content is added, so it must stay ahead of
        // setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //状态栏浅色模式，背景为黑色
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(Color.BLACK);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);// 透明导航栏
        // FLAG_LAYOUT_NO_LIMITS lets the window extend under the status and navigation bars. The
        // preview's top margin below compensates for the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // This runs before setContentView, so the content frame may not have a child yet, and the
        // null check covers that case.
        ViewGroup contentFrameLayout = findViewById(Window.ID_ANDROID_CONTENT);
        View parentView = contentFrameLayout.getChildAt(0);
        if (parentView != null) {
            parentView.setFitsSystemWindows(true);
        }
        setFullScreenWindowLayoutInDisplayCutout(getWindow());
        hideBottomUIMenu();
        setContentView(R.layout.activity_style3);
        mRatio = getIntent().getStringExtra("ratio");
        widthPixels = getResources().getDisplayMetrics().widthPixels;
        heightPixels = getResources().getDisplayMetrics().heightPixels;

        // Preview height is derived from the screen width. On a 1080 px wide screen it is 1920 px
        // by default (16:9), 1080 px for "1/1" and 1440 px for "3/4".
        float previewHeight = widthPixels * (16f / 9f);
        if (mRatio.equals("1/1")) {
            previewHeight = widthPixels;
        } else if (mRatio.equals("3/4")) {
            previewHeight = widthPixels * (4f / 3f);
        }
        LayoutParams layoutParams = new LayoutParams(widthPixels, (int) previewHeight);
        // Only the square and 3:4 previews are centred. The 16:9 preview stays top-aligned and is
        // pushed below the status bar by the margin set next.
        if (mRatio.equals("3/4") || mRatio.equals("1/1")) {
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }

        layoutParams.topMargin = getStatusBarHeight();

        surfaceView = findViewById(R.id.surfaceView);
        surfaceView.setLayoutParams(layoutParams);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);

        // Clips the preview to a rounded rectangle with a 40 px radius. The size comes from the
        // view's on-screen visible rectangle, moved to the origin.
        surfaceView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                // The global rect is shifted to (0,0) because an outline is given in the view's
                // own coordinates.
                Rect selfRect = new Rect(0, 0, rect.right - rect.left, rect.bottom - rect.top);
                outline.setRoundRect(selfRect, 40f);
            }
        });
        surfaceView.setClipToOutline(true);//裁剪

        //构造录像界面布局
        minduration = getIntent().getIntExtra("setMinduration", 0);
        minTip = getIntent().getStringExtra("minTip");

        turnOffFlash = findViewById(R.id.turnOffFlash);
        findViewById(R.id.close_back_btu).setOnClickListener(this);

        findViewById(R.id.switchCamera).setOnClickListener(this);
        turnOffFlash.setOnClickListener(this);

        imagePicture = findViewById(R.id.imagePicture);
        close_back_btu = findViewById(R.id.close_back_btu);
        bottomControlView = findViewById(R.id.bottomControlView);
        tabMode = findViewById(R.id.tabMode);
        float finalPreviewHeight = previewHeight;
        // Delayed by 200 ms so the window has been laid out and the decor height and
        // bottomControlView.getTop() are real values.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                heightPixels = getWindow().getDecorView().getHeight();
                RelativeLayout.LayoutParams layoutParams = new LayoutParams(widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
                int mainMinHeight = ScreenUtils.dpToPx(Style3Activity.this, 160);
                int mainHeight = ScreenUtils.dpToPx(Style3Activity.this, 90);
                int close_back = ScreenUtils.dpToPx(Style3Activity.this, 50);
                // Worked example at density 3 (160 dp = 480 px, 90 dp = 270 px, 50 dp = 150 px)
                // with a 2340 px window. A 1080 px square preview leaves 630 px on each side,
                // which is more than 480, so the bar moves down by (630 - 480) / 2 = 75 px. A 1440
                // px preview leaves 450 px, and 1440 + 150 < 2340, so the bar moves up 270 px.
                float residualHeight = (heightPixels - finalPreviewHeight) / 2;
                if (residualHeight > mainMinHeight) {
                    layoutParams.topMargin = (int) (bottomControlView.getTop() + (residualHeight - mainMinHeight) / 2);
                } else if (finalPreviewHeight + close_back < heightPixels) {
                    layoutParams.topMargin = bottomControlView.getTop() - mainHeight;
                } else {
                    layoutParams.topMargin = bottomControlView.getTop() - mainMinHeight;
                }
                bottomControlView.setLayoutParams(layoutParams);
            }
        }, 200);

        bottomControlOkView = findViewById(R.id.bottomControlOkView);
        roundButton = findViewById(R.id.roundButton);

        // The playback view starts with the preview's size and is centred. stopRecord resizes it
        // to the recorded video's aspect.
        LayoutParams playVideoLayoutParams = new LayoutParams(widthPixels, (int) previewHeight);
        playVideoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        playVideoView = findViewById(R.id.playVideoView);
        playVideoView.setLayoutParams(playVideoLayoutParams);
        setTip = findViewById(R.id.setTip);
        timeShowText = findViewById(R.id.timeShowText);
        promptText = findViewById(R.id.promptText);
        //提示文字处理
        String prompt = getIntent().getStringExtra("prompt");
        // The colour is parsed only when a prompt is given. Color.parseColor throws for a string
        // it cannot parse, so promptColor must be sent along with prompt.
        if (!TextUtils.isEmpty(prompt)) {
            promptText.setText(prompt);
            String promptColor = getIntent().getStringExtra("promptColor");
            promptText.setTextColor(Color.parseColor(promptColor));
            float textSize = getIntent().getFloatExtra("textSize", 16);
            promptText.setTextSize(textSize);
            promptText.setVisibility(View.VISIBLE);
        }

        // Lower-cased so that "1080P" also matches the "1080p" check in startRecording. A missing
        // value falls back to "720p".
        mResolution = getIntent().getStringExtra("resolution");
        if (TextUtils.isEmpty(mResolution)) {
            mResolution = "720p";
        } else {
            mResolution = mResolution.toLowerCase();
        }
        setFlash = getIntent().getBooleanExtra("setFlash", false);
        // Passed to setVideoEncodingBitRate in startRecording. A value of 0 or less leaves the
        // recorder's default bit rate.
        setMediaQuality = getIntent().getIntExtra("setMediaQuality", 5 * 1024 * 1024);
        // Maximum recording length in milliseconds (default 11000), used as the progress maximum
        // of the record button. The countdown label is also computed from it.
        int maxDuration = getIntent().getIntExtra("setMaxduration", 11000);
        int features = getIntent().getIntExtra("setFeatures", 3);
        // cameraType 1 stores 0 and anything else stores 1. switchCamera flips the index on the
        // first surfaceCreated, so "Camera" 1 opens camera 1 and 0 opens camera 0.
        int cameraType = getIntent().getIntExtra("Camera", 0);
        isTimeShow = getIntent().getBooleanExtra("isTimeShow", false);
        String speedColor = getIntent().getStringExtra("SpeedColor");
        timeShowText.setTextColor(Color.parseColor(speedColor));
        if (cameraType == 1) {
            this.cameraId = 0;
        } else {
            this.cameraId = 1;
        }
        String setTipText = getIntent().getStringExtra("setTip");
        setTip.setText(setTipText);
        // timeType "up" counts the label up from 00:00, and any other value counts down from the
        // maximum. The tick calls toLowerCase on it, so it must be present.
        String timeType = getIntent().getStringExtra("timeType");

        roundButton.setMaxProgress(maxDuration);
        roundButton.setFeatures(features);
        roundButton.setProgressColor(Color.parseColor(speedColor));

        tabMode.setFeatures(features);
        tabMode.setTip(getIntent().getStringExtra("setTip"));
        // Forwards the selected tab to the record button, then sets its features to 2 for tab 1
        // and to 3 for any other tab. This replaces the value passed from the intent.
        tabMode.setOnTabText(new CameraShootingSelectView.OnTabText() {
            @Override
            public void tabMode(int tab) {
                roundButton.tabMode(tab);
                if (tab == 1) {
                    roundButton.setFeatures(2);
                } else {
                    roundButton.setFeatures(3);
                }
            }
        });

        // The button view calls takePhoto, startRecord and stopRecord. Each hides the overlays
        // before the capture work starts.
        roundButton.setClickEventListener(new RoundStyle3ButtonView.clickEventListener() {
            @Override
            public void takePhoto() {
                setTip.setVisibility(View.GONE);
                promptText.setVisibility(View.GONE);
                timeShowText.setVisibility(View.GONE);

                turnOffFlash.setVisibility(View.GONE);
                tabMode.setVisibility(View.GONE);
                close_back_btu.setVisibility(View.GONE);
                findViewById(R.id.switchCamera).setVisibility(View.GONE);
                takePhotos();
            }

            @Override
            public void startRecord() {

                setTip.setVisibility(View.GONE);
                turnOffFlash.setVisibility(View.GONE);
                close_back_btu.setVisibility(View.GONE);
                tabMode.setVisibility(View.GONE);
                findViewById(R.id.switchCamera).setVisibility(View.GONE);
                if (isTimeShow) {
                    timeShowText.setVisibility(View.VISIBLE);
                }
                startRecording();
            }

            @Override
            public void stopRecord() {
                //结束录制
                try {
                    //停止录制
                    handler.removeCallbacks(runnable);
                    roundButton.setProgress(0);

                    // MediaRecorder.stop throws when too little has been recorded, so takes of
                    // 1000 ms or less are only released. Either way the recorder is set to null
                    // for the next take.
                    if (mediaRecorder != null && elapsedMillis > 1000) {
                        mediaRecorder.stop();
                        mediaRecorder.release();
                        mediaRecorder = null;
                    } else {
                        mediaRecorder.release();
                        mediaRecorder = null;
                    }

                    //获取录制视频的信息
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    // A take that was only released has no finished file to read, so it counts as
                    // too short.
                    int duration = 0;
                    if (elapsedMillis > 1000) {
                        mediaMetadataRetriever.setDataSource(saveVideoPath);
                        duration = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    }
                    //录制时间不达标
                    if (elapsedMillis <= 1000 || duration < minduration) {
                        //再次录制
                        elapsedMillis = 0;
                        // The rejected clip is deleted and its path cleared, so confirm cannot
                        // return it.
                        if (!TextUtils.isEmpty(saveVideoPath)) {
                            File file = new File(saveVideoPath);
                            if (file.exists()) {
                                file.delete();
                                saveVideoPath = "";
                            }
                        }
                        // Mode 1 keeps cameraId unchanged. The preview surface stayed visible
                        // during recording, so no surfaceCreated follows that would flip it again.
                        cancel(1);
                        setTip.setText(minTip);
                        setTip.setVisibility(View.VISIBLE);
                        // The minimum-length tip fades out over 3000 ms and is then set to GONE by
                        // the listener.
                        ObjectAnimator animate = ObjectAnimator.ofFloat(setTip, "alpha", 1, 0);
                        animate.setDuration(3000);
                        animate.start();
                        animate.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                setTip.setVisibility(View.GONE);
                            }
                        });
                        mediaMetadataRetriever.release();
                        return;
                    }

                    // Rotation, width and height come back as strings. A missing rotation counts
                    // as 0.
                    String rotation = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                    String widths = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    String heights = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    int rotationDegrees;
                    if (rotation != null) {
                        rotationDegrees = Integer.parseInt(rotation);
                    } else {
                        rotationDegrees = 0;
                    }
                    // The sync frame nearest the start of the clip becomes the video's thumbnail.
                    // Here it is saved on the UI thread, so saveImagePath is set before confirm
                    // can run.
                    Bitmap picture = mediaMetadataRetriever.getFrameAtTime(0L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    mediaMetadataRetriever.release();
                    saveImagePath = saveImage(picture);
                    float width = Float.parseFloat(widths);
                    float height = Float.parseFloat(heights);

                    // For a 90 or 270 degree clip the stored frame is landscape, so width / height
                    // gives the portrait display height. For example, 1280x720 on a 1080 px screen
                    // gives 1.777 * 1080 = 1920 px. Other non-zero angles besides 180 leave the
                    // view's size as it was.
                    if (rotationDegrees != 0 && rotationDegrees != 180) {
                        if (rotationDegrees == 270 || rotationDegrees == 90) {
                            float aspectRatio = width / height;
                            float mheight = aspectRatio * widthPixels;

                            LayoutParams playVideoLayoutParams = new LayoutParams(widthPixels, (int) mheight);
                            if (mRatio.equals("1/1") || mRatio.equals("3/4")) {
                                playVideoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            }
                            playVideoView.setLayoutParams(playVideoLayoutParams);
                        }
                    } else {
                        // For 0 or 180 degrees the frame is shown as stored, so height / width
                        // scales it to the screen width. For example, 720x1280 gives 1920 px on a
                        // 1080 px screen.
                        float aspectRatio = height / width;
                        float mheight = aspectRatio * widthPixels;

                        LayoutParams playVideoLayoutParams = new LayoutParams(widthPixels, (int) mheight);
                        playVideoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        playVideoView.setLayoutParams(playVideoLayoutParams);
                    }

                    close_back_btu.setVisibility(View.GONE);
                    bottomControlView.setVisibility(View.GONE);
                    turnOffFlash.setBackground(getResources().getDrawable(R.drawable.flashbulb_close));
                    bottomControlOkView.setVisibility(View.VISIBLE);
                    // Hiding the preview destroys its surface, which releases the camera in
                    // surfaceDestroyed. Showing playVideoView creates its surface, which starts
                    // the looping MediaPlayer on saveVideoPath.
                    surfaceView.setVisibility(View.GONE);
                    playVideoView.setVisibility(View.VISIBLE);
                    timeShowText.setVisibility(View.GONE);
                    // elapsedMillis is reset so the next take counts from zero.
                    isPreview = true;
                    elapsedMillis = 0;
                } catch (Throwable e) {
                    throw sneakyThrow(e);
                }
            }

            // 原样抛出异常，不声明受检异常
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // T is inferred as RuntimeException at the call site, and the cast is erased at
                // run time. The original throwable, checked or not, therefore leaves stopRecord
                // unchanged and without a throws clause.
                throw (T) thrown;
            }
        });

        // The playback surface exists only while playVideoView is visible. Each time it appears, a
        // new MediaPlayer is built for the current saveVideoPath, and when it goes away that
        // player is released.
        surfaceVideoHolder = playVideoView.getHolder();
        surfaceVideoHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // 创建一个MediaPlayer播放预览
                mediaPlayer = new MediaPlayer();
                // The display is attached before the data source, and prepare is synchronous. The
                // clip starts looping as soon as the surface is ready, and a read failure is only
                // printed.
                mediaPlayer.setDisplay(holder);// 设置显示的Surface
                mediaPlayer.setLooping(true);
                try {
                    mediaPlayer.setDataSource(saveVideoPath);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Runs when cancel hides playVideoView or the activity stops. The player is
                // dropped so the next surfaceCreated builds a fresh one.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        });

        // Samples the device rotation in degrees and stores a code in setOrientation. Sampling
        // continues for the whole life of the activity, until onDestroy disables the listener.
        orientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int rotation) {
                // An unknown reading, such as a phone lying flat, keeps the last code instead of
                // resetting it.
                if (rotation == ORIENTATION_UNKNOWN) {
                    return;
                }

                // Each 90 degree sector is centred on a right angle. For example, 30 or 340
                // degrees count as upright (90), 100 as 180, 200 as -90 and 270 as -180.
                if (rotation >= 0 && rotation < 45 || rotation >= 315 && rotation < 360) { //设备未旋转
                    setOrientation = 90;
                } else if (rotation >= 45 && rotation < 135) {
                    setOrientation = 180;
                } else if (rotation >= 135 && rotation < 225) { //设备上下旋转
                    setOrientation = -90;
                } else if (rotation >= 225 && rotation < 315) {
                    setOrientation = -180;
                }
            }
        };

        // On hardware without an orientation sensor the listener stays off and setOrientation
        // remains 90.
        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable();
        }

        // Both buttons are sized from the screen width. On a 1080 px screen this gives 1080 / 4.8
        // = 225 px.
        int buttonWidth = (int) (widthPixels / 4.8f);
        /*创建取消按钮*/
        btn_cancel = new TypeButton(this, 1, buttonWidth);
        FrameLayout.LayoutParams fl_layout_params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fl_layout_params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        fl_layout_params.setMargins(0, 0, 0, 0);
        btn_cancel.setLayoutParams(fl_layout_params);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The join runs before the paths are read. Otherwise the save thread could set
                // saveImagePath after the delete, leaving an unreferenced file. cancel(0) also
                // pre-flips cameraId so the camera reopened by the next surfaceCreated is the same
                // one.
                cancel(0);
                waitForSavedImage();
                if (!TextUtils.isEmpty(saveImagePath)) {
                    File file = new File(saveImagePath);
                    if (file.exists()) {
                        file.delete();
                        saveImagePath = "";
                    }
                }

                if (!TextUtils.isEmpty(saveVideoPath)) {
                    File file = new File(saveVideoPath);
                    if (file.exists()) {
                        file.delete();
                        saveVideoPath = "";
                    }
                }
            }
        });

        /*创建确认按钮*/
        btn_confirm = new TypeButton(this, 2, buttonWidth);
        FrameLayout.LayoutParams fl_layout_params_confirm = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fl_layout_params_confirm.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        fl_layout_params_confirm.setMargins(0, 0, 0, 0);
        btn_confirm.setLayoutParams(fl_layout_params_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                waitForSavedImage();
                // After the join, saveImagePath holds the finished photo or thumbnail path.
                Intent intent = new Intent();
                // Only an image path means "image". Any video path means "video", and the image
                // extra then carries the video's thumbnail. With neither set, the intent carries
                // no extras but is still returned.
                if (!TextUtils.isEmpty(saveImagePath) && TextUtils.isEmpty(saveVideoPath)) {
                    intent.putExtra("type", "image");
                    intent.putExtra("url", "");
                    intent.putExtra("image", saveImagePath);
                } else if (!TextUtils.isEmpty(saveVideoPath)) {
                    intent.putExtra("type", "video");
                    intent.putExtra("url", saveVideoPath);
                    intent.putExtra("image", saveImagePath);
                }
                // Result code 1002 is returned in every confirm case.
                setResult(1002, intent);
                finish();
            }
        });

        LinearLayout cancel = findViewById(R.id.cancelButton);

        LinearLayout confirm = findViewById(R.id.confirmButton);
        cancel.addView(btn_cancel);
        confirm.addView(btn_confirm);

        Intent intent = getIntent();
        // Quality passed to Bitmap.compress, 0 to 100, for photos and video thumbnails.
        imageQuality = intent.getIntExtra("quality", 90);
        saveDirectory = intent.getStringExtra("saveDirectory");
        String folder = intent.getStringExtra("setFolder");

        // mkdir creates only the last folder level, so the parent of saveDirectory must already
        // exist.
        if (!TextUtils.isEmpty(saveDirectory)) {
            File setFolderFile = new File(saveDirectory);
            if (!setFolderFile.exists()) {
                setFolderFile.mkdir();
            }

            // Avoids a doubled slash. For example, "/data/x/" with folder "clips" becomes
            // "/data/x/clips", and "/data/x" becomes the same path.
            if (saveDirectory.lastIndexOf("/") + 1 == saveDirectory.length()) {
                setFolderFile = new File(saveDirectory + folder);
            } else {
                setFolderFile = new File(saveDirectory + "/" + folder);
            }

            if (!setFolderFile.exists()) {
                setFolderFile.mkdir();
            }
            saveDirectory = setFolderFile.getAbsolutePath();
        } else {
            // Without saveDirectory, files go to the app's external files folder, or to the named
            // subfolder when setFolder is given.
            saveDirectory = getExternalFilesDir(intent.getStringExtra("setFolder")).getPath();
        }

        // Created on the main thread, so the tick runs on the UI thread and may update views
        // directly.
        handler = new Handler();
        // Fires every 100 ms while recording. elapsedMillis counts the recorded milliseconds.
        // The label changes only on whole seconds.
        runnable = new Runnable() {
            @Override
            public void run() {
                roundButton.setProgress(elapsedMillis);
                // Worked example: at 3000 ms counting up the label shows "00:03". Counting down
                // from 11000 it shows (8000 / 1000) / 60 = 0 minutes and 8 seconds, so "00:08".
                if (elapsedMillis % 1000 == 0) {
                    if (timeType.toLowerCase().equals("up")) {
                        String countTime = String.format("%02d:%02d", (int) ((elapsedMillis / 1000f) / 60), (int) ((elapsedMillis / 1000f) % 60));
                        timeShowText.setText(countTime);
                    } else {
                        String countTime = String.format("%02d:%02d", (int) (((roundButton.getMaxProgress() - elapsedMillis) / 1000f) / 60), (int) (((roundButton.getMaxProgress() - elapsedMillis) / 1000f) % 60));
                        timeShowText.setText(countTime);
                    }
                } else if (elapsedMillis <= 1000) {
                    // Only reached for 100 to 900 ms, because 0 is caught by the whole-second
                    // branch. It pins the label to 00:00, or to the full maximum, during the first
                    // second.
                    if (timeType.toLowerCase().equals("up")) {
                        String countTime = String.format("%02d:%02d", (int) ((0 / 1000f) / 60), (int) ((0 / 1000f) % 60));
                        timeShowText.setText(countTime);
                    } else {
                        String countTime = String.format("%02d:%02d", (int) ((roundButton.getMaxProgress() / 1000f) / 60), (int) ((roundButton.getMaxProgress() / 1000f) % 60));
                        timeShowText.setText(countTime);
                    }
                }
                // The counter is advanced after drawing, so the shown progress trails the true
                // time by one tick. The runnable reposts itself until stopRecord or onDestroy
                // removes it.
                elapsedMillis += 100;
                handler.postDelayed(this, 100);
            }
        };
        surfaceView.setHandleEvent(new CameraPreviewSytle3View.HandleEvent() {
            /**
             * Initiate camera focus.
             */
            @Override
            public void handleFocusEvent(float x, float y) {
                // Each tap resets exposure compensation to 0, undoing any brightness gesture. On
                // cameras without focus areas, only that reset is applied.
                if (camera != null) {
                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setExposureCompensation(0);

                    if (parameters.getMaxNumFocusAreas() > 0) {
                        //设置对焦模式为自动模式
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

                        List<Camera.Area> areaList = new ArrayList<Camera.Area>();
                        // Camera focus areas use a coordinate space from -1000 to 1000 across the
                        // sensor, which the preview shows turned by 90 degrees (and mirrored for
                        // the front camera): the view's y runs along the sensor's x, and its x
                        // against the sensor's y. A tap at the centre maps to (0,0) and gets the
                        // area (-100,-100,100,100). Each edge is clamped so the 200-unit square
                        // never leaves the valid range.
                        int centerX = (int) ((y / surfaceView.getHeight()) * 2000 - 1000);
                        int centerY = (int) (1000 - (x / surfaceView.getWidth()) * 2000);
                        if (cameraId == 1) {
                            centerX = -centerX;
                        }
                        // Near an edge the square is cut, not moved. A tap at the view's top-left
                        // gives a centre of (-1000, 1000) and the area (-1000, 900, -900, 1000).
                        int left = MathUtils.clamp(centerX - 100, -1000, 1000);
                        int top = MathUtils.clamp(centerY - 100, -1000, 1000);
                        int right = MathUtils.clamp(centerX + 100, -1000, 1000);
                        int bottom = MathUtils.clamp(centerY + 100, -1000, 1000);
                        Rect focusRect = new Rect(left, top, right, bottom);
                        // 1000 is the highest weight a Camera.Area accepts. The single area gets
                        // full priority.
                        areaList.add(new Camera.Area(focusRect, 1000));
                        parameters.setFocusAreas(areaList);
                        try {
                            camera.setParameters(parameters);
                            // The result of the focus run is ignored. setParameters or autoFocus
                            // failures are only printed.
                            camera.autoFocus(new Camera.AutoFocusCallback() {
                                @Override
                                public void onAutoFocus(boolean success, Camera camera) {

                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        camera.setParameters(parameters);
                    }
                }
            }

            /**
             * Setting brightness.
             */
            @Override
            public void brightnessProgress(int progress) {
                // Maps the view's progress linearly onto the camera's exposure range.
                if (camera != null) {
                    Camera.Parameters p = camera.getParameters();
                    int maxValue = p.getMaxExposureCompensation();
                    int minValue = p.getMinExposureCompensation();
                    // Progress is divided by 200, so 200 gives the maximum. For example, with a
                    // range of -12 to 12, a progress of 100 gives -12 + 24 * 0.5 = 0.
                    float value = progress / 200f;
                    p.setExposureCompensation((int) (minValue + (maxValue - minValue) * value));
                    camera.setParameters(p);
                }
            }

            @Override
            public void setZoom(boolean zoomIn) {
                // Each call moves zoom by one step, and the step is skipped at 0 or getMaxZoom so
                // the value stays in range.
                if (camera != null) {
                    Camera.Parameters p = camera.getParameters();
                    int zoom = p.getZoom();
                    if (zoomIn) {
                        if (zoom < p.getMaxZoom()) {
                            zoom++;
                            p.setZoom(zoom);
                            camera.setParameters(p);
                        }
                    } else {
                        if (zoom > 0) {
                            zoom--;
                            p.setZoom(zoom);
                            camera.setParameters(p);
                        }
                    }
                }
            }
        });

        // Runs once, 1000 ms after onCreate, by which time surfaceCreated is expected to have
        // opened the camera. The torch is turned on only for camera 0 when the "setFlash" extra is
        // true.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (setFlash && cameraId == 0) {
                    Camera.Parameters parameter = camera.getParameters();
                    String flashMode = parameter.getFlashMode();
                    if (flashMode.equals(Camera.Parameters.FLASH_MODE_OFF)) {
                        parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        camera.setParameters(parameter);
                        turnOffFlash.setBackground(getResources().getDrawable(R.drawable.flashbulb_open));
                    }
                }
            }
        }, 1000);
    }

    /**
     * Returns the platform's status bar height in pixels, or 0 when the system dimension is not
     * found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Builds and starts a MediaRecorder on the open camera. The calls follow MediaRecorder's
     * required order: sources, then output format, then encoders, then size, rate and bit rate,
     * then output file, and finally prepare and start.
     */
    private void startRecording() {

        // The tick starts at once, before the recorder is prepared, so elapsedMillis counts from
        // the button press.
        handler.postDelayed(runnable, 0);

        mediaRecorder = new MediaRecorder();//创建MediaRecorder
        // Parameters are read before unlock, while this process still holds the camera.
        Camera.Parameters parameters = camera.getParameters();

        camera.unlock();//如果调用mediarecorder录像，需要先unlock
        mediaRecorder.setCamera(camera);//必需的操作，否则相机不输出
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // 设置输出格式为MPEG-4
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // 设置视频编码格式
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        // 设置音频编码格式
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // 创建文件夹或文件
        File dirPath = new File(saveDirectory);// 创建文件夹、
        if (!dirPath.exists()) {
            dirPath.mkdir();
        }
        // A millisecond timestamp keeps each take's file name distinct.
        String filename = "video_" + System.currentTimeMillis() + ".mp4";
        File videoFile = new File(dirPath, filename); // 创建文件
        // When DeviceUtil.isHuaWeiRongyao() returns true, the bit rate is fixed at 400000 and
        // setMediaQuality is ignored.
        if (DeviceUtil.isHuaWeiRongyao()) {
            mediaRecorder.setVideoEncodingBitRate(400000);
        } else {
            if (setMediaQuality > 0) {
                mediaRecorder.setVideoEncodingBitRate(setMediaQuality);
            }
        }

        // The requested rate (default 25) is applied only if the camera lists it among its preview
        // frame rates. Otherwise the recorder keeps its own rate.
        int setFrameRate = getIntent().getIntExtra("setFrameRate", 25);
        if (setFrameRate > 0) {
            List<Integer> supportedPreviewFrameRates = parameters.getSupportedPreviewFrameRates();
            if (supportedPreviewFrameRates != null) {
                for (Integer supportedPreviewFrameRate : supportedPreviewFrameRates) {
                    if (setFrameRate == supportedPreviewFrameRate) {
                        mediaRecorder.setVideoFrameRate(setFrameRate);
                    }
                }
            }
        }

        List<Camera.Size> supportedVideoSizes = parameters.getSupportedVideoSizes();
        // A camera without separate video sizes records at its preview sizes.
        if (supportedVideoSizes == null) {
            supportedVideoSizes = parameters.getSupportedPreviewSizes();
        }
        // The list is reversed in place, so the search below walks it from its last entry. The
        // first size above the height threshold whose ratio matches wins.
        Collections.reverse(supportedVideoSizes);
        int minVideoWidth = 0, minVideoHeight = 0;
        if (supportedVideoSizes != null) {
            // Height threshold: more than 700 px for 720p and more than 1000 px for 1080p.
            // mResolution does not change inside the loop, so the value is the same on every pass.
            int mHeight = 700;
            for (Camera.Size size : supportedVideoSizes) {
                if (!TextUtils.isEmpty(mResolution)) {
                    if (mResolution.equals("1080p")) {
                        mHeight = 1000;
                    }
                }
                if (size.height > mHeight) {
                    if (mRatio.equals("1/1")) {
                        if (size.width == size.height) {
                            minVideoWidth = size.width;
                            minVideoHeight = size.height;
                            break;
                        }
                    } else if (mRatio.equals("3/4")) {
                        // Sizes are landscape, so height / width is compared. 1440x1080 gives 0.75
                        // and 1920x1080 gives 0.5625, and both equal the float fractions exactly.
                        if ((float) 3 / 4 == (float) size.height / size.width) {
                            minVideoWidth = size.width;
                            minVideoHeight = size.height;
                            break;
                        }
                    } else {
                        if ((float) 9 / 16 == (float) size.height / size.width) {
                            minVideoWidth = size.width;
                            minVideoHeight = size.height;
                            break;
                        }
                    }
                }
            }
        }

        // With no match, the last entry of the reversed list is used, which was the first entry of
        // the camera's list.
        if (minVideoWidth > 0 && minVideoHeight > 0) {
            mediaRecorder.setVideoSize(minVideoWidth, minVideoHeight);
        } else {
            Camera.Size minVideoSize = supportedVideoSizes.get(supportedVideoSizes.size() - 1);
            mediaRecorder.setVideoSize(minVideoSize.width, minVideoSize.height);
        }
        // Stored before prepare, so stopRecord, the playback surface and the cancel button all
        // find the file.
        saveVideoPath = videoFile.getAbsolutePath();
        // 设置输出文件的路径,name 为文件路径
        mediaRecorder.setOutputFile(videoFile.getAbsolutePath());
        // 设置视频预览时的展示界面，如果没有这一步，会出现录制时有画面。录制后视频的画面显示全黑
        mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
        // Back camera: code 90 becomes 90, 180 stays 180, -180 becomes 0 and -90 becomes 270. The
        // front camera swaps the two side cases, so upright becomes 270 and -90 becomes 90.
        if (cameraId == 0) {
            if (setOrientation == 90) {
                mediaRecorder.setOrientationHint(90);
            } else if (setOrientation == 180) {
                mediaRecorder.setOrientationHint(180);
            } else if (setOrientation == -180) {
                mediaRecorder.setOrientationHint(0);
            } else if (setOrientation == -90) {
                mediaRecorder.setOrientationHint(270);
            }
        } else {
            if (setOrientation == 90) {
                mediaRecorder.setOrientationHint(270);
            } else if (setOrientation == 180) {
                mediaRecorder.setOrientationHint(180);
            } else if (setOrientation == -180) {
                mediaRecorder.setOrientationHint(0);
            } else if (setOrientation == -90) {
                mediaRecorder.setOrientationHint(90);
            }
        }
        // An IOException from prepare is logged and start is skipped. The tick started above keeps
        // running until stopRecord removes it.
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException e) {
            Log.e("MainActivity", "prepareVideoRecorder failed");
        }
    }


    /**
     * Writes the bitmap as a JPEG named by the current millisecond into saveDirectory and returns
     * its absolute path. It is called on the UI thread for video thumbnails and on a worker thread
     * for photos.
     */
    public String saveImage(Bitmap image) {
        File dirPath = new File(saveDirectory);// 创建文件夹、
        if (!dirPath.exists()) {
            dirPath.mkdir();
        }
        String fileName = "image_" + System.currentTimeMillis() + ".jpg";
        File imageFile = new File(dirPath, fileName); // 创建文件
        try {
            FileOutputStream out = new FileOutputStream(imageFile);
            image.compress(Bitmap.CompressFormat.JPEG, imageQuality, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The path is returned even when writing failed, because the exceptions above are only
        // printed.
        return imageFile.getAbsolutePath();
    }

    /**
     * Waits until the photo being written has its path in saveImagePath.
     */
    private void waitForSavedImage() {
        // Blocks the calling UI thread until the save finishes. A thread that has already ended
        // returns at once, so repeated calls cost nothing.
        if (saveImageThread != null) {
            try {
                saveImageThread.join();
            } catch (InterruptedException e) {
                // On interruption the flag is restored and the method returns, possibly before
                // saveImagePath is updated.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Immersive sticky mode hides the navigation bar. A swipe from the edge shows it briefly,
     * after which it hides again.
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * Uses reflection to look up a class that only some device builds ship, and passes the
     * window's attributes and a fixed flag to its addHwFlags method.
     */
    public static void setFullScreenWindowLayoutInDisplayCutout(Window window) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();

        try {
            Class<?> layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor<?> con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(lp);
            Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
            method.invoke(layoutParamsExObj, 0x00010000);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            // On devices without that class the lookup fails here, only a log line is written, and
            // the window is left unchanged.
            Log.e("test", "hw add notch screen flag api error");
        } catch (Exception e) {
            Log.e("test", "other Exception");
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // SurfaceView skips onDraw by default, and this lets the preview view draw over the camera
        // image. Each new surface, at start or when returning from review, reopens the camera.
        surfaceView.setWillNotDraw(false);
        switchCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is released whenever the preview surface goes away, for example when the
        // preview is hidden for review or the activity stops.
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    /**
     * Nothing happens when no camera is open.
     */
    public void takePhotos() {
        if (camera != null) {
            // Orientation is captured at the shutter, so turning the phone while the JPEG is
            // produced does not change the rotation.
            final int shutterOrientation = setOrientation;
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(final byte[] data, Camera camera) {
                    // Decoding, view changes and starting the save thread all run on the UI
                    // thread. The worker thread only writes the file.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isPreview = true;
                            Camera.Parameters parameters = camera.getParameters();
                            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                            Matrix matrix = new Matrix();
                            // Back camera: code 90 rotates by 90, 180 by -180, -90 by -90, and
                            // -180 leaves the image unrotated. For example, a 4000x3000 frame
                            // taken upright becomes a 3000x4000 portrait.
                            if (cameraId == 0) {
                                if (shutterOrientation == 90) {
                                    matrix.setRotate(90);
                                } else if (shutterOrientation == -180) {
                                    matrix.setRotate(0);
                                } else if (shutterOrientation == 180) {
                                    matrix.setRotate(-180);
                                } else if (shutterOrientation == -90) {
                                    matrix.setRotate(-90);
                                }
                            } else {
                                if (shutterOrientation == 90) {
                                    matrix.setRotate(90);
                                } else if (shutterOrientation == 180) {
                                    matrix.setRotate(-180);
                                } else if (shutterOrientation == -90) {
                                    matrix.setRotate(-90);
                                }
                                // preScale applies the horizontal flip before the rotation,
                                // mirroring the front camera's image. Code -180 has no case here,
                                // so only the flip applies.
                                matrix.preScale(-1, 1);
                            }
                            // Filtering smooths the resampled pixels. The rotated bitmap is both
                            // shown for review and saved by the worker thread.
                            final Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                                    matrix, true);
                            imagePicture.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            if (mRatio.equals("3/4") || mRatio.equals("1/1")) {
                                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            }
                            imagePicture.setLayoutParams(layoutParams);

                            imagePicture.setImageBitmap(rotated);
                            // Hiding the preview destroys its surface, which releases the camera
                            // through surfaceDestroyed.
                            surfaceView.setVisibility(View.GONE);
                            close_back_btu.setVisibility(View.GONE);
                            bottomControlView.setVisibility(View.GONE);
                            turnOffFlash.setBackground(getResources().getDrawable(R.drawable.flashbulb_close));
                            bottomControlOkView.setVisibility(View.VISIBLE);
                            // The JPEG is written off the UI thread. saveImagePath stays at its
                            // old value until this thread finishes, so confirm and cancel wait
                            // for it first.
                            saveImageThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    saveImagePath = saveImage(rotated);
                                }
                            });
                            saveImageThread.start();
                        }
                    });
                }
            });
        }
    }

    /**
     * Releases any open camera, flips cameraId, then opens the camera and configures it. It is
     * called from surfaceCreated and from the switch button.
     */
    private void switchCamera() {
        Camera.getNumberOfCameras();
        if (camera != null) {
            camera.release();
            camera = null;
        }

        if (cameraId == 0) {
            cameraId = 1;
        } else {
            cameraId = 0;
        }
        camera = Camera.open(cameraId);
        Camera.Parameters parameters = camera.getParameters();
        // Only camera 0 shows the flash button. The other camera hides it, shows the off icon and
        // forces the flash off.
        if (cameraId == 0) {
            turnOffFlash.setVisibility(View.VISIBLE);
        } else {
            turnOffFlash.setVisibility(View.GONE);
            turnOffFlash.setBackground(getResources().getDrawable(R.drawable.flashbulb_close));
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }

        //getSupportedPictureSizes()返回系统支持的所有取景尺寸
        List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();

        // Reversed in place. The loop then takes the first size in reversed order that is taller
        // than 1000 px with the requested ratio, using the same float ratio test as
        // startRecording.
        Collections.reverse(supportedPictureSizes);

        // Sizes are stored as width x height in landscape, so "3/4" matches, for example,
        // 4000x3000 (3000 / 4000 = 0.75).
        int minPictureWidth = 0, minPictureHeight = 0;
        for (Camera.Size commonSize : supportedPictureSizes) {
            if (commonSize.height > 1000) {
                if (mRatio.equals("1/1")) {
                    if (commonSize.width == commonSize.height) {
                        minPictureWidth = commonSize.width;
                        minPictureHeight = commonSize.height;
                        break;
                    }
                } else if (mRatio.equals("3/4")) {
                    if ((float) 3 / 4 == (float) commonSize.height / commonSize.width) {
                        minPictureWidth = commonSize.width;
                        minPictureHeight = commonSize.height;
                        break;
                    }
                } else {
                    if ((float) 9 / 16 == (float) commonSize.height / commonSize.width) {
                        minPictureWidth = commonSize.width;
                        minPictureHeight = commonSize.height;
                        break;
                    }
                }
            }
        }

        if (minPictureWidth > 0 && minPictureHeight > 0) {
            parameters.setPictureSize(minPictureWidth, minPictureHeight);
        } else {
            Camera.Size commonSize = supportedPictureSizes.get(supportedPictureSizes.size() - 1);
            parameters.setPictureSize(commonSize.width, commonSize.height);
        }

        // Preview sizes are not reversed and have no height threshold. The first entry with a
        // matching ratio wins.
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        int minWidth = 0, minHeight = 0;
        for (Camera.Size commonSize : previewSizes) {
            if (mRatio.equals("1/1")) {
                if (commonSize.width == commonSize.height) {
                    minWidth = commonSize.width;
                    minHeight = commonSize.height;
                    break;
                }
            } else if (mRatio.equals("3/4")) {
                if ((float) 3 / 4 == (float) commonSize.height / commonSize.width) {
                    minWidth = commonSize.width;
                    minHeight = commonSize.height;
                    break;
                }
            } else {
                if ((float) 9 / 16 == (float) commonSize.height / commonSize.width) {
                    minWidth = commonSize.width;
                    minHeight = commonSize.height;
                    break;
                }
            }
        }

        if (minWidth > 0 && minHeight > 0) {
            parameters.setPreviewSize(minWidth, minHeight);
        } else {
            // With no ratio match, the preview falls back to the camera's first listed preview
            // size.
            Camera.Size commonSize = previewSizes.get(0);
            parameters.setPreviewSize(commonSize.width, commonSize.height);
        }

        try {
            //setDisplayOrientation(int degrees) 设置角度[0-360]  90就是竖屏
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);//获取当前摄像头信息
            // Shutter sound is muted only where the camera reports it may be disabled.
            if (info.canDisableShutterSound) {
                camera.enableShutterSound(false);
            }

            parameters.setExposureCompensation(0);
            // Quality of the camera's own JPEG. saveImage re-encodes the rotated bitmap at
            // imageQuality.
            parameters.setJpegQuality(95);
            parameters.setPictureFormat(ImageFormat.JPEG);
            parameters.set("camera-sound", 0);

            camera.setParameters(parameters);

            // Fixed at 90 degrees for the portrait layout, whatever the device's rotation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Routes the three top-bar buttons: close, switch camera and flash.
        if (view.getId() == R.id.close_back_btu) {
            finish();
        } else if (view.getId() == R.id.switchCamera) {
            switchCamera();
        } else if (view.getId() == R.id.turnOffFlash) {
            switchFlash();
        }
    }

    /**
     * Toggles between OFF and TORCH. Any mode other than OFF counts as on and is switched to OFF.
     * The icon follows the new mode.
     */
    private void switchFlash() {
        Camera.Parameters parameter = camera.getParameters();
        String flashMode = parameter.getFlashMode();
        if (flashMode.equals(Camera.Parameters.FLASH_MODE_OFF)) {
            parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameter);
            turnOffFlash.setBackground(getResources().getDrawable(R.drawable.flashbulb_open));
        } else {
            parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameter);
            turnOffFlash.setBackground(getResources().getDrawable(R.drawable.flashbulb_close));
        }
    }

    /**
     * Returns the size with the largest pixel area, keeping the earlier entry on a tie. It returns
     * null for an empty list.
     */
    private Camera.Size getOptimalPictureSize(List<Camera.Size> sizes) {
        Camera.Size bestSize = null;
        for (Camera.Size size : sizes) {
            if (bestSize == null) {
                bestSize = size;
            } else {
                if (size.width * size.height > bestSize.width * bestSize.height) {
                    bestSize = size;
                }
            }

        }

        return bestSize;
    }

    @Override
    public void onBackPressed() {
        // During review, back acts like cancel(0) and returns to the live preview. Unlike the
        // cancel button, it leaves the saved files on disk.
        if (!isPreview) {
            super.onBackPressed();
        } else {
            cancel(0);
        }
    }

    /**
     * Restores the live-preview controls and hides the review views and the timer.
     */
    private void cancel(int mode) {
        // Mode 0 pre-flips cameraId because making the preview visible again leads to
        // surfaceCreated and switchCamera, which flip it back. Mode 1 is for paths where the
        // preview surface was never hidden.
        if (mode == 0) {
            if (cameraId == 0) {
                cameraId = 1;
            } else {
                cameraId = 0;
            }
        }
        imagePicture.setVisibility(View.GONE);
        surfaceView.setVisibility(View.VISIBLE);
        close_back_btu.setVisibility(View.VISIBLE);
        bottomControlView.setVisibility(View.VISIBLE);
        isPreview = false;
        bottomControlOkView.setVisibility(View.GONE);
        timeShowText.setVisibility(View.GONE);
        // The flash button returns only for camera 0, matching switchCamera.
        if (cameraId == 0) {
            turnOffFlash.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.switchCamera).setVisibility(View.VISIBLE);
        playVideoView.setVisibility(View.GONE);
        tabMode.setVisibility(View.VISIBLE);
        // The prompt reappears only when a prompt text was set in onCreate.
        if (!TextUtils.isEmpty(promptText.getText())) {
            promptText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The camera may already be released by surfaceDestroyed, and the null check avoids a
        // second release.
        if (camera != null) {
            camera.release();
            camera = null;
        }
        // Stops the timer tick so it does not keep posting after the activity ends.
        handler.removeCallbacks(runnable);
        // Releases a recorder that is still active when the screen is destroyed. As in stopRecord,
        // a take of 1000 ms or less is released without stop, which would throw.
        if (mediaRecorder != null) {
            if (elapsedMillis > 1000) {
                mediaRecorder.stop();
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        // Stops orientation sampling, which otherwise keeps the sensor listener registered after
        // the activity is gone.
        orientationEventListener.disable();
    }
}
