/*
 * Collects an applicant's name, credit code, mobile number and a three-level region choice, then
 * asks for a six-digit PIN and returns everything to the calling activity as a result. onCreate
 * builds the form and a PIN dialog with an on-screen keypad, and FieldWatcher re-runs
 * validateField on every edit. The region fields fetch their choices through loadRegions, which
 * fills the shared cityList that the item-click handlers then read by position. The commit button
 * runs validateForm, which fills certInfo before the PIN dialog opens, and the dialog's confirm
 * button writes the result and closes the page.
 */
package com.seldebex.commonpageinfo.page

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.seldebex.commonlibsinterface.bean.UserCertInfo2
import com.seldebex.commonlibsinterface.util.ApiRequest
import com.seldebex.commonlibsinterface.util.AppLogger
import com.seldebex.commonlibsinterface.util.InputValidator
import com.seldebex.commonlibsinterface.util.SecureUtils
import com.seldebex.commonlibsinterface.util.ServerConfig
import com.seldebex.commonlibsinterface.util.ViewFinder
import com.seldebex.commonpageinfo.constant.IntentExtras
import com.seldebex.commonpageinfo.util.SharedPrefs
import com.seldebex.hnxacasdk.R

import java.io.Serializable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * <p>Title: 申请数字证书</p>
 */

class ApplyCertActivity : AppCompatActivity(), View.OnTouchListener {
    // 证书口令
    private val PWD = "PIN"
    /**
     * Result code used on both exit paths; it equals Activity.RESULT_OK (-1), so callers tell a
     * completed application from an abandoned one only by the FINISH extra, "0" or "1".
     */
    private val REQUEST_DEFAULT = -1
    /**
     * Author code taken from the launching intent; loadRegions sends it as the author_code
     * argument of every region request.
     */
    private var extraValue: String? = null
    /**
     * Set only by the PIN dialog's confirm button, just before it calls finish, so the overridden
     * finish does not overwrite that result with FINISH "1".
     */
    private var resultReturned = false
    /**
     * Becomes true the first time a PIN field is tapped and is never reset, so onTouch reveals the
     * keypad only once.
     */
    private var keyboardShown = false
    private var dialogView: View? = null
    private var keyboardView: View? = null
    private var keyZero: AppCompatTextView? = null
    private var keyOne: AppCompatTextView? = null
    private var keyTwo: AppCompatTextView? = null
    private var keyThree: AppCompatTextView? = null
    private var keyFour: AppCompatTextView? = null
    private var keyFive: AppCompatTextView? = null
    private var keySix: AppCompatTextView? = null
    private var keySeven: AppCompatTextView? = null
    private var keyEight: AppCompatTextView? = null
    private var keyNine: AppCompatTextView? = null
    private var clearKey: AppCompatTextView? = null
    private var backspaceKey: AppCompatTextView? = null
    private lateinit var sp: SharedPrefs
    private var rootLayout: CoordinatorLayout? = null
    private var provinceView: AppCompatAutoCompleteTextView? = null
    private var localView: AppCompatAutoCompleteTextView? = null
    private var areaView: AppCompatAutoCompleteTextView? = null
    private var backButton: AppCompatTextView? = null
    private var commitButton: AppCompatTextView? = null
    private var userNameLayout: TextInputLayout? = null
    private var cardNumLayout: TextInputLayout? = null
    private var provinceLayout: TextInputLayout? = null
    private var localLayout: TextInputLayout? = null
    private var areaLayout: TextInputLayout? = null
    private var userNameInput: TextInputEditText? = null
    private var cardNumInput: TextInputEditText? = null
    private var agreeCheckBox: AppCompatCheckBox? = null
    private var pinDialog: AlertDialog? = null
    private var phoneNumLayout: TextInputLayout? = null
    private var phoneNumInput: TextInputEditText? = null
    /**
     * Holds the list from the most recent successful region request, whichever level it was for;
     * the item-click handlers index into it, so a selected position matches the list only while no
     * other level has been loaded since.
     */
    private var cityList: JSONArray? = null
    private var regionsJob: Job? = null
    /**
     * Region IDs read from cityList entries; a higher-level choice resets the lower ones to "0",
     * and a null ID falls back to "0" as the parent in loadRegions and to an empty string in
     * certInfo.
     */
    private var provinceId: String? = null
    private var localId: String? = null
    private var regAreaId: String? = null
    /**
     * Filled field by field in validateForm and sent back serialized under USER_CERT_INFO when the
     * PIN is confirmed.
     */
    private var certInfo: UserCertInfo2? = null
    /*
     * 设置数字证书口令输入框
     */
    private var setPinInput: TextInputEditText? = null
    private var confirmPinInput: TextInputEditText? = null
    private var setPinLayout: TextInputLayout? = null
    private var confirmPinLayout: TextInputLayout? = null

    /**
     * Runs for every exit, including the back button and the confirm button; unless a confirmed
     * result was already set, it reports FINISH "1" on the launching intent.
     */
    override fun finish() {
        if (!resultReturned) {
            // The activity's own launching intent is reused as the result, so whatever extras the
            // caller put in come back along with the added ones.
            val result = intent
            result.putExtra("FINISH", "1")
            setResult(REQUEST_DEFAULT, result)
            AppLogger.log("异常关闭页面，setResult,杀死loading")
        }
        super.finish()
        overridePendingTransition(androidx.appcompat.R.anim.abc_fade_in, androidx.appcompat.R.anim.abc_fade_out)
    }

    override fun onDestroy() {
        // a region request still running must not show its answer on the closed page
        regionsJob?.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(androidx.appcompat.R.anim.abc_fade_in, androidx.appcompat.R.anim.abc_fade_out)
        setContentView(R.layout.activity_applycert)
        val context: Context = this
        // 获取用户配置
        sp = SharedPrefs(context, "seldebex_user", Context.MODE_PRIVATE)
        extraValue = intent.getStringExtra(IntentExtras.authorCodeKey())
        // Built here, before any region field can be touched, because loadRegions shows and hides
        // this dialog around each request.
        loadingDialog = AlertDialog.Builder(context)
                .setView(ProgressBar(context)).create()
        resultReturned = false
        keyboardShown = false
        // The PIN dialog's view is inflated once and reused, so digits typed there survive the
        // dialog being dismissed and shown again.
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_setpin, null)
        keyboardView = ViewFinder.find(R.id.keyboard, dialogView)
        // Must run after dialogView is inflated, since every keypad key is looked up inside it.
        bindKeypad(dialogView)
        setPinInput = ViewFinder.find(R.id.setPin, dialogView)
        setPinInput?.addTextChangedListener(FieldWatcher(setPinInput!!))
        setPinInput?.setOnTouchListener(this)
        confirmPinInput = ViewFinder.find(R.id.confirmPin, dialogView)
        confirmPinInput?.addTextChangedListener(FieldWatcher(confirmPinInput!!)) // 为确认口令设定监听
        confirmPinInput?.setOnTouchListener(this)
        setPinLayout = ViewFinder.find(R.id.setPinLayout, dialogView)
        confirmPinLayout = ViewFinder.find(R.id.confirmPinLayout, dialogView)
        pinDialog = AlertDialog.Builder(context)
                .setTitle("设置数字证书口令").setView(dialogView)
                .setNegativeButton("取消", DialogInterface.OnClickListener { dialogInterface, _ ->
                    dialogInterface.dismiss()
                })
                .setPositiveButton("确定", DialogInterface.OnClickListener { dialogInterface, i ->
                    if (validateField(setPinInput) && validateField(confirmPinInput)) {
                        // 设置证书口令
                        // 返回
                        val it = intent
                        it.putExtra("FINISH", "0")
                        // The PIN is not stored raw; it passes through SecureUtils.encode and
                        // travels under the key held in PWD.
                        it.putExtra(PWD, SecureUtils.encode(setPinInput?.text.toString()))
                        it.putExtra("USER_CERT_INFO", certInfo as Serializable?)
                        setResult(REQUEST_DEFAULT, it)
                        AppLogger.log("setResult,用户申请信息发出")
                        dialogInterface.dismiss()
                        // Has to be set before finish() so the overridden finish keeps this FINISH
                        // "0" result.
                        resultReturned = true
                        finish()
                    }
                }).create()
        certInfo = UserCertInfo2()

        rootLayout = ViewFinder.find(R.id.coordinatorLayout, this)

        // 初始化地址区域条目
        provinceView = ViewFinder.find(R.id.inputProv, this)
        provinceView?.addTextChangedListener(FieldWatcher(provinceView!!))
        provinceLayout = ViewFinder.find(R.id.inputLayoutProv, this)
        localView = ViewFinder.find(R.id.inputLocal, this)
        localView?.addTextChangedListener(FieldWatcher(localView!!))
        localLayout = ViewFinder.find(R.id.inputLayoutLocal, this)
        areaView = ViewFinder.find(R.id.inputAera, this)
        areaView?.addTextChangedListener(FieldWatcher(areaView!!))
        areaLayout = ViewFinder.find(R.id.inputLayoutAera, this)
        // Returning true consumes every touch, so the field never gets its normal touch handling;
        // the only way to fill it is by picking from the dropdown that loadRegions opens on
        // ACTION_DOWN.
        provinceView?.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                AppLogger.log(event.action.toString() + "touch事件代码" + event)
                // 加载省份列表
                loadRegions(provinceView, "0")
            }
            true
        }
        provinceView?.setOnItemClickListener { _, _, position, _ ->
            try {
                // Reads the ID at the tapped position from cityList, which at this point should be
                // the province list just loaded for this field.
                provinceId = cityList?.getJSONObject(position)?.getString("ID")
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // Picking a new province voids any city or area chosen under the old one, so both IDs
            // go back to "0" and both fields are cleared. Clearing them triggers their
            // FieldWatchers, which mark the emptied fields with their error text.
            localId = "0"
            regAreaId = "0"
            localView?.setText("")
            areaView?.setText("")
        }
        localView?.setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                AppLogger.log(motionEvent.action.toString() + "touch事件代码" + motionEvent)
                // 加载地市列表
                loadRegions(localView, if (provinceId != null) provinceId!! else "0")
            }
            true
        }
        localView?.setOnItemClickListener { _, _, position, _ ->
            try {
                localId = cityList?.getJSONObject(position)?.getString("ID")
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // A new city invalidates the area below it but leaves the province alone.
            regAreaId = "0"
            areaView?.setText("")
        }
        areaView?.setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                AppLogger.log(motionEvent.action.toString() + "touch事件代码" + motionEvent)
                // 加载地区列表
                loadRegions(areaView, if (localId != null) localId!! else "0")
            }
            true
        }
        areaView?.setOnItemClickListener { _, _, position, _ ->
            try {
                regAreaId = cityList?.getJSONObject(position)?.getString("ID")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        agreeCheckBox = ViewFinder.find(R.id.cbXieyi, this)

        // 用户编辑输入
        // 初始化用户名输入
        userNameLayout = ViewFinder.find(R.id.inputLayoutUserName, this)
        // 初始化社会信用代码输入
        cardNumLayout = ViewFinder.find(R.id.inputLayoutCardNum, this)
        // 用户名输入框
        userNameInput = ViewFinder.find(R.id.inputUserName, this)
        userNameInput?.addTextChangedListener(FieldWatcher(userNameInput!!))
        cardNumInput = ViewFinder.find(R.id.inputCardNum, this)
        cardNumInput?.addTextChangedListener(FieldWatcher(cardNumInput!!))
        // 初始化手机号码输入
        phoneNumLayout = ViewFinder.find(R.id.inputLayoutPhoneNum, this)
        phoneNumInput = ViewFinder.find(R.id.inputPhoneNum, this)
        phoneNumInput?.addTextChangedListener(FieldWatcher(phoneNumInput!!))
        // 带入手机号码
        if (sp.getString("OWN_MOBILE_PHONE").isNotEmpty()) {
            phoneNumInput?.setText(sp.getString("OWN_MOBILE_PHONE"))
        }

        // 返回按钮点击事件
        backButton = ViewFinder.find<AppCompatTextView>(R.id.applycert_back, this)
        backButton?.setOnClickListener { finish() }
        // 提交按钮点击事件
        commitButton = ViewFinder.find<AppCompatTextView>(R.id.applycert_commit, this)
        // The PIN dialog opens only after every form field and the agreement box pass;
        // validateForm shows a Snackbar for the first failure and stops there.
        commitButton?.setOnClickListener {
            // 验证表单
            if (validateForm()) {
                pinDialog?.show()
            }
        }
    }


    /*--------------------------------------------------------------------------------*/
    /**
     * 为键盘绑定事件
     */
    private fun bindKeypad(view: View?) {
        // 获取键盘文字
        keyZero = ViewFinder.find<AppCompatTextView>(R.id.tvOne, view)
        // Each digit key appends its label as read at click time, so it types whatever digit the
        // shuffle below gave it; the first PIN field wins when it has focus, otherwise the confirm
        // field.
        keyZero!!.setOnClickListener {
            if(setPinInput != null && setPinInput!!.hasFocus()) {
                setPinInput?.append(keyZero!!.text.toString())
            } else if (confirmPinInput!!.hasFocus()) {
                confirmPinInput?.append(keyZero!!.text.toString())
            }


        }
        keyOne = ViewFinder.find<AppCompatTextView>(R.id.tvTwo, view)
        keyOne!!.setOnClickListener {
            if (setPinInput != null && setPinInput!!.hasFocus()) {
                setPinInput?.append(keyOne!!.text.toString())
            } else if (confirmPinInput != null && confirmPinInput!!.hasFocus()) {
                confirmPinInput?.append(keyOne!!.text.toString())
            }
        }
        keyTwo = ViewFinder.find<AppCompatTextView>(R.id.tvThree, view)
        keyTwo!!.setOnClickListener {
            if (setPinInput != null && setPinInput!!.hasFocus()) {
                setPinInput?.append(keyTwo!!.text.toString())
            } else if (confirmPinInput != null && confirmPinInput!!.hasFocus()) {
                confirmPinInput?.append(keyTwo!!.text.toString())
            }
        }
        keyThree = ViewFinder.find<AppCompatTextView>(R.id.tvFour, view)
        keyThree!!.setOnClickListener {
            if (setPinInput != null && setPinInput!!.hasFocus()) {
                setPinInput?.append(keyThree!!.text.toString())
            } else if (confirmPinInput != null && confirmPinInput!!.hasFocus()) {
                confirmPinInput?.append(keyThree!!.text.toString())
            }
        }
        keyFour = ViewFinder.find<AppCompatTextView>(R.id.tvFive, view)
        keyFour!!.setOnClickListener {
            if (setPinInput != null && setPinInput!!.hasFocus()) {
                setPinInput?.append(keyFour!!.text.toString())
            } else if (confirmPinInput != null && confirmPinInput!!.hasFocus()) {
                confirmPinInput?.append(keyFour!!.text.toString())
            }
        }
        keyFive = ViewFinder.find<AppCompatTextView>(R.id.tvSix, view)
        keyFive!!.setOnClickListener {
            if (setPinInput != null && setPinInput!!.hasFocus()) {
                setPinInput?.append(keyFive!!.text.toString())
            } else if (confirmPinInput != null && confirmPinInput!!.hasFocus()) {
                confirmPinInput?.append(keyFive!!.text.toString())
            }
        }
        keySix = ViewFinder.find<AppCompatTextView>(R.id.tvSeven, view)
        keySix!!.setOnClickListener {
            if (setPinInput != null && setPinInput!!.hasFocus()) {
                setPinInput?.append(keySix!!.text.toString())
            } else if (confirmPinInput != null && confirmPinInput!!.hasFocus()) {
                confirmPinInput?.append(keySix!!.text.toString())
            }
        }
        keySeven = ViewFinder.find<AppCompatTextView>(R.id.tvEight, view)
        keySeven!!.setOnClickListener {
            if (setPinInput != null && setPinInput!!.hasFocus()) {
                setPinInput?.append(keySeven!!.text.toString())
            } else if (confirmPinInput != null && confirmPinInput!!.hasFocus()) {
                confirmPinInput?.append(keySeven!!.text.toString())
            }
        }
        keyEight = ViewFinder.find<AppCompatTextView>(R.id.tvNine, view)
        keyEight!!.setOnClickListener {
            if (setPinInput != null  && setPinInput!!.hasFocus()) {
                setPinInput?.append(keyEight!!.text.toString())
            } else if (confirmPinInput != null && confirmPinInput!!.hasFocus()) {
                confirmPinInput?.append(keyEight!!.text.toString())
            }
        }
        clearKey = ViewFinder.find<AppCompatTextView>(R.id.tvTen, view)
        // Empties whichever PIN field has focus; the watcher then shows the "cannot be empty"
        // error for that field.
        clearKey!!.setOnClickListener {
            if (setPinInput != null && setPinInput!!.hasFocus()) {
                setPinInput?.setText("")
            } else if (confirmPinInput != null && confirmPinInput!!.hasFocus()) {
                confirmPinInput?.setText("")
            }
        }
        keyNine = ViewFinder.find<AppCompatTextView>(R.id.tvEleven, view)
        keyNine!!.setOnClickListener {
            if (setPinInput != null  && setPinInput!!.hasFocus()) {
                setPinInput?.append(keyNine!!.text.toString())
            } else if (confirmPinInput != null && confirmPinInput!!.hasFocus()) {
                confirmPinInput?.append(keyNine!!.text.toString())
            }
        }
        backspaceKey = ViewFinder.find<AppCompatTextView>(R.id.tvTwelve, view)
        // Deletes the last character of the focused PIN field, for example "1234" becomes "123";
        // an empty field is left untouched by returning early.
        backspaceKey!!.setOnClickListener {
            if (setPinInput != null && setPinInput!!.hasFocus()) {
                run {
                    val orgText = setPinInput?.text.toString()
                    if (orgText.isNotEmpty()) {
                        // setText replaces the whole text, which fires the FieldWatcher, so the
                        // shortened PIN is re-validated at once.
                        setPinInput?.setText(orgText.substring(0, orgText.length - 1))
                    } else {
                        return@setOnClickListener
                    }
                }
            } else if (confirmPinInput != null && confirmPinInput!!.hasFocus()) {
                run {
                    val orgText = confirmPinInput?.text.toString()
                    if (orgText.isNotEmpty()) {
                        confirmPinInput?.setText(orgText.substring(0, orgText.length - 1))
                    } else {
                        return@setOnClickListener
                    }
                }
            }
        }
        // The ten digit keys are labelled from positions 0 to 9 of this array after
        // SecureUtils.shuffle has handled it; for example, if position 0 holds 7, the key found by
        // tvOne shows and types "7".
        val digits = intArrayOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9)
        SecureUtils.shuffle(digits)
        keyZero!!.setText(digits[0].toString())
        keyOne!!.setText(digits[1].toString())
        keyTwo!!.setText(digits[2].toString())
        keyThree!!.setText(digits[3].toString())
        keyFour!!.setText(digits[4].toString())
        keyFive!!.setText(digits[5].toString())
        keySix!!.setText(digits[6].toString())
        keySeven!!.setText(digits[7].toString())
        keyEight!!.setText(digits[8].toString())
        keyNine!!.setText(digits[9].toString())
    }


    /**
     * Asks the view for focus and, only if it takes it, changes flags on the activity's own
     * window, not the dialog's, even when the view lives in the PIN dialog.
     */
    private fun focusAndShowKeyboard(view: View) {
        /**
         * This is to be called when the window already has focus.
         */
        fun showTheKeyboardNow() {
            // Marks the window fullscreen and requests that the soft input always be visible; the
            // method makes no direct InputMethodManager call.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }

        if (view.requestFocus()) {
            showTheKeyboardNow()
        }
    }


    /*--------------------------------------------------------------------------------*/
    /**
     * 表单验证
     */
    private fun validateForm(): Boolean {
        // 隐藏键盘
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides any open soft keyboard first, using the token of whichever view currently holds
        // focus; with no focused view nothing is hidden.
        this.currentFocus?.let { imm.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS) }

        // 验证用户名
        if (!validateField(userNameInput)) {
            Snackbar.make(rootLayout!!, "单位名称或个人姓名填写有误", Snackbar.LENGTH_SHORT).show()
            return false
        } else {
            // Removes every ordinary space, not just the ends; for example, " A B  C " is stored
            // as "ABC".
            certInfo?.userName = userNameInput?.text.toString().trim().replace(" ", "")
        }
        // 验证社会代码
        if (!validateField(cardNumInput)) {
            Snackbar.make(rootLayout!!, "社会信用代码填写有误", Snackbar.LENGTH_SHORT).show()
            return false
        } else {
            certInfo?.cardNum = cardNumInput?.text.toString()
        }
        // 验证手机号码
        if (!validateField(phoneNumInput)) {
            Snackbar.make(rootLayout!!, "手机号码填写有误", Snackbar.LENGTH_SHORT).show()
            return false
        } else {
            certInfo?.mobilePhone = phoneNumInput?.text.toString()
        }
        // 验证地区
        // 验证省份
        if (!validateField(provinceView)) {
            Snackbar.make(rootLayout!!, "请选择省份", Snackbar.LENGTH_SHORT).show()
            return false
        } else {
            // Region fields store the selected IDs, not the displayed names; an ID never chosen
            // becomes an empty string.
            certInfo?.province = provinceId ?: ""
        }
        // 验证地市
        if (!validateField(localView)) {
            Snackbar.make(rootLayout!!, "请选择城市", Snackbar.LENGTH_SHORT).show()
            return false
        } else {
            certInfo?.local = localId ?: ""
        }
        // 验证地区
        if (!validateField(areaView)) {
            Snackbar.make(rootLayout!!, "请选择地区", Snackbar.LENGTH_SHORT).show()
            return false
        } else {
            certInfo?.regArea = regAreaId ?: ""
        }
        // 验证是否同意条款
        if (agreeCheckBox != null &&!agreeCheckBox!!.isChecked) {
            Snackbar.make(rootLayout!!, "请勾选确认信息", Snackbar.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    /**
     * 验证单项
     *
     * @param targetView 验证目标
     * @return 结果
     */
    private fun validateField(targetView: EditText?): Boolean {
        // A null view always fails. The view id chooses the rule, and any id not listed below
        // passes once it is non-null.
        if (null != targetView) {
            val viewId = targetView.id
            // Trims every leading and trailing character at or below the space character, so text
            // of only spaces or control characters counts as empty.
            var editInputVal = targetView.text.toString().trim { it <= ' ' }

            if (viewId == R.id.inputUserName) {
                if ("" == editInputVal) {
                    // 验证未通过
                    userNameLayout?.error = "单位名称或个人姓名不能为空"
                    // Text fields take focus and request the keyboard when they fail; the three
                    // region fields below only set their error, since they are filled from the
                    // dropdown.
                    focusAndShowKeyboard(targetView)
                    return false
                } else {
                    userNameLayout?.isErrorEnabled = false
                }

            } else if (viewId == R.id.inputCardNum) {
                if ("" == editInputVal) {
                    // 验证未通过
                    cardNumLayout?.error = "社会信用代码不能为空"
                    focusAndShowKeyboard(targetView)
                    return false
                } else {
                    cardNumLayout?.isErrorEnabled = false
                }

            } else if (viewId == R.id.inputPhoneNum) {
                // The phone rule is delegated to InputValidator.isMobilePhone; an empty number
                // fails there too, with the same message.
                if (!InputValidator.isMobilePhone(editInputVal)) {
                    // 验证未通过
                    phoneNumLayout?.error = "请输入正确的手机号码"
                    focusAndShowKeyboard(targetView)
                    return false
                } else {
                    phoneNumLayout?.isErrorEnabled = false
                }

            } else if (viewId == R.id.inputProv) {
                if ("" == editInputVal) {
                    provinceLayout?.error = "请选择省份"
                    return false
                } else {
                    provinceLayout?.isErrorEnabled = false
                }

            } else if (viewId == R.id.inputLocal) {
                if ("" == editInputVal) {
                    localLayout?.error = "城市不能为空"
                    return false
                } else {
                    localLayout?.isErrorEnabled = false
                }

            } else if (viewId == R.id.inputAera) {
                if ("" == editInputVal) {
                    areaLayout?.error = "地区不能为空"
                    return false
                } else {
                    areaLayout?.isErrorEnabled = false
                }

            } else if (viewId == R.id.setPin) {
                if ("" == editInputVal) {
                    setPinLayout?.error = "证书口令不能为空"
                    focusAndShowKeyboard(targetView)
                    return false
                } else if (!InputValidator.isNumeric(editInputVal)) {
                    setPinLayout?.error = "证书口令为6位数字"
                    focusAndShowKeyboard(targetView)
                    return false
                } else if (editInputVal.length != 6) {
                    setPinLayout?.error = "证书口令为6位数字"
                    focusAndShowKeyboard(targetView)
                    return false
                } else {
                    setPinLayout?.isErrorEnabled = false
                }

            } else if (viewId == R.id.confirmPin) {
                if ("" == editInputVal) {
                    confirmPinLayout?.error = "证书口令不能为空"
                    focusAndShowKeyboard(targetView)
                    return false
                } else if (editInputVal != setPinInput?.text.toString()) {
                    confirmPinLayout?.error = "两次口令输入不一致"
                    focusAndShowKeyboard(targetView)
                    return false
                } else {
                    confirmPinLayout?.isErrorEnabled = false
                }

            }

            return true
        }
        return false
    }

    /**
     * Registered only on the two PIN fields. It acts on ACTION_UP by focusing the field and
     * revealing the keypad, and returns true for every event, so the EditText's own touch handling
     * never runs.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (v.id == R.id.setPin) {
            if(event.action == MotionEvent.ACTION_UP) {
                focusAndShowKeyboard(v)
                if (!keyboardShown) {
                    AppLogger.log("显示keyboard")
                    keyboardShown = true
                    keyboardView?.visibility = View.VISIBLE
                }
            }
        } else if (v.id == R.id.confirmPin) {
            if(event.action == MotionEvent.ACTION_UP) {
                focusAndShowKeyboard(v)
                if (!keyboardShown) {
                    AppLogger.log("显示keyboard")
                    keyboardShown = true
                    keyboardView?.visibility = View.VISIBLE
                }
            }
        }
        return true
    }

    /**
     * <p>Title: 在内容改变时验证字段</p>
     */

    private inner class FieldWatcher(private val watchedView: View) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // do nothing
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // do nothing
        }

        /**
         * The watched view is typed as View, hence the EditText check; validateField then picks
         * the rule from the view's id, so each edit re-validates just that one field.
         */
        override fun afterTextChanged(editable: Editable) {
            if (watchedView is EditText) {
                validateField(watchedView)
            }
        }
    }

    /**
     * Created in onCreate; stays null only if loadRegions were somehow called first, in which case
     * the null checks below skip showing it.
     */
    private var loadingDialog: AlertDialog? = null

    /**
     * 加载区域列表
     *
     * @param parentView   视图
     * @param parentRegion 父区域编码
     */
    private fun loadRegions(parentView: AppCompatAutoCompleteTextView?, parentRegion: String) {
        // Runs on the main thread so the dialogs and adapter can be touched directly; the job is
        // kept in regionsJob, which always refers to the latest call, for onDestroy to cancel.
        regionsJob = GlobalScope.launch(Dispatchers.Main) {
            if (loadingDialog != null && !loadingDialog!!.isShowing) {
                loadingDialog!!.show()
            }
            // The network call runs on the Default dispatcher, and await suspends this coroutine
            // without blocking the main thread until the response string is back.
            val result: String = async(Dispatchers.Default) {
                val request = ApiRequest(ServerConfig.baseUrl() + "/certifyServer/switchs/check_address_code", null)
                val argMap = ArrayMap<String, String?>()
                argMap.put("author_code", extraValue)
                argMap.put("parentId", parentRegion)

                val responseString = request.execute(argMap)
                AppLogger.log("区域列表结果字符串：$responseString")
                responseString
            }.await()
            if (loadingDialog != null && loadingDialog!!.isShowing) {
                loadingDialog!!.dismiss()
            }
            // 解析失败时提示原始响应
            var errorMessage: String? = result
            try {
                val obj = JSONObject(result)
                val resultCode = obj.getString("result_code")
                if ("0" == resultCode) {
                    // cityList is replaced before the names are read, so the item-click handlers
                    // index into this new list; AREANAME values fill the dropdown in the same
                    // order as the IDs.
                    cityList = obj.getJSONObject("data").getJSONArray("cityList")
                    val len = cityList!!.length()
                    val items = arrayOfNulls<String>(len)
                    // 遍历城市列表
                    for (i in 0..len - 1) {
                        items[i] = cityList!!.getJSONObject(i).getString("AREANAME")
                    }
                    // 设置下拉列表选项及触发事件
                    val adapter = ArrayAdapter<String>(
                            this@ApplyCertActivity,
                            androidx.appcompat.R.layout.support_simple_spinner_dropdown_item
                    )
                    adapter.addAll(*items)
                    // A threshold of 0 lets the dropdown open with no typed text, because the
                    // field's text may be empty when it is touched.
                    parentView!!.threshold = 0
                    parentView.setAdapter(adapter)
                    // Touching a field whose dropdown is already open closes it after the reload
                    // instead of reopening it.
                    if (parentView.isPopupShowing) {
                        parentView.dismissDropDown()
                    } else {
                        parentView.showDropDown()
                    }
                    errorMessage = null
                } else {
                    // The code and message are joined with no separator; for example, result_code
                    // "1" with msg "X" gives "1X" before the retry suffix is added.
                    errorMessage = resultCode + obj.getString("msg")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // 请求错误
            if (errorMessage != null && !errorMessage.isEmpty()) {
                AlertDialog.Builder(this@ApplyCertActivity)
                        .setTitle("提示")
                        .setMessage(errorMessage + ",请稍后重试")
                        .setPositiveButton("知道了", DialogInterface.OnClickListener { dialogInterface, _ ->
                            dialogInterface.dismiss()
                        })
                        .create()
                        .show()
            }

        }
    }
}
