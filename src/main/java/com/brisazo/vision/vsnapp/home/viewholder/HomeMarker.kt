/*
 * Declares no members, so implementing it only adds a type tag.
 */
package com.brisazo.vision.vsnapp.home.viewholder

interface HomeMarker
