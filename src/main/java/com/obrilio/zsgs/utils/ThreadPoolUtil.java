package com.obrilio.zsgs.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ThreadPoolUtil {

    public static ScheduledExecutorService newScheduledThreadPool() {
        return Executors.newSingleThreadScheduledExecutor();
    }
}
