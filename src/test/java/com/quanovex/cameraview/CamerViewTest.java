/*
 * Drives CamerView the way a host would, through Host. Each test calls open with a JSON options
 * string, then feeds onRequestPermissionsResult or onActivityResult. It checks either the extras
 * of the started Intent or the JSON objects the callback collected. Together the tests pin down
 * how options become extras and defaults, and how the type picks a screen class. They also cover
 * how missing permissions are requested and answered, how photo and video results are reported,
 * and when a video is copied to the album.
 */
package com.quanovex.cameraview;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Environment;

import com.alibaba.fastjson.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.RandomAccessFile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CamerViewTest {
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void openStartsTheScreenOfItsTypeForResult() {
        Host host = Host.granted();
        // Type 2 maps to Style3Activity, 1 to Style2Activity, and any other value, such as 7, to
        // MainActivity.
        assertEquals(Style3Activity.class.getName(), host.open("{\"type\":2}").getComponent().getClassName());
        assertEquals(Style2Activity.class.getName(), host.open("{\"type\":1}").getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), host.open("{\"type\":7}").getComponent().getClassName());
        host.open("{}");
        // The screen is started for a result with request code 1002, the code that the later
        // onActivityResult calls pass back.
        assertEquals(1002, shadowOf(host.page).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void openFillsInTheDefaults() {
        Intent intent = Host.granted().open("{}");
        // Durations travel in milliseconds: the default maximum is 10 s and the minimum is 1 s,
        // and the minimum also fills in the minTip text.
        assertEquals(10000, intent.getIntExtra("setMaxduration", 0));
        assertEquals(1000, intent.getIntExtra("setMinduration", 0));
        assertEquals("录制时间过短,需要1s以上", intent.getStringExtra("minTip"));
        assertEquals("轻触拍照,长按摄像", intent.getStringExtra("setTip"));
        assertEquals(3, intent.getIntExtra("setFeatures", 0));
        // The default video bit rate is 5 × 1024 × 1024 = 5242880.
        assertEquals(5 * 1024 * 1024, intent.getIntExtra("setMediaQuality", 0));
        assertEquals("CameraVideo", intent.getStringExtra("setFolder"));
        assertEquals("#2088d2", intent.getStringExtra("SpeedColor"));
        assertEquals(0, intent.getIntExtra("Camera", -1));
        assertEquals(90, intent.getIntExtra("quality", 0));
        assertEquals(16f, intent.getFloatExtra("textSize", 0), 0);
        assertEquals("", intent.getStringExtra("resolution"));
        assertEquals("down", intent.getStringExtra("timeType"));
    }

    @Test
    public void openConvertsTheGivenOptions() {
        Intent intent = Host.granted().open("{\"type\":2,\"setMaxduration\":15,\"setMinduration\":3,\"setFeatures\":5,"
                + "\"videoQuality\":2000,\"camera\":\"first\",\"quality\":80,\"promptTextSize\":0.5,\"ratio\":\"3/4\"}");
        // 15 and 3 seconds become 15000 and 3000 ms, and minTip follows the 3 s minimum.
        assertEquals(15000, intent.getIntExtra("setMaxduration", 0));
        assertEquals(3000, intent.getIntExtra("setMinduration", 0));
        assertEquals("录制时间过短,需要3s以上", intent.getStringExtra("minTip"));
        assertEquals("拍照,摄像", intent.getStringExtra("setTip"));
        // A features value outside 1 to 3, here 5, falls back to 3.
        assertEquals(3, intent.getIntExtra("setFeatures", 0));
        // videoQuality is multiplied by 1000 to give the bit rate.
        assertEquals(2000000, intent.getIntExtra("setMediaQuality", 0));
        // The option camera first selects the front lens, which is id 1 in Host.
        assertEquals(1, intent.getIntExtra("Camera", -1));
        assertEquals(80, intent.getIntExtra("quality", 0));
        // A promptTextSize of 0.5 does not replace the default 16.
        assertEquals(16f, intent.getFloatExtra("textSize", 0), 0);
        // Ratio 3/4 is passed on as resolution 720p.
        assertEquals("720p", intent.getStringExtra("resolution"));
    }

    @Test
    public void openWithoutPermissionsAsksAndOpensOnGrant() {
        Host host = new Host();
        // Without permissions, open starts nothing and asks the page for them under code 1002,
        // microphone first.
        assertNull(host.open("{\"type\":2}"));
        ShadowActivity.PermissionsRequest request = shadowOf(host.page).getLastRequestedPermission();
        assertEquals(1002, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, request.requestedPermissions);

        // When both are granted, the stored options open the type 2 screen without a second open
        // call.
        host.module.onRequestPermissionsResult(1002, request.requestedPermissions, new int[]{GRANTED, GRANTED});
        assertEquals(Style3Activity.class.getName(), shadowOf(host.page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedPermissionShowsTheToast() {
        Host host = new Host();
        host.open("{}");
        // One denial is enough to start nothing and show the toast.
        host.module.onRequestPermissionsResult(1002, new String[2], new int[]{GRANTED, DENIED});
        assertNull(shadowOf(host.page).getNextStartedActivity());
        assertEquals("需要开启权限摄像头/录音权限-才可以正常使用", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Makes every Camera.open throw, as when the camera service refuses the connection.
     */
    @Implements(Camera.class)
    public static class UnavailableCamera {
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    @Config(shadows = UnavailableCamera.class)
    public void belowSdk26AnUnavailableCameraIsReportedAsPermission() {
        Host host = new Host();
        // Below SDK 26 the module probes the hardware instead of asking. SDK_INT is restored in
        // finally, so a failed assertion cannot leave it at 25.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            assertTrue(CheckAudioPermission.isVoicePermission());
            assertFalse(CheckAudioPermission.isCameraCanUse());
            assertNull(host.open("{}"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        // The callback reports permission rather than starting a screen, because the camera probe
        // failed.
        assertEquals("permission", host.results.get(0).getString("result"));
    }

    @Test
    public void photoResultGivesImageAndSizeInMegabytes() throws Exception {
        Host host = Host.granted();
        host.open("{}");
        File image = sizedFile("image_1.jpg", 1300000);
        // Result code 1002 from the screen marks success; the url is empty for a photo.
        host.module.onActivityResult(1002, 1002, result("image", "", image.getPath()));
        JSONObject json = host.results.get(0);
        assertEquals("success", json.getString("result"));
        assertEquals("拍照成功", json.getString("message"));
        assertEquals("", json.getString("mp4"));
        // 1300000 / 1048576 = 1.2398 MB, which rounds half up to 1.24 at two places.
        assertEquals(1.24, json.getDoubleValue("size"), 0);
        assertEquals("file://" + image.getPath(), json.getString("image"));
        assertEquals("image", json.getString("type"));
    }

    @Test
    public void videoResultSwapsWidthAndHeightForRotation90() throws Exception {
        Host host = Host.granted();
        host.open("{}");
        File video = sizedFile("video_1.mp4", 1572864);
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5900");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        host.module.onActivityResult(1002, 1002, result("video", video.getPath(), "/cover.jpg"));
        JSONObject json = host.results.get(0);
        assertEquals("录影成功", json.getString("message"));
        // A duration of 5900 ms reports 5 seconds, so part seconds are dropped.
        assertEquals(5, json.getIntValue("duration"));
        // Rotation 90 swaps the stored 1920x1080 to 1080 wide and 1920 high.
        assertEquals(1080, json.getIntValue("width"));
        assertEquals(1920, json.getIntValue("height"));
        assertEquals("file://" + video.getPath(), json.getString("mp4"));
        // 1572864 bytes are exactly 1.5 MB.
        assertEquals(1.5, json.getDoubleValue("size"), 0);
        assertEquals("file:///cover.jpg", json.getString("image"));
    }

    @Test
    public void anyOtherResultIsCancel() {
        Host host = Host.granted();
        host.open("{\"saveToAlbum\":true}");
        // Any other code, including RESULT_CANCELED with no data Intent, is a cancel, and
        // saveToAlbum makes no difference.
        host.module.onActivityResult(1002, Activity.RESULT_CANCELED, null);
        assertEquals("cancel", host.results.get(0).getString("result"));
        assertEquals("用户取消", host.results.get(0).getString("message"));
    }

    @Test
    public void saveToAlbumCopiesTheVideoWhenAllowed() throws Exception {
        // Storage permission granted up front lets the copy happen during onActivityResult.
        Host host = new Host(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File album = returnVideoToSaveToAlbum(host, "video_2.mp4");
        assertTrue(album.isFile());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(album.getAbsolutePath()));
    }

    @Test
    public void saveToAlbumAsksForStorageAndSavesOnGrant() throws Exception {
        Host host = Host.granted();
        File album = returnVideoToSaveToAlbum(host, "video_3.mp4");
        // Without storage permission, the success result still arrives first, and the copy waits
        // for the request with code 10025.
        assertFalse(album.exists());
        ShadowActivity.PermissionsRequest request = shadowOf(host.page).getLastRequestedPermission();
        assertEquals(10025, request.requestCode);
        host.module.onRequestPermissionsResult(10025, request.requestedPermissions, new int[]{GRANTED});
        assertTrue(album.isFile());
    }

    private File returnVideoToSaveToAlbum(Host host, String name) throws Exception {
        host.open("{\"saveToAlbum\":true}");
        File video = sizedFile(name, 10);
        host.module.onActivityResult(1002, 1002, result("video", video.getPath(), "/cover.jpg"));
        assertEquals("success", host.results.get(0).getString("result"));
        // The album copy keeps the video's name under DCIM/Camera, the folder that
        // saveVideoToAlbum writes to.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/" + name);
    }

    @Test
    public void activityDestroyDeletesTheEmptyVideoFolder() throws Exception {
        Host host = Host.granted();
        // getExternalFilesDir creates the default CameraVideo folder, which starts empty.
        File folder = host.page.getExternalFilesDir("CameraVideo");
        assertTrue(folder.isDirectory());
        host.module.onActivityDestroy();
        // The folder may still exist when onActivityDestroy returns, so the test polls for up to
        // 100 × 50 ms.
        for (int i = 0; i < 100 && folder.exists(); i++) {
            Thread.sleep(50);
        }
        assertFalse(folder.exists());
    }

    @Test
    public void divRoundsHalfUpAndRejectsANegativeScale() {
        assertEquals(1.5, CamerView.div(1572864, 1024 * 1024.0, 2), 0);
        // 1 / 8 = 0.125 rounds half up to 0.13.
        assertEquals(0.13, CamerView.div(1, 8, 2), 0);
        assertThrows(IllegalArgumentException.class, () -> CamerView.div(1, 2, -1));
    }

    private File sizedFile(String name, long length) throws Exception {
        File file = temp.newFile(name);
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // setLength gives the file an exact size without writing any content, which is enough
            // for the size fields.
            raf.setLength(length);
        }
        return file;
    }

    private static Intent result(String type, String url, String image) {
        // Shapes the Intent the capture screen returns: the type, the video path or an empty url,
        // and the image path.
        return new Intent().putExtra("type", type).putExtra("url", url).putExtra("image", image);
    }
}
