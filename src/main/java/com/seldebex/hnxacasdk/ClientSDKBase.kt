/*
 * Declares the certificate SDK's operations: applying for certificates, key generation, plain and
 * P7 signing of strings, bytes, hashes and batches, digital envelopes, symmetric and asymmetric
 * crypto, hashing, PIN change, certificate lookup and deletion, QR codes, random numbers, face and
 * ID-card checks, and code scanning. Most operations report through a callback object instead of a
 * return value, and that callback's first Strings are flag, usually businessNo, resultCode and
 * resultDesc, followed by the payload. Most operations come in pairs: an abstract method taking a
 * callback interface, and a default method taking a Kotlin function type. The default wraps the
 * lambda in an anonymous callback object and forwards every argument unchanged. Implementers
 * supply only the abstract methods, and the lambda forms then work with no further code.
 */
package com.seldebex.hnxacasdk

import android.graphics.Bitmap
import com.seldebex.hnxacasdk.bean.UserCertInfo
import com.seldebex.hnxacasdk.interfaces.ClientCertApplyCallback
import com.seldebex.hnxacasdk.interfaces.ClientCertOperateCallback
import com.seldebex.hnxacasdk.interfaces.ClientCertOperateCallbackByte
import com.seldebex.hnxacasdk.interfaces.ClientCertOperateCallbackMap
import com.seldebex.hnxacasdk.interfaces.ClientCertSignCallback
import com.seldebex.hnxacasdk.interfaces.ClientCertSignCallbackMap
import com.seldebex.hnxacasdk.interfaces.FaceCompareBitmapCallback
import com.seldebex.hnxacasdk.interfaces.GeneratorQrCodeBitmapCallback

/**
 * 证书 SDK 统一接口
 */
interface ClientSDKBase {
    /**
     * 是否显示加载页面
     */
    fun isShowLoadingPage(isShowLoading:Boolean)

    /**
     * 操作是否需要登录，如果不需要登录，可以设置为true
     */
    fun donotLogin(donotLogin:Boolean)

    /**
     * 证书申请(用户中心页面)
     * -----------------------------------
     * certResultCallback  密钥申请结果回调
     */
    fun applyCertWithPage(certResultCallback: ClientCertApplyCallback)

    /**
     * 证书申请(用户中心页面)
     * -----------------------------------
     * certResultCallback  密钥申请结果回调
     */
    fun applyCertWithPage(certResultCallback: (String, String, String, String) -> Unit) {
        // The lambda is wrapped in an anonymous ClientCertApplyCallback so this call binds to the
        // abstract overload. Passing certResultCallback itself here would resolve back to this
        // same function-typed default method and recurse until the stack overflows.
        applyCertWithPage(
            object : ClientCertApplyCallback {
                // The apply callback has no businessNo, so only four Strings flow through: flag,
                // resultCode, resultDesc and result.
                override fun resultCallback(
                    flag: String,
                    resultCode: String,
                    resultDesc: String,
                    result: String
                ) {
                    // Forwards the four values in the order received. All are String, so a
                    // reordering here would still compile but would hand the lambda mislabelled
                    // values.
                    certResultCallback(flag, resultCode, resultDesc, result)
                }
            }
        )
    }

    /**
     * 证书申请(设置密码，用户中心页面)
     * -----------------------------------
     *  userCertInfo 证书申请的请求参数结构体 JSON格式，使用UserCertInfo
     *  certResultCallback  密钥申请结果回调
     */
    fun applyCertWithSetPinPage(
        userCertInfo: UserCertInfo,
        certResultCallback: ClientCertApplyCallback
    )

    /**
     * 证书申请(设置密码，用户中心页面)
     * -----------------------------------
     *  userCertInfo 证书申请的请求参数结构体 JSON格式，使用UserCertInfo
     *  certResultCallback  密钥申请结果回调
     */
    fun applyCertWithSetPinPage(
        userCertInfo: UserCertInfo,
        certResultCallback: (String, String, String, String) -> Unit
    ) {
        // userCertInfo is passed on untouched. Only the callback changes form, from lambda to
        // ClientCertApplyCallback, and that type is what selects the abstract overload over this
        // one.
        applyCertWithSetPinPage(
            userCertInfo, object : ClientCertApplyCallback {
                // Invoked by the implementation with the same four-String shape as
                // applyCertWithPage.
                override fun resultCallback(
                    flag: String,
                    resultCode: String,
                    resultDesc: String,
                    result: String
                ) {
                    // The lambda runs on whichever thread the implementation calls resultCallback
                    // from. The adapter neither switches threads nor catches what the lambda
                    // throws.
                    certResultCallback(flag, resultCode, resultDesc, result)
                }
            }
        )
    }

    /**
     * 证书申请(密码可自行控制，无页面)
     * -----------------------------------
     *  pin 用户密码
     *  userCertInfo 申请证书所需信息，JSON格式，使用UserCertInfo
     *  certResultCallback 申请证书结果回调
     */
    fun applyCertNoPage(
        pin: String,
        userCertInfo: UserCertInfo,
        certResultCallback: ClientCertApplyCallback
    )

    /**
     * 证书申请(密码可自行控制，无页面)
     * -----------------------------------
     *  pin 用户密码
     *  userCertInfo 申请证书所需信息，JSON格式，使用UserCertInfo
     *  certResultCallback 申请证书结果回调
     */
    fun applyCertNoPage(
        pin: String,
        userCertInfo: UserCertInfo,
        certResultCallback: (String, String, String, String) -> Unit
    ) {
        // The order pin, userCertInfo, callback is kept as declared. Each call builds a fresh
        // anonymous callback that captures only this call's lambda, so concurrent requests do not
        // share a callback instance.
        applyCertNoPage(pin, userCertInfo, object : ClientCertApplyCallback {
            // Overrides the single callback method, so the object is complete and needs no other
            // members.
            override fun resultCallback(
                flag: String,
                resultCode: String,
                resultDesc: String,
                result: String
            ) {
                // Relays each invocation one-for-one. The adapter adds no once-only guard, so the
                // lambda runs as many times as the implementation reports.
                certResultCallback(flag, resultCode, resultDesc, result)
            }
        })
    }

    /**
     * 生成密钥对(无页面)
     * ---------------------------------
     *  businessNo String 业务流水号
     *  pin String 用户密码
     *  certOperateCallback 操作结果回调
     */
    fun generatroKeyPair(
        businessNo: String,
        pin: String,
        certOperateCallback: ClientCertOperateCallback
    )

    /**
     * 生成密钥对(无页面)
     * ---------------------------------
     *  businessNo String 业务流水号
     *  pin String 用户密码
     *  certOperateCallback 操作结果回调
     */
    fun generatroKeyPair(
        businessNo: String,
        pin: String,
        certOperateCallback: (String, String, String, String, String) -> Unit
    ) {
        // Arguments go through as businessNo, pin, callback. Both String parameters sit side by
        // side, so swapping them compiles silently. The method name must match the abstract
        // declaration exactly for this forward to compile.
        generatroKeyPair(businessNo, pin, object : ClientCertOperateCallback {
            // This businessNo parameter shadows the method's own businessNo argument. The lambda
            // therefore receives the value the implementation reports back, not the one the caller
            // sent.
            override fun resultCallback(
                flag: String,
                businessNo: String,
                resultCode: String,
                resultDesc: String,
                result: String
            ) {
                // Five Strings are forwarded positionally: flag, businessNo, resultCode,
                // resultDesc, result.
                certOperateCallback(flag, businessNo, resultCode, resultDesc, result)
            }
        })
    }


    /**
     * 获取证书签名
     * -------------------------
     *  businessNo String 业务流水号
     *  data String 待签名的内容，字符串格式
     *  certSignCallback 签名证书结果回调
     */
    fun signDataWithPage(
        businessNo: String,
        data: String,
        certSignCallback: ClientCertSignCallback
    )

    /**
     * 获取证书签名
     * -------------------------
     *  businessNo String 业务流水号
     *  data String 待签名的内容，字符串格式
     *  certSignCallback 签名证书结果回调
     */
    fun signDataWithPage(
        businessNo: String,
        data: String,
        certSignCallback: (String, String, String, String, String, String, String) -> Unit
    ) {
        // The string data goes through unchanged. Results come back through
        // ClientCertSignCallback, which reports the signing certificate, signature data and signed
        // content as three separate fields.
        signDataWithPage(businessNo, data, object : ClientCertSignCallback {
            // Seven Strings arrive: flag, businessNo, resultCode and resultDesc, then signCert,
            // signData and signContent.
            override fun resultCallback(
                flag: String,
                businessNo: String,
                resultCode: String,
                resultDesc: String,
                signCert: String,
                signData: String,
                signContent: String
            ) {
                // Forwards all seven values by position. signCert, signData and signContent are
                // all String, so any transposition among them would compile and go unnoticed.
                certSignCallback(
                    flag,
                    businessNo,
                    resultCode,
                    resultDesc,
                    signCert,
                    signData,
                    signContent
                )
            }
        })
    }

    /**
     * 获取证书签名
     * businessNo String 业务流水号
     * data String 待签名的内容，字符串格式
     * pin String 用户密码
     * certSignCallback 签名证书结果回调
     */
    fun signDataNoPage(
        pin: String,
        businessNo: String,
        data: String,
        certSignCallback: ClientCertSignCallback
    )

    /**
     * 获取证书签名
     * businessNo String 业务流水号
     * data String 待签名的内容，字符串格式
     * pin String 用户密码
     * certSignCallback 签名证书结果回调
     */
    fun signDataNoPage(
        pin: String,
        businessNo: String,
        data: String,
        certSignCallback: (String, String, String, String, String, String, String) -> Unit
    ) {
        // The declared order is pin, businessNo, data, and the forward keeps it. Callers passing
        // three Strings positionally must follow this order, because a mix-up still type-checks.
        signDataNoPage(pin, businessNo, data, object : ClientCertSignCallback {
            // Same seven-field signing callback as signDataWithPage.
            override fun resultCallback(
                flag: String,
                businessNo: String,
                resultCode: String,
                resultDesc: String,
                signCert: String,
                signData: String,
                signContent: String
            ) {
                // Relays the signature fields unchanged. The adapter does no decoding or
                // validation of signCert, signData or signContent.
                certSignCallback(
                    flag,
                    businessNo,
                    resultCode,
                    resultDesc,
                    signCert,
                    signData,
                    signContent
                )
            }
        })
    }

    /**
     * 获取证书签名P7
     * ---------------------------------
     *  businessNo String 业务流水号
     *  data String 待签名的数据，字符串类型
     *  certResultCallback 签名证书结果回调
     */
    fun signDataP7WithPage(
        businessNo: String,
        data: String,
        certResultCallback: ClientCertOperateCallback
    )

    /**
     * 获取证书签名P7
     * ---------------------------------
     *  businessNo String 业务流水号
     *  data String 待签名的数据，字符串类型
     *  certResultCallback 签名证书结果回调
     */
    fun signDataP7WithPage(
        businessNo: String,
        data: String,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        // The P7 form reports through ClientCertOperateCallback, whose single result String
        // replaces the three signing fields that signDataWithPage returns.
        signDataP7WithPage(businessNo,data,object :ClientCertOperateCallback{
            // Five-String operate callback. Its businessNo shadows the argument of the same name.
            override fun resultCallback(
                flag: String,
                businessNo: String,
                resultCode: String,
                resultDesc: String,
                result: String
            ) {
                // Forwards flag, businessNo, resultCode, resultDesc and result in that order.
                certResultCallback(flag,businessNo,resultCode,resultDesc,result)
            }
        })
    }

    /**
     * 获取证书签名P7
     * ---------------------------------
     *  businessNo String 业务流水号
     *  data String 待签名的数据，字符串类型
     *  pin String 用户密码
     *  certResultCallback 签名证书结果回调
     */
    fun signDataP7NoPage(
        pin: String,
        businessNo: String,
        data: String,
        certResultCallback: ClientCertOperateCallback
    )

    /**
     * 获取证书签名P7
     * ---------------------------------
     *  businessNo String 业务流水号
     *  data String 待签名的数据，字符串类型
     *  pin String 用户密码
     *  certResultCallback 签名证书结果回调
     */
    fun signDataP7NoPage(
        pin: String,
        businessNo: String,
        data: String,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        // pin leads, then businessNo and data, mirroring the abstract signDataP7NoPage. The
        // forward keeps this order exactly.
        signDataP7NoPage(pin,businessNo,data,object :ClientCertOperateCallback{
            // The implementation calls this with the outcome of the P7 signing.
            override fun resultCallback(
                flag: String,
                businessNo: String,
                resultCode: String,
                resultDesc: String,
                result: String
            ) {
                // Passes the single result String through. Any encoding of that payload is decided
                // by the implementation, not by this adapter.
                certResultCallback(flag,businessNo,resultCode,resultDesc,result)
            }
        })
    }

    /**
     * 获取证书签名Hash值
     * ---------------------------------
     *  businessNo String 业务流水号
     *  hashData String hash数据，且需要是base64编码方式
     *  certSignCallback 签名证书结果回调
     */
    fun signHashDataWithPage(
        businessNo: String,
        hashData: String,
        certSignCallback: ClientCertSignCallback
    )

    /**
     * 获取证书签名Hash值
     * ---------------------------------
     *  businessNo String 业务流水号
     *  hashData String hash数据，且需要是base64编码方式
     *  certSignCallback 签名证书结果回调
     */
    fun signHashDataWithPage(
        businessNo: String,
        hashData: String,
        certSignCallback: (String, String, String, String, String, String, String) -> Unit
    ) {
        // hashData is forwarded exactly as given. The adapter does not check or decode the base64
        // text, so malformed input reaches the implementation unchanged.
        signHashDataWithPage(businessNo, hashData, object : ClientCertSignCallback {
            // Receives the same seven-field result as the data-signing methods.
            override fun resultCallback(
                flag: String,
                businessNo: String,
                resultCode: String,
                resultDesc: String,
                signCert: String,
                signData: String,
                signContent: String
            ) {
                // Positional relay of the seven values. signCert, signData and signContent keep
                // their slots.
                certSignCallback(
                    flag,
                    businessNo,
                    resultCode,
                    resultDesc,
                    signCert,
                    signData,
                    signContent
                )
            }
        })
    }

    /**
     * 获取证书签名Hash值
     * ---------------------------------
     *  businessNo String 业务流水号
     *  pin String 用户密码
     *  hashData String hash数据，且需要是base64编码方式
     *  certSignCallback 签名证书结果回调
     */
    fun signHashDataNoPage(
        pin: String,
        businessNo: String,
        hashData: String,
        certSignCallback: ClientCertSignCallback
    )

    /**
     * 获取证书签名Hash值
     * ---------------------------------
     *  businessNo String 业务流水号
     *  pin String 用户密码
     *  hashData String hash数据，且需要是base64编码方式
     *  certSignCallback 签名证书结果回调
     */
    fun signHashDataNoPage(
        pin: String,
        businessNo: String,
        hashData: String,
        certSignCallback: (String, String, String, String, String, String, String) -> Unit
    ) {
        // The order pin, businessNo, hashData matches the abstract method. All three are String,
        // so the compiler cannot catch a swap here or at the caller.
        signHashDataNoPage(pin, businessNo, hashData, object : ClientCertSignCallback {
            // Signing callback with flag, businessNo, resultCode, resultDesc and the three
            // signature fields.
            override fun resultCallback(
                flag: String,
                businessNo: String,
                resultCode: String,
                resultDesc: String,
                signCert: String,
                signData: String,
                signContent: String
            ) {
                // Relays the signature fields to the lambda in received order.
                certSignCallback(
                    flag,
                    businessNo,
                    resultCode,
                    resultDesc,
                    signCert,
                    signData,
                    signContent
                )
            }
        })
    }

    /**
     * 获取证书P7签名Hash值
     * ---------------------------------
     *  businessNo String 业务流水号
     *  hashData String hash数据，且需要是base64编码方式
     *  certResultCallback 签名证书结果回调
     */
    fun signHashDataP7WithPage(
        businessNo: String,
        hashData: String,
        certResultCallback: ClientCertOperateCallback
    )

    /**
     * 获取证书P7签名Hash值
     * ---------------------------------
     *  businessNo String 业务流水号
     *  hashData String hash数据，且需要是base64编码方式
     *  certResultCallback 签名证书结果回调
     */
    fun signHashDataP7WithPage(
        businessNo: String,
        hashData: String,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        // The hash P7 variant returns one result String through ClientCertOperateCallback rather
        // than separate certificate and signature fields.
        signHashDataP7WithPage(businessNo, hashData, object : ClientCertOperateCallback {
            // Five-String result. businessNo here is the implementation's reported value.
            override fun resultCallback(
                flag: String,
                businessNo: String,
                resultCode: String,
                resultDesc: String,
                result: String
            ) {
                // Passes the five values through unchanged.
                certResultCallback(flag, businessNo, resultCode, resultDesc, result)
            }
        })
    }

    /**
     * 获取证书P7签名Hash值
     * ---------------------------------
     *  businessNo String 业务流水号
     *  pin String 用户密码
     *  hashData String hash数据，且需要是base64编码方式
     *  certResultCallback 签名证书结果回调
     */
    fun signHashDataP7NoPage(
        pin: String,
        businessNo: String,
        hashData: String,
        certResultCallback: ClientCertOperateCallback
    )

    /**
     * 获取证书P7签名Hash值
     * ---------------------------------
     *  businessNo String 业务流水号
     *  pin String 用户密码
     *  hashData String hash数据，且需要是base64编码方式
     *  certResultCallback 签名证书结果回调
     */
    fun signHashDataP7NoPage(
        pin: String,
        businessNo: String,
        hashData: String,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        // pin first, then businessNo and base64 hashData. The adapter forwards them without
        // inspection.
        signHashDataP7NoPage(pin, businessNo, hashData, object : ClientCertOperateCallback {
            // Called back with the P7 signing outcome for the hash.
            override fun resultCallback(
                flag: String,
                businessNo: String,
                resultCode: String,
                resultDesc: String,
                result: String
            ) {
                // Straight positional relay. Nothing is filtered or transformed.
                certResultCallback(flag, businessNo, resultCode, resultDesc, result)
            }
        })
    }

    /**
     * 获取证书签名Hash值
     * ---------------------------------
     *  businessNo String 业务流水号
     *  hashData byte[] hash数据，byte[]格式
     *  certSignCallback 签名证书结果回调
     */
    fun signHashDataWithPageByte(
        businessNo: String,
        hashData: ByteArray,
        certSignCallback: ClientCertSignCallback
    )

    /**
     * 获取证书签名Hash值
     * ---------------------------------
     *  businessNo String 业务流水号
     *  hashData byte[] hash数据，byte[]格式
     *  certSignCallback 签名证书结果回调
     */
    fun signHashDataWithPageByte(
        businessNo: String,
        hashData: ByteArray,
        certSignCallback: (String, String, String, String, String, String, String) -> Unit
    ) {
        // The hash is a ByteArray here, and the adapter hands on the same array reference without
        // copying it. The result still arrives as seven Strings through ClientCertSignCallback.
        signHashDataWithPageByte(businessNo, hashData, object : ClientCertSignCallback {
            // The result is still textual even though the input was bytes: signCert, signData and
            // signContent are String.
            override fun resultCallback(
                flag: String,
                businessNo: String,
                resultCode: String,
                resultDesc: String,
                signCert: String,
                signData: String,
                signContent: String
            ) {
                // Relays the seven String fields to the lambda.
                certSignCallback(
                    flag,
                    businessNo,
                    resultCode,
                    resultDesc,
                    signCert,
                    signData,
                    signContent
                )
            }
        })
    }

    /**
     * 获取证书签名Hash值
     * ---------------------------------
     *  businessNo String 业务流水号
     *  pin String 用户密码
     *  hashData byte[] hash数据，byte[]格式
     *  certSignCallback 签名证书结果回调
     */
    fun signHashDataNoPageByte(
        pin: String,
        businessNo: String,
        hashData: ByteArray,
        certSignCallback: ClientCertSignCallback
    )

    /**
     * 获取证书签名Hash值
     * ---------------------------------
     *  businessNo String 业务流水号
     *  pin String 用户密码
     *  hashData byte[] hash数据，byte[]格式
     *  certSignCallback 签名证书结果回调
     */
    fun signHashDataNoPageByte(
        pin: String,
        businessNo: String,
        hashData: ByteArray,
        certSignCallback: (String, String, String, String, String, String, String) -> Unit
    ) {
        // pin, businessNo and the raw hash bytes are forwarded in declared order. Only the
        // callback shape differs from the abstract overload.
        signHashDataNoPageByte(pin, businessNo, hashData, object : ClientCertSignCallback {
            // Seven-field signing callback.
            override fun resultCallback(
                flag: String,
                businessNo: String,
                resultCode: String,
                resultDesc: String,
                signCert: String,
                signData: String,
                signContent: String
            ) {
                // Positional forward to the caller's lambda.
                certSignCallback(
                    flag,
                    businessNo,
                    resultCode,
                    resultDesc,
                    signCert,
                    signData,
                    signContent
                )
            }
        })
    }

    /**
     * 获取证书签名P7
     * ---------------------------------
     *  businessNo String 业务流水号
     *  hashData byte[] hash数据，byte[]格式
     *  certResultCallback 证书操作结构回调
     */
    fun signHashDataP7WithPageByte(
        businessNo: String,
        hashData: ByteArray,
        certResultCallback: ClientCertOperateCallback
    )

    /**
     * 获取证书签名P7
     * ---------------------------------
     *  businessNo String 业务流水号
     *  hashData byte[] hash数据，byte[]格式
     *  certResultCallback 证书操作结构回调
     */
    fun signHashDataP7WithPageByte(
        businessNo: String,
        hashData: ByteArray,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        // The byte hash is signed in P7 form, and the single String result comes back through
        // ClientCertOperateCallback.
        signHashDataP7WithPageByte(businessNo, hashData, object : ClientCertOperateCallback {
            // Receives flag, businessNo, resultCode, resultDesc and result.
            override fun resultCallback(
                flag: String,
                businessNo: String,
                resultCode: String,
                resultDesc: String,
                result: String
            ) {
                // Forwards the five values as received.
                certResultCallback(flag, businessNo, resultCode, resultDesc, result)
            }

        })
    }

    /**
     * 获取证书签名P7
     * ---------------------------------
     *  businessNo String 业务流水号
     *  pin String 用户密码
     *  hashData byte[] hash数据，byte[]格式
     *  certResultCallback 证书操作结构回调
     */
    fun signHashDataP7NoPageByte(
        pin: String,
        businessNo: String,
        hashData: ByteArray,
        certResultCallback: ClientCertOperateCallback
    )

    /**
     * 获取证书签名P7
     * ---------------------------------
     *  businessNo String 业务流水号
     *  pin String 用户密码
     *  hashData byte[] hash数据，byte[]格式
     *  certResultCallback 证书操作结构回调
     */
    fun signHashDataP7NoPageByte(
        pin: String,
        businessNo: String,
        hashData: ByteArray,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        // pin, then businessNo, then the hash array. The adapter keeps the order and passes the
        // array reference as is.
        signHashDataP7NoPageByte(pin, businessNo, hashData, object : ClientCertOperateCallback {
            // Five-String operate callback.
            override fun resultCallback(
                flag: String,
                businessNo: String,
                resultCode: String,
                resultDesc: String,
                result: String
            ) {
                // Relays each invocation to the lambda. Any exception thrown by the lambda
                // propagates to the implementation's caller.
                certResultCallback(flag, businessNo, resultCode, resultDesc, result)
            }

        })
    }

    /**
     * 获取证书签名
     * ---------------------------------
     *  businessNo String 业务流水号
     *  data byte[] 待签名的内容
     *  certSignCallback 证书操作结构回调
     */
    fun signDataWithPageByte(
        businessNo: String,
        data: ByteArray,
        certSignCallback: ClientCertSignCallback
    )


    /**
     * 获取证书签名
     * ---------------------------------
     *  businessNo String 业务流水号
     *  data byte[] 待签名的内容
     *  certSignCallback 证书操作结构回调
     */
    fun signDataWithPageByte(
        businessNo: String,
        data: ByteArray,
        certSignCallback: (String, String, String, String, String, String, String) -> Unit
    ) {
        // Raw data bytes are passed on for signing, and the signature returns as Strings via
        // ClientCertSignCallback.
        signDataWithPageByte(businessNo, data, object : ClientCertSignCallback {
            // Seven-field signing result.
            override fun resultCallback(
                flag: String,
                businessNo: String,
                resultCode: String,
                resultDesc: String,
                signCert: String,
                signData: String,
                signContent: String
            ) {
                // Positional relay. A change to ClientCertSignCallback's parameter list must be
                // mirrored in every adapter like this one.
                certSignCallback(
                    flag,
                    businessNo,
                    resultCode,
                    resultDesc,
                    signCert,
                    signData,
                    signContent
                )
            }
        })
    }


    /**
     * 获取证书签名
     * ---------------------------------
     *  businessNo String 业务流水号
     *  pin String 用户密码
     *  data byte[] 待签名的内容
     *  certSignCallback 证书操作结构回调
     */
    fun signDataNoPageByte(
        pin: String,
        businessNo: String,
        data: ByteArray,
        certSignCallback: ClientCertSignCallback
    )

    /**
     * 获取证书签名
     * ---------------------------------
     *  businessNo String 业务流水号
     *  pin String 用户密码
     *  data byte[] 待签名的内容
     *  certSignCallback 证书操作结构回调
     */
    fun signDataNoPageByte(
        pin: String,
        businessNo: String,
        data: ByteArray,
        certSignCallback: (String, String, String, String, String, String, String) -> Unit
    ) {
        // pin, businessNo and data go to the abstract method in the declared order.
        signDataNoPageByte(pin, businessNo, data, object : ClientCertSignCallback {
            // Called with the signature fields for the byte data.
            override fun resultCallback(
                flag: String,
                businessNo: String,
                resultCode: String,
                resultDesc: String,
                signCert: String,
                signData: String,
                signContent: String
            ) {
                // Forwards the seven values unchanged.
                certSignCallback(
                    flag,
                    businessNo,
                    resultCode,
                    resultDesc,
                    signCert,
                    signData,
                    signContent
                )
            }
        })
    }

    /**
     * 获取证书P7签名
     * ---------------------------------
     *  businessNo String 业务流水号
     *  data byte[] 待签名的内容
     *  certResultCallback 证书操作结构回调
     */
    fun signDataP7WithPageByte(
        businessNo: String,
        data: ByteArray,
        certResultCallback: ClientCertOperateCallback
    )

    /**
     * 获取证书P7签名
     * ---------------------------------
     *  businessNo String 业务流水号
     *  data byte[] 待签名的内容
     *  certResultCallback 证书操作结构回调
     */
    fun signDataP7WithPageByte(
        businessNo: String,
        data: ByteArray,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        // P7 signing of raw bytes, reporting one String result through ClientCertOperateCallback.
        signDataP7WithPageByte(businessNo, data, object : ClientCertOperateCallback {
            // Five-String result.
            override fun resultCallback(
                flag: String,
                businessNo: String,
                resultCode: String,
                resultDesc: String,
                result: String
            ) {
                // Passes the result on untouched.
                certResultCallback(flag, businessNo, resultCode, resultDesc, result)
            }
        })
    }

    /**
     * 获取证书P7签名
     * ---------------------------------
     *  businessNo String 业务流水号
     *  pin String 用户密码
     *  data byte[] 待签名的内容
     *  certResultCallback 证书操作结构回调
     */
    fun signDataP7NoPageByte(
        pin: String,
        businessNo: String,
        data: ByteArray,
        certResultCallback: ClientCertOperateCallback
    )

    /**
     * 获取证书P7签名
     * ---------------------------------
     *  businessNo String 业务流水号
     *  pin String 用户密码
     *  data byte[] 待签名的内容
     *  certResultCallback 证书操作结构回调
     */
    fun signDataP7NoPageByte(
        pin: String,
        businessNo: String,
        data: ByteArray,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        // pin precedes businessNo and data here. The forward preserves that order.
        signDataP7NoPageByte(pin, businessNo, data, object : ClientCertOperateCallback {
            // Five-String operate callback for the P7 result.
            override fun resultCallback(
                flag: String,
                businessNo: String,
                resultCode: String,
                resultDesc: String,
                result: String
            ) {
                // Relays the values in received order.
                certResultCallback(flag, businessNo, resultCode, resultDesc, result)
            }

        })
    }

    /**
     * 签名批量
     * ---------------------------------
     *  businessNo String 业务流水号
     *  datas 待签名的内容集合
     *  certSignCallback 证书签名结构回调
     */
    fun signDatasWithPageByte(
        businessNo: String,
        datas: MutableMap<String, ByteArray>,
        certSignCallback: ClientCertSignCallbackMap
    )

    /**
     * 签名批量
     * ---------------------------------
     *  businessNo String 业务流水号
     *  datas 待签名的内容集合
     *  certSignCallback 证书签名结构回调
     */
    fun signDatasWithPageByte(
        businessNo: String,
        datas: MutableMap<String, ByteArray>,
        certSignCallback: (String, String, String, String, String, MutableMap<String, String>) -> Unit
    ) {
        // datas maps caller-chosen String keys to byte arrays, and the same map instance is passed
        // on. Results return as a String-to-String map plus one signCert shared by the whole
        // batch.
        signDatasWithPageByte(businessNo, datas, object : ClientCertSignCallbackMap {
            // Six values arrive: the four status Strings, signCert, and the per-item result map.
            override fun resultCallback(
                flag: String,
                businessNo: String,
                resultCode: String,
                resultDesc: String,
                signCert: String,
                results: MutableMap<String, String>
            ) {
                // The results map is forwarded by reference. The adapter neither copies nor
                // filters it.
                certSignCallback(flag, businessNo, resultCode, resultDesc, signCert, results)
            }
        })
    }

    /**
     * 签名批量
     * ---------------------------------
     *  pin String 用户密码
     *  businessNo String 业务流水号
     *  datas 待签名的内容集合
     *  certSignCallback 证书签名结构回调
     */
    fun signDatasNoPageByte(
        pin: String,
        businessNo: String,
        datas: MutableMap<String, ByteArray>,
        certSignCallback: ClientCertSignCallbackMap
    )

    /**
     * 签名批量
     * ---------------------------------
     *  pin String 用户密码
     *  businessNo String 业务流水号
     *  datas 待签名的内容集合
     *  certSignCallback 证书签名结构回调
     */
    fun signDatasNoPageByte(
        pin: String,
        businessNo: String,
        datas: MutableMap<String, ByteArray>,
        certSignCallback: (String, String, String, String, String, MutableMap<String, String>?) -> Unit
    ) {
        // The lambda's map parameter is declared nullable, wider than the non-null map this
        // callback receives. This adapter therefore never hands it null, yet lambdas written to
        // expect null still compile.
        signDatasNoPageByte(pin, businessNo, datas, object : ClientCertSignCallbackMap {
            // The callback's results map is non-null, unlike the lambda type it feeds.
            override fun resultCallback(
                flag: String,
                businessNo: String,
                resultCode: String,
                resultDesc: String,
                signCert: String,
                results: MutableMap<String, String>
            ) {
                // A non-null map passes into the nullable lambda slot with no conversion needed.
                certSignCallback(flag, businessNo, resultCode, resultDesc, signCert, results)
            }

        })
    }

    /**
     * 批量P7数据签名
     * ---------------------------------
     *  businessNo String 业务流水号
     *  datas 待签名的内容集合
     *  certResultCallback 证书签名回调
     */
    fun signDatasP7WithPageByte(
        businessNo: String,
        datas: MutableMap<String, ByteArray>,
        certResultCallback: ClientCertOperateCallbackMap
    )

    /**
     * 批量P7数据签名
     * ---------------------------------
     *  businessNo String 业务流水号
     *  datas 待签名的内容集合
     *  certResultCallback 证书签名回调
     */
    fun signDatasP7WithPageByte(
        businessNo: String,
        datas: MutableMap<String, ByteArray>,
        certResultCallback: (String, String, String, String, MutableMap<String, ByteArray>) -> Unit
    ) {
        // The P7 batch form returns per-item results as ByteArray values in a String-keyed map,
        // and there is no signCert field, unlike signDatasWithPageByte.
        signDatasP7WithPageByte(businessNo, datas, object : ClientCertOperateCallbackMap {
            // Five values arrive: four status Strings and the byte-valued results map.
            override fun resultCallback(
                flag: String,
                businessNo: String,
                resultCode: String,
                resultDesc: String,
                results: MutableMap<String, ByteArray>
            ) {
                // Forwards the results map reference unchanged.
                certResultCallback(flag, businessNo, resultCode, resultDesc, results)
            }
        })
    }

    /**
     * 批量P7数据签名
     * ---------------------------------
     *  pin String 用户密码
     *  businessNo String 业务流水号
     *  datas 待签名的内容集合
     *  certResultCallback 证书签名回调
     */
    fun signDatasP7NoPageByte(
        pin: String,
        businessNo: String,
        datas: MutableMap<String, ByteArray>,
        certResultCallback: ClientCertOperateCallbackMap
    )

    /**
     * 批量P7数据签名
     * ---------------------------------
     *  pin String 用户密码
     *  businessNo String 业务流水号
     *  datas 待签名的内容集合
     *  certResultCallback 证书签名回调
     */
    fun signDatasP7NoPageByte(
        pin: String,
        businessNo: String,
        datas: MutableMap<String, ByteArray>,
        certResultCallback: (String, String, String, String, MutableMap<String, ByteArray>) -> Unit
    ) {
        // pin comes first, then businessNo and the datas map. This is the callback-free lambda
        // form of the P7 batch signer.
        signDatasP7NoPageByte(pin, businessNo, datas, object : ClientCertOperateCallbackMap {
            // Receives the batch P7 results keyed as the implementation reports them.
            override fun resultCallback(
                flag: String,
                businessNo: String,
                resultCode: String,
                resultDesc: String,
                results: MutableMap<String, ByteArray>
            ) {
                // Relays the five values in order.
                certResultCallback(flag, businessNo, resultCode, resultDesc, results)
            }
        })
    }

    /**
     * 证书加密信封
     * -------------------------
     *  businessNo String 业务流水号
     *  inputData String 待加密的内容（字符串）
     *  cert String 对方证书base64编码
     *  certResultCallback 证书操作回调结果
     */
    fun makeEnvelopeWithPage(
        businessNo: String,
        inputData: String,
        cert: String,
        certResultCallback: ClientCertOperateCallback
    )

    /**
     * 证书加密信封
     * -------------------------
     *  businessNo String 业务流水号
     *  inputData String 待加密的内容（字符串）
     *  cert String 对方证书base64编码
     *  certResultCallback 证书操作回调结果
     */
    fun makeEnvelopeWithPage(
        businessNo: String,
        inputData: String,
        cert: String,
        certResultCallback: ((String, String, String, String, String) -> Unit)
    ) {
        // businessNo, inputData and cert are three adjacent Strings forwarded by position. Passing
        // the certificate where the data belongs would compile and only fail inside the
        // implementation.
        makeEnvelopeWithPage(businessNo, inputData, cert, object : ClientCertOperateCallback {
            // Five-String result for the envelope.
            override fun resultCallback(
                flag: String,
                businessNo: String,
                resultCode: String,
                resultDesc: String,
                result: String
            ) {
                // Passes the envelope result through unchanged.
                certResultCallback(flag, businessNo, resultCode, resultDesc, result)
            }
        })
    }

    /**
     * 证书加密信封
     * -------------------------
     *  pin String 用户密码
     *  businessNo String 业务流水号
     *  inputData String 待加密的内容（字符串）
     *  cert String 对方证书base64编码
     *  certResultCallback 证书操作回调结果
     */
    fun makeEnvelopeNoPage(
        pin: String,
        businessNo: String,
        inputData: String,
        cert: String,
        certResultCallback: ClientCertOperateCallback
    )

    /**
     * 证书加密信封
     * -------------------------
     *  pin String 用户密码
     *  businessNo String 业务流水号
     *  inputData String 待加密的内容（字符串）
     *  cert String 对方证书base64编码
     *  certResultCallback 证书操作回调结果
     */
    fun makeEnvelopeNoPage(
        pin: String,
        businessNo: String,
        inputData: String,
        cert: String,
        certResultCallback: ((String, String, String, String, String) -> Unit)
    ) {
        // Four Strings are forwarded in the order pin, businessNo, inputData, cert, matching the
        // abstract makeEnvelopeNoPage.
        makeEnvelopeNoPage(pin, businessNo, inputData, cert, object : ClientCertOperateCallback {
            // Operate callback reporting the envelope outcome.
            override fun resultCallback(
                flag: String,
                businessNo: String,
                resultCode: String,
                resultDesc: String,
                result: String
            ) {
                // Positional relay of the five values.
                certResultCallback(flag, businessNo, resultCode, resultDesc, result)
            }
        })
    }

    /**
     * 证书加密信封
     * -------------------------
     *  pin String 用户密码
     *  businessNo String 业务流水号
     *  inputData byte[] 待加密的内容
     *  cert String 对方证书base64编码
     *  certResultCallback 证书操作回调结果
     */
    fun makeEnvelopeNoPageByte(
        pin: String,
        businessNo: String,
        inputData: ByteArray,
        cert: String,
        certResultCallback: ClientCertOperateCallbackByte
    )

    /**
     * 证书加密信封
     * -------------------------
     *  pin String 用户密码
     *  businessNo String 业务流水号
     *  inputData byte[] 待加密的内容
     *  cert String 对方证书base64编码
     *  certResultCallback 证书操作回调结果
     */
    fun makeEnvelopeNoPageByte(
        pin: String,
        businessNo: String,
        inputData: ByteArray,
        cert: String,
        certResultCallback: ((String, String, String, String, ByteArray) -> Unit)
    ) {
        // The byte variant uses ClientCertOperateCallbackByte, so the envelope comes back as a
        // ByteArray rather than text. The input array and cert String are passed on untouched.
        makeEnvelopeNoPageByte(
            pin,
            businessNo,
            inputData,
            cert,
            object : ClientCertOperateCallbackByte {
                // The last parameter is ByteArray, and the other four values are the usual status
                // Strings.
                override fun resultCallback(
                    flag: String,
                    businessNo: String,
                    resultCode: String,
                    resultDesc: String,
                    result: ByteArray
                ) {
                    // Forwards the result array reference to the lambda without copying it.
                    certResultCallback(flag, businessNo, resultCode, resultDesc, result)
                }
            }
        )
    }

    /**
     * 证书加密信封
     * -------------------------
     *  businessNo String 业务流水号
     *  inputData byte[] 待加密的内容
     *  cert String 对方证书base64编码
     *  certResultCallback 证书操作回调结果
     */
    fun makeEnvelopeWithPageByte(
        businessNo: String,
        inputData: ByteArray,
        cert: String,
        certResultCallback: ClientCertOperateCallbackByte
    )

    /**
     * 证书加密信封
     * -------------------------
     *  businessNo String 业务流水号
     *  inputData byte[] 待加密的内容
     *  cert String 对方证书base64编码
     *  certResultCallback 证书操作回调结果
     */
    fun makeEnvelopeWithPageByte(
        businessNo: String,
        inputData: ByteArray,
        cert: String,
        certResultCallback: ((String, String, String, String, ByteArray) -> Unit)
    ) {
        // Same byte-in, byte-out envelope as makeEnvelopeNoPageByte, but without a pin argument.
        // The order is businessNo, inputData, cert.
        makeEnvelopeWithPageByte(
            businessNo,
            inputData,
            cert,
            object : ClientCertOperateCallbackByte {
                // Receives the envelope bytes and status fields.
                override fun resultCallback(
                    flag: String,
                    businessNo: String,
                    resultCode: String,
                    resultDesc: String,
                    result: ByteArray
                ) {
                    // Relays the five values as received.
                    certResultCallback(flag, businessNo, resultCode, resultDesc, result)
                }
            }
        )
    }

    /**
     * 证书信封解密(无页面)
     * -------------------------
     *  businessNo String 业务流水号
     *  envelopedData String 信封内容 base64编码
     *  pin String 用户密码
     *  certResultCallback 证书操作结果回调
     */
    fun openEnvelopeNoPage(
        pin: String,
        businessNo: String,
        envelopedData: String,
        certResultCallback: ClientCertOperateCallback
    )

    /**
     * 证书信封解密(无页面)
     * -------------------------
     *  businessNo String 业务流水号
     *  envelopedData String 信封内容 base64编码
     *  pin String 用户密码
     *  certResultCallback 证书操作结果回调
     */
    fun openEnvelopeNoPage(
        pin: String,
        businessNo: String,
        envelopedData: String,
        certResultCallback: ((String, String, String, String, String) -> Unit)
    ) {
        // pin, businessNo and the base64 envelope String are forwarded in declared order to the
        // abstract opener.
        openEnvelopeNoPage(pin, businessNo, envelopedData, object : ClientCertOperateCallback {
            // Five-String result. result carries the opened content as the implementation encodes
            // it.
            override fun resultCallback(
                flag: String,
                businessNo: String,
                resultCode: String,
                resultDesc: String,
                result: String
            ) {
                // Passes the opened content through unchanged.
                certResultCallback(flag, businessNo, resultCode, resultDesc, result)
            }
        })
    }

    /**
     * 证书信封解密(无页面)
     * -------------------------
     *  businessNo String 业务流水号
     *  envelopedData byte[] 信封内容
     *  pin String 用户密码
     *  certResultCallback 证书操作结果回调
     */
    fun openEnvelopeNoPageByte(
        pin: String,
        businessNo: String,
        envelopedData: kotlin.ByteArray,
        certResultCallback: ClientCertOperateCallbackByte
    )

    /**
     * 证书信封解密(无页面)
     * -------------------------
     *  businessNo String 业务流水号
     *  envelopedData byte[] 信封内容
     *  pin String 用户密码
     *  certResultCallback 证书操作结果回调
     */
    fun openEnvelopeNoPageByte(
        pin: String,
        businessNo: String,
        envelopedData: kotlin.ByteArray,
        certResultCallback: ((String, String, String, String, ByteArray) -> Unit)
    ) {
        // The envelope is raw bytes here, and the decrypted output returns as a ByteArray through
        // ClientCertOperateCallbackByte.
        openEnvelopeNoPageByte(
            pin,
            businessNo,
            envelopedData,
            object : ClientCertOperateCallbackByte {
                // The byte-result callback for the opened envelope.
                override fun resultCallback(
                    flag: String,
                    businessNo: String,
                    resultCode: String,
                    resultDesc: String,
                    result: ByteArray
                ) {
                    // Forwards the decrypted bytes by reference.
                    certResultCallback(flag, businessNo, resultCode, resultDesc, result)
                }
            }
        )
    }

    /**
     * 证书信封解密
     * -------------------------
     *  businessNo String 业务流水号
     *  envelopedData String 信封内容 base64编码
     *  certResultCallback 证书操作结果回调
     */
    fun openEnvelopeWithPage(
        businessNo: String,
        envelopedData: String,
        certResultCallback: ClientCertOperateCallback
    )

    /**
     * 证书信封解密
     * -------------------------
     *  businessNo String 业务流水号
     *  envelopedData String 信封内容 base64编码
     *  certResultCallback 证书操作结果回调
     */
    fun openEnvelopeWithPage(
        businessNo: String,
        envelopedData: String,
        certResultCallback: ((String, String, String, String, String) -> Unit)
    ) {
        // This form takes no pin argument, leaving any PIN handling to the implementation. The
        // base64 envelope String is forwarded as is.
        openEnvelopeWithPage(businessNo, envelopedData, object : ClientCertOperateCallback {
            // Five-String operate callback.
            override fun resultCallback(
                flag: String,
                businessNo: String,
                resultCode: String,
                resultDesc: String,
                result: String
            ) {
                // Relays the values in received order.
                certResultCallback(flag, businessNo, resultCode, resultDesc, result)
            }
        })
    }

    /**
     * 证书信封解密
     * -------------------------
     *  businessNo String 业务流水号
     *  envelopedData byte[] 信封内容
     *  certResultCallback 证书操作结果回调
     */
    fun openEnvelopeWithPageByte(
        businessNo: String,
        envelopedData: kotlin.ByteArray,
        certResultCallback: ClientCertOperateCallbackByte
    )

    /**
     * 证书信封解密
     * -------------------------
     *  businessNo String 业务流水号
     *  envelopedData byte[] 信封内容
     *  certResultCallback 证书操作结果回调
     */
    fun openEnvelopeWithPageByte(
        businessNo: String,
        envelopedData: kotlin.ByteArray,
        certResultCallback: ((String, String, String, String, ByteArray) -> Unit)
    ) {
        // Byte envelope in, byte result out, with no pin argument. businessNo and the array are
        // forwarded unchanged.
        openEnvelopeWithPageByte(
            businessNo,
            envelopedData,
            object : ClientCertOperateCallbackByte {
                // Receives the opened bytes plus status fields.
                override fun resultCallback(
                    flag: String,
                    businessNo: String,
                    resultCode: String,
                    resultDesc: String,
                    result: ByteArray
                ) {
                    // Passes the ByteArray result to the lambda.
                    certResultCallback(flag, businessNo, resultCode, resultDesc, result)
                }
            }
        )
    }

    /**
     * 对称加密API(无页面)
     * -------------------
     *  businessNo 业务流水号
     *  algorithm 对称加密算法标识
     *  data 待加密的数据，只支持字符串，且需要base64编码
     *  symkey 加密使用的对称密钥，且需要base64编码
     *  certResultCallback 操作结果回调
     */
    fun symmEncryptNoPage(
        businessNo: String?,
        algorithm: String?,
        data: String?,
        symkey: String?,
        certResultCallback: ClientCertOperateCallback
    )

    /**
     * 对称加密API(无页面)
     * -------------------
     *  businessNo 业务流水号
     *  algorithm 对称加密算法标识
     *  data 待加密的数据，只支持字符串，且需要base64编码
     *  symkey 加密使用的对称密钥，且需要base64编码
     *  certResultCallback 操作结果回调
     */
    fun symmEncryptNoPage(
        businessNo: String,
        algorithm: String,
        data: String,
        symkey: String,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        // The abstract overload declares nullable Strings, so these non-null arguments pass
        // without conversion. What separates the two overloads is the callback type, not
        // nullability.
        symmEncryptNoPage(
            businessNo,
            algorithm,
            data,
            symkey,
            object : ClientCertOperateCallback {
                // Five-String result holding the encrypted output as the implementation formats
                // it.
                override fun resultCallback(
                    flag: String,
                    businessNo: String,
                    resultCode: String,
                    resultDesc: String,
                    result: String
                ) {
                    // Relays the five values. The adapter does not inspect resultCode before
                    // calling the lambda.
                    certResultCallback(flag, businessNo, resultCode, resultDesc, result)
                }

            }
        )
    }

    /**
     * 对称解密API(无页面)
     * ------------------
     *  businessNo 业务流水号
     *  algorithm 对称加密算法标识
     *  encryptData 待解密的数据，只支持字符串，且需要base64编码
     *  symkey 加密使用的对称密钥，且需要base64编码
     *  certResultCallback 操作结果回调
     */
    fun symmDecryptNoPage(
        businessNo: String?,
        algorithm: String?,
        encryptData: String?,
        symkey: String?,
        certResultCallback: ClientCertOperateCallback
    )

    /**
     * 对称解密API
     *  businessNo 业务流水号
     *  algorithm 对称加密算法标识
     *  encryptData 待解密的数据，只支持字符串，且需要base64编码
     *  symkey 加密使用的对称密钥，且需要base64编码
     *  certResultCallback 操作结果回调
     */
    fun symmDecryptNoPage(
        businessNo: String,
        algorithm: String,
        encryptData: String,
        symkey: String,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        // Mirrors symmEncryptNoPage: non-null Strings flow into the nullable abstract parameters,
        // and the anonymous object picks the abstract target.
        symmDecryptNoPage(
            businessNo,
            algorithm,
            encryptData,
            symkey,
            object : ClientCertOperateCallback {
                // Operate callback for the decryption result.
                override fun resultCallback(
                    flag: String,
                    businessNo: String,
                    resultCode: String,
                    resultDesc: String,
                    result: String
                ) {
                    // Forwards the result positionally.
                    certResultCallback(flag, businessNo, resultCode, resultDesc, result)
                }
            }
        )
    }

    /**
     * 对称加密API(无页面)
     * -------------------
     *  businessNo 业务流水号
     *  algorithm 对称加密算法标识
     *  data 待加密的数据，且需要base64编码
     *  symkey 加密使用的对称密钥，且需要base64编码
     *  pcIV 加密算法IV 且需要base64编码
     *  certResultCallback 操作结果回调
     */
    fun symmEncryptNoPageByte(
        businessNo: String,
        algorithm: String,
        data: kotlin.ByteArray,
        symkey: String,
        pcIV: String,
        certResultCallback: ((String, String, String, String, ByteArray?) -> Unit)
    ) {
        // This default appears before its abstract target in the interface, and Kotlin resolves
        // interface members regardless of declaration order. The lambda accepts ByteArray?, wider
        // than the non-null ByteArray the callback supplies.
        symmEncryptNoPageByte(
            businessNo,
            algorithm,
            data,
            symkey,
            pcIV,
            object : ClientCertOperateCallbackByte {
                // The callback's result is non-null ByteArray.
                override fun resultCallback(
                    flag: String,
                    businessNo: String,
                    resultCode: String,
                    resultDesc: String,
                    result: ByteArray
                ) {
                    // A non-null array passes into the lambda's nullable slot, so callers may
                    // null-check but never receive null from this adapter.
                    certResultCallback(flag, businessNo, resultCode, resultDesc, result)
                }

            }
        )
    }

    /**
     * 对称加密API(无页面)
     * -------------------
     *  businessNo 业务流水号
     *  algorithm 对称加密算法标识
     *  data 待加密的数据，且需要base64编码
     *  symkey 加密使用的对称密钥，且需要base64编码
     *  pcIV 加密算法IV 且需要base64编码
     *  certResultCallback 操作结果回调
     */
    fun symmEncryptNoPageByte(
        businessNo: String?,
        algorithm: String?,
        data: kotlin.ByteArray,
        symkey: String?,
        pcIV: String?,
        certResultCallback: ClientCertOperateCallbackByte
    )

    /**
     * 对称解密API(无页面)
     * ------------------
     *  businessNo 业务流水号
     *  algorithm 对称加密算法标识
     *  encryptData system.byte[] 待解密的数据
     *  symkey 加密使用的对称密钥，且需要base64编码
     *  pcIV initial vector IV初始值 且需要base64编码
     *  certResultCallback 操作结果回调
     */
    fun symmDecryptNoPageByte(
        businessNo: String,
        algorithm: String,
        encryptData: kotlin.ByteArray,
        symkey: String,
        pcIV: String,
        certResultCallback: ((String, String, String, String, ByteArray?) -> Unit)
    ) {
        // businessNo, algorithm, encryptData, symkey and pcIV go through in that order. symkey and
        // pcIV are both String, so a swap between them would compile unnoticed.
        symmDecryptNoPageByte(
            businessNo,
            algorithm,
            encryptData,
            symkey,
            pcIV,
            object : ClientCertOperateCallbackByte {
                // Byte-result callback for the decrypted data.
                override fun resultCallback(
                    flag: String,
                    businessNo: String,
                    resultCode: String,
                    resultDesc: String,
                    result: ByteArray
                ) {
                    // Forwards the decrypted array reference to the lambda.
                    certResultCallback(flag, businessNo, resultCode, resultDesc, result)
                }

            }
        )
    }

    /**
     * 对称解密API(无页面)
     * ------------------
     *  businessNo 业务流水号
     *  algorithm 对称加密算法标识
     *  encryptData system.byte[] 待解密的数据
     *  symkey 加密使用的对称密钥，且需要base64编码
     *  pcIV initial vector IV初始值 且需要base64编码
     *  certResultCallback 操作结果回调
     */
    fun symmDecryptNoPageByte(
        businessNo: String?,
        algorithm: String?,
        encryptData: kotlin.ByteArray,
        symkey: String?,
        pcIV: String?,
        certResultCallback: ClientCertOperateCallbackByte
    )

    /**
     * 非对称加密数据API(无页面)
     * ----------------------
     * pin 用户密码
     * businessNo 业务流水号
     * algorithm 非对称加密算法标识
     * encryptFlag 加密标识，1：证书里的加密程序加密；2：直接使用公钥加密
     * asyKey 当encryptFlag为2时，需要传入此项，为公钥信息，且需要base64编码
     * inputData 待加密的数据，且需要base64编码
     * certResultCallback 操作结果回调
     */
    fun asyEncryptNoPage(
        pin: String,
        businessNo: String?,
        algorithm: String?,
        encryptFlag: Int,
        asyKey: String?,
        inputData: String?,
        certResultCallback: ClientCertOperateCallback
    )

    /**
     * Lambda form of asyEncryptNoPage. Here businessNo, algorithm, asyKey and inputData are
     * non-null, so a caller must supply a String for asyKey even when encryptFlag does not call
     * for a key. Callers needing null must use the callback-object overload.
     */
    fun asyEncryptNoPage(
        pin: String,
        businessNo: String,
        algorithm: String,
        encryptFlag: Int,
        asyKey: String,
        inputData: String,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        // encryptFlag is forwarded as a plain Int. This adapter does not check it against the flag
        // values the abstract method's documentation lists.
        asyEncryptNoPage(
            pin,
            businessNo,
            algorithm,
            encryptFlag,
            asyKey,
            inputData,
            object : ClientCertOperateCallback {
                // Five-String result of the asymmetric encryption.
                override fun resultCallback(
                    flag: String,
                    businessNo: String,
                    resultCode: String,
                    resultDesc: String,
                    result: String
                ) {
                    // Relays the five values unchanged.
                    certResultCallback(flag, businessNo, resultCode, resultDesc, result)
                }

            }
        )
    }

    /**
     * 非对称解密(无页面)
     * ---------------------
     * pin 用户密码
     * businessNo 业务流水号
     * algorithm 非对称加密算法标识
     * encryptData 待解密的数据，且需要base64编码
     * certResultCallback 操作结果回调
     */
    fun asyDecryptNoPage(
        pin: String,
        businessNo: String?,
        algorithm: String?,
        encryptData: String?,
        certResultCallback: ClientCertOperateCallback
    )

    /**
     * 非对称解密(无页面)
     * ---------------------
     * pin 用户密码
     * businessNo 业务流水号
     * algorithm 非对称加密算法标识
     * encryptData 待解密的数据，且需要base64编码
     * certResultCallback 操作结果回调
     */
    fun asyDecryptNoPage(
        pin: String,
        businessNo: String,
        algorithm: String,
        encryptData: String,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        // pin, businessNo, algorithm and encryptData are forwarded in declared order. Non-null
        // arguments fit the abstract method's nullable parameters.
        asyDecryptNoPage(
            pin,
            businessNo,
            algorithm,
            encryptData,
            object : ClientCertOperateCallback {
                // Operate callback for the decrypted output.
                override fun resultCallback(
                    flag: String,
                    businessNo: String,
                    resultCode: String,
                    resultDesc: String,
                    result: String
                ) {
                    // Positional relay to the caller's lambda.
                    certResultCallback(flag, businessNo, resultCode, resultDesc, result)
                }

            }
        )
    }

    /**
     * 非对称加密数据API
     * -----------------------
     * businessNo 业务流水号
     * algorithm 非对称加密算法标识
     * encryptFlag 加密标识，1：证书里的加密程序加密；2：直接使用公钥加密
     * asyKey 当encryptFlag为2时，需要传入此项，为公钥信息，且需要base64编码
     * inputData 待加密的数据，且需要base64编码
     * certResultCallback 操作结果回调
     */
    fun asyEncryptWithPage(
        businessNo: String?,
        algorithm: String?,
        encryptFlag: Int,
        asyKey: String?,
        inputData: String?,
        certResultCallback: ClientCertOperateCallback
    )

    /**
     * 非对称加密数据API
     * -----------------------
     * businessNo 业务流水号
     * algorithm 非对称加密算法标识
     * encryptFlag 加密标识，1：证书里的加密程序加密；2：直接使用公钥加密
     * asyKey 当encryptFlag为2时，需要传入此项，为公钥信息，且需要base64编码
     * inputData 待加密的数据，且需要base64编码
     * certResultCallback 操作结果回调
     */
    fun asyEncryptWithPage(
        businessNo: String,
        algorithm: String,
        encryptFlag: Int,
        asyKey: String,
        inputData: String,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        // This form takes no pin argument. As in the no-page variant, asyKey is non-null here even
        // though the abstract overload accepts null.
        asyEncryptWithPage(
            businessNo,
            algorithm,
            encryptFlag,
            asyKey,
            inputData,
            object : ClientCertOperateCallback {
                // Receives the encryption outcome.
                override fun resultCallback(
                    flag: String,
                    businessNo: String,
                    resultCode: String,
                    resultDesc: String,
                    result: String
                ) {
                    // Forwards the values without inspecting resultCode.
                    certResultCallback(flag, businessNo, resultCode, resultDesc, result)
                }

            }
        )
    }

    /**
     * 非对称解密
     * -----------------
     * businessNo 业务流水号
     * algorithm 非对称加密算法标识
     * encryptData 待解密的数据，且需要base64编码
     * certResultCallback 操作结果回调
     */
    fun asyDecryptWithPage(
        businessNo: String?,
        algorithm: String?,
        encryptData: String?,
        certResultCallback: ClientCertOperateCallback
    )

    /**
     * 非对称解密
     * -----------------
     * businessNo 业务流水号
     * algorithm 非对称加密算法标识
     * encryptData 待解密的数据，且需要base64编码
     * certResultCallback 操作结果回调
     */
    fun asyDecryptWithPage(
        businessNo: String,
        algorithm: String,
        encryptData: String,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        // businessNo, algorithm and encryptData are forwarded unchanged. The function-typed
        // callback is replaced by an operate-callback object so the abstract method is chosen.
        asyDecryptWithPage(
            businessNo,
            algorithm,
            encryptData,
            object : ClientCertOperateCallback {
                // Five-String result.
                override fun resultCallback(
                    flag: String,
                    businessNo: String,
                    resultCode: String,
                    resultDesc: String,
                    result: String
                ) {
                    // Relays the decrypted result as received.
                    certResultCallback(flag, businessNo, resultCode, resultDesc, result)
                }

            }
        )
    }

    /**
     * Hash运算
     * ------------------
     * businessNo 业务流水号
     * algorithm hash算法标识
     * data 待运算的数据，且需要base64编码
     * certResultCallback 操作结果回调
     */
    fun hashDataWithPage(
        businessNo: String?,
        algorithm: String?,
        data: String?,
        certResultCallback: ClientCertOperateCallback
    )

    /**
     * Hash运算
     * ------------------
     * businessNo 业务流水号
     * algorithm hash算法标识
     * data 待运算的数据，且需要base64编码
     * certResultCallback 操作结果回调
     */
    fun hashDataWithPage(
        businessNo: String,
        algorithm: String,
        data: String,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        // The base64 data String is passed straight through. Any choice of hash algorithm is left
        // to the implementation via the algorithm String.
        hashDataWithPage(
            businessNo,
            algorithm,
            data,
            object : ClientCertOperateCallback {
                // Operate callback carrying the hash result.
                override fun resultCallback(
                    flag: String,
                    businessNo: String,
                    resultCode: String,
                    resultDesc: String,
                    result: String
                ) {
                    // Forwards the five values positionally.
                    certResultCallback(flag, businessNo, resultCode, resultDesc, result)
                }

            }
        )
    }

    /**
     * Hash运算
     * ------------------
     * pin 用户密码
     * businessNo 业务流水号
     * algorithm hash算法标识
     * data 待运算的数据，且需要base64编码
     * certResultCallback 操作结果回调
     */
    fun hashDataNoPage(
        pin: String?,
        businessNo: String?,
        algorithm: String?,
        data: String?,
        certResultCallback: ClientCertOperateCallback
    )

    /**
     * Hash运算
     * ------------------
     * pin 用户密码
     * businessNo 业务流水号
     * algorithm hash算法标识
     * data 待运算的数据，且需要base64编码
     * certResultCallback 操作结果回调
     */
    fun hashDataNoPage(
        pin: String?,
        businessNo: String,
        algorithm: String,
        data: String,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        // pin stays nullable in this overload too, so null can reach the implementation through
        // the lambda form. The other arguments are tightened to non-null.
        hashDataNoPage(
            pin,
            businessNo,
            algorithm,
            data,
            object : ClientCertOperateCallback {
                // Five-String hash result.
                override fun resultCallback(
                    flag: String,
                    businessNo: String,
                    resultCode: String,
                    resultDesc: String,
                    result: String
                ) {
                    // Relays the hash result unchanged.
                    certResultCallback(flag, businessNo, resultCode, resultDesc, result)
                }

            }
        )
    }

    /**
     * Hash运算
     * ------------------
     * businessNo 业务流水号
     * algorithm hash算法标识
     * data 待运算的数据
     * certResultCallback 操作结果回调
     */
    fun hashDataWithPageByte(
        businessNo: String?,
        algorithm: String?,
        data: ByteArray?,
        certResultCallback: ClientCertOperateCallback
    )

    /**
     * Hash运算
     * ------------------
     * businessNo 业务流水号
     * algorithm hash算法标识
     * data 待运算的数据
     * certResultCallback 操作结果回调
     */
    fun hashDataWithPageByte(
        businessNo: String,
        algorithm: String,
        data: ByteArray,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        // data is a non-null ByteArray here, while the abstract method accepts ByteArray?. The
        // digest still returns as a String.
        hashDataWithPageByte(
            businessNo,
            algorithm,
            data,
            object : ClientCertOperateCallback {
                // The result is String, not bytes, even though the input was a ByteArray.
                override fun resultCallback(
                    flag: String,
                    businessNo: String,
                    resultCode: String,
                    resultDesc: String,
                    result: String
                ) {
                    // Forwards the hash result to the lambda.
                    certResultCallback(flag, businessNo, resultCode, resultDesc, result)
                }

            }
        )
    }

    /**
     * Hash运算
     * ------------------
     * pin 用户密码
     * businessNo 业务流水号
     * algorithm hash算法标识
     * data 待运算的数据
     * certResultCallback 操作结果回调
     */
    fun hashDataNoPageByte(
        pin: String?,
        businessNo: String?,
        algorithm: String?,
        data: ByteArray?,
        certResultCallback: ClientCertOperateCallback
    )

    /**
     * Hash运算
     * ------------------
     * pin 用户密码
     * businessNo 业务流水号
     * algorithm hash算法标识
     * data 待运算的数据
     * certResultCallback 操作结果回调
     */
    fun hashDataNoPageByte(
        pin: String?,
        businessNo: String,
        algorithm: String,
        data: ByteArray,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        // pin remains nullable while businessNo, algorithm and data are non-null. All four are
        // passed on unchanged.
        hashDataNoPageByte(
            pin,
            businessNo,
            algorithm,
            data,
            object : ClientCertOperateCallback {
                // Receives the hash outcome.
                override fun resultCallback(
                    flag: String,
                    businessNo: String,
                    resultCode: String,
                    resultDesc: String,
                    result: String
                ) {
                    // Positional relay of the five values.
                    certResultCallback(flag, businessNo, resultCode, resultDesc, result)
                }

            }
        )
    }

    /**
     * 修改PIN密码
     * -----------------------
     * certResultCallback 操作结果回调
     */
    fun motifyPinWithPage(
        certResultCallback: ClientCertOperateCallback
    )

    /**
     * 修改PIN密码
     * -----------------------
     * certResultCallback 操作结果回调
     */
    fun motifyPinWithPage(
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        // motifyPinWithPage takes no businessNo, so the businessNo reaching the lambda comes
        // entirely from the implementation.
        motifyPinWithPage(object : ClientCertOperateCallback {
            // Five-String operate callback.
            override fun resultCallback(
                flag: String,
                businessNo: String,
                resultCode: String,
                resultDesc: String,
                result: String
            ) {
                // Passes the PIN-change outcome through.
                certResultCallback(flag, businessNo, resultCode, resultDesc, result)
            }

        })
    }

    /***
     * 修改PIN密码
     * -------------------------
     * pin 原始密码
     * newPin 新密码
     * certResultCallback 操作结果回调
     */
    fun motifyPinNoPage(
        pin: String?,
        newPin: String?,
        certResultCallback: ClientCertOperateCallback
    )

    /***
     * 修改PIN密码
     * -------------------------
     * pin 原始密码
     * newPin 新密码
     * certResultCallback 操作结果回调
     */
    fun motifyPinNoPage(
        pin: String,
        newPin: String,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        // pin and newPin are adjacent Strings, and the forward keeps them in that order.
        // Transposing them would compile and change the PIN in the wrong direction.
        motifyPinNoPage(
            pin,
            newPin,
            object : ClientCertOperateCallback {
                // Callback for the PIN-change result.
                override fun resultCallback(
                    flag: String,
                    businessNo: String,
                    resultCode: String,
                    resultDesc: String,
                    result: String
                ) {
                    // Relays the five values as received.
                    certResultCallback(flag, businessNo, resultCode, resultDesc, result)
                }

            }
        )
    }

    /**
     * 获取证书指定信息
     * ---------------------
     * certBase64 证书base64编码
     * item 证书信息标识
     * 返回相应信息
     */
    fun getCertInfo(certBase64: String, item: Int): String?

    /**
     * 获取证书列表
     * -----------
     * businessNo 业务流水号
     * type 证书显示类型
     * certResultCallback 操作结果回调
     */
    fun getCertNoPage(
        businessNo: String?,
        type: Int,
        certResultCallback: ClientCertOperateCallback
    )

    /**
     * 获取证书列表
     * -----------
     * businessNo 业务流水号
     * type 证书显示类型
     * certResultCallback 操作结果回调
     */
    fun getCertNoPage(
        businessNo: String,
        type: Int,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        // The type Int is forwarded unchanged, and the adapter does not check its range.
        getCertNoPage(
            businessNo,
            type,
            object : ClientCertOperateCallback {
                // Receives the certificate list result as one String.
                override fun resultCallback(
                    flag: String,
                    businessNo: String,
                    resultCode: String,
                    resultDesc: String,
                    result: String
                ) {
                    // Forwards the list result unchanged.
                    certResultCallback(flag, businessNo, resultCode, resultDesc, result)
                }

            }
        )
    }

    /**
     * 生产二维码
     * --------------------------
     * businessNo 业务流水号
     * data 二维码内容
     * logo 待加入的Logo
     * generatorQrCodeBitmapCallback 返回图片二维码结果
     */
    fun generatorQrCode(
        businessNo: String?,
        data: String?,
        logo: Bitmap?,
        generatorQrCodeBitmapCallback: GeneratorQrCodeBitmapCallback
    )

    /**
     * 生产二维码
     * --------------------------
     * businessNo 业务流水号
     * data 二维码内容
     * logo 待加入的Logo
     * generatorQrCodeBitmapCallback 返回图片二维码结果
     */
    fun generatorQrCode(
        businessNo: String,
        data: String,
        logo: Bitmap?,
        generatorQrCodeBitmapCallback: (String, String, String, String, Bitmap?) -> Unit
    ) {
        // logo stays nullable in both overloads, so a null logo reaches the implementation as is.
        // data is required to be non-null only in this lambda form.
        generatorQrCode(
            businessNo,
            data,
            logo,
            object : GeneratorQrCodeBitmapCallback {
                // The fifth value is a nullable Bitmap rather than a String.
                override fun resultCallback(
                    flag: String,
                    businessNo: String,
                    resultCode: String,
                    resultDesc: String,
                    bitmap: Bitmap?
                ) {
                    // Passes the Bitmap through. A null bitmap reaches the lambda unchanged, so
                    // the lambda must handle it.
                    generatorQrCodeBitmapCallback(
                        flag,
                        businessNo,
                        resultCode,
                        resultDesc,
                        bitmap
                    )
                }

            }
        )
    }

    /**
     * 获取最新证书的成书序列号
     * ---------------------------
     * businessNo 业务流水号
     * userCertInfo 待获取证书的参数，使用UserCertInfo,运行时可传入空
     * certResultCallback 操作结果回调
     */
    fun getLastCertSN(
        businessNo: String?,
        userCertInfo: UserCertInfo?,
        certResultCallback: ClientCertOperateCallback
    )

    /**
     * 获取最新证书的成书序列号
     * ---------------------------
     * businessNo 业务流水号
     * userCertInfo 待获取证书的参数，使用UserCertInfo,运行时可传入空
     * certResultCallback 操作结果回调
     */
    fun getLastCertSN(
        businessNo: String,
        userCertInfo: UserCertInfo?,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        // userCertInfo is nullable in both overloads and is forwarded as given, null included.
        getLastCertSN(
            businessNo,
            userCertInfo,
            object : ClientCertOperateCallback {
                // Five-String result with the serial number lookup outcome.
                override fun resultCallback(
                    flag: String,
                    businessNo: String,
                    resultCode: String,
                    resultDesc: String,
                    result: String
                ) {
                    // Relays the values positionally.
                    certResultCallback(flag, businessNo, resultCode, resultDesc, result)
                }

            })
    }

    /**
     * 挂失证书在密钥
     * ----------------------------
     * businessNo 业务流水号
     * userCertInfo 待挂失证书的参数，使用UserCertInfo
     * certResultCallback 操作结果回调
     */
    fun frozenInAllCertKey(
        businessNo:String?,
        userCertInfo:UserCertInfo?,
        certResultCallback: ClientCertOperateCallback
    )

    /**
     * 挂失证书在密钥
     * ----------------------------
     * businessNo 业务流水号
     * userCertInfo 待挂失证书的参数，使用UserCertInfo
     * certResultCallback 操作结果回调
     */
    fun frozenInAllCertKey(
        businessNo:String,
        userCertInfo:UserCertInfo?,
        certResultCallback: (String, String, String, String, String) -> Unit
    ){
        // businessNo and the possibly null userCertInfo go through to the abstract method.
        frozenInAllCertKey(businessNo,userCertInfo,object :ClientCertOperateCallback{
            // Operate callback for the freeze result.
            override fun resultCallback(
                flag: String,
                businessNo: String,
                resultCode: String,
                resultDesc: String,
                result: String
            ) {
                // Forwards the five values in received order.
                certResultCallback(flag, businessNo, resultCode, resultDesc, result)
            }

        })
    }

    /**
     * 删除用户证书
     * -----------------------------
     * pin 用户密码
     * businessNo 业务流水号
     * certResultCallback 操作结果回调
     */
    fun deleteUserCert(
        pin: String?,
        businessNo: String?,
        certResultCallback: ClientCertOperateCallback
    )

    /**
     * 删除用户证书
     * -----------------------------
     * pin 用户密码
     * businessNo 业务流水号
     * certResultCallback 操作结果回调
     */
    fun deleteUserCert(
        pin: String,
        businessNo: String,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        // pin then businessNo, both String, forwarded in declared order. A swap would compile
        // silently.
        deleteUserCert(
            pin,
            businessNo,
            object : ClientCertOperateCallback {
                // Five-String result of the deletion.
                override fun resultCallback(
                    flag: String,
                    businessNo: String,
                    resultCode: String,
                    resultDesc: String,
                    result: String
                ) {
                    // Relays the outcome to the lambda.
                    certResultCallback(flag, businessNo, resultCode, resultDesc, result)
                }

            }
        )
    }

    /**
     * 删除用户证书(用户中心页面)
     * -----------------------------------
     * businessNo 业务流水号
     * certResultCallback 操作结果回调
     */
    fun deleteUserCertWithPage(
        businessNo: String?,
        certResultCallback: ClientCertOperateCallback
    )

    /**
     * 删除用户证书(用户中心页面)
     * -----------------------------------
     * businessNo 业务流水号
     * certResultCallback 操作结果回调
     */
    fun deleteUserCertWithPage(
        businessNo: String,
        certResultCallback: (String, String, String, String, String) -> Unit
    ) {
        // Only businessNo is forwarded, together with the wrapped callback.
        deleteUserCertWithPage(
            businessNo,
            object : ClientCertOperateCallback {
                // Operate callback for the deletion outcome.
                override fun resultCallback(
                    flag: String,
                    businessNo: String,
                    resultCode: String,
                    resultDesc: String,
                    result: String
                ) {
                    // Passes the five values through unchanged.
                    certResultCallback(flag, businessNo, resultCode, resultDesc, result)
                }

            }
        )
    }

    /**
     * 清空所有证书
     * --------------------------------------
     * deleteAllCertCallback 操作结果回调
     */
    fun deleteAllCert(
        deleteAllCertCallback: ClientCertOperateCallback
    )

    /**
     * 清空所有证书
     * --------------------------------------
     * deleteAllCertCallback 操作结果回调
     */
    fun deleteAllCert(
        deleteAllCertCallback: (String, String, String, String, String) -> Unit
    ) {
        // Takes no arguments besides the callback. The lambda parameter is named
        // deleteAllCertCallback, and the wrapping works the same way as elsewhere.
        deleteAllCert(object : ClientCertOperateCallback {
            // Five-String result of clearing certificates.
            override fun resultCallback(
                flag: String,
                businessNo: String,
                resultCode: String,
                resultDesc: String,
                result: String
            ) {
                // Relays the values as received.
                deleteAllCertCallback(flag, businessNo, resultCode, resultDesc, result)
            }

        })
    }

    /**
     * 产生实时随机数API
     * -------------------------------
     * businessNo 业务流水号
     * randomLen 生成随机数长度
     * certOperateCallback 操作结果回调
     */
    fun genRealRandom(
        businessNo: String?,
        randomLen: Int,
        certOperateCallback: ClientCertOperateCallback
    )

    /**
     * 产生实时随机数API
     * -------------------------------
     * businessNo 业务流水号
     * randomLen 生成随机数长度
     * certOperateCallback 操作结果回调
     */
    fun genRealRandom(
        businessNo: String,
        randomLen: Int,
        certOperateCallback: (String, String, String, String, String) -> Unit
    ) {
        // randomLen is forwarded as is. A zero or negative length reaches the implementation
        // unchecked by this adapter.
        genRealRandom(
            businessNo,
            randomLen,
            object : ClientCertOperateCallback {
                // Receives the random value as one String.
                override fun resultCallback(
                    flag: String,
                    businessNo: String,
                    resultCode: String,
                    resultDesc: String,
                    result: String
                ) {
                    // Forwards the five values positionally.
                    certOperateCallback(flag, businessNo, resultCode, resultDesc, result)
                }

            }
        )
    }

    /**
     * 对比图片的人脸是否为同一个人
     * -------------------------------------------
     * businessNo 业务流水号
     * firstPic 第一人脸
     * secondPic 第二人脸
     * personId 人员标识
     * faceComCallback 操作回调结果
     */
    fun faceCompare(
        businessNo: String?,
        todoNo: Int,
        firstPic: String?,
        secondPic: String?,
        personId:String?,
        faceComCallback: ClientCertOperateCallback
    )

    /**
     * 对比图片的人脸是否为同一个人
     * -------------------------------------------
     * businessNo 业务流水号
     * firstPic 第一人脸
     * secondPic 第二人脸
     * personId 人员标识
     * faceComCallback 操作回调结果
     */
    fun faceCompare(
        businessNo: String,
        todoNo: Int,
        firstPic: String?,
        secondPic: String?,
        personId: String?,
        faceComCallback: (String, String, String, String, String) -> Unit
    ) {
        faceCompare(
            businessNo,
            todoNo,
            firstPic,
            secondPic,
            personId,
            object : ClientCertOperateCallback {
                // Five-String result of the comparison.
                override fun resultCallback(
                    flag: String,
                    businessNo: String,
                    resultCode: String,
                    resultDesc: String,
                    result: String
                ) {
                    // Relays the comparison outcome to the lambda.
                    faceComCallback(flag, businessNo, resultCode, resultDesc, result)
                }

            }
        )
    }


    /**
     * 活体检测
     * -------------------------------------------
     * businessNo 业务流水号
     * livenessCallback 操作回调结果
     */
    fun livenessCheck(
        businessNo: String?,
        livenessCallback: FaceCompareBitmapCallback
    )

    /**
     * 识别身份证图片
     * -------------------------------------------
     * businessNo 业务流水号
     * ocrCallback 证书操作回调
     */
    fun ocrIdCard(
        businessNo: String?, todoNo:Int,
        ocrCallback: FaceCompareBitmapCallback
    )

    /**
     * 识别身份证图片
     * -------------------------------------------
     * businessNo 业务流水号
     * firstPic 身份证图片
     * ocrCallback 证书操作回调
     */
    fun ocrIdCard(
        businessNo: String?, todoNo:Int,firstPic:String?,
        ocrCallback: FaceCompareBitmapCallback
    )

    /**
     * 调用扫描二维码功能
     * -------------------------------------------
     * businessNo 业务流水号
     * scanCodeCallback 证书操作回调
     */
    fun scanCode(
        businessNo: String?,
        scanCodeCallback: ClientCertOperateCallback
    )

    /**
     * 调用扫描二维码功能
     * -------------------------------------------
     * businessNo 业务流水号
     * scanCodeCallback 证书操作回调
     */
    fun scanCode(
        businessNo: String,
        scanCodeCallback: (String,String,String,String,String) -> Unit){
        // businessNo and a wrapped operate callback go to the abstract scanCode, and the scanned
        // content arrives as the result String.
        scanCode(businessNo,object:ClientCertOperateCallback{
            // Callback invoked with the scan outcome.
            override fun resultCallback(
                flag: String,
                businessNo: String,
                resultCode: String,
                resultDesc: String,
                result: String
            ) {
                // Forwards the five values in received order.
                scanCodeCallback(flag,businessNo,resultCode,resultDesc,result)
            }
        })
    }

    /**
     * 进行SelfCheck,此函数为必调函数
     * 调用将不会返回数据，需要SelfCheck界面关闭后才能其他接口
     */
    fun selfCheck(selfCheckCallback: ClientCertApplyCallback)

    /**
     * 释放App资源接口，在所有获取证书接口等执行完毕后调用
     */
    fun release()

    /**
     * 测试接口，默认返回调用成功的提示
     */
    fun test():String = "调用成功!"
}
