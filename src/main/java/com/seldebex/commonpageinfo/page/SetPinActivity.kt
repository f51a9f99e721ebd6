/*
 * Presents a screen for setting a PIN, with two input fields and an on-screen digit keypad whose
 * digit order is reshuffled each time the screen is created. Keypad presses act on whichever field
 * has focus. Each field's text watcher reruns validateInput on every change, which sets or clears
 * the error on the matching TextInputLayout and refocuses that field. Pressing enter validates
 * both fields, returns the encrypted PIN with FINISH "0" and sets pinSaved before finishing. Every
 * other exit goes through the overridden finish, which returns FINISH "1" instead.
 */
package com.seldebex.commonpageinfo.page

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.seldebex.commonlibsinterface.util.AppLogger
import com.seldebex.commonlibsinterface.util.InputValidator
import com.seldebex.commonlibsinterface.util.SecureUtils
import com.seldebex.commonlibsinterface.util.ViewUtils
import com.seldebex.hnxacasdk.R

/**
 * The activity is its own touch listener for both PIN fields, so taps on them run onTouch instead
 * of the default EditText handling.
 */
class SetPinActivity : AppCompatActivity(), View.OnTouchListener {

    /**
     * Set to true only just before the successful enter path calls finish, so the finish override
     * knows not to overwrite the result.
     */
    private var pinSaved = false
    /**
     * Custom keypad container; it is made visible on the first tap of either field and is never
     * hidden again by this class.
     */
    private var keyboard: View? = null
    private var keyboardShown = false // flag to track if keyboard is shown or not
    private var oneLabel: AppCompatTextView? = null
    private var twoLabel: AppCompatTextView? = null
    private var threeLabel: AppCompatTextView? = null
    private var fourLabel: AppCompatTextView? = null
    private var fiveLabel: AppCompatTextView? = null
    private var sixLabel: AppCompatTextView? = null
    private var sevenLabel: AppCompatTextView? = null
    private var eightLabel: AppCompatTextView? = null
    private var nineLabel: AppCompatTextView? = null
    private var clearButton: AppCompatTextView? = null
    private var zeroLabel: AppCompatTextView? = null
    private var backspaceButton: AppCompatTextView? = null
    /**
     * The two PIN fields; keypad presses go to setPinInput when it has focus, otherwise to
     * confirmPinInput.
     */
    private var setPinInput: TextInputEditText? = null
    private var confirmPinInput: TextInputEditText? = null
    private var setPinLayout: TextInputLayout? = null
    private var confirmPinLayout: TextInputLayout? = null
    private var enterButton: AppCompatTextView? = null
    private var cancelButton: AppCompatTextView? = null

    /**
     * Both exits report RESULT_OK, so the caller must read the FINISH extra to tell them apart:
     * "0" with SET_PIN after a successful enter, "1" after cancel, back or any other close.
     */
    override fun finish() {
        // Skipped on the enter path, which sets pinSaved first, so its FINISH "0" and SET_PIN
        // extras are not replaced by "1".
        if (!pinSaved) {
            val intent = intent
            intent.putExtra("FINISH","1")
            setResult(RESULT_OK, intent)
            AppLogger.log("异常关闭页面，setresult,杀死loading")
        }
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_pin)
        // Reset on every creation, so a recreated activity starts unsaved and with the keyboard
        // hidden.
        pinSaved = false
        keyboardShown = false
        keyboard = ViewUtils.findView(R.id.keyboard, this)
        setPinLayout = ViewUtils.findView(R.id.setPinLayout, this) as TextInputLayout?
        confirmPinLayout = ViewUtils.findView(R.id.confirmPinLayout, this) as TextInputLayout?

        setPinInput = ViewUtils.findView(R.id.setPin, this) as TextInputEditText?
        setPinInput?.apply {
            // Each field gets its own watcher instance, bound to that field, so validation runs
            // against the field that changed.
            addTextChangedListener(PinTextWatcher(this))
            setOnTouchListener(this@SetPinActivity)
        }
        confirmPinInput = ViewUtils.findView(R.id.confirmPin, this) as TextInputEditText?
        confirmPinInput?.apply {
            addTextChangedListener(PinTextWatcher(this))
            setOnTouchListener(this@SetPinActivity)
        }

        setupKeypad()

        enterButton = ViewUtils.findView(R.id.enter, this) as AppCompatTextView?
        enterButton?.setOnClickListener {
            // The nested checks validate the set field first and the confirm field only if it
            // passes, so only the first failing field is focused and flagged.
            if (validateInput(setPinInput)) {
                if (validateInput(confirmPinInput)) {
                    AppLogger.log("设置的pin码：******")
                    val intent = intent
                    intent.putExtra("FINISH","0")
                    // Only the encrypted form of the untrimmed set-field text is placed in the
                    // result.
                    intent.putExtra("SET_PIN", SecureUtils.encrypt(setPinInput?.text.toString()))
                    setResult(RESULT_OK, intent)
                    AppLogger.log("setresult,修改pin码发出")
                    // Must come before finish so the override does not replace FINISH "0" with
                    // "1".
                    pinSaved = true
                    finish()
                }
            }
        }

        cancelButton = ViewUtils.findView(R.id.cancel, this) as AppCompatTextView?
        cancelButton?.setOnClickListener {
            finish()
        }
    }

    private fun setupKeypad() {
        oneLabel = ViewUtils.findView(R.id.tvOne, this) as AppCompatTextView?
        oneLabel?.setOnClickListener {
            // Each digit button reads its own label text when clicked, so it appends whatever
            // digit the shuffle assigned to it, not the digit its name suggests. If neither field
            // has focus, the press is ignored.
            if (setPinInput != null && setPinInput!!.hasFocus()) {
                setPinInput?.append(oneLabel?.text.toString())
            } else if (confirmPinInput != null && confirmPinInput!!.hasFocus()) {
                confirmPinInput?.append(oneLabel?.text.toString())
            }
        }
        twoLabel = ViewUtils.findView(R.id.tvTwo, this) as AppCompatTextView?
        twoLabel?.setOnClickListener {
            if (setPinInput != null && setPinInput!!.hasFocus()) {
                setPinInput?.append(twoLabel?.text.toString())
            } else if (confirmPinInput != null && confirmPinInput!!.hasFocus()) {
                confirmPinInput?.append(twoLabel?.text.toString())
            }
        }
        threeLabel = ViewUtils.findView(R.id.tvThree, this) as AppCompatTextView?
        threeLabel?.setOnClickListener {
            if (setPinInput != null && setPinInput!!.hasFocus()) {
                setPinInput?.append(threeLabel?.text.toString())
            } else if (confirmPinInput != null && confirmPinInput!!.hasFocus()) {
                confirmPinInput?.append(threeLabel?.text.toString())
            }
        }
        fourLabel = ViewUtils.findView(R.id.tvFour, this) as AppCompatTextView?
        fourLabel?.setOnClickListener {
            if (setPinInput != null && setPinInput!!.hasFocus()) {
                setPinInput?.append(fourLabel?.text.toString())
            } else if (confirmPinInput != null && confirmPinInput!!.hasFocus()) {
                confirmPinInput?.append(fourLabel?.text.toString())
            }
        }
        fiveLabel = ViewUtils.findView(R.id.tvFive, this) as AppCompatTextView?
        fiveLabel?.setOnClickListener {
            if (setPinInput != null && setPinInput!!.hasFocus()) {
                setPinInput?.append(fiveLabel?.text.toString())
            } else if (confirmPinInput != null && confirmPinInput!!.hasFocus()) {
                confirmPinInput?.append(fiveLabel?.text.toString())
            }
        }
        sixLabel = ViewUtils.findView(R.id.tvSix, this) as AppCompatTextView?
        sixLabel?.setOnClickListener {
            if (setPinInput != null && setPinInput!!.hasFocus()) {
                setPinInput?.append(sixLabel?.text.toString())
            } else if (confirmPinInput != null && confirmPinInput!!.hasFocus()) {
                confirmPinInput?.append(sixLabel?.text.toString())
            }
        }
        sevenLabel = ViewUtils.findView(R.id.tvSeven, this) as AppCompatTextView?
        sevenLabel?.setOnClickListener {
            if (setPinInput != null && setPinInput!!.hasFocus()) {
                setPinInput?.append(sevenLabel?.text.toString())
            } else if (confirmPinInput != null && confirmPinInput!!.hasFocus()) {
                confirmPinInput?.append(sevenLabel?.text.toString())
            }
        }
        eightLabel = ViewUtils.findView(R.id.tvEight, this) as AppCompatTextView?
        eightLabel?.setOnClickListener {
            if (setPinInput != null && setPinInput!!.hasFocus()) {
                setPinInput?.append(eightLabel?.text.toString())
            } else if (confirmPinInput != null && confirmPinInput!!.hasFocus()) {
                confirmPinInput?.append(eightLabel?.text.toString())
            }
        }
        nineLabel = ViewUtils.findView(R.id.tvNine, this) as AppCompatTextView?
        nineLabel?.setOnClickListener {
            if (setPinInput != null && setPinInput!!.hasFocus()) {
                setPinInput?.append(nineLabel?.text.toString())
            } else if (confirmPinInput != null && confirmPinInput!!.hasFocus()) {
                confirmPinInput?.append(nineLabel?.text.toString())
            }
        }
        // Replacing the text with an empty string fires the watcher, so clearing the set field
        // immediately shows its empty-input error.
        clearButton = ViewUtils.findView(R.id.tvTen, this) as AppCompatTextView?
        clearButton?.setOnClickListener {
            if (setPinInput != null && setPinInput!!.hasFocus()) {
                setPinInput?.setText("")
            } else if (confirmPinInput != null && confirmPinInput!!.hasFocus()) {
                confirmPinInput?.setText("")
            }
        }
        zeroLabel = ViewUtils.findView(R.id.tvEleven, this) as AppCompatTextView?
        zeroLabel?.setOnClickListener {
            if (setPinInput != null && setPinInput!!.hasFocus()) {
                setPinInput?.append(zeroLabel?.text.toString())
            } else if (confirmPinInput != null && confirmPinInput!!.hasFocus()) {
                confirmPinInput?.append(zeroLabel?.text.toString())
            }
        }
        backspaceButton = ViewUtils.findView(R.id.tvTwelve, this) as AppCompatTextView?
        backspaceButton?.setOnClickListener {
            if (setPinInput != null && setPinInput!!.hasFocus()) {
                val currentText = setPinInput?.text.toString()
                // Returning early on empty text keeps substring(0, -1) from throwing.
                if (currentText.isEmpty()) return@setOnClickListener
                // Drops only the last character, e.g. "1234" becomes "123"; setText then triggers
                // revalidation through the watcher.
                val newText = currentText.substring(0, currentText.length - 1)
                setPinInput?.setText(newText)
            } else if (confirmPinInput != null && confirmPinInput!!.hasFocus()) {
                val currentText = confirmPinInput?.text.toString()
                if (currentText.isEmpty()) return@setOnClickListener
                val newText = currentText.substring(0, currentText.length - 1)
                confirmPinInput?.setText(newText)
            }
        }

        // Shuffle the keypad labels
        val labels = intArrayOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9)
        // The array is read back by index after this call, so the buttons show the array's order
        // after shuffle. For example, if labels becomes [3, 7, ...], oneLabel shows "3" and
        // twoLabel shows "7". clearButton and backspaceButton keep their layout text.
        SecureUtils.shuffle(labels)

        oneLabel?.text = labels[0].toString()
        twoLabel?.text = labels[1].toString()
        threeLabel?.text = labels[2].toString()
        fourLabel?.text = labels[3].toString()
        fiveLabel?.text = labels[4].toString()
        sixLabel?.text = labels[5].toString()
        sevenLabel?.text = labels[6].toString()
        eightLabel?.text = labels[7].toString()
        nineLabel?.text = labels[8].toString()
        zeroLabel?.text = labels[9].toString()
    }

    /**
     * Dispatches on the field's id; any other field, or a null one, is handled as true or false
     * respectively without touching an error. Every failure refocuses the field through
     * showKeyboardFor before returning false.
     */
    private fun validateInput(editText: EditText?): Boolean {
        if (editText == null) return false
        val id = editText.id
        // Strips leading and trailing characters at or below the space code, so spaces and control
        // characters do not count toward the length.
        val input = editText.text.toString().trim { it <= ' ' }
        if (id == R.id.setPin) {
            if (input.isEmpty()) {
                setPinLayout?.error = "证书口令不能为空"
                showKeyboardFor(editText) // Show the keyboard for this input with an error
                return false
            } else if (InputValidator.isDigits(input) == false) {
                setPinLayout?.error = "证书口令为6位数字"
                showKeyboardFor(editText)
                return false
            } else if (input.length != 6) {
                setPinLayout?.error = "证书口令为6位数字"
                showKeyboardFor(editText)
                return false
            } else {
                // Disabling the error rather than setting it to null also removes the space the
                // layout reserved for the message.
                setPinLayout?.isErrorEnabled = false
            }

        } else if (id == R.id.confirmPin) {
            if (input.isEmpty()) {
                confirmPinLayout?.error = "证书口令不能为空"
                showKeyboardFor(editText)
                return false
            } else if(input != setPinInput?.text.toString()){
                confirmPinLayout?.error = "两次口令输入不一致"
                showKeyboardFor(editText)
                return false
            } else {
                confirmPinLayout?.isErrorEnabled = false
            }
        }
        return true
    }

    /**
     * Acts only on ACTION_UP but returns true for every event, consuming all touches on both
     * fields; focus therefore comes from requestFocus in showKeyboardFor, not from the EditText
     * itself.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (v.id == R.id.setPin) {
            if (event.action == MotionEvent.ACTION_UP) {
                showKeyboardFor(v)
                // keyboardShown is never cleared after onCreate, so this block runs and logs once
                // per activity instance.
                if (!keyboardShown) {
                    AppLogger.log("显示keyboard")
                    keyboardShown = true
                    keyboard?.visibility = View.VISIBLE
                }
            }
        } else if (v.id == R.id.confirmPin) {
            if (event.action == MotionEvent.ACTION_UP) {
                showKeyboardFor(v)
                if (!keyboardShown) {
                    AppLogger.log("显示keyboard")
                    keyboardShown = true
                    keyboard?.visibility = View.VISIBLE
                }
            }
        }
        return true
    }

    private fun showKeyboardFor(view: View) {
        // Window changes are applied only when focus is actually granted; if requestFocus returns
        // false, nothing else happens.
        if (view.requestFocus()) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    private inner class PinTextWatcher(private val watchedView: View) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        /**
         * Only this callback does work, so validation sees the finished text after each edit,
         * whether typed, appended by the keypad or set by clear and backspace.
         */
        override fun afterTextChanged(s: Editable) {
            // Validate input here
            if (watchedView is EditText) {
                validateInput(watchedView)
            }
        }
    }

}
