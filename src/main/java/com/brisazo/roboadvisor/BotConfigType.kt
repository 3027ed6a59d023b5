/*
 * Maps each bot configuration kind to the string sent as the botConfigType request parameter.
 */
package com.brisazo.roboadvisor

enum class BotConfigType(val value: String) {
    INIT_QUES("initQues"),
    FEEDBACK("feedBack"),
    ASSIST_QUES("assistQues")
}
