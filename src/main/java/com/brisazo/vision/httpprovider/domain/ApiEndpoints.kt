package com.brisazo.vision.httpprovider.domain

/**
 * The page address keys under the name most callers use; the constants stand in ApiUrls.
 */
typealias ApiEndpoints = ApiUrls
