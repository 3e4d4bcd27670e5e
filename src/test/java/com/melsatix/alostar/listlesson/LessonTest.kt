/*
 * Checks how lessons open behind locks. One test walks from the math category list into a lesson
 * list whose second lesson is locked and whose first opens ListExerciseActivity; the other binds
 * ListLessonAdapter one row at a time to test the lock icon and the click gate for each lock and
 * free setting, then under review mode. lockShown reads a holder from the list, so the row must be
 * laid out.
 */
package com.melsatix.alostar.listlesson

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsatix.alostar.AppTest
import com.melsatix.alostar.R
import com.melsatix.alostar.constant.Const
import com.melsatix.alostar.host.AppHost
import com.melsatix.alostar.interfaces.ItemClickListener
import com.melsatix.alostar.listcategory.activity.ListCategoryMathActivity
import com.melsatix.alostar.listexcercise.activity.ListExerciseActivity
import com.melsatix.alostar.listlesson.activity.ListLessonActivity
import com.melsatix.alostar.listlesson.adapter.ListLessonAdapter
import com.melsatix.alostar.listlesson.holder.ListLessonHolder
import com.melsatix.alostar.listlesson.model.ListLessonData
import com.melsatix.alostar.utils.Util
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LessonTest : AppTest() {
    private fun lessons(screen: ListLessonActivity) = screen.findViewById<RecyclerView>(R.id.rcvLesson)

    private fun lockShown(screen: ListLessonActivity, position: Int) =
        (lessons(screen).findViewHolderForAdapterPosition(position) as ListLessonHolder).imgLock.visibility == View.VISIBLE

    @Test
    fun lockedCategoryOpensOnlyFreeLessons() {
        val math = launch(ListCategoryMathActivity::class.java, Bundle().apply { putInt(Const.INTENT_CTYPE, Const.TYPE_MATH) })
        val categories = math.findViewById<RecyclerView>(R.id.rcvCategory)
        // Three categories are expected; the second (position 1) leads to a list of two lessons.
        await("the categories") { categories.adapter!!.itemCount == 3 }
        categories.clickItem(1)
        val screen = AppHost.follow(math, ListLessonActivity::class.java).get()
        await("the lessons") { lessons(screen).adapter!!.itemCount == 2 }
        // Clicking the locked lesson is expected to show the contact-support dialog and start no
        // activity, so nextStartedActivity is null.
        lessons(screen).clickItem(1)
        assertTrue(lockShown(screen, 1))
        assertEquals(string(R.string.contact_to_support), dialog()!!.findViewById<TextView>(R.id.tvTitle).text)
        assertNull(shadowOf(screen).nextStartedActivity)

        assertFalse(lockShown(screen, 0))
        lessons(screen).clickItem(0)
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(ListExerciseActivity::class.java.name, opened.component!!.className)
        // The first lesson opens its exercises with unit id 121 in the bundle.
        assertEquals(121, opened.getBundleExtra(Const.INTENT_BUNDLE_EXTRA)!!.getInt(Const.INTENT_UNIT_ID))
    }

    @Test
    fun lockAndReviewBranches() {
        // The theme wrapper lets the row layout inflate against the app's theme rather than the
        // bare application context.
        val context = ContextThemeWrapper(app, R.style.AppTheme)
        val parent = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        // Counts only clicks that pass the gate and reach the listener.
        var opened = 0
        fun bind(isLock: Boolean, isFree: Int?): ListLessonHolder {
            val adapter = ListLessonAdapter(context, listOf(ListLessonData().apply { this.isFree = isFree }), 100, 80, isLock)
            adapter.setOnItemClick(object : ItemClickListener {
                override fun onItemClick(position: Int) { opened++ }
            })
            // The holder is created and bound directly, without a layout pass; the RecyclerView
            // serves only as parent for inflation.
            return adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, 0) }
        }
        fun shows(holder: ListLessonHolder) = holder.imgLock.visibility == View.VISIBLE

        // Unlocked list: the row opens with no icon. Locked list with a free lesson (1): it opens
        // too, so opened is 2. Locked list with isFree null: the icon shows and the click is
        // blocked, leaving 2.
        assertFalse(shows(bind(false, 0).also { it.itemView.performClick() }))
        assertFalse(shows(bind(true, 1).also { it.itemView.performClick() }))
        assertEquals(2, opened)
        assertTrue(shows(bind(true, null).also { it.itemView.performClick() }))
        assertEquals(2, opened)

        // With review mode on and the stored version equal to the installed one, a locked row with
        // isFree 0 shows the lock and blocks.
        prefs.isReview = true
        prefs.version = Util.getVersionApp(app)
        assertTrue(shows(bind(true, 0).also { it.itemView.performClick() }))
        assertEquals(2, opened)
        // With a stored version that differs, the same row is expected to show no lock and open,
        // taking opened to 3.
        prefs.version = "0.9"
        assertFalse(shows(bind(true, 0).also { it.itemView.performClick() }))
        assertEquals(3, opened)
    }
}
