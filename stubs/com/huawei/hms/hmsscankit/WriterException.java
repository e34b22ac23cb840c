// Stand-in for com.huawei.hms.hmsscankit.WriterException of the Huawei HMS Scan Kit (not served by
// any registry). Thrown by the stand-in ScanUtil.buildBitmap when a code cannot be made.
package com.huawei.hms.hmsscankit;

public class WriterException extends Exception {

    public WriterException(String message) {
        super(message);
    }
}
