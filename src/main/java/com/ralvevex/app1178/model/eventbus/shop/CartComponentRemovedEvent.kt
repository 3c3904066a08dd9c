/*
 * Holds an optional product and an optional component. The nested Builder sets them through
 * chained setters, and build copies whatever was set.
 */
package com.ralvevex.app1178.model.eventbus.shop

import com.ralvevex.app1178.model.shop.productdetails.component.Component
import com.ralvevex.app1178.model.shop.productdetails.product.ProductModel

data class CartComponentRemovedEvent(
    val product: ProductModel?, val component: Component?) {

    class Builder {

        private var product: ProductModel? = null
        private var component: Component? = null

        fun setProduct(product: ProductModel) : Builder {
            this.product = product
            return this
        }

        fun setSubProduct(component: Component) : Builder {
            this.component = component
            return this
        }

        /**
         * Fields never set stay null, so build() with no setters yields both null. Calling a
         * setter again keeps only the last value.
         */
        fun build() : CartComponentRemovedEvent {
            return CartComponentRemovedEvent(product, component)
        }
    }

}
