/*
 * Crops a bitmap to a circle by painting its centred square through a shader onto a transparent
 * square canvas.
 */
package com.gardetia.hoperun.intelligenceportal.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * 图片处理
 */
public class ImageUtil {

    /**
     * 圆形图片（头像）：取原图中间最大的正方形，裁成圆形，圆外透明。
     * 结果边长为原图宽高中较小的一个；原图为 null 时返回 null。
     */
    public static Bitmap getRoundBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int side = Math.min(width, height);
        // A source with a zero dimension cannot give a bitmap of that size, so it is returned
        // unchanged.
        if (side <= 0) {
            return bitmap;
        }
        Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // 把原图中间的正方形移到输出图的原点
        Matrix matrix = new Matrix();
        // Example: a 200 x 100 source gives side 100 and a shift of -50 in x, so source columns 50
        // to 149 fill the circle; the circle never reaches the clamped area outside the source.
        matrix.setTranslate(-(width - side) / 2f, -(height - side) / 2f);
        shader.setLocalMatrix(matrix);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
        float radius = side / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        return output;
    }
}
