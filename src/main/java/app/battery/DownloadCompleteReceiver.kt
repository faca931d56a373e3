/*
 * Waits for the completion broadcast of one download, opens the downloaded package with the
 * installer and stops listening. The read-URI grant lets the installer open the file.
 * FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity context.
 */
package app.battery

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Hands the finished update download to the package installer, then unregisters itself.
 * Completions of other downloads are ignored.
 */
class DownloadCompleteReceiver(val downloadID: Long) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // The extra defaults to -1 when absent, so a broadcast without an ID is skipped.
        if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) != downloadID) {
            return
        }
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val install = Intent(Intent.ACTION_VIEW)
            .setDataAndType(downloadManager.getUriForDownloadedFile(downloadID), "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(install)
        context.unregisterReceiver(this)
    }
}
