/*
 * Stand-in for Alibaba Cloud real-person verification (com.alibaba.security.realidentity), which
 * no registry serves. The outcomes the app tells apart.
 */
package com.alibaba.security.realidentity;

/**
 * Outcome of a verification.
 */
public enum RPResult {
    /** Verified. */
    AUDIT_PASS,
    /** Verification failed. */
    AUDIT_FAIL,
    /** Not verified (not done, or the token is not valid). */
    AUDIT_NOT
}
