// Stand-in for com.huawei.hms.ml.scan.HmsScanAnalyzerOptions of the Huawei HMS Scan Kit (not served
// by any registry): which kind of code a scan looks for (HmsScan.ALL_SCAN_TYPE or QRCODE_SCAN_TYPE).
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {

    /** The kind of code to look for; HmsScan.ALL_SCAN_TYPE accepts any. */
    public final int mode;

    private HmsScanAnalyzerOptions(int mode) {
        this.mode = mode;
    }

    public static class Creator {
        private int mode = HmsScan.ALL_SCAN_TYPE;

        public Creator setHmsScanTypes(int type) {
            this.mode = type;
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(mode);
        }
    }
}
