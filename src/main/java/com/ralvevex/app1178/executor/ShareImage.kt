/*
 * Immutable inputs for sharing one image: its name, caption text and optional watermark logo.
 */
package com.ralvevex.app1178.executor

import java.io.File

data class ShareImage(val imageName: String, val text: String, val logoFile: File?)
