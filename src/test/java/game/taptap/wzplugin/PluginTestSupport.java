package game.taptap.wzplugin;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PluginTestSupport {

    /** Clears a static singleton, as a new process would find it. */
    public static void clearInstance(Class<?> type, String field) throws Exception {
        Field instance = type.getDeclaredField(field);
        instance.setAccessible(true);
        // The field must be static; null stands as the receiver.
        instance.set(null, null);
    }

    /** Writes a zip of entry names and text contents, given in pairs. */
    static File zip(File file, String... namesAndContents) throws Exception {
        file.getParentFile().mkdirs();
        // FileOutputStream truncates, so an existing zip is rewritten whole.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            // Arguments come in name, content pairs. An odd count throws after the last name's
            // entry is opened.
            for (int i = 0; i < namesAndContents.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndContents[i]));
                out.write(namesAndContents[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return file;
    }
}
