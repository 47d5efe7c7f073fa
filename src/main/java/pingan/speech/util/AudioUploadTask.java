/*
 * Runs as a Runnable on a worker thread. It merges the recording fragments for one session id in a
 * directory into a single PCM file, can save a copy of the source audio to a path the caller
 * chooses, and then encodes the source into the chosen upload format and posts it to a log URL.
 * The setters must be called before run, which works on srcFilePath and outFilePath exactly as
 * they were set. prepareSidFile only decides whether run goes on. Results reach the caller through
 * UploadListener. Once run goes on, both srcFile and outFile are deleted on every branch that does
 * not upload, and by TempFileCleaner after an upload.
 */
package pingan.speech.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioUploadTask implements Runnable {
    /**
     * Shared with TempFileCleaner so that both classes log under the same tag.
     */
    static final String TAG = "n";
    private String srcDir;
    /**
     * Matched as a plain substring against the listed file paths to pick the fragments.
     */
    private String sid;
    /**
     * Raw PCM input used both for the saved copy and for the encoded upload.
     */
    private String srcFilePath;
    /**
     * Optional save destination. Its extension picks how the copy is saved, and the default case
     * may rewrite it to end in .pcm.
     */
    private String outputPath;
    /**
     * Encoded file that is uploaded and then deleted.
     */
    private String outFilePath;
    /**
     * Upload endpoint. When it is null or empty, no upload happens and both files are deleted.
     */
    private String logUrl;
    private Map<String, String> headers;
    private UploadListener listener;
    /**
     * "wav" writes a WAV file straight from the raw data. "aac" and any other value go through
     * convertPcm.
     */
    private String format = "aac";
    /**
     * Exactly 8000 selects the 8 kHz encoder in convertPcm. The value is also passed to rawToWav.
     */
    private int sampleRate = 16000;

    public String getSrcDir() {
        return this.srcDir;
    }

    public String getSid() {
        return this.sid;
    }

    /**
     * None of the setters validate their input. run reads the fields as they are, so a null
     * srcFilePath or outFilePath fails when the File objects are built.
     */
    public void setSrcFilePath(String srcFilePath) {
        this.srcFilePath = srcFilePath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setOutFilePath(String outFilePath) {
        this.outFilePath = outFilePath;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    @Override
    public void run() {
        // If no fragment matched or the merge failed, nothing else happens and no files are
        // touched.
        boolean hasSrcFile = this.prepareSidFile(this.getSrcDir(), this.getSid());
        if (hasSrcFile) {
            File srcFile = new File(this.srcFilePath);
            File outFile = new File(this.outFilePath);
            // Saving a copy is optional: a null or empty outputPath skips straight to the upload
            // stage.
            if (this.outputPath != null && !this.outputPath.equals("")) {
                PALogUtil.w(TAG, "---doInBackground---output---tarOutFilePath:" + this.outputPath);

                try {
                    // The extension is taken from the last dot, so "/a/b.rec.wav" gives ".wav". A
                    // path with no dot makes substring(-1) throw, which lands in the catch and
                    // reports failure to the listener.
                    String type = this.outputPath.substring(this.outputPath.lastIndexOf('.'));
                    byte outputType = -1;
                    // The hash switch only narrows the candidates, and the equals check inside
                    // each case decides. Any other extension, including upper-case ones such as
                    // ".WAV", leaves outputType at -1.
                    switch (type.hashCode()) {
                        case 1481196:
                            if (type.equals(".pcm")) {
                                outputType = 0;
                            }
                            break;
                        case 1487870:
                            if (type.equals(".wav")) {
                                outputType = 1;
                            }
                    }

                    switch (outputType) {
                        case 0:
                            FileUtil.copyFile(this.srcFilePath, this.outputPath, false);
                            PALogUtil.w(TAG, "---doInBackground---output---.pcm--copy");
                            break;
                        case 1:
                            // The destination and its parent directories are created first.
                            // Failures here are only logged, and a later write error comes back as
                            // an exception that the catch below handles.
                            File dstFile = new File(this.outputPath);
                            if (!dstFile.exists()) {
                                if (!dstFile.getParentFile().exists() && !dstFile.getParentFile().mkdirs()) {
                                    PALogUtil.e(TAG, "mkdirs fail");
                                }

                                if (!dstFile.createNewFile()) {
                                    PALogUtil.e(TAG, "createNewFile fail");
                                }
                            }

                            FileUtil.rawToWav(srcFile.getPath(), dstFile.getPath(), 3200, this.sampleRate, false);
                            PALogUtil.w(TAG, "---doInBackground---output---.wav--raw2wav,sampleRate:" + this.sampleRate);
                            break;
                        default:
                            // Unknown extensions are saved as raw .pcm
                            String baseName = this.outputPath.substring(0, this.outputPath.lastIndexOf('.'));
                            this.outputPath = baseName + ".pcm";
                            FileUtil.copyFile(this.srcFilePath, this.outputPath, false);
                            PALogUtil.w(TAG, "---doInBackground---output---.default--copy");
                    }

                    // The listener receives JSON such as {"filepath":"/x/y.pcm"}. After the
                    // default case this holds the rewritten .pcm path, not the one the caller set.
                    JSONObject fileJson = new JSONObject();
                    fileJson.put("filepath", this.outputPath);
                    PALogUtil.w(TAG, "---doInBackground---output---fileJson:" + fileJson.toString());
                    if (this.listener != null) {
                        this.listener.onOutputFile(true, fileJson.toString());
                        PALogUtil.d(TAG, "---doInBackground--- listener.onOutputFile(true)");
                    }
                } catch (Exception e) {
                    // On any save error the listener gets false, with a fixed message in place of
                    // a path under the same "filepath" key.
                    JSONObject fileJson = new JSONObject();

                    try {
                        fileJson.put("filepath", "\u4fdd\u5b58\u6587\u4ef6\u5931\u8d25\uff0c\u8def\u5f84\u6709\u8bef");
                    } catch (JSONException jsonException) {
                        PALogUtil.e(TAG, "---doInBackground---output---fileJson:" + fileJson.toString() + ",error:" + Log.getStackTraceString(jsonException));
                    }

                    if (this.listener != null) {
                        this.listener.onOutputFile(false, fileJson.toString());
                        PALogUtil.d(TAG, "---doInBackground--- listener.onOutputFile(false)");
                    }
                }
            } else {
                PALogUtil.w(TAG, "---doInBackground---output---needn't to save tarOutFilePath");
            }

            // The upload stage runs whether or not the save stage succeeded. It needs a non-empty
            // logUrl and a positive source size.
            long srcFileSize = FileUtil.getFileSize(srcFile.getAbsolutePath());
            if (this.logUrl != null && !this.logUrl.equals("") && srcFileSize > 0L) {
                try {
                    byte formatType = -1;
                    // The same narrowing pattern as above picks the format. formatType stays -1
                    // for unknown formats, and those take the default branch to convertPcm.
                    switch (this.format.hashCode()) {
                        case 96323:
                            if (this.format.equals("aac")) {
                                formatType = 1;
                            }
                            break;
                        case 117484:
                            if (this.format.equals("wav")) {
                                formatType = 0;
                            }
                    }

                    switch (formatType) {
                        case 0:
                            FileUtil.rawToWav(this.srcFilePath, this.outFilePath, 3200, this.sampleRate, true);
                            break;
                        case 1:
                            this.convertPcm(srcFile, outFile, this.sampleRate);
                            break;
                        default:
                            this.convertPcm(srcFile, outFile, this.sampleRate);
                    }

                    // convertPcm catches its own errors, so this size check is what detects a
                    // failed encode. An empty output file means nothing is uploaded.
                    long outFileSize = FileUtil.getFileSize(outFile.getAbsolutePath());
                    if (outFileSize > 0L) {
                        // The files are not deleted here. TempFileCleaner removes both when the
                        // uploader calls onFinally.
                        FileUploader.upload(this.logUrl, outFile, this.headers, new TempFileCleaner(this, outFile, srcFile));
                    } else {
                        PALogUtil.e(TAG, "---doInBackground---err: outFileSize.size=0");
                        if (outFile.exists()) {
                            FileUtil.delete(outFile);
                            PALogUtil.w(TAG, "---doInBackground---size=0---del--outFile type1");
                        }

                        if (srcFile.exists()) {
                            FileUtil.delete(srcFile);
                            PALogUtil.w(TAG, "---doInBackground---size=0---del--srcFile type1");
                        }
                    }
                } catch (Exception e) {
                    // An exception during encoding or while starting the upload deletes both
                    // files, the same as the empty-output case, and is then logged.
                    if (outFile.exists()) {
                        FileUtil.delete(outFile);
                        PALogUtil.e(TAG, "---doInBackground---del--outFile type2");
                    }

                    if (srcFile.exists()) {
                        FileUtil.delete(srcFile);
                        PALogUtil.e(TAG, "---doInBackground---del--srcFile type2");
                    }

                    PALogUtil.e(TAG, "---doInBackground---exception:" + Log.getStackTraceString(e));
                }
            } else {
                // Reached when logUrl is null or empty or srcFileSize is not positive. Both files
                // are then removed without uploading.
                PALogUtil.e(TAG, "---doInBackground---LogUrl:" + this.logUrl + "---srcFileSize:" + srcFileSize);
                if (outFile.exists()) {
                    FileUtil.delete(outFile);
                    PALogUtil.w(TAG, "---doInBackground---del--outFile type3");
                }

                if (srcFile.exists()) {
                    FileUtil.delete(srcFile);
                    PALogUtil.w(TAG, "---doInBackground---del--srcFile type3");
                }
            }
        } else {
            PALogUtil.e(TAG, "---doInBackground---get Src File fail!!!!");
        }
    }

    public void setSrcDir(String srcDir) {
        this.srcDir = srcDir;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setLogUrl(String logUrl) {
        this.logUrl = logUrl;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    // Merges every file in srcDir whose path contains the sid into one file named <sid>.pcm
    private boolean prepareSidFile(String srcDir, String sid) {
        // Returns true only when at least one matching file was found and mergeFiles reported
        // success.
        PALogUtil.w(TAG, "---getSrcSidFile---begin---src sid:" + sid);
        boolean result = false;
        // A null or empty sid returns false at once. A null or empty srcDir also returns false,
        // but still logs the end marker.
        if (sid != null && !sid.equals("")) {
            if (srcDir != null && !srcDir.equals("")) {
                File targetFile = null;

                try {
                    // The temp name uses the current millisecond, as in "/rec/<millis>_temp.pcm",
                    // and is built in the same directory that is listed below.
                    targetFile = new File(srcDir + "/" + System.currentTimeMillis() + "_temp.pcm");
                    if (!targetFile.exists()) {
                        try {
                            // Only the immediate parent is created, with mkdir rather than mkdirs.
                            // Failures are logged and the method goes on, so a later merge error
                            // falls into the outer catch.
                            if (!targetFile.getParentFile().exists() && !targetFile.getParentFile().mkdir()) {
                                PALogUtil.e(TAG, "mkdirs fail");
                            }

                            if (!targetFile.createNewFile()) {
                                PALogUtil.e(TAG, "createNewFile fail");
                            }

                            PALogUtil.w(TAG, "---getSrcSidFile---temp file create");
                        } catch (IOException e) {
                            PALogUtil.e(TAG, "---getSrcSidFile---\u6587\u4ef6\u521b\u5efa\u5931\u8d25--err\uff1a" + Log.getStackTraceString(e));
                        }
                    }

                    PALogUtil.w(TAG, "---getSrcSidFile---targetFilePath:" + targetFile.getPath());
                    ArrayList<String> fileList = FileUtil.listFiles(srcDir, false);
                    ArrayList<String> targetPaths = new ArrayList<>();
                    PALogUtil.w(TAG, "---getSrcSidFile---targetDir--fileList.size:" + fileList.size());
                    if (fileList.size() > 0) {
                        for (String path : fileList) {
                            // The whole path is tested, so sid "12" picks both "/rec/12_a.pcm" and
                            // "/rec/a123.pcm". A sid that appears in srcDir itself matches every
                            // listed file. The merge order follows the order of the list.
                            if (path.indexOf(sid) != -1) {
                                targetPaths.add(path);
                                PALogUtil.w(TAG, "---getSrcSidFile---targetFilePath.add--size:" + targetPaths.size());
                            }
                        }
                    }

                    PALogUtil.w(TAG, "---getSrcSidFile---targetFilePath.size:" + targetPaths.size());
                    if (targetPaths.size() > 0) {
                        // The merge goes into the temp file and is only then renamed to <sid>.pcm,
                        // so a failed merge leaves no <sid>.pcm behind.
                        boolean merged = FileUtil.mergeFiles(targetPaths, targetFile.getAbsolutePath());
                        if (merged) {
                            File fileTarget = new File(srcDir + "/" + sid + ".pcm");
                            boolean renamed = targetFile.renameTo(fileTarget);
                            // A failed rename is only logged. The result is still true, and the
                            // merged data stays under the temp name.
                            if (!renamed) {
                                PALogUtil.e(TAG, "rename fail");
                            }

                            PALogUtil.w(TAG, "---getSrcSidFile---rename--pcm,targetFile:" + targetFile.getAbsolutePath());
                            result = true;
                        } else {
                            if (targetFile.exists()) {
                                FileUtil.delete(targetFile);
                                PALogUtil.e(TAG, "---getSrcSidFile---targetFile_temp.delete type1");
                            }

                            PALogUtil.e(TAG, "---getSrcSidFile---no targetFile---sid=" + sid);
                        }
                    } else {
                        // When nothing matched, or below on any exception, the temp file is
                        // deleted so a failed call leaves no temp file behind.
                        if (targetFile.exists()) {
                            FileUtil.delete(targetFile);
                            PALogUtil.e(TAG, "---getSrcSidFile---targetFile_temp.delete type2");
                        }

                        PALogUtil.e(TAG, "---getSrcSidFile---err:targetFilePath.size<=0");
                    }
                } catch (Exception e) {
                    if (targetFile != null && targetFile.exists()) {
                        FileUtil.delete(targetFile);
                        PALogUtil.e(TAG, "---getSrcSidFile---targetFile_temp.delete type3");
                    }

                    PALogUtil.e(TAG, "---getSrcSidFile---exception:" + Log.getStackTraceString(e));
                }
            }

            PALogUtil.w(TAG, "---getSrcSidFile---end");
            return result;
        } else {
            PALogUtil.w(TAG, "---getSrcSidFile---no sid");
            return false;
        }
    }

    // Encodes the PCM source into dstFile, using the 8 kHz encoder for 8000 Hz input
    private void convertPcm(File srcFile, File dstFile, int sampleRate) {
        // These are declared outside the try so that finally can release whichever objects were
        // created.
        DataOutputStream dos = null;
        DataInputStream dis = null;
        Pcm8kEncoder pcm8kEncoder = null;
        AacEncoder aacEncoder = null;

        try {
            dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(dstFile)));
            dis = new DataInputStream(new BufferedInputStream(new FileInputStream(srcFile)));
            byte[] buffer;
            byte[] result;
            // Exactly 8000 Hz uses Pcm8kEncoder. Every other rate, including the default 16000,
            // uses AacEncoder.
            if (sampleRate == 8000) {
                pcm8kEncoder = new Pcm8kEncoder();
                // Input is read in chunks of up to 6400 bytes.
                buffer = new byte[6400];

                // the last read may fill only part of the buffer: only what was read is encoded
                for (int n; (n = dis.read(buffer, 0, buffer.length)) != -1; ) {
                    result = pcm8kEncoder.encode(java.util.Arrays.copyOf(buffer, n));
                    // An encoder may return an empty array for a chunk, and that chunk adds
                    // nothing to the file.
                    if (result.length > 0) {
                        dos.write(result);
                    }
                }
            } else {
                aacEncoder = new AacEncoder();
                buffer = new byte[6400];

                // the last read may fill only part of the buffer: only what was read is encoded
                for (int n; (n = dis.read(buffer, 0, buffer.length)) != -1; ) {
                    result = aacEncoder.encode(java.util.Arrays.copyOf(buffer, n));
                    if (result.length > 0) {
                        dos.write(result);
                    }
                }
            }

            // Any exception above is logged and swallowed, which can leave a partial or empty
            // dstFile for run's size check.
            dos.flush();
        } catch (Exception e) {
            PALogUtil.e(TAG, Log.getStackTraceString(e));
        } finally {
            PALogUtil.w(TAG, "---doInBackground---pcm2aac finish");
            // Only the encoder for the rate branch taken can be non-null, so only that one is
            // released.
            if (sampleRate == 8000) {
                if (pcm8kEncoder != null) {
                    pcm8kEncoder.release();
                }
            } else if (aacEncoder != null) {
                aacEncoder.release();
            }

            FileUtil.closeQuietly(dos);
            FileUtil.closeQuietly(dis);
        }

    }
}
