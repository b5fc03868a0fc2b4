package com.ralmemex.xmaster;

import com.ralmemex.xmaster.util.ResourceUtil;

/**
 * The resource lookup by name under another name; see {@link ResourceUtil}.
 */
public class ResourceHelper extends ResourceUtil {
}
