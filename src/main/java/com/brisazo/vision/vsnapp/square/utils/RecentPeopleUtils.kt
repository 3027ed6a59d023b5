/*
 * Keeps most-recent-first lists of contacts (Attention, matched by followId) and circle members
 * (CircleMember, matched by userId together with qId) as Gson JSON in preferences, and splices up
 * to five of them onto the head of a caller's contact list. saveRecentAttention and
 * saveRecentCircleMember read the stored list, move or insert the given entry at index 0 and write
 * the whole list back. loadRecentAttentions and loadRecentCircleMembers parse a stored list. The
 * merge methods keep only stored entries still present in the caller's list, refresh their
 * nicknames from it and insert them at the front. The two list fields are overwritten from storage
 * on every save.
 */
package com.brisazo.vision.vsnapp.square.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brisazo.data.circle.CircleMember
import com.brisazo.data.user.Attention
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.utils.PreferenceUtils
import com.belromex.logutil.LogUtil

object RecentPeopleUtils {

    /**
     * Entry keys and store names handed to PreferenceUtils; ATTENTION_FRIENDS_KEY and CIRCLE_KEY
     * always precede the entry key in the calls below.
     */
    private const val RECENT_CONTACTS_KEY = "recent_contacts"
    private const val RECENT_CONTACTS_CIRCLE_KEY = "recent_contacts_circle"
    private const val ATTENTION_FRIENDS_KEY = "attention_friends"
    private const val CIRCLE_KEY = "circle"

    /**
     * Reloaded from storage at the start of each save call, so no state carries over between
     * calls.
     */
    private var recentAttentions: MutableList<Attention> = mutableListOf()
    private var recentCircleMembers: MutableList<CircleMember> = mutableListOf()

    /**
     * Mutates both arguments: kept recent entries get the contact list's current nickname, and at
     * most five are inserted at index 0 of contactLists, so they appear twice. Example: recent [A,
     * B, C] with B missing from contactLists puts A and C ahead of the existing contacts. An empty
     * recent list changes nothing.
     */
    fun mergeRecentAttentions(
        recentContactList: List<Attention>,
        contactLists: MutableList<Attention>
    ) {
        val recentRelations = mutableListOf<Attention>()

        if (recentContactList.isNotEmpty()) {
            recentContactList.size.let { sizeTemp ->
                (0 until sizeTemp).forEach same@{ index ->
                    val fromIndex = contactLists.indexOfFirst { it.followId == recentContactList[index].followId }
                    // Acts as a continue: recent entries whose followId is no longer among the
                    // contacts are skipped.
                    if (fromIndex == -1) return@same
                    recentContactList[index].user?.nickname = contactLists[fromIndex].user?.nickname
                    recentRelations.add(recentContactList[index])
                }

                // limitAttentions may return a view of recentRelations, but addAll copies its
                // elements, so the view is not kept.
                contactLists.addAll(0, limitAttentions(recentRelations))
            }
        }
    }

    /**
     * Works like mergeRecentAttentions, but matches on userId and keeps only entries recorded with
     * qId equal to circleId, so members saved from other circles are left out. Any exception is
     * logged and swallowed.
     */
    fun mergeRecentCircleMembers(
        recentContactList: List<CircleMember>,
        contactLists: MutableList<CircleMember>,
        circleId: String
    ) {
        try {
            val recentRelations = mutableListOf<CircleMember>()
            if (recentContactList.isNotEmpty()) {
                recentContactList.size.let { sizeTemp ->
                    (0 until sizeTemp).forEach { index ->
                        val fromIndex = contactLists.indexOfFirst { it.userId == recentContactList[index].userId }
                        if (fromIndex!= -1 && recentContactList[index].qId == circleId) {
                            recentContactList[index].nickname = contactLists[fromIndex].nickname
                            recentRelations.add(recentContactList[index])
                        }
                    }
                }
                contactLists.addAll(0, limitCircleMembers(recentRelations))
            }
        } catch (e: Exception) {
            LogUtil.logError("RecentPeopleUtils", "addRecentContactsCircle error: ", e)
        }
    }


    /**
     * Keeps the five most recent; when there are more, the result is a subList view of the
     * argument rather than a copy.
     */
    private fun limitAttentions(members: List<Attention>): List<Attention> {
        return if (members.size > 5) members.subList(0, 5) else members
    }

    private fun limitCircleMembers(members: List<CircleMember>): List<CircleMember> {
        return if (members.size > 5) members.subList(0, 5) else members
    }

    /**
     * A missing entry reads as an empty string, which takeIf turns into null. Otherwise Gson
     * parses the JSON and throws on malformed text; this method does not catch that.
     */
    fun loadRecentAttentions(adKey: String): MutableList<Attention>? =
        readAttentionCache(adKey)
            ?.takeIf { it.isNotBlank() }
            ?.let { json ->
                Gson().fromJson<MutableList<Attention>>(
                    json,
                    AttentionListTypeToken().type
                )
            }

    fun loadRecentCircleMembers(adKey: String): MutableList<CircleMember>? =
        readCircleCache(adKey)
            ?.takeIf { it.isNotBlank() }
            ?.let { json ->
                Gson().fromJson<MutableList<CircleMember>>(
                    json,
                    CircleMemberListTypeToken().type
                )
            }

    /**
     * The default of "" is what the load methods treat as nothing stored.
     */
    private fun readAttentionCache(key: String): String? =
        PreferenceUtils.getString(VisionApplication.getInstance(), ATTENTION_FRIENDS_KEY, key, "")

    private fun readCircleCache(key: String): String? =
        PreferenceUtils.getString(VisionApplication.getInstance(), CIRCLE_KEY, key, "")

    private fun saveAttentionCache(data: List<Attention>?, key: String) {
        // A null list writes nothing and leaves the previous value in place.
        data ?: return
        PreferenceUtils.putString(
            VisionApplication.getInstance(),
            ATTENTION_FRIENDS_KEY,
            key,
            Gson().toJson(data)
        )
    }

    private fun saveCircleCache(data: List<CircleMember>?, key: String) {
        data ?: return
        PreferenceUtils.putString(
            VisionApplication.getInstance(),
            CIRCLE_KEY,
            key,
            Gson().toJson(data)
        )
    }

    /**
     * Example: stored [A, B, C]; saving B gives [B, A, C], and saving a new D gives [D, A, B, C].
     * The stored list is never trimmed, and a null member still triggers the reload but writes
     * nothing.
     */
    fun saveRecentAttention(member: Attention?) {
        recentAttentions =
            loadRecentAttentions(RECENT_CONTACTS_KEY) ?: mutableListOf()
        member?.let {
            it.pinyinFirst = "最近联系人"
            val memberIndex = recentAttentions.indexOfFirst { listAttention ->
                listAttention.followId == member.followId
            }
            if (memberIndex == -1) {
                recentAttentions.add(0, member)
                saveAttentionCache(recentAttentions, RECENT_CONTACTS_KEY)
            } else {
                // The stored copy is moved to the front; the passed-in member's current fields are
                // not written.
                val tempMember = recentAttentions[memberIndex]
                recentAttentions.removeAt(memberIndex)
                recentAttentions.add(0, tempMember)
                saveAttentionCache(recentAttentions, RECENT_CONTACTS_KEY)
            }
        }
    }

    /**
     * Matches on userId and qId together, so the same user saved from two circles gets two
     * entries. Exceptions from loading or saving are logged and swallowed.
     */
    fun saveRecentCircleMember(member: CircleMember?) {
        try {
            recentCircleMembers =
                loadRecentCircleMembers(RECENT_CONTACTS_CIRCLE_KEY)
                    ?: mutableListOf()
            member?.let {
                it.pinyinFirst = "最近联系人"
                val memberIndex =
                    recentCircleMembers.indexOfFirst { listMember ->
                        listMember.userId == member.userId && listMember.qId == member.qId
                    }
                if (memberIndex == -1) {
                    recentCircleMembers.add(0, member)
                    saveCircleCache(recentCircleMembers, RECENT_CONTACTS_CIRCLE_KEY)
                } else {
                    val qId = member.qId
                    val existQId = recentCircleMembers[memberIndex].qId
                    if (qId != existQId) {
                        val tempMember = member
                        recentCircleMembers.add(0, tempMember)
                        saveCircleCache(recentCircleMembers, RECENT_CONTACTS_CIRCLE_KEY)
                    } else {
                        // The matched entry is moved to the front unchanged, as in
                        // saveRecentAttention.
                        val tempMember = recentCircleMembers[memberIndex]
                        recentCircleMembers.removeAt(memberIndex)
                        recentCircleMembers.add(0, tempMember)
                        saveCircleCache(recentCircleMembers, RECENT_CONTACTS_CIRCLE_KEY)
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.logError("RecentPeopleUtils", "savePeopleToSpCircle error: ", e)
        }

    }

    /**
     * Named subclasses keep the generic list type available at runtime, which Gson needs to parse
     * elements into Attention or CircleMember.
     */
    class AttentionListTypeToken : TypeToken<List<Attention>>()
    class CircleMemberListTypeToken : TypeToken<List<CircleMember>>()
}
