package com.ralvevex.app1178.util.extension

import android.net.Uri
import java.io.File

/**
 * The string is a local file path.
 */
fun String.toUri(): Uri = Uri.fromFile(File(this))
