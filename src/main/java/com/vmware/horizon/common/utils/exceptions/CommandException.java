package com.vmware.horizon.common.utils.exceptions;

import java.io.IOException;

/**
 * Exception thrown when an executed command finishes with a non-zero exit code. It carries the
 * exit code and the output the command produced.
 */
public class CommandException extends IOException {

    private static final long serialVersionUID = -2815093375407182946L;

    private final int exitCode;
    private final String stdOut;

    /**
     * For a command whose stdout and stderr were captured together.
     *
     * @param exitCode the non-zero exit code of the command
     * @param output the combined stdout and stderr output
     */
    public CommandException(int exitCode, String output) {
        this(exitCode, output, null);
    }

    /**
     * @param exitCode the non-zero exit code of the command
     * @param stdOut the stdout output of the command
     * @param stdErr the stderr output of the command
     */
    public CommandException(int exitCode, String stdOut, String stdErr) {
        super(buildMessage(exitCode, stdOut, stdErr));
        this.exitCode = exitCode;
        this.stdOut = stdOut;
    }

    public int getExitCode() {
        return exitCode;
    }

    /**
     * @return the stdout output (the combined output when stdout and stderr were captured
     *         together); may be null
     */
    public String getStdOut() {
        return stdOut;
    }

    private static String buildMessage(int exitCode, String stdOut, String stdErr) {
        StringBuilder message = new StringBuilder("Command failed with exit code ").append(exitCode);
        if (stdOut != null && !stdOut.trim().isEmpty()) {
            message.append(": ").append(stdOut.trim());
        }
        if (stdErr != null && !stdErr.trim().isEmpty()) {
            message.append(stdOut != null && !stdOut.trim().isEmpty() ? " / " : ": ").append(stdErr.trim());
        }
        return message.toString();
    }
}
