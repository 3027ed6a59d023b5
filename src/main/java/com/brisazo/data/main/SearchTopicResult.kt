/*
 * A topic search result holding an optional read-only list that is null by default.
 */
package com.brisazo.data.main

import com.brisazo.data.square.NewTopic

class SearchTopicResult(val list: List<NewTopic>? = null)
