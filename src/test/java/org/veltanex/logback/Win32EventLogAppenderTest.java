/*
 * Checks the Windows event log appender through the Advapi32 on the classpath, which appends each
 * reported event to eventlog.txt: the output for each level, and the failure when it is started
 * without a source.
 */
package org.veltanex.logback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.PatternLayout;
import com.sun.jna.platform.win32.Win32Exception;

import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Win32EventLogAppenderTest {
    @Test
    public void reportsEachLevelWithItsTypeAndCategory() throws Exception {
        File file = new File("eventlog.txt");
        // ReportEvent appends to this file, so lines left from earlier runs must be removed first.
        file.delete();
        Logger log = LoggerFactory.getLogger(getClass());
        log.trace("a");
        log.debug("b");
        log.info("c");
        log.warn("d");
        log.error("e");
        ((LoggerContext) LoggerFactory.getILoggerFactory()).stop();
        // Fields are source, event type, category, event ID and strings; trace and debug get type
        // 0, info 4, warn 2 and error 1, while categories run from 1 to 5.
        assertEquals(Arrays.asList("Veltanex\t0\t1\t4096\tTRACE a", "Veltanex\t0\t2\t4096\tDEBUG b",
                "Veltanex\t4\t3\t4096\tINFO c", "Veltanex\t2\t4\t4096\tWARN d", "Veltanex\t1\t5\t4096\tERROR e"),
                Files.readAllLines(file.toPath()));
    }

    @Test
    public void startWithoutSourceFailsWithInvalidParameter() {
        Win32EventLogAppender appender = new Win32EventLogAppender();
        appender.setContext(new LoggerContext());
        appender.setLayout(new PatternLayout());
        // 87 is the error that RegisterEventSource records for a null or empty source.
        assertEquals(87, assertThrows(Win32Exception.class, appender::start).getErrorCode());
        assertFalse(appender.isStarted());
    }
}
