/*
 * Drives the account screen through Robolectric: the avatar picker, the camera and gallery
 * results, the crop screen, and the upload that changes the stored avatar URL, then the phone and
 * password rows. Results are fed back with receiveResult in the order the screen starts
 * activities: picker choice, then capture or pick, then crop. Each step therefore reads the next
 * started-for-result intent that the step before it left. writePicture puts a real PNG wherever
 * the screen or cropper will look for one. The native graphics mode lets those bitmaps be encoded,
 * decoded and measured.
 */
package com.gardetia.pukou.activities.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.gardetia.hoperun.intelligenceportal.cropimg.CropImageActivity;
import com.gardetia.pukou.R;
import com.gardetia.pukou.utils.FileOperator;
import com.gardetia.pukou.utils.data.ZjsyDataDictionary;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModifyAccountInfoActivityTest extends AccountTestCase {

    /**
     * The parent folders are created first so that a path under a fresh cache or app folder can be
     * written. A solid fill compressed as PNG at quality 100 gives a decodable file of exactly
     * width by height, for example 300 by 200 for the gallery case.
     */
    private static void writePicture(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 60, 40));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** Taps the avatar row and the choice in the picker; returns the request it starts. */
    private ShadowActivity.IntentForResult pickWith(ModifyAccountInfoActivity screen, int choice) {
        tap(screen.findViewById(R.id.rel_modify_avatar));
        // The picker is taken as the latest dialog, so it must be the last one shown before the
        // choice is clicked. The assertion catches a tap on the avatar row that opened nothing.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        picker.findViewById(choice).performClick();
        // Callers dereference the returned request at once, so a choice that starts nothing fails
        // right there.
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    @Test
    public void avatarFromCameraOrGalleryIsCroppedAndUploaded() throws Exception {
        logInWithProfile("13800000001", "abc123");
        final ModifyAccountInfoActivity screen = Robolectric.buildActivity(ModifyAccountInfoActivity.class).setup().get();
        // The stored number is shown with its middle four digits masked, so 13800000001 reads
        // 138****0001.
        assertEquals("138****0001", ((TextView) screen.findViewById(R.id.tv_phone)).getText().toString());

        // a photo from the camera goes to the crop; a cancelled crop uploads nothing
        ShadowActivity.IntentForResult camera = pickWith(screen, R.id.btn_take_photo);
        // receiveResult matches a result to its request through the intent it is given. Passing
        // back the same intents below makes the screen see code 6 for the capture and 7 for the
        // crop.
        assertEquals(6, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture writes through a content URI from the app's file provider, not through a
        // file URI.
        assertEquals("com.gardetia.pukou.fileprovider", output.getAuthority());

        // The camera hands back no data, so the 120 by 160 picture is written beforehand at the
        // head-image path. The crop is then expected to be started with that same path.
        writePicture(new File(FileOperator.FILEPATH_HEADIMAGE), 120, 160);
        // A null data intent matches a capture that saved its picture to EXTRA_OUTPUT.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(FileOperator.FILEPATH_HEADIMAGE, crop.intent.getStringExtra("path"));

        // The cropper is built from the exact intent the account screen started, so it reads the
        // same path extra.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        tap(cropper.findViewById(R.id.crop_cancel));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cropper).getResultCode());
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        // no upload: the wait dialog never opened over the closed picker
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // a picture from the gallery, cropped and uploaded
        ShadowActivity.IntentForResult gallery = pickWith(screen, R.id.btn_pick_photo);
        // Request code 1 is the gallery pick; the second test sends its result under this same
        // code.
        assertEquals(1, gallery.requestCode);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The picture is returned as a file URI under the cache folder, so the screen can resolve
        // it to a plain path.
        File picture = new File(screen.getCacheDir(), "gallery/photo.png");
        writePicture(picture, 300, 200);
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(7, crop.requestCode);
        // Unlike the camera case, the crop works on the picked file itself, not on the head-image
        // path.
        assertEquals(picture.getPath(), crop.intent.getStringExtra("path"));
        cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        tap(cropper.findViewById(R.id.crop_ok));
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Intent cropped = shadowOf(cropper).getResultIntent();
        // inJustDecodeBounds fills outWidth and outHeight without building a bitmap. A 300 by 200
        // picture must come back as a 200 by 200 square, matching its shorter side.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        FileInputStream saved = new FileInputStream(cropped.getStringExtra("path"));
        BitmapFactory.decodeStream(saved, null, bounds);
        saved.close();
        assertEquals(200, bounds.outWidth);
        assertEquals(200, bounds.outHeight);

        // The old URL is kept so that the wait below ends on any change. The new URL appears only
        // some time after receiveResult returns.
        final String before = stored("user_avatorurl");
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, cropped);
        waitFor("the new avatar", new Condition() {
            @Override
            public boolean ok() {
                return !before.equals(stored("user_avatorurl"));
            }
        });
        String url = stored("user_avatorurl");
        // The new URL must sit under the backend's avatar path with the asserted 1001- prefix.
        assertTrue(url, url.startsWith(backend.baseUrl() + "/files/avatar/1001-"));
        // The served file is read in 8192-byte chunks until read stops returning data. It is then
        // compared byte for byte with the cropped file, so the upload must send the crop output
        // unchanged.
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream served = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            served.write(buffer, 0, n);
        }
        in.close();
        assertArrayEquals(Files.readAllBytes(new File(cropped.getStringExtra("path")).toPath()), served.toByteArray());
    }

    @Test
    public void aPickedPictureTheGalleryNoLongerHasIsReported() {
        // No login is needed, because the result goes straight to onActivityResult without passing
        // through the picker.
        ModifyAccountInfoActivity screen = Robolectric.buildActivity(ModifyAccountInfoActivity.class).setup().get();
        // the gallery's answer (request 1) names a picture its media store no longer holds
        Uri picked = Uri.parse("content://media/external/images/media/42");
        screen.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("图片没找到", ShadowToast.getTextOfLatestToast());
        // When the picture cannot be found, no crop is started.
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }

    @Test
    public void rowsOpenPhoneAndPasswordScreensAndThePasswordRowNeedsAPassword() {
        // The isSetPwd flag is saved before the screen is built. Changing it later needs a fresh
        // screen, as the second half of this test does.
        ZjsyDataDictionary.getInstance(RuntimeEnvironment.getApplication()).saveDataDictionary("isSetPwd", "1");
        ModifyAccountInfoActivity screen = Robolectric.buildActivity(ModifyAccountInfoActivity.class).setup().get();
        tap(screen.findViewById(R.id.rel_modify_phone));
        assertEquals(ModifyPhoneActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        tap(screen.findViewById(R.id.rel_modify_pwd));
        assertEquals(ModifyPwdActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        ZjsyDataDictionary.getInstance(screen).saveDataDictionary("isSetPwd", "0");
        screen = Robolectric.buildActivity(ModifyAccountInfoActivity.class).setup().get();
        // With the flag at 0, the password row and the view with id view are both hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.rel_modify_pwd).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.view).getVisibility());
    }
}
