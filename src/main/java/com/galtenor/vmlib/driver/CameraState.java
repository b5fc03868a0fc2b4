/*
 * Six camera states in declared order; no transitions are coded here.
 */
package com.galtenor.vmlib.driver;

public enum CameraState {

    ECDS_CONSTRUCTED,
    ECDS_INITIALIZED,
    ECDS_CONNECTED,
    ECDS_STARTED,
    ECDS_STOPPED,
    ECDS_EVICTED;
}
