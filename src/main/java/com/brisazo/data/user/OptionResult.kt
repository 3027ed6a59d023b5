/*
 * Models a question with a description and selectable options, whose scalar getters turn null into
 * 0, an empty string or false.
 */
package com.brisazo.data.user

class OptionResult {
    var id: Int? = null
        get() = field ?: 0
    var desc: String? = null
        get() = field ?: ""
    /**
     * Unlike the other fields, options has no default getter and can read as null.
     */
    var options:ArrayList<Option>?= null
    // 选项
    class Option {
        var id: Int? = null
            get() = field ?: 0
        var status: Int? = null
            get() = field ?: 0
        var desc: String? = null
            get() = field ?: ""
        var level: String? = null
            get() = field ?: ""
        var selected: Boolean? = null
            get() = field ?: false
    }
    // 标签
    inner class TagOption {
        var name: String? = null
            get() = field ?: ""
        var tagId: String? = null
            get() = field ?: ""
        var selected: Boolean? = null
            get() = field ?: false
        var status: Int? = null
            get() = field ?: 0
    }
}
