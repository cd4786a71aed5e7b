package doc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

/**
 * Copying a string into a fixed field of bytes; unzipping a jar.
 */
class AppxToolkitTest {

    @Test
    void theFieldIsPaddedToItsLastByte() {
        Globals.reset();
        byte[] record = "XXXXXXXXXX".getBytes();
        AppxToolkit.stringToByteCopy("ab", 2, record, 5, (byte) ' ');
        assertEquals("XXab   XXX", new String(record));
    }

    @Test
    void aJarIsUnzippedByteForByteIntoItsFoldersOrReportsItsFailure() throws Exception {
        byte[] image = new byte[256];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) i;
        }
        AppxToolkit.removeFiles("target/unzip-test", true, true);
        File jar = new File("target/unzip-test.jar");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(jar))) {
            zip.putNextEntry(new ZipEntry("target/unzip-test/images/"));
            zip.putNextEntry(new ZipEntry("target/unzip-test/classes/view/Logo.class"));
            zip.write(image);
        }
        assertTrue(AppxToolkit.runUnzip(jar.getPath()));
        assertTrue(new File("target/unzip-test/images").isDirectory());
        assertArrayEquals(image, Files.readAllBytes(new File("target/unzip-test/classes/view/Logo.class").toPath()));
        assertFalse(AppxToolkit.runUnzip("target/no-such.jar"));
    }
}
