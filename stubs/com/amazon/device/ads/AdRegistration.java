// Stand-in for the Amazon Mobile Ads SDK: the app's registration, which no ad server reads here.
package com.amazon.device.ads;

public class AdRegistration {
    public static void setAppKey(String key) {
    }

    public static void enableLogging(boolean enable) {
    }

    public static void enableTesting(boolean enable) {
    }
}
