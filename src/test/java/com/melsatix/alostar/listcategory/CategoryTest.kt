/*
 * Checks the category screens opened from home. These are the English list, with its centred first
 * card and previous/next arrows, and the math list; the tests also cover opening a category's
 * lessons by id. A refused list must leave no dialog showing. categoryIdOpened pops the next
 * activity a screen started, asserts it is the lesson screen and returns the category id from its
 * bundle.
 */
package com.melsatix.alostar.listcategory

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsatix.alostar.AppTest
import com.melsatix.alostar.R
import com.melsatix.alostar.constant.Const
import com.melsatix.alostar.home.activity.MainActivity
import com.melsatix.alostar.host.AppHost
import com.melsatix.alostar.listcategory.activity.ListCategoryActivity
import com.melsatix.alostar.listcategory.activity.ListCategoryMathActivity
import com.melsatix.alostar.listlesson.activity.ListLessonActivity
import com.melsatix.alostar.stubs.server.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class CategoryTest : AppTest() {
    private fun home(): MainActivity {
        val home = launch(MainActivity::class.java)
        await("the subjects") { home.findViewById<RecyclerView>(R.id.rcvMainCategory).adapter!!.itemCount == 4 }
        return home
    }

    private fun categoryIdOpened(screen: android.app.Activity) =
        shadowOf(screen).nextStartedActivity.also {
            assertEquals(ListLessonActivity::class.java.name, it.component!!.className)
        }.getBundleExtra(Const.INTENT_BUNDLE_EXTRA)!!.getInt(Const.INTENT_CATEGORY_ID)

    /** Opens English from home; the first card is centred, "previous" and its word hidden. */
    private fun openEnglish(home: MainActivity): ListCategoryActivity {
        home.findViewById<RecyclerView>(R.id.rcvMainCategory).clickItem(1)
        val screen = AppHost.follow(home, ListCategoryActivity::class.java).get()
        val categories = screen.findViewById<RecyclerView>(R.id.rcvCategory)
        // Waits for both the count and the first row, since the centring check needs a laid-out
        // view.
        await("the categories") { categories.adapter!!.itemCount == 2 && categories.findViewHolderForAdapterPosition(0) != null }
        val first = categories.findViewHolderForAdapterPosition(0)!!.itemView
        // The first card's centre must lie within one pixel of the list's centre.
        assertEquals(categories.width / 2.0, (first.left + first.right) / 2.0, 1.0)
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE), screen.arrows())
        assertEquals("Tiếng Anh", screen.findViewById<TextView>(R.id.tvTitle).text)
        return screen
    }

    /**
     * The order is previous icon, previous label, next icon, next label.
     */
    private fun ListCategoryActivity.arrows() =
        listOf(R.id.imgPrevious, R.id.tvPrevious, R.id.imgNext, R.id.tvNext).map { findViewById<View>(it).visibility }

    @Test
    fun subjectCategoriesFromTheNetworkThenTheSavedList() {
        // With cate_child in the startup list, the second opening can use the list the first one
        // saved.
        prefs.saveListData(listOf("cate_main=1", "cate_child=1"))
        val home = home()
        // The checks in openEnglish must pass both when the list comes from the network and when
        // it comes from the saved copy.
        openEnglish(home).finish()
        val screen = openEnglish(home)
        val categories = screen.findViewById<RecyclerView>(R.id.rcvCategory)
        categories.clickItem(1)
        // The second of two cards opens category 22, and being last it shows previous and hides
        // next.
        assertEquals(22, categoryIdOpened(screen))
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE), screen.arrows())
    }

    @Test
    fun refusedListLeavesNoSpinner() {
        // StubServer answers with this refusal; each screen must toast it and hide any loading
        // dialog it showed.
        StubServer.refusal = "Hệ thống đang bảo trì"
        for (type in listOf(ListCategoryActivity::class.java, ListCategoryMathActivity::class.java)) {
            ShadowToast.reset()
            // The bundle gives both screens the math type.
            launch(type, Bundle().apply { putInt(Const.INTENT_CTYPE, Const.TYPE_MATH) })
            await("the refusal") { toast() == "Hệ thống đang bảo trì" }
            assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
        }
    }

    @Test
    fun mathCategories() {
        val home = home()
        home.findViewById<RecyclerView>(R.id.rcvMainCategory).clickItem(0)
        val screen = AppHost.follow(home, ListCategoryMathActivity::class.java).get()
        val categories = screen.findViewById<RecyclerView>(R.id.rcvCategory)
        // Math has three categories; the third opens category 13.
        await("the categories") { categories.adapter!!.itemCount == 3 }
        categories.clickItem(2)
        assertEquals(13, categoryIdOpened(screen))
    }
}
