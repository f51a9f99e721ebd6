// Stand-in for the OkGo HTTP library (com.lzy.okgo, not served): only the GET request that
// OkDownload runs is called.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

public class OkGo {

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }
}
