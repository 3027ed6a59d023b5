/*
 * Member-less marker interface, used only as a type tag.
 */
package com.brisazo.vision.vsnapp.home.adapter

interface HomeListMarker
