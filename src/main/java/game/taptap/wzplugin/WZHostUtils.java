/*
 * Host-side helpers for plugin files. They check that a file opens as a zip, name the device's
 * preferred ABI, and copy that ABI's native libraries out of a zip into a folder. decodeSoFile
 * builds its lib/ABI/ prefix from chooseByCpu, so the two always agree on the ABI.
 */
package game.taptap.wzplugin;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class WZHostUtils {

    public static boolean isApkValid(String path) {
        // Valid means only that the file opens as a zip; no entry is read, and the zip is closed
        // at once.
        try (ZipFile zip = new ZipFile(path)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The ABI the app runs with, as an apk's lib/&lt;abi&gt;/ folders name it.
     */
    public static String chooseByCpu(Context context) {
        // The first entry is the device's most preferred ABI; the context is not used.
        return Build.SUPPORTED_ABIS[0];
    }

    /**
     * Writes each lib/&lt;abi&gt;/&lt;name&gt;.so of the zip to soDir; true when at least one was written.
     */
    public static boolean decodeSoFile(Context context, File zipFile, String soDir) {
        String prefix = "lib/" + chooseByCpu(context) + "/";
        File dir = new File(soDir);
        boolean written = false;
        try (ZipFile zip = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                if (entry.isDirectory() || !name.startsWith(prefix) || !name.endsWith(".so")) {
                    continue;
                }
                dir.mkdirs();
                try (InputStream in = zip.getInputStream(entry);
                     OutputStream out = new FileOutputStream(new File(dir, new File(name).getName()))) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
                written = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A failure partway returns false even if some libraries were already written.
            return false;
        }
        return written;
    }
}
