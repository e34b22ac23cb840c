// Stand-in for com.huawei.hms.hmsscankit.ScanUtil of the Huawei HMS Scan Kit (not served by any
// registry). buildBitmap makes a real QR code image through ZXing. Scanning needs a camera (a
// device), so startScan only records the waiting request; the host hands in the picture the camera
// would have seen with deliverScanResult(Bitmap), which reads it through ZXing and returns the result
// to the activity's onActivityResult the way the scanner screen would (RESULT_OK, the HmsScan under
// RESULT). Only QR codes are read and made: the only kind the app uses.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.EnumMap;
import java.util.Map;

public class ScanUtil {
    private static final String TAG = "ScanUtil";

    /** Key of the HmsScan in the result Intent. */
    public static final String RESULT = "SCAN_RESULT";

    private static WeakReference<Activity> pendingActivity;
    private static int pendingRequestCode;
    private static HmsScanAnalyzerOptions pendingOptions;

    /**
     * Opens the scanner for a result to activity.onActivityResult(requestCode, ...). No camera here:
     * the request waits for deliverScanResult.
     */
    public static void startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        pendingActivity = new WeakReference<Activity>(activity);
        pendingRequestCode = requestCode;
        pendingOptions = options;
    }

    /**
     * What the camera sees, handed in by the host. With a readable code the waiting activity gets
     * onActivityResult(requestCode, RESULT_OK, data with RESULT); null means the user left the
     * scanner (RESULT_CANCELED, no data). An image without a code leaves the scanner waiting and
     * returns false, as does a call with no scan waiting.
     */
    public static boolean deliverScanResult(Bitmap image) {
        Activity activity = pendingActivity == null ? null : pendingActivity.get();
        if (activity == null) {
            return false;
        }
        int resultCode = Activity.RESULT_CANCELED;
        Intent data = null;
        if (image != null) {
            HmsScan[] scans = decodeWithBitmap(image, pendingOptions);
            if (scans.length == 0) {
                return false;
            }
            resultCode = Activity.RESULT_OK;
            data = new Intent();
            data.putExtra(RESULT, scans[0]);
        }
        int requestCode = pendingRequestCode;
        pendingActivity = null;
        pendingOptions = null;
        return callOnActivityResult(activity, requestCode, resultCode, data);
    }

    /** Reads the codes in a picture: an empty array when none of the asked kind is found. */
    public static HmsScan[] decodeWithBitmap(Bitmap image, HmsScanAnalyzerOptions options) {
        int mode = options == null ? HmsScan.ALL_SCAN_TYPE : options.mode;
        if (image == null || (mode != HmsScan.ALL_SCAN_TYPE && mode != HmsScan.QRCODE_SCAN_TYPE)) {
            return new HmsScan[0];
        }
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        QRCodeReader reader = new QRCodeReader();
        Result result;
        try {
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (ReaderException e) {
            // A code drawn without a quiet zone (margin 0) is read as a pure image.
            hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
            try {
                result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            } catch (ReaderException again) {
                return new HmsScan[0];
            }
        }
        return new HmsScan[]{new HmsScan(result.getText(), HmsScan.QRCODE_SCAN_TYPE)};
    }

    /**
     * Makes an image of a code holding content, width x height pixels (larger if the code needs
     * more), in the option's colours with its margin in modules.
     */
    public static Bitmap buildBitmap(String content, int type, int width, int height,
                                     HmsBuildBitmapOption option) throws WriterException {
        if (TextUtils.isEmpty(content)) {
            throw new WriterException("二维码内容为空");
        }
        if (type != HmsScan.QRCODE_SCAN_TYPE) {
            throw new WriterException("不支持的码制: " + type);
        }
        if (width <= 0 || height <= 0) {
            throw new WriterException("二维码尺寸错误: " + width + "x" + height);
        }
        if (option == null) {
            option = new HmsBuildBitmapOption.Creator().create();
        }
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, option.bitmapMargin);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (com.google.zxing.WriterException e) {
            throw new WriterException(e.getMessage());
        } catch (IllegalArgumentException e) {
            throw new WriterException(e.getMessage());
        }
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = matrix.get(x, y) ? option.bitmapColor : option.bitmapBackgroundColor;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Activity.onActivityResult is protected: reached the way the framework's dispatch would. */
    private static boolean callOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Class<?> c = activity.getClass();
        while (c != null) {
            try {
                Method m = c.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(activity, requestCode, resultCode, data);
                return true;
            } catch (NoSuchMethodException e) {
                c = c.getSuperclass();
            } catch (InvocationTargetException e) {
                // The activity's own failure surfaces as it would from the framework.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                Log.e(TAG, "onActivityResult not reachable", e);
                return false;
            }
        }
        return false;
    }
}
