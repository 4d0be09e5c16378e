package com.hihonor.tips.common.jsbridge.callback;

import com.hihonor.tips.common.jsbridge.bean.DocumentInfo;

/**
 * The page told what document it shows (page call "onDocumentInfo").
 */
public interface DocumentInfoCallback {
    /**
     * Called on the main thread; skipped when the arguments fail to parse.
     */
    void onDocumentInfo(DocumentInfo documentInfo);
}
