package com.ralmemex.xmaster;

import com.ralmemex.xmaster.util.DensityUtil;

/**
 * The dp conversions under another name; see {@link DensityUtil}.
 */
public class DimenUtils extends DensityUtil {
}
