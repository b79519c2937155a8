// Stand-in for Windows' event log API: the last error that it set.
package com.sun.jna.platform.win32;

public interface Kernel32 {
    /**
     * One code shared by all threads, unlike Windows' per-thread last error.
     */
    Kernel32 INSTANCE = () -> Advapi32.lastError[0];

    int GetLastError();
}
