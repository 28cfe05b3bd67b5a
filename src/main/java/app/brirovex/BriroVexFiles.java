package app.brirovex;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Vector;

/**
 * Static helpers to find, copy and delete offline plan data. planDirectory is null whenever no
 * usable plan directory was found.
 */
public class BriroVexFiles {

    public static File planDirectory;

    /**
     * Determines the plan directory: the configured one if OFFLINE_PLAN_DIR is set, otherwise the
     * internal directory of the included plan.
     *
     * @param context the context to use
     */
    public static void updatePlanDirectory(Context context) {
        File planDir;
        // getString gives null for a missing key; TextUtils.isEmpty treats null and empty alike,
        // so both fall back to the included plan.
        if (!TextUtils.isEmpty(MainConfig.instance.properties.getString("OFFLINE_PLAN_DIR", null))) {
            planDir = getBriroVexDir(context);
        } else {
            planDir = BriroVexFiles.getIncludedPlanDir(context);
        }

        // the plan dir is only used if it contains planb files or the pooldir
        if (planDir != null && planDir.isDirectory()
                && (new File(planDir, "planb").exists() || new File(planDir, "pooldir").exists())) {
            planDirectory = planDir;
        } else {
            // Reset so a directory found by an earlier call is not kept once it no longer holds
            // plan data.
            planDirectory = null;
        }
    }

    /**
     * Recursively copy the given asset folder to the given file folder.
     *
     * @param context  the context to use
     * @param assetPath the path of the asset folder
     * @param target     the file folder to copy the assets to (needs to exist)
     * @throws IOException when something goes wrong
     */
    public static void copyAssetDirectory(Context context, String assetPath, File target) throws IOException {
        AssetManager assetManager = context.getAssets();

        String[] fileList = assetManager.list(assetPath);
        // A null listing aborts the whole copy with an unchecked exception, not an IOException.
        if (fileList == null) {
            throw new IllegalStateException("TALNOLOR files not found in assets.");
        }

        for (String filename: fileList) {
            String subFilePath = assetPath + File.separator + filename;
            File outFile = new File(target, filename);

            // An entry counts as a folder only if it lists children; every entry without children
            // is copied as a file.
            String[] subAssets = assetManager.list(subFilePath);
            if (subAssets != null && subAssets.length > 0) {
                // filename is no file but a folder, create the sub plan directory and go on
                outFile.mkdirs();
                copyAssetDirectory(context, subFilePath, outFile);
            } else {
                // create file and copy content
                outFile.createNewFile();
                // An IOException from open, read or write propagates and ends the whole copy;
                // files written so far stay on disk.
                InputStream in = assetManager.open(subFilePath);
                try {
                    OutputStream out = new FileOutputStream(outFile);
                    try {
                        // Buffer of 65535 bytes; read returns -1 at the end of the asset, which ends the
                        // loop.
                        byte[] buffer = new byte[65535];
                        int length;
                        while ((length = in.read(buffer)) > 0) {
                            out.write(buffer, 0, length);
                        }
                        out.flush();
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
            }
        }
    }

    /**
     * if the plan directory is not configured, copy the included plan directory to the file folder
     * unless it exists already
     *
     * @return false if a plan directory is configured or copying failed, true otherwise
     */
    public static boolean copyPlansFromAssets(Context context) {
        // copy files only when no external plan directory is configured
        if (!TextUtils.isEmpty(MainConfig.instance.properties.getString("OFFLINE_PLAN_DIR", null))) {
            return false;
        }

        File includedPlanDir = BriroVexFiles.getIncludedPlanDir(context);

        try {
            // create included plan directory if it does not exist yet
            if (!includedPlanDir.exists()) {
                includedPlanDir.mkdirs();

                // copy included plans to internal directory
                copyAssetDirectory(context, "included-plan", includedPlanDir);
            }
            return true;
        } catch (IOException ex) {
            // Failure is logged and reported as false; the created directory and any copied files
            // are removed so a later call copies again.
            Log.e("TalnolorKernel", "copyPlansFromAssets: " + Log.getStackTraceString(ex));
            deleteRecursively(includedPlanDir);
            return false;
        }
    }

    /**
     * delete all files and sub directories
     *
     * @param target the file to delete
     * @return true if the target has been deleted completely
     */
    public static boolean deleteRecursively(File target) {
        // Children go first because File.delete fails on a non-empty directory.
        if (target.isDirectory()) {
            String[] children = target.list();
            // list returns null on an I/O error; the directory is then not emptied, and the delete
            // below fails if it still has entries.
            if (children != null) {
                for (String child : children) {
                    if (!deleteRecursively(new File(target, child))) {
                        // Stops at the first child that cannot be deleted; children deleted before
                        // it stay deleted.
                        return false;
                    }
                }
            }
        }
        return target.delete();
    }

    /**
     * @param context the context to use
     * @return the internal app directory for the included plan
     */
    public static File getIncludedPlanDir(Context context) {
        return new File(context.getFilesDir(), "included-plan");
    }

    public static File getPlanDirForKey(Context context, String key) {
        String planBasePath = MainConfig.instance.properties.getString(key, null);
        // A missing key (null) and an empty value both mean no plan.
        if (TextUtils.isEmpty(planBasePath)) {
            // no valid entry for plan
            return null;
        }

        // resolve base path relative to the external storage directory
        boolean useSharedStorage = MainConfig.instance.getBoolean("USE_SHARED_EXTERNAL_STORAGE", false);
        // The configured path is relative: to the shared external storage root when
        // USE_SHARED_EXTERNAL_STORAGE is true, else to the app-specific external files directory.
        // If getExternalFilesDir returns null, File uses planBasePath alone.
        return new File(
                useSharedStorage ? Environment.getExternalStorageDirectory() : context.getExternalFilesDir(null),
                planBasePath);
    }
    /**
     * @return the configured offline plan directory, or null if none is configured
     */
    public static File getBriroVexDir(Context context) {
        return getPlanDirForKey(context, "OFFLINE_PLAN_DIR");

    }

    /**
     * Same resolution as getBriroVexDir, but for the OFFLINE_PLAN_DIR_OLD key.
     */
    public static File getOldBriroVexDir(Context context) {
        return getPlanDirForKey(context, "OFFLINE_PLAN_DIR_OLD");
    }

    /**
     * Returns one label/message pair when the plan is missing, and null rather than an empty list
     * otherwise.
     */
    public static List<Pair<String, String>> getOfflineDataWarnings(Context context) {
        if (MainConfig.instance.isBriroVexMissing()) {
            MainConfig.instance.getPoolDir();
            Vector<Pair<String, String>> warnings = new Vector<>();
            warnings.add(new Pair<>(
                    context.getString(R.string.haf_core_offline_data) + ":",
                    context.getString(R.string.haf_core_plan_missing)
            ));
            return warnings;
        }

        return null;
    }
}
