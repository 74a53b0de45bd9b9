package com.vmware.horizon.messaging.client;

import com.vmware.horizon.connector.management.exception.CommandExecutionException;
import com.vmware.horizon.connector.management.exception.InvalidCommandException;
import com.vmware.horizon.connector.management.exception.InvalidSignatureException;
import com.vmware.horizon.messaging.client.sockjs.ClientConfig;

import java.io.IOException;

import javax.annotation.Nonnull;

/**
 * Called for every text message except the "hb" heartbeat. Any exception thrown here is logged by
 * SockJSChannelHandler and does not close the connection.
 */
public interface CommandProcessor {

   /**
    * Execute the incoming command message.
    *
    * @param commandMessage message from server.
    * @throws InvalidCommandException if the command message is illegal or malformated.
    * @throws InvalidSignatureException if the signature on the command cannot be validated.
    * @throws CommandExecutionException if the command execution fails.
    */
   void executeCommandMessage(@Nonnull String commandMessage, @Nonnull ClientConfig clientConfig)
      throws InvalidCommandException, InvalidSignatureException, CommandExecutionException, IOException;
}
