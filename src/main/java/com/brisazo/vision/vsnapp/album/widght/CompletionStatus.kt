/*
 * Holds a status string that can be read outside but reassigned only inside this object.
 */
package com.brisazo.vision.vsnapp.album.widght

object CompletionStatus {
    var completedValue = "COMPLETED"
        private set

}
