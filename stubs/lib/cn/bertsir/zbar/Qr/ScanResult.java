/*
 * Stand-in for the zbar QR scanner (cn.bertsir.zbar), which no registry serves.
 * Written from the app's callers only: getContent().
 */
package cn.bertsir.zbar.Qr;

/**
 * What a scan read.
 */
public class ScanResult {

    private final String content;

    public ScanResult(String content) {
        this.content = content;
    }

    /** The decoded text. */
    public String getContent() {
        return content;
    }
}
