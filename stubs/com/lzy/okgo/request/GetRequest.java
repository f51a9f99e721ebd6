// Stand-in for OkGo's GET request: the address that OkDownload fetches.
package com.lzy.okgo.request;

public class GetRequest {

    private final String url;

    public GetRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
