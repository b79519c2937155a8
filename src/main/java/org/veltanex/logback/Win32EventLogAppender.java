/*
 * Sends each logback event to the Windows event log through JNA calls into the Win32 event-logging
 * API. start registers an event source under the configured source name and keeps the handle,
 * append formats the event with the layout and reports it under that handle, and stop deregisters
 * it. The logback level selects both the event type and a numeric category, and a failing Win32
 * call throws a Win32Exception with the last error code.
 */
package org.veltanex.logback;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.AppenderBase;
import ch.qos.logback.core.Layout;

import com.sun.jna.platform.win32.Advapi32;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.Win32Exception;
import com.sun.jna.platform.win32.WinNT;
import com.sun.jna.platform.win32.WinNT.HANDLE;

/**
 * Logback appender that writes events to the Windows event log.
 */
public class Win32EventLogAppender extends AppenderBase<ILoggingEvent> {
    private String _server = null;
    /**
     * Null whenever no source is registered, which lets close skip deregistration.
     */
    private HANDLE _handle = null;

    private String source;
    private Layout<ILoggingEvent> layout;

    @Override
    protected void append(ILoggingEvent eventObject) {
        // The layout must be set before events arrive, because its output becomes the record's
        // single insertion string.
        reportEvent(layout.doLayout(eventObject), eventObject.getLevel());
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    private static HANDLE registerEventSource(String server, String source) {
        HANDLE h = Advapi32.INSTANCE.RegisterEventSource(server, source);

        if (h == null) {
            throw new Win32Exception(Kernel32.INSTANCE.GetLastError());
        }

        return h;
    }

    private void close() {
        if (_handle != null) {
            if (!Advapi32.INSTANCE.DeregisterEventSource(_handle)) {
                throw new Win32Exception(Kernel32.INSTANCE.GetLastError());
            }
            _handle = null;
        }
    }

    private void reportEvent(String message, Level level) {
        // Every event uses the same message ID, and only the type and category vary with the
        // level.
        int messageID = 4096;
        String[] buffer = { message };

        if (!Advapi32.INSTANCE.ReportEvent(_handle, getEventLogType(level.toInt()), getEventLogCategory(level.toInt()),
                messageID, null, 1, 0, buffer, null)) {
            throw new Win32Exception(Kernel32.INSTANCE.GetLastError());
        }
    }

    /**
     * The thresholds are checked from lowest to highest, so the highest one reached wins. For
     * example, WARN (30000) passes INFO and WARN but not ERROR, which gives the warning type,
     * while TRACE stays at success.
     */
    private static int getEventLogType(int level) {
        int type = WinNT.EVENTLOG_SUCCESS;

        if (level >= Level.INFO_INT) {
            type = WinNT.EVENTLOG_INFORMATION_TYPE;

            if (level >= Level.WARN_INT) {
                type = WinNT.EVENTLOG_WARNING_TYPE;

                if (level >= Level.ERROR_INT) {
                    type = WinNT.EVENTLOG_ERROR_TYPE;
                }
            }
        }

        return type;
    }

    /**
     * TRACE maps to 1, DEBUG to 2, INFO to 3, WARN to 4, and ERROR or above to 5.
     */
    private static int getEventLogCategory(int level) {
        int category = 1;

        if (level >= Level.DEBUG_INT) {
            category = 2;

            if (level >= Level.INFO_INT) {
                category = 3;

                if (level >= Level.WARN_INT) {
                    category = 4;

                    if (level >= Level.ERROR_INT) {
                        category = 5;
                    }
                }
            }
        }

        return category;
    }

    @Override
    public void start() {
        // If registration throws, super.start is never reached, so the appender stays unstarted
        // and never appends without a handle.
        _handle = registerEventSource(_server, source);
        super.start();
    }

    @Override
    public void stop() {
        // If deregistration throws, super.stop is skipped.
        close();
        super.stop();
    }

    public Layout<ILoggingEvent> getLayout() {
        return layout;
    }

    public void setLayout(Layout<ILoggingEvent> layout) {
        this.layout = layout;
    }
}
