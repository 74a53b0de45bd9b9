package com.vmware.horizon.common.utils;

import com.vmware.horizon.common.utils.exceptions.CommandException;
import com.vmware.horizon.common.utils.exceptions.CommandTimeoutException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommandUtils {
    private static final Logger log = LoggerFactory.getLogger(CommandUtils.class);
    public static final long INFINITE_TIMEOUT = -1;
    static final String OUTPUT_TRUNCATED = "\n... the output was truncated.";
    private static final int MAX_LENGTH_OF_INPUT_PARAM = 2048;
    /**
     * Utility class to process stderr and stdout output of subprocess.
     * If the output is bigger that specified max length it will be truncated.
     */
    static class StreamReader extends Thread {
        private InputStreamReader is;
        private StringWriter writer;
        private CountDownLatch doneSignal;
        private long maxLength;

        StreamReader(InputStream is, CountDownLatch doneSignal, long maxLength) {
            this.is = new InputStreamReader(is, StandardCharsets.UTF_8);
            this.doneSignal = doneSignal;
            writer = new StringWriter();
            this.maxLength = maxLength;
        }

        @Override
        public void run() {
            try {
                boolean endOfStream = false;
                while (true) {
                    int read;
                    try {
                        read = is.read();
                    } catch (IOException e) {
                        read = -1;
                    }
                    if (read == -1) {
                        endOfStream = true;
                        break;
                    }
                    writer.append((char) read);
                    if (writer.getBuffer().length() >= maxLength) {
                        break;
                    }
                }

                if (!endOfStream) {
                    long skipped = IOUtils.skip(is, Long.MAX_VALUE);
                    if (skipped > 0) {
                        writer.write(OUTPUT_TRUNCATED);
                    }
                }
            } catch (Exception e) {
                log.info("Error while reading stream {}", e.getMessage(), e);
            }
            doneSignal.countDown();
        }

        public String getOutput() {
            return writer.toString();
        }
    }

    /**
     * Utility class to execute a timeout on a spawned process.
     */
    static class ProcessWatchdog {
        private Process process;
        private long timeout;
        private volatile boolean timedout = false;
        private volatile boolean completed = false;

        /**
         * @param process A spawned subprocess.
         * @param timeoutInMillis Timeout in milliseconds. If -1, then
         *                        the wait is infinite.
         * @return Process exit value.
         * @throws InterruptedException When the waiting thread is interrupted.
         * @throws CommandTimeoutException If process did not
         *  exit before specified timeout.
         */
        public static int waitForProcess(Process process, long timeoutInMillis)
                throws InterruptedException, CommandTimeoutException {
            ProcessWatchdog watchdog = new ProcessWatchdog(process,
                    timeoutInMillis);
            return watchdog.waitForProcess();
        }

        private ProcessWatchdog(Process process, long timeout) {
            this.process = process;
            this.timeout = timeout;
        }

        private int waitForProcess() throws InterruptedException,
                CommandTimeoutException {
            Timer timer = new Timer(true);
            if (timeout != INFINITE_TIMEOUT) {
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        synchronized (ProcessWatchdog.this) {
                            if (!completed) {
                                process.destroy();
                                timedout = true;
                            }
                        }
                    }
                }, timeout);
            }
            int exitValue = process.waitFor();
            synchronized (this) {
                if (timedout) {
                    throw new CommandTimeoutException();
                }
                completed = true;
            }
            timer.cancel();
            return exitValue;
        }
    }

    /**
     * @param command A command line to run, split into tokens on whitespace.
     * @return Trimmed stdout output of executed command.
     * @throws CommandException If executed command finished with non-zero
     *         exit code.
     * @throws IOException Some general error happened during
     *         operation.
     */
    public static String executeCommand(@Nonnull String command)
            throws IOException {
        return executeCommand(command, Long.MAX_VALUE, INFINITE_TIMEOUT);
    }

    /**
     * @param command A command to run.
     * @return Trimmed stdout output of executed command.
     * @throws CommandException If executed command finished with non-zero
     *         exit code.
     * @throws IOException Some general error happened during
     *         operation.
     */
    public static String executeCommand(@Nonnull String[] command)
            throws IOException {
        return executeCommand(command, Long.MAX_VALUE, INFINITE_TIMEOUT);
    }

    /**
     * @param command A command to run.
     * @param env Environment variables for the executed process, or null
     *        to inherit the current environment.
     * @return Trimmed stdout output of executed command.
     * @throws CommandException If executed command finished with non-zero
     *         exit code.
     * @throws IOException Some general error happened during
     *         operation.
     */
    public static String executeCommand(@Nonnull String[] command,
            @Nullable String[] env) throws IOException {
        return executeCommand(command, env, null, Long.MAX_VALUE,
                INFINITE_TIMEOUT, false);
    }

    /**
     * @param command A command to run.
     * @param timeoutInMillis Timeout in milliseconds. If -1, then no timeout
     *                        will be set, wait is infinite
     * @return Trimmed stdout output of executed command.
     * @throws CommandException If executed command finished with non-zero
     *         exit code.
     * @throws CommandTimeoutException If process did not stop before specified
     *         timeout.
     * @throws IOException Some general error happened during operation.
     */
    public static String executeCommand(@Nonnull String[] command,
            long timeoutInMillis) throws IOException {
        return executeCommand(command, Long.MAX_VALUE, timeoutInMillis);
    }

    /**
     * @param command A command to run.
     * @param env Environment variables for the executed process, or null
     *        to inherit the current environment.
     * @param timeoutInMillis Timeout in milliseconds. If -1, then no timeout
     *                        will be set, wait is infinite
     * @return Trimmed stdout output of executed command.
     * @throws CommandException If executed command finished with non-zero
     *         exit code.
     * @throws CommandTimeoutException If process did not stop before specified
     *         timeout.
     * @throws IOException Some general error happened during operation.
     */
    public static String executeCommand(@Nonnull String[] command,
            @Nullable String[] env, long timeoutInMillis)
            throws IOException {
        return executeCommand(command, env, null, Long.MAX_VALUE,
                timeoutInMillis, false);
    }

    /**
     * @param command A command to run.
     * @param commandInput A single input string, which is used for sending
     *        input to process.
     * @return Trimmed stdout output of executed command.
     * @throws CommandException If executed command finished with non-zero
     *         exit code.
     * @throws IOException Some general error happened during
     *         operation.
     */
    public static String executeCommand(@Nonnull String[] command,
            @Nullable String commandInput) throws IOException {
        return executeCommand(command, commandInput, Long.MAX_VALUE,
                INFINITE_TIMEOUT);
    }

    /**
     * @param command A command line to run, split into tokens on whitespace.
     * @param maxOutLength Max number of characters read from stdout and stderr.
     * @return Trimmed stdout output of executed command.
     * @throws CommandException If executed command finished with non-zero
     *         exit code.
     * @throws IOException Some general error happened during
     *         operation.
     */
    public static String executeCommand(@Nonnull String command,
            long maxOutLength) throws IOException {
        return executeCommand(command, maxOutLength, INFINITE_TIMEOUT);
    }

    /**
     * @param command A command line to run, split into tokens on whitespace.
     * @param maxOutLength Max number of characters read from stdout and stderr.
     * @param timeoutInMillis Timeout in milliseconds. If -1, then no timeout
     *                        will be set, wait is infinite.
     * @return Trimmed stdout output of executed command.
     * @throws CommandException If executed command finished with non-zero
     *         exit code.
     * @throws CommandTimeoutException If process did not stop before specified
     *         timeout.
     * @throws IOException Some general error happened during
     *         operation.
     */
    public static String executeCommand(@Nonnull String command,
            long maxOutLength, long timeoutInMillis) throws IOException {
        List<String> cmdArray = new ArrayList<>();
        StringTokenizer st = new StringTokenizer(command);
        while (st.hasMoreTokens()) {
            cmdArray.add(st.nextToken());
        }
        return executeCommand(
                cmdArray.toArray(new String[cmdArray.size()]),
                maxOutLength, timeoutInMillis);
    }

    /**
     * @param command A command to run.
     * @param maxOutLength Max number of characters read from stdout and stderr.
     * @param timeoutInMillis Timeout in milliseconds. If -1, then no timeout
     *                        will be set, wait is infinite
     * @return Trimmed stdout output of executed command.
     * @throws CommandException If executed command finished with non-zero
     *         exit code.
     * @throws CommandTimeoutException If process did not stop before specified
     *         timeout.
     * @throws IOException Some general error happened during
     *         operation.
     */
    public static String executeCommand(@Nonnull String[] command,
            long maxOutLength, long timeoutInMillis) throws IOException {
        return executeCommand(command, (String) null, maxOutLength, timeoutInMillis);
    }

    /**
     * @param command A command to run.
     * @param commandInput This string is sent to stdin of the subprocess.
     * @param maxOutLength Max number of characters read from stdout and stderr.
     * @param timeoutInMillis Timeout in milliseconds. If -1, then no timeout
     *                        will be set, wait is infinite
     * @return Trimmed stdout output of executed command.
     * @throws CommandException If executed command finished with non-zero
     *         exit code.
     * @throws CommandTimeoutException If process did not stop before specified
     *         timeout.
     * @throws IOException Some general error happened during
     *         operation.
     */
    public static String executeCommand(@Nonnull String[] command,
            @Nullable String commandInput, long maxOutLength,
            long timeoutInMillis) throws IOException {
        return executeCommand(command, null, commandInput, maxOutLength,
                timeoutInMillis, false);
    }

    /**
     * @param command A command to run.
     * @param env Environment variables for the executed process, or null
     *        to inherit the current environment.
     * @param commandInput This string is sent to stdin of the subprocess.
     * @param maxOutLength Max number of characters read from stdout and stderr.
     * @param timeoutInMillis Timeout in milliseconds. If -1, then no timeout
     *                        will be set, wait is infinite
     * @param combinedOutput Whether stdout and stderr are read as one stream.
     * @return Trimmed stdout output (or combined output) of executed command,
     *         or null if the input is too long, the command is blank or
     *         not whitelisted.
     * @throws CommandException If executed command finished with non-zero
     *         exit code.
     * @throws CommandTimeoutException If process did not stop before specified
     *         timeout.
     * @throws IOException Some general error happened during
     *         operation.
     */
    public static String executeCommand(@Nonnull String[] command,
            @Nullable String[] env, @Nullable String commandInput,
            long maxOutLength, long timeoutInMillis, boolean combinedOutput)
            throws IOException {

        if(StringUtils.length(commandInput) > MAX_LENGTH_OF_INPUT_PARAM) {
                log.error("commandExecute param value exceeded max length for parameter: {} ",StringUtils.left(commandInput, MAX_LENGTH_OF_INPUT_PARAM+20));
                return null;
            }

        if (StringUtils.isAllBlank(command)) {
                return null;
            }

        boolean isValidCommand = false;
        for (final String commandItem : command) {
            if (COMMAND_UTILS_WHITELIST.stream().anyMatch(commandItem::contains)) {
                    isValidCommand = true; //Item belongs to whitelist so it is a valid command
                    break;
            }
        }
        if(!isValidCommand){
            log.error("{}: command is not expected to run from commandUtils, more info : {}" , Arrays.toString(command) , commandInput);
            return null;
        }
        Process process;
        if (combinedOutput) {
            // stderr is merged into the input stream so the single combined reader drains both.
            ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
            if (env != null) {
                builder.environment().clear();
                for (String entry : env) {
                    int eq = entry.indexOf('=');
                    if (eq != -1) {
                        builder.environment().put(entry.substring(0, eq), entry.substring(eq + 1));
                    }
                }
            }
            process = builder.start();
        } else {
            process = Runtime.getRuntime().exec(command, env);
        }
        if (StringUtils.isNotEmpty(commandInput)) {
            OutputStream outputStream = process.getOutputStream();
            outputStream.write(commandInput.getBytes(StandardCharsets.UTF_8));
            outputStream.close();
        }

        if(combinedOutput) {
            return readCombinedProcessOutput(command, process, maxOutLength, timeoutInMillis);
        } else {
            return readProcessOutput(command, process, maxOutLength, timeoutInMillis);
        }
    }

    public static String executeProcessBuilder(ProcessBuilder builder)
            throws IOException {
        return CommandUtils.executeProcessBuilder(builder, Long.MAX_VALUE);
    }

    public static String executeProcessBuilder(ProcessBuilder builder,
            long maxOutLength) throws IOException {
        return executeProcessBuilder(builder, maxOutLength, INFINITE_TIMEOUT);
    }

    public static String executeProcessBuilder(ProcessBuilder builder,
            long maxOutLength,
            long timeoutInMillis) throws IOException {
        Process process = builder.start();
        List<String> cmdArray = builder.command();
        String[] cmd =
                cmdArray.toArray(new String[cmdArray.size()]);
        if (builder.redirectErrorStream()) {
            return readCombinedProcessOutput(
                    cmd, process, maxOutLength, timeoutInMillis);
        }
        return readProcessOutput(
                cmd, process, maxOutLength, timeoutInMillis);
    }

    /**
     * Reads process output (stdout and stderr)
     */
    private static String readCombinedProcessOutput(String[] command,
            Process process, long maxOutLength,
            long timeoutInMillis) throws IOException {
        CountDownLatch readerIsDone = new CountDownLatch(1);
        StreamReader stdErrOut =
                new StreamReader(
                        process.getInputStream(), readerIsDone, maxOutLength);
        stdErrOut.start();

        int retval;
        try {
            retval =
                    ProcessWatchdog.waitForProcess(process, timeoutInMillis);
            log.debug("Process returned: {}", retval);
        } catch (InterruptedException e) {
            throw new IOException("Problem while executing "
                    + Arrays.toString(command)
                    + " command: "
                    + e.getMessage(), e);
        }
        try {
            if (!readerIsDone.await(5L, TimeUnit.SECONDS)) {
                log.info("Timeout waiting for readers to finish");
            }
        } catch (InterruptedException e) {
            throw new IOException("Failed to read process output.");
        }

        String combinedStdErrOut = stdErrOut.getOutput();
        if (retval != 0) {
            throw new CommandException(retval, combinedStdErrOut);
        }

        return StringUtils.trimToEmpty(combinedStdErrOut);
    }

    /**
     * Reads process output (stdout and stderr)
     */
    private static String readProcessOutput(String[] command, Process process,
            long maxOutLength, long timeoutInMillis) throws IOException {
        CountDownLatch readersAreDone = new CountDownLatch(2);
        StreamReader stdErr = new StreamReader(
                process.getErrorStream(), readersAreDone, maxOutLength);
        StreamReader stdOut = new StreamReader(
                process.getInputStream(), readersAreDone, maxOutLength);
        stdErr.start();
        stdOut.start();

        int retval;
        try {
            retval = ProcessWatchdog.waitForProcess(process, timeoutInMillis);
            if (log.isDebugEnabled()) {
                log.debug("Process returned: {}", retval);
            }
        } catch (InterruptedException e) {
            throw new IOException("Problem while executing "
                    + Arrays.toString(command)
                    + " command: "
                    + e.getMessage(), e);
        }
        try {
            if (!readersAreDone.await(5L, TimeUnit.SECONDS)) {
                log.info("Timeout waiting for readers to finish");
            }
        } catch (InterruptedException e) {
            throw new IOException("Failed to read process output.");
        }

        if (retval != 0) {
            throw new CommandException(
                    retval, stdOut.getOutput(), stdErr.getOutput());
        }

        return StringUtils.trimToEmpty(stdOut.getOutput());
    }

    private static final List<String> COMMAND_UTILS_WHITELIST = Arrays.asList("setupKerberos.bat",
            "gatherConfig.bat",
            "horizonService.bat",
            "getTomcatProperty.bat",
            "createCertificate.bat",
            "ntpServer.bat",
            "ping",
            "manageTcCfg.inc",
            "domainJoin.hzn",
            "domainJoinPreview.hzn",
            "getProtectedLogFiles.hzn",
            "gatherConfig.hzn",
            "publishCaCert.hzn",
            "horizonService.sh",
            "certproxyService.sh",
            "kdc.sh",
            "getPasswordExpiry.hzn",
            "secureUsers.hzn",
            "enableProxy.hzn",
            "wizardssl.hzn",
            "enableRSyslog.hzn",
            "ntpServer.hzn",
            "VMwareToolboxCmd.exe",
            "vmware-toolbox-cmd",
            "dbConnCheck",
            "updateManagerDBConnection.hzn",
            "manageDb.inc",
            "commandUtilsTest.sh",
            "openssl");
}
