/*
 * Inflates a layout with this ViewGroup as parent, so the root's layout params apply. inflate
 * returns the new view unattached, while inflateAndAttach adds it and returns the parent.
 */
package com.ralvevex.app1178.util.extension.android

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun ViewGroup.inflate(@LayoutRes layoutRes: Int) : View = LayoutInflater.from(context).inflate(layoutRes, this, false)

fun ViewGroup.inflateAndAttach(@LayoutRes layoutRes: Int) : View = LayoutInflater.from(context).inflate(layoutRes, this, true)
