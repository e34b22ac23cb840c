// Stand-in for com.huawei.hms.ml.scan.HmsBuildBitmapOption of the Huawei HMS Scan Kit (not served by
// any registry): the colours and the quiet-zone margin of a code image made by ScanUtil.buildBitmap.
package com.huawei.hms.ml.scan;

import android.graphics.Color;

public class HmsBuildBitmapOption {

    /** Colour of the dark modules. */
    public final int bitmapColor;
    /** Colour of the light modules and the margin. */
    public final int bitmapBackgroundColor;
    /** Width of the quiet zone around the code, in modules. */
    public final int bitmapMargin;

    private HmsBuildBitmapOption(Creator creator) {
        this.bitmapColor = creator.bitmapColor;
        this.bitmapBackgroundColor = creator.bitmapBackgroundColor;
        this.bitmapMargin = creator.bitmapMargin;
    }

    public static class Creator {
        private int bitmapColor = Color.BLACK;
        private int bitmapBackgroundColor = Color.WHITE;
        private int bitmapMargin = 1;

        public Creator setBitmapColor(int color) {
            this.bitmapColor = color;
            return this;
        }

        public Creator setBitmapBackgroundColor(int color) {
            this.bitmapBackgroundColor = color;
            return this;
        }

        public Creator setBitmapMargin(int margin) {
            this.bitmapMargin = margin < 0 ? 0 : margin;
            return this;
        }

        public HmsBuildBitmapOption create() {
            return new HmsBuildBitmapOption(this);
        }
    }
}
