package com.ralmemex.xmaster.launcher.flowball

import androidx.fragment.app.Fragment

/**
 * ContainerActivity page 4: an empty page under the toolbar.
 */
class RestartDialogFragment : Fragment()
