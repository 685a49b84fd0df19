package app.share;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The folder of saved freestyles and the files in it. */
public abstract class FilePathHelper {

    public static String getSaveLocation(Context context) {
        File folder = new File(context.getFilesDir(), "freestyles");
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    public static String buildSavePath(Context context, String timestamp) {
        return resolvePath(context, timestamp + ".m4a");
    }

    /** File names, sorted. */
    public static List<String> listFreestyles(Context context) {
        String[] names = new File(getSaveLocation(context)).list();
        List<String> freestyles = new ArrayList<>(Arrays.asList(names == null ? new String[0] : names));
        Collections.sort(freestyles);
        return freestyles;
    }

    public static String resolvePath(Context context, String name) {
        return new File(getSaveLocation(context), name).getAbsolutePath();
    }

    public static void deleteFreestyle(Context context, String name) {
        new File(resolvePath(context, name)).delete();
    }

    public static void deleteAllFreestyles(Context context) {
        for (String name : listFreestyles(context)) {
            deleteFreestyle(context, name);
        }
    }
}
