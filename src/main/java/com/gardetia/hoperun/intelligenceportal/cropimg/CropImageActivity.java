/*
 * Loads the image named by the "path" extra, cuts its centred square and scales that square to at
 * most 640 pixels a side for preview, then on confirm writes it as JPEG to a cache file and
 * returns that path. onCreate builds the bitmap through cropSquare, which calls decode twice: once
 * for the size, once for sampled pixels. The square field carries the bitmap from onCreate to
 * onClick.
 */
package com.gardetia.hoperun.intelligenceportal.cropimg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.gardetia.hoperun.intelligenceportal.BaseActivity;
import com.gardetia.pukou.R;
import com.gardetia.pukou.utils.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像裁剪：读入 extra "path" 的图片，预览其居中的正方形部分，确定后把该部分缩放到不超过
 * 640×640 存为 JPEG，以 RESULT_OK 和 extra "path"（裁剪结果的路径）返回；取消或图片读不出时
 * 以 RESULT_CANCELED 返回。
 */
public class CropImageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Largest output side in pixels; it also sets how far cropSquare downsamples while decoding.
     */
    private static final int MAX_SIDE = 640;

    /**
     * Set once in onCreate; the click listeners are attached only when it is non-null, so onClick
     * can compress it directly.
     */
    private Bitmap square;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        // A missing extra or a file that cannot be decoded gives null here.
        square = cropSquare(getIntent().getStringExtra("path"));
        if (square == null) {
            ToastUtils.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
            // No result is set, so the caller receives RESULT_CANCELED.
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(square);
        findViewById(R.id.crop_cancel).setOnClickListener(this);
        findViewById(R.id.crop_ok).setOnClickListener(this);
    }

    /** 居中的最大正方形，边长不超过 MAX_SIDE；图片读不出时为 null */
    private Bitmap cropSquare(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This first pass reads only the width and height into bounds; the null bitmap it returns
        // is ignored.
        bounds.inJustDecodeBounds = true;
        decode(path, bounds);
        // A missing file leaves the sizes at their default of 0, so any non-positive size means
        // there is nothing to crop.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size while the halved shorter side still reaches 640. Example: for
        // 4000×3000, 1500 ≥ 640 gives 2, 750 ≥ 640 gives 4, 375 < 640 stops, so the decode is
        // about 1000×750.
        while (Math.min(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(path, options);
        if (bitmap == null) {
            return null;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Centres the square. For 1000×750 the side is 750 and the offsets are 125 and 0.
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                (bitmap.getHeight() - side) / 2, side, side);
        // Larger squares are scaled down to exactly 640×640; smaller ones keep their size and are
        // never enlarged.
        return side > MAX_SIDE ? Bitmap.createScaledBitmap(cropped, MAX_SIDE, MAX_SIDE, true) : cropped;
    }

    /**
     * Returns null for a null path or an IOException while opening or reading. The stream is
     * closed in finally even when decoding returns early.
     */
    private static Bitmap decode(String path, BitmapFactory.Options options) {
        if (path == null) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(path);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.crop_ok) {
            // The name is fixed, so each confirmed crop overwrites the previous one.
            File file = new File(getCacheDir(), "crop_head.jpg");
            try {
                FileOutputStream out = new FileOutputStream(file);
                // Quality 90 on the 0–100 JPEG scale.
                square.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            } catch (IOException e) {
                ToastUtils.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
                // Returning here skips finish, so the screen stays open and the user can retry or
                // cancel.
                return;
            }
            // A result is set only on a successful save; the cancel button falls through to finish
            // with the default RESULT_CANCELED.
            setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
        }
        finish();
    }
}
