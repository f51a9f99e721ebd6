package com.seldebex.commonlibsinterface.bean

import java.io.Serializable

/**
 * The identity the apply page collects; the server page reads it back from the page's result.
 */
class UserCertInfo2 : Serializable {
    var userName: String? = null
    var cardNum: String? = null
    var mobilePhone: String? = null
    var province: String? = null
    var local: String? = null
    var regArea: String? = null
}
