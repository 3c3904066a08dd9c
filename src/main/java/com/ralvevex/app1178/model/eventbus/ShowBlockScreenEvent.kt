/*
 * Empty class whose type is the whole signal, with no fields to read.
 */
package com.ralvevex.app1178.model.eventbus

class ShowBlockScreenEvent
