/*
 * Shows a screen for changing a six-digit PIN, with an on-screen number pad whose digit keys get a
 * shuffled layout, and returns the result to the caller through the activity result. onCreate
 * looks up the views and wires three PIN fields, the Enter and Cancel buttons and the pad built in
 * bindViews. Every key press edits whichever field has focus, and PinTextWatcher then re-runs
 * validateInput on that field. Enter checks all three fields in order and only then returns the
 * values passed through SecureUtils.encode with FINISH "0". Any other exit goes through finish(),
 * which reports FINISH "1" unless resultSubmitted was set first.
 */
package com.seldebex.commonpageinfo.page

import android.app.Activity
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
import com.seldebex.commonlibsinterface.util.SecureUtils
import com.seldebex.commonlibsinterface.util.ViewBinder
import com.seldebex.hnxacasdk.R

class ChangePinActivity : AppCompatActivity(), View.OnTouchListener {

    private var oldPinLayout: TextInputLayout? = null
    private var newPinLayout: TextInputLayout? = null
    private var confirmNewPinLayout: TextInputLayout? = null
    private var oldPinInput: TextInputEditText? = null
    private var newPinInput: TextInputEditText? = null
    private var confirmNewPinInput: TextInputEditText? = null

    private var enterButton: AppCompatTextView? = null
    private var cancelButton: AppCompatTextView? = null
    /**
     * Set only by the Enter handler, just before it calls finish(), so that finish() knows a real
     * result is already in place and must not replace it.
     */
    private var resultSubmitted = false


    /**
     * Pad container found in onCreate; it stays hidden until the first ACTION_UP on a PIN field in
     * onTouch, and nothing in this class hides it again.
     */
    private var keyboardView: View? = null
    /**
     * Guards the show-keyboard step in onTouch so the pad is made visible and logged once, not on
     * every tap.
     */
    private var keyboardShown = false

    /**
     * Keys one to nine and eleven append their own label text, key ten clears the focused field
     * and key twelve deletes its last character; all are wired in bindViews.
     */
    private var keyOne: AppCompatTextView? = null
    private var keyTwo: AppCompatTextView? = null
    private var keyThree: AppCompatTextView? = null
    private var keyFour: AppCompatTextView? = null
    private var keyFive: AppCompatTextView? = null
    private var keySix: AppCompatTextView? = null
    private var keySeven: AppCompatTextView? = null
    private var keyEight: AppCompatTextView? = null
    private var keyNine: AppCompatTextView? = null
    private var keyTen: AppCompatTextView? = null
    private var keyEleven: AppCompatTextView? = null
    private var keyTwelve: AppCompatTextView? = null


    override fun onDestroy() {
        super.onDestroy()
    }


    /**
     * Catches every exit path (Cancel, Back, or any other call to finish) and tags it with FINISH
     * "1" under RESULT_OK. Callers therefore have to read the extra, not the result code, to tell
     * a cancel from a change.
     */
    override fun finish() {
        if (!resultSubmitted) {
            // apply changes the activity's own launch intent and returns that same object, so the
            // result data also carries whatever extras the caller put in.
            val data = intent.apply {
                putExtra("FINISH", "1")
            }
            setResult(Activity.RESULT_OK, data)
            AppLogger.log("异常关闭页面，setresult,杀死loading")
        }
        super.finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_pin)

        // Reset on each creation so a new instance always starts in the "not submitted" state that
        // finish() relies on.
        resultSubmitted = false


        keyboardShown = false
        keyboardView = ViewBinder.findView<View?>(R.id.keyboard, this@ChangePinActivity)
        // The key listeners read the PIN field properties only when a key is clicked, so it does
        // not matter that bindViews runs before those fields are assigned below.
        bindViews()


        oldPinLayout =
            ViewBinder.findView<TextInputLayout?>(R.id.oldPinLayout, this@ChangePinActivity)
        newPinLayout =
            ViewBinder.findView<TextInputLayout?>(R.id.newPinLayout, this@ChangePinActivity)
        confirmNewPinLayout = ViewBinder.findView<TextInputLayout?>(
            R.id.confirmNewPinLayout,
            this@ChangePinActivity
        )

        oldPinInput =
            ViewBinder.findView<TextInputEditText?>(R.id.oldPin, this@ChangePinActivity)
        // The !! throws here if the oldPin view was not found, so the layout must contain it; the
        // same holds for the other two fields.
        oldPinInput?.addTextChangedListener(PinTextWatcher(oldPinInput!!))
        // The activity is the touch listener so that onTouch can take over taps on the field.
        oldPinInput?.setOnTouchListener(this)


        newPinInput =
            ViewBinder.findView<TextInputEditText?>(R.id.newPin, this@ChangePinActivity)
        newPinInput?.addTextChangedListener(PinTextWatcher(newPinInput!!))
        newPinInput?.setOnTouchListener(this)


        confirmNewPinInput = ViewBinder.findView<TextInputEditText?>(
            R.id.confirmNewPin,
            this@ChangePinActivity
        )
        confirmNewPinInput?.addTextChangedListener(PinTextWatcher(confirmNewPinInput!!))
        confirmNewPinInput?.setOnTouchListener(this)


        enterButton =
            ViewBinder.findView<AppCompatTextView?>(R.id.enter, this@ChangePinActivity)
        enterButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Fields are checked in screen order and the first failure stops the chain, so
                // only one field at a time gets its error shown and the focus.
                if (!validateInput(oldPinInput))
                    return
                if (!validateInput(newPinInput))
                    return
                if (!validateInput(confirmNewPinInput))
                    return

                AppLogger.log("旧pin码******\n新Pin码******")
                // Only the old and new PINs are returned; the confirm field exists only to be
                // compared inside validateInput.
                val out = intent.apply {
                    putExtra("FINISH", "0")
                    putExtra("OLD_PIN", SecureUtils.encode(oldPinInput?.text.toString()))
                    putExtra("NEW_PIN", SecureUtils.encode(newPinInput?.text.toString()))
                }
                setResult(Activity.RESULT_OK, out)
                AppLogger.log("setresult,修改pin码发出")
                // Must be set before finish(). Otherwise finish() would overwrite FINISH with "1"
                // on the same intent and send the result again.
                resultSubmitted = true
                finish()
            }
        })


        cancelButton =
            ViewBinder.findView<AppCompatTextView?>(R.id.cancel, this@ChangePinActivity)
        cancelButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })


    }

    /**
     * Fullscreen and the always-visible soft-input state are applied only when the view actually
     * takes focus. A failed requestFocus leaves the window unchanged.
     */
    private fun focusInput(v: View) {
        val gotFocus: Boolean = v.requestFocus()
        if (gotFocus) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    /**
     * Returns false when editText is null or its field fails its rules, and true when it passes or
     * has an id not listed below. On failure it sets the matching layout's error text and moves
     * focus to the field.
     */
    private fun validateInput(editText: EditText?): Boolean {
        return editText?.let { et ->
            val id = et.id
            // The trim drops every leading and trailing character whose code is at or below a
            // space, so "  123456 " counts as 6 characters and passes.
            val value = et.text.toString().trim { it <= ' ' } // 去除首尾空白字符后再进行长度检查

            when (id) {
                R.id.oldPin -> {
                    if (value.isEmpty()) {
                        oldPinLayout?.error = "请输入原来的口令"
                        focusInput(et)
                        return@let false
                    } else if (value.length != 6) {
                        oldPinLayout?.error = "请输入6位原口令"
                        focusInput(et)
                        return@let false
                    } else {
                        // Turning error display off clears a message left by an earlier failed
                        // check.
                        oldPinLayout?.isErrorEnabled = false
                    }
                }

                R.id.newPin -> {
                    if (value.isEmpty()) {
                        newPinLayout?.error = "请输入新口令"
                        focusInput(et)
                        return@let false
                    } else if (value.length != 6) {
                        newPinLayout?.error = "请输入6位新口令"
                        focusInput(et)
                        return@let false
                    } else {
                        newPinLayout?.isErrorEnabled = false
                    }
                }

                // The confirm field has no length rule of its own; it only has to equal the new
                // field, which has its own six-digit rule.
                R.id.confirmNewPin -> {
                    if (value.isEmpty()) {
                        confirmNewPinLayout?.error = "请再次输入新口令"
                        focusInput(et)
                        return@let false
                    } else if (value != newPinInput?.text.toString()) {
                        confirmNewPinLayout?.error = "两次口令输入不一致"
                        focusInput(et)
                        return@let false
                    } else {
                        confirmNewPinLayout?.isErrorEnabled = false
                    }
                }
            }
            true
        } ?: false // 如果 editText 是 null，则返回 false
    }


    /**
     * Returning true consumes every touch on the three PIN fields, so the EditText never handles
     * the touch itself. On ACTION_UP, focus comes only from focusInput.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (v.id == R.id.oldPin) {
            if (event.action == MotionEvent.ACTION_UP) {
                // 请求焦点并显示自定义键盘
                focusInput(v)
                if (!keyboardShown) {
                    AppLogger.log("显示keyboard")
                    keyboardShown = true
                    keyboardView?.setVisibility(View.VISIBLE)
                }
            }
        } else if (v.id == R.id.newPin) {
            if (event.action == MotionEvent.ACTION_UP) {
                // 请求焦点并显示自定义键盘
                focusInput(v)
                if (!keyboardShown) {
                    AppLogger.log("显示keyboard")
                    keyboardShown = true
                    keyboardView?.setVisibility(View.VISIBLE)
                }
            }

        } else if (v.id == R.id.confirmNewPin) {
            if (event.action == MotionEvent.ACTION_UP) {
                // 请求焦点并显示自定义键盘
                focusInput(v)
                if (!keyboardShown) {
                    AppLogger.log("显示keyboard")
                    keyboardShown = true
                    keyboardView?.setVisibility(View.VISIBLE)
                }
            }
        }
        // This also applies to views other than the three PIN ids and to actions other than
        // ACTION_UP; they are swallowed without effect.
        return true
    }


    /**
     * Every key checks focus in the same priority (old, then new, then confirm) and acts on the
     * first field that has it. A press with no PIN field focused does nothing.
     */
    private fun bindViews() {

        keyOne = ViewBinder.findView<AppCompatTextView?>(R.id.tvOne, this@ChangePinActivity)
        // The label is read when the key is clicked, not when the listener is attached, so the key
        // types whatever digit the shuffle below assigned to it.
        keyOne!!.setOnClickListener {
            if (oldPinInput?.hasFocus() ?: false) {
                oldPinInput?.append(keyOne!!.text.toString())
            } else if (newPinInput?.hasFocus() ?: false) {
                newPinInput?.append(keyOne!!.text.toString())
            } else if (confirmNewPinInput?.hasFocus() ?: false) {
                confirmNewPinInput?.append(keyOne!!.text.toString())
            }
        }
        keyTwo = ViewBinder.findView<AppCompatTextView?>(R.id.tvTwo, this@ChangePinActivity)
        keyTwo!!.setOnClickListener {
            if (oldPinInput?.hasFocus() ?: false) {
                oldPinInput?.append(keyTwo!!.text.toString())
            } else if (newPinInput?.hasFocus() ?: false) {
                newPinInput?.append(keyTwo!!.text.toString())
            } else if (confirmNewPinInput?.hasFocus() ?: false) {
                confirmNewPinInput?.append(keyTwo!!.text.toString())
            }
        }
        keyThree = ViewBinder.findView<AppCompatTextView?>(R.id.tvThree, this@ChangePinActivity)
        keyThree!!.setOnClickListener {
            if (oldPinInput?.hasFocus() ?: false) {
                oldPinInput?.append(keyThree!!.text.toString())
            } else if (newPinInput?.hasFocus() ?: false) {
                newPinInput?.append(keyThree!!.text.toString())
            } else if (confirmNewPinInput?.hasFocus() ?: false) {
                confirmNewPinInput?.append(keyThree!!.text.toString())
            }
        }
        keyFour = ViewBinder.findView<AppCompatTextView?>(R.id.tvFour, this@ChangePinActivity)
        keyFour!!.setOnClickListener {
            if (oldPinInput?.hasFocus() ?: false) {
                oldPinInput?.append(keyFour!!.text.toString())
            } else if (newPinInput?.hasFocus() ?: false) {
                newPinInput?.append(keyFour!!.text.toString())
            } else if (confirmNewPinInput?.hasFocus() ?: false) {
                confirmNewPinInput?.append(keyFour!!.text.toString())
            }
        }
        keyFive = ViewBinder.findView<AppCompatTextView?>(R.id.tvFive, this@ChangePinActivity)
        keyFive!!.setOnClickListener {
            if (oldPinInput?.hasFocus() ?: false) {
                oldPinInput?.append(keyFive!!.text.toString())
            } else if (newPinInput?.hasFocus() ?: false) {
                newPinInput?.append(keyFive!!.text.toString())
            } else if (confirmNewPinInput?.hasFocus() ?: false) {
                confirmNewPinInput?.append(keyFive!!.text.toString())
            }
        }
        keySix = ViewBinder.findView<AppCompatTextView?>(R.id.tvSix, this@ChangePinActivity)
        keySix!!.setOnClickListener {
            if (oldPinInput?.hasFocus() ?: false) {
                oldPinInput?.append(keySix!!.text.toString())
            } else if (newPinInput?.hasFocus() ?: false) {
                newPinInput?.append(keySix!!.text.toString())
            } else if (confirmNewPinInput?.hasFocus() ?: false) {
                confirmNewPinInput?.append(keySix!!.text.toString())
            }
        }
        keySeven = ViewBinder.findView<AppCompatTextView?>(R.id.tvSeven, this@ChangePinActivity)
        keySeven!!.setOnClickListener {
            if (oldPinInput?.hasFocus() ?: false) {
                oldPinInput?.append(keySeven!!.text.toString())
            } else if (newPinInput?.hasFocus() ?: false) {
                newPinInput?.append(keySeven!!.text.toString())
            } else if (confirmNewPinInput?.hasFocus() ?: false) {
                confirmNewPinInput?.append(keySeven!!.text.toString())
            }
        }
        keyEight = ViewBinder.findView<AppCompatTextView?>(R.id.tvEight, this@ChangePinActivity)
        keyEight!!.setOnClickListener {
            if (oldPinInput?.hasFocus() ?: false) {
                oldPinInput?.append(keyEight!!.text.toString())
            } else if (newPinInput?.hasFocus() ?: false) {
                newPinInput?.append(keyEight!!.text.toString())
            } else if (confirmNewPinInput?.hasFocus() ?: false) {
                confirmNewPinInput?.append(keyEight!!.text.toString())
            }
        }
        keyNine = ViewBinder.findView<AppCompatTextView?>(R.id.tvNine, this@ChangePinActivity)
        keyNine!!.setOnClickListener {
            if (oldPinInput?.hasFocus() ?: false) {
                oldPinInput?.append(keyNine!!.text.toString())
            } else if (newPinInput?.hasFocus() ?: false) {
                newPinInput?.append(keyNine!!.text.toString())
            } else if (confirmNewPinInput?.hasFocus() ?: false) {
                confirmNewPinInput?.append(keyNine!!.text.toString())
            }
        }

        // Key ten does not get a digit from the shuffle. It clears the focused field completely,
        // which also triggers PinTextWatcher and so shows that field's "empty" error.
        keyTen = ViewBinder.findView<AppCompatTextView?>(R.id.tvTen, this@ChangePinActivity)
        keyTen!!.setOnClickListener {
            if (oldPinInput?.hasFocus() ?: false) {
                oldPinInput?.setText("")
            } else if (newPinInput?.hasFocus() ?: false) {
                newPinInput?.setText("")
            } else if (confirmNewPinInput?.hasFocus() ?: false) {
                confirmNewPinInput?.setText("")
            }
        }
        // Key eleven receives the tenth shuffled digit (digits[9]), so together with keys one to
        // nine it covers all ten digits once.
        keyEleven = ViewBinder.findView<AppCompatTextView?>(R.id.tvEleven, this@ChangePinActivity)
        keyEleven!!.setOnClickListener {
            if (oldPinInput?.hasFocus() ?: false) {
                oldPinInput?.append(keyEleven!!.text.toString())
            } else if (newPinInput?.hasFocus() ?: false) {
                newPinInput?.append(keyEleven!!.text.toString())
            } else if (confirmNewPinInput?.hasFocus() ?: false) {
                confirmNewPinInput?.append(keyEleven!!.text.toString())
            }
        }

        // Key twelve works as backspace. Its label is left as the layout defines it.
        keyTwelve = ViewBinder.findView<AppCompatTextView?>(R.id.tvTwelve, this@ChangePinActivity)
        keyTwelve!!.setOnClickListener {
            if (oldPinInput?.hasFocus() ?: false) {
                val value = oldPinInput?.text.toString()
                // The early return avoids substring(0, -1) on an empty field, which would throw.
                if (value.isEmpty()) {
                    return@setOnClickListener
                }
                // For example, "1234" becomes "123". Because setText replaces the whole text, the
                // watcher re-validates the shorter value.
                oldPinInput?.setText(value.substring(0, value.length - 1))
            } else if (newPinInput?.hasFocus() ?: false) {
                val value = newPinInput?.text.toString()
                if (value.isEmpty()) {
                    return@setOnClickListener
                }
                newPinInput?.setText(value.substring(0, value.length - 1))
            } else if (confirmNewPinInput?.hasFocus() ?: false) {
                val value = confirmNewPinInput?.text.toString()
                if (value.isEmpty()) {
                    return@setOnClickListener
                }
                confirmNewPinInput?.setText(value.substring(0, value.length - 1))
            }
        }

        // 打乱数字键盘上的数字顺序
        val digits = intArrayOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9)
        // SecureUtils.shuffle is given the array and the code uses whatever order it leaves in
        // place. The assignment below maps index 0 to key one through index 8 to key nine, and
        // index 9 to key eleven.
        SecureUtils.shuffle(digits)

        // For example, if digits[0] is 7 after the shuffle, key one shows "7" and appends "7" when
        // pressed.
        keyOne!!.text = digits[0].toString()
        keyTwo!!.text = digits[1].toString()
        keyThree!!.text = digits[2].toString()
        keyFour!!.text = digits[3].toString()
        keyFive!!.text = digits[4].toString()
        keySix!!.text = digits[5].toString()
        keySeven!!.text = digits[6].toString()
        keyEight!!.text = digits[7].toString()
        keyNine!!.text = digits[8].toString()
        keyEleven!!.text = digits[9].toString()
    }

    /**
     * Re-validates its field after every edit, so errors and focus changes appear while typing.
     * After the first digit of the old PIN, the length is 1 and the six-digit error appears until
     * the sixth digit is entered.
     */
    private inner class PinTextWatcher(private val target: View) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(editable: Editable) {
            // Only EditText targets are checked. The confirm field is re-checked when its own text
            // changes, not when the new PIN field changes.
            when (target) {
                is EditText -> validateInput(target)
                else -> {
                }
            }
        }
    }



}
