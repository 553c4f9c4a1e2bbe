/*
 * Shows a long-duration Toast with the given message on the given context.
 */
@file:JvmName("WidgetKt")

package com.leaf.mxlocpicker.ui

import android.content.Context
import android.widget.Toast

fun showToast(ctx: Context, msg: String) = Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show()
