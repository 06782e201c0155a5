package com.bratanor.interfaces;

/**
 * Answer of a Rest call: data is the parsed result, message the Boolean error flag (a byte[] in
 * Utils.downloadBitmap).
 */
public interface OnNotify {
    void notifyData(Object data, Object message);
}
