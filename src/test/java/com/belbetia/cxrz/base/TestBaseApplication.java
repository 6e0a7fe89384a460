package com.belbetia.cxrz.base;

import com.facebook.soloader.SoLoader;

/** Robolectric uses this in place of the manifest's BaseApplication: the JVM has no native libraries for Fresco. */
public class TestBaseApplication extends BaseApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
