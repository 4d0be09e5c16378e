// Stand-in for the device maker's secure SDK zip helper (package path, class PathUtils): unpacks a
// zip file into a directory, refusing entries whose path would lead outside that directory.
package path;

import com.hihonor.secure.android.common.util.SecurityCommonException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class PathUtils {
    private PathUtils() {
    }

    /**
     * Unpacks zipFile into targetDir, first emptying targetDir when cleanTarget is set.
     *
     * @return false when the zip cannot be read or a file cannot be written
     * @throws SecurityCommonException when an entry points outside targetDir
     */
    public static boolean unZip(String zipFile, String targetDir, boolean cleanTarget) throws SecurityCommonException {
        Path target = new File(targetDir).toPath().toAbsolutePath().normalize();
        try (InputStream file = new FileInputStream(zipFile); ZipInputStream zip = new ZipInputStream(file)) {
            if (cleanTarget && Files.exists(target)) {
                try (Stream<Path> paths = Files.walk(target)) {
                    paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
                }
            }
            Files.createDirectories(target);
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                Path out = target.resolve(entry.getName()).normalize();
                if (!out.startsWith(target)) {
                    throw new SecurityCommonException("zip entry outside the target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
