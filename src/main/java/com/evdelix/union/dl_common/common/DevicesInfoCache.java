/*
 * Keeps two string identifiers, a virtual code and a device ID, in up to three places at once: app
 * preferences, the system settings table and a file on external storage under /sdcard/Android.
 * Each save method writes to every store whose permission is granted. Each getter reads
 * preferences first and falls back to the file and then to system settings only when the
 * preference value is empty. A static flag separately records whether verification passed for the
 * running process.
 */
package com.evdelix.union.dl_common.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import com.evdelix.union.dl_common.utils.LogUtil;
import com.evdelix.union.dl_common.utils.PreferenceUtil;

public class DevicesInfoCache {

    private static final String TAG = DevicesInfoCache.class.getName();

    /**
     * Process-wide verification result. It starts false and is never persisted, so a process
     * restart resets it.
     */
    private static boolean isPass = false;

    //存放文件的名称
    private static final String SAVE_REGISTER_FILE_NAME = "hmregister";
    private static final String SAVE_LOGIN_FILE_NAME = "hmlogin";
    private static final String SAVE_DEVICE_ID_FILE_NAME = "hmdevice";
    private static final String SAVE_VIRTUAL_CODE_FILE_NAME = "hmconfig";
    //sd卡保存路径
    private static final String SAVE_REGISTER_SDCARD_PATH =  "/sdcard/Android/";
    private static final String SAVE_LOGIN_SDCARD_PATH =  "/sdcard/Android/";
    /**
     * The directory name is a dot followed by the MD5 of the file name constant, so the path is
     * the same for every install and the leading dot makes it a hidden entry.
     */
    private static final String SAVE_VIRTUAL_CODE_SDCARD_PATH = "/sdcard/Android/." + EncryptUtil.md5(SAVE_VIRTUAL_CODE_FILE_NAME);
    private static final String SAVE_DEVICE_ID_SDCARD_PATH = "/sdcard/Android/." + EncryptUtil.md5(SAVE_DEVICE_ID_FILE_NAME);

    //sharedPreferences保存的key
    public static final String REGISTER_TIMES_KEY = "register_times";
    public static final String LOGIN_TIMES_KEY = "login_times";
    public static final String REGISTER_KEY = "sdk_register_key_";
    public static final String LOGIN_KEY = "sdk_login_key_";
    /**
     * These keys name the value in both preferences and system settings, so the two stores stay
     * addressable by the same string.
     */
    private static final String VIRTUAL_CODE_KEY = "sdk_virtual_code_key_";
    private static final String DEVICE_ID_KEY = "sdk_device_id_key";

    /**
     * 保存虚拟code
     * @param context
     * @param virtualCode
     */
    public static void saveVirtualCode(Context context, String virtualCode) {
        // With a null context the call does nothing, because every store needs the context.
        if(context != null) {
            try {
                // The settings write is tried only when WRITE_SETTINGS is granted. Any exception
                // it throws is swallowed, so the preference and file writes below still run.
                if (PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED) {
                    Settings.System.putString(context.getContentResolver(), VIRTUAL_CODE_KEY, virtualCode);
                }
            } catch (Exception e) {
            }
            PreferenceUtil.putString(context, VIRTUAL_CODE_KEY, virtualCode);
            // Without storage permission the file copy is skipped, leaving the value only in
            // preferences and possibly in settings.
            if(ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				FileUtil.saveInfoInFile(SAVE_VIRTUAL_CODE_SDCARD_PATH, virtualCode);
			}
        }
    }

    /**
     * 获取虚拟code
     * @param context
     * @return
     */
    public static String getVirtualCode(Context context) {
        // The lookup order is preferences, then the external file, then system settings. A value
        // found in a fallback is returned as is and is not copied back into preferences.
        // TextUtils.isEmpty treats null and empty strings alike.
        String virtualCodeFile = PreferenceUtil.getString(context, VIRTUAL_CODE_KEY);
        if(TextUtils.isEmpty(virtualCodeFile)) {
            if(ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                virtualCodeFile = FileUtil.readSaveFileStr(SAVE_VIRTUAL_CODE_SDCARD_PATH);
                if(!TextUtils.isEmpty(virtualCodeFile)) {
                    return virtualCodeFile;
                }
            }
            try {
                if (PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED) {
                    LogUtil.d("virtual setting");
                    virtualCodeFile = Settings.System.getString(context.getContentResolver(), VIRTUAL_CODE_KEY);
                    if(!TextUtils.isEmpty(virtualCodeFile)) {
                        return virtualCodeFile;
                    }
                }
            } catch (Exception e) {}
            // No store held a value, so the result is the empty string rather than null.
            virtualCodeFile = "";
        }
        return virtualCodeFile;
    }

    /**
     * 保存deviceid
     * @param context
     * @param deviceId  设备唯一标识
     */
    public static void saveDeviceId(Context context, String deviceId) {
        // This is the same three-store write as saveVirtualCode, using the device ID key and its
        // own hidden path.
        if(context != null) {
            try {
                if (PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED) {
                    Settings.System.putString(context.getContentResolver(), DEVICE_ID_KEY, deviceId);
                }
            } catch (Exception e) {
            }
            PreferenceUtil.putString(context, DEVICE_ID_KEY, deviceId);
            if(ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				FileUtil.saveInfoInFile(SAVE_DEVICE_ID_SDCARD_PATH, deviceId);
			}
        }
    }

    /**
     * 获取保存的device
     * @param context
     * @return
     */
    public static String getCacheDeviceId(Context context) {
        // This mirrors getVirtualCode. For example, once app data is cleared the preference is
        // empty, so an external file that still exists supplies the ID, provided storage
        // permission is granted.
        String deviceIdFile = PreferenceUtil.getString(context, DEVICE_ID_KEY);
        if(TextUtils.isEmpty(deviceIdFile)) {
            if(ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                deviceIdFile = FileUtil.readSaveFileStr(SAVE_DEVICE_ID_SDCARD_PATH);
                if(!TextUtils.isEmpty(deviceIdFile)) {
                    return deviceIdFile;
                }
            }
            try {
                if (PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED) {
                    LogUtil.d("virtual setting");
                    deviceIdFile = Settings.System.getString(context.getContentResolver(), DEVICE_ID_KEY);
                    if(!TextUtils.isEmpty(deviceIdFile)) {
                        return deviceIdFile;
                    }
                }
            } catch (Exception e) {}
            // Returns "" when all three stores are empty or could not be read.
            deviceIdFile = "";
        }
        return deviceIdFile;
    }

    public static boolean isVerifyPass() {
        return isPass;
    }

    /**
     * Overwrites the shared flag; only another call or a process restart changes it afterwards.
     */
    public static void setVerifyPass(boolean verifyPass) {
        isPass = verifyPass;
    }
}
