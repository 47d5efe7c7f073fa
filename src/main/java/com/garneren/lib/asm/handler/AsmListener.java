package com.garneren.lib.asm.handler;

import com.garneren.lib.asm.bean.AsmContent;

/**
 * Receives the content an AsmHandler dispatches.
 */
public interface AsmListener {
    void onAsmContent(AsmContent content);
}
