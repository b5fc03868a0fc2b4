package com.ralmemex.xmaster.utils;

/**
 * The dp conversions under their other package; see {@link com.ralmemex.xmaster.util.DensityUtil}.
 */
public class DensityUtil extends com.ralmemex.xmaster.util.DensityUtil {
}
