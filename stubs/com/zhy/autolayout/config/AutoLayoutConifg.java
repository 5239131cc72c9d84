// Stand-in for autolayout (com.zhy:autolayout, not served): the config singleton; useDeviceSize() records that the device's full size is used.
package com.zhy.autolayout.config;

public class AutoLayoutConifg {

    private static final AutoLayoutConifg INSTANCE = new AutoLayoutConifg();
    private boolean useDeviceSize;

    public static AutoLayoutConifg getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing here reads the flag. In autolayout, init(Context) uses it to measure the screen
     * size.
     */
    public AutoLayoutConifg useDeviceSize() {
        useDeviceSize = true;
        return this;
    }
}
