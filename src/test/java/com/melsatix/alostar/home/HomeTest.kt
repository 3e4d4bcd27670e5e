/*
 * Checks the home subject list in two ways. Tapping a subject must open the matching category
 * screen with its type and title. The list is cached in SharePrefUtil and fetched again only when
 * the saved version differs from the startup list or cannot be compared. subjectRequests counts
 * the ApiListMainCategory requests StubServer has recorded.
 */
package com.melsatix.alostar.home

import androidx.recyclerview.widget.RecyclerView
import com.melsatix.alostar.AppTest
import com.melsatix.alostar.R
import com.melsatix.alostar.constant.Const
import com.melsatix.alostar.home.activity.MainActivity
import com.melsatix.alostar.home.model.ListCategoryData
import com.melsatix.alostar.listcategory.activity.ListCategoryActivity
import com.melsatix.alostar.listcategory.activity.ListCategoryMathActivity
import com.melsatix.alostar.stubs.server.StubServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class HomeTest : AppTest() {
    private fun subjects(home: MainActivity) = home.findViewById<RecyclerView>(R.id.rcvMainCategory)

    private fun subjectRequests() = StubServer.requests.count { it.path!!.endsWith("ApiListMainCategory") }

    @Test
    fun subjectsOpenTheirCategoryScreens() {
        val home = launch(MainActivity::class.java)
        // StubServer serves four subjects; position 0 is math and position 1 is English.
        await("the subjects") { subjects(home).adapter!!.itemCount == 4 }

        subjects(home).clickItem(0)
        val math = shadowOf(home).nextStartedActivity
        // Math opens its own screen class, while English opens ListCategoryActivity; the type and
        // title travel in the bundle.
        assertEquals(ListCategoryMathActivity::class.java.name, math.component!!.className)
        assertEquals(Const.TYPE_MATH, math.getBundleExtra(Const.INTENT_BUNDLE_EXTRA)!!.getInt(Const.INTENT_CTYPE))
        assertEquals("Toán", math.getBundleExtra(Const.INTENT_BUNDLE_EXTRA)!!.getString(Const.INTENT_TITLE))

        subjects(home).clickItem(1)
        val english = shadowOf(home).nextStartedActivity
        assertEquals(ListCategoryActivity::class.java.name, english.component!!.className)
        assertEquals(Const.TYPE_ENGLISH, english.getBundleExtra(Const.INTENT_BUNDLE_EXTRA)!!.getInt(Const.INTENT_CTYPE))
    }

    @Test
    fun subjectsAreKeptByVersion() {
        prefs.saveListData(listOf("cate_main=5"))
        // The startup list and the saved version both say 5, so home shows the one saved subject
        // and sends no request.
        prefs.saveVersionByKey("main", "5")
        prefs.saveListMainCategory(listOf(ListCategoryData().apply { name = "Kept" }))
        val fresh = launch(MainActivity::class.java)
        idle()
        assertEquals(1, subjects(fresh).adapter!!.itemCount)
        assertEquals(0, subjectRequests())

        // A saved 4 against the listed 5 is stale, so home fetches the four subjects, saves them
        // and stores version 5.
        prefs.saveVersionByKey("main", "4")
        val stale = launch(MainActivity::class.java)
        await("the subjects") { subjects(stale).adapter!!.itemCount == 4 }
        assertEquals("5", prefs.getVersionByKey("main"))
        assertEquals(4, prefs.getListMainCategory()!!.size)

        // Without a cate_main entry, home has no version to compare and fetches again, making two
        // requests in total.
        prefs.saveListData(listOf("cate_child=5"))
        val unversioned = launch(MainActivity::class.java)
        await("the subjects") { subjects(unversioned).adapter!!.itemCount == 4 }
        assertEquals(2, subjectRequests())
    }
}
