package com.brisazo.vision.vsnapp.home.placeholder

/**
 * Package: com.brisazo.vision.vsnapp.home.placeholder
 */
class HomePlaceholder {
}
