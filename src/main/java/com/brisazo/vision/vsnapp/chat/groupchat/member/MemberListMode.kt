package com.brisazo.vision.vsnapp.chat.groupchat.member

/**
 * 群成员模式
 */
enum class MemberListMode {

    /** 成员列表 */
    MEMBER_LIST,

    /** 搜索结果 */
    SEARCH_RESULT,

}
