// Stand-in for Windows' event log API: the types that its calls name.
package com.sun.jna.platform.win32;

public interface WinNT {
    /**
     * Holds the source name, unlike JNA's pointer-based HANDLE.
     */
    class HANDLE {
        String source; // null once closed
    }

    class PSID {
    }
}
