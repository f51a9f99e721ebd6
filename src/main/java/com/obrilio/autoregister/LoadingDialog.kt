/*
 * Shows a loading fragment with a spinning image and an optional message. It ignores outside
 * touches, closes itself after maxTime, and stays up at least minTime when dismissed early. show
 * stamps the start time and posts rTimeOut to a main-looper handler. dismiss and onCancel remove
 * that post before closing, and the listener hears either a cancel or a timeout. The message sits
 * in the companion, so getDialog must set it before the view is created.
 */
package com.obrilio.autoregister

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.fentador.autoregister.R

/**
 * Instances come from getDialog; the public no-argument constructor lets the fragment manager
 * recreate one with its activity.
 */
class LoadingDialog : DialogFragment() {
    var lister: CancelLister? = null

    fun addCancelLister(cancelLister: CancelLister) {
        this.lister = cancelLister
    }

    private var startTime: Long = 0
    private val minTime = 500L
    /**
     * show reads this when it schedules rTimeOut, so setMaxTime only has an effect before show.
     */
    private var maxTime: Long = 8000L
    private val handler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    fun setMaxTime(time: Long) {
        maxTime = time
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val inflate = inflater.inflate(R.layout.dialog, container, false)
        val tv = inflate.findViewById<TextView>(R.id.tv_loading)!!
        val iv = inflate.findViewById<ImageView>(R.id.iv_loading)!!
        if (msg.isNullOrBlank()) {
            tv.visibility = View.GONE
        } else {
            tv.visibility = View.VISIBLE
            tv.text = msg
        }
        val animation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            setDuration(1500)
            repeatMode =  RotateAnimation.RESTART
            repeatCount = RotateAnimation.INFINITE
            interpolator = LinearInterpolator()
        }
        iv.startAnimation(animation)
        dialog?.setCanceledOnTouchOutside(false)
        return inflate
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        startTime = System.currentTimeMillis()
        handler.postDelayed(rTimeOut, maxTime)
    }

    override fun onCancel(dialog: DialogInterface) {
        // Removed first so that a user cancel is not followed by onTimeOutCancel.
        handler.removeCallbacks(rTimeOut)
        super.onCancel(dialog)
        lister?.onCancel()
    }

    interface CancelLister {
        fun onCancel()
        fun onTimeOutCancel(){}
    }

    override fun dismiss() {
        handler.removeCallbacks(rTimeOut)
        // Example: a dismiss 200 ms after show posts super.dismiss 300 ms later, so the dialog
        // stays up 500 ms in all.
        val t = System.currentTimeMillis() - startTime
        if (t >= minTime) {
            super.dismiss()
        } else {
            // keep the dialog visible for at least minTime
            handler.postDelayed({
                super.dismiss()
            }, minTime - t)
        }
    }

    private val rTimeOut = Runnable {
        if (dialog?.isShowing == true) {
            // This closes the Dialog directly and bypasses the dismiss override and its minTime
            // delay.
            dialog?.dismiss()
            lister?.onTimeOutCancel()
        }
    }

    companion object {
        /**
         * Shared by all instances, so each newly created view shows whatever the last getDialog
         * call stored.
         */
        var msg: String? = null

        @JvmStatic
        @JvmOverloads
        fun getDialog(msg: String? = null): LoadingDialog {
            this.msg = msg
            return LoadingDialog()
        }
    }
}
