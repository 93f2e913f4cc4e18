package com.branetra.onlybuy.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.branetra.onlybuy.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Crop screen. Takes the image at the "path" extra, shows the crop and on 确定 saves it as a JPEG
 * and returns RESULT_OK with its "path". This class (the avatar) takes the centred square;
 * CropImageActivity1 (the ID photos) keeps the whole image. An image that cannot be read or
 * saved returns the path "null".
 */
public class CropImageActivity extends Activity {

    /** The longest side kept, in px; larger images are read at a power-of-two reduction. */
    private static final int MAX_SIDE = 1024;
    private Bitmap crop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image);
        String path = getIntent().getStringExtra("path");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            back("null");
            return;
        }
        crop = bitmap;
        if (getClass() == CropImageActivity.class) {
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            crop = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        }
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(crop);
        findViewById(R.id.crop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.crop_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(save());
            }
        });
    }

    /** Writes the crop to a new JPEG in the cache directory; "null" if that fails. */
    private String save() {
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            crop.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            return "null";
        }
    }

    private void back(String path) {
        setResult(RESULT_OK, new Intent().putExtra("path", path));
        finish();
    }
}
