package com.melsatix.alostar.listcategory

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
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class CategoryTest : AppTest() {
    private fun openSubject(position: Int): MainActivity {
        val home = launch(MainActivity::class.java)
        val subjects = home.findViewById<RecyclerView>(R.id.rcvMainCategory)
        await("the subjects") { subjects.adapter!!.itemCount == 4 }
        subjects.clickItem(position)
        return home
    }

    private fun categoryIdOpened(screen: android.app.Activity) =
        shadowOf(screen).nextStartedActivity.also {
            assertEquals(ListLessonActivity::class.java.name, it.component!!.className)
        }.getBundleExtra(Const.INTENT_BUNDLE_EXTRA)!!.getInt(Const.INTENT_CATEGORY_ID)

    @Test
    fun subjectCategoriesWithArrowsAtTheEnds() {
        val screen = AppHost.follow(openSubject(1), ListCategoryActivity::class.java).get()
        val categories = screen.findViewById<RecyclerView>(R.id.rcvCategory)
        await("the categories") { categories.adapter!!.itemCount == 2 }
        assertEquals("Tiếng Anh", screen.findViewById<TextView>(R.id.tvTitle).text)
        await("the first card selected") { screen.findViewById<View>(R.id.imgPrevious).visibility == View.GONE }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.imgNext).visibility)

        categories.clickItem(1)
        assertEquals(22, categoryIdOpened(screen))
    }

    @Test
    fun mathCategories() {
        val screen = AppHost.follow(openSubject(0), ListCategoryMathActivity::class.java).get()
        val categories = screen.findViewById<RecyclerView>(R.id.rcvCategory)
        await("the categories") { categories.adapter!!.itemCount == 3 }
        categories.clickItem(2)
        assertEquals(13, categoryIdOpened(screen))
    }
}
