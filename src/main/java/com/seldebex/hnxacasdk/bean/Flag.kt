package com.seldebex.hnxacasdk.bean

class Flag {
    /**
     * Companion members are reachable as Flag.SCAN_CODE and so on. Each is a var, so any code
     * holding Flag can reassign a value at runtime.
     */
    companion object OpNames{
        var SCAN_CODE: String = "TO_SCAN_CODE" // 操作标识 ：二维码扫描
        var APPLY_CERT: String = "TO_APPLY_CERT";// 操作标识 ：申请证书
        var HASH_DATA: String = "TO_HASH_DATA";// 操作标识 ：进行hash运算
        var SYMM_ENCRYPT: String = "TO_SYMM_ENCRYPT";// 操作标识 ：对称加密
        var SYMM_DECRYPT: String = "TO_SYMM_DECRYPT";// 操作标识 ：对称解密
        var ASY_ENCRYPT: String = "TO_ASY_ENCRYPT";// 操作标识 ：非对称加密
        var ASY_DECRYPT: String = "TO_ASY_DECRYPT";// 操作标识 ：非对称解密
        var MAKE_ENVELOPE: String = "TO_MAKE_ENVELOPE";// 操作标识 ：生成数字信封
        var OPEN_ENVELOPE: String = "TO_OPEN_ENVELOPE";// 操作标识 ：解开数字信封
        var SIGN_DATA: String = "TO_SIGN_DATA";// 操作标识 ：签名
        /**
         * Same comment as SIGN_DATA, but the value differs, so the two operations stay distinct.
         */
        var SIGN_DATA_P7: String = "TO_SIGN_DATA_P7";// 操作标识 ：签名
        var GET_CERT: String = "TO_GET_CERT";// 操作标识 ：获取证书
        var UN_REGISTER: String = "TO_UN_REGISTER";// 操作标识 ：注销
        var MOTIFY_PIN: String = "TO_MOTIFY_PIN";// 操作标识 ：修改PIN
        var SIGN_HASH_DATA: String = "TO_SIGN_HASH_DATA";// 操作标识 ：hash签名
        /**
         * Same pattern here: the P7 variant has its own identifier, separate from SIGN_HASH_DATA.
         */
        var SIGN_HASH_DATA_P7: String = "TO_SIGN_HASH_DATA_P7";// 操作标识 ：hash签名
        var GENERATOR_QR_CODE: String = "TO_GENERATOR_QR_CODE";// 操作标识 ：二维码生成
        var DELETE_ALL_CERT: String = "TO_DELETE_ALL_CERT";// 操作标识 ：删除所有证书
        var OCR_ID_CARD: String = "TO_OCR_ID_CARD";// 操作标识 ：身份证OCR
        var LIVENESS_CHECK: String = "TO_LIVENESS_CHECK";// 操作标识 ：活体检测
        var FACE_compare: String = "TO_FACE_compare";// 操作标识 ：人脸比对
        var SELF_CHECK: String = "TO_SELF_CHECK";// 操作标识 ：自检
        var GENERATOR_KEYPAIR: String = "TO_GENERATOR_KEYPAIR";// 操作标识 ：产生密钥
        var DELETE_APP: String = "TO_DELETE_APP";// 操作标识 ：删除app
        var FROZEN_IN_ALL_CERT_KEY: String = "TO_FROZEN_IN_ALL_CERT_KEY";// 操作标识 ：冻结所有证书
        var GET_LAST_CERT_SN: String = "TO_GET_LAST_CERT_SN";// 操作标识 ：获取上次申请证书的编号
    }
    /**
     * Unlike the rest, this is an instance member, not a companion one, so reading it needs a Flag
     * instance. It is internal to this module, and its value differs from its name.
     */
    internal var GEN_RANDOM: String = "TO_GEN_REAL_RANDOM";// 操作标识 ：产生真随机数
}
