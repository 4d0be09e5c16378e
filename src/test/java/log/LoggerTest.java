package log;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LoggerTest {
    @Test
    public void formatFillsPlaceholdersInOrder() {
        assertEquals("start=3, domainCode=ab", Logger.format("start={}, domainCode={}", 3, "ab"));
        assertEquals("a=1 b={}", Logger.format("a={} b={}", 1));
        assertEquals("no marks", Logger.format("no marks", "dropped"));
        assertEquals("x={}", Logger.format("x={}"));
    }
}
