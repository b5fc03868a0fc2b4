/*
 * Runs a feedback screen where the user picks a question type from a three-column grid, types a
 * description, attaches images and submits through FeedbackViewModel. Images come back from
 * ImageShowActivity in onActivityResult, are decoded downscaled and saved on an IO thread, then
 * added to selectedImages on the main thread. That list is the same one the image adapter shows.
 * resultLiveData drives a loading dialog, a failure toast or a success dialog that closes the
 * activity after two seconds. The submitting flag blocks repeat submits until a failure or the end
 * of the success dialog.
 */
package com.mibelor.vphone.module.mine

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtenor.kxqp.gs.bean.ImageInformation
import com.galtenor.kxqp.gs.photo_selector.ImageShowActivity
import com.mibelor.vphone.main.BindingLayouts
import com.mibelor.vphone.main.R
import com.ralmemex.xmaster.FileUtils
import com.ralmemex.xmaster.FragmentFeedbackBinding
import com.ralmemex.xmaster.ImageUtils
import com.ralmemex.xmaster.LoadState
import com.ralmemex.xmaster.LoadingDialog
import com.ralmemex.xmaster.util.Logger
import com.ralmemex.xmaster.ResourceUtils
import com.ralmemex.xmaster.SimpleTextWatcher
import com.ralmemex.xmaster.core.AppExecutors
import com.ralmemex.xmaster.core.OnItemClickListener
import com.ralmemex.xmaster.core.decoration.SpaceItemDecoration
import com.ralmemex.xmaster.launcher.BaseDialog
import com.ralmemex.xmaster.launcher.ImageAdapter
import com.ralmemex.xmaster.launcher.QuestionTypeAdapter
import com.ralmemex.xmaster.thread.ThreadUtils
import com.ralmemex.xmaster.util.DensityUtil
import com.ralmemex.xmaster.util.KeyboardUtils
import com.ralmemex.xmaster.util.ResourceUtil
import org.pelvivel.sdk.mvvm.base.BaseBindFragment

class FeedbackFragment: BaseBindFragment<FragmentFeedbackBinding, FeedbackViewModel>() {
    companion object {
        /**
         * Request code for the image picker; onActivityResult handles only results carrying this
         * code.
         */
        private var imageRequestCode = 101
    }

    private lateinit var questionTypeAdapter: QuestionTypeAdapter
    private lateinit var selectImageAdapter: ImageAdapter
    private lateinit var loadProgress: LoadingDialog
    /**
     * Set in submitFeedback and cleared only on a Failed state or after the success dialog closes.
     */
    private var submitting: Boolean = false

    /**
     * Paths of the saved image copies. This same list instance backs selectImageAdapter, so adding
     * to it and calling notifyDataSetChanged refreshes the strip.
     */
    private val selectedImages = mutableListOf<String>()
    private val clickTimes = LongArray(2)

    inner class ActionHandler {
        // The chosen image comes back through onActivityResult under imageRequestCode.
        fun openImagePicker() {
            val intent = Intent(activity, ImageShowActivity::class.java)
            startActivityForResult(intent, imageRequestCode)
        }

        fun submitFeedback() {
            // ignore repeated taps while a submission is in progress
            if (submitting) { return }
            submitting = true
            KeyboardUtils.hideSoftInput(activity)
            // Only the selected image paths are passed here; the outcome arrives later through
            // resultLiveData.
            viewModel?.uploadImages(selectedImages)
        }
    }

    override fun initViewModel(): FeedbackViewModel {
        return provideViewModel()
    }

    fun provideViewModel(): FeedbackViewModel {
        return createViewModel(this, FeedbackViewModel::class.java)
    }

    override fun getLayoutId(): Int = BindingLayouts.fragmentFeedback

    override fun inflate(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(ResourceUtil.getLayoutId(mContext, "fragment_feedback"), container, false)
    }

    override fun initView() {
        // The title comes from the app label of an optional PackageInfo under the "data" argument;
        // without it gameName is left untouched.
        val packageInfo = arguments?.getParcelable<PackageInfo>("data")
        if (packageInfo != null) {
            viewModel?.gameName?.set(packageInfo.applicationInfo!!.loadLabel(requireContext().packageManager).toString())
        }

        loadProgress = LoadingDialog(mContext)

        binding.actionHandler = ActionHandler()

        val typeStrArray = ResourceUtil.getStringArray(mContext, "feedback_question_type")
        val data = typeStrArray.toMutableList()
        questionTypeAdapter = QuestionTypeAdapter(mContext, data)
        val locale = mContext.resources.configuration.locale
        // Chinese locales get a numeric contact keyboard and all others a plain text one.
        if ("zh" == locale.language) {
            binding.contactFieldTv.inputType = InputType.TYPE_CLASS_NUMBER
        } else {
            binding.contactFieldTv.inputType = InputType.TYPE_CLASS_TEXT
        }
        questionTypeAdapter.setLoadMoreEnabled(false)
        // Clears the selected state on every visible child and then marks the tapped one.
        // feedbackType is one-based, so position 0 stores 1 and position 2 stores 3.
        questionTypeAdapter.setOnItemClickListener(object: OnItemClickListener<Any> {
            override fun onItemClick(view: View, t: Any?, position: Int) {
                for (i in 0 until binding.recyclerQuestionType.childCount) {
                    binding.recyclerQuestionType.getChildAt(i).isSelected = false
                }
                binding.recyclerQuestionType.getChildAt(position).isSelected = true

                viewModel?.feedbackType?.set(position + 1)
            }
        })
        binding.recyclerQuestionType.addItemDecoration(SpaceItemDecoration(DensityUtil.dpToPx(mContext, 9.33f), -1))
        binding.recyclerQuestionType.layoutManager = GridLayoutManager(mContext, 3)
        binding.recyclerQuestionType.adapter = questionTypeAdapter

        selectImageAdapter = ImageAdapter(mContext, selectedImages)
        selectImageAdapter.setLoadMoreEnabled(false)
        binding.recyclerImage.addItemDecoration(SpaceItemDecoration(DensityUtil.dpToPx(mContext, 8f), -1))
        binding.recyclerImage.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerImage.adapter = selectImageAdapter
        // The image strip starts hidden because no image is selected yet.
        binding.recyclerImage.visibility = if (selectedImages.size < 1) View.GONE else View.VISIBLE

        binding.etDescription.addTextChangedListener(object: SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                // Shows the current length against 200; for example 37 characters display as
                // "37/200". The listener only counts and does not cut input.
                binding.tvDescTextCount.text = "${s.length}/200"
            }
        })

        // Re-applies visibility on every full data change: the strip shows once there is one image
        // and the add button hides once there are three.
        selectImageAdapter.registerAdapterDataObserver(object: RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                binding.recyclerImage.visibility = if (selectedImages.size < 1) View.GONE else View.VISIBLE
                binding.ivAddImage.visibility = if (selectedImages.size > 2) View.GONE else View.VISIBLE
            }
        })

        // Observed with the fragment as lifecycle owner. Each branch compares against a newly
        // built LoadState, so matching depends on LoadState's equality.
        viewModel?.resultLiveData?.observe(this, object: Observer<LoadState> {
            override fun onChanged(t: LoadState) {
                handleState(t)
            }

            private fun handleState(state: LoadState) {
                when {
                    state == LoadState.Loading() -> {
                        // Repeated Loading states must not stack a second show on the same dialog.
                        if (!loadProgress.isShowing) {
                            loadProgress.show()
                        }
                    }
                    state == LoadState.Success() -> {
                        loadProgress.dismiss()
                        showSuccessDialog()
                    }
                    // Shows the server message when present, else the generic failure string, and
                    // clears submitting so the user can submit again.
                    state == LoadState.Failed() -> {
                        loadProgress.dismiss()
                        if (state.message != null) {
                            Toast.makeText(mContext, state.message, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(mContext, R.string.submit_fail, Toast.LENGTH_SHORT).show()
                        }
                        submitting = false
                    }
                }
            }
        })
    }

    /**
     * Shows a 110dp, non-cancelable dialog styled by the "dialog_feedback_success" theme name. Two
     * seconds after it appears, it dismisses itself, finishes the host activity and clears
     * submitting.
     */
    private fun showSuccessDialog() {
        val dialog = object: BaseDialog(mContext) {
            override fun calcWidth(wm: WindowManager?): Int {
                return DensityUtil.dpToPx(this.mContext, 110f)
            }

            override fun initViews(v: View?) { }

            override fun getDialogTheme(): String {
                return "dialog_feedback_success"
            }
        }
        dialog.setCancelable(false)
        dialog.setOnShowListener {
            // close the page shortly after the success dialog appears
            binding.root.postDelayed({
                dialog.dismiss()
                activity?.finish()
                submitting = false
            }, 2000)
        }
        dialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores other request codes and empty results. The picked ImageInformation is read from
        // the "image" bundle, and decoding and saving run on the IO executor to keep disk work off
        // the main thread.
        if (requestCode == imageRequestCode && data != null) {
            val bundleExtra: Bundle? = data.getBundleExtra("image")
            if (null != bundleExtra) {
                val imageInfo = bundleExtra.getSerializable("image") as ImageInformation
                AppExecutors.executeIo {
                    saveImage(imageInfo)
                }
            }
        }
    }

    /**
     * Builds the destination from the save directory plus the image name. With an empty name it
     * uses the last path segment, so "/dcim/a/b.jpg" gives lastIndexOf 7 and appends "/b.jpg". A
     * path already in the list is rejected with a toast. Otherwise the image is decoded within
     * 720x1280, saved and appended on the main thread.
     */
    private fun saveImage(imageInfo: ImageInformation) {
        val savePath = if (TextUtils.isEmpty(imageInfo.name)) {
            val path = imageInfo.path
            val index = path.lastIndexOf("/")
            FileUtils.getSavePath(mContext) + path.substring(index)
        } else {
            FileUtils.getSavePath(mContext) + "/" + imageInfo.name
        }
        Logger.d(logTag, "---------savePath--------: $savePath")
        if (selectedImages.contains(savePath)) {
            ThreadUtils.runOnUi { Toast.makeText(mContext, ResourceUtils.getString(mContext, "no_reselect"), Toast.LENGTH_SHORT).show() }
            return
        }
        // A null bitmap means the source could not be decoded, so nothing is saved or added.
        val bitmap = ImageUtils.decodeFile(imageInfo.path, 720, 1280)
        if (null == bitmap) {
            ThreadUtils.runOnUi { Toast.makeText(mContext, ResourceUtils.getString(mContext, "file_not_found"), Toast.LENGTH_SHORT).show() }
            return
        }
        ImageUtils.saveBitmap(bitmap, savePath)
        // This method runs on the IO thread, so the list change, the visibility updates and the
        // adapter refresh are posted to the main thread.
        AppExecutors.postMain {
            selectedImages.add(savePath)
            binding.recyclerImage.visibility = if (selectedImages.size < 1) View.GONE else View.VISIBLE
            binding.ivAddImage.visibility = if (selectedImages.size > 2) View.GONE else View.VISIBLE
            selectImageAdapter.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
