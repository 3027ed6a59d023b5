/*
 * Declares an interface with no members; implementers provide nothing.
 */
package com.brisazo.vision.vsnapp.support.widget

interface MarkerInterface
