package com.ralmemex.xmaster

import com.bumptech.glide.load.resource.bitmap.CircleCrop

/**
 * The app's round crop for images it loads with Glide.
 */
class lg : CircleCrop()
