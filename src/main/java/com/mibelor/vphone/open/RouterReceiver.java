package com.mibelor.vphone.open;

/**
 * The phone's receiver of router messages (held by the host, called by no one yet).
 */
public interface RouterReceiver {
}
