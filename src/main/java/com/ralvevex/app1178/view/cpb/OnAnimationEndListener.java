/*
 * Declares a package-private callback with one no-argument method for signalling that an animation
 * has finished.
 */
package com.ralvevex.app1178.view.cpb;

interface OnAnimationEndListener {

    void onAnimationEnd();
}
