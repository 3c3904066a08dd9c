/*
 * Turns style values into template objects, with one factory method per screen kind, and each
 * method returns a new instance typed as that kind's abstract template. The feed, shop, gallery
 * and booking methods cover every TemplateType value in an exhaustive when expression, so adding a
 * constant stops compilation until each method handles it. The main and login methods handle only
 * BLUEBERRY and SUBSTANCE and throw IllegalArgumentException at run time for VIOLET_DREAMS. Menu
 * templates are chosen by MenuType instead, and private login templates by
 * PrivateLoginTemplateType.
 */
package com.ralvevex.app1178.model.template

import com.ralvevex.app1178.model.settings.appstyle.PrivateLoginTemplateType
import com.ralvevex.app1178.model.settings.appstyle.TemplateType
import com.ralvevex.app1178.model.settings.menu.MenuType
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractLoginTemplate
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractMainTemplate
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractPrivateLoginTemplate
import com.ralvevex.app1178.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app1178.model.template.blueberry.BlueberryBookingTemplate
import com.ralvevex.app1178.model.template.blueberry.BlueberryFeedTemplate
import com.ralvevex.app1178.model.template.blueberry.BlueberryGalleryTemplate
import com.ralvevex.app1178.model.template.blueberry.BlueberryMainTemplate
import com.ralvevex.app1178.model.template.blueberry.BlueberryMenuTemplate
import com.ralvevex.app1178.model.template.blueberry.BlueberryShopTemplate
import com.ralvevex.app1178.model.template.login.BlueberryLoginTemplate
import com.ralvevex.app1178.model.template.login.SubstanceLoginTemplate
import com.ralvevex.app1178.model.template.privatelogin.LoginOneTemplate
import com.ralvevex.app1178.model.template.privatelogin.LoginTwoTemplate
import com.ralvevex.app1178.model.template.substance.SubstanceBookingTemplate
import com.ralvevex.app1178.model.template.substance.SubstanceFeedTemplate
import com.ralvevex.app1178.model.template.substance.SubstanceGalleryTemplate
import com.ralvevex.app1178.model.template.substance.SubstanceMainTemplate
import com.ralvevex.app1178.model.template.substance.SubstanceMenuTemplate
import com.ralvevex.app1178.model.template.substance.SubstanceShopTemplate
import com.ralvevex.app1178.model.template.violet.VioletBookingTemplate
import com.ralvevex.app1178.model.template.violet.VioletFeedTemplate
import com.ralvevex.app1178.model.template.violet.VioletGalleryTemplate
import com.ralvevex.app1178.model.template.violet.VioletMenuTemplate
import com.ralvevex.app1178.model.template.violet.VioletShopTemplate

/**
 * This is a Kotlin object with no fields, so it is a stateless singleton whose methods need no
 * setup and can be called in any order.
 */
object TemplateFactory {

    /**
     * For example, createFeedTemplate(TemplateType.SUBSTANCE) returns a fresh
     * SubstanceFeedTemplate, and the shop, gallery and booking methods below repeat the same
     * three-way mapping.
     */
    fun createFeedTemplate(typeId: TemplateType): AbstractFeedTemplate {
        return when (typeId) {
            TemplateType.BLUEBERRY -> BlueberryFeedTemplate()
            TemplateType.SUBSTANCE -> SubstanceFeedTemplate()
            TemplateType.VIOLET_DREAMS -> VioletFeedTemplate()
        }
    }

    fun createShopTemplate(typeId: TemplateType): AbstractShopTemplate {
        return when (typeId) {
            TemplateType.BLUEBERRY -> BlueberryShopTemplate()
            TemplateType.SUBSTANCE -> SubstanceShopTemplate()
            TemplateType.VIOLET_DREAMS -> VioletShopTemplate()
        }
    }

    fun createGalleryTemplate(typeId: TemplateType): AbstractGalleryTemplate {
        return when (typeId) {
            TemplateType.BLUEBERRY -> BlueberryGalleryTemplate()
            TemplateType.SUBSTANCE -> SubstanceGalleryTemplate()
            TemplateType.VIOLET_DREAMS -> VioletGalleryTemplate()
        }
    }

    /**
     * MenuType.ESSENTIAL maps to the Blueberry menu template, so menu names differ from
     * TemplateType names, and the exhaustive when covers all three MenuType values with no failing
     * branch.
     */
    fun createMenuTemplate(menuType: MenuType): AbstractMenuTemplate {
        return when (menuType) {
            MenuType.ESSENTIAL -> BlueberryMenuTemplate()
            MenuType.SUBSTANCE -> SubstanceMenuTemplate()
            MenuType.VIOLET_DREAMS -> VioletMenuTemplate()
        }
    }

    fun createBookingTemplate(typeId: TemplateType): AbstractBookingTemplate {
        return when (typeId) {
            TemplateType.BLUEBERRY -> BlueberryBookingTemplate()
            TemplateType.SUBSTANCE -> SubstanceBookingTemplate()
            TemplateType.VIOLET_DREAMS -> VioletBookingTemplate()
        }
    }

    /**
     * Only two styles have a main template, so VIOLET_DREAMS reaches the else branch and throws,
     * and callers must avoid passing it or handle the exception.
     */
    fun createMainTemplate(typeId: TemplateType): AbstractMainTemplate {
        return when (typeId) {
            TemplateType.BLUEBERRY -> BlueberryMainTemplate()
            TemplateType.SUBSTANCE -> SubstanceMainTemplate()
            else -> throw IllegalArgumentException("Main template type is not support")
        }
    }

    /**
     * This follows the same rule as createMainTemplate: BLUEBERRY and SUBSTANCE map to classes
     * from the login package, and VIOLET_DREAMS throws IllegalArgumentException.
     */
    fun createLoginTemplate(typeId: TemplateType): AbstractLoginTemplate {
        return when (typeId) {
            TemplateType.BLUEBERRY -> BlueberryLoginTemplate()
            TemplateType.SUBSTANCE -> SubstanceLoginTemplate()
            else -> throw IllegalArgumentException("Login template type is not support")
        }
    }

    /**
     * The choice here is keyed by PrivateLoginTemplateType rather than by style: LOGIN_ONE and
     * LOGIN_TWO each yield their own template, and the exhaustive when never throws.
     */
    fun createPrivateLoginTemplate(typeId: PrivateLoginTemplateType): AbstractPrivateLoginTemplate {
        return when (typeId) {
            PrivateLoginTemplateType.LOGIN_ONE -> LoginOneTemplate()
            PrivateLoginTemplateType.LOGIN_TWO -> LoginTwoTemplate()
        }
    }
}
