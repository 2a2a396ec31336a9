package com.brilavel.smartknorns;

import com.brilavel.smartknorns.commonutil.CommonMap;

import java.nio.file.Path;
import java.nio.file.Paths;

import standin.CloudStandIn;

/** Starts the stand-ins on loopback and points the app's endpoint settings at them. */
public final class StandIns {
    public static final Path SEED = Paths.get("stubs/server/seed.json");

    private StandIns() {
    }

    public static CloudStandIn startCloud(Path seed) throws Exception {
        CloudStandIn cloud = new CloudStandIn(seed);
        String url = cloud.start();
        CommonMap.PUSH_URL = url;
        CommonMap.URL_CLOUD_CODE = url;
        CommonMap.URL_CLOUD_SCENE = url;
        CommonMap.URL_CLOUD_KUSER = url;
        CommonMap.URL_DEVICE_CONTROL = url;
        return cloud;
    }

    /** Waits up to 5 s for a condition that another thread makes true. */
    public static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
