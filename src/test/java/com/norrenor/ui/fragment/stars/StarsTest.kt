/*
 * Tests the stars catalogue opened from the More tab, a star's page with details, comments,
 * following and commenting, and star search with its saved recent list. The 2000 dp tall screen
 * lets the catalogue's blocks and their cells lay out as real children, and those children are all
 * that rows() and blocks() read. One test reads StarsPresenter's private list of cells by
 * reflection. Another rebuilds the app through MuzApp.onCreate to check what persists.
 */
package com.norrenor.ui.fragment.stars

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.norrenor.R
import com.norrenor.StandInTest
import com.norrenor.application.MuzApp
import com.norrenor.ui.fragment.search.SearchFragment
import com.norrenor.ui.fragment.star.StarFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class StarsTest : StandInTest() {
    private fun <T : View> Fragment.v(id: Int): T = requireView().findViewById(id)
    /**
     * Reads from the top fragment unless another fragment is given.
     */
    private fun text(id: Int, f: Fragment = top!!) = f.v<TextView>(id).text.toString()
    /**
     * Reads only the children currently laid out, and skips any child without a view of that id.
     */
    private fun rows(rv: RecyclerView, id: Int) = rv.children.mapNotNull { it.findViewById<TextView>(id)?.text?.toString() }.toList()
    private fun tap(v: View) = v.performClick().also { idle() }

    /** More tab -> Stars, as the program joins them. */
    private fun openStars() {
        startMain()
        tab(4)
        // Tab 4 is More. The stars button is on the fragment filling R.id.content.
        tap(main.childFragmentManager.findFragmentById(R.id.content)!!.v(R.id.fnStarsButton))
    }
    /** Each block's title, its number of stars and the names of those on screen. */
    private fun blocks() = top!!.v<RecyclerView>(R.id.ffRecycler).children.filter { it.findViewById<View>(R.id.sbTitle) != null }.map { row ->
        val stars = row.findViewById<RecyclerView>(R.id.sbRecycler)
        Triple(row.findViewById<TextView>(R.id.sbTitle).text.toString(), stars.adapter!!.itemCount, rows(stars, R.id.starName))
    }.toList()

    /** The star cells that the presenter updates when a subscription changes. */
    private fun registered(stars: StarsFragment) = StarsPresenter::class.java.getDeclaredField("subscribeButtonsList").apply { isAccessible = true }.get(stars.presenter) as Collection<*>

    @Test
    fun catalogueShowsBothBlocksAndTheStarsPagesUntilAPageIsEmpty() {
        openStars()
        waitUntil { blocks().size == 4 }
        assertEquals(listOf(Triple("Популярные за неделю", 3, listOf("Дуэт Волна", "Сергей Ли", "Полина")),
            Triple("Самые обсуждаемые", 3, listOf("Группа Север", "Мира", "Кира")),
            Triple("", 6, listOf("Группа Север", "Мира", "Дуэт Волна", "Сергей Ли")), Triple("", 0, listOf())), blocks())
        // Eleven seconds of looper time let any further paging run. The "stars" requests then show
        // only pages 1 and 2.
        ShadowLooper.idleMainLooper(11, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(listOf("1", "2"), api.received.filter { it.path == "stars" }.map { it.param("page") })
        // subscription changes reach the stars on screen alone, not the holders of earlier bindings
        val shown = top!!.v<RecyclerView>(R.id.ffRecycler).children.mapNotNull { it.findViewById<RecyclerView>(R.id.sbRecycler) }.flatMap { rv -> rv.children.map { rv.getChildViewHolder(it) } }.toSet()
        val registered = registered(top as StarsFragment)
        // Pairing size with the set exposes a duplicate registration, which a set comparison alone
        // would hide.
        assertEquals(shown.size to shown, registered.size to registered.toSet())
    }

    @Test
    fun starPageShowsDetailsPagesCommentsFollowsAndSendsACommentWhenSignedIn() {
        openStars()
        waitUntil { blocks().size >= 2 }
        val stars = top as StarsFragment
        // Taps the first star cell in the second list row.
        tap(top!!.v<RecyclerView>(R.id.ffRecycler).getChildAt(1).findViewById<RecyclerView>(R.id.sbRecycler).getChildAt(0))
        val star = top as StarFragment
        assertEquals(0, registered(stars).size)   // the catalogue's view is gone, its cells with it
        waitUntil { api.received.any { it.path == "stars/301/" } && text(R.id.sfSubscribersCount) == "1000" }
        assertEquals(listOf("Группа Север", "7301", "12"), listOf(R.id.sfName, R.id.sfGenre, R.id.sfCommentCount).map { text(it) })
        // Child fragment 0 is the details page. Child fragment 1, used below, is the comments
        // page.
        val details = star.childFragmentManager.fragments[0]
        assertEquals(listOf("Группа Север", "Коротко о: Группа Север", "Россия", "05 марта 1998", "2010"),
            listOf(R.id.sdfName, R.id.sdfDescription, R.id.sdfMetadataTitle1, R.id.sdfMetadataTitle2, R.id.sdfMetadataTitle3).map { text(it, details) })

        // comments: authors from their profiles, dates; the footer pages on to the last page
        val comments = star.childFragmentManager.fragments[1].v<RecyclerView>(R.id.commentsRecyclerView)
        // Twelve comments span pages 1 and 2. distinct() allows a page to be requested more than
        // once.
        waitUntil { comments.adapter!!.itemCount == 12 }
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(listOf("anna", "boris"), rows(comments, R.id.commentAuthorName).take(2))
        // The date is shown after a " ・ " separator as dd.MM.yyyy.
        assertEquals(" ・ 20.05.2024", rows(comments, R.id.commentDate)[0])
        assertEquals(listOf("1", "2"), api.received.filter { it.path == "comments" }.map { it.param("page") }.distinct())
        assertEquals(12, comments.adapter!!.itemCount)   // no loading row left past the last page

        // following is kept on the device: the icon changes, the count is the server's
        fun icon() = shadowOf(star.v<ImageView>(R.id.subscribeIcon).drawable).createdFromResId
        tap(star.v(R.id.subscribeButton))
        // Following toggles the icon, while the subscriber count stays the server's 1000.
        assertEquals(R.drawable.subscribed to "1000", icon() to text(R.id.sfSubscribersCount))
        tap(star.v(R.id.subscribeButton))
        assertEquals(R.drawable.subscribe to "1000", icon() to text(R.id.sfSubscribersCount))

        // Logs in through the API with a plain OkHttp call and cuts access_token out of the JSON
        // text. Saving that token through AuthStorage makes the app count as signed in.
        val token = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(api.url + "mobile/login/?email=anna@example.com&password=secret1")
            .post(okhttp3.FormBody.Builder().build()).build()).execute().body()!!.string().substringAfter("\"access_token\":\"").substringBefore('"')
        com.norrenor.ui.fragment.auth.AuthStorage(RuntimeEnvironment.getApplication()).saveAccessToken(token)
        // The surrounding spaces are kept here so the test can check that the text is sent and
        // shown trimmed.
        star.v<EditText>(R.id.scfCommentEditText).setText("  Привет!  ")
        tap(star.v(R.id.scfSendCommentButton))
        waitUntil { rows(comments, R.id.commentText).firstOrNull() == "Привет!" }
        assertEquals(13, comments.adapter!!.itemCount)
        // The first JSON string value in the add_comment body is the trimmed text.
        assertEquals("Привет!", api.received.last { it.path == "add_comment/" }.body.substringAfter(":\"").substringBefore('"'))
        assertEquals("", text(R.id.scfCommentEditText))
    }

    @Test
    fun searchListsMatchesAndKeepsOpenedStarsAcrossARestartUntilRemoved() {
        openStars()
        tap(top!!.v(R.id.searchView))
        fun search() = top as SearchFragment
        // IME_ACTION_SEARCH submits the query from the keyboard.
        search().v<EditText>(R.id.fsSearchET).apply { setText("вол") ; onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        val results = search().v<RecyclerView>(R.id.fsResultsRecycler)
        waitUntil { rows(results, R.id.rsrName) == listOf("Дуэт Волна") }
        // mapNotNull keeps only requests that carry a search parameter, and the query appears
        // exactly once.
        assertEquals(listOf("вол"), api.received.filter { it.path == "stars" }.mapNotNull { it.param("search") })   // the catalogue pages without one
        tap(results.getChildAt(0))
        waitUntil { top!! is StarFragment && text(R.id.sfName) == "Дуэт Волна" }

        // a restart: a new activity on a new app graph over the same database
        activity.finish()
        idle()
        (RuntimeEnvironment.getApplication() as MuzApp).onCreate()
        openStars()
        tap(top!!.v(R.id.searchView))
        val recent = search().v<RecyclerView>(R.id.fsRecentRecycler)
        idle()
        // The star opened before the restart is still in the recent list.
        assertEquals(listOf("Дуэт Волна"), rows(recent, R.id.rsrName))
        tap(recent.getChildAt(0).findViewById(R.id.rsrRemove))
        // Removing the entry empties the list at once.
        assertEquals(emptyList<String>(), rows(recent, R.id.rsrName))
    }
}
