package stone.utils

import android.content.Context

/**
 * The app's cache, handed to the print providers.
 */
class CacheHelper(val context: Context)
