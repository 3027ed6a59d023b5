/*
 * Pay action view that also reports the type of product being bought, which may be null.
 */
package com.brisazo.vision.vsnapp.pay.view

import com.brisazo.data.pay.ProductType

interface ProductPayView : PayActionView {
  fun getProductType(): ProductType?
}
