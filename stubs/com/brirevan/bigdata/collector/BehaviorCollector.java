// Stand-in for the maker's analytics collector, a service that is not rebuilt here: it only logs.
package com.brirevan.bigdata.collector;

import android.content.Context;

import com.brirevan.log.LogUtil;

public class BehaviorCollector {

    private static final String TAG = "BehaviorCollector";
    private static BehaviorCollector sInstance;

    private final String hostAppId;
    private final String deviceType;

    private BehaviorCollector(Builder builder) {
        hostAppId = builder.hostAppId;
        deviceType = builder.deviceType;
    }

    public static BehaviorCollector getInstance() {
        return sInstance;
    }

    public void onCrash(Throwable throwable) {
        LogUtil.e(TAG, "crash on " + deviceType + " for " + hostAppId + ": " + throwable);
    }

    public void onEvent(String event, Object attributes) {
        LogUtil.i(TAG, "event " + event + " " + attributes + " for " + hostAppId);
    }

    public static class Builder {

        private String hostAppId;
        private String deviceType;

        public Builder(Context context) {
        }

        public Builder setHostAppId(String hostAppId) {
            this.hostAppId = hostAppId;
            return this;
        }

        public Builder setDeviceType(String deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder openActivityDurationTrack(boolean open) {
            return this;
        }

        public Builder enableCrash(boolean enable) {
            return this;
        }

        public BehaviorCollector build() {
            sInstance = new BehaviorCollector(this);
            return sInstance;
        }
    }
}
