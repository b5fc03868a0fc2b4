package com.ralmemex.xmaster

import com.ralmemex.xmaster.core.ui.BaseFragment

/**
 * The fragment base of the org.pelvivel bases: the same as core.ui.BaseFragment.
 */
abstract class CoreFragment : BaseFragment()
