/*
 * Keeps a map from clip id to liked emoji and vote count. The map is loaded from a private file
 * with Java serialization when the object is built, and the whole file is rewritten after each
 * addition. get returns a copy, so callers cannot change the stored map.
 */
package com.norrenor.model

import android.content.Context
import com.norrenor.ui.fragment.player.adapter.VoteType
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.lang.reflect.InvocationTargetException

private const val LIKEMETER_FILE = "likemeter"

class LikemeterStorage(private val context: Context) {

    /**
     * A LinkedHashMap keeps insertion order across loads and saves.
     */
    private val storage: MutableMap<String, LikedClipInfo> = LinkedHashMap()

    init {
        try {
            ObjectInputStream(
                context.openFileInput(LIKEMETER_FILE)
            ).use { stream ->
                (stream.readObject() as? MutableMap<String, LikedClipInfo>)?.let {
                    storage.putAll(it)
                }
            }
        } catch (e: Exception) {
            // a missing or unreadable file leaves the storage empty
        }
    }

    @Synchronized
    @Throws(IOException::class, IllegalAccessException::class, InvocationTargetException::class)
    fun save() {
        ObjectOutputStream(
            context.openFileOutput(LIKEMETER_FILE, Context.MODE_PRIVATE)
        ).use { it.writeObject(storage) }
    }

    fun get(): Map<String, LikedClipInfo> {
        return storage.toMap()
    }

    @Throws(IOException::class, IllegalAccessException::class, InvocationTargetException::class)
    fun addLikedClip(vote: VoteType, votesLeft: Int) {
        val clipId = vote.id
        // The emoji id must be non-null; otherwise this throws NullPointerException before
        // anything is stored.
        val emojiId = vote.likemeterClipCardEmoji.id!!

        // Any existing entry for the same clip is replaced.
        storage[clipId] = LikedClipInfo(emojiId, votesLeft)

        save()
    }

    fun likedClip(id: String): LikedClipInfo? {
        return storage[id]
    }
}
