/*
 * Upload callback that deletes the encoded file and its PCM source when the upload started by
 * AudioUploadTask finishes. It logs the response and ignores progress.
 */
package pingan.speech.util;

import java.io.File;
import java.util.List;
import java.util.Map;

class TempFileCleaner implements FileUploadListener {
    final AudioUploadTask task;
    final File outFile;
    final File srcFile;

    TempFileCleaner(AudioUploadTask task, File outFile, File srcFile) {
        this.task = task;
        this.outFile = outFile;
        this.srcFile = srcFile;
    }

    @Override
    public void onProgress(long bytesWritten, double totalSize) {
    }

    @Override
    public void onFinish(int responseCode, String responseMessage, Map<String, List<String>> headers) {
        PALogUtil.w(AudioUploadTask.TAG, "---doInBackground---onFinish---code:" + responseCode + "--result--->" + responseMessage);
    }

    @Override
    public void onFinally() {
        // The response code is not checked here, so both files are removed after success and
        // failure alike. Each delete is guarded by exists().
        if (outFile.exists()) {
            FileUtil.delete(this.outFile);
            PALogUtil.w(AudioUploadTask.TAG, "---doInBackground---onFinally---del--outFile type0");
        }

        if (srcFile.exists()) {
            FileUtil.delete(this.srcFile);

            PALogUtil.w(AudioUploadTask.TAG, "---doInBackground---onFinally---del--srcFile type0");
        }
    }
}
