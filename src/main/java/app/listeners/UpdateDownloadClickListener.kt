/*
 * Handles the confirm button of the update dialog. It closes the dialog and queues a system
 * DownloadManager download of updateInfo.downloadUrl into the public Downloads folder under
 * versionFilename. It then registers a DownloadCompleteReceiver built with the returned download
 * id. It relies on TaskRunner's task 0 having filled updateInfo and checked that the file name is
 * bare.
 */
package app.listeners

import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment

import app.battery.DownloadCompleteReceiver
import app.battery.UpdateInfo

import midera.app.mybatteryok.fragment.OptionFragment

public class UpdateDownloadClickListener(
    val dialog: AlertDialog,
    val fragment: OptionFragment,
    val updateInfo: UpdateInfo
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.apply {
            // The qualified name selects the AlertDialog held by the listener, because a bare
            // dialog here would name the onClick parameter.
            this@UpdateDownloadClickListener.dialog.dismiss()
            val context = requireContext()
            val request = DownloadManager.Request(Uri.parse(updateInfo.downloadUrl))
                .setTitle(updateInfo.versionFilename)
                .setDescription(updateInfo.versionInfo)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS, updateInfo.versionFilename
                )
            val downloadManager = context.getSystemService(
                Context.DOWNLOAD_SERVICE
            ) as DownloadManager
            // enqueue returns this download's id, which the receiver is given. The filter itself
            // admits every download-complete broadcast, not only this one.
            val downloadID = downloadManager.enqueue(request)
            context.registerReceiver(
                DownloadCompleteReceiver(
                    downloadID = downloadID
                ), IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                Context.RECEIVER_EXPORTED
            )
        }
    }
}
