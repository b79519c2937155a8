/*
 * Logs one message at each of four levels through SLF4J, then stops the Logback context so its
 * appenders are stopped before exit.
 */
package org.veltanex.logback;

import ch.qos.logback.classic.LoggerContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Example {
    public static void main(String[] args) {
        Logger log = LoggerFactory.getLogger(Example.class);
        log.debug("Starting");
        log.info("Ready");
        log.warn("Disk almost full");
        log.error("Request failed");
        ((LoggerContext) LoggerFactory.getILoggerFactory()).stop();
    }
}
