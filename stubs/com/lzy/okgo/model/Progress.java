// Stand-in for OkGo's download progress: the share done, the speed in bytes per second and the
// sizes in bytes.
package com.lzy.okgo.model;

public class Progress {

    public float fraction;
    public long speed;
    public long currentSize;
    public long totalSize;
}
