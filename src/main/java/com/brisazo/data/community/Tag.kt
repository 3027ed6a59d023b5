/*
 * Wraps a single string tagId, so generated equality compares only that id.
 */
package com.brisazo.data.community

data class Tag(
    var tagId: String
)
