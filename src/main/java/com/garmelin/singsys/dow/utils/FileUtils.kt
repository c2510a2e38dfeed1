package com.garmelin.singsys.dow.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/** Files the user picks. */
object FileUtils {

    /**
     * The path of the file at [uri]: a file's own path, else a copy of the content in the app's
     * cache under its name; null when it cannot be read.
     */
    fun getPath(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
        return try {
            val name = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                ?.use { cursor -> if (cursor.moveToFirst()) cursor.getString(0)?.substringAfterLast('/') else null }
                ?: uri.lastPathSegment?.substringAfterLast('/') ?: return null
            val file = File(File(context.cacheDir, "attachments").apply { mkdirs() }, name)
            context.contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { input.copyTo(it) }
                file.absolutePath
            }
        } catch (e: Exception) {
            null
        }
    }

    /** The same as [getPath]. */
    fun toFilePath(context: Context, uri: Uri?): String? = getPath(context, uri)

    /** The same as [getPath]. */
    fun getPathFromUri(context: Context, uri: Uri?): String? = getPath(context, uri)
}
