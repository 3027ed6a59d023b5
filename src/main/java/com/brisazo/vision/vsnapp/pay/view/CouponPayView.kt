/*
 * Coupon payment view that adds nothing to the shared pay action contract.
 */
package com.brisazo.vision.vsnapp.pay.view

interface CouponPayView : PayActionView
