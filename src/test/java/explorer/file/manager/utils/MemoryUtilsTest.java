/*
 * Pins MemoryUtils.formatSizeApp: a size stays in its unit up to exactly 1024 of it and moves up
 * only past that, shown with one decimal and comma grouping.
 */
package explorer.file.manager.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemoryUtilsTest {

    @Test
    public void formatSizeAppStepsUpOnlyPast1024OfAUnit() {
        long k = 1024;
        assertEquals("0.0B", MemoryUtils.formatSizeApp(0));
        assertEquals("-5.0B", MemoryUtils.formatSizeApp(-5));
        // Exactly 1024 bytes stays in bytes as 1,024.0B; one byte more, on the next line, gives
        // 1.0KB.
        assertEquals("1,024.0B", MemoryUtils.formatSizeApp(k));
        assertEquals("1.0KB", MemoryUtils.formatSizeApp(k + 1));
        assertEquals("1.5KB", MemoryUtils.formatSizeApp(1536));
        assertEquals("1,024.0KB", MemoryUtils.formatSizeApp(k * k));
        assertEquals("1.0MB", MemoryUtils.formatSizeApp(k * k + 1));
        assertEquals("1,024.0MB", MemoryUtils.formatSizeApp(k * k * k));
        assertEquals("2.5GB", MemoryUtils.formatSizeApp(k * k * k * 5 / 2));
        assertEquals("1,024.0GB", MemoryUtils.formatSizeApp(k * k * k * k));
        // Terabytes get a space before the unit, unlike the smaller units; the negative size above
        // stays in bytes.
        assertEquals("3.0 TB", MemoryUtils.formatSizeApp(k * k * k * k * 3));
    }
}
