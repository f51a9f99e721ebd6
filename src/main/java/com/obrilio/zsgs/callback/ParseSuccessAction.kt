/*
 * Parses a response body as JSON when invoked and passes its success flag and message to
 * call.result, reporting false with a fixed message if parsing throws.
 */
package com.obrilio.zsgs.callback

import com.cloudwise.agent.app.mobile.g2.JSONObjectInjector
import com.lzy.okgo.model.Response
import org.json.JSONObject

internal class ParseSuccessAction(res: Response<*>, call: BaseJsonCall) : () -> Unit {


  private val res = res
  private val call = call
  override fun invoke() {
    val body = res.body() as String?
    try {
      val s: JSONObject = JSONObjectInjector.JSONObjectInjector(
        body,
        "com/obrilio/zsgs/callback/BaseJsonCall\$onSuccess\$\$inlined\$let\$lambda\$1",
        "invoke"
      )
      // Missing or mistyped keys fall back to false and an empty message instead of throwing.
      val success: Boolean = s.optBoolean("success", false)
      val msg: String = s.optString("msg", "")

      call.result(success, msg)
    } catch (e: Exception) {
      e.printStackTrace()
      call.result(false, "数据类型异常")
    }
  }
}
