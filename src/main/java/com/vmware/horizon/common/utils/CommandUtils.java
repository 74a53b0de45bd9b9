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
import org.apache.log4j.Logger;

public class CommandUtils {

	public static final long INFINITE_TIMEOUT = -1;

	/**
	 * Appended after the captured text when output past maxLength was discarded, so a result can
	 * exceed maxLength by this marker's length.
	 */
	static final String OUTPUT_TRUNCATED = "\n... the output was truncated.";

	private static final Logger logger = Logger.getLogger( CommandUtils.class );

	/**
	 * Stream reader thread used to read the process output stream.
	 */
	static class StreamReader extends Thread {

		private static final Logger logger = Logger.getLogger( StreamReader.class );

		private InputStreamReader is;

		private StringWriter writer;

		private CountDownLatch doneSignal;

		private long maxLength;

		/**
		 * maxLength counts chars, not bytes, and Long.MAX_VALUE effectively means no cap. The
		 * latch may be shared with another reader, and each reader counts it down exactly once.
		 */
		StreamReader( InputStream is, CountDownLatch doneSignal, long maxLength ) {
			this.is = new InputStreamReader( is, StandardCharsets.UTF_8 );
			this.doneSignal = doneSignal;
			this.writer = new StringWriter();
			this.maxLength = maxLength;
		}

		@Override
		public void run() {

			try {

				boolean endOfStream = false;

				while( true ) {

					int read;
					// A read error is handled like end of stream, so a failing stream yields
					// whatever was captured so far instead of an exception.
					try {
						read = this.is.read();
					} catch( IOException e ) {
						read = -1;
					}

					if( read == -1 ) {
						endOfStream = true;
						break;
					}

					this.writer.append( (char)read );

					if( this.writer.getBuffer().length() >= this.maxLength ) {
						break;
					}
				}

				// The marker is added only if at least one more char was actually skipped, so
				// output of exactly maxLength chars is not marked.
				if( endOfStream == false ) {
					// there is some additional output that we don't care about
					// we read these in an attempt to make sure the process isn't
					// holding the output stream and that it can finish normally
					long skipped = IOUtils.skip( this.is, Long.MAX_VALUE );
					if( skipped > 0 ) {
						this.writer.write( OUTPUT_TRUNCATED );
					}
				}

			} catch( Exception e ) {
				logger.info("Error while reading stream " + e.getMessage(), e);
			}

			// Reached even after an exception, since every Exception is caught above; otherwise
			// the waiting thread would sit out its full 5 second wait.
			this.doneSignal.countDown();
		}

		public String getOutput() {
			return this.writer.toString();
		}
	}

	/**
	 * Waits for a process and destroys it if it outlives the timeout. Both flags change only while
	 * holding this watchdog's monitor, so once waitFor returns exactly one of completed and
	 * timedout is set.
	 */
	static class ProcessWatchdog {
		private Process process;
		private long timeout;
		private volatile boolean timedout = false;

		// use volatile here because this flag will be checked in two different threads
		private volatile boolean completed = false;

		/**
		 * Helper method for synchronously waiting on a process. Uses a watchdog
		 * timer to forcefully destroy the process after a prescribed timeout. Allows
		 * using both Process.waitFor and a timeout in one call.
		 *
		 * @param process the process to wait for
		 * @param timeoutInMillis . Either a positive number to indicate the number of milliseconds to
		 *       wait, or INFINITE_TIMEOUT to indicate no timeout
		 * @return the exit value of the process
		 * @throws InterruptedException
		 * @throws CommandTimeoutException if the process was destroyed after the timeout
		 */

		public static int waitForProcess( Process process, long timeoutInMillis )
				throws InterruptedException, CommandTimeoutException {
			ProcessWatchdog watchdog = new ProcessWatchdog( process, timeoutInMillis );
			int exitValue = watchdog.waitForProcess();
			return exitValue;
		}

		private ProcessWatchdog( Process process, long timeout ) {
			this.process = process;
			this.timeout = timeout;
		}

		private int waitForProcess() throws InterruptedException, CommandTimeoutException {

			// Daemon timer thread, so a pending kill never keeps the JVM alive.
			Timer timer = new Timer( true );

			// Only INFINITE_TIMEOUT skips the timer; Timer.schedule rejects any other negative
			// delay.
			if( timeout != INFINITE_TIMEOUT ) {
				// Kill the process after the timeout is hit
				timer.schedule( new TimerTask() {
					@Override
					public void run() {
						synchronized( ProcessWatchdog.this ) {
							// If the process already finished, the late timer task does nothing.
							if( !completed ) {
								process.destroy();
								timedout = true;
							}
						}
					}
				}, timeout );
			}

			int exitValue = process.waitFor();

			synchronized( this ) {
				if( timedout ) {
					// Synchronized with the timer task so that timedout and completed are set consistently.
					throw new CommandTimeoutException();
				} else {
					completed = true;
				}
			}

			// Stops the timer thread; the pending task would do nothing anyway because completed
			// is now true.
			timer.cancel();

			return exitValue;
		}
	}

	public static String executeCommand( @Nonnull String command )
			throws IOException {
		return executeCommand( command, Long.MAX_VALUE, INFINITE_TIMEOUT );
	}

	public static String executeCommand( @Nonnull String[] command )
			throws IOException {
		return executeCommand( command, Long.MAX_VALUE, INFINITE_TIMEOUT );
	}

	public static String executeCommand( @Nonnull String[] command, @Nullable String[] env )
			throws IOException {
		return executeCommand( command, env, null, Long.MAX_VALUE, INFINITE_TIMEOUT, false );
	}

	public static String executeCommand( @Nonnull String[] command, long timeoutInMillis )
			throws IOException {
		// Negative timeouts are mapped to INFINITE_TIMEOUT only in this overload; the others pass
		// the value through.
		return executeCommand( command, Long.MAX_VALUE, timeoutInMillis < 0 ? INFINITE_TIMEOUT : timeoutInMillis );
	}

	public static String executeCommand( @Nonnull String[] command, @Nullable String[] env, long timeoutInMillis )
			throws IOException {
		return executeCommand( command, env, null, Long.MAX_VALUE, timeoutInMillis, false );
	}

	public static String executeCommand( @Nonnull String[] command, @Nullable String commandInput )
			throws IOException {
		return executeCommand( command, commandInput, Long.MAX_VALUE, INFINITE_TIMEOUT );
	}


	/**
	 * Helper method for executing command.
	 *
	 * @param command
	 * @param maxOutLength . Maximum length of output
	 */
	public static String executeCommand( @Nonnull String command, long maxOutLength )
			throws IOException {
		return executeCommand( command, maxOutLength, INFINITE_TIMEOUT );
	}

	/**
	 * Helper method for executing command.
	 *
	 * @param command
	 * @param maxOutLength . Maximum length of output
	 * @param timeoutInMillis . This function will wait this many milliseconds for the
	 *       command to finish. If command does not finish within the time
	 *       specified, the process is destroyed and CommandTimeoutException is
	 *       thrown. Use INFINITE_TIMEOUT if you wish to wait indefinitely.
	 * @throws CommandTimeoutException
	 */
	public static String executeCommand( @Nonnull String command, long maxOutLength, long timeoutInMillis )
			throws IOException {

		List<String> cmdArray = new ArrayList<String>();
		// Splits on whitespace with no quote handling, so an argument containing spaces cannot be
		// passed this way; use a String[] overload.
		StringTokenizer st = new StringTokenizer( command );
		while( st.hasMoreTokens() ) {
			cmdArray.add( st.nextToken() );
		}

		return executeCommand(
				cmdArray.toArray( new String[ cmdArray.size() ] ),
				maxOutLength,
				timeoutInMillis );

	}

	/**
	 * Helper method for executing command.
	 *
	 * @param command
	 */
	public static String executeCommand( @Nonnull String[] command, long maxOutLength, long timeoutInMillis )
			throws IOException {
		return executeCommand( command, null, maxOutLength, timeoutInMillis );
	}

	/**
	 * Helper method for executing command.
	 *
	 * @param command
	 * @param maxOutLength . Maximum length of output
	 * @param timeoutInMillis . This function will wait this many milliseconds for the
	 *       command to finish. If command does not finish within the time
	 *       specified, the process is destroyed and CommandTimeoutException is
	 *       thrown. Use INFINITE_TIMEOUT if you wish to wait indefinitely.
	 * @throws CommandTimeoutException
	 */
	public static String executeCommand( @Nonnull String[] command, @Nullable String commandInput, long maxOutLength, long timeoutInMillis )
			throws IOException {
		return executeCommand(command, null, commandInput, maxOutLength, timeoutInMillis, false);
	}

	/**
	 * Helper method for executing command.
	 *
	 * @param command
	 * @param maxOutLength . Maximum length of output
	 * @param combinedOutput . output both stdErr and stdOut
	 * @param timeoutInMillis . This function will wait this many milliseconds for the
	 *       command to finish. If command does not finish within the time
	 *       specified, the process is destroyed and CommandTimeoutException is
	 *       thrown. Use INFINITE_TIMEOUT if you wish to wait indefinitely.
	 * @throws CommandTimeoutException
	 */
	public static String executeCommand( @Nonnull String[] command, @Nullable String[] env, @Nullable String commandInput, long maxOutLength, long timeoutInMillis, boolean combinedOutput )
			throws IOException {
		String retval;

		Process process;

		if( combinedOutput ) {
			// stderr is merged into the input stream so the single combined reader drains both.
			ProcessBuilder builder = new ProcessBuilder( command ).redirectErrorStream( true );
			if( env != null ) {
				builder.environment().clear();
				for( String entry : env ) {
					int eq = entry.indexOf( '=' );
					if( eq != -1 ) {
						builder.environment().put( entry.substring( 0, eq ), entry.substring( eq + 1 ) );
					}
				}
			}
			process = builder.start();
		} else {
			process = Runtime.getRuntime().exec( command, env );
		}

		// Input is written and the stream closed before any output is read, so the command sees
		// end of input. Null or empty input means stdin is neither written nor closed here.
		if( StringUtils.isNotEmpty( commandInput )) {
			OutputStream outputStream = process.getOutputStream();
			outputStream.write( commandInput.getBytes( StandardCharsets.UTF_8 ));
			outputStream.close();
		}

		// Combined mode reads only the process input stream, through a single reader.
		if(combinedOutput){
			retval = readCombinedProcessOutput(command, process, maxOutLength, timeoutInMillis);
		} else {
			retval = readProcessOutput(command, process, maxOutLength, timeoutInMillis);
		}

		return retval;
	}

	public static String executeProcessBuilder( ProcessBuilder builder ) throws IOException {
		return executeProcessBuilder(builder, Long.MAX_VALUE);
	}

	public static String executeProcessBuilder( ProcessBuilder builder, long maxOutLength ) throws IOException {
		return executeProcessBuilder(builder, maxOutLength, INFINITE_TIMEOUT);
	}

	public static String executeProcessBuilder( ProcessBuilder builder, long maxOutLength, long timeoutInMillis ) throws IOException {
		Process process = builder.start();

		List<String> cmdArray = builder.command();
		String[] cmd = cmdArray.toArray(new String[cmdArray.size()]);

		// With redirectErrorStream, stderr is merged into the input stream, so one reader sees
		// both.
		if(builder.redirectErrorStream()){
			return readCombinedProcessOutput(cmd, process, maxOutLength, timeoutInMillis);
		}

		return readProcessOutput(cmd, process, maxOutLength, timeoutInMillis);

	}

	private static String readCombinedProcessOutput(String[] command, Process process, long maxOutLength, long timeoutInMillis ) throws IOException {
		CountDownLatch readerIsDone = new CountDownLatch( 1 );
		StreamReader stdErrOut = new StreamReader( process.getInputStream(), readerIsDone, maxOutLength );

		stdErrOut.start();

		int retval;

		try {
			retval = ProcessWatchdog.waitForProcess( process, timeoutInMillis );
			logger.debug( "Process returned: " + retval );

		} catch( InterruptedException e ) {
			throw new IOException(
					"Problem while executing " + Arrays.toString(command) + " command: " + e.getMessage(), e);
		}

		// wait for readers to complete
		try {
			// Output may still be incomplete if the reader needs more than 5 seconds after exit;
			// that case is only logged.
			if( !readerIsDone.await( 5, TimeUnit.SECONDS )) {
				logger.info( "Timeout waiting for readers to finish" );
			}
		} catch( InterruptedException e ) {
			throw new IOException( "Failed to read process output." );
		}

		String combinedStdErrOut = stdErrOut.getOutput();

		// A non-zero exit becomes CommandException carrying the captured output; only exit 0
		// returns trimmed text.
		if( retval != 0 ) {
			throw new CommandException( retval, combinedStdErrOut );
		}

		return StringUtils.trimToEmpty(combinedStdErrOut);

	}


	private static String readProcessOutput( String[] command, Process process, long maxOutLength, long timeoutInMillis )
			throws IOException {

		// Two readers share one latch, so both pipes are drained at the same time and neither can
		// fill up and stall the process.
		CountDownLatch readersAreDone = new CountDownLatch( 2 );

		StreamReader stdErr = new StreamReader( process.getErrorStream(), readersAreDone, maxOutLength );
		StreamReader stdOut = new StreamReader( process.getInputStream(), readersAreDone, maxOutLength );

		stdErr.start();
		stdOut.start();

		int retval;

		try {
			// CommandTimeoutException passes through unchanged; only interruption is wrapped into
			// IOException.
			retval = ProcessWatchdog.waitForProcess( process, timeoutInMillis );
			if( logger.isDebugEnabled() ) {
				logger.debug("Process returned: " + retval);
			}

		} catch( InterruptedException e ) {
			throw new IOException(
					"Problem while executing " + Arrays.toString(command) + " command: " + e.getMessage(), e);
		}

		// wait for readers to complete
		try {
			if( !readersAreDone.await( 5, TimeUnit.SECONDS )) {
				logger.info( "Timeout waiting for readers to finish" );
			}
		} catch( InterruptedException e ) {
			throw new IOException( "Failed to read process output." );
		}

		// Both streams go into the exception on failure; on success stderr is dropped.
		if( retval != 0 ) {
			throw new CommandException( retval, stdOut.getOutput(), stdErr.getOutput() );
		}

		return StringUtils.trimToEmpty(stdOut.getOutput());

	}
}
