/*
 * Java callers reach these functions as static methods of ExtBuild.
 */
@file:JvmName("ExtBuild")

package stone.utils

import android.os.Build

fun hasMarshmallow(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
