/*
 * Three string lists: days, months and years.
 */
package com.ralvevex.app1178.model

data class SpinnerModel(val daysList: List<String>,
                        val monthList: List<String>,
                        val yearsList: List<String>)
