package com.mibelor.vphone.open;

/**
 * The phone's own controller handle, kept by the host per user.
 */
public interface VirtualPhoneController {
}
