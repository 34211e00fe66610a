/*
 * Base dialog fragment that inflates a subclass-supplied layout into a dialog with a transparent,
 * full-width, centered window, and runs subclass hooks in a fixed order. onAttach stores the host
 * activity in mActivity, which getContext and the progress HUD depend on. onViewCreated runs
 * initView, then the handler passed to setOnViewCreatedHandler, then marks the view prepared and
 * tries lazyLoad. The callbacks from onAttach through onDetach, except onDestroy, report to
 * FragmentLifecycleManager before calling the superclass. Posted UI actions share one main-looper
 * handler whose queue is cleared in onDestroy.
 */
package com.zenvora.base

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.CallSuper
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import com.bigkoo.svprogresshud.SVProgressHUD
import com.trello.rxlifecycle2.components.support.RxDialogFragment
import org.greenrobot.eventbus.EventBus

abstract class BaseDialogFragment : RxDialogFragment() {

    /**
     * Set in onAttach by casting the attach context, so a context that is not an Activity throws
     * there, and anything reading this field, including progressHUD and getContext, must run after
     * attach.
     */
    lateinit var mActivity: Activity
    /**
     * Created on first use on the main looper; every runOnUiThread call shares it, so clearing it
     * in onDestroy drops all pending actions at once.
     */
    val handler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Becomes true only after initView and the view-created handler have run; lazy loading and the
     * hidden-state lifecycle handling are gated on it.
     */
    private var prepared: Boolean = false
    val progressHUD by lazy { SVProgressHUD(mActivity) }
    /**
     * Defaults to a no-op so onViewCreated can invoke it unconditionally.
     */
    private var onViewCreatedHandler: () -> Unit = {}

    fun runOnUiThread(action: () -> Unit) {
        // Always posts, even from the main thread, so the action runs after the current message;
        // if it is still queued at onDestroy it never runs.
        handler.post { action() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Makes the window background transparent so only what the layout draws is visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With a null parent the root view's layout_* attributes are not applied; the window size
        // comes from setWindowParams instead.
        return inflater.inflate(getLayoutId(), null)
    }

    open fun setWindowParams() {
        val window = dialog?.window
        if (window != null) {
            val lp = window.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.gravity = Gravity.CENTER
            // Assigning the attributes back makes the window apply the changed width and gravity.
            dialog?.window?.attributes = lp
        }
    }


    abstract fun getLayoutId(): Int
    open fun initView() {}
    open fun lazyLoad() {}

    fun show(manager: FragmentManager?) {
        try {
            // Uses the simple class name as the tag; a null manager throws at !! and is swallowed
            // along with any other failure from show, so the call then does nothing.
            super.show(manager!!, this.javaClass.simpleName)
        } catch (ignored: Throwable) {
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Runs after initView so the handler can use initialized views; prepared is set after
        // both, so lazyLoad never runs before them.
        onViewCreatedHandler.invoke()
        prepared = true
        ensureLazyLoad()
    }

    fun showProgress() {
        progressHUD.showWithMaskType(SVProgressHUD.SVProgressHUDMaskType.Clear)
    }

    fun hideProgress(animation: Boolean = true) {
        if (animation)
            progressHUD.dismiss()
        else
            progressHUD.dismissImmediately()
    }

    /**
     * Returns the stored activity rather than the framework context; reading it before onAttach
     * throws because the field is lateinit.
     */
    override fun getContext() = mActivity

    @SuppressLint("RestrictedApi")
    private fun ensureLazyLoad() {
        // No loaded flag is kept, so lazyLoad runs each time both conditions hold: at view
        // creation and on every later setUserVisibleHint(true).
        if (userVisibleHint && prepared) {
            lazyLoad()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            ensureLazyLoad()
        }
    }

    fun setOnViewCreatedHandler(handler: () -> Unit) {
        onViewCreatedHandler = handler
    }

    fun isViewPrepared() = prepared

    @SuppressLint("RestrictedApi")
    @CallSuper
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hide changes before the view is prepared leave the lifecycle untouched; hiding sends
        // ON_PAUSE and showing marks RESUMED directly.
        if (prepared) {
            if (hidden) {
                (lifecycle as LifecycleRegistry).handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
            } else {
                (lifecycle as LifecycleRegistry).markState(Lifecycle.State.RESUMED)
            }
        }
    }

    override fun onAttach(context: Context) {
        // Each lifecycle override reports to FragmentLifecycleManager before the superclass
        // handles the callback.
        FragmentLifecycleManager.dispatchFragmentAttach(this)
        super.onAttach(context)
        mActivity = context as Activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        FragmentLifecycleManager.dispatchFragmentCreated(this, savedInstanceState)
        super.onCreate(savedInstanceState)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        FragmentLifecycleManager.dispatchFragmentActivityCreated(this, savedInstanceState)
        super.onActivityCreated(savedInstanceState)
        // Applied after the superclass step so the dialog window is set up; subclasses override
        // setWindowParams to change size or gravity.
        setWindowParams()
    }


    override fun onStart() {
        FragmentLifecycleManager.dispatchFragmentStarted(this)
        super.onStart()
    }

    override fun onResume() {
        FragmentLifecycleManager.dispatchFragmentResumed(this)
        super.onResume()
    }

    override fun onPause() {
        FragmentLifecycleManager.dispatchFragmentPaused(this)
        super.onPause()
    }

    override fun onStop() {
        FragmentLifecycleManager.dispatchFragmentStopped(this)
        super.onStop()
    }

    override fun onDestroyView() {
        FragmentLifecycleManager.dispatchFragmentDestroyView(this)
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Cancels all pending posts before the fragment is destroyed, then unregisters from the
        // default EventBus.
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onDetach() {
        FragmentLifecycleManager.dispatchFragmentDetach(this)
        super.onDetach()
    }
}
