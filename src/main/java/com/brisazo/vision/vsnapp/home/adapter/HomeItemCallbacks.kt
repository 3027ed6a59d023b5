/*
 * Combines the switch, author card, newbie gift, refresh and marker interfaces into one type, so a
 * single object can serve every home item callback.
 */
package com.brisazo.vision.vsnapp.home.adapter

import com.brisazo.vision.vsnapp.home.viewholder.AuthorCardCallback
import com.brisazo.vision.vsnapp.home.viewholder.HomeMarker
import com.brisazo.vision.vsnapp.home.viewholder.RefreshListener
import com.brisazo.vision.vsnapp.home.viewholder.SwitchListener

interface HomeItemCallbacks : SwitchListener, AuthorCardCallback, NewbieGiftListener, RefreshListener, HomeMarker
