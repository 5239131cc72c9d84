/*
 * Detects which vendor Android build a device runs by reading system build.prop keys, and offers
 * small readers of device and locale details. getRomType loads the file through BuildProp and
 * tests groups of keys in a fixed order, returning the first match or OTHER. BuildProp wraps a
 * Properties loaded from build.prop in the system root directory and exposes lookups on it; its
 * static helpers read Locale, Build and TelephonyManager and never touch the file.
 */
package com.example.hhskj.hhs.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class SystemUtil {

    private static final String MIUI_VERSION_CODE_KEY = "ro.miui.ui.version.code";
    private static final String MIUI_VERSION_NAME_KEY = "ro.miui.ui.version.name";
    private static final String MIUI_STORAGE_KEY = "ro.miui.internal.storage";

    private static final String EMUI_VERSION_KEY = "ro.build.version.emui";
    private static final String EMUI_API_LEVEL_KEY = "ro.build.hw_emui_api_level";
    private static final String EMUI_SYSTEM_VERSION_KEY = "ro.confg.hw_systemversion";

    private static final String DISPLAY_ID_KEY = "ro.build.display.id";
    private static final String FLYME_MARKER = "Flyme";
    private static final String FLYME_ICON_KEY = "persist.sys.use.flyme.icon";
    private static final String FLYME_SETUP_KEY = "ro.meizu.setupwizard.flyme";
    private static final String FLYME_PUBLISHED_KEY = "ro.flyme.published";

    public enum ROM_TYPE {
        MIUI, FLYME, EMUI,OTHER,
    }

    /**
     * Checks the EMUI keys first, then MIUI, then the Flyme keys, then whether the display id
     * contains "Flyme"; a file with both EMUI and MIUI keys is reported as EMUI. If build.prop
     * cannot be read, the IOException is printed and OTHER is returned; other exception types are
     * not caught here.
     */
    public static ROM_TYPE getRomType(){
        ROM_TYPE romType = ROM_TYPE.OTHER;
        try {
            BuildProp buildProp = BuildProp.load();
            if (buildProp.hasKey(EMUI_VERSION_KEY) || buildProp.hasKey(EMUI_API_LEVEL_KEY) || buildProp.hasKey(EMUI_SYSTEM_VERSION_KEY)) {
                romType = ROM_TYPE.EMUI;
            }else {
                if (buildProp.hasKey(MIUI_VERSION_CODE_KEY) || buildProp.hasKey(MIUI_VERSION_NAME_KEY) || buildProp.hasKey(MIUI_STORAGE_KEY)) {
                    romType = ROM_TYPE.MIUI;
                }else {
                    if (buildProp.hasKey(FLYME_ICON_KEY) || buildProp.hasKey(FLYME_SETUP_KEY) || buildProp.hasKey(FLYME_PUBLISHED_KEY)) {
                        romType = ROM_TYPE.FLYME;
                    }else {
                        // Last check for Flyme, which matches even when none of the Flyme keys
                        // exist; contains is case-sensitive, so "Flyme 6" matches but "flyme 6"
                        // does not.
                        if (buildProp.hasKey(DISPLAY_ID_KEY)) {
                            String displayId = buildProp.getProperty(DISPLAY_ID_KEY);
                            if (!TextUtils.isEmpty(displayId) && displayId.contains(FLYME_MARKER)) {
                                romType = ROM_TYPE.FLYME;
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return romType;
    }

    public static class BuildProp {

        /**
         * Filled once in the constructor; every load call reads the file again into a new
         * instance.
         */
        private final Properties properties;

        private BuildProp() throws IOException {
            properties = new Properties();
            // try-with-resources closes the stream even when load throws; that IOException, or one
            // from opening the file, propagates to the caller of load.
            try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
                properties.load(in);
            }
        }

        /**
         * Properties is a Hashtable, so a null key throws NullPointerException instead of
         * returning false; a null value in hasValue throws the same way.
         */
        public boolean hasKey(final Object key) {
            return properties.containsKey(key);
        }

        public boolean hasValue(final Object value) {
            return properties.containsValue(value);
        }

        // Properties is a Hashtable, so there is no guarantee
        // for the ordering of the entries
        public Set<Map.Entry<Object, Object>> getEntries() {
            return properties.entrySet();
        }

        /**
         * Returns null when the key is absent or its value is not a String; getPropertyWithDefault
         * returns defaultValue in those cases instead.
         */
        public String getProperty(final String name) {
            return properties.getProperty(name);
        }

        public String getPropertyWithDefault(final String name,
                                             final String defaultValue) {
            return properties.getProperty(name, defaultValue);
        }

        public boolean isEmpty() {
            return properties.isEmpty();
        }

        public Enumeration<Object> getKeys() {
            return properties.keys();
        }

        /**
         * The key set, entry set and values collection are live views of the loaded properties, so
         * removing through them changes this BuildProp.
         */
        public Set<Object> getKeySet() {
            return properties.keySet();
        }

        public int size() {
            return properties.size();
        }

        public Collection<Object> getValues() {
            return properties.values();
        }

        public static BuildProp load() throws IOException {
            return new BuildProp();
        }

        /**
         * 获得系统当前默认语言
         */
        public static String getLanguage() {
            // Returns only the language part of the default locale, e.g. "zh" for a zh_CN locale,
            // without the country.
            return Locale.getDefault().getLanguage();
        }

        /**
         * 获得支持的语言
         */
        public static Locale[] getAvailableLocales() {
            return Locale.getAvailableLocales();
        }


        /**
         * 获得系统版本字符串
         */
        public static String getOsVersion() {
            return Build.VERSION.RELEASE;
        }


        /**
         * 获得手机的型号
         */
        public static String getModel() {
            return Build.MODEL;
        }

        /**
         * 获得手机品牌
         */
        public static String getBrand() {
            return Build.BRAND;
        }


        /**
         * 获取手机IMEI(需要“android.permission.READ_PHONE_STATE”权限)
         */
        @SuppressLint("MissingPermission")
        public static String getDeviceId(Context context) {
            String deviceId = null;
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // When the telephony service is unavailable, tm is null and the method returns
                // null.
                deviceId = tm.getDeviceId();
            }
            return deviceId;
        }
    }

}
