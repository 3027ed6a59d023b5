/*
 * Page view type that reuses ShortVideoLoadView's paging callbacks unchanged.
 */
package com.brisazo.vision.vsnapp.common.callback

interface ShortVideoPageView : ShortVideoLoadView
