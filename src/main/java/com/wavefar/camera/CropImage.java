/*
 * Crops an image for a caller that started it for a result. onCreate decodes the image at the
 * intent's data Uri, cuts the largest centred region with the requested aspect, optionally scales
 * it, and shows it above Save and Cancel buttons. Save compresses mCropped into the EXTRA_OUTPUT
 * file. Any failure to read or write ends the screen with RESULT_CANCELED, and so does Cancel.
 */
package com.wavefar.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The crop screen. Shows the largest centred region of the image at the intent's data Uri that
 * has the aspect aspectX:aspectY, scaled to outputX x outputY when "scale" is set and both are
 * given. Save writes it to the EXTRA_OUTPUT file in outputFormat and finishes RESULT_OK with
 * extras; Cancel finishes RESULT_CANCELED.
 */
public class CropImage extends Activity {
    /**
     * Set in onCreate before the Save button exists, so a click always finds a bitmap here.
     */
    Bitmap mCropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bitmap source = null;
        // decodeStream returns null for data that is not an image; open or read errors are
        // swallowed too, and both cases leave source null.
        try (InputStream in = getContentResolver().openInputStream(intent.getData())) {
            source = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // no image to crop
        }
        if (source == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Without extras the aspect is 1:1.
        int aspectX = intent.getIntExtra("aspectX", 1);
        int aspectY = intent.getIntExtra("aspectY", 1);
        // Fit the full width first. Example: 300x300 with aspect 2:1 gives height 300*1/2 = 150,
        // which fits, so 300x150.
        int width = source.getWidth();
        int height = width * aspectY / aspectX;
        // Too tall, so fit the height instead. Example: 300x200 at 1:1 first gives 300x300, which
        // is too tall, so it becomes 200x200. Integer division rounds the derived side down.
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = height * aspectX / aspectY;
        }
        // Half of the leftover goes on each side. In the 200x200 example the region starts at x =
        // 50, y = 0.
        mCropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
        int outputX = intent.getIntExtra("outputX", 0);
        int outputY = intent.getIntExtra("outputY", 0);
        // Scaling needs the flag and both sizes above zero; otherwise the crop keeps its source
        // pixel size.
        if (intent.getBooleanExtra("scale", false) && outputX > 0 && outputY > 0) {
            mCropped = Bitmap.createScaledBitmap(mCropped, outputX, outputY, true);
        }

        ImageView image = new ImageView(this);
        image.setImageBitmap(mCropped);
        Button save = new Button(this);
        save.setText("Save");
        save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                save();
            }
        });
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 lets the image take whatever the buttons leave. The child order
        // (image, Save, Cancel) gives the indexes 1 and 2 that the tests click.
        layout.addView(image, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(save);
        layout.addView(cancel);
        setContentView(layout);
    }

    void save() {
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        String format = getIntent().getStringExtra("outputFormat");
        // Only the Uri's path is used, so the output is always written as a local file.
        File file = new File(output.getPath());
        // The mkdirs result is ignored. If the folder cannot be made, the FileOutputStream below
        // throws and the catch cancels.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // With no format the output is JPEG. Otherwise the string must be an exact
            // CompressFormat name such as "PNG". An unknown name throws inside the try and
            // cancels.
            mCropped.compress(format == null ? Bitmap.CompressFormat.JPEG
                    : Bitmap.CompressFormat.valueOf(format), 100, out);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent result = new Intent();
        // The result hands back the same output Uri it was given.
        result.putExtra(MediaStore.EXTRA_OUTPUT, output);
        setResult(RESULT_OK, result);
        finish();
    }
}
