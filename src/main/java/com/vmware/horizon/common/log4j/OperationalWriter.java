package com.vmware.horizon.common.log4j;

import java.io.IOException;

/**
 * Defines the writer for the network-based operational log appender.
 */
public interface OperationalWriter {
    /**
     * Connects to the log server, if possible.
     *
     * @throws java.io.IOException Thrown if the connection was unsuccessful.
     */
    void connect() throws IOException;

    /**
     * Writes the characters to the log server.
     *
     * @param message The character string to write.
     */
    void write(String message);
    /**
     * Flush the writer, if any.
     *
     * @throws java.io.IOException Thrown if flush error
     */
    void flush() throws IOException;

    /**
     * @return Total number of characters written to the log server.
     */
    long getWrittenChars();

    /**
     * Close the writer.
     */
    void close();

}
