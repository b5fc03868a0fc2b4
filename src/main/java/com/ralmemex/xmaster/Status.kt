package com.ralmemex.xmaster

/** The phase of a [LoadState]. */
enum class Status { RUNNING, SUCCESS, FAILED }
