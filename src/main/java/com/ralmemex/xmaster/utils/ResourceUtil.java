package com.ralmemex.xmaster.utils;

/**
 * The resource lookup by name under its other package; see {@link com.ralmemex.xmaster.util.ResourceUtil}.
 */
public class ResourceUtil extends com.ralmemex.xmaster.util.ResourceUtil {
}
