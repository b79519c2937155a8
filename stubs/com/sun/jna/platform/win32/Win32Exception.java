// Stand-in for Windows' event log API: an error with its Windows error code.
package com.sun.jna.platform.win32;

import com.sun.jna.LastErrorException;

public class Win32Exception extends LastErrorException {
    public Win32Exception(int code) {
        super(code);
    }
}
