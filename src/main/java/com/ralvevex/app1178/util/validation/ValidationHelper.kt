/*
 * Combines validators into a single validator. add returns this so calls can be chained.
 */
package com.ralvevex.app1178.util.validation

class ValidationHelper : BaseValidator {

    private val validators = mutableListOf<BaseValidator>()

    override fun isValid(): Boolean {
            // all stops at the first false, so only the first failing validator shows its error
            // and takes focus.
            return validators.all { it.isValid() }
        }

    fun add(validator: BaseValidator): ValidationHelper {
        validators.add(validator)
        return this
    }
}
