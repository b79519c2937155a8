// Stand-in for Windows' event log API: reported events go to eventlog.txt.
package com.sun.jna.platform.win32;

import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;

import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.WinNT.HANDLE;
import com.sun.jna.platform.win32.WinNT.PSID;

public interface Advapi32 {
    Advapi32 INSTANCE = new Advapi32() {};
    /**
     * Shared by all threads and read by Kernel32's GetLastError, whereas Windows keeps a separate
     * last error for each thread.
     */
    int[] lastError = new int[1];

    default HANDLE RegisterEventSource(String server, String source) {
        if (source == null || source.isEmpty()) {
            lastError[0] = 87;
            return null;
        }
        HANDLE h = new HANDLE();
        h.source = source;
        return h;
    }

    default boolean ReportEvent(HANDLE handle, int type, int category, int eventId, PSID sid, int numStrings,
            int dataSize, String[] strings, Pointer data) {
        if (handle.source == null) {
            lastError[0] = 6;
            return false;
        }
        try (FileWriter out = new FileWriter("eventlog.txt", true)) {
            out.write(handle.source + "\t" + type + "\t" + category + "\t" + eventId + "\t"
                    + String.join("\t", Arrays.copyOf(strings, numStrings)) + "\n");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return true;
    }

    default boolean DeregisterEventSource(HANDLE handle) {
        if (handle.source == null) {
            lastError[0] = 6;
            return false;
        }
        handle.source = null;
        return true;
    }
}
