/*
 * Maps bracketed emotion text such as "[微笑]" and gif rich-text addresses to expression entries
 * held in three fixed, lazily built tabs. Text lookups run emotionPattern over the input and
 * compare each matched substring with each entry's name, searching the default, gupai and new-year
 * lists in that order. getEmotionUrlByGifName turns the first entry it finds into an address built
 * from gifString and that entry's unique. getGifEmotionByUrl reverses this by taking the file
 * stem, wrapping it in brackets and looking it up by name. isGifEmotionUrl checks only the address
 * shape, and getExpressionByTabId picks a whole list by tab id.
 */
package com.belromex.expression.data

import com.belromex.expression.R
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Holds only the two keys every lookup uses: name is compared with the text matched by
 * emotionPattern, brackets included, and unique becomes the file stem of a gif address. Both are
 * open so the subclasses created in the tab lists can override them.
 */
abstract class Expression(open val unique: String, open val name: String) {

    /**
     * All lookups live here as shared state; the lists never change after their first build, so
     * calls keep nothing between them except local matchers.
     */
    companion object {

        /**
         * These are the tab ids recognised by getExpressionByTabId; any other value, null
         * included, falls back to the default tab.
         */
        const val TAB_ID_DEFAULT: String = "emoji"
        const val TAB_ID_GUPAI: String = "gupai"
        const val TAB_ID_NEW_YEAR: String = "newYear"

        /**
         * This is the address prefix for gif rich text. gifPattern spells out the same prefix
         * instead of using this constant, so changing one without the other makes isGifEmotionUrl
         * and getGifEmotionByUrl reject the addresses that getEmotionUrlByGifName builds.
         */
        const val gifString: String = "picture://com.brisazo.vision/"

        /**
         * 表情包正则
         */
        val emotionPattern: Pattern = Pattern.compile("\\[([\u4e00-\u9fa5\\w])+\\]|[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]")

        /**
         * gif 表情富文本地址的正则，分组 1 为表情名称
         */
        private val gifPattern: Pattern = Pattern.compile("^picture://com.brisazo.vision/(.*)\\.(gif|GIF)$")


        /**
         * Built once on first access; Kotlin's default lazy is synchronized, so concurrent first
         * callers share one list. Entries are in display order. A name must fit emotionPattern's
         * bracket form, holding only CJK or word characters, or getExpressionByName can never
         * return that entry.
         */
        val defaultTabs: List<Expression> by lazy {
            listOf(
                ResExpression("微笑", "[微笑]", R.drawable.wei1xiao4_1),
                ResExpression("撇嘴", "[撇嘴]", R.drawable.pie1zui3_2),
                ResExpression("色", "[色]", R.drawable.se4_3),
                ResExpression("发呆", "[发呆]", R.drawable.fa1dai1_4),
                ResExpression("得意", "[得意]", R.drawable.de2yi4_5),
                ResExpression("流泪", "[流泪]", R.drawable.liu2lei4_6),
                ResExpression("害羞", "[害羞]", R.drawable.hai4xiu1_7),
                ResExpression("闭嘴", "[闭嘴]", R.drawable.bi4zui3_8),
                ResExpression("睡", "[睡]", R.drawable.shui4_9),
                ResExpression("大哭", "[大哭]", R.drawable.da4ku1_10),
                ResExpression("尴尬", "[尴尬]", R.drawable.gan1ga4_11),
                ResExpression("发怒", "[发怒]", R.drawable.fa1nu4_12),
                ResExpression("调皮", "[调皮]", R.drawable.diao4pi2_13),
                ResExpression("呲牙", "[呲牙]", R.drawable.zi1ya2_14),
                ResExpression("惊讶", "[惊讶]", R.drawable.jing1ya4_15),
                ResExpression("难过", "[难过]", R.drawable.nan2guo4_16),
                ResExpression("囧", "[囧]", R.drawable.jiong3_17),
                ResExpression("抓狂", "[抓狂]", R.drawable.zhua1kuang2_18),
                ResExpression("吐", "[吐]", R.drawable.tu3_19),
                ResExpression("偷笑", "[偷笑]", R.drawable.tou1xiao4_20),
                ResExpression("愉快", "[愉快]", R.drawable.yu2kuai4_21),
                ResExpression("白眼", "[白眼]", R.drawable.bai2yan3_22),
                ResExpression("傲慢", "[傲慢]", R.drawable.ao4man4_23),
                ResExpression("困", "[困]", R.drawable.kun4_24),
                ResExpression("惊恐", "[惊恐]", R.drawable.jing1kong3_25),
                ResExpression("憨笑", "[憨笑]", R.drawable.han1xiao4_26),
                ResExpression("悠闲", "[悠闲]", R.drawable.you1xian2_27),
                ResExpression("咒骂", "[咒骂]", R.drawable.zhou4ma4_28),
                ResExpression("疑问", "[疑问]", R.drawable.yi2wen4_29),
                ResExpression("嘘", "[嘘]", R.drawable.xu1_30),
                ResExpression("晕", "[晕]", R.drawable.yun1_31),
                ResExpression("衰", "[衰]", R.drawable.shuai1_32),
                ResExpression("骷髅", "[骷髅]", R.drawable.ku1lou2_33),
                ResExpression("敲打", "[敲打]", R.drawable.qiao1da3_34),
                ResExpression("再见", "[再见]", R.drawable.zai4jian4_35),
                ResExpression("擦汗", "[擦汗]", R.drawable.ca1han4_36),
                ResExpression("挖鼻", "[挖鼻]", R.drawable.wa1bi2_37),
                ResExpression("鼓掌", "[鼓掌]", R.drawable.gu3zhang3_38),
                ResExpression("坏笑", "[坏笑]", R.drawable.huai4xiao4_39),
                ResExpression("哼", "[哼]", R.drawable.heng1_40),
                ResExpression("鄙视", "[鄙视]", R.drawable.bi3shi4_41),
                ResExpression("委屈", "[委屈]", R.drawable.wei3qu1_42),
                ResExpression("快哭了", "[快哭了]", R.drawable.kuai4ku1le5_43),
                ResExpression("阴险", "[阴险]", R.drawable.yin1xian3_44),
                ResExpression("亲亲", "[亲亲]", R.drawable.qin1qin1_45),
                ResExpression("可怜", "[可怜]", R.drawable.ke3lian2_46),
                ResExpression("笑脸", "[笑脸]", R.drawable.xiao4lian3_47),
                ResExpression("生病", "[生病]", R.drawable.sheng1bing4_48),
                ResExpression("脸红", "[脸红]", R.drawable.lian3hong2_49),
                ResExpression("笑哭", "[笑哭]", R.drawable.xiao4ku1_50),
                ResExpression("恐惧", "[恐惧]", R.drawable.kong3ju4_51),
                ResExpression("失望", "[失望]", R.drawable.shi1wang4_52),
                ResExpression("无语", "[无语]", R.drawable.wu2yu3_53),
                ResExpression("嘿哈", "[嘿哈]", R.drawable.hei1ha1_54),
                ResExpression("捂脸", "[捂脸]", R.drawable.wu3lian3_55),
                ResExpression("奸笑", "[奸笑]", R.drawable.huai4xiao4_56),
                ResExpression("机智", "[机智]", R.drawable.ji1zhi4_57),
                ResExpression("皱眉", "[皱眉]", R.drawable.zhou4mei2_58),
                ResExpression("耶", "[耶]", R.drawable.ye2_59),
                ResExpression("吃瓜", "[吃瓜]", R.drawable.chi1gua1_60),
                ResExpression("加油", "[加油]", R.drawable.jia1you2_61),
                ResExpression("汗", "[汗]", R.drawable.han4_62),
                ResExpression("天啊", "[天啊]", R.drawable.tian1a5_63),
                ResExpression("Emm", "[Emm]", R.drawable.emm_64),
                ResExpression("社会", "[社会]", R.drawable.she4hui4_65),
                ResExpression("旺财", "[旺财]", R.drawable.wang4cai2_66),
                ResExpression("好的", "[好的]", R.drawable.hao3de5_67),
                ResExpression("打脸", "[打脸]", R.drawable.da3lian3_68),
                ResExpression("哇", "[哇]", R.drawable.wa1_69),
                ResExpression("翻白眼", "[翻白眼]", R.drawable.fan1bai2yan3_70),
                ResExpression("666", "[666]", R.drawable.nice_71),
                ResExpression("让我看看", "[让我看看]", R.drawable.rang4wo3kan4kan4_72),
                ResExpression("叹气", "[叹气]", R.drawable.tan4qi4_73),
                ResExpression("苦涩", "[苦涩]", R.drawable.ku3se4_74),
                ResExpression("裂开", "[裂开]", R.drawable.lie4kai1_75),
                ResExpression("嘴唇", "[嘴唇]", R.drawable.zui3chun2_76),
                ResExpression("爱心", "[爱心]", R.drawable.ai4xin1_77),
                ResExpression("心碎", "[心碎]", R.drawable.xin1sui4_78),
                ResExpression("拥抱", "[拥抱]", R.drawable.yong3bao4_79),
                ResExpression("强", "[强]", R.drawable.qiang2_80),
                ResExpression("弱", "[弱]", R.drawable.ruo4_81),
                ResExpression("握手", "[握手]", R.drawable.wo4shou3_82),
                ResExpression("胜利", "[胜利]", R.drawable.sheng4li4_83),
                ResExpression("抱拳", "[抱拳]", R.drawable.bao4quan2_84),
                ResExpression("勾引", "[勾引]", R.drawable.gou1yin3_85),
                ResExpression("拳头", "[拳头]", R.drawable.quan2tou2_86),
                ResExpression("OK", "[OK]", R.drawable.ok_87),
                ResExpression("合十", "[合十]", R.drawable.he2shi2_88),
                ResExpression("强壮", "[强壮]", R.drawable.qiang2zhuang4_89),
                ResExpression("比心", "[比心]", R.drawable.bi3xin1_90),
                ResExpression("咖啡", "[咖啡]", R.drawable.ka1fei1_91),
                ResExpression("啤酒", "[啤酒]", R.drawable.pi2jiu3_92),
                ResExpression("玫瑰", "[玫瑰]", R.drawable.mei2gui1_93),
                ResExpression("凋谢", "[凋谢]", R.drawable.diao1xie4_94),
                ResExpression("菜刀", "[菜刀]", R.drawable.cai4dao1_95),
                ResExpression("炸弹", "[炸弹]", R.drawable.zha4dan4_96),
                ResExpression("便便", "[便便]", R.drawable.bian4bian4_97),
                ResExpression("月亮", "[月亮]", R.drawable.yue4liang4_98),
                ResExpression("太阳", "[太阳]", R.drawable.tai4yang2_99),
                ResExpression("庆祝", "[庆祝]", R.drawable.qing4zhu4_100),
                ResExpression("礼物", "[礼物]", R.drawable.li3wu4_101),
                ResExpression("红包", "[红包]", R.drawable.hong2bao1_102),
                ResExpression("蜡烛", "[蜡烛]", R.drawable.la4zhu2_103),
                ResExpression("双喜", "[双喜]", R.drawable.shuang1xi3_104),
                ResExpression("赞", "[赞]", R.drawable.zan4_105),
                ResExpression("猪头", "[猪头]", R.drawable.zhu1tou2_106),
                ResExpression("蛋糕", "[蛋糕]", R.drawable.dan4gao1_107),
                ResExpression("美元", "[美元]", R.drawable.mei3yuan2_108),
                ResExpression("韭菜", "[韭菜]", R.drawable.jiu3cai4_109),
            )
        }

        /**
         * Follows the same lazy rules as defaultTabs. It is searched after the default list, so a
         * name present in both would return both entries for a single match.
         */
        val gupaiTabs: List<Expression> by lazy {
            listOf(
                NetworkExpression("赚钱啦","[赚钱啦]","https://cdn.emotion-assets.example/emotion/zhuan4qian2la5_77.gif"),
                NetworkExpression("跑赢大盘","[跑赢大盘]","https://cdn.emotion-assets.example/emotion/pao3ying2da4pan2_33.gif"),
                NetworkExpression("反弹","[反弹]","https://cdn.emotion-assets.example/emotion/fan3dan4_62.gif"),
                NetworkExpression("求支牛股","[求支牛股]","https://cdn.emotion-assets.example/emotion/qiu2zhi1niu2gu3_36.gif"),
                NetworkExpression("盯盘","[盯盘]","https://cdn.emotion-assets.example/emotion/ding1pan2_65.gif"),
                NetworkExpression("套牢","[套牢]","https://cdn.emotion-assets.example/emotion/tao4lao2_47.gif"),
                NetworkExpression("亏惨了","[亏惨了]","https://cdn.emotion-assets.example/emotion/kui1can3le5_66.gif"),
                NetworkExpression("忍痛割肉","[忍痛割肉]","https://cdn.emotion-assets.example/emotion/ren3tong4ge1rou4_74.gif"),
                NetworkExpression("上涨","[上涨]","https://cdn.emotion-assets.example/emotion/shang4zhang3_100.gif"),
                NetworkExpression("买跌抛涨","[买跌抛涨]","https://cdn.emotion-assets.example/emotion/mai3die1pao1zhang3_36.gif"),
                NetworkExpression("会涨吗","[会涨吗]","https://cdn.emotion-assets.example/emotion/hui4zhang3ma5_13.gif"),
                NetworkExpression("跑了","[跑了]","https://cdn.emotion-assets.example/emotion/pao3le5_15.gif"),
                NetworkExpression("关灯吃面","[关灯吃面]","https://cdn.emotion-assets.example/emotion/guan1deng1chi1mian4_10.gif"),
                NetworkExpression("明日必涨","[明日必涨]","https://cdn.emotion-assets.example/emotion/ming2ri4bi4zhang3_90.gif"),
                NetworkExpression("股神保佑","[股神保佑]","https://cdn.emotion-assets.example/emotion/gu3shen2bao3you4_28.gif"),
                NetworkExpression("整个绿了","[整个绿了]","https://cdn.emotion-assets.example/emotion/zheng3ge4lv4le5_43.gif"),
            )
        }

        /**
         * Searched last by getExpressionByName, and selected by TAB_ID_NEW_YEAR.
         */
        val newYearTabs: List<Expression> by lazy {
            listOf(
                NetworkExpression("红包别停","[红包别停]","https://cdn.emotion-assets.example/emotion/hong2bao1bie2ting2_82.gif"),
                NetworkExpression("发财","[发财]","https://cdn.emotion-assets.example/emotion/fa1cai2_50.gif"),
                NetworkExpression("暴富","[暴富]","https://cdn.emotion-assets.example/emotion/bao4fu4_27.gif"),
                NetworkExpression("发红包","[发红包]","https://cdn.emotion-assets.example/emotion/fa1hong2bao1_65.gif"),
                NetworkExpression("新年快乐","[新年快乐]","https://cdn.emotion-assets.example/emotion/xin1nian2kuai4le4_48.gif"),
                NetworkExpression("春节快乐","[春节快乐]","https://cdn.emotion-assets.example/emotion/chun1jie2kuai4le4_2.gif"),
                NetworkExpression("牛年大吉","[牛年大吉]","https://cdn.emotion-assets.example/emotion/niu2nian2da4ji2_75.gif"),
                NetworkExpression("恭喜发财","[恭喜发财]","https://cdn.emotion-assets.example/emotion/gong1xi3fa1cai2_25.gif"),
                NetworkExpression("拜年","[拜年]","https://cdn.emotion-assets.example/emotion/bai4nian2_79.gif"),
                NetworkExpression("元宵快乐","[元宵快乐]","https://cdn.emotion-assets.example/emotion/yuan2xiao1kuai4le4_62.gif"),
                NetworkExpression("谢谢老板","[谢谢老板]","https://cdn.emotion-assets.example/emotion/xie4xie4lao3ban3_91.gif"),
                NetworkExpression("大吉大利","[大吉大利]","https://cdn.emotion-assets.example/emotion/da4ji2da4li4_93.gif"),
                NetworkExpression("谢谢","[谢谢]","https://cdn.emotion-assets.example/emotion/xie4xie4_56.gif"),
                NetworkExpression("发发发","[发发发]","https://cdn.emotion-assets.example/emotion/fa1fa1fa1_14.gif"),
                NetworkExpression("涨涨涨","[涨涨涨]","https://cdn.emotion-assets.example/emotion/zhang3zhang3zhang3_55.gif"),
                NetworkExpression("旺旺旺","[旺旺旺]","https://cdn.emotion-assets.example/emotion/wang4wang4wang4_63.gif"),
            )
        }


        /**
         * 根据名称，返回对应表情的 gif 地址
         */
        fun getEmotionUrlByGifName(emotionText: String?): String? {
            // Null, empty or whitespace-only text gives null before any regex work.
            if (emotionText.isNullOrBlank()) {
                return null
            }
            // Only the first recognised expression counts: for "[微笑][OK]" the entry named "[微笑]"
            // wins, and text with no known names returns null.
            val expression = getExpressionByName(emotionText).firstOrNull()
                ?: return null
            // Example: an entry whose unique is "abc" yields the prefix followed by "abc.gif".
            return "$gifString${expression.unique}.gif"
        }


        /**
         * 通过一段话得到所有的具有表情图片的表情
         */
        fun getExpressionByName(emotionText: String): List<Expression> {
            // find() scans left to right for non-overlapping matches, so "[微笑][微笑]" yields two
            // matches and two identical entries in the result.
            val m: Matcher = emotionPattern.matcher(emotionText)
            val list = mutableListOf<Expression>()
            while (m.find()) {
                // group() is the whole match, brackets included, so entries are compared by their
                // full bracketed name. A bracketed run containing a space or punctuation never
                // matches and is skipped. A single character from the pattern's other ranges is
                // compared as it stands.
                val name = m.group()
                // The three lists are checked in turn without stopping early, so one match can add
                // up to three entries, in default, gupai, new-year order; this also forces all
                // three lazy lists to be built.
                defaultTabs.firstOrNull { it.name == name }?.let {
                    list.add(it)
                }
                gupaiTabs.firstOrNull { it.name == name }?.let {
                    list.add(it)
                }
                newYearTabs.firstOrNull { it.name == name }?.let {
                    list.add(it)
                }
            }
            // Returns an empty list, never null, when nothing matches.
            return list
        }

        /**
         * 根据 tabId 获取表情列表
         */
        fun getExpressionByTabId(tabId: String?): List<Expression> {
            //根据id返回表情对应的列表
            return when (tabId) {
                // Comparison with the constants is exact and case-sensitive, so "Emoji" falls to
                // the else branch.
                TAB_ID_DEFAULT -> defaultTabs
                TAB_ID_GUPAI -> gupaiTabs
                TAB_ID_NEW_YEAR -> newYearTabs
                else -> defaultTabs
            }
        }

        /**
         * 通过 gifUrl 获取对应的表情图片
         * @param gifUrl picture://com.brisazo.vision/{unique}.gif
         */
        fun getGifEmotionByUrl(gifUrl: String?): Expression? {
            // Blank input returns null without any matching.
            if (gifUrl.isNullOrBlank()) {
                return null
            }
            // The pattern is anchored with ^ and $, so find() here succeeds only when the whole
            // string matches, the same as matches() in isGifEmotionUrl. Group 1 is greedy and a
            // dot is required before either extension, so both "x.gif" and "x.GIF" yield "x".
            val matcher = gifPattern.matcher(gifUrl)

            val name = if (matcher.find()) {
                matcher.group(1)
            } else {
                null
            }

            // An address with ".gif" directly after the prefix fits the pattern with an empty
            // group, so this check returns null instead of searching for "[]".
            if (name.isNullOrBlank()) {
                return null
            }
            // The stem is wrapped in brackets to give it the form names use; for example, stem
            // "微笑" becomes "[微笑]". The lookup succeeds only when an entry's name equals its unique
            // in brackets, which makes this the inverse of getEmotionUrlByGifName for such
            // entries.
            val emotionName = "[$name]"
            // Because getExpressionByName scans with emotionPattern, a stem with characters
            // outside that pattern, such as a slash or a dot, finds nothing. A stem matched in
            // several tabs returns the default-tab entry first.
            return getExpressionByName(emotionName).firstOrNull()
        }


        /**
         * 判断，该 [url] 是否为 gif 富文本
         * @param url picture://com.brisazo.vision/latin_smile.gif
         * @return Boolean  true: 是表情文本； false：不是表情文本
         *
         */
        fun isGifEmotionUrl(url: String?): Boolean {
            // Null or blank input is reported as not a gif address.
            if (url.isNullOrBlank())
                return false

            val matcher = gifPattern.matcher(url)
            // matches() needs the whole string to fit the pattern, including a lowercase or
            // uppercase gif extension. It checks shape only, so true does not mean
            // getGifEmotionByUrl will find an expression.
            return matcher.matches()
        }
    }
}
