/*
 * Drives the exercise screens reached from the lesson list of category 11. exercises() launches
 * that lesson list, clicks its first lesson and follows into ListExerciseActivity, and open()
 * clicks one more row to follow into ExerciseDetailsActivity. Row 0 is expected to be a video, row
 * 1 a type-13 pager of three questions and row 2 a game with id 7 driven through UnityPlayer.
 * Media timing rests on AppHost.MEDIA_LENGTH_MS: passMedia moves the main looper just past that
 * length so a started item completes.
 */
package com.melsatix.alostar.listexcercise

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.google.android.exoplayer2.Player
import com.melsatix.alostar.AppTest
import com.melsatix.alostar.R
import com.melsatix.alostar.constant.Const
import com.melsatix.alostar.excercisedetails.activity.ExerciseDetailsActivity
import com.melsatix.alostar.excercisedetails.activity.GameActivity
import com.melsatix.alostar.excercisedetails.adapter.Type13Adapter
import com.melsatix.alostar.excercisedetails.holder.Type13Holder
import com.melsatix.alostar.excercisedetails.model.Question
import com.melsatix.alostar.host.AppHost
import com.melsatix.alostar.listexcercise.activity.ListExerciseActivity
import com.melsatix.alostar.listexcercise.model.ListExerciseData
import com.melsatix.alostar.listlesson.activity.ListLessonActivity
import com.melsatix.alostar.utils.ExoPlayerAudioHandler
import com.melsatix.alostar.utils.ExoPlayerVideoHandler
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class ExerciseTest : AppTest() {
    /** The exercises of lesson 111, reached from its category's lesson list. */
    private fun exercises(): ListExerciseActivity {
        val lessons = launch(ListLessonActivity::class.java, Bundle().apply { putInt(Const.INTENT_CATEGORY_ID, 11) })
        val rcvLesson = lessons.findViewById<RecyclerView>(R.id.rcvLesson)
        // The awaits compare with exact counts (three lessons, three exercises), so any change to
        // the data served for this category breaks every test here before its own body runs.
        await("the lessons") { rcvLesson.adapter!!.itemCount == 3 }
        rcvLesson.clickItem(0)
        // follow takes the activity the click started, checks its class and builds it with
        // setup(), finishing the lesson list if the manifest marks it noHistory.
        val screen = AppHost.follow(lessons, ListExerciseActivity::class.java).get()
        await("the exercises") { screen.findViewById<RecyclerView>(R.id.rcvExercise).adapter!!.itemCount == 3 }
        return screen
    }

    private fun open(position: Int): ExerciseDetailsActivity {
        val screen = exercises()
        screen.findViewById<RecyclerView>(R.id.rcvExercise).clickItem(position)
        // Nothing is awaited here, so each caller waits for the part of the detail screen it
        // checks.
        return AppHost.follow(screen, ExerciseDetailsActivity::class.java).get()
    }

    /**
     * Idles 2100 ms (2000 plus 100), past the length AppHost.newProcess gives every file through
     * ShadowMediaPlayer, so a playing item reaches its completion callback within this call.
     */
    private fun passMedia() = shadowOf(app.mainLooper).idleFor(Duration.ofMillis(AppHost.MEDIA_LENGTH_MS + 100L))

    @Test
    fun exercisesOpenByKind() {
        val screen = exercises()
        val list = screen.findViewById<RecyclerView>(R.id.rcvExercise)
        // The clicks here are not followed, so the started intents are only inspected and no
        // screen is built.
        list.clickItem(1)
        // nextStartedActivity removes the intent it returns, so the read after the second click
        // sees that click's intent and not this one.
        val details = shadowOf(screen).nextStartedActivity.getBundleExtra(Const.INTENT_BUNDLE_EXTRA)!!
        assertEquals(13, details.getInt(Const.INTENT_CTYPE))
        // The questions travel as a serializable ListExerciseData; their count of 3 matches the
        // three pages expected in questionsPageWithArrowsAndSpeak.
        assertEquals(3, (details.getSerializable(Const.INTENT_EXERCISE_DATA) as ListExerciseData).questions!!.size)
        list.clickItem(2)
        val game = shadowOf(screen).nextStartedActivity
        assertEquals(GameActivity::class.java.name, game.component!!.className)
        // The same game id 7 is the argument expected in the LoadGame message of
        // gameLoadsAndCloses.
        assertEquals(7, game.getBundleExtra(Const.INTENT_BUNDLE_EXTRA)!!.getInt(Const.INTENT_GAME_ID))
    }

    @Test
    fun videoExercisePlays() {
        val video = open(0)
        // The video player is a shared singleton; !! fails the test if opening the screen did not
        // create one.
        val player = ExoPlayerVideoHandler.getInstance().player!!
        await("the video") { player.playbackState == Player.STATE_READY }
        // Once the player is ready, the loading indicator and the back arrow are both expected to
        // be hidden.
        assertEquals(View.GONE, video.findViewById<View>(R.id.pbLoading).visibility)
        assertEquals(View.GONE, video.findViewById<View>(R.id.imgBack).visibility)
        // The SimpleExoPlayer stub turns MediaPlayer's completion into STATE_ENDED, which is what
        // the next assertion reads.
        passMedia()
        assertEquals(Player.STATE_ENDED, player.playbackState)
        video.click(R.id.imgClose)
        assertTrue(video.isFinishing)
    }

    @Test
    fun questionsPageWithArrowsAndSpeak() {
        val questions = open(1)
        val pages = questions.findViewById<RecyclerView>(R.id.rcvType13)
        val previous = questions.findViewById<View>(R.id.imgPrevious)
        val next = questions.findViewById<View>(R.id.imgNext)
        // Both conditions are awaited together, so the arrow checks below run only after the first
        // page and its arrows are set; on the first page only the next arrow shows.
        await("the first page") { pages.adapter!!.itemCount == 3 && next.visibility == View.VISIBLE }
        assertEquals(View.GONE, previous.visibility)

        // The cast needs the first page bound and attached; if no holder exists at position 0 the
        // cast of null throws.
        val speaker = (pages.findViewHolderForAdapterPosition(0) as Type13Holder).imgSpeaker
        speaker.performClick()
        // isAudioPlaying is expected true right after the click, before the audio player is ready,
        // and false once the audio has run its length.
        val question = questions.getData().questions!![0]
        assertTrue(question.isAudioPlaying)
        // The player is read with ?. because it may not exist yet; the condition stays false until
        // one exists and is ready.
        await("the audio") { ExoPlayerAudioHandler.getInstance().player?.playbackState == Player.STATE_READY }
        passMedia()
        assertFalse(question.isAudioPlaying)

        // Three pages: the previous arrow appears on the second page and the next arrow goes away
        // on the third.
        questions.click(R.id.imgNext)
        await("the second page") { previous.visibility == View.VISIBLE }
        questions.click(R.id.imgNext)
        await("the last page") { next.visibility == View.GONE }
    }

    @Test
    fun reusedQuestionPageDropsThePreviousPicture() {
        // The image host is not here: each of its pictures comes as a small bitmap.
        Glide.get(app).registry.prepend(String::class.java, Bitmap::class.java, object : ModelLoaderFactory<String, Bitmap> {
            // The loader answers only models under this host and is prepended, so it is asked
            // first; every other string still goes to Glide's other loaders.
            override fun build(factory: MultiModelLoaderFactory) = object : ModelLoader<String, Bitmap> {
                override fun handles(model: String) = model.startsWith("https://images.example/")
                override fun buildLoadData(model: String, width: Int, height: Int, options: Options) =
                    ModelLoader.LoadData(ObjectKey(model), object : DataFetcher<Bitmap> {
                        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Bitmap>) =
                            callback.onDataReady(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
                        override fun cleanup() {}
                        override fun cancel() {}
                        override fun getDataClass() = Bitmap::class.java
                        override fun getDataSource() = DataSource.LOCAL
                    })
            }
            override fun teardown() {}
        })
        // The second question has no image, so binding it onto the same holder must clear the
        // picture the first one left.
        val adapter = Type13Adapter(app, mutableListOf(Question().apply { imageFile = "questions/q1.png" }, Question()))
        val page = adapter.createViewHolder(FrameLayout(app), 0)
        // Measuring and laying out at 640x360 gives the ImageView a size, since Glide waits for a
        // view target's size before it loads anything.
        page.itemView.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY))
        page.itemView.layout(0, 0, 640, 360)
        adapter.bindViewHolder(page, 0)
        await("the picture") { page.imageView.drawable != null }
        // The assertion follows at once with no await, so the picture must be cleared during the
        // bind itself.
        adapter.bindViewHolder(page, 1)
        assertNull(page.imageView.drawable)
    }

    @Test
    fun gameLoadsAndCloses() {
        val screen = exercises()
        screen.findViewById<RecyclerView>(R.id.rcvExercise).clickItem(2)
        // Clearing before follow leaves only the messages sent while GameActivity is created;
        // single() fails on none as on more than one.
        UnityPlayer.sentMessages.clear()
        val game = AppHost.follow(screen, GameActivity::class.java).get()
        assertEquals(Triple("GameManager", "LoadGame", "7"), UnityPlayer.sentMessages.single())
        game.click(R.id.imgClose)
        // last() checks only the final message, sent when the close button is clicked, with an
        // empty argument.
        assertEquals(Triple("GameManager", "CloseGame", ""), UnityPlayer.sentMessages.last())
        assertTrue(game.isFinishing)
    }
}
