package doc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Copying a string into a fixed field of bytes.
 */
class AppxToolkitTest {

    @Test
    void theFieldIsPaddedToItsLastByte() {
        Globals.reset();
        byte[] record = "XXXXXXXXXX".getBytes();
        AppxToolkit.stringToByteCopy("ab", 2, record, 5, (byte) ' ');
        assertEquals("XXab   XXX", new String(record));
    }
}
