/*
 * Runs the photo commands end to end through MainActivity. Each test builds a command from a
 * photoop string plus the save folder. It then acts as the capture screen and the crop screen by
 * building them from the intents the plug-in started, and hands their result codes back through
 * answer(). Finally it reads the last reply and decodes the saved file. device() gives every test
 * a camera feature, one camera and a capture app that can be resolved; the no-camera test removes
 * these one at a time.
 */
package com.cytetor.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.cos.takepic.MyCameraActivity;
import com.longyou.changwutuan.PluginTestBase;
import com.wavefar.camera.CropImage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class PhotoTest extends PluginTestBase {
    /**
     * Child indexes in CropImage's vertical layout, where the image is child 0.
     */
    static final int SAVE = 1, CANCEL = 2;
    String folder;

    @Before
    public void device() {
        // The trailing slash matters because saved() joins the reply's filename straight onto this
        // string.
        folder = new File(Environment.getExternalStorageDirectory(), "Pictures") + "/";
        // The feature flag is what checkCameraHardWare reads, the camera info is what hasCamera
        // counts, and the resolve info lets the capture intent find an app.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "camera.app";
        cameraApp.activityInfo.name = "camera.app.Capture";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
    }

    static File jpeg(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    String command(String json, String... pairs) throws Exception {
        // The key "filefloder" is spelled as the command expects. The pairs go in afterwards, so a
        // pair can override the folder.
        JSONObject cmd = new JSONObject(json).put("filefloder", folder);
        // The pairs are read as key, value, key, value; an odd count throws.
        for (int i = 0; i < pairs.length; i += 2) {
            cmd.put(pairs[i], pairs[i + 1]);
        }
        return cmd.toString();
    }

    /** The capture screen runs the capture app, which writes a photo (or nothing) to the output. */
    File capture(IntentForResult request, int width) throws Exception {
        // The plug-in must launch MyCameraActivity, and that activity must pass the same output
        // Uri on to the capture app.
        assertEquals(MyCameraActivity.class.getName(), request.intent.getComponent().getClassName());
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        MyCameraActivity camera = Robolectric.buildActivity(MyCameraActivity.class, request.intent).setup().get();
        IntentForResult app = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, app.intent.getAction());
        assertEquals(output, app.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        File photo = new File(output.getPath());
        // A positive width stands for a shot with a 3:2 shape, e.g. 3000 gives 3000x2000 and 600
        // gives 600x400; width 0 writes nothing and stands for a cancelled capture.
        if (width > 0) {
            jpeg(photo, width, width * 2 / 3);
        }
        shadowOf(camera).receiveResult(app.intent, width > 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        assertTrue(camera.isFinishing());
        // MyCameraActivity sets only a result code, so no data intent is passed on.
        answer(request, shadowOf(camera).getResultCode(), null);
        return photo;
    }

    /** The crop screen shows, the user taps Save or Cancel, and its result comes back. */
    void crop(int button) {
        IntentForResult request = started();
        assertEquals(CropImage.class.getName(), request.intent.getComponent().getClassName());
        CropImage crop = Robolectric.buildActivity(CropImage.class, request.intent).setup().get();
        // The first child of the content frame is CropImage's LinearLayout.
        ViewGroup screen = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        screen.getChildAt(button).performClick();
        answer(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    Bitmap saved() throws Exception {
        return BitmapFactory.decodeFile(folder + reply().getString("filename"));
    }

    @Test
    public void takePhotoSavesAShrunkCopy() throws Exception {
        // With cut "0" no crop screen is used; the 3000x2000 shot is expected to come back shrunk
        // to 750x500, and the capture file is expected to be deleted.
        run(command(photoop.getTakePhotoInitSizeCmd(), "cut", "0"));
        File photo = capture(started(), 3000);
        assertEquals("0", reply().getString("res"));
        assertEquals(750, saved().getWidth());
        assertEquals(500, saved().getHeight());
        assertFalse(photo.exists());
    }

    @Test
    public void takePhotoWithCutCropsTheCapture() throws Exception {
        run(command(photoop.getTakePhotoInitSizeCmd()));
        // The crop's target size comes from the init-size command, and the test expects a 100x50
        // file.
        File photo = capture(started(), 600);
        crop(SAVE);
        assertEquals("0", reply().getString("res"));
        assertEquals(100, saved().getWidth());
        assertEquals(50, saved().getHeight());
        assertFalse(photo.exists());
    }

    @Test
    public void pickPhotoSavesTheImageAndLeavesItAlone() throws Exception {
        // The picked file is outside the save folder and must still exist afterwards.
        File picked = jpeg(new File(activity.getFilesDir(), "picked.jpg"), 300, 200);
        run(command(photoop.getPickPhotoInitSizeCmd(), "cut", "0"));
        answer(started(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals("0", reply().getString("res"));
        assertEquals(300, saved().getWidth());
        assertTrue(picked.exists());
    }

    @Test
    public void pickPhotoWithCutCropsThePickedImage() throws Exception {
        File picked = jpeg(new File(activity.getFilesDir(), "picked.jpg"), 300, 200);
        run(command(photoop.getPickPhotoRandomSizeCmd()));
        answer(started(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop(SAVE);
        assertEquals("0", reply().getString("res"));
        // This matches CropImage's 1:1 centred cut of 300x200: a 200x200 region at x = 50.
        assertEquals(200, saved().getWidth());
        assertEquals(200, saved().getHeight());
        assertTrue(picked.exists());
    }

    @Test
    public void cutPhotoKeepsTheAspectOrTheOutputSize() throws Exception {
        File source = jpeg(new File(activity.getFilesDir(), "shot.jpg"), 300, 300);
        run(command(photoop.getCutPhotoRandomSizeCmd(), "srcfilepath", source.getPath()));
        crop(SAVE);
        assertEquals("0", reply().getString("res"));
        // For a 300x300 source, 300x150 is what CropImage gives for an aspect of 2:1 with no
        // scaling.
        assertEquals(300, saved().getWidth());
        assertEquals(150, saved().getHeight());
        assertTrue(source.exists());
        // without an aspect the output size gives it, and scaling is asked for
        run(command("{\"type\":\"CutPhoto\",\"width\":\"90\",\"height\":\"30\",\"filename\":\"b.jpg\"}",
                "srcfilepath", source.getPath()));
        crop(SAVE);
        // Whatever the crop region is, scaling to 90 x 30 fixes the final size.
        assertEquals(90, saved().getWidth());
        assertEquals(30, saved().getHeight());
    }

    @Test
    public void noCameraOrNothingCapturedOrCropCanceledSendsNoReply() throws Exception {
        // With the feature present but no camera, the test expects this toast; with the feature
        // removed it expects "No Camera"; in neither case is anything started.
        ShadowCamera.clearCameraInfo();
        run(command(photoop.getTakePhotoInitSizeCmd()));
        assertEquals("No TakePhoto Support", ShadowToast.getTextOfLatestToast());
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, false);
        run(command(photoop.getTakePhotoInitSizeCmd()));
        assertEquals("No Camera", ShadowToast.getTextOfLatestToast());
        assertNull(started());

        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        run(command(photoop.getTakePhotoInitSizeCmd()));
        // The capture is cancelled, so no crop screen may follow.
        capture(started(), 0);
        assertNull(started());

        File source = jpeg(new File(activity.getFilesDir(), "shot.jpg"), 300, 300);
        run(command(photoop.getCutPhotoInitSizeCmd(), "srcfilepath", source.getPath()));
        crop(CANCEL);
        // A cancelled crop must send no reply.
        assertNull(reply());

        // From here Robolectric refuses to start intents that nothing resolves. Once the capture
        // app is removed, the plug-in is expected to report that it has no support and to start
        // nothing.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity.getPackageManager()).removeResolveInfosForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), "camera.app");
        run(command(photoop.getTakePhotoInitSizeCmd()));
        assertEquals("No TakePhoto Support", ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }

    @Test
    public void aPhotoThatCanNotBeReadOrSavedAnswersOne() throws Exception {
        File notAFolder = jpeg(new File(activity.getFilesDir(), "file.jpg"), 30, 20);
        // The folder points inside an existing file, so the save cannot create it and the reply
        // must be "1".
        run(command(photoop.getTakePhotoInitSizeCmd(), "cut", "0", "filefloder", notAFolder + "/"));
        capture(started(), 300);
        assertEquals("1", reply().getString("res"));
        File notAnImage = new File(activity.getFilesDir(), "note.txt");
        java.nio.file.Files.write(notAnImage.toPath(), new byte[] {1, 2, 3});
        // A missing file and a file that is not an image must each add exactly one reply, with res
        // "1".
        for (File picked : new File[] {new File(activity.getFilesDir(), "gone.jpg"), notAnImage}) {
            int before = replies().size();
            run(command(photoop.getPickPhotoInitSizeCmd(), "cut", "0"));
            answer(started(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            assertEquals(before + 1, replies().size());
            assertEquals("1", reply().getString("res"));
        }
    }
}
