/*
 * Checks how DataManager reads stored "key=value" lists: getVersion finds a key's value in the
 * list from saveListData, and isLock reads the lock list chosen by the login state.
 */
package com.melsatix.alostar.utils

import com.melsatix.alostar.AppTest
import com.melsatix.alostar.constant.Const
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DataManagerTest : AppTest() {
    private val dataManager = DataManager()

    @Test
    fun versionOfAKey() {
        assertEquals("", dataManager.getVersion(app, "main"))
        // "main" reads the first "cate_main" entry, giving 7 and ignoring 8; a missing key or an
        // entry without "=" gives "".
        prefs.saveListData(listOf("cate_child=3", "cate_main=7", "cate_main=8"))
        assertEquals("7", dataManager.getVersion(app, "main"))
        assertEquals("", dataManager.getVersion(app, "exercise_1"))
        prefs.saveListData(listOf("cate_main"))
        assertEquals("", dataManager.getVersion(app, "main"))
    }

    @Test
    fun lockFollowsTheLoginState() {
        prefs.saveListDataLock(Const.LIST_DATA_LOCK_WHEN_NOT_LOGIN, listOf("cate_11=0", "cate_12=1"))
        prefs.saveListDataLock(Const.LIST_DATA_LOCK, listOf("cate_12=0", "bad", "cate_13=0"))
        // Logged out, the not-login list applies: 11=0 is open, 12=1 is locked and 99, absent, is
        // locked.
        assertFalse(dataManager.isLock(app, 11))
        assertTrue(dataManager.isLock(app, 12))
        assertTrue(dataManager.isLock(app, 99))

        prefs.isLogged = true
        assertFalse(dataManager.isLock(app, 12))
        assertTrue(dataManager.isLock(app, 11))
        // A malformed entry ends the reading: what follows it stays locked.
        assertTrue(dataManager.isLock(app, 13))
    }
}
