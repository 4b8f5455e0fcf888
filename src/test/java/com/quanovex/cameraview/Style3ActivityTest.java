/*
 * Runs Style3Activity against Robolectric's shadow camera and recorder, with both lenses given the
 * same picture, preview and video sizes. It checks what the user sees and what the screen returns.
 * Each test opens the screen through Host.screen with a JSON options string and plays gestures
 * with touch, tap, hold and press. It advances the main looper clock so delayed work runs, then
 * reads the shadow camera parameters, the shadow recorder and a few private fields of the
 * activity. The last tests drive the shutter button on its own and check the orientation hint
 * through a custom recorder shadow.
 */
package com.quanovex.cameraview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanovex.cameraview.view.CameraShootingSelectView;
import com.quanovex.cameraview.view.RoundStyle3ButtonView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.quanovex.cameraview.Host.field;
import static com.quanovex.cameraview.Host.parameters;
import static com.quanovex.cameraview.Host.tap;
import static com.quanovex.cameraview.Host.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Style3ActivityTest {
    /**
     * Appended to each lens's parameters: a mix of 4:3 and 16:9 picture and preview sizes, three
     * video sizes, flash off and a zoom range of 0 to 10.
     */
    private static final String SIZES = "picture-size-values=4000x3000,1920x1080,1440x1080,640x480;"
            + "preview-size-values=1920x1080,1440x1080,640x480;video-size-values=1920x1080,1280x720,640x480;"
            + "flash-mode=off;max-zoom=10;zoom=0";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private Host host;

    @Before
    public void setUp() {
        host = Host.granted();
        // Both lenses share the sizes, so switching lenses keeps the same size choices.
        Host.cameraParameters(0, SIZES);
        Host.cameraParameters(1, SIZES);
    }

    /**
     * A generic lookup, so each caller gets the view type it asks for without a cast.
     */
    private static <T extends View> T view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Each confirm or cancel holder view wraps its clickable button as its first child.
     */
    private static void press(Activity activity, int buttonHolderId) {
        ((ViewGroup) view(activity, buttonHolderId)).getChildAt(0).performClick();
    }

    /** Holds the shutter down until the long press starts recording, and returns the recorder. */
    private static MediaRecorder startLongPress(Activity activity) {
        hold(view(activity, R.id.roundButton));
        return field(activity, "mediaRecorder");
    }

    /** Presses the view and keeps it down for the 300 ms of a long press. */
    private static void hold(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        // Advancing the main looper clock by 300 ms lets the delayed long-press work run while the
        // finger is still down.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    /** Gives the recorder's output file its metadata, as a real recording would have. */
    private static String recorded(MediaRecorder recorder, String duration) {
        // The shadow keeps the output path the screen gave the recorder, so the metadata can be
        // attached to that file.
        String path = ((ShadowMediaRecorder) Shadow.extract(recorder)).getOutputPath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, duration);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        // A 72x128 frame at time 0 lets the screen save a non-empty cover image.
        ShadowMediaMetadataRetriever.addFrame(path, 0L, Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888));
        return path;
    }

    @Test
    public void openingSizesThePreviewAndOpensTheLensWithSizesOfTheRatio() {
        Activity activity = host.screen("{\"type\":2,\"ratio\":\"3/4\",\"camera\":\"first\",\"prompt\":\"对准\","
                + "\"promptColor\":\"#ff0000\",\"promptTextSize\":20,\"SpeedColor\":\"#00ff00\"}").get();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // Ratio 3/4 makes the preview 4/3 as tall as the screen is wide: a width of 1080 px gives
        // a height of 1440 px.
        assertEquals((int) (width * 4f / 3f), view(activity, R.id.surfaceView).getLayoutParams().height);
        // The option camera first opens lens 1, the front one in Host.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        Camera.Parameters parameters = parameters(1);
        // From SIZES, the 3/4 ratio picks 1440x1080 for both picture and preview, not the larger
        // 4000x3000.
        assertEquals(1440, parameters.getPictureSize().width);
        assertEquals(1080, parameters.getPictureSize().height);
        assertEquals(1440, parameters.getPreviewSize().width);
        // The front lens has no flash button.
        assertEquals(View.GONE, view(activity, R.id.turnOffFlash).getVisibility());
        TextView prompt = view(activity, R.id.promptText);
        assertEquals("对准", prompt.getText().toString());
        assertEquals(Color.RED, prompt.getCurrentTextColor());
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertEquals("拍照,摄像", ((TextView) view(activity, R.id.setTip)).getText().toString());
        // SpeedColor colours the timer text.
        assertEquals(Color.GREEN, ((TextView) view(activity, R.id.timeShowText)).getCurrentTextColor());
    }

    @Test
    public void tapTakesThePhotoAndConfirmReturnsIt() throws Exception {
        String directory = temp.getRoot().getPath();
        // saveDirectory and setFolder put the photo in the Shots folder under saveDirectory.
        Style3Activity activity = host.screen("{\"type\":2,\"saveDirectory\":\"" + directory + "\",\"setFolder\":\"Shots\"}").get();
        tap(view(activity, R.id.roundButton));
        assertEquals(View.VISIBLE, view(activity, R.id.imagePicture).getVisibility());
        assertEquals(View.VISIBLE, view(activity, R.id.bottomControlOkView).getVisibility());

        // confirmed at once, before the background save could have finished
        press(activity, R.id.confirmButton);
        Intent result = shadowOf(activity).getResultIntent();
        // The screen reports success with result code 1002, the value CamerView's onActivityResult
        // reads as success.
        assertEquals(1002, shadowOf(activity).getResultCode());
        assertEquals("image", result.getStringExtra("type"));
        assertEquals("", result.getStringExtra("url"));
        String image = result.getStringExtra("image");
        assertEquals(new File(directory, "Shots").getPath(), new File(image).getParent());
        // The returned file is non-empty, so confirm does not hand back a path whose write is
        // still pending.
        assertTrue(new File(image).length() > 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelDeletesThePhotoAndReopensTheSameLens() throws Exception {
        ActivityController<Style3Activity> controller = host.screen("{\"type\":2}");
        Style3Activity activity = controller.get();
        tap(view(activity, R.id.roundButton));
        // Waits for the background save, so the deletion check has a real file to look at.
        File image = new File(Host.waitForImage(activity));
        press(activity, R.id.cancelButton);
        assertFalse(image.exists());
        assertEquals(View.VISIBLE, view(activity, R.id.surfaceView).getVisibility());
        assertEquals(View.GONE, view(activity, R.id.bottomControlOkView).getVisibility());
        // Calling surfaceCreated again, as a returning preview would, reopens lens 0, the lens in
        // use before.
        activity.surfaceCreated(null);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void longPressRecordsAndConfirmReturnsTheVideo() {
        Style3Activity activity = host.screen("{\"type\":2,\"setFrameRate\":30}").get();
        MediaRecorder recorder = startLongPress(activity);
        ShadowMediaRecorder shadow = Shadow.extract(recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
        // The recorder is sized 1280x720 from the video sizes, and it takes the default 5 MiB bit
        // rate and the setFrameRate of 30.
        assertEquals(1280, shadow.getVideoWidth());
        assertEquals(720, shadow.getVideoHeight());
        assertEquals(5 * 1024 * 1024, shadow.getVideoEncodingBitRate());
        assertEquals(30, shadow.getVideoFrameRate());
        // Two seconds of looper time pass while recording, matching the 2000 ms given to the file.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        String path = recorded(recorder, "2000");
        touch(view(activity, R.id.roundButton), MotionEvent.ACTION_UP, 10, 10);
        // Lifting the finger stops and releases the recorder and shows the video for review.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
        assertEquals(View.VISIBLE, view(activity, R.id.playVideoView).getVisibility());

        press(activity, R.id.confirmButton);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("video", result.getStringExtra("type"));
        assertEquals(path, result.getStringExtra("url"));
        assertTrue(new File(result.getStringExtra("image")).length() > 0);
    }

    @Test
    public void cameraWithoutVideoSizesRecordsAtAPreviewSize() {
        // An empty video size list leaves the recorder on a preview size, here 1920x1080.
        Host.cameraParameters(0, "video-size-values=");
        ShadowMediaRecorder shadow = Shadow.extract(startLongPress(host.screen("{\"type\":2}").get()));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
        assertEquals(1920, shadow.getVideoWidth());
        assertEquals(1080, shadow.getVideoHeight());
    }

    @Test
    public void tooShortTakeIsDeletedAndTheMinTipShown() throws Exception {
        // setMinduration 3 makes any take under 3000 ms too short.
        Style3Activity activity = host.screen("{\"type\":2,\"setMinduration\":3,\"minTip\":\"太短\"}").get();
        TextView tip = view(activity, R.id.setTip);
        // stopped within the first second: the recorder is only released and leaves no usable file
        ShadowMediaRecorder quick = Shadow.extract(startLongPress(activity));
        File unfinished = new File(quick.getOutputPath());
        // Creates the file the recorder would have written, so its deletion can be checked.
        assertTrue(unfinished.createNewFile());
        touch(view(activity, R.id.roundButton), MotionEvent.ACTION_UP, 10, 10);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, quick.getState());
        assertFalse(unfinished.exists());
        assertEquals("太短", tip.getText().toString());

        // Clears the tip, so the second check proves the text was set again.
        tip.setText("");
        MediaRecorder recorder = startLongPress(activity);
        // 1500 ms is past the first second but under the 3 s minimum, so this take is also
        // deleted.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        File video = new File(recorded(recorder, "1500"));
        assertTrue(video.createNewFile());
        touch(view(activity, R.id.roundButton), MotionEvent.ACTION_UP, 10, 10);
        assertFalse(video.exists());
        assertEquals("太短", tip.getText().toString());
        assertEquals(View.VISIBLE, tip.getVisibility());
        // After a too-short take the shooting controls come back, not the confirm row.
        assertEquals(View.VISIBLE, view(activity, R.id.bottomControlView).getVisibility());
        assertEquals(View.GONE, view(activity, R.id.bottomControlOkView).getVisibility());
    }

    @Test
    public void buttonsSwitchTheLensAndTheFlashAndBackLeavesAResultFirst() {
        Style3Activity activity = host.screen("{\"type\":2,\"setFlash\":true}").get();
        // setFlash true shows as torch mode once a second of looper time has passed.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, parameters(0).getFlashMode());
        assertEquals(R.drawable.flashbulb_open, shadowOf(view(activity, R.id.turnOffFlash).getBackground()).getCreatedFromResId());
        // The click turns the torch off and swaps the drawable to the closed bulb.
        view(activity, R.id.turnOffFlash).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, parameters(0).getFlashMode());
        assertEquals(R.drawable.flashbulb_close, shadowOf(view(activity, R.id.turnOffFlash).getBackground()).getCreatedFromResId());

        // Switching lenses goes from 0 to 1 and back; the flash button hides on the front lens and
        // returns on the back one.
        view(activity, R.id.switchCamera).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(View.GONE, view(activity, R.id.turnOffFlash).getVisibility());
        view(activity, R.id.switchCamera).performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(View.VISIBLE, view(activity, R.id.turnOffFlash).getVisibility());

        tap(view(activity, R.id.roundButton));
        // After a photo, the first back returns to the preview, and only a second back finishes
        // the screen.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, view(activity, R.id.surfaceView).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void previewGesturesFocusExposeAndZoom() {
        Style3Activity activity = host.screen("{\"type\":2}").get();
        View preview = view(activity, R.id.surfaceView);
        float x = preview.getWidth() / 2f, y = preview.getHeight() / 2f;
        tap(preview, x, y);
        Camera.Parameters parameters = parameters(0);
        // A tap at the centre sets a 200 by 200 focus area in the camera's -1000 to 1000 space and
        // starts auto focus.
        assertEquals(new Rect(-100, -100, 100, 100), parameters.getFocusAreas().get(0).rect);
        assertTrue(shadowOf((Camera) field(activity, "camera")).hasRequestedAutoFocus());
        // the preview shows the sensor turned by 90 degrees: the view's left half is the sensor's bottom half
        tap(preview, x / 2, y);
        // A point a quarter of the width left of centre maps to a sensor y of 500, so the area
        // spans 400 to 600.
        assertEquals(new Rect(-100, 400, 100, 600), parameters(0).getFocusAreas().get(0).rect);

        drag(preview, x, y, y - preview.getHeight() / 4f);
        // A quarter-height drag raises brightness from 100 to 150, which shows as exposure
        // compensation 3.
        assertEquals(3, parameters(0).getExposureCompensation());

        preview.dispatchTouchEvent(pinch(MotionEvent.ACTION_DOWN, 100, 100));
        // Pointer index 1 goes into the action bits, making this the second finger down, at a
        // distance of 40.
        preview.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 140));
        preview.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 100, 240));
        // Going from 40 to 140 px is two 40 px steps, so zoom is 2; going back to 80 px is one
        // step out, so zoom is 1.
        assertEquals(2, parameters(0).getZoom());
        preview.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 100, 180));
        assertEquals(1, parameters(0).getZoom());
    }

    @Test
    public void dragExposureStaysInRangeAndATapResetsIt() {
        Style3Activity activity = host.screen("{\"type\":2}").get();
        View preview = view(activity, R.id.surfaceView);
        float x = preview.getWidth() / 2f, y = preview.getHeight() / 2f;
        drag(preview, x, y, y - preview.getHeight());
        // A full-height drag would add 200, but brightness stops at 200, which is exposure 6.
        assertEquals(6, parameters(0).getExposureCompensation());
        tap(preview, x, y);
        // A tap resets brightness to 100, which is exposure 0.
        assertEquals(0, parameters(0).getExposureCompensation());
        drag(preview, x, y, y - preview.getHeight() / 4f);
        // The next quarter drag starts from the reset 100, not from 200, and lands on 150,
        // exposure 3 again.
        assertEquals(3, parameters(0).getExposureCompensation());
    }

    private static void drag(View view, float x, float fromY, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, x, fromY);
        // A single move straight to the target makes the whole displacement count at once.
        touch(view, MotionEvent.ACTION_MOVE, x, toY);
        touch(view, MotionEvent.ACTION_UP, x, toY);
    }

    /**
     * Builds a two-pointer event in which only the x positions differ, so the finger distance is
     * x1 - x0.
     */
    private static MotionEvent pinch(int action, float x0, float x1) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[1].x = x1;
        long now = SystemClock.uptimeMillis();
        // Two pointers, no meta or button state, precision 1, and no device, edge flags, source or
        // flags.
        return MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void videoTabMakesATapRecord() {
        Style3Activity activity = host.screen("{\"type\":2}").get();
        CameraShootingSelectView tabs = view(activity, R.id.tabMode);
        // Selecting the video tab makes a plain tap record instead of taking a photo.
        tabs.getChildAt(1).performClick();
        tap(view(activity, R.id.roundButton));
        assertNotNull(field(activity, "mediaRecorder"));
        assertEquals(View.GONE, view(activity, R.id.imagePicture).getVisibility());
    }

    @Test
    public void tabsShowOnlyTheModesThatTheFeaturesAllow() {
        CameraShootingSelectView photoOnly = view(host.screen("{\"type\":2,\"setFeatures\":1}").get(), R.id.tabMode);
        assertEquals(View.VISIBLE, photoOnly.getChildAt(0).getVisibility());
        assertEquals(View.GONE, photoOnly.getChildAt(1).getVisibility());
        Style3Activity videoOnly = host.screen("{\"type\":2,\"setFeatures\":2}").get();
        CameraShootingSelectView tabs = view(videoOnly, R.id.tabMode);
        assertEquals(View.GONE, tabs.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, tabs.getChildAt(1).getVisibility());
        // The hidden photo tab ignores the click because features is not 3, so a tap still
        // records.
        tabs.getChildAt(0).performClick();
        tap(view(videoOnly, R.id.roundButton));
        assertNotNull(field(videoOnly, "mediaRecorder"));
    }

    @Test
    public void leavingReleasesTheCameraTheRecorderAndTheOrientationListener() {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer must exist for the orientation listener to register at all.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<Style3Activity> controller = host.screen("{\"type\":2}");
        Style3Activity activity = controller.get();
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
        Camera camera = field(activity, "camera");
        ShadowMediaRecorder recorder = Shadow.extract(startLongPress(activity));

        view(activity, R.id.close_back_btu).performClick();
        assertTrue(activity.isFinishing());
        // Runs the rest of the lifecycle that finishing would trigger on a device.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        int ticked = field(activity, "elapsedMillis");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // elapsedMillis holds still after destroy, so the recording timer no longer ticks.
        assertEquals(ticked, (int) field(activity, "elapsedMillis"));
    }

    @Test
    public void shutterTapsLongPressesDebounceAndPhotoOnly() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The shutter view is tested alone, with a listener that logs the name of each callback.
        RoundStyle3ButtonView button = new RoundStyle3ButtonView(activity);
        activity.setContentView(button);
        List<String> calls = new ArrayList<>();
        button.setClickEventListener(new RoundStyle3ButtonView.clickEventListener() {
            public void stopRecord() { calls.add("stop"); }
            public void startRecord() { calls.add("start"); }
            public void takePhoto() { calls.add("photo"); }
        });
        // video tab: a tap starts; holding the button to stop does not start a second recording
        button.setFeatures(2);
        tap(button);
        hold(button);
        touch(button, MotionEvent.ACTION_UP, 10, 10);
        // a cancelled gesture ends a held recording, and a pending long press never starts
        button.setFeatures(3);
        hold(button);
        touch(button, MotionEvent.ACTION_CANCEL, 10, 10);
        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        touch(button, MotionEvent.ACTION_CANCEL, 10, 10);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        tap(button);
        // This tap comes right after the previous one, and the expected list holds only one photo
        // for the two taps.
        tap(button);
        hold(button);
        touch(button, MotionEvent.ACTION_UP, 10, 10);
        button.setFeatures(1);
        hold(button);
        Thread.sleep(300);
        touch(button, MotionEvent.ACTION_UP, 10, 10);
        // Calls are checked in order, so a missing stop or an extra start fails the comparison.
        assertEquals(List.of("start", "stop", "start", "stop", "photo", "start", "stop"), calls);
    }

    @Test
    public void timerCountsUpAndDown() {
        Style3Activity up = host.screen("{\"type\":2,\"isTimeShow\":true,\"timeType\":\"up\"}").get();
        startLongPress(up);
        // Counting up, 2500 ms shows 00:02, in whole seconds.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertEquals("00:02", ((TextView) view(up, R.id.timeShowText)).getText().toString());
        assertEquals(View.VISIBLE, view(up, R.id.timeShowText).getVisibility());
        Style3Activity down = host.screen("{\"type\":2,\"isTimeShow\":true,\"setMaxduration\":10}").get();
        startLongPress(down);
        // Counting down from the 10 s limit, the text reads 00:07 after 3500 ms.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertEquals("00:07", ((TextView) view(down, R.id.timeShowText)).getText().toString());
    }

    /**
     * Records the degrees passed to setOrientationHint; -1 means it was never called.
     */
    @Implements(MediaRecorder.class)
    public static class HintRecorder extends ShadowMediaRecorder {
        int orientationHint = -1;

        @Implementation
        protected void setOrientationHint(int degrees) {
            orientationHint = degrees;
        }
    }

    @Test
    @Config(shadows = HintRecorder.class)
    public void orientationHintFollowsTheLensAndTheDevice() {
        // The back lens gets 90 at device rotation 0 and 270 at rotation 180, and the front lens
        // gets 270 at rotation 0.
        assertEquals(90, hint("{\"type\":2}", 0));
        assertEquals(270, hint("{\"type\":2}", 180));
        assertEquals(270, hint("{\"type\":2,\"camera\":\"first\"}", 0));
    }

    /**
     * Feeds the rotation straight to the screen's orientation listener, then starts a recording
     * and reads the hint it set.
     */
    private int hint(String options, int deviceRotation) {
        Style3Activity activity = host.screen(options).get();
        ((OrientationEventListener) field(activity, "orientationEventListener")).onOrientationChanged(deviceRotation);
        return ((HintRecorder) Shadow.extract(startLongPress(activity))).orientationHint;
    }
}
