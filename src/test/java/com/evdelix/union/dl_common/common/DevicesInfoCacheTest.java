/*
 * Checks under Robolectric that DevicesInfoCache saves a virtual code and a device id and reads
 * them back from shared preferences, a hidden file on external storage and Settings.System. Each
 * test starts and ends with both files deleted. checkReadOrder drives one save and get pair
 * through grants and denials of WRITE_EXTERNAL_STORAGE and WRITE_SETTINGS, clearing preferences in
 * between so that only the other stores can answer. The verify-pass flag is checked on its own as
 * a value that holds what was last set.
 */
package com.evdelix.union.dl_common.common;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_SETTINGS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.util.function.BiConsumer;
import java.util.function.Function;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DevicesInfoCacheTest {

    /**
     * Fixed paths where the file store is expected to write each value; tests delete and inspect
     * them directly.
     */
    private static final File VIRTUAL_CODE_FILE = new File("/sdcard/Android/.980fb2675ea25ea61b21a47994a368e9");
    private static final File DEVICE_ID_FILE = new File("/sdcard/Android/.9722b276c7801c89d5ff36c91f7bb92a");

    private Application app;

    /**
     * Running both before and after each test keeps a file left by one test from feeding the next
     * test's reads.
     */
    @Before
    @After
    public void clean() {
        app = RuntimeEnvironment.getApplication();
        VIRTUAL_CODE_FILE.delete();
        DEVICE_ID_FILE.delete();
    }

    @Test
    public void virtualCodeIsReadBack() {
        DevicesInfoCache.saveVirtualCode(app, "vc-1");
        assertEquals("vc-1", DevicesInfoCache.getVirtualCode(app));
    }

    @Test
    public void deviceIdIsReadBack() {
        DevicesInfoCache.saveDeviceId(app, "dev-1");
        assertEquals("dev-1", DevicesInfoCache.getCacheDeviceId(app));
    }

    @Test
    public void verifyPassFlagStartsFalseAndHoldsWhatIsSet() {
        // Expects false at the start, which holds only if no earlier test left the flag set.
        assertFalse(DevicesInfoCache.isVerifyPass());
        DevicesInfoCache.setVerifyPass(true);
        assertTrue(DevicesInfoCache.isVerifyPass());
        DevicesInfoCache.setVerifyPass(false);
        assertFalse(DevicesInfoCache.isVerifyPass());
    }

    @Test
    public void virtualCodeStoresAreReadInOrder() {
        checkReadOrder(DevicesInfoCache::saveVirtualCode, DevicesInfoCache::getVirtualCode, VIRTUAL_CODE_FILE);
    }

    @Test
    public void deviceIdStoresAreReadInOrder() {
        checkReadOrder(DevicesInfoCache::saveDeviceId, DevicesInfoCache::getCacheDeviceId, DEVICE_ID_FILE);
    }

    @Test
    public void saveWithNullContextStoresNothing() {
        // Both permissions are granted, so the null context, not a refused permission, is what
        // must keep every store empty.
        shadowOf(app).grantPermissions(WRITE_SETTINGS, WRITE_EXTERNAL_STORAGE);
        DevicesInfoCache.saveVirtualCode(null, "vc-1");
        DevicesInfoCache.saveDeviceId(null, "dev-1");
        assertEquals("", DevicesInfoCache.getVirtualCode(app));
        assertEquals("", DevicesInfoCache.getCacheDeviceId(app));
        assertFalse(VIRTUAL_CODE_FILE.exists());
        assertFalse(DEVICE_ID_FILE.exists());
    }

    /**
     * The get must try preferences, then the file, then the settings, and each lower store counts
     * only while its permission is granted.
     */
    private void checkReadOrder(BiConsumer<Context, String> save, Function<Context, String> get, File file) {
        assertEquals("nothing saved", "", get.apply(app));

        // the file: written and read only with WRITE_EXTERNAL_STORAGE
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        save.accept(app, "in-file");
        assertTrue(file.exists());
        // Clearing preferences forces get past its first store, so "in-file" can only come from
        // the file.
        clearPreferences();
        assertEquals("in-file", get.apply(app));
        shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE);
        // The file still exists, yet without the permission get must return "".
        assertEquals("", get.apply(app));

        // Settings.System: written and read only with WRITE_SETTINGS
        shadowOf(app).grantPermissions(WRITE_SETTINGS);
        save.accept(app, "in-settings");
        clearPreferences();
        assertEquals("in-settings", get.apply(app));
        shadowOf(app).denyPermissions(WRITE_SETTINGS);
        assertEquals("", get.apply(app));

        // with both granted the file comes before the settings, and preferences before both
        shadowOf(app).grantPermissions(WRITE_SETTINGS, WRITE_EXTERNAL_STORAGE);
        clearPreferences();
        // Both "in-file" and "in-settings" are stored now, so getting "in-file" shows the file is
        // read before the settings.
        assertEquals("in-file", get.apply(app));
        shadowOf(app).denyPermissions(WRITE_SETTINGS, WRITE_EXTERNAL_STORAGE);
        // With both permissions denied this save can only reach preferences, and the later read
        // with both granted proves preferences win.
        save.accept(app, "in-preferences");
        shadowOf(app).grantPermissions(WRITE_SETTINGS, WRITE_EXTERNAL_STORAGE);
        assertEquals("in-preferences", get.apply(app));
    }

    private void clearPreferences() {
        // The name matches PreferenceUtil's file, and commit finishes the clear before the next
        // read.
        app.getSharedPreferences("dl_common", Context.MODE_PRIVATE).edit().clear().commit();
    }
}
