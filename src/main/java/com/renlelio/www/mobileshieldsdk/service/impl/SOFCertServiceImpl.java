/*
 * Runs one user's certificate lifecycle for the SDK: first-time or returning initialization,
 * serial number and Base64 certificate lookup, local data destruction and session close. A single
 * instance, built through getInstance, takes its network, view and security-SDK helpers from a
 * factory chosen by switch constants. Every step keeps its per-user data in the shared
 * SecurePreOperate store under composed keys such as businessUserID + algorithm + "EquipmentID"
 * and equipmentID + businessUserID + "ContainerId". SOF_Initialize writes these entries; the
 * lookup and destroy methods later read or clear them. Network and SDK calls run on worker threads
 * that the calling thread starts and joins one at a time, so each public method blocks until its
 * result is known.
 */
package com.renlelio.www.mobileshieldsdk.service.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renlelio.SecureCredential.util.CertInfo;
import com.renlelio.www.mobileshieldsdk.common.factory.ServiceFactory;
import com.renlelio.www.mobileshieldsdk.common.factory.impl.ServiceFactoryImpl;
import com.renlelio.www.mobileshieldsdk.common.service.ExternalITFService;
import com.renlelio.www.mobileshieldsdk.common.service.SecuritySDKService;
import com.renlelio.www.mobileshieldsdk.common.service.ViewService;
import com.renlelio.www.mobileshieldsdk.common.service.impl.ExternalITFServiceNormalImpl;
import com.renlelio.www.mobileshieldsdk.constant.MobileShieldConstants;
import com.renlelio.www.mobileshieldsdk.constant.Variables;
import com.renlelio.www.mobileshieldsdk.interfaces.ResultForShieldInterface;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.Enterprise;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.NetResultVo;
import com.renlelio.www.mobileshieldsdk.sdkresultvo.User;
import com.renlelio.www.mobileshieldsdk.service.CertService;
import com.renlelio.www.mobileshieldsdk.util.ActivtyManager;
import com.renlelio.www.mobileshieldsdk.util.ConstantPartOfURL;
import com.renlelio.www.mobileshieldsdk.util.LogHelper;
import com.renlelio.www.mobileshieldsdk.util.RoundProcessDialog;
import com.renlelio.www.mobileshieldsdk.util.SecurePreOperate;
import com.renlelio.www.mobileshieldsdk.util.StringUtil;
import com.cloudwise.agent.app.mobile.events.MobileDispatcher;

public class SOFCertServiceImpl implements CertService {

    /**
     * Static key-value store shared by every method here. Only getInstance(Context) creates it, so
     * that overload must run before any method that reads or writes stored entries.
     */
    public static SecurePreOperate securePreOperate;
    /**
     * Singleton instance, created lazily by either getInstance overload and then reused.
     */
    public static SOFCertServiceImpl certServiceImpl;
    /**
     * Only getInstance(Context) sets this; processFinish uses it to close the tracked activities.
     */
    private static ActivtyManager activtyManager;
    //加载框
    private static RoundProcessDialog roundProcessDialogloding = new RoundProcessDialog();

    /**
     * Static and replaced on every getInstance(Context) call. The constructor and
     * isNetworkAvailable read whatever context was passed last.
     */
    private static Context context;
    private ExternalITFService externalITFService;
    private ViewService viewService;
    private SecuritySDKService securitySDKService;
    private NetResultVo netResult;
    /**
     * Shared between SOF_Initialize's worker threads. The existing-device branch loads it from
     * storage, and applyCert replaces it with the server's value.
     */
    private String equipmentID;
    /**
     * Set by the initinalCheckForDT success callback and then read by the applyCert worker, so
     * checkInit must finish before applyCert starts.
     */
    private String platformId;
    private String containerId;
    //开关
    private String netSwitch = ConstantPartOfURL.net_switch;
    private String viewSwitch = ConstantPartOfURL.view_switch;
    private String sdkSwitch = ConstantPartOfURL.sdk_switch;

    private ServiceFactory serviceFactory;


    /**
     * Instance fields, including the three switches, are initialized before this body runs, so the
     * factory calls below already see their values.
     */
    private SOFCertServiceImpl() {
        LogHelper.e("----三个开关--->>", netSwitch + ":" + viewSwitch + ":" + sdkSwitch);
        //工厂
        serviceFactory = ServiceFactoryImpl.getInstance(context);
        LogHelper.e("----工厂--->>", ":" + serviceFactory + ":");
        externalITFService = serviceFactory.getExternalITFService(netSwitch);
        securitySDKService = serviceFactory.getSecuritySDKService(sdkSwitch);
        viewService = serviceFactory.getViewService(viewSwitch);
        LogHelper.e("----externalITFService--->>", ":" + externalITFService + ":");
        LogHelper.e("----securitySDKService--->>", ":" + securitySDKService + ":");
        LogHelper.e("----viewService--->>", ":" + viewService + ":");
        netResult = new NetResultVo();

    }

    /**
     * The context is stored before the null check, so the constructor sees it on first creation,
     * and later calls still update it for isNetworkAvailable.
     */
    public static SOFCertServiceImpl getInstance(Context mcontext) {
        context = mcontext;
        if (certServiceImpl == null) {
            certServiceImpl = new SOFCertServiceImpl();
        }
        if (securePreOperate == null) {
            securePreOperate = new SecurePreOperate(mcontext);
        }
        if (activtyManager == null) {
            activtyManager = ActivtyManager.getInstance();
        }
        return certServiceImpl;
    }

    /**
     * Returns the existing instance, or builds one from whatever static context is already stored.
     * Unlike the other overload, it does not create securePreOperate or activtyManager.
     */
    public static CertService getInstance() {
        if (certServiceImpl == null) {
            certServiceImpl = new SOFCertServiceImpl();
        } else {
            return certServiceImpl;
        }
        return certServiceImpl;
    }

    /**
     * 对话框
     */
    public void showRoundProcessDialog(Context mcontext) {
        // All three dialog methods share one static RoundProcessDialog, so a dismiss closes
        // whichever of the two show variants was opened.
        roundProcessDialogloding.showRoundProcessDialog(mcontext);
    }

    public void showNonTextRoundProcessDialog(Context mcontext) {
        roundProcessDialogloding.showRoundProcessDialogloading(mcontext);
    }

    public static void dismissRoundProcessDialog(Context mcontext) {
        roundProcessDialogloding.dissmissProcessDialog(mcontext);
    }

    /**
     * Closes the loading dialog first and then finishes every activity tracked by the shared
     * activity manager.
     */
    private void processFinish(Context context) {
        dismissRoundProcessDialog(context);
        activtyManager.finishAllActivity();
    }

    /**
     * 初始化
     */
    @Override
    public int SOF_Initialize(String businessCode, String businessUserID, User userInfo, String pin, String certAlg) throws Exception {
        // One-element arrays let the anonymous callbacks write values the enclosing method reads
        // after each join. Java lambdas and inner classes can only capture effectively final
        // locals.
        final int[] initResult = {MobileShieldConstants.INT_CERT_SAVE_ERROR};
        try {
            // Progress marker moved by the callbacks: "init" becomes "initSuccess" (new device) or
            // "equipmentExists" (stored device), then "getContainerIDSuccess", then
            // "initCheckSuccess". The branches after checkID.join() test it.
            final String[] initFlag = {"init"};
            // Cleared so a value from an earlier call cannot carry over. Only the existing-device
            // callback refills it from storage before getContainerIDByEquipmentID and
            // initinalCheckForDT read it.
            equipmentID = "";
            final User user = userInfo;
            Variables.BusinessCode = businessCode;
            Variables.businessUserID = businessUserID;
            Variables.processName = "00";
            // The requested algorithm is used; the last one saved after an init is restored only when
            // none is given, and this happens before asyAlg is computed.
            Variables.AlgFlag = certAlg;
            if (Variables.AlgFlag == null || "".equals(Variables.AlgFlag)) {
                Variables.AlgFlag = securePreOperate.getInfoOfCustomer("LastApplyCertAlgOfDT");
            }
            // Computed once and captured, so checkEquipmentID and the storage lookup in its
            // failure callback use the same value.
            final int asyAlg = StringUtil.getAlgorithm();

            Runnable threadCheckBusinessID = new Runnable() {
                @Override
                public void run() {
                    MobileDispatcher.CloudwiseThreadStart();

                    // On success the device is treated as new and local SDK setup follows. On
                    // failure the device is treated as already registered, and its stored
                    // equipment ID is loaded instead.
                    externalITFService.checkEquipmentID(businessUserID, asyAlg, new ExternalITFServiceNormalImpl.NetResult() {
                        @Override
                        public void getSuccessResult(final NetResultVo resultVo) {
                            externalITFService.initSDKLocalForDT(new ExternalITFServiceNormalImpl.NetResult() {
                                @Override
                                public void getSuccessResult(NetResultVo resultVo) {
                                    LogHelper.e("-----网络初始化开始---->>>", "111111");
                                    initFlag[0] = "initSuccess";
                                }

                                @Override
                                public void getFailResult(NetResultVo resultVo) {
                                    initResult[0] = MobileShieldConstants.INT_CERT_SAVE_ERROR;
                                    ExternalITFServiceNormalImpl.recordUserLog(Variables.BusinessCode, Variables.businessUserID, Variables.processName, "1", "", businessUserID, "sdk初始化失败", "sdk初始化失败");
                                }
                            });

                        }

                        @Override
                        public void getFailResult(NetResultVo resultVo) {
                            // Key example: with businessUserID "u1" and asyAlg 1, the lookup key
                            // is "u11EquipmentID". This is the same form applyCert writes on a
                            // successful apply.
                            equipmentID = securePreOperate.getPlatCode(businessUserID + asyAlg + "EquipmentID");
                            initFlag[0] = "equipmentExists";
                        }
                    });
                    MobileDispatcher.CloudwiseThreadEnd("java.lang.Runnable", "run");

                }
            };
            final Thread checkID = new Thread(threadCheckBusinessID);

            Runnable threadgetCIDByEquipmentID = new Runnable() {
                @Override
                public void run() {
                    MobileDispatcher.CloudwiseThreadStart();

                    // Uses the equipmentID field that the checkID failure callback loaded. This
                    // worker only starts after checkID has joined and set "equipmentExists".
                    externalITFService.getContainerIDByEquipmentID(equipmentID, businessUserID, new ExternalITFServiceNormalImpl.NetResult() {
                        @Override
                        public void getSuccessResult(NetResultVo resultVo) {
                            externalITFService.initSDKLocalForDT(new ExternalITFServiceNormalImpl.NetResult() {
                                @Override
                                public void getSuccessResult(NetResultVo resultVo) {
                                    initResult[0] = MobileShieldConstants.INT_CERT_EFFECTIVE;
                                    initFlag[0] = "getContainerIDSuccess";
                                }

                                @Override
                                public void getFailResult(NetResultVo resultVo) {
                                    initResult[0] = MobileShieldConstants.INT_CERT_SAVE_ERROR;
                                    ExternalITFServiceNormalImpl.recordUserLog(Variables.BusinessCode, Variables.businessUserID, Variables.processName, "1", "", businessUserID, "sdk初始化失败", "sdk初始化失败");
                                }
                            });

                        }

                        @Override
                        public void getFailResult(NetResultVo resultVo) {
                            // A missing container means no usable certificate for this device, so
                            // the result becomes INVALID. The flag stays "equipmentExists", so the
                            // later checks are skipped.
                            initResult[0] = MobileShieldConstants.INT_CERT_INVALID;
                            ExternalITFServiceNormalImpl.recordUserLog(Variables.BusinessCode, Variables.businessUserID, Variables.processName, "1", "", businessUserID, "证书不存在", "证书不存在");
                        }
                    });
                    MobileDispatcher.CloudwiseThreadEnd("java.lang.Runnable", "run");

                }
            };
            Thread getCIDByEquipmentID = new Thread(threadgetCIDByEquipmentID);


            // Carries the key type, algorithm flag and CA flag from the initinalCheckForDT
            // response to the applyCertForDT request.
            final NetResultVo certInfoVo = new NetResultVo();
            Runnable threadCheckInit = new Runnable() {
                @Override
                public void run() {
                    MobileDispatcher.CloudwiseThreadStart();

                    externalITFService.initinalCheckForDT(businessUserID, businessCode, equipmentID, "1001", new ExternalITFServiceNormalImpl.NetResult() {
                        @Override
                        public void getSuccessResult(NetResultVo resultVo) {
                            platformId = resultVo.getPlatFormId();
                            certInfoVo.setPubKeyType(resultVo.getPubKeyType());
                            certInfoVo.setAlgFlag(resultVo.getAlgFlag());
                            certInfoVo.setCAFlag(resultVo.getCAFlag());
                            // Replaces the algorithm chosen at the start of SOF_Initialize with
                            // the one the server returns. Later StringUtil.getAlgorithm calls,
                            // such as the one building the storage key in applyCert, run after
                            // this.
                            Variables.AlgFlag = resultVo.getAlgFlag();
                            Variables.CAFlag = resultVo.getCAFlag();
                            Variables.PubKeyType = resultVo.getPubKeyType();
                            // Persisted so that the next SOF_Initialize can restore
                            // Variables.AlgFlag.
                            securePreOperate.setInfoOfCustomer("LastApplyCertAlgOfDT", Variables.AlgFlag);
                            initFlag[0] = "initCheckSuccess";
                            LogHelper.e("----申请证书前返回的平台账号--->>", platformId);
                        }

                        @Override
                        public void getFailResult(NetResultVo resultVo) {
                            // The flag stays at its previous value, so the caller's
                            // "initCheckSuccess" test fails. In the existing-device branch the
                            // caller then overwrites this with INVALID.
                            initResult[0] = MobileShieldConstants.INT_CERT_SAVE_ERROR;

                        }
                    });
                    MobileDispatcher.CloudwiseThreadEnd("java.lang.Runnable", "run");

                }
            };
            Thread checkInit = new Thread(threadCheckInit);

            Runnable threadApplyCert = new Runnable() {
                @Override
                public void run() {
                    MobileDispatcher.CloudwiseThreadStart();

                    try {
                        // Runs only after checkInit has filled platformId and certInfoVo.
                        // Exceptions thrown by the request are printed here and not rethrown,
                        // which leaves initResult at its last value.
                        externalITFService.applyCertForDT(user, businessCode, businessUserID, platformId, certInfoVo.getPubKeyType(), certInfoVo.getAlgFlag(), pin, "1001", certInfoVo.getCAFlag(), new ExternalITFServiceNormalImpl.NetResult() {

                            @Override
                            public void getSuccessResult(NetResultVo resultVo) {
                                equipmentID = resultVo.getEquipmentID();
                                // Falls back to the business user ID when the server returns no
                                // equipment ID, so the storage keys below always get a non-empty
                                // prefix.
                                if (equipmentID == null || "".equals(equipmentID)) {
                                    equipmentID = businessUserID;
                                }
                                containerId = resultVo.getContainerId();
                                LogHelper.e("----businessUserID---->>>", businessUserID);
                                LogHelper.e("----equimentID---->>>", equipmentID);
                                LogHelper.e("----platformId---->>>", platformId);
                                LogHelper.e("----containerId---->>>", containerId);

                                // These writes create the entries that SOF_GetCertSerialNo,
                                // SOF_GetCertBase64 and SOF_DestoryData later read or clear. The
                                // user ID is saved on its own, so those methods can find it when
                                // Variables.businessUserID is empty.
                                securePreOperate.setBusinessUserId("businessUserID",businessUserID);
                                // The equipment ID is stored under the user-and-algorithm key.
                                // Every other entry is keyed by equipmentID + businessUserID, so
                                // readers must resolve this one first.
                                securePreOperate.setPlatCode(businessUserID + StringUtil.getAlgorithm() + "EquipmentID", equipmentID);
                                securePreOperate.setPlatCode(equipmentID + businessUserID + "PlatformId", platformId);
                                securePreOperate.setPlatCode(equipmentID + businessUserID + "ContainerId", containerId);
                                securePreOperate.setInfoOfCustomer(equipmentID + businessUserID + "PIN", pin);
                                securePreOperate.setPlatCode(equipmentID + businessUserID + "UserID", resultVo.getUserTag());

                                initResult[0] = MobileShieldConstants.INT_CERT_SAVE_SUCCESS;


                            }

                            @Override
                            public void getFailResult(NetResultVo resultVo) {
                                initResult[0] = MobileShieldConstants.INT_CERT_SAVE_ERROR;
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MobileDispatcher.CloudwiseThreadEnd("java.lang.Runnable", "run");

                }
            };
            // Each of the four threads is started at most once per call, and each start is
            // followed right away by join. The stages therefore run strictly in sequence, and the
            // calling thread blocks throughout.
            Thread applyCert = new Thread(threadApplyCert);
            checkID.start();
            checkID.join();


            // Existing-device path: reuse the stored container. This only validates against the
            // server if a network is available.
            if ("equipmentExists".equals(initFlag[0])) {
                getCIDByEquipmentID.start();
                getCIDByEquipmentID.join();
                if ("getContainerIDSuccess".equals(initFlag[0])) {
                    // When there is no connection, the locally found container is accepted as
                    // EFFECTIVE without the server check.
                    if (isNetworkAvailable(context)) {
                        checkInit.start();
                        checkInit.join();
                        // With a network, the server check decides the result. For example, if
                        // initinalCheckForDT fails, INVALID replaces the SAVE_ERROR its callback
                        // set.
                        if ("initCheckSuccess".equals(initFlag[0])) {
                            initResult[0] = MobileShieldConstants.INT_CERT_EFFECTIVE;
                        } else {
                            initResult[0] = MobileShieldConstants.INT_CERT_INVALID;

                        }
                    } else {
                        // 无网络时沿用本地证书
                        initResult[0] = MobileShieldConstants.INT_CERT_EFFECTIVE;
                    }


                }

            } else if ("initSuccess".equals(initFlag[0])) {
                // New-device path: the server check supplies the platform ID and algorithm
                // parameters, and only if it succeeds is a certificate applied for.
                checkInit.start();
                checkInit.join();
                if ("initCheckSuccess".equals(initFlag[0])) {
                    applyCert.start();
                    applyCert.join();
                }
            }

        } catch (Exception e) {
            // Resets the code before rethrowing. The caller receives the exception, not a return
            // value, for failures such as an interrupted join.
            initResult[0] = MobileShieldConstants.INT_CERT_SAVE_ERROR;
            throw e;
        }

        // Outcomes by path: an existing device with no network gives EFFECTIVE; a new device whose
        // apply succeeds gives SAVE_SUCCESS. Any path where no callback changes the value, such as
        // a flag left at "init", returns the initial SAVE_ERROR.
        return initResult[0];
    }

    /**
     * 获取证书的序列号
     */
    @Override
    public String SOF_GetCertSerialNo(int symCertType) throws Exception {
        String certSN = null;
        String containerId;
        int algType = StringUtil.getAlgorithm();   // 获取证书算法
        try {
            // Returns null until Variables.CipherEquipmentID holds a value. SOF_Finalize clears it
            // again.
            if (Variables.CipherEquipmentID == null || "".equals(Variables.CipherEquipmentID)) {
                return null;
            }

            String businessUserID = Variables.businessUserID;
            // Falls back to the user ID that a successful apply in SOF_Initialize stored.
            if (businessUserID == null || "".equals(businessUserID)) {
                businessUserID = securePreOperate.getBusinessUserId("businessUserID");
            }
            // 获取客户端证书唯一标识码
            String equipmentID = securePreOperate.getPlatCode(businessUserID + algType + "EquipmentID");

            containerId = securePreOperate.getPlatCode(equipmentID + businessUserID + "ContainerId");
            String isUseSerNo = "";
            // Type 1 selects the signing certificate's cached serial key and type 2 the encryption
            // key. Any other type builds no cache key.
            if (symCertType == 1) {
                isUseSerNo = equipmentID + businessUserID + "SignNO";
            } else if (symCertType == 2) {
                isUseSerNo = equipmentID + businessUserID + "EncNO";
            }
            certSN = securePreOperate.getCertFlag(isUseSerNo);
            // The literal strings "null" and "NULL" count as a cache miss as well, so a stored
            // text form of null still triggers a fresh read from the container.
            if (certSN == null || "".equals(certSN) || "null".equals(certSN) || "NULL".equals(certSN)) {
                // The SDK index is symCertType - 1: type 1 reads index 0 (signing) and type 2
                // reads index 1 (encryption), the same indices SOF_GetCertBase64 uses.
                String cert = securitySDKService.getCert(Variables.appId, symCertType - 1, containerId);
                CertInfo resultVo = securitySDKService.analysisCert(cert.getBytes());
                if (resultVo != null) {
                    certSN = resultVo.getCertSN();
                    // A serial is cached only when a type-specific key exists, so types other than
                    // 1 and 2 re-read the certificate on every call.
                    if (!isUseSerNo.equals("")) {
                        securePreOperate.setCertFlag(isUseSerNo, certSN);
                    }
                } else {
                    certSN = null;
                }
            }


        } catch (Exception e) {
            throw e;
        }
        return certSN;
    }

    /**
     * 获取证书的BASE64
     */
    @Override
    public String SOF_GetCertBase64(String certSN) throws Exception {
        String strCertificate = null;
        String containerId;
        int algType = StringUtil.getAlgorithm();   // 获取证书算法
        try {
            // Like the serial lookup, this returns null while no cipher equipment ID is set.
            if (Variables.CipherEquipmentID != null && !"".equals(Variables.CipherEquipmentID)) {
                String businessUserID = Variables.businessUserID;
                if (businessUserID == null || "".equals(businessUserID)) {
                    businessUserID = securePreOperate.getBusinessUserId("businessUserID");
                }
                String equipmentID = securePreOperate.getPlatCode(businessUserID + algType + "EquipmentID");
                containerId = securePreOperate.getPlatCode(equipmentID + businessUserID + "ContainerId");
                // Reads the cached serials, which only SOF_GetCertSerialNo writes. A certificate
                // is found only if that method has already been called for the matching type.
                String isUseSerNoSign = securePreOperate.getCertFlag(equipmentID + businessUserID + "SignNO");
                String isUseSerNoEnc = securePreOperate.getCertFlag(equipmentID + businessUserID + "EncNO");

                // Example: if certSN equals the cached signing serial, index 0 is read. A serial
                // matching neither cache entry leaves the result null.
                if (certSN != null && !"".equals(certSN)) {
                    if (certSN.equals(isUseSerNoSign)) {
                        strCertificate = securitySDKService.getCert(Variables.appId, 0, containerId);
                    } else if (certSN.equals(isUseSerNoEnc)) {
                        strCertificate = securitySDKService.getCert(Variables.appId, 1, containerId);
                    }
                }
                // An empty certificate string is reported as null, so callers only need to check
                // one case.
                if (strCertificate == null || strCertificate.equals("")) {
                    strCertificate = null;
                }

            }


        } catch (Exception e) {
            throw e;
        }
        return strCertificate;
    }


    /**
     * 销毁证书、秘钥信息
     */
    @Override
    public int SOF_DestoryData() throws Exception {
        // Stays DESTROY_ERROR unless the worker reports that the container was deleted.
        int result = MobileShieldConstants.INT_CERT_DESTROY_ERROR;
        final int[] destoryResult = {MobileShieldConstants.INT_CERT_DESTROY_ERROR};
        final int asyAlg = StringUtil.getAlgorithm();
        try {
            // Held in an array because it may be reassigned from storage and must still be
            // captured by the worker below.
            final String[] businessUserID = {Variables.businessUserID};
            if (businessUserID[0] == null || "".equals(businessUserID[0])) {
                businessUserID[0] = securePreOperate.getBusinessUserId("businessUserID");
            }
            // Both keys are resolved on the calling thread before the worker starts, and the
            // stored entries are only cleared after the delete succeeds.
            final String equipmentID = securePreOperate.getPlatCode(businessUserID[0] + asyAlg + "EquipmentID");
            final String containerId = securePreOperate.getPlatCode(equipmentID + businessUserID[0] + "ContainerId");
            Thread DestroyData = new Thread(new Runnable() {
                @Override
                public void run() {
                    MobileDispatcher.CloudwiseThreadStart();
                    int delCertByCIDResult = securitySDKService.delCertByCId(Variables.appId, containerId);
                    // Only a return of 0 from the SDK counts as success. Any other code keeps the
                    // stored entries and returns DESTROY_ERROR.
                    if (delCertByCIDResult == 0) {
                        // Entries are overwritten with empty strings rather than removed. Later
                        // lookups for this user then get an empty equipment ID and user ID.
                        securePreOperate.setBusinessUserId("businessUserID","");
                        securePreOperate.setPlatCode(businessUserID[0] + asyAlg + "EquipmentID", "");
                        securePreOperate.setPlatCode(equipmentID + businessUserID[0] + "PlatformId", "");
                        securePreOperate.setPlatCode(equipmentID + businessUserID[0] + "ContainerId", "");
                        securePreOperate.setInfoOfCustomer(equipmentID + businessUserID[0] + "PIN", "");
                        securePreOperate.setCertFlag(equipmentID + businessUserID[0] + "SignNO", "");
                        securePreOperate.setCertFlag(equipmentID + businessUserID[0] + "EncNO", "");
                        destoryResult[0] = MobileShieldConstants.INT_CERT_DESTROY_SUCCESS;
                    }
                    MobileDispatcher.CloudwiseThreadEnd("java.lang.Runnable", "run");
                }
            });
            DestroyData.start();
            // Joining makes the call blocking, so destoryResult holds the worker's outcome when it
            // is read.
            DestroyData.join();
            result = destoryResult[0];
        } catch (Exception e) {
            throw e;
        }
        return result;
    }

    /**
     * sdk关闭
     */
    @Override
    public void SOF_Finalize() {
        // After this call, SOF_GetCertSerialNo and SOF_GetCertBase64 return null until
        // CipherEquipmentID is set again. Stored certificate entries are left in place.
        Variables.CipherEquipmentID = "";
        Variables.businessNo = "";
    }

    /**
     * 判断网络是否可用
     */
    private boolean isNetworkAvailable(Context context) {
        // Returns true only when the connectivity service exists and its active network both
        // reports connected and is in the CONNECTED state. Every other case returns false.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info;
        if (cm != null) {
            info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 下载证书
     */
    @Override
    public void DownLoadCert(String password, String code, String appId,
                             ResultForShieldInterface listener) {

    }

    @Override
    public void returnResultForDownLoadCer(String password, String code) {

    }

    /**
     * 解析证书
     */
    @Override
    public String analysisCert(String certificate) {
        return null;
    }

    /**
     * 用户申请证书
     */
    @Override
    public void applyCert(User user, String keyType, String appId,
                          String certificate_type, String product,
                          ResultForShieldInterface listener) {

    }

    @Override
    public void applyCert(Enterprise enterprise, String appID, String businessUserID,
                          String PIN, String certType, String algFlag, String usageFlag, String keyType,
                          ResultForShieldInterface listener) {

    }

    @Override
    public void applyCertByAuth(String password, String code, String appId,
                                ResultForShieldInterface listener) {

    }

    @Override
    public void applyCertByPhone(String appId, String password, String code,
                                 String certificate_type, ResultForShieldInterface listener) {

    }

    @Override
    public void reApplyCert(String password, String code, String symCertificate,
                            String realCertificate, ResultForShieldInterface listener) {

    }

    /**
     * 更新证书
     */
    @Override
    public void updateCert(String businessCode, String businessUserId,
                           int updateType, String pin,
                           String oldPIN, ResultForShieldInterface listener) {

    }

    @Override
    public void returnResultForUpdate(String password, String certificate) {

    }

    /**
     * 延展证书期限
     */
    @Override
    public void extendCertDate(String certificate, String product,
                               String expires, String password,
                               String businessCode, ResultForShieldInterface listener) {

    }

    /**
     * 变更证书使用状态
     */
    @Override
    public void updateCertStatus(String certificate, String businessCode,
                                 int status, ResultForShieldInterface listener) {

    }

    /**
     * 获取单张证书
     */
    @Override
    public String getCert(String code) {
        return null;
    }

    /**
     * 查询用户证书信息
     */
    @Override
    public void queryCert(String appID, String businessUserID, ResultForShieldInterface listener) {

    }

    /**
     * 导入证书
     */
    @Override
    public void importCertInfo(String certData, int certType,
                               String certPwd, String businessUserId, String businessCode,
                               String ca, String deviceInfo,
                               int formatType,
                               String callType,
                               String directPwd,
                               ResultForShieldInterface resultListener) {

    }

    @Override
    public void importCertInfo(String certData, String certPwd,
                               String businessUserId, String businessCode, String ca,
                               String deviceInfo,
                               int certType,
                               String formartType,
                               String callType,
                               String directPwd,
                               String authCode,
                               String lianJianKey,
                               String appName,
                               ResultForShieldInterface resultListener) {

    }

    /**
     * 生成CSR
     */
    @Override
    public void generateCSR(User user, String businessCode,
                            String businessUserID, String pin,
                            int cerType, String algFlag, ResultForShieldInterface resultListener) {

    }

    @Override
    public void generateCSR(User user, String businessCode,
                            String businessUserID, String pin,
                            String cerType, String algFlag,
                            String signType, ResultForShieldInterface resultListener) {

    }

    @Override
    public void generateCompanyCSR(Enterprise enterprise, String businessCode,
                                   String businessUserID, int cerType,
                                   String certAlg, ResultForShieldInterface resultListener) {

    }

    @Override
    public void generateCompanyCSR(Enterprise enterprise, String businessCode,
                                   String businessUserID, String cerType,
                                   String certAlg, ResultForShieldInterface resultListener) {

    }

    /**
     * 更新证书用户信息
     */
    @Override
    public void updateCertUserInfo(User userInfo,
                                   String newAuthCode, String oldAuthCode,
                                   String certInfo,
                                   String businessCode,
                                   String businessUserId,
                                   ResultForShieldInterface resultListener) {


    }

}
