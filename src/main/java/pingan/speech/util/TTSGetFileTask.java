/*
 * Moves or converts a finished synthesis audio file to an output path the caller chooses, and
 * reports the resulting path through a listener. setSourcePath and setOutFilePath must be called
 * before run. run uses setAudioFilePath to split the output path into directory, base name and
 * extension, kept in fields, then acts on the extension. ".pcm" renames the source, ".wav"
 * converts it with FileUtil.pcmToWav, and any other extension renames it to a .pcm file. onFinish
 * receives the new path, "" when inputs are missing or a rename fails, or "error" when an
 * exception escapes.
 */
package pingan.speech.util;

import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 合成UI 获取文件任务
 */
public class TTSGetFileTask implements Runnable {

    private static final String TAG = TTSGetFileTask.class.getSimpleName();
    private String sourcePath = "";
    private String outFilePath = "";
    private String targetDir = "";
    private String targetFileName = "";
    private String fileExtension = "";
    private TTSGetFileListener listener;

    /**
     * Splits at the last '/' and the last '.', so "/data/out/hello.wav" gives "/data/out", "hello"
     * and ".wav", then creates an empty file there, keeping .wav and replacing any other extension
     * with .pcm. A path with no '/' throws on the first substring, so all three fields stay "". If
     * the last '.' is missing or comes before the last '/', targetDir is set but the name and
     * extension stay "".
     */
    private void setAudioFilePath(String filePath) {
        // Cleared first so that values from an earlier run never carry into this one.
        targetDir = "";
        targetFileName = "";
        fileExtension = "";

        if (filePath != null && !filePath.equals("")) {
            try {
                //目标路径
                targetDir = filePath.substring(0, filePath.lastIndexOf('/'));
                //目标名称
                targetFileName = filePath.substring(filePath.lastIndexOf('/') + 1, filePath.lastIndexOf('.'));
                //判断格式
                fileExtension = filePath.substring(filePath.lastIndexOf('.'));
                String file;
                if (".wav".equals(fileExtension)) {
                    file = targetDir + "/" + targetFileName + ".wav";
                } else {
                    file = targetDir + "/" + targetFileName + ".pcm";
                }

                File fileOperate = new File(file);
                if (!fileOperate.exists()) {
                    if ((!fileOperate.getParentFile().exists()) && (!fileOperate.getParentFile().mkdirs())) {
                        PALogUtil.e(TAG, "mkdirs fail");
                    }
                    try {
                        boolean newFile = fileOperate.createNewFile();
                        if (!newFile) {
                            PALogUtil.e(TAG, "createNewFile fail");
                        }
                    } catch (IOException e) {
                        PALogUtil.e(TAG, "---setAudioFilePath---exception:" + Log.getStackTraceString(e));
                    }
                }
            } catch (Exception e) {
                PALogUtil.e(TAG, "---setAudioFilePath---exception:" + Log.getStackTraceString(e));
            }
        }


        PALogUtil.d(TAG, "---setAudioFilePath="
                + filePath + "--targetDir=" + targetDir + "--targetFileName=" + targetFileName + "--isPCM=" + fileExtension);
    }

    public void setListener(TTSGetFileListener listener) {
        this.listener = listener;
    }

    public void setSourcePath(String path) {
        this.sourcePath = path;
    }

    @Override
    public void run() {
        String resultFilePath;
        try {
            // Both paths must be non-empty; otherwise the result is "" and no file is touched.
            if (sourcePath == null || sourcePath.equals("") || outFilePath == null || outFilePath.equals("")) {
                resultFilePath = "";
                PALogUtil.d(TAG, "---doInBackground---sourceFilePath:" + sourcePath
                        + ",outFilePath:" + outFilePath);
            } else {
                PALogUtil.w(TAG, "---doInBackground---sourceFilepath:"
                        + sourcePath + ",outFilePath:" + outFilePath);
                setAudioFilePath(outFilePath);
                File tempFile = new File(sourcePath);
                //target Dir
                if (targetDir == null || targetDir.equals("")) {
                    resultFilePath = "";
                    PALogUtil.d(TAG, "---doInBackground---targetDir:" + targetDir + "---no targetFile err");
                } else if (!tempFile.exists()) {
                    resultFilePath = "";
                    PALogUtil.d(TAG, "---doInBackground---targetDir:" + targetDir + "---no targetFile err");
                } else {
                    // Usually made already by setAudioFilePath; this covers the case where that
                    // step did not create it.
                    File dirFileOperate = new File(targetDir);
                    if (!dirFileOperate.exists()) {
                        boolean dirFile = dirFileOperate.mkdirs();
                        if (!dirFile) {
                            PALogUtil.e(TAG, "mkdirs fail");
                        }
                    }
                    if (".pcm".equals(fileExtension)) {
                        resultFilePath = targetDir + "/" + targetFileName + ".pcm";
                        // renameTo moves the source, so on success nothing is left at sourcePath;
                        // on failure the result becomes "".
                        boolean rename = tempFile.renameTo(new File(resultFilePath));
                        if (!rename) {
                            PALogUtil.e(TAG, "rename fail");
                            resultFilePath = "";
                        }
                        PALogUtil.d(TAG, "---doInBackground---pcm");

                    } else if (".wav".equals(fileExtension)) {
                        resultFilePath = targetDir + "/" + targetFileName + ".wav";
                        File result = new File(resultFilePath);
                        if (!result.exists()) {
                            if ((!result.getParentFile().exists()) && (!result.getParentFile().mkdirs())) {
                                PALogUtil.e(TAG, "mkdirs fail");
                            }
                            try {
                                boolean newFile = result.createNewFile();
                                if (!newFile) {
                                    PALogUtil.e(TAG, "createNewFile fail");
                                }
                            } catch (IOException e) {
                                PALogUtil.e(TAG, "---doInBackground err:" + Log.getStackTraceString(e));
                            }
                        }

                        // Passes the source and target paths, with the fixed values 3072, 16000
                        // and true, to FileUtil.pcmToWav; resultFilePath is set before the
                        // conversion runs.
                        FileUtil.pcmToWav(tempFile.getPath(), result.getPath(),
                                1024 * 3, 16000, true);
                        PALogUtil.d(TAG, "---doInBackground---wav");
                    } else {
                        // Any other extension, including the empty one left by a failed split,
                        // falls back to renaming the source as .pcm.
                        PALogUtil.e(TAG, "---doInBackground---文件错误，暂不支持该格式");
                        String fileName = targetFileName;
                        if (fileName == null || "".equals(fileName)) {
                            // With no base name from the output path, the source's own name is
                            // used. This substring throws if the source has no '.' after its last
                            // '/', and that is caught below as "error".
                            fileName = sourcePath.substring(sourcePath.lastIndexOf('/') + 1, sourcePath.lastIndexOf('.'));
                        }

                        resultFilePath = targetDir + "/" + fileName + ".pcm";
                        boolean rename = tempFile.renameTo(new File(resultFilePath));
                        if (!rename) {
                            PALogUtil.e(TAG, "mkdirs fail");
                            resultFilePath = "";
                        }
                    }
                }
            }
        } catch (Exception e) {
            // "error" sets this case apart from the "" used for invalid input or a failed rename.
            resultFilePath = "error";
            PALogUtil.e(TAG, "---doInBackground---exception:" + Log.getStackTraceString(e));
        }

        // With no listener set, the result is dropped, because the debug log sits inside this
        // branch too.
        if (listener != null) {
            PALogUtil.d(TAG, "---doInBackground---onFinish---result：" + resultFilePath);
            listener.onFinish(resultFilePath);
        }
    }

    public void setOutFilePath(String mOutFilePath) {
        this.outFilePath = mOutFilePath;
    }

    /**
     * Called once per run, on the thread that ran the task, with a path, "" or "error".
     */
    public interface TTSGetFileListener {
        void onFinish(String filePath);
    }
}
