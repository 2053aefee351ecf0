/*
 * Stand-in for Alibaba Cloud real-person verification (com.alibaba.security.realidentity), which
 * no registry serves. Told the outcome when the verification ends.
 */
package com.alibaba.security.realidentity;

/**
 * Verification outcome listener.
 */
public interface RPEventListener {

    /**
     * @param auditResult the outcome
     * @param code        the outcome code
     * @param msg         the outcome in words
     */
    void onFinish(RPResult auditResult, String code, String msg);
}
