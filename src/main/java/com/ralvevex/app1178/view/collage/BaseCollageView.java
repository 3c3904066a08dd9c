/*
 * Declares what a collage view accepts: a menu controller to work with and the list of attachments
 * it displays.
 */
package com.ralvevex.app1178.view.collage;

import com.ralvevex.app1178.activity.menu.MenuController;
import com.ralvevex.app1178.model.serverattachment.ServerAttachment;

import java.util.List;

public interface BaseCollageView {

    void setMenuController(MenuController menuController);

    void setAttachments(List<ServerAttachment> attachments);
}
