package com.brisazo.data.main

/**
 * 专题模块结构
 */
class TopicStructure(
        /**
         * 模块类型值
         * 默认为空
         */
        val moduleType: TopicModuleType? = null,

        /**
         * 模块数据
         */
        var data: Any?,

        /**
         * 模块底部间隔
         * 离下一个模块相隔的距离
         */
        var bottomMargin: Int? = null,

        /**
         * module内部底部padding
         */
        var bottomPadding: Int? = null
)
